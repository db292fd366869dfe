/*
 * Shows a settings screen with the installed app version, a language entry and a hidden "new
 * version" label that appears only when a store page reports a newer version. On view creation it
 * sets up the shared title bar, reads the installed version name, and starts
 * CheckVersionAsyncTask, which posts to Constant.appStoreUrl plus the package name and scans the
 * reply for a version number. The task stores the installed and found versions in the fragment's
 * oldVersion and currentVersion fields and, on success, sets isVersionNew and shows the label.
 * Tapping the label then opens a dialog built from those fields, whose confirm button opens the
 * market page for this package.
 */
package com.bradetec.PIE1023.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradetec.PIE1023.R;
import com.bradetec.PIE1023.activity.LanguageActivity;
import com.bradetec.PIE1023.activity.MainLocalActivity;
import com.bradetec.PIE1023.http.MainPresenter;
import com.bradetec.PIE1023.util.Constant;
import com.bradetec.PIE1023.util.RToString;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;

/**
 * Acts as the click listener for both the version label and the language row, telling them apart
 * by view id in onClick.
 */
public class MoreLocalManagerFragment extends Fragment implements
        OnClickListener {

    private Context mContext;
    private String TAG = "MoreManagerFragment";

    /**
     * Stays false until onPostExecute gets a true result, so taps on the new-version label do
     * nothing before that.
     */
    private boolean isVersionNew = false;

    private LinearLayout mLanguage;

    TextView mAppVersionNew;

    TextView mAppVersion;
    /**
     * Set by the CheckVersionAsyncTask constructor to the installed version name and read later by
     * updateAppDialog.
     */
    String oldVersion;
    /**
     * Written on the background thread each time the pattern matches, so with several matches the
     * last one wins; it stays null if no line matched.
     */
    String currentVersion;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e(TAG, "onCreateView");
        View rootview = inflater.inflate(R.layout.fragment_more_manager, null);
        mContext = getActivity();
        initTop();
        // initView must run before checkUpdateApp so that mAppVersionNew is bound before
        // onPostExecute makes it visible.
        initView(rootview);
        checkUpdateApp();
        return rootview;
    }

    private void initView(View rootview) {

        mAppVersion = (TextView) rootview.findViewById(R.id.app_ver_value);
        mAppVersionNew = (TextView) rootview.findViewById(R.id.app_ver_new);
        mLanguage = (LinearLayout) rootview.findViewById(R.id.lin_lauguage);
        String packageName = getActivity().getPackageName();
        try {
            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
                    packageName, 0);
            RToString.RChangeToString(mContext, R.string.ver);
            // When versionName is null the TextView keeps whatever text the layout gave it.
            if (packageInfo.versionName != null) {
                mAppVersion.setText(packageInfo.versionName);
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mAppVersionNew.setOnClickListener(this);
        mLanguage.setOnClickListener(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.e(TAG, "onHiddenChanged hidden");
        } else {
            Log.e(TAG, "onHiddenChanged show");
            // The title bar is a static on MainLocalActivity, so its title, hidden views, listener
            // and gravity are set again each time this fragment is shown, not only when its view
            // is created.
            initTop();
        }

    }

    private void initTop() {
        MainLocalActivity.mAbTitleBar.setTitleText(R.string.setting);
        MainLocalActivity.mAbTitleBar.getLogoView().setVisibility(View.GONE);
        MainLocalActivity.mAbTitleBar.getLeftTextView().setVisibility(View.GONE);
        MainLocalActivity.mAbTitleBar.setTitleTextOnClickListener(null);
        MainLocalActivity.mAbTitleBar.clearRightView();
        MainLocalActivity.mAbTitleBar.setTitleBarGravity(Gravity.CENTER,
                Gravity.CENTER);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_ver_new:
                // The label is clickable from initView on, but the dialog opens only after the
                // check has found a newer version.
                if (isVersionNew) {
                    updateAppDialog();
                }
                break;
            case R.id.lin_lauguage:
                startActivity(new Intent(getActivity(), LanguageActivity.class));
                break;

            default:
                break;
        }
    }

    public class CheckVersionAsyncTask extends AsyncTask<String, Void, Boolean> {
        Context context;

        public CheckVersionAsyncTask(Context context, String version) {
            this.context = context;
            // Writes the outer fragment's field rather than a task field, so updateAppDialog can
            // read it later.
            oldVersion = version;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Only the first parameter is read; checkUpdateApp passes exactly one URL.
            String urlStr = params[0];
            HttpPost httpRequest = new HttpPost(urlStr);
            AndroidHttpClient httpClient = AndroidHttpClient
                    .newInstance("android");
            String str = "";
            BufferedReader reader = null;
            boolean newTag = false;
            try {
                HttpResponse response = httpClient.execute(httpRequest);
                HttpEntity httpEntity = response.getEntity();
                reader = new BufferedReader(new InputStreamReader(
                        httpEntity.getContent()));
                // Store page lists the published version as "softwareVersion"
                Pattern p = Pattern.compile("\"softwareVersion\"\\W*([\\d\\.]+)");
                Matcher m;
                String temp;
                // Each line is tested on its own, so the key and number must sit on the same line;
                // for a line containing "softwareVersion": "2.3.1", \W* skips the colon, space and
                // quote and group 1 is 2.3.1. Every line is also appended to str, which is used
                // only for the log after the loop.
                while ((temp = reader.readLine()) != null) {
                    m = p.matcher(temp);
                    if (m.find()) {
                        Log.v("ids", "ver.:" + m.group(1));
                        currentVersion = m.group(1);
                    }
                    str += temp;
                }
                // No match means no update; the finally block still runs and closes the reader and
                // client.
                if (currentVersion == null){
                    return false;
                }
                // MainPresenter.isNewer decides, taking the found version first and the installed
                // version second; only a true result sets newTag.
                if (MainPresenter.isNewer(currentVersion, oldVersion)) {
                    newTag = true;
                }

                Log.v("ids", str);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on every path, including the early return, and closes the reader before the
                // client.
                Log.v("ids", "close reader");
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (httpClient != null) {
                        httpClient.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return newTag;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, which lets it change the label here; a false
            // result leaves both the flag and the label unchanged.
            if (result) {
                isVersionNew = true;
                mAppVersionNew.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkUpdateApp() {
        try {
            String packageName = getActivity().getPackageName();

            // The request URL is Constant.appStoreUrl with this app's package name appended
            // directly, with no separator added.
            String urlStr = Constant.appStoreUrl + packageName;

            PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo(
                    packageName, 0);
            CheckVersionAsyncTask myCheckVersionTask = new CheckVersionAsyncTask(
                    mContext, packageInfo.versionName);
            myCheckVersionTask.execute(urlStr);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, no task is started and the label stays hidden.
            e.printStackTrace();
        }
    }

    private void updateApp() {
        String packageName = mContext.getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The market URI carries this app's own package as its id; startActivity throws
        // ActivityNotFoundException if no installed app handles it.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        mContext.startActivity(intent);
    }

    public void updateAppDialog() {
        StringBuffer sb = new StringBuffer();
        // The three resource strings and two versions are joined with no added separators; for
        // installed 1.0 and found 1.2 the message is the current-version text, "1.0", the
        // new-version text, "1.2", then the prompt.
        sb.append(RToString.RChangeToString(mContext, R.string.curren_version) + oldVersion)
                .append(RToString.RChangeToString(mContext, R.string.new_version) + currentVersion)
                .append(RToString.RChangeToString(mContext, R.string.update_right_now));
        Dialog alert = new AlertDialog.Builder(mContext)
                .setTitle(getResources().getString(R.string.software_update))
                .setMessage(sb.toString())
                .setNegativeButton(getResources().getString(R.string.no_update),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton(getResources()
                        .getString(R.string.update),
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Confirming hands off to updateApp, which opens the store page
                                // for this package.
                                updateApp();
                            }
                        }).create();
        alert.show();
    }
}
