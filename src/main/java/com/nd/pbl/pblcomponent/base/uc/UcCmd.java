/*
 * Wraps user-center operations: nickname, avatar and extended-info updates, profile lookup and
 * per-user service registration. Each public method builds a request whose execute body does the
 * work and passes it, with the caller's callback, to the inherited doCommand or doHttpCommand, so
 * results arrive through StarCallBack rather than as return values. Profile reads combine the
 * organisation user record with user-center realm data. Registration state per user id lives in
 * the shared static regMap, and every read and write of it holds the map's lock.
 */
package com.nd.pbl.pblcomponent.base.uc;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.sdp.star.starmodule.util.ImageUploadUtils;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UcCmd extends BaseCmd {
    private static final String TAG = "UcCmd";

    /**
     * 更新昵称
     *
     * @param callBack 回调
     * @param nickName 昵称
     */
    public static void updateNickName(final StarCallBack<Boolean> callBack, final String nickName) {
        doHttpCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                Boolean result = false;
                CurrentUser user = UCManager.getInstance().getCurrentUser();
                // With no signed-in user the result stays false, no change event is sent and
                // nothing is updated.
                if (user != null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("nickName", nickName);
                    // The change event goes out before the nickname update and carries the new
                    // name under nickName.
                    SettingCmd.pblChangeEvent("modifyNickName", map);

                    user.updateUserNickName(nickName);
                    result = true;
                }
                return result;
            }
        }, callBack);
    }

    /**
     * 上传头像
     *
     * @param callback 回调
     * @param imageUri 图片资源
     */
    public static void uploadPortrait(StarCallBack<String> callback, final Uri imageUri) {
        doHttpCommand(new StarRequest<String>() {
            @Override
            public String execute() throws Exception {
                String result = null;
                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                if (currentUser != null) {
                    User user = currentUser.getUserInfo();
                    if (user != null) {
                        // The image bytes are uploaded as the new avatar. A non-empty returned id
                        // counts as success, and the avatar address is then read back as the
                        // result; otherwise the result is null.
                        String id = user.setAvatar("", ImageUploadUtils.transferToByteArray(imageUri));
                        if (!TextUtils.isEmpty(id)) {
                            result = user.getAvatar("", 0);
                        }
                    }
                }
                return result;
            }
        }, callback);
    }

    public static void updateExInfo(final StarCallBack<Boolean> callBack, final String key, final String value) {
        doHttpCommand(new StarRequest<Boolean>() {
            @Override
            public Boolean execute() throws Exception {
                Boolean result = false;
                CurrentUser user = UCManager.getInstance().getCurrentUser();
                if (user != null) {
                    Map<String, Object> map = new HashMap<>();
                    // Only the signature key also raises a modifySignature event; every other key
                    // is written without an event.
                    switch (key) {
                        case "uc.sdp.nd.signature":
                            map.put("signature", value);
                            SettingCmd.pblChangeEvent("modifySignature", map);
                            break;
                        default:
                            break;
                    }
                    // Whatever the key, the value is stored as a single-entry realm extended-info
                    // map under that key.
                    Map<String, String> realmMap = new HashMap<>();
                    realmMap.put(key, value);
                    user.updateRealmExInfo(realmMap);
                    result = true;
                }
                return result;
            }
        }, callBack);
    }

    public static void getUserById(final StarCallBack<UcUserInfo> callback, final long userId) {
        doCommand(new StarRequest<UcUserInfo>() {
            @Override
            public UcUserInfo execute() throws Exception {
                UcUserInfo ucUserInfo = null;
                // A userId of 0 stands for the signed-in user, so getUserById(cb, 0) loads the
                // caller's own profile.
                UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, userId == 0 ? UCManager.getInstance().getCurrentUserId() : userId);
                if (userInfo != null) {
                    ucUserInfo = new UcUserInfo();
                    ucUserInfo.setUid(userInfo.getUid());

                    boolean isShow = false;
                    // The show_nickname property defaults to false, and an error while reading it
                    // also keeps false. So the display name from UserAdapterHelper is used unless
                    // the property is enabled.
                    try {
                        isShow = LifeComponent.instance().getPropertyBool(null, "show_nickname", false);
                    } catch (Exception e) {

                    }
                    if (isShow) {
                        Logger.i(TAG, "strNickName returned by user.getNickName()with sensitive value");
                        ucUserInfo.setNickName(userInfo.getNickName());
                    } else {
                        ucUserInfo.setNickName(getUcNickname(userInfo));
                    }
                    ucUserInfo.setMstrDepart(getDepartName(userInfo));
                    // The signature comes from realm extended info, not from the org record. The
                    // stored value must be a String or null for this cast to succeed.
                    ucUserInfo.setSignature((String) getRealmExinfo(userInfo, "uc.sdp.nd.signature"));
                }
                return ucUserInfo;
            }
        }, callback);
    }

    @NonNull
    public static String getUcNickname(UserInfo userInfo) {
        // Resolves the name through the shared user adapter helper; the log line that follows is a
        // fixed message and does not contain the name.
        String strNickName = UserAdapterHelper.getDisplayName(userInfo);
        Logger.i(TAG, "strNickName returned by UserAdapterHelper.getDisplayName with sensitive value");
        return strNickName;
    }

    /**
     * Yields null when the record has no extended-info map or lacks the field. A field present
     * with a null value also gives null.
     */
    private static Object getExInfo(UserInfo userInfo, String field) {
        Object value = null;
        Map<String, Object> map = userInfo.getExtInfo();
        if (map != null) {
            if (map.containsKey(field)) {
                value = map.get(field);
            }
        }
        return value;
    }

    /**
     * Looks the user up again by uid in the user center. A DaoException or a missing user is
     * swallowed and yields null.
     */
    private static Object getRealmExinfo(UserInfo userInfo, String field) {
        Object value = null;
        try {
            User user = UCManager.getInstance().getUserById(userInfo.getUid(), "");
            if (user != null) {
                value = user.getRealmExinfo().get(field);
            }
        } catch (DaoException e) {
        }
        return value;
    }

    public static void getAvatar(final StarCallBack<String> callBack, final long uid) {
        doHttpCommand(new StarRequest<String>() {
            @Override
            public String execute() throws Exception {
                // Asks the content service for the real avatar address of the given uid at the 960
                // size.
                return CsManager.getRealAvatar(uid, null, CsManager.CS_FILE_SIZE.SIZE_960.getSize());
            }
        }, callBack);
    }

    /**
     * Takes the name of the first organisation node only. A null user, or an absent or empty node
     * list, gives an empty string.
     */
    private static String getDepartName(UserInfo userInfo) {
        if (userInfo == null) {
            return "";
        }
        String nodeName = "";
        List<? extends NodeItem> nodeItems = userInfo.getNodeItems();
        if (nodeItems != null && nodeItems.size() > 0) {
            NodeItem nodeItem = nodeItems.get(0);
            nodeName = nodeItem.getNodeName();
        }
        return nodeName;
    }

    /**
     * Registration state per user id. No entry or -1 means not registered or the last attempt
     * failed, 0 means a request is in flight, and 1 means registered.
     */
    protected static final Map<Long, Integer> regMap = new HashMap<>();

    public static void register() {
        doCommand(new StarRequest<Object>() {
            @Override
            public Object execute() throws Exception {
                final long userId = URLParam.getUserId();
                // Ids of 0 or below never trigger registration.
                if (userId > 0) {
                    synchronized (regMap) {
                        // Only a first attempt or a retry after failure starts a request. Setting
                        // 0 inside the lock stops concurrent calls from registering the same user
                        // twice, and users already at 1 are skipped.
                        if (regMap.get(userId) == null || regMap.get(userId) == -1) {
                            regMap.put(userId, 0);
                            UcCmd.registerPbl(new StarCallBack<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    // After a successful registration every open BaseActivity
                                    // reloads its data, and only then is the user marked as
                                    // registered.
                                    List<BaseActivity> list = ActivityStack.getAll(BaseActivity.class);
                                    if (list != null) {
                                        for (BaseActivity activity : list) {
                                            activity.loadData();
                                        }
                                    }
                                    synchronized (regMap) {
                                        // 注册成功
                                        regMap.put(userId, 1);
                                    }
                                }

                                @Override
                                public void onFail(Exception e) {
                                    // Marking failure as -1 lets the next register call retry for
                                    // this user.
                                    synchronized (regMap) {
                                        // 注册失败
                                        regMap.put(userId, -1);
                                    }
                                }
                            }, userId);
                        }
                    }
                }
                return null;
            }
        }, null);
    }

    /**
     * 注册用户
     *
     * @param callback 回调
     * @param userId   用户 id，大于 0 时才写入请求参数
     */
    private static void registerPbl(StarCallBack<String> callback, final long userId) {
        doHttpCommand(new BaseRequest<String>() {
            @Override
            public String execute() throws Exception {
                String result;
                Map<String, Object> param = URLParam.getGlobalParam();
                // A non-positive id leaves _userId as the global parameters have it.
                if (userId > 0) {
                    param.put("_userId", userId);
                }
                // The register call posts no body; the user id is passed only through the URL.
                result = getDao().doPost("${_url}/v0.8/0/user/${_userId}/register", null, param, String.class);
                CurrentUser user = UCManager.getInstance().getCurrentUser();
                // After registering, the current user's info is reloaded with the flag set to
                // true. The thread then waits 500 ms before the response text goes back to the
                // callback.
                user.getUserInfo(true);
                Thread.sleep(500);
                return result;
            }
        }, callback);
    }
}
