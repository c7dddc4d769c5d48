/*
 * Produces a device identifier for the account client. getUniqueIdentification first returns an id
 * saved in shared preferences. Otherwise it tries IMEI or ESN, then ANDROID_ID, then the MAC
 * address, then a random UUID kept in a file under the app files dir, and saves whichever it finds
 * so later calls return it. getUcDeviceId prefixes that id with one character taken from a salted
 * MD5 hash and the letter "a", and caches the result in a static field for the process.
 */
package com.nd.smartcan.accountclient.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.accountclient.UCUtil;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class DeviceInfoUtil {

    /**
     * Used both as the file name for the UUID and as the shared preferences key for the chosen id.
     */
    private static final String UC_DEVICE_FILE_NAME = "UC_DEVICE_ID";

    private static String ucDeviceId;

    /** 读取或创建设备id
     * 该方法会产生io,应执行在子线程当中
     */
    private static synchronized String loadOrCreateDeviceId(Context context) {
        // Synchronized so two callers cannot both find the file missing and write different UUIDs;
        // any error is logged and yields null.
        String uuid = null;
        File file = new File(context.getFilesDir(),UC_DEVICE_FILE_NAME);

        try {
            if (!file.exists()) {

                // The file is created only when absent, so a UUID once written is read back on
                // every later call.
                writeRandomUuid(file);
            }
            uuid=readFileText(file);
        } catch (Exception e) {
            Logger.w("DeviceInfoUtil", ""+e.getMessage());
        }
        return uuid;
    }

    private static String readFileText(File file) throws IOException {
        String  text;
        RandomAccessFile raf = new RandomAccessFile(file, "r");
        // The buffer is sized to the whole file and decoded with the platform default charset.
        byte[] buffer = new byte[(int) raf.length()];
        raf.readFully(buffer);
        raf.close();
        text =  new String(buffer);
        return  text;
    }

    private static void writeRandomUuid(File uuidFile) throws IOException {
        FileOutputStream outStream = new FileOutputStream(uuidFile);
        boolean written = false;
        try {
            outStream.write(UUID.randomUUID().toString().getBytes());
            written = true;
        } finally {
            outStream.close();
            // If the write throws, the partial file is removed so the next call generates a fresh
            // UUID instead of reading a truncated one.
            if (!written) {
                uuidFile.delete();
            }
        }
    }

    /** 返回设备码: <间隔字符><a><设备ID>*/
    public static String getUcDeviceId() {

        // The first call does the lookup, which can involve file io; later calls return the cached
        // value.
        if (ucDeviceId == null) {
            ucDeviceId = getUcDeviceId(getUniqueIdentification(AppContextUtils.getContext()));
        }

        return ucDeviceId;
    }

    /** 返回设备码: <间隔字符><a><设备ID> */
    public static String getUcDeviceId(String deviceId) {
        String device = "";
        String interval = "";
        if (!TextUtils.isEmpty(deviceId)) {
            String md5DeviceId = UCUtil.encryptMD5WithSalt(deviceId);
            String encodeStr = Base64.encodeToString(md5DeviceId.getBytes(), Base64.NO_WRAP);
            // Example: if the Base64 text starts with "MzE5", index 2 gives "E", so id "abc"
            // becomes "Eaabc". With an empty id no character is taken and the result is "a"
            // followed by the id.
            if (!TextUtils.isEmpty(encodeStr) && encodeStr.length() > 2) {
                interval = String.valueOf(encodeStr.charAt(2));
            }
        }
        device = "a" + deviceId;
        device = interval + device;
        return device;
    }

    public static String getUniqueIdentification(Context context) {

        String deviceId = "";

        deviceId = Tools.getSharedPreferencesUtil(context).getString(UC_DEVICE_FILE_NAME, "");

        if (!StringUtils.isEmpty(deviceId)) {
            return deviceId;
        } else {

            // 先以IMEI为准
            deviceId = Tools.getPhoneIMEIorESN(context);
            // 无效的IMEI
            if ("000000000000000".equals(deviceId)) {
                deviceId = null;
            }
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (StringUtils.isEmpty(deviceId)) {
                deviceId = Tools.getMac();
            }

            if (StringUtils.isEmpty(deviceId)) {
                deviceId = loadOrCreateDeviceId(context);
            }

            if (!StringUtils.isEmpty(deviceId)) {

                // Only a non-empty id is saved; if every source fails, nothing is stored and the
                // whole chain runs again on the next call.
                Tools.getSharedPreferencesUtil(context).putString(UC_DEVICE_FILE_NAME, deviceId);
            }

        }

        return deviceId;

    }
}
