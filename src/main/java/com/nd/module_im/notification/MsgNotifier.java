package com.nd.module_im.notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.nd.android.im.extend.interfaces.notification.IMsgNotification;
import com.nd.module_im.common.singleton.MsgNotifyConfig;
import com.nd.module_im.group.util.GroupUtil;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.notification.impl.BurnGroupNotification;
import com.nd.module_im.notification.impl.MsgNotification;

import java.util.Map;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.IMConnectionStatus;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.observer.IIMObserver;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * The system notification of new messages: a message received from another user, in a
 * conversation that is not set to do-not-disturb, while new-message notification is on, shows
 * (with the sound and vibration the settings ask for) until the user opens the chat list or a chat.
 */
public enum MsgNotifier {
    INSTANCE;

    private static final int NOTIFICATION_ID = 0x1D0001;
    private Context mContext;

    private final IIMObserver mObserver = new IIMObserver() {
        @Override
        public void onMessageSend(ISDPMessage message) {
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
            notifyMessage(message);
        }

        @Override
        public void onMessageDeleted(ISDPMessage message, String lastMessageId) {
        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {
        }

        @Override
        public void onIMConnectionStatusChanged(IMConnectionStatus status) {
        }

        @Override
        public void onForceOffLine() {
        }
    };

    public void start(Context context) {
        mContext = context.getApplicationContext();
        _IMManager.instance.addIMObserver(mObserver);
    }

    public void stop() {
        _IMManager.instance.removeIMObserver(mObserver);
        cancelNotification();
    }

    public void cancelNotification() {
        if (mContext != null) {
            ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    private void notifyMessage(final ISDPMessage message) {
        if (mContext == null || message.isFromSelf() || message.isRead()
                || ConversationUtils.isNoDisturb(message.getConversationId())) {
            return;
        }
        final IMsgNotification notification = GroupUtil.isBurnMsgGroupMsg(message)
                ? new BurnGroupNotification(message) : new MsgNotification(message);
        MsgNotifyConfig.getInstance().getNewMsgNotify().first()
                .flatMap(new Func1<Boolean, Observable<Map<String, Object>>>() {
                    @Override
                    public Observable<Map<String, Object>> call(Boolean on) {
                        return on ? notification.getNotificationInfo(mContext).first() : Observable.<Map<String, Object>>empty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Map<String, Object>>() {
                    @Override
                    public void call(Map<String, Object> info) {
                        show(info);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    private void show(Map<String, Object> info) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(mContext.getApplicationInfo().icon)
                .setContentTitle(mContext.getApplicationInfo().loadLabel(mContext.getPackageManager()))
                .setContentText((CharSequence) info.get(IMsgNotification.INFO_CONTENT))
                .setAutoCancel(true);
        Object intent = info.get(IMsgNotification.INFO_INTENT);
        if (intent instanceof Intent) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, (Intent) intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        Object icon = info.get(IMsgNotification.INFO_LARGEICON);
        if (icon instanceof Bitmap) {
            builder.setLargeIcon((Bitmap) icon);
        }
        if (Boolean.TRUE.equals(info.get(IMsgNotification.INFO_ISVIBRATE))) {
            builder.setVibrate(new long[]{0, 200});
        }
        Object sound = info.get(IMsgNotification.INFO_SOUND);
        if (sound instanceof Uri) {
            builder.setSound((Uri) sound);
        }
        ((NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.build());
    }
}
