/*
 * Looks up a string resource by id through the context's resources.
 */
package com.bradetec.PIE1023.util;

import android.content.Context;

public class RToString {
	public static String RChangeToString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}
