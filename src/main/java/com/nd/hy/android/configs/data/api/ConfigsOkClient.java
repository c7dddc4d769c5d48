/*
 * Wraps Retrofit's OkHttp client so that each outgoing request is rebuilt before sending. When a
 * user is logged in, the rebuilt request gets a MAC Authorization header, and every request gets
 * fixed Accept, User-Agent and Accept-Language headers. execute sends the rebuilt request, then
 * validateRequest reads the JSON code of a 401 reply. For token-expiry, nonce or timestamp codes
 * it updates the account state and sends one freshly rebuilt copy of the original request. An
 * invalid-token code opens the logout page instead.
 */
package com.nd.hy.android.configs.data.api;

import android.util.Log;

import com.nd.hy.android.commons.util.IOUtils;
import com.nd.hy.android.commons.util.device.UserAgentUtils;
import com.nd.hy.android.configs.data.base.LanguageUtil;
import com.nd.hy.android.configs.data.base.UcManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Header;
import retrofit.client.OkClient;
import retrofit.client.Request;
import retrofit.client.Response;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedInput;

@Deprecated
public class ConfigsOkClient extends OkClient {
    private static final String TAG = ConfigsOkClient.class.getSimpleName();

    @Override
    public Response execute(Request request) throws IOException {
        // The untouched original request is passed on so that a retry rebuilds its headers from
        // scratch and does not stack a second Authorization header.
        Response response = super.execute(transformMafRequest(request));
        return validateRequest(response, request);
    }

    /**
     * 增加验证头
     *
     * @param request 请求参数
     * @param result  header集合
     */
    private void appendAuthorization(Request request, List<Header> result) {
        // With no logged-in user no Authorization header is added, and the request carries only
        // its own headers plus the common ones.
        if (UcManager.isUserLogin()) {
            //webapi验证头添加
            String url = request.getUrl();
            URI urlDetail = URI.create(url);
            String host = urlDetail.getAuthority();//域名

            // The MAC is computed over the part of the URL after the authority, that is, the path
            // and query.
            String uriRqu = getURI(host, urlDetail.toString());
            String val = SecurityDelegate.getInstance().calculateMACContent(stringToMethod(request.getMethod()), host, uriRqu, false);// 获取并生成token

            // If the returned text is not JSON, the error is logged and the raw value is still
            // sent as the Authorization header.
            try {
                JSONObject jsonObject = new JSONObject(val);
                // optString yields an empty string for a missing key, so a partial result still
                // produces a header with empty fields.
                val = " MAC id=\"" + jsonObject.optString("access_token") + "\",nonce=\"" + jsonObject.optString("nonce") + "\",mac=\"" + jsonObject.optString("mac") + "\"";
            } catch (JSONException e) {
                Log.e(TAG, "JSONException error : ", e);
            }
            result.add(new Header("Authorization", val));
        }
    }

    /**
     * 效验返回是否可继续处理
     *
     * @param response src
     * @param request  原请求
     * @return  rsp
     */
    private Response validateRequest(Response response, Request request) {
        try {
            // Only a 401 while logged in is examined; any other status is returned untouched.
            if (UcManager.isUserLogin() && response.getStatus() == 401) {
                TypedInput body = response.getBody();
                // Reading the body consumes it, so the response is rebuilt with the read bytes
                // for the caller.
                String bodyStr = IOUtils.readToString(body.in());
                response = new Response(response.getUrl(), response.getStatus(), response.getReason(),
                        response.getHeaders(), new TypedByteArray(body.mimeType(), bodyStr.getBytes("UTF-8")));
                // If the body is not JSON, the error is logged and the rebuilt 401 response, whose
                // body is still readable, is returned.
                JSONObject jsonObject = new JSONObject(bodyStr);
                String code = jsonObject.optString("code");
                // optString returns an empty string when code is absent, so equals cannot fail and
                // no branch matches.
                if (code.equals("UC/AUTH_TOKEN_EXPIRED")||code.equals("UC/NONCE_INVALID")) { //如果token过期，刷新token后重新尝试
                    // The refresh is followed by exactly one retry, and the retried response is
                    // returned without being validated again, even if it is another 401.
                    String refreshToken = UCManager.getInstance().getCurrentUser().getMacToken().getRefreshToken();
                    UCManager.getInstance().refreshToken(refreshToken);
                    response = super.execute(transformMafRequest(request));
                } else if (code.equals("UC/AUTH_INVALID_TIMESTAMP")) {
                    UCManager.getInstance().updateServerTime();
                    response = super.execute(transformMafRequest(request));
                } else if (code.equals("UC/AUTH_INVALID_TOKEN")) {
                    // After starting the logout navigation, the 401 response itself is still
                    // returned to the caller.
                    AppFactory.instance().goPage(AppContextUtils.getContext(), "cmp://com.nd.sdp.uc_component/logout");
                }
            }
        }catch (AccountException e) {
            Log.e(TAG, "AccountException error : ", e);
        } catch (JSONException e) {
            Log.e(TAG, "JSONException error : ", e);
        } catch (IOException e) {
            Log.e(TAG, "IOException error : ", e);
        }
        return response;
    }

    /**
     * 生成新请求体
     *
     * @param request src
     * @return  des
     */
    private Request transformMafRequest(Request request) {
        // Copying leaves the caller's header list unchanged; added headers go after the original
        // ones and do not replace same-named ones.
        List<Header> headerList = new ArrayList<>();
        List<Header> srcHeaders = request.getHeaders();

        for (int i = 0, size = srcHeaders.size(); i < size; i++) {
            Header header = srcHeaders.get(i);
            headerList.add(header);
        }
        appendAuthorization(request, headerList);
        appendHeaders(headerList);

        return new Request(request.getMethod(), request.getUrl(), headerList, request.getBody());
    }

    /**
     * 求url地址
     *
     * @param host url域名
     * @param url  全部地址
     * @return 地址中的资源部分
     */
    private static String getURI(String host, String url) {
            if (host != null && host.length() >= 0) {
                int index = url.indexOf(host);
                return index == -1 ? "" : url.substring(index + host.length());
            }
            return "";
    }

    /**
     * 添加通用请求头
     * @param headers 头的集合
     */
    private void appendHeaders(List<Header> headers) {
        headers.add(new Header("Accept", "application/sdp+json"));
        String userAgent = UserAgentUtils.get(AppContextUtils.getContext());
        headers.add(new Header("User-Agent", userAgent));
        headers.add(new Header("Accept-Language", LanguageUtil.getCurrentLanguage(AppContextUtils.getContext())));
    }

    /**
     * Method names are compared case-sensitively; any unlisted name falls back to 0, the same code
     * as GET, and a null value throws NullPointerException.
     */
    public static int stringToMethod(String value) {
        int methodNumber = 0;

        if (value.equals("DEPRECATED_GET_OR_POST")) {
            methodNumber = -1;
        } else if (value.equals("GET")) {
            methodNumber = 0;
        } else if (value.equals("POST")) {
            methodNumber = 1;
        } else if (value.equals("PUT")) {
            methodNumber = 2;
        } else if (value.equals("DELETE")) {
            methodNumber = 3;
        } else if (value.equals("HEAD")) {
            methodNumber = 4;
        } else if (value.equals("OPTIONS")) {
            methodNumber = 5;
        } else if (value.equals("TRACE")) {
            methodNumber = 6;
        }

        return methodNumber;
    }
}
