package com.renvilia.timestation;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.renvilia.timestation.utils.AppUtil;
import com.renvilia.timestation.utils.TSSettings;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private Context app;
    private AppUtil appu;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        appu = AppUtil.getInstance(app);
        appu.clearAllSettings();
    }

    private SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class, new Intent(app, SettingsActivity.class)).setup().get();
    }

    @Test
    public void listsTheStoredAccountAndTheVersion() {
        TSSettings ts = appu.getAppSettings();
        ts.setAccountEmail("owner@example.com");
        ts.setAppCompanyName("Acme");
        ts.setDeviceName("Front Desk");
        appu.saveAppSettings();

        String texts = Screens.texts(open().getWindow().getDecorView()).toString();
        for (String s : Arrays.asList("Account, owner@example.com", "Company, Acme", "Device, Front Desk",
                "App Version, 1.0.17.1090"))
            assertTrue(s, texts.contains(s));
    }
}
