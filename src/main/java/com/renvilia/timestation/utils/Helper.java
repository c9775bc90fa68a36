/*
 * Collects stateless static helpers for device identity and name lookup, hour differences between
 * two dates, and mapping a configuration orientation to an activity orientation. Others restart
 * the app, format and parse date-time strings, and forward messages to the Crashlytics log. No
 * method keeps state between calls.
 */
package com.renvilia.timestation.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.DateFormat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Helper {

    public static String getDeviceId(Context context) {
        String res = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Falls back in order to the telephony device id, the build serial and the Wi-Fi MAC
        // address, stopping at the first non-empty value. If all fail, whatever the last lookup
        // returned, possibly null, is returned.
        if (res == null || res.length() <= 0) {
            final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            res = telephonyManager.getDeviceId();
            if (res == null || res.length() == 0)
                res = Build.SERIAL;
            if (res == null || res.length() == 0) {
                WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInf = wifiMan.getConnectionInfo();
                res = wifiInf.getMacAddress();
            }
        }
        return res;
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // A model that already begins with the manufacturer is used alone. Manufacturer "abc" with
        // model "abc Z1" gives "Abc Z1", and with model "Z1" also gives "Abc Z1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    public static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character changes and the rest keeps its case, so "xYZ" becomes "XYZ".
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    public static String getHours(Date datetime1, Date datetime2) {
        String res = "0.0";

        // abs makes the argument order irrelevant. Milliseconds are divided by 3,600,000 and
        // rounded half-up to one decimal: 90 minutes is 5,400,000 ms, giving "1.5", and 100
        // minutes gives 1.666..., shown as "1.7". Equal dates return "0.0".
        long diff = Math.abs(datetime2.getTime() - datetime1.getTime());
        if (diff > 0) {
            BigDecimal hrs = BigDecimal.valueOf((double) diff / (3600 * 1000)).setScale(1, BigDecimal.ROUND_HALF_UP);
            res = String.valueOf(hrs);
        }

        return res;
    }

    public static int getCurrentRotation(int configOrient) {
        int res = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

        // Any value other than landscape or portrait, such as undefined, yields portrait.
        switch (configOrient) {
            case Configuration.ORIENTATION_LANDSCAPE:
                res = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                res = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
        }

        return res;
    }

    @SuppressWarnings("deprecation")
    public static void doRestart(Context c) {
        try {
            if (c != null) {
                PackageManager pm = c.getPackageManager();
                if (pm != null) {
                    Intent mStartActivity = pm.getLaunchIntentForPackage(c.getPackageName());
                    if (mStartActivity != null) {
                        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // The launch intent is scheduled through AlarmManager 100 ms ahead, then
                        // System.exit ends the process. FLAG_CANCEL_CURRENT replaces any pending
                        // intent already registered with the same request code.
                        int mPendingIntentId = 987654321;
                        PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId,
                                mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
                        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        System.exit(0);
                    } else {
                        Log.e(Constants.LOG_TAG, "Cannot restart application, StartActivity null");
                    }
                } else {
                    Log.e(Constants.LOG_TAG, "Cannotrestart application, PM null");
                }
            } else {
                Log.e(Constants.LOG_TAG, "Cannot restart application, Context null");
            }
        } catch (Exception e) {
            // Any exception is only logged, and the app keeps running without restarting.
            Log.e(Constants.LOG_TAG, "Cannot restart application");
        }
    }

    public static String getUSDatetimeFormat(Date dateTimeToFormat) {
        // US locale, device time zone, two-digit year and 12-hour clock with an AM/PM marker; a
        // new formatter is made on each call.
        SimpleDateFormat _dt = new SimpleDateFormat("MM/dd/yy hh:mm:ss a", java.util.Locale.US);
        return _dt.format(dateTimeToFormat);
    }

    public static String getUtcUSDatetimeFormat(Date dateTimeToFormat) {
        SimpleDateFormat _dt = new SimpleDateFormat("MM/dd/yy hh:mm:ss a", java.util.Locale.US);
        // Same pattern as above, but rendered in UTC instead of the device zone.
        _dt.setTimeZone(TimeZone.getTimeZone("UTC"));
        return _dt.format(dateTimeToFormat);
    }

    public static String getTime(Date timeToFormat, String timeFormatPattern) {
        // The pattern uses the device's default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(timeFormatPattern);
        return sdf.format(timeToFormat);
    }

    public static String getDisplayDateTime(Date dateTimeToFormat, String dateTimePattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateTimePattern);
        return sdf.format(dateTimeToFormat);
    }

    public static String getLongDisplayDateTime(Date dateTimeToFormat) {
        // Android's DateFormat with full weekday name, full month name, two-digit day and
        // four-digit year, in the device's locale.
        return (String) DateFormat.format("EEEE, MMMM dd, yyyy", dateTimeToFormat);
    }

    public static Date getLocalTimeFromServerUTC(String timeToFormat) {
        Date date;

        // The first attempt expects a trailing AM/PM marker in the US locale; both formats read
        // the input as UTC.
        SimpleDateFormat df_utc_in = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        df_utc_in.setTimeZone(TimeZone.getTimeZone("UTC"));

        SimpleDateFormat df_utc = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss");
        df_utc.setTimeZone(TimeZone.getTimeZone("UTC"));

        try {
            date = df_utc_in.parse(timeToFormat);
        } catch (ParseException e) {
            // When that fails, the string is parsed again without the marker, ignoring trailing
            // text. 12 hours are added if the last two characters read pm in any case, so 02:15:00
            // followed by pm becomes 14:15 UTC.
            try {
                date = df_utc.parse(timeToFormat);
                String am_pm = timeToFormat.substring(timeToFormat.length() - 2);

                if (am_pm.toLowerCase().equals("pm")) {
                    Calendar cl = Calendar.getInstance();
                    cl.setTime(date);
                    cl.add(Calendar.HOUR, 12);

                    date = cl.getTime();
                }
            } catch (ParseException e1) {
                // Returns null when neither format matches, so callers must check.
                date = null;
            }
        }

        return date;
    }

    public static void logToCrashlytics(String msg) {
        // Adds msg to the Crashlytics log.
        Crashlytics.log(msg);
    }

}
