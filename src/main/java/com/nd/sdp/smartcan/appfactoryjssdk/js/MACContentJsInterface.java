/*
 * Exposes user-center functions to JavaScript: a MAC header string for a URL and HTTP verb, the
 * current user's id and guest state, and user and organization-tree lookups. Synchronous methods
 * return a string directly. Asynchronous methods check their JSON parameters on the calling
 * thread, then run the lookup on the shared network executor and answer only through the context's
 * success or fail callbacks. getCurrentUser chains getCurrentUserId into getUserById by writing
 * the uid into the parameter object. User and node results are serialized to JSON with the
 * Json2Std object mapper before being handed back.
 */
package com.nd.sdp.smartcan.appfactoryjssdk.js;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.RequestDelegateImpl;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * mac内容相关js接口
 */
public class MACContentJsInterface implements IJsModule {

    /** API 日志 TAG*/
    private static final String TAG = "MACContentJsInterface";

    /*===============API 模块 Name 开始==============*/
    /** 安全体系与用户中心 SDK 模块 Name*/
    private static final String MODULE_NAME = "sdp.uc,UC";
    /*===============API 模块 Name 结束==============*/

    public MACContentJsInterface() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取mac内容
     * @param nativeContext 上下文
     * @param param
     * 参数列表 {
     *      url=访问地址,
     *      method=访问方法 {GET,POST,PUT,DELETE,HEAD,OPTIONS,PATCH}
     * }
     * @return json 结构
     * 方法调用成功返回 {
     *      code=0,
     *      message="调用成功",
     *      data="MAC id="..."
     * }
     *
     * 方法调用失败返回 {
     *      code=500,
     *      message="错误描述"
     * }
     */
    @JsMethod(sync = true)
    public String getMACContent(INativeContext nativeContext, JSONObject param){
        // A null parameter object is answered with an error payload from ProtocolUtils instead of
        // throwing, and nothing is requested.
        if(null == param){
            Logger.w(TAG,"param is null");
            return ProtocolUtils.getErrorMessage(false,"param is null");
        }
        // optString yields an empty string for a missing key, so the two emptiness checks below
        // catch both absent and blank url or method values.
        String url = param.optString("url");
        String method = param.optString("method");
        if(TextUtils.isEmpty(url)){
            return ProtocolUtils.getErrorMessage(false,"url param  is null");
        }
        if(TextUtils.isEmpty(method)){
            return ProtocolUtils.getErrorMessage(false,"method param  is null");
        }
        try {
            // Translates the verb into the integer code passed to RequestDelegateImpl; -100 is the
            // sentinel for a verb that matched none of the known names.
            int methodInt = getMethodIntByMethod(method);
            if(methodInt == -100){
                Logger.e(TAG,"invalid method : "+method);
                return ProtocolUtils.getErrorMessage(false,"invalid method valid method[GET,POST,PUT,DELETE,HEAD,OPTIONS,PATCH,DEPRECATED_GET_OR_POST]");
            }
            // Wraps the target URL and method code in a request delegate so UCManager can produce
            // the MAC content for that request; the false argument is passed through unchanged.
            IRequestDelegate requestDelegate = new RequestDelegateImpl(new ClientResource(url),methodInt);
            String MACContent = UCManager.getInstance().getMACContent(requestDelegate,false);
            // The MAC content must be a JSON object text; if it is not, JSONException is raised
            // and turned into the error payload below.
            JSONObject data = new JSONObject(MACContent);
            // Each field gets an escaped quote appended and the literal text adds an escaped
            // opening quote. For token abc, nonce n1 and mac m1 the data reads MAC
            // id=\"abc\",nonce=\"n1\",mac=\"m1\", with the backslashes kept in the string. A
            // missing field gives an empty value such as id=\"\".
            String access_token = data.optString("access_token","")+"\\\"";
            String nonce = data.optString("nonce","")+"\\\"";
            String mac = data.optString("mac","")+"\\\"";
            return ProtocolUtils.getSuccessMessage(true,"returnMessage",
                    "MAC id=\\\""+access_token
                            +",nonce=\\\""+nonce
                            +",mac=\\\""+mac);
        }catch (JSONException e){
            // Only JSONException is caught here; its message is both logged and appended to the
            // returned error text.
            Logger.e(TAG,"getMACContent json出错"+e.getMessage());
            return ProtocolUtils.getErrorMessage(false,"调用出错"+e.getMessage());
        }

    }

