/*
 * Edits the settings of one camera, identified by the "serial" intent extra, and sends them to
 * that camera's phone number as a single text message. initData copies the stored CameraInfo into
 * the toggles, spinners, seek bars and labels. Picker dialogs and toggle listeners then change the
 * labels, while the *CurrentValue fields remember the last non-zero entries so that switching a
 * toggle back on restores them. createMsg and sendMsg each read every control back, encode it as a
 * "$01*...#...$" string and fill cameraInfoUi. cameraInfoUi is written to CameraService either
 * before the messaging app is opened, or later when the SENT_SMS_ACTION broadcast reports success.
 * isSend, a 15-second Handler timeout and MyReceiver share the send-status dialog, and between
 * them decide which path reports the outcome.
 */
package com.bradetec.PIE1023.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.telephony.PhoneNumberUtils;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.ab.view.titlebar.AbTitleBar;
import com.bradetec.PIE1023.CustomView.CustomEditText;
import com.bradetec.PIE1023.CustomView.NumberPicker;
import com.bradetec.PIE1023.MyApplication;
import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.CameraInfo;
import com.bradetec.PIE1023.fragment.CameraLocalManagerFragment;
import com.bradetec.PIE1023.util.RToString;
import com.bradetec.PIE1023.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * One instance serves as the click, toggle, seek bar, picker-scroll and permission-result listener
 * for its own views. Each callback dispatches on the view id or the request code.
 */
