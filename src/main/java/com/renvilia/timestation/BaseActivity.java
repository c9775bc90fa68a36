package com.renvilia.timestation;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;

import com.renvilia.timestation.utils.AppUtil;

/**
 * Base of the app's screens. It loads the stored settings once, so a screen can read them as soon
 * as it is created.
 */
public class BaseActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		AppUtil appu = AppUtil.getInstance(getApplicationContext());
		if (appu.getAppSettings() == null)
			appu.setDefaultSettings();
	}
	
	/**
	 * Shows the layout as the action bar's only content, in place of the title.
	 */
	public void setCustomActionBarView(int layoutId)
	{
		ActionBar ab = getActionBar();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(layoutId);
	}
}
