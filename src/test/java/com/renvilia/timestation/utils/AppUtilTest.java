/*
 * Checks that AppUtil's settings round-trip through storage. Values set on the in-memory
 * TSSettings and written with saveAppSettings come back on a new object after setDefaultSettings
 * reloads them, nested punch events and geo settings included. clearAllSettings must empty the app
 * key, the settings and their punch events, both in memory and in storage.
 */
package com.renvilia.timestation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.renvilia.timestation.models.GeoSettings;
import com.renvilia.timestation.models.PunchInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppUtilTest {

    private AppUtil appu;

    @Before
    public void setUp() {
        appu = AppUtil.getInstance(RuntimeEnvironment.getApplication());
        // Clearing first means the fresh settings below are defaults, not values left by another
        // test.
        appu.clearAllSettings();
    }

    private void storeAccountAndPunch() {
        TSSettings ts = appu.getAppSettings();
        ts.setAccountEmail("owner@example.com");
        ts.setIsThisTablet((byte) 1);
        PunchInfo p = new PunchInfo();
        p.setEmployeeId(7);
        p.setPunchDateTime("01/02/20 03:04:05 PM");
        p.setDeviceLocation_Latitude(45.5f);
        // Punch events are a map keyed by the employee id as a string.
        ts.getPunchEvents().put("7", p);
        GeoSettings g = new GeoSettings();
        g.setGeoTaggingEnabled(true);
        g.setGeoTaggingMaximumAge(30);
        ts.setGeoSettings(g);
        // All the changes above live only in the in-memory object until this save.
        appu.saveAppSettings();
    }

    @Test
    public void savedSettingsComeBackFromTheirJson() {
        // Fresh settings on a device without a camera: version, build and pin-only mode.
        TSSettings fresh = appu.getAppSettings();
        assertEquals("1.0.17.1090", fresh.appVersionLong());
        assertTrue(fresh.isPinOnlyMode());

        storeAccountAndPunch();
        // Reloading replaces the settings object with one built from storage, so assertNotSame
        // shows the values below were read back rather than kept.
        appu.setDefaultSettings();
        TSSettings back = appu.getAppSettings();
        assertNotSame(fresh, back);
        assertEquals("owner@example.com", back.accountEmail());
        assertEquals(1, back.IsThisTablet());
        PunchInfo p = back.getPunchEvents().get("7");
        assertEquals(7, p.getEmployeeId());
        assertEquals("01/02/20 03:04:05 PM", p.getPunchDateTime());
        // A zero delta is fine because 45.5 is exact in binary floating point and must come back
        // unchanged.
        assertEquals(45.5f, p.getDeviceLocation_Latitude(), 0f);
        assertTrue(back.getGeoSettings().isGeoTaggingEnabled());
        assertEquals(30, back.getGeoSettings().geoTaggingMaximumAge());
        assertEquals("1.0.17.1090", back.appVersionLong());
    }

    @Test
    public void clearAllSettingsEmptiesSettingsKeyAndPunchEvents() {
        appu.setAppKey("key-1");
        assertEquals("key-1", appu.getAppKey());
        storeAccountAndPunch();

        appu.clearAllSettings();
        // After clearing, the key reads as empty text, not null.
        assertEquals("", appu.getAppKey());
        assertEquals("", appu.getAppSettings().accountEmail());
        assertTrue(appu.getAppSettings().getPunchEvents().isEmpty());
        // The reload after clearing finds no stored account, so the email stays empty.
        appu.setDefaultSettings();
        assertEquals("", appu.getAppSettings().accountEmail());
    }
}
