/*
 * Shows and edits one camera's messaging, report and GPS options, loading the stored record for
 * the camera id passed in the intent and filling the toggles, spinners and text fields from it.
 * Each of the three send buttons sets msgType, builds a '$'-wrapped, '#'-separated text command
 * from the current screen state, saves the matching part of the settings through CameraService,
 * and opens the SMS app addressed to the camera's phone number with that command as the body. A
 * second path sends the command directly with SmsManager after a permission check, showing a
 * waiting dialog that a result broadcast or a 20-second handler timeout closes. The message
 * builders fill cameraOtherUi and saveMsg writes it, so a builder must run before each save. Two
 * toggles, for the maximum count and the daily report, swap their text fields between a remembered
 * value and a placeholder.
 */
package com.bradetec.PIE1023.activity;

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
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import com.ab.activity.AbActivity;
import com.ab.view.titlebar.AbTitleBar;
import com.bradetec.PIE1023.CustomView.NumberPicker;
import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.entity.CameraOther;
import com.bradetec.PIE1023.util.RToString;
import com.bradetec.PIE1023.util.ToastUtil;

import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own listener for clicks, toggle changes and number-picker scroll state, so each
 * handler switches on the view id or the scroll state.
 */
public class OtherSetting4Activity extends AbActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener ,NumberPicker.OnScrollListener {
	public static AbTitleBar mAbTitleBar;
	private ToggleButton mGPSOn;// GPS开关
	private ToggleButton mAutoMatch;// 自动匹配时间
	private ToggleButton mMmsOn;// 短信发送开关
	private ToggleButton mSmtpOn;// 邮件发送开关
	private ToggleButton mDailyReportOn;// 报告开关
	private ToggleButton mMaxNumOn;
	private Spinner mSmsRemoteControl;// 遥控短信
	private Spinner mSendPicSize;// 邮件中图片的大小
	private TextView mMaxNum;// 短信最大条数
	private TextView mDailyReport;// 设置每日报告时间
	private TextView mPhoneNumber1;// 电话号码1
	private TextView mPhoneNumber2;// 电话号码2
	private TextView mPhoneNumber3;// 电话号码3
	private TextView mPhoneNumber4;// 电话号码4
	private TextView mEmail1;// 邮箱地址1
	private TextView mEmail2;// 邮箱地址2
	private TextView mEmail3;// 邮箱地址3
	private TextView mEmail4;// 邮箱地址4
	private ToggleButton mFtpOn;// Ftp开关
	private Button mSendGPS;
	private Button mSendPhone;
	private Button mSendEmail;
	/**
	 * getMsg and saveMsg both switch on msgType using these codes, so the command built and the
	 * table updated always belong to the same button.
	 */
	private final int SEND_GPS = 1;
	private final int SEND_PHONE = 2;
	private final int SEND_EMAIL = 3;
	private Context mContext;
	/**
	 * Last confirmed count text, restored when max_num_on is switched back on; it stays null while
	 * the stored count is "0".
	 */
	private String maxNumCurrentValue;
	private String no_limit;
	private String maxNumNewValue;
	/**
	 * Last chosen report time, restored when daily_repport_on is switched back on; initData leaves
	 * it null for an empty or "00:00:00" stored time.
	 */
	private String dailyReportCurrentValue;
	private String timeLapseCurrentValue;
	private String timeLapseNewValue;
	private String videoDelayCurrentValue;
	private String videoDelayNewValue;
	private String workTimeStartCurrentValue;
	private String workTimeEndCurrentValue;
	private Calendar calendar;
	private int hourOfDay;
	private int minute;
	private int second;


	private CameraService service = null;
	/**
	 * Stays 0 until a send button is pressed; with 0, getMsg returns null and saveMsg returns
	 * false.
	 */
	private int msgType = 0;
	/**
	 * Reloaded from the database after each save; its id is copied into every cameraOtherUi so
	 * updates hit the same row.
	 */
	private CameraOther cameraOther; // 服务器请求后的新设置
	/**
	 * Rebuilt by each message builder from the screen state and written by saveMsg.
	 */
	private CameraOther cameraOtherUi;// 界面初始化
	private int cameraId;
	private String cameraPhoneNumber;
	PendingIntent deliverPI;
	private AlertDialog dialog;

