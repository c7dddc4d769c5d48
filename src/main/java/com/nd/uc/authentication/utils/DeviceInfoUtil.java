package com.nd.uc.authentication.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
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

    private static final String RANDOM_DEVICE_ID_FILE_NAME = "UC_DEVICE_ID";
    private static final String UC_DEVICE="UC_DEVICE_ID";

    private static String ucDeviceId;

    public DeviceInfoUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * getFileDeviceId
     * @param context context
     * @return String
     */
    private static synchronized String getFileDeviceId(Context context) {

        File cache = new File(context.getFilesDir(), RANDOM_DEVICE_ID_FILE_NAME);
        String deviceId = null;
        try {
            if (!cache.exists()) {
                writeUuidToFile(cache);
            }
            deviceId = readFileContent(cache);
        } catch (Exception e) {
            Logger.w("DeviceInfoUtil", "" + e.getMessage());
        }
        return deviceId;
    }

    /**
     * readFileContent
     * @param cache cache
     * @return String
     * @throws IOException
     */
    private static String readFileContent(File cache) throws IOException {
        RandomAccessFile rf = new RandomAccessFile(cache, "r");
        byte[] buffer = new byte[(int) rf.length()];
        rf.readFully(buffer);
        rf.close();
        return new String(buffer);
    }

    /**
     * write a random uuid to the file
     * @param cache file that caches the uuid
     * @throws IOException
     */
    private static void writeUuidToFile(File cache) throws IOException {
        FileOutputStream fos = new FileOutputStream(cache);
        boolean written = false;
        try {
            UUID uuid = UUID.randomUUID();
            fos.write(uuid.toString().getBytes());
            written = true;
        } finally {
            fos.close();
            if (!written) {
                cache.delete();
            }
        }
    }

    /**
     * get uc device id
     * @return uc device id
     */
    public static String getUcDeviceId() {
        if (ucDeviceId == null) {
            ucDeviceId = getUcDeviceId(getUniqueIdentification(AppContextUtils.getContext()));
        }
        return ucDeviceId;
    }

    /**
     * Builds the UCDeviceID: one char of the salted hash, "a" and the unique identification.
     *
     * @param uniqueId Unique identification
     * @return UCDeviceID
     */
    public static String getUcDeviceId(String uniqueId) {

        String salt = "";
        if (!TextUtils.isEmpty(uniqueId)) {
            String encStr = UCUtil.encryptMD5WithSalt(uniqueId);
            byte[] buf = encStr.getBytes();
            encStr = Base64.encodeToString(buf, Base64.NO_WRAP);
            if (!TextUtils.isEmpty(encStr) && encStr.length() > 2) {
                salt = String.valueOf(encStr.charAt(2));
            }
        }
        return salt + "a" + uniqueId;
    }

    /**
     * obtain unique identification for device,
     * such as imei, android id, mac address, uuid and so on
     * @param context android context
     * @return unique identification
     */
    public static String getUniqueIdentification(Context context) {

        String mCacheString = Tools.getSharedPreferencesUtil(context).getString(UC_DEVICE, "");
        if (StringUtils.isEmpty(mCacheString)) {
            mCacheString = Tools.getPhoneIMEIorESN(context);
            if (StringUtils.isEmpty(mCacheString)) {
                mCacheString = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (StringUtils.isEmpty(mCacheString)) {
                mCacheString = Tools.getMac();
            }
            if (StringUtils.isEmpty(mCacheString)) {
                mCacheString = getFileDeviceId(context);
            }
            if (!StringUtils.isEmpty(mCacheString)) {
                Tools.getSharedPreferencesUtil(context).putString(UC_DEVICE, mCacheString);
            }
        }
        return mCacheString;
    }

}
