/*
 * Holds the camera list page and four type-specific settings pages as child fragments in one
 * container, with one visible at a time and tracked in `fragment`. switchFragment hides the
 * current child and adds or shows the target. It also blanks the shared title bar and shows the
 * activity's bottom bar only on the list page. The selected camera's serial, phone number,
 * nickname, type and id live in static fields, which the list page fills before switching. The
 * logo click and toHome go back from any settings page to the list. Visibility changes and
 * permission results are passed on to the visible child.
 */
package com.bradetec.PIE1023.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.activity.MainLocalActivity;

public class CameraLocalManagerFragment extends Fragment implements MainLocalActivity.TitleBarInf {

    public LayoutInflater mInflater;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    public Fragment home;
    public Fragment setting;
    public Fragment setting4;
    public Fragment setting49;
    public Fragment setting48_cg;
    /**
     * The child now on screen. It is null until initFragment's first switch, which takes the
     * add-only path.
     */
    public Fragment fragment;

    private Context mContext;

    private String TAG = "CameraLocalManager";

    /**
     * Static, so the selected camera is shared by every instance and is reached through static
     * getters as well as instance accessors.
     */
    public static String serial;
    public static String phoneNumber;
    public static String nickName;
    public static int typeId;
    public static int cameraId;

    private int currentPage = 0;//0 home. 1 setting

    public static CameraLocalManagerFragment newInstance() {
        CameraLocalManagerFragment fragment = new CameraLocalManagerFragment();
        return fragment;
    }

    @Override
    public void resetTitleBar() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_camera_local_manager, null);
        // Inflater taken from the activity rather than the one passed in.
        mInflater = LayoutInflater.from(getActivity());
        mContext = getActivity();

        initView(view);
        initTop();
        // Runs last. It creates all five pages but adds only the list page.
        initFragment();
        return view;
    }

    private void initTop() {
        MainLocalActivity.mAbTitleBar.setLogoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragment == null)
                    return;

                // Acts only while a settings page is visible. On the list the logo does nothing.
                if (fragment != home &&
                       (fragment == setting || fragment == setting4 ||
                        fragment == setting49 || fragment == setting48_cg)) {
                    switchFragment(fragment, home);
                }
            }
        });
    }

    /**
     * Same return-to-list rule as the logo click, for callers outside this class.
     */
    public void toHome() {
        if (fragment == null)
            return;

        if (fragment != home &&
                ( fragment == setting || fragment == setting4 ||
                        fragment == setting49 || fragment == setting48_cg)) {
            switchFragment(fragment, home);
        }
    }

    private void initFragment() {
        // A child manager, so the pages' getParentFragment returns this fragment, which the list
        // page casts to.
        fragmentManager = getChildFragmentManager();
        home = new CameraLocalHomeFragment();
        setting = new CameraLocalSettingFragment();
        setting4 = new CameraLocalSetting4Fragment();
        setting49 = new CameraLocalSetting49Fragment();
        setting48_cg = new CameraLocalSetting48CGFragment();
        switchFragment(fragment, home);
        Log.e(TAG, "onCreate:");
    }


    public void switchFragment(Fragment from, Fragment to) {
        transaction = fragmentManager.beginTransaction();
        Log.e(TAG, "switchFragment:");
        Log.e(TAG, "from:" + from + "  to:" + to);

        // First switch: nothing to hide, so the target is just added.
        if (from == null) {
            initTitleBar();
            //第一次使用switchFragment()时currentFragment为null，所以要判断一下
            transaction.add(R.id.camera_local_content, to).commit();
            fragment = to;
            currentPage = 0;

            return;
        }

        // Switching to the visible page changes nothing, and the title bar is left alone.
        if (from == to) {
            return;
        } else {
            initTitleBar();
            // The bottom bar is shown only for the list page and hidden for every settings page.
            if (to == home) {
                currentPage = 0;
                ((MainLocalActivity)getActivity()).mBottom.setVisibility(View.VISIBLE);
            }

            if (to == setting || to==setting4 || to==setting49 || to==setting48_cg) {
                currentPage = 1;
                ((MainLocalActivity)getActivity()).mBottom.setVisibility(View.GONE);
            }

            // Hidden pages stay added, so each page is added once and later only shown again,
            // which keeps its state.
            if (!to.isAdded()) {
                //先隐藏当前的Fragment，add下一个到Activity中
                transaction.hide(from).add(R.id.camera_local_content, to).commit();
            } else {
                //隐藏当前的Fragment，显示下一个
                transaction.hide(from).show(to).commit();
            }
            fragment = to;
        }
    }

    /**
     * Blanks the shared bar before a page appears. The list page rebuilds its own bar in its
     * onHiddenChanged when it is shown.
     */
    private void initTitleBar() {
        MainLocalActivity.mAbTitleBar.setTitleText("");
        MainLocalActivity.mAbTitleBar.getLogoView().setVisibility(View.GONE);
        MainLocalActivity.mAbTitleBar.getLeftTextView().setVisibility(View.GONE);
        MainLocalActivity.mAbTitleBar.setTitleVisibility(false);
        MainLocalActivity.mAbTitleBar.setTitleTextOnClickListener(null);
        MainLocalActivity.mAbTitleBar.clearRightView();
        MainLocalActivity.mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
    }

    private void initView(View view) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            Log.e(TAG, "onHiddenChanged hidden");
        }
        else {
            initTitleBar();
            Log.e(TAG, "onHiddenChanged show");

            // Passed on by hand with hidden false, so the visible page restores the bar that
            // initTitleBar just blanked.
            if (fragment != null)
                fragment.onHiddenChanged(hidden);

            // Registers the logo listener on the shared bar again after the page has had its turn.
            initTop();
        }
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        CameraLocalManagerFragment.serial = serial;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        CameraLocalManagerFragment.phoneNumber = phoneNumber;
    }

    public String getNickName() {
        return nickName;
    }

    public static int getTypeId() {
        return typeId;
    }

    public static void setTypeId(int id) {
        typeId = id;
    }

    public static int getCameraId() {
        return cameraId;
    }

    public static void setCameraId(int id) {
        cameraId = id;
    }

    public void setNickName(String name) {
        nickName = name;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null) {
            // Only the visible child gets permission results.
            fragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }
}
