/*
 * Lazily created singleton over the app's private shared preferences, storing a language string.
 * The application context is used, so no Activity is kept alive.
 */
package com.bradetec.PIE1023.util;

import android.content.Context;
import android.content.SharedPreferences;

public class MyPreference {
	private static MyPreference myPreference;
	private SharedPreferences preferences;

	private MyPreference(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("PIE1023", Context.MODE_PRIVATE);
	}

	public static MyPreference getInstance(Context context) {
		if (myPreference == null) {
			myPreference = new MyPreference(context);
		}
		return myPreference;
	}

	public String getLanguage() {
		// Returns an empty string until a language has been set.
		return preferences.getString("language", "");
	}

	public void setLanguage(String language) {
		preferences.edit().putString("language", language).commit();
	}
}
