/*
 * Sends a local file into a conversation; the store keeps the resulting upload records.
 */
package com.nd.module_im.chatfilelist.api;

import com.nd.module_im.chatfilelist.model.UploadRecord;

public interface ChatFileSender {
    ChatFileStore getFileStore();

    UploadRecord sendFileMessage(String sessionId, String filePath, String md5, int contactType, long contactId) throws Exception;
}
