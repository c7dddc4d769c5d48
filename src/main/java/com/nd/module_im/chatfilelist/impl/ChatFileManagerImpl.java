/*
 * Lists, searches and deletes a conversation's files on the content service through ChatFileQuery,
 * and mirrors them into a local DentryRecord table through ChatFileDao. Remote listings from
 * fetchChatFiles and syncChatFiles are written locally before they are returned. searchChatFiles
 * reads only that local copy, so it finds nothing until a listing has been stored. The paged
 * getFiles and searchFiles query remotely and store nothing; they turn a null answer into an empty
 * list, whereas the listing methods pass null back unchanged.
 */
package com.nd.module_im.chatfilelist.impl;

import android.text.TextUtils;

import com.nd.module_im.chatfilelist.api.ChatFileManager;
import com.nd.module_im.chatfilelist.model.DentryRecord;
import com.nd.module_im.chatfilelist.model.SessionInfo;
import com.nd.module_im.chatfilelist.data.ChatFileQuery;
import com.nd.module_im.chatfilelist.storage.ChatFileDao;

import java.util.ArrayList;
import java.util.List;

public class ChatFileManagerImpl implements ChatFileManager {
    private volatile static ChatFileManagerImpl instance = null;

    private ChatFileManagerImpl() {

    }

    /**
     * Double-checked lazy singleton: the volatile field lets the unlocked first check see a fully
     * built instance, and the locked second check stops two threads from each creating one.
     */
    public static ChatFileManagerImpl getInstance() {
        if (instance == null)
            synchronized (ChatFileManagerImpl.class) {
                if (instance == null)
                    instance = new ChatFileManagerImpl();
            }
        return instance;

    }

    private List<DentryRecord> fetchRemote(String parentId, int filter, String fileType, int contactType, long contactId) throws Exception {
        return ChatFileQuery.listFiles(contactType, contactId, parentId, filter, fileType);
    }

    /**
     * An empty or null parentId makes the listing replace the stored records via replaceAll; any
     * other parentId adds rows with saveAll2 and keeps what was already stored. A null remote
     * answer returns null with no write.
     */
    public List<DentryRecord> fetchChatFiles(String parentId, int filter, String fileType, int contactType, long contactId) throws Exception {
        List<DentryRecord> list = fetchRemote(parentId, filter, fileType, contactType, contactId);
        if (list == null) {
            return null;
        }
        if (TextUtils.isEmpty(parentId)) {
            ChatFileDao.getInstance().replaceAll(list);
        } else {
            ChatFileDao.getInstance().saveAll2(list);
        }
        return list;

    }

    public List<DentryRecord> syncChatFiles(int contactType, long contactId) throws Exception {
        List<DentryRecord> list = fetchRemote(null, -1, null, contactType, contactId);
        if (list == null) {
            return null;
        }
        ChatFileDao.getInstance().replaceAll(list);
        return list;
    }

    public List<DentryRecord> getLocalChatFiles(int contactType, long contactId) throws Exception {
        return ChatFileDao.getInstance().findByContact(contactType, contactId);
    }

    /**
     * The remote delete runs first, so if it throws, the local row stays; true is returned
     * whenever no exception occurs.
     */
    public boolean removeChatFile(DentryRecord file, int contactType, long contactId) throws Exception {
        ChatFileQuery.deleteFile(file, contactType, contactId);
        ChatFileDao.getInstance().deleteByDentryId(file.getDentryId());
        return true;
    }

    public SessionInfo getUploadSession(int contactType, long contactId, boolean forceRefresh) throws Exception {
        return ChatFileQuery.getSession(contactType, contactId, forceRefresh);
    }

    public List<DentryRecord> fetchChatFilesBySession(String sessionId, String parentId, int filter, String fileType, int contactType, long contactId) throws Exception {
        return ChatFileQuery.searchFiles(sessionId, parentId, fileType, filter, contactType, contactId);
    }

    /**
     * Case-insensitive substring match on the names of locally stored records, e.g. keyword "Rep"
     * matches "report.PDF"; the keyword and every stored name must be non-null.
     */
    public List<DentryRecord> searchChatFiles(String keyword, int contactType, long contactId) throws Exception {
        List<DentryRecord> all = getLocalChatFiles(contactType, contactId);
        List<DentryRecord> res = new ArrayList();
        if ((all == null) || (all.isEmpty())) {
            return res;
        }
        keyword = keyword.toLowerCase();
        for (DentryRecord f : all) {
            String name = f.getName();
            if (name.toLowerCase().contains(keyword)) {
                res.add(f);
            }
        }
        return res;
    }

    public List<DentryRecord> getFiles(String where, int limit, String orderBy, int contactType, long contactId) throws Exception {
        List<DentryRecord> list = ChatFileQuery.listFiles(contactType, contactId, where, limit, orderBy);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    public List<DentryRecord> searchFiles(String keyword, String where, int limit, String orderBy, int contactType, long contactId) throws Exception {
        List<DentryRecord> list = ChatFileQuery.searchFiles(keyword, where, orderBy, limit, contactType, contactId);
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }
}
