/*
 * Builds and removes the ongoing notification that mirrors the course player, with title, course
 * name, cover and previous/pause/next/close buttons. showNotifyManager fills a large and a mini
 * RemoteViews layout in the same way, colours them for the system's notification theme, and wires
 * each button to an "action_notify" broadcast tagged by an extra. clearNotification removes it.
 * Both use the fixed id notifyId and a NotificationManager cached behind a soft reference.
 */
package com.nd.hy.android.course.plugins.helper;

import com.nd.hy.android.lesson.plugins.helper.NotificationColorHelper;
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
import com.nd.hy.android.course.model.CourseShowVideoResource;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.ele.android.video.VideoPlayer;
import com.nd.sdp.ele.android.video.engine.model.VideoState;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.ref.SoftReference;

public class NotificationHelper {


    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Cache for the system service. The soft reference can be cleared under memory pressure, in
     * which case getNotificationManager fetches the service again.
     */
    private static SoftReference<NotificationManager> mNotificationManagerSoft;


    /**
     * The same id is used for posting and cancelling, so each call to showNotifyManager replaces
     * the previous notification, and clearNotification removes it.
     */
    private static int notifyId = 1111;

    /**
     * 显示 notification manager
     */
    public static void showNotifyManager(VideoPlayer playerView, CourseShowVideoResource videoResource, Activity videoActivity) {
        // If any input or the app context is missing, nothing is posted and any existing
        // notification stays as it was.
        Context context = AppContextUtil.getContext();
        if (context == null || videoActivity == null || videoResource == null
                || playerView == null) return;

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        // Two layouts get identical content: the full one becomes the expanded view and the mini
        // one the collapsed view on API 16 and later.
        RemoteViews mRemoteViews = new RemoteViews(context.getPackageName(), R.layout.course_view_notification_manager);
        RemoteViews mRemoteViewsMini = new RemoteViews(context.getPackageName(), R.layout.course_view_notification_manager_mini);
        mRemoteViews.setTextViewText(R.id.tv_notify_title, videoResource.getResourceTitle());
        mRemoteViews.setTextViewText(R.id.tv_notify_subtitle, videoResource.getCourseTitle());
        mRemoteViewsMini.setTextViewText(R.id.tv_notify_title, videoResource.getResourceTitle());
        mRemoteViewsMini.setTextViewText(R.id.tv_notify_subtitle, videoResource.getCourseTitle());

        // On a dark notification theme, the text is white and the plain drawables are used; on a
        // light theme, the text is black and the "_dark" drawable variants are used.
        boolean isDarkTheme = NotificationColorHelper.isDarkNotificationTheme(context);

        mRemoteViews.setTextColor(R.id.tv_notify_title, isDarkTheme ? Color.WHITE : Color.BLACK);
        mRemoteViews.setTextColor(R.id.tv_notify_subtitle, isDarkTheme ? Color.WHITE : Color.BLACK);

        mRemoteViews.setImageViewResource(R.id.ib_last, isDarkTheme ? R.drawable.ele_course_ic_last_play : R.drawable.ele_course_ic_last_play_dark);
        mRemoteViews.setImageViewResource(R.id.ib_next, isDarkTheme ? R.drawable.ele_course_ic_next_play : R.drawable.ele_course_ic_next_play_dark);
        mRemoteViews.setImageViewResource(R.id.iv_notify_close, isDarkTheme ? R.drawable.ele_course_notify_close : R.drawable.ele_course_notify_close_dark);

        mRemoteViewsMini.setTextColor(R.id.tv_notify_title, isDarkTheme ? Color.WHITE : Color.BLACK);
        mRemoteViewsMini.setTextColor(R.id.tv_notify_subtitle, isDarkTheme ? Color.WHITE : Color.BLACK);

        mRemoteViewsMini.setImageViewResource(R.id.ib_last, isDarkTheme ? R.drawable.ele_course_ic_last_play : R.drawable.ele_course_ic_last_play_dark);
        mRemoteViewsMini.setImageViewResource(R.id.ib_next, isDarkTheme ? R.drawable.ele_course_ic_next_play : R.drawable.ele_course_ic_next_play_dark);
        mRemoteViewsMini.setImageViewResource(R.id.iv_notify_close, isDarkTheme ? R.drawable.ele_course_notify_close : R.drawable.ele_course_notify_close_dark);

        String ticker;
        // A cover bitmap already held by the resource is shown directly; without one, the
        // theme-matched music icon is used.
        if (videoResource.getResourceCoverBitmap() != null) {
            mRemoteViews.setImageViewBitmap(R.id.iv_notify_cover, videoResource.getResourceCoverBitmap());
            mRemoteViewsMini.setImageViewBitmap(R.id.iv_notify_cover, videoResource.getResourceCoverBitmap());
        } else {
            mRemoteViews.setImageViewResource(R.id.iv_notify_cover, isDarkTheme ? R.drawable.ele_course_ic_music : R.drawable.ele_course_ic_music_dark);
            mRemoteViewsMini.setImageViewResource(R.id.iv_notify_cover, isDarkTheme ? R.drawable.ele_course_ic_music : R.drawable.ele_course_ic_music_dark);
        }
        // The control row is hidden on API 9 and below and shown on all newer versions.
        if (Build.VERSION.SDK_INT <= 9) {
            mRemoteViews.setViewVisibility(R.id.rl_notify_manager, View.GONE);
            mRemoteViewsMini.setViewVisibility(R.id.rl_notify_manager, View.GONE);
        } else {
            mRemoteViews.setViewVisibility(R.id.rl_notify_manager, View.VISIBLE);
            mRemoteViewsMini.setViewVisibility(R.id.rl_notify_manager, View.VISIBLE);
        }
        // Every state except Pause, including Preparing or an idle state, is shown as playing with
        // a pause button. Only Pause shows the play icon and the paused ticker.
        if (playerView.getVideoState() != VideoState.Pause) {
            ticker = context.getString(R.string.ele_course_is_playing);
            mRemoteViews.setImageViewResource(R.id.ib_pause, isDarkTheme ? R.drawable.ele_course_ic_pause : R.drawable.ele_course_ic_pause_dark);
            mRemoteViews.setContentDescription(R.id.ib_pause, context.getString(R.string.ele_course_is_pause));
            mRemoteViewsMini.setImageViewResource(R.id.ib_pause, isDarkTheme ? R.drawable.ele_course_ic_pause : R.drawable.ele_course_ic_pause_dark);
            mRemoteViewsMini.setContentDescription(R.id.ib_pause, context.getString(R.string.ele_course_is_pause));
        } else {
            ticker = context.getString(R.string.ele_course_is_pause);
            mRemoteViews.setImageViewResource(R.id.ib_pause, isDarkTheme ? R.drawable.ele_course_ic_play : R.drawable.ele_course_ic_play_dark);
            mRemoteViews.setContentDescription(R.id.ib_pause, context.getString(R.string.plt_vd_continue_play));
            mRemoteViewsMini.setImageViewResource(R.id.ib_pause, isDarkTheme ? R.drawable.ele_course_ic_play : R.drawable.ele_course_ic_play_dark);
            mRemoteViewsMini.setContentDescription(R.id.ib_pause, context.getString(R.string.plt_vd_continue_play));
        }
        // One intent is reused with a changing "intent_button_tag". Intents that differ only in
        // extras count as the same PendingIntent, so the distinct request codes 1 to 4 keep the
        // four broadcasts separate; with FLAG_UPDATE_CURRENT and one shared code, every button
        // would carry the last tag.
        Intent buttonIntent = new Intent("action_notify");

        buttonIntent.putExtra("intent_button_tag", "intent_button_last");
        PendingIntent intent_prev = PendingIntent.getBroadcast(context, 1, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.ib_last, intent_prev);
        mRemoteViewsMini.setOnClickPendingIntent(R.id.ib_last, intent_prev);

        buttonIntent.putExtra("intent_button_tag", "intent_button_play");
        PendingIntent intent_paly = PendingIntent.getBroadcast(context, 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.ib_pause, intent_paly);
        mRemoteViewsMini.setOnClickPendingIntent(R.id.ib_pause, intent_paly);

        buttonIntent.putExtra("intent_button_tag", "intent_button_next");
        PendingIntent intent_next = PendingIntent.getBroadcast(context, 3, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.ib_next, intent_next);
        mRemoteViewsMini.setOnClickPendingIntent(R.id.ib_next, intent_next);

        buttonIntent.putExtra("intent_button_tag", "intent_button_close");
        PendingIntent intent_close = PendingIntent.getBroadcast(context, 4, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mRemoteViews.setOnClickPendingIntent(R.id.iv_notify_close, intent_close);
        mRemoteViewsMini.setOnClickPendingIntent(R.id.iv_notify_close, intent_close);

        //点击跳到播放页面
        Intent intent = new Intent(context, videoActivity.getClass());
        // Tapping the body reopens the activity class of the given player activity; NEW_TASK is
        // required because the start comes from outside an activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContent(mRemoteViews)
                .setContentIntent(pendingIntent)
                .setWhen(System.currentTimeMillis())
                .setTicker(ticker)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(true)
                .setSmallIcon(android.R.drawable.ic_media_play);
        Notification notify = mBuilder.build();
        // Assigning rather than OR-ing replaces whatever flags the builder set, leaving only
        // FLAG_ONGOING_EVENT, so the notification cannot be swiped away.
        notify.flags = Notification.FLAG_ONGOING_EVENT;
        // bigContentView exists from API 16. There the full layout is the expanded view and the
        // mini layout the collapsed one; older versions keep the full layout set through
        // setContent.
        if (Build.VERSION.SDK_INT >= 16) {
            notify.bigContentView = mRemoteViews;
            notify.contentView = mRemoteViewsMini;
        }

        getNotificationManager(context).notify(notifyId, notify);
    }

    /**
     * 清除消息
     */
    public static void clearNotification() {
        Context context = AppContextUtil.getContext();
        if (context != null) {
            // Without an app context, the notification is left in place.
            getNotificationManager(context).cancel(notifyId);
        }
    }

    /**
     * get NotificationManager
     */
    private static NotificationManager getNotificationManager(Context context) {
        NotificationManager manager = null;
        // The cached manager is reused if the soft reference still holds it. Otherwise, the
        // service is fetched from the given context and cached again.
        if (mNotificationManagerSoft != null) {
            manager = mNotificationManagerSoft.get();
        }
        if (manager == null) {
            manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManagerSoft = new SoftReference<>(manager);
        }
        return manager;
    }
}
