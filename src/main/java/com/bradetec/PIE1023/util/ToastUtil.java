/*
 * Shows short toasts one at a time: each new toast cancels the previous one shown by this
 * instance.
 */
package com.bradetec.PIE1023.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private Context mContext;
	private Toast toast;

	public ToastUtil(Context context) {
		mContext = context;
	}

	public void showToast(Context context, int resId) {
		// Resolves the id to text, then takes the String path.
		showToast(context, RToString.RChangeToString(context, resId));
	}

	public void showToast(Context context, String text) {
		toastStop();
		toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void toastStop() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
