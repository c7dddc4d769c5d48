package com.nd.social.lbs.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.amap.api.services.core.ServiceSettings;
import com.nd.smartcan.accountclient.UCManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

import java.util.Locale;

/**
 * The location pages' helpers: toasts, the map's language, bitmaps for the markers, bearings.
 */
public final class CommonUtil2 {

    private static DisplayImageOptions sCircleOptions;

    private CommonUtil2() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastRes(Context context, int textRes) {
        Toast.makeText(context, textRes, Toast.LENGTH_SHORT).show();
    }

    /**
     * The language of the app's configuration ("zh", "en"...).
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale == null ? Locale.getDefault().getLanguage() : locale.getLanguage();
    }

    /**
     * Searches answer in Chinese when the app shows Chinese, else in English.
     */
    public static void setMapLanguage(Context context) {
        ServiceSettings.getInstance().setLanguage("zh".equals(getLanguage(context)) ? "zh-CN" : "en");
    }

    public static long getCurrentUserId2() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static float getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
    }

    /**
     * The avatars drawn as circles.
     */
    public static synchronized DisplayImageOptions getCircleImageOptions(Context context) {
        if (sCircleOptions == null) {
            sCircleOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisk(true)
                    .displayer(new CircleBitmapDisplayer())
                    .build();
        }
        return sCircleOptions;
    }

    /**
     * The bearing in degrees (0 north, clockwise) from the first point to the second.
     */
    public static double getBearing(double lat1, double lng1, double lat2, double lng2) {
        double phi1 = Math.toRadians(lat1);
        double phi2 = Math.toRadians(lat2);
        double deltaLng = Math.toRadians(lng2 - lng1);
        double y = Math.sin(deltaLng) * Math.cos(phi2);
        double x = Math.cos(phi1) * Math.sin(phi2) - Math.sin(phi1) * Math.cos(phi2) * Math.cos(deltaLng);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    /**
     * The front bitmap (the heading arrow) drawn over the background (the avatar's frame), both
     * centred on a canvas that leaves the padding free on every side.
     */
    public static Bitmap mergeBitmaps(Context context, Bitmap background, Bitmap front, double padding) {
        int pad = (int) padding;
        int width = Math.max(background.getWidth(), front.getWidth()) + 2 * pad;
        int height = Math.max(background.getHeight(), front.getHeight()) + 2 * pad;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(background, (width - background.getWidth()) / 2f, (height - background.getHeight()) / 2f, null);
        canvas.drawBitmap(front, (width - front.getWidth()) / 2f, (height - front.getHeight()) / 2f, null);
        return result;
    }
}
