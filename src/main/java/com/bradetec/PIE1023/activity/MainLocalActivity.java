/*
 * Main screen with two bottom tabs, camera and settings, each backed by a fragment shown in the
 * R.id.content container. onCreate first applies the language saved by LanguageActivity, then
 * builds the title bar, tabs and fragments. It also asks MainPresenter for the latest app version;
 * the presenter answers through getVersion, which offers to open the store page. switchFragment
 * keeps added fragments, hiding and showing them, and tracks the visible one in the fragment
 * field. The isHomePage flag decides whether back returns the camera tab to its home or closes all
 * activities.
 */
package com.bradetec.PIE1023.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.view.titlebar.AbTitleBar;
import com.bradetec.PIE1023.MyApplication;
import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.fragment.CameraLocalManagerFragment;
import com.bradetec.PIE1023.fragment.MoreLocalManagerFragment;
import com.bradetec.PIE1023.http.AppVersionUpdate;
import com.bradetec.PIE1023.http.MainPresenter;
import com.bradetec.PIE1023.util.MyPreference;
import com.bradetec.PIE1023.util.RToString;

import java.util.Locale;

public class MainLocalActivity extends BaseActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener, AppVersionUpdate {

    ImageView mCameras, mMore;
    public LinearLayout mCameraLayout, mMoreLayout, mBottom;
    private TextView mCameraText, mSettingText;
    /**
     * Static, so it is shared across instances and reassigned by each run of initTop.
     */
    public static AbTitleBar mAbTitleBar;
    private FragmentTransaction transaction;
    public Fragment fragment;
    private FragmentManager fragmentManager;
    // 标题栏操作接口
    public interface TitleBarInf {
        void resetTitleBar();
    }
    public CameraLocalManagerFragment camera;
    public MoreLocalManagerFragment more;
    private static Context mContext;
    /**
     * Read by onKeyDown. It is set true in initFragment and after a back press, and callers can
     * change it through setHomePage.
     */
    private boolean isHomePage;

    public boolean isHomePage() {
        return isHomePage;
    }

    public void setHomePage(boolean homePage) {
        isHomePage = homePage;
    }


    private int devId;
    private int fid;
    private String serial;
    private String TAG = "MainLocalActivity";

    private MainPresenter mainPresenter;
    /**
     * Installed versionName, filled in by checkUpdateApp and shown in the update prompt next to
     * the server's version.
     */
    private String oldVersion;
    private String currentVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;

        // Runs before setAbContentView so the layout inflates with the saved locale's strings.
        changeAppLanguage();

