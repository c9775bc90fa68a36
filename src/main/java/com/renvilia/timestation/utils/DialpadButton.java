/*
 * Builds a dial-pad key as a LinearLayout that inflates its own layout with a number label, a
 * letters label and an image. It swaps between a normal and a pressed background as it is touched.
 * Callers set the two background resources and the label text, and setImageResource and
 * removeImage switch between image and text display.
 */
package com.renvilia.timestation.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.timestation.R;

public class DialpadButton extends LinearLayout implements View.OnTouchListener {
    private int mCurrentBackground;
    private int mCurrentBackground_Down;
    private TextView mTxtNum;
    private TextView mTxtAlpha;
    private ImageView mImg;

    /**
     * Code-created instances run onFinishInflate by hand, since the framework calls it only after
     * inflating from XML.
     */
    public DialpadButton(Context context) {
        super(context);
        onFinishInflate();
    }

    /**
     * From XML, init runs here and again in onFinishInflate after the child layout is inflated, so
     * the view fields end up pointing at the inflated children.
     */
    public DialpadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ((Activity) getContext()).getLayoutInflater().inflate(R.layout.dialpad_button, this);
        this.init();
    }

    private void init() {
        mTxtNum = (TextView) this.findViewById(R.id.txt_num);
        mTxtAlpha = (TextView) this.findViewById(R.id.txt_alpha);
        mImg = (ImageView) this.findViewById(R.id.btn_img);
        // Registers itself, so a later setOnTouchListener call replaces the press handling.
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Until setCurrentBackgroundDown is called this is 0, which removes the background
                // while pressed.
                setImageBackground(mCurrentBackground_Down);
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                setImageBackground(mCurrentBackground);
                break;
            }
        }
        // Consuming every event keeps the view's own onTouchEvent from running, so click listeners
        // set on this view are not called.
        return true;
    }

    public void setCurrentBackground(int val) {
        mCurrentBackground = val;
        this.setImageBackground(mCurrentBackground);
    }

    public void setCurrentBackgroundDown(int val) {
        mCurrentBackground_Down = val;
    }

    public void setTextNum(String text) {
        if (text != null && !text.equals("")) {
            mTxtNum.setText(text);
            mTxtNum.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the label's space in the layout, unlike the GONE used by
            // setImageResource.
            mTxtNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The arguments are swapped when passed on, because setTextSize takes the unit first.
     */
    public void setTextNumSize(float size, int unit) {
        mTxtNum.setTextSize(unit, size);
    }

    public void setTextNumColor(int color) {
        mTxtNum.setTextColor(color);
    }

    public void setTextAlpha(String text) {
        if (text != null && !text.equals("")) {
            mTxtAlpha.setText(text);
            mTxtAlpha.setVisibility(View.VISIBLE);
        } else {
            mTxtAlpha.setVisibility(View.INVISIBLE);
        }
    }

    public void setTextAlphaSize(float size, int unit) {
        mTxtAlpha.setTextSize(unit, size);
    }

    public void setTextAlphaColor(int color) {
        mTxtAlpha.setTextColor(color);
    }

    public void setImageResource(int resId) {
        mImg.setImageResource(resId);
        mImg.setVisibility(View.VISIBLE);

        mTxtNum.setVisibility(View.GONE);
        mTxtAlpha.setVisibility(View.GONE);
    }

    public void removeImage() {
        mImg.setVisibility(View.GONE);

        // Both labels are shown again, even one that was empty and had been made invisible.
        mTxtNum.setVisibility(View.VISIBLE);
        mTxtAlpha.setVisibility(View.VISIBLE);
    }

    public void setImageBackground(int resId) {
        this.setBackgroundResource(resId);
    }

    public void setTopMargin(int value) {
        // The cast requires the label's layout params to be LinearLayout params; left, right and
        // bottom margins are reset to 0.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTxtNum.getLayoutParams();
        lp.setMargins(0, value, 0, 0);
        mTxtNum.setLayoutParams(lp);
    }

}
