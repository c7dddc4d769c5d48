package com.nd.android.common.update.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * The notification that shows the new version's download progress.
 */
public class DownloadNotification {

    private static final int NOTIFICATION_ID = 0x7a11;

    private static final String CHANNEL_ID = "common_update_download";

    private final Context mContext;

    private final NotificationManager mManager;

    private Notification.Builder mBuilder;

    public DownloadNotification(Context context) {
        mContext = context;
        mManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void createNotification(String fileName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_LOW));
            mBuilder = new Notification.Builder(mContext, CHANNEL_ID);
        } else {
            mBuilder = new Notification.Builder(mContext);
        }
        mBuilder.setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(fileName)
                .setOngoing(true)
                .setProgress(100, 0, false);
        mManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    public void setProgress(int progress) {
        if (mBuilder != null) {
            mBuilder.setProgress(100, progress, false);
            mManager.notify(NOTIFICATION_ID, mBuilder.build());
        }
    }

    public void cancelNotification() {
        mManager.cancel(NOTIFICATION_ID);
        mBuilder = null;
    }
}
