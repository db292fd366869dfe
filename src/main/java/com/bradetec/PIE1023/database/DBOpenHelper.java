/*
 * Manages the app's SQLite schema through Android's SQLiteOpenHelper. onCreate builds the Camera
 * and CameraInfo tables in their version 1 form, then hands off to onUpgrade1, which replays each
 * one-version step of onUpgrade up to the target version. onUpgrade holds one block per step, each
 * run only when that step lies between oldVersion and newVersion, and each in its own transaction.
 * A fresh install therefore ends up with the same columns as a database upgraded over time.
 */
package com.bradetec.PIE1023.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Read by the constructor and passed to the framework as the target version. Growing the
	 * schema means raising it and adding a matching block to onUpgrade. Changing it after a helper
	 * is built does not affect that helper.
	 */
	public static int databaseVersion = 4;
	/**
	 * Copy of the target version taken at construction; onCreate reads it to know how many upgrade
	 * steps to replay. The constructor always overwrites the initial 1.
	 */
	private int version = 1;
	private String TAG = "DBOpenHelper";

	public DBOpenHelper(Context context, String name) {
		super(context, name, null, databaseVersion);
		version = databaseVersion;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Version 1 layout of Camera; every later column arrives only through the ALTER statements
		// in onUpgrade.
		db.execSQL("create table Camera ("
                + "id integer primary key autoincrement,"
                + "nickName varchar(100),"
                + "latitude varchar(50),"
                + "longitude varchar(50),"
                + "serial varchar(50),"
                + "phoneNumber varchar(50)"
				+ ")");

		db.execSQL("create table CameraInfo ("
				+ "id integer primary key autoincrement,"
				+ "serial varchar(50),"
				+ "phoneNumber1 varchar(50),"
				+ "phoneNumber2 varchar(50),"
				+ "email1 varchar(50),"
				+ "email2 varchar(50),"
				+ "cameraMode integer,"
				+ "nightMode integer,"
				+ "pictureSize integer,"
				+ "videoSize integer,"
				+ "videoLength integer,"
				+ "multiShot integer,"
				+ "workingTimerStart varchar(50),"
				+ "workingTimerEnd varchar(50),"
				+ "workingTimerIsOn integer,"
				+ "delay varchar(50),"
				+ "delayIsOn integer,"
				+ "timeLapse varchar(50),"
				+ "timeLapseIsOn integer,"
				+ "maxNum varchar(50),"
				+ "maxNumIsOn integer,"
				+ "sdCycleIsOn integer,"
				+ "mmsIsOn integer,"
				+ "smtpIsOn integer,"
				
				+ "smsRemoteControl integer,"
				+ "ftpOn integer,"
				
				+ "dailyReportIsOn integer,"
				+ "dailyReport varchar(50),"
				
				+ "phoneNumber varchar(50)"
				+ ")");
		// Apply every schema step on top of the version 1 tables
		if (version > 1) {
			onUpgrade1(db, version);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.e(TAG, "onUpgrade oldVersion：" + oldVersion + "  newVersion:"
				+ newVersion);
		// Each block tests both bounds, so one call can run several blocks in order. For example,
		// going from 2 to 4 skips this block, then runs the version 3 block and the version 4
		// block.
		if (oldVersion < 2 && newVersion >= 2) {
			db.beginTransaction();
			try {

				db.execSQL("create table HxLoginRecord ("
						+ "id integer primary key autoincrement,"
						+ "uid integer," + "name varchar(50)," + "email varchar(50)" + ","
						+ "pwd varchar(50)," 
						+ "describe varchar(50)"
						+ ")");


				db.execSQL("create table HxgalleryType ("
						+ "id integer primary key autoincrement," 
						+ "uid integer," 
						+ "name varchar(50)," 
						+ "describe varchar(50),"
						+ "isDefaultType integer"
						+ ")");
				db.execSQL("create table HxgalleryImage ("
				+ "id integer primary key autoincrement," 
				+ "uid integer," 
				+ "serial varchar(50)," 
				+ "day varchar(50)" 
				+ ","
				+ "time varchar(50)," 
				+ "typeId integer,"
				+ "imagePath varchar(100)"
				+ ")");

				// ALTER TABLE ADD appends columns without defaults, so existing rows read null in
				// them.
				db.execSQL("ALTER TABLE Camera ADD uid integer");
				db.execSQL("ALTER TABLE Camera ADD sysOrLocal integer");
				db.execSQL("ALTER TABLE Camera ADD uflag integer");
				db.execSQL("ALTER TABLE Camera ADD mid integer");

				db.execSQL("ALTER TABLE CameraInfo ADD  pirSensitivity integer");
				db.execSQL("ALTER TABLE CameraInfo ADD  pirSensitivityIsOn integer");
				
				// endTransaction commits the block only if this line was reached; if a statement
				// throws first, the block's statements are rolled back.
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	
		
		// Version 3 step: one extra CameraInfo column.
		if (oldVersion < 3 && newVersion >= 3) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE CameraInfo ADD  emailPictureSize integer");
				
				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	
	
		// Version 4 step: adds cameraType to Camera and the rest of the new CameraInfo columns in
		// one transaction.
		if (oldVersion < 4 && newVersion >= 4) {
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE Camera ADD cameraType integer");
				db.execSQL("ALTER TABLE CameraInfo ADD transPicIsOn integer");
				db.execSQL("ALTER TABLE CameraInfo ADD transVideoIsOn integer");
				db.execSQL("ALTER TABLE CameraInfo ADD picCount varchar(50)");
				db.execSQL("ALTER TABLE CameraInfo ADD stampIsOn integer");
				db.execSQL("ALTER TABLE CameraInfo ADD flashRange integer");
				db.execSQL("ALTER TABLE CameraInfo ADD battery integer");
				db.execSQL("ALTER TABLE CameraInfo ADD frequency integer");
				db.execSQL("ALTER TABLE CameraInfo ADD language integer");
				db.execSQL("ALTER TABLE CameraInfo ADD workingTimerStart2 varchar(50)");
				db.execSQL("ALTER TABLE CameraInfo ADD workingTimerEnd2 varchar(50)");
				db.execSQL("ALTER TABLE CameraInfo ADD workingTimerIsOn2 integer");
				db.execSQL("ALTER TABLE CameraInfo ADD cameraId integer");
				db.execSQL("ALTER TABLE CameraInfo ADD email3 varchar(50)");
				db.execSQL("ALTER TABLE CameraInfo ADD email4 varchar(50)");
				db.execSQL("ALTER TABLE CameraInfo ADD phoneNumber3 varchar(50)");
				db.execSQL("ALTER TABLE CameraInfo ADD phoneNumber4 varchar(50)");
				db.execSQL("ALTER TABLE CameraInfo ADD sendPicSize integer");
				db.execSQL("ALTER TABLE CameraInfo ADD gpsIsOn integer");
				db.execSQL("ALTER TABLE CameraInfo ADD autoMatch integer");
				db.execSQL("ALTER TABLE CameraInfo ADD deviceId varchar(50)");

				db.setTransactionSuccessful();
			} catch (Exception e) {
			} finally {
				db.endTransaction();
			}
		}
	}

	
	/**
	 * Calls onUpgrade one version at a time from 1 to newVersion, so each guarded block runs once.
	 * With newVersion 4 the calls are (1,2), (2,3) and (3,4); with newVersion 1 or less the loop
	 * does nothing.
	 */
	public void onUpgrade1(SQLiteDatabase db, int newVersion) {
		for (int version = 2; version <= newVersion; version++) {
			onUpgrade(db, version - 1, version);
		}
	}
}