public class CameraSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NumberPicker.OnScrollListener, SeekBar.OnSeekBarChangeListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Holds the most recently inflated delay dialog, so that VideoDelayValueChangedListener can
     * look up numberPicker3 and correct the seconds. It is replaced each time the delay dialog
     * opens.
     */
    private View viewDelay;

    private String TAG = "CameraSettingActivity";
    private boolean mPermissionDenied = false;
    /**
     * Passed to requestPermissions in getPermission and matched in onRequestPermissionsResult.
     * Results carrying any other code go to the superclass.
     */
    private static final int SMS_PERMISSION_REQUEST_CODE = 2;
    private Context mContext;
    /**
     * Static, so it holds the title bar of whichever instance ran initTop most recently.
     */
    public static AbTitleBar mAbTitleBar = null;

    private TextView mWorkingTimerStart;
    private TextView mWorkingTimerEnd;
    private TextView mVideoDelay;
    private TextView mTimeLapse;
    private TextView mMaxNum;
    private TextView mVideoLengthValue;
    private TextView mMultiShotValue;
    private TextView mDailyReport;

    private ToggleButton mWorkTimeOn;
    private ToggleButton mVideoDelayOn;
    private ToggleButton mTimeLapseOn;
    private ToggleButton mMaxNumOn;
    private ToggleButton mSDCycleOn;
    private ToggleButton mMmsOn;
    private ToggleButton mSmtpOn;
    private ToggleButton mFtpOn;
    private ToggleButton mDailyReportOn;
    private ToggleButton mCameraSwitchOn;

    private CustomEditText mPhoneNumber;
    private CustomEditText mPhoneNumber1;
    private CustomEditText mPhoneNumber2;
    private CustomEditText mEmail1;
    private CustomEditText mEmail2;

    private Spinner mCameraMode;
    private Spinner mNightMode;
    private Spinner mPictureSize;
    private Spinner mVideoSize;
    private Spinner mSmsRemoteControl;
    private Spinner mPirSensitivity;
    private Spinner mEmailPictureSize;

    private SeekBar mVideoLength;
    private SeekBar mMultiShot;
    /**
     * Localized label shown in place of a maximum of "0". createMsg and initMaxNum find this case
     * by exact text equality, so the label must hold exactly this string.
     */
    private String no_limit;

    /**
     * Last non-zero values entered or loaded for each timed setting. onCheckedChanged writes them
     * back into the labels when a toggle is switched on again after being switched off.
     */
    private String workTimeStartCurrentValue;
    private String workTimeEndCurrentValue;
    private String videoDelayCurrentValue;
    private String timeLapseCurrentValue;
    private String maxNumCurrentValue;
    private String dailyReportCurrentValue;

    /**
     * Key for every CameraService lookup and update. If it is null or empty, initData returns
     * before anything is loaded.
     */
    private String serial = null;

    /**
     * Working copy of the delay dialog's hours, minutes and seconds. initViewDelay seeds it and
     * VideoDelayValueChangedListener updates it.
     */
    private int hour1;
    private int minute1;
    private int second1;
    /**
     * Working copy of the time-lapse dialog's hours, minutes and seconds. initViewTimeLapse seeds
     * it and TimeLapseValueChangedListener updates it.
     */
    private int hour2;
    private int minute2;
    private int second2;
    /**
     * Scratch fields for the hour and minute pickers. The confirm handlers overwrite them before
     * formatting a label.
     */
    private int hourOfDay;
    private int minute;
    private int second;

    /**
     * Created in onResume, so it is only available once the activity has been resumed. All toasts
     * in the callbacks go through it.
     */
    private ToastUtil toastUtil;

    /**
     * Value chosen in the open dialog, reset to null when the dialog opens. A null value means the
     * pickers were not touched, and confirming then keeps the current label.
     */
    private String videoDelayNewValue;
    private String timeLapseNewValue;
    private String maxNumNewValue;
    private int maxNumValue;
    private int videoDelayValue;
    private int timeLapseValue;

    /**
     * cameraInfo is the last row read from the store. cameraInfoUi is rebuilt from the controls by
     * createMsg or sendMsg and is what gets saved.
     */
    private CameraInfo cameraInfo = null;
    private CameraInfo cameraInfoUi = null;

    private CameraService service = null;
    /**
     * True while a number picker is being dragged or flung. The value listeners return early while
     * it is set.
     */
    private boolean isScroll = false;
    private View viewTimeLapse;
    private Calendar calendar;

    /**
     * A single receiver instance for SENT_SMS_ACTION. onPause unregisters it and sets it to null,
     * so the next registration creates a fresh one.
     */
    private MyReceiver receiver = null;
    /**
     * Sent-status intent handed to SmsManager for each message part. It is assigned in
     * getSMSRequest.
     */
    PendingIntent sentPI;
    PendingIntent deliverPI;
    /**
     * Set when the messaging app is opened from the send button. onResume reads it to show the
     * save tip once on return.
     */
    private boolean isGoSms;

    /**
     * True from the moment a part is handed to SmsManager until MyReceiver receives a sent result.
     * The 15-second timeout only reports failure while it is still true.
     */
    private boolean isSend = false;
    /**
     * Send-status dialog. sendMsg creates it once and reuses it; the timeout, MyReceiver and
     * onDestroy dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Receives the delayed message posted by sendSMS 15000 ms after each part is sent.
     */
    Handler handle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // If MyReceiver has not cleared isSend by the time the timer fires, the send is
            // treated as failed. The failure toast only appears when the dialog exists.
            if (isSend) {
                if (dialog != null) {
                    dialog.dismiss();
                    toastUtil.showToast(mContext, R.string.sms_send_fail);
                }
            }
        }
    };

    /**
     * The order of the init calls matters. initView must look up the views before initData fills
     * them. Because initView registers the toggle and seek bar listeners first, the setChecked and
     * setProgress calls in initData run through onCheckedChanged and onProgressChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_camera_setting);

        MyApplication.getInstance().addActivity(this);

        Log.e(TAG, "onCreate");

        mContext = this;

        no_limit = RToString.RChangeToString(this, R.string.no_limit);

        // The launching intent must carry extras; getExtras() returning null would throw here.
        serial = getIntent().getExtras().getString("serial");
        calendar = Calendar.getInstance();

        initTop();
        initTime();
        initView();
        initData();
    }

    /**
     * Blocks text selection on the main phone field. Returning false from onCreateActionMode
     * cancels the selection action mode, and long clicks are disabled as well.
     */
    private void initEvent() {
        mPhoneNumber.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }
        });

        mPhoneNumber.setLongClickable(false);

    }

    private void initData() {
        // With no serial, the method returns before service is assigned, and the controls keep
        // their layout defaults.
        if (serial == null || "".equals(serial)) {
            return;
        }
        service = CameraService.getInstance(mContext);
        cameraInfo = service.findCameraInfo(serial);
        // An unknown serial leaves every control at its layout default, but service is already
        // set.
        if (cameraInfo == null) {
            return;
        }

        mPhoneNumber.setText(cameraInfo.getPhoneNumber());
        mPhoneNumber1.setText(cameraInfo.getPhoneNumber1());
        mPhoneNumber2.setText(cameraInfo.getPhoneNumber2());
        mEmail1.setText(cameraInfo.getEmail1());
        mEmail2.setText(cameraInfo.getEmail2());

        // Spinner choices are stored as list positions and applied unchanged.
        mCameraMode.setSelection(cameraInfo.getCameraMode());
        mNightMode.setSelection(cameraInfo.getNightMode());
        mPictureSize.setSelection(cameraInfo.getPictureSize());
        mVideoSize.setSelection(cameraInfo.getVideoSize());
        mPirSensitivity.setSelection(cameraInfo.getPirSensitivity());
        mEmailPictureSize.setSelection(cameraInfo.getEmailPictureSize());
        mVideoLengthValue.setText(cameraInfo.getVideoLength() + "s");
        // The seek bar starts at 5 seconds. A stored length of 30 gives progress 25, and
        // onProgressChanged then writes "30s" back into the label.
        mVideoLength.setProgress(cameraInfo.getVideoLength() -5);
        mMultiShotValue.setText(cameraInfo.getMultiShot() + "P");
        // Multi shot starts at 1, so a stored 3 gives progress 2 and the label "3P".
        mMultiShot.setProgress(cameraInfo.getMultiShot() - 1);

        mWorkingTimerStart.setText(cameraInfo.getWorkingTimerStart());
        workTimeStartCurrentValue = cameraInfo.getWorkingTimerStart();
        mWorkingTimerEnd.setText(cameraInfo.getWorkingTimerEnd());
        workTimeEndCurrentValue = cameraInfo.getWorkingTimerEnd();
        // Only 0 and 1 are acted on; any other stored value leaves the toggle in its layout state.
        // setChecked fires onCheckedChanged only when the state actually changes.
        if (cameraInfo.getWorkingTimerIsOn() == 0) {
            mWorkTimeOn.setChecked(false);
        } else if (cameraInfo.getWorkingTimerIsOn() == 1) {
            mWorkTimeOn.setChecked(true);
        }

        mVideoDelay.setText(cameraInfo.getDelay());
        // "00:00:00" means the delay is off. That value is not remembered, so switching the toggle
        // on later falls back to the default in onCheckedChanged.
        if (cameraInfo.getDelay() != null && !"".equals(cameraInfo.getDelay()) && !"00:00:00".equals(cameraInfo.getDelay())) {
            videoDelayCurrentValue = cameraInfo.getDelay();
        }
        // Example: if the stored delay is "00:00:00" with delayIsOn 1, and the toggle starts
        // unchecked, setChecked(true) finds videoDelayCurrentValue null and the label becomes
        // "00:00:20".
        if (cameraInfo.getDelayIsOn() == 0) {
            mVideoDelayOn.setChecked(false);
        } else if (cameraInfo.getDelayIsOn() == 1) {
            mVideoDelayOn.setChecked(true);
        }

        mTimeLapse.setText(cameraInfo.getTimeLapse());
        if (cameraInfo.getTimeLapse() != null && !"".equals(cameraInfo.getTimeLapse()) && !"00:00:00".equals(cameraInfo.getTimeLapse())) {
            timeLapseCurrentValue = cameraInfo.getTimeLapse();
        }
        if (cameraInfo.getTimeLapseIsOn() == 0) {
            mTimeLapseOn.setChecked(false);
        } else if (cameraInfo.getTimeLapseIsOn() == 1) {
            mTimeLapseOn.setChecked(true);
        }
        // A stored "0" means no limit. The localized label is shown instead, and the zero is not
        // remembered as a value to restore.
        if ("0".equals(cameraInfo.getMaxNum())) {
            mMaxNum.setText(no_limit);
        } else {
            mMaxNum.setText(cameraInfo.getMaxNum());
            maxNumCurrentValue = cameraInfo.getMaxNum();
        }

        if (cameraInfo.getMaxNumIsOn() == 0) {
            mMaxNumOn.setChecked(false);
        } else if (cameraInfo.getMaxNumIsOn() == 1) {
            mMaxNumOn.setChecked(true);
        }

        if (cameraInfo.getSdCycleIsOn() == 0) {
            mSDCycleOn.setChecked(false);
        } else if (cameraInfo.getSdCycleIsOn() == 1) {
            mSDCycleOn.setChecked(true);
        }

        mSmsRemoteControl.setSelection(cameraInfo.getSmsRemoteControl());
        if (cameraInfo.getMmsIsOn() == 0) {
            mMmsOn.setChecked(false);
        } else if (cameraInfo.getMmsIsOn() == 1) {
            mMmsOn.setChecked(true);
        }

        if (cameraInfo.getSmtpIsOn() == 0) {
            mSmtpOn.setChecked(false);
        } else if (cameraInfo.getSmtpIsOn() == 1) {
            mSmtpOn.setChecked(true);
        }

        if (cameraInfo.getFtpOn() == 0) {
            mFtpOn.setChecked(false);
        } else if (cameraInfo.getFtpOn() == 1) {
            mFtpOn.setChecked(true);
        }

        mDailyReport.setText(cameraInfo.getDailyReport());
        if (cameraInfo.getDailyReport() != null && !"".equals(cameraInfo.getDailyReport()) && !"00:00:00".equals(cameraInfo.getDailyReport())) {
            dailyReportCurrentValue = cameraInfo.getDailyReport();
        }
        if (cameraInfo.getDailyReportIsOn() == 0) {
            mDailyReportOn.setChecked(false);
        } else if (cameraInfo.getDailyReportIsOn() == 1) {
            mDailyReportOn.setChecked(true);
        }

        // This toggle is inverted: a stored 0 checks it and a stored 1 unchecks it. createMsg
        // reverses this, so a saved value reloads to the same state.
        if (cameraInfo.getPirSensitivityIsOn() == 0) {
            mCameraSwitchOn.setChecked(true);
        } else if (cameraInfo.getPirSensitivityIsOn() == 1) {
            mCameraSwitchOn.setChecked(false);
        }
    }

    /**
     * Both SEND_SMS and READ_PHONE_STATE must be granted before sendMsg runs. If either is
     * missing, control goes to getPermission instead.
     */
    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "checkPermission2");
            getPermission();
        } else {
            Log.e(TAG, "checkPermission1");

            sendMsg();
        }
    }

    private void getPermission() {
        // When the platform says a rationale should be shown for either permission, the user is
        // sent to this app's details page in system settings. Otherwise the system prompt is
        // requested for both permissions, and the answer arrives in onRequestPermissionsResult.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS) || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {

            new AlertDialog.Builder(mContext).setMessage(R.string.no_sms_send_perission).setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The "package:" scheme with this package name makes the settings screen open
                    // on this app's own entry.
                    Uri uri = Uri.parse("package:" + getPackageName());
                    intent.setData(uri);
                    startActivity(intent);
                }

            }).setNegativeButton(R.string.cancle, null).create().show();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                    Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE
            }, SMS_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Seeds the picker scratch fields from the current clock. Each time-picker confirm handler
     * overwrites them.
     */
    private void initTime() {
        Calendar c = Calendar.getInstance();
        hourOfDay = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        second = c.get(Calendar.SECOND);
    }

    /**
     * Every cast must match the view type declared in the layout, or a ClassCastException is
     * thrown.
     */
    private void initView() {
        mWorkingTimerStart = (TextView) findViewById(R.id.working_timer_start);
        mWorkingTimerEnd = (TextView) findViewById(R.id.working_timer_end);
        mVideoDelay = (TextView) findViewById(R.id.video_delay);
        mTimeLapse = (TextView) findViewById(R.id.time_lapse);
        mMaxNum = (TextView) findViewById(R.id.max_num);
        mVideoLengthValue = (TextView) findViewById(R.id.video_length_value);
        mMultiShotValue = (TextView) findViewById(R.id.multi_shot_value);
        mDailyReport = (TextView) findViewById(R.id.daily_repport);

        mWorkTimeOn = (ToggleButton) findViewById(R.id.working_timer_on);
        mVideoDelayOn = (ToggleButton) findViewById(R.id.video_delay_on);
        mTimeLapseOn = (ToggleButton) findViewById(R.id.time_lapse_on);
        mMaxNumOn = (ToggleButton) findViewById(R.id.max_num_on);
        mSDCycleOn = (ToggleButton) findViewById(R.id.sd_cycle_on);
        mMmsOn = (ToggleButton) findViewById(R.id.mms_on);
        mSmtpOn = (ToggleButton) findViewById(R.id.smtp_on);
        mFtpOn = (ToggleButton) findViewById(R.id.ftp_on);
        mDailyReportOn = (ToggleButton) findViewById(R.id.daily_repport_on);
        mCameraSwitchOn = (ToggleButton) findViewById(R.id.camera_switch_on);

        mPhoneNumber = (CustomEditText) findViewById(R.id.phone_number);
        mPhoneNumber1 = (CustomEditText) findViewById(R.id.phone_one);
        mPhoneNumber2 = (CustomEditText) findViewById(R.id.phone_two);
        mEmail1 = (CustomEditText) findViewById(R.id.email_one);
        mEmail2 = (CustomEditText) findViewById(R.id.email_two);

        mCameraMode = (Spinner) findViewById(R.id.camera_mode);
        mNightMode = (Spinner) findViewById(R.id.night_mode);
        mPictureSize = (Spinner) findViewById(R.id.picutre_size);
        mVideoSize = (Spinner) findViewById(R.id.video_size);
        mSmsRemoteControl = (Spinner) findViewById(R.id.sms_remote_control);
        mPirSensitivity = (Spinner) findViewById(R.id.pir_Sensitivity);
        mEmailPictureSize = (Spinner) findViewById(R.id.email_photo_size);
        mVideoLength = (SeekBar) findViewById(R.id.video_length);
        mMultiShot = (SeekBar) findViewById(R.id.multi_shot);

        mWorkingTimerStart.setOnClickListener(this);
        mWorkingTimerEnd.setOnClickListener(this);
        mVideoDelay.setOnClickListener(this);
        mTimeLapse.setOnClickListener(this);
        mMaxNum.setOnClickListener(this);
        mDailyReport.setOnClickListener(this);

        mVideoLength.setOnSeekBarChangeListener(this);
        // Progress 0..54 maps to 5..59 seconds through the +5 in onProgressChanged.
        mVideoLength.setMax(54);
        mMultiShot.setOnSeekBarChangeListener(this);
        // Progress 0..4 maps to 1..5 shots through the +1 in onProgressChanged.
        mMultiShot.setMax(4);

        // The MMS, SMTP, FTP and camera-switch toggles get no listener; their state is only read
        // when the message is built. SD cycle is registered but has no case in onCheckedChanged.
        mWorkTimeOn.setOnCheckedChangeListener(this);
        mVideoDelayOn.setOnCheckedChangeListener(this);
        mTimeLapseOn.setOnCheckedChangeListener(this);
        mMaxNumOn.setOnCheckedChangeListener(this);
        mSDCycleOn.setOnCheckedChangeListener(this);
        mDailyReportOn.setOnCheckedChangeListener(this);

    }

    private void initTop() {
        mAbTitleBar = getTitleBar();
        mAbTitleBar.setTitleText(R.string.camera_setting_title);
        mAbTitleBar.setLogo(R.drawable.titlebar_back);
        mAbTitleBar.setTitleBarBackgroundColor(Color.rgb(135, 126, 119));
        mAbTitleBar.setTitleTextColor(Color.WHITE);
        mAbTitleBar.clearRightView();
        // The inflated right-hand view supplies moreBtn, which starts the save-and-send flow.
        View rightView = mInflater.inflate(R.layout.activity_camera_setting_send, null);
        mAbTitleBar.addRightView(rightView);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        TextView moreBtn = (TextView) rightView.findViewById(R.id.moreBtn);
        moreBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An empty field or the literal text "null" counts as no phone number.
                if ("".equals(mPhoneNumber.getText().toString()) || "null".equals(mPhoneNumber.getText().toString())) {
                    toastUtil.showToast(mContext, R.string.add_camera_phoneTip);
                } else {
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setMessage(R.string.send_the_message);
                    dialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Set before leaving for the messaging app, so that onResume shows the
                            // save tip when the user returns.
                            isGoSms = true;
                            // createMsg must run before the update because it creates the
                            // cameraInfoUi that the update writes. service is only assigned by
                            // initData when the serial is non-empty.
                            String message = createMsg();
                            service.updateCameraInfoBySerial(cameraInfoUi);
                            cameraInfo = service.findCameraInfo(serial);
                            // Passes the trimmed number to CameraLocalManagerFragment through its
                            // static field.
                            CameraLocalManagerFragment.phoneNumber=mPhoneNumber.getText().toString().trim();
                            // The settings are already saved at this point. If the number fails
                            // validation in doSendSMSTo, nothing opens.
                            doSendSMSTo(mPhoneNumber.getText().toString(), message);

                        }
                    });
                    dialogBuilder.setNegativeButton(R.string.camera_list_modify_cancle, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialogBuilder.create();
                    dialogBuilder.show();
                }
            }
        });

        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        mAbTitleBar.setFitsSystemWindows(true);
    }

    /**
     * Encodes every control, in a fixed field order, between "$01*" and "$" with "#" separators,
     * and fills a new cameraInfoUi. Example: a fresh form with all toggles off except the camera
     * switch, the first spinner entries, 10 s and 1 shot, gives
     * "$01*1#1#1#10#1#1#null#null#null#null#OFF#OFF#OFF#OFF#OFF#0#OFF#OFF#OFF#0#0#0#0$".
     */
    private String createMsg() {
        cameraInfoUi = new CameraInfo();
        cameraInfoUi.setSerial(serial);
        cameraInfoUi.setPhoneNumber(mPhoneNumber.getText().toString());
        StringBuffer buffer = new StringBuffer();
        buffer.append("$01*");
        // Camera mode positions are remapped: 0 sends 1, 1 sends 3 and 2 sends 2. Any other
        // position appends nothing, which leaves an empty field.
        if (mCameraMode.getSelectedItemPosition() == 0) {
            buffer.append("" + (mCameraMode.getSelectedItemPosition() + 1));
        } else if (mCameraMode.getSelectedItemPosition() == 1) {
            buffer.append("" + (mCameraMode.getSelectedItemPosition() + 2));
        } else if (mCameraMode.getSelectedItemPosition() == 2) {
            buffer.append("" + mCameraMode.getSelectedItemPosition());
        }

        cameraInfoUi.setCameraMode(mCameraMode.getSelectedItemPosition());
        buffer.append("#");
        buffer.append("" + (mPictureSize.getSelectedItemPosition() + 1));
        cameraInfoUi.setPictureSize(mPictureSize.getSelectedItemPosition());
        buffer.append("#");
        buffer.append("" + (mVideoSize.getSelectedItemPosition() + 1));
        cameraInfoUi.setVideoSize(mVideoSize.getSelectedItemPosition());
        buffer.append("#");
        // The unit suffix is stripped and parsed, so "30s" becomes 30. The label must therefore
        // hold only digits plus the suffix.
        buffer.append(mVideoLengthValue.getText().toString().replace("s", ""));
        cameraInfoUi.setVideoLength(Integer.parseInt(mVideoLengthValue.getText().toString().replace("s", "")));
        buffer.append("#");
        buffer.append(mMultiShotValue.getText().toString().replace("P", ""));
        cameraInfoUi.setMultiShot(Integer.parseInt(mMultiShotValue.getText().toString().replace("P", "")));
        buffer.append("#");
        buffer.append("" + (mNightMode.getSelectedItemPosition() + 1));
        cameraInfoUi.setNightMode(mNightMode.getSelectedItemPosition());
        buffer.append("#");
        // A blank number is sent as the text "null" and leaves phone 1 unset in cameraInfoUi. A
        // non-blank number is sent untrimmed but stored trimmed.
        String phone1 = mPhoneNumber1.getText().toString().trim();
        if ("".equals(phone1)) {
            buffer.append("null");
        } else {
            buffer.append(mPhoneNumber1.getText().toString());
            cameraInfoUi.setPhoneNumber1(phone1);
        }

        buffer.append("#");
        String phone2 = mPhoneNumber2.getText().toString().trim();
        if ("".equals(phone2)) {
            buffer.append("null");
        } else {
            buffer.append(mPhoneNumber2.getText().toString());
            cameraInfoUi.setPhoneNumber2(phone2);
        }

        buffer.append("#");
        // Unlike the phone numbers, the emails are always stored, as the empty string when blank.
        String email1 = mEmail1.getText().toString().trim();
        if ("".equals(email1)) {
            buffer.append("null");
        } else {
            buffer.append(mEmail1.getText().toString());
        }
        cameraInfoUi.setEmail1(email1);
        buffer.append("#");
        String email2 = mEmail2.getText().toString().trim();
        if ("".equals(email2)) {
            buffer.append("null");
        } else {
            buffer.append(mEmail2.getText().toString());
        }
        cameraInfoUi.setEmail2(email2);

        buffer.append("#");
        // An off toggle sends "OFF", yet the label is still stored. After switching off, that
        // stored label is "00:00:00", which onCheckedChanged wrote.
        if (mVideoDelayOn.isChecked()) {
            buffer.append(mVideoDelay.getText().toString());
            cameraInfoUi.setDelayIsOn(1);
        } else {
            buffer.append("OFF");
            cameraInfoUi.setDelayIsOn(0);
        }
        cameraInfoUi.setDelay(mVideoDelay.getText().toString());
        buffer.append("#");
        if (mTimeLapseOn.isChecked()) {
            buffer.append(mTimeLapse.getText().toString());
            cameraInfoUi.setTimeLapseIsOn(1);
        } else {
            buffer.append("OFF");
            cameraInfoUi.setTimeLapseIsOn(0);
        }
        cameraInfoUi.setTimeLapse(mTimeLapse.getText().toString());
        buffer.append("#");
        // When on, the work window is sent as start and end joined by "-", for example
        // "08:00-18:00".
        if (mWorkTimeOn.isChecked()) {
            cameraInfoUi.setWorkingTimerIsOn(1);
            buffer.append(mWorkingTimerStart.getText().toString() + "-" + mWorkingTimerEnd.getText().toString());
        } else {
            cameraInfoUi.setWorkingTimerIsOn(0);
            buffer.append("OFF");
        }
        cameraInfoUi.setWorkingTimerStart(mWorkingTimerStart.getText().toString());
        cameraInfoUi.setWorkingTimerEnd(mWorkingTimerEnd.getText().toString());
        buffer.append("#");
        if (mDailyReportOn.isChecked()) {
            buffer.append(mDailyReport.getText().toString());
            cameraInfoUi.setDailyReportIsOn(1);
        } else {
            buffer.append("OFF");
            cameraInfoUi.setDailyReportIsOn(0);
        }
        cameraInfoUi.setDailyReport(mDailyReport.getText().toString());

        buffer.append("#");
        if (mSDCycleOn.isChecked()) {
            buffer.append("ON");
            cameraInfoUi.setSdCycleIsOn(1);
        } else {
            buffer.append("OFF");
            cameraInfoUi.setSdCycleIsOn(0);
        }

        buffer.append("#");
        // The maximum toggle only sets the stored flag. The message always carries a number, and
        // the no_limit label, which switching the toggle off produces, is sent and stored as "0".
        if (mMaxNumOn.isChecked()) {
            cameraInfoUi.setMaxNumIsOn(1);
        } else {
            cameraInfoUi.setMaxNumIsOn(0);
        }
        if (no_limit.equals(mMaxNum.getText().toString())) {
            buffer.append("0");
            cameraInfoUi.setMaxNum("0");
        } else {
            cameraInfoUi.setMaxNum(mMaxNum.getText().toString());
            buffer.append(mMaxNum.getText().toString());
        }
        buffer.append("#");
        if (mMmsOn.isChecked()) {
            buffer.append("ON");
            cameraInfoUi.setMmsIsOn(1);
        } else {
            buffer.append("OFF");
            cameraInfoUi.setMmsIsOn(0);
        }
        buffer.append("#");
        if (mSmtpOn.isChecked()) {
            buffer.append("ON");
            cameraInfoUi.setSmtpIsOn(1);
        } else {
            buffer.append("OFF");
            cameraInfoUi.setSmtpIsOn(0);
        }
        buffer.append("#");
        if (mFtpOn.isChecked()) {
            buffer.append("ON");
            cameraInfoUi.setFtpOn(1);
        } else {
            buffer.append("OFF");
            cameraInfoUi.setFtpOn(0);
        }
        buffer.append("#");
        buffer.append("" + mSmsRemoteControl.getSelectedItemPosition());
        cameraInfoUi.setSmsRemoteControl(mSmsRemoteControl.getSelectedItemPosition());
        buffer.append("#");
        buffer.append("" + mPirSensitivity.getSelectedItemPosition());
        cameraInfoUi.setPirSensitivity(mPirSensitivity.getSelectedItemPosition());
        buffer.append("#");
        // Inverted: a checked switch sends and stores 0, matching how initData reads it back.
        if (mCameraSwitchOn.isChecked()) {
            buffer.append("0");
            cameraInfoUi.setPirSensitivityIsOn(0);
        } else {
            buffer.append("1");
            cameraInfoUi.setPirSensitivityIsOn(1);
        }
        buffer.append("#");
        buffer.append("" + mEmailPictureSize.getSelectedItemPosition());
        cameraInfoUi.setEmailPictureSize(mEmailPictureSize.getSelectedItemPosition());
        // The closing "$" ends the frame that "$01*" opened.
        buffer.append("$");
        return buffer.toString();
    }

    /**
     * Builds the same string and cameraInfoUi as createMsg, field by field, then sends it directly
     * through SmsManager. Any change to the format must be made in both methods. Unlike the send
     * button's path, nothing is stored here; MyReceiver saves cameraInfoUi only when the sent
     * result is RESULT_OK.
     */
    private void sendMsg() {

        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {

            // The status dialog is built once and shown again on later sends. Its close button
            // only dismisses it.
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                View sendView = getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_send, null);
                builder.setView(sendView);
                builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog = builder.create();

            }
            // The dialog is shown before the message is built, and stays up until MyReceiver, the
            // timeout or a send exception dismisses it.
            dialog.show();

            cameraInfoUi = new CameraInfo();
            cameraInfoUi.setSerial(serial);
            cameraInfoUi.setPhoneNumber(mPhoneNumber.getText().toString());
            StringBuffer buffer = new StringBuffer();
            buffer.append("$01*");
            if (mCameraMode.getSelectedItemPosition() == 0) {
                buffer.append("" + (mCameraMode.getSelectedItemPosition() + 1));
            } else if (mCameraMode.getSelectedItemPosition() == 1) {
                buffer.append("" + (mCameraMode.getSelectedItemPosition() + 2));
            } else if (mCameraMode.getSelectedItemPosition() == 2) {
                buffer.append("" + mCameraMode.getSelectedItemPosition());
            }

            cameraInfoUi.setCameraMode(mCameraMode.getSelectedItemPosition());
            buffer.append("#");
            buffer.append("" + (mPictureSize.getSelectedItemPosition() + 1));
            cameraInfoUi.setPictureSize(mPictureSize.getSelectedItemPosition());
            buffer.append("#");
            buffer.append("" + (mVideoSize.getSelectedItemPosition() + 1));
            cameraInfoUi.setVideoSize(mVideoSize.getSelectedItemPosition());
            buffer.append("#");
            buffer.append(mVideoLengthValue.getText().toString().replace("s", ""));
            cameraInfoUi.setVideoLength(Integer.parseInt(mVideoLengthValue.getText().toString().replace("s", "")));
            buffer.append("#");
            buffer.append(mMultiShotValue.getText().toString().replace("P", ""));
            cameraInfoUi.setMultiShot(Integer.parseInt(mMultiShotValue.getText().toString().replace("P", "")));
            buffer.append("#");
            buffer.append("" + (mNightMode.getSelectedItemPosition() + 1));
            cameraInfoUi.setNightMode(mNightMode.getSelectedItemPosition());
            buffer.append("#");
            String phone1 = mPhoneNumber1.getText().toString().trim();
            if ("".equals(phone1)) {
                buffer.append("null");
            } else {
                buffer.append(mPhoneNumber1.getText().toString());
                cameraInfoUi.setPhoneNumber1(phone1);
            }

            buffer.append("#");
            String phone2 = mPhoneNumber2.getText().toString().trim();
            if ("".equals(phone2)) {
                buffer.append("null");
            } else {
                buffer.append(mPhoneNumber2.getText().toString());
                cameraInfoUi.setPhoneNumber2(phone2);
            }

            buffer.append("#");
            String email1 = mEmail1.getText().toString().trim();
            if ("".equals(email1)) {
                buffer.append("null");
            } else {
                buffer.append(mEmail1.getText().toString());
            }
            cameraInfoUi.setEmail1(email1);
            buffer.append("#");
            String email2 = mEmail2.getText().toString().trim();
            if ("".equals(email2)) {
                buffer.append("null");
            } else {
                buffer.append(mEmail2.getText().toString());
            }
            cameraInfoUi.setEmail2(email2);

            buffer.append("#");
            if (mVideoDelayOn.isChecked()) {
                buffer.append(mVideoDelay.getText().toString());
                cameraInfoUi.setDelayIsOn(1);
            } else {
                buffer.append("OFF");
                cameraInfoUi.setDelayIsOn(0);
            }
            cameraInfoUi.setDelay(mVideoDelay.getText().toString());
            buffer.append("#");
            if (mTimeLapseOn.isChecked()) {
                buffer.append(mTimeLapse.getText().toString());
                cameraInfoUi.setTimeLapseIsOn(1);
            } else {
                buffer.append("OFF");
                cameraInfoUi.setTimeLapseIsOn(0);
            }
            cameraInfoUi.setTimeLapse(mTimeLapse.getText().toString());
            buffer.append("#");
            if (mWorkTimeOn.isChecked()) {
                cameraInfoUi.setWorkingTimerIsOn(1);
                buffer.append(mWorkingTimerStart.getText().toString() + "-" + mWorkingTimerEnd.getText().toString());
            } else {
                cameraInfoUi.setWorkingTimerIsOn(0);
                buffer.append("OFF");
            }
            cameraInfoUi.setWorkingTimerStart(mWorkingTimerStart.getText().toString());
            cameraInfoUi.setWorkingTimerEnd(mWorkingTimerEnd.getText().toString());
            buffer.append("#");
            if (mDailyReportOn.isChecked()) {
                buffer.append(mDailyReport.getText().toString());
                cameraInfoUi.setDailyReportIsOn(1);
            } else {
                buffer.append("OFF");
                cameraInfoUi.setDailyReportIsOn(0);
            }
            cameraInfoUi.setDailyReport(mDailyReport.getText().toString());

            buffer.append("#");
            if (mSDCycleOn.isChecked()) {
                buffer.append("ON");
                cameraInfoUi.setSdCycleIsOn(1);
            } else {
                buffer.append("OFF");
                cameraInfoUi.setSdCycleIsOn(0);
            }

            buffer.append("#");
            if (mMaxNumOn.isChecked()) {
                cameraInfoUi.setMaxNumIsOn(1);
            } else {
                cameraInfoUi.setMaxNumIsOn(0);
            }
            if (no_limit.equals(mMaxNum.getText().toString())) {
                buffer.append("0");
                cameraInfoUi.setMaxNum("0");
            } else {
                cameraInfoUi.setMaxNum(mMaxNum.getText().toString());
                buffer.append(mMaxNum.getText().toString());
            }
            buffer.append("#");
            if (mMmsOn.isChecked()) {
                buffer.append("ON");
                cameraInfoUi.setMmsIsOn(1);
            } else {
                buffer.append("OFF");
                cameraInfoUi.setMmsIsOn(0);
            }
            buffer.append("#");
            if (mSmtpOn.isChecked()) {
                buffer.append("ON");
                cameraInfoUi.setSmtpIsOn(1);
            } else {
                buffer.append("OFF");
                cameraInfoUi.setSmtpIsOn(0);
            }
            buffer.append("#");
            if (mFtpOn.isChecked()) {
                buffer.append("ON");
                cameraInfoUi.setFtpOn(1);
            } else {
                buffer.append("OFF");
                cameraInfoUi.setFtpOn(0);
            }
            buffer.append("#");
            buffer.append("" + mSmsRemoteControl.getSelectedItemPosition());
            cameraInfoUi.setSmsRemoteControl(mSmsRemoteControl.getSelectedItemPosition());
            buffer.append("#");
            buffer.append("" + mPirSensitivity.getSelectedItemPosition());
            cameraInfoUi.setPirSensitivity(mPirSensitivity.getSelectedItemPosition());
            buffer.append("#");

            if (mCameraSwitchOn.isChecked()) {
                buffer.append("0");
                cameraInfoUi.setPirSensitivityIsOn(0);
            } else {
                buffer.append("1");
                cameraInfoUi.setPirSensitivityIsOn(1);
            }

            buffer.append("#");
            buffer.append("" + mEmailPictureSize.getSelectedItemPosition());
            cameraInfoUi.setEmailPictureSize(mEmailPictureSize.getSelectedItemPosition());
            buffer.append("$");
            // The string goes to the main phone number, unvalidated, through sendSMS.
            sendSMS(mPhoneNumber.getText().toString(), buffer.toString());
        } else {
            // Without SEND_SMS, only a toast appears and no dialog is shown.
            toastUtil.showToast(mContext, "Permission Denied");
        }

    }

    /**
     * Hands the message to the device's messaging app rather than sending it directly; the user
     * completes the send there.
     */
    public void doSendSMSTo(String phoneNumber, String message) {
        // Numbers that PhoneNumberUtils does not accept as global numbers, such as ones containing
        // letters, make this method do nothing.
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {

            if (receiver == null) {
                receiver = new MyReceiver();
            }
            // The receiver stays registered until onPause, which runs once the messaging app comes
            // to the front.
            mContext.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));

            // ACTION_SENDTO with an "smsto:" URI opens a conversation with that number, and
            // "sms_body" pre-fills the text.
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);
        }
    }

    /**
     * divideMessage splits text longer than one SMS into parts, and each part is sent separately.
     * Delivery reports are not requested.
     */
    public void sendSMS(String phoneNumber, String message) {
        SmsManager smsManager = SmsManager.getDefault();

        List<String> divideContents = smsManager.divideMessage(message);
        for (String text : divideContents) {
            try {
                smsManager.sendTextMessage(phoneNumber, null, text, sentPI, null);
                isSend = true;
                // Each part arms its own 15-second timeout, so a multi-part message posts several
                // delayed messages.
                handle.sendEmptyMessageDelayed(0, 15 * 1000);
            } catch (Exception e) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                toastUtil.showToast(mContext, R.string.sms_send_fail);
            }
        }
    }

    /**
     * Creates the sent-status PendingIntent (request code 0, flags 0) that sendSMS uses. It also
     * registers the receiver for the same action, so SmsManager's report reaches MyReceiver.
     */
    private void getSMSRequest() {
        Intent sentIntent = new Intent("SENT_SMS_ACTION");
        sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
        if (receiver == null) {
            receiver = new MyReceiver();
        }
        mContext.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
    }

    /**
     * Each label opens its editor only while its toggle is checked; otherwise the click is
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.working_timer_start:
                if (!mWorkTimeOn.isChecked()) {
                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater factory = getLayoutInflater();

                    LinearLayout timerDialog = (LinearLayout) factory.inflate(R.layout.time_dialog, null);
                    final TimePicker timePicker1 = (TimePicker) timerDialog.findViewById(R.id.time_picker);
                    // The label must read "HH:mm". Text without a colon or with non-digits would
                    // throw while parsing.
                    String[] split = mWorkingTimerStart.getText().toString().split(":");
                    timePicker1.setCurrentHour(Integer.parseInt(split[0]));
                    timePicker1.setCurrentMinute(Integer.parseInt(split[1]));
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    timePicker1.setIs24HourView(true);
                    builder.setView(timerDialog);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            hourOfDay = timePicker1.getCurrentHour();
                            minute = timePicker1.getCurrentMinute();
                            // Hours and minutes are zero-padded, so 9 and 5 become "09:05". The
                            // result is also remembered for onCheckedChanged.
                            mWorkingTimerStart.setText(new StringBuilder().append((hourOfDay < 10) ? ("0" + hourOfDay) : hourOfDay).append(":").append((minute < 10) ? ("0" + minute) : minute));
                            workTimeStartCurrentValue=mWorkingTimerStart.getText().toString();
                            arg0.cancel();
                        }
                    });
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                        }
                    });
                    builder.create().show();
                    break;
                }
            case R.id.working_timer_end:
                if (!mWorkTimeOn.isChecked()) {

                    break;
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    LayoutInflater factory = getLayoutInflater();

                    LinearLayout timerDialog = (LinearLayout) factory.inflate(R.layout.time_dialog, null);
                    final TimePicker timePicker1 = (TimePicker) timerDialog.findViewById(R.id.time_picker);
                    // Seeds the picker from the end label, which is expected in the same "HH:mm"
                    // form.
                    String[] split = mWorkingTimerEnd.getText().toString().split(":");
                    timePicker1.setCurrentHour(Integer.parseInt(split[0]));
                    timePicker1.setCurrentMinute(Integer.parseInt(split[1]));
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    timePicker1.setIs24HourView(true);
                    builder.setView(timerDialog);
                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            hourOfDay = timePicker1.getCurrentHour();
                            minute = timePicker1.getCurrentMinute();

                            // Formatted the same way as the start time, for example 18 and 0 give
                            // "18:00".
                            String time = new StringBuilder().append((hourOfDay < 10) ? ("0" + hourOfDay) : hourOfDay).append(":").append((minute < 10) ? ("0" + minute) : minute).toString();
                            mWorkingTimerEnd.setText(time);
                            workTimeEndCurrentValue =mWorkingTimerEnd.getText().toString();
                        }
                    });
                    builder.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            arg0.cancel();
                        }
                    });
                    builder.create().show();
                    break;
                }
            case R.id.video_delay:
                if (!mVideoDelayOn.isChecked()) {

                    break;
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                viewDelay = LayoutInflater.from(mContext).inflate(R.layout.activity_camera_setting_timepicker_dialog, null);
                // Cleared so that confirming without touching any picker leaves the label as it
                // is.
                videoDelayNewValue = null;
                // Also copies the current label into hour1, minute1 and second1, so the listener's
                // corrections start from the shown value.
                initViewDelay(viewDelay);
                builder.setView(viewDelay);
                builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (videoDelayNewValue != null && !"".equals(videoDelayNewValue)) {
                            mVideoDelay.setText(videoDelayNewValue);
                            videoDelayCurrentValue=mVideoDelay.getText().toString();
                        }

                    }
                });
                builder.setNegativeButton(R.string.cancle, null);
                builder.create().show();
                break;
            case R.id.time_lapse:
                if (!mTimeLapseOn.isChecked()) {

                    break;
                }

                AlertDialog.Builder dialogTime = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                viewTimeLapse = LayoutInflater.from(mContext).inflate(R.layout.activity_camera_setting_timepicker_dialog, null);
                // Cleared for the same reason as the delay value; initViewTimeLapse seeds hour2,
                // minute2 and second2.
                timeLapseNewValue = null;
                initViewTimeLapse(viewTimeLapse);
                dialogTime.setView(viewTimeLapse);
                dialogTime.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        if (timeLapseNewValue != null && !"".equals(timeLapseNewValue)) {
                            mTimeLapse.setText(timeLapseNewValue);
                            timeLapseCurrentValue=mTimeLapse.getText().toString();
                        }

                    }
                });
                dialogTime.setNegativeButton(R.string.cancle, null);
                dialogTime.create().show();
                break;
            case R.id.max_num:
                if (!mMaxNumOn.isChecked()) {

                    break;
                } else {
                    AlertDialog.Builder dialogNum = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
                    View maxNumView = LayoutInflater.from(mContext).inflate(R.layout.activity_camera_setting_maxnum_dialog, null);
                    // A null value here means the picker was not moved, so confirming keeps the
                    // current maximum.
                    maxNumNewValue = null;
                    initMaxNum(maxNumView);
                    dialogNum.setView(maxNumView);
                    dialogNum.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            if (maxNumNewValue != null && !"".equals(maxNumNewValue)) {
                                mMaxNum.setText(maxNumNewValue);
                                maxNumCurrentValue=mMaxNum.getText().toString();
                            }
                        }
                    });
                    dialogNum.setNegativeButton(R.string.cancle, null);
                    dialogNum.create().show();
                    break;
                }
            case R.id.daily_repport:
                if (!mDailyReportOn.isChecked()) {

                    break;
                }
                AlertDialog.Builder dialogReport = new AlertDialog.Builder(mContext);
                LayoutInflater factory = getLayoutInflater();
                LinearLayout timerDialog = (LinearLayout) factory.inflate(R.layout.time_dialog, null);
                final TimePicker timePicker = (TimePicker) timerDialog.findViewById(R.id.time_picker);
                // The daily report label must also read "HH:mm" for the parse to succeed.
                String[] split = mDailyReport.getText().toString().split(":");
                timePicker.setCurrentHour(Integer.parseInt(split[0]));
                timePicker.setCurrentMinute(Integer.parseInt(split[1]));
                calendar.setTimeInMillis(System.currentTimeMillis());
                timePicker.setIs24HourView(true);
                dialogReport.setView(timerDialog);
                dialogReport.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        hourOfDay = timePicker.getCurrentHour();
                        minute = timePicker.getCurrentMinute();
                        mDailyReport.setText(new StringBuilder().append((hourOfDay < 10) ? ("0" + hourOfDay) : hourOfDay).append(":").append((minute < 10) ? ("0" + minute) : minute));
                        dailyReportCurrentValue=mDailyReport.getText().toString();
                        arg0.cancel();
                    }
                });
                dialogReport.setNegativeButton(R.string.cancle, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.cancel();
                    }
                });

                dialogReport.create().show();

        }

    }

    //视频间隔时间
    private void initViewTimeLapse(View view) {

        // The label must read "HH:mm:ss"; all three parts are parsed.
        String[] split = mTimeLapse.getText().toString().split(":");
        hour2 = Integer.parseInt(split[0]);
        minute2 = Integer.parseInt(split[1]);
        second2 = Integer.parseInt(split[2]);

        NumberPicker Picker1 = (NumberPicker) view.findViewById(R.id.numberPicker1);
        // The picker ranges match a clock: hours 0..23, minutes and seconds 0..59.
        Picker1.setMaxValue(23);
        Picker1.setMinValue(0);
        Picker1.setValue(Integer.parseInt(split[0]));
        Picker1.setFocusable(true);
        Picker1.setFocusableInTouchMode(true);

        NumberPicker Picker2 = (NumberPicker) view.findViewById(R.id.numberPicker2);
        Picker2.setMaxValue(59);
        Picker2.setMinValue(0);
        Picker2.setValue(Integer.parseInt(split[1]));
        Picker2.setFocusable(true);
        Picker2.setFocusableInTouchMode(true);

        NumberPicker Picker3 = (NumberPicker) view.findViewById(R.id.numberPicker3);
        Picker3.setMaxValue(59);
        Picker3.setMinValue(0);
        Picker3.setValue(Integer.parseInt(split[2]));
        Picker3.setFocusable(true);
        Picker3.setFocusableInTouchMode(true);

        // Each picker gets its own listener instance, but all three write the shared hour2,
        // minute2 and second2 fields.
        Picker1.setOnValueChangedListener(new TimeLapseValueChangedListener());
        Picker2.setOnValueChangedListener(new TimeLapseValueChangedListener());
        Picker3.setOnValueChangedListener(new TimeLapseValueChangedListener());

    }

    //视频延时
    private void initViewDelay(View view) {
        // Parses the delay label as "HH:mm:ss" in the same way as the time-lapse dialog.
        String[] split = mVideoDelay.getText().toString().split(":");
        Log.e(TAG, "mVideoDelay h:" + Integer.parseInt(split[0]));
        Log.e(TAG, "mVideoDelay m:" + Integer.parseInt(split[1]));
        Log.e(TAG, "mVideoDelay s:" + Integer.parseInt(split[2]));
        hour1 = Integer.parseInt(split[0]);
        minute1 = Integer.parseInt(split[1]);
        second1 = Integer.parseInt(split[2]);
        NumberPicker Picker1 = (NumberPicker) view.findViewById(R.id.numberPicker1);
        Picker1.setMaxValue(23);
        Picker1.setMinValue(0);
        Picker1.setValue(Integer.parseInt(split[0]));

        Picker1.setFocusable(true);
        Picker1.setFocusableInTouchMode(true);

        NumberPicker Picker2 = (NumberPicker) view.findViewById(R.id.numberPicker2);
        Picker2.setMaxValue(59);
        Picker2.setMinValue(0);
        Picker2.setValue(Integer.parseInt(split[1]));
        Picker2.setFocusable(true);
        Picker2.setFocusableInTouchMode(true);

        NumberPicker Picker3 = (NumberPicker) view.findViewById(R.id.numberPicker3);
        Picker3.setMaxValue(59);
        Picker3.setMinValue(0);
        Picker3.setValue(Integer.parseInt(split[2]));
        Picker3.setFocusable(true);
        Picker3.setFocusableInTouchMode(true);

        // All three listener instances update the shared hour1, minute1 and second1 fields.
        Picker1.setOnValueChangedListener(new VideoDelayValueChangedListener());
        Picker2.setOnValueChangedListener(new VideoDelayValueChangedListener());
        Picker3.setOnValueChangedListener(new VideoDelayValueChangedListener());
    }

    /**
     * Offers 100 entries: index 0 shows no_limit and indices 1..99 show their own number, so each
     * index equals the value it stands for.
     */
    private void initMaxNum(View view) {
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        String[] values = new String[100];
        values[0] = no_limit;
        for (int i = 1; i <= 99; i++) {
            values[i] = "" + i;
        }
        // The current label picks the starting index. no_limit gives 0, "25" gives 25, and any
        // text that fails to parse falls back to 0.
        String maxNum = mMaxNum.getText().toString();
        int position = 0;
        if (no_limit.equals(maxNum) || no_limit.equals(maxNum)) {
            position = 0;
        } else {
            try {
                position = Integer.parseInt(maxNum);
            } catch (Exception e) {
                e.printStackTrace();
                position = 0;
            }
        }
        numberPicker.setDisplayedValues(values);
        numberPicker.setMaxValue(99);//这里特别要注意，最大值要等于string型数组的大小-1。
        numberPicker.setMinValue(0);
        numberPicker.setValue(position);
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);
        numberPicker.setOnValueChangedListener(new MaxNumValueChangedListener());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.working_timer_on:
                if (isChecked) {
                    if (workTimeStartCurrentValue != null && !"".equals(workTimeStartCurrentValue)) {
                        mWorkingTimerStart.setText(workTimeStartCurrentValue);
                    }
                    if (workTimeEndCurrentValue != null && !"".equals(workTimeEndCurrentValue)) {
                        mWorkingTimerEnd.setText(workTimeEndCurrentValue);
                    }
                } else {
                    // When work time is off, both ends become "00:00"; the remembered values are
                    // kept for the next time it is switched on.
                    mWorkingTimerStart.setText("00:00");
                    mWorkingTimerEnd.setText("00:00");
                }
                break;
            case R.id.video_delay_on:
                if (isChecked) {
                    if (videoDelayCurrentValue != null && !"".equals(videoDelayCurrentValue)) {
                        mVideoDelay.setText(videoDelayCurrentValue);
                    } else {
                        // With nothing remembered, the delay defaults to 20 seconds.
                        mVideoDelay.setText("00:00:20");
                    }
                } else {
                    mVideoDelay.setText("00:00:00");
                }
                break;
            case R.id.time_lapse_on:
                if (isChecked) {
                    if (timeLapseCurrentValue != null && !"".equals(timeLapseCurrentValue)) {
                        mTimeLapse.setText(timeLapseCurrentValue);
                    } else {
                        // With nothing remembered, the time lapse defaults to 5 seconds.
                        mTimeLapse.setText("00:00:05");
                    }
                } else {
                    mTimeLapse.setText("00:00:00");
                }
                break;
            case R.id.max_num_on:
                if (isChecked) {
                    // With no remembered maximum, the label keeps no_limit, so it is still stored
                    // and sent as "0".
                    if (maxNumCurrentValue != null && !"".equals(maxNumCurrentValue)) {
                        mMaxNum.setText(maxNumCurrentValue);
                    }
                } else {
                    mMaxNum.setText(no_limit);
                }
                break;
            case R.id.daily_repport_on:
                if (isChecked) {
                    if (dailyReportCurrentValue != null && !"".equals(dailyReportCurrentValue)) {
                        mDailyReport.setText(dailyReportCurrentValue);
                    }
                } else {
                    // Unlike work time and the maximum, the daily report switched on with nothing
                    // remembered keeps "00:00".
                    mDailyReport.setText("00:00");
                }
                break;
        }
    }

    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                isScroll = false;
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                isScroll = true;
                break;
            case SCROLL_STATE_FLING:
                isScroll = true;
                break;
        }
    }

    /**
     * Keeps the delay at 3 seconds or more whenever hours and minutes are both 0. It then stores
     * the zero-padded result in videoDelayNewValue.
     */
    class VideoDelayValueChangedListener implements NumberPicker.OnValueChangeListener {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.numberPicker1) {
                Log.e(TAG, "numberPicker1  newVal:" + newVal);
                hour1 = newVal;
                // Example: with minutes 0 and seconds 2, moving hours from 1 to 0 forces the
                // seconds picker to 3.
                if (minute1 == 0 && hour1 == 0) {
                    if (second1 < 4) {
                        NumberPicker Picker3 = (NumberPicker) viewDelay.findViewById(R.id.numberPicker3);
                        Picker3.setValue(3);
                        second1 = 3;
                    }
                }

            }
            if (picker.getId() == R.id.numberPicker2) {
                Log.e(TAG, "numberPicker2  newVal:" + newVal);
                minute1 = newVal;
                if (minute1 == 0 && hour1 == 0) {
                    if (second1 < 4) {
                        NumberPicker Picker3 = (NumberPicker) viewDelay.findViewById(R.id.numberPicker3);
                        Picker3.setValue(3);
                        second1 = 3;
                    }
                }

            }
            if (picker.getId() == R.id.numberPicker3) {
                Log.e(TAG, "numberPicker3  newVal:" + newVal);
                if (minute1 == 0 && hour1 == 0) {
                    // With hours and minutes at 0, seconds of 0 to 3 snap to 3, while 4 and above
                    // are kept.
                    if (newVal < 4) {
                        picker.setValue(3);
                        second1 = 3;
                    } else {
                        second1 = newVal;
                    }
                } else {
                    second1 = newVal;
                }

            }
            // While a picker is scrolling, the method returns before videoDelayNewValue is
            // updated. Only values reported when not scrolling reach the confirm button.
            if (isScroll) {
                return;
            } else {
                if (second1 == 0 && minute1 == 0 && hour1 == 0 && second1 == 0) {
                    NumberPicker Picker3 = (NumberPicker) viewDelay.findViewById(R.id.numberPicker3);
                    Picker3.setValue(5);
                    second1 = 5;
                }
            }

            // Each part is zero-padded, so 0, 1 and 7 become "00:01:07".
            videoDelayNewValue = new StringBuilder().append((hour1 < 10) ? ("0" + hour1) : hour1).append(":").append((minute1 < 10) ? ("0" + minute1) : minute1)
                    .append(":").append((second1 < 10) ? ("0" + second1) : second1).toString();

        }
    }

    /**
     * Keeps the time lapse at 5 seconds or more whenever hours and minutes are both 0. It then
     * stores the zero-padded result in timeLapseNewValue.
     */
    class TimeLapseValueChangedListener implements NumberPicker.OnValueChangeListener {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (picker.getId() == R.id.numberPicker1) {
                Log.e(TAG, "numberPicker1  newVal:" + newVal);
                hour2 = newVal;
                if (minute2 == 0 && hour2 == 0) {
                    // Example: with minutes 0 and seconds 2, moving hours from 1 to 0 sets the
                    // seconds to 5.
                    if (second2 < 6) {
                        NumberPicker picker3 = (NumberPicker) viewTimeLapse.findViewById(R.id.numberPicker3);
                        picker3.setValue(5);
                        second2 = 5;
                    }
                }

            }
            if (picker.getId() == R.id.numberPicker2) {
                Log.e(TAG, "numberPicker2  newVal:" + newVal);
                minute2 = newVal;
                if (minute2 == 0 && hour2 == 0) {
                    if (second2 < 6) {
                        NumberPicker picker3 = (NumberPicker) viewTimeLapse.findViewById(R.id.numberPicker3);
                        picker3.setValue(5);
                        second2 = 5;
                    }
                }

            }
            if (picker.getId() == R.id.numberPicker3) {
                Log.e(TAG, "numberPicker3  newVal:" + newVal);
                if (minute2 == 0 && hour2 == 0) {
                    // With hours and minutes at 0, seconds below 5 snap to 5.
                    if (newVal < 5) {
                        picker.setValue(5);
                        second2 = 5;
                    } else {
                        second2 = newVal;
                    }
                } else {
                    second2 = newVal;
                }

            }
            if (isScroll) {
                return;
            } else {
                if (second2 == 0 && minute2 == 0 && hour2 == 0 && second2 == 0) {
                    NumberPicker Picker3 = (NumberPicker) viewTimeLapse.findViewById(R.id.numberPicker3);
                    Picker3.setValue(5);
                    second2 = 5;
                }
            }

            // Formatted like the delay; 0, 0 and 5 give "00:00:05".
            timeLapseNewValue = new StringBuilder().append((hour2 < 10) ? ("0" + hour2) : hour2).append(":").append((minute2 < 10) ? ("0" + minute2) : minute2).append(":")
                    .append((second2 < 10) ? ("0" + second2) : second2).toString();

        }
    }

    /**
     * Turns the picker index into label text: 0 becomes no_limit, and any other index becomes its
     * number, for example 12 becomes "12". Nothing is recorded while scrolling.
     */
    class MaxNumValueChangedListener implements NumberPicker.OnValueChangeListener {
        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if (isScroll) {
                return;
            } else {
                if (newVal == 0) {
                    maxNumNewValue = no_limit;
                } else {
                    maxNumNewValue = "" + newVal;
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int arg1, boolean arg2) {
        switch (seekBar.getId()) {
            case R.id.multi_shot:
                Log.e(TAG, "multi_shot progress:" + arg1);
                mMultiShotValue.setText((arg1 + 1) + "P");
                break;
            case R.id.video_length:
                Log.e(TAG, "video_length progress:" + arg1);
                mVideoLengthValue.setText((arg1 + 5) + "s");
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.multi_shot:
                break;
            case R.id.video_length:
                break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
            case R.id.multi_shot:
                break;
            case R.id.video_length:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != SMS_PERMISSION_REQUEST_CODE) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        // The grant results follow the requested order, SEND_SMS and then READ_PHONE_STATE, and
        // both must be granted. An empty array, as when the request is cancelled, takes the denied
        // branch.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            sendMsg();
        } else {
            toastUtil.showToast(mContext, "Permission Denied");
            mPermissionDenied = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG, "onResume");
        toastUtil = new ToastUtil(mContext);
        if (isGoSms) {
            toastUtil.showToast(mContext, R.string.saveTip);
            isGoSms=false;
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
        // Stops any toast that is still showing before the activity leaves the foreground.
        toastUtil.toastStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            toastUtil.showToast(mContext, "RESULT_OK");
        } else {
            toastUtil.showToast(mContext, "RESULT_fail");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null) {
            dialog.dismiss();
        }
        MyApplication.getInstance().removeActivity(this);
    }

    /**
     * Handles the SENT_SMS_ACTION result. Any result clears isSend, which disarms the pending
     * timeouts, and dismisses the status dialog.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            isSend = false;
            if (dialog != null) {
                dialog.dismiss();
            }
            // The result code is the one SmsManager attaches to the sent intent. Codes other than
            // the four listed only dismiss the dialog.
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    // On success, the controls captured in cameraInfoUi are saved, cameraInfo is
                    // reloaded, and the trimmed number is passed to CameraLocalManagerFragment. If
                    // cameraInfoUi is null, the success is not reported.
                    if (cameraInfoUi != null) {
                        service.updateCameraInfoBySerial(cameraInfoUi);
                        toastUtil.showToast(mContext, R.string.sms_send_successful);
                        cameraInfo = service.findCameraInfo(serial);
                        CameraLocalManagerFragment.phoneNumber=mPhoneNumber.getText().toString().trim();
                    }
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    toastUtil.showToast(mContext, R.string.sms_send_fail);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    toastUtil.showToast(mContext, R.string.sms_send_fail);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    toastUtil.showToast(mContext, R.string.sms_send_fail);
                    break;
            }
        }
    }
}
