/*
 * Declares a database step that runs against a DbUtils handle and can be given a following step.
 */
package com.nd.android.coresdk.dbAction.interfaceDeclare;

import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;

public interface IDbAction {
    void execute(DbUtils db) throws DbException;

    void addNext(IDbAction next);
}
