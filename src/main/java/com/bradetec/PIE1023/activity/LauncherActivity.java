/*
 * Splash screen: shows the launcher layout, then after a delay its handler opens MainLocalActivity
 * and finishes this activity, so back does not return here.
 */
package com.bradetec.PIE1023.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bradetec.PIE1023.R;

public class LauncherActivity extends Activity {

    private Context mContext;
    private String TAG = "LauncherActivity";

    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    private boolean isReceiverRegistered;
    private BroadcastReceiver mRegistrationBroadcastReceiver;

    /**
     * Acts only on message 0, which onCreate posts with a delay and onDestroy removes.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0){
                Intent intent = new Intent(LauncherActivity.this,MainLocalActivity.class);
                startActivity(intent);
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An exception from the superclass onCreate is printed and swallowed, so the layout is
        // still set.
        try {
            super.onCreate(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.activity_launcher);
        mContext = this;

        // 2秒后跳转到主页面
        handler.sendEmptyMessageDelayed(0,2 * 1000);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // leaving during the splash opens nothing
        handler.removeMessages(0);
        super.onDestroy();
    }
}
