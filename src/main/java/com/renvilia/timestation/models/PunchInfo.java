/*
 * Mutable bean describing one punch: which employee, the punch type and method, the time as local
 * and UTC text, the department, and a device location reading. Every numeric field starts at zero
 * and both date-time strings start null, so an unset value can't be told apart from an explicit
 * zero. Its punch type, date-time pair and department fields line up with the arguments
 * TSSqlHelper.updateEmployee writes to an empl row.
 */
package com.renvilia.timestation.models;

public class PunchInfo {

    private int mStationSequenceId = 0;
    private int mEmployeeId = 0;
    private int mPunchTypeId = 0;
    private int mPunchMethodId = 0;
    /**
     * Kept as text and never parsed here; the format is whatever the setter receives.
     */
    private String mPunchDateTime;
    private String mPunchDateTimeUTC;
    private int mDepartmentId = 0;
    /**
     * Latitude and longitude are single-precision floats, which hold about seven significant
     * digits, so a value like 45.123456 is stored only to about five decimal places.
     */
    private float mDeviceLocation_Latitude = 0;
    private float mDeviceLocation_Longitude = 0;
    private int mDeviceLocation_Accuracy = 0;
    private int mDeviceLocation_StatusId = 0;


    public int getStationSequenceId() {
        return mStationSequenceId;
    }

    public void setStationSequenceId(int stationSequenceId) {
        mStationSequenceId = stationSequenceId;
    }

    public int getEmployeeId() {
        return mEmployeeId;
    }

    public void setEmployeeId(int employeeID) {
        mEmployeeId = employeeID;
    }

    public int getPunchTypeId() {
        return mPunchTypeId;
    }

    public void setPunchTypeId(int punchTypeId) { mPunchTypeId = punchTypeId; }

    public int getPunchMethodId() {
        return mPunchMethodId;
    }

    public void setPunchMethodId(int punchMethodId) { mPunchMethodId = punchMethodId; }

    public String getPunchDateTime() {
        return mPunchDateTime;
    }

    public void setPunchDateTime(String punchDateTime) {
        mPunchDateTime = punchDateTime;
    }

    public String getPunchDateTimeUTC() {
        return mPunchDateTimeUTC;
    }

    public void setPunchDateTimeUTC(String punchDateTimeUTC) {
        mPunchDateTimeUTC = punchDateTimeUTC;
    }

    public int getDepartmentId() {
        return mDepartmentId;
    }

    public void setDepartmentId(int departmentId) {
        mDepartmentId = departmentId;
    }

    public float getDeviceLocation_Latitude() {
        return mDeviceLocation_Latitude;
    }

    public void setDeviceLocation_Latitude(float deviceLocation_Latitude) {
        mDeviceLocation_Latitude = deviceLocation_Latitude;
    }

    public float getDeviceLocation_Longitude() {
        return mDeviceLocation_Longitude;
    }

    public void setDeviceLocation_Longitude(float deviceLocation_Longitude) {
        mDeviceLocation_Longitude = deviceLocation_Longitude;
    }

    public int getDeviceLocation_Accuracy() {
        return mDeviceLocation_Accuracy;
    }

    public void setDeviceLocation_Accuracy(int deviceLocation_Accuracy) {
        mDeviceLocation_Accuracy = deviceLocation_Accuracy;
    }

    public int getDeviceLocation_StatusId() {
        return mDeviceLocation_StatusId;
    }

    public void setDeviceLocation_StatusId(int deviceLocation_StatusId) {
        mDeviceLocation_StatusId = deviceLocation_StatusId;
    }


}
