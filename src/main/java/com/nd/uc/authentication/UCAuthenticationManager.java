/*
 * Keeps the signed-in UC user and its MAC token, and runs the account calls: login, registration,
 * password reset, SMS codes and user lookup. init decides how the process works. The main process
 * loads and persists the user itself. Any other process binds to a service, pulls the user from it
 * on each getCurrentUser, and forwards token refresh and server-time updates to it. init also
 * installs three hooks in SecurityDelegate: one computes MAC content, one adds headers before
 * sending, and one handles errors by refreshing the token, resyncing server time or reporting an
 * invalid token to the single registered listener.
 */
package com.nd.uc.authentication;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ExtraErrorInfo;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;
import com.nd.smartcan.core.security.ErrorHandler;
import com.nd.smartcan.core.security.ICalculateMACContent;
import com.nd.smartcan.core.security.IExtendedRequestDelegate;
import com.nd.smartcan.core.security.IFinalBeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.datalayer.interfaces.IMember;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.authentication.dao.CurrentUserDao;
import com.nd.uc.authentication.dao.CurrentUserDaoLocalImpl;
import com.nd.uc.authentication.dao.UserCacheDao;
import com.nd.uc.authentication.model.GetServerTimeResult;
import com.nd.uc.authentication.model.LoginResult;
import com.nd.uc.authentication.model.MacToken;
import com.nd.uc.authentication.model.UcSession;
import com.nd.uc.authentication.model.User;
import com.nd.uc.authentication.model.UserList;
import com.nd.uc.authentication.service.IUcCallback;
import com.nd.uc.authentication.service.UcServiceClient;
import com.nd.uc.authentication.utils.DesUtil;
import com.nd.uc.authentication.utils.DeviceInfoUtil;
import com.nd.uc.authentication.utils.UCUtil;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.Mac;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UC认证管理器
 */
public final class UCAuthenticationManager {

    private static final String TAG = "UCAuthenticationManager";
    // 错误处理结果：1 重试请求，0 不处理
    private static final int RETURN_YES = 1;
    private static final int RETURN_NO = 0;

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile UCAuthenticationManager instance = null;
    /**
     * The user every request is signed with; null means logged out. In a non-main process
     * syncCurrentUser replaces it from the service, so read it through getCurrentUser where
     * freshness matters.
     */
    protected CurrentUser currentUser;
    /**
     * Set only by init in a non-main process; releaseInstance uses it to unbind from the service.
     */
    private UcServiceClient.ServiceToken serviceToken;
    /**
     * Counts consecutive UC/AUTH_UNAVAILABLE_TOKEN retries across all requests. It is reset only
     * when it passes the limit, not when a request succeeds.
     */
    private int unavailableTokenCount = 0;

    /**
     * Runs just before each request goes out. It adds a fresh Authorization header and a
     * User-Agent tagged with the user id only when someone is logged in. The SDP-MIGRATED header
     * is added in every case.
     */
    private IFinalBeforeSendHandler finalBeforeSendHandler = new IFinalBeforeSendHandler() {
        @Override
        public void handle(IExtendedRequestDelegate requestDelegate) throws ResourceException {
            if (currentUser != null) {
                // 添加HTTP请求头
                CurrentUser user = currentUser;
                requestDelegate.setRequestHead(
                        "Authorization", buildAuthorizationHeader(requestDelegate));
                // Appends the Base64 of the decimal user id to any User-Agent already on the
                // request. For example, uid 123 adds "MTIz". NO_WRAP keeps the header value on one
                // line.
                requestDelegate.setRequestHead("User-Agent",
                        ClientResourceUtils.appendUserAgent(
                                extractUserAgent(requestDelegate.getHeaders()),
                                Base64.encodeToString(String.valueOf(user.getUserId()).getBytes(), Base64.NO_WRAP)));

                // 指定使用UC或SDP的access token
                if (UCTokenManager.getInstance().useSdpToken) {
                    // Tells the server to read the SDP-style access token; computeMacToken then
                    // also signs the sdp-* header values.
                    requestDelegate.setRequestHead("auth-header-switch", "true");
                }
            }
            requestDelegate.setRequestHead("SDP-MIGRATED", "true");
        }
    };

    /**
     * Supplies the JSON MAC token (access_token, mac, nonce) for requests the delegate signs. No
     * header list is passed, so SDP header values never enter this signature.
     */
    private ICalculateMACContent macContentCalculator = new ICalculateMACContent() {
        @Override
        public String getMACContent(IRequestDelegate requestDelegate, boolean hasRetried) {
            // Returns null when nobody is logged in, because computeMacToken has no MAC key to
            // sign with.
            return computeMacToken(
                    requestDelegate.getHost(),
                    requestDelegate.getURI(),
                    UCUtil.methodToString(requestDelegate.getMethod()),
                    null);
        }
    };

