/*
 * Receives a resource id together with its resulting string value.
 */
package com.nd.android.coresdk.message.multiLanguage;

/**
 * 用于资源下载完成回调
 *
 */
public interface IResourceCallback {
    void onCallBack(String resId, String ret);
}
