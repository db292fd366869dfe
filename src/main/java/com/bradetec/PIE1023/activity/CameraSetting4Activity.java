/*
 * Lets the user edit one camera's stored settings, found by the "serial" extra, and sends them to
 * the camera as a single text command by SMS. onCreate builds the title bar and binds the views,
 * then initData fills the widgets from the CameraInfo that CameraService holds, and only after
 * that does initEvent attach the listeners. While editing, the toggles, spinners, seek bars and
 * check boxes constrain one another, and the picker dialogs write "HH:mm" or "HH:mm:ss" text. The
 * *CurrentValue fields remember each timed value so that switching a toggle off and on again
 * restores it. The title bar button builds the command with createMessage, saves a CameraInfo
 * snapshot and opens the messaging app. A second path, sendMsg and sendSMS, sends the command
 * through SmsManager and waits for a sent broadcast, with a 20-second timeout.
 */
package com.bradetec.PIE1023.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.bradetec.PIE1023.CustomView.CustomEditText;
import com.bradetec.PIE1023.CustomView.NumberPicker;
import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.CameraInfo;
import com.bradetec.PIE1023.fragment.CameraLocalManagerFragment;
import com.bradetec.PIE1023.util.RToString;
import com.bradetec.PIE1023.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for clicks, toggle and check box changes, seek bars, NumberPicker
 * scroll state and the permission result, so each callback switches on the view id to find the
 * widget that fired.
 */
