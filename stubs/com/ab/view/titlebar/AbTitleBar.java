/*
 * Stand-in for AndBase's com.ab.view.titlebar.AbTitleBar, which no registry serves:
 * a title bar with a logo (the back arrow), a left text, the title and views on the right.
 * Only the members the app calls; without a listener the logo finishes the activity.
 * The logo shows its image beside the word that the app's strings hold under the image's name.
 */
package com.ab.view.titlebar;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AbTitleBar extends LinearLayout {

    private final TextView logoView;
    private final TextView leftTextView;
    private final TextView titleTextView;
    private final LinearLayout rightLayout;

    public AbTitleBar(final Activity activity) {
        super(activity);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        logoView = new TextView(activity);
        logoView.setGravity(Gravity.CENTER_VERTICAL);
        int gap = (int) (8 * getResources().getDisplayMetrics().density);
        logoView.setPadding(gap, 0, gap, 0);
        logoView.setCompoundDrawablePadding(gap / 2);
        logoView.setVisibility(GONE);
        logoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        leftTextView = new TextView(activity);
        leftTextView.setVisibility(GONE);
        titleTextView = new TextView(activity);
        titleTextView.setTextSize(20);
        rightLayout = new LinearLayout(activity);
        rightLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        addView(logoView);
        addView(leftTextView);
        addView(titleTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightLayout);
    }

    public void setLogo(int resId) {
        logoView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        logoView.setText(getResources().getIdentifier(getResources().getResourceEntryName(resId), "string",
                getContext().getPackageName()));
        logoView.setVisibility(VISIBLE);
    }

    public TextView getLogoView() {
        return logoView;
    }

    public void setLogoOnClickListener(OnClickListener listener) {
        logoView.setOnClickListener(listener);
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public void setLeftTextViewVisibility(boolean visible) {
        leftTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setLeftTextViewTextColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setLeftTextViewTextSize(float size) {
        leftTextView.setTextSize(size);
    }

    public void setTitleText(String text) {
        titleTextView.setText(text);
        titleTextView.setVisibility(VISIBLE);
    }

    public void setTitleText(int resId) {
        setTitleText(getContext().getString(resId));
    }

    public void setTitleTextColor(int color) {
        titleTextView.setTextColor(color);
        logoView.setTextColor(color);
    }

    public void setTitleTextOnClickListener(OnClickListener listener) {
        titleTextView.setOnClickListener(listener);
    }

    public void setTitleVisibility(boolean visible) {
        titleTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void addRightView(View view) {
        rightLayout.addView(view);
    }

    public void clearRightView() {
        rightLayout.removeAllViews();
    }

    public void setTitleBarBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setTitleBarGravity(int titleGravity, int rightGravity) {
        titleTextView.setGravity(titleGravity);
        rightLayout.setGravity(rightGravity);
    }

    /** This stand-in shows no pop-up window, so there is nothing to hide. */
    public void hideWindow() {
    }
}
