/*
 * Builds query-string parts for requests from the signed-in session (the MAC token pair, an
 * environment name, the language and the user id) and reads the current user's area from their
 * extended info. addParam and addCommonParam choose "?" or "&" by whether the builder already
 * holds a "?", so they can be chained on one URL builder. getCurrentUserArea splits the string
 * from getCurrentUserAreaStr on semicolons into four fields.
 */
package com.nd.social.nnv.library.util;

import android.text.TextUtils;

import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.social3.org.UserInfo;

import java.util.Map;

public final class AuthUtil {

    private AuthUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns the empty string when no user is signed in or the user has no MAC token. Otherwise
     * the pair has no leading separator, so callers add their own "?" or "&".
     */
    public static String getAuthHeader() {
        String sAuth = "";
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        if (user != null) {
            MacToken oAuth = user.getMacToken();
            if (oAuth != null) {
                sAuth = "access_token=" + oAuth.getAccessToken()
                        + "&mac_key=" + oAuth.getMacKey();
            }
        }
        return sAuth;
    }

    public static String getParamValue(PageUri pageUri, String key) {
        Map<String, String> paramMap = pageUri.getParam();
        // An absent key and a null map both give the empty string, but a key mapped to null
        // returns null.
        if (null != paramMap && paramMap.containsKey(key)) {
            return paramMap.get(key);
        }
        return "";
    }

    public static void addParam(StringBuilder builder, String key, String value) {
        if (null != builder) {
            if (builder.toString().indexOf("?") > -1) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            builder.append(key).append("=").append(value);
        }
    }

    public static String getEnvValue(ProtocolConstant.ENV_TYPE envType) {
        String netValue;
        // PD and UNKNOWN both map to "unknown". A null envType throws NullPointerException at this
        // switch.
        switch (envType) {
            case FORMAL:
                netValue = "formal";
                break;
            case TEST:
                netValue = "test";
                break;
            case DEV:
                netValue = "dev";
                break;
            case BETA:
                netValue = "beta";
                break;
            case AWS:
                netValue = "aws";
                break;
            case PARTY_HOME:
                netValue = "partyhome";
                break;
            case PD:
                netValue = "unknown";
                break;
            case UNKNOWN:
            default:
                netValue = "unknown";
                break;
        }
        return netValue;
    }

    public static long getCurrentUid() {
        return UserAdapterHelper.getCurrentUserUid();
    }

    public static void addCommonParam(StringBuilder builder, ProtocolConstant.ENV_TYPE envType) {
        if (null != builder) {
            if (builder.toString().indexOf("?") > -1) {
                builder.append("&");
            } else {
                builder.append("?");
            }
            String authStr = AuthUtil.getAuthHeader();
            // The auth pair gets its own trailing "&" only when present, so "net" follows the
            // separator directly without a session. With TEST, "u" becomes
            // "u?net=test&language=...&uid=..." with no session and
            // "u?access_token=T&mac_key=K&net=test&..." with one.
            if (!TextUtils.isEmpty(authStr)) {
                builder.append(authStr).append("&");
            }
            builder.append("net")
                .append("=")
                .append(AuthUtil.getEnvValue(envType));
            builder.append("&language")
                .append("=")
                .append(Utils.getLanguage());
            builder.append("&uid")
                .append("=")
                .append(AuthUtil.getCurrentUid());
        }
    }

    /**
     * 获取当前登录用户地区
     *
     * @param isRemote 未使用
     * @return 用户扩展信息中的 ip_area，取不到时为空串
     */
    public static String getCurrentUserAreaStr(boolean isRemote) {
        String areaStr = "";
        // The user lookup sits outside the try, so only failures while reading the extended info
        // are printed and leave the empty string.
        UserInfo info = UserAdapterHelper.getUser(getCurrentUid());
        try {
            if (info != null) {
                Map<String, Object> extInfo = info.getExtInfo();
                if (extInfo != null && extInfo.get("ip_area") != null) {
                    areaStr = String.valueOf(extInfo.get("ip_area"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return areaStr;
    }

    /**
     * 获取当前登录用户地区
     *
     * @param isRemote 未使用
     * @return 按分号拆分出的前四项，不足四项时全部为"未知"
     */
    public static String[] getCurrentUserArea(boolean isRemote) {
        String[] res = new String[] {"未知", "未知", "未知", "未知"};
        String str;
        if (!TextUtils.isEmpty(str = getCurrentUserAreaStr(isRemote))) {
            String[] s = str.split(";");
            // Fewer than four parts keep all four defaults. String.split drops trailing empty
            // strings, so "A;B;C;" yields three parts and keeps the defaults, while "A;B;C;D;E"
            // fills the array from its first four parts.
            if (s != null && s.length >= res.length) {
                for (int i = 0; i < res.length; i++) {
                    res[i] = s[i];
                }
            }
        }
        return res;
    }

}
