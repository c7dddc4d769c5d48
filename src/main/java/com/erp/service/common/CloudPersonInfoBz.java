/*
 * Forwards user and session state calls to Factory.instance() singletons. CloudOfficeHeaderInfo
 * supplies request headers, and CloudOfficeSoildUserInfo holds the user id, NdUid, NdOid and org
 * names. CloudOfficeVirtualUserInfo holds the Uc ids, mobile, person, company, department, admin
 * flag and org list. CloudOfficeUserDeal handles org selection, relogin and clearing, and
 * CloudOfficeUserInit loads user info. The only state kept here is two flags that gate
 * clearPersonInfo and a cached set of image loader options. setLogin or setReLoginClearPersonInfo
 * must arm noClearPersonInfo before clearPersonInfo does any work, and a clear that runs disarms
 * it again.
 */
package com.erp.service.common;

import android.content.Context;

import com.erp.service.bz.BzPost;
import com.erp.service.entity.OrgItem;
import com.erp.service.entity.PersonInfo;
import com.erp.service.userapi.CloudOfficeHeaderInfo;
import com.erp.service.userapi.CloudOfficeSoildUserInfo;
import com.erp.service.userapi.CloudOfficeUserDeal;
import com.erp.service.userapi.CloudOfficeUserInit;
import com.erp.service.userapi.CloudOfficeVirtualUserInfo;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.User;
import com.nd.social3.org.UserInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Map;

import rx.Subscription;

public class CloudPersonInfoBz {
    /**
     * Arming flag for clearPersonInfo. setLogin and setReLoginClearPersonInfo set it to true, and
     * only a clearPersonInfo call that actually clears resets it to false.
     */
    private static boolean noClearPersonInfo = false;//在未清空登录信息之前，是否清空个人信息

    /**
     * 为false时，clearPersonInfo不清空个人信息
     */
    private static boolean reLoginClearPersonInfo = true;

    /**
     * Built on the first getImgLoaderOptions call and reused by every later call.
     */
    private static DisplayImageOptions imgLoaderOptions;

    public static Map<String, String> getCloudOfficeHeader() {
        return CloudOfficeHeaderInfo.Factory.instance().getCloudOfficeHeader();
    }

    /**
     * Passes the HTTP method and url through unchanged, so the header provider can build headers
     * for that specific request.
     */
    public static Map<String, String> getCloudOfficeHeader(String method, String url) {
        return CloudOfficeHeaderInfo.Factory.instance().getCloudOfficeHeader(method, url);
    }

    public static Map<String, String> getNdOfficeHeader() {
        return CloudOfficeHeaderInfo.Factory.instance().getNdOfficeHeader();
    }

    public static Map<String, String> getNdOfficeHeader(String method, String url) {
        return CloudOfficeHeaderInfo.Factory.instance().getNdOfficeHeader(method, url);
    }

    /**
     * 获取云之家用户Id，是系统固化的用户Id(Cloud SDk使用)
     */
    public static String getUserId() {
        return CloudOfficeSoildUserInfo.Factory.instance().getUserId();
    }

    public static void setUserId(String userId) {
        CloudOfficeSoildUserInfo.Factory.instance().setUserId(userId);
    }

    /**
     * 获取Nd云平台用户Uid
     */
    public static String getNdUid() {
        return CloudOfficeSoildUserInfo.Factory.instance().getNdUid();
    }

    public static void setNdUid(String ndUid) {
        CloudOfficeSoildUserInfo.Factory.instance().setNdUid(ndUid);
    }

    /**
     * 获取Nd云平台用户Oid
     */
    public static String getNdOid() {
        return CloudOfficeSoildUserInfo.Factory.instance().getNdOid();
    }

    public static void setNdOid(String ndOid) {
        CloudOfficeSoildUserInfo.Factory.instance().setNdOid(ndOid);
    }

    /**
     * 员工归属所有部门名称
     */
    public static String getOrgDepName() {
        return CloudOfficeSoildUserInfo.Factory.instance().getOrgDepName();
    }

    private static void setOrgDepName(String orgDepName) {
        CloudOfficeSoildUserInfo.Factory.instance().setOrgDepName(orgDepName);
    }

    private static void setOrgUserName(String orgUserName) {
        CloudOfficeSoildUserInfo.Factory.instance().setOrgUserName(orgUserName);
    }

    public static String getOrgUserName() {
        return CloudOfficeSoildUserInfo.Factory.instance().getOrgUserName();
    }

