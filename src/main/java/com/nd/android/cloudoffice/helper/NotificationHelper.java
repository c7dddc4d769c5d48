package com.nd.android.cloudoffice.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.nd.sdp.imapp.fix.Hack;

public class NotificationHelper {
    /**
     * Default id comes from Helper.createIntTag, used when callers pass no id or pass 0.
     */
    private static int NOTIFICATION_DEFAULT_ID = Helper.createIntTag();

    public NotificationHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动通知（ID: 默认）
     *
     * @param pContext      上下文信息
     * @param pIconRes      图标
     * @param pTickerText   状态栏提示文字
     * @param pContentTitle 标题
     * @param pContentText  内容
     * @param pLaunchIntent 需要启动或激活的Intent
     */
    public static void showNotification(Context pContext, int pIconRes, CharSequence pTickerText, CharSequence pContentTitle, CharSequence pContentText, Intent pLaunchIntent) {
        showNotification(pContext, NOTIFICATION_DEFAULT_ID, pIconRes, pTickerText, pContentTitle, pContentText, pLaunchIntent);
    }

    /**
     * 启动通知（不传RemoteViews）
     *
     * @param pContext      上下文信息
     * @param pId           ID(关联消息管理器操作)
     * @param pIconRes      图标
     * @param pTickerText   状态栏提示文字
     * @param pContentTitle 标题
     * @param pContentText  内容
     * @param pLaunchIntent 需要启动或激活的Intent
     */
    public static void showNotification(Context pContext, int pId, int pIconRes, CharSequence pTickerText, CharSequence pContentTitle, CharSequence pContentText, Intent pLaunchIntent) {
        // By default the earlier notification with the same id is cancelled first.
        showNotification(pContext, pId, pIconRes, pTickerText, pContentTitle, pContentText, pLaunchIntent, true);
    }

    /**
     * 启动通知（不传RemoteViews）
     *
     * @param pContext      上下文信息
     * @param pId           ID(关联消息管理器操作)
     * @param pIconRes      图标
     * @param pTickerText   状态栏提示文字
     * @param pContentTitle 标题
     * @param pContentText  内容
     * @param pLaunchIntent 需要启动或激活的Intent
     * @param pCancelLast   是否取消上一个通知
     */
    public static void showNotification(Context pContext, int pId, int pIconRes, CharSequence pTickerText, CharSequence pContentTitle, CharSequence pContentText, Intent pLaunchIntent, boolean pCancelLast) {
        // No custom view; the standard title and text layout is used.
        showNotification(pContext, pId, pIconRes, pTickerText, pContentTitle, pContentText, null, pLaunchIntent, pCancelLast);
    }

    /**
     * 启动通知
     *
     * @param pContext      上下文信息
     * @param pId           ID(关联消息管理器操作)
     * @param pIconRes      图标
     * @param pTickerText   状态栏提示文字
     * @param pContentTitle 标题
     * @param pContentText  内容
     * @param pContentView  视图信息
     * @param pLaunchIntent 需要启动或激活的Intent
     * @param pCancelLast   是否取消上一个通知
     */
    public static void showNotification(Context pContext, int pId, int pIconRes, CharSequence pTickerText, CharSequence pContentTitle, CharSequence pContentText, RemoteViews pContentView, Intent pLaunchIntent, boolean pCancelLast) {
        // Zero is treated as "no id" and mapped to the shared default, so all such calls replace
        // one another.
        if (pId == 0) {
            pId = NOTIFICATION_DEFAULT_ID;
        }

        NotificationManager notificationManager = (NotificationManager) pContext.getSystemService(pContext.NOTIFICATION_SERVICE);
        if (pCancelLast) {
            // Cancelling before notify makes the alert replay rather than silently updating the
            // old entry.
            notificationManager.cancel(pId);
        }

        // The request code comes from the current time, truncated to int, so each call gets its
        // own PendingIntent rather than reusing an earlier one; FLAG_ONE_SHOT lets it fire only
        // once.
        PendingIntent pendingIntent = PendingIntent.getActivity(pContext, (int) System.currentTimeMillis(), pLaunchIntent, PendingIntent.FLAG_ONE_SHOT);

        //创建通知构建器
        NotificationCompat.Builder builder = new NotificationCompat.Builder(pContext);
        //点击后自动消除
        builder.setAutoCancel(true);
        //使用系统默认的声音、震动和灯光
        builder.setDefaults(Notification.DEFAULT_ALL);
        //设置顶端状态栏通知的小图标
        builder.setSmallIcon(pIconRes);
        //设置Notify文本提示信息
        builder.setTicker(pTickerText);
        //设置Notify内容标题
        builder.setContentTitle(pContentTitle);
        //设置Notify内容信息
        builder.setContentText(pContentText);
        //设置Intent对象，在点击通知时，操作系统会从状态栏清除该通知并执行Intent操作
        builder.setContentIntent(pendingIntent);
        //设置自定义的RemoteViews（替换Notify内容展示）
        if (Helper.isNotNull(pContentView)) {
            // A custom view replaces the standard title and text layout.
            builder.setContent(pContentView);
        }
        //设置状态栏下拉下样式
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The style is bound to the builder, so building through the style produces the
        // expanded-text notification.
        bigTextStyle.setBuilder(builder);
        // The expanded text repeats pContentText so long content shows in full when pulled down.
        bigTextStyle.bigText(pContentText);
        //创建Notification
        Notification notification = bigTextStyle.build();

        //触发通知
        notificationManager.notify(pId, notification);
    }
}
