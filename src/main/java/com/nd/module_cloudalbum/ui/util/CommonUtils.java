package com.nd.module_cloudalbum.ui.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.smartcan.content.CsManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 相册的常用方法：图片地址与尺寸、服务端时间的转换、文本
 */
public final class CommonUtils {
    private static final String TAG = "CommonUtils";
    private static final String DENTRY_PREFIX = "dentry://";
    private static final String SERVER_TIME = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    private static final String SQL_TIME = "yyyy-MM-dd HH:mm:ss";

    public static final int DEFAULT_THUMB_SIZE = 240;
    public static final int TIMELINE_THUMB_SIZE = 160;
    public static final int DEFAULT_BIG_SIZE = 960;

    private CommonUtils() {
    }

    public static String valueOf(String value) {
        return value == null ? "" : value;
    }

    public static String getCurrSysLanguage() {
        return Locale.getDefault().toString();
    }

    /**
     * The download address of an image source: "dentry://id" on the content service (an http
     * address is kept as it is), at the given edge size, 0 for the original.
     */
    public static String getImageNormalUrl(String src, int size) {
        if (TextUtils.isEmpty(src)) {
            return "";
        }
        if (src.startsWith("http://") || src.startsWith("https://")) {
            return src;
        }
        String dentryId = src.startsWith(DENTRY_PREFIX) ? src.substring(DENTRY_PREFIX.length()) : src;
        return CsManager.getDownCsUrlByRange(dentryId, null, null, size > 0 ? String.valueOf(size) : null, null, null,
                AlbumStorageHelper.isWebpEnable() ? "webp" : null);
    }

    public static String getImageNormalUrl(String src) {
        return getImageNormalUrl(src, 0);
    }

    private static BitmapFactory.Options readBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    public static int getImageWidth(String path) {
        return readBounds(path).outWidth;
    }

    public static int getImageHeight(String path) {
        return readBounds(path).outHeight;
    }

    public static int getImageSize(String path) {
        return (int) new File(path).length();
    }

    private static Date parseServerTime(String serverTime) {
        if (TextUtils.isEmpty(serverTime)) {
            return null;
        }
        try {
            return new SimpleDateFormat(SERVER_TIME, Locale.US).parse(serverTime);
        } catch (ParseException e) {
            Log.w(TAG, "parseServerTime " + serverTime, e);
            return null;
        }
    }

    /**
     * A server time ("2016-05-20T10:00:00.000+0800") in the given pattern, local time; "" if it
     * cannot be read.
     */
    public static String formatServerTime(String serverTime, String pattern) {
        Date date = parseServerTime(serverTime);
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * A server time as the tables keep it ("yyyy-MM-dd HH:mm:ss", local time).
     */
    public static String convertServerTimeToSQLTime(String serverTime) {
        return formatServerTime(serverTime, SQL_TIME);
    }

    /**
     * Milliseconds of a time as the tables keep it; 0 if it cannot be read.
     */
    public static long getTimeFromSQLTime(String sqlTime) {
        if (TextUtils.isEmpty(sqlTime)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(SQL_TIME, Locale.getDefault()).parse(sqlTime).getTime();
        } catch (ParseException e) {
            Log.w(TAG, "getTimeFromSQLTime " + sqlTime, e);
            return 0;
        }
    }

    /**
     * The photos without repeats: a photo id met again is dropped, the first kept.
     */
    public static List<PhotoExt> duplicateRemoval(List<PhotoExt> photos) {
        if (photos == null) {
            return null;
        }
        Set<String> seen = new HashSet<>();
        List<PhotoExt> result = new ArrayList<>();
        for (PhotoExt photoExt : photos) {
            String id = photoExt == null || photoExt.getPhoto() == null ? null : photoExt.getPhoto().getPhotoId();
            if (id == null || seen.add(id)) {
                result.add(photoExt);
            }
        }
        return result;
    }

    public static boolean equalFloat(float a, int b) {
        return Math.abs(a - b) < 0.0001f;
    }

    /**
     * A time in the given pattern as a person reads it: "just now", minutes or hours ago today,
     * else its day; "" if it cannot be read.
     */
    public static String format2HumanTime(Context context, String time, String pattern) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(pattern, Locale.US).parse(time);
        } catch (ParseException e) {
            Log.w(TAG, "format2HumanTime " + time, e);
            return "";
        }
        long ago = System.currentTimeMillis() - date.getTime();
        if (ago >= 0 && ago < 60 * 1000L) {
            return context.getString(R.string.cloudalbum_time_just_now);
        }
        if (ago >= 0 && ago < 60 * 60 * 1000L) {
            return context.getString(R.string.cloudalbum_time_minutes_ago, ago / (60 * 1000L));
        }
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
        if (ago >= 0 && day.equals(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()))) {
            return context.getString(R.string.cloudalbum_time_hours_ago, ago / (60 * 60 * 1000L));
        }
        return day;
    }

    /**
     * The first and last days of last month ("yyyy-MM-dd").
     */
    public static String[] getFirstAndLastDatesOfLastMonth() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        String last = format.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return new String[]{format.format(calendar.getTime()), last};
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The text with its emotion codes shown as their pictures.
     */
    public static void setTextWithEmotion(TextView view, String text) {
        if (text == null) {
            view.setText(null);
            return;
        }
        int size = (int) view.getTextSize();
        view.setText(EmotionManager.getInstance().decode(text, size, size));
    }
}
