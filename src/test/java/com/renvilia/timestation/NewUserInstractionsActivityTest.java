package com.renvilia.timestation;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewUserInstractionsActivityTest {

    private NewUserInstractionsActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(NewUserInstractionsActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(NewUserInstractionsActivity.class, launch).setup().get();
    }

    @Test
    public void showsTheDeviceNameInItsText() {
        // Robolectric's Build.MANUFACTURER and MODEL are both "robolectric".
        TextView lbl = launch().findViewById(R.id.lbl_after_visit_timestation);
        assertEquals("Add this TimeStation (Robolectric) to your account, then log in.", lbl.getText().toString());
    }
}
