/*
 * Holds app-wide constant values. These include action codes that ConnectionManager maps to
 * request names, codes for why a geo-tag was requested and how it ended, preference and log names,
 * and byte identifiers for the app's views.
 */
package com.renvilia.timestation.utils;

public class Constants {
    /**
     * Codes 0 to 2 select loginAPI request names and 3 to 5 select syncAPI names; 6 is handled by
     * neither.
     */
    public final static int LOGIN_ACTION = 0;
    public final static int ADMIN_LOGIN_ACTION = 1;
    public final static int AUTO_LOGIN_ACTION = 2;
    public final static int SYNC_LOGIN_ACTION = 3;
    public final static int SYNC_AUTO_LOGIN_ACTION = 4;
    public final static int SYNC_ACTION = 5;
    public final static int GEO_LOCATION_ACTION = 6;

    /**
     * Request-source codes start at 0 while the status codes below start at 1, so the two sets
     * share values and must not be mixed.
     */
    public final static int GEO_TAGGING_REQUESTED_BY_SYNC = 0;
    public final static int GEO_TAGGING_REQUESTED_BY_LOGIN = 1;
    public final static int GEO_TAGGING_REQUESTED_BY_AUTOLOGIN = 2;
    public final static int GEO_TAGGING_REQUESTED_BY_TIMER = 3;
    public final static int GEO_TAGGING_REQUESTED_BY_APPACTIVATED = 4;
    public final static int GEO_TAGGING_REQUESTED_BY_LOCATION_SERVICES_CHANGED = 5;

    public final static int GEO_TAGGING_STATUS_OK = 1;
    public final static int GEO_TAGGING_STATUS_DISABLED = 2;
    public final static int GEO_TAGGING_STATUS_UNKNOWN = 3;
    public final static int GEO_TAGGING_STATUS_FAILURE = 4;
    public final static int GEO_TAGGING_STATUS_TIMEOUT = 5;
    public final static int GEO_TAGGING_STATUS_EXPIRED = 6;

    public static final String COMMAND_URL = "https://www.punchclock.example/RPC/Process_Command.asp";

    /**
     * AppUtil uses this as both the preference file name and the key inside it.
     */
    public static final String PREF_APP_KEY = "ts_app_key";

    /**
     * AppUtil copies this into the settings on every load, regardless of the installed version
     * name.
     */
    public static final String BUILD_NUMBER = "1090";

    public static final int QRCODE_TIME_THRESHOLD = 1350;
    public static final int UPDATE_INTERVAL = 119;
    public static final int RESULT_TIMER_STEP = 200;

    public static final String LOG_TAG = "TS_LOG";

    public static final boolean IS_DEBUG = false;

    // View identifiers
    public static final byte PIN_ENTRY_VIEW = 1;
    public static final byte LOGIN_VIEW = 2;
    public static final byte PUNCH_ERROR_VIEW = 3;
    public static final byte PUNCH_IN_VIEW = 4;
    public static final byte PUNCH_OUT_VIEW = 5;
    public static final byte PUNCH_OUT_TRANSFER_VIEW = 6;
    public static final byte PUNCH_DEPARTMENT_VIEW = 7;


    public static final String Message_geoTagging_Updating = "Updating Current Location...";

}