    /**
     * 获取云之家虚拟的Oid
     */
    public static String getUcOid() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getUcOid();
    }

    public static void setUcOid(String ucOid) {
        CloudOfficeVirtualUserInfo.Factory.instance().setUcOid(ucOid);
    }

    private static String getOrgObjectId(UserInfo userInfo) {
        return CloudOfficeVirtualUserInfo.Factory.instance().getOrgObjectId(userInfo);
    }

    /**
     * The org list is written as OrgItem objects but read back through getOrgListData as a String;
     * that String form comes from CloudOfficeVirtualUserInfo.
     */
    public static void setOrgListData(ArrayList<OrgItem> orgItems) {
        CloudOfficeVirtualUserInfo.Factory.instance().setOrgListData(orgItems);
    }

    public static String getOrgListData() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getOrgListData();
    }

    /**
     * 获取云之家虚拟的用户Uid
     */
    public static String getUcUid() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getUcUid();
    }

    public static void setUcUid(String ucUid) {
        CloudOfficeVirtualUserInfo.Factory.instance().setUcUid(ucUid);
    }

    public static void setsMobile(String mobile) {
        CloudOfficeVirtualUserInfo.Factory.instance().setsMobile(mobile);
    }

    public static String getsMobile() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getsMobile();
    }

    public static String getPersonName() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getPersonName();
    }

    public static void setPersonName(String personName) {
        CloudOfficeVirtualUserInfo.Factory.instance().setPersonName(personName);
    }

    public static String getComName() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getComName();
    }

    public static void setComName(String comName) {
        CloudOfficeVirtualUserInfo.Factory.instance().setComName(comName);
    }

    public static String getDeptId() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getDeptId();
    }

    public static void setDeptId(String deptId) {
        CloudOfficeVirtualUserInfo.Factory.instance().setDeptId(deptId);
    }

    public static String getDeptName() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getDeptName();
    }

    public static void setDeptName(String deptName) {
        CloudOfficeVirtualUserInfo.Factory.instance().setDeptName(deptName);
    }

    public static String getPersonId() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getPersonId();
    }

    public static void setPersonId(String personId) {
        CloudOfficeVirtualUserInfo.Factory.instance().setPersonId(personId);
    }

    public static String getComId() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getComId();
    }

    public static void setComId(String comId) {
        CloudOfficeVirtualUserInfo.Factory.instance().setComId(comId);
    }

    /**
     * 该用户所在公司是否为管理员
     */
    public static boolean isIsAdmin() {
        return CloudOfficeVirtualUserInfo.Factory.instance().isIsAdmin();
    }

    public static void setIsAdmin(boolean isAdmin) {
        CloudOfficeVirtualUserInfo.Factory.instance().setIsAdmin(isAdmin);
    }

    public static String getDeptRules() {
        return CloudOfficeVirtualUserInfo.Factory.instance().getDeptRules();
    }

    public static void setDeptRules(String deptRules) {
        CloudOfficeVirtualUserInfo.Factory.instance().setDeptRules(deptRules);
    }

    /**
     * 额外的人员数据获取完毕
     */
    public interface OnUserExternalInfoGetListener {
        void onUserExternalInfoGetted(boolean ret);

        void onUidAndOidGetted(boolean ret);

    }

    /**
     * 初始化用户信息
     */
    public static Subscription initUserInfo(final Context context, final OnUserExternalInfoGetListener onUserInfoRegetListener) {
        // Returns the RxJava Subscription produced by CloudOfficeUserInit, which the caller can
        // unsubscribe from.
        return CloudOfficeUserInit.initUserInfo(context, onUserInfoRegetListener);
    }

    /**
     * The extra object is passed through untouched to CloudOfficeUserInit.
     */
    public static Subscription initUserInfo(final Context context, final Object object, final OnUserExternalInfoGetListener onUserInfoRegetListener) {
        return CloudOfficeUserInit.initUserInfo(context, object, onUserInfoRegetListener);
    }

    //重新设置切换了的个人信息
    public static Subscription reSetUserInfo(final Context context, final OnUserExternalInfoGetListener onUserInfoRegetListener) {

        return CloudOfficeUserInit.reSetUserInfo(context, onUserInfoRegetListener);

    }

    @Deprecated
    public static void reInitUserInfo(final Context context, final OnUserExternalInfoGetListener onUserInfoRegetListener, boolean isLogin) {
        // Unlike the other init methods, this one returns no Subscription, so the caller gets
        // nothing to unsubscribe from.
        CloudOfficeUserInit.reInitUserInfo(context, onUserInfoRegetListener, isLogin);
    }

    /**
     * Arms clearPersonInfo. While reLoginClearPersonInfo is still true, the next clearPersonInfo
     * call performs the clear.
     */
    public static void setLogin() {
        noClearPersonInfo = true;
    }

    public static void setReLoginClearPersonInfo(boolean reLoginClear) {
        // clearPersonInfo never resets reLoginClearPersonInfo, so a false value blocks every clear
        // until it is set to true again. Example: setReLoginClearPersonInfo(false) followed by
        // clearPersonInfo() clears nothing and leaves noClearPersonInfo true; a later
        // setReLoginClearPersonInfo(true) followed by clearPersonInfo() then clears.
        reLoginClearPersonInfo = reLoginClear;
        // Also arms noClearPersonInfo, so a following clearPersonInfo clears only if reLoginClear is true.
        noClearPersonInfo = true;
    }

    public static boolean isNoClearPersonInfo() {
        return noClearPersonInfo;
    }

    public static OrgItem getSelOrg() {
        return CloudOfficeUserDeal.Factory.instance().getSelOrg();
    }

    private static String getSItems(CurrentUser user, User useInfo) {
        return CloudOfficeUserDeal.Factory.instance().getSItems(user, useInfo);
    }

    private static boolean isGetOrgData() {
        return CloudOfficeUserDeal.Factory.instance().isGetOrgData();
    }

    private static void setIsGetOrgData(boolean isGetOrgData) {
        CloudOfficeUserDeal.Factory.instance().setIsGetOrgData(isGetOrgData);
    }

    private static void setOidAndUserCodeByOldMethod(CurrentUser user) throws AccountException {
        CloudOfficeUserDeal.Factory.instance().setOidAndUserCodeByOldMethod(user);
    }

    private static void sendUCReLoginMsg(String ucUid, Context context) {
        CloudOfficeUserDeal.Factory.instance().sendUCReLoginMsg(ucUid, context);
    }

    private static void setPersonInfo(PersonInfo personInfo) {
        CloudOfficeUserDeal.Factory.instance().setPersonInfo(personInfo);
    }

    /**
     * 设置选择的公司
     *
     * @param orgItem
     */
    public static void setSelOrg(OrgItem orgItem, final Context context) {
        // The Context is passed on so that CloudOfficeUserDeal can use it while applying the
        // selection.
        CloudOfficeUserDeal.Factory.instance().setSelOrg(orgItem, context);
    }

    private static boolean isRelogin() {
        return CloudOfficeUserDeal.Factory.instance().isRelogin();
    }

    public static void setIsRelogin(boolean isRelogin) {
        CloudOfficeUserDeal.Factory.instance().setIsRelogin(isRelogin);
    }

    public static void clearPersonInfo() {
        // Both flags are logged under the CloudOfficeUserInit tag before the check, whether or not
        // anything is then cleared.
        android.util.Log.i("CloudOfficeUserInit", "noClearPersonInfo  -- "
                + noClearPersonInfo + "  reLoginClearPersonInfo  " + reLoginClearPersonInfo);
        // Clears only when both flags are true, then disarms so that repeated calls do nothing
        // until the flag is armed again. Example: setLogin() then clearPersonInfo() clears, and a
        // second clearPersonInfo() only logs.
        if (noClearPersonInfo && reLoginClearPersonInfo) {
            noClearPersonInfo = false;
            CloudOfficeUserDeal.Factory.instance().clearPersonInfo();
        }
    }

    public static void destrorySubscriptions() {
        android.util.Log.d("DevTrace", "clear");
    }

    public static String getHeadUrlByPersonId(String personId) {
        // String.replace substitutes every literal {personId} in the template, and a template
        // without the placeholder comes back unchanged. A null personId throws
        // NullPointerException.
        return BzPost.headerBaseUrl.replace("{personId}", personId);
    }

    @Deprecated
    public static DisplayImageOptions getImgLoaderOptions(int loadDefaultPicResId) {
        // Only the first call's loadDefaultPicResId is ever used. Example: calling with id A and
        // then id B returns options built with A both times.
        if (imgLoaderOptions == null) {
            initImageLoaderOptions(loadDefaultPicResId);
        }
        return imgLoaderOptions;
    }

    private static void initImageLoaderOptions(int loadDefaultPicResId) {
        // One resource id is used for all three placeholder states, and loaded images are cached
        // both in memory and on disk.
        imgLoaderOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(loadDefaultPicResId) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(loadDefaultPicResId)       //设置图片加载/解码过程中错误时候显示的图片
                .showImageOnLoading(loadDefaultPicResId) //设置图片在下载期间显示的图片
                .showThumbImage(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

}
