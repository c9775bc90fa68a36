package com.renvilia.timestation.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Turns display metrics and dimensions given to the constructor into frame sizes and camera
 * offsets for portrait and landscape, whichever way the device is held.
 */
public class TabletConfig {

	public float device_density = 1f;
	
	private int MAX_PORTRAIT_WIDTH;
	private int MAX_LANDSCAPE_WIDTH;
	private int LCD_TOP_PORT_HEIGHT;
	private int LCD_TOP_LAND_HEIGHT;
	private int MARGIN_BOTTOM_HEIGHT;
	private int MARGIN_WIDTH;
	private int ADDITION_WIDTH;
	private int ADDITION_HEIGHT;

	public int screenWidth;
	public int screenHeight;	
	
	public int portrait_width = 0;
	public int portrait_frame_width = 0;
	public int portrait_frame_height = 0;
	public int landscape_width = 0;
	public int landscape_frame_width = 0;
	public int landscape_frame_height = 0;
	public int portrait_cam_left = 0;
	public int landscape_cam_left = 0;
	
	/**
	* Instantiates a new tablet config.
	*
	* @param maxPortraitWidth the max portrait width in dp
	* @param maxLandscapeWidth the max landscape width in dp
	* @param topHeightPortrait the top height in portrait in dp
	* @param topHeightLandscape the top height landscape in dp
	* @param bottomHeight the bottom height in dp
	* @param marginWidth the margin width in dp
	* @param additionalWidth the additional width in dp for adjustments
	* @param additionalHeight the additional height in dp for adjustments
	*/
	public TabletConfig (int maxPortraitWidth, int maxLandscapeWidth, int topHeightPortrait, int topHeightLandscape
			, int bottomHeight, int marginWidth, int additionalWidth, int additionalHeight){
		
		MAX_PORTRAIT_WIDTH = maxPortraitWidth;
		MAX_LANDSCAPE_WIDTH = maxLandscapeWidth;
		LCD_TOP_PORT_HEIGHT = topHeightPortrait;
		LCD_TOP_LAND_HEIGHT = topHeightLandscape;
		MARGIN_BOTTOM_HEIGHT = bottomHeight;
		MARGIN_WIDTH = marginWidth;
		ADDITION_WIDTH = additionalWidth;
		ADDITION_HEIGHT = additionalHeight;		
	}
	
	/**
	 * Loads the device display parameters and computes the portrait and
	 * landscape layout dimensions.
	 * 
	 * @param cntx the context used to reach the window manager
	 */
	public void loadFromDevice(Context cntx){
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wMngr = (WindowManager)cntx.getSystemService(Context.WINDOW_SERVICE);
		wMngr.getDefaultDisplay().getMetrics(metrics);
		device_density = metrics.density;
		
		Point size = new Point();
		try{
			// getRealSize exists only from API 17; older devices fall back to metrics that leave
			// out the system bars.
			wMngr.getDefaultDisplay().getRealSize(size);
			screenWidth = Math.round(size.x / device_density);
			screenHeight = Math.round(size.y / device_density);
		}catch (NoSuchMethodError e){
			screenWidth = Math.round(metrics.widthPixels / device_density);
			screenHeight = Math.round(metrics.heightPixels / device_density);
		}
		
		float prop;
		int screen_land_w, screen_land_h, screen_port_w;
		// Whichever side is longer counts as landscape width, so the results do not depend on the
		// current orientation.
		if(screenWidth > screenHeight) {
			// Long side over short side, always at least 1; a 1280x800 screen gives 1.6.
			prop = (float)screenWidth / (float)screenHeight;
			landscape_width = screenWidth - MARGIN_WIDTH;
			portrait_width = screenHeight - MARGIN_WIDTH;
			screen_land_w = screenWidth;
			screen_land_h = screenHeight;
			screen_port_w = screenHeight;
		} else {
			prop = (float)screenHeight / (float)screenWidth;
			portrait_width = (screenWidth - MARGIN_WIDTH);
			landscape_width = screenHeight - MARGIN_WIDTH;
			screen_land_w = screenHeight;
			screen_land_h = screenWidth;
			screen_port_w = screenWidth;
		}
		// Caps the widths, in dp like the maximums, after the margin has been taken off.
		if(landscape_width > MAX_LANDSCAPE_WIDTH)
			landscape_width  = MAX_LANDSCAPE_WIDTH;
		if(portrait_width > MAX_PORTRAIT_WIDTH)
			portrait_width = MAX_PORTRAIT_WIDTH;
		
		// With portrait_width 600, density 2 and ADDITION_WIDTH 0 this gives 600.
		portrait_frame_width = (int)(portrait_width / 2  * device_density) + ADDITION_WIDTH;
		// Frame height follows the screen's aspect ratio: 600 * 1.6 = 960, plus ADDITION_HEIGHT.
		portrait_frame_height = (int) (portrait_frame_width * prop) + ADDITION_HEIGHT;
		
		portrait_cam_left = (int) (((screen_port_w - portrait_width)/2) * device_density);
		
		// Landscape frames use the portrait width; only their height is worked out separately.
		landscape_frame_width = portrait_frame_width;
		// Short side less top and bottom bars and a further 40 dp, all in dp, then turned into pixels.
		landscape_frame_height = (int) ((screen_land_h - LCD_TOP_LAND_HEIGHT - MARGIN_BOTTOM_HEIGHT - 40) * device_density);
		landscape_cam_left = (int) (((screen_land_w - landscape_width)/2) * device_density);
		
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.valueOf(portrait_width)+ String.valueOf(portrait_frame_width)+
				String.valueOf(landscape_width) + String.valueOf(landscape_frame_width);
	}
}
