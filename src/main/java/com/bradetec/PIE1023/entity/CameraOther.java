/*
 * Plain data holder for further settings of one camera, tied to it through cameraId. It holds a
 * picture size, a maximum-number value and a daily-report value each paired with an int switch,
 * several more int switches, and four phone-number and four e-mail slots. No setter checks its
 * value.
 */
package com.bradetec.PIE1023.entity;

public class CameraOther {

	private int id;
	/**
	 * Holds the camera's id, not a reference, so whoever stores both records must keep this id
	 * consistent with the Camera.
	 */
	private int cameraId;
	private int sendPicSize;
	/**
	 * Each value field is separate from its int switch: changing maxNumIsOn leaves maxNum as it
	 * was, and the same holds for dailyReport and dailyReportIsOn.
	 */
	private String maxNum;
	/**
	 * The switches are plain ints with no range check, so any int can be stored; fields that were
	 * never set read as 0.
	 */
	private int maxNumIsOn;
	private String dailyReport;
	private int dailyReportIsOn;
	private int gpsIsOn;
	private int autoMatch;
	private int mmsIsOn;
	private int smtpIsOn;
	private int smsRemoteControl;
	private int ftpOn;
	/**
	 * Four numbered slots instead of a list, each with its own getter and setter; none has to be
	 * filled, and unset slots stay null.
	 */
	private String phoneNumber1;
	private String phoneNumber2;
	private String phoneNumber3;
	private String phoneNumber4;
	/**
	 * The e-mail slots follow the same rule as the phone slots: four fixed fields, null until set.
	 */
	private String email1;
	private String email2;
	private String email3;
	private String email4;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCameraId() {
		return cameraId;
	}

	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	public int getSendPicSize() {
		return sendPicSize;
	}

	public void setSendPicSize(int sendPicSize) {
		this.sendPicSize = sendPicSize;
	}

	public String getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}

	public int getMaxNumIsOn() {
		return maxNumIsOn;
	}

	public void setMaxNumIsOn(int maxNumIsOn) {
		this.maxNumIsOn = maxNumIsOn;
	}

	public String getDailyReport() {
		return dailyReport;
	}

	public void setDailyReport(String dailyReport) {
		this.dailyReport = dailyReport;
	}

	public int getDailyReportIsOn() {
		return dailyReportIsOn;
	}

	public void setDailyReportIsOn(int dailyReportIsOn) {
		this.dailyReportIsOn = dailyReportIsOn;
	}

	public int getGpsIsOn() {
		return gpsIsOn;
	}

	public void setGpsIsOn(int gpsIsOn) {
		this.gpsIsOn = gpsIsOn;
	}

	public int getAutoMatch() {
		return autoMatch;
	}

	public void setAutoMatch(int autoMatch) {
		this.autoMatch = autoMatch;
	}

	public int getMmsIsOn() {
		return mmsIsOn;
	}

	public void setMmsIsOn(int mmsIsOn) {
		this.mmsIsOn = mmsIsOn;
	}

	public int getSmtpIsOn() {
		return smtpIsOn;
	}

	public void setSmtpIsOn(int smtpIsOn) {
		this.smtpIsOn = smtpIsOn;
	}

	public int getSmsRemoteControl() {
		return smsRemoteControl;
	}

	public void setSmsRemoteControl(int smsRemoteControl) {
		this.smsRemoteControl = smsRemoteControl;
	}

	public int getFtpOn() {
		return ftpOn;
	}

	public void setFtpOn(int ftpOn) {
		this.ftpOn = ftpOn;
	}

	public String getPhoneNumber1() {
		return phoneNumber1;
	}

	public void setPhoneNumber1(String phoneNumber1) {
		this.phoneNumber1 = phoneNumber1;
	}

	public String getPhoneNumber2() {
		return phoneNumber2;
	}

	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}

	public String getPhoneNumber3() {
		return phoneNumber3;
	}

	public void setPhoneNumber3(String phoneNumber3) {
		this.phoneNumber3 = phoneNumber3;
	}

	public String getPhoneNumber4() {
		return phoneNumber4;
	}

	public void setPhoneNumber4(String phoneNumber4) {
		this.phoneNumber4 = phoneNumber4;
	}

	public String getEmail1() {
		return email1;
	}

	public void setEmail1(String email1) {
		this.email1 = email1;
	}

	public String getEmail2() {
		return email2;
	}

	public void setEmail2(String email2) {
		this.email2 = email2;
	}

	public String getEmail3() {
		return email3;
	}

	public void setEmail3(String email3) {
		this.email3 = email3;
	}

	public String getEmail4() {
		return email4;
	}

	public void setEmail4(String email4) {
		this.email4 = email4;
	}
}
