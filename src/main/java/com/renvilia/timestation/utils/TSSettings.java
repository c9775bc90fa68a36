/*
 * Holds the station's settings in memory as mutable fields behind paired getters and setters, with
 * no persistence or validation of its own. The rear-camera flags depend on call order:
 * setHasRearCamera must run before setUseRearCamera, since the latter only keeps a true value
 * while a rear camera is recorded. Punch events live in a single map that callers reach directly
 * through getPunchEvents and empty through clearPunchEvents. appVersionLong joins the stored
 * version and build number into one string.
 */
package com.renvilia.timestation.utils;

import com.renvilia.timestation.models.GeoSettings;
import com.renvilia.timestation.models.PunchInfo;

import java.util.HashMap;

public class TSSettings {
	
	/**
	 * Starts at -1 until setIsThisTablet stores a value.
	 */
	private byte mIsThisTablet = -1;
	/**
	 * Public and read or written directly, unlike the other settings, which all go through
	 * accessors.
	 */
	public int numOfDepartments = 0;
	private String mAppCompanyName = "";
	private String mAccountEmail = "";
	private String mDevceName = "";	
	private String mCardPrefix = "";
	private int mLastStationSequenceId = 0;
	private int mAttendanceModeId = 0;
	private boolean mIsDeviceSleepAllowed = false;
	
	private boolean mHasFrontCamera = false;
	private boolean mHasRearCamera = false;
	private boolean mUseRearCamera = false;
	
	private boolean mIsPinOnlyMode = false;
	private String mAppVersion = "";
	private String mAppBuildNumber = "";
	
	/**
	 * Stays null until setGeoSettings is called, so getGeoSettings can return null.
	 */
	private GeoSettings mGeoSetting;
	
	private HashMap<String,PunchInfo> mPunchEvents = new HashMap<String,PunchInfo>();
	
	public byte IsThisTablet() {
		return mIsThisTablet;
	}
	public void setIsThisTablet(byte val) {
		mIsThisTablet = val;
	}
	public String appCompanyName() {
		return mAppCompanyName;
	}
	public void setAppCompanyName(String val) {
		mAppCompanyName = val;
	}
	public String accountEmail() {
		return mAccountEmail;
	}
	public void setAccountEmail(String val) {
		mAccountEmail = val;
	}
	public String deviceName() {
		return mDevceName;
	}
	public void setDeviceName(String val) {
		mDevceName = val;
	}
	public String cardPrefix() {
		return mCardPrefix;
	}
	public void setCardPrefix(String val) {
		mCardPrefix = val;
	}
	public int lastStationSequenceId() {
		return mLastStationSequenceId;
	}
	public void setLastStationSequenceId(int val) {
		mLastStationSequenceId = val;
	}
	public int attendanceModeId() {
		return mAttendanceModeId;
	}
	public void setAttendanceModeId(int val) {
		mAttendanceModeId = val;
	}
	public boolean getIsDeviceSleepAllowed() {
		return mIsDeviceSleepAllowed;
	}
	public void setDeviceSleepAllowed(boolean val) {
		mIsDeviceSleepAllowed = val;
	}
	public boolean useRearCamera() {
		return mUseRearCamera;
	}
	public void setUseRearCamera(boolean val) {
		// Stores val only while a rear camera is recorded, so with mHasRearCamera false a call
		// with true leaves useRearCamera() false; a later setHasRearCamera(false) does not reset a
		// value already stored.
		if(mHasRearCamera)
			mUseRearCamera = val;
		else
			mUseRearCamera = false;
	}	
	public boolean hasFrontCamera() {
		return mHasFrontCamera;
	}
	public void setHasFrontCamera(boolean val) {
		mHasFrontCamera = val;
	}
	public boolean hasRearCamera() {
		return mHasRearCamera;
	}
	public void setHasRearCamera(boolean val) {
		mHasRearCamera = val;
	}
	public boolean isPinOnlyMode() {
		return mIsPinOnlyMode;
	}
	public void setIsPinOnlyMode(boolean val) {
		mIsPinOnlyMode = val;
	}
	public String appVersion () {
		return mAppVersion;
	}
	public void setAppVersion(String val) {
		mAppVersion = val;
	}
	public String appVersionLong() {
		// Joins with a dot, e.g. version "2.1" and build "45" give "2.1.45"; an empty build number
		// leaves a trailing dot, "2.1.".
		return mAppVersion + "." + mAppBuildNumber;
	}
	
	public String appBuildNumber () {
		return mAppBuildNumber;
	}
	public void setAppBuildNumber(String val) {
		mAppBuildNumber = val;
	}
	
	public GeoSettings getGeoSettings(){
		return mGeoSetting;
	}
	public void setGeoSettings(GeoSettings val){
		mGeoSetting = val;
	}
	
	public HashMap<String,PunchInfo> getPunchEvents () {
		// Returns the live map rather than a copy, so callers add and remove punch events here
		// directly.
		return mPunchEvents;
	}
	
	public void clearPunchEvents() {
		if (mPunchEvents != null) {
			// Empties the map in place, so any reference a caller took earlier from getPunchEvents
			// also sees it empty.
			mPunchEvents.clear();
		}
	}
}
