package com.nd.social3.org.internal.http_dao;

import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.internal.bean.UserInfoInternal;

import java.util.HashMap;
import java.util.Map;

/**
 * Changes the current user's nickname, extra info or signature; answers the user as it now is.
 */
public class UpdateUserDao {
    private static final String URL = "${OrgBaseUrl}/users/${user_id}";

    public UserInfoInternal updateNickName(long uid, String name) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("nick_name", name);
        return patch(uid, body);
    }

    public UserInfoInternal updateExtInfo(long uid, Map<String, Object> extInfo) throws DaoException {
        Map<String, Object> body = new HashMap<>();
        body.put("ext_info", extInfo);
        return patch(uid, body);
    }

    public UserInfoInternal updateSignature(long uid, String signature) throws DaoException {
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("personal_signature", signature);
        return updateExtInfo(uid, extInfo);
    }

    private UserInfoInternal patch(long uid, Map<String, Object> body) throws DaoException {
        Map<String, Object> args = new HashMap<>();
        args.put("user_id", uid);
        return OrgRequest.patch(URL, args, MultiGetNodeInfosDao.json(body), UserInfoInternal.class);
    }
}
