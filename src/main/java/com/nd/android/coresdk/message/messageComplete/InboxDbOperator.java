/*
 * Static helpers that read and write InboxItem rows. Most methods open the default IM database
 * through IMDbUtils.createDefaultIM and turn a null handle or a DbException into a default result
 * (an empty list, false or null). saveInboxItemWithoutTransaction is the exception: it takes the
 * caller's handle and lets DbException propagate. The list queries order by inbox_id with the true
 * flag, and MessageCompleteManager walks their results as running from the highest id down.
 */
package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;

import java.util.ArrayList;
import java.util.List;

public class InboxDbOperator {

     /**
      * Never returns null: a null result or a DbException leaves the empty list.
      */
     public static List<InboxItem> getAllLocalInbox(){
         List<InboxItem> inboxItems = new ArrayList<InboxItem>();
          DbUtils db = IMDbUtils.createDefaultIM();
         if(db != null){
             try {
                 inboxItems = db.findAll(Selector.from(InboxItem.class).orderBy(InboxItem.COLUMN_INBOX_ID,true));
                 if(inboxItems == null ){
                     inboxItems = new ArrayList<>();
                 }
             } catch (DbException e) {
                 e.printStackTrace();
             }
         }
         return inboxItems;
     }


    public static boolean saveOperation(InboxItem inboxItem){
        // inbox_id is a caller-assigned primary key, so null items and ids of zero or below are
        // refused without touching the database.
        if(inboxItem == null || inboxItem.getInboxId() <= 0){
            return false;
        }
        boolean result = false;
        DbUtils db = IMDbUtils.createDefaultIM();
             if(db != null){
                 try {
                     db.saveOrUpdate(inboxItem);
                     result = true;
                 } catch (DbException e) {
                     e.printStackTrace();
                 }
             }

        return result;
    }


    /**
     * Saves through the caller's DbUtils with the no-transaction variant. It returns false for an
     * invalid item or a null handle, and a DbException reaches the caller.
     */
    public static boolean saveInboxItemWithoutTransaction(InboxItem inboxItem,DbUtils dbUtils)throws DbException{
        if(inboxItem == null || inboxItem.getInboxId() <= 0){
            return false;
        }
        if(dbUtils != null){
            dbUtils.saveOrUpdateWithNoTransaction(inboxItem,InboxItem.TABLE_NAME);
            return true;
        }

        return false;
    }



    /**
     * Removes rows whose msg_time is strictly below msgTime. Returns true once the delete returns,
     * and false when the database is missing or the delete throws.
     */
    public static boolean deleteInboxBefore(long msgTime){
        DbUtils db = IMDbUtils.createDefaultIM();
        if(db != null){
            try {
                db.delete(InboxItem.class, WhereBuilder.b(InboxItem.COLUMN_MSG_TIME,"<",msgTime));
              return true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return  false;
    }


    /**
     * Takes the first row under the same inbox_id ordering the list queries use; null for an empty
     * table or a failed lookup.
     */
    public static InboxItem getMaxInboxIdItem(){
        InboxItem inboxItem = null ;
        DbUtils db = IMDbUtils.createDefaultIM();
        if(db != null){
            try {
               inboxItem =( InboxItem)db.findFirst(Selector.from(InboxItem.class).orderBy(InboxItem.COLUMN_INBOX_ID,true));
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return  inboxItem;
    }

    /**
     * 查询比某条消息更早且时间段内的消息
     * @param timeBeforeLogin
     * @param afterThisInboxId
     * @return
     */
    public static List<InboxItem> getItemsAfter(long timeBeforeLogin , long afterThisInboxId){
        List<InboxItem> items = new ArrayList<InboxItem>();
        DbUtils db = IMDbUtils.createDefaultIM();
        if(db != null){
            try {
                // Despite the method name, this keeps rows at or after the given time whose
                // inbox_id is at most afterThisInboxId.
                WhereBuilder whereBuilder = WhereBuilder.b(InboxItem.COLUMN_MSG_TIME, ">=", timeBeforeLogin)
                        .and(InboxItem.COLUMN_INBOX_ID, "<=", afterThisInboxId) ;
                items =db.findAll(Selector.from(InboxItem.class).where(whereBuilder).orderBy(InboxItem.COLUMN_INBOX_ID,true));
                if(items == null){
                    return new ArrayList<InboxItem>() ;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return items;
    }

    /**
     * Primary-key lookup; false also covers a missing database or a failed query.
     */
    public static boolean exist(long inboxId){
        DbUtils db = IMDbUtils.createDefaultIM();
        if(db != null){
            try {
               return db.findById(InboxItem.class,inboxId) != null;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
