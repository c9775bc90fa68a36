/*
 * Checks two custom widgets under Robolectric, DialpadButton and TSImageButton, inside one
 * activity that is set up once per test instance. Each DialpadButton check runs twice: once on a
 * button built in code and once on one built from an attribute set, so both constructors must
 * produce the same child views. The tests cover text visibility, the image replacing the texts,
 * background swaps on touch, and colour filters on press and disable.
 */
package com.renvilia.timestation.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.timestation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The event is dispatched rather than handed to onTouchEvent, so the view's whole touch path
     * runs. Its time and position are all zero.
     */
    private static void touch(View v, int action) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
    }

    @Test
    public void dialpadButtonFromCodeAndFromALayout() {
        // As the layout inflater makes it: the attributes constructor, then onFinishInflate.
        DialpadButton fromLayout = new DialpadButton(activity, Robolectric.buildAttributeSet().build());
        fromLayout.onFinishInflate();

        for (DialpadButton b : new DialpadButton[] { new DialpadButton(activity), fromLayout }) {
            TextView num = b.findViewById(R.id.txt_num);
            TextView alpha = b.findViewById(R.id.txt_alpha);
            b.setTextNum("2");
            b.setTextAlpha("ABC");
            assertEquals("2", num.getText().toString());
            assertEquals("ABC", alpha.getText().toString());
            assertEquals(View.VISIBLE, num.getVisibility());
            // An empty number and a null alpha both hide their text but keep its space: the views
            // are INVISIBLE, not GONE.
            b.setTextNum("");
            b.setTextAlpha(null);
            assertEquals(View.INVISIBLE, num.getVisibility());
            assertEquals(View.INVISIBLE, alpha.getVisibility());

            b.setImageResource(R.drawable.scan_result_icon_error);
            assertEquals(View.VISIBLE, b.findViewById(R.id.btn_img).getVisibility());
            assertEquals(View.GONE, num.getVisibility());
            assertEquals(View.GONE, alpha.getVisibility());
            // The alpha view is expected to be visible again after the image goes, even though its
            // text was set to null above.
            b.removeImage();
            assertEquals(View.GONE, b.findViewById(R.id.btn_img).getVisibility());
            assertEquals(View.VISIBLE, alpha.getVisibility());

            b.setCurrentBackground(R.drawable.list_item_settings);
            b.setCurrentBackgroundDown(R.drawable.list_item_settings_top);
            // Backgrounds are compared by the resource id each drawable was created from. DOWN
            // shows the pressed drawable and UP restores the normal one.
            touch(b, MotionEvent.ACTION_DOWN);
            assertEquals(R.drawable.list_item_settings_top, shadowOf(b.getBackground()).getCreatedFromResId());
            touch(b, MotionEvent.ACTION_UP);
            assertEquals(R.drawable.list_item_settings, shadowOf(b.getBackground()).getCreatedFromResId());

            b.setTopMargin(12);
            assertEquals(12, ((LinearLayout.LayoutParams) num.getLayoutParams()).topMargin);
        }
    }

    @Test
    public void tsImageButtonDarkensWhilePressedAndGreysWhenDisabled() {
        TSImageButton b = new TSImageButton(activity);
        touch(b, MotionEvent.ACTION_DOWN);
        // Pressing adds a dark grey SRC_ATOP filter, and releasing clears it to null.
        assertEquals(new PorterDuffColorFilter(Color.argb(225, 35, 35, 35), PorterDuff.Mode.SRC_ATOP), b.getColorFilter());
        touch(b, MotionEvent.ACTION_UP);
        assertNull(b.getColorFilter());

        // Disabling adds a light grey filter, and re-enabling removes it.
        b.setEnabled(false);
        assertEquals(new PorterDuffColorFilter(Color.argb(225, 195, 195, 195), PorterDuff.Mode.SRC_ATOP), b.getColorFilter());
        b.setEnabled(true);
        assertNull(b.getColorFilter());
    }
}
