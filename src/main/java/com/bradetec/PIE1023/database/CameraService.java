/*
 * Stores trail-camera records in a SQLite database with two tables: Camera, one row per device,
 * and CameraInfo, a settings row tied to it by cameraId and by serial. Callers get the one shared
 * instance through getInstance and then call its methods. On the normal path, each method opens
 * its own handle from the helper, runs its SQL and closes the handle before returning, so no
 * connection is held between calls. insert creates a Camera row and its default CameraInfo row in
 * one transaction, and the deletes remove the CameraInfo row before the Camera row. Reads map
 * cursor columns onto entity objects; updates write different subsets of CameraInfo columns, keyed
 * either by serial or by the CameraInfo row id.
 */
package com.bradetec.PIE1023.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bradetec.PIE1023.entity.Camera;
import com.bradetec.PIE1023.entity.CameraInfo;
import com.bradetec.PIE1023.entity.CameraOther;
import com.bradetec.PIE1023.util.Constant;

import java.util.ArrayList;
import java.util.List;

public class CameraService {
	/**
	 * The single shared instance, created on the first call to getInstance and kept for the life
	 * of the process.
	 */
	private static CameraService cameraService;
	private Context context;
	private static String databaseName = "trailcamera.db";
	/**
	 * Supplies every database handle this class opens; it is built once, in the constructor.
	 */
	private DBOpenHelper dbOpenHelper;

	/**
	 * Private, so instances come only from getInstance.
	 */
	private CameraService(Context context, String databaseName) {
		this.context = context;
		dbOpenHelper = new DBOpenHelper(context, databaseName);
	}

	/**
	 * The first call builds the instance with the file name from Constant.databaseName, not from
	 * the field above. Later calls return that same object and ignore their context argument.
	 */
	public static CameraService getInstance(Context context) {
		if (cameraService == null) {
			cameraService = new CameraService(context, Constant.databaseName);
		}
		return cameraService;
	}

	/**
	 * Reads all Camera rows in table order and copies seven columns into each Camera. An empty
	 * table gives an empty list, not null.
	 */
	public List<Camera> findAllCamera() {
		List<Camera> listCameras = new ArrayList<Camera>();
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from Camera", null);
		// moveToNext returns false at once on an empty result, so the loop body never runs and the
		// list stays empty.
		while (cursor.moveToNext()) {
			Camera camera = new Camera();
			camera.setId(cursor.getInt(cursor.getColumnIndex("id")));
			camera.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
			camera.setNickName(cursor.getString(cursor.getColumnIndex("nickName")));
			camera.setLatitude(cursor.getString(cursor.getColumnIndex("latitude")));
			camera.setLongitude(cursor.getString(cursor.getColumnIndex("longitude")));
			camera.setSerial(cursor.getString(cursor.getColumnIndex("serial")));
			camera.setCameraType(cursor.getInt(cursor.getColumnIndex("cameraType")));
			listCameras.add(camera);
		}
		cursor.close();
		db.close();
		return listCameras;
	}

