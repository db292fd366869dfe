/*
 * Checks whether the app store lists a newer version than the installed one. getAppVersion keeps
 * the installed version in oldVersion and sends a GET for the store page, passing this object as
 * the HttpCallBack. getbackresult then pulls the published version out of the page. It passes that
 * version to the AppVersionUpdate set through setAppVersionUpdate, but only when isNewer finds it
 * higher. A failed request, a page without the version, or no listener reports nothing.
 */
package com.bradetec.PIE1023.http;

import com.bradetec.PIE1023.util.Constant;

import org.xutils.http.RequestParams;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainPresenter implements HttpCallBack {

	private static MainPresenter mainPresenter;
	private AppVersionUpdate appVersionUpdate;
	private String oldVersion;

	public static MainPresenter getInstance() {
		if (mainPresenter == null) {
			mainPresenter = new MainPresenter();
		}
		return mainPresenter;
	}

	public void setAppVersionUpdate(AppVersionUpdate appVersionUpdate) {
		this.appVersionUpdate = appVersionUpdate;
	}

	/**
	 * 从应用商店页面读取最新版本
	 */
	public void getAppVersion(String packageName, String version) {
		oldVersion = version;
		String url = Constant.appStoreUrl + packageName;
		MyHttpRequest.getInstance(this).sendToServerGet(url, new RequestParams(url));
	}

	@Override
	public void getbackresult(int resultcode, String result, String url) {
		if (resultcode != 0) {
			return;
		}
		// Store page lists the published version as "softwareVersion"
		Matcher m = Pattern.compile("\"softwareVersion\"\\W*([\\d\\.]+)").matcher(result);
		if (m.find() && isNewer(m.group(1), oldVersion) && appVersionUpdate != null) {
			appVersionUpdate.getVersion(m.group(1));
		}
	}

	/**
	 * Compares the versions number by number: 1.10 is newer than 1.9
	 */
	public static boolean isNewer(String published, String installed) {
		// Splitting on runs of non-digits keeps only the numbers. A leading letter yields an empty
		// first part, and an empty or missing part counts as 0. So 1.0 against 1 ends equal and
		// returns false, while 1.10 against 1.9 differs at the second part, where 10 > 9.
		String[] p = published.split("\\D+");
		String[] i = installed.split("\\D+");
		for (int k = 0; k < Math.max(p.length, i.length); k++) {
			long a = k < p.length && !p[k].isEmpty() ? Long.parseLong(p[k]) : 0;
			long b = k < i.length && !i[k].isEmpty() ? Long.parseLong(i[k]) : 0;
			if (a != b) {
				return a > b;
			}
		}
		return false;
	}
}
