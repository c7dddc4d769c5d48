/*
 * Shows short on-screen messages and status-bar notifications through one enum-held singleton.
 * showMessage posts its work to a Handler on the main looper, where one shared Toast is reused
 * under a lock: it is created on first use, and later calls replace its text and duration before
 * showing it again. The public pushNotification overloads turn a target class or an action string
 * into an Intent and pass it to a private builder. The builder checks the resource ids, picks the
 * notification API by SDK level, and falls back to a toast below API 11. Both notify calls and
 * cancelNotification use the same fixed id, so a new notification replaces the previous one and
 * cancel removes whichever is showing.
 */
package com.torsavio.smartbaseutils.utils;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;

/**
 * The single constant makes this a singleton, so the constructor runs once, when the enum is first
 * loaded.
 */
public enum RemindUtils {
    instance;

    /**
     * Bound to the main looper, so the toast is always created and shown on the UI thread,
     * whatever thread calls showMessage.
     */
    private Handler handler;

    /**
     * Shared by every showMessage call. It stays null until the first message and is only read or
     * written inside the posted runnable while holding synObj.
     */
    private Toast toast = null;

    /**
     * Serves both as the id passed to notify and cancel and as the number set on the notification.
     */
    private final static int NOTIFICATION_FLAG = 1;//1代表消息提醒的、可随便定义，主要是该Activity中有多个通知的时候、用于区分是哪个Notification

    private final static String TAG = "RemindUtils";

    /**
     * Lock that serializes the check-then-create and update steps on toast.
     */
    private Object synObj;

    /**
     * Read once at construction and compared against ICE_CREAM_SANDWICH each time a toast is
     * reused.
     */
    private int sysVersion;

