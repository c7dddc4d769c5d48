/*
 * Runs one shared fetch of the current user's organisation data and reports success or failure to
 * waiting listeners. Callers add a listener to the static AsyncSubject. When the subject is
 * missing or the data flag is false, a new subject is created and getOrgList runs getMyOrgList on
 * an IO thread. That call stores the uid, oid, department, name and user code, then calls the
 * org-list service. dealOrgListData pushes true or false and completes the subject. Because an
 * AsyncSubject replays its final value, listeners added later still get it. On failure or relogin,
 * the listeners kept in mListenerMap are also notified and then cleared.
 */
package com.erp.service.userapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.erp.service.bz.BzPost;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.entity.OrgData;
import com.erp.service.entity.OrgItem;
import com.erp.service.entity.OrgListData;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import http.HTTPException;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.AsyncSubject;

public class CloudOfficeUserInit {

    /**
     * Result channel of the current fetch. It is replaced whenever a new fetch starts, so
     * listeners added before a replacement stay on the old subject.
     */
    private static AsyncSubject<Boolean> subject;
    /**
     * Set to true by a failed fetch and to false by a successful one. While it is true, keyed
     * listeners are not stored, and every listener callback also notifies the map.
     */
    private static boolean isLoginFailure = false;
    /**
     * Keyed by the caller's class name, so a second registration from the same class replaces the
     * earlier listener.
     */
    private static Map<String, CloudPersonInfoBz.OnUserExternalInfoGetListener> mListenerMap = new HashMap<String, CloudPersonInfoBz.OnUserExternalInfoGetListener>();

    public CloudOfficeUserInit() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Deprecated
    public static Subscription initUserInfo(final Context context, CloudPersonInfoBz.OnUserExternalInfoGetListener onUserInfoRegetListener) {
        Subscription subscription;
        // checkIsGetPersonInfo must run before addListener because it may create the subject that
        // addListener subscribes to. Both branches add the listener under the empty key; the only
        // difference is whether a fetch is started.
        if (!checkIsGetPersonInfo()) {
            getOrgList(context.getApplicationContext());
            subscription = addListener("", onUserInfoRegetListener);
        } else {
            subscription = addListener("", onUserInfoRegetListener);
        }
        return subscription;
    }

    public static Subscription initUserInfo(final Context context, Object o, CloudPersonInfoBz.OnUserExternalInfoGetListener onUserInfoRegetListener) {
        // The key is the runtime class name of o, so o must not be null.
        String keyString = o.getClass().getName();
        Subscription subscription;
        //添加监听对象到Map   该监听对象只有用户重登时需要用到
        if (!isLoginFailure) {
            mListenerMap.put(keyString, onUserInfoRegetListener);
        }
        // Same flow as the deprecated overload, but the listener is registered under the caller's
        // key. That lets the map pass over this caller when it notifies the others.
        if (!checkIsGetPersonInfo()) {
            getOrgList(context.getApplicationContext());
            subscription = addListener(keyString, onUserInfoRegetListener);
        } else {
            subscription = addListener(keyString, onUserInfoRegetListener);
        }
        return subscription;
    }

    //切换单位的时候重置UserInfo
    public static Subscription reSetUserInfo(Context context, CloudPersonInfoBz.OnUserExternalInfoGetListener onUserInfoRegetListener) {
        Subscription subscription;
        // Always starts a fresh subject and fetch, whatever the data flag says, and does not set
        // the flag itself.
        subject = AsyncSubject.create();
        Log.d("CloudOfficeUserInit", "reSetUserInfo");
        getOrgList(context);
        subscription = addListener("", onUserInfoRegetListener);
        return subscription;
    }

    //用户重新登录
    @Deprecated
    public static void reInitUserInfo(Context context, CloudPersonInfoBz.OnUserExternalInfoGetListener onUserInfoRegetListener, boolean isLogin) {

        // isLogin is never read, and the subscription is discarded, so the caller cannot
        // unsubscribe.
        if (!checkIsGetPersonInfo()) {
            getOrgList(context);
            addListener("", onUserInfoRegetListener);
        } else {
            addListener("", onUserInfoRegetListener);
        }
    }

