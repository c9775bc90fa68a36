/*
 * Gives an ImageButton a pressed look by tinting it dark while a finger is down and applying a
 * fully transparent tint on release or cancel.
 */
package com.renvilia.timestation.utils;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class HighlighterOnTouchListener implements View.OnTouchListener {
    final ImageButton imageButton;

    public HighlighterOnTouchListener(ImageButton imageButton) {
        super();
        this.imageButton = imageButton;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            imageButton.setColorFilter(Color.argb(225, 35, 35, 35));
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Release or cancel applies a fully transparent filter instead of clearing it.
            imageButton.setColorFilter(Color.argb(0, 185, 185, 185));
        }

        // Returning false lets the button's own touch handling, including clicks, still run.
        return false;
    }
}