    /**
     * method对应的int值
     */
    private int getMethodIntByMethod(String method){
        int methodInt = 0;
        // Matching ignores case, so "post" maps to 1. The codes run -1 for DEPRECATED_GET_OR_POST,
        // then 0 GET, 1 POST, 2 PUT, 3 DELETE, 4 HEAD, 5 OPTIONS, 6 TRACE, 7 PATCH; any other text
        // yields -100.
        if("DEPRECATED_GET_OR_POST".equalsIgnoreCase(method)){
            methodInt = -1;
        } else if ("GET".equalsIgnoreCase(method)){
            methodInt = 0;
        } else if ("POST".equalsIgnoreCase(method)){
            methodInt = 1;
        } else if ("PUT".equalsIgnoreCase(method)){
            methodInt = 2;
        } else if ("DELETE".equalsIgnoreCase(method)){
            methodInt = 3;
        } else if ("HEAD".equalsIgnoreCase(method)){
            methodInt = 4;
        } else if ("OPTIONS".equalsIgnoreCase(method)){
            methodInt = 5;
        } else if ("TRACE".equalsIgnoreCase(method)){
            methodInt = 6;
        } else if ("PATCH".equalsIgnoreCase(method)){
            methodInt = 7;
        } else{
            methodInt = -100;
        }
        return methodInt;
    }

