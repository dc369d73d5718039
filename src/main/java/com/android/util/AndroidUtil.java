/*
 * Reads the app's version and device identifiers for a given Context. Each getter catches any
 * exception, and each string getter maps null to "" through orEmpty, so callers get a usable value
 * instead of an exception or null. The version code falls back to 0.
 */
package com.android.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Version and device identifiers. Callers put the strings straight into a form body, so a value
 * that can't be read (no permission, no SIM, no telephony) is "".
 */
public class AndroidUtil {

    /**
     * Reads the version code from the app's own PackageInfo; any failure in the lookup gives 0.
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return orEmpty(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the device id from TelephonyManager; a missing permission or absent service throws,
     * and that is caught as "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        try {
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context) {
        try {
            return orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reads the subscriber id from TelephonyManager, with the same fallback to "" as getIMEI.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            return orEmpty(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Turns null into "", so each string getter returns non-null text.
     */
    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
