/*
 * Answers two questions about the active connection, using ConnectivityManager: whether it is a
 * mobile link on a 2G-class radio, and whether any connection is usable at all. Both methods are
 * static and keep no state. Each returns false, rather than throwing, when the service or the
 * active network info is absent.
 */
package com.pellezo.school.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public final class NetworkUtil {
    /**
     * 检测网络是否是2G网络
     * 
     * @param context
     *            当前上下文
     * 
     * @return 当前网络是2G网络返回true,否则返回false
     */
    public static boolean is2GNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network there is nothing to classify, so control falls through to false.
        if (manager != null && manager.getActiveNetworkInfo() != null) {
            NetworkInfo info = manager.getActiveNetworkInfo();
            // Only the mobile connection types are classified by radio subtype; Wi-Fi and any
            // other type fall through to false.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_DUN
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_HIPRI
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_MMS
                    || info.getType() == ConnectivityManager.TYPE_MOBILE_SUPL) {
                int type = info.getSubtype();
                // GPRS, EDGE, CDMA, iDEN and 1xRTT count as 2G. Any other subtype, such as UMTS or
                // LTE, returns false.
                return TelephonyManager.NETWORK_TYPE_GPRS == type
                        || TelephonyManager.NETWORK_TYPE_EDGE == type
                        || TelephonyManager.NETWORK_TYPE_CDMA == type
                        || TelephonyManager.NETWORK_TYPE_IDEN == type
                        || TelephonyManager.NETWORK_TYPE_1xRTT == type;
            }
        }
        return false;
    }

    /**
     * 当前网络是否可用
     * 
     * @param pContext
     *            Application 上下文,判断是否能连接网络必须要有访问网络权限
     * @return True，否则 False
     */
    public static boolean isNetworkAvailable(Context pContext) {
        // A null context returns false before getSystemService would be called on it.
        if (pContext == null)
            return false;
        ConnectivityManager manager = (ConnectivityManager)pContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        } else {
            // A null network info means no active connection. An active network that reports
            // itself unavailable also yields false.
            NetworkInfo pinfo = manager.getActiveNetworkInfo();
            return pinfo != null && pinfo.isAvailable();
        }
    }
}
