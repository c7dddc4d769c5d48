package com.nd.sdp.uc.auth;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The account client's current user over the SDP authentication's (UCAManager re-inits it from
 * the authentication layer on each getCurrentUser).
 */
class UCACurrentUser extends CurrentUser {
    private com.nd.uc.authentication.CurrentUser user;
    private final List<Long> associateUsers = new ArrayList<>();

    void init(com.nd.uc.authentication.CurrentUser user) {
        this.user = user;
    }

    @Override
    public void bindEmail(String email) throws ResourceException {
        user.bindEmail(email);
    }

    @Override
    public List<Long> getAssociateUsers() {
        return associateUsers;
    }

    @Override
    public long getLoginTime() {
        return user.getLoginTime();
    }

    @Override
    public String getLoginToken() {
        return user.getLoginToken();
    }

    @Override
    public MacToken getMacToken() {
        com.nd.uc.authentication.model.MacToken token = user.getMacToken();
        if (token == null) {
            return null;
        }
        MacToken macToken = new MacToken();
        macToken.setAccessToken(token.getAccessToken());
        macToken.setRefreshToken(token.getRefreshToken());
        macToken.setMacKey(token.getMacKey());
        macToken.setMacAlgorithm(token.getMacAlgorithm());
        macToken.setExpireAt(token.getExpireAt());
        macToken.setCurrentTime(token.getCurrentTime());
        return macToken;
    }

    @Override
    public String getMobile() {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public long getPassportId() {
        return user.getPassportId();
    }

    @Override
    public Date getRefreshTokenTime() {
        return user.getRefreshTokenTime();
    }

    @Override
    public List<Role> getRoles(String realm) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public long getServiceTime() {
        MacToken token = getMacToken();
        return token == null || token.getCurrentTime() == null ? 0 : token.getCurrentTime().getTime();
    }

    @Override
    public IThirdPlatformLoginInfo getTPLoginInfo() {
        return null;
    }

    @Override
    public IThirdLoginParam getThirdLoginParam() {
        return null;
    }

    @Override
    public String getThirdUsers() throws ResourceException {
        return user.getThirdUsers();
    }

    @Override
    public User getUser() {
        try {
            return getUserInfo(false);
        } catch (AccountException e) {
            return null;
        }
    }

    @Override
    public long getUserId() {
        return user.getUserId();
    }

    @Override
    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    @Override
    public User getUserInfo(String realm, boolean forceRefresh) throws AccountException {
        return getUserInfo(forceRefresh);
    }

    /** The authentication layer's user, read into the account client's user by its JSON. */
    @Override
    public User getUserInfo(boolean forceRefresh) throws AccountException {
        try {
            com.nd.uc.authentication.model.User info = user.getUserInfo(!forceRefresh);
            if (info == null) {
                return null;
            }
            String json = Json2Std.getObectMapper().writeValueAsString(info);
            return Json2Std.getObectMapper().readValue(json, User.class);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        } catch (IOException e) {
            throw new AccountException(new Status(-1, e.getMessage()), null);
        }
    }

    @Override
    public User setCurrentNode(long nodeId) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void setDefaultUser() throws ResourceException {
        user.setDefaultUser();
    }

    @Override
    public void setUserInfo(User user) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void unbindEmail() throws ResourceException {
        user.unbindEmail();
    }

    @Override
    public void unbindThirdUser(String sourcePlat) throws ResourceException {
        user.unbindThirdUser(sourcePlat);
    }

    @Override
    public void updateMobile(String userPassword, String mobile) throws AccountException {
        updateMobile(userPassword, mobile, null, null);
    }

    @Override
    public void updateMobile(String userPassword, String mobile, String checkCode) throws AccountException {
        updateMobile(userPassword, mobile, checkCode, null);
    }

    @Override
    public void updateMobile(String userPassword, String mobile, String checkCode, String validationToken)
            throws AccountException {
        try {
            user.updateMobile(mobile, checkCode, null, userPassword);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public boolean updatePassword(String oldPassword, String newPassword) throws AccountException {
        try {
            user.updatePassword(oldPassword, newPassword);
            return true;
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public boolean updateRealmExInfo(Map<String, String> realmExInfo) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public boolean updateUserExInfo(String realm, Map<String, String> realmExInfo) {
        throw AuthUtil.newUnsupportedOperationException();
    }

    @Override
    public void updateUserName(String newUserName) throws AccountException {
        try {
            user.updateUserName(newUserName);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }

    @Override
    public void updateUserNickName(String newNickName) throws AccountException {
        try {
            user.updateUserNickName(newNickName);
        } catch (ResourceException e) {
            throw AuthUtil.convertAccountException(e);
        }
    }
}
