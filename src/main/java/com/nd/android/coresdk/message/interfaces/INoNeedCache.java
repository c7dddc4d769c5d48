package com.nd.android.coresdk.message.interfaces;

/** Marks a message body that is sent at once and never queued or resent (typing, say). */
public interface INoNeedCache {
}
