package com.nd.smartcan.accountclient;

import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The logged-in user: its id, token and the operations on its own account. Each user center
 * (UCOManager, the SDP authentication) gives its own implementation.
 */
public abstract class CurrentUser {

    public abstract void bindEmail(String email) throws ResourceException;

    public abstract List<Long> getAssociateUsers();

    public abstract long getLoginTime();

    public abstract String getLoginToken();

    public abstract MacToken getMacToken();

    public abstract String getMobile() throws ResourceException;

    public abstract long getPassportId();

    public abstract Date getRefreshTokenTime();

    public abstract List<Role> getRoles(String realm) throws ResourceException;

    public abstract long getServiceTime();

    public abstract IThirdPlatformLoginInfo getTPLoginInfo();

    public abstract IThirdLoginParam getThirdLoginParam();

    public abstract String getThirdUsers() throws ResourceException;

    public abstract User getUser();

    public abstract long getUserId();

    public abstract User getUserInfo() throws AccountException;

    public abstract User getUserInfo(String realm, boolean forceRefresh) throws AccountException;

    public abstract User getUserInfo(boolean forceRefresh) throws AccountException;

    public abstract User setCurrentNode(long nodeId) throws DaoException, AccountException;

    public abstract void setDefaultUser() throws ResourceException;

    public abstract void setUserInfo(User user);

    public abstract void unbindEmail() throws ResourceException;

    public abstract void unbindThirdUser(String sourcePlat) throws ResourceException;

    public abstract void updateMobile(String userPassword, String mobile)
            throws IllegalArgumentException, AccountException;

    public abstract void updateMobile(String userPassword, String mobile, String checkCode)
            throws IllegalArgumentException, AccountException;

    public abstract void updateMobile(String userPassword, String mobile, String checkCode, String validationToken)
            throws IllegalArgumentException, AccountException;

    public abstract boolean updatePassword(String oldPassword, String newPassword)
            throws IllegalArgumentException, AccountException;

    public abstract boolean updateRealmExInfo(Map<String, String> realmExInfo) throws AccountException;

    public abstract boolean updateUserExInfo(String realm, Map<String, String> realmExInfo) throws AccountException;

    public abstract void updateUserName(String newUserName) throws IllegalArgumentException, AccountException;

    public abstract void updateUserNickName(String newNickName) throws AccountException;
}
