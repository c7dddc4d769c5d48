package com.nd.module_im.chatfilelist.api;

import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_im.chatfilelist.model.SessionInfo;

import java.util.List;

/**
 * Chat file listing for one contact, kept in a local cache.
 */
public interface ChatFileManager {
    List<DentryRecord> syncChatFiles(int contactType, long contactId) throws Exception;

    List<DentryRecord> searchChatFiles(String keyword, int contactType, long contactId) throws Exception;

    List<DentryRecord> fetchChatFiles(String parentId, int filter, String fileType, int contactType, long contactId) throws Exception;

    List<DentryRecord> fetchChatFilesBySession(String sessionId, String parentId, int filter, String fileType, int contactType, long contactId) throws Exception;

    /**
     * Removes the file on the remote side and from the local cache.
     */
    boolean removeChatFile(DentryRecord file, int contactType, long contactId) throws Exception;

    /**
     * Reads the local cache only and makes no remote call.
     */
    List<DentryRecord> getLocalChatFiles(int contactType, long contactId) throws Exception;

    SessionInfo getUploadSession(int contactType, long contactId, boolean forceRefresh) throws Exception;


    /**
     * A page of the conversation's files from the content service.
     * @param where   the filter, such as "updateAt lt 1459722761690"; null for the first page
     * @param orderBy such as "updateAt desc"
     */
    List<DentryRecord> getFiles(String where, int limit, String orderBy, int contactType, long contactId) throws Exception;

    /**
     * A page of the conversation's files whose names hold the keyword, from the content service
     * (a group's from its shared files).
     * @param where   the filter, such as "updateAt lt 1459722761690"; null for the first page
     * @param orderBy such as "updateAt desc"
     */
    List<DentryRecord> searchFiles(String keyword, String where, int limit, String orderBy, int contactType, long contactId) throws Exception;
}
