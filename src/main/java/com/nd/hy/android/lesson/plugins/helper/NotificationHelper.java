/*
 * Builds and posts the ongoing media-control notification for the lesson player, and cancels it.
 * showNotifyManager fills a full and a mini RemoteViews layout with the same titles, cover and
 * theme-matched icons. It chooses the play or pause button from the player's state and attaches
 * broadcast PendingIntents for previous, play/pause, next and close. Those broadcasts carry
 * ACTION_NOTIFY with no target component, so the buttons act only while NotifyBroadcastReceiver
 * has been started. Both methods share a lazily fetched NotificationManager and one notification
 * id, so each show replaces the last notification and clearNotification removes it.
 */
package com.nd.hy.android.lesson.plugins.helper;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.model.LessonShowVideoResource;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.engine.model.VideoState;

/**
 * 通知栏播放的帮助类
 */
public class NotificationHelper {

    /**
     * Fetched on first use by either method and kept for later calls.
     */
    private static NotificationManager mNotificationManager;

    /**
     * 发送通知的ID号
     */
    private static int notifyId = 0x458;

    /**
     * Does nothing when any argument is null; the layouts are rebuilt from scratch on each call,
     * so it is called again whenever the resource or play state changes.
     */
    public static void showNotifyManager(Context context, VideoPlayer videoPlayer, LessonShowVideoResource bean) {
        /*构建Builder*/
        if (context == null || bean == null || videoPlayer == null) {
            return;
        }
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.e_lesson_view_notification_manager);
        RemoteViews mRemoteViewsMini = new RemoteViews(context.getPackageName(), R.layout.e_lesson_view_notification_manager_mini);

        mRemoteViews.setTextViewText(R.id.tv_notify_title, bean.getResourceTitle());
        mRemoteViews.setTextViewText(R.id.tv_notify_subtitle, bean.getCourseTitle());

        mRemoteViewsMini.setTextViewText(R.id.tv_notify_title, bean.getResourceTitle());
        mRemoteViewsMini.setTextViewText(R.id.tv_notify_subtitle, bean.getCourseTitle());

        // Colours follow the system notification background: white text and the plain icon set on
        // a dark theme, black text and the _dark drawables otherwise.
        boolean isDarkTheme = NotificationColorHelper.isDarkNotificationTheme(context);
        mRemoteViews.setTextColor(R.id.tv_notify_title, isDarkTheme ? Color.WHITE : Color.BLACK);
        mRemoteViews.setTextColor(R.id.tv_notify_subtitle, isDarkTheme ? Color.WHITE : Color.BLACK);
        mRemoteViews.setImageViewResource(R.id.ib_last, isDarkTheme ? R.drawable.e_lesson_ic_last_play : R.drawable.e_lesson_ic_last_play_dark);
        mRemoteViews.setImageViewResource(R.id.ib_next, isDarkTheme ? R.drawable.e_lesson_ic_next_play : R.drawable.e_lesson_ic_next_play_dark);
        mRemoteViews.setImageViewResource(R.id.iv_notify_close, isDarkTheme ? R.drawable.e_lesson_notify_close : R.drawable.e_lesson_notify_close_dark);

        mRemoteViewsMini.setTextColor(R.id.tv_notify_title, isDarkTheme ? Color.WHITE : Color.BLACK);
        mRemoteViewsMini.setTextColor(R.id.tv_notify_subtitle, isDarkTheme ? Color.WHITE : Color.BLACK);
        mRemoteViewsMini.setImageViewResource(R.id.ib_last, isDarkTheme ? R.drawable.e_lesson_ic_last_play : R.drawable.e_lesson_ic_last_play_dark);
        mRemoteViewsMini.setImageViewResource(R.id.ib_next, isDarkTheme ? R.drawable.e_lesson_ic_next_play : R.drawable.e_lesson_ic_next_play_dark);
        mRemoteViewsMini.setImageViewResource(R.id.iv_notify_close, isDarkTheme ? R.drawable.e_lesson_notify_close : R.drawable.e_lesson_notify_close_dark);

