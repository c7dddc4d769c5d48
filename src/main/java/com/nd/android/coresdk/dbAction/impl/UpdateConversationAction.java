/*
 * Chain step that saves a conversation with ConversationDbOperator.saveOrUpdateWithoutTransaction,
 * optionally recounting its unread messages first.
 */
package com.nd.android.coresdk.dbAction.impl;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.conversation.db.ConversationDbOperator;
import com.nd.android.coresdk.conversation.impl.IMConversationImpl;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.sdp.imapp.fix.Hack;

public class UpdateConversationAction extends AbstractDbAction<IMConversationImpl> {
    /**
     * When true, executeCurrent recomputes the unread count from the database before saving; when
     * false, the count already on the bean is kept.
     */
    private boolean refreshUnreadCount = false;

    public UpdateConversationAction(IMConversationImpl tagetConversion, boolean refreshUnreadCount) {
        super(tagetConversion);
        this.refreshUnreadCount = refreshUnreadCount;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void executeCurrent(DbUtils db) throws DbException {
        if (refreshUnreadCount) {
            // The count comes from MessageDbOperator using the bean's read cursor. It is written
            // onto the bean itself, so the in-memory conversation keeps the new count even if the
            // later save fails and the transaction rolls back.
            mData.getBean().setUnreadCount(MessageDbOperator.getUnreadMessageCount(mData.getConversationId(), mData.getBean().getReadCursor()));
        }
        ConversationDbOperator.saveOrUpdateWithoutTransaction(db, mData);
    }
}
