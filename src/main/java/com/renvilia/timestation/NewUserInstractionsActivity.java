/*
 * Shows the new-user instructions screen and fills one label with the device name from Helper.
 * Pressing back or calling onBtnClicked closes the screen with a slide-out-to-the-right animation.
 */
package com.renvilia.timestation;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.renvilia.timestation.utils.Helper;
import com.renvilia.timestation.utils.HighlighterOnTouchListener;

public class NewUserInstractionsActivity extends BaseActivity 
{
	ImageButton			ib_login_wide;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_new_user_instructions);
		
		TextView  	txtV = 	(TextView)findViewById(R.id.lbl_after_visit_timestation);
		String 		str  =  txtV.getText().toString();
		
		// The label's own layout text serves as the format string, so the device name lands
		// wherever that text holds its placeholder.
		txtV.setText(String.format(str, Helper.getDeviceName()));
		
		ib_login_wide = (ImageButton)findViewById(R.id.ib_login_wide);
		ib_login_wide.setOnTouchListener(new HighlighterOnTouchListener(ib_login_wide));
	}

	@Override
    public void onBackPressed()
    {
		finish();
        overridePendingTransition(R.anim.nothing, R.anim.slide_out_right);
    }
	
	public void onBtnClicked(View view)
	{
		onBackPressed();
	}
}
