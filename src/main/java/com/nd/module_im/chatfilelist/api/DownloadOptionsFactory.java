/*
 * Builds download options for a session's file, given its dentry id.
 */
package com.nd.module_im.chatfilelist.api;

import com.nd.android.sdp.dm.options.DownloadOptions;

public interface DownloadOptionsFactory {
    DownloadOptions createOptions(String sessionId, String dentryId, String fileName) throws Exception;
}
