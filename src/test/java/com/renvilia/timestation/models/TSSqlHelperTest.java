/*
 * Exercises the local employee and department tables of TSSqlHelper on Robolectric's SQLite. Each
 * test begins with clearDb and then one upload of two departments and one employee who has a
 * four-character PIN and a 31-character card code and belongs to both departments. Tests then
 * check lookups, updates, adds and deletes, reading raw columns through a query where the models
 * hold no such value.
 */
package com.renvilia.timestation.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TSSqlHelperTest {

    /**
     * A letter, 29 zeros and a digit give 31 characters; OTHER_CARD has the same length but
     * differs, so after setUp it matches no employee.
     */
    private static final String CARD = "C" + "0".repeat(29) + "1";
    private static final String OTHER_CARD = "D" + "0".repeat(29) + "2";
    private TSSqlHelper db;

    @Before
    public void setUp() throws Exception {
        db = TSSqlHelper.getInstance(RuntimeEnvironment.getApplication());
        // The helper comes from getInstance, so rows from another test could remain; clearDb
        // empties the tables before the uploads.
        db.clearDb();
        assertTrue(db.initUploadDepartments(new JSONArray("[{id:10,name:Sales},{id:20,name:Shop}]")));
        // departments is a comma-separated id list, and the lookups below return it unchanged.
        assertTrue(db.iniUploadEmployees(new JSONArray("[{employeeId:1,employeeName:Jane,pin:'1234',cardCode:'"
                + CARD + "',punchTypeId:2,departments:'10,20'}]")));
    }

    private String column(String col, String table, String where) {
        // try-with-resources closes the cursor; the result is the first row's first column as
        // text, or null when no row matches.
        try (Cursor c = db.getReadableDatabase().rawQuery("select " + col + " from " + table + " where " + where, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void uploadsKeepThePreviousRowsOnEmptyOrBadInput() throws Exception {
        // Null, an empty array and an array whose second entry lacks a name all return false, and
        // the checks below show the rows from setUp are still in place.
        assertFalse(db.initUploadDepartments(null));
        assertFalse(db.initUploadDepartments(new JSONArray()));
        assertFalse(db.initUploadDepartments(new JSONArray("[{id:30,name:New},{id:31}]")));
        assertFalse(db.iniUploadEmployees(new JSONArray()));
        // This employee entry has no pin, punchTypeId or departments, and the upload fails.
        assertFalse(db.iniUploadEmployees(new JSONArray("[{employeeId:2,employeeName:Bob,cardCode:x}]")));

        // The unknown id 30 is dropped and the rest come back in the order asked: 20 (Shop) first,
        // then 10.
        List<Department> d = db.getEmployeeDepartments(new String[] { "20", "30", "10" });
        assertEquals(2, d.size());
        assertEquals("Shop", d.get(0).getName());
        assertEquals(10, d.get(1).getId());
        Employee e = db.findEmployeeByPinOrCode("1234", null);
        assertEquals("Jane", e.employeeName);
        assertEquals(2, e.punchTypeId);
        assertEquals("10,20", e.departments);
        // An employee never punched has punchDateTime as the four-letter text "null", not a Java
        // null.
        assertEquals("null", e.punchDateTime);
    }

    @Test
    public void findsByFourCharacterPinFirstThenBy31CharacterCard() {
        // A matching PIN wins even when the card belongs to no one; a three-character PIN matches
        // nothing, and the card then finds the employee.
        assertEquals(1, db.findEmployeeByPinOrCode("1234", OTHER_CARD).employeeId);
        assertEquals(1, db.findEmployeeByPinOrCode("123", CARD).employeeId);
        // A four-character PIN that matches nobody gives null without trying the correct card, so
        // the card is used only when the PIN is not four characters long.
        assertNull(db.findEmployeeByPinOrCode("9999", CARD));
        assertNull(db.findEmployeeByPinOrCode(null, OTHER_CARD));
        // A five-character PIN and the card's last 30 characters match nothing, so the result is
        // null.
        assertNull(db.findEmployeeByPinOrCode("12345", CARD.substring(1)));
    }

    @Test
    public void updateEmployeeLeavesANullTimeUnchanged() {
        // A null local time keeps the stored one, still "null" here, while the non-null UTC time
        // and department 20 are written.
        assertTrue(db.updateEmployee(1, 3, null, "01/02/20 01:00:00 PM", 20));
        Employee e = db.findEmployeeByPinOrCode("1234", null);
        assertEquals(3, e.punchTypeId);
        assertEquals("null", e.punchDateTime);
        assertEquals("01/02/20 01:00:00 PM", e.punchDateTime_UTC);
        // The department is read straight from the empl table.
        assertEquals("20", column("department_id", "empl", "e_id=1"));

        // The other way round: the local time is written and the null UTC time keeps the earlier
        // value.
        assertTrue(db.updateEmployee(1, 4, "01/02/20 03:00:00 PM", null, 10));
        e = db.findEmployeeByPinOrCode("1234", null);
        assertEquals("01/02/20 03:00:00 PM", e.punchDateTime);
        assertEquals("01/02/20 01:00:00 PM", e.punchDateTime_UTC);
    }

    @Test
    public void addAndDeleteEmployeeWithDepartments() {
        // Adding writes one empl_dept row for each listed department, two here for employee 5.
        db.addEmployee(new Employee(OTHER_CARD, "10,20", 5, "Bob", "5555", "t", "u", 1));
        Employee e = db.findEmployeeByPinOrCode(null, OTHER_CARD);
        assertEquals("Bob", e.employeeName);
        assertEquals("10,20", e.departments);
        assertEquals("2", column("count(*)", "empl_dept", "empl_id=5"));

        // Deleting removes the employee's department links as well and leaves the other employee
        // in place.
        db.deleteEmployee(e);
        assertNull(db.findEmployeeByPinOrCode("5555", null));
        assertEquals("0", column("count(*)", "empl_dept", "empl_id=5"));
        assertEquals("Jane", db.findEmployeeByPinOrCode("1234", null).employeeName);
    }

    @Test
    public void departmentsAddDeleteAndClearDb() {
        db.addDepartment(new Department(30, "Office"));
        assertEquals("Office", db.getEmployeeDepartments(new String[] { "30" }).get(0).getName());
        // Deletion works with a new Department object that has the same id and name.
        db.deleteDepartment(new Department(30, "Office"));
        assertTrue(db.getEmployeeDepartments(new String[] { "30" }).isEmpty());

        // clearDb empties the department and employee tables alike.
        db.clearDb();
        assertTrue(db.getEmployeeDepartments(new String[] { "10", "20" }).isEmpty());
        assertNull(db.findEmployeeByPinOrCode("1234", null));
    }
}
