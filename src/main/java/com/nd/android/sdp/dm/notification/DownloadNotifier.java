package com.nd.android.sdp.dm.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.nd.android.sdp.dm.options.DownloadOptions;

import java.io.File;

/**
 * The notification of a download whose options ask for one: its progress while it runs, then
 * whether it finished; a tap on a finished one opens the file through the options' open action.
 */
public final class DownloadNotifier {

    private static final String CHANNEL = "sdp_download";

    private DownloadNotifier() {
    }

    private static NotificationCompat.Builder builder(Context context, DownloadOptions options) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW));
        }
        return new NotificationCompat.Builder(context, CHANNEL)
                .setContentTitle(options.getFileName())
                .setOnlyAlertOnce(true);
    }

    private static void show(Context context, String url, NotificationCompat.Builder builder) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(url.hashCode(), builder.build());
    }

    public static void progress(Context context, String url, DownloadOptions options, long current, long total) {
        int percent = total > 0 ? (int) (current * 100 / total) : 0;
        show(context, url, builder(context, options)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true)
                .setContentText(percent + "%")
                .setProgress(100, percent, total <= 0));
    }

    public static void finished(Context context, String url, DownloadOptions options, String filePath) {
        NotificationCompat.Builder builder = builder(context, options)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setAutoCancel(true)
                .setContentText(new File(filePath).getName());
        if (options.getOpenAction() != null) {
            Intent open = new Intent(context, OpenActionReceiver.class)
                    .putExtra(OpenActionReceiver.EXTRA_ACTION, options.getOpenAction().getName())
                    .putExtra(OpenActionReceiver.EXTRA_PATH, filePath);
            builder.setContentIntent(PendingIntent.getBroadcast(context, url.hashCode(), open,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        show(context, url, builder);
    }

    /** A paused, cancelled or failed download: its notification goes. */
    public static void stopped(Context context, String url) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(url.hashCode());
    }
}