    /**
     * 根据用户id获取用户
     * @param param 参数列表
     *   long uid； //用户id
     *   String realm; //机构域用户传组织id (长整型) 非机构用户传"0"
     *   boolean force; //是否强制从服务器读取
     */
    @JsMethod(sync = false)
    public void getUserById(final INativeContext context, final JSONObject param) {
        // Parameter checks run on the caller's thread, so a null param fails at once without
        // scheduling any background work.
        if (null == param) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        // Missing keys fall back to 0, an empty string and false. A call without uid therefore
        // queries uid 0, and force defaults to false. The values are captured as finals for the
        // runnable.
        final long uid = param.optLong("uid");
        final String realm = param.optString("realm");
        final boolean force = param.optBoolean("force");
        // The lookup may go to the server, so it runs on the shared network executor. The result
        // reaches JS only through context.success or context.fail.
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                //这里的操作进行异步处理
                try {
                    User user = UCManager.getInstance().getUserById(uid, realm, force);
                    // A null user counts as success and is reported as the empty object {} rather
                    // than as a failure.
                    String resultStr = user == null ? "{}" : Json2Std.getObectMapper().writeValueAsString(user);
                    context.success(resultStr);
                } catch (DaoException | JsonProcessingException e) {
                    // DAO and Jackson serialization errors are both reported with only the
                    // exception message.
                    context.fail(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取当前用户id (同步)
     *
     * @param nativeContext 上下文
     * @return 当前用户ID
     */
    @JsMethod(sync = true)
    public String getCurrentUserId(INativeContext nativeContext, JSONObject param) {
        // Falls back to "0" when there is no current user or it holds no User object.
        // getCurrentUser relies on this value to detect that nobody is logged in.
        String uid = "0";
        if(UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser().getUser() != null){
            uid = UCManager.getInstance().getCurrentUser().getUser().getUid()+"";
        }
        return uid;
    }

    /**
     * 根据组织id、树节点id分页获取用户列表
     * @param param 参数列表
     *   long orgId; //组织id
     *   long nodeId; //节点id
     *   int size; //每页条数
     *   int pageNum; //页数
     */
    @JsMethod(sync = false)
    public void getUsers(final INativeContext context, final JSONObject param) {
        if (null == param) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        // Missing keys default to 0 through optLong and optInt. The four values go to the user
        // DAO's list call unchanged, so the meaning of size and pageNum is decided there.
        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");
        final int size = param.optInt("size");
        final int pageNum = param.optInt("pageNum");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                //这里的操作进行异步处理
                try {
                    List<User> users = UCDaoFactory.getInstance().newUserDao().list(orgId, nodeId, size, pageNum);
                    // A null list is reported as the empty array [], so a successful call always
                    // delivers a JSON array string.
                    String resultStr = users == null ? "[]" : Json2Std.getObectMapper().writeValueAsString(users);
                    context.success(resultStr);
                } catch (DaoException | JsonProcessingException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }

    /**
     * 根据组织id、父节点id分页获取组织树节点列表
     * @param param 参数列表
     *   long	orgId; //组织id
     *   long nodeId; //父节点id
     *   int size; //每页条数
     *   int pageNum; //页数
     */
    @JsMethod(sync = false)
    public void getSubOrgNodes(final INativeContext context, final JSONObject param) {
        if (null == param) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        // Same parameter handling as getUsers, but the values are passed to the org-node DAO
        // instead.
        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");
        final int size = param.optInt("size");
        final int pageNum = param.optInt("pageNum");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                //这里的操作进行异步处理
                try {
                    List<OrgNode> orgNodes = UCDaoFactory.getInstance().newOrgNodeDao().list(orgId, nodeId, size, pageNum);
                    // Same null-to-[] rule as getUsers, here applied to the list of organization
                    // nodes.
                    String resultStr = orgNodes == null ? "[]" : Json2Std.getObectMapper().writeValueAsString(orgNodes);
                    context.success(resultStr);
                } catch (DaoException | JsonProcessingException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }

    /**
     * 根据组织id、父节点id获取直接子节点的个数
     * @param param 参数列表
     *   long	orgId; //组织id
     *   long nodeId; //父节点id
     */
    @JsMethod(sync = false)
    public void getSubNodeAmount(final INativeContext context, final JSONObject param) {
        if (null == param) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                //这里的操作进行异步处理
                try {
                    long subNodeAmount;
                    // A positive nodeId counts the direct children of that node inside orgId. Zero
                    // or a negative value, including a missing key, asks the organization DAO
                    // instead. For example, nodeId 0 counts at the organization level.
                    if (nodeId > 0) {
                        subNodeAmount = UCDaoFactory.getInstance().newOrgNodeDao().getSubNodeAmount(orgId, nodeId);
                    } else {
                        subNodeAmount = UCDaoFactory.getInstance().newOrganizationDao().getSubNodeAmount(orgId);
                    }
                    // The count is sent back as a decimal string, so 12 arrives as "12".
                    context.success(String.valueOf(subNodeAmount));
                } catch (DaoException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }

    /**
     * 根据组织id、父节点id获取该节点的人员总数
     * @param param 参数列表
     *   long	orgId; //组织id
     *   long nodeId; //父节点id
     */
    @JsMethod(sync = false)
    public void getUserAmount(final INativeContext context, final JSONObject param) {
        if (null == param) {
            Logger.w(TAG, "param is null");
            context.fail("param is null");
            return;
        }
        final long orgId = param.optLong("orgId");
        final long nodeId = param.optLong("nodeId");
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void run() {
                //这里的操作进行异步处理
                try {
                    long userAmount;
                    // Same branch rule as getSubNodeAmount: nodeId > 0 counts that node's users,
                    // otherwise the whole organization's users are counted.
                    if (nodeId > 0) {
                        userAmount = UCDaoFactory.getInstance().newOrgNodeDao().getUserAmount(orgId, nodeId);
                    } else {
                        userAmount = UCDaoFactory.getInstance().newOrganizationDao().getUserAmount(orgId);
                    }
                    context.success(String.valueOf(userAmount));
                } catch (DaoException e) {
                    context.fail(e.getMessage());
                }
            }
        });
    }

    /**
     * 获取当前用户信息
     */
    @JsMethod(sync = false)
    public void getCurrentUser(final INativeContext context, JSONObject param) {
        // A missing param is replaced with an empty object so that the uid can be written into it
        // before delegating.
        if(null==param){
            param = new JSONObject();
        }
        // getCurrentUserId yields "0" when nobody is logged in, so the uid > 0 test separates a
        // logged-in user from the absent case.
        long uid = Long.parseLong(getCurrentUserId(context,param));
        if(uid>0){
            try {
                // The caller's param object gets its uid key overwritten. getUserById then reuses
                // any realm and force already present and answers on the same context
                // asynchronously.
                param.put("uid",uid);
                getUserById(context,param);
            } catch (JSONException e) {
                context.fail(e.getMessage());
            }
        } else {
            context.fail("current user is null");
        }
    }

    /**
     * 是否为游客登录
     * @return  1 游客登录, 0 非游客登录, 2 出错
     */
    @JsMethod(sync = true)
    public String isGuest(INativeContext nativeContext, JSONObject param) {
        String result;
        try {
            // The broad catch logs any exception from the guest check and maps it to "2", so such
            // exceptions do not reach the JS bridge.
            result = UCManager.getInstance().isGuest()?"1":"0";
        } catch (Exception e) {
            Logger.e(TAG, "isGuest" + e.getMessage());
            result = "2";
        }
        return result;
    }


    /**
     * 入口函数，用户获取模块名称
     */
    @Override
    public String getEntryName() {
        // Returns MODULE_NAME, a comma-separated string of two names for this module.
        return MODULE_NAME;
    }
}
