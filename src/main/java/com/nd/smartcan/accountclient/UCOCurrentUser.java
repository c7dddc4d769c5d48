/*
 * Holds the signed-in user's session state (id, MAC token, login time, passport id, third-party
 * login data) and turns account operations into user-center REST calls, either directly through
 * ClientResource or through the UCManager proxy. Reads go through fetchUser. It serializes access
 * per uid with a lock from UCUserCacheManager and prefers a non-expired memory entry unless a
 * refresh is forced. It then merges in extras from a non-default realm, and getUserInfo keeps the
 * result in cachedUser for getUser. Profile writes post JSON through postUserInfo and then force a
 * fresh read, so the cache and cachedUser reflect the server. Direct endpoint calls report
 * failures with the request trace id before rethrowing them.
 */
package com.nd.smartcan.accountclient;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.LoginResult;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.core.Role;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.model.RoleList;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdLoginParam;
import com.nd.smartcan.accountclient.thirdLogin.userInterface.IThirdPlatformLoginInfo;
import com.nd.smartcan.accountclient.utils.DesUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * UCOCurrentUser 当前用户<br>
 * UCOCurrentUser为User对象的包装类，提供修改用户密码、绑定、修改用户信息、获取用户信息，获取用户名下角色信息，解绑第三方账号等一系列方法。
 *
 */
public final class UCOCurrentUser extends CurrentUser implements Serializable {
    /**
     * 用户ID
     */
    protected long userId = 0;


    /**
     * 用户密钥信息
     */
    private MacToken macToken;


    /**
     * 缓存的用户信息
     */
    private User cachedUser;

    /**
     * 登录时间（毫秒）
     */
    private long loginTime;

    /**
     * 保存该账号授权其他账号用户ID
     */
    private List<Long> associateUsers = new ArrayList<Long>();


    /**
     * 保存第三方平台登录信息
     */
    private IThirdPlatformLoginInfo tpLoginInfo;
    /**
     * 保存第三方平台登录参数
     */
    private IThirdLoginParam thirdLoginParam;

    /**
     * Passport ID。
     */
    private long passportId;

    /**
     * The no-argument constructor leaves userId at 0, which getRoles and getUserInfo treat as no
     * user: they return an empty list or null without sending any request.
     */
    public UCOCurrentUser() {
    }

