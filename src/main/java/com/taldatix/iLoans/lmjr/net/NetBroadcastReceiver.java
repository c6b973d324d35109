/*
 * Reads the active network through the application instance's connectivity service and maps it to
 * a generation number. Only a mobile connection can give a nonzero result; no active network or
 * any other transport gives 0.
 */
package com.taldatix.iLoans.lmjr.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.taldatix.iLoans.lmjr.AppContent;

/**
 * Current network generation: 2, 3 or 4 for a 2G, 3G or 4G mobile network, 0 for anything else
 * (Wi-Fi, no network).
 */
public class NetBroadcastReceiver {

    public static int getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) AppContent.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // A null info means there is no active network, so it is checked before getType is called.
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 0;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
            case TelephonyManager.NETWORK_TYPE_GSM:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // NR, the 5G subtype, is grouped with unknown and reports 0, the same as Wi-Fi.
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 0;
            // Any mobile subtype not listed, such as the UMTS and HSPA families, falls through to
            // here and counts as 3.
            default:
                return 3;
        }
    }
}