        // requestWindowFeature must be called before any content is set, hence its place ahead of
        // setAbContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_main_local);
        mainPresenter = MainPresenter.getInstance();
        initTop();
        initView();
        initFragment();
        checkUpdateApp();
    }

    /**
     * Reads the saved code, e.g. "fr", builds new Locale("fr") and writes it into the resource
     * configuration. A null or empty value leaves the current configuration untouched.
     */
    public void changeAppLanguage() {
        String language = MyPreference.getInstance(mContext).getLanguage();

        if (language != null && !"".equals(language)) {
            Resources resources = getResources();
            DisplayMetrics dm = resources.getDisplayMetrics();
            Configuration config = resources.getConfiguration();

            // 应用用户选择语言
            Locale locale = new Locale(language);
            config.locale = locale;
            resources.updateConfiguration(config, dm);
        }

    }

    private void initTop() {
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText("home");
        mAbTitleBar.setTitleBarBackgroundColor(Color.rgb(135, 126, 119));
        mAbTitleBar.setTitleTextColor(Color.WHITE);
        mAbTitleBar.setFitsSystemWindows(true);

        mAbTitleBar.clearRightView();
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
    }


    private void initFragment() {
        fragmentManager = getFragmentManager();
        camera = CameraLocalManagerFragment.newInstance();
        more = new MoreLocalManagerFragment();
        // Starts on the camera tab. The fragment field is still null here, so switchFragment takes
        // its add-only branch.
        isHomePage = true;
        switchFragment(fragment, camera);
        Log.e(TAG, "onCreate:");
    }

    private void initView() {
        mCameras = (ImageView) findViewById(R.id.main_camera);
        mMore = (ImageView) findViewById(R.id.main_more);
        mCameraLayout = (LinearLayout) findViewById(R.id.main_camera_layout);
        mMoreLayout = (LinearLayout) findViewById(R.id.main_more_layout);
        mBottom = (LinearLayout) findViewById(R.id.ly_tab);

        // text
        mCameraText = (TextView) findViewById(R.id.camera_text);
        mSettingText = (TextView) findViewById(R.id.setting_text);


        mCameraLayout.setOnClickListener(this);
        mMoreLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_camera_layout:
                mMore.setImageResource(R.drawable.setting);
                mCameras.setImageResource(R.drawable.cameras_l);
                mCameraText.setTextColor(getResources().getColor(R.color.menu_text));
                mSettingText.setTextColor(getResources().getColor(R.color.menu_text2));
                switchFragment(fragment, camera);
                break;
            case R.id.main_more_layout:
                mMore.setImageResource(R.drawable.setting1);
                mCameras.setImageResource(R.drawable.cameras);
                mCameraText.setTextColor(getResources().getColor(R.color.menu_text2));
                mSettingText.setTextColor(getResources().getColor(R.color.menu_text));

                // The settings tab clears the title and the right views; the camera branch above
                // leaves the title bar as it is.
                mAbTitleBar.setTitleVisibility(false);
                mAbTitleBar.clearRightView();
                mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
                mAbTitleBar.setTitleTextOnClickListener(null);
                mAbTitleBar.hideWindow();

                switchFragment(fragment, more);
                break;
        }
    }


    /**
     * With no current fragment it adds the target. Otherwise it hides the current one and either
     * adds the target on its first visit or shows it if already added. Selecting the tab that is
     * already showing does nothing. Fragments are hidden rather than removed, so each keeps its
     * state between tab switches.
     */
    public void switchFragment(Fragment from, Fragment to) {
        transaction = fragmentManager.beginTransaction();
        if (from == null) {
            transaction.add(R.id.content, to).commit();
            fragment = to;
        } else {
            if (from != to) {
                if (!to.isAdded()) {
                    transaction.hide(from).add(R.id.content, to).commit();
                } else {
                    transaction.hide(from).show(to).commit();
                }
                fragment = to;
            }
        }

    }

    /**
     * Callback from MainPresenter after checkUpdateApp. It builds a message from the installed and
     * reported versions and asks whether to update. It prompts on every call without comparing the
     * two strings itself.
     */
    @Override
    public void getVersion(String version) {
        this.currentVersion = version;
        //提示是否更新
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(RToString.RChangeToString(mContext,R.string.curren_version)).append(oldVersion)
              .append(RToString.RChangeToString(mContext,R.string.new_version)).append(currentVersion)
              .append(RToString.RChangeToString(mContext,R.string.update_right_now));

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setMessage(sb.toString())
                    .setNegativeButton(getResources().getString(R.string.no_update), new
                            DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getResources().getString(R.string.update), new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            updateApp();
                        }
                    });
            AlertDialog dialog = builder.create();
            dialog.show();
        } catch (Exception e) {
            // Failures while building or showing the dialog are printed and ignored.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAbTitleBar.hideWindow(); //隐藏窗口自身
        Toast.makeText(mContext,"index:"+position,Toast.LENGTH_SHORT).show();
    }

    public int getDevId() {
        return devId;
    }

    public void setDevId(int devId) {
        this.devId = devId;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    /**
     * 本地应用程序版本和最新版本对比
     */
    private void checkUpdateApp() {
        String packageName = getPackageName();
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            // The callback is registered before the request is sent, and oldVersion is set before
            // it, so getVersion has both a listener and the installed version.
            mainPresenter.setAppVersionUpdate(this);
            oldVersion = info.versionName;
            mainPresenter.getAppVersion(packageName, oldVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, no request is sent and no prompt appears.
            e.printStackTrace();
        }
    }

    private void updateApp() {
        final String appPackageName = mContext.getPackageName(); // getPackageName() from Context or Activity object
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("market://details?id=" + appPackageName));
        mContext.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a camera sub-page, back resets the flag and returns the camera fragment to its home.
        // On the home page it closes every activity. The method returns false either way, so the
        // key event is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isHomePage) {
                isHomePage = true;
                camera.toHome();
            } else {
                MyApplication.getInstance().finishAllActivity();
            }

        }
        return false;
    }

}
