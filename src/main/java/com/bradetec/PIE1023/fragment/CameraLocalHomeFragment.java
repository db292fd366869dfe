/*
 * Lists the cameras stored locally through CameraService and, when a row with a serial is tapped,
 * copies that camera's details into the parent CameraLocalManagerFragment and asks it to switch to
 * the settings page for the camera's type. The list object `data` is shared by the adapter, the
 * row click listener and `handler`, so every refresh clears and refills it in place and then
 * notifies the adapter. The handler is given to the adapter; a MODIFY_NICKNAME message carries a
 * row index in arg1 and opens a rename dialog that saves through the service. The shared title bar
 * is rebuilt on creation, through resetTitleBar and whenever the fragment is shown again. Its add
 * button starts AddLocalCameraActivity, and an OK result reloads the list.
 */
package com.bradetec.PIE1023.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.activity.AddLocalCameraActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.adapter.CameraLocalHomeAdapter;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.Camera;
import com.bradetec.PIE1023.entity.CameraType;

import java.util.ArrayList;
import java.util.List;

public class CameraLocalHomeFragment extends Fragment implements MainLocalActivity.TitleBarInf {
    /**
     * Backs the adapter, so it is refilled in place rather than replaced once the adapter exists;
     * positions in it are the list row positions.
     */
    private List<Camera> data;
    private LayoutInflater mInflater;
    private Context mContext;

    private ListView mListView;
    private CameraLocalHomeAdapter cameraLocalHomeAdapter;

    private CameraService service;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; unlike
     * MODIFY_NICKNAME it is not final.
     */
    public static int ADD_CAMERA = 1;
    /**
     * Value of Message.what that the handler treats as a rename request for the row in arg1.
     */
    public static final int MODIFY_NICKNAME = 2;

    private MainLocalActivity mActivity;

