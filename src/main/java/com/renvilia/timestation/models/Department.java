package com.renvilia.timestation.models;

/**
 * Department as cached in the dept table: its id and name.
 */
public class Department {

    private int mId;
    private String mName;

    public Department(int id, String name) {
        mId = id;
        mName = name;
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
