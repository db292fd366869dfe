package com.bradetec.PIE1023.entity;

/**
 * Plain holder for one camera's settings. Setters store exactly what they are given, with no range
 * checks, trimming or copying, so every rule about valid values lives with the code that fills or
 * reads this object. Until set, int fields read as 0 and String fields as null. Readers can treat
 * null as "not set" for text, but cannot tell an unset int from a stored 0.
 */
public class CameraInfo {
	
	/**
	 * id, cameraId, deviceId and serial are four separate identifiers. Nothing in this class keeps
	 * them consistent, so callers must set each one they rely on.
	 */
	private int id;
	private String serial;
	/**
	 * phoneNumber is held apart from phoneNumber1 and phoneNumber2, and setting one never changes
	 * the others.
	 */
	private String phoneNumber;
	private String phoneNumber1;
	private String phoneNumber2;
	private String email1;
	private String email2;
	private int cameraMode;
	private int nightMode;
	private int pictureSize;
	private int videoSize;
	private int videoLength;
	private int multiShot;
	/**
	 * Timer bounds are kept as text and never parsed here, so a malformed or reversed start and
	 * end passes through unchanged.
	 */
	private String workingTimerStart;
	private String workingTimerEnd;
	/**
	 * Each switchable setting pairs a value with its own IsOn int. Turning a feature off leaves
	 * its value stored, and the same value applies again when the switch is set back.
	 */
	private int workingTimerIsOn;
	
	/**
	 * delay, timeLapse and maxNum are Strings, unlike the int settings. Callers must parse them
	 * and handle null or non-numeric text before any arithmetic.
	 */
	private String delay;
	private int delayIsOn;
	private String timeLapse;
	private int timeLapseIsOn;
	private String maxNum;
	private int maxNumIsOn;
	private int sdCycleIsOn;
	private int mmsIsOn;
	private int smtpIsOn;
	
	/**
	 * smsRemoteControl and ftpOn are single ints with no separate value field beside them.
	 */
	private int smsRemoteControl;
	private int ftpOn;
	
	/**
	 * dailyReport is also text, paired with its own switch in the same way as delay.
	 */
	private String dailyReport;
	private int dailyReportIsOn;
	
	private int pirSensitivity;
	private int pirSensitivityIsOn;

	private int emailPictureSize;	//邮件默认发送的图片尺寸
	
	private int transPicIsOn;	//是否开启图片传输功能
	private int transVideoIsOn;	//是否开启视频传输功能
	/**
	 * picCount is text as well, so it needs parsing before it is counted or compared.
	 */
	private String picCount;
	private int stampIsOn;
	private int flashRange;
	/**
	 * battery, frequency and language are raw ints with no bounds enforced here. Their meaning is
	 * fixed by whatever code encodes and decodes them.
	 */
	private int battery;
	private int frequency;
	private int language;
	
	/**
	 * Second working-timer window with its own switch, independent of the first. Nothing here
	 * checks that the two windows are ordered or do not overlap.
	 */
	private String workingTimerStart2;
	private String workingTimerEnd2;
	private int workingTimerIsOn2;
	private int cameraId;
	
