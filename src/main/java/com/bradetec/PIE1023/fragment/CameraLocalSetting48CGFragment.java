/*
 * A device settings screen, hosted inside a CameraLocalManagerFragment parent, from which it
 * copies the device serial, nickname and camera id in initData. Each row click starts a different
 * action: opening a settings activity, opening the messaging app with a prefilled command body
 * addressed to the parent's static phoneNumber, renaming the device record, or deleting it through
 * CameraService. A second route sends the SMS directly: checkPermission either calls sendMsg or
 * asks for permissions, and sendMsg shows a progress dialog and calls sendSMS. Each send is closed
 * by the first of two events: a MyReceiver broadcast carrying the result code, or the handler's
 * 15-second timeout. The handler tells the two apart through the shared isSend flag.
 */
package com.bradetec.PIE1023.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.activity.CameraSetting48CGActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.activity.OtherSetting48CGActivity;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.util.RToString;
import com.bradetec.PIE1023.util.ToastUtil;

import java.util.List;

/**
 * Row clicks are routed through the single onClick below, because every row registers this
 * fragment as its listener.
 */
public class CameraLocalSetting48CGFragment extends Fragment implements View.OnClickListener {

    private String TAG = "CameraSetting48CGFragment";

    private RelativeLayout mCameraSetting, mGetPicture, mModifyDeviceName, mDeleteCamera;
    private RelativeLayout mOtherSetting, mUpdateGpsRel;
    private ToastUtil toastUtil;
    private CameraService service;
    private String serial; // 设备的serial
    private String nickName;// 设备的别名
    private Context mContext;
    private CameraLocalManagerFragment fragment;
    /**
     * Created by getSMSRequest and passed to every sendTextMessage call, so the system broadcasts
     * "SENT_SMS_ACTION" for MyReceiver. It stays null until getSMSRequest runs.
     */
    PendingIntent sentPI;
    /**
     * Copied from the parent fragment; the camera settings row does nothing while this is 0 or
     * negative.
     */
    private int cameraId;
    /**
     * Created lazily and registered in getSMSRequest; onPause unregisters it and sets it back to
     * null.
     */
    private MyReceiver receiver = null;
    /**
     * Progress dialog built once by sendMsg and reused on later sends. It is dismissed by the
     * receiver, by the timeout handler or when a send throws.
     */
    private AlertDialog dialog;
    private static final int SMS_PERMISSION_REQUEST_CODE = 2;
    private boolean mPermissionDenied = false;
    /**
     * Set to true when a part is handed to SmsManager, and back to false when a result broadcast
     * arrives; the timeout handler reads it to decide whether a result ever came.
     */
    private boolean isSend = false;
    /**
     * Set when the user confirms opening the messaging app; onResume shows a tip once on return
     * and clears it.
     */
    private boolean isGotoSms;

    /**
     * Timeout path: one empty message is queued 15 seconds after each part is sent. If no result
     * broadcast has cleared isSend by then, the dialog is closed and a failure toast shown. If a
     * broadcast did arrive, the late message does nothing.
     */
    Handler handle = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (isSend) {
                if (dialog != null) {
                    dialog.dismiss();
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_camera_local_setting48cg, null);
        // mContext is only assigned here, so service, the toasts and the dialogs all depend on the
        // view having been created first.
        mContext = getActivity();
        service = CameraService.getInstance(mContext);
        // initData must run before initView so serial, nickName and cameraId are set before any
        // row can be clicked.
        initData();
        initTop();
        initView(view);
        return view;
    }


    private void initData() {
        // This is null when the fragment is not nested. The fields then keep their defaults, so
        // the camera settings row is skipped (id 0) and the delete row returns at once (null
        // serial).
        fragment = (CameraLocalManagerFragment) getParentFragment();
        if (fragment == null) {
            return;
        }
        nickName = fragment.getNickName();
        serial = fragment.getSerial();
        cameraId = fragment.getCameraId();
    }

