/*
 * Holds settings shared across the app: the database file name and an app store page address.
 */
package com.bradetec.PIE1023.util;

public class Constant {
	public static String databaseName = "trailcamera.db";

	// 应用商店页面，版本检查读取其中的 softwareVersion
	public static String appStoreUrl = "https://play.google.com/store/apps/details?id=";
}
