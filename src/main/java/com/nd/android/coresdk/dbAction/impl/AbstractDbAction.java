/*
 * Base for chainable database actions. Each action holds one data item and an optional next
 * action, so actions form a singly linked list. execute logs the current class and its successor,
 * runs the subclass's executeCurrent, then calls the next action with the same DbUtils, so a
 * DbException stops the rest of the chain.
 */
package com.nd.android.coresdk.dbAction.impl;

import android.util.Log;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.dbAction.interfaceDeclare.IDbAction;
import com.nd.sdp.imapp.fix.Hack;

public abstract class AbstractDbAction<T> implements IDbAction {
    protected T mData;
    protected IDbAction mNextAction;

    public AbstractDbAction(T data) {
        mData = data;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void addNext(IDbAction iDbAction) {
        // Walks to the tail recursively, so appending to a chain of n actions takes n calls.
        if (mNextAction == null) {
            mNextAction = iDbAction;
        } else {
            mNextAction.addNext(iDbAction);
        }
    }

    @Override
    public void execute(DbUtils db) throws DbException {
        if (mNextAction == null) {
            Log.d("AbstractDbAction:", "currentThread:" + Thread.currentThread() + ":" + getClass().getSimpleName() + ",next:" + "null");
        } else {
            Log.d("AbstractDbAction:", "currentThread:" + Thread.currentThread() + ":" + getClass().getSimpleName() + ",next:" + (mNextAction.getClass().getSimpleName()));
        }

        executeCurrent(db);
        if (mNextAction != null) {
            mNextAction.execute(db);
        }
    }

    protected abstract void executeCurrent(DbUtils db) throws DbException;
}