	/**
	 * Returns true when at least one Camera row already has this phone number. Only the row count
	 * is read, so duplicates also give true.
	 */
	public boolean isPhoneUse(String phone) {
		SQLiteDatabase db = dbOpenHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select * from Camera where phoneNumber=?",
				new String[] { phone });
		int count = cursor.getCount();
		cursor.close();
		db.close();
		if (count > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Adds a camera and its default settings row as one unit. The Camera insert lets the database
	 * assign id, and the row is then read back by serial to learn that id for CameraInfo.cameraId.
	 */
	public void insert(Camera camera) {
		SQLiteDatabase sqlDB = dbOpenHelper.getWritableDatabase();
		sqlDB.beginTransaction();
		try {
			// 插入相机基本信息
			sqlDB.execSQL(
					"insert into Camera (cameraType,phoneNumber,nickName,latitude,longitude,serial) values(?,?,?,?,?,?)",
					new Object[] { camera.getCameraType(), camera.getPhoneNumber(), camera.getNickName(),
							camera.getLatitude(), camera.getLongitude(), camera.getSerial() });
			// 插入相机设置信息
			Cursor cursor = sqlDB.rawQuery("select * from Camera where serial=?",
					new String[] { camera.getSerial() });
			// If several Camera rows share this serial, only the first row the query returns is
			// used. If none is found, no CameraInfo row is written, but the Camera insert still
			// commits.
			if (cursor.moveToNext()) {
				int cameraId = cursor.getInt(cursor.getColumnIndex("id"));
				// Links settings only to a positive id; for any other value, only the Camera row
				// is kept.
				if (cameraId > 0) {
					// Fills every CameraInfo column. phoneNumber and serial are copied from the
					// camera and cameraId from the lookup above; every other column gets the fixed
					// literal listed in the same position. The value list must stay in step with
					// the column list, 51 entries each.
					sqlDB.execSQL(
							"insert into CameraInfo (phoneNumber,phoneNumber1,phoneNumber2,email1,email2,cameraMode,nightMode,pictureSize,videoSize,videoLength,multiShot,workingTimerStart,workingTimerEnd,workingTimerIsOn,delay,delayIsOn,timeLapse,timeLapseIsOn,maxNum,maxNumIsOn,sdCycleIsOn,serial,mmsIsOn,smtpIsOn,smsRemoteControl,ftpOn,dailyReport,dailyReportIsOn,pirSensitivity,pirSensitivityIsOn,emailPictureSize, transPicIsOn,transVideoIsOn,picCount,stampIsOn,flashRange,battery,frequency,language,deviceId,workingTimerStart2,workingTimerEnd2,workingTimerIsOn2,cameraId,email3,email4,phoneNumber3,phoneNumber4,sendPicSize,gpsIsOn,autoMatch) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { camera.getPhoneNumber(), "", "", "", "", 0, 1, 2, 1, 10, 1, "00:00", "00:00",
									0, "00:00:20", 1, "00:00:00", 0, "0", 0, 1, camera.getSerial(), 1, 1, 0, 0, "00:00", 0,
									0, 0, 0, 1, 0, "1,0,0,0,0", 1, 0, 0, 0, 0, "000000000000", "00:00", "00:00", 0,
									cameraId, "", "", "", "", 0, 0, 0 });
				}
			}
			cursor.close();
			// Marks the transaction for commit. If any statement above throws, this line is
			// skipped and endTransaction rolls back both inserts.
			sqlDB.setTransactionSuccessful();
		} finally {
			sqlDB.endTransaction();
		}
		// Runs only after the transaction has ended; if an exception escapes the try, the handle
		// is not closed here.
		sqlDB.close();
	}

	/**
	 * Deletes the settings row and then the Camera row with this id, in one transaction. Returns
	 * true whenever no exception escapes; failures propagate to the caller instead of returning
	 * false.
	 */
	public boolean delete(Integer id) {
		SQLiteDatabase sqlDB = dbOpenHelper.getWritableDatabase();
		sqlDB.beginTransaction();
		try {
			// The id is bound as its decimal string, for example 7 becomes "7", for both
			// statements.
			sqlDB.execSQL("delete from CameraInfo where cameraId=?", new Object[] { id.toString() });
			sqlDB.execSQL("delete from Camera where id=?", new Object[] { id.toString() });
			sqlDB.setTransactionSuccessful();
		} finally {
			sqlDB.endTransaction();
		}
		sqlDB.close();
		return true;
	}

