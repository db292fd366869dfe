/*
 * Base screen that registers itself with MyApplication on creation and unregisters on destruction,
 * so finishAllActivity reaches it.
 */
package com.bradetec.PIE1023.activity;

import android.os.Bundle;

import com.ab.activity.AbActivity;
import com.bradetec.PIE1023.MyApplication;

public class BaseActivity extends AbActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
	}
}
