/*
 * Chain step that passes its message's conversation id and message id to
 * MessageDbOperator.syncMessageRead on the chain's DbUtils.
 */
package com.nd.android.coresdk.dbAction.impl;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class SyncMessageReadAction extends AbstractDbAction<IMMessage> {
    public SyncMessageReadAction(IMMessage data) {
        super(data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void executeCurrent(DbUtils db) throws DbException {
        // A null mData fails here with NullPointerException. That exception escapes
        // DbActionExecutor's DbException catch, but its finally block still ends the transaction
        // and drops the key.
        MessageDbOperator.syncMessageRead(mData.getConversationId(), mData.getMsgId(), db);
    }
}
