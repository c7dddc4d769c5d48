package com.nd.module_im.chatfilelist.api;

import com.nd.module_im.chatfilelist.model.UploadRecord;

import java.util.List;

/**
 * Storage of upload records, keyed by contact, local path and msg id.
 */
public interface ChatFileStore {
    List<UploadRecord> listChatFiles(int contactType, long contactId) throws Exception;

    UploadRecord findByLocalPath(int contactType, long contactId, String localPath) throws Exception;

    UploadRecord findByMsgId(String msgId) throws Exception;

    void saveChatFile(UploadRecord file) throws Exception;

    /** Removes the record of a file sent (by its message id). */
    void deleteChatFile(UploadRecord file) throws Exception;
}
