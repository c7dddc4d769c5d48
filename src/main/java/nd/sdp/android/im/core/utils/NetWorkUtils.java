/*
 * Reads device network state through Android system services: availability, whether Wi-Fi is the
 * connected type, the local IPv4 address and MAC, and a readable network description.
 * getNetworkInfo combines the helpers. For mobile it uses the preferred APN user or the network's
 * extra info plus a 3G check, and for Wi-Fi a multi-line connection report. It reads the SDK's
 * global context and turns any exception into text, so it never throws.
 */
package nd.sdp.android.im.core.utils;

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

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.apache.http.conn.util.InetAddressUtils;

public final class NetWorkUtils {

    /**
     * Content URI of the preferred APN row, queried by getApnUser for its user column.
     */
    private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    private NetWorkUtils() {
    }

    public static boolean isNetworkAvaiable(Context context) {
        // A null context or no active network both yield false; availability, not connection, is
        // tested.
        if (context != null) {
            ConnectivityManager connectManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectManager.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }

    public static String getNetworkInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            Context c = IMSDKGlobalVariable.getContext();

            ConnectivityManager connectManager = (ConnectivityManager) c.getSystemService(
                    Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = connectManager.getActiveNetworkInfo();

            // An active network that is not available is reported the same as having none.
            if ((info != null) && info.isAvailable()) {
                int type = info.getType();
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    // The APN user is preferred; an empty or missing one falls back to the
                    // network's extra info.
                    String extra = getApnUser(c);
                    if (TextUtils.isEmpty(extra)) {
                        extra = info.getExtraInfo();
                    }
                    boolean is3gNetWork = is3GNetwork(c);
                    sb.append("network type:");
                    sb.append(extra);
                    sb.append(",is 3G:" + is3gNetWork);
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    sb.append("network type:").append("wifi,");
                    sb.append(getWifiInfoText(c));
                } else {
                    sb.append("unknown network type:" + type + "," + info.getExtraInfo());
                }
            } else {
                sb.append("network invalid");
            }
        } catch (Exception e) {
            // Any failure, such as a null context or service, appends this error text after
            // whatever was already built.
            sb.append("getNetworkInfo error:" + e.getMessage());
        }
        return sb.toString();
    }

    /**
     * Builds a text report of the current Wi-Fi connection: BSSID, hidden-SSID flag, IP, link
     * speed, device MAC, RSSI, SSID and supplicant state, each on its own labelled line. The IP
     * comes from getIpAddress as a raw int and is printed in decimal, not dotted form.
     */
    private static String getWifiInfoText(Context c) {
        WifiManager wifiService = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = wifiService.getConnectionInfo();

        String macText = wifiinfo.getMacAddress();
        String macResult = "";
        // A null MAC is replaced by a fixed placeholder so the report never shows "null" for it.
        if (macText == null) {
            macResult = "No Wifi Device";
        } else {
            macResult = macText;
        }

        String wifiResultText = "WIFI网络信息:  ";
        StringBuffer sb = new StringBuffer();

        sb.append("\n获取BSSID属性（所连接的WIFI设备的MAC地址）：" + wifiinfo.getBSSID());
        sb.append("\n\n获取SSID 是否被隐藏：" + wifiinfo.getHiddenSSID());
        sb.append("\n\n获取IP 地址：" + wifiinfo.getIpAddress());
        sb.append("\n\n获取连接的速度：" + wifiinfo.getLinkSpeed());
        sb.append("\n\n获取Mac 地址（手机本身网卡的MAC地址）：" + macResult);
        sb.append("\n\n获取802.11n 网络的信号：" + wifiinfo.getRssi());
        sb.append("\n\n获取SSID（所连接的WIFI的网络名称）：" + wifiinfo.getSSID());
        sb.append("\n\n获取具体客户端状态的信息：" + wifiinfo.getSupplicantState());
        wifiResultText = wifiResultText + sb;
        return wifiResultText;
    }

    private static String getApnUser(Context c) {
        String user = null;
        Cursor cursor;
        try {
            // Reading the APN table can be refused; a SecurityException makes the method return
            // null, with no user.
            cursor = c.getContentResolver().query(preferApnUri, null, null, null, null);
        } catch (SecurityException e) {
            return null;
        }
        // Returns null when the provider gives no cursor, no rows or no user column, and the
        // cursor is always closed.
        if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("user") >= 0) {
            user = cursor.getString(cursor.getColumnIndex("user"));
        }
        if (cursor != null) {
            cursor.close();
        }
        return user;
    }

    private static boolean is3GNetwork(Context c) {
        TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
        // Only the listed types, LTE included, count as true; every other value, including the 2G
        // types and unknown ones, reaches default and returns false.
        switch (tm.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case 8:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            default:
                return false;
        }
    }

    public static String getLocalHostIp() {
        String ipaddress = "";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();

            while (en.hasMoreElements()) {


                NetworkInterface nif = en.nextElement();

                Enumeration<InetAddress> inet = nif.getInetAddresses();


                while (inet.hasMoreElements()) {

                    InetAddress ip = inet.nextElement();

                    if (!ip.isLoopbackAddress() && InetAddressUtils.isIPv4Address(ip.getHostAddress())) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ipaddress;

    }

    /**
     * Returns the Wi-Fi MAC after a fixed label; a null MAC is concatenated as the text "null".
     */
    public static String getLocalMac(Context c) {

        WifiManager wifiService = (WifiManager) c.getSystemService(Context.WIFI_SERVICE);

        WifiInfo wifiinfo = wifiService.getConnectionInfo();

        return "本机的mac地址是：" + wifiinfo.getMacAddress();
    }

    /**
     * True only when the active network's type name is exactly "WIFI" and it is connected; no
     * connectivity service or no active network gives false. The service is looked up through the
     * application context.
     */
    public static boolean isWiFiActive(Context context) {
        boolean isWiFi = false;
        ConnectivityManager connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo activeNetworkInfo = connectivity.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                isWiFi = activeNetworkInfo.getTypeName().equals("WIFI") && activeNetworkInfo.isConnected();
            }
        }
        return isWiFi;
    }
}
