/*
 * Implements ChatFileStore as a lazily created singleton whose methods each delegate to
 * ChatFileRecordDao, the UploadRecord table in the per-user chat-file database.
 */
package com.nd.module_im.chatfilelist.impl;

import com.nd.module_im.chatfilelist.api.ChatFileStore;
import com.nd.module_im.chatfilelist.model.UploadRecord;
import com.nd.module_im.chatfilelist.storage.ChatFileRecordDao;

import java.util.ArrayList;
import java.util.List;

class ChatFileStoreImpl implements ChatFileStore {
    private volatile static ChatFileStoreImpl instance = null;

    private ChatFileStoreImpl() {

    }

    public static ChatFileStoreImpl getInstance() {
        if (instance == null) {
            synchronized (ChatFileStoreImpl.class) {
                if (instance == null) {
                    instance = new ChatFileStoreImpl();
                }
            }
        }
        return instance;
    }

    /**
     * A null DAO result becomes an empty list, so callers can iterate without a null check.
     */
    @Override
    public List<UploadRecord> listChatFiles(int contactType, long contactId) throws Exception {
        List<UploadRecord> l = ChatFileRecordDao.getInstance().findByContact(contactType, contactId);
        if (l == null) {
            l = new ArrayList();
        }
        return l;
    }

    /**
     * Returns the first matching record or null; a path is matched within one contact type and id.
     */
    @Override
    public UploadRecord findByLocalPath(int contactType, long contactId, String localPath) throws Exception {
        return ChatFileRecordDao.getInstance().findByLocalPath(contactType, contactId, localPath);
    }

    @Override
    public UploadRecord findByMsgId(String msgId) throws Exception {
        return ChatFileRecordDao.getInstance().findByMsgId(msgId);
    }

    /**
     * Uses saveOrUpdate underneath, which inserts the record or overwrites the row with the same
     * id.
     */
    @Override
    public void saveChatFile(UploadRecord file) throws Exception {
        ChatFileRecordDao.getInstance().save(file);
    }

    @Override
    public void deleteChatFile(UploadRecord file) throws Exception {
        ChatFileRecordDao.getInstance().deleteByMsgId(file.getUploadId());
    }
}
