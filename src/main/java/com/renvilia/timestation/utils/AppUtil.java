/*
 * Keeps one process-wide instance that owns the app's settings object, the stored app key and the
 * detected camera ids. Settings live in SharedPreferences as a Gson JSON string.
 * setDefaultSettings loads them or starts fresh, stamps the version and build, and runs camera
 * detection, so it must run before getAppSettings returns anything but null. saveAppSettings
 * writes the object back, and clearAllSettings wipes both preference files and rebuilds the
 * defaults. The app key is cached in memory and persisted under PREF_APP_KEY in its own file.
 */
package com.renvilia.timestation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;

import com.google.gson.Gson;

public class AppUtil {
    /**
     * Created on the first getInstance call; later calls return it and ignore their context
     * argument.
     */
    private static AppUtil mAppUtil;
    private TSSettings mAppSettings;
    /**
     * The context from the first getInstance call is kept for the life of the process and used for
     * every preference and package lookup.
     */
    private Context mContext;

    /**
     * Names both the preference file and the key inside it that hold the settings JSON.
     */
    private final String mPrefSettings = "ts_app_settings";
    /**
     * Empty means not yet loaded, and getAppKey then rereads storage.
     */
    private String mAppKey = "";
    /**
     * -1 means no camera with that facing was found.
     */
    private int mFrontCameraId = -1;
    private int mRearCameraId = -1;

    public static AppUtil getInstance(Context context) {
        if (mAppUtil == null){
            mAppUtil = new AppUtil(context);
        }

        return mAppUtil;
    }

    private AppUtil(Context context) {
        mContext = context;
    }

    public void appInit() {
    }

    public String getAppKey() {
        // An empty cache triggers a read, so if the stored key is also empty, every call goes back
        // to storage.
        if (mAppKey.equals("")) {
            SharedPreferences pref = mContext.getSharedPreferences(Constants.PREF_APP_KEY, Context.MODE_PRIVATE);
            mAppKey = pref.getString(Constants.PREF_APP_KEY, "");
        }

        return mAppKey;
    }

    public void setAppKey(String val) {
        // Writes only when the value changes, so passing the current value does no I/O; commit()
        // writes synchronously.
        if (!val.equals(mAppKey)) {
            mAppKey = val;
            SharedPreferences pref = mContext.getSharedPreferences(Constants.PREF_APP_KEY, Context.MODE_PRIVATE);
            pref.edit().putString(Constants.PREF_APP_KEY, mAppKey).commit();
        }
    }

    public TSSettings getAppSettings() {
        return mAppSettings;
    }

    public void saveAppSettings() {
        if (mAppSettings != null) {
            SharedPreferences pref = mContext.getSharedPreferences(mPrefSettings, Context.MODE_PRIVATE);
            // If Gson throws, the empty string is stored, which setDefaultSettings later treats as
            // no saved settings.
            String ts = "";
            try {
                ts = new Gson().toJson(mAppSettings);
            } catch (Exception e) {
                Log.e(Constants.LOG_TAG, "method " + "saveAppSettings"
                        + ": " + e.getMessage());
            }
            pref.edit().putString(mPrefSettings, ts).commit();
        }
    }

    public void setDefaultSettings() {
        SharedPreferences pref = mContext.getSharedPreferences(mPrefSettings, Context.MODE_PRIVATE);
        String jsonSettings = pref.getString(mPrefSettings, "");

        // Saved JSON replaces the in-memory object outright. Only when nothing is saved is an
        // existing object kept, or a new one made if there is none.
        if (!jsonSettings.equals("")) {
            mAppSettings = new Gson().fromJson(jsonSettings, TSSettings.class);
        } else {
            if (mAppSettings == null) {
                mAppSettings = new TSSettings();
            }
        }

        // Runs on every load, so loaded settings get the current version, build and camera flags.
        // initCamera only ever sets flags to true, so flags loaded as true stay true.
        setAppVersionAndBuild(mAppSettings);
        initCamera();
    }

    public void clearAllSettings() {
        SharedPreferences pref = mContext.getSharedPreferences(mPrefSettings, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        // remove plus clear empties the settings file; the following lines clear it again and also
        // empty the app-key file.
        editor.remove(mPrefSettings);
        editor.clear();
        editor.commit();
        mContext.getSharedPreferences(mPrefSettings, Context.MODE_PRIVATE).edit().clear().commit();
        mContext.getSharedPreferences(Constants.PREF_APP_KEY, Context.MODE_PRIVATE).edit().clear().commit();

        // Resets the in-memory key; when it was non-empty, an empty key is also written back.
        setAppKey("");
        mFrontCameraId = -1;
        mRearCameraId = -1;
        // Nulling first makes setDefaultSettings, which now finds no saved JSON, build a fresh
        // TSSettings instead of keeping the old one.
        mAppSettings = null;
        setDefaultSettings();
        // Safe to dereference because setDefaultSettings always leaves a non-null object, either
        // parsed or new.
        mAppSettings.clearPunchEvents();
    }

    public int getFrontCameraId() {
        return mFrontCameraId;
    }

    public int getRearCameraId() {
        return mRearCameraId;
    }

    public void initCamera() {
        // Guards direct calls made before setDefaultSettings.
        if (mAppSettings == null) {
            mAppSettings = new TSSettings();
        }

        // Camera.getNumberOfCameras needs API 9, so newer-than-FROYO devices enumerate cameras.
        // Older ones fall back to the package feature check, which can only report a rear camera.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
            int numCameras = Camera.getNumberOfCameras();
            if (numCameras != 0) {
                // If several cameras share a facing, the highest index wins.
                for (int i = 0; i < numCameras; i++) {
                    try {
                        Camera.CameraInfo cInfo = new Camera.CameraInfo();
                        Camera.getCameraInfo(i, cInfo);

                        if (cInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            mFrontCameraId = i;
                            mAppSettings.setHasFrontCamera(true);
                        } else if (cInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                            mAppSettings.setHasRearCamera(true);
                            mRearCameraId = i;
                        }
                    } catch (Exception ex) {
                        // One failing camera switches to PIN-only mode and stops the scan, so
                        // cameras after index i are not examined.
                        Log.e(Constants.LOG_TAG, "Cannot get camera info: " + ex.getMessage());
                        mAppSettings.setIsPinOnlyMode(true);
                        return;
                    }
                }

            } else {
                mAppSettings.setIsPinOnlyMode(true);
            }
        } else {
            PackageManager pm = mContext.getPackageManager();
            mAppSettings.setHasRearCamera(pm.hasSystemFeature(PackageManager.FEATURE_CAMERA));

            if (!pm.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
                mAppSettings.setIsPinOnlyMode(true);
            }
        }
    }

    private void setAppVersionAndBuild(TSSettings aps) {
        PackageManager manager = mContext.getPackageManager();
        PackageInfo info = null;
        try {
            // The version comes from the installed package, while the build number always comes
            // from Constants.BUILD_NUMBER.
            info = manager.getPackageInfo(mContext.getPackageName(), 0);
            aps.setAppVersion(info.versionName);

        } catch (PackageManager.NameNotFoundException e) {
            // Fallback literal used when the package can't be found.
            aps.setAppVersion("1.0.17");
        }

        aps.setAppBuildNumber(Constants.BUILD_NUMBER);
    }

}
