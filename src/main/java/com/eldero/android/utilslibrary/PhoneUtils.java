package com.eldero.android.utilslibrary;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;

public class PhoneUtils {

    /** MCC+MNC of the SIM, "" without one. */
    public static String getSimOperatorCode() {
        // "" is also returned when the SIM is not ready.
        String code = tm().getSimOperator();
        return code == null ? "" : code;
    }

    /** The device IMEI; "" where the platform refuses it (API 29+ for normal apps). */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getPhoneIMEI() {
        try {
            // Without the phone-state permission, or on newer platforms, getDeviceId throws
            // SecurityException, which gives "".
            String imei = tm().getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    private static TelephonyManager tm() {
        return (TelephonyManager) UtilsInit.getApp().getSystemService(Context.TELEPHONY_SERVICE);
    }
}
