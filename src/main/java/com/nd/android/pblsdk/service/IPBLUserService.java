/*
 * Contract for reading the current user's PBL data, optionally limited to named fields.
 */
package com.nd.android.pblsdk.service;

import com.nd.android.pblsdk.bean.PBLUserInfo;
import com.nd.smartcan.frame.exception.DaoException;

public interface IPBLUserService {
    PBLUserInfo getPBLUserInfo(String... fields) throws DaoException;
}