    /**
     * Synchronized so that concurrent callers do not both create a subject and start two fetches.
     * The first caller gets false and sets the flag to true; the second then sees the flag and the
     * subject and gets true.
     */
    private synchronized static boolean checkIsGetPersonInfo() {
        boolean isGeted = true;
        Log.d("CloudOfficeUserInit", "isGetOrgData" + CloudOfficeUserDeal.Factory.instance().isGetOrgData());
        if (subject == null || !CloudOfficeUserDeal.Factory.instance().isGetOrgData()) {
            isGeted = false;
            //重新创建subject
            Log.d("CloudOfficeUserInit", "Create subject");
            subject = AsyncSubject.create();
            // The flag is set to true before the fetch finishes, so it means "fetched or in
            // progress". The error and null-result paths reset it to false.
            CloudOfficeUserDeal.Factory.instance().setIsGetOrgData(true);
        }
        return isGeted;
    }

    private static void getOrgList(final Context context) {
        // Work runs on the IO scheduler and results arrive on the main thread. The subscription is
        // not kept, so a running fetch cannot be cancelled.
        getMyOrgList(context).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<OrgListData>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Marks the failure before the subject completes, so listeners called from
                        // subject.onNext already see isLoginFailure as true and notify the map.
                        isLoginFailure = true;
                        CloudOfficeUserDeal.Factory.instance().setIsGetOrgData(false);
                        Log.d("CloudOfficeUserInit", "异常设置未初始化" + e.getMessage() + e.getLocalizedMessage());
                        e.printStackTrace();
                        //重置subject，使已注册的观察者收到这一消息
                        subject.onNext(false);
                        subject.onCompleted();
                    }