	/**
	 * Changes only nickName, matching the row by numeric id. Any exception from opening or
	 * executing becomes a false result, and the handle is still closed in finally.
	 */
	public boolean update(Camera camera) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.execSQL("update Camera set nickName=? where id=?",
					new Object[] { camera.getNickName(), camera.getId() });
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return true;
	}

	/**
	 * Same two-step delete as delete, but it matches the serial column in both tables. With
	 * duplicate serials, every matching row in each table is removed.
	 */
	public boolean deleteBySerial(String serial) {
		SQLiteDatabase sqlDB = dbOpenHelper.getWritableDatabase();
		sqlDB.beginTransaction();
		try {
			sqlDB.execSQL("delete from CameraInfo where serial=?", new Object[] { serial });
			sqlDB.execSQL("delete from Camera where serial=?", new Object[] { serial });
			sqlDB.setTransactionSuccessful();
		} finally {
			sqlDB.endTransaction();
		}
		sqlDB.close();
		return true;
	}

	/**
	 * Renames every Camera row with this serial. Returns false on any exception and true
	 * otherwise, even when no row matched.
	 */
	public boolean modifyNickNameBySerial(String nickName, String serial) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.execSQL("update Camera set nickName=? where serial=?", new Object[] { nickName, serial });
		} catch (Exception e) {
			return false;
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return true;
	}

	/**
	 * Runs the same statement as modifyNickNameBySerial but takes a Camera; exceptions propagate
	 * and no result is returned.
	 */
	public void update2(Camera camera) {
		SQLiteDatabase sqlDB = dbOpenHelper.getWritableDatabase();
		sqlDB.execSQL("update Camera set nickName=? where serial=?",
				new Object[] { camera.getNickName(), camera.getSerial() });
		sqlDB.close();
	}

	/**
	 * 更新camerainfo
	 */
	public boolean updateCameraInfoBySerial(CameraInfo info) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// The phone number is stored in both tables, so both updates share one transaction and
			// either both apply or neither does.
			db.execSQL("update Camera set phoneNumber=? where serial=?",
					new Object[] { info.getPhoneNumber(), info.getSerial() });
			// Writes only the listed columns. transPicIsOn, the second working timer, the extra
			// phone and email slots, sendPicSize, gpsIsOn and autoMatch keep their stored values.
			db.execSQL(
					"update CameraInfo set phoneNumber=? ,phoneNumber1=? ,phoneNumber2=? ,email1=? ,email2=? ,cameraMode=? ,nightMode=? ,pictureSize=? ,videoSize=? ,videoLength=? ,multiShot=? ,workingTimerStart=? ,workingTimerEnd=? ,workingTimerIsOn=? ,delay=? ,delayIsOn=? ,timeLapse=? ,timeLapseIsOn=? ,maxNum=? ,maxNumIsOn=? ,sdCycleIsOn=? ,mmsIsOn=? ,smtpIsOn=? ,smsRemoteControl=? ,ftpOn=? ,dailyReport=? ,dailyReportIsOn=? ,pirSensitivity=? ,pirSensitivityIsOn=? ,emailPictureSize=? where serial=?",
					new Object[] { info.getPhoneNumber(), info.getPhoneNumber1(), info.getPhoneNumber2(),
							info.getEmail1(), info.getEmail2(), info.getCameraMode(), info.getNightMode(),
							info.getPictureSize(), info.getVideoSize(), info.getVideoLength(), info.getMultiShot(),
							info.getWorkingTimerStart(), info.getWorkingTimerEnd(), info.getWorkingTimerIsOn(),
							info.getDelay(), info.getDelayIsOn(), info.getTimeLapse(), info.getTimeLapseIsOn(),
							info.getMaxNum(), info.getMaxNumIsOn(), info.getSdCycleIsOn(), info.getMmsIsOn(),
							info.getSmtpIsOn(), info.getSmsRemoteControl(), info.getFtpOn(), info.getDailyReport(),
							info.getDailyReportIsOn(), info.getPirSensitivity(), info.getPirSensitivityIsOn(),
							info.getEmailPictureSize(), info.getSerial() });
			// Reached only if both updates succeeded; otherwise the endTransaction call in finally
			// undoes the Camera update too.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs after the catch as well, so a false result still ends the transaction with a
			// rollback and closes the handle.
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return true;
	}

	/**
	 * 通过serial获取cameraInfo
	 */
	public CameraInfo findCameraInfo(String serial) {
		// Stays null when no CameraInfo row has this serial, so callers must handle a null result.
		CameraInfo info = null;
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			Cursor cursor1 = db.rawQuery("select * from CameraInfo where serial=?", new String[] { serial });
			// Each matching row replaces info with a new object, so with duplicate serials the
			// last row returned wins.
			while (cursor1.moveToNext()) {
				info = new CameraInfo();
				info.setId(cursor1.getInt(cursor1.getColumnIndex("id")));
				info.setPhoneNumber(cursor1.getString(cursor1.getColumnIndex("phoneNumber")));
				info.setPhoneNumber1(cursor1.getString(cursor1.getColumnIndex("phoneNumber1")));
				info.setPhoneNumber2(cursor1.getString(cursor1.getColumnIndex("phoneNumber2")));
				info.setEmail1(cursor1.getString(cursor1.getColumnIndex("email1")));
				info.setEmail2(cursor1.getString(cursor1.getColumnIndex("email2")));
				info.setCameraMode(cursor1.getInt(cursor1.getColumnIndex("cameraMode")));
				info.setNightMode(cursor1.getInt(cursor1.getColumnIndex("nightMode")));
				info.setPictureSize(cursor1.getInt(cursor1.getColumnIndex("pictureSize")));
				info.setVideoSize(cursor1.getInt(cursor1.getColumnIndex("videoSize")));
				info.setPirSensitivity(cursor1.getInt(cursor1.getColumnIndex("pirSensitivity")));
				info.setVideoLength(cursor1.getInt(cursor1.getColumnIndex("videoLength")));
				info.setMultiShot(cursor1.getInt(cursor1.getColumnIndex("multiShot")));
				info.setWorkingTimerStart(cursor1.getString(cursor1.getColumnIndex("workingTimerStart")));
				info.setWorkingTimerEnd(cursor1.getString(cursor1.getColumnIndex("workingTimerEnd")));
				info.setWorkingTimerIsOn(cursor1.getInt(cursor1.getColumnIndex("workingTimerIsOn")));
				info.setDelay(cursor1.getString(cursor1.getColumnIndex("delay")));
				info.setDelayIsOn(cursor1.getInt(cursor1.getColumnIndex("delayIsOn")));
				info.setTimeLapse(cursor1.getString(cursor1.getColumnIndex("timeLapse")));
				info.setTimeLapseIsOn(cursor1.getInt(cursor1.getColumnIndex("timeLapseIsOn")));
				info.setMaxNum(cursor1.getString(cursor1.getColumnIndex("maxNum")));
				info.setPirSensitivityIsOn(cursor1.getInt(cursor1.getColumnIndex("pirSensitivityIsOn")));
				info.setEmailPictureSize(cursor1.getInt(cursor1.getColumnIndex("emailPictureSize")));
				info.setMaxNumIsOn(cursor1.getInt(cursor1.getColumnIndex("maxNumIsOn")));
				info.setSdCycleIsOn(cursor1.getInt(cursor1.getColumnIndex("sdCycleIsOn")));
				info.setSerial(cursor1.getString(cursor1.getColumnIndex("serial")));
				info.setMmsIsOn(cursor1.getInt(cursor1.getColumnIndex("mmsIsOn")));
				info.setSmtpIsOn(cursor1.getInt(cursor1.getColumnIndex("smtpIsOn")));
				info.setSmsRemoteControl(cursor1.getInt(cursor1.getColumnIndex("smsRemoteControl")));
				info.setFtpOn(cursor1.getInt(cursor1.getColumnIndex("ftpOn")));
				info.setDailyReport(cursor1.getString(cursor1.getColumnIndex("dailyReport")));
				info.setDailyReportIsOn(cursor1.getInt(cursor1.getColumnIndex("dailyReportIsOn")));
				info.setCameraId(cursor1.getInt(cursor1.getColumnIndex("cameraId")));

				// These columns are written by updateCamera4InfoBySerial, not by
				// updateCameraInfoBySerial.
				info.setTransPicIsOn(cursor1.getInt(cursor1.getColumnIndex("transPicIsOn")));
				info.setTransVideoIsOn(cursor1.getInt(cursor1.getColumnIndex("transVideoIsOn")));
				info.setPicCount(cursor1.getString(cursor1.getColumnIndex("picCount")));
				info.setStampIsOn(cursor1.getInt(cursor1.getColumnIndex("stampIsOn")));
				info.setFlashRange(cursor1.getInt(cursor1.getColumnIndex("flashRange")));
				info.setBattery(cursor1.getInt(cursor1.getColumnIndex("battery")));
				info.setFrequency(cursor1.getInt(cursor1.getColumnIndex("frequency")));
				info.setLanguage(cursor1.getInt(cursor1.getColumnIndex("language")));
				info.setDeviceId(cursor1.getString(cursor1.getColumnIndex("deviceId")));

				info.setWorkingTimerStart2(cursor1.getString(cursor1.getColumnIndex("workingTimerStart2")));
				info.setWorkingTimerEnd2(cursor1.getString(cursor1.getColumnIndex("workingTimerEnd2")));
				info.setWorkingTimerIsOn2(cursor1.getInt(cursor1.getColumnIndex("workingTimerIsOn2")));
			}
			// On an exception inside the loop this line is skipped, and the method returns the
			// object read so far, or null.
			cursor1.close();
		} catch (Exception e) {
			// return whatever was read before the failure
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return info;
	}

	/**
	 * 更新camera4的设置
	 */
	public boolean updateCamera4InfoBySerial(CameraInfo info) {
		// A second settings layout keyed by serial: it adds the transmission, stamp, flash,
		// battery, frequency, language, deviceId and second-timer columns. It leaves out the extra
		// phones, emails, MMS, SMTP, maxNum and dailyReport, which updateCameraOther4, updatePhone
		// and updateEmail handle.
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// As in updateCameraInfoBySerial, the Camera phone number changes in the same
			// transaction, so the two tables stay in step.
			db.execSQL("update Camera set phoneNumber=? where serial=?",
					new Object[] { info.getPhoneNumber(), info.getSerial() });
			db.execSQL(
					"update CameraInfo set phoneNumber=? ,cameraMode=? ,nightMode=? ,pictureSize=? ,videoSize=? ,videoLength=? ,multiShot=? ,workingTimerStart=? ,workingTimerEnd=? ,workingTimerIsOn=? ,delay=? ,delayIsOn=? ,timeLapse=? ,timeLapseIsOn=? ,sdCycleIsOn=? ,pirSensitivity=? ,pirSensitivityIsOn=? ,transPicIsOn=? ,transVideoIsOn=? ,picCount=? ,stampIsOn=? ,flashRange=? ,battery=? ,frequency=? ,language=? ,deviceId=? ,workingTimerStart2=? ,workingTimerEnd2=? ,workingTimerIsOn2=? where serial=?",
					new Object[] { info.getPhoneNumber(), info.getCameraMode(), info.getNightMode(),
							info.getPictureSize(), info.getVideoSize(), info.getVideoLength(), info.getMultiShot(),
							info.getWorkingTimerStart(), info.getWorkingTimerEnd(), info.getWorkingTimerIsOn(),
							info.getDelay(), info.getDelayIsOn(), info.getTimeLapse(), info.getTimeLapseIsOn(),
							info.getSdCycleIsOn(), info.getPirSensitivity(), info.getPirSensitivityIsOn(),
							info.getTransPicIsOn(), info.getTransVideoIsOn(), info.getPicCount(), info.getStampIsOn(),
							info.getFlashRange(), info.getBattery(), info.getFrequency(), info.getLanguage(),
							info.getDeviceId(), info.getWorkingTimerStart2(), info.getWorkingTimerEnd2(),
							info.getWorkingTimerIsOn2(), info.getSerial() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return true;
	}

	/**
	 * 通过cameraId获取cameraOther
	 */
	public CameraOther findCameraOther4(int cameraId) {
		// Looks up settings by the camera id, not by serial, and returns null when no row links to
		// that camera.
		CameraOther cameraOther = null;
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getReadableDatabase();
			Cursor cursor2 = db.rawQuery("select * from CameraInfo where cameraId=?",
					new String[] { cameraId + "" });
			// With several rows for one camera, the last row returned fills the result.
			while (cursor2.moveToNext()) {
				cameraOther = new CameraOther();
				// This id is the CameraInfo row id; updateCameraOther4, updatePhone and
				// updateEmail use it to pick the row to change.
				cameraOther.setId(cursor2.getInt(cursor2.getColumnIndex("id")));
				cameraOther.setCameraId(cursor2.getInt(cursor2.getColumnIndex("cameraId")));
				cameraOther.setSendPicSize(cursor2.getInt(cursor2.getColumnIndex("sendPicSize")));
				cameraOther.setMaxNum(cursor2.getString(cursor2.getColumnIndex("maxNum")));
				cameraOther.setMaxNumIsOn(cursor2.getInt(cursor2.getColumnIndex("maxNumIsOn")));
				cameraOther.setDailyReport(cursor2.getString(cursor2.getColumnIndex("dailyReport")));
				cameraOther.setDailyReportIsOn(cursor2.getInt(cursor2.getColumnIndex("dailyReportIsOn")));
				cameraOther.setGpsIsOn(cursor2.getInt(cursor2.getColumnIndex("gpsIsOn")));
				cameraOther.setAutoMatch(cursor2.getInt(cursor2.getColumnIndex("autoMatch")));

				cameraOther.setMmsIsOn(cursor2.getInt(cursor2.getColumnIndex("mmsIsOn")));
				cameraOther.setSmtpIsOn(cursor2.getInt(cursor2.getColumnIndex("smtpIsOn")));
				cameraOther.setSmsRemoteControl(cursor2.getInt(cursor2.getColumnIndex("smsRemoteControl")));
				cameraOther.setFtpOn(cursor2.getInt(cursor2.getColumnIndex("ftpOn")));
				cameraOther.setPhoneNumber1(cursor2.getString(cursor2.getColumnIndex("phoneNumber1")));
				cameraOther.setPhoneNumber2(cursor2.getString(cursor2.getColumnIndex("phoneNumber2")));
				cameraOther.setPhoneNumber3(cursor2.getString(cursor2.getColumnIndex("phoneNumber3")));
				cameraOther.setPhoneNumber4(cursor2.getString(cursor2.getColumnIndex("phoneNumber4")));
				cameraOther.setEmail1(cursor2.getString(cursor2.getColumnIndex("email1")));
				cameraOther.setEmail2(cursor2.getString(cursor2.getColumnIndex("email2")));
				cameraOther.setEmail3(cursor2.getString(cursor2.getColumnIndex("email3")));
				cameraOther.setEmail4(cursor2.getString(cursor2.getColumnIndex("email4")));
			}
			// Skipped if a column read throws; the method then returns the partly filled object or
			// null.
			cursor2.close();
		} catch (Exception e) {
			// return whatever was read before the failure
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return cameraOther;
	}

	/**
	 * 第二部分设置
	 */
	public boolean updateCameraOther4(CameraOther cameraOther) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			db.execSQL(
					"update CameraInfo set sendPicSize=? ,maxNum=? ,maxNumIsOn=? ,dailyReport=? ,dailyReportIsOn=? ,gpsIsOn=? ,autoMatch=? ,mmsIsOn=? ,smtpIsOn=? ,smsRemoteControl=? ,ftpOn=? where id=?",
					new Object[] { cameraOther.getSendPicSize(), cameraOther.getMaxNum(), cameraOther.getMaxNumIsOn(),
							cameraOther.getDailyReport(), cameraOther.getDailyReportIsOn(), cameraOther.getGpsIsOn(),
							cameraOther.getAutoMatch(), cameraOther.getMmsIsOn(), cameraOther.getSmtpIsOn(),
							cameraOther.getSmsRemoteControl(), cameraOther.getFtpOn(), cameraOther.getId() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return true;
	}

	/**
	 * 更新电话
	 */
	public boolean updatePhone(CameraOther cameraOther) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// Writes all four extra phone slots at once, so a null or empty getter overwrites the
			// stored value. The main phoneNumber column is left unchanged.
			db.execSQL("update CameraInfo set phoneNumber1=? ,phoneNumber2=? ,phoneNumber3=? ,phoneNumber4=? where id=?",
					new Object[] { cameraOther.getPhoneNumber1(), cameraOther.getPhoneNumber2(),
							cameraOther.getPhoneNumber3(), cameraOther.getPhoneNumber4(), cameraOther.getId() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return true;
	}

	/**
	 * 更新邮箱
	 */
	public boolean updateEmail(CameraOther cameraOther) {
		SQLiteDatabase db = null;
		try {
			db = dbOpenHelper.getWritableDatabase();
			db.beginTransaction();
			// Writes all four email slots together, keyed by CameraInfo row id. Values are stored
			// as given, with no format check.
			db.execSQL("update CameraInfo set email1=? ,email2=? ,email3=? ,email4=? where id=?",
					new Object[] { cameraOther.getEmail1(), cameraOther.getEmail2(), cameraOther.getEmail3(),
							cameraOther.getEmail4(), cameraOther.getId() });
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (db != null) {
				db.endTransaction();
				db.close();
			}
		}
		return true;
	}
}
