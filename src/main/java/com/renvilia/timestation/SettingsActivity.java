/*
 * Settings screen built from the AppUtil singleton's app settings as several short ListViews, each
 * backed by a CustomList adapter that picks its row layout from the ListView's tag. Toggle rows
 * share onListItemClick, which dispatches on the toggle's tag and writes each change straight back
 * with saveAppSettings. PIN mode at start, the starting camera, the logout choice and the
 * UI-switch flag are kept in fields, and onBackPressed reports differences as "1" extras in the
 * result intent. getListViewSize sets a list's height to the sum of its rows.
 */
package com.renvilia.timestation;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.renvilia.timestation.utils.AppUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class SettingsActivity extends BaseActivity
{
	ListView				lv_logout;
	
	ListView 				lv_acc;
	/**
	 * Parallel to lst_acc_val: index 0 holds the account email, 1 the company name, 2 the device
	 * name. CustomList reads both arrays by row position for the account list.
	 */
	List<String> 			lst_acc_key = Arrays.asList("Account", "Company", "Device");
	String[]				lst_acc_val	= new String[lst_acc_key.size()];

	ListView				lv_cardScanner;
	/**
	 * Kept as a field so the click handler can replace the scanner rows later; stays null, like
	 * lv_cardScanner, on a device with neither camera.
	 */
	CustomList				cs_cs;
	TextView				txtCardScanner;

	ListView				lv_appVersion;
	ListView				lv_rate;
	ListView				lv_devSleep;
	ListView				lv_uiSwitch;
	
	private AppUtil       	m_appu;
	private ScrollView		scv;

	
	/**
	 * Toggle tag codes. The scanner toggles are tagged with their row position, so ENABLE_SCANNER
	 * and USE_REAR_CAMERA must equal positions 0 and 1 of that list; the other toggles are tagged
	 * with their constant.
	 */
	private final	int		ENABLE_SCANNER		= 0;
	private final	int		USE_REAR_CAMERA		= 1;
	private final	int		ALLOW_DEVICE_SLEEP  = 2;
	private final	int		UI_SWITCH			= 3;
	
	/**
	 * Set only by the logout dialog's positive button.
	 */
	private	boolean			mDoLogout 			= false;
	/**
	 * Captured in onCreate and compared with the current mode in onBackPressed to decide the
	 * pinmode_changed extra.
	 */
	private boolean			mPreviousInterfaceModeIsPIN;
	
	/**
	 * Camera codes: 1 for rear, 0 otherwise, -1 when not set. Stays -1 when the scanner section is
	 * not shown.
	 */
	private int 			mPreviouslySelectedCamera 	= -1;
	/**
	 * Stays -1 until the rear-camera toggle is clicked, so no cam_changed extra is sent without a
	 * click. Example: starting value 1, user turns rear off then on again: mSelectedCamera ends at
	 * 1, equal to the start, so no extra.
	 */
	private int				mSelectedCamera				= -1;
	
	/**
	 * Flipped on every UI-switch click, so two clicks cancel out; never saved to the settings,
	 * only reported through the switch_ui extra.
	 */
	private boolean			mNewUI						= false;

	
	private void redrawScrollView()
	{
		if (scv != null)
		{
			scv.invalidate();
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.activity_settings);
        setCustomActionBarView(R.layout.actionbar_settings);
        
        // scv is only looked up on a fresh start. After the activity is recreated it stays null
        // and redrawScrollView() skips the redraw.
        if (savedInstanceState == null) 
        {
        	scv = (ScrollView)findViewById(R.id.v_settings);
        }
        
        // Every later read and write of settings goes through this instance.
        m_appu = AppUtil.getInstance(getApplicationContext());
        
        //
        // Account Details ListView
        //
        
		lst_acc_val[0] = m_appu.getAppSettings().accountEmail();
		lst_acc_val[1] = m_appu.getAppSettings().appCompanyName();
		lst_acc_val[2] = m_appu.getAppSettings().deviceName();
        
        lv_acc = (ListView) findViewById(R.id.listAcc);
        CustomList cs = new CustomList(SettingsActivity.this, lst_acc_key, lv_acc, null);
        lv_acc.setAdapter(cs);
        // Must follow setAdapter, because the height is measured through the adapter; with no
        // adapter the call does nothing.
        getListViewSize(lv_acc);
        
        
        //
        // Logout ListView
        //
        
        lv_logout = (ListView) findViewById(R.id.listLogout);
        List<String> lst_logout = new ArrayList<String>();
        lst_logout.add("Logout");
        cs = new CustomList(SettingsActivity.this, lst_logout, lv_logout, null);
        lv_logout.setAdapter(cs);
        
        lv_logout.setOnItemClickListener(new AdapterView.OnItemClickListener() 
        {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				showLogoutDialog();
			}
		});

        
        //
        // Card Scanner ListView
        //
        
        mPreviousInterfaceModeIsPIN = m_appu.getAppSettings().isPinOnlyMode();
        
        // Without any camera this section is skipped, leaving lv_cardScanner and cs_cs null, which
        // the ENABLE_SCANNER case checks before use.
        if (m_appu.getAppSettings().hasFrontCamera() || m_appu.getAppSettings().hasRearCamera())
        {
            txtCardScanner = (TextView)findViewById(R.id.lblCardScanner);
            txtCardScanner.setVisibility(View.VISIBLE);
            
            lv_cardScanner = (ListView) findViewById(R.id.listEnableScanner);
            
        	List<String> lst_cs = new ArrayList<String>();
            lst_cs.add("Enable Scanner");
            
            if ( m_appu.getAppSettings().useRearCamera() )
            	mPreviouslySelectedCamera = 1;
            else
            	mPreviouslySelectedCamera = 0;
            
            boolean[] chkValues;
            
            // The rear-camera row appears only with a rear camera and the scanner already enabled;
            // in this branch chkValues[0] is therefore always true.
            if ( m_appu.getAppSettings().hasRearCamera() && (!mPreviousInterfaceModeIsPIN) )
            {
            	//
            	// Add camera selector option
            	//
            	
            	lst_cs.add("Use Rear Camera");
            	chkValues = new boolean[2];
            	chkValues[0] = !m_appu.getAppSettings().isPinOnlyMode();
            	chkValues[1] = m_appu.getAppSettings().useRearCamera();
            }
            else
            {
            	chkValues = new boolean[1];
            	chkValues[0] =  !m_appu.getAppSettings().isPinOnlyMode();
            }
            
            // chkValues needs one entry per row, because getView reads checkValues[position] for
            // each scanner toggle.
            cs_cs = new CustomList(SettingsActivity.this, lst_cs, lv_cardScanner, onListItemClick, chkValues);
            
            lv_cardScanner.setAdapter(cs_cs);
            lv_cardScanner.setVisibility(View.VISIBLE);

            // Sets the same rows and values again and notifies the list of the change.
            cs_cs.updateAdapter(lst_cs, chkValues);

            // Height follows the row count, one or two rows here.
            getListViewSize(lv_cardScanner);
        }
        
        //
        // Use Tabled UI
        //
        
        lv_uiSwitch =(ListView) findViewById(R.id.listUISwitch);
        // Portrait-only builds hide the switch; otherwise its label offers the layout the device
        // is not currently using, going by IsThisTablet() == 0.
        if (getResources().getBoolean(R.bool.isPortraitOnly))
        	lv_uiSwitch.setVisibility(View.GONE);
        else
        {
            List<String> lst_uiSwitch = new ArrayList<String>();
            if (m_appu.getAppSettings().IsThisTablet() == 0)
            	lst_uiSwitch.add("Use Tablet Layout");
            else
            	lst_uiSwitch.add("Use Phone Layout");
            
            cs = new CustomList(SettingsActivity.this, lst_uiSwitch, lv_uiSwitch, onListItemClick);
            lv_uiSwitch.setAdapter(cs);
        }
        
        //
        // Device Sleep ListView
        //
        
        lv_devSleep =(ListView) findViewById(R.id.listIsDeviceSleep);
        List<String> lst_devsleep = new ArrayList<String>();
        lst_devsleep.add("Allow Device Sleep");
        cs = new CustomList(SettingsActivity.this, lst_devsleep, lv_devSleep, onListItemClick);
        lv_devSleep.setAdapter(cs);
        
        // When the UI-switch list is not visible, the device-sleep list takes its spacing by
        // gaining the scanner top margin.
        if (lv_uiSwitch.getVisibility() != View.VISIBLE)
        {
        	ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams)lv_devSleep.getLayoutParams();
        	mlp.topMargin = (int)getResources().getDimension(R.dimen.sett_scanner_margin_top);
        	lv_devSleep.setLayoutParams(mlp);
        }
        
        //
        // App Version ListView
        //
        
        lv_appVersion = (ListView) findViewById(R.id.listAppVersion);
        List<String> lst_appv = new ArrayList<String>();
        // The only row of this list; CustomList shows it as the value next to the app-version
        // label.
        lst_appv.add(m_appu.getAppSettings().appVersionLong());
        cs = new CustomList(SettingsActivity.this, lst_appv, lv_appVersion, null);
        lv_appVersion.setAdapter(cs);
    }
	
	@Override
	public void onStop()
	{
		super.onStop();
	}


    
    /**
     * Click handler shared by every toggle row. A missing or non-numeric tag makes the parse
     * throw, and the click is then ignored. Tags 0 and 1 come from scanner row positions, 2 and 3
     * from the constants set in getView.
     */
    private View.OnClickListener onListItemClick = new View.OnClickListener() 
    {
        @Override
        public void onClick(View view) 
        {
        	int TAG = 0;
        	try
        	{
        		TAG = Integer.parseInt(view.getTag().toString());
        	}
        	catch (Exception e)
        	{
        		return;
        	}
        	
        	boolean useRearCam;
        	
            switch (TAG) 
            {
            	case ENABLE_SCANNER:
            		
            		if (lv_cardScanner != null)
            		{
        				// A checked toggle means the scanner is enabled, so PIN-only mode is its
        				// inverse. After saving, the scanner rows are rebuilt: in PIN mode one
        				// unchecked row; otherwise two rows when a rear camera exists, else one
        				// checked row. Example: a device with a rear camera, user checks Enable
        				// Scanner: PIN mode becomes false and the list grows to ["Enable Scanner",
        				// "Use Rear Camera"] with values [true, useRearCamera()].
        				m_appu.getAppSettings().setIsPinOnlyMode(!((ToggleButton)view).isChecked());
        				
                    	m_appu.saveAppSettings();

                    	boolean[] vals;
 
                    	List<String> lst_cs = new ArrayList<String>();
                    	lst_cs.add("Enable Scanner");
                    	
                    	if (m_appu.getAppSettings().isPinOnlyMode())
                		{
                    		vals = new boolean[1];
                    		vals[0] = m_appu.getAppSettings().isPinOnlyMode() ? false : true;
                		}
                    	else if (m_appu.getAppSettings().hasRearCamera())
                		{
                    		lst_cs.add("Use Rear Camera");
                    		
                    		vals = new boolean[2];
                    		vals[0] = !m_appu.getAppSettings().isPinOnlyMode();
                    		vals[1] = m_appu.getAppSettings().useRearCamera();
                		}
                		else
                		{
	                		vals = new boolean[1];
                    		vals[0] = m_appu.getAppSettings().isPinOnlyMode() ? false : true;
                		}
                    	
                    	cs_cs.updateAdapter(lst_cs, vals);
                    	
                    	// The row count can change between one and two, so the list height is
                    	// measured again and the scroll view redrawn.
                    	getListViewSize(lv_cardScanner);
                    	redrawScrollView();
            		}
            		break;
            	
            	case USE_REAR_CAMERA:
            		// Records the choice for the cam_changed check in onBackPressed, then saves it
            		// at once.
            		useRearCam = ((ToggleButton)view).isChecked();
            		 
            		if (useRearCam)
            			mSelectedCamera = 1;
            		else
            			mSelectedCamera = 0;

            		m_appu.getAppSettings().setUseRearCamera(useRearCam);
	        		m_appu.saveAppSettings();
            		break;
            		
            		
            	case ALLOW_DEVICE_SLEEP:
            		
        			// The setting is saved, and the keep-screen-on flag is changed on this
        			// activity's window only: cleared when sleep is allowed, added when it is not.
        			m_appu.getAppSettings().setDeviceSleepAllowed(((ToggleButton)view).isChecked());
                	m_appu.saveAppSettings();

                	if (m_appu.getAppSettings().getIsDeviceSleepAllowed())
                		SettingsActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                	else
                		SettingsActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        			
        			break;
        			
        			
            	case UI_SWITCH:
            		
            		// Only the flag changes here; the layout switch itself is left to whoever
            		// reads the switch_ui extra.
            		mNewUI = mNewUI ? false : true;
            		
            		break;
            }
        }
    };
	
	/**
	 * Sums the measured height of every row, then adds one divider between each pair of rows.
	 * measure(0, 0) passes an unspecified spec, so each row takes its natural height. Example: two
	 * rows of 48 px with a 1 px divider give 48 + 48 + 1 × (2 − 1) = 97 px.
	 */
	private void getListViewSize(ListView myListView)
	{
		ListAdapter myListAdapter = myListView.getAdapter();
		if (myListAdapter != null)
		{
			int totalHeight = 0;
			
			int		size = myListAdapter.getCount();
			
			//
			// Get total size
			//
			
			for (int i = 0; i < size; i++)
			{
				// Passing null makes the adapter build a fresh row for measuring; CustomList
				// inflates a new row on every call anyway.
				View		listItem = myListAdapter.getView(i, null, myListView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			
			//
			// Add divider height
			//

			ViewGroup.LayoutParams params = myListView .getLayoutParams();
			params.height = totalHeight + myListView.getDividerHeight() * (myListAdapter.getCount() - 1);
			myListView.setLayoutParams(params);
			
		}
	}
	
    /**
     * Confirming sets mDoLogout and leaves through onBackPressed, so the logout extra goes into
     * the result; cancelling only closes the dialog.
     */
    private void showLogoutDialog()
    {
        new AlertDialog.Builder(this)
        .setTitle("Logout")
        .setMessage("Logging out will remove this TimeStation from your account.\nAre you sure you want to logout?")
        .setPositiveButton(
                android.R.string.yes,
                new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which) 
                    {
                        mDoLogout = true;
                        
                        onBackPressed();
                    }
                }
            )
        .setNegativeButton(
                android.R.string.no,
                new DialogInterface.OnClickListener() 
                {
                    public void onClick(DialogInterface dialog, int which) 
                    {
                       return;
                    }
                }
            )
        .setIcon(R.drawable.scan_result_icon_error)
        .show();
    }
    
    /**
     * Same exit path as the back key, so the result intent is always built.
     */
    public void onB(View view)
    {
    	onBackPressed();
    }
    
    @Override
    public void onBackPressed()
    {
    	// Each extra is the string "1" and appears only when its condition holds; an unchanged
    	// screen returns an intent with no extras.
    	Intent	i = new Intent();
    	
    	if (mPreviousInterfaceModeIsPIN != m_appu.getAppSettings().isPinOnlyMode())
    		i.putExtra("pinmode_changed", "1");

    	if (mDoLogout)
    		i.putExtra("logout", "1");
    	
    	// Needs a click on the rear-camera toggle (value not -1) and a final choice that differs
    	// from the start.
    	if (mSelectedCamera != -1 && mPreviouslySelectedCamera != mSelectedCamera)
    		i.putExtra("cam_changed", "1");
    	
    	if (mNewUI)
    		i.putExtra("switch_ui", "1");
    	
    	// The result is set before super.onBackPressed and finish so it travels with the finishing
    	// activity.
    	setResult(1, i);

    	super.onBackPressed();
		
    	finish();
    }

	/**
	 * Adapter for every settings list. getView picks the row layout by the parent ListView's tag:
	 * 0 account, 1 logout, 3 card scanner, 4 UI switch, 5 device sleep, 7 app version. Any other
	 * numeric tag leaves the row plain, and a non-numeric tag makes getView throw.
	 */
	private class CustomList extends BaseAdapter
    {
        private final Activity context;
        /**
         * Empty until a constructor replaces it, so getCount never sees null before then.
         */
        private List<String>	entry_list = Collections.emptyList();
        private final View.OnClickListener listener;
        private final ListView lst_v;
        private boolean[] checkValues;
        
        public CustomList(Activity context, List<String> list, ListView lv, View.OnClickListener lstener)
        {
            this.context = context;
            entry_list = list;
            lst_v = lv;
            listener = lstener;
            // No toggle states; only the scanner tag reads checkValues.
            checkValues = null;
        }

        public CustomList(Activity context, List<String> list, ListView lv, View.OnClickListener lstener, boolean[] chkValues)
        {
            this.context = context;
            entry_list = list;
            lst_v = lv;
            listener = lstener;
            checkValues = chkValues;
        }
                
        /**
         * Replaces rows and toggle states together and refreshes the list; vals must hold at least
         * one entry per row for the scanner tag.
         */
        public void updateAdapter(List<String> list, boolean[] vals)
        {
        	entry_list = list;
        	checkValues = vals;
        	
        	notifyDataSetChanged();
        }
        
        @Override
        public int getCount() 
        {
        	return entry_list.size();
        }

        @Override
        public String getItem(int position) 
        {
        	return entry_list.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }
        
        @Override
        public View getView(int position, View view, ViewGroup parent) 
        {
            // A new row is inflated on every call; the passed-in view is never reused.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View rowView = inflater.inflate(R.layout.row, parent, false);
            TextView 		labelView;
            TextView 		valueView;
            ToggleButton	t_b;
            
            switch (Integer.parseInt(lst_v.getTag().toString()))
            {
            	case 0: // Acc Details
            		labelView = (TextView) rowView.findViewById(R.id.li_label);
                    valueView = (TextView) rowView.findViewById(R.id.li_value);
                    
                    // Rounded top, middle and bottom backgrounds by position. For the three
                    // account rows: 0 top, 1 middle, 2 bottom. Labels and values come from
                    // lst_acc_key and lst_acc_val, not entry_list.
                    if (position  == 0)
                    	rowView.setBackgroundResource(R.drawable.list_item_settings_top);
                    else if (position  == entry_list.size()-1)
                    	rowView.setBackgroundResource(R.drawable.list_item_settings_bottom);
                    else
                    	rowView.setBackgroundResource(R.drawable.list_item_settings_middle);
                    
                    // The listener is null for the account list, so these rows take no clicks.
                    rowView.setOnClickListener(listener);
                    
                    labelView.setText(lst_acc_key.get(position));
                    valueView.setText(lst_acc_val[position]);
            		break;
            		
            		
            	case 1: // Logout
                	rowView.setBackgroundResource(R.drawable.list_item_settings);
                	
            		valueView = (TextView) rowView.findViewById(R.id.li_value);
            		valueView.setVisibility(View.GONE);
            		
            		labelView = (TextView) rowView.findViewById(R.id.li_label);
            		
            		// The value text is hidden, so the label is re-anchored to the centre of the
            		// row.
            		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) labelView.getLayoutParams();
            		// 0 removes the left alignment.
            		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            		
            		labelView.setLayoutParams(layoutParams);
            		labelView.setText(R.string.logout);
            		break;
            		
            		
            	case 3: // Card Scanner
            		// Several rows get the top, middle and bottom backgrounds; a single row gets
            		// the standalone one.
            		if (entry_list.size() > 1)
            		{
            			if (position  == 0)
            				rowView.setBackgroundResource(R.drawable.list_item_settings_top);
            			else if (position  == entry_list.size()-1)
            	        	rowView.setBackgroundResource(R.drawable.list_item_settings_bottom);
            		    else
            	            rowView.setBackgroundResource(R.drawable.list_item_settings_middle);
            		}
            		else
            			rowView.setBackgroundResource(R.drawable.list_item_settings);
            			
            		valueView = (TextView) rowView.findViewById(R.id.li_value);
            		valueView.setVisibility(View.GONE);
            		labelView = (TextView) rowView.findViewById(R.id.li_label);
            		labelView.setText(entry_list.get(position));
            		ToggleButton c = (ToggleButton) rowView.findViewById(R.id.li_tb);
            		c.setOnClickListener(listener);
            		// Tagging with the position is what makes row 0 reach ENABLE_SCANNER and row 1
            		// reach USE_REAR_CAMERA in onListItemClick.
            		c.setTag(String.valueOf(position));
            		c.setVisibility(View.VISIBLE);
            		c.setChecked(checkValues[position]);
            		break;
            		

            	case 4: // UI Switch
                	rowView.setBackgroundResource(R.drawable.list_item_settings);
                	
            		valueView = (TextView) rowView.findViewById(R.id.li_value);
            		valueView.setVisibility(View.GONE);
            		labelView = (TextView) rowView.findViewById(R.id.li_label);
            		// Only the first entry is shown; its text was chosen in onCreate.
            		labelView.setText(entry_list.get(0));
            		t_b = (ToggleButton)rowView.findViewById(R.id.li_tb);
            		t_b.setOnClickListener(listener);
            		// The constant tag routes clicks to the UI_SWITCH case.
            		t_b.setTag(String.valueOf(UI_SWITCH));
            		
            		t_b.setVisibility(View.VISIBLE);
            		// Reflects the unsaved flag, so a redrawn row keeps the user's pending choice.
            		t_b.setChecked(mNewUI);
            		
            		
            		break;
            		
            		
            	case 5: // Allow Device Sleep
                	rowView.setBackgroundResource(R.drawable.list_item_settings);
                	
            		valueView = (TextView) rowView.findViewById(R.id.li_value);
            		valueView.setVisibility(View.GONE);
            		labelView = (TextView) rowView.findViewById(R.id.li_label);
            		labelView.setText(R.string.allow_dev_sleep);
            			
            		t_b = (ToggleButton)rowView.findViewById(R.id.li_tb);
            		t_b.setOnClickListener(listener);
            		t_b.setTag(String.valueOf(ALLOW_DEVICE_SLEEP));
                    
            		t_b.setVisibility(View.VISIBLE);
            		// Checked state is read from the saved setting each time the row is built.
            		t_b.setChecked(m_appu.getAppSettings().getIsDeviceSleepAllowed());
            		break;
            		
            		
            	case 7: // App Version
                	rowView.setBackgroundResource(R.drawable.list_item_settings);
                	
            		labelView = (TextView) rowView.findViewById(R.id.li_label);
                    valueView = (TextView) rowView.findViewById(R.id.li_value);
                    labelView.setText(R.string.app_version);
                    // The version string comes from the list built in onCreate, and the label from
                    // a string resource.
                    valueView.setText(entry_list.get(0));
                    break;
                    
            	default:
            		break;
            }

            return rowView;
        }
    }
}
