/*
 * Shows one camera's extra settings, loaded by camera id from CameraService, lets the user edit
 * them, and turns them into '#'-separated command texts that are sent to the camera's phone
 * number. onClick sets msgType, and that value picks both the message builder (getMsg) and the
 * database update (saveMsg). Each builder fills a fresh cameraOtherUi from the widgets, so a
 * builder must run before saveMsg. The main path saves cameraOtherUi and opens the default SMS app
 * through an smsto: intent. A second path sends directly with SmsManager, shows a progress dialog,
 * starts a 20-second timeout and saves again when MyReceiver gets a successful sent broadcast.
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

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own click, toggle-change and picker-scroll listener; onScrollStateChange
 * keeps isScroll current, and MaxNumValueChangedListener reads it.
 */
public class OtherSetting48CGActivity extends AbActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, NumberPicker.OnScrollListener {

	/**
	 * Static, so it holds the title bar of whichever instance of this activity ran initTop most
	 * recently.
	 */
	public static AbTitleBar mAbTitleBar;

	private String TAG = "OtherSetting48CGActivity";

	private int cameraId;

	/**
	 * hourOfDay and minute start at the current clock time from initTime and are overwritten when
	 * the daily report time dialog is confirmed.
	 */
	private int hourOfDay;

	private int minute;

	private int second;

	private CameraService service = null;

	private Spinner mSmsRemoteControl;

	private Spinner mSendPicSize;

	private ToggleButton mMaxNumOn;

	private TextView mMaxNum;

	/**
	 * Last real max count, as opposed to the no-limit text, restored into mMaxNum when the max
	 * toggle is switched back on.
	 */
	private String maxNumCurrentValue;

	/**
	 * Value chosen in the max count dialog. initMaxNum resets it to null, so confirming without a
	 * recorded change leaves mMaxNum as it was.
	 */
	private String maxNumNewValue;

	private ToggleButton mMmsOn;

	private ToggleButton mSmtpOn;

	private Button mSendEmail;

	private TextView mEmail1;

	private TextView mEmail2;

	private TextView mEmail3;

	private TextView mEmail4;

	private ToggleButton mFtpOn;

	private String workTimeStartCurrentValue;

	private String workTimeEndCurrentValue;

	private String videoDelayCurrentValue;

	private String videoDelayNewValue;

	private String timeLapseCurrentValue;

	private String timeLapseNewValue;

	private ToggleButton mAutoMatch;

	private AlertDialog dialog;

	private ToggleButton mDailyReportOn;

	private TextView mDailyReport;

	/**
	 * Last daily report time the user set or that was loaded; it stays null when the stored value
	 * is null, empty or "00:00:00".
	 */
	private String dailyReportCurrentValue;

	private TextView mPhoneNumber1;

	private TextView mPhoneNumber2;

	private TextView mPhoneNumber3;

	private TextView mPhoneNumber4;

	private Button mSendPhone;

	private Button mSendGPS;

	/**
	 * Selects the builder in getMsg and the update in saveMsg; at 0 neither matches, so getMsg
	 * returns null and saveMsg returns false.
	 */
	private int msgType = 0;

	private final int SEND_GPS = 1 ;

	private final int SEND_PHONE = 2 ;

	private final int SEND_EMAIL = 3 ;

	private MyReceiver receiver = null;

	/**
	 * Record loaded from the database. Every send case in onClick returns early while it is null,
	 * because each builder copies its id.
	 */
	private CameraOther cameraOther;

	/**
	 * Rebuilt from the widgets by each message builder and then written by saveMsg; it only holds
	 * the fields of the message type that built it.
	 */
	private CameraOther cameraOtherUi;

	/**
	 * Localized text shown for a max count of 0; it is compared by equality to turn the display
	 * back into "0".
	 */
	private String no_limit;

	private ToggleButton mGPSOn;

	private boolean mPermissionDenied = false;

	/**
	 * Set when a part is queued with SmsManager and cleared by MyReceiver, so the delayed handler
	 * message only reports failure when no sent broadcast arrived.
	 */
	private boolean isSend = false;

