package com.nd.android.im.chatroom_sdk.dao.simpleDao;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * Turns what a DAO answered into what its caller wants.
 */
public interface IFlatMap<R, T> {
    T translate(R result) throws DaoException;
}
