/*
 * Plain record of one cached employee; TSSqlHelper fills its public fields from an empl row and
 * reads them back when inserting one.
 */
package com.renvilia.timestation.models;

public class Employee {
    public int employeeId;
    public String cardCode;
    public String employeeName;
    public String pin;
    public int punchTypeId;
    public String punchDateTime;
    public String punchDateTime_UTC;
    /**
     * Comma-separated department ids; addEmployee splits it on commas into empl_dept rows.
     */
    public String departments;


    public Employee() {

    }

    /**
     * Parameters run in a different order from the fields (cardCode first, punchTypeId last), so
     * positional calls must follow this signature.
     */
    public Employee(String cardCode, String departments, int employeeId, String employeeName, String pin, String punchDateTime, String punchDateTime_UTC, int punchTypeId) {
        this.employeeId = employeeId;
        this.employeeName = employeeName;
        this.pin = pin;
        this.cardCode = cardCode;
        this.punchTypeId = punchTypeId;
        this.punchDateTime = punchDateTime;
        this.punchDateTime_UTC = punchDateTime_UTC;
        this.departments = departments;
    }
}
