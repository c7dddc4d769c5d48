/*
 * Stores DentryRecord rows, the content-service file entries, in the current user's chat-file
 * database, which it reaches through ChatFileDbFactory again on every call. Reads are scoped by
 * contact type and id, while deleteByDentryId matches on dentry id alone.
 */
package com.nd.module_im.chatfilelist.storage;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.chatfilelist.model.DentryRecord;

import java.util.List;

public class ChatFileDao {
    private volatile static ChatFileDao instance = null;

    private ChatFileDao() {

    }

    public static ChatFileDao getInstance() {
        if (instance == null) {
            synchronized (ChatFileDao.class) {
                if (instance == null) {
                    instance = new ChatFileDao();
                }
            }
        }
        return instance;
    }

    public List<DentryRecord> findByContact(int contactType, long contactId) throws DbException {
        WhereBuilder where = WhereBuilder.b("contact_type", "=", contactType).and("contact_id", "=", contactId);
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        return db.findAll(Selector.from(DentryRecord.class).where(where));
    }

    /**
     * saveAll inserts the given rows without removing any existing ones; ChatFileManagerImpl uses
     * it for listings under a parentId.
     */
    public void saveAll2(List<DentryRecord> files) throws DbException {
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        db.saveAll(files);
    }

    /**
     * deleteAndInsert on the DentryRecord table; ChatFileManagerImpl uses it for full listings,
     * where the stored rows are swapped for the new list.
     */
    public void replaceAll(List<DentryRecord> files) throws DbException {
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        db.deleteAndInsert(DentryRecord.class, files);
    }

    /**
     * Matches on dentry id alone, regardless of contact.
     */
    public void deleteByDentryId(String dentryId) throws DbException {
        DbUtils db = ChatFileDbFactory.getDbUtils(IMGlobalVariable.getContext());
        db.delete(DentryRecord.class, WhereBuilder.b("dentry_id", "=", dentryId));
    }

}