                    @Override
                    public void onNext(OrgListData obj) {
                        // obj may be null here. getMyOrgList emits null when there is no current
                        // user or user info, and dealOrgListData treats null as a failure.
                        dealOrgListData(context, obj);
                    }
                });
    }

    private static void dealOrgListData(Context context, OrgListData obj) {
        if (obj != null) {
            OrgData orgData = obj.getOrgData();
            boolean loginSuccess = true;
            //判断返回的UID与本地雨云UID是否相同，不同则发送重新登录的消息
            if (orgData != null && orgData.getData() != null && orgData.getData().size() == 1) {

                // The empty-string prefix turns the numeric ucuid into text so it can be compared
                // with the stored local uid string.
                String sMyUCuid = "" + orgData.getData().get(0).getUcuid();
                if (!obj.getUcLocalUid().equals(sMyUCuid)) {
                    loginSuccess = false;
                    Log.i("CloudOfficeUserInit", "--------dealOrgListData---sendUCReLoginMsg ");
                    CloudOfficeUserDeal.Factory.instance().sendUCReLoginMsg(sMyUCuid, context);
                }
            }

            if (loginSuccess) {
                // Cleared before onNext so that listener callbacks, which read this flag, notify
                // the map only when relogin is flagged.
                isLoginFailure = false;
                //重置subject，使已注册的观察者收到这一消息
                subject.onNext(true);
                subject.onCompleted();
                Log.d("CloudOfficeUserInit", "subject onNext");
            }
        } else {
            isLoginFailure = true;
            CloudOfficeUserDeal.Factory.instance().setIsGetOrgData(false);
            Log.d("CloudOfficeUserInit", "异常设置未初始化");
            //重置subject，使已注册的观察者收到这一消息
            subject.onNext(false);
            subject.onCompleted();
        }
    }

    /**
     * Subscribes to whichever subject is current. If it has already completed, the callback runs
     * at once with the stored result, delivered on the main thread.
     */
    private static Subscription addListener(final String keyString, final CloudPersonInfoBz.OnUserExternalInfoGetListener onUserInfoRegetListener) {
        Subscription subscription = subject.asObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("CloudOfficeUserInit", "Throwable");
                    }

                    @Override
                    public void onNext(Boolean result) {
                        Log.d("CloudOfficeUserInit", "listener callback");
                        Log.d("CloudOfficeUserInit", "keyString is " + keyString);
                        // The direct listener always comes first. Map listeners are reached only
                        // on failure or relogin, and the map is then cleared so each stored
                        // listener is notified at most once per round.
                        if (onUserInfoRegetListener != null) {
                            //如果是退出再登录或者界面关闭等情况，该监听为null
                            onUserInfoRegetListener.onUidAndOidGetted(result);
                            onUserInfoRegetListener.onUserExternalInfoGetted(result);
                        }
                        Log.d("CloudOfficeUserInit", "isRelogin is " + CloudOfficeUserDeal.Factory.instance().isRelogin());
                        Log.d("CloudOfficeUserInit", "isLoginFailure is " + isLoginFailure);
                        Log.d("CloudOfficeUserInit", "mListenerList is " + mListenerMap.size());
                        //若登录失败，或者为重登标记为真，表明uid和oid为重登后的新开的uid和oid  需要遍历Map里的监听，在监听逻辑里作切换uc操作
                        if (isLoginFailure || CloudOfficeUserDeal.Factory.instance().isRelogin()) {
                            for (String key : mListenerMap.keySet()) {
                                //跳过当前注册的监听
                                if (!key.equals(keyString)) {
                                    Log.d("CloudOfficeUserInit", "key is " + key);
                                    CloudPersonInfoBz.OnUserExternalInfoGetListener listener = mListenerMap.get(key);
                                    if (listener != null) {
                                        listener.onUidAndOidGetted(result);
                                        listener.onUserExternalInfoGetted(result);
                                    }
                                }
                            }
                            //清空监听Map，上面的已经通知完成
                            mListenerMap.clear();
                        }
                    }
                });
        return subscription;
    }

    /**
     * Blocking network call through BzPost that can throw HTTPException. It is only called from
     * the IO-thread path below.
     */
    private static OrgListData getMyOrgList(String sUcUid, String sItems) throws HTTPException {
        return BzPost.GetMyOrgList(sUcUid, sItems);
    }

    /*
    * 获取当前用户的单位列表数据
    * */
    private static Observable<OrgListData> getMyOrgList(final Context context) {

        // Every subscription runs the whole lookup again: it reads the current user, resolves the
        // org info, and calls the service.
        return Observable.create(new Observable.OnSubscribe<OrgListData>() {
                                     {
                                         if (Boolean.FALSE) {
                                             System.out.println(Hack.class);
                                         }
                                     }

                                     @Override
                                     public void call(Subscriber<? super OrgListData> subscriber) {
                                         // Stays null when there is no current user or user info,
                                         // and is still emitted, so the null-result failure path
                                         // runs.
                                         OrgListData obj = null;
                                         try {
                                             //获取有效用户
                                             CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                                             //雨云uid
                                             String sUcUid = getCurrentUserId(currentUser);
                                             //获取组织信息
                                             UserInfo userInfo = getUserInfo();
                                             // userInfo is null when the org lookup threw, for
                                             // example on a non-numeric stored uid. The old-method
                                             // fallback then supplies the oid and user code.
                                             if(null != userInfo) {
                                                 //有单位的情况下获取组织信息后处理
                                                 dealUserInfo(userInfo);
                                             } else {
                                                 //无组织信息时按旧方式获取oid和用户编码
                                                 CloudOfficeUserDeal.Factory.instance().setOidAndUserCodeByOldMethod(currentUser);
                                             }
                                             if (currentUser != null && currentUser.getUserInfo() != null) {
                                                 //获取接口数据
                                                 obj = getOrgListData(sUcUid, currentUser);
                                             }
                                             // Only AccountException and HTTPException are turned
                                             // into onError. Both paths leave the subject to be
                                             // settled by getOrgList's subscriber.
                                             subscriber.onNext(obj);
                                             subscriber.onCompleted();
                                         } catch (AccountException e) {
                                             subscriber.onError(e);
                                             subscriber.onCompleted();
                                         } catch (HTTPException e) {
                                             subscriber.onError(e);
                                             subscriber.onCompleted();
                                         }
                                     }
                                 }
        );
    }

    /*
    * 获取雨云uid
    * */
    private static String getCurrentUserId(CurrentUser currentUser) throws AccountException{
        // Returns the empty string when there is no user, and the stored uids are then left
        // unchanged.
        String sUcUid = "";
        if (currentUser != null && currentUser.getUserInfo() != null) {
            // Must run before getUserInfo, which reads this uid back from the solid store to query
            // the org manager.
            sUcUid = "" + currentUser.getUserInfo().getUid();
            //记录雨云Uid
            CloudOfficeVirtualUserInfo.Factory.instance().setUcUid(sUcUid);
            //给云办公Uid赋值
            CloudOfficeSoildUserInfo.Factory.instance().setNdUid(sUcUid);
        }
        return sUcUid;
    }

    /*
    * 获取组织信息
    * */
    private static UserInfo getUserInfo() {
        UserInfo userInfo = null;
        try {
            // The stored uid is parsed as a long. A missing or non-numeric value throws, the
            // exception is caught, and the method returns null.
            userInfo = Org.getIOrgManager().getUserInfo(0L, Long.parseLong(CloudOfficeSoildUserInfo.Factory.instance().getNdUid()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    /*
    * 存放组织信息
    * */
    private static void dealUserInfo(UserInfo userInfo) {
        //获取组织ID
        String sOrgId = CloudOfficeVirtualUserInfo.Factory.instance().getOrgObjectId(userInfo);

        Map<String , Object> extInfo = userInfo.getExtInfo();
        // Uses the id from getOrgObjectId first. If that is empty it reads extInfo "org.org_id",
        // then "org_id", and either value may still be null when stored.
        if(!TextUtils.isEmpty(sOrgId)) {
            //记录oid
            CloudOfficeSoildUserInfo.Factory.instance().setNdOid(sOrgId);
            CloudOfficeVirtualUserInfo.Factory.instance().setUcOid(sOrgId);
        } else {
            String org_id = (String) extInfo.get("org.org_id");
            if(TextUtils.isEmpty(org_id)) {
                org_id = (String) extInfo.get("org_id");
            }
            //记录oid
            CloudOfficeSoildUserInfo.Factory.instance().setNdOid(org_id);
            CloudOfficeVirtualUserInfo.Factory.instance().setUcOid(org_id);
        }

        //记录s_DeptName
        CloudOfficeSoildUserInfo.Factory.instance().setOrgDepName((String) extInfo.get("org.node_name"));
        //记录s_Name
        CloudOfficeSoildUserInfo.Factory.instance().setOrgUserName(userInfo.getRealName());
        //记录s_UserCode
        String s_UserCode = userInfo.getOrgUserCode();
        // Drops the last "@" part of the user code. For example, "ab@cd@12" splits into three
        // parts, builds "ab@cd@", and is trimmed to "ab@cd". A code with no "@", or only a
        // trailing one such as "ab@", splits into one part and leaves the user id unchanged.
        String[] s = s_UserCode.split("@");
        if(s.length >= 2) {
            String str = "";
            for(int i = 0 ; i < s.length - 1; i++) {
                str += s[i] + "@";
            }
            if(str.length() > 0) {
                str = str.substring(0, str.length() - 1);
            }
            CloudOfficeSoildUserInfo.Factory.instance().setUserId(str);
        }
    }

    /*
     * 获取旧接口数据    入参为雨云的UID
     */
    private static OrgListData getOrgListData(String sUcUid, CurrentUser currentUser) throws AccountException, HTTPException {
        // The item string from getSItems is built from the same current user whose uid is sent.
        OrgListData obj = getMyOrgList("" + sUcUid, CloudOfficeUserDeal.Factory.instance().getSItems(currentUser, currentUser.getUserInfo()));
            if (obj != null) {
                //设置雨云登录本地ID
                obj.setUcLocalUid("" + sUcUid);
                OrgData orgData = obj.getOrgData();
                if (orgData != null) {
                    CloudOfficeVirtualUserInfo.Factory.instance().setOrgListData(orgData.getData());
                    //记录手机号
                    CloudOfficeVirtualUserInfo.Factory.instance().setsMobile(orgData.getMNo());
                    //记录用户信息
                    CloudOfficeUserDeal.Factory.instance().setPersonInfo(orgData.getPersonInfo());
                    if (orgData.getData() != null && orgData.getData().size() > 0) {
                        //获取重登时的oid和ucuid
                        OrgItem orgItem = CloudOfficeUserDeal.Factory.instance().getSelOrg();
                        if (orgItem != null) {
                            //判断重登的单位和目前加入的单位是否相同
                            boolean isSelOrgListData = false;
                            for (int i = 0; i < orgData.getData().size(); i++) {
                                // A match needs both the same numeric ucuid and an equal org id.
                                // The loop stops at the first match.
                                if (orgData.getData().get(i).getUcuid() - orgItem.getUcuid() == 0
                                        && orgData.getData().get(i).getOrgId().equals(orgItem.getOrgId())) {
                                    isSelOrgListData = true;
                                    break;
                                }
                            }
                            //如果相同则让原先的人员信息覆盖本次获取的人员信息数据
                            if (isSelOrgListData) {
                                CloudOfficeUserDeal.Factory.instance().setPersonInfo(orgItem.getUserRule());
                            }
                        }
                    }
                }
            }
        return obj;
    }
}
