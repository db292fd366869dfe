/*
 * Shows a settings menu for one locally stored camera, reading its nickname, serial and id from
 * the parent CameraLocalManagerFragment and reacting to six rows through onClick. The rows open
 * another settings activity with the camera id or serial, rename or delete the CameraService
 * record by serial, or hand a fixed command text to the phone's SMS app, addressed to the parent's
 * static phoneNumber. A second path sends the command directly with SmsManager. In it,
 * checkPermission leads to sendMsg once both permissions are granted, sendSMS sets isSend and arms
 * a 15-second Handler timeout, and MyReceiver clears isSend and closes the progress dialog when
 * the sent broadcast arrives. The title bar is a static shared by MainLocalActivity and is reset
 * whenever this fragment's view is created or it is shown again.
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
import com.bradetec.PIE1023.activity.CameraSetting4Activity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.activity.OtherSetting4Activity;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.util.RToString;
import com.bradetec.PIE1023.util.ToastUtil;

import java.util.List;

public class CameraLocalSetting4Fragment extends Fragment implements View.OnClickListener {
    private String TAG = "CameraSetting4Fragment";
    private RelativeLayout mCameraSetting;
    private RelativeLayout mGetPicture;
    private RelativeLayout mModifyDeviceName;
    private RelativeLayout mDeleteCamera;
    private RelativeLayout mOtherSetting;
    private RelativeLayout mUpdateGpsRel;
    private CameraService service;
    private Context mContext;
    private String nickName;
    private String serial;
    private int cameraId;
    /**
     * Sent-status intent passed to sendTextMessage. It is built by getSMSRequest and stays null
     * until that runs, in which case SmsManager fires no sent broadcast.
     */
    PendingIntent sentPI;
    private ToastUtil toastUtil;
    /**
     * Created lazily and registered in getSMSRequest. onPause unregisters it and sets it back to
     * null, so the next getSMSRequest builds a fresh one.
     */
    private MyReceiver receiver = null;
    /**
     * Passed to the parent fragment's requestPermissions and matched in
     * onRequestPermissionsResult.
     */
    private static final int SMS_PERMISSION_REQUEST_CODE = 2;
    /**
     * Set to true when a permission request comes back refused.
     */
    private boolean mPermissionDenied = false;
    /**
     * Parent fragment, cached by initData and re-fetched in the delete callback if it is still
     * null.
     */
    private CameraLocalManagerFragment fragment;
    /**
     * True from the moment a part is handed to SmsManager until MyReceiver sees the sent
     * broadcast. The delayed Handler message reads it to decide whether the send timed out.
     */
    private boolean isSend = false;
    /**
     * Progress dialog built once by sendMsg and then reused. It is dismissed by its close button,
     * by MyReceiver, by the timeout Handler, or when sending throws.
     */
    private AlertDialog dialog;
    /**
     * Set just before the SMS app is launched, so the onResume that runs on return shows the save
     * tip once and then clears the flag.
     */
    private boolean isGotoSms;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_camera_local_setting4, null);
        // mContext is assigned inline here, before initData, the title bar and every later dialog
        // and toast use it.
        service = CameraService.getInstance(mContext = getActivity());
        initData();
        initTop();
        initView(rootView);
        return rootView;
    }

    private void initData() {
        // When there is no parent fragment this returns early and leaves nickName, serial and
        // cameraId at their previous values (null and 0 on the first call), which the click guards
        // then catch.
        fragment = (CameraLocalManagerFragment) getParentFragment();
        if (fragment == null)return;
        nickName = fragment.getNickName();
        serial = fragment.getSerial();
        // The id comes from a static accessor on the parent class, not from the parent instance.
        cameraId = CameraLocalManagerFragment.getCameraId();
    }

    private void initView(View view) {
        mCameraSetting = view.findViewById(R.id.camera_settting);
        mGetPicture = view.findViewById(R.id.get_picture);
        mModifyDeviceName = view.findViewById(R.id.modify_name);
        mDeleteCamera = view.findViewById(R.id.delete_camera);
        mOtherSetting = view.findViewById(R.id.other_settting);
        mUpdateGpsRel = view.findViewById(R.id.update_gps);

        mCameraSetting.setOnClickListener(this);
        mGetPicture.setOnClickListener(this);
        mModifyDeviceName.setOnClickListener(this);
        mDeleteCamera.setOnClickListener(this);
        mOtherSetting.setOnClickListener(this);
        mUpdateGpsRel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.camera_settting:
                // A cameraId of 0 or less means none was loaded, so the row does nothing.
                if (cameraId <= 0) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(), OtherSetting4Activity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("cameraId", cameraId);
                bundle.putString("phoneNumber", CameraLocalManagerFragment.phoneNumber);
                intent2.putExtras(bundle);
                startActivity(intent2);
                break;
            case R.id.delete_camera:
                // Without a serial there is no record to delete, so no dialog is shown.
                if (serial == null) return;
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                View deleteView = getActivity().getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_delete, null);
                TextView dialog_big_title = deleteView.findViewById(R.id.dialog_big_title);
                TextView dialog_small_title = deleteView.findViewById(R.id.dialog_small_title);
                dialog_big_title.setText(R.string.camera_setting_list_delete_msg_4);
                // The message is prefix, a space, the nickname, the suffix and " ?". For example,
                // nickname "Gate" gives "<content> Gate<content2> ?".
                dialog_small_title.setText(RToString.RChangeToString(mContext, R.string.camera_setting_list_get_delete_camera_content_4) + " " + nickName + RToString.RChangeToString(mContext, R.string.camera_setting_list_get_delete_camera_content2_4) + " ?");
                builder.setView(deleteView);
                builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only a successful delete makes the parent switch from this fragment to
                        // its home fragment. A failed delete just closes the dialog.
                        if (service.deleteBySerial(serial)) {
                            if (fragment == null) fragment = (CameraLocalManagerFragment) getParentFragment();
                            fragment.switchFragment(CameraLocalSetting4Fragment.this, fragment.home);
                        }
                    }
                });
                builder.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.show();
                break;
            case R.id.get_picture:
                AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                builder1.setCancelable(false);
                builder1.setMessage(R.string.send_the_message_4);
                builder1.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGotoSms = true;
                        // The text is only prefilled and the user sends it from the SMS app, so
                        // MyReceiver and the timeout Handler never see this message.
                        Intent intent = new   Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+CameraLocalManagerFragment.phoneNumber));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("sms_body", "$03*1#1$");
                        startActivity(intent);
                    }
                });
                builder1.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder1.create();
                builder1.show();
                break;
            case R.id.modify_name:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getActivity());
                builder2.setCancelable(false);
                View modifyView = getActivity().getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_modify, null);
                final EditText etDevName = modifyView.findViewById(R.id.modify_name);
                if (nickName != null) etDevName.setText(nickName);
                etDevName.setFocusable(true);
                etDevName.setFocusableInTouchMode(true);
                etDevName.requestFocus();
                builder2.setView(modifyView);
                builder2.setTitle(R.string.camera_list_modify_title_4);
                builder2.setPositiveButton(R.string.camera_list_modify_save_4, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // An unchanged name closes the dialog without touching the database.
                        if (etDevName.getText().toString().equals(nickName)) {
                            return;
                        }
                        // nickName is updated only after the store reports success, so the next
                        // rename compares against the saved value.
                        if (service.modifyNickNameBySerial(etDevName.getText().toString(), serial)) {
                            toastUtil.showToast(getActivity(), R.string.camera_setting_list_modify_success_tip_4);
                            nickName = etDevName.getText().toString();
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
            case R.id.other_settting:
                // Unlike camera_settting this row has no guard, so a null serial is forwarded as
                // is.
                Intent intent = new Intent(getActivity(), CameraSetting4Activity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putString("serial", serial);
                intent.putExtras(bundle2);
                startActivity(intent);
                break;

            case R.id.update_gps:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(mContext);
                builder3.setCancelable(false);
                builder3.setMessage(R.string.send_the_message_4);
                builder3.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isGotoSms = true;
                        // Same flow as get_picture, only with a different prefilled command.
                        Intent intent = new   Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+CameraLocalManagerFragment.phoneNumber));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.putExtra("sms_body", "$14*1#0$");
                        startActivity(intent);

                    }
                });
                builder3.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder3.create();
                builder3.show();
                break;
        }
    }

    private void sendMsg() {
        // Built on the first call only; later calls just show it again.
        if (dialog == null) {
            AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
            builder1.setCancelable(false);
            View sendView = getActivity().getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_send, null);
            builder1.setView(sendView);
            builder1.setNegativeButton(R.string.close_4, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // This dialog is the listener's parameter, which shadows the field.
                    if (dialog != null) dialog.dismiss();
                }
            });
            dialog = builder1.create();
        }
        // The dialog is shown before sending so that sendSMS's catch, MyReceiver or the timeout
        // can close it.
        dialog.show();
        // The same command text that get_picture prefills, sent here without the SMS app.
        sendSMS(CameraLocalManagerFragment.phoneNumber, "$03*1#1$");
    }

    private void initTop() {
        // The title bar is shared through a static on the activity, so every fragment that uses it
        // must set logo, title and right views again when it becomes visible.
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
            // Fragments switched by hide and show keep their views, so onCreateView does not
            // rerun. Refreshing the title bar and parent data here picks up whatever the parent
            // holds now.
            initTop();
            initData();
        }
    }


    private void getSMSRequest() {
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        // With request code 0 and no flags, each call gets a PendingIntent matching the same
        // action. The receiver registered next listens for that action, and onPause is the
        // matching unregister.
        sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
        if (receiver == null) receiver = new MyReceiver();
        mContext.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        // A new ToastUtil is made on each resume, and onPause stops its toast, so the other toast
        // calls rely on onResume having run.
        toastUtil = new ToastUtil(mContext);
        if (isGotoSms) {
            toastUtil.showToast(mContext, R.string.saveTip_4);
            isGotoSms = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e(TAG, "onPause");
        // Unregistering happens only when getSMSRequest registered a receiver since the last
        // pause. Nulling it keeps a second pause from unregistering it twice.
        if (receiver != null && mContext != null) {
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        toastUtil.toastStop();
    }

    private void checkPermission() {
        // Both SEND_SMS and READ_PHONE_STATE must already be granted to send at once. Otherwise
        // getPermission asks for them or explains why it needs them.
        if (ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "checkPermission1");
            sendMsg();

        } else {
            Log.e(TAG, "checkPermission2");
            getPermission();
        }
    }


    // 权限接口
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == SMS_PERMISSION_REQUEST_CODE) {
            // Results are read in the order getPermission requested them: SEND_SMS at index 0 and
            // READ_PHONE_STATE at 1.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                sendMsg();
            } else {
                toastUtil.showToast(mContext, "Permission Denied");
                mPermissionDenied = true;
            }
        }
    }

    /**
     * 发送短信
     *
     * @param phoneNumber
     * @param message
     */
    public void sendSMS(String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();
        // divideMessage splits text longer than one SMS into parts. The eight-character command
        // used here yields a single part.
        List<String> messages = smsManager.divideMessage(message);
        for (String msg : messages) {
            try {
                smsManager.sendTextMessage(phoneNumber, null, msg, sentPI, null);
                isSend = true;
                // Each part arms its own 15 * 1000 = 15000 ms timeout. If no sent broadcast has
                // cleared isSend by then, the Handler closes the dialog and reports failure.
                handle.sendEmptyMessageDelayed(0, 15 * 1000);
            } catch (Exception e) {
                // A part that throws closes the dialog and shows a failure toast, and the loop
                // goes on with the next part.
                if (dialog != null) dialog.dismiss();
                toastUtil.showToast(mContext, R.string.sms_send_fail_4);
            }
        }
    }

    /***
     * 获取发送短信以及读取手机识别码的权限
     **/
    private void getPermission() {
        // A true rationale means the user refused before, so the dialog points them at this app's
        // settings page instead of asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.SEND_SMS) || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_PHONE_STATE)) {
            new AlertDialog.Builder(mContext).setMessage(R.string.no_sms_send_perission).setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent1 = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent1.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent1);

                }
            }).setNegativeButton(R.string.cancle_4, null).create().show();
        } else {
            // The request is made through the parent fragment, so the framework delivers the
            // result to the parent's onRequestPermissionsResult.
            getParentFragment().requestPermissions(new String[]{
                    Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE
            }, SMS_PERMISSION_REQUEST_CODE);
        }
    }


    /**
     * Handles the SENT_SMS_ACTION broadcast fired through sentPI; getResultCode carries the
     * outcome of the send.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing isSend first makes any timeout message still pending do nothing.
            isSend = false;
            if (dialog != null) dialog.dismiss();
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    toastUtil.showToast(mContext, R.string.sms_send_successful_4);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                    break;

                // Other codes, such as RESULT_ERROR_NO_SERVICE, only close the dialog, with no
                // toast.
                default:
                    break;

            }
        }
    }

    /**
     * Timeout handler fed by sendSMS. Every message does the same check regardless of its what
     * value.
     */
    Handler handle = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // isSend is still true after the delay only if no sent broadcast arrived in time.
            if (isSend && dialog != null) {
                dialog.dismiss();
                toastUtil.showToast(mContext, R.string.sms_send_fail_4);
            }
        }
    };
}
