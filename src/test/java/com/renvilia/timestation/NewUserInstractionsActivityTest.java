/*
 * Checks, under Robolectric, the screen that the package's launch intent opens. It checks the text
 * built from the device's maker and model, and the wide login button, which tints while pressed
 * and on click finishes the screen with a slide-out transition. Each test starts a fresh activity
 * through the launch helper.
 */
package com.renvilia.timestation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewUserInstractionsActivityTest {

    /**
     * Resolves the launcher activity as the system would, from the package manager's launch
     * intent, and fails first if that intent names another class, so both tests also guard the
     * manifest's launcher entry; setup() takes the activity through create, start and resume.
     */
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
        // Maker and model are the same lowercase word, yet the label shows it once and
        // capitalized, so the screen drops a model that repeats the maker and capitalizes the
        // rest.
        assertEquals("Add this TimeStation (Robolectric) to your account, then log in.", lbl.getText().toString());
    }

    @Test
    public void loginButtonDarkensWhilePressedAndClosesTheScreen() {
        NewUserInstractionsActivity a = launch();
        ImageButton ib = a.findViewById(R.id.ib_login_wide);

        // MotionEvent.obtain(downTime, eventTime, action, x, y, metaState) builds a press at the
        // origin, enough for the button's touch handling to set its filter without a real gesture.
        ib.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // While pressed the button carries a SRC_ATOP filter of a mostly opaque dark gray; the
        // equality check works because PorterDuffColorFilter compares color and mode.
        assertEquals(new PorterDuffColorFilter(Color.argb(225, 35, 35, 35), PorterDuff.Mode.SRC_ATOP), ib.getColorFilter());
        ib.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // On release the filter is not removed but replaced by one with alpha 0, which tints
        // nothing, so the test expects that exact filter rather than null.
        assertEquals(new PorterDuffColorFilter(Color.argb(0, 185, 185, 185), PorterDuff.Mode.SRC_ATOP), ib.getColorFilter());

        // performClick runs the click listener without touch events, so closing is checked apart
        // from the tint.
        ib.performClick();
        assertTrue(a.isFinishing());
        // The shadow records the last pending transition: the next screen appears without
        // animation while this one slides out to the right.
        assertEquals(R.anim.nothing, shadowOf(a).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.slide_out_right, shadowOf(a).getPendingTransitionExitAnimationResourceId());
    }
}
