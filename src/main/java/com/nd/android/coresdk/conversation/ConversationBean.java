package com.nd.android.coresdk.conversation;

import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.frame.annotation.Column;
import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.NoAutoIncrement;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import com.nd.android.coresdk.common.orm.frame.annotation.Transient;

import java.util.UUID;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * A conversation's row in the "conversation" table: its id (the server's, or a local one until
 * the server gives it), the contact and its type, the last message and the unread count.
 */
@Table(name = "conversation")
public class ConversationBean {
    /** The key: the server's id, or until there is one a local id made at creation. */
    @Id(column = "local_conversationId")
    @NoAutoIncrement
    private String localConversationId;
    @Column(column = "conversationId")
    private String conversationId;
    @Column(column = "contactId")
    private String contactId;
    @Column(column = "contactType")
    private int contactType;
    @Column(column = "entityGroupType")
    private int entityGroupValue;
    @Column(column = "entityGroupId")
    private String entityGroupId;
    @Column(column = "time")
    private long lastMsgTime;
    @Column(column = "lastMsgId")
    private String lastMsgId;
    @Column(column = "unReadCount")
    private int unreadCount;
    @Column(column = "read_cursor")
    private long readCursor;
    /** False for a conversation that lives in memory only (a chat room's). */
    @Transient
    private boolean needSave = true;
    @Transient
    private final BehaviorSubject<Integer> unreadCountSubject = BehaviorSubject.create(0);

    public ConversationBean() {
    }

    public ConversationBean(String conversationId, String contactId, int entityGroupValue) {
        this.conversationId = conversationId;
        this.localConversationId = TextUtils.isEmpty(conversationId) ? "local_" + UUID.randomUUID() : conversationId;
        this.contactId = contactId;
        this.entityGroupValue = entityGroupValue;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public String getLocalConversationId() {
        return localConversationId;
    }

    public String getContactId() {
        return contactId;
    }

    public int getContactType() {
        return contactType;
    }

    public void setContactType(int contactType) {
        this.contactType = contactType;
    }

    public int getEntityGroupValue() {
        return entityGroupValue;
    }

    public String getEntityGroupId() {
        return entityGroupId;
    }

    public void setEntityGroupId(String entityGroupId) {
        this.entityGroupId = entityGroupId;
    }

    public long getLastMsgTime() {
        return lastMsgTime;
    }

    public void setLastMsgTime(long lastMsgTime) {
        this.lastMsgTime = lastMsgTime;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
        unreadCountSubject.onNext(unreadCount);
    }

    public void addUnreadCount(int count) {
        setUnreadCount(Math.max(0, unreadCount) + count);
    }

    /** The unread count, now and after each change. */
    public Observable<Integer> getUnreadCountObservable() {
        if (unreadCountSubject.getValue() == null || unreadCountSubject.getValue() != unreadCount) {
            unreadCountSubject.onNext(unreadCount);
        }
        return unreadCountSubject.asObservable();
    }

    public long getReadCursor() {
        return readCursor;
    }

    public void setReadCursor(long readCursor) {
        this.readCursor = readCursor;
    }

    public boolean isNeedSave() {
        return needSave;
    }

    public void setNeedSave(boolean needSave) {
        this.needSave = needSave;
    }

    @Override
    public String toString() {
        return "conversation " + conversationId + " contact " + contactId + " type " + entityGroupValue
                + " unread " + unreadCount + " time " + lastMsgTime;
    }
}
