/*
 * Plain data holder for one camera record. It keeps an id, phone number, nickname, latitude and
 * longitude as strings, a serial and an integer type.
 */
package com.bradetec.PIE1023.entity;

public class Camera {

	/**
	 * Stays 0 on cameras built in AddLocalCameraActivity, which never sets it before insert.
	 */
	private int id;
	private String phoneNumber;
	private String nickName;
	private String latitude;
	private String longitude;
	private String serial;
	/**
	 * AddLocalCameraActivity sets this to CAMERA_TYPE_35 plus the selected spinner position.
	 */
	private int cameraType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public int getCameraType() {
		return cameraType;
	}

	public void setCameraType(int cameraType) {
		this.cameraType = cameraType;
	}
}
