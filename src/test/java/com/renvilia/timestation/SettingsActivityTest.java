/*
 * Drives the settings screen under Robolectric through its list rows and checks, for each option,
 * what the screen shows, that the choice is written to stored settings, and which extras come back
 * when the screen closes. Every test starts from cleared settings; the camera rows appear only
 * after withCameras registers shadow cameras and rebuilds the settings. Leaving gives result code
 * 1, with one "1" extra per changed option, or no extras when nothing changed or a change was
 * undone.
 */
package com.renvilia.timestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvilia.timestation.utils.AppUtil;
import com.renvilia.timestation.utils.TSSettings;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Context app;
    private AppUtil appu;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appu = AppUtil.getInstance(app);
        // AppUtil comes from getInstance, so values stored by an earlier test could carry over;
        // clearing first gives each test default settings.
        appu.clearAllSettings();
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    private static View row(SettingsActivity a, int listId, int position) {
        // ListView creates its row views in a layout pass run on the main looper; idling it first
        // makes getChildAt return the current rows, also after a tap that changed the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        return ((ListView) a.findViewById(listId)).getChildAt(position);
    }

    private static ToggleButton tap(SettingsActivity a, int listId, int position) {
        ToggleButton tb = row(a, listId, position).findViewById(R.id.li_tb);
        tb.performClick();
        return tb;
    }

    /** The screen has closed with result code 1; returns the result's extras. */
    private static Bundle result(SettingsActivity a) {
        assertTrue(a.isFinishing());
        assertEquals(1, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent().getExtras();
    }

    /** Leaves by Back; returns the result's extras. */
    private static Bundle leave(SettingsActivity a) {
        a.onBackPressed();
        return result(a);
    }

    private static void assertExtras(Bundle extras, String... keys) {
        // The size check comes first so an unexpected extra fails too; each named key must hold
        // the string "1".
        assertEquals(keys.length, extras.size());
        for (String k : keys)
            assertEquals("1", extras.getString(k));
    }

    /** A rear camera (id 0) and a front one (id 1), then fresh settings that find them. */
    private void withCameras() {
        Camera.CameraInfo rear = new Camera.CameraInfo();
        rear.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, rear);
        ShadowCamera.addCameraInfo(1, front);
        // Settings built before saw no camera and turned on pin-only mode; clearing again rebuilds
        // them now that the shadow cameras exist.
        appu.clearAllSettings();
    }

    @Test
    public void listsTheStoredAccountAndTheVersion() {
        TSSettings ts = appu.getAppSettings();
        ts.setAccountEmail("owner@example.com");
        ts.setAppCompanyName("Acme");
        ts.setDeviceName("Front Desk");
        appu.saveAppSettings();

        // Texts come in view order, so a row's label and value sit next to each other and show up
        // as "Label, value" in the list's string form.
        String texts = Screens.texts(open().getWindow().getDecorView()).toString();
        for (String s : Arrays.asList("Account, owner@example.com", "Company, Acme", "Device, Front Desk",
                "App Version, 1.0.17.1090"))
            assertTrue(s, texts.contains(s));
    }

    @Test
    public void logoutAsksFirst() {
        SettingsActivity a = open();
        ListView lv = a.findViewById(R.id.listLogout);

        // Clicks the row twice: first the negative button, after which the screen must still be
        // open, then the positive one, which closes it; idling lets the dialog's click handler
        // run.
        for (int button : new int[] { AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_POSITIVE }) {
            assertFalse(a.isFinishing());
            lv.performItemClick(row(a, R.id.listLogout, 0), 0, 0);
            ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A confirmed logout closes with result code 1 and the logout extra only.
        assertExtras(result(a), "logout");
    }

    @Test
    public void phoneWithoutCameraHidesScannerAndLayoutSwitchAndLeavesWithNoExtras() {
        SettingsActivity a = open();
        // Without cameras the scanner label, its list and the layout switch are gone, and the
        // sleep list gets the top margin defined for the scanner section.
        assertEquals(View.GONE, a.findViewById(R.id.lblCardScanner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listEnableScanner).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.listUISwitch).getVisibility());
        assertEquals((int) a.getResources().getDimension(R.dimen.sett_scanner_margin_top),
                ((ViewGroup.MarginLayoutParams) a.findViewById(R.id.listIsDeviceSleep).getLayoutParams()).topMargin);

        // No option changed, so the result intent carries no extras and getExtras returns null.
        assertNull(leave(a));

        // The action bar's Back button leaves the same way.
        SettingsActivity b = open();
        // Clicking the action bar's custom view must close the screen just as Back does.
        b.getActionBar().getCustomView().performClick();
        assertNull(result(b));
    }

    @Test
    public void enableScannerFlipsPinOnlyModeAndTheRearCameraRow() {
        withCameras();
        SettingsActivity a = open();
        ListView lv = a.findViewById(R.id.listEnableScanner);
        assertEquals(View.VISIBLE, a.findViewById(R.id.lblCardScanner).getVisibility());
        // With cameras the scanner list has two rows, the scanner switch and the rear-camera
        // switch; the first starts checked, meaning the scanner is on and pin-only mode off.
        assertEquals(2, lv.getAdapter().getCount());
        // Kept because the list's height follows its row count, so it must shrink when the camera
        // row goes and return to this value when it comes back.
        int twoRows = lv.getLayoutParams().height;
        assertTrue(((ToggleButton) row(a, R.id.listEnableScanner, 0).findViewById(R.id.li_tb)).isChecked());

        tap(a, R.id.listEnableScanner, 0);
        assertEquals(1, lv.getAdapter().getCount());
        // Turning the scanner off hides the rear-camera row and the list shrinks with it.
        assertTrue(lv.getLayoutParams().height < twoRows);
        // Saved: the stored JSON replaces the in-memory value on reload.
        appu.getAppSettings().setIsPinOnlyMode(false);
        appu.setDefaultSettings();
        assertTrue(appu.getAppSettings().isPinOnlyMode());

        // A second tap restores the row and the height, and since pin-only mode is back to its
        // value at open, leaving reports nothing.
        tap(a, R.id.listEnableScanner, 0);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals(twoRows, lv.getLayoutParams().height);
        assertNull(leave(a));

        // A fresh screen with one tap reports pinmode_changed: the extra follows the difference
        // from the value at open, not the number of taps.
        SettingsActivity b = open();
        tap(b, R.id.listEnableScanner, 0);
        assertExtras(leave(b), "pinmode_changed");
    }

    @Test
    public void useRearCameraIsSavedAndReported() {
        withCameras();
        SettingsActivity a = open();
        // Row 1 is the rear-camera switch; one tap checks it, and the reload below shows the value
        // was stored.
        assertTrue(tap(a, R.id.listEnableScanner, 1).isChecked());
        appu.getAppSettings().setUseRearCamera(false);
        appu.setDefaultSettings();
        assertTrue(appu.getAppSettings().useRearCamera());
        assertExtras(leave(a), "cam_changed");
    }

    @Test
    public void allowDeviceSleepIsSavedAndDrivesKeepScreenOn() {
        SettingsActivity a = open();
        // Checked means sleep is allowed, and the window then has no keep-screen-on flag.
        assertTrue(tap(a, R.id.listIsDeviceSleep, 0).isChecked());
        assertTrue(appu.getAppSettings().getIsDeviceSleepAllowed());
        assertEquals(0, a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Unchecking stores false, as the reload shows, and sets keep-screen-on again; the round
        // trip leaves no extra.
        assertFalse(tap(a, R.id.listIsDeviceSleep, 0).isChecked());
        appu.getAppSettings().setDeviceSleepAllowed(true);
        appu.setDefaultSettings();
        assertFalse(appu.getAppSettings().getIsDeviceSleepAllowed());
        assertTrue((a.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertNull(leave(a));
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletShowsTheLayoutSwitch() {
        // Under the sw600dp qualifier the layout switch is shown; the stored IsThisTablet value 0
        // makes the row offer the tablet layout.
        appu.getAppSettings().setIsThisTablet((byte) 0);
        appu.getAppSettings().setDeviceSleepAllowed(true);
        SettingsActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.listUISwitch).getVisibility());
        View r = row(a, R.id.listUISwitch, 0);
        assertEquals("Use Tablet Layout", ((TextView) r.findViewById(R.id.li_label)).getText().toString());
        ToggleButton tb = r.findViewById(R.id.li_tb);
        assertFalse(tb.isChecked());
        // One tap checks the switch, and leaving reports switch_ui.
        tb.performClick();
        assertTrue(tb.isChecked());
        assertExtras(leave(a), "switch_ui");

        // With IsThisTablet 1 the same row offers the phone layout instead.
        appu.getAppSettings().setIsThisTablet((byte) 1);
        SettingsActivity b = open();
        assertEquals("Use Phone Layout",
                ((TextView) row(b, R.id.listUISwitch, 0).findViewById(R.id.li_label)).getText().toString());
        // Two taps return the switch to its start, so leaving reports no switch_ui extra.
        tap(b, R.id.listUISwitch, 0);
        tap(b, R.id.listUISwitch, 0);
        assertNull(leave(b));
    }
}
