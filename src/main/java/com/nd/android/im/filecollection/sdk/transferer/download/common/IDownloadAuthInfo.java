package com.nd.android.im.filecollection.sdk.transferer.download.common;

/**
 * The authorisation a download is sent with (a content service session, a token).
 */
public interface IDownloadAuthInfo {
}