    RemindUtils() {
        handler = new Handler(Looper.getMainLooper());
        synObj = new Object();
        sysVersion = Build.VERSION.SDK_INT;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 弹出提醒
     *
     * @param act
     * @param msg
     */
    public void showMessage(Context act, String msg) {
        // The String form without a length always uses LENGTH_SHORT.
        showMessage(act, msg, Toast.LENGTH_SHORT);
    }

    /**
     * 弹出提醒
     *
     * @param act
     * @param msg
     */
    public void showMessage(Context act, int msg) {

        // The resource is resolved through the application context. Unlike the String overload,
        // the message is shown with LENGTH_LONG, and a missing id makes getString throw on the
        // caller's thread, before anything is posted.
        if (act instanceof Activity)
            act = act.getApplicationContext();

        showMessage(act, act.getApplicationContext().getResources().getString(msg), Toast.LENGTH_LONG);

    }

    /**
     * 弹出提醒
     *
     * @param act
     * @param msg
     * @param len
     */
    public void showMessage(final Context act, final String msg, final int len) {

        // A null message is dropped without posting anything.
        if (msg != null) {
            handler.post(new Runnable() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void run() {
                    // Everything below runs on the main thread, in the order the calls were
                    // posted.
                    synchronized (synObj) {
                        if (toast != null) {
                            // On SDK 14 and below, the visible toast is cancelled before being
                            // reused. On later versions the same Toast object just gets the new
                            // text and duration, so a message arriving while one is showing
                            // updates it rather than creating a second toast.
                            if (sysVersion <= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
                                toast.cancel();  //Android 4.0以下使用
                            toast.setText(msg);
                            toast.setDuration(len);
                        } else {
                            Context c = act;
                            // An Activity is swapped for its application context because the toast
                            // created here is kept in the singleton and outlives any one screen.
                            if (act instanceof Activity)
                                c = act.getApplicationContext().getApplicationContext();
                            toast = Toast.makeText(c, msg, len);
                        }
                        toast.show();
                    }
                }
            });
        }

    }

    /**
     * 推送通知（API 11）
     *
     * @param ctx
     * @param smallIcon
     * @param contentTitle
     */
    public void pushNotification(Context ctx, int smallIcon, int contentTitle, int tickerTitle, int tipText, Class<?> targetClass) {

        // Explicit intent that opens the given component when the notification is tapped.
        Intent intent = new Intent(ctx, targetClass);
        pushNotification(ctx, smallIcon, contentTitle, tickerTitle, tipText, intent);
    }

    /**
     * 推送通知（API 11）
     *
     * @param ctx
     * @param smallIcon
     */
    public void pushNotification(Context ctx, int smallIcon, int contentTitle, int tickerTitle, int tipText, String action) {

        // Implicit intent, resolved by action when the notification is tapped.
        Intent intent = new Intent(action);
        pushNotification(ctx, smallIcon, contentTitle, tickerTitle, tipText, intent);
    }

    /**
     * 推送通知（API 11）
     *
     * @param ctx
     * @param smallIcon
     * @param contentTitle
     * @param tipText
     * @param intent
     */
    @SuppressWarnings("deprecation")
    private void pushNotification(Context ctx, int smallIcon, int contentTitle, int tickerTitle, int tipText, Intent intent) {

        // A null context or intent, or any resource id of zero or below, aborts with only a
        // warning log and no exception.
        if (ctx == null || smallIcon <= 0 || tickerTitle <= 0 || tipText <= 0 || contentTitle <= 0 || intent == null) {
            Log.w(TAG, "pushNotification fail");
            return;
        }
        NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        long versionLimit = 11;//api 11获得原生通知栏的机会
        // API 16 and above finish the builder with build(). API 11 to 15 use getNotification(),
        // which produces the same Notification.
        if (Build.VERSION.SDK_INT >= 16) {
            // Request code 0 and flags 0: the PendingIntent is looked up by the intent and request
            // code.
            PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(ctx);
            Notification notify = builder.setSmallIcon(smallIcon)//必须设置
                    .setTicker(ctx.getResources().getString(tickerTitle))//通常状态栏显示的标题
                    .setContentTitle(ctx.getResources().getString(contentTitle))//通常下拉后看到的标题
                    .setContentText(ctx.getResources().getString(tipText))
                    .setContentIntent(pIntent)
                    .setNumber(NOTIFICATION_FLAG).build();
            //通知栏弹出一个Content
            notify.vibrate = new long[]{0, 100, 200, 300};//不管是用系统默认、还是自定义的震动，前提都是加入震动权限
            notify.flags |= Notification.FLAG_AUTO_CANCEL;//设置为点击后自动消失
            // Posting under the fixed id replaces any earlier notification sent from here.
            nm.notify(NOTIFICATION_FLAG, notify);
        } else if (Build.VERSION.SDK_INT >= versionLimit) {
            PendingIntent pIntent = PendingIntent.getActivity(ctx, 0, intent, 0);
            Notification.Builder builder = new Notification.Builder(ctx);
            Notification notify = builder.setSmallIcon(smallIcon)//必须设置
                    .setTicker(ctx.getResources().getString(tickerTitle))//通常状态栏显示的标题
                    .setContentTitle(ctx.getResources().getString(contentTitle))//通常下拉后看到的标题
                    .setContentText(ctx.getResources().getString(tipText))
                    .setContentIntent(pIntent)
                    .setNumber(NOTIFICATION_FLAG).getNotification();
            //通知栏弹出一个Content
            notify.vibrate = new long[]{0, 100, 200, 300};//不管是用系统默认、还是自定义的震动，前提都是加入震动权限
            notify.flags |= Notification.FLAG_AUTO_CANCEL;//设置为点击后自动消失
            nm.notify(NOTIFICATION_FLAG, notify);
        } else {
            // Below API 11 no notification is posted. Only the tip text is shown, as a long toast
            // through the int overload.
            showMessage(ctx, tipText);
        }

    }

    /**
     * 移除对应的通知
     */
    public void cancelNotification(Context ctx) {

        //取消通知，其中的NOTIFICATION_FLAG，是在通知时使用的ID值
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_FLAG);
    }

    /**
     * Passing null removes every pending runnable and message on the handler, so queued toasts are
     * dropped. A toast already showing is not cancelled, and the handler stays usable afterwards.
     */
    public void destory() {
        handler.removeCallbacksAndMessages(null);
    }


}
