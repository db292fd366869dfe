/*
 * Gives the settings screen for one locally stored camera, shown as a child of
 * CameraLocalManagerFragment, from which it reads the camera's serial and nickname. Four clickable
 * rows open the camera settings activity, send a fixed command text through the SMS app, rename
 * the camera, or delete it from the local database via CameraService. The command goes to the
 * phone number held statically by CameraLocalManagerFragment. A second, direct send path checks
 * SMS permissions, shows a waiting dialog, sends through SmsManager, and then waits for either a
 * sent-status broadcast or a 15 second timeout. The isSend flag is shared by both paths and by the
 * resume toast, the receiver and the timeout handler.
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
import android.telephony.PhoneNumberUtils;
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
import com.bradetec.PIE1023.activity.CameraSettingActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.database.CameraService;
import com.bradetec.PIE1023.util.RToString;
import com.bradetec.PIE1023.util.ToastUtil;

import java.util.List;

public class CameraLocalSettingFragment extends Fragment implements View.OnClickListener {

	/**
	 * Waiting dialog for the direct SMS send. It is built once in sendMsg and reused, and it is
	 * dismissed by its close button, the sent-status receiver, the timeout handler or a send
	 * exception.
	 */
	private AlertDialog dialog;

	/**
	 * Camera identity copied from the parent fragment by initData; nickName is also updated after
	 * a successful rename, so later rename and delete dialogs show the new name.
	 */
	private String serial;
	private String nickName;

	private CameraService service;// Database

	// Camera selection item
	private RelativeLayout mCameraSetting;// Camera settings
	private RelativeLayout mGetPicture;// Send instructions to get pictures
	private RelativeLayout mModifyDeviceName;// Modify the equipment name
	private RelativeLayout mDeleteCamera;// Delete local device

	private Context mContext;

	/**
	 * Parent manager fragment cached by initData; the delete confirmation reads it again if it is
	 * still null.
	 */
	private CameraLocalManagerFragment fragment;

	private String TAG="CameraLocalSetting";

	/**
	 * Listener for the SENT_SMS_ACTION broadcast. getSMSRequest creates and registers it, and
	 * onPause unregisters and clears it, so the next getSMSRequest call creates a fresh one.
	 */
	private MyReceiver receiver=null;
	/**
	 * Broadcast intent handed to SmsManager with each message part, so the system reports the send
	 * result to receiver.
	 */
	PendingIntent sentPI;
	/**
	 * Created anew in each onResume, so toasts shown from this fragment depend on onResume having
	 * run first.
	 */
	private ToastUtil toastUtil;

	/**
	 * Request code checked in onRequestPermissionsResult; it must match the code passed in
	 * getPermission.
	 */
	private static final int SMS_PERMISSION_REQUEST_CODE = 2;
	private boolean mPermissionDenied=false;

	/**
	 * True while a send is pending. doSendSMSTo and sendSMS set it; onResume or MyReceiver clear
	 * it. The timeout handler reports failure only if it is still true.
	 */
	private boolean isSend=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
														Bundle savedInstanceState) {
		Log.e(TAG,"onCreateView");
		View contentView = inflater.inflate(
				R.layout.fragment_camera_local_setting, null);
		// The context is taken here, before the database service and all later dialogs and toasts
		// use it.
		mContext=getActivity();
		service= CameraService.getInstance(mContext);



		// initData runs before initView, so serial and nickName are ready before any click can
		// read them.
		initData();
		initTop();
		initView(contentView);
		return contentView;
	}

	/**
	 * Reads the camera identity from the parent; when there is no parent it returns early and
	 * keeps the earlier values, which may still be null.
	 */
	private void initData() {
		fragment= (CameraLocalManagerFragment) getParentFragment();
		if(fragment==null)
		{
			return;
		}
		nickName=fragment.getNickName();
		serial=fragment.getSerial();
	}







	/**
	 * Binds the four setting rows and routes all their clicks to onClick.
	 */
	private void initView(View contentView) {

		mCameraSetting = (RelativeLayout) contentView.findViewById(R.id.camera_settting);
		mGetPicture = (RelativeLayout) contentView.findViewById(R.id.get_picture);
		mModifyDeviceName = (RelativeLayout) contentView.findViewById(R.id.modify_name);
		mDeleteCamera = (RelativeLayout) contentView.findViewById(R.id.delete_camera);

		mCameraSetting.setOnClickListener(this);
		mGetPicture.setOnClickListener(this);
		mModifyDeviceName.setOnClickListener(this);
		mDeleteCamera.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked row's id; every action except camera settings first asks for
		// confirmation in a dialog that cannot be cancelled.
		switch (v.getId()) {
			case R.id.camera_settting:
				// Only the serial is handed to CameraSettingActivity, under the key "serial".
				Intent it_setting=new Intent(getActivity(),CameraSettingActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("serial",serial);
				it_setting.putExtras(bundle);
				startActivity(it_setting);
				break;
			case R.id.get_picture:

				AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
				builder.setCancelable(false);
				builder.setMessage(R.string.send_the_message);
				builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens the SMS app rather than sending directly; doSendSMSTo does nothing
						// if the number fails the global number check.
						doSendSMSTo(CameraLocalManagerFragment.phoneNumber,"$03*1$");
					}
				});
				builder.setNegativeButton(R.string.camera_list_modify_cancle, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
				builder.create();
				builder.show();
				break;
			case R.id.modify_name:
				AlertDialog.Builder modify_name_dialog = new AlertDialog.Builder(getActivity());
				modify_name_dialog.setCancelable(false);
				LayoutInflater factory = getActivity().getLayoutInflater();
				final View textEntryView = factory.inflate(R.layout.fragment_camera_location_setting_modify, null);
				final EditText etDevName = (EditText) textEntryView.findViewById(R.id.modify_name);
				// The field starts with the current nickname when one is known and takes focus at
				// once.
				if (nickName!=null){
					etDevName.setText(nickName);
				}
				etDevName.setFocusable(true);
				etDevName.setFocusableInTouchMode(true);
				etDevName.requestFocus();
				modify_name_dialog.setView(textEntryView);
				modify_name_dialog.setTitle(R.string.camera_list_modify_title);
				modify_name_dialog.setPositiveButton(R.string.camera_list_modify_save, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						//修改设备名称
						if (service.modifyNickNameBySerial(etDevName.getText().toString(),serial)){
							toastUtil.showToast(getActivity(), R.string.camera_setting_list_modify_success_tip);
							nickName=etDevName.getText().toString();
						}
					}
				});
				modify_name_dialog.setNegativeButton(R.string.camera_list_modify_cancle,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
							}
						});
				modify_name_dialog.show();
				break;
			case R.id.delete_camera:
				//删除
				if(serial==null)
				{
					return;
				}
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						getActivity());
				dialog.setCancelable(false);
				// 获取Dialog布局

				LayoutInflater factory2 = getActivity().getLayoutInflater();
				final View textEntryView2 = factory2.inflate(
						R.layout.fragment_camera_location_setting_delete, null);

				TextView txtSmallTitle = (TextView) textEntryView2
						.findViewById(R.id.dialog_small_title);
				// The prompt is built as first text, space, nickname, space, second text, then "
				// ?"; for nickname Cam1 it reads "<first> Cam1 <second> ?".
				txtSmallTitle
						.setText(RToString.RChangeToString(mContext,R.string.camera_setting_list_get_delete_camera_content)+ " " + nickName
								+ " "+RToString.RChangeToString(mContext,R.string.camera_setting_list_get_delete_camera_content2) + " ?");
				dialog.setView(textEntryView2);
				dialog.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
																	int which) {
								// Only a successful database delete leaves this screen, switching
								// the parent back to its home fragment.
								if(service.deleteBySerial(serial))
								{

									if(fragment==null)
									{
										fragment= (CameraLocalManagerFragment) getParentFragment();
									}

									fragment.switchFragment(CameraLocalSettingFragment.this,fragment.home);
								}
							}
						});

				dialog.setNegativeButton(R.string.camera_list_modify_cancle,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
																	int which) {
							}
						});

				// 显示Dialog
				dialog.show();
				break;
		}
	}


	/**
	 * Registers the sent-status receiver and opens the default SMS app with the number and body
	 * prefilled, so the user sends from there. isSend is set so that onResume shows the saveTip
	 * toast once when this fragment resumes.
	 */
	public void doSendSMSTo(String phoneNumber, String message){
		if(PhoneNumberUtils.isGlobalPhoneNumber(phoneNumber)){
			IntentFilter sendIntentFilter=new IntentFilter(
					"SENT_SMS_ACTION");
			mContext.registerReceiver(receiver, sendIntentFilter);
			Intent intent=new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));
			intent.putExtra("sms_body", message);
			isSend=true;
			startActivity(intent);
		}
	}

	/**
	 * Shows the waiting dialog and then sends the command directly. It is reached only after both
	 * SMS permissions are confirmed, from checkPermission or onRequestPermissionsResult.
	 */
	private void sendMsg(){
		if(dialog==null) {
			AlertDialog.Builder builder=new AlertDialog.Builder(mContext);
			builder.setCancelable(false);
			LayoutInflater inflater = getActivity().getLayoutInflater();
			View area = inflater.inflate(R.layout.fragment_camera_location_setting_send, null);
			builder.setView(area);
			builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// This dialog parameter is the clicked dialog and shadows the field, so the
					// field keeps the built dialog for reuse.
					if(dialog!=null)
					{
						dialog.dismiss();
					}
				}
			});
			dialog = builder.create();


		}
		dialog.show();
		sendSMS(CameraLocalManagerFragment.phoneNumber,"$03*1$");
	}

	/**
	 * Configures the title bar shared through a static field of MainLocalActivity; because the bar
	 * is shared, this is reapplied each time the screen is shown again.
	 */
	private void initTop() {

		MainLocalActivity.mAbTitleBar.setLogo(R.drawable.titlebar_back);
		MainLocalActivity.mAbTitleBar.setTitleText(R.string.camera_setting_list_title);
		MainLocalActivity.mAbTitleBar.setLeftTextViewVisibility(false);
		MainLocalActivity.mAbTitleBar.getLogoView().setVisibility(View.VISIBLE);
		MainLocalActivity.mAbTitleBar.setLeftTextViewTextColor(Color.WHITE);
		MainLocalActivity.mAbTitleBar.setLeftTextViewTextSize(18);
		MainLocalActivity.mAbTitleBar.clearRightView();
		MainLocalActivity.mAbTitleBar.setTitleBarGravity(Gravity.CENTER,
				Gravity.CENTER);

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// onHiddenChanged fires on hide and show rather than a new onCreateView, so when shown the
		// title bar, serial and nickname are refreshed here.
		if(hidden)
		{
			Log.e(TAG,"onHiddenChanged hidden");
		}
		else {
			Log.e(TAG,"onHiddenChanged show");
			initTop();
			initData();
		}
	}

	/**
	 * Builds the broadcast PendingIntent for SENT_SMS_ACTION and registers receiver for it,
	 * creating the receiver only if none exists.
	 */
	private void getSMSRequest() {
// 创建发送短信的Intent
		Intent it = new Intent("SENT_SMS_ACTION");
		sentPI = PendingIntent.getBroadcast(mContext, 0, it, 0);
		if(receiver==null) {
			receiver = new MyReceiver();
		}
		IntentFilter sendIntentFilter=new IntentFilter(
				"SENT_SMS_ACTION");
		mContext.registerReceiver(receiver, sendIntentFilter);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG,"onResume");
		// toastUtil is rebuilt here, before any toast can be shown.
		toastUtil=new ToastUtil(mContext);
		// A pending send flag at resume shows the saveTip toast once and is then cleared.
		if(isSend)
		{
			toastUtil.showToast(mContext,R.string.saveTip);
			isSend=false;
		}
	}



	@Override
	public void onPause() {
		super.onPause();
		Log.e(TAG,"onPause");
		// The receiver is unregistered and dropped on every pause, so a send after the next resume
		// needs it registered again.
		if(receiver!=null)
		{
			if(mContext!=null) {
				mContext.unregisterReceiver(receiver);
				receiver=null;
			}
		}
		// Relies on onResume having created toastUtil.
		toastUtil.toastStop();
	}

	//-----------------------------短信部分---------------------------
	private void checkPermission(){
		// Sends directly only when both SEND_SMS and READ_PHONE_STATE are granted; otherwise asks
		// for them.
		if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.SEND_SMS)
				== PackageManager.PERMISSION_GRANTED&&ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_PHONE_STATE)
				== PackageManager.PERMISSION_GRANTED) {
			Log.e(TAG,"checkPermission1");
			sendMsg();
		}else{
			Log.e(TAG,"checkPermission2");
			getPermission();
		}
	}



	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if(requestCode==SMS_PERMISSION_REQUEST_CODE)
		{
			// Indexes 0 and 1 follow the order of the array passed in getPermission: SEND_SMS,
			// then READ_PHONE_STATE.
			if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED&&grantResults[1]==PackageManager.PERMISSION_GRANTED){
				sendMsg();
			}
			else {
				toastUtil.showToast(mContext,"Permission Denied");
				mPermissionDenied=true;
			}

		}
		else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Splits the message with divideMessage and sends each part, attaching sentPI so the system
	 * reports each part's result to MyReceiver. Each part sets isSend and schedules a 15 second
	 * timeout message; a short text such as the six-character command gives a single part.
	 */
	public void sendSMS(String phoneNumber,String message){
		//获取短信管理器
		android.telephony.SmsManager smsManager = android.telephony.SmsManager.getDefault();
		//拆分短信内容（手机短信长度限制）
		List<String> divideContents = smsManager.divideMessage(message);
		for (String text : divideContents) {
			try
			{
				smsManager.sendTextMessage(phoneNumber, null, text, sentPI, null);
				isSend=true;

				handle.sendEmptyMessageDelayed(0,15000);

			}
			catch (Exception e)
			{
				// A synchronous failure closes the waiting dialog and reports failure at once; the
				// loop still tries the remaining parts.
				if(dialog!=null) {
					dialog.dismiss();
				}
				toastUtil.showToast(mContext,R.string.sms_send_fail);
			}
		}
	}
	/**
	 * Timeout for the direct send. Fifteen seconds after a part goes out, failure is reported only
	 * if no sent-status broadcast has cleared isSend and the waiting dialog exists.
	 */
	Handler handle=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(isSend)
			{
				if(dialog!=null)
				{
					dialog.dismiss();
					toastUtil.showToast(mContext,R.string.sms_send_fail);
				}
			}
		}
	};


	private void getPermission() {
		// If the system says a rationale should be shown for either permission, the user is
		// pointed to the app's details page in system settings. Otherwise the request is made
		// through the parent fragment with SMS_PERMISSION_REQUEST_CODE.
		if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.SEND_SMS)
				|| ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
				Manifest.permission.READ_PHONE_STATE)
				) {
			new android.app.AlertDialog.Builder(mContext).setMessage(R.string.no_sms_send_perission)
					.setPositiveButton(R.string.go_to_setting,new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent(
									Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
							intent.setData(Uri.parse("package:" + getActivity().getPackageName())); //传递包名，跳转到应用程序详情
							startActivity(intent);
						}
					})
					.setNegativeButton(R.string.cancle,null)
					.create().show();
		} else {
			getParentFragment().requestPermissions(new String[]{Manifest.permission.SEND_SMS,Manifest.permission.READ_PHONE_STATE}, SMS_PERMISSION_REQUEST_CODE);
		}
	}

	/**
	 * Receives the SENT_SMS_ACTION result and clears isSend first, so the pending timeout stays
	 * silent. It then closes the waiting dialog and maps the result code: RESULT_OK gives the
	 * success toast, the generic, radio off and null PDU errors give the failure toast, and any
	 * other code shows nothing.
	 */
	class MyReceiver extends BroadcastReceiver
	{
		@Override
	    public void onReceive(Context context, Intent intent)
	    {
			isSend=false;
			if(dialog!=null)
			{
				dialog.dismiss();
			}
	        switch (getResultCode())  
	        {  
	            case Activity.RESULT_OK:  
	            	toastUtil.showToast(mContext,R.string.sms_send_successful); 
	                break;  
	            case SmsManager.RESULT_ERROR_GENERIC_FAILURE:  
	            	toastUtil.showToast(mContext,R.string.sms_send_fail); 
	                break;  
	            case SmsManager.RESULT_ERROR_RADIO_OFF:  
	            	toastUtil.showToast(mContext,R.string.sms_send_fail); 
	                break;  
	            case SmsManager.RESULT_ERROR_NULL_PDU:  
	            	toastUtil.showToast(mContext,R.string.sms_send_fail); 
	                break;  
	            default:  
	                break;  
	        }  
	    }
	}

}