    /**
     * Maps UC error codes to a decision: RETURN_YES asks for the request to be retried with the
     * rebuilt Authorization header, and RETURN_NO leaves the failure alone. Errors without a code,
     * and any error while logged out, are never retried.
     */
    private ErrorHandler errorHandler = new ErrorHandler() {
        @Override
        public int handle(IRequestDelegate requestDelegate, ResourceException e) {
            // 处理UC相关异常
            ExtraErrorInfo errorInfo = e.getExtraErrorInfo();
            // Only structured UC errors carry a code; plain HTTP or network failures stop here.
            if (errorInfo == null || TextUtils.isEmpty(errorInfo.getCode())) {
                return RETURN_NO;
            }
            if (currentUser != null) {
                // An expired access token is refreshed and the request retried. If the failing
                // request is itself the refresh call, refreshing again would fail the same way, so
                // the session is reported invalid instead.
                if (errorInfo.getCode().equals("UC/AUTH_TOKEN_EXPIRED")) {
                    // access token过期，自动刷新
                    if (!requestDelegate.getURI().contains("/actions/refresh?persist=1")) {
                        try {
                            refreshToken();
                        } catch (ResourceException e1) {
                            Logger.w(TAG, "ErrorHandler.handle:" + e1.getMessage());
                            return RETURN_NO;
                        }
                        // 刷新token后重新构建认证信息
                        requestDelegate.setRequestHead(
                                "Authorization", buildAuthorizationHeader(requestDelegate));
                        return RETURN_YES;
                    } else {
                        // Clears the user before the listener runs, so later requests go out
                        // unsigned.
                        notifyInvalidToken();
                        return RETURN_NO;
                    }
                } else if (errorInfo.getCode().equals("UC/AUTH_INVALID_TIMESTAMP")) { // 时间戳错误
                    try {
                        // A timestamp error means the nonce's server-time estimate drifted.
                        // Refetching the server time resets the base that computeMacToken adds
                        // elapsed time to, and the new header is built from it.
                        updateServerTime();
                        // 更新服务器时间后重新构建认证信息
                        requestDelegate.setRequestHead(
                                "Authorization", buildAuthorizationHeader(requestDelegate));
                        return RETURN_YES;
                    } catch (ResourceException e1) {
                        Logger.w(TAG, "ErrorHandler.handle:" + e1.getMessage());
                        return RETURN_NO;
                    }
                } else if (errorInfo.getCode().equals("UC/AUTH_INVALID_TOKEN")) { // token失效
                    // The server rejected the token outright, so no retry can help; the session is
                    // dropped.
                    notifyInvalidToken();
                    return RETURN_NO;
                } else if (errorInfo.getCode().equals("UC/AUTH_UNAVAILABLE_TOKEN")) {
                    // With the <= 50 test, counts 0 through 50 each allow a retry, which is 51
                    // retries in a row. On the next occurrence the count is 51, so it resets to 0
                    // and the token is reported invalid.
                    if (unavailableTokenCount <= 50) {
                        unavailableTokenCount++;
                        Logger.w(TAG, "AUTH_UNAVAILABLE_TOKEN次数：" + unavailableTokenCount);
                        return RETURN_YES;
                    } else {
                        Logger.w(TAG, "AUTH_UNAVAILABLE_TOKEN次数：" + unavailableTokenCount + "，超过50,通知Token失效");
                        unavailableTokenCount = 0;
                        notifyInvalidToken();
                        return RETURN_NO;
                    }
                }
            }
            return RETURN_NO;
        }
    };

    // 是否为主进程
    private boolean isMainProcess = true;
    /**
     * Makes refreshToken and updateServerTime exclusive in the main process. A caller that loses
     * the tryLock race blocks until the winner finishes, then returns without repeating the work.
     */
    private final ReentrantLock tokenLock = new ReentrantLock();
    /**
     * Persistence for the current user; it is only touched when isMainProcess is true.
     */
    private CurrentUserDao currentUserDao = new CurrentUserDaoLocalImpl();

    // Token失效监听
    private OnInvalidTokenListener invalidTokenListener = null;

    //*********************** 私有方法 ***************************

    private UCAuthenticationManager() {
        // Gives the ${UCBaseUrlV10} placeholder used by the URL templates here a default only if
        // nothing is bound yet, so an earlier setBaseUrl is not overwritten.
        if (GlobalHttpConfig.getArgument("UCBaseUrlV10") == null) {
            GlobalHttpConfig.bindArgument("UCBaseUrlV10", UcUri.getUcServerUrl() + "v1.0/");
        }
    }

    /**
     * Turns computeMacToken's JSON back into a header value of the form ` MAC
     * id="token",nonce="n",mac="m"`, keeping the leading space. It returns null if there is no
     * request, no user, or the JSON cannot be parsed. Headers are only available from the extended
     * delegate, so SDP header values are signed only in that case.
     */
    private String buildAuthorizationHeader(IRequestDelegate requestDelegate) {
        String authHeader = null;

        if (requestDelegate != null) {
            String macToken = null;
            List<Header> headers = null;

            if (requestDelegate instanceof IExtendedRequestDelegate) {
                headers = ((IExtendedRequestDelegate)requestDelegate).getHeaders();
            }

            macToken = computeMacToken(
                    requestDelegate.getHost(),
                    requestDelegate.getURI(),
                    UCUtil.methodToString(requestDelegate.getMethod()),
                    headers);
            if (!TextUtils.isEmpty(macToken)) {
                try {
                    // getString throws if any of the three keys is missing; the catch then leaves
                    // authHeader null rather than sending a partial header.
                    JSONObject jsonObject = new JSONObject(macToken);
                    String access_token = jsonObject.getString("access_token");
                    String mac = jsonObject.getString("mac");
                    String nonce = jsonObject.getString("nonce");

                    StringBuilder sb = new StringBuilder(" MAC");
                    sb.append(" id").append("=\"").append(access_token).append("\",");
                    sb.append("nonce").append("=\"").append(nonce).append("\",");
                    sb.append("mac").append("=\"").append(mac).append("\"");

                    authHeader = sb.toString();
                } catch (JSONException e) {
                    Logger.w(TAG, "getMACContent:" + e.getMessage());
                }
            }
        }
        return authHeader;
    }

    /**
     * Finds the existing User-Agent value by a case-insensitive name match. With several matches
     * the last one wins, and with none the result is an empty string.
     */
    private String extractUserAgent(List<Header> headers) {
        String value = "";

        if (headers != null) {
            for (Header header : headers) {
                value = StringUtils.equalsIgnoreCase(header.getName(), "User-Agent")
                        ? header.getValue() : value;
            }
        }
        return value;
    }

    /**
     * Only the main process owns the stored copy; other processes leave it to the service.
     */
    private void removeCachedUser(long uid) {
        if (isMainProcess) {
            currentUserDao.delete(uid);
        }
    }

    /**
     * Writes the user only in the main process; a null user is ignored. The cacheIt flag does not
     * change what happens.
     */
    private void saveUser(CurrentUser user, boolean cacheIt) {
        if (user == null) {
            return;
        }
        if (isMainProcess) {
            currentUserDao.save(user);
        }
    }

