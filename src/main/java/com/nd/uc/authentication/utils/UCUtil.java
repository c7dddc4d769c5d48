/*
 * Static helpers for the authentication code: they build the uc-coll request header that describes
 * the app and device, compute a salted MD5 hex digest, make random alphanumeric codes, check
 * processes and packages, name HTTP methods from integer codes and escape text for SQLite. The
 * header path runs from addUcColl to getUcColl, which reads the app label, version, screen size,
 * network type, the device id from DeviceInfoUtil and a cached device name. Two static fields are
 * shared across calls: one Random for codes and a device name filled on first use. Several helpers
 * log and return an empty or null value instead of throwing.
 */
package com.nd.uc.authentication.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SystemInfoUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * uc Util
 */
public final class UCUtil {
	
	/**
	 * Shared by every generateMixRandomCode call instead of being created per call.
	 */
	private static final Random random = new Random();
	/**
	 * Set by the first getDeviceName call and reused for the rest of the process.
	 */
	private static String deviceName = null;
	private UCUtil()
	{
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    private static String getDeviceName(Context context) {
        if (deviceName == null) {
            // The user-set device name from system settings; when it is missing or empty, the
            // hardware model is used instead.
            deviceName = Settings.System.getString(context.getContentResolver(), "device_name");
            if (TextUtils.isEmpty(deviceName)) {
                deviceName = Build.MODEL;
            }
        }
        return deviceName;
    }

    /**
     * addUcColl
     * @param clientResource clientResource
     */
	public static void addUcColl(ClientResource clientResource) {
        // A null resource is ignored, and the header value is rebuilt through getUcColl on each
        // call.
        if (null != clientResource) {
            clientResource.addHeader("uc-coll", getUcColl(AppContextUtils.getContext()));
        }
    }

	/**
	 * encryptMD5WithSalt
	 * @param source source string
	 * @return String
	 */
	public static String encryptMD5WithSalt(String source) {

		// The hashed input is the source bytes, then four fixed bytes, then the salt bytes, and
		// the digest is written as lowercase hex. Changing this layout or the salt changes every
		// derived value, including the character DeviceInfoUtil takes for the device id.
		char mHexChars[] = { '0', '1', '2', '3', '4', '5', '6', '7',
				'8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		String salt = "YOUR_MD5_SALT";
		
		byte[] bt = salt.getBytes();
		byte[] btOrigin = source.getBytes();
		// The buffer is sized exactly: a 3-byte source and a 5-byte salt need 3 + 5 + 4 = 12
		// bytes.
		byte[] newBt = new byte[btOrigin.length + bt.length + 4];
		int j = 0;

		// j ends at btOrigin.length, so the fixed bytes start right after the source.
		for (; j < btOrigin.length; j++)
			newBt[j] = btOrigin[j];
		newBt[j++] = -93;
		newBt[j++] = -84;
		newBt[j++] = -95;
		newBt[j++] = -93;
		for (byte temp : bt)
			newBt[j++] = temp;

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(newBt);
			byte[] digest = md.digest();

			// MD5 gives 16 bytes, so a successful result is always 32 hex characters.
			char[] resultChars = new char[2 * digest.length];
			int k = 0;
			for (byte b : digest) {
				// The high nibble comes first, and the mask keeps the index in 0..15 for negative
				// bytes: byte -1 gives "ff".
				resultChars[k++] = mHexChars[b >>> 4 & 0xf];
				resultChars[k++] = mHexChars[b & 0xf];
			}

			return new String(resultChars);
		} catch (Exception e) {
		    Logger.w("UCUtil", e.getMessage());
		}
		// Reached only when the digest cannot be computed. A null source throws instead, because
		// getBytes runs outside the try.
		return "".toLowerCase();
	}

	/**
	 * generateMixRandomCode
	 * @param length length
	 * @return String
	 */
	public static String generateMixRandomCode(int length) {
		// 62 characters, each position chosen on its own. A length of zero or less returns an
		// empty string.
		String sMixNumbers = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		int numberCount = sMixNumbers.length();
		StringBuilder randomCode = new StringBuilder();
		int index;
		for (int i = 0; i < length; i++) {
			index = random.nextInt(numberCount);
			randomCode.append(sMixNumbers.charAt(index));
		}
		return randomCode.toString();
	}

    /**
     * getApplicationName
     * @param context context
     * @return String
     */
    public static String getApplicationName(Context context) {
        // When labelRes is 0 there is no label resource to look up, so an empty name is returned.
        int stringId = context.getApplicationInfo().labelRes;
        return stringId == 0 ? "" : context.getString(stringId);
    }

    /**
     * obtain no authentication option.
     * @return options
     */
    @NonNull
    public static Map<String, Object> getNoAuthOption() {
        // A new map is returned on each call, so callers can add their own entries.
        Map<String, Object> options = new HashMap<>();
        options.put("_maf_no_authorization", true);
        return options;
    }

    /**
     * get process name
     * @return String
     */
    public static String getProcessName() {

        String processName = null;
        FileReader fileReader = null;
        try {
            // The cmdline file holds the process name, and isMainProcess compares it with the
            // package name.
            fileReader = new FileReader("/proc/" + android.os.Process.myPid()
                    + "/cmdline");
            BufferedReader reader = new BufferedReader(fileReader);

            // trim also strips the trailing NUL bytes in cmdline. An empty file makes readLine
            // return null, and the resulting exception is caught, leaving processName null.
            processName = reader.readLine().trim();
        } catch (Exception e) {
            Logger.w("UCUtil", "getProcessName:" + e.getMessage());
        } finally {
            try {
                // Closing the FileReader also releases the BufferedReader wrapped around it.
                if (fileReader != null) {
                    fileReader.close();
                }
            } catch (IOException e) {
                Logger.w("UCUtil", e.getMessage());
            }
        }

        return processName;
    }

    /**
     * get uc coll
     * @param context context
     * @return String
     */
    public static String getUcColl(Context context) {
        String ucColl = "";
        try {
            // App name, model and device name are URI-encoded so spaces or separators cannot break
            // the header text.
            String appName = Uri.encode(getApplicationName(context));
            String deviceMode = Uri.encode(Build.MODEL);
            int versionCode = Tools.getVersionCode(context);
            String versionName = Tools.getVersionName(context);
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            // The layout is name/versionName versionCode (model;Android
            // sdk;heightxwidth;network;deviceId;deviceName), for example "App/1.2 12
            // (Model;Android 30;1920x1080;...)". Height is printed before width.
            ucColl = String.format(Locale.ENGLISH, "%s/%s %s (%s;Android %s;%sx%s;%s;%s;%s)",
                    appName, versionName, versionCode, deviceMode, Build.VERSION.SDK_INT,
                    dm.heightPixels, dm.widthPixels,
                    SystemInfoUtil.getNetworkTypeName(context),
                    DeviceInfoUtil.getUcDeviceId(),
                    Uri.encode(getDeviceName(context)));
        } catch (Exception e) {
            // Any failure, including one in the device-id lookup, gives an empty header value.
            Logger.w("UCUtil", "getUcColl:" + e.getMessage());
        }
        return ucColl;
    }

    /**
     * check the apk is or not installed
     * @param context context
     * @param pkg pkg
     * @return boolean
     */
    public static boolean isApkInstalled(Context context, String pkg) {
        boolean installed = false;
        if (!TextUtils.isEmpty(pkg)) {
            try {
                // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept.
                // NameNotFoundException means not installed.
                context.getPackageManager().getApplicationInfo(pkg,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            } catch (PackageManager.NameNotFoundException ignore) {
            }
        }
        return installed;
    }

    /**
     * is main process.
     * @return true if the process name is empty or equals the package name
     */
    public static boolean isMainProcess() {
        String currentActivityThreadName = getProcessName();
        // A null or empty process name, as after a read failure, counts as the main process.
        return (TextUtils.isEmpty(currentActivityThreadName) || currentActivityThreadName.equals(AppContextUtils.getContext().getPackageName()));
    }

    /**
     * methodToString
     * @param method method
     * @return String
     */
    public static String methodToString(int method) {
        String methodName;
        // Codes 0 to 7 and -1 map to names, with 1 for POST and 2 for PUT. Any other code falls
        // back to "GET".
        switch (method) {
            case 0:
                methodName = "GET";
                break;
            case 2:
                methodName = "PUT";
                break;
            case 1:
                methodName = "POST";
                break;
            case 3:
                methodName = "DELETE";
                break;
            case 4:
                methodName = "HEAD";
                break;
            case 5:
                methodName = "OPTIONS";
                break;
            case 6:
                methodName = "TRACE";
                break;
            case 7:
                methodName = "PATCH";
                break;
            case -1:
                methodName = "DEPRECATED_GET_OR_POST";
                break;
            default:
                methodName = "GET";
                break;
        }
        return methodName;
    }

    /**
     * sqlite escape to prevent injection.
     * @param original original
     * @return escaped string, or original if empty
     */
    public static String sqliteEscape(String original) {
        // The slash is doubled first so the slashes added by later replacements are not doubled
        // again. Quotes are doubled, and [ ] % & _ ( ) each get a leading slash: "a_b'c" becomes
        // "a/_b''c". Null or empty input comes back unchanged.
        return TextUtils.isEmpty(original) ? original : original.replace("/", "//")
                .replace("'", "''")
                .replace("[", "/[")
                .replace("]", "/]")
                .replace("%", "/%")
                .replace("&", "/&")
                .replace("_", "/_")
                .replace("(", "/(")
                .replace(")", "/)");
    }



}
