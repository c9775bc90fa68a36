/*
 * Checks that a scan result starts with no department list and that AddDepartment creates it on
 * first use and appends in call order, keeping each id with its name.
 */
package com.renvilia.timestation.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class ScanResultTest {

    @Test
    public void addDepartmentCreatesTheListAndKeepsOrder() {
        ScanResult r = new ScanResult("in", "Jane", 0, null, "9:00", null, "0.0");
        assertNull(r.getDepartments());
        r.AddDepartment(3, "Sales");
        r.AddDepartment(1, "Shop");
        assertEquals(2, r.getDepartments().size());
        assertEquals(3, r.getDepartments().get(0).getId());
        assertEquals("Shop", r.getDepartments().get(1).getName());
    }
}