        // Without a cover bitmap, a theme-matched music icon fills the cover slot.
        if (bean.getResourceCoverBitmap() != null) {
            mRemoteViews.setImageViewBitmap(R.id.iv_notify_cover, bean.getResourceCoverBitmap());
            mRemoteViewsMini.setImageViewBitmap(R.id.iv_notify_cover, bean.getResourceCoverBitmap());
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_notify_cover, isDarkTheme ? R.drawable.e_lesson_ic_music : R.drawable.e_lesson_ic_music_dark);
            mRemoteViewsMini.setImageViewResource(R.id.iv_notify_cover, isDarkTheme ? R.drawable.e_lesson_ic_music : R.drawable.e_lesson_ic_music_dark);
        }

        String tickerString;
        // The control area rl_notify_manager is hidden on API level 9 and lower and shown on later
        // levels.
        if (Build.VERSION.SDK_INT <= 9) {
            mRemoteViews.setViewVisibility(R.id.rl_notify_manager, View.GONE);
            mRemoteViewsMini.setViewVisibility(R.id.rl_notify_manager, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.rl_notify_manager, View.VISIBLE);
            mRemoteViewsMini.setViewVisibility(R.id.rl_notify_manager, View.VISIBLE);
        }

        // Only the Pause state shows the play icon with a continue description; every other state,
        // including Preparing, shows the pause icon. This matches the receiver, which pauses on
        // Playing or Preparing and plays on Pause.
        if (videoPlayer.getVideoState() == VideoState.Pause) {
            tickerString = context.getString(R.string.e_lesson_is_pause);
            //暂停状态显示播放图片
            mRemoteViews.setImageViewResource(R.id.ib_pause, isDarkTheme ?
                            R.drawable.e_lesson_ic_play : R.drawable.e_lesson_ic_play_dark);
            mRemoteViews.setContentDescription(R.id.ib_pause, context.getString(R.string.plt_vd_continue_play));

            mRemoteViewsMini.setImageViewResource(R.id.ib_pause, isDarkTheme ?
                    R.drawable.e_lesson_ic_play : R.drawable.e_lesson_ic_play_dark);
            mRemoteViewsMini.setContentDescription(R.id.ib_pause, context.getString(R.string.plt_vd_continue_play));



        } else {
            tickerString = context.getString(R.string.e_lesson_is_playing);
            //播放状态显示暂停图片
            mRemoteViews.setImageViewResource(R.id.ib_pause, isDarkTheme ?
                            R.drawable.e_lesson_ic_pause : R.drawable.e_lesson_ic_pause_dark);
            mRemoteViews.setContentDescription(R.id.ib_pause, context.getString(R.string.e_lesson_is_pause));

            mRemoteViewsMini.setImageViewResource(R.id.ib_pause, isDarkTheme ?
                    R.drawable.e_lesson_ic_pause : R.drawable.e_lesson_ic_pause_dark);
            mRemoteViewsMini.setContentDescription(R.id.ib_pause, context.getString(R.string.e_lesson_is_pause));
        }


        // One Intent is reused for all four buttons: each PendingIntent is created right after its
        // tag extra is set. The distinct request codes 1 to 4 keep the system from treating them
        // as one PendingIntent, since extras are not compared when matching. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing match.
        Intent buttonIntent = new Intent(NotifyBroadcastReceiver.ACTION_NOTIFY);

        buttonIntent.putExtra(NotifyBroadcastReceiver.INTENT_BUTTONID_TAG, NotifyBroadcastReceiver.INTENT_BUTTONID_LAST);
        PendingIntent intent_prev = PendingIntent.getBroadcast(context, 1,
                buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.ib_last, intent_prev);
        mRemoteViewsMini.setOnClickPendingIntent(R.id.ib_last, intent_prev);


        buttonIntent.putExtra(NotifyBroadcastReceiver.INTENT_BUTTONID_TAG, NotifyBroadcastReceiver.INTENT_BUTTONID_PLAY);
        PendingIntent intent_paly = PendingIntent.getBroadcast(context, 2,
                buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.ib_pause, intent_paly);
        mRemoteViewsMini.setOnClickPendingIntent(R.id.ib_pause, intent_paly);


        buttonIntent.putExtra(NotifyBroadcastReceiver.INTENT_BUTTONID_TAG, NotifyBroadcastReceiver.INTENT_BUTTONID_NEXT);
        PendingIntent intent_next = PendingIntent.getBroadcast(context, 3,
                buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.ib_next, intent_next);
        mRemoteViewsMini.setOnClickPendingIntent(R.id.ib_next, intent_next);

        buttonIntent.putExtra(NotifyBroadcastReceiver.INTENT_BUTTONID_TAG, NotifyBroadcastReceiver.INTENT_BUTTONID_CLOSE);
        PendingIntent intent_close = PendingIntent.getBroadcast(context, 4,
                buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_notify_close, intent_close);

        mRemoteViewsMini.setOnClickPendingIntent(R.id.iv_notify_close, intent_close);

        // 指定启动页
        PendingIntent pendingIntent = null;
        // Tapping the notification body reopens the calling activity's class only when the context
        // is an Activity; for any other context no content intent is set.
        if (context instanceof Activity) {
            Class destClass = null;

            try {
                // getLocalClassName is relative to the package, so the activity's full class name
                // and its own class loader are used for the lookup.
                destClass = Class.forName(context.getClass().getName(), true, context.getClass().getClassLoader());
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Intent launcherIntent = new Intent(context, destClass);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            pendingIntent = PendingIntent.getActivity(context, 0, launcherIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // setContent makes the full layout the only view on releases before Jelly Bean.
        mBuilder.setContent(mRemoteViews)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setTicker(tickerString)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(android.R.drawable.ic_media_play);

        Notification notify = mBuilder.build();
        // Assigning flags replaces whatever the builder set, leaving only FLAG_ONGOING_EVENT, so
        // the notification stays until clearNotification cancels it.
        notify.flags = Notification.FLAG_ONGOING_EVENT;

        // From Jelly Bean on, the expanded notification uses the full layout and the collapsed one
        // uses the mini layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notify.bigContentView = mRemoteViews;
            notify.contentView = mRemoteViewsMini;
        }

        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // Reusing notifyId updates the posted notification in place instead of adding another.
        mNotificationManager.notify(notifyId, notify);
    }

    /**
     * Cancels the notification posted under notifyId; context is used only to obtain the manager
     * when it has not been fetched yet.
     */
    public static void clearNotification(Context context) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationManager.cancel(notifyId);
    }
}
