/*
 * Chain step that stores a received IMMessage through MessageDbOperator.saveMessageOnReceived on
 * the chain's DbUtils.
 */
package com.nd.android.coresdk.dbAction.impl;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.message.db.MessageDbOperator;
import com.nd.android.coresdk.message.impl.IMMessage;
import com.nd.sdp.imapp.fix.Hack;

public class SaveMessageAction extends AbstractDbAction<IMMessage> {

    public SaveMessageAction(IMMessage imMessage) {
        super(imMessage);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    @Override
    public void executeCurrent(DbUtils db) throws DbException {
        MessageDbOperator.saveMessageOnReceived(mData, db);
    }
}
