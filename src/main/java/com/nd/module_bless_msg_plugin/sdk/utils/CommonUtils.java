/*
 * Static helpers for the bless plugin that classify image sources by prefix and turn them into
 * download URLs through the content service. They also find the activity that is not paused by
 * reflection on ActivityThread, look up a user's nickname, map the device language to a small set
 * of codes and strip whitespace. getCsImageUrl switches on getImageSrcType, so both must agree on
 * the prefixes, and no state is kept beyond constants.
 */
package com.nd.module_bless_msg_plugin.sdk.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.nd.contentService.ContentService;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.CsManager.CS_FILE_SIZE;
import com.nd.smartcan.frame.exception.DaoException;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CommonUtils {
    
    /**
     * getImageSrcType returns these codes and getCsImageUrl switches on them; ERROR means empty or
     * null input.
     */
    public static final int IMAGE_SRCTYPE_ERROR = -1;
    
    public static final int IMAGE_SRCTYPE_DENTRYID = 0;
    
    public static final int IMAGE_SRCTYPE_NORMALURL = 1;
    
    public static final int IMAGE_SRCTYPE_PATH = 2;
    public static final int IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD = 3;
    public static final int IMAGE_SRCTYPE_DRAWABLE = 4;
    
    /**
     * This is the size value of the SIZE_240 content-service thumbnail, read once when the class
     * loads.
     */
    public static final int THUMB_SIZE_POP = CS_FILE_SIZE.SIZE_240.getSize();
    
    private CommonUtils(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * get image src type
     *
     * @param fileId
     * @return int
     */
    public static int getImageSrcType(String fileId) {
        if (TextUtils.isEmpty(fileId)) {
            return IMAGE_SRCTYPE_ERROR;
        }

        if (fileId.startsWith("dentry://")) {
            return IMAGE_SRCTYPE_DENTRYID;
        }

        if (fileId.startsWith("path://")) {
            return IMAGE_SRCTYPE_PATH;
        }

        if (fileId.startsWith("drawable://")) {
            return IMAGE_SRCTYPE_DRAWABLE;
        }

        if (fileId.startsWith("http://") || fileId.startsWith("https://")) {
            return IMAGE_SRCTYPE_NORMALURL;
        }

        return IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD;
    }
    
    /**
     * get cs image url
     *
     * @param sourceUrl
     * @param thumbSize
     * @return String
     */
    public static String getCsImageUrl(String sourceUrl, int thumbSize) {
        String ret = "";

        if (TextUtils.isEmpty(sourceUrl)) {
            return ret;
        }

        String csFileSize = null;
        // csFileSize stays null when the service has no enum for thumbSize, and it is then passed
        // on as null.
        CS_FILE_SIZE sizeEnum = ContentService.instance.getImageSizeEnum(thumbSize);
        if (sizeEnum != null) {
            csFileSize = sizeEnum.toString();
        }

        int srcType = CommonUtils.getImageSrcType(sourceUrl);

        switch (srcType) {
            case IMAGE_SRCTYPE_DENTRYID:
                if (sourceUrl.indexOf("dentry://") >= 0) {
                    sourceUrl = sourceUrl.replace("dentry://", "");
                }
            case IMAGE_SRCTYPE_DENTRYID_WIHOUTHEAD:
                // A positive thumbSize requests a webp thumbnail URL at csFileSize, while zero or
                // a negative value requests the full download URL.
                if (thumbSize > 0) {
                    ret = CsManager.getDownCsUrlByRange(sourceUrl, null, null, csFileSize, null, null, "webp");
                } else {
                    ret = ContentService.instance.getDownloadFileUrl(sourceUrl);
                }
                break;
            case IMAGE_SRCTYPE_PATH:
                if (sourceUrl.indexOf("path://") >= 0) {
                    sourceUrl = sourceUrl.replace("path://", "");
                    // The stripped path goes in the second argument, whereas dentry ids go in the
                    // first.
                    ret = CsManager.getDownCsUrlByRange(null, sourceUrl, null, csFileSize, null, null, "webp");
                }
                break;
            case IMAGE_SRCTYPE_DRAWABLE:
                // Drawable and http(s) sources come back unchanged, and an empty source leaves ret
                // as "".
                if (sourceUrl.indexOf("drawable://") >= 0) {
                    ret = sourceUrl;
                }
                break;
            case IMAGE_SRCTYPE_NORMALURL:
                ret = sourceUrl;
                break;
            case IMAGE_SRCTYPE_ERROR:
                break;
            default:
                break;
        }

        return ret;
    }
    
    /**
     * get activity
     *
     * @return Activity
     */
    @SuppressWarnings("unchecked")
    public static Activity getActivity() {
        try {
            // ActivityThread and its mActivities map are not public API, so they are read by
            // reflection; each listed lookup failure is printed and yields null.
            Class activityThreadClass = Class.forName("android.app.ActivityThread");
            Object activityThread = activityThreadClass.getMethod("currentActivityThread").invoke(null);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // The first record whose paused field is false wins. With several, the map's iteration
            // order decides, and with none the method returns null.
            for (Object activityRecord : activities.values()) {
                Class activityRecordClass = activityRecord.getClass();
                Field pausedField = activityRecordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(activityRecord)){
                    Field activityField = activityRecordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    return (Activity) activityField.get(activityRecord);
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }
    
    public static String getNameByUid(String uid){
        User myself = null;
        try {
            // Only DaoException is caught, so a null or non-numeric uid makes Long.valueOf throw
            // NumberFormatException to the caller. An unknown user or a DAO error returns "".
            myself = UCManager.getInstance().getUserById(Long.valueOf(uid).longValue(), null);
            if (myself != null){
                return myself.getNickName();
            }
        } catch (DaoException e) {
            e.printStackTrace();
        }

        return "";
    }
    
    public static String getCurrSysLanguage() {
        String result = Locale.getDefault().getLanguage();

        // Only four outputs exist: "zh" becomes "zh-CN", Java's legacy Indonesian code "in"
        // becomes "id", "th" stays "th", and every other language becomes "en".
        if ("zh".equals(result)) {
            result = "zh-CN";
        } else if ("in".equals(result)) {
            result = "id";
        } else if ("th".equals(result)) {
            result = "th";
        } else {
            result = "en";
        }

        return result;
    }


    public static String replaceBlank(String str) {
        String dest = "";
        if (!TextUtils.isEmpty(str)) {
            // The \s* alternative covers all whitespace, so "a b\tc\n" becomes "abc", and null or
            // empty input gives "". The pattern is compiled on each call.
            Pattern p = Pattern.compile("\t|\r|\n|\\s*");
            Matcher m = p.matcher(str);
            dest = m.replaceAll("");
        }

        return dest;
    }
}
