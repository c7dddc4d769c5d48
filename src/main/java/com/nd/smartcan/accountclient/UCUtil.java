/*
 * Static helpers for the account client: the uc-coll header describing the app and device,
 * password hashing with a fixed salt, random codes, process and package checks, HTTP method names
 * and SQLite escaping. getUcColl combines the app label, version, screen size, network type,
 * device id and a device name that getDeviceName looks up once and keeps in a static field;
 * addUcColl attaches the result to a request. The private constructor keeps the class from being
 * instantiated.
 */
package com.nd.smartcan.accountclient;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.utils.DeviceInfoUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * UCUtil  UC工具实现。
 *
 */
public final class UCUtil implements Serializable {
    /**
     * One shared Random, seeded once when the class loads, supplies every generated code.
     */
    private static final Random random = new Random();
    /**
     * Filled on the first getDeviceName call and then reused, so later changes to device settings
     * are not picked up.
     */
    private static String cachedDeviceName = null;

    private UCUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    private static String getDeviceName(Context context) {
        if (cachedDeviceName == null) {

            // Lookup order: the system "device_name" setting, then the secure "bluetooth_name"
            // setting, then Build.MODEL whenever the previous result is empty.
            cachedDeviceName = Settings.System.getString(context.getContentResolver(), "device_name");
            if (TextUtils.isEmpty(cachedDeviceName)) {
                cachedDeviceName = Settings.Secure.getString(context.getContentResolver(), "bluetooth_name");
            }

            if (TextUtils.isEmpty(cachedDeviceName)) {
                cachedDeviceName = Build.MODEL;
            }
        }
        return cachedDeviceName;
    }

    public static void addUcColl(ClientResource resource) {
        // A null resource is ignored; otherwise the header value is rebuilt from the application
        // context on each call.
        if (null != resource) {
            resource.addHeader("uc-coll", getUcColl(AppContextUtils.getContext()));
        }
    }

    /**
     * 对密码进行加盐加密
     *
     * @param pwd
     * @return
     */
    public static String encryptMD5WithSalt(final String pwd) {
        String result;

        int i = 0;
        char[] hex = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'};

        String saltStr = "SALT_PLACEHOLDER";

        byte[] saltByte = saltStr.getBytes();
        byte[] pwdByte = pwd.getBytes();

        // The hashed buffer holds the password bytes, four fixed bytes and the salt bytes, in that
        // order, each string encoded with the platform default charset; for example, an 8-byte
        // password and an N-byte salt give 12+N bytes.
        byte[] pwdByteWithSalt = new byte[4 + pwdByte.length + saltByte.length];

        //第一步，pwd
        for (int j = 0; j < pwdByte.length; j++) {
            pwdByteWithSalt[i++] = pwdByte[j];
        }

        //第二步，四个固定字节
        pwdByteWithSalt[i++] = (byte) 0xA3;
        pwdByteWithSalt[i++] = (byte) 0xAC;
        pwdByteWithSalt[i++] = (byte) 0xA1;
        pwdByteWithSalt[i++] = (byte) 0xA3;

        //第三步 salt
        for (int m = 0, n = saltByte.length; m < n; m++) {
            pwdByteWithSalt[i++] = saltByte[m];
        }

        try {
            byte[] strTemp;

            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(pwdByteWithSalt);

            strTemp = mdTemp.digest();
            char[] str = new char[strTemp.length * 2];
            i = 0;
            for (byte byte0 : strTemp) {
                // Each digest byte becomes two lowercase hex characters, high nibble first. The
                // byte is sign-extended to int, but >>> 4 followed by & 0xf still yields 0 to 15,
                // so byte 0x9F gives '9' then 'f'. The 16 MD5 bytes therefore give 32 characters.
                str[i++] = hex[byte0 >>> 4 & 0xf];
                str[i++] = hex[byte0 & 0xf];
            }
            result = new String(str);
        } catch (Exception ex) {
            // On any failure the method logs the error and returns an empty string.
            result = "".toLowerCase();

            Logger.w("UCUtil", ex.getMessage());
        }

        return result;
    }

    /**
     * 根据传的大小生成混合随机串(是用一个Random不停也一个个的append字符到StringBuilder中)。
     *
     * @param size 长度大小。
     * @return 随机串。
     */
    public static String generateMixRandomCode(int size) {
        // 组合小写字母、大写字母和数字
        String base = "abcdefghijklmnopqrstuvwxyz"
                + "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789";
        // The alphabet has 62 characters, and each position is drawn independently; a size of 0 or
        // less returns "".
        int count = base.length();

        StringBuilder code = new StringBuilder();

        for (int i = 0; i < size; i++) {
            code.append(base.charAt(random.nextInt(count)));
        }

        return code.toString();
    }

