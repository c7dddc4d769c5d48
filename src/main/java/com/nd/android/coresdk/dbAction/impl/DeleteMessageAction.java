/*
 * Chain step that deletes its IMMessage through MessageDbOperator.deleteMessage.
 */
package com.nd.android.coresdk.dbAction.impl;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class DeleteMessageAction extends AbstractDbAction<IMMessage> {
    public DeleteMessageAction(IMMessage data) {
        super(data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void executeCurrent(DbUtils db) throws DbException {
        // The db argument is not passed on here; the call receives only the message.
        MessageDbOperator.deleteMessage(mData);
    }
}