    /**
     * Copies a server login or refresh result onto the given user. It replaces the MAC token and
     * resets loginTime to the elapsed-realtime clock that computeMacToken uses to measure time
     * since the server time was taken.
     */
    private void applyLoginResult(LoginResult loginResult, CurrentUser currentUser) {
        if (loginResult == null) {
            return;
        }
        if (currentUser == null) {
            return;
        }

        // The uid is optional here; an empty one keeps the user id the caller already set.
        if (!TextUtils.isEmpty(loginResult.getUid())) {
            currentUser.setUserId(StringUtils.toLong(loginResult.getUid()));
        }

        MacToken macToken = new MacToken();
        macToken.setAccessToken(loginResult.getAccessToken());
        macToken.setRefreshToken(loginResult.getRefreshToken());
        macToken.setExpireAt(loginResult.getExpireAt());
        macToken.setMacKey(loginResult.getMacKey());
        macToken.setMacAlgorithm(loginResult.getMacAlgorithm());
        macToken.setCurrentTime(loginResult.getServerTime());
        currentUser.setMacToken(macToken);
        currentUser.setLoginTime(SystemClock.elapsedRealtime());
        if (!TextUtils.isEmpty(loginResult.getPassportId())) {
            currentUser.setPassportId(StringUtils.toLong(loginResult.getPassportId()));
        }
        // userItems is a comma-separated list of associated user ids. The old list is cleared only
        // when a new list is present. Bad entries are logged and skipped, so "12,ab,34" stores
        // [12, 34].
        if (!TextUtils.isEmpty(loginResult.getUserItems())) {
            String[] items = TextUtils.split(loginResult.getUserItems(), ",");
            currentUser.getAssociateUsers().clear();
            for (String item : items) {
                try {
                    long value = Long.parseLong(item);
                    currentUser.getAssociateUsers().add(value);
                } catch (NumberFormatException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * DES-decrypts the fields the server encrypted with the session key: mac key, uid and, when
     * present, userItems. It must run before saveLoginResult, which parses the uid as a number.
     * Any crypto failure becomes a ResourceException with status -1.
     */
    private void decryptLoginResult(LoginResult loginResult, String secretKey) throws ResourceException {
        if (loginResult == null || TextUtils.isEmpty(secretKey)) {
            return;
        }
        try {
            loginResult.setMacKey(DesUtil.decrypt(secretKey, loginResult.getMacKey()));
            loginResult.setUid(DesUtil.decrypt(secretKey, loginResult.getUid()));
            if (!TextUtils.isEmpty(loginResult.getUserItems())) {
                loginResult.setUserItems(DesUtil.decrypt(secretKey, loginResult.getUserItems()));
            }
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException
                | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "decryptLoginResult:" + e.getMessage());
            throw new ResourceException(new Status(-1, e.getMessage()));
        }

    }

    /**
     * The pattern is compiled on every call; it must match the whole target string, not just a
     * part of it.
     */
    private static boolean matchesPattern(final String target, @NonNull final String regExp) {
        return Pattern.compile(regExp).matcher(target).matches();
    }

    /**
     * Signs with HMAC-SHA256, using the key string's bytes as the key, and returns Base64 text.
     * trim removes the newline that Base64.DEFAULT appends. On any failure it logs and returns an
     * empty string.
     */
    private static String hmacSha256(String stringToSign, String keyString) {
        String signString = "";

        try {
            SecretKey key = new SecretKeySpec(keyString.getBytes(), "HmacSHA256");
            Mac mac = Mac.getInstance(key.getAlgorithm());
            mac.init(key);
            signString = Base64.encodeToString(mac.doFinal(stringToSign.getBytes()), Base64.DEFAULT).trim();
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }

        return signString;
    }

    /**
     * Registers this instance's three hooks with the shared SecurityDelegate; init calls it last,
     * after currentUser is loaded or the service is bound.
     */
    private void initSecurityDelegate() {
        SecurityDelegate.getInstance().setCalculateMACContent(macContentCalculator);
        SecurityDelegate.getInstance().setFinalBeforeSendHandler(finalBeforeSendHandler);
        SecurityDelegate.getInstance().addErrorHandler(errorHandler);
        LogHandler.i(TAG, "initSecurityDelegate success === ");
    }

    /**
     * Tells the server to drop the refresh token that was just replaced. It sends no auth and
     * tries once. Failure is only logged, because the new token is already saved.
     */
    private void deleteRefreshToken(String refreshToken) {
        ClientResource resource = new ClientResource("${UCBaseUrlV10}refresh_tokens/${refresh_token}");
        resource.setOptions(UCUtil.getNoAuthOption());
        try {
            resource.setRetryAttempts(1);
            resource.bindArgument("refresh_token", refreshToken);
            resource.delete();
        } catch (ResourceException e) {
            Logger.w(TAG, "删除RefreshToken失败，不影响使用" + e.getMessage());
        }
    }

    /**
     * Collects the values of headers named sdp- followed by a letter and up to 15 letters, digits,
     * underscores or hyphens, matched on the lower-cased name. A null or empty list gives an empty
     * array, never null.
     */
    @NonNull
    private static String[] getSdpHeaderValues(List<Header> headers) {
        List<String> result = new ArrayList<>();
        List<Header> sdpHeaders = new ArrayList<>();

        if (headers != null && !headers.isEmpty()) {
            for (Header header : headers) {
                // "SDP-App-Id" matches as "sdp-app-id". "sdp-1x" fails because the first character
                // after "sdp-" must be a letter.
                if (matchesPattern(header.getName().toLowerCase(), "^sdp-[a-zA-Z][a-zA-Z0-9_-]{0,15}$")) {
                    sdpHeaders.add(header);
                }
            }
            if (!sdpHeaders.isEmpty()) {
                // Orders the headers by name before their values are taken; buildMacSignature
                // later sorts the values themselves.
                Collections.sort(sdpHeaders, new Comparator<Header>() {
                    public int compareHeaders(Header first, Header second) {
                        return first.getName().toLowerCase().compareToIgnoreCase(second.getName());
                    }

                    @Override
                    public int compare(Header object, Header object2) {
                        return compareHeaders(object, object2);
                    }
                });
                for (Header h : sdpHeaders) {
                    result.add(h.getValue());
                }
            }
        }
        return result.toArray(new String[0]);
    }

    /**
     * Drops the stored record for the current user, in the main process only, and then the
     * in-memory user.
     */
    private void clearCurrentUser() {
        if (currentUser != null) {
            removeCachedUser(currentUser.getUserId());
        }
        currentUser = null;
    }

    /**
     * In a non-main process, asks the service for its user on every call. A missing local user is
     * filled in. An existing one is replaced only when both have tokens and the tokens' server
     * times differ, which happens after a refresh or time update. A null answer from the service
     * keeps the local user.
     */
    private void syncCurrentUser() {
        if (!isMainProcess) {
            CurrentUser tempUser = UcServiceClient.getCurrentUser();
            if (tempUser != null) {
                if (currentUser == null) {
                    currentUser = tempUser;
                } else if (tempUser.getMacToken() != null && currentUser.getMacToken() != null) {
                    if (tempUser.getMacToken().getCurrentTime().getTime()
                            != currentUser.getMacToken().getCurrentTime().getTime()) {
                        currentUser = tempUser;
                    }
                }
            }
        }
    }

    private void notifyInvalidToken() {
        // The user is cleared before the listener runs, so the listener already sees a logged-out
        // state.
        clearCurrentUser();
        if (invalidTokenListener != null) {
            Logger.d(TAG, "onInvalidToken start");
            long start = System.currentTimeMillis();
            // A throwing listener is logged so the error handler can still return normally.
            try {
                invalidTokenListener.onInvalidToken();
            } catch (Exception e) {
                Logger.e(TAG, "onInvalidToken error" + e.getMessage());
            }
            Logger.d(TAG, "onInvalidToken end, time=" + (System.currentTimeMillis() - start) + "ms");
        }
    }

    /**
     * Only the main process reads the stored user; other processes get theirs through
     * syncCurrentUser.
     */
    private void loadCurrentUser() {
        if (isMainProcess) {
            currentUser = currentUserDao.get();
        }
    }

    /**
     * Lazily creates the single instance; the constructor only binds the default base URL and does
     * no I/O.
     */
    public static UCAuthenticationManager getInstance() {
        if (instance == null) {
            synchronized (UCAuthenticationManager.class) {
                if (instance == null) {
                    instance = new UCAuthenticationManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unbinds from the service, if bound, and drops the singleton; the next getInstance builds a
     * fresh, uninitialised instance.
     */
    public static void releaseInstance() {
        if (instance != null) {
            if (instance.serviceToken != null) {
                UcServiceClient.unbindFromService(instance.serviceToken);
                instance.serviceToken = null;
            }
            instance = null;
        }
    }

    /**
     * 解密token并获取登录结果
     *
     * @param encryptedToken 加密的token字符串
     * @return 登录结果
     * @throws ResourceException
     * @throws JSONException
     * @throws NoSuchPaddingException
     * @throws NoSuchAlgorithmException
     * @throws IllegalBlockSizeException
     * @throws BadPaddingException
     * @throws InvalidKeyException
     * @throws InvalidKeySpecException
     */
    protected LoginResult loginWithEncryptedToken(@NonNull String encryptedToken) throws ResourceException, JSONException, NoSuchPaddingException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidKeyException, InvalidKeySpecException {
        // Decrypts the token string, then lets UCTokenManager turn the JSON into a LoginResult;
        // the caller still has to save it.
        String tokenString = DesUtil.decrypt(encryptedToken);
        return UCTokenManager.getInstance().copyTokenFromJson(tokenString);
    }

    /**
     * 生成MAC签名
     */
    protected String buildMacSignature(String host, String uri, String method, String nonce, String macKey, String[] sdpHeaderValues) {
        // The signed text is nonce, method, URI and host, each followed by a newline, then each
        // sorted SDP value with its own newline. For example "n\nGET\n/v1.0/x\nhost\n". The MAC
        // key signs it through hmacSha256.
        StringBuilder sb = new StringBuilder();
        sb.append(nonce);
        sb.append('\n');
        sb.append(method);
        sb.append('\n');
        sb.append(uri);
        sb.append('\n');
        sb.append(host);
        sb.append('\n');
        if (sdpHeaderValues != null && sdpHeaderValues.length >= 1) {
            // Sorts the caller's array in place, so the signature does not depend on the order of
            // the headers.
            Arrays.sort(sdpHeaderValues);
            for (String headerValue : sdpHeaderValues) {
                sb.append(headerValue);
                sb.append('\n');
            }
        }

        String signString = hmacSha256(sb.toString(), macKey);
        return signString;
    }

    /**
     * 计算MAC Token
     */
    String computeMacToken(String host, String uri, String method, List<Header> headers) {
        // Returns null when there is no user or token; otherwise it returns JSON with the access
        // token, the signature and the nonce it signed.
        String jsonFormat = "{\"access_token\":\"%s\",\"mac\":\"%s\",\"nonce\":\"%s\"}";
        String macToken = null;
        CurrentUser user = getCurrentUser();
        String[] sdpHeaderValues = null;

        if (user != null && user.getMacToken() != null) {
            String accessToken = user.getMacToken().getAccessToken();
            long now = SystemClock.elapsedRealtime();
            long serverTime = user.getMacToken().getCurrentTime().getTime();
            // The nonce estimates the current server time as the server time at login plus the
            // elapsed time since then, followed by 8 random characters. For example, with server
            // time 1000000 and 5000 ms elapsed, it is "1005000:" plus the random part.
            String nonce = now - user.getLoginTime() + serverTime + ":" + UCUtil.generateMixRandomCode(8);

            // Without SDP tokens sdpHeaderValues stays null, so only the four base lines are
            // signed.
            if (UCTokenManager.getInstance().useSdpToken) {
                sdpHeaderValues = getSdpHeaderValues(headers);
            }
            String mac = buildMacSignature(host, uri, method, nonce, user.getMacToken().getMacKey(), sdpHeaderValues);
            macToken = String.format(jsonFormat, accessToken, mac, nonce);
        }
        return macToken;
    }

    /**
     * 手动刷新服务器时间
     *
     * @throws ResourceException
     */
    void updateServerTime() throws ResourceException {
        // Refetches server time so nonces line up with the server clock. In the main process it
        // updates the user and persists it under tokenLock. In other processes it asks the service
        // and waits for it.
        Logger.w(TAG, "更新服务器时间 start");
        if (isMainProcess) {
            // 同一进程
            if (currentUser != null) {
                CurrentUser user = currentUser;
                // If another thread is already updating, this call waits on the lock and returns;
                // that thread's result serves both.
                if (tokenLock.tryLock()) {
                    Logger.w(TAG, "Token写锁定");
                    try {
                        ClientResource resource = new ClientResource("${UCBaseUrlV10}server/time");
                        resource.setOptions(UCUtil.getNoAuthOption());
                        // Sent without auth, since the reason for the call is that signed requests
                        // are being rejected for their timestamp.
                        Date currentTime = (Date) resource.get(new GetServerTimeResult.GetServerTimeConverter());
                        if (user.getMacToken() != null) {
                            user.getMacToken().setCurrentTime(currentTime);
                            user.setLoginTime(SystemClock.elapsedRealtime());
                            saveUser(user, true);
                        }
                    } finally {
                        Logger.w(TAG, "Token写解锁");
                        tokenLock.unlock();
                    }
                } else {
                    // Blocking then releasing at once means the caller returns only after the
                    // running update has finished.
                    Logger.w(TAG, "更新服务器时间中，忽略本次调用");
                    // 等待刷新结束后返回结果
                    tokenLock.lock();
                    tokenLock.unlock();
                }
            }
        } else {
            // 利用服务更新服务器时间
            Logger.w(TAG, "非主进程通过服务更新服务器时间");
            // Both service callbacks release the latch. The wait ends after 10 seconds at most and
            // ignores the outcome, so the caller retries whatever state the service left.
            final CountDownLatch latch = new CountDownLatch(1);
            UcServiceClient.updateServerTime(new IUcCallback.Stub() {
                @Override
                public void onError() throws RemoteException {
                    latch.countDown();
                }

                @Override
                public void onSuccess() throws RemoteException {
                    latch.countDown();
                }
            });
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.w(TAG, "UcServiceClient.updateServerTime： " + e.getMessage());
            }
            Logger.d(TAG, "非主进程通过服务更新服务器时间 结束 ");
        }
        Logger.w(TAG, "更新服务器时间 end");
    }

    /**
     * 保存登录结果
     */
    protected void saveLoginResult(LoginResult loginResult) {
        // Creates the user on first login and then applies the result. The uid is parsed up front,
        // so an encrypted uid must already be decrypted.
        if (loginResult == null) {
            return;
        }

        //初始化当前用户
        if (currentUser == null) {
            // An existing user is reused, so a new login overwrites its token rather than starting
            // from a blank user.
            currentUser = new CurrentUser();
            currentUser.setUserId(StringUtils.toLong(loginResult.getUid()));
        }
        this.applyLoginResult(loginResult, currentUser);
        saveUser(currentUser, true);
    }

    // ============================ 公共方法 ========================================

    /**
     * 获取当前用户
     *
     * @return 当前登录用户，未登录则返回null
     */
    public CurrentUser getCurrentUser() {
        // Syncing first lets non-main processes see a token refreshed by the service.
        syncCurrentUser();
        return currentUser;
    }

    /**
     * 获取验证码的地址
     *
     * @param sessionId 会话ID
     * @return 验证码地址
     */
    public String getIdentifyCodeUri(@NonNull String sessionId) {
        // Only builds the address from the session id; no request is made.
        if (TextUtils.isEmpty(sessionId)) {
            throw new IllegalArgumentException("会话ID不可为空");
        }
        ClientResource resource = new ClientResource("${UCBaseUrlV10}sessions/${session_id}/identify_code");
        resource.bindArgument("session_id", sessionId);
        return resource.getURI();
    }

    /**
     * 获取会话，包含会话密钥和会话ID
     *
     * @param sessionType 会话类型
     * @return 会话
     * @throws ResourceException
     */
    public UcSession getSession(int sessionType) throws ResourceException {
        // The JSON body is built by hand from the session type and this device's UC device id. One
        // retry attempt is set.
        String deviceUniqueId = DeviceInfoUtil.getUcDeviceId(DeviceInfoUtil.getUniqueIdentification(AppContextUtils.getContext()));
        StringBuilder sb = new StringBuilder();
        sb.append("{\"session_type\":").append(sessionType);
        sb.append(",");
        sb.append("\"device_id\":").append("\"").append(deviceUniqueId).append("\"");
        sb.append("}");

        ClientResource resource = new ClientResource("${UCBaseUrlV10}session");
        resource.setRetryAttempts(1);
        resource.addField(sb.toString());
        return resource.post(UcSession.class);
    }

    /**
     * 获取用户信息, 包含缓存
     */
    public User getUserById(long uid, boolean cacheIt) throws DaoException {
        // Delegates to UserCacheDao; cacheIt is passed through unchanged.
        return new UserCacheDao().get(uid, cacheIt);
    }

    /**
     * 获取用户基本信息
     *
     * @param uids  用户ID
     * @return 用户基本信息列表
     */
    public List<User> getUserInfo(long[] uids) throws ResourceException {
        List<User> users = new ArrayList<>();

        // A null or empty id array gives an empty list without a request.
        if (uids != null && uids.length > 0) {
            ClientResource resource = new ClientResource("${UCBaseUrlV10}users/actions/batch");
            resource.addField(uids);
            UserList result = resource.post(UserList.class);
            if (result != null) {
                return result.getItems();
            }
        }
        return users;
    }

    /**
     * 初始化
     */
    @WorkerThread
    public void init() {
        // The process check must come first, because isMainProcess is true until this line, and it
        // picks local storage or the service for all later calls.
        isMainProcess = UCUtil.isMainProcess();
        Logger.w(TAG, "进程名：" + UCUtil.getProcessName() + ",主进程：" + isMainProcess);
        if (isMainProcess) {
            // 加载当前用户
            loadCurrentUser();
        } else {
            // 绑定到服务
            serviceToken = UcServiceClient.bindToService(AppContextUtils.getContext());
        }
        // Lets the data layer ask for the login state and member id. These read the field
        // directly, so they do not sync with the service.
        MemberWrapper.instance().setImplement(new IMember() {
            @Override
            public String getId() {
                return memberSeq();
            }

            @Override
            public boolean isLogin() {
                return UCAuthenticationManager.this.currentUser != null;
            }

            @Override
            public String memberSeq() {
                // Logged out reports "0" as the member sequence.
                return String.valueOf(UCAuthenticationManager.this.currentUser != null
                        ? UCAuthenticationManager.this.currentUser.getUserId() : 0L);
            }
        });
        // The hooks are installed after the user is available, so the first signed request can use
        // it.
        initSecurityDelegate();
    }

    /**
     * 检测是否登录
     *
     * @return 是否已经登录
     */
    public boolean isLogin() {
        // Goes through getCurrentUser so a non-main process checks the service first.
        return getCurrentUser() != null;
    }

    /**
     * 登录
     *
     * @param memberName login_name
     * @param password   明文密码
     * @param session    带有会话key和会话ID
     * @param imageCode  图片验证码
     * @param tid        tid
     * @throws ResourceException
     */
    public void login(@NonNull String memberName, @NonNull String password, @NonNull UcSession session, String imageCode, String tid) throws ResourceException {
        String loginName;

        // Both parts of the session are needed: the key encrypts the fields and the id tells the
        // server which key to use.
        if (TextUtils.isEmpty(session.getSessionId()) || TextUtils.isEmpty(session.getSessionKey())) {
            throw new IllegalArgumentException("ucSession id or key can't be null");
        }

        ClientResource resource = new ClientResource("${UCBaseUrlV10}tokens");

        resource.addHeader("uc-coll", UCUtil.getUcColl(AppContextUtils.getContext()));
        // The login name is DES-encrypted with the session key. The password is salted and
        // MD5-hashed first, then encrypted the same way.
        loginName = DesUtil.encryptNoException(session.getSessionKey(), memberName);
        resource.addField("login_name", loginName);

        String encryptedPwd = DesUtil.encryptNoException(session.getSessionKey(), UCUtil.encryptMD5WithSalt(password));
        resource.addField("password", encryptedPwd);
        resource.addField("session_id", session.getSessionId());
        if (!TextUtils.isEmpty(imageCode)) {
            resource.addField("identify_code", imageCode);
        }
        if (!TextUtils.isEmpty(tid)) {
            resource.addField("tid", tid);
        }
        // The response fields come back encrypted with the same session key, so they are decrypted
        // before saving; a failed post throws before any state changes.
        LoginResult loginResult = resource.post(LoginResult.class);
        // 解密login result
        decryptLoginResult(loginResult, session.getSessionKey());
        // 保存为当前用户
        saveLoginResult(loginResult);
    }

    /**
     * 登录
     *
     * @param memberName login_name
     * @param password   明文密码
     * @param session    带有会话key和会话ID
     * @param identifyCode  验证码
     * @param tid        tid
     */
    public void login(@NonNull final String memberName, @NonNull final String password, @NonNull final UcSession session, final String identifyCode, final String tid, final LoginCallback callback) {
        // Runs the blocking login on the network executor. doInBackground returns null on success
        // or the caught ResourceException, and onPostExecute maps that to the callback on the main
        // thread.
        new AsyncTask<Void, Void, Object>() {

            protected Object loginInBackground(Void... params) {
                Object result = null;

                try {
                    login(memberName, password, session, identifyCode, tid);
                } catch (ResourceException e) {
                    Logger.w(TAG, " login:" + e.getMessage());
                    result = e;
                }
                return result;
            }

            @Override
            protected Object doInBackground(Void... params) {
                return loginInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);

                // Success hands over currentUser as it stands after saveLoginResult.
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(currentUser);
                    }
                } else if (result instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed((ResourceException) result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(new ResourceException(new com.nd.smartcan.core.restful.Status(-1)));
                    }
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * 第三方平台登录
     *
     * @param openId            三方平台用户ID
     * @param appId             应用标识
     * @param sourcePlat        三方平台
     * @param thirdAccessToken  三方平台的token
     * @throws ResourceException
     */
    public void loginThirdPlatform(String openId, String appId, String sourcePlat, String thirdAccessToken) throws ResourceException {
        // The body is built with String.format, so values go in unescaped. This route does not
        // decrypt the result, unlike the session-based logins.
        String jsonFormat = "{\"open_id\":\"%s\",\"app_id\":\"%s\",\"source_plat\":\"%s\",\"third_access_token\":\"%s\"}";
        String jsonBody = String.format(jsonFormat, openId, appId, sourcePlat, thirdAccessToken);
        ClientResource resource = new ClientResource("${UCBaseUrlV10}third_tokens");
        resource.addField(jsonBody);
        LoginResult loginResult = (LoginResult) resource.post(new LoginResult.LoginResultConverter());
        saveLoginResult(loginResult);
    }

    /**
     * 第三方平台登录
     *
     * @param openId           三方平台用户ID
     * @param appId            应用标识
     * @param sourcePlat       三方平台
     * @param thirdAccessToken 三方平台的token
     * @param callback         回调方法
     */
    public void loginThirdPlatform(final String openId, final String appId, final String sourcePlat, final String thirdAccessToken, final LoginCallback callback) {
        // Runs loginThirdPlatform on the network executor. A null result is reported as success
        // and a ResourceException as failure, both on the main thread.
        new AsyncTask<Void, Void, Object>() {
            protected Object loginThirdPlatformInBackground(Void... params) {
                Object result = null;
                try {
                    loginThirdPlatform(openId, appId, sourcePlat, thirdAccessToken);
                } catch (ResourceException e) {
                    Logger.w(TAG, e.getMessage());
                    result = e;
                }
                return result;
            }

            @Override
            protected Object doInBackground(Void... params) {
                return loginThirdPlatformInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(currentUser);
                    }
                } else if (result instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed((ResourceException) result);
                    }
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * 登出
     */
    public void logout() {
        if (currentUser != null) {
            // The token URL is captured before clearCurrentUser nulls the user. The user is
            // cleared locally at once, whatever the server later answers.
            final String tokenUrl = "${UCBaseUrlV10}tokens/" + currentUser.getMacToken().getAccessToken();

            // 清除当前用户
            clearCurrentUser();

            // Deletes the access token on the server in the background; a failure is only logged.
            new AsyncTask<String, Void, Void>() {
                protected Void deleteTokenInBackground(String... params) {
                    ClientResource resource = new ClientResource(params[0]);
                    try {
                        resource.delete();
                    } catch (ResourceException e) {
                        Logger.w(TAG, e.getMessage());
                    }
                    return null;
                }

                @Override
                protected Void doInBackground(String... params) {
                    return deleteTokenInBackground(params);
                }
            }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor(), tokenUrl);
        }
    }

    /**
     * 手动刷新accessToken
     *
     * @throws ResourceException
     */
    public void refreshToken() throws ResourceException {
        // Exchanges the refresh token for a new token set. In the main process the exchange runs
        // under tokenLock; other processes forward it to the service and wait up to 10 seconds.
        // With no user or no refresh token it returns without doing anything.
        Logger.w(TAG, "刷新accessToken start");
        if (isMainProcess) {
            // 同一进程
            if (getCurrentUser() != null && getCurrentUser().getMacToken() != null
                    && !TextUtils.isEmpty(getCurrentUser().getMacToken().getRefreshToken())) {
                // The same lock as updateServerTime: a concurrent caller waits for the running
                // refresh and returns without a second server call.
                if (tokenLock.tryLock()) {
                    Logger.w(TAG, "Token写锁定");
                    try {
                        // The old refresh token is kept so it can be revoked once the new one is
                        // saved.
                        String oldRefreshToken = getCurrentUser().getMacToken().getRefreshToken();
                        String fullUrl = "${UCBaseUrlV10}tokens/" + oldRefreshToken + "/actions/refresh?persist=1";
                        ClientResource resource = new ClientResource(fullUrl);
                        resource.setOptions(UCUtil.getNoAuthOption());
                        resource.addHeader("uc-coll", UCUtil.getUcColl(AppContextUtils.getContext()));

                        // Sent without MAC auth because the access token may already be expired.
                        // The refresh URL is also the one the error handler checks, to avoid
                        // refreshing inside a refresh.
                        LoginResult loginResult = (LoginResult) resource.post(null, new LoginResult.LoginResultConverter());
                        MacToken macToken = new MacToken();
                        macToken.setAccessToken(loginResult.getAccessToken());
                        macToken.setRefreshToken(loginResult.getRefreshToken());
                        macToken.setExpireAt(loginResult.getExpireAt());
                        macToken.setMacKey(loginResult.getMacKey());
                        macToken.setMacAlgorithm(loginResult.getMacAlgorithm());
                        macToken.setCurrentTime(loginResult.getServerTime());
                        currentUser.setMacToken(macToken);
                        currentUser.setLoginTime(SystemClock.elapsedRealtime());
                        saveUser(currentUser, true);
                        // Revocation comes after saveUser, so a failed delete cannot lose the new
                        // token.
                        deleteRefreshToken(oldRefreshToken);
                        Logger.w(TAG, "刷新accessToken end");
                    } finally {
                        Logger.w(TAG, "Token写解锁");
                        tokenLock.unlock();
                    }
                } else {
                    Logger.w(TAG, "token正在刷新中，忽略本次调用");
                    // 等待刷新结束后返回结果
                    tokenLock.lock();
                    tokenLock.unlock();
                }
            }
        } else {
            // 利用服务刷新Token
            Logger.w(TAG, "非主进程通过服务刷新accessToken ");
            // The latch times out after 10 seconds and the outcome is not checked; non-main
            // callers pick up the new token on their next getCurrentUser.
            final CountDownLatch latch = new CountDownLatch(1);
            UcServiceClient.refreshToken(new IUcCallback.Stub() {
                @Override
                public void onError() throws RemoteException {
                    latch.countDown();
                }

                @Override
                public void onSuccess() throws RemoteException {
                    latch.countDown();
                }
            });
            try {
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                Logger.w(TAG, "UcServiceClient.refreshToken： " + e.getMessage());
            }
            Logger.d(TAG, "非主进程通过服务刷新accessToken 结束 ");
        }
        Logger.w(TAG, "刷新accessToken end");
    }

    /**
     * 注册Token失效监听
     *
     * @param listener 监听方法
     */
    public void registerInvalidTokenListener(OnInvalidTokenListener listener) {
        Logger.i(TAG, "注册Token失效监听：" + listener);
        // Only one listener is held: a new one replaces the previous one, and null is logged and
        // ignored.
        if (listener != null) {
            if (invalidTokenListener != null) {
                Logger.w(TAG, "原Token失效监听被覆盖");
            }
            invalidTokenListener = listener;
        } else {
            Logger.w(TAG, "监听不可为空");
        }
    }

    /**
     * 注册用户(Email)
     * 注册成功后将自动登录
     *
     * @param email    用户邮箱地址
     * @param password 密码
     * @param session  带有会话KEY和会话ID，使用会话KEY加密
     * @param extras   扩展字段，可选
     * @throws ResourceException
     */
    public void registerUserByEmail(@NonNull String email, @NonNull String password, @NonNull UcSession session, Map<String, Object> extras) throws ResourceException {
        // auto_login=true makes the response a login result, which is decrypted and saved like a
        // normal login. The email and salted, hashed password are DES-encrypted with the session
        // key, and crypto errors become ResourceException status -1.
        ClientResource resource = new ClientResource("${UCBaseUrlV10}users/emails?auto_login=true");
        try {
            resource.addField("email", DesUtil.encrypt(session.getSessionKey(), email));
            // 密码加密，需要明文加盐
            String encrypedPwd = DesUtil.encrypt(session.getSessionKey(), UCUtil.encryptMD5WithSalt(password));
            resource.addField("password", encrypedPwd);
            resource.addField("session_id", session.getSessionId());
            resource.addHeader("uc-coll", UCUtil.getUcColl(AppContextUtils.getContext()));
            LoginResult loginResult = (LoginResult) resource.post(new LoginResult.LoginResultConverter());
            // 解密login result
            decryptLoginResult(loginResult, session.getSessionKey());
            // 保存为当前用户
            saveLoginResult(loginResult);

        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
            throw new ResourceException(new Status(-1, e.getMessage()));
        }
    }

    /**
     * 注册用户(手机号)
     * 注册成功后将自动登录
     *
     * @param mobile     手机号码
     * @param password   密码
     * @param smsCode    手机验证码
     * @param countryCode 国家代码
     * @param session    带有会话KEY和会话ID, 使用会话KEY加密
     * @param extras     扩展字段，可选
     */
    public void registerUserByMobile(String mobile, String password, String smsCode, String countryCode, UcSession session, Map<String, Object> extras) throws ResourceException {
        String json;
        Map<String, Object> map = new HashMap<>();

        // Extras go in first, so the fixed keys written below replace any extra with the same
        // name.
        if (extras != null && !extras.isEmpty()) {
            map.putAll(extras);
        }

        try {
            // The mobile number and salted, hashed password are encrypted with the session key;
            // the SMS code and session id are sent as they are.
            map.put("mobile", DesUtil.encrypt(session.getSessionKey(), mobile));
            // 密码加密，需要明文加盐
            String encrypedPwd = DesUtil.encrypt(session.getSessionKey(), UCUtil.encryptMD5WithSalt(password));
            map.put("password", encrypedPwd);
            map.put("mobile_code", smsCode);
            map.put("session_id", session.getSessionId());
            if (!TextUtils.isEmpty(countryCode)) {
                map.put("country_code", countryCode);
            }

            // A serialisation failure is turned into an IllegalArgumentException, since it points
            // to unusable extras rather than a network error.
            try {
                json = JsonUtils.map2jsonStr(map);
            } catch (IOException e) {
                Logger.w(TAG, "registerUser:" + e.getMessage());
                throw new IllegalArgumentException(e);
            }

            ClientResource resource = new ClientResource("${UCBaseUrlV10}users/mobiles?auto_login=true");
            resource.addField(json);
            resource.addHeader("uc-coll", UCUtil.getUcColl(AppContextUtils.getContext()));
            // The response is read as a string and converted explicitly, then decrypted and saved
            // the same way as the email route.
            String strResult = resource.post();
            LoginResult loginResult = (LoginResult) new LoginResult.LoginResultConverter().toObject(strResult);
            // 解密login result
            decryptLoginResult(loginResult, session.getSessionKey());
            // 保存为当前用户
            saveLoginResult(loginResult);
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByMobile:" + e.getMessage());
            throw new ResourceException(new Status(-1, e.getMessage()));
        }
    }

    /**
     * 根据电子邮件重置密码(邮件找回密码)
     *
     * @param email   用户email
     * @param session 会话密钥和会话ID
     * @throws ResourceException
     */
    public void resetPasswordByEmail(@NonNull String email, @NonNull UcSession session) throws ResourceException {
        // The email is encrypted with the session key and the server is asked to start a password
        // reset. Crypto failures become ResourceException status -1.
        try {
            ClientResource resource = new ClientResource("${UCBaseUrlV10}emails/password/actions/reset");

            resource.addField("email", DesUtil.encrypt(session.getSessionKey(), email));
            resource.addField("session_id", session.getSessionId());
            resource.put();
        } catch (InvalidKeyException | NoSuchAlgorithmException | BadPaddingException | IllegalBlockSizeException | InvalidKeySpecException | NoSuchPaddingException e) {
            Logger.e(TAG, "registerUserByEmail:" + e.getMessage());
            throw new ResourceException(new Status(-1, e.getMessage()));
        }
    }

    /**
     * 通过短信验证码重置密码(手机找回密码)
     *
     * @param mobile    手机号码
     * @param newPassword    新密码
     * @param mobileCode 手机验证码
     */
    public void resetPasswordbyMobile(String mobile, String newPassword, String mobileCode) throws ResourceException {
        // Any null argument is rejected before a request is built.
        if (mobile == null || newPassword == null || mobileCode == null) {
            throw new IllegalArgumentException();
        }

        ClientResource resource = new ClientResource("${UCBaseUrlV10}users/password/actions/reset");

        // 恢复密码时，密码明文加盐后进行MD5加密
        String encryptedPwd = UCUtil.encryptMD5WithSalt(newPassword);
        // No session is involved here, so the mobile number goes in as is; only the new password
        // is salted and MD5-hashed.
        resource.addField("mobile", mobile);
        resource.addField("mobile_code", mobileCode);
        resource.addField("new_password", encryptedPwd);
        resource.put();
    }

    /**
     * 发送短信验证码
     *
     * @param mobile      手机号码
     * @param opType      操作类型
     * @param countryCode 国家代码
     * @param sessionId   会话ID
     * @throws ResourceException
     */
    public void sendSMSCodeToUser(@NonNull String mobile, int opType, String countryCode, String sessionId, String imageCode, String tid) throws ResourceException {
        // Optional fields are left out when empty; op_type is always sent, as a string.
        ClientResource resource = new ClientResource("${UCBaseUrlV10}smses");
        resource.addField("mobile", mobile);
        if (!TextUtils.isEmpty(countryCode)) {
            resource.addField("country_code", countryCode);
        }
        resource.addField("op_type", String.valueOf(opType));
        if (!TextUtils.isEmpty(sessionId)) {
            resource.addField("session_id", sessionId);
        }
        if (!TextUtils.isEmpty(imageCode)) {
            resource.addField("identify_code", imageCode);
        }
        if (!TextUtils.isEmpty(tid)) {
            resource.addField("tid", tid);
        }
        resource.post();
    }

    /**
     * 设置基础URL
     *
     * @param ucUrl 基础URL
     */
    public void setBaseUrl(String ucUrl) {
        // Replaces the base used by every ${UCBaseUrlV10} URL built after this call.
        GlobalHttpConfig.bindArgument("UCBaseUrlV10", ucUrl);
    }

    /**
     * 使用手机验证码登录
     *
     * @param mobile     手机号码
     * @param smsCode    验证码
     * @throws ResourceException
     */
    public void smsLogin(String mobile, String smsCode) throws ResourceException {
        // The SMS login result is saved without a decryption step.
        ClientResource resource = new ClientResource("${UCBaseUrlV10}sms_tokens");
        resource.addField("mobile", mobile);
        resource.addField("mobile_code", smsCode);
        LoginResult loginResult = (LoginResult) resource.post(new LoginResult.LoginResultConverter());
        saveLoginResult(loginResult);
    }

    /**
     * 使用手机验证码登录
     *
     * @param mobile     手机号码
     * @param smsCode    验证码
     * @param callback 登录结果回调
     */
    public void smsLogin(final String mobile, final String smsCode, final LoginCallback callback) {
        // Runs smsLogin on the network executor and reports null as success and a
        // ResourceException as failure, on the main thread.
        new AsyncTask<Void, Integer, Object>() {
            protected Object smsLoginInBackground(Void... params) {
                Object result = null;

                try {
                    smsLogin(mobile, smsCode);
                } catch (ResourceException e) {
                    Logger.w(TAG, "postData:" + e.getMessage());
                    result = e;
                }
                return result;
            }

            @Override
            protected Object doInBackground(Void... params) {
                return smsLoginInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {

                if (result == null) {
                    if (callback != null) {
                        callback.onSuccess(currentUser);
                    }
                } else if (result instanceof ResourceException) {
                    if (callback != null) {
                        callback.onFailed((ResourceException) result);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailed(new ResourceException(new com.nd.smartcan.core.restful.Status(-1)));
                    }
                }
            }
        }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
    }

    /**
     * 用加密的token登录
     * @param macToken  加密的token
     * @param loginCallback 登录结果回调
     */
    public void tokenLogin(@NonNull final String macToken, @NonNull final LoginCallback loginCallback) {
        // Unlike the AsyncTask variants, the callback is invoked from the network executor thread,
        // not the main thread.
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {

            @Override
            public void run() {

                try {
                    LoginResult loginResult = loginWithEncryptedToken(macToken);

                    saveLoginResult(loginResult);
                    // onSuccess gets the user saveLoginResult just created or updated.
                    loginCallback.onSuccess(currentUser);
                } catch (ResourceException e) {
                    Logger.w(TAG, "tokenLogin:" + e.getMessage());
                    loginCallback.onFailed(e);
                } catch (JSONException | InvalidKeyException | NoSuchAlgorithmException | IllegalBlockSizeException | BadPaddingException | NoSuchPaddingException | InvalidKeySpecException e) {
                    // Decryption and JSON errors reach the callback as a ResourceException with
                    // status -1, so callers handle a single failure type.
                    Status status = new Status(-1, e.getMessage());
                    ResourceException rex = new ResourceException(status);
                    loginCallback.onFailed(rex);
                }
            }
        });
    }

    /**
     * 取消Token失效监听
     * @param listenerName 要取消的监听名称
     */
    public void unregisterInvalidTokenListener(String listenerName) {
        Logger.i(TAG, listenerName + "取消注册Token失效监听");
        // Only one listener is held, so any non-empty name clears it; an empty name leaves it
        // registered.
        if (TextUtils.isEmpty(listenerName)) {
            Logger.w(TAG, "Token失效监听注册名不能为空，取消注册失败");
        } else {
            invalidTokenListener = null;
        }
    }
}
