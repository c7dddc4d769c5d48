/*
 * ORM entity for one received inbox record: its inbox id, message time and a tag string. inbox_id
 * is the primary key, set by the caller rather than auto-incremented, and an index on it is
 * created right after the table. Equality and hashing use the inbox id alone.
 */
package com.nd.android.coresdk.message.messageComplete;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.NotNull;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;

@Table(name = InboxItem.TABLE_NAME,execAfterTableCreated = "CREATE INDEX index_inbox_item ON InboxItem (inbox_id)")
public class InboxItem {

    /**
     * InboxDbOperator builds its queries from these column names, so renaming one changes those
     * queries too.
     */
    public static final String TABLE_NAME = "InboxItem";
    public static final String COLUMN_MSG_TIME = "msg_time";
    public static final String COLUMN_INBOX_ID = "inbox_id";
    public static final String COLUMN_TAG = "tag";


    public InboxItem() {
        super();
    }


    @Column(column = COLUMN_TAG)
    private String tag;

    @Column(column = COLUMN_MSG_TIME)
    private long msgTime;
    @Id
    @NotNull
    @NoAutoIncrement
    @Column(column = COLUMN_INBOX_ID)
    private long inboxId;

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public long getInboxId() {
        return inboxId;
    }

    public void setInboxId(long inboxId) {
        this.inboxId = inboxId;
    }


    @Override
    public boolean equals(Object object) {
        if (object == null){
            return false;
        }

        if (this == object) {
            return true;
        }

        // Two items with the same inbox id are equal even when their tag or msgTime differ.
        if ( object instanceof InboxItem) {
            InboxItem that = (InboxItem) object;
            return (this.inboxId == that.inboxId);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low ones; for ids below 2^31 the hash is the id itself.
        return (int) (inboxId ^ (inboxId >>> 32));
    }

    @Override
    public String toString() {
        return "[" + getClass().getName() + ":" + COLUMN_INBOX_ID + "=" + inboxId + ","+COLUMN_TAG+"=" +tag+","+COLUMN_MSG_TIME + "=" + msgTime + "]";
    }

    public void setTag(String tag){
        this.tag = tag;
    }

    public String getTag(){
        return  tag;
    }

}