	/**
	 * Gets a message 20000 ms after each queued part. Messages are not removed on success, so the
	 * isSend check is what stops a false failure toast after MyReceiver has run.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isSend && dialog != null) {
				dialog.dismiss();
				toastUtil.showToast(mContext, R.string.sms_send_fail_4);
			}
		}
	};
    /**
     * Sent-status intent passed to sendTextMessage; it is assigned in getSMSRequest, which also
     * registers MyReceiver for the same action.
     */
    PendingIntent sentPI;
    PendingIntent deliverPI;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout must be set before initView looks up its widgets.
		setAbContentView(R.layout.activity_other_setting48cg);

		mContext = this;

		toastUtil = new ToastUtil(mContext);

		no_limit = RToString.RChangeToString(mContext,R.string.no_limit_4);
		
		// 获得传递的相机ID
		cameraId = this.getIntent().getExtras().getInt("cameraId");
		// Destination number for every command text; getExtras() is dereferenced directly, so the
		// starting intent must carry extras.
		cameraPhoneNumber = this.getIntent().getExtras().getString("phoneNumber");

		// 获得当前时间
		calendar = Calendar.getInstance();

		// The order matters: initView fills the widget fields that initEvent and initData use, and
		// listeners are attached before initData, so its setChecked calls can fire
		// onCheckedChanged.
		initTop();

		initTime();

		initView();

		initEvent();