    /**
     * 构造函数
     *
     * @param uid 用户ID
     */
    public UCOCurrentUser(long uid) {
        userId = uid;
        // Boolean.FALSE unboxes to false, so the print never runs; only the reference to the Hack
        // class remains.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Create an AccountException from the given {@link ResourceException}.
     *
     * @param rex The resource exception.
     * @return The specified account exception.
     */
    private static AccountException toAccountException(ResourceException rex) {
        // Carries over the HTTP status and the server's extra error info, so callers get an
        // AccountException with the same details as the failed request.
        return new AccountException(rex.getStatus(), rex.getExtraErrorInfo());
    }

    /**
     * Create an AccountException from a specified {@link DaoException}.
     *
     * @param daoe The dao exception.
     * @return The specified account exception.
     */
    private static AccountException toAccountException(DaoException daoe) {
        // Same conversion as for ResourceException but for DAO failures; getUserInfo relies on it
        // to surface fetchUser errors.
        return new AccountException(daoe.getStatus(), daoe.getExtraErrorInfo());
    }

    /**
     * 获取用户信息
     *
     * @param uid
     * @param realm
     * @param forceRefresh 是否强制刷新
     * @return
     * @throws DaoException
     */
    private User fetchUser(long uid, String realm, boolean forceRefresh)
            throws DaoException {
        User user = null;

        // One lock per uid from the shared cache manager, so concurrent fetches of the same user
        // run one at a time and a later caller can find the entry the earlier one just cached.
        ReentrantLock lock = UCUserCacheManager.getInstance().getLockForUser(uid);
        lock.lock();
        try {
            if (forceRefresh) {
                // A forced refresh skips the memory lookup, asks the DAO for the fixed default
                // realm with its refresh flag set, and overwrites the cached entry.
                user = UCDaoFactory.getInstance().newUserDao(false).get(uid, "uc.sdp.nd", true);
                UCUserCacheManager.getInstance().updateUserInfo(user);
            } else {
                // 从内存缓存中尝试获取
                user = UCUserCacheManager.getInstance().userInfoFromMemoryNotExpiredWithUid(uid);

                // The DAO is called only on a memory miss or an expired entry, with refresh off,
                // and its result is written back to the cache.
                if (user == null) {
                    user = UCDaoFactory.getInstance().newUserDao(false).get(uid, "uc.sdp.nd", false);
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }
            }

            // 同步指定realm的信息
            if (user != null
                    && !TextUtils.isEmpty(realm)
                    && !RealmUtil.equalsDefaultRealm(realm)) {
                // Realm extras are fetched only for a non-empty, non-default realm. Their realm
                // ex-info entries are copied into the default user's map, so same-named keys take
                // the realm user's values. A DaoException here is only logged, and the
                // default-realm user is still returned.
                try {
                    User realmUser = UCDaoFactory.getInstance().newUserDao(false).get(uid, realm, forceRefresh);
                    if (realmUser != null) {
                        Map<String, Object> userRealmExinfo = realmUser.getRealmExInfo();
                        if (userRealmExinfo != null) {
                            user.getRealmExInfo().putAll(userRealmExinfo);
                        }
                    }
                } catch (DaoException e) {
                    // 指定realm获取失败，不影响默认领域的获取
                    Log.w("CurrentUser", "get userRealm:" + e.getMessage());
                }
            }
        } finally {
            // Released in finally so that a DaoException from the default-realm fetch still frees
            // the lock before it propagates.
            lock.unlock();
        }
        return user;
    }

    /**
     * 更新用户信息
     *
     * @param paramsInfo
     * @return
     * @throws AccountException
     */

    private User postUserInfo(String paramsInfo) throws AccountException {
        User user = null;

        try {
            // Sends the JSON body as given for this userId; a ResourceException is logged and
            // rethrown as an AccountException that keeps its status.
            user = UCManager.getInstance().getUCManagerProxy().updateUserInfo(userId, paramsInfo);
        } catch (ResourceException rex) {
            Logger.w("CurrentUser", "updateUserInfo:" + rex.getMessage());
            throw toAccountException(rex);
        }

        return user;
    }

    /**
     * 更新用户信息
     *
     * @param paramsInfo
     * @return
     * @throws AccountException
     */
    private User postUserInfo(Map<String, Object> paramsInfo) throws AccountException {
        User user = null;

        try {
            // Serializes the map with the shared Jackson mapper; if serialization fails, the error
            // is only logged, no request is sent and null is returned.
            String jsonStr = Json2Std.getObectMapper().writeValueAsString(paramsInfo);
            user = postUserInfo(jsonStr);
        } catch (JsonProcessingException e) {
            Logger.e("CurrentUser", "updateUserInfo:" + e.getMessage());
        }

        return user;
    }

    /**
     * 绑定邮箱。
     * @param email 邮箱地址。
     * @throws ResourceException 资源访问异常
     */
    @Override
    public void bindEmail(String email) throws ResourceException {
        // The ${user_id} placeholder is filled by bindArgument, and the email travels as a body
        // field of a PUT.
        ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/email");
        resource.addField("email", email);
        resource.bindArgument("user_id", userId);
        try {
            resource.put();
        } catch (ResourceException rex) {
            // Reports the failure under this request's trace id, then rethrows the same exception
            // to the caller.
            UcExceptionReporterHelper.reportException(resource.getTraceId(), rex);
            throw rex;
        }
    }

    /**
     * 该账号授权其他账号的ID列表
     *
     * @return 账号ID列表
     */
    @Override
    public List<Long> getAssociateUsers() {
        // Returns the field itself rather than a copy, so changes made by the caller show up in
        // this object.
        return associateUsers;
    }

    /**
     * 获取登录时间
     *
     * @return 登录时间
     */
    @Override
    public long getLoginTime() {
        return loginTime;
    }

    /**
     * 从用户中心获取LoginToken
     *
     * @description: 克隆当前token，附上user_id和passport_id后加密，作为LoginToken返回。
     *
     */
    @Override
    public String getLoginToken() {

        Log.i("CurrentUser","getLoginToken");

        String loginToken = "";

        // Without a MAC token no request is made, and the method falls through to the empty-token
        // report and returns "".
        if (getMacToken() != null) {
            String tokenValue = getMacToken().getAccessToken();
            String mac_url = "${UCBaseUrl}tokens/" + tokenValue + "/actions/clone";

            ClientResource resource = new ClientResource(mac_url);

            RequestDelegateImpl requestDelegate = new RequestDelegateImpl(resource, 1);
            String content = UCManager.getInstance().getMACContent(requestDelegate, false);

            // An empty clone response skips parsing and leaves loginToken empty.
            if (!TextUtils.isEmpty(content)) {

                try {

                    // The cloned token JSON gets user_id and passport_id added, and the string
                    // encrypted by DesUtil is what the method returns.
                    JSONObject jsonResp = new JSONObject(content);
                    jsonResp.put("user_id", userId);
                    jsonResp.put("passport_id", passportId);

                    loginToken = jsonResp.toString();
                    loginToken = DesUtil.encrypt(jsonResp.toString());


                } catch (JSONException | InvalidKeyException | NoSuchAlgorithmException
                        | IllegalBlockSizeException | BadPaddingException
                        | NoSuchPaddingException | InvalidKeySpecException ex) {
                    // JSON or cipher failures are reported under the clone request's trace id and
                    // leave loginToken empty.
                    UcExceptionReporterHelper.reportErrorException(resource.getTraceId(), "CurrentUser", ex);
                    Logger.w("CurrentUser", "getLoginToken:" + ex.getMessage());
                }
            }
        }

        // Every empty outcome (no token, empty response, failure) is reported again without a
        // trace id, and "" is returned rather than null.
        if (TextUtils.isEmpty(loginToken)) {
            UcExceptionReporterHelper.reportErrorException("", "CurrentUser", new Exception("LoginToken为空"));
        }

        return loginToken;

    }


    /**
     * 获取用户MAC token信息
     *
     * @return 用户MAC token信息
     */
    @Override
    public MacToken getMacToken() {
        return macToken;
    }

    /**
     * 获取当前用户绑定手机
     *
     * @return 手机号码
     * @throws ResourceException 资源异常
     */
    @Override
    @Deprecated
    public String getMobile() throws ResourceException {
        String mobile = "";
        // The user id is concatenated straight into the URL instead of going through bindArgument.
        String args_endpoint_uri = "${UCBaseUrl}users/" + userId + "/mobile";
        ClientResource resource = new ClientResource(args_endpoint_uri);
        try {
            String response = resource.get();

            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject userInfo = new JSONObject(response);
                    // org.json's isNull is true for both a JSON null and a missing key, so either
                    // gives ""; a parse failure is only logged and also leaves "".
                    if (userInfo.isNull("mobile")) {
                        mobile = "";
                    } else {
                        mobile = userInfo.getString("mobile");
                    }

                } catch (JSONException jex) {
                    Logger.w("CurrentUser", jex.getMessage());
                }
            }

        } catch (ResourceException rex) {
            UcExceptionReporterHelper.reportException(resource.getTraceId(), rex);
            throw rex;
        }

