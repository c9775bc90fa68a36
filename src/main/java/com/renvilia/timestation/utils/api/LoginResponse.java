/*
 * Holds the results of a login call on top of the shared error and alert fields: account geo
 * settings, attendance mode, card prefix, company name, and the department and employee lists.
 * Every field stays null or 0 until its setter is called, and the lists are stored as given.
 */
package com.renvilia.timestation.utils.api;

import com.renvilia.timestation.models.Department;
import com.renvilia.timestation.models.Employee;
import com.renvilia.timestation.models.GeoSettings;

import java.util.List;

public class LoginResponse extends BaseResponse{

	private GeoSettings mAccSettings;
	private int mAttendanceModeId;
	private String mCardPrefix;
	private String mCompanyName;
	private List<Department> mDepts;
	private List<Employee> mEmpl;
	/**
	 * Kept as a String here, while TSSettings stores the last station sequence id as an int, so a
	 * caller moving it across must convert it.
	 */
	private String mLastStationSequenceId;	
	private int mNextSync;
	
	public int attendanceModeId(){
		return mAttendanceModeId;
	}
	public void setAttendanceModeId(int val) {
		mAttendanceModeId = val;
	}
	
	public GeoSettings getAccountSettings(){
		return mAccSettings;
	}
	public void setAccountSettings(GeoSettings val){
		mAccSettings = val;
	}
	
	public String getCardPrefix(){
		return mCardPrefix;
	}
	public void setCardPrefix(String val){
		mCardPrefix = val;
	}
	
	public String getCompanyName(){
		return mCompanyName;
	}
	public void setCompanyName(String val){
		mCompanyName = val;
	}
	
	public List<Department> getDepts(){
		return mDepts;
	}
	public void setDepts(List<Department> val){
		mDepts = val;
	}
	
	public List<Employee> getEmployees(){
		return mEmpl;
	}
	public void setEmployees(List<Employee> val){
		mEmpl = val;
	}
	
	public String getLastStationSequenceId(){
		return mLastStationSequenceId;
	}
	public void setLastStationSequenceId(String val){
		mLastStationSequenceId = val;
	}
	
	public int nextSync(){
		return mNextSync;
	}
	public void setNextSync(int val) {
		mNextSync = val;
	}
}