	private String deviceId;
	
	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}
	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}
	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	/**
	 * @return the phoneNumber1
	 */
	public String getPhoneNumber1() {
		return phoneNumber1;
	}
	/**
	 * @param phoneNumber1 the phoneNumber1 to set
	 */
	public void setPhoneNumber1(String phoneNumber1) {
		this.phoneNumber1 = phoneNumber1;
	}
	/**
	 * @return the phoneNumber2
	 */
	public String getPhoneNumber2() {
		return phoneNumber2;
	}
	/**
	 * @param phoneNumber2 the phoneNumber2 to set
	 */
	public void setPhoneNumber2(String phoneNumber2) {
		this.phoneNumber2 = phoneNumber2;
	}
	/**
	 * @return the email1
	 */
	public String getEmail1() {
		return email1;
	}
	/**
	 * @param email1 the email1 to set
	 */
	public void setEmail1(String email1) {
		this.email1 = email1;
	}
	/**
	 * @return the email2
	 */
	public String getEmail2() {
		return email2;
	}
	/**
	 * @param email2 the email2 to set
	 */
	public void setEmail2(String email2) {
		this.email2 = email2;
	}
	/**
	 * @return the cameraMode
	 */
	public int getCameraMode() {
		return cameraMode;
	}
	/**
	 * @param cameraMode the cameraMode to set
	 */
	public void setCameraMode(int cameraMode) {
		this.cameraMode = cameraMode;
	}
	/**
	 * @return the nightMode
	 */
	public int getNightMode() {
		return nightMode;
	}
	/**
	 * @param nightMode the nightMode to set
	 */
	public void setNightMode(int nightMode) {
		this.nightMode = nightMode;
	}
	/**
	 * @return the pictureSize
	 */
	public int getPictureSize() {
		return pictureSize;
	}
	/**
	 * @param pictureSize the pictureSize to set
	 */
	public void setPictureSize(int pictureSize) {
		this.pictureSize = pictureSize;
	}
	/**
	 * @return the videoSize
	 */
	public int getVideoSize() {
		return videoSize;
	}
	/**
	 * @param videoSize the videoSize to set
	 */
	public void setVideoSize(int videoSize) {
		this.videoSize = videoSize;
	}
	/**
	 * @return the videoLength
	 */
	public int getVideoLength() {
		return videoLength;
	}
	/**
	 * @param videoLength the videoLength to set
	 */
	public void setVideoLength(int videoLength) {
		this.videoLength = videoLength;
	}
	/**
	 * @return the multiShot
	 */
	public int getMultiShot() {
		return multiShot;
	}
	/**
	 * @param multiShot the multiShot to set
	 */
	public void setMultiShot(int multiShot) {
		this.multiShot = multiShot;
	}
	/**
	 * @return the workingTimerStart
	 */
	public String getWorkingTimerStart() {
		return workingTimerStart;
	}
	/**
	 * @param workingTimerStart the workingTimerStart to set
	 */
	public void setWorkingTimerStart(String workingTimerStart) {
		this.workingTimerStart = workingTimerStart;
	}
	/**
	 * @return the workingTimerEnd
	 */
	public String getWorkingTimerEnd() {
		return workingTimerEnd;
	}
	/**
	 * @param workingTimerEnd the workingTimerEnd to set
	 */
	public void setWorkingTimerEnd(String workingTimerEnd) {
		this.workingTimerEnd = workingTimerEnd;
	}
	/**
	 * @return the workingTimerIsOn
	 */
	public int getWorkingTimerIsOn() {
		return workingTimerIsOn;
	}
	/**
	 * @param workingTimerIsOn the workingTimerIsOn to set
	 */
	public void setWorkingTimerIsOn(int workingTimerIsOn) {
		this.workingTimerIsOn = workingTimerIsOn;
	}
	/**
	 * @return the delay
	 */
	public String getDelay() {
		return delay;
	}
	/**
	 * @param delay the delay to set
	 */
	public void setDelay(String delay) {
		this.delay = delay;
	}
	/**
	 * @return the delayIsOn
	 */
	public int getDelayIsOn() {
		return delayIsOn;
	}
	/**
	 * @param delayIsOn the delayIsOn to set
	 */
	public void setDelayIsOn(int delayIsOn) {
		this.delayIsOn = delayIsOn;
	}
	/**
	 * @return the timeLapse
	 */
	public String getTimeLapse() {
		return timeLapse;
	}
	/**
	 * @param timeLapse the timeLapse to set
	 */
	public void setTimeLapse(String timeLapse) {
		this.timeLapse = timeLapse;
	}
	/**
	 * @return the timeLapseIsOn
	 */
	public int getTimeLapseIsOn() {
		return timeLapseIsOn;
	}
	/**
	 * @param timeLapseIsOn the timeLapseIsOn to set
	 */
	public void setTimeLapseIsOn(int timeLapseIsOn) {
		this.timeLapseIsOn = timeLapseIsOn;
	}
	/**
	 * @return the maxNum
	 */
	public String getMaxNum() {
		return maxNum;
	}
	/**
	 * @param maxNum the maxNum to set
	 */
	public void setMaxNum(String maxNum) {
		this.maxNum = maxNum;
	}
	/**
	 * @return the maxNumIsOn
	 */
	public int getMaxNumIsOn() {
		return maxNumIsOn;
	}
	/**
	 * @param maxNumIsOn the maxNumIsOn to set
	 */
	public void setMaxNumIsOn(int maxNumIsOn) {
		this.maxNumIsOn = maxNumIsOn;
	}
	/**
	 * @return the sdCycleIsOn
	 */
	public int getSdCycleIsOn() {
		return sdCycleIsOn;
	}
	/**
	 * @param sdCycleIsOn the sdCycleIsOn to set
	 */
	public void setSdCycleIsOn(int sdCycleIsOn) {
		this.sdCycleIsOn = sdCycleIsOn;
	}
	
	
	/**
	 * @return the serial
	 */
	public String getSerial() {
		return serial;
	}
	/**
	 * @param serial the serial to set
	 */
	public void setSerial(String serial) {
		this.serial = serial;
	}
	/**
	 * @return the mmsIsOn
	 */
	public int getMmsIsOn() {
		return mmsIsOn;
	}
	/**
	 * @param mmsIsOn the mmsIsOn to set
	 */
	public void setMmsIsOn(int mmsIsOn) {
		this.mmsIsOn = mmsIsOn;
	}
	/**
	 * @return the smtpIsOn
	 */
	public int getSmtpIsOn() {
		return smtpIsOn;
	}
	/**
	 * @param smtpIsOn the smtpIsOn to set
	 */
	public void setSmtpIsOn(int smtpIsOn) {
		this.smtpIsOn = smtpIsOn;
	}
	
	
	public int getSmsRemoteControl()
	{
		return smsRemoteControl;
	}
	public void setSmsRemoteControl(int smsRemoteControl)
	{
		this.smsRemoteControl = smsRemoteControl;	
	}
	
	public int getFtpOn()
	{
		return ftpOn;
	}
	public void setFtpOn(int ftpOn)
	{
		this.ftpOn = ftpOn;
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

	public int getPirSensitivity(){
		return this.pirSensitivity;
	}
	
	public void setPirSensitivity(int pirSensitivity){
		this.pirSensitivity = pirSensitivity;
	}
	
	public int getPirSensitivityIsOn(){
		return this.pirSensitivityIsOn;
	}
	
	public void setPirSensitivityIsOn(int pirSensitivityIsOn){
		this.pirSensitivityIsOn = pirSensitivityIsOn;
	}
	

	public int getEmailPictureSize(){
		return this.emailPictureSize;
	}
	
	public void setEmailPictureSize(int emailPictureSize){
		this.emailPictureSize = emailPictureSize;
	}

	public int getTransPicIsOn() {
		return transPicIsOn;
	}
	public void setTransPicIsOn(int transPicIsOn) {
		this.transPicIsOn = transPicIsOn;
	}
	public int getTransVideoIsOn() {
		return transVideoIsOn;
	}
	public void setTransVideoIsOn(int transVideoIsOn) {
		this.transVideoIsOn = transVideoIsOn;
	}

	public String getPicCount() {
		return picCount;
	}
	public void setPicCount(String picCount) {
		this.picCount = picCount;
	}

	public int getStampIsOn() {
		return stampIsOn;
	}
	public void setStampIsOn(int stampIsOn) {
		this.stampIsOn = stampIsOn;
	}

	public int getFlashRange() {
		return flashRange;
	}
	public void setFlashRange(int flashRange) {
		this.flashRange = flashRange;
	}

	public int getBattery() {
		return battery;
	}
	public void setBattery(int battery) {
		this.battery = battery;
	}

	public int getFrequency() {
		return frequency;
	}
	public void setFrequency(int frequency) {
		this.frequency = frequency;
	}

	public int getLanguage() {
		return language;
	}
	public void setLanguage(int language) {
		this.language = language;
	}

	public String getWorkingTimerStart2() {
		return workingTimerStart2;
	}
	public void setWorkingTimerStart2(String workingTimerStart2) {
		this.workingTimerStart2 = workingTimerStart2;
	}

	public String getWorkingTimerEnd2() {
		return workingTimerEnd2;
	}
	public void setWorkingTimerEnd2(String workingTimerEnd2) {
		this.workingTimerEnd2 = workingTimerEnd2;
	}

	public int getWorkingTimerIsOn2() {
		return workingTimerIsOn2;
	}
	public void setWorkingTimerIsOn2(int workingTimerIsOn2) {
		this.workingTimerIsOn2 = workingTimerIsOn2;
	}

	public int getCameraId() {
		return cameraId;
	}
	public void setCameraId(int cameraId) {
		this.cameraId = cameraId;
	}

	public String getDeviceId() {
		return deviceId;
	}
	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
}