    private String TAG = "CameraLocalHomeFragment";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Assumes the host is a MainLocalActivity; any other host throws ClassCastException here.
        // onHiddenChanged relies on this reference.
        mActivity = (MainLocalActivity)activity;
    }

    @Override
    public void resetTitleBar() {
        initTop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_camera_local_home, null);
        mInflater = inflater;
        mContext = getActivity();

        // initTop must come after mInflater is set, because it inflates the add button with it.
        // initData must run before initView, because the adapter is built around `data`.
        initTop();
        initData();
        initView(view);

        return view;
    }

    private void initData() {
        //get the devList of the account
        service = CameraService.getInstance(mContext);
        data = service.findAllCamera();
        // A null result becomes an empty list so the adapter and later in-place refreshes always
        // have a list to work on.
        if (data == null)
            data = new ArrayList<Camera>();
    }

    private void initView(View view) {
        mListView = (ListView)view.findViewById(R.id.lv_strategy);
        cameraLocalHomeAdapter = new CameraLocalHomeAdapter(getActivity(), data, handler);
        mListView.setAdapter(cameraLocalHomeAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String camera_serial = data.get(position).getSerial();

                // Rows without a serial, whether null or empty, ignore taps.
                if (camera_serial != null && !"".equals(camera_serial)) {
                    int camera_type = data.get(position).getCameraType();
                    // Works only while nested in CameraLocalManagerFragment; under any other
                    // parent the cast fails.
                    CameraLocalManagerFragment parent_fragment = (CameraLocalManagerFragment)getParentFragment();
                    parent_fragment.setNickName(data.get(position).getNickName());
                    parent_fragment.setPhoneNumber(data.get(position).getPhoneNumber());
                    parent_fragment.setSerial(camera_serial);
                    // Camera id and type are static on the manager, while nickname, phone number
                    // and serial go through instance setters that also write static fields, so all
                    // five values hold the last tapped camera.
                    CameraLocalManagerFragment.setCameraId(data.get(position).getId());

                    CameraLocalManagerFragment.setTypeId(camera_type);

                    // Picks the settings page by type. For example CAMERA_TYPE_40 shows setting4.
                    // CAMERA_TYPE_35 and any unlisted type both fall back to the generic `setting`
                    // page.
                    switch (camera_type) {
                        case CameraType.CAMERA_TYPE_35:
                            parent_fragment.switchFragment(CameraLocalHomeFragment.this, parent_fragment.setting);
                            break;
                        case CameraType.CAMERA_TYPE_40:
                            parent_fragment.switchFragment(CameraLocalHomeFragment.this, parent_fragment.setting4);
                            break;
                        case CameraType.CAMERA_TYPE_49_A:
                            parent_fragment.switchFragment(CameraLocalHomeFragment.this, parent_fragment.setting49);
                            break;
                        case CameraType.CAMERA_TYPE_48_CG:
                            parent_fragment.switchFragment(CameraLocalHomeFragment.this, parent_fragment.setting48_cg);
                            break;
                        default:parent_fragment.switchFragment(CameraLocalHomeFragment.this, parent_fragment.setting);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Built when the fragment instance is constructed, so messages are handled on that thread's
     * looper.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MODIFY_NICKNAME) {
                int tag = msg.arg1;
                // The index may be stale if the list was refilled after the message was sent, so
                // out-of-range values are dropped.
                if (tag < 0 || tag >= data.size())
                    return;
                final Camera camera = data.get(tag);
                if (camera == null)
                    return;

                // A final copy so the save listener can reach the row.
                final int index = tag;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                // With cancel disabled, the dialog can only be closed with Save or Cancel.
                builder.setCancelable(false);
                final EditText etDevName = new EditText(getActivity());
                if (data.get(tag).getNickName() != null)
                    etDevName.setText(data.get(tag).getNickName());
                InputMethodManager inputManager = (InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Asks for the soft keyboard so the name can be edited at once.
                inputManager.showSoftInputFromInputMethod(getActivity().getWindow().getDecorView().getWindowToken(), InputMethodManager.SHOW_FORCED);
                etDevName.setFocusable(true);
                etDevName.setFocusableInTouchMode(true);
                etDevName.requestFocus();
                builder.setView(etDevName);
                builder.setTitle(R.string.camera_list_modify_title);
                builder.setPositiveButton(R.string.camera_list_modify_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The old name is kept so the in-memory camera can be rolled back if the
                        // database update fails. The list stays in step with what was stored.
                        String storedName = camera.getNickName();
                        camera.setNickName(etDevName.getText().toString());
                        if (service.update(camera)) {
                            // At the time the dialog opens this is the same object as `camera`, so
                            // this repeats the new name and then redraws the rows.
                            data.get(index).setNickName(etDevName.getText().toString());
                            cameraLocalHomeAdapter.notifyDataSetChanged();
                        } else {
                            camera.setNickName(storedName);
                        }
                    }
                });
                // Cancel does nothing and keeps the old name.
                builder.setNegativeButton(R.string.camera_list_modify_cancle, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
            }
        }
    };

    private int dp2px(int dp) {
        // Converts dp to pixels with the screen density and truncates. For example, 10 dp at
        // density 2.0 gives 20 px.
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private void initTop() {
        //设置标题
        MainLocalActivity.mAbTitleBar.setTitleText(R.string.my_trail_camera);
        MainLocalActivity.mAbTitleBar.setLeftTextViewVisibility(false);
        MainLocalActivity.mAbTitleBar.getLogoView().setVisibility(View.INVISIBLE);
        // The right side is cleared before the button is added, so repeated calls from
        // onHiddenChanged or resetTitleBar leave one add button, not several.
        MainLocalActivity.mAbTitleBar.clearRightView();
        // mInflater is set only in onCreateView, so this needs the view to have been created.
        View more = mInflater.inflate(R.layout.fragement_camera_local_home_more, null);

        MainLocalActivity.mAbTitleBar.addRightView(more);
        MainLocalActivity.mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        ImageView button = (ImageView) more.findViewById(R.id.moreBtn);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), AddLocalCameraActivity.class);
                startActivityForResult(intent, ADD_CAMERA);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (hidden) {
            Log.e(TAG, "onHiddenChanged hidden");
            // Tells the activity whether the camera list is the visible page.
            mActivity.setHomePage(false);
        }
        else {
            Log.e(TAG, "onHiddenChanged show");
            mActivity.setHomePage(true);
            // Showing the list again, for example after returning from a settings page, rebuilds
            // its title bar, which the manager blanks on every switch.
            initTop();
            //get the nickname after modify nickname
            updateNickName();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == ADD_CAMERA) {
            if (resultCode == Activity.RESULT_OK) {
                service = CameraService.getInstance(mContext);
                List<Camera> data2 = service.findAllCamera();
                // Only a non-empty reload replaces the rows. A null or empty result leaves the
                // current list untouched.
                if (data2 != null && data2.size() > 0) {
                    if (data != null) {
                        data.clear();
                    } else {
                        data = new ArrayList<Camera>();
                    }

                    data.addAll(data2);
                    cameraLocalHomeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Reloads all cameras so names changed elsewhere show up. If the list already exists it is
     * refilled in place and redrawn, and a null result leaves it as it was. Otherwise the list is
     * loaded fresh and null becomes empty; no adapter is notified in that branch.
     */
    public void updateNickName() {
        //get the devList of the account
        service = CameraService.getInstance(mContext);
        if (data != null) {
            List<Camera> cameras = service.findAllCamera();
            if (cameras != null) {
                data.clear();
                data.addAll(cameras);
                if (cameraLocalHomeAdapter != null)
                    cameraLocalHomeAdapter.notifyDataSetChanged();
            }
        } else {
            data = service.findAllCamera();
            if (data == null)
                data = new ArrayList<Camera>();
        }
    }
}
