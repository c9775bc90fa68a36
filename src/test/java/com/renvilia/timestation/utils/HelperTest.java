/*
 * Checks the static Helper functions on Robolectric: the device id fallbacks, the device name, the
 * hours between two dates, rotation from orientation, US-style date formatting and the parsing of
 * server UTC times. It also checks that a restart without a context and the crash log only write
 * log entries. Shadows and reflection set the build, phone and Wi-Fi values each case needs.
 */
package com.renvilia.timestation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HelperTest {

    private static boolean logged(String tag, String msg) {
        // True if any message logged under the tag equals msg exactly.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void deviceIdFallsBackFromAndroidIdToPhoneSerialAndWifi() {
        Application app = RuntimeEnvironment.getApplication();
        // A non-empty ANDROID_ID wins over every other source.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", Helper.getDeviceId(app));

        // An empty ANDROID_ID counts as missing; with READ_PHONE_STATE granted, the telephony
        // device id comes next.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("imei-1");
        assertEquals("imei-1", Helper.getDeviceId(app));

        // With no phone id, Build.SERIAL comes next; it is a static final framework field, so the
        // test sets it through reflection.
        shadowOf(tm).setDeviceId(null);
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "serial-1");
        assertEquals("serial-1", Helper.getDeviceId(app));

        // An empty serial also counts as missing, leaving the Wi-Fi MAC address as the last
        // source.
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", "");
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wm.getConnectionInfo()).setMacAddress("02:00:00:00:00:01");
        assertEquals("02:00:00:00:00:01", Helper.getDeviceId(app));
    }

    @Test
    public void deviceNameDoesNotRepeatTheMaker() {
        // The maker is capitalized and appears once: a model that already starts with it is not
        // prefixed again, and a model without it gets it in front, so both give "Acme X2".
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme X2");
        assertEquals("Acme X2", Helper.getDeviceName());
        ShadowBuild.setModel("X2");
        assertEquals("Acme X2", Helper.getDeviceName());
        // Null and empty text both give empty text, and text that is already capitalized stays the
        // same.
        assertEquals("", Helper.capitalize(null));
        assertEquals("", Helper.capitalize(""));
        assertEquals("Tab", Helper.capitalize("Tab"));
    }

    @Test
    public void hoursAreAbsoluteWithOneDecimalHalfUp() {
        Date t0 = new Date(0);
        // 5400000 ms is 90 minutes, or 1.5 hours, and the order of the two dates does not matter.
        assertEquals("1.5", Helper.getHours(t0, new Date(5400000)));
        assertEquals("1.5", Helper.getHours(new Date(5400000), t0));
        // 180000 ms is 0.05 hours, which rounds half up to 0.1, while 120000 ms is about 0.033
        // hours and rounds down to 0.0.
        assertEquals("0.1", Helper.getHours(t0, new Date(180000)));
        assertEquals("0.0", Helper.getHours(t0, new Date(120000)));
        assertEquals("0.0", Helper.getHours(t0, t0));
    }

    @Test
    public void rotationIsPortraitUnlessLandscape() {
        // Landscape maps to 0; every other value, undefined included, maps to 1.
        assertEquals(0, Helper.getCurrentRotation(Configuration.ORIENTATION_LANDSCAPE));
        assertEquals(1, Helper.getCurrentRotation(Configuration.ORIENTATION_PORTRAIT));
        assertEquals(1, Helper.getCurrentRotation(Configuration.ORIENTATION_UNDEFINED));
    }

    @Test
    public void datesFormatInUSStyleAndParseFromServerUTC() {
        TimeZone saved = TimeZone.getDefault();
        // A fixed zone two hours ahead of UTC makes the local and UTC outputs differ by a known
        // amount; the finally block restores the JVM default for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
        try {
            // 13 hours after the epoch is 15:00 at GMT+2, so the local format shows 03:00:00 PM
            // and the UTC format 01:00:00 PM, with a two-digit year and an AM/PM marker.
            Date d = new Date(13 * 3600000L);
            assertEquals("01/01/70 03:00:00 PM", Helper.getUSDatetimeFormat(d));
            assertEquals("01/01/70 01:00:00 PM", Helper.getUtcUSDatetimeFormat(d));

            long pm = 1577977445000L; // 01/02/2020 15:04:05 UTC
            // The server text is read as UTC, so the expected epoch milliseconds do not depend on
            // the default zone.
            assertEquals(pm, Helper.getLocalTimeFromServerUTC("01/02/2020 03:04:05 PM").getTime());
            // Without a space before it the marker only parses in the fallback, which adds 12 hours.
            assertEquals(pm, Helper.getLocalTimeFromServerUTC("01/02/2020 03:04:05pm").getTime());
            // With no marker, hour 03 is read as morning, twelve hours earlier.
            assertEquals(pm - 12 * 3600000L, Helper.getLocalTimeFromServerUTC("01/02/2020 03:04:05").getTime());
            // Unparseable text gives null rather than an exception.
            assertNull(Helper.getLocalTimeFromServerUTC("yesterday"));
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void restartWithoutContextAndCrashlyticsOnlyLog() {
        // With a null context the call only logs that it cannot restart, under the app's tag.
        Helper.doRestart(null);
        assertTrue(logged(Constants.LOG_TAG, "Cannot restart application, Context null"));
        // The message is written to the log under the Crashlytics tag, which is what the test can
        // observe.
        Helper.logToCrashlytics("sync failed");
        assertTrue(logged("Crashlytics", "sync failed"));
    }
}
