/*
 * Holds the string constants this training module uses with the component platform: the host name
 * it registers, page paths, the names of login, logout, skin-change and other events, and keys for
 * passing tab titles, object ids and training ids. Everything is a public static final string read
 * directly from the class.
 */
package com.nd.hy.android.e.train.certification.library.common;

import com.nd.sdp.imapp.fix.Hack;

/**
 *  Description : 企业培训CMP常量定义类
 */
public class CmpConstants {

    /** 注册到CMP 的主机名**/
    public final static String URL_TRAIN_CERTIFICATION = "com.nd.elearning.train";

    /** 主页主界面功能页面路径 **/
    public final static String PAGE_TRAIN_INFO = "etraincert";

    /**
     * A second page path next to PAGE_TRAIN_INFO. Both page values are paths under the registered
     * host.
     */
    public final static String PAGE_TRAIN_CERTIFICATION ="trainlist";


    /** 事件：用户登录 **/
    public final static String UC_ON_LOGIN_SUCCESS = "uc_on_login_success";

    /** 事件：用户登出 **/
    public final static String UC_ON_LOGOUT = "uc_on_logout";

    /**   事件: 换肤   **/
    public final static String PAGE_CHANGE_SKIN = "changeSkin";

    /**
     * Unlike the lower-case event names above, this value is spelled the same as the constant
     * name.
     */
    public final static String ELENROLL_STATE_CHANGE = "ELENROLL_STATE_CHANGE";

    /**
     * Each of the key constants from here on uses its own string value, so the values must match
     * exactly wherever they are read.
     */
    public final static String CLASS_NAME ="CLASS_NAME";
    /**状态栏Tab标题     **/
    public final static String TAB_TITLE ="tabTitle";
    /**业务Id     **/
    public final static String OBJECT_ID ="object_id";
    /**培训Id     **/
    public final static String TRAIN_ID ="trainId";
    /**培训标题     **/
    public final static String TRAIN_TITLE ="trainTitle";

    public final static String IS_EXIST="IS_EXIST";

    /**学员证书tab切换到目录    **/
    public final static String EVENT_SWITCH_TAB_TO_CATALOG="EVENT_SWITCH_TAB_TO_CATALOG";
    /**学员证书tab切换到证书    **/
    public final static String EVENT_SWITCH_TAB_TO_CTF="EVENT_SWITCH_TAB_TO_CTF";

    /**刷新案例列表     **/
    public final static String EVENT_REQUEST_NEW_BAR_CLASS ="ele_bar_request_class";

    /**使用金币兑换证书     **/
    public final static String EVENT_USE_COIN_CERTIFICATE_SUCCESS="ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_SUCCESS";
    /**
     * Error counterpart of the coin-certificate success event. Both share the
     * "ele.coin.certificate." prefix.
     */
    public final static String EVENT_USE_COIN_CERTIFICATE_ERROR="ele.coin.certificate.EVENT_USE_COIN_CERTIFICATE_ERROR";
    public final static String EVENT_REQUEST_NEW_CTF_CLASS="EVENT_REQUEST_NEW_CTF_CLASS";
    /**
     * 是否存在学习认证
     */
    public final static String EVENT_QUERY_DOES_CTF_EXIST = "EVENT_QUERY_DOES_CTF_EXIST";


    /** 事件：执行action之前发出事件 **/
    public final static String BEFORE_ACTION_EVENT = "before_action_event";

    //培训类型定义
    public final static String TRAIN_TYPE = "train";

    /**
     * Public constructor, even though every member is static.
     */
    public CmpConstants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
