/*
 * Wraps the platform number picker so that value-change listeners receive this subclass instead of
 * the framework type, by putting an adapter between the caller's listener and the framework's.
 */
package com.bradetec.PIE1023.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picker of the delay, time-lapse and max-number dialogs, with listeners that hand on this picker.
 */
public class NumberPicker extends android.widget.NumberPicker {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	/**
	 * The three constants copy the framework's values, so a scroll state read from the framework
	 * can be compared against them directly.
	 */
	public interface OnScrollListener {
		int SCROLL_STATE_IDLE = android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_IDLE;
		int SCROLL_STATE_TOUCH_SCROLL = android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
		int SCROLL_STATE_FLING = android.widget.NumberPicker.OnScrollListener.SCROLL_STATE_FLING;

		void onScrollStateChange(NumberPicker view, int scrollState);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The framework listener handed to super receives the base-class picker, so the adapter passes
	 * NumberPicker.this instead and callers get the subclass without a cast.
	 */
	public void setOnValueChangedListener(final OnValueChangeListener listener) {
		super.setOnValueChangedListener(new android.widget.NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(android.widget.NumberPicker picker, int oldVal, int newVal) {
				// A null listener is wrapped as it is, so the first value change throws
				// NullPointerException rather than clearing the listener.
				listener.onValueChange(NumberPicker.this, oldVal, newVal);
			}
		});
	}
}
