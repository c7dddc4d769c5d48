/*
 * General helpers for the IM core. They build 64-bit message sequence numbers from the clock and a
 * random value, strip emotion tokens from text, and produce a readable network diagnostic string.
 * getNetworkInfo is the entry point for diagnostics and calls the private Wi-Fi, APN and 3G
 * helpers according to the active connection type. It catches every exception, so it always
 * returns text.
 */
package com.nd.android.coresdk.common.tools;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

/**
 * app用到的通用函数
 */
public final class PubFunction {
    /**
     * Points at the telephony provider's preferred-APN row, which getApnUser reads for its "user"
     * column.
     */
    private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    private PubFunction() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static long combineInt2Long(int added, long max) {
        // Keeps the low 32 bits of added, taken as unsigned, and the high 32 bits of max. For
        // example, added 5 and max 0x0000000123456789 give 0x0000000100000005.
        return ((added & 0xFFFFFFFFL) | (max & 0xFFFFFFFF00000000L));
    }

    public static long getMsgSeq() {
        Random r;
        r = new Random();
        // The random part lies in 0..2^31-2, so bit 31 of the result is always 0. The high word
        // from the clock changes only every 2^32 ms, about 49.7 days. Within that span, uniqueness
        // rests on the random low part alone.
        int int1 = r.nextInt(Integer.MAX_VALUE);
        return combineInt2Long(int1, System.currentTimeMillis());
    }

    public static String replaceEmotion(String pText, String pReplaceText) {
        // Replaces every "[word:word]" token, where each side is zero or more letters, digits or
        // underscores. So "hi [smile:01]!" with "*" becomes "hi *!", and "[:]" matches too.
        // pReplaceText is a regex replacement string, so "$" and "\" in it are special.
        return pText.replaceAll("\\[(\\w*):(\\w*)\\]", pReplaceText);
    }

    /**
     * 获取网络的状态
     *
     * @return String
     */
    public static String getNetworkInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            Context context = IMSDKGlobalVariable.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeInfo = connectivityManager.getActiveNetworkInfo();

            // Possible outputs: "network type:wifi," followed by Wi-Fi details; "network
            // type:<name>,is 3G:<bool>" for mobile; an "unknown network type" line with the
            // numeric type for anything else; and "network invalid" when no usable network is
            // active.
            if (activeInfo != null && activeInfo.isAvailable()) {
                int type = activeInfo.getType();

                if (type == ConnectivityManager.TYPE_WIFI) {
                    sb.append("network type:").append("wifi,");
                    sb.append(getWifiInfoText(context));
                }
                else if (type == ConnectivityManager.TYPE_MOBILE) {
                    String apnUser = getApnUser(context);
                    // The APN user name is used when it is non-empty; otherwise the active
                    // network's extra info fills the name.
                    String network = TextUtils.isEmpty(apnUser) ? activeInfo.getExtraInfo() : apnUser;

                    boolean is3G = is3GNetwork(context);

                    sb.append("network type:").append(network);
                    sb.append(",is 3G:" + is3G);
                }
                else {
                    sb.append("unknown network type:" + type + "," + activeInfo.getExtraInfo());
                }

            }
            else {
                sb.append("network invalid");
            }
        }
        catch (Exception e) {
            sb.append("getNetworkInfo error:" + e.getMessage());
        }

        return sb.toString();
    }

    private static String getWifiInfoText(Context context) {

        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();

        // A null MAC address is shown as "No Wifi Device". The IP address is appended as the raw
        // int from WifiInfo, not in dotted form.
        String macAddress = info.getMacAddress();
        if (null == macAddress) {
            macAddress = "No Wifi Device";
        }
        StringBuffer sb = new StringBuffer();
        sb.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）：" + info.getBSSID());
        sb.append("\n\n获取SSID 是否被隐藏：" + info.getHiddenSSID());
        sb.append("\n\n获取IP 地址：" + info.getIpAddress());
        sb.append("\n\n获取连接的速度：" + info.getLinkSpeed());
        sb.append("\n\n获取Mac 地址（手机本身网卡的MAC地址）：" + macAddress);
        sb.append("\n\n获取802.11n 网络的信号：" + info.getRssi());
        sb.append("\n\n获取SSID（所连接的WIFI的网络名称）：" + info.getSSID());
        sb.append("\n\n获取具体客户端状态的信息：" + info.getSupplicantState());
        return "WIFI网络信息:  " + sb.toString();
    }

    private static String getApnUser(Context context) {
        String apn = null;
        Cursor cr;
        try {
            // Reading the APN table can be refused with SecurityException, which returns null
            // here. Null is also returned when there is no cursor, no row or no "user" column. The
            // cursor is closed whenever one was returned.
            cr = context.getContentResolver().query(preferApnUri, null, null, null, null);
        } catch (SecurityException e) {
            return null;
        }
        if (cr != null) {
            int userColumn = cr.getColumnIndex("user");
            if (cr.moveToFirst() && userColumn >= 0) {
                apn = cr.getString(userColumn);
            }
        }
        if (cr != null) {
            cr.close();
        }
        return apn;
    }

    /**
     * 判断是否有3G网络
     */
    private static boolean is3GNetwork(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int networkType = tm.getNetworkType();

        boolean is3G;

        // "3G" here means 3G or faster. GPRS, EDGE, CDMA, 1xRTT, iDEN and any unlisted type give
        // false. The EVDO, UMTS, HSPA-family, eHRPD and LTE types give true, so an LTE connection
        // reports true.
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_EDGE:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_HSPA:
                is3G = true;
                break;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                is3G = false;
                break;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_LTE:
                is3G = true;
                break;
            default:
                is3G = false;
                break;
        }

        return is3G;
    }
}