	private MyReceiver receiver = null;
	PendingIntent sentPI;
	private ToastUtil toastUtil;
	/**
	 * Set just before the SMS app opens so onResume shows the saved tip once when the user
	 * returns.
	 */
	private boolean isGotoSms;
	private String TAG=OtherSetting4Activity.class.getSimpleName();
	private boolean mPermissionDenied = false;
	private static final int SMS_PERMISSION_REQUEST_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setAbContentView(R.layout.activity_other_setting4);
		mContext = this;
		toastUtil = new ToastUtil(mContext);
		// This label stands in for a count of 0 in the text field, and several methods compare the
		// field text against it.
		no_limit=RToString.RChangeToString(mContext, R.string.no_limit_4);

		/**
		 * 初始化数据
		 */
		cameraId = getIntent().getExtras().getInt("cameraId");
		// The camera's number is the destination for both the SMS app intent and direct sends.
		cameraPhoneNumber=getIntent().getExtras().getString("phoneNumber");

		calendar = Calendar.getInstance();
		// initView must run before initEvent and initData, which use the view fields it assigns.
		initTop();
		initTime();
		initView();
		initEvent();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mSmsRemoteControl = (Spinner) findViewById(R.id.sms_remote_control);
		mSendPicSize = (Spinner) findViewById(R.id.send_pic_size);
		mMaxNumOn=(ToggleButton) findViewById(R.id.max_num_on);
		mFtpOn = (ToggleButton) findViewById(R.id.ftp_on);
		mMmsOn = (ToggleButton) findViewById(R.id.mms_on);
		mSmtpOn = (ToggleButton) findViewById(R.id.smtp_on);
		mDailyReportOn = (ToggleButton) findViewById(R.id.daily_repport_on);
		mGPSOn = (ToggleButton) findViewById(R.id.gps_on);
		mMaxNum = (TextView) findViewById(R.id.max_num);
		mDailyReport = (TextView) findViewById(R.id.daily_repport);
		mPhoneNumber1 = (TextView) findViewById(R.id.phone_1);
		mPhoneNumber2 = (TextView) findViewById(R.id.phone_2);
		mPhoneNumber3 = (TextView) findViewById(R.id.phone_3);
		mPhoneNumber4 = (TextView) findViewById(R.id.phone_4);
		mEmail1 = (TextView) findViewById(R.id.email_1);
		mEmail2 = (TextView) findViewById(R.id.email_2);
		mEmail3 = (TextView) findViewById(R.id.email_3);
		mEmail4 = (TextView) findViewById(R.id.email_4);
		mSendGPS = (Button) findViewById(R.id.send_gps);
		mSendPhone = (Button) findViewById(R.id.phone_send);
		mSendEmail = (Button) findViewById(R.id.mail_send);
	}

	/**
	 * 
	 *事件设置
	 */
	private void initEvent() {
		mSendGPS.setOnClickListener(this);
		mSendPhone.setOnClickListener(this);
		mSendEmail.setOnClickListener(this);
		mDailyReport.setOnClickListener(this);
		mMaxNum.setOnClickListener(this);
		mDailyReportOn.setOnCheckedChangeListener(this);
	
		mMaxNumOn.setOnCheckedChangeListener(this);
		
	}

	/**
	 * Seeds the hour, minute and second fields from the clock; the daily report dialog overwrites
	 * hour and minute on confirm.
	 */
	private void initTime() {
		Calendar calendar = Calendar.getInstance();
		hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);

	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// A missing or non-positive camera id leaves every field at its layout default and
		// cameraOther null, which the send buttons then ignore.
		if (cameraId <= 0) {
			return;
		}
		service = CameraService.getInstance(mContext);
		cameraOther = service.findCameraOther4(cameraId);
		if (cameraOther == null) {
			return;
		}
		mPhoneNumber1.setText(cameraOther.getPhoneNumber1());
		mPhoneNumber2.setText(cameraOther.getPhoneNumber2());
		mPhoneNumber3.setText(cameraOther.getPhoneNumber3());
		mPhoneNumber4.setText(cameraOther.getPhoneNumber4());
		mEmail1.setText(cameraOther.getEmail1());
		mEmail2.setText(cameraOther.getEmail2());
		mEmail3.setText(cameraOther.getEmail3());
		mEmail4.setText(cameraOther.getEmail4());
	    
		// A stored "0" is shown as the no-limit label and leaves maxNumCurrentValue null, so
		// re-enabling the toggle later cannot restore a number.
		if("0".equals(cameraOther.getMaxNum())){
			mMaxNum.setText(no_limit);
		}else{
			mMaxNum.setText(cameraOther.getMaxNum());
			maxNumCurrentValue = cameraOther.getMaxNum();
		}
		
		// initEvent has already attached listeners, so a setChecked that changes state fires
		// onCheckedChanged; that is why the remembered values are assigned before the toggles.
		// Flag values other than 0 or 1 leave the layout's default state.
		if(cameraOther.getMaxNumIsOn()==0){
			mMaxNumOn.setChecked(false);
		}else if(cameraOther.getMaxNumIsOn()==1){
			mMaxNumOn.setChecked(true);
		}
		// The stored integers are spinner positions, and getGPSMsg sends the selected positions
		// back unchanged.
		mSmsRemoteControl.setSelection(cameraOther.getSmsRemoteControl());

		mSendPicSize.setSelection(cameraOther.getSendPicSize());

		if (cameraOther.getMmsIsOn() == 0) {
			mMmsOn.setChecked(false);
		} else if (cameraOther.getMmsIsOn() == 1) {
			mMmsOn.setChecked(true);
		}

		if (cameraOther.getSmtpIsOn() == 0) {
			mSmtpOn.setChecked(false);
		} else if (cameraOther.getSmtpIsOn() == 1) {
			mSmtpOn.setChecked(true);
		}

		if (cameraOther.getFtpOn() == 0) {
			mFtpOn.setChecked(false);
		} else if (cameraOther.getFtpOn() == 1) {
			mFtpOn.setChecked(true);
		}

		if (cameraOther.getGpsIsOn() == 0) {
			mGPSOn.setChecked(false);
		} else if (cameraOther.getGpsIsOn() == 1) {
			mGPSOn.setChecked(true);
		}
		mDailyReport.setText(cameraOther.getDailyReport());
		// Only a real time is remembered; "00:00:00" is treated as no time.
		if(cameraOther.getDailyReport() != null && !"".equals(cameraOther.getDailyReport()) && !"00:00:00".equals(cameraOther.getDailyReport())){
			dailyReportCurrentValue = cameraOther.getDailyReport();
		}
		if (cameraOther.getDailyReportIsOn() == 0) {
			mDailyReportOn.setChecked(false);
		} else if (cameraOther.getDailyReportIsOn() == 1) {
			mDailyReportOn.setChecked(true);
		}
	}

	private void setPhoneSendEnable() {
		if (mMmsOn.isChecked()) {
			mPhoneNumber1.setEnabled(true);
			mPhoneNumber2.setEnabled(true);
			mPhoneNumber3.setEnabled(true);
			mPhoneNumber4.setEnabled(true);
			mSendPhone.setEnabled(true);
		} else {
			mPhoneNumber1.setEnabled(false);
			mPhoneNumber2.setEnabled(false);
			mPhoneNumber3.setEnabled(false);
			mPhoneNumber4.setEnabled(false);
			mSendPhone.setEnabled(false);
		}
	}

	/**
	 * 初始化标题
	 */
	private void initTop() {
		// 获取logo条
		mAbTitleBar = this.getTitleBar();
		mAbTitleBar.setTitleText(R.string.camera_setting_title_4);
		mAbTitleBar.setLogo(R.drawable.titlebar_back);
		mAbTitleBar.setTitleBarBackgroundColor(Color.rgb(135, 126, 119));
		mAbTitleBar.setTitleTextColor(Color.WHITE);
		mAbTitleBar.clearRightView();
		mAbTitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);
		mAbTitleBar.setFitsSystemWindows(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.daily_repport:
			// The time can only be edited while the daily report toggle is on.
			if (!mDailyReportOn.isChecked()) {
				return;
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.time_dialog_4, null);

			final TimePicker timePicker = (TimePicker) view
					.findViewById(R.id.time_picker);

			String dailyReportMsg = mDailyReport.getText().toString();

			// Text such as "07:30" splits into hour 7 and minute 30 for the picker; text without a
			// colon leaves the picker at its own default.
			String[] dailyReportMsgs = dailyReportMsg.split(":");

			if (dailyReportMsgs.length > 1) {
				timePicker.setCurrentHour(Integer.parseInt(dailyReportMsgs[0]));
				timePicker.setCurrentMinute(Integer.parseInt(dailyReportMsgs[1]));
			}

			calendar.setTimeInMillis(System.currentTimeMillis());

			timePicker.setIs24HourView(true);

			builder.setView(view);
			builder.setPositiveButton(R.string.confirm_4,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Pads both parts to two digits, e.g. hour 7 and minute 5 become
							// "07:05".
							hourOfDay = timePicker.getCurrentHour();
							minute = timePicker.getCurrentMinute();
							mDailyReport
									.setText((hourOfDay < 10 ? "0" + hourOfDay
											: hourOfDay)
											+ ":"
											+ (minute < 10 ? "0" + minute
													: minute));
							
							// Remembering the confirmed time lets onCheckedChanged restore it
							// after the toggle is turned off and on again.
							dailyReportCurrentValue = mDailyReport.getText().toString();
						dialog.cancel();
						}
					});

			builder.setNegativeButton(R.string.cancle_4,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
						}
					});
			builder.create().show();
			break;
		case R.id.max_num:
			// The count can only be edited while its toggle is on.
			if (!mMaxNumOn.isChecked()) {
				return;
			}
			AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext,
					AlertDialog.THEME_HOLO_LIGHT);
			// 获取布局实例，得到自定义布
			LayoutInflater inflater2 = LayoutInflater
					.from(mContext);
			final View customView =  inflater2.inflate(R.layout.activity_camera_setting_maxnum_dialog_4,
					null);

			initMaxNum(customView);
			builder2.setView(customView);

			builder2.setPositiveButton(R.string.confirm_4,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// maxNumNewValue is null unless the picker reported a change, so
							// confirming without moving the picker keeps the current text.
							if(maxNumNewValue!= null && !"".equals(maxNumNewValue)){
								mMaxNum.setText(maxNumNewValue);
								maxNumCurrentValue = mMaxNum.getText().toString();
							}
						}
					});
			builder2.setNegativeButton(R.string.cancle_4, null);

			builder2.create().show();
			break;

		case R.id.phone_send:
			// Each builder copies cameraOther's id, so sending is refused until a record has been
			// loaded.
			if (cameraOther == null) {
				return;
			}
			msgType = SEND_PHONE;
			sendMsg(getMsg());
			break;
		case R.id.send_gps:
			if (cameraOther == null) {
				return;
			}
			msgType = SEND_GPS;
			sendMsg(getMsg());
			break;
		case R.id.mail_send:
			if (cameraOther == null) {
				return;
			}
			msgType = SEND_EMAIL;
			// With all four address fields blank the command is sent without validation, clearing
			// every address slot.
			if ("".equals(mEmail1.getText().toString().trim())
					&& "".equals(mEmail2.getText().toString().trim())
					&& "".equals(mEmail3.getText().toString().trim())
					&& "".equals(mEmail4.getText().toString().trim())) {
				sendMsg(getMsg());
				return;
			}
			// Otherwise each non-empty field must pass isEmail; the first bad one shows a tip and
			// stops the send.
			if (!"".equals(mEmail1.getText().toString())) {
				if (!isEmail(mEmail1.getText().toString())) {
					toastUtil.showToast(this,R.string.other_setting_email_error_tip_4);
					return;
				}
			}
			if (!"".equals(mEmail2.getText().toString())) {
				if (!isEmail(mEmail2.getText().toString())) {
					toastUtil.showToast(this,R.string.other_setting_email_error_tip_4);
					return;
				}
			}
			if (!"".equals(mEmail3.getText().toString())) {
				if (!isEmail(mEmail3.getText().toString())) {
					toastUtil.showToast(this,R.string.other_setting_email_error_tip_4);
					return;
				}
			}
			if (!"".equals(mEmail4.getText().toString())) {
				if (!isEmail(mEmail4.getText().toString())) {
					toastUtil.showToast(this,R.string.other_setting_email_error_tip_4);
					return;
				}
			}
			sendMsg(getMsg());
			break;
		}
	}
	/**
	 * The caller evaluates getMsg before this runs, so cameraOtherUi already holds the screen
	 * state when saveMsg uses it.
	 */
	private void sendMsg(String msg){
		isGotoSms = true;
		Intent intent=new Intent(Intent.ACTION_SENDTO,Uri.parse("smsto:"+cameraPhoneNumber));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("sms_body",msg);
		// The settings are saved before the SMS app opens, whether or not the user then sends the
		// message; the reload keeps cameraOther in step with the table.
		saveMsg();
		cameraOther = service.findCameraOther4(cameraId);
		startActivity(intent);
	}
	private void initMaxNum(View view) {
		// Cleared so that a value left from an earlier dialog is not applied on confirm.
		maxNumNewValue = null;
		NumberPicker numberPicker = (NumberPicker) view.findViewById(R.id.numberPicker);
		// Labels 0 to 99 with index 0 as the no-limit label; with min 0 and max 99 the picker
		// value equals the count, 0 meaning no limit.
		String[] number = new String[100];
		number[0] = no_limit;
		for (int i = 1; i <= 99; i++) {
			number[i] = "" + i;
		}
		String currentNumber = mMaxNum.getText().toString();
		// The field text picks the starting position: the no-limit label gives 0, "25" gives 25,
		// and unparseable text falls back to 0.
		int selectNo = 0;
		if(!no_limit.equals(currentNumber) && !no_limit.equals(currentNumber)){
			try {
				selectNo = Integer.parseInt(currentNumber);
			} catch (Exception e) {
				selectNo = 0;
				e.printStackTrace();
			}
		}
		numberPicker.setDisplayedValues(number);
		numberPicker.setMaxValue(99);
		numberPicker.setMinValue(0);
		numberPicker.setValue(selectNo);
		numberPicker.setFocusable(true);
		numberPicker.setFocusableInTouchMode(true);
		numberPicker.setOnValueChangedListener(new MaxNumValueChangedListener());
	}
	class MaxNumValueChangedListener implements NumberPicker.OnValueChangeListener{

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			// Values are recorded only while isScroll is false; 0 becomes the no-limit label and
			// 12 becomes "12".
			if(!isScroll){
				if(newVal==0){
					maxNumNewValue = no_limit;
				}else{
					maxNumNewValue = "" + newVal;
				}
			}
			
		}
		
	}

	public static boolean isEmail(String email) {
		String regEx = "^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		if (TextUtils.isEmpty(regEx))
			return false;
		return email.matches(regEx);
	}
	/**
	 * 发短信
	 */
	private void checkPermission(){
		// Both SMS sending and phone state must be granted before the direct send; otherwise
		// getPermission asks for them or points to the settings screen.
		if ((ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED)
		&& (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED))
		{
			Log.e(TAG,"checkPermission1");
			
			sendMsg();
		}
		else
		{
			Log.e(TAG,"checkPermission2");
			getPermission();
		}
	}
	private void sendMsg() {
		if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
			// The waiting dialog is built once and reused; it cannot be dismissed by back or
			// outside touch, only by its close button, the receiver or the timeout.
			if (dialog == null) {
				// 请求发送短信
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				builder.setView(getLayoutInflater().inflate(R.layout.fragment_camera_location_setting_send, null));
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
			// The command comes from getMsg, so msgType must already name a builder.
			String msg = getMsg();
			sendSMS(cameraPhoneNumber, msg);
		} else {
			toastUtil.showToast(mContext, "Permission Denied");
		}

	}

	/**
	 * Returns the command for the current msgType, or null when no send button has set it.
	 */
	private String getMsg() {
		String msg = null;
		switch (msgType) {
		case SEND_GPS:
			msg = getGPSMsg();
			break;
		case SEND_PHONE:
			msg = getPhoneMsg();
			break;
		case SEND_EMAIL:
			msg = getEmailMsg();
			break;
		}
		return msg;
	}

	/**
	 * Field order after the header: remote-control position, picture-size position, count, report
	 * time, GPS, a fixed 0, SMS, mail, FTP, then four fixed 0s. For example positions 2 and 1, no
	 * limit, report off, GPS on, mail on and the rest off give
	 * "$10*13#2#1#0#OFF#1#0#0#1#0#0#0#0#0$".
	 */
	private String getGPSMsg() {
		cameraOtherUi = new CameraOther();
		cameraOtherUi.setId(cameraOther.getId());
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("$10*");
		stringBuffer.append("13");
		stringBuffer.append("#");
		stringBuffer.append(mSmsRemoteControl.getSelectedItemPosition() + "");
		cameraOtherUi.setSmsRemoteControl(mSmsRemoteControl.getSelectedItemPosition());
		stringBuffer.append("#");
		stringBuffer.append(mSendPicSize.getSelectedItemPosition() + "");
		cameraOtherUi.setSendPicSize(mSendPicSize.getSelectedItemPosition());
		stringBuffer.append("#");
		if (mMaxNumOn.isChecked()) {
			cameraOtherUi.setMaxNumIsOn(1);
		} else {
			cameraOtherUi.setMaxNumIsOn(0);
		}
		cameraOtherUi.setMaxNum(mMaxNum.getText().toString());
		// The no-limit label goes out and is stored as "0", matching initData, which shows the
		// label for a stored "0".
		if (no_limit.equals(mMaxNum.getText().toString())) {
			stringBuffer.append("0");
			cameraOtherUi.setMaxNum("0");
		} else {
			cameraOtherUi.setMaxNum(mMaxNum.getText().toString());
			stringBuffer.append(mMaxNum.getText().toString());
		}
		stringBuffer.append("#");
		// The command carries "OFF" when the report is off, but the stored record always keeps the
		// displayed time text.
		if (mDailyReportOn.isChecked()) {
			stringBuffer.append(mDailyReport.getText().toString());
			cameraOtherUi.setDailyReportIsOn(1);
		} else {
			stringBuffer.append("OFF");
			cameraOtherUi.setDailyReportIsOn(0);
		}
		cameraOtherUi.setDailyReport(mDailyReport.getText().toString());
		stringBuffer.append("#");
		if (mGPSOn.isChecked()) {
			stringBuffer.append("1");
			cameraOtherUi.setGpsIsOn(1);
		} else {
			stringBuffer.append("0");
			cameraOtherUi.setGpsIsOn(0);
		}
		// This slot is always sent as 0 and auto-match is stored as 0, whatever the screen shows.
		stringBuffer.append("#");
		stringBuffer.append("0");
		cameraOtherUi.setAutoMatch(0);
		stringBuffer.append("#");
		if (mMmsOn.isChecked()) {
			stringBuffer.append("1");
			cameraOtherUi.setMmsIsOn(1);
		} else {
			stringBuffer.append("0");
			cameraOtherUi.setMmsIsOn(0);
		}
		stringBuffer.append("#");
		if (mSmtpOn.isChecked()) {
			stringBuffer.append("1");
			cameraOtherUi.setSmtpIsOn(1);
		} else {
			stringBuffer.append("0");
			cameraOtherUi.setSmtpIsOn(0);
		}
		stringBuffer.append("#");
		if (mFtpOn.isChecked()) {
			stringBuffer.append("1");
			cameraOtherUi.setFtpOn(1);
		} else {
			stringBuffer.append("0");
			cameraOtherUi.setFtpOn(0);
		}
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
	 * Empty or whitespace-only numbers leave an empty slot but are still stored as typed, e.g.
	 * only "123" filled gives "$06*8#123####0#0#0#0$".
	 */
	private String getPhoneMsg() {
		cameraOtherUi = new CameraOther();
		cameraOtherUi.setId(cameraOther.getId());
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("$06*");
		stringBuffer.append("8");
		stringBuffer.append("#");
		if (!"".equals(mPhoneNumber1.getText().toString().trim())) {
			stringBuffer.append(mPhoneNumber1.getText().toString());
		}
		cameraOtherUi.setPhoneNumber1(mPhoneNumber1.getText().toString());

		stringBuffer.append("#");
		if (!"".equals(mPhoneNumber2.getText().toString().trim())) {
			stringBuffer.append(mPhoneNumber2.getText().toString());
		}
		cameraOtherUi.setPhoneNumber2(mPhoneNumber2.getText().toString());
		stringBuffer.append("#");
		if (!"".equals(mPhoneNumber3.getText().toString().trim())) {
			stringBuffer.append(mPhoneNumber3.getText().toString());
		}
		cameraOtherUi.setPhoneNumber3(mPhoneNumber3.getText().toString());
		stringBuffer.append("#");
		if (!"".equals(mPhoneNumber4.getText().toString().trim())) {
			stringBuffer.append(mPhoneNumber4.getText().toString());
		}
		cameraOtherUi.setPhoneNumber4(mPhoneNumber4.getText().toString());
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
	 * Built like the phone command: four address slots, empty when blank, then four fixed 0s, with
	 * every field stored as typed.
	 */
	private String getEmailMsg() {
		cameraOtherUi = new CameraOther();
		cameraOtherUi.setId(cameraOther.getId());
		StringBuffer stringBuffer = new StringBuffer();
		stringBuffer.append("$08*");
		stringBuffer.append("8");
		stringBuffer.append("#");
		if (!"".equals(mEmail1.getText().toString().trim())) {
			stringBuffer.append(mEmail1.getText().toString());
		}
		cameraOtherUi.setEmail1(mEmail1.getText().toString());
		stringBuffer.append("#");
		if (!"".equals(mEmail2.getText().toString().trim())) {
			stringBuffer.append(mEmail2.getText().toString());
		}
		cameraOtherUi.setEmail2(mEmail2.getText().toString());
		stringBuffer.append("#");
		if (!"".equals(mEmail3.getText().toString().trim())) {
			stringBuffer.append(mEmail3.getText().toString());
		}
		cameraOtherUi.setEmail3(mEmail3.getText().toString());
		stringBuffer.append("#");
		if (!"".equals(mEmail4.getText().toString().trim())) {
			stringBuffer.append(mEmail4.getText().toString());
		}
		cameraOtherUi.setEmail4(mEmail4.getText().toString());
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
	private void getPermission(){
		
		// When neither permission is flagged for a rationale, the system prompt is shown directly;
		// otherwise a dialog offers to open this app's details page in system settings.
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.SEND_SMS) &&
				!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_PHONE_STATE)) {
				
				ActivityCompat.requestPermissions(this,
					new String[]{android.Manifest.permission.SEND_SMS,
						android.Manifest.permission.READ_PHONE_STATE}, SMS_PERMISSION_REQUEST_CODE);
			
		} else {
			
			new AlertDialog.Builder(mContext)
				.setMessage(R.string.no_sms_send_perission)
				.setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
						intent.setData(Uri.parse("package:" + getPackageName()));
						startActivity(intent);
					}
					
				})
				.setNegativeButton(R.string.cancle, null)
				.create()
				.show();
		}
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for other request codes are ignored; when both requested permissions are granted
		// the direct send starts.
		if (requestCode != SMS_PERMISSION_REQUEST_CODE) {
			return;
		}
		if (grantResults.length > 0
			&& grantResults[0] == PackageManager.PERMISSION_GRANTED
			&& grantResults[1] == PackageManager.PERMISSION_GRANTED
			) {
			sendMsg();
		} else {
			toastUtil.showToast(mContext, "Permission Denied");
			mPermissionDenied = true;
		}
	}

	/**
	 * Fires 20 seconds after each part is queued; if no result broadcast has cleared isSend by
	 * then, it closes the waiting dialog and reports failure.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isSend && dialog != null) {
				dialog.dismiss();
				toastUtil.showToast(mContext, R.string.sms_send_fail_4);
			}
		};
	};

	private boolean isSend=false;
	/**
	 * 发送接口
	 */
	public void sendSMS(String phoneNumber, String message) {
		SmsManager smsManager = SmsManager.getDefault();
		// divideMessage splits a long command into parts that fit single messages; each part is
		// sent separately.
		List<String> divideMessages = smsManager.divideMessage(message);
		for (String text : divideMessages) {
			try {
				smsManager.sendTextMessage(phoneNumber, null, text, sentPI, null);
				isSend = true;
				// Each part schedules its own timeout, so a command split in three posts three
				// delayed checks.
				handle.sendEmptyMessageDelayed(0, 20000);
			} catch (Exception e) {
				if (dialog != null) {
					dialog.dismiss();
				}
				toastUtil.showToast(mContext, R.string.sms_send_fail_4);
			}
		}

	}

	// 当前发送成功状态
	private void getSMSRequest() {
		// 获取被发短信的状态
		Intent sentIntent = new Intent("SENT_SMS_ACTION");
		// Broadcasts the sent result under the "SENT_SMS_ACTION" action to MyReceiver, which is
		// registered for that action here.
		sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);

		if (receiver == null) {
			receiver = new MyReceiver();
		}
		mContext.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
	}

	/**
	 * Writes cameraOtherUi through the update method matching msgType; the GPS case stores the
	 * settings record, the others only phone numbers or addresses.
	 */
	private boolean saveMsg() {
		boolean isSave = false;
		switch (msgType) {
		case SEND_GPS:
			isSave = saveGpsMsg();
			break;
		case SEND_PHONE:
			isSave = savePhoneMsg();
			break;
		case SEND_EMAIL:
			isSave = saveEmailMsg();
			break;
		}
		return isSave;
	}

	/**
	 * 更新数据
	 */
	private boolean saveGpsMsg() {

		return service.updateCameraOther4(cameraOtherUi);
	}

	private boolean savePhoneMsg() {
		return service.updatePhone(cameraOtherUi);
	}

	private boolean saveEmailMsg() {
		return service.updateEmail(cameraOtherUi);
	}

	class MyReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			// Clearing isSend first makes any pending timeout message do nothing.
			isSend = false;
			if (dialog != null) {
				dialog.dismiss();
			}
			// Only RESULT_OK saves and reloads the record; the three listed error codes show a
			// failure toast, and any other code only closes the dialog.
			switch (getResultCode()) {
			case Activity.RESULT_OK:
				saveMsg();
				toastUtil.showToast(mContext, R.string.sms_send_successful_4);
				cameraOther = service.findCameraOther4(cameraId);
				break;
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

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG, "onResume");
		toastUtil = new ToastUtil(mContext);
		// Shown once after returning from the SMS app, since sendMsg has already saved the
		// settings.
		if (isGotoSms) {
			toastUtil.showToast(mContext, R.string.saveTip_4);
			isGotoSms = false;
		}
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG, "onPause");
		
	}
	@Override
	protected void onDestroy() {
		// Stops any pending toast so it does not outlive the screen.
		if(toastUtil!=null){
			toastUtil.toastStop();
		}
		super.onDestroy();
	}


	private boolean isScroll;
	@Override
	public void onScrollStateChange(NumberPicker view, int scrollState) {
		 // Touch and fling both mark the picker as scrolling, and idle clears it, which gates
		 // MaxNumValueChangedListener.
		 switch (scrollState) {
         case SCROLL_STATE_FLING://手指松开但慣性滚动还没结束
        	 isScroll=true;
             break;
         case SCROLL_STATE_IDLE://已经停止
        	 isScroll=false;
             break;
         case SCROLL_STATE_TOUCH_SCROLL://手指触碰不松开
        	 isScroll=true;
             break;
         default:
             break;
     }
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.daily_repport_on:
			// Turning the report on restores the last chosen time when there is one; otherwise the
			// field keeps its current text.
			if (isChecked) {
				if(dailyReportCurrentValue != null && !"".equals(dailyReportCurrentValue)){
					mDailyReport.setText(dailyReportCurrentValue);
				}
				
			} else {
				// While off, the field shows "00:00" and getMsg sends "OFF" instead.
				mDailyReport.setText("00:00");
			}
			break;
			
		case R.id.max_num_on:
			if (isChecked) {
				if(maxNumCurrentValue!= null && !"".equals(maxNumCurrentValue)){
					mMaxNum.setText(maxNumCurrentValue);
				}
				
			}else{
				// While the count toggle is off, the field shows the no-limit label, so getGPSMsg
				// sends and stores "0".
				mMaxNum.setText(no_limit);;
			}
			break;
		}
		
	}
}
