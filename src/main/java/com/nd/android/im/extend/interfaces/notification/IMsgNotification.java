package com.nd.android.im.extend.interfaces.notification;

import android.content.Context;

import java.util.Map;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public interface IMsgNotification {

    /**
     * The message this notification was built for.
     */
    ISDPMessage getMessage();
    /**
     * 获取Notification信息
     * <p>
     * {@link this#INFO_SOUND is_sound} {@link this#INFO_ISVIBRATE is_vibrate}
     * {@link this#INFO_TITLE title} {@link this#INFO_CONTENT content}
     * {@link this#INFO_LARGEICON large_icon} {@link this#INFO_INTENT intent}
     * {@link this#INFO_UNREAD_COUNT unreadcount}
     * </p>
     * @return 通知信息Map
     */
    Observable<Map<String, Object>> getNotificationInfo(Context context);

    /**
     * The keys below are the map keys that getNotificationInfo is expected to fill; renaming one
     * breaks every reader that looks up the old string.
     */
    String INFO_SOUND = "is_sound";
    String INFO_ISVIBRATE = "is_vibrate";
    String INFO_TITLE = "title";
    String INFO_CONTENT = "content";
    String INFO_LARGEICON = "large_icon";
    String INFO_INTENT = "intent";
    String INFO_UNREAD_COUNT = "unreadcount";
}
