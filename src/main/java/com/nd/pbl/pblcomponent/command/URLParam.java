/*
 * Builds the shared request parameters for this component and opens its pages. getGlobalParam
 * caches service hosts, the organization name and the user id, and rebuilds them only when the
 * current user id changes. It also caches a set of app and system headers once, then returns both
 * in a new URLParam. goPage maps a few component URIs to web pages and fills in user and token
 * placeholders through replace. If the URL contains "auth", it also adds an encoded MAC
 * authorization value before the page is opened.
 */
package com.nd.pbl.pblcomponent.command;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.PblEnv2;
import com.nd.pbl.pblcomponent.sdk.dao.base.PblEnv;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class URLParam extends StarParam {
    /**
     * Keys under which getGlobalParam stores each host, the organization name and the user id in
     * the returned parameters.
     */
    public final static String SERVICE_URL = "_url";
    public final static String GUARD_SERVICE_URL = "_guardUrl";
    public final static String TASK_SERVICE_URL = "_taskUrl";
    public final static String SIGN_SERVICE_URL = "_signUrl";
    public final static String SIGN_OUT_SERVICE_URL = "_signOutUrl";
    public final static String LEVEL_SERVICE_URL = "_cultureUrl";
    public final static String PERSONAL_SERVICE_URL = "_personalUrl";
    public final static String ORG_NAME = "_orgName";
    public final static String USER_ID = "_userId";
    /**
     * Cache of the per-user values; its USER_ID entry is compared with the current user id to
     * decide whether to rebuild it.
     */
    public static Map<String, Object> mGlobalParam = new HashMap<>();
    /**
     * Built on the first getGlobalParam call and kept afterwards; it is never rebuilt when the
     * user changes.
     */
    public static Map<String, String> mHeaders;
    @SuppressWarnings("unchecked")
    public static URLParam getGlobalParam() {
        // On the first call the map is empty, so get(USER_ID) is null and equals is false, which
        // forces the first build.
        Long userId = getUserId();
        // 判断是否需要刷新全局变量（用户变化时重新生成）
        if (!userId.equals(mGlobalParam.get(USER_ID))) {
            // The new map is filled completely before it replaces mGlobalParam, so the cache is
            // never swapped in half built.
            Map<String, Object> newParam = new HashMap<String, Object>();
            newParam.put(SERVICE_URL, PblEnv.getInstance().getUserHost());
            newParam.put(GUARD_SERVICE_URL, PblEnv.getInstance().getGuardHost());
            newParam.put(TASK_SERVICE_URL, PblEnv.getInstance().getTaskHost());
            newParam.put(SIGN_SERVICE_URL, PblEnv.getInstance().getSignHost());
            newParam.put(SIGN_OUT_SERVICE_URL, PblEnv2.getInstance().getSignOutHost());
            newParam.put(LEVEL_SERVICE_URL, PblEnv.getInstance().getLevelHost());
            newParam.put(PERSONAL_SERVICE_URL, PblEnv.getInstance().getPersonalHost());
            newParam.put(ORG_NAME, getOrgName());
            newParam.put(USER_ID, getUserId());
            mGlobalParam = newParam;
        }

        // 生成headers
        if(mHeaders == null) {
            Map<String, String> headers = new HashMap<>();
            // With no context, AppId and AppVer are left out, but the system and component entries
            // are still added.
            if(AppContextUtils.getContext()!=null) {
                String AppId = AppContextUtils.getContext().getPackageName();
                headers.put("AppId", AppId);
                try {
                    PackageInfo pinfo = AppContextUtils.getContext().getPackageManager().getPackageInfo(AppId, 0);
                    String versionName = pinfo.versionName;
                    headers.put("AppVer", versionName);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            headers.put("SysName", "Android");
            headers.put("SysVer", Build.VERSION.RELEASE);
            headers.put("ComponentId", "com.nd.pbl.pblcomponent");
            headers.put("ComponentVer", "7.3.33.0d8e643");
            mHeaders = headers;
        }

        URLParam result = new URLParam();
        // The headers are copied into a new map so that changes by the caller do not reach the
        // cached mHeaders.
        result.put("$headers", new HashMap<String, String>(mHeaders));
        result.putAll(mGlobalParam);
        return result;
    }

    /**
     * Tries sources in a fixed order and returns the first non-blank value: the component's
     * "org_name" property, then the virtual organization id, then the organization alias found
     * from the user's nodes, then the "v_org" and "org" properties of the UC component. If none
     * gives a value, or any step throws, it returns "undefined".
     */
    public static String getOrgName() {
        try {

            ComponentBase component = LifeComponent.instance();
            String orgName = component == null ? null : component.getPropertyString(null, "org_name");
            if(orgName!=null && orgName.trim().length()>0) {
                return orgName;
            }

            try {
                // 虚拟组织存在时使用虚拟组织id
                if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
                    // The id is used only when a virtual organization name is set and the id is
                    // positive; otherwise the lookup moves on to the user's org nodes.
                    long currentVOrganizationId = VORGManager.getInstance().getVOrganizationId();
                    if (currentVOrganizationId > 0) {
                        return String.valueOf(currentVOrganizationId);
                    }
                }
            } catch (DaoException e) {
                e.printStackTrace();
            }

            UserInfo ui = Org.getIOrgManager().getUserInfo(0, UCManager.getInstance().getCurrentUserId());
            orgName = getOrgName(ui);
            // getOrgName(UserInfo) returns "undefined" when no ORG node is found, so that value is
            // rejected here to let the UC component properties be tried.
            if (orgName != null && orgName.trim().length() > 0 && !"undefined".equals(orgName)) {
                return orgName;
            }

            ComponentBase ucCmp = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
            if (ucCmp != null) {
                orgName = ucCmp.getProperty("v_org");
                if (orgName != null && orgName.trim().length() > 0) {
                    return orgName;
                }
                orgName = ucCmp.getProperty("org");
                if (orgName != null && orgName.trim().length() > 0) {
                    return orgName;
                }
            }
        } catch (Exception e) {
        }
        return "undefined";
    }

    /**
     * Returns the alias of the user's organization node, or "undefined" when the user is null or
     * no ORG node is found.
     */
    public static String getOrgName(UserInfo ui) {
        NodeInfo org = getOrg(ui);
        return org == null ? "undefined" : org.getNodeAlias();
    }

    // 取用户第一个节点或其最近的上级中类型为ORG的节点
    private static NodeInfo getOrg(UserInfo ui) {
        if (ui == null) {
            return null;
        }
        NodeInfo orgNodeInfo = null;
        List<? extends NodeItem> nodeItems = ui.getNodeItems();
        // Only the first node item is examined. If it is not of type ORG, its parents are scanned
        // in list order, and the first one of type ORG wins.
        if (nodeItems != null && nodeItems.size() > 0) {
            NodeInfo nodeInfo = null;
            try {
                NodeItem nodeItem = nodeItems.get(0);
                nodeInfo = Org.getIOrgManager().getNode(nodeItem.getNodeId());
                if ("ORG".equals(nodeInfo.getTypeCode())) {
                    orgNodeInfo = nodeInfo;
                } else {
                    List<Long> listParent = Org.getIOrgManager().getParentNodes(nodeInfo.getNodeId());
                    for (Long id: listParent) {
                        nodeInfo = Org.getIOrgManager().getNode(id);
                        if ("ORG".equals(nodeInfo.getTypeCode())) {
                            orgNodeInfo = nodeInfo;
                            break;
                        }
                    }
                }
            } catch (OrgException e) {
                e.printStackTrace();
            } catch (DaoException e) {
                e.printStackTrace();
            }
        }
        return orgNodeInfo;
    }

    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    /**
     * Blank URIs are ignored. The task and reward URIs, and the sign URI unless the "sign_type"
     * property is "fjt", become pages on the daily host. Any other URI is passed on unchanged.
     * Placeholder filling and the MAC lookup run inside BaseCmd.doCommand, and AppFactory opens
     * the result in onSuccess.
     */
    public static void goPage(final Context context, String uri) {
        if (uri == null || uri.trim().isEmpty()) {
            return;
        }
        String finalUrl = uri;
        if ("cmp://com.nd.pbl.pblcomponent/task".equals(uri)) {
            finalUrl = "${_dailyHost}/?_maf_menu_ids=none#/task".replace("${_dailyHost}", PblEnv2.getInstance().getDailyHost());
        } else if ("cmp://com.nd.pbl.pblcomponent/reward".equals(uri)) {
            finalUrl = "${_dailyHost}/?_maf_menu_ids=none#/rewards".replace("${_dailyHost}", PblEnv2.getInstance().getDailyHost());
        } else if ("cmp://com.nd.pbl.pblcomponent/sign".equals(uri)) {
            String signType = "def";
            ComponentBase component = LifeComponent.instance();
            if (component != null) {
                signType = component.getProperty("sign_type", "def");
            }

            if (!"fjt".equals(signType)) {
                finalUrl = "${_dailyHost}/?_maf_menu_ids=none#/sign".replace("${_dailyHost}", PblEnv2.getInstance().getDailyHost());
            }
        }

        final String finalUrl1 = finalUrl;
        BaseCmd.doCommand(new BaseRequest<String>() {
            @Override
            public String execute() throws Exception {
                // 替换 #参数# 形式的用户参数
                String url = replace(finalUrl1, "#", "#", new ReplaceHolder() {
                    @Override
                    public String getValue(String argument, String source, int sIndex, int eIndex) {
                        // Arguments are matched without regard to case. Returning the untouched
                        // "#name#" text tells replace that the argument was not recognized.
                        switch (argument.toLowerCase()) {
                            case "uid":
                            case "userid":
                            case "user_id":
                                return String.valueOf(getUserId());
                            case "mackey":
                            case "mac_key":
                                CurrentUser user = UCManager.getInstance().getCurrentUser();
                                if (user != null && user.getMacToken() != null) {
                                    return user.getMacToken().getMacKey();
                                }
                                // break, like the access_token case falling through, reaches the
                                // final return. So when no user or MAC token is present, the
                                // placeholder stays as written.
                                break;
                            case "access_token":
                            case "accesstoken":
                                user = UCManager.getInstance().getCurrentUser();
                                if (user != null && user.getMacToken() != null) {
                                    return user.getMacToken().getAccessToken();
                                }
                        }
                        return source.substring(sIndex, eIndex);
                    }
                });
                // Any URL containing "auth" anywhere takes this branch. "#auth#" survives the
                // first pass because it is not a recognized argument, and it is filled here.
                if (url.contains("auth")) {
                    String host = url.replaceFirst("\\w+://([^/#\\?]+).*", "$1");
                    String macContent = UCManager.getInstance().getMACContent(new WebRequestDelegate(0, host), false);
                    Map<String, String> macInfo = JsonUtils.json2map(macContent);
                    String auth = URLEncoder.encode(String.format("MAC id=\"%s\",nonce=\"%s\",mac=\"%s\"",
                            macInfo.get("access_token"), macInfo.get("nonce"), macInfo.get("mac")), "UTF-8");
                    url = url.replace("#auth#", auth).replace("${auth}", auth);
                }
                return url;
            }
        }, new StarCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                AppFactory.instance().goPage(context, result);
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Scans for start...end pairs from left to right and asks the holder for each value. If the
     * holder returns the pair's own text, the pair is treated as unrecognized. Example with uid
     * 42: "a#uid#b#x#c" gives "a42b#x#c". Another example: "#a#uid#" gives "#a42", because the end
     * '#' of the unknown "#a#" becomes the start of "#uid#". If no complete pair exists, source is
     * returned as is.
     */
    public static String replace(String source, String start, String end, ReplaceHolder holder) {
        int i = source.indexOf(start, 0);
        if (i != -1) {
            int j = source.indexOf(end, i + start.length());
            if (j != -1) {
                int b = 0;
                StringBuilder result = new StringBuilder();
                do {
                    result.append(source, b, i);
                    String var = source.substring(i + start.length(), j);
                    String original = source.substring(i, j + end.length());
                    String replace = holder.getValue(var, source, i, j + end.length());
                    if (original.equals(replace)) {
                        // 未识别的参数：只保留起始标记及其内容，结束标记可作为下一个参数的起始标记
                        result.append(source, i, j);
                        b = j;
                    } else {
                        result.append(replace);
                        // With the one-character "#" marker used by goPage, j + 1 is just past the
                        // end marker of the replaced pair.
                        b = j + 1;
                    }
                    i = source.indexOf(start, b);
                    if (i == -1) {
                        break;
                    }
                    j = source.indexOf(end, i + start.length());
                } while (j != -1);
                // Appends the tail after the last handled pair, including any unmatched start
                // marker.
                if (b < source.length()) {
                    result.append(source, b, source.length());
                }
                source = result.toString();
            }
        }
        return source;
    }

    /**
     * Implementations receive the text between the markers, the whole source, and the start and
     * end indexes of the pair, with the end index exclusive.
     */
    public interface ReplaceHolder {
        String getValue(String argument, String source, int sIndex, int eIndex);
    }

    /**
     * Describes the request for which UCManager computes the MAC content. goPage always creates it
     * with method 0 and the host taken from the URL.
     */
    private static class WebRequestDelegate implements IRequestDelegate {
        private int mMethod;
        private String mHost;

        public WebRequestDelegate(int method, String host) {
            mHost = host;
            mMethod = method;
        }

        @Override
        public int getMethod() {
            return mMethod;
        }

        @Override
        public String getHost() {
            return mHost;
        }

        @Override
        public String getURI() {
            // On Android, File.separator is "/", so the MAC is computed for the root path of the
            // host.
            return File.separator;
        }

        /**
         * Headers offered by the MAC code are discarded; goPage reads the MAC values from the
         * returned JSON instead.
         */
        @Override
        public void setRequestHead(String key, String value) {

        }
    }

    /**
     * Any exception from UCManager is swallowed, and the user is then reported as not a guest.
     */
    public static boolean isGuest() {
        boolean res = false;
        try {
            res = UCManager.getInstance().isGuest();
        } catch (Exception e) {}
        return res;
    }

}
