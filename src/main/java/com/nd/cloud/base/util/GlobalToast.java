/*
 * Shows one reusable, centered toast from any thread. Each showToast overload posts a ToastTask to
 * a main-looper Handler. The task builds the shared Toast and TextView on first use and afterwards
 * only updates their text and icon. How long the toast stays up follows the caller's duration, not
 * the toast's own length: every run removes the pending cancelToastRunnable and posts it again for
 * the new duration, so back-to-back calls extend one toast instead of stacking several. Tasks show
 * nothing when the app process is not foreground or visible, or when the text is empty. The
 * resource-id overloads look up the string first and then call the string overloads.
 */
package com.nd.cloud.base.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * Toast工具类。
 */
public final class GlobalToast {

    /**
     * Fallback display time in milliseconds, used when a caller passes a duration of 0.
     */
    private static final int DEFAULT_DURATION = 2000;
    /**
     * Shared toast and its view. The first ToastTask that shows something creates both together on
     * the main thread, and later tasks reuse them, so mToastView is non-null whenever mToast is.
     */
    private static Toast mToast;
    private static TextView mToastView;
    /**
     * Bound to the main looper, so toast creation and updates run on the UI thread whichever
     * thread calls showToast.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Hides the shared toast when the requested duration ends. The toast itself is set to
     * LENGTH_LONG, so this runnable is what keeps shorter durations short.
     */
    private static Runnable cancelToastRunnable = new Runnable() {

        @Override
        public void run() {
            if (null != mToast) {
                mToast.cancel();
            }
        }
    };

    private GlobalToast() {
    }

    /**
     * 显示toast气泡。
     * @param ctx Context
     * @param text 气泡文字
     * @param duration 显示时长
     */
    public static void showToast(Context ctx, String text, int duration) {
        // Posting instead of running inline lets background threads call this. The toast appears
        // on a later main-loop pass even when called from the main thread.
        mHandler.post(new ToastTask(ctx, text, duration));
    }

    /**
     * 显示toast气泡。
     * @param ctx Context
     * @param imgRes 气泡图标
     * @param text 气泡文字
     * @param duration 显示时长
     */
    public static void showToast(Context ctx, int imgRes, String text, int duration) {
        mHandler.post(new ToastTask(ctx, imgRes, text, duration));
    }

    /**
     * 显示toast气泡。
     * @param ctx Context
     * @param strResId 气泡文字资源Id
     * @param duration 显示时长
     */
    public static void showToast(Context ctx, int strResId, int duration) {
        if (null != ctx) {
            Context appContext = ctx.getApplicationContext();
            // Ids of 0 or below are skipped, and nothing is shown.
            if (strResId > 0) {
                showToast(appContext, appContext.getResources().getString(strResId), duration);
            }
        }
    }

    /**
     * 显示toast气泡。
     * @param ctx Context
     * @param imgRes 气泡图标
     * @param strResId 气泡文字资源Id
     * @param duration 显示时长
     */
    public static void showToast(Context ctx, int imgRes, int strResId, int duration) {
        if (null != ctx) {
            Context appContext = ctx.getApplicationContext();
            if (strResId > 0) {
                showToast(appContext, imgRes, appContext.getResources().getString(strResId), duration);
            }
        }
    }

    /**
     * Carries one request to the main thread. imgRes stays 0 with the text-only constructor, and
     * run treats 0 as no icon.
     */
    static final class ToastTask implements Runnable {

        private Context ctx;
        private String text;
        private int duration;
        private int imgRes;

        ToastTask(Context ctx, String text, int duration) {
            this.ctx = ctx;
            this.text = text;
            this.duration = duration;
        }

        ToastTask(Context ctx, int imgRes, String text, int duration) {
            this.ctx = ctx;
            this.imgRes = imgRes;
            this.text = text;
            this.duration = duration;
        }

        @Override
        public void run() {
            if (null != ctx) {
                ctx = ctx.getApplicationContext();
                // Removing the earlier pending cancel gives each new show its own full duration.
                // Example: a 2000 ms toast replaced at 1500 ms stays up until 2000 ms after the
                // second call.
                mHandler.removeCallbacks(cancelToastRunnable);
                // The background check runs at show time, so a toast requested while the app is
                // hidden is dropped, not deferred.
                if (!isBackgroundRunning(ctx) && !TextUtils.isEmpty(text)) {
                    if (null != mToast) {
                        // Reuse path: the icon is cleared explicitly when imgRes is 0, so an icon
                        // from an earlier toast does not stay.
                        mToastView.setText(text);
                        if (imgRes != 0) {
                            mToastView.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);
                        } else {
                            mToastView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }
                    } else {
                        // ctx is the application context by this point, so the long-lived static
                        // toast and view do not keep an activity alive.
                        mToast = new Toast(ctx);

                        int padding = (int) ctx.getResources().getDimension(R.dimen.co_size_activity_horizontal_margin_half);
                        int drawablePadding = (int) ctx.getResources().getDimension(R.dimen.co_size_activity_horizontal_margin_half);

                        mToastView = new TextView(ctx);
                        mToastView.setBackgroundResource(R.drawable.co_base_corners_grey_bg);
                        mToastView.setPadding(padding, padding, padding, padding);
                        mToastView.setCompoundDrawablePadding(drawablePadding);
                        mToastView.setText(text);
                        mToastView.setTextColor(Color.WHITE);

                        if (imgRes != 0) {
                            mToastView.setCompoundDrawablesWithIntrinsicBounds(imgRes, 0, 0, 0);
                        } else {
                            mToastView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        }

                        mToast.setView(mToastView);
                        mToast.setGravity(Gravity.CENTER, 0, 0);
                        // LENGTH_LONG is the longest the system allows; shorter display comes from
                        // the delayed cancel below.
                        mToast.setDuration(Toast.LENGTH_LONG);
                    }

                    // Example: a duration of 0 becomes 2000, so the cancel fires 2 s after show; a
                    // value of 800 cancels after 800 ms.
                    duration = duration != 0 ? duration : DEFAULT_DURATION;
                    mHandler.postDelayed(cancelToastRunnable, duration);

                    mToast.show();
                }
            }
        }
    }

    /**
     * 检查APP是否运行于后台。
     * @param context Context
     * @return 是否运行于后台
     */
    public static boolean isBackgroundRunning(Context context) {
        // Starts as false, so the app counts as foreground and toasts still show when
        // ActivityManager or the process list is unavailable or no process matches the package.
        boolean isBackground = false;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (null != activityManager) {
            List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
            if (null == processList) {
                return isBackground;
            }
            for (ActivityManager.RunningAppProcessInfo process : processList) {
                // The prefix match also catches processes named like package:remote. The first
                // matching entry in list order decides the result.
                if (process.processName.startsWith(context.getPackageName())) {
                    // Only FOREGROUND and VISIBLE importance count as not in the background; any
                    // other importance, such as a service's, returns true.
                    isBackground = (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                            && (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE);
                    break;
                }
            }
        }
        return isBackground;
    }
}
