/*
 * Chain step that saves its InboxItem with InboxDbOperator.saveInboxItemWithoutTransaction, using
 * the DbUtils handed down the chain.
 */
package com.nd.android.coresdk.dbAction.impl;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.message.messageComplete.InboxDbOperator;
import com.nd.android.coresdk.message.messageComplete.InboxItem;
import com.nd.sdp.imapp.fix.Hack;

public class SaveInboxItemAction extends AbstractDbAction<InboxItem> {

    public SaveInboxItemAction(InboxItem inboxItem) {
        super(inboxItem);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    protected void executeCurrent(DbUtils db) throws DbException {
        // The without-transaction variant fits here because DbActionExecutor already opened a
        // transaction around the whole chain.
        InboxDbOperator.saveInboxItemWithoutTransaction(mData, db);
    }
}
