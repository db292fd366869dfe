/*
 * Mutable bean for one device record, exposing each field through a plain getter and setter with
 * no checks or conversions. The fields are declared after the accessors, so a maintainer adding a
 * property must touch both parts of the class. Nothing validates ranges, so online and photoNum
 * accept any int and the string fields accept null.
 */
package com.bradetec.PIE1023.entity;

public class UserDevice {
	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	public String getPointname() {
		return pointname;
	}

	public void setPointname(String pointname) {
		this.pointname = pointname;
	}

	public int getDevid() {
		return devid;
	}

	public void setDevid(int devid) {
		this.devid = devid;
	}

	public String getLastimage() {
		return lastimage;
	}

	public void setLastimage(String lastimage) {
		this.lastimage = lastimage;
	}

	public String getLastimageTime() {
		return lastimageTime;
	}

	public void setLastimageTime(String lastimageTime) {
		this.lastimageTime = lastimageTime;
	}

	public String getLogintime() {
		return logintime;
	}

	public void setLogintime(String logintime) {
		this.logintime = logintime;
	}

	public int getOnline() {
		return online;
	}

	public void setOnline(int online) {
		this.online = online;
	}

	public int getPhotoNum() {
		return photoNum;
	}

	public void setPhotoNum(int photoNum) {
		this.photoNum = photoNum;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	/**
	 * xvalue and yvalue are stored as doubles with no conversion, so any precision a caller
	 * supplies is kept.
	 */
	public double getXvalue() {
		return xvalue;
	}

	public void setXvalue(double xvalue) {
		this.xvalue = xvalue;
	}

	public double getYvalue() {
		return yvalue;
	}

	public void setYvalue(double yvalue) {
		this.yvalue = yvalue;
	}

	/**
	 * Until a setter runs, the int and double fields hold zero and the String fields hold null, so
	 * callers cannot tell an unset value from a real zero.
	 */
	private int fid;
	private String pointname;
	private int devid;
	private String lastimage;
	private String lastimageTime;
	private String logintime;
	private int online;
	private int photoNum;

	private String serial;
	private double xvalue;
	private double yvalue;

}