    private void initView(View view) {
        mCameraSetting = (RelativeLayout) view.findViewById(R.id.camera_settting);
        mGetPicture = (RelativeLayout) view.findViewById(R.id.get_picture);
        mModifyDeviceName = (RelativeLayout) view.findViewById(R.id.modify_name);
        mDeleteCamera = (RelativeLayout) view.findViewById(R.id.delete_camera);

        mOtherSetting = (RelativeLayout) view.findViewById(R.id.other_settting);

        mUpdateGpsRel = (RelativeLayout) view.findViewById(R.id.update_gps);

        // 摄像机设置
        mCameraSetting.setOnClickListener(this);
        // 拍照上传
        mGetPicture.setOnClickListener(this);
        // 修改别名
        mModifyDeviceName.setOnClickListener(this);
        // 删除设备
        mDeleteCamera.setOnClickListener(this);

        mOtherSetting.setOnClickListener(this);

        mUpdateGpsRel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_gps:
                // The user must press send in the messaging app; the app only opens the composer
                // with a prefilled body.
                AlertDialog.Builder builders = new AlertDialog.Builder(mContext);
                builders.setCancelable(false);
                builders.setMessage(R.string.send_the_message_4);
                builders.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // When the user comes back from the messaging app, onResume sees this flag
                        // and shows the save tip.
                        isGotoSms = true;
                        // 开始发短信
                        Intent intent4 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + CameraLocalManagerFragment.phoneNumber));
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent4.addCategory(Intent.CATEGORY_DEFAULT);
                        intent4.putExtra("sms_body", "$14*1#0$");
                        startActivity(intent4);

                    }
                });
                builders.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builders.create();
                builders.show();
                break;
            // This row opens CameraSetting48CGActivity and passes only the serial, while the
            // camera_settting row below opens OtherSetting48CGActivity with the id and phone
            // number.
            case R.id.other_settting:
                // 别的设置
                Intent intent2 = new Intent(getActivity(), CameraSetting48CGActivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("serial", serial);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.camera_settting:
                // 摄像机设置
                if (cameraId <= 0) {
                    break;
                }
                Intent intent = new Intent(getActivity(), OtherSetting48CGActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cameraId", cameraId);
                bundle.putString("phoneNumber", CameraLocalManagerFragment.phoneNumber);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.get_picture:
                // 拍照上传
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                builder.setMessage(R.string.send_the_message_4);
                builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGotoSms = true;
                        // 开始发短信
                        Intent intent4 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + CameraLocalManagerFragment.phoneNumber));
                        intent4.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent4.addCategory(Intent.CATEGORY_DEFAULT);
                        // Same composer flow as the update_gps case, but with a different fixed
                        // body; sendMsg sends this same body directly.
                        intent4.putExtra("sms_body", "$03*1#1$");
                        startActivity(intent4);

                    }
                });
                builder.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.create();
                builder.show();
                break;
            case R.id.modify_name:
                // 修改别名
                AlertDialog.Builder modifyBuilder = new AlertDialog.Builder(getActivity());

                modifyBuilder.setCancelable(false);
                View dialogView = getActivity().getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_modify, null);
                final EditText etDevName = (EditText) dialogView.findViewById(R.id.modify_name);
                // Prefills the current name so the user edits it rather than retyping it.
                if (nickName != null) {
                    etDevName.setText(nickName);
                }
                etDevName.setFocusable(true);
                etDevName.setFocusableInTouchMode(true);
                etDevName.requestFocus();
                modifyBuilder.setView(dialogView);
                modifyBuilder.setTitle(R.string.camera_list_modify_title_4);
                modifyBuilder.setPositiveButton(R.string.camera_list_modify_save_4, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // If the text is unchanged, no database write is made and the dialog just
                        // closes.
                        if (etDevName.getText().toString().equals(nickName)) {
                            return;
                        }
                        // The local nickName is updated only when the service reports success; a
                        // false result gives no message. A later re-show runs initData, which
                        // replaces nickName with the parent's value.
                        if (service.modifyNickNameBySerial(etDevName.getText().toString(), serial)) {
                            toastUtil.showToast(getActivity(), R.string.camera_setting_list_modify_success_tip_4);
                            nickName = etDevName.getText().toString();
                        }
                    }
                });
                modifyBuilder.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });


                modifyBuilder.show();
                break;
            case R.id.delete_camera:
                // 删除设备
                if (serial == null) {
                    return;
                }
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setCancelable(false);
                View dialogView2 = getActivity().getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_delete, null);
                TextView summary2 = (TextView) dialogView2.findViewById(R.id.dialog_big_title);
                summary2.setText(R.string.camera_setting_list_delete_msg_4);

                TextView summary3 = (TextView) dialogView2.findViewById(R.id.dialog_small_title);
                // The prompt is assembled as first text, a space, the nickname, the second text
                // and " ?".
                summary3.setText(RToString.RChangeToString(mContext,R.string.camera_setting_list_get_delete_camera_content_4) + " " + nickName +
                        RToString.RChangeToString(mContext,R.string.camera_setting_list_get_delete_camera_content2_4) + " ?");
                builder2.setView(dialogView2);

                builder2.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After a successful delete, control goes back to the parent's home
                        // fragment; on failure the screen stays as it is.
                        if (service.deleteBySerial(serial)) {
                            // Fetches the parent again in case initData found none when the view
                            // was created.
                            if (fragment == null) {
                                fragment = (CameraLocalManagerFragment) getParentFragment();
                            }
                            fragment.switchFragment(CameraLocalSetting48CGFragment.this,
                                    fragment.home);
                        }

                    }
                });
                builder2.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder2.show();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the progress dialog only on the first call, shows it, then sends the fixed command.
     * The send result or the timeout closes the dialog later.
     */
    private void sendMsg() {
        if (dialog == null) {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext);
            builder2.setCancelable(false);
            View sendView = getActivity().getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_send, null);
            builder2.setView(sendView);
            builder2.setNegativeButton(R.string.close_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Here dialog is the DialogInterface parameter, not the field, so the field
                    // keeps its instance for reuse.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            });
            dialog = builder2.create();
        }
        dialog.show();

        sendSMS(CameraLocalManagerFragment.phoneNumber, "$03*1#1$");
    }

    /**
     * Sets up the static title bar shared through MainLocalActivity. It runs on creation and again
     * whenever the fragment is shown, so the bar matches this screen.
     */
    private void initTop() {
        MainLocalActivity.mAbTitleBar.setLogo(R.drawable.titlebar_back);
        MainLocalActivity.mAbTitleBar.setTitleText(R.string.camera_setting_list_title_4);
        MainLocalActivity.mAbTitleBar.setLeftTextViewVisibility(false);
        MainLocalActivity.mAbTitleBar.getLogoView().setVisibility(View.VISIBLE);
        MainLocalActivity.mAbTitleBar.setLeftTextViewTextColor(Color.WHITE);
        MainLocalActivity.mAbTitleBar.setLeftTextViewTextSize(18);
        MainLocalActivity.mAbTitleBar.clearRightView();
        MainLocalActivity.mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e(TAG, "onHiddenChanged hidden");
        } else {
            Log.e(TAG, "onHiddenChanged show");
            // When the fragment becomes visible again, the title bar and the device fields are
            // refreshed from the parent.
            initTop();
            initData();
        }
    }

    private void getSMSRequest() {
        Intent intent = new Intent("SENT_SMS_ACTION");
        // Request code 0 and flags 0 on a fixed action, so repeated calls get a PendingIntent
        // matching the same action.
        sentPI = PendingIntent.getBroadcast(mContext, 0, intent, 0);
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        // Registration lasts only until onPause, so a result broadcast after a pause is not
        // received here.
        mContext.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // toastUtil is created here, so onPause, the receiver and the handler all depend on
        // onResume having run first.
        toastUtil = new ToastUtil(mContext);

        if (isGotoSms) {
            toastUtil.showToast(mContext,R.string.saveTip_4);
            isGotoSms = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }

        // Stops any pending toast before the fragment leaves the foreground.
        toastUtil.toastStop();
    }

    private void checkPermission() {
        // Both SEND_SMS and READ_PHONE_STATE must already be granted to send directly; otherwise
        // the request flow in getPermission starts.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "checkPermission1");
            // 具有权限
            sendMsg();
        } else {
            // 权限不够
            Log.e(TAG, "checkPermission2");

            getPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Ignores results for any other request code.
        if (requestCode != SMS_PERMISSION_REQUEST_CODE) {
            return;
        }

        // Reads the results in the order of the array in getPermission: index 0 is SEND_SMS and
        // index 1 is READ_PHONE_STATE. Both must be granted before sendMsg runs.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
            sendMsg();
        } else {
            toastUtil.showToast(mContext, "Permission Denied");
            mPermissionDenied = true;
        }
    }

    /**
     * Handles the "SENT_SMS_ACTION" broadcast from sentPI. It clears isSend so the pending timeout
     * does nothing, and closes the dialog. It then maps the result code to a toast: RESULT_OK
     * gives success, radio off, generic failure and null PDU give failure. Any other code closes
     * the dialog with no toast.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isSend = false;
            if (dialog != null) {
                dialog.dismiss();
            }
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    toastUtil.showToast(mContext, R.string.sms_send_successful_4);

                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);

                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);

                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);

                    break;
            }
        }
    }

    /**
     * divideMessage splits the text into parts that each fit one SMS; an 8-character command gives
     * one part. Each part is sent with sentPI and schedules its own timeout.
     */
    public void sendSMS(String number, String content) {
        // 获取短信管理器
        android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
        // 拆分短信内容（手机短信长度限制）
        List<String> divideContents = smsManager.divideMessage(content);

        for (String text : divideContents) {
            try {
                smsManager.sendTextMessage(number, null, text, sentPI, null);
                isSend = true;
                // 15 * 1000 = 15000 ms, the time to wait before reporting failure if no result
                // broadcast has arrived.
                handle.sendEmptyMessageDelayed(0, 15 * 1000);
            } catch (Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                toastUtil.showToast(mContext, R.string.sms_send_fail_4);
            }
        }
    }

    /**
     * shouldShowRequestPermissionRationale is false on a first request and after "don't ask
     * again", and true after an earlier plain denial. In the false case both permissions are
     * requested through the parent fragment, so the result reaches the parent's
     * onRequestPermissionsResult. In the true case a dialog links to the system settings instead.
     */
    private void getPermission() {
        // 点击后弹出权限框
        if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.SEND_SMS) &&
                !ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            getParentFragment().requestPermissions(new String[]{Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE},
                    SMS_PERMISSION_REQUEST_CODE);
        } else {
            new AlertDialog.Builder(mContext).setMessage(R.string.no_sms_send_perission).setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //启动应用程序设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI opens this app's own details page in the system settings.
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                }
            }).setNegativeButton(R.string.cancle_4, null).create().show();
        }
    }
}
