/*
 * An ImageButton that registers itself as its own touch listener to darken while pressed, and
 * tints itself light grey while disabled. A later setOnTouchListener call would replace this press
 * handling.
 */
package com.renvilia.timestation.utils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class TSImageButton extends ImageButton implements View.OnTouchListener {

    public TSImageButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public TSImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public TSImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.setColorFilter(Color.argb(225, 35, 35, 35));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Touch listeners are not called on disabled views, so this clear never removes the
            // grey tint set by setEnabled(false).
            this.clearColorFilter();
        }

        // Returning false keeps normal button handling, so clicks still fire.
        return false;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Acts only on a real change, so repeated calls don't reapply or clear the tint.
        if (enabled != this.isEnabled()) {
            super.setEnabled(enabled);

            if (enabled) {
                this.clearColorFilter();
            } else {
                this.setColorFilter(Color.argb(225, 195, 195, 195));
            }
        }
    }

}
