/*
 * Holds what a scan result shows: a type, a title, an icon reference with its caption, time in and
 * out, hours, and an optional department list. Values are stored as given, with times and hours
 * kept as preformatted strings. The department list stays null until setDepartments or
 * AddDepartment supplies it, so readers of getDepartments must handle null.
 */
package com.renvilia.timestation.models;

import java.util.ArrayList;
import java.util.List;

public class ScanResult {

    private String mType;
    private String mTitle;
    private int mIcon = 0;
    private String mIconTitle;
    private String mTimeIn;
    private String mTimeOut;
    private String mHours;
    private List<Department> mDepartments;


    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public String getIconTitle() {
        return mIconTitle;
    }

    public void setIconTitle(String iconTitle) {
        mIconTitle = iconTitle;
    }

    public String getTimeIn() {
        return mTimeIn;
    }

    public void setTimeIn(String timeIn) {
        mTimeIn = timeIn;
    }

    public String getTimeOut() {
        return mTimeOut;
    }

    public void setTimeOut(String timeOut) {
        mTimeOut = timeOut;
    }

    public String getHours() {
        return mHours;
    }

    public void setHours(String hours) {
        mHours = hours;
    }

    public ScanResult(){}

    /**
     * Leaves the department list null; add departments afterwards with AddDepartment.
     */
    public ScanResult(String type, String title, int iconId, String iconTitle, String timeIn, String timeOut, String hours){
        this.mType = type;
        this.mTitle = title;
        this.mIcon = iconId;
        this.mIconTitle = iconTitle;
        this.mTimeIn = timeIn;
        this.mTimeOut = timeOut;
        this.mHours = hours;
    }

    public List<Department> getDepartments() {
        return mDepartments;
    }

    /**
     * Stores the caller's list itself, so later AddDepartment calls append to that same list
     * object.
     */
    public void setDepartments(List<Department> mDepartments) {
        this.mDepartments = mDepartments;
    }

    /**
     * Creates the list lazily on first use; duplicates are not checked, so the same id can appear
     * twice.
     */
    public void AddDepartment(int id, String name){
        if(mDepartments == null)
            mDepartments = new ArrayList<Department>();

        mDepartments.add(new Department(id, name));

    }

}
