/*
 * Reads and writes UploadRecord rows, one per sent or uploaded local file, in the current user's
 * chat-file database, opening it through ChatFileDbFactory on every call. Lookups by contact, by
 * local path within a contact, and by message id back ChatFileStoreImpl and the senders.
 */
package com.nd.module_im.chatfilelist.storage;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.model.UploadRecord;

import java.util.List;

public class ChatFileRecordDao {
    private volatile static ChatFileRecordDao instance = null;

    private ChatFileRecordDao() {

    }

    public static ChatFileRecordDao getInstance() {
        if (instance == null) {
            synchronized (ChatFileRecordDao.class) {
                if (instance == null) {
                    instance = new ChatFileRecordDao();
                }
            }
        }
        return instance;
    }

    public List<UploadRecord> findByContact(int contactType, long contactId) throws DbException {
        WhereBuilder where = WhereBuilder.b("contact_type", "=", contactType).and("contact_id", "=", contactId);
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        return db.findAll(Selector.from(UploadRecord.class).where(where));
    }

    /**
     * All three conditions must hold; findFirst gives null when no row matches, and a single row
     * if several share the path.
     */
    public UploadRecord findByLocalPath(int contactType, long contactId, String localPath) throws DbException {
        WhereBuilder where = WhereBuilder.b("contact_type", "=", contactType).and("contact_id", "=", contactId).and("local_path", "=", localPath);
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        return db.findFirst(Selector.from(UploadRecord.class).where(where));
    }


    /**
     * Loads every match and keeps the first; an empty or null result gives null.
     */
    public UploadRecord findByMsgId(String msgId) throws DbException {
        WhereBuilder where = WhereBuilder.b("msg_id", "=", msgId);
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        List<UploadRecord> lst = db.findAll(Selector.from(UploadRecord.class).where(where));
        if ((lst != null) && (!lst.isEmpty())) {
            return lst.get(0);
        }
        return null;
    }

    /**
     * saveOrUpdate inserts a new record or overwrites the row with the same id, so saving an
     * existing record again updates it in place.
     */
    public void save(UploadRecord file) throws DbException {
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        db.saveOrUpdate(file);
    }

    /**
     * deleteById removes the UploadRecord row whose id equals the argument.
     */
    public void deleteByMsgId(String msgId) throws DbException {
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        db.deleteById(UploadRecord.class, msgId);
    }

}