		initData();

	}

	/**
	 * Only looks up widgets; mMmsOn, mSmtpOn, mFtpOn and mGPSOn get no listeners and are read only
	 * when a message is built.
	 */
	private void initView() {
		mSmsRemoteControl = (Spinner) this.findViewById(R.id.sms_remote_control);
		mSendPicSize = (Spinner) this.findViewById(R.id.send_pic_size);

		mMaxNumOn = (ToggleButton) this.findViewById(R.id.max_num_on);
		mFtpOn = (ToggleButton) this.findViewById(R.id.ftp_on);
		mMmsOn = (ToggleButton) this.findViewById(R.id.mms_on);
		mSmtpOn = (ToggleButton) this.findViewById(R.id.smtp_on);

		mDailyReportOn = (ToggleButton) this.findViewById(R.id.daily_repport_on);

		mGPSOn = (ToggleButton) findViewById(R.id.gps_on) ;

		mMaxNum = (TextView) this.findViewById(R.id.max_num);

		mDailyReport = (TextView) this.findViewById(R.id.daily_repport);

		mPhoneNumber1 = (TextView) this.findViewById(R.id.phone_1);
		mPhoneNumber2 = (TextView) this.findViewById(R.id.phone_2);
		mPhoneNumber3 = (TextView) this.findViewById(R.id.phone_3);
		mPhoneNumber4 = (TextView) this.findViewById(R.id.phone_4);

		mEmail1 = (TextView) this.findViewById(R.id.email_1);
		mEmail2 = (TextView) this.findViewById(R.id.email_2);
		mEmail3 = (TextView) this.findViewById(R.id.email_3);
		mEmail4 = (TextView) this.findViewById(R.id.email_4);

		mSendGPS = (Button) this.findViewById(R.id.send_gps);
		mSendPhone = (Button) this.findViewById(R.id.phone_send);
		mSendEmail = (Button) this.findViewById(R.id.mail_send);

	}

	/**
	 * Only the max count and daily report toggles react to changes, because each one switches its
	 * text field between a remembered value and a placeholder.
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

	private void initTime() {

		Calendar mCalendar = Calendar.getInstance();
		hourOfDay = mCalendar.get(Calendar.HOUR_OF_DAY);
		minute = mCalendar.get(Calendar.MINUTE);
		second = mCalendar.get(Calendar.SECOND);

	}

	/**
	 * Leaves the widgets at their layout defaults when the id is not positive or no record exists;
	 * service also stays unset for a non-positive id, but onClick refuses to send while
	 * cameraOther is null.
	 */
	private void initData() {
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
		
		// A stored "0" means no limit and is not remembered. Stored "5" shows "5" and sets
		// maxNumCurrentValue to "5", while "0" shows no_limit and leaves it null.
		if("0".equals(cameraOther.getMaxNum())) {
			mMaxNum.setText(no_limit);
		}else {
			mMaxNum.setText(cameraOther.getMaxNum());
			maxNumCurrentValue = cameraOther.getMaxNum();
		}
		

		// maxNumCurrentValue is already set at this point, so a resulting onCheckedChanged(true)
		// restores the same text; values other than 0 or 1 leave the toggle unchanged.
		if (cameraOther.getMaxNumIsOn() == 0) {
			mMaxNumOn.setChecked(false);
		} else if (cameraOther.getMaxNumIsOn() == 1) {
			mMaxNumOn.setChecked(true);
		}

		// Stored ints are used directly as spinner positions, and getGPSMsg writes the positions
		// back the same way.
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

		// dailyReportCurrentValue is filled before the toggle is set, so the toggle listener
		// restores a real time rather than nothing.
		if (cameraOther.getDailyReport() != null && !"".equals(cameraOther.getDailyReport())
				&& !"00:00:00".equals(cameraOther.getDailyReport())) {
			dailyReportCurrentValue = cameraOther.getDailyReport();
		}
		if (cameraOther.getDailyReportIsOn() == 0) {
			mDailyReportOn.setChecked(false);
		} else if (cameraOther.getDailyReportIsOn() == 1) {
			mDailyReportOn.setChecked(true);
		}

	}

	/**
	 * Phone fields and their send button follow the MMS toggle: all enabled when it is checked,
	 * all disabled otherwise.
	 */
	private void setPhoneSendEnable() {
		if(mMmsOn.isChecked()) {
			mPhoneNumber1.setEnabled(true);
			mPhoneNumber2.setEnabled(true);
			mPhoneNumber3.setEnabled(true);
			mPhoneNumber4.setEnabled(true);
			mSendPhone.setEnabled(true);
		}else {
			mPhoneNumber1.setEnabled(false);
			mPhoneNumber2.setEnabled(false);
			mPhoneNumber3.setEnabled(false);
			mPhoneNumber4.setEnabled(false);
			mSendPhone.setEnabled(false);
		}
	}

	private void initTop() {
		// 获取标题栏对象
		mAbTitleBar = this.getTitleBar();
		// 设置标题栏内容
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
		// Each send case sets msgType before sendMsg(String), because saveMsg inside it uses
		// msgType to pick the update.
		switch (v.getId()) {

		case R.id.send_gps:
			if (cameraOther == null) {
				return;
			}
			msgType = SEND_GPS ;
			sendMsg(getMsg());
			break;

		case R.id.phone_send:
			if (cameraOther == null) {
				return;
			}
			msgType = SEND_PHONE ;
			sendMsg(getPhoneMsg());
			
			break;

		case R.id.mail_send:
			if (cameraOther == null) {
				return;
			}
			msgType = SEND_EMAIL ;
			
			// When all four fields are blank after trimming, no validation runs and a message with
			// four empty address fields is sent, "$08*8#####0#0#0#0$", which also saves the
			// blanks.
			if("".equals(mEmail1.getText().toString().trim()) && "".equals(mEmail2.getText().toString().trim()) && "".equals(mEmail3.getText().toString().trim()) && "".equals(mEmail4.getText().toString().trim())) {
				sendMsg(getEmailMsg());
				return ;
			}
			
			// Non-blank fields are checked untrimmed, so a field of only spaces fails isEmail; the
			// first invalid field shows the error and stops the send.
			if(!"".equals(mEmail1.getText().toString()) && !isEmail(mEmail1.getText().toString())) {
				toastUtil.showToast(mContext, R.string.other_setting_email_error_tip_4);
				return ;
			}
			
			if(!"".equals(mEmail2.getText().toString()) && !isEmail(mEmail2.getText().toString())) {
				toastUtil.showToast(mContext, R.string.other_setting_email_error_tip_4);
				return ;
			}
	
			if(!"".equals(mEmail3.getText().toString()) && !isEmail(mEmail3.getText().toString())) {
				toastUtil.showToast(mContext, R.string.other_setting_email_error_tip_4);
				return ;
			}
	
			if(!"".equals(mEmail4.getText().toString()) && !isEmail(mEmail4.getText().toString())) {
				toastUtil.showToast(mContext, R.string.other_setting_email_error_tip_4);
				return ;
			}
	
			sendMsg(getEmailMsg());

			break;

		case R.id.daily_repport:
			
			// The time dialog opens only while the daily report toggle is on, so the placeholder
			// text cannot be edited.
			if(!mDailyReportOn.isChecked()) {
				return ;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
			final LayoutInflater inflater = getLayoutInflater();
			View dl_view = inflater.inflate(R.layout.time_dialog_4, null);
			final TimePicker timePicker = (TimePicker) dl_view.findViewById(R.id.time_picker);

			// The first two ':' parts are taken as hour and minute; with fewer than two parts the
			// picker keeps its own default.
			String[] time = mDailyReport.getText().toString().split(":");

			if (time.length > 1) {
				timePicker.setCurrentHour(Integer.parseInt(time[0]));
				timePicker.setCurrentMinute(Integer.parseInt(time[1]));
			}

			calendar.setTimeInMillis(System.currentTimeMillis());

			timePicker.setIs24HourView(true);
			builder.setView(dl_view);
			builder.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					hourOfDay = timePicker.getCurrentHour();
					minute = timePicker.getCurrentMinute();

					// Pads to two digits, so 7 and 5 become "07:05"; the same text becomes the
					// remembered value for the toggle.
					mDailyReport.setText(((hourOfDay < 10) ? ("0" + hourOfDay) : hourOfDay) + ":" + ((minute < 10) ? ("0" + minute) : minute));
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

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
			break;
			
	
		case R.id.max_num:
			// Like the daily report, the count dialog opens only while its toggle is on.
			if (!mMaxNumOn.isChecked()) {
				return;
			}
			
			AlertDialog.Builder builder2 = new AlertDialog.Builder(mContext, AlertDialog.THEME_HOLO_LIGHT);
			LayoutInflater factory2 = LayoutInflater.from(mContext);
			View dl_view2 = factory2.inflate(R.layout.activity_camera_setting_maxnum_dialog_4, null);
			// Must run before the dialog is shown, since it clears maxNumNewValue and sets the
			// picker to the current display.
			initMaxNum(dl_view2);
			builder2.setView(dl_view2);
			builder2.setPositiveButton(R.string.confirm_4, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Runs only if the picker recorded a value. Picking 0 stores the no-limit
					// text, which then also becomes the remembered value.
					if(maxNumNewValue != null && !"".equals(maxNumNewValue)) {
						mMaxNum.setText(maxNumNewValue);
						maxNumCurrentValue = mMaxNum.getText().toString();
					}

				}
			});
			builder2.setNegativeButton(R.string.cancle_4, null);
			AlertDialog alertDialog2 = builder2.create();
			alertDialog2.show();

			break;
		}
	}

	/**
	 * The caller evaluates a builder as the argument, so cameraOtherUi is ready when saveMsg runs.
	 * The save happens before the SMS app opens, whether or not the user then sends the text, and
	 * cameraOther is reloaded to match.
	 */
	private void sendMsg(String smsBody) {
		// Read in onResume to show the save tip once on return from the SMS app.
		isGotoSms = true;
		Uri smsToUri = Uri.parse("smsto:" + cameraPhoneNumber);
        Intent intent2 = new Intent(
                Intent.ACTION_SENDTO, smsToUri);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.addCategory(Intent.CATEGORY_DEFAULT);  
        intent2.putExtra("sms_body", smsBody);// 短信的内容 
        saveMsg();  
        cameraOther = service.findCameraOther4(cameraId);
        this.startActivity(intent2);
	}

	/**
	 * The direct SmsManager path needs both SEND_SMS and READ_PHONE_STATE; otherwise permission is
	 * requested first.
	 */
	private void checkPermission() {
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			Log.e(TAG, "checkPermission1");
			sendMsg();
		} else {
			Log.e(TAG, "checkPermission2");
			getPermission();
		}
	}

	/**
	 * The progress dialog is built once and reused; the message is rebuilt from the current
	 * msgType and widgets at send time.
	 */
	private void sendMsg() {

		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
			if (dialog == null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				final LayoutInflater inflater = getLayoutInflater();
				View dl_view = inflater.inflate(R.layout.fragment_camera_location_setting_send, null);

				builder.setView(dl_view);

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

			String msg = getMsg();
			sendSMS(cameraPhoneNumber, msg);
		} else {
			toastUtil.showToast(mContext, "Permission Denied");
		}
	}

	/**
	 * Dispatches on msgType; each branch also rebuilds cameraOtherUi as a side effect.
	 */
	private String getMsg() {
		String msg = null;
		switch(msgType) {
		case SEND_GPS:
			msg = getGPSMsg();
			break ;
		case SEND_PHONE:
			msg = getPhoneMsg();
			break ;
			
		case SEND_EMAIL:
			msg = getEmailMsg();
			break ;
		}
		return msg ;
	}
	
	/**
	 * Field order after the prefix: remote control, picture size, max count, daily report, GPS, a
	 * fixed auto-match 0, MMS, SMTP, FTP, then four fixed zeros. Example: positions 1 and 0, count
	 * "5", report off, GPS on, SMTP on, others off gives "$10*13#1#0#5#OFF#1#0#0#1#0#0#0#0#0$".
	 */
	private String getGPSMsg() {

		cameraOtherUi = new CameraOther();
		cameraOtherUi.setId(cameraOther.getId());
		StringBuffer sb = new StringBuffer();
		sb.append("$10*");
		sb.append("13");

		sb.append("#");
		sb.append("" + mSmsRemoteControl.getSelectedItemPosition());
		cameraOtherUi.setSmsRemoteControl(mSmsRemoteControl.getSelectedItemPosition());
		sb.append("#");
		sb.append("" + mSendPicSize.getSelectedItemPosition());
		cameraOtherUi.setSendPicSize(mSendPicSize.getSelectedItemPosition());
		sb.append("#");
		// The toggle only sets the saved flag. Turning it off has already replaced the text with
		// no_limit through onCheckedChanged, so the field is then sent as "0".
		if (mMaxNumOn.isChecked()) {
			cameraOtherUi.setMaxNumIsOn(1);
		} else {
			cameraOtherUi.setMaxNumIsOn(0);
		}
		// This value is overwritten in both branches below, so the database gets "0" rather than
		// the localized no-limit text.
		cameraOtherUi.setMaxNum(mMaxNum.getText().toString());
		if(no_limit.equals(mMaxNum.getText().toString())) {
			sb.append("0");
			cameraOtherUi.setMaxNum("0");
		}else {
			cameraOtherUi.setMaxNum(mMaxNum.getText().toString());
			sb.append(mMaxNum.getText().toString());
		}

		sb.append("#");
		// When on, the display text is sent as is ("HH:mm" after a dialog edit); when off, the
		// literal OFF is sent.
		if (mDailyReportOn.isChecked()) {
			sb.append(mDailyReport.getText().toString());
			cameraOtherUi.setDailyReportIsOn(1);
		} else {
			sb.append("OFF");
			cameraOtherUi.setDailyReportIsOn(0);
		}
		// The display text is saved even when the report is off, which after toggling off is
		// "00:00".
		cameraOtherUi.setDailyReport(mDailyReport.getText().toString());

		sb.append("#");
		if (mGPSOn.isChecked()) {
			sb.append("1");
			cameraOtherUi.setGpsIsOn(1);
		} else {
			sb.append("0");
			cameraOtherUi.setGpsIsOn(0);
		}

		sb.append("#");
		sb.append("0");
		cameraOtherUi.setAutoMatch(0);

		sb.append("#");
		if (mMmsOn.isChecked()) {
			sb.append("1");
			cameraOtherUi.setMmsIsOn(1);
		} else {
			sb.append("0");
			cameraOtherUi.setMmsIsOn(0);
		}

		sb.append("#");
		if (mSmtpOn.isChecked()) {
			sb.append("1");
			cameraOtherUi.setSmtpIsOn(1);
		} else {
			sb.append("0");
			cameraOtherUi.setSmtpIsOn(0);
		}

		sb.append("#");
		if (mFtpOn.isChecked()) {
			sb.append("1");
			cameraOtherUi.setFtpOn(1);
		} else {
			sb.append("0");
			cameraOtherUi.setFtpOn(0);
		}

		sb.append("#");
		sb.append("0");
		sb.append("#");
		sb.append("0");
		sb.append("#");
		sb.append("0");
		sb.append("#");
		sb.append("0");
		sb.append("$");

		return sb.toString();

	}

	/**
	 * Blank numbers, after trimming, give an empty field, but the untrimmed text is saved.
	 * Example: "123" then three blanks gives "$06*8#123####0#0#0#0$".
	 */
	private String getPhoneMsg() {
		cameraOtherUi = new CameraOther();
		cameraOtherUi.setId(cameraOther.getId());
		StringBuffer sb = new StringBuffer();
		sb.append("$06*");
		sb.append("8");

		sb.append("#");
		if (!"".equals(mPhoneNumber1.getText().toString().trim())) {
			sb.append(mPhoneNumber1.getText().toString());
		}
		cameraOtherUi.setPhoneNumber1(mPhoneNumber1.getText().toString());

		sb.append("#");
		if (!"".equals(mPhoneNumber2.getText().toString().trim())) {
			sb.append(mPhoneNumber2.getText().toString());
		}
		cameraOtherUi.setPhoneNumber2(mPhoneNumber2.getText().toString());

		sb.append("#");
		if (!"".equals(mPhoneNumber3.getText().toString().trim())) {
			sb.append(mPhoneNumber3.getText().toString());
		}
		cameraOtherUi.setPhoneNumber3(mPhoneNumber3.getText().toString());

		sb.append("#");
		if (!"".equals(mPhoneNumber4.getText().toString().trim())) {
			sb.append(mPhoneNumber4.getText().toString());
		}
		cameraOtherUi.setPhoneNumber4(mPhoneNumber4.getText().toString());

		sb.append("#");
		sb.append("0");

		sb.append("#");
		sb.append("0");

		sb.append("#");
		sb.append("0");

		sb.append("#");
		sb.append("0");
		sb.append("$");

		return sb.toString();
	}

	/**
	 * Same layout as getPhoneMsg with the four email fields: four '#'-led address fields, then
	 * four fixed zeros and the closing '$'.
	 */
	private String getEmailMsg() {
		cameraOtherUi = new CameraOther();
		cameraOtherUi.setId(cameraOther.getId());
		StringBuffer sb = new StringBuffer();
		sb.append("$08*");
		sb.append("8");

		sb.append("#");
		if (!"".equals(mEmail1.getText().toString().trim())) {
			sb.append(mEmail1.getText().toString());
		}
		cameraOtherUi.setEmail1(mEmail1.getText().toString());
		sb.append("#");
		if (!"".equals(mEmail2.getText().toString().trim())) {
			sb.append(mEmail2.getText().toString());
		}
		cameraOtherUi.setEmail2(mEmail2.getText().toString());
		sb.append("#");
		if (!"".equals(mEmail3.getText().toString().trim())) {
			sb.append(mEmail3.getText().toString());
		}
		cameraOtherUi.setEmail3(mEmail3.getText().toString());
		sb.append("#");
		if (!"".equals(mEmail4.getText().toString().trim())) {
			sb.append(mEmail4.getText().toString());
		}
		cameraOtherUi.setEmail4(mEmail4.getText().toString());
		sb.append("#");
		sb.append("0");

		sb.append("#");
		sb.append("0");

		sb.append("#");
		sb.append("0");

		sb.append("#");
		sb.append("0");
		sb.append("$");

		return sb.toString();
	}

	private Calendar calendar;

	private ToastUtil toastUtil;

	private boolean isGotoSms;

	private String cameraPhoneNumber;

	private Context mContext;

	/**
	 * Builds 100 labels, where index 0 is no_limit and index i is i, so the picker value equals
	 * the count. For example "12" selects 12, and no_limit or text that fails to parse selects 0.
	 */
	private void initMaxNum(View view) {
		maxNumNewValue = null;
		NumberPicker picker = (NumberPicker) view.findViewById(R.id.numberPicker);

		String[] nums = new String[100];

		nums[0] = no_limit;
		for (int i = 1; i <= 99; i++) {
			nums[i] = "" + i;
		}

		// 设置属性
		int tempValue = 0;

		String value = mMaxNum.getText().toString();
		if (no_limit.equals(value)) {
			tempValue = 0;
		} else if (no_limit.equals(value)) {
			tempValue = 0;
		} else {
			try {
				tempValue = Integer.parseInt(value);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		picker.setDisplayedValues(nums);
		picker.setMaxValue(99);
		picker.setMinValue(0);
		picker.setValue(tempValue);
		picker.setFocusable(true);
		picker.setFocusableInTouchMode(true);
		picker.setOnValueChangedListener(new MaxNumValueChangedListener());

	}

	/**
	 * Ignores values reported while isScroll is true; only changes reported when the picker is not
	 * scrolling are recorded.
	 */
	class MaxNumValueChangedListener implements NumberPicker.OnValueChangeListener {

		@Override
		public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
			
			if(!isScroll) {
				if (newVal == 0) {
					maxNumNewValue = no_limit;
				} else {
					maxNumNewValue = "" + newVal;
				}
			}
		}

	}

	public static boolean isEmail(String email){
		String str="^[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]@[a-zA-Z0-9][\\w\\.-]*[a-zA-Z0-9]\\.[a-zA-Z][a-zA-Z\\.]*[a-zA-Z]$";
		if (TextUtils.isEmpty(str)) {
			return false;
		} else {
			return email.matches(str);
		}
	}

	/**
	 * Ties the request made in getPermission to the result handled below.
	 */
	private static final int SMS_PERMISSION_REQUEST_CODE = 2;


	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode != SMS_PERMISSION_REQUEST_CODE) {
			return;
		}

		// Results follow the requested order, SEND_SMS first and READ_PHONE_STATE second, and both
		// must be granted before the direct send goes ahead.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
			sendMsg();
		} else {
			toastUtil.showToast(mContext, "Permission Denied");
			mPermissionDenied = true;
		}
	}

	/**
	 * Asks the system directly unless it reports that a rationale should be shown for either
	 * permission; in that case a dialog explains and offers the app's details screen in system
	 * settings.
	 */
	private void getPermission() {
		if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.SEND_SMS) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.SEND_SMS, Manifest.permission.READ_PHONE_STATE }, SMS_PERMISSION_REQUEST_CODE);
		} else {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext).setMessage(R.string.no_sms_send_perission).setPositiveButton(R.string.go_to_setting, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent i = new Intent();
					i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					i.setData(Uri.parse("package:" + getPackageName()));
					startActivity(i);
				}
			}).setNegativeButton(R.string.cancle, null);

			alertDialogBuilder.create().show();
		}
	}

	/**
	 * divideMessage splits a long text into parts that are sent one by one. Each part sets isSend
	 * and schedules its own 20-second timeout, and a part that throws dismisses the dialog and
	 * shows a failure toast without stopping the loop.
	 */
	public void sendSMS(String smsDestination, String messageInfo) {
		SmsManager smsManager = SmsManager.getDefault();
		ArrayList<String> divideContents = smsManager.divideMessage(messageInfo);
		for (String text : divideContents) {

			try {
				smsManager.sendTextMessage(smsDestination, null, text, sentPI, null);
				isSend = true;
				handle.sendEmptyMessageDelayed(0, 20000);
			} catch (Exception e) {
				if(dialog != null) {
					dialog.dismiss();
				}
				toastUtil.showToast(mContext, R.string.sms_send_fail_4);
			}
		}
	}
	
	/**
	 * The pending intent and the receiver's filter use the same action string, so each sent-status
	 * broadcast reaches MyReceiver; the receiver object is created only once.
	 */
	private void getSMSRequest() {
		String SENT_SMS_ACTION = "SENT_SMS_ACTION";

		// create the sentIntent parameter
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		sentPI = PendingIntent.getBroadcast(mContext, 0, sentIntent, 0);
		if(receiver == null) {
			receiver = new MyReceiver();
		}
		mContext.registerReceiver(receiver, new IntentFilter("SENT_SMS_ACTION"));
	}
	
	/**
	 * Needs cameraOtherUi from the builder of the same msgType; it returns the update's result, or
	 * false when msgType matches no case.
	 */
	private boolean saveMsg() {
		boolean flag = false;
		switch(msgType) {
		case SEND_GPS:
			flag = saveGpsMsg() ;
			break ;
		case SEND_PHONE:
			flag = savePhoneMsg() ;
			break ;
			
		case SEND_EMAIL:
			flag = saveEmailMsg() ;
			break ;
		}
		return flag ;
	}
	/**
	 * Writes the whole settings record; savePhoneMsg and saveEmailMsg below update only their own
	 * fields.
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

	private boolean isScroll = false;
	/**
	 * Clears isSend first so the pending timeout stays silent. On RESULT_OK it saves cameraOtherUi
	 * again and reloads cameraOther, and result codes not listed below end with no toast.
	 */
	class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			isSend = false;
			if(dialog != null) {
				dialog.dismiss();
			}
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
	
	 /**
	  * A new ToastUtil is made on each resume; after a return from the SMS app the save tip is
	  * shown once and the flag is cleared.
	  */
	 @Override
	    public void onResume() {
	        super.onResume();
	        Log.e(TAG, "onResume");
	        toastUtil = new ToastUtil(mContext);
	        if(isGotoSms) {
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
	    	// Stops any toast still showing before the activity goes away.
	    	if(toastUtil != null) {
	    		toastUtil.toastStop();
	    	}
	    	
	        super.onDestroy();
	    }

		/**
		 * Touch scrolling falls through into the fling case, so both set isScroll to true; only
		 * the idle state clears it.
		 */
		@Override
		public void onScrollStateChange(NumberPicker view, int scrollState) {
			switch (scrollState) {
		        case SCROLL_STATE_IDLE:
	            isScroll = false;
		            break;
		        case SCROLL_STATE_TOUCH_SCROLL://正在滚动
		        	isScroll = true;
		        case SCROLL_STATE_FLING://滚动后
		        	isScroll = true;
		            break;
		        default:
		            break;
		        }
		}

		/**
		 * Switching off puts in a placeholder (no_limit or "00:00") that the builders then send.
		 * Switching on restores the remembered value, or leaves the placeholder when nothing is
		 * remembered.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			switch(buttonView.getId()) {
			
			
			case R.id.max_num_on:
				if(isChecked) {
					if(maxNumCurrentValue != null && !"".equals(maxNumCurrentValue)) {
						mMaxNum.setText(maxNumCurrentValue);
					}
				}else {
					mMaxNum.setText(no_limit);
				}
				break ;
				case R.id.daily_repport_on:
					if(isChecked) {
						if(dailyReportCurrentValue != null && !"".equals(dailyReportCurrentValue)) {
							mDailyReport.setText(dailyReportCurrentValue);
						}
					}else {
						mDailyReport.setText("00:00");
					}
				break ;
			}
		}
}
