/*
 * Holds one account user's profile as Jackson binds it: nickname fields, uid, user name, org and
 * realm extension maps, and every unmapped JSON key gathered in additionalProperties. Static
 * lookups send a non-empty, non-default realm to the user DAO and anything else to
 * UCUserCacheManager, and push default-realm DAO results into that cache. Instance getters load
 * extension data lazily: checkDetail copies fields from a DAO record once per realm, tracked by
 * mbHasDetail and mRealm. getOrgExInfo and getRealmExInfo instead fill the maps from
 * additionalProperties while they are empty. getNickName goes through one static proxy that every
 * instance shares.
 */
package com.nd.smartcan.accountclient.core;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.android.internal.util.Predicate;
import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.dao.UserAvatarDao;
import com.nd.smartcan.accountclient.dao.UserCacheDao;
import com.nd.smartcan.accountclient.utils.MapUtil;
import com.nd.smartcan.accountclient.utils.RealmUtil;
import com.nd.smartcan.accountclient.utils.UCUserCacheManager;
import com.nd.smartcan.commons.util.language.MapHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Null fields are left out when serialized, so an unset nick_name_full, for example, produces no
 * key at all.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public final class User implements Serializable {

    /**
     * Java deserialization compares this value, so keeping it fixed lets previously serialized
     * instances still load.
     */
    private static final long serialVersionUID = -3991189812381604284L;

    private static final String TAG = "User";

    @JsonProperty("nick_name")
    private String mNickName;

    @JsonProperty("nick_name_full")
    private String mNickNameFull;

    @JsonProperty("nick_name_short")
    private String mNickNameShort;

    @JsonProperty("user_id")
    private long mUid;

    @JsonProperty("user_name")
    private String mUserName;

    /**
     * Filled from JSON, by checkDetail, or by getOrgExInfo from "org." keys; a JSON null can leave
     * it null, which is why several methods recreate it.
     */
    @JsonProperty("org_exinfo")
    private Map<String, Object> mOrgExInfo = new HashMap<String, Object>();
    /**
     * Filled from JSON, by checkDetail, or by getRealmExInfo from dotted keys in
     * additionalProperties; it can also become null through JSON.
     */
    @JsonProperty("realm_exinfo")
    private Map<String, Object> mRealmExInfo = new HashMap<String, Object>();

    /**
     * Static, so setUserNicknameProxy changes nickname resolution for every User, and getNickName
     * consults it on every call.
     */
    @JsonIgnore
    private static UserNicknameProxy mUserNicknameProxy;

    /**
     * Starts as an empty node; getOrgNode fills it only while its node id is not positive.
     */
    @JsonIgnore
    private OrgNode mOrgNode = new OrgNode();

    /**
     * Set true once checkDetail has copied a DAO record; getUserExInfo(realm) on a realm change,
     * or setHasDetail, clears it.
     */
    @JsonIgnore
    private boolean mbHasDetail = false;

    /**
     * Passed to the DAO by checkDetail, and used by getUserExInfo as the key prefix to strip from
     * realm entries.
     */
    @JsonIgnore
    private String mRealm = "";

    /**
     * Receives every JSON key with no mapped field via setAdditionalProperty, and is written back
     * out through the any-getter.
     */
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public User() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 使用用户UID进行初始化
     *
     * @param uid 用户UID
     */
    public User(long uid) {
        super();
        this.mUid = uid;
    }

    /**
     * Tries newUserDao() first and falls back to newUserDao(false) when that returns null; if both
     * return null nothing changes and mbHasDetail stays false, so the next call retries. Only user
     * name, nickname and the two ex-info maps are copied; nickNameFull and nickNameShort keep
     * their values.
     */
    @JsonIgnore
    private void checkDetail() throws DaoException {
        if (!mbHasDetail) {
            User userInfoDao = UCDaoFactory.getInstance().newUserDao().get(mUid, mRealm);
            if (userInfoDao == null) {
                userInfoDao = UCDaoFactory.getInstance().newUserDao(false).get(mUid, mRealm);
            }

            if (userInfoDao != null) {
                this.mUserName = userInfoDao.getUserName();
                this.mNickName = userInfoDao.getNickName();
                // Either map may have been nulled by JSON, so both are recreated before clear() is
                // called on them.
                if (mOrgExInfo == null) {
                    mOrgExInfo = new HashMap<>();
                }

                if (mRealmExInfo == null) {
                    mRealmExInfo = new HashMap<>();
                }
                // Clearing first replaces the contents instead of merging them, so keys missing
                // from the DAO record are dropped.
                this.mRealmExInfo.clear();
                this.mRealmExInfo.putAll(userInfoDao.mRealmExInfo);

                this.mOrgExInfo.clear();
                this.mOrgExInfo.putAll(userInfoDao.mOrgExInfo);
                this.mbHasDetail = true;
            }
        }

    }

    @JsonIgnore
    @Deprecated
    @WorkerThread
    public static User getUserDetailFromCache(long uid, String realm) {
        // A non-empty realm that is not the default goes to the user DAO; null, empty or the
        // default realm reads the cache manager's database by uid alone.
        Logger.d(TAG, "getUserDetailFromCache start");
        long b = System.currentTimeMillis();
        User result;
        if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
            result = UCDaoFactory.getInstance().newUserDao().getUserDetailFromCache(uid, realm);
        } else {
            result = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
        }
        long e = System.currentTimeMillis();
        Logger.d(TAG, "getUserDetailFromCache end, time=" + (e - b) + "ms");
        return result;
    }

    /**
     * With the default realm, the DAO is queried with a fixed realm string, and each returned user
     * is written into UCUserCacheManager so later cache reads find it. Results for other realms
     * are not cached there. The result can be null.
     */
    @JsonIgnore
    @WorkerThread
    public static List<User> getUserInfo(long[] uids, String realm) throws DaoException {
        List<User> result;
        if (!TextUtils.isEmpty(realm) && !RealmUtil.equalsDefaultRealm(realm)) {
            result = UCDaoFactory.getInstance().newUserDao().getUserInfo(uids, realm);
        } else {
            result = UCDaoFactory.getInstance().newUserDao().getUserInfo(uids, "uc.sdp.nd");
            if (result != null && !result.isEmpty()) {
                for (User user : result) {
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }


            }
        }
        return result;
    }

    @JsonIgnore
    @Deprecated
    public static void getUserInfo(long uid, String realm, boolean cacheOnly, IDataRetrieveListener<User> listener) {
        // The logged time covers only the DAO call made here; delivery through the listener is not
        // measured.
        Logger.d(TAG, "getUserInfo start");
        long b = System.currentTimeMillis();
        UCDaoFactory.getInstance().newUserDao().getUserInfo(uid, realm, cacheOnly, listener);
        long e = System.currentTimeMillis();
        Logger.d(TAG, "getUserInfo end, time=" + (e - b) + "ms");
    }

    @JsonIgnore
    @Deprecated
    @WorkerThread
    public static List<User> getUserInfoDetailCacheList(long[] uids) {
        Logger.d(TAG, "getUserInfoFromCache start");
        long b = System.currentTimeMillis();
        // Null or empty uids skip the database load, but userInfoFromMemory below is still asked
        // with the same array.
        if ((uids != null) && (uids.length >= 1)) {
            List<String> uidStrings = new ArrayList<String>();
            for (long userInfoUid : uids) {
                uidStrings.add(String.valueOf(userInfoUid));
            }
            UserCacheDao cacheDao = new UserCacheDao();
            // Users loaded from UserCacheDao are pushed into the memory cache first, and the
            // returned list is then read back from memory rather than taken from this list
            // directly.
            List<User> userInfoList = cacheDao.getDetailCacheList(uidStrings);
            if (userInfoList != null && !userInfoList.isEmpty()) {
                for (User user : userInfoList) {
                    UCUserCacheManager.getInstance().updateUserInfo(user);
                }
            }
        }

        List<User> result = UCUserCacheManager.getInstance().userInfoFromMemory(uids);
        long e = System.currentTimeMillis();
        Logger.d(TAG, "getUserInfoFromCache end, time=" + (e - b) + "ms");
        return result;
    }

    @JsonIgnore
    @Deprecated
    @WorkerThread
    public static User getUserInfoFromCache(long uid) {
        Logger.d(TAG, "getUserInfoFromCache start");
        long b = System.currentTimeMillis();
        // Same path as the default-realm branch of getUserDetailFromCache, with no realm check.
        User result = UCUserCacheManager.getInstance().userInfoFromDBWithUid(uid);
        long e = System.currentTimeMillis();
        Logger.d(TAG, "getUserInfoFromCache end, time=" + (e - b) + "ms");
        return result;
    }

    @JsonIgnore
    private long objectToLong(Object obj) {
        // Parses obj.toString(); any failure, including a null obj, yields 0. Examples: "12" gives
        // 12, "abc" gives 0, and 3.5 gives 0 because "3.5" is not a valid long.
        long out = 0L;
        try {
            out = Long.valueOf(obj.toString());
        } catch (Exception ex) {
        }
        return out;
    }

    @JsonIgnore
    public static void setUserNicknameProxy(UserNicknameProxy proxy) {
        mUserNicknameProxy = proxy;
    }

    /**
     * 将其他追加过来的附加值转移到扩展值
     */
    @JsonIgnore
    @Deprecated
    public void additionalPropertyToUserExInfo() {
        //检查内容
        if (null != additionalProperties) {
            //填充
            if (null == mOrgExInfo) {
                mOrgExInfo = new HashMap<String, Object>();
            }
            if (null == mRealmExInfo) {
                mRealmExInfo = new HashMap<String, Object>();
            }

            String key;
            String value;
            // Keys starting with "org." go to the org map with every "org." removed, so
            // "org.a.org.b" becomes "a.b". Keys starting with "_" are skipped. All others go to
            // the realm map with every "__" turned into ".", so "x__y" becomes "x.y", and plain
            // keys such as "email" are included. Null values are skipped. Existing entries are
            // overwritten per key, not cleared.
            for (Object ok : additionalProperties.keySet()) {
                key = (String) ok;
                if (null != additionalProperties.get(key)) {
                    if (key.startsWith("org.")) {
                        value = key.replace("org.", "");
                        mOrgExInfo.put(value, additionalProperties.get(key));
                    } else if (!key.startsWith("_")) {
                        value = key.replace("__", ".");
                        mRealmExInfo.put(value, additionalProperties.get(key));
                    }
                }
            }
        }
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the field itself, not a copy, so changes a caller makes show up in later
        // serialization.
        return this.additionalProperties;
    }

    /**
     * 获取头像的URL
     *
     * @param maxSize 头像的最大尺寸
     * @return 返回头像的URL
     */
    @JsonIgnore
    public String getAvatar(String avatarTag, int maxSize) {
        // A new DAO is created per call; the URL depends on this user's uid, the tag and maxSize.
        UserAvatarDao userAvatarDao = new UserAvatarDao();
        return userAvatarDao.getAvatar(this.getUid(), avatarTag, maxSize);
    }

    /**
     * 获取头像的URL(生产环境)
     *
     * @param maxSize 头像的最大尺寸
     * @return 返回头像的URL
     */
    @JsonIgnore
    public String getAvatarInEnvProduct(String avatarTag, int maxSize) {
        UserAvatarDao userAvatarDao = new UserAvatarDao();
        return userAvatarDao.getAvatarInEnvProduct(this.getUid(), avatarTag, maxSize);
    }

    /**
     * 获取用户身份注册的Email
     *
     * @return
     */
    @JsonIgnore
    public String getEmail() {
        // Reads the same "email" key that setEmail writes, falling back to "".
        return MapHelper.getStringValueByKey(additionalProperties, "email", "");
    }

    /**
     * 用户注册的邮箱是否已被绑定
     *
     * @return 绑定状态，缺省为0
     */
    @JsonIgnore
    public int getIsbindEmail() {
        // Returns 0 when the key is absent.
        return MapHelper.getIntValueByKey(additionalProperties, "isbind_email", 0);
    }

    /**
     * 用户注册的手机是否已被绑定
     *
     * @return 绑定状态，缺省为0
     */
    @JsonIgnore
    public int getIsbindMobile() {
        return MapHelper.getIntValueByKey(additionalProperties, "isbind_mobile", 0);
    }

    /**
     * 获取用户身份注册的手机号
     *
     * @return
     */
    @JsonIgnore
    public String getMobile() {
        return MapHelper.getStringValueByKey(additionalProperties, "mobile", "");
    }

    /**
     * 获取昵称。 若设置了proxy，则返回proxy返回的昵称； 若未设置proxy 或proxy未返回昵称，则返回UC昵称。
     *
     * @return
     */
    @JsonIgnore
    public String getNickName() {
        // When a proxy is set, it is called and timed on every read, and its name wins only if
        // non-empty; a proxy returning null or "" falls back to mNickName. getUcNickName always
        // bypasses the proxy.
        String result = mNickName;
        if (mUserNicknameProxy != null) {
            Logger.d(TAG, "getNickName start:" + mUserNicknameProxy.getClass().getName());
            long b = System.currentTimeMillis();
            String name = mUserNicknameProxy.getNickName(this);
            long e = System.currentTimeMillis();
            Logger.d(TAG, "getNickName end, time=" + (e - b) + "ms");
            if (!TextUtils.isEmpty(name)) {
                result = name;
            } else {
                result = mNickName;
            }
        }
        return result;
    }

    @JsonIgnore
    public String getNickNameFull() {
        return mNickNameFull;
    }

    @JsonIgnore
    public String getNickNameShort() {
        return mNickNameShort;
    }

    /**
     * 用户在不同组织里面的附加信息
     *
     * @return 返回用户在不同组织里面的附加信息
     */
    @SuppressWarnings("unchecked")
    @JsonIgnore
    @Deprecated
    public synchronized Map<String, Object> getOrgExInfo() {
        // Filled only while empty: additionalProperties keys starting with "org." are copied with
        // that first prefix removed, so "org.node_id" becomes "node_id". Once filled, later "org."
        // keys are not picked up. The live map is returned.
        if (mOrgExInfo == null) {
            mOrgExInfo = new HashMap<String, Object>();
        }
        if (mOrgExInfo.isEmpty()) {
            //取org.开头的附加值，并去掉org.前缀
            mOrgExInfo.putAll(MapUtil.mapsReplaceFirstKeys((MapUtil.mapFilterStartWithKeys(additionalProperties, "org.")), "org.", ""));
        }
        return mOrgExInfo;
    }

    @JsonIgnore
    @Deprecated
    public Map<String, Object> getOrgExinfo() {
        return getOrgExInfo();
    }

    @JsonIgnore
    @Deprecated
    @WorkerThread
    public OrgNode getOrgNode() throws DaoException {
        // checkDetail runs first so that the org map may be filled from the DAO before the node is
        // built from it.
        checkDetail();
        // Built only when no positive node id is set yet and the org map has entries; objectToLong
        // turns bad values into 0.
        if (mOrgNode.getNodeId() <= 0L && !(mOrgExInfo == null || mOrgExInfo.isEmpty())) {
            if (mOrgExInfo.containsKey("node_id")) {
                mOrgNode.setNodeId(objectToLong(mOrgExInfo.get("node_id")));
            }

            if (mOrgExInfo.containsKey("node_name")) {
                mOrgNode.setNodeName(String.valueOf(mOrgExInfo.get("node_name")));
            }

            if (mOrgExInfo.containsKey("org_id")) {
                mOrgNode.setOrgId(objectToLong(mOrgExInfo.get("org_id")));
            }

            if (mOrgExInfo.containsKey("node_full_name")) {
                mOrgNode.setNodeFullName(String.valueOf(mOrgExInfo.get("node_full_name")));
            }

            // The DAO lookup happens only when both ids are positive; if it returns null, the node
            // built from the map is kept.
            if (mOrgNode.getNodeId() >= 1 && mOrgNode.getOrgId() >= 1) {
                OrgNode tOrgNode = UCDaoFactory.getInstance().newOrgNodeDao().get(mOrgNode.getOrgId(),
                        mOrgNode.getNodeId());
                if (null != tOrgNode) {
                    mOrgNode = tOrgNode;
                }
            }
        }
        return mOrgNode;
    }

    /**
     * 此方法用于获取用户的组织信息
     *
     * @return 返回用户的组织信息
     */
    @JsonIgnore
    @Deprecated
    public Organization getOrganization() throws DaoException {
        // Unlike getOrgNode, this reads the org map as it stands without calling checkDetail.
        Organization tOrg = null;
        if (mOrgExInfo != null) {
            tOrg = new Organization();
            if (!mOrgExInfo.isEmpty()) {
                if (mOrgExInfo.containsKey("org_name")) {
                    tOrg.setOrgName(MapHelper.getStringValueByKey(mOrgExInfo, "org_name", ""));
                }
                if (mOrgExInfo.containsKey("org_id")) {
                    tOrg.setOrgId(MapHelper.getLongValueByKey(mOrgExInfo, "org_id", 0L));
                }
            }

            //检查Org数据是否存在,存在返回对像，反之null
            if (tOrg.getOrgId() <= 0) {
                tOrg = null;
            }
        }
        return tOrg;
    }

    /**
     * 用户在该域中的的详情信息
     *
     * @return 返回用户在该域中的的详情信息
     */
    @Deprecated
    @JsonIgnore
    @SuppressWarnings("unchecked")
    public synchronized Map<String, Object> getRealmExInfo() {
        if (mRealmExInfo == null) {
            mRealmExInfo = new HashMap<String, Object>();
        }
        if (mRealmExInfo.isEmpty()) {
            // Keeps keys that contain a dot and don't start with "org.": "realm.a" is kept, while
            // "email" and "org.x" are dropped. Kept keys are not stripped, unlike in getOrgExInfo.
            Map<String, Object> tMaps = MapUtil.mapsFilterKeys(additionalProperties, new Predicate<String>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean apply(String key) {
                    if ((!key.startsWith("org.")) && (key.contains("."))) {
                        return true;
                    }
                    return false;
                }
            });

            mRealmExInfo.putAll(tMaps);
        }
        return mRealmExInfo;
    }

    @JsonIgnore
    @Deprecated
    public Map<String, Object> getRealmExinfo() {
        return getRealmExInfo();
    }

    /**
     * 获取用户申请渠道
     *
     * @return
     */
    @JsonIgnore
    public String getSourcePlat() {
        return MapHelper.getStringValueByKey(additionalProperties, "source_plat", "");
    }

    @JsonIgnore
    public String getUcNickName() {
        return mNickName;
    }

    /**
     * @return 返回用户UID
     */
    @JsonIgnore
    public long getUid() {
        return mUid;
    }

    /**
     * 获取该用户的所有扩展信息。
     */
    @SuppressWarnings("unchecked")
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public Map getUserExInfo() throws DaoException {
        //扩展信息为空时先加载详情
        if (mOrgExInfo == null || mOrgExInfo.isEmpty()) {
            // Detail is loaded only when the org map is null or empty; an empty realm map alone
            // does not trigger it.
            checkDetail();
        }

        Map tExinfo = new HashMap();
        if (null != mRealmExInfo) {
            // Only the first mRealm + "." is removed: with mRealm "r", "r.level" becomes "level".
            // Org entries are added afterwards, so on a shared key the org value wins.
            tExinfo.putAll(MapUtil.mapsReplaceFirstKeys(mRealmExInfo, mRealm + ".", ""));
        }
        if (mOrgExInfo != null) {
            tExinfo.putAll(mOrgExInfo);
        }
        return tExinfo;
    }

    /**
     * 获取的该用户的扩展信息。
     *
     * @param realm 设置realm
     * @return 返回用户信息
     */
    @SuppressWarnings("unchecked")
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public Map getUserExInfo(String realm) throws DaoException {
        // TextUtils.equals treats two nulls as equal. On a change the flag is reset and detail is
        // reloaded for the new realm before the merged map is built.
        if (!TextUtils.equals(mRealm, realm)) {
            mbHasDetail = false;
            mRealm = realm;
            checkDetail();
        }
        return getUserExInfo();
    }

    /**
     * 获取该用户的扩展信息中的某些属性。
     *
     * @param realm 域名
     * @param keys  扩展信息的名字
     * @return 返回用户信息
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    @JsonIgnore
    @Deprecated
    @WorkerThread
    public Map getUserExInfo(String realm, String[] keys) throws DaoException {
        // Loads the merged map for the realm, then keeps only the requested keys.
        return getUserExInfo(getUserExInfo(realm), keys);
    }

    /**
     * @param exInfo 用户的扩展信息
     * @param keys   扩展信息的名字
     * @return 返回用户信息
     */
    @JsonIgnore
    @Deprecated
    public Map getUserExInfo(Map exInfo, String[] keys) throws DaoException {
        Map result = new HashMap();
        // Requested keys absent from exInfo are left out of the result rather than mapped to null.
        for (String key : keys) {
            if (exInfo.containsKey(key)) {
                result.put(key, exInfo.get(key));
            }
        }
        return result;
    }

    /**
     * 获取用户的账号名
     *
     * @return 返回用户的账号名
     */
    @JsonIgnore
    public String getUserName() {
        return mUserName;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Each unmapped JSON key lands here; getOrgExInfo, getRealmExInfo and
        // additionalPropertyToUserExInfo later read these entries.
        this.additionalProperties.put(name, value);
    }

    /**
     * 设置头像的文件数据
     *
     * @param avatarFileData 头像文件的二进制内容
     * @throws ResourceException
     * @throws JSONException
     */
    @JsonIgnore
    @WorkerThread
    public String setAvatar(String avatarTag, byte[] avatarFileData) throws ResourceException, JSONException {
        UserAvatarDao userAvatarDao = new UserAvatarDao();
        // Sends the raw bytes for this uid and tag, and returns the DAO's string result.
        return userAvatarDao.setAvatar(this.getUid(), avatarFileData, avatarTag);
    }

    /**
     * 设置用户身份注册的Email
     *
     * @param email 邮箱帐号
     */
    @JsonProperty("email")
    public void setEmail(String email) {
        // Mapped to the JSON "email" property, so that key arrives here rather than through the
        // any-setter, yet still lands in the same map that getEmail reads.
        if (null != additionalProperties) {
            additionalProperties.put("email", email);
        }
    }

    /**
     * 设置是否已获取详情
     */
    @JsonIgnore
    @Deprecated
    public void setHasDetail(boolean bHasDetail) {
        // true stops checkDetail from loading; false forces the next checkDetail call to query the
        // DAO.
        this.mbHasDetail = bHasDetail;
    }

    /**
     * 用户注册的邮箱是否已被绑定
     *
     * @param value 绑定状态
     */
    @JsonIgnore
    public void setIsbindEmail(int value) {
        if (null != additionalProperties) {
            additionalProperties.put("isbind_email", value);
        }
    }

    /**
     * 用户注册的手机是否已被绑定
     *
     * @param value 绑定状态
     */
    @JsonIgnore
    public void setIsbindMobile(int value) {
        if (null != additionalProperties) {
            additionalProperties.put("isbind_mobile", value);
        }
    }

    /**
     * 设置用户身份注册的手机号
     *
     * @param mobile 手机号
     */
    @JsonIgnore
    public void setMobile(String mobile) {
        if (null != additionalProperties) {
            additionalProperties.put("mobile", mobile);
        }
    }

    @JsonIgnore
    public void setNickName(String nickName) {
        this.mNickName = nickName;
    }

    @JsonIgnore
    public void setNickNameFull(String nickNameFull) {
        this.mNickNameFull = nickNameFull;
    }

    @JsonIgnore
    public void setNickNameShort(String nickNameShort) {
        this.mNickNameShort = nickNameShort;
    }

    /**
     * 设置用户的组织节点
     */
    @JsonIgnore
    @Deprecated
    public void setOrgNode(OrgNode orgNode) {
        // A node with a positive id stops getOrgNode from rebuilding it from the org map.
        this.mOrgNode = orgNode;
    }

    /**
     * 此方法用于设置申请渠道
     *
     * @param sourcePlat 注册平台
     */
    @JsonIgnore
    public void setSourcePlat(String sourcePlat) {
        if (null != additionalProperties) {
            additionalProperties.put("source_plat", sourcePlat);
        }
    }

    @JsonIgnore
    public void setUid(long uid) {
        // mbHasDetail is left as it is, so checkDetail loads for the new uid only if no detail was
        // loaded before.
        this.mUid = uid;
    }

    @JsonIgnore
    public void setUserName(String userName) {
        this.mUserName = userName;
    }
}