    /**
     * app应用的名称。
     *
     * @return 返回当前应用的名称。
     */
    public static String getApplicationName(Context context) {

        int stringId = context.getApplicationInfo().labelRes;

        // A labelRes of 0 means the label is not a string resource, so "" is returned instead of
        // calling getString.
        return stringId == 0 ? "" : context.getString(stringId);
    }

    @NonNull
    public static Map<String, Object> getNoAuthOption() {
        // Each call returns a new map, so callers can add options without affecting one another.
        Map<String, Object> options = new HashMap<String, Object>();
        options.put("_maf_no_authorization", true);
        return options;
    }

    /**
     * 获取当前进程名。
     *
     * @return 当前进程名。
     */
    public static String getProcessName() {

        String processName;

        BufferedReader bufferedReader = null;

        FileReader fr = null;

        try {

            // /proc/<pid>/cmdline holds the process name followed by NUL bytes, which trim()
            // strips because it removes every character up to U+0020. If the file is empty,
            // readLine returns null, and the resulting exception makes the method return null.
            fr = new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline");

            bufferedReader = new BufferedReader(fr);

            processName = bufferedReader.readLine().trim();

        } catch (Exception ex) {

            Logger.w("UCUtil", "getProcessName:" + ex.getMessage());

            processName = null;

        } finally {

            try {
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
            } catch (IOException ioex) {
                Logger.w("UCUtil", ioex.getMessage());

            }
        }

        return processName;
    }


    public static String getUcColl(Context context) {
        String userColl = "";
        try {
            String applicationName = getApplicationName(context);
            String appName = Uri.encode(applicationName);
            String deviceModel = android.net.Uri.encode(Build.MODEL);
            int versionCode = Tools.getVersionCode(context);
            String versionName = Tools.getVersionName(context);

            DisplayMetrics display = context.getResources().getDisplayMetrics();

            // Produces "app/versionName versionCode (model;Android
            // sdk;HEIGHTxWIDTH;network;deviceId;deviceName)", with height printed before width and
            // the app name, model and device name URI-encoded; any exception leaves "".
            userColl = String.format(Locale.ENGLISH, "%s/%s %s (%s;Android %s;%sx%s;%s;%s;%s)", appName, versionName, versionCode, deviceModel,
                    Build.VERSION.SDK_INT, display.heightPixels, display.widthPixels, SystemInfoUtil.getNetworkTypeName(context), DeviceInfoUtil.getUcDeviceId(), Uri.encode(getDeviceName(context)));


        } catch (Exception ex) {

            Logger.w("UCUtil", "getUcColl:" + ex.getMessage());

        }

        return userColl;
    }


    public static boolean isApkInstalled(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager pm = context.getPackageManager();
            try {
                // GET_UNINSTALLED_PACKAGES also finds apps that were removed but kept their data;
                // a lookup miss or an empty package name returns false.
                pm.getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else
            return false;
    }


    /**
     * 是否为主进程。
     *
     * @return 如果为主进程返回true，否则返回false。
     */
    public static boolean isMainProcess() {
        String processName = getProcessName();
        // An unreadable process name counts as the main process; otherwise the name must equal the
        // package name exactly, so a "pkg:remote" process returns false.
        return (TextUtils.isEmpty(processName)) || processName.equals(AppContextUtils.getContext().getPackageName());

    }

    /**
     * 根据http方法int转换为字符串。
     *
     * @param method http方法。
     * @return http方法名称。
     */
    public static String methodToString(int method) {
        String methodString;
        // Codes -1 through 7 map to their names, and any other value falls back to "GET".
        switch (method) {
            case -1:
                methodString = "DEPRECATED_GET_OR_POST";

                break;
            case 0:
                methodString = "GET";

                break;
            case 1:
                methodString = "POST";

                break;
            case 2:
                methodString = "PUT";

                break;
            case 3:
                methodString = "DELETE";

                break;
            case 4:
                methodString = "HEAD";

                break;
            case 5:
                methodString = "OPTIONS";

                break;
            case 6:
                methodString = "TRACE";

                break;
            case 7:
                methodString = "PATCH";

                break;
            default:
                methodString = "GET";

                break;
        }
        return methodString;
    }

    /**
     * 转换字符串。以'/'为转义符，将'/'、'['、']'、'%'、'&'、'_'、'('、')'前加'/'，将'\''转换为"''"。
     *
     * @param input input
     * @return 转换后字符串。
     */
    public static String sqliteEscape(String input) {
        if (!TextUtils.isEmpty(input)) {
            // "/" must be doubled first; otherwise the escape slashes added by the later
            // replacements would be doubled too. For example, "a_b/c" becomes "a/_b//c" and "it's"
            // becomes "it''s". Null or empty input is returned unchanged.
            return input.replace("/", "//").replace("'", "''").replace("[", "/[").replace("]", "/]").replace("%", "/%").replace("&", "/&").replace("_", "/_").replace("(", "/(").replace(")", "/)");

        }
        return input;
    }
}