public class CameraSetting4Activity extends AbActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NumberPicker.OnScrollListener, SeekBar.OnSeekBarChangeListener,
ActivityCompat.OnRequestPermissionsResultCallback{
    private String TAG = "CameraSetting4Activity";
    private TextView mWorkingTimerStart;
    private TextView mWorkingTimerEnd;
    private TextView mVideoDelay;
    private TextView mTimeLapse;
    private TextView mMaxNum;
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
    private boolean isGotoSms;
    private ToastUtil toastUtil;
    private TextView mVideoLengthValue;
    private TextView mMultiShotValue;

    private SeekBar mVideoLength;
    private SeekBar mMultiShot;

    private Spinner mCameraMode;
    private Spinner mNightMode;

    private Spinner mPictureSize;
    private Spinner mVideoSize;
    private Spinner mPirSensitivity;

    private Spinner mFlashRange;

    private CustomEditText mPhoneNumber;
    private CustomEditText mPhoneNumber1;
    private CustomEditText mPhoneNumber2;
    private CustomEditText mEmail1;
    private CustomEditText mEmail2;

    private CheckBox mPic1;
    private CheckBox mPic2;
    private CheckBox mPic3;
    private CheckBox mPic4;
    private CheckBox mPic5;

    private Calendar c;
    /**
     * Scratch hour and minute for the time-picker dialogs. initTime seeds them with the current
     * time, and every confirm overwrites them before they are formatted into a label.
     */
    private int hourOfDay;
    private int minute;
    private int second;
    private ToggleButton mCameraSwitchOn;

    private TextView mWorkingTimerStart2;
    private TextView mWorkingTimerEnd2;
    private ToggleButton mWorkTimeOn2;
    private ToggleButton mTransPicOn;
    private ToggleButton mTransVideoOn;

    /**
     * Set to this activity in onCreate, and used wherever a Context is needed for dialogs, toasts,
     * receivers and the database service.
     */
    private Context mContext;
    /**
     * Send start times compared by the SMS content observer, which reacts to a change only once
     * per distinct start time and only within 20 seconds of it.
     */
    private long mStartTimeOfShare2Msg;
    private long mStartTimeOfShare2MsgTemp ;
    private ContentObserver mContentObserver;
    private Spinner mSmsRemoteControl;
    /**
     * Request code that onRequestPermissionsResult matches to recognise the answer to the SMS and
     * phone-state permission request made in getPermission.
     */
    private static final int SMS_PERMISSION_REQUEST_CODE = 2;
    private boolean mPermissionDenied = false;
    private String serial = null;
    /**
     * Send-progress dialog. sendMsg builds it on first use and reuses it afterwards. The receiver,
     * the timeout handler, a failed send and onDestroy all dismiss it.
     */
    private AlertDialog dialog;
    public static AbTitleBar mAbTitleBar;
    /**
     * Settings as last loaded from CameraService for this serial. Each time a save succeeds the
     * code reloads it, so it follows the database.
     */
    private CameraInfo cameraInfo = null;
    /**
     * Snapshot of the on-screen settings built while composing a command. It is null until
     * createMessage or sendMsg runs, which is why the receiver checks it before saving.
     */
    private CameraInfo cameraInfoUi = null;
    private CameraService service = null;
    /**
     * hour1, minute1 and second1 track the video delay picker dialog; hour2, minute2 and second2
     * below track the time lapse dialog. The init methods seed them from the label and the
     * value-change listeners update them.
     */
    private int hour1;
    private int hour2;
    private int minute1;
    private int minute2;
    private int second1;
    private int second2;
    /**
     * The inflated picker dialog views are kept in fields so the value-change listeners can reach
     * the seconds picker and reset it when they enforce a minimum.
     */
    private View viewTimeLapse;
    private View viewDelay;
    /**
     * Last values the user chose or that were loaded. The toggle handler uses them to restore a
     * label after it was blanked, because turning a toggle off overwrites only the label and not
     * these fields.
     */
    private String maxNumCurrentValue;
    private String workTimeStartCurrentValue;
    private String workTimeEndCurrentValue;
    private String videoDelayCurrentValue;
    private String workTimeEndCurrentValue2;
    private String workTimeStartCurrentValue2;
    private String timeLapseCurrentValue;
    private String dailyReportCurrentValue;
    /**
     * Values picked in the open dialog but not yet confirmed. Each dialog opens with its field set
     * to null, so pressing confirm without moving a picker leaves the label unchanged.
     */
    private String videoDelayNewValue;
    private String maxNumNewValue;
    private String timeLapseNewValue;
    /**
     * True while a NumberPicker is flinging or being dragged. The value-change listeners build
     * their pending text only when this is false.
     */
    private boolean isScroll = false;
    /**
     * Localized label shown for a maximum of zero. It is compared by exact text, so any place that
     * shows or parses the max number must use this same string.
     */
    private String no_limit;
    private int maxNumValue;
    private int timeLapseValue;
    private int videoDelayValue;

    /**
     * Receiver for the SENT_SMS_ACTION broadcast. It is created only right before being
     * registered, so a non-null value means it is registered, and onDestroy relies on that when it
     * unregisters it.
     */
    private MyReceiver receiver = null;


    /**
     * The launching intent must carry extras; a missing bundle makes getString throw. Setup order
     * matters: initView must bind the widgets before initData fills them, and initData runs before
     * initEvent so that its setChecked and setProgress calls trigger no listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAbContentView(R.layout.activity_camera_setting4);
        Log.e(TAG,"onCreate");
        mContext = this;
        no_limit = RToString.RChangeToString(CameraSetting4Activity.this,R.string.no_limit_4);
        // The serial may be absent or empty, and initData then leaves every widget at its layout
        // default.
        Bundle bundle = getIntent().getExtras();
        serial = bundle.getString("serial");
        c = Calendar.getInstance();
        initTop();
        initTime();
        initView();
        initData();
        initEvent();

    }

    /**
     * Copies the stored CameraInfo into the widgets and seeds the remembered *CurrentValue fields.
     * It returns early with nothing loaded when the serial is empty or no record exists for it.
     */
    private void initData() {
        if(serial == null||"".equals(serial)){
            return;
        }
        service = CameraService.getInstance(mContext);
        // The lookup may return null for an unknown serial, and the guard below handles that.
        cameraInfo = service.findCameraInfo(serial);
        if(cameraInfo==null){
            return;
        }
        mPhoneNumber.setText(cameraInfo.getPhoneNumber());
        mPhoneNumber1.setText(cameraInfo.getPhoneNumber1());
        mPhoneNumber2.setText(cameraInfo.getPhoneNumber2());
        mEmail1.setText(cameraInfo.getEmail1());
        mEmail2.setText(cameraInfo.getEmail2());
        mCameraMode.setSelection(cameraInfo.getCameraMode());
        mNightMode.setSelection(cameraInfo.getNightMode());
        mPictureSize.setSelection(cameraInfo.getPictureSize());
        mVideoSize.setSelection(cameraInfo.getVideoSize());
        mPirSensitivity.setSelection(cameraInfo.getPirSensitivity());
        mFlashRange.setSelection(cameraInfo.getFlashRange());
        // Video length is held in seconds but the seek bar starts at zero, so the progress is
        // seconds minus 5. For example, 10s gives progress 5, and onProgressChanged adds the 5
        // back for the label.
        mVideoLengthValue.setText(cameraInfo.getVideoLength()+"s");
        mVideoLength.setProgress(cameraInfo.getVideoLength()-5);
        // Multi-shot count is 1-based and the progress 0-based. For example, a stored 3 shows "3P"
        // at progress 2.
        mMultiShotValue.setText(cameraInfo.getMultiShot()+"P");
        mMultiShot.setProgress(cameraInfo.getMultiShot()-1);
        mWorkingTimerStart.setText(cameraInfo.getWorkingTimerStart());
        workTimeStartCurrentValue = cameraInfo.getWorkingTimerStart();
        mWorkingTimerEnd.setText(cameraInfo.getWorkingTimerEnd());
        workTimeEndCurrentValue = cameraInfo.getWorkingTimerEnd();
        // Each flag is stored as an int where 1 means checked and 0 unchecked. Any other value
        // leaves the toggle at its layout default.
        if(cameraInfo.getWorkingTimerIsOn()==0){
            mWorkTimeOn.setChecked(false);
        }else if(cameraInfo.getWorkingTimerIsOn()==1){
            mWorkTimeOn.setChecked(true);
        }
        mWorkingTimerStart2.setText(cameraInfo.getWorkingTimerStart2());
        workTimeStartCurrentValue2 = cameraInfo.getWorkingTimerStart2();
        mWorkingTimerEnd2.setText(cameraInfo.getWorkingTimerEnd2());
        workTimeEndCurrentValue2 = cameraInfo.getWorkingTimerEnd2();
        if(cameraInfo.getWorkingTimerIsOn2()==0){
            mWorkTimeOn2.setChecked(false);
        }else if(cameraInfo.getWorkingTimerIsOn2()==1){
            mWorkTimeOn2.setChecked(true);
        }
        mVideoDelay.setText(cameraInfo.getDelay());
        // The value "00:00:00" is what an off toggle writes into the label, so it is not
        // remembered; switching the toggle on later then falls back to the "00:00:05" default.
        if(cameraInfo.getDelay()!=null&&!"".equals(cameraInfo.getDelay())&&!"00:00:00".equals(cameraInfo.getDelay())){
            videoDelayCurrentValue = cameraInfo.getDelay();
        }
        if(cameraInfo.getDelayIsOn()==0){
            mVideoDelayOn.setChecked(false);
        }else if(cameraInfo.getDelayIsOn()==1){
            mVideoDelayOn.setChecked(true);
        }
        mTimeLapse.setText(cameraInfo.getTimeLapse());
        if(cameraInfo.getTimeLapse()!=null&&!"".equals(cameraInfo.getTimeLapse())&&!"00:00:00".equals(cameraInfo.getTimeLapse())){
            timeLapseCurrentValue = cameraInfo.getTimeLapse();
        }
        if(cameraInfo.getTimeLapseIsOn()==0){
            mTimeLapseOn.setChecked(false);
        }else if(cameraInfo.getTimeLapseIsOn()==1){
            mTimeLapseOn.setChecked(true);
        }
        // A stored max of "0" shows the no-limit label and leaves maxNumCurrentValue null, so
        // toggling on again keeps that label until a number is picked.
        if("0".equals(cameraInfo.getMaxNum())){
            mMaxNum.setText(no_limit);
        }else {
            mMaxNum.setText(cameraInfo.getMaxNum());
            maxNumCurrentValue = cameraInfo.getMaxNum();
        }
        if(cameraInfo.getMaxNumIsOn()==0){
            mMaxNumOn.setChecked(false);
        }else if(cameraInfo.getMaxNumIsOn()==1){
            mMaxNumOn.setChecked(true);
        }
        if(cameraInfo.getSdCycleIsOn()==0){
            mSDCycleOn.setChecked(false);
        }else if(cameraInfo.getSdCycleIsOn()==1){
            mSDCycleOn.setChecked(true);
        }
        mSmsRemoteControl.setSelection(cameraInfo.getSmsRemoteControl());
        if(cameraInfo.getMmsIsOn()==0){
            mMmsOn.setChecked(false);
        }else if(cameraInfo.getMmsIsOn()==1){
            mMmsOn.setChecked(true);
        }
        if(cameraInfo.getSmtpIsOn()==0){
            mSmtpOn.setChecked(false);
        }else if(cameraInfo.getSmtpIsOn()==1){
            mSmtpOn.setChecked(true);
        }
        if(cameraInfo.getFtpOn()==0){
            mFtpOn.setChecked(false);
        }else if(cameraInfo.getFtpOn()==1){
            mFtpOn.setChecked(true);
        }
        mDailyReport.setText(cameraInfo.getDailyReport());
        if(cameraInfo.getDailyReport()!=null&&!"".equals(cameraInfo.getDailyReport())&&!"00:00:00".equals(cameraInfo.getDailyReport())){
            dailyReportCurrentValue = cameraInfo.getDailyReport();
        }
        if(cameraInfo.getDailyReportIsOn()==0){
            mDailyReportOn.setChecked(false);
        }else if(cameraInfo.getDailyReportIsOn()==1){
            mDailyReportOn.setChecked(true);
        }
        // This flag is inverted relative to the others: a stored 0 checks the camera switch and 1
        // clears it. createMessage writes it back with the same inversion.
        if(cameraInfo.getPirSensitivityIsOn()==0){
            mCameraSwitchOn.setChecked(true);
        }else {
            if(cameraInfo.getPirSensitivityIsOn()==1){
                mCameraSwitchOn.setChecked(false);
            }
        }
        if(cameraInfo.getTransPicIsOn()==0){
            mTransPicOn.setChecked(false);
        }else {
            if(cameraInfo.getTransPicIsOn()==1){
                mTransPicOn.setChecked(true);
            }
        }
        if(cameraInfo.getTransVideoIsOn()==0){
            mTransVideoOn.setChecked(false);
        }else {
            if(cameraInfo.getTransVideoIsOn()==1){
                mTransVideoOn.setChecked(true);
            }
        }
        // The stored pic string must be at least five comma-separated entries such as "1,0,1,0,0".
        // A null string or fewer parts throws here. Each entry "1" checks the matching box and
        // sets the same slot in picCountList.
        String picCount = cameraInfo.getPicCount();
        String[] split = picCount.split(",");
        for (int i = 0; i < split.length; i++) {
            if("1".equals(split[0])){
                mPic1.setChecked(true);
                picCountList[0]=1;
            }else {
                mPic1.setChecked(false);
                picCountList[0]=0;
            }
            if("1".equals(split[1])){
                mPic2.setChecked(true);
                picCountList[1]=1;
            }else {
                mPic2.setChecked(false);
                picCountList[1]=0;
            }
            if("1".equals(split[2])){
                mPic3.setChecked(true);
                picCountList[2]=1;
            }else {
                mPic3.setChecked(false);
                picCountList[2]=0;
            }
            if("1".equals(split[3])){
                mPic4.setChecked(true);
                picCountList[3]=1;
            }else {
                picCountList[3]=0;
                mPic4.setChecked(false);
            }
            if("1".equals(split[4])){
                mPic5.setChecked(true);
                picCountList[4]=1;
            }else {
                picCountList[4]=0;
                mPic5.setChecked(false);
            }
        }
        // Runs last so the pic boxes are enabled, disabled or cleared to match the loaded
        // multi-shot count.
        setPicCountEnable();
    }
    /**
     * Keeps the two transfer toggles in step with the camera mode position. Position 0 forces
     * picture transfer on and locks video off, position 1 does the reverse, and position 2 unlocks
     * both. These setChecked calls go through onCheckedChanged, which allows them.
     */
    private void setTransferMode() {
        if(mCameraMode.getSelectedItemPosition()==0){
            mTransPicOn.setChecked(true);
            mTransVideoOn.setChecked(false);
            mTransVideoOn.setEnabled(false);
        }
        if(mCameraMode.getSelectedItemPosition()==1){
            mTransVideoOn.setChecked(true);
            mTransPicOn.setChecked(false);
            mTransPicOn.setEnabled(false);
            // Progress above 5 means more than 10 seconds. Whenever video transfer is on, the
            // length is pulled back to progress 0, which is 5 seconds.
            if(mVideoLength.getProgress()>5){
                mVideoLength.setProgress(0);
            }
        }
        // In mode 2 the length is limited only when video transfer is currently checked.
        if(mCameraMode.getSelectedItemPosition()==2){
            mTransPicOn.setEnabled(true);
            mTransVideoOn.setEnabled(true);
            if(mTransVideoOn.isChecked()){
                if(mVideoLength.getProgress()>5){
                    mVideoLength.setProgress(0);
                }
            }

        }
    }

    /**
     * Check the permission.
     */
    private void checkPermission() {
        // Sends directly only when both SEND_SMS and READ_PHONE_STATE are granted. Otherwise it
        // asks for them, and onRequestPermissionsResult resumes with sendMsg once both are
        // granted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) ==
                PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) ==
                PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG,"checkPermission1");
            sendMsg();
        } else {
            Log.e(TAG,"checkPermission2");
            getPermission();
        }
    }
    /**
     * If the system says a rationale should be shown for either permission, the user gets a dialog
     * that opens this app's settings page instead of a new request. Otherwise both permissions are
     * requested together, in the order that onRequestPermissionsResult reads them.
     */
    private void getPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS)||ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
            new AlertDialog.Builder(mContext)
                    .setMessage(R.string.no_sms_send_perission)
                    .setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivity(intent);
                        }
                    }).setNegativeButton(R.string.cancle, null).create().show();

        } else {
            // The array order here fixes which grantResults index belongs to which permission in
            // the callback.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.SEND_SMS,Manifest.permission.READ_PHONE_STATE}, SMS_PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Seeds the scratch hour and minute with the current time of day. The confirm handlers of the
     * time dialogs overwrite them.
     */
    private void initTime() {
        Calendar now = Calendar.getInstance();
        hourOfDay = now.get(Calendar.HOUR_OF_DAY);
        minute = now.get(Calendar.MINUTE);
        second = now.get(Calendar.SECOND);
    }

    /**
     * Binds every widget by id. It must run before initData and initEvent, which use these fields
     * without null checks.
     */
    private void initView() {
        mWorkingTimerStart = ((TextView) findViewById(R.id.working_timer_start));
        mWorkingTimerEnd = ((TextView) findViewById(R.id.working_timer_end));
        mVideoDelay = ((TextView) findViewById(R.id.video_delay));
        mTimeLapse = ((TextView) findViewById(R.id.time_lapse));
        mMaxNum = ((TextView) findViewById(R.id.max_num));
        mVideoLengthValue = ((TextView) findViewById(R.id.video_length_value));
        mMultiShotValue = ((TextView) findViewById(R.id.multi_shot_value));
        mDailyReport = ((TextView) findViewById(R.id.daily_repport));

        mWorkingTimerStart2 = ((TextView) findViewById(R.id.working_timer_start2));
        mWorkingTimerEnd2 = ((TextView) findViewById(R.id.working_timer_end2));
        mWorkTimeOn = ((ToggleButton) findViewById(R.id.working_timer_on));
        mVideoDelayOn = ((ToggleButton) findViewById(R.id.video_delay_on));
        mTimeLapseOn = ((ToggleButton) findViewById(R.id.time_lapse_on));
        mMaxNumOn = ((ToggleButton) findViewById(R.id.max_num_on));
        mSDCycleOn = ((ToggleButton) findViewById(R.id.sd_cycle_on));
        mMmsOn = ((ToggleButton) findViewById(R.id.mms_on));
        mSmtpOn = ((ToggleButton) findViewById(R.id.smtp_on));
        mFtpOn = ((ToggleButton) findViewById(R.id.ftp_on));
        mDailyReportOn = ((ToggleButton) findViewById(R.id.daily_repport_on));
        mCameraSwitchOn = ((ToggleButton) findViewById(R.id.camera_switch_on));

        mWorkTimeOn2 = ((ToggleButton) findViewById(R.id.working_timer_on2));
        mTransPicOn = ((ToggleButton) findViewById(R.id.transpic_on));
        mTransVideoOn = ((ToggleButton) findViewById(R.id.transvideo_on));
        mPhoneNumber = ((CustomEditText) findViewById(R.id.phone_number));
        mPhoneNumber1 = ((CustomEditText) findViewById(R.id.phone_one));
        mPhoneNumber2 = ((CustomEditText) findViewById(R.id.phone_two));
        mEmail1 = ((CustomEditText) findViewById(R.id.email_one));
        mEmail2 = ((CustomEditText) findViewById(R.id.email_two));

        mCameraMode = ((Spinner) findViewById(R.id.camera_mode));
        mNightMode = ((Spinner) findViewById(R.id.night_mode));
        mPictureSize= ((Spinner) findViewById(R.id.picutre_size));
        mVideoSize= ((Spinner) findViewById(R.id.video_size));
        mSmsRemoteControl= ((Spinner) findViewById(R.id.sms_remote_control));
        mPirSensitivity= ((Spinner) findViewById(R.id.pir_Sensitivity))
                ;
        mFlashRange= ((Spinner) findViewById(R.id.flash_range));
        mVideoLength = ((SeekBar) findViewById(R.id.video_length));
        mMultiShot = ((SeekBar) findViewById(R.id.multi_shot));
        mPic1= ((CheckBox) findViewById(R.id.pic1));
        mPic2=((CheckBox) findViewById(R.id.pic2));
        mPic3=((CheckBox) findViewById(R.id.pic3));
        mPic4=((CheckBox) findViewById(R.id.pic4));
        mPic5= ((CheckBox) findViewById(R.id.pic5));
    }

    /**
     * Attaches the listeners after initData has filled the widgets, and sets the seek bar ranges.
     */
    private void initEvent() {
        mWorkingTimerStart.setOnClickListener(this);
        mWorkingTimerEnd.setOnClickListener(this);
        mVideoDelay.setOnClickListener(this);
        mTimeLapse.setOnClickListener(this);
        mMaxNum.setOnClickListener(this);
        mDailyReport.setOnClickListener(this);

        mWorkingTimerStart2.setOnClickListener(this);
        mWorkingTimerEnd2.setOnClickListener(this);

        mVideoLength.setOnSeekBarChangeListener(this);
        // A max of 54 with the +5 offset in onProgressChanged gives video lengths from 5 to 59
        // seconds. Because setMax runs after initData, a loaded progress above 54 is cut down to
        // the new max.
        mVideoLength.setMax(54);
        mMultiShot.setOnSeekBarChangeListener(this);
        // A max of 4 with the +1 offset gives counts from 1P to 5P.
        mMultiShot.setMax(4);
        mWorkTimeOn.setOnCheckedChangeListener(this);
        mVideoDelayOn.setOnCheckedChangeListener(this);
        mTimeLapseOn.setOnCheckedChangeListener(this);
        mMaxNumOn.setOnCheckedChangeListener(this);
        mSDCycleOn.setOnCheckedChangeListener(this);
        mDailyReportOn.setOnCheckedChangeListener(this);


        mWorkTimeOn2.setOnCheckedChangeListener(this);
        mTransPicOn.setOnCheckedChangeListener(this);
        mTransVideoOn.setOnCheckedChangeListener(this);

        mPic1.setOnCheckedChangeListener(this);
        mPic2.setOnCheckedChangeListener(this);
        mPic3.setOnCheckedChangeListener(this);
        mPic4.setOnCheckedChangeListener(this);
        mPic5.setOnCheckedChangeListener(this);
        // Every camera mode selection, including the one the spinner reports after its first
        // layout, reapplies the transfer-toggle rules.
        mCameraMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                setTransferMode();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        mVideoSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Video size position 0 allows only the shortest length: progress 5 or more, which
                // is 10 seconds or more, resets to progress 0, which is 5 seconds.
                if(i==0){
                    if(mVideoLength.getProgress()>=5)
                    mVideoLength.setProgress(0);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Sets up the title bar with a right-hand send button. This send path hands the command to the
     * system messaging app instead of sending it through SmsManager.
     */
    private void initTop() {
        mAbTitleBar = this.getTitleBar();
        mAbTitleBar.setTitleText(R.string.camera_setting_list_other_setting);
        mAbTitleBar.setLogo(R.drawable.titlebar_back);
        mAbTitleBar.setTitleBarBackgroundColor(Color.rgb(135, 126, 119));
        mAbTitleBar.setTitleTextColor(Color.WHITE);
        mAbTitleBar.clearRightView();
        // The send button comes from its own layout, inflated with no parent and added as the
        // title bar's right view.
        View rightViews = mInflater.inflate(R.layout.activity_camera_setting_send, null);
        mAbTitleBar.addRightView(rightViews);
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        TextView moreBtn = (TextView) rightViews.findViewById(R.id.moreBtn);
        moreBtn.setText(R.string.camera_setting_send_4);
        moreBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refuses to continue when the phone field is empty or holds the literal text
                // "null", and shows a tip instead.
                if ("".equals(mPhoneNumber.getText().toString())||"null".equals(mPhoneNumber.getText().toString())) {
                    toastUtil.showToast(mContext, R.string.add_camera_phoneTip_4);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setCancelable(false);
                    builder.setMessage(R.string.send_the_message_4);
                    builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Flag read by onResume so the save tip appears once the user comes
                            // back from the messaging app.
                            isGotoSms = true;
                            // createMessage must run before the update below, because it builds
                            // the cameraInfoUi snapshot that gets saved. The settings are written
                            // to the database here, before the user has actually sent the text.
                            String message = createMessage();
                            service.updateCamera4InfoBySerial(cameraInfoUi);
                            cameraInfo = service.findCameraInfo(serial);
                            // Shares the trimmed number through a static field on the fragment, so
                            // other screens can read the last number used.
                            CameraLocalManagerFragment.phoneNumber = (mPhoneNumber.getText().toString().trim());
                            // ACTION_SENDTO with an smsto: URI and an "sms_body" extra opens a
                            // messaging app with the number and command filled in. The user still
                            // has to press send there.
                            Uri uri = Uri.parse("smsto:" + mPhoneNumber.getText().toString());
                            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                            sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            sendIntent.addCategory("android.intent.category.DEFAULT");
                            sendIntent.putExtra("sms_body", message);
                            startActivity(sendIntent);

                        }
                    });
                    builder.setNegativeButton(R.string.camera_list_modify_cancle_4, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.create();
                    builder.show();


                }

            }
        });
        mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
        mAbTitleBar.setFitsSystemWindows(true);
    }

    /**
     * Watches the SMS content provider and all its descendants. A change counts as a success only
     * if it comes within 20 seconds of mStartTimeOfShare2Msg and that start time has not yet been
     * counted.
     */
    private void registerContentObserver() {
        Uri uri = Uri.parse("content://sms/");
        Log.e(TAG,"registerContentObserver: ");

        mContentObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                Log.e(TAG,"onChange: ");
                // Milliseconds since the last recorded send start. Beyond 20,000 the change is
                // taken as unrelated.
                long duration = System.currentTimeMillis() - mStartTimeOfShare2Msg;
                // Matching the stored temp value means this send was already counted, so repeated
                // provider notifications for one message show a single toast.
                if(mStartTimeOfShare2MsgTemp == mStartTimeOfShare2Msg
                        || duration > 20*1000)
                {
                    return;
                }
                mStartTimeOfShare2MsgTemp = CameraSetting4Activity.this.mStartTimeOfShare2Msg;
                toastUtil.showToast(mContext, "success");
            }

        };
        ContentResolver resolver = CameraSetting4Activity.this.getContentResolver();
        // 注册内容观察者
        resolver.registerContentObserver(uri, true, mContentObserver);
    }

    /**
     * Builds the '#'-separated command from the widgets and fills a new cameraInfoUi with the same
     * settings in the form the database stores them. Field order is fixed by the append sequence
     * and must stay in step with the near-identical builder in sendMsg.
     */
    private String createMessage() {
        cameraInfoUi = new CameraInfo();
        cameraInfoUi.setSerial(serial);
        cameraInfoUi.setPhoneNumber(mPhoneNumber.getText().toString());
        StringBuffer stringBuffer = new StringBuffer();

        // Fixed prefix and leading field, then one field per setting. The command ends with "$".
        stringBuffer.append("$01*");
        stringBuffer.append("27");
        stringBuffer.append("#");
        // Spinner positions are sent 1-based but stored 0-based. For example, camera mode position
        // 0 goes out as "1" and is saved as 0.
        stringBuffer.append(""+(mCameraMode.getSelectedItemPosition()+1));
        cameraInfoUi.setCameraMode(mCameraMode.getSelectedItemPosition());
        stringBuffer.append("#");
        stringBuffer.append(""+(mPictureSize.getSelectedItemPosition()+1));
        cameraInfoUi.setPictureSize(mPictureSize.getSelectedItemPosition());
        stringBuffer.append("#");
        stringBuffer.append(""+(mVideoSize.getSelectedItemPosition()+1));
        cameraInfoUi.setVideoSize(mVideoSize.getSelectedItemPosition());
        stringBuffer.append("#");
        // The label holds values like "12s"; removing "s" gives "12", which is sent as is and
        // parsed to 12 for storage. The label must keep this form or parseInt throws.
        stringBuffer.append(mVideoLengthValue.getText().toString().replace("s",""));
        cameraInfoUi.setVideoLength(Integer.parseInt(mVideoLengthValue.getText().toString().replace("s","")));
        stringBuffer.append("#");
        // Same scheme for "3P": the field is "3" and 3 is stored.
        stringBuffer.append(mMultiShotValue.getText().toString().replace("P",""));
        cameraInfoUi.setMultiShot(Integer.parseInt(mMultiShotValue.getText().toString().replace("P","")));
        stringBuffer.append("#");
        stringBuffer.append(""+(mNightMode.getSelectedItemPosition()+1));
        cameraInfoUi.setNightMode(mNightMode.getSelectedItemPosition());
        stringBuffer.append("#");
        // Flash range, and the PIR sensitivity below, are sent as the raw 0-based position, unlike
        // the other spinners.
        stringBuffer.append(""+(mFlashRange.getSelectedItemPosition()));
        cameraInfoUi.setFlashRange(mFlashRange.getSelectedItemPosition());
        stringBuffer.append("#");
        stringBuffer.append("1");
        cameraInfoUi.setStampIsOn(1);
        stringBuffer.append("#");
        stringBuffer.append("0");
        cameraInfoUi.setBattery(0);
        stringBuffer.append("#");
        // Each toggle field below is "1" when checked and "0" when not, and the same int goes to
        // the snapshot.
        if(mSDCycleOn.isChecked()){
            stringBuffer.append("1");
            cameraInfoUi.setSdCycleIsOn(1);
        }else  {
            stringBuffer.append("0");
            cameraInfoUi.setSdCycleIsOn(0);
        }
        stringBuffer.append("#");
        stringBuffer.append("0");
        cameraInfoUi.setFrequency(0);
        stringBuffer.append("#");
        stringBuffer.append(""+(mPirSensitivity.getSelectedItemPosition()));
        cameraInfoUi.setPirSensitivity(mPirSensitivity.getSelectedItemPosition());
        stringBuffer.append("#");
        // The camera switch is inverted: checked sends and stores 0.
        if(mCameraSwitchOn.isChecked()){
            stringBuffer.append("0");
            cameraInfoUi.setPirSensitivityIsOn(0);
        }else  {
            stringBuffer.append("1");
            cameraInfoUi.setPirSensitivityIsOn(1);
        }


        stringBuffer.append("#");
        stringBuffer.append("0");
        cameraInfoUi.setLanguage(0);
        stringBuffer.append("#");
        // An enabled timed value is sent as its label text, such as "00:01:30", and a disabled one
        // as "OFF". The label text is stored either way, and an off toggle has already set it to
        // "00:00:00".
        if(mVideoDelayOn.isChecked()){
            stringBuffer.append(mVideoDelay.getText().toString());
            cameraInfoUi.setDelayIsOn(1);
        }else {
            stringBuffer.append("OFF");
            cameraInfoUi.setDelayIsOn(0);
        }
        cameraInfoUi.setDelay(mVideoDelay.getText().toString());
        stringBuffer.append("#");
        if(mTimeLapseOn.isChecked()){
            stringBuffer.append(mTimeLapse.getText().toString());
            cameraInfoUi.setTimeLapseIsOn(1);
        }else {
            stringBuffer.append("OFF");
            cameraInfoUi.setTimeLapseIsOn(0);
        }
        cameraInfoUi.setTimeLapse(mTimeLapse.getText().toString());
        stringBuffer.append("#");
        // Work timers are sent as "start-end", for example "08:00-18:30", or "OFF". Start and end
        // are stored separately whatever the toggle state.
        if(mWorkTimeOn.isChecked()){
            cameraInfoUi.setWorkingTimerIsOn(1);
            stringBuffer.append(mWorkingTimerStart.getText().toString()+"-"+mWorkingTimerEnd.getText().toString());
        }else {
            cameraInfoUi.setWorkingTimerIsOn(0);
            stringBuffer.append("OFF");
        }
        cameraInfoUi.setWorkingTimerStart(mWorkingTimerStart.getText().toString());
        cameraInfoUi.setWorkingTimerEnd(mWorkingTimerEnd.getText().toString());
        stringBuffer.append("#");
        if(mWorkTimeOn2.isChecked()){
            cameraInfoUi.setWorkingTimerIsOn2(1);
            stringBuffer.append(mWorkingTimerStart2.getText().toString()+"-"+mWorkingTimerEnd2.getText().toString());
        }else {
            cameraInfoUi.setWorkingTimerIsOn2(0);
            stringBuffer.append("OFF");
        }
        cameraInfoUi.setWorkingTimerStart2(mWorkingTimerStart2.getText().toString());
        cameraInfoUi.setWorkingTimerEnd2(mWorkingTimerEnd2.getText().toString());

        stringBuffer.append("#");
        if(mTransPicOn.isChecked()){
            stringBuffer.append("1");
            cameraInfoUi.setTransPicIsOn(1);
        }else {
            stringBuffer.append("0");
            cameraInfoUi.setTransPicIsOn(0);
        }

        stringBuffer.append("#");
        if(mTransVideoOn.isChecked()){
            stringBuffer.append("1");
            cameraInfoUi.setTransVideoIsOn(1);
        }else {
            stringBuffer.append("0");
            cameraInfoUi.setTransVideoIsOn(0);
        }

        // The five pic boxes form a bit mask with weights 1, 2, 4, 8 and 16. For example, boxes 1
        // and 3 checked send "5". picCountList records the same boxes as 0/1 entries.
        int picCount = 0;
        stringBuffer.append("#");
        if(mPic1.isChecked()){
            picCountList[0] = 1;
            picCount++;
        }else {
            picCountList[0] = 0;
        }
        if(mPic2.isChecked()){
            picCount+=2;
            picCountList[1] = 1;
        }else {
            picCountList[1] = 0;
        }
        if(mPic3.isChecked()){
            picCount+=4;
            picCountList[2] = 1;
        }else {
            picCountList[2] = 0;
        }
        if(mPic4.isChecked()){
            picCount+=8;
            picCountList[3] = 1;
        }else {
            picCountList[3] = 0;
        }
        if(mPic5.isChecked()){
            picCount+=16;
            picCountList[4] = 1;
        }else {
            picCountList[4] = 0;
        }
        // Joins picCountList into the stored form. For the example above that is "1,0,1,0,0", the
        // string initData splits when it loads.
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < picCountList.length ; i++) {
            buffer.append(picCountList[i]);
            if(i!=picCountList.length-1){
                buffer.append(",");
            }
        }

        stringBuffer.append(picCount+"");
        cameraInfoUi.setPicCount(buffer.toString());
        stringBuffer.append("#");
        // The trailing fields are constants. Only one of them is also stored in the snapshot.
        cameraInfoUi.setDeviceId("OFF");
        stringBuffer.append("OFF");
        stringBuffer.append("#");
        stringBuffer.append("OFF");
        stringBuffer.append("#");
        stringBuffer.append("0");
        stringBuffer.append("#");
        stringBuffer.append("0");
        stringBuffer.append("#");
        stringBuffer.append("0");
        stringBuffer.append("#");
        stringBuffer.append("0");
        stringBuffer.append("$");
        return stringBuffer.toString();
    }

    /**
     * Direct-send path: requires SEND_SMS, shows the progress dialog, builds the command and
     * snapshot in the same field order as createMessage, and passes them to sendSMS. Saving
     * happens later in MyReceiver, only when the sent broadcast reports success.
     */
    private void sendMsg() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
            // The dialog is built once and then reused on every later send. Its Close button only
            // dismisses it and does not cancel a send already in flight.
            if (dialog == null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setCancelable(false);
                LayoutInflater inflater = getLayoutInflater();
                View sendView = inflater.inflate(R.layout.fragment_camera_location_setting_send, null);
                builder.setView(sendView);
                builder.setNegativeButton(R.string.close_4, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                dialog = builder.create();
            }
            dialog.show();
            // A fresh snapshot each time, so a success reported by the receiver saves the settings
            // from this send and not from an earlier one.
            cameraInfoUi = new CameraInfo();
            cameraInfoUi.setSerial(serial);
            cameraInfoUi.setPhoneNumber(mPhoneNumber.getText().toString());
            StringBuffer stringBuffer = new StringBuffer();

            stringBuffer.append("$01*");
            stringBuffer.append("27");
            stringBuffer.append("#");
            stringBuffer.append(""+(mCameraMode.getSelectedItemPosition()+1));
            cameraInfoUi.setCameraMode(mCameraMode.getSelectedItemPosition());
            stringBuffer.append("#");
            stringBuffer.append(""+(mPictureSize.getSelectedItemPosition()+1));
            cameraInfoUi.setPictureSize(mPictureSize.getSelectedItemPosition());
            stringBuffer.append("#");
            stringBuffer.append(""+(mVideoSize.getSelectedItemPosition()+1));
            cameraInfoUi.setVideoSize(mVideoSize.getSelectedItemPosition());
            stringBuffer.append("#");
            stringBuffer.append(mVideoLengthValue.getText().toString().replace("s",""));
            cameraInfoUi.setVideoLength(Integer.parseInt(mVideoLengthValue.getText().toString().replace("s","")));
            stringBuffer.append("#");
            stringBuffer.append(mMultiShotValue.getText().toString().replace("P",""));
            cameraInfoUi.setMultiShot(Integer.parseInt(mMultiShotValue.getText().toString().replace("P","")));
            stringBuffer.append("#");
            stringBuffer.append(""+(mNightMode.getSelectedItemPosition()+1));
            cameraInfoUi.setNightMode(mNightMode.getSelectedItemPosition());
            stringBuffer.append("#");
            stringBuffer.append(""+(mFlashRange.getSelectedItemPosition()));
            cameraInfoUi.setFlashRange(mFlashRange.getSelectedItemPosition());
            stringBuffer.append("#");
            stringBuffer.append("1");
            cameraInfoUi.setStampIsOn(1);
            stringBuffer.append("#");
            stringBuffer.append("0");
            cameraInfoUi.setBattery(0);
            stringBuffer.append("#");
            if(mSDCycleOn.isChecked()){
                stringBuffer.append("1");
                cameraInfoUi.setSdCycleIsOn(0);
            }else  {
                stringBuffer.append("0");
                cameraInfoUi.setSdCycleIsOn(1);
            }
            stringBuffer.append("#");
            stringBuffer.append("0");
            cameraInfoUi.setFrequency(0);
            stringBuffer.append("#");
            stringBuffer.append(""+(mPirSensitivity.getSelectedItemPosition()));
            cameraInfoUi.setPirSensitivity(mPirSensitivity.getSelectedItemPosition());
            stringBuffer.append("#");
            if(mCameraSwitchOn.isChecked()){
                stringBuffer.append("0");
                cameraInfoUi.setPirSensitivityIsOn(0);
            }else  {
                stringBuffer.append("1");
                cameraInfoUi.setPirSensitivityIsOn(1);
            }


            stringBuffer.append("#");
            stringBuffer.append("0");
            cameraInfoUi.setLanguage(0);
            stringBuffer.append("#");
            if(mVideoDelayOn.isChecked()){
                stringBuffer.append(mVideoDelay.getText().toString());
                cameraInfoUi.setDelayIsOn(1);
            }else {
                stringBuffer.append("OFF");
                cameraInfoUi.setDelayIsOn(0);
            }
            cameraInfoUi.setDelay(mVideoDelay.getText().toString());
            stringBuffer.append("#");
            if(mTimeLapseOn.isChecked()){
                stringBuffer.append(mTimeLapse.getText().toString());
                cameraInfoUi.setTimeLapseIsOn(1);
            }else {
                stringBuffer.append("OFF");
                cameraInfoUi.setTimeLapseIsOn(0);
            }
            cameraInfoUi.setTimeLapse(mTimeLapse.getText().toString());
            stringBuffer.append("#");
            if(mWorkTimeOn.isChecked()){
                cameraInfoUi.setWorkingTimerIsOn(1);
                stringBuffer.append(mWorkingTimerStart.getText().toString()+"-"+mWorkingTimerEnd.getText().toString());
            }else {
                cameraInfoUi.setWorkingTimerIsOn(0);
                stringBuffer.append("OFF");
            }
            cameraInfoUi.setWorkingTimerStart(mWorkingTimerStart.getText().toString());
            cameraInfoUi.setWorkingTimerEnd(mWorkingTimerEnd.getText().toString());
            stringBuffer.append("#");
            if(mWorkTimeOn2.isChecked()){
                cameraInfoUi.setWorkingTimerIsOn2(1);
                stringBuffer.append(mWorkingTimerStart2.getText().toString()+"-"+mWorkingTimerEnd2.getText().toString());
            }else {
                cameraInfoUi.setWorkingTimerIsOn2(0);
                stringBuffer.append("OFF");
            }
            cameraInfoUi.setWorkingTimerStart2(mWorkingTimerStart2.getText().toString());
            cameraInfoUi.setWorkingTimerEnd2(mWorkingTimerEnd2.getText().toString());

            stringBuffer.append("#");
            if(mTransPicOn.isChecked()){
                stringBuffer.append("1");
                cameraInfoUi.setTransPicIsOn(1);
            }else {
                stringBuffer.append("0");
                cameraInfoUi.setTransPicIsOn(0);
            }

            stringBuffer.append("#");
            if(mTransVideoOn.isChecked()){
                stringBuffer.append("1");
                cameraInfoUi.setTransVideoIsOn(1);
            }else {
                stringBuffer.append("0");
                cameraInfoUi.setTransVideoIsOn(0);
            }

            int picCount = 0;
            stringBuffer.append("#");

            if(mPic1.isChecked()){
                picCountList[0] = 1;
                picCount++;
            }else {
                picCountList[0] = 0;
            }
            if(mPic2.isChecked()){
                picCount+=2;
                picCountList[1] = 1;
            }else {
                picCountList[1] = 0;
            }
            if(mPic3.isChecked()){
                picCount+=4;
                picCountList[2] = 1;
            }else {
                picCountList[2] = 0;
            }
            if(mPic4.isChecked()){
                picCount+=8;
                picCountList[3] = 1;
            }else {
                picCountList[3] = 0;
            }
            if(mPic5.isChecked()){
                picCount+=16;
                picCountList[4] = 1;
            }else {
                picCountList[4] = 0;
            }
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < picCountList.length ; i++) {
                buffer.append(picCountList[i]);
                if(i!=picCountList.length-1){
                    buffer.append(",");
                }
            }

            // The mask value goes into the command, and the comma list is stored, exactly as in
            // createMessage.
            stringBuffer.append(picCount+"");
            cameraInfoUi.setPicCount(buffer.toString());
            stringBuffer.append("#");
            cameraInfoUi.setDeviceId("OFF");
            stringBuffer.append("OFF");
            stringBuffer.append("#");
            stringBuffer.append("OFF");
            stringBuffer.append("#");
            stringBuffer.append("0");
            stringBuffer.append("#");
            stringBuffer.append("0");
            stringBuffer.append("#");
            stringBuffer.append("0");
            stringBuffer.append("#");
            stringBuffer.append("0");
            stringBuffer.append("$");
            // The command is sent to the number exactly as typed, without the trim used when the
            // number is shared with the fragment.
            sendSMS(mPhoneNumber.getText().toString(),stringBuffer.toString());
        } else {
            toastUtil.showToast(mContext, "Permission Denied");
        }
    }


    /**
     * Opens the messaging app with the command only if PhoneNumberUtils accepts the text as a
     * global phone number; otherwise it does nothing. It also registers the sent-broadcast
     * receiver.
     */
    public void  doSendSMSTo(String phoneNumber,String message){
        if (PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)) {
            if(receiver == null){
                receiver =  new MyReceiver();
            }
            // Creates the receiver only if needed, so the one instance is shared with
            // getSMSRequest and unregistered once in onDestroy.
            mContext.registerReceiver(receiver, new IntentFilter(SENT_SMS_ACTION));
            Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);
        }
    }

    /**
     * 发送短信息
     *
     * @param destinationAddress
     * 目标号码
     * @param text
     * 内容
     */

    public void sendSMS(String destinationAddress, String text) {

        //获取短信管理器
        android.telephony.SmsManager smsManager = android.telephony.SmsManager
                .getDefault();
        //拆分短信内容（手机短信限制）


        List<String> divideContents = smsManager.divideMessage(text);
        // Each part from divideMessage goes out as its own text, and every part carries sentPI, so
        // the receiver may fire once per part.
        for (String msg : divideContents) {
            try
            {
                //发送短信
                smsManager.sendTextMessage(destinationAddress, null, msg,
                        sentPI, null);
                // Marks a send in flight and posts a 20-second check. If no sent broadcast clears
                // isSend by then, the handler reports a failure. Every part posts its own check.
                isSend = true;
                handle.sendEmptyMessageDelayed(0,20*1000);
            }catch (Exception e)
            {
                // When a part throws, the progress dialog closes and a failure toast appears, but
                // the loop goes on with any remaining parts.
                if(dialog != null){
                    dialog.dismiss();
                }
                toastUtil.showToast(mContext, R.string.sms_send_fail_4);
            }
        }
    }
    /**
     * Pending intents handed to SmsManager. sentPI is built by getSMSRequest and fires
     * SENT_SMS_ACTION when the radio reports on a part.
     */
    PendingIntent sentPI;
    PendingIntent deliverPI;
    /**
     * Prepares direct sending: wraps SENT_SMS_ACTION in a broadcast PendingIntent and registers
     * the receiver for it, so the result of each sendTextMessage reaches MyReceiver.
     */
    private void getSMSRequest() {
        Intent sentIntent = new Intent(SENT_SMS_ACTION);
        // Request code 0 and flags 0. Repeated calls with the same intent yield the matching
        // existing PendingIntent rather than a distinct one.
        sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);

        if(receiver == null){
            receiver =  new MyReceiver();
        }
        mContext.registerReceiver(receiver, new IntentFilter(SENT_SMS_ACTION));
    }
    /**
     * True from a sendTextMessage call until a sent broadcast arrives. The delayed handler reads
     * it to tell a timeout from a finished send.
     */
    private boolean isSend = false;
    /**
     * Handles the sent-status broadcast. It clears the in-flight flag and closes the dialog, and
     * on success it saves the snapshot and reloads the stored settings.
     */
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // Cleared first, so the pending 20-second check finds nothing in flight and shows no
            // second failure toast.
            isSend = false;
            if(dialog != null)
                dialog.dismiss();
            Log.e(TAG,"onReceive: ");
            switch (getResultCode())
            {
                // Saves only when a snapshot exists. The saved values are the ones sendMsg
                // captured when the send started.
                case Activity.RESULT_OK:
                    if(cameraInfoUi != null){
                        service.updateCamera4InfoBySerial(cameraInfoUi);
                        toastUtil.showToast(mContext, R.string.sms_send_successful_4);
                        cameraInfo = service.findCameraInfo(serial);
                        CameraLocalManagerFragment.phoneNumber = (mPhoneNumber.getText().toString().trim());
                    }
                    break;
                // These three error codes show the failure toast. Any other result code matches no
                // case and shows nothing.
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                    break;
            }
        }
    }

    /**
     * Action name shared by the PendingIntent and the receiver's filter; both must use the same
     * string for the broadcast to arrive.
     */
    private static final String SENT_SMS_ACTION = "SENT_SMS_ACTION";

    /**
     * Opens the editor dialog for the tapped field. Every case first returns when that field's
     * toggle is off, so a disabled value cannot be edited.
     */
    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder;
        switch (v.getId()) {
        case R.id.working_timer_start:
            if(!mWorkTimeOn.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = getLayoutInflater();
            View alertView = inflater.inflate(R.layout.time_dialog_4, null);
            TimePicker myTimePicker = (TimePicker) alertView
                    .findViewById(R.id.time_picker);
            // The label must be "HH:mm" or longer, with numeric parts, to pre-set the picker. A
            // malformed label makes parseInt throw.
            String[] split = mWorkingTimerStart.getText().toString().split(":");
            myTimePicker.setCurrentHour(Integer.parseInt(split[0]));
            myTimePicker.setCurrentMinute(Integer.parseInt(split[1]));
            c.setTimeInMillis(System.currentTimeMillis());
            myTimePicker.setIs24HourView(true);
            builder.setView(alertView);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hourOfDay = myTimePicker.getCurrentHour();
                    minute = myTimePicker.getCurrentMinute();
                    // Zero-pads hour and minute. For example, 7 and 5 become "07:05".
                    mWorkingTimerStart.setText((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute));
                    // Also remembered, so switching the toggle off and back on restores this time.
                    workTimeStartCurrentValue = mWorkingTimerStart.getText().toString();

                    dialog.cancel();

                }
            });
            builder.setNegativeButton(R.string.cancle_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            break;
        case R.id.working_timer_end:
            if(!mWorkTimeOn.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this);
            LayoutInflater endTimeInflater = getLayoutInflater();
            View endTimeView = endTimeInflater.inflate(R.layout.time_dialog_4, null);
            TimePicker endTimePicker = (TimePicker) endTimeView
                    .findViewById(R.id.time_picker);
            String[] endTimes = mWorkingTimerEnd.getText().toString().split(":");
            endTimePicker.setCurrentHour(Integer.parseInt(endTimes[0]));
            endTimePicker.setCurrentMinute(Integer.parseInt(endTimes[1]));
            c.setTimeInMillis(System.currentTimeMillis());
            endTimePicker.setIs24HourView(true);
            builder.setView(endTimeView);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hourOfDay = endTimePicker.getCurrentHour();
                    minute = endTimePicker.getCurrentMinute();
                    mWorkingTimerEnd.setText((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute));
                    workTimeEndCurrentValue = mWorkingTimerEnd.getText().toString();
                }
            });
            builder.setNegativeButton(R.string.cancle_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            break;
        case R.id.video_delay:
            if(!mVideoDelayOn.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
            viewDelay = LayoutInflater.from(mContext).inflate(R.layout.activity_camera_setting_timepicker_dialog_4, null);
            // Reset so that confirming without moving a picker keeps the current delay.
            videoDelayNewValue = null;
            initViewDelay(viewDelay);
            builder.setView(viewDelay);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirm applies the pending value only if a listener produced one, then
                    // remembers it for the toggle.
                    if(videoDelayNewValue!=null&&!"".equals(videoDelayNewValue)){
                        mVideoDelay.setText(videoDelayNewValue);
                        videoDelayCurrentValue = mVideoDelay.getText().toString();
                    }

                }
            });
            builder.setNegativeButton(R.string.cancle_4, null);
            builder.create().show();

            break;
        case R.id.time_lapse:
            if(!mTimeLapseOn.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this,AlertDialog.THEME_HOLO_LIGHT);
            viewTimeLapse = LayoutInflater.from(mContext).inflate(R.layout.activity_camera_setting_timepicker_dialog_4, null);
            timeLapseNewValue = null;
            initViewTimeLapse(viewTimeLapse);
            builder.setView(viewTimeLapse);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(timeLapseNewValue!=null&&!"".equals(timeLapseNewValue)){
                        mTimeLapse.setText(timeLapseNewValue);
                        timeLapseCurrentValue = mTimeLapse.getText().toString();
                    }
                }
            });
            builder.setNegativeButton(R.string.cancle_4,  null);
            builder.create().show();
            break;
        case R.id.max_num:
            if(!mMaxNumOn.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            View maxNumView = LayoutInflater.from(mContext).inflate(R.layout.activity_camera_setting_maxnum_dialog, null);
            // Same reset-then-confirm pattern as the delay dialog, with the maximum number picker.
            maxNumNewValue = null;
            initMaxNum(maxNumView);
            builder.setView(maxNumView);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(maxNumNewValue!=null&&!"".equals(maxNumNewValue)){
                        mMaxNum.setText(maxNumNewValue);
                        maxNumCurrentValue = mMaxNum.getText().toString();
                    }

                }
            });
            builder.setNegativeButton(R.string.cancle_4, null);
            builder.create().show();
            break;
        case R.id.working_timer_start2:
            if(!mWorkTimeOn2.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this);
            LayoutInflater startTime2Inflater= getLayoutInflater();
            View startTime2View = startTime2Inflater.inflate(R.layout.time_dialog_4, null);
            TimePicker startTime2Picker = (TimePicker) startTime2View
                    .findViewById(R.id.time_picker);
            String[] startTimes2 = mWorkingTimerStart2.getText().toString().split(":");
            startTime2Picker.setCurrentHour(Integer.parseInt(startTimes2[0]));
            startTime2Picker.setCurrentMinute(Integer.parseInt(startTimes2[1]));
            c.setTimeInMillis(System.currentTimeMillis());
            startTime2Picker.setIs24HourView(true);
            builder.setView(startTime2View);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hourOfDay = startTime2Picker.getCurrentHour();
                    minute = startTime2Picker.getCurrentMinute();
                    mWorkingTimerStart2.setText((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute));
                    workTimeStartCurrentValue2 = mWorkingTimerStart2.getText().toString();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.cancle_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            break;
        case R.id.working_timer_end2:
            if(!mWorkTimeOn2.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this);
            LayoutInflater endTime2Inflater= getLayoutInflater();
            View endTime2View= endTime2Inflater.inflate(R.layout.time_dialog_4, null);
            TimePicker endTime2Picker= (TimePicker) endTime2View
                    .findViewById(R.id.time_picker);
            String[] endTimes2 = mWorkingTimerEnd2.getText().toString().split(":");
            endTime2Picker.setCurrentHour(Integer.parseInt(endTimes2[0]));
            endTime2Picker.setCurrentMinute(Integer.parseInt(endTimes2[1]));
            c.setTimeInMillis(System.currentTimeMillis());
            endTime2Picker.setIs24HourView(true);
            builder.setView(endTime2View);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hourOfDay = endTime2Picker.getCurrentHour();
                    minute = endTime2Picker.getCurrentMinute();
                    mWorkingTimerEnd2.setText((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute));
                    workTimeEndCurrentValue2 = mWorkingTimerEnd2.getText().toString();
                }
            });
            builder.setNegativeButton(R.string.cancle_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            break;
        // Daily report time uses the same "HH:mm" picker flow as the work timers.
        case R.id.daily_repport:
            if(!mDailyReportOn.isChecked()){
                return;
            }
            builder = new AlertDialog.Builder(this);
            LayoutInflater reportTimeInflater= getLayoutInflater();
            View reportTimeView= reportTimeInflater.inflate(R.layout.time_dialog_4, null);
            TimePicker reportTimePicker= (TimePicker) reportTimeView
                    .findViewById(R.id.time_picker);
            String[] reportTimes = mDailyReport.getText().toString().split(":");
            reportTimePicker.setCurrentHour(Integer.parseInt(reportTimes[0]));
            reportTimePicker.setCurrentMinute(Integer.parseInt(reportTimes[1]));
            c.setTimeInMillis(System.currentTimeMillis());
            reportTimePicker.setIs24HourView(true);
            builder.setView(reportTimeView);
            builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    hourOfDay = reportTimePicker.getCurrentHour();
                    minute = reportTimePicker.getCurrentMinute();
                    mDailyReport.setText((hourOfDay < 10 ? "0" + hourOfDay : hourOfDay) + ":" + (minute < 10 ? "0" + minute : minute));
                    dailyReportCurrentValue = mDailyReport.getText().toString();
                    dialog.cancel();
                }
            });
            builder.setNegativeButton(R.string.cancle_4, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.create().show();
            break;

        }
    }

    /**
     * Seeds the time lapse dialog from the label, which must be "HH:mm:ss", and limits the pickers
     * to 0–23 hours and 0–59 minutes and seconds.
     */
    private void initViewTimeLapse(View view) {
        // hour2, minute2 and second2 start from the label, so a listener that fires for one picker
        // still knows the other two values.
        String[] split = mTimeLapse.getText().toString().split(":");
        hour2=Integer.parseInt(split[0]);
        minute2= Integer.parseInt(split[1]);
        second2 = Integer.parseInt(split[2]);
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker1);
        numberPicker.setMaxValue(23);
        numberPicker.setMinValue(0);
        numberPicker.setValue(Integer.parseInt(split[0]));
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);
        NumberPicker numberPicker2 = (NumberPicker) view.findViewById(R.id.numberPicker2);
        numberPicker2.setMaxValue(59);
        numberPicker2.setMinValue(0);
        numberPicker2.setValue(Integer.parseInt(split[1]));
        numberPicker2.setFocusable(true);
        numberPicker2.setFocusableInTouchMode(true);
        NumberPicker numberPicker3 = (NumberPicker) view.findViewById(R.id.numberPicker3);
        numberPicker3.setMaxValue(59);
        numberPicker3.setMinValue(0);
        numberPicker3.setValue(Integer.parseInt(split[2]));
        numberPicker3.setFocusable(true);
        numberPicker3.setFocusableInTouchMode(true);

        // Each picker gets its own listener instance, but all three share the hour2, minute2 and
        // second2 fields, and the listener tells them apart by picker id.
        numberPicker.setOnValueChangedListener(new TimeLapseValueChangedListener());
        numberPicker2.setOnValueChangedListener(new TimeLapseValueChangedListener());
        numberPicker3.setOnValueChangedListener(new TimeLapseValueChangedListener());

    }

    /**
     * Same setup as the time lapse dialog, but for the video delay label and the hour1, minute1
     * and second1 fields.
     */
    private void initViewDelay(View view) {
        String[] split = mVideoDelay.getText().toString().split(":");
        Log.e(TAG,"mVideoDelay h:"+Integer.parseInt(split[0]));
        Log.e(TAG,"mVideoDelay m:"+Integer.parseInt(split[1]));
        Log.e(TAG,"mVideoDelay s:"+Integer.parseInt(split[2]));
        hour1=Integer.parseInt(split[0]);
        minute1=Integer.parseInt(split[1]);
        second1 = Integer.parseInt(split[2]);
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker1);
        numberPicker.setMaxValue(23);
        numberPicker.setMinValue(0);
        numberPicker.setValue(Integer.parseInt(split[0]));
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);
        NumberPicker numberPicker2 = (NumberPicker) view.findViewById(R.id.numberPicker2);
        numberPicker2.setMaxValue(59);
        numberPicker2.setMinValue(0);
        numberPicker2.setValue(Integer.parseInt(split[1]));
        numberPicker2.setFocusable(true);
        numberPicker2.setFocusableInTouchMode(true);
        NumberPicker numberPicker3 = (NumberPicker) view.findViewById(R.id.numberPicker3);
        numberPicker3.setMaxValue(59);
        numberPicker3.setMinValue(0);
        numberPicker3.setValue(Integer.parseInt(split[2]));
        numberPicker3.setFocusable(true);
        numberPicker3.setFocusableInTouchMode(true);
        numberPicker.setOnValueChangedListener(new VideoDelayValueChangedListener());
        numberPicker2.setOnValueChangedListener(new VideoDelayValueChangedListener());
        numberPicker3.setOnValueChangedListener(new VideoDelayValueChangedListener());
    }

    /**
     * Shows 0–99 in a picker whose slot 0 is labelled with the no-limit text. The picker starts
     * from the value parsed from the current label.
     */
    private void initMaxNum(View view) {
        NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
        // The displayed-values array must hold exactly max − min + 1 entries, which for 0 to 99 is
        // 100.
        String[] displayedValues = new String[100];
        displayedValues[0] = no_limit;
        for (int i = 1; i <= 99; i++) {
            displayedValues[i] = i + "";
        }
        // Maps the label back to a number: the no-limit text becomes 0, a number stays as it is,
        // and anything unparsable also falls back to 0.
        String max = mMaxNum.getText().toString();
        if(no_limit.equals(max)||no_limit.equals(max)){
            maxNumValue = 0;
        }else {
            try {
                maxNumValue = Integer.parseInt(max);
            } catch (Exception e) {
                e.printStackTrace();
                maxNumValue = 0;
            }
        }
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setMaxValue(99);
        numberPicker.setMinValue(0);
        numberPicker.setValue(maxNumValue);
        numberPicker.setFocusable(true);
        numberPicker.setFocusableInTouchMode(true);
        numberPicker.setOnValueChangedListener(new MaxNumValueChangedListener());
    }

    /**
     * Reacts to every toggle and pic check box. Timed toggles blank or restore their labels, the
     * transfer toggles keep at least one allowed option on, and the pic boxes keep at least one
     * box checked. The setChecked calls made here re-enter this method with isChecked true, which
     * changes nothing further.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
        case R.id.working_timer_on:
            if(isChecked){
                if(workTimeStartCurrentValue!=null&&!"".equals(workTimeStartCurrentValue)){
                    mWorkingTimerStart.setText(workTimeStartCurrentValue);
                }
                if(workTimeEndCurrentValue!=null&&!"".equals(workTimeEndCurrentValue)){
                    mWorkingTimerEnd.setText(workTimeEndCurrentValue);
                }
            }else {
                // Turning a timer off overwrites only the labels. The remembered values survive,
                // and switching back on restores them when they exist.
                mWorkingTimerStart.setText("00:00");
                mWorkingTimerEnd.setText("00:00");
            }
            break;
        case R.id.video_delay_on:
            // Turning the delay on uses the remembered value or, without one, a default of
            // "00:00:05". Turning it off writes "00:00:00", which createMessage stores.
            if(isChecked){
                if(videoDelayCurrentValue!=null&&!"".equals(videoDelayCurrentValue)){
                    mVideoDelay.setText(videoDelayCurrentValue);
                }else {
                    mVideoDelay.setText("00:00:05");
                }
            }else {
                mVideoDelay.setText("00:00:00");
            }
            break;
        case R.id.time_lapse_on:
            if(isChecked){
                if(timeLapseCurrentValue!=null&&!"".equals(timeLapseCurrentValue)){
                    mTimeLapse.setText(timeLapseCurrentValue);
                }else {
                    mTimeLapse.setText("00:00:05");
                }
            }else {
                mTimeLapse.setText("00:00:00");
            }
            break;
        case R.id.max_num_on:
            if(isChecked){
                if(maxNumCurrentValue!=null&&!"".equals(maxNumCurrentValue)){
                    mMaxNum.setText(maxNumCurrentValue);
                }
            }else {
                // Turning the max number off shows the no-limit text. Turning it on restores the
                // last number, if there is one.
                mMaxNum.setText(no_limit);
            }
            break;
        case R.id.daily_repport_on:
            if(isChecked){
                if(dailyReportCurrentValue!=null&&!"".equals(dailyReportCurrentValue)){
                    mDailyReport.setText(dailyReportCurrentValue);
                }
            }else {
                mDailyReport.setText("00:00");
            }
            break;
        case R.id.working_timer_on2:
            if(isChecked){
                if(workTimeStartCurrentValue2!=null&&!"".equals(workTimeStartCurrentValue2)){
                    mWorkingTimerStart2.setText(workTimeStartCurrentValue2);
                }
                if(workTimeEndCurrentValue2!=null&&!"".equals(workTimeEndCurrentValue2)){
                    mWorkingTimerEnd2.setText(workTimeEndCurrentValue2);
                }
            }else {
                mWorkingTimerStart2.setText("00:00");
                mWorkingTimerEnd2.setText("00:00");
            }
            break;
        case R.id.transpic_on:
            // Mode 0 needs picture transfer, so an uncheck is undone at once.
            if(mCameraMode.getSelectedItemPosition()==0){
                if(!isChecked){
                    mTransPicOn.setChecked(true);
                }
            }
            // In mode 2 picture transfer may be turned off only while video transfer is on, so the
            // two can never both be off.
            if(mCameraMode.getSelectedItemPosition()==2){
                if(!mTransVideoOn.isChecked()){
                    if(!isChecked){
                        mTransPicOn.setChecked(true);
                    }
                }
            }
            break;
        case R.id.transvideo_on:
            // Mirror rules for video transfer: it is locked on in mode 1, and in mode 2 it cannot
            // be turned off while picture transfer is off.
            if(mCameraMode.getSelectedItemPosition()==1){
                if(!isChecked){
                    mTransVideoOn.setChecked(true);
                }
            }
            if(mCameraMode.getSelectedItemPosition()==2){
                if(!mTransPicOn.isChecked()){
                    if(!isChecked){
                        mTransVideoOn.setChecked(true);
                    }
                }
            }
            // Whenever video transfer ends up on, a length above 10 seconds, which is progress
            // above 5, drops back to 5 seconds.
            if(mTransVideoOn.isChecked()){
                if(mVideoLength.getProgress()>5){
                    mVideoLength.setProgress(0);
                }
            }
            break;
        // If clearing this box would leave all five unchecked, it is checked again, so at least
        // one pic box stays selected. The same rule applies to pic2 to pic5 below.
        case R.id.pic1:
            if (!isChecked&&!mPic1.isChecked()&&!mPic2.isChecked()&&!mPic3.isChecked()&&!mPic4.isChecked()&&!mPic5.isChecked()) {
                mPic1.setChecked(true);
            }
            break;
        case R.id.pic2:
            if (!isChecked&&!mPic1.isChecked()&&!mPic2.isChecked()&&!mPic3.isChecked()&&!mPic4.isChecked()&&!mPic5.isChecked()) {
                mPic2.setChecked(true);
            }
            break;
        case R.id.pic3:
            if (!isChecked&&!mPic1.isChecked()&&!mPic2.isChecked()&&!mPic3.isChecked()&&!mPic4.isChecked()&&!mPic5.isChecked()) {
                mPic3.setChecked(true);
            } break;
        case R.id.pic4:
            if (!isChecked&&!mPic1.isChecked()&&!mPic2.isChecked()&&!mPic3.isChecked()&&!mPic4.isChecked()&&!mPic5.isChecked()) {
                mPic4.setChecked(true);
            }
            break;
        case R.id.pic5:
            if (!isChecked&&!mPic1.isChecked()&&!mPic2.isChecked()&&!mPic3.isChecked()&&!mPic4.isChecked()&&!mPic5.isChecked()) {
                mPic5.setChecked(true);
            }
            break;
        }
    }
    /**
     * Five 0/1 slots that mirror the pic boxes in order. They start as {1,0,0,0,0} and are
     * rewritten by initData, createMessage and sendMsg.
     */
    Integer[] picCountList = {1,0,0,0,0};
    /**
     * Tracks whether a NumberPicker is still moving, so the value listeners build a pending value
     * only after motion has stopped.
     */
    @Override
    public void onScrollStateChange(NumberPicker view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_FLING:
            isScroll = true;
            break;
        case SCROLL_STATE_IDLE:
            isScroll = false;
            break;
        case SCROLL_STATE_TOUCH_SCROLL:
            isScroll = true;
            break;
        }
    }


    /**
     * Both labels are derived from progress. Video length is progress + 5 seconds and multi-shot
     * is progress + 1 shots. These labels are the values that createMessage parses.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
        case R.id.video_length:
            Log.e(TAG,"video_length progress:"+progress);
            // For example, progress 7 shows "12s".
            mVideoLengthValue.setText((progress + 5)+"s");
            // With video transfer on, video size position 0 pins the length to 5 seconds, and
            // other sizes cap it at 10 seconds. setProgress re-enters this method with the
            // corrected progress, which rewrites the label.
            if(mTransVideoOn.isChecked()){
                if(mVideoSize.getSelectedItemPosition()==0){
                    mVideoLength.setProgress(0);
                }else {
                    if(progress>5){
                        mVideoLength.setProgress(5);
                    }
                }
            }
            break;

        case R.id.multi_shot:
            Log.e(TAG,"multi_shot progress:"+progress);
            // A change in shot count changes which pic boxes may be selected.
            mMultiShotValue.setText((progress + 1)+"P");
            setPicCountEnable();
            break;
        }

    }
    /**
     * For a shot count N, read from the multi-shot label, it enables boxes 1 to N and clears and
     * disables the rest. If no enabled box other than pic1 is checked, it checks pic1 first, so
     * the boxes cleared afterwards never trip the keep-one-checked rule in onCheckedChanged.
     */
    private void setPicCountEnable() {
        // Counts 1 to 5 are the only ones handled. Each branch parses the label again, so the
        // label must stay in the "NP" form.
        if(Integer.parseInt(mMultiShotValue.getText().toString().trim().replace("P",""))==1){
            mPic1.setEnabled(true);
            if(!mPic1.isChecked()){
                mPic1.setChecked(true);
            }
            mPic2.setChecked(false);
            mPic3.setChecked(false);
            mPic4.setChecked(false);
            mPic5.setChecked(false);
            mPic2.setEnabled(false);
            mPic3.setEnabled(false);
            mPic4.setEnabled(false);
            mPic5.setEnabled(false);
        }else if(Integer.parseInt(mMultiShotValue.getText().toString().trim().replace("P",""))==2){
            mPic1.setEnabled(true);
            mPic2.setEnabled(true);
            // With count 2, pic1 is forced on only when pic2 is off. For example, if only pic2 is
            // checked it stays the sole selection.
            if(!mPic2.isChecked()){
                mPic1.setChecked(true);
            }

            mPic3.setChecked(false);
            mPic4.setChecked(false);
            mPic5.setChecked(false);
            mPic3.setEnabled(false);
            mPic4.setEnabled(false);
            mPic5.setEnabled(false);
        }else if(Integer.parseInt(mMultiShotValue.getText().toString().trim().replace("P",""))==3){
            mPic1.setEnabled(true);
            mPic2.setEnabled(true);
            mPic3.setEnabled(true);
            if(!mPic2.isChecked()&&!mPic3.isChecked()){
                mPic1.setChecked(true);
            }
            mPic4.setChecked(false);
            mPic5.setChecked(false);
            mPic4.setEnabled(false);
            mPic5.setEnabled(false);
        }else if(Integer.parseInt(mMultiShotValue.getText().toString().trim().replace("P",""))==4){
            mPic1.setEnabled(true);
            mPic2.setEnabled(true);
            mPic3.setEnabled(true);
            mPic4.setEnabled(true);
            if(!mPic2.isChecked()&&!mPic3.isChecked()&&!mPic4.isChecked()){
                mPic1.setChecked(true);
            }
            mPic5.setChecked(false);
            mPic5.setEnabled(false);
        }else  if(Integer.parseInt(mMultiShotValue.getText().toString().trim().replace("P",""))==5){
            // At count 5 nothing is cleared, so pic1 only needs checking when boxes 2 to 5 are all
            // off.
            if(!mPic2.isChecked()&&!mPic3.isChecked()&&!mPic4.isChecked()&&!mPic5.isChecked()){
                mPic1.setChecked(true);
            }
            mPic1.setEnabled(true);
            mPic2.setEnabled(true);
            mPic3.setEnabled(true);
            mPic4.setEnabled(true);
            mPic5.setEnabled(true);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
        case R.id.video_length:
            break;

        case R.id.multi_shot:
            break;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        switch (seekBar.getId()) {
        case R.id.video_length:
            break;

        case R.id.multi_shot:
            break;
        }
    }


    /**
     * Applies the time lapse rule: while hours and minutes are both zero, seconds may not go below
     * 5. When motion has stopped it formats the pending "HH:mm:ss" value that the dialog's confirm
     * applies.
     */
    class TimeLapseValueChangedListener implements NumberPicker.OnValueChangeListener {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if(picker.getId()==R.id.numberPicker1){
                Log.e(TAG,"numberPicker1  newVal:"+newVal);
                hour2 = newVal;
                // Moving the hour or minute picker to make both zero raises the seconds to 5 when
                // they are under 6. For example, 00:01:02 with the minute set to 0 becomes
                // 00:00:05.
                if(minute2==0&&hour2==0){
                    if(second2<6){
                        NumberPicker numberPicker3 = (NumberPicker) viewTimeLapse.findViewById(R.id.numberPicker3);
                        numberPicker3.setValue(5);
                        second2 = 5;
                    }
                }
            }
            if(picker.getId()==R.id.numberPicker2){
                Log.e(TAG,"numberPicker2  newVal:"+newVal);
                minute2 = newVal;
                if(minute2==0&&hour2==0){
                    if(second2<6){
                        NumberPicker numberPicker3 = (NumberPicker) viewTimeLapse.findViewById(R.id.numberPicker3);
                        numberPicker3.setValue(5);
                        second2 = 5;
                    }
                }

            }
            // A seconds choice below 5 while hours and minutes are both zero snaps back to 5;
            // otherwise any seconds value is taken.
            if(picker.getId()==R.id.numberPicker3){
                Log.e(TAG,"numberPicker3  newVal:"+newVal);
                if(minute2==0&&hour2==0){
                    if(newVal<5){
                        picker.setValue(5);;
                        second2 = 5;
                    }else {
                        second2 = newVal;
                    }
                }else {
                    second2 = newVal;
                }

            }
            // While a picker is still flinging or dragged, no pending value is built. An all-zero
            // time that got this far is raised to 5 seconds before formatting.
            if(!isScroll){
                if(second2==0&&minute2==0&&hour2==0){
                    if(second2==0){
                        NumberPicker numberPicker3 = (NumberPicker) viewTimeLapse.findViewById(R.id.numberPicker3);
                        numberPicker3.setValue(5);
                        second2 = 5;
                    }
                }
                // Zero-pads each part. For example, 1, 5 and 9 become "01:05:09".
                timeLapseNewValue = (hour2 < 10 ? ("0" + hour2) : hour2) + ":" + (minute2 < 10 ? ("0" + minute2) : minute2) + ":" + (second2 < 10 ? ("0" + second2) : second2);
            }

        }

    }
    /**
     * Same structure for the video delay, but while hours and minutes are both zero the seconds
     * floor is 3, and an all-zero time is raised to 5.
     */
    class VideoDelayValueChangedListener implements NumberPicker.OnValueChangeListener {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if(picker.getId()==R.id.numberPicker1){
                Log.e(TAG,"numberPicker1  newVal:"+newVal);
                hour1 = newVal;
                // Seconds under 4 become 3 when hours and minutes are both zero. For example,
                // 00:01:00 with the minute set to 0 becomes 00:00:03.
                if(minute1==0&&hour1==0){
                    if(second1<4){
                        NumberPicker numberPicker3 = (NumberPicker) viewDelay.findViewById(R.id.numberPicker3);
                        numberPicker3.setValue(3);
                        second1 = 3;
                    }
                }
            }
            if(picker.getId()==R.id.numberPicker2){
                Log.e(TAG,"numberPicker2  newVal:"+newVal);
                minute1 = newVal;
                if(minute1==0&&hour1==0){
                    if(second1<4){
                        NumberPicker numberPicker3 = (NumberPicker) viewDelay.findViewById(R.id.numberPicker3);
                        numberPicker3.setValue(3);
                        second1 = 3;
                    }
                }

            }
            if(picker.getId()==R.id.numberPicker3){
                Log.e(TAG,"numberPicker3  newVal:"+newVal);
                if(minute1==0&&hour1==0){
                    // While hours and minutes are both zero, picks of 0 to 3 seconds snap to 3,
                    // and 4 or more are taken as chosen.
                    if(newVal<4){
                        picker.setValue(3);;
                        second1 = 3;
                    }else {
                        second1 = newVal;
                    }
                }else {
                    second1 = newVal;
                }

            }
            if(!isScroll){
                // Guard for an all-zero time reaching formatting; it uses 5 seconds here, unlike
                // the floor of 3 above.
                if(second1==0&&minute1==0&&hour1==0){
                    if(second1==0){
                        NumberPicker numberPicker3 = (NumberPicker) viewDelay.findViewById(R.id.numberPicker3);
                        numberPicker3.setValue(5);
                        second1 = 5;
                    }
                }
                videoDelayNewValue = (hour1 < 10 ? ("0" + hour1) : hour1) + ":" + (minute1 < 10 ? ("0" + minute1) : minute1) + ":" + (second1 < 10 ? ("0" + second1) : second1);
            }

        }

    }

    /**
     * Turns the picked index into label text: 0 becomes the no-limit text and any other value its
     * number. This happens only when motion has stopped.
     */
    class MaxNumValueChangedListener implements NumberPicker.OnValueChangeListener {

        @Override
        public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
            if(!isScroll){
                if(newVal==0){
                    maxNumNewValue = no_limit ;
                }else {
                    maxNumNewValue = newVal +"";
                }
            }


        }

    }

    /**
     * Sends only when both permissions requested in getPermission were granted, reading them by
     * the order of that request. Otherwise it shows a toast and records the denial.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        if (requestCode == SMS_PERMISSION_REQUEST_CODE) {
            // Both indexes are read, because the request always asks for two permissions.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED) {
                sendMsg();
            } else {
                toastUtil.showToast(mContext, "Permission Denied");
                mPermissionDenied = true;
            }
        }
    }
    /**
     * A new ToastUtil is created on every resume, so toastUtil is null until the first onResume.
     * The toasts are shown from user actions and callbacks that come after it.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e(TAG,"onResume");
        toastUtil = new ToastUtil(mContext);
        // Shows the save tip once on returning from the messaging app that the title bar button
        // opened, then clears the flag.
        if (isGotoSms) {
            toastUtil.showToast(mContext, R.string.saveTip_4);
            isGotoSms = false;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows "RESULT_OK" for an OK result and "RESULT_fail" for every other result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode==RESULT_OK){
            toastUtil.showToast(mContext, "RESULT_OK");
        }else {
            toastUtil.showToast(mContext, "RESULT_fail");
        }
    }
    /**
     * Closes the send dialog and unregisters the sent receiver, if one was created, so neither
     * outlives the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e(TAG,"onDestroy: ");
        if(dialog != null){
            dialog.dismiss();
        }
        // Clearing the field after unregistering makes a second call skip the unregister.
        if(receiver != null && mContext != null){
            mContext.unregisterReceiver(receiver);
            receiver = null;
        }
        // Relies on onResume having created toastUtil before the activity is destroyed.
        toastUtil.toastStop();
    }

    /**
     * Runs the 20-second send timeout on the thread that created the activity, which is the main
     * thread. A check that still finds isSend set means no sent broadcast came.
     */
    Handler handle = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Because the receiver clears isSend, a check that fires after a reported send does
            // nothing. The failure toast appears only if the dialog still exists.
            if(isSend){
                if(dialog != null){
                    dialog.dismiss();
                    toastUtil.showToast(mContext, R.string.sms_send_fail_4);
                }
            }

        }
    };

}