        return mobile;
    }

    /**
     * 获取用户passportId
     *
     * @return
     */
    @Override
    public long getPassportId() {
        return passportId;
    }

    /**
     * 获取refresh token 的刷新时间
     *
     * @return 刷新时间
     */
    @Override
    public Date getRefreshTokenTime() {
        // With no token the method returns the epoch, Date(0), instead of null.
        if (macToken == null) {
            return new Date(0);
        }
        return macToken.getCurrentTime();
    }

    /**
     * 获取指定领域内的角色信息。
     *
     * @param realm 领域
     * @return 角色信息列表
     * @throws ResourceException while requesting the resource.
     */
    @Override
    public List<Role> getRoles(String realm) throws ResourceException {
        List<Role> roles;
        // A userId of 0 yields an empty list without a request.
        if (userId == 0) {
            roles = new ArrayList<Role>();
        } else {
            ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/roles?realm=${realm}");
            resource.bindArgument("user_id", userId);
            resource.bindArgument("realm", realm);

            try {
                RoleList roleList = resource.get(RoleList.class);
                // A null body maps to a new empty list; otherwise the list from
                // RoleList.getItems() is returned as is.
                if (roleList == null) {
                    roles = new ArrayList<Role>();
                } else {
                    roles = roleList.getItems();
                }
            } catch (ResourceException rex) {
                UcExceptionReporterHelper.reportException(resource.getTraceId(), rex);
                throw rex;
            }
        }

        return roles;
    }

    /**
     * 获取估算的当前服务器时间
     *
     * @return 服务器时间（毫秒），没有token时返回0
     */
    @Override
    public long getServiceTime() {
        // Estimates the server time as the token's server time plus the time elapsed since login.
        // For example, a token time of 1,000,000 ms, elapsedRealtime 80,000 and loginTime 20,000
        // give 1,060,000. The sum is only consistent when loginTime was taken from
        // SystemClock.elapsedRealtime when the token time was received.
        if (getMacToken() == null || getMacToken().getCurrentTime() == null) {
            return 0L;
        } else {
            return (getMacToken().getCurrentTime().getTime() + SystemClock.elapsedRealtime() - getLoginTime());
        }
    }

    /**
     * 获取第三方用户绑定的登录信息
     *
     * @return 返回IThirdPlatformLoginInfo
     */
    @Override
    public IThirdPlatformLoginInfo getTPLoginInfo() {
        return tpLoginInfo;
    }

    /**
     * 获取第三方用户登录传递的参数信息
     *
     * @return ThirdLoginParam
     */
    @Override
    public IThirdLoginParam getThirdLoginParam() {
        return thirdLoginParam;
    }

    /**
     * 获取当前用户已经绑定的第三方用户列表
     *
     * @return 返回一个列表对象
     * @throws ResourceException 资源异常
     */
    @Override
    public String getThirdUsers() throws ResourceException {
        ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/third_users");
        resource.bindArgument("user_id", userId);
        try {
            // Returns the raw response body as a string, without parsing it.
            return resource.get();
        } catch (ResourceException rex) {
            UcExceptionReporterHelper.reportException(resource.getTraceId(), rex);
            throw rex;
        }
    }

    /**
     * 获取用户信息，此数据为本地缓存的数据
     *
     * @return 用户信息
     * @see #getUserInfo()
     * @see #getUserInfo(boolean)
     */
    @Override
    @Deprecated
    public User getUser() {
        // Falls back first to User.getUserInfoFromCache and then to a bare User holding only the
        // id, so this method never returns null.
        if (cachedUser == null) {
            cachedUser = User.getUserInfoFromCache(userId);
        }
        if (cachedUser == null) {
            cachedUser = new User(userId);
        }
        return cachedUser;
    }

    /**
     * 获取当前用户ID
     *
     * @return 用户ID
     */
    @Override
    public long getUserId() {
        return userId;
    }

    /**
     * 获取当前的用户信息对象
     *
     * @return 用户信息
     * @throws AccountException 账号异常
     */
    @Override
    public User getUserInfo() throws AccountException {
        return getUserInfo(false);
    }

    /**
     * 获取指定领域内的用户扩展信息。
     *
     * @param realm        业务领域
     * @param forceRefresh 是否强制刷新
     * @return 用户信息
     * @throws AccountException 账号异常
     */
    @Override
    public User getUserInfo(String realm, boolean forceRefresh) throws AccountException {
        User user = null;
        // A userId of 0 gives null without touching the cache or the network.
        if (userId == 0) {
            user = null;
        } else {
            try {
                user = fetchUser(userId, realm, forceRefresh);
                // Replaces cachedUser with the fetched object; if fetchUser returned null, the
                // next getUser repeats its fallback lookup.
                cachedUser = user; //缓存起来
            } catch (DaoException dex) {
                throw toAccountException(dex);
            }
        }
        return user;
    }

    /**
     * 获取用户信息
     *
     * @param forceRefresh 是否强制刷新
     * @return 用户信息
     * @throws AccountException
     */
    @Override
    public User getUserInfo(boolean forceRefresh) throws AccountException {
        // An empty realm makes fetchUser skip the realm merge, so only default-realm data is
        // returned.
        return getUserInfo("", forceRefresh);
    }


    /**
     * 设置默认领域内的当前节点。
     *
     * @param nodeId 指定当前节点ID
     * @throws AccountException 账号异常
     */
    @Override
    public User setCurrentNode(long nodeId) throws DaoException, AccountException {
        User user = null;
        // Forces a fresh read so that org_id comes from current server data; if no user comes
        // back, no node request is sent and null is returned.
        User userInfo = getUserInfo(true); //如果获取不到用户信息，将不能设置当前组织
        if (userInfo != null) {
            long uid = userInfo.getUid();

            Map<String, Object> orgExinfo = userInfo.getOrgExInfo();
            // A missing org_id in the org ex-info defaults to 0, which is passed to the DAO
            // unchanged.
            long orgId = MapHelper.getLongValueByKey(orgExinfo, "org_id", 0);
            user = UCDaoFactory.getInstance().newUserDao().setCurrentNode(uid, orgId, nodeId);
        }
        return user;
    }


    @Override
    public void setDefaultUser() throws ResourceException {
        // Posts a fixed JSON body straight to the proxy; unlike postUserInfo, a ResourceException
        // passes through unconverted, and no refresh follows.
        UCManager.getInstance().getUCManagerProxy().updateUserInfo(userId, "{\"default_account\":1}");
    }


    /**
     * 设置登录时间
     *
     * @param loginTime the login time(ms)
     */
    public void setLoginTime(long loginTime) {
        // getServiceTime subtracts this value from SystemClock.elapsedRealtime, so it must be on
        // the same clock.
        this.loginTime = loginTime;
    }

    /**
     * 设置用户MAC token信息
     *
     * @param macToken 用户密钥信息
     */

    public void setMacToken(MacToken macToken) {
        this.macToken = macToken;
    }

    /**
     * 设置 passportId
     *
     * @param passportId
     */
    public void setPassportId(long passportId) {
        this.passportId = passportId;
    }

    /**
     * 设置第三方平台登录信息
     *
     * @param tpLoginInfo
     */
    public void setTPLoginInfo(IThirdPlatformLoginInfo tpLoginInfo) {
        this.tpLoginInfo = tpLoginInfo;
    }

    /**
     * 设置第三方用户登录参数
     *
     * @param param
     */
    public void setTPLoginParam(IThirdLoginParam param) {
        this.thirdLoginParam = param;
    }

    /**
     * 设置用户信息，显示调用此方法将替换UCOCurrentUser中缓存的用户信息。
     *
     * @param user 用户信息
     */
    @Deprecated
    public void setUserInfo(User user) {
        // The next getUser returns this object until a getUserInfo call overwrites it.
        cachedUser = user;
    }

    /**
     * 解绑当前用户的邮箱。
     *
     * @throws ResourceException 资源访问异常
     */
    @Override
    public void unbindEmail() throws ResourceException {
        ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/email");
        // Sends a DELETE to the same email endpoint that bindEmail sends its PUT to.
        resource.bindArgument("user_id", userId);
        try {
            resource.delete();
        } catch (ResourceException rex) {
            UcExceptionReporterHelper.reportException(resource.getTraceId(), rex);
            throw rex;
        }
    }

    @Override
    public void unbindThirdUser(String sourcePlat) throws ResourceException {
        // 删除第三方平台绑定
        ClientResource resource = new ClientResource("${UCBaseUrl}users/${user_id}/source_plats/${source_plat}");
        // The platform name fills the last path segment, so each call removes exactly one platform
        // binding.
        resource.bindArgument("user_id", userId);
        resource.bindArgument("source_plat", sourcePlat);
        try {
            resource.delete();
        } catch (ResourceException rex) {
            UcExceptionReporterHelper.reportException(resource.getTraceId(), rex);
            throw rex;
        }

    }

    /**
     * update user mobile
     *
     * @param userPassword user password
     * @param mobile       mobile number
     * @throws IllegalArgumentException 参数异常
     * @throws AccountException         any action exception
     */
    @Override
    public void updateMobile(String userPassword,
                             String mobile) throws IllegalArgumentException, AccountException {
        // Delegation chain: this form passes a null check code, the three-argument form then adds
        // an empty validation token, and the four-argument form calls the proxy.
        updateMobile(userPassword, mobile, null);
    }

    /**
     * update user mobile
     *
     * @param userPassword user password
     * @param mobile       mobile number
     * @param checkCode    check code
     * @throws IllegalArgumentException 参数异常
     * @throws AccountException         any action exception
     */
    @Override
    public void updateMobile(String userPassword,
                             String mobile, String checkCode) throws IllegalArgumentException, AccountException {
        updateMobile(userPassword, mobile, checkCode, "");
    }

    /**
     * update user mobile
     *
     * @param userPassword user password
     * @param mobile       mobile number
     * @param checkCode    check code
     * @param validationToken 验证令牌
     * @throws IllegalArgumentException 参数异常
     * @throws AccountException         any action exception
     */
    @Override
    public void updateMobile(String userPassword, String mobile, String checkCode, String validationToken) throws IllegalArgumentException, AccountException {
            // Exceptions from the proxy pass straight through, and no user refresh follows.
            UCManager.getInstance().getUCManagerProxy().updateMobile(userId, userPassword, mobile, checkCode, validationToken);
    }

    /**
     * 更新用户密码。
     *
     * @param oldPassword 旧密码
     * @param newPassword 新密码
     * @throws IllegalArgumentException 参数异常
     * @throws AccountException         更新用户异常
     */
    @Override
    public boolean updatePassword(String oldPassword, String newPassword) throws IllegalArgumentException, AccountException {
        try {
            // The proxy returns a new LoginResult, which convertLoginResultToCurUser applies to
            // the current user; any ResourceException becomes an AccountException.
            LoginResult loginResult = UCManager.getInstance().getUCManagerProxy().updatePassword(userId, oldPassword, newPassword);
            UCManager.getInstance().convertLoginResultToCurUser(loginResult, null, null);
            return true;
        } catch (ResourceException rex) {
            Logger.w("CurrentUser", rex.getMessage());
            throw toAccountException(rex);
        }
    }

    /**
     * 更新领域扩展信息，并刷新键名中所含领域内的用户信息。
     *
     * @param realmExInfo 领域扩展信息
     * @return 如果调用成功返回true，如果扩展信息为空返回false
     * @throws AccountException 账号异常
     */
    @Override
    public boolean updateRealmExInfo(Map<String, String> realmExInfo)
            throws AccountException {
        boolean result = false;
        // A null or empty map returns false without sending any request.
        if (realmExInfo != null && !realmExInfo.isEmpty()) {
            Map<String, Object> data = new HashMap<String, Object>();
            data.put("realm_exinfo", realmExInfo);
            postUserInfo(data);

            // 刷新指定领域内的用户信息。
            List<String> realmList = new ArrayList<String>();
            Set<String> keySet = realmExInfo.keySet();
            for (String key : keySet) {
                // A key's realm is everything before its last dot; keys without a dot, or with
                // their only dot at index 0, are skipped. For example, "org1.school.grade" gives
                // "org1.school", while "a.b" and "a.c" both give "a", which is refreshed once.
                int index = key.lastIndexOf(".");
                if (index >= 1) {
                    String realm = key.substring(0, index);
                    if (!realmList.contains(realm)) {
                        realmList.add(realm);
                    }
                }
            }

            for (String realm : realmList) {
                // Each realm is force-refreshed, merging its new ex-info into the cached user;
                // cachedUser ends up as the result of the last refresh.
                getUserInfo(realm, true);
            }

            result = true;
        }
        return result;
    }

    /**
     * 更新用户扩展信息。
     *
     * @param realm                       业务领域
     * @param realmExInfo                 领域扩展信息
     * @return 调用成功返回true
     * @throws AccountException 账号异常
     */
    @Override
    public boolean updateUserExInfo(String realm, Map<String, String> realmExInfo)
            throws AccountException {
        // A null map is rejected before any work; an empty map still posts a body and triggers a
        // refresh.
        if (realmExInfo == null) {
            throw new IllegalArgumentException();
        }

        Set<String> keySet = realmExInfo.keySet();
        final String ORG_KEY = "org.";
        Map<String, String> realmExMap = new HashMap<String, String>();
        Map<String, String> orgExMap = new HashMap<String, String>();
        for (String key : keySet) {
            // Keys with the "org." prefix go to org_exinfo with the prefix removed; other keys go
            // to realm_exinfo only when realm is non-empty and are dropped otherwise.
            if (key.startsWith(ORG_KEY)) {
                orgExMap.put(key.replaceFirst(ORG_KEY, ""), realmExInfo.get(key));
            } else {
                if (!TextUtils.isEmpty(realm)) { //如果组织code为空，不更新realm_exinfo
                    realmExMap.put(key, realmExInfo.get(key));
                }
            }
        }
        StringBuilder realmExStr = new StringBuilder();
        if (realmExMap.size() > 0) {
            for (String key : realmExMap.keySet()) {
                realmExStr.append("\"");
                // Each realm key is sent with the realm prefixed, for example realm "default" and
                // key "a" become "default.a".
                realmExStr.append(realm).append(".");  //加上realm，例如"default."
                realmExStr.append(key);
                realmExStr.append("\"");
                realmExStr.append(":");
                realmExStr.append("\"");
                realmExStr.append(realmExMap.get(key));
                realmExStr.append("\",");
            }
            // Removes the comma that follows the last pair.
            realmExStr.deleteCharAt(realmExStr.length() - 1);
        }
        StringBuilder orgExStr = new StringBuilder();
        if (orgExMap.size() > 0) {
            for (String key : orgExMap.keySet()) {
                orgExStr.append("\"");
                orgExStr.append(key);
                orgExStr.append("\"");
                orgExStr.append(":");
                orgExStr.append("\"");
                orgExStr.append(orgExMap.get(key));
                orgExStr.append("\",");
            }
            orgExStr.deleteCharAt(orgExStr.length() - 1);
        }

        // For example, realm "default" and {"a":"1","org.b":"2"} produce
        // {"realm_exinfo":{"default.a":"1"},"org_exinfo":{"b":"2"}}.
        StringBuilder paramInfo = new StringBuilder();
        paramInfo.append("{");
        if (realmExMap.size() > 0) {
            paramInfo.append("\"realm_exinfo\":");
            paramInfo.append("{");
            paramInfo.append(realmExStr);
            paramInfo.append("},");
        }
        if (orgExMap.size() > 0) {
            paramInfo.append("\"org_exinfo\":");
            paramInfo.append("{");
            paramInfo.append(orgExStr);
            paramInfo.append("}");
        }
        paramInfo.append("}");

        postUserInfo(paramInfo.toString());

        // Refreshes the given realm, or only default data when realm is empty; the method returns
        // true whenever the post did not throw.
        getUserInfo(realm, true);
        return true;
    }

    /**
     * 更新帐号名称。
     *
     * @param newUserName 新名称
     */
    @Override
    public void updateUserName(String newUserName)
            throws IllegalArgumentException, AccountException {
        // A null or empty name throws IllegalArgumentException before any request is sent.
        if (TextUtils.isEmpty(newUserName)) {
            throw new IllegalArgumentException();
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("user_name", newUserName);
        postUserInfo(data);

        // The forced refresh updates both the cache and cachedUser with the new name.
        getUserInfo(true);
    }

    /**
     * 更改用户昵称
     *
     * @param newNickName 新昵称
     * @throws AccountException 账号异常
     */
    @Override
    public void updateUserNickName(String newNickName) throws AccountException {
        // A null or empty nickname is rejected before any request; after posting, a forced refresh
        // updates the cache and cachedUser.
        if (TextUtils.isEmpty(newNickName)) {
            throw new IllegalArgumentException();
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("nick_name", newNickName);
        postUserInfo(data);
        getUserInfo(true);
    }
}
