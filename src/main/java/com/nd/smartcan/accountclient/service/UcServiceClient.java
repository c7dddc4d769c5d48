/*
 * Starts and binds the UcService from a caller's Context, keeps the connected remote interface in
 * the static sService, and forwards current-user, token-refresh and server-time requests to it.
 * bindToService starts the service, binds it through a ServiceBinder that wraps an optional caller
 * ServiceConnection, and records that binder in a map under a new ContextWrapper; the returned
 * ServiceToken is the handle that unbindFromService needs. sService is filled by
 * ServiceBinder.onServiceConnected and cleared on disconnect or when the last binding is released,
 * so the request methods can reach the service only after a bind has connected. getCurrentUser
 * turns the JSON string from the service into a UCOCurrentUser with its MacToken, third-party
 * platform type and associated user ids.
 */
package com.nd.smartcan.accountclient.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.accountclient.thirdLogin.common.ThirdLoginParam;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.ParseException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对外提供服务的服务绑定类回调接口
 */
public class UcServiceClient
{
    /**
     * Remote interface shared by all callers; ServiceBinder assigns and clears it, and every
     * request method checks it for null before use.
     */
    public static IUcService sService = null;
    /**
     * Each bindToService call uses a fresh ContextWrapper as key, so two binds from the same
     * Context make two entries, each released only by its own token.
     */
    private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();
    private static final String TAG = "UcServiceClient";

    public UcServiceClient()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Struct in order to support context-specific bindings
     */
    public static class ServiceToken
    {
        /**
         * Key into sConnectionMap; unbindFromService uses it to find the ServiceBinder to release.
         */
        ContextWrapper mWrappedContext;

        ServiceToken (ContextWrapper context)
        {
            mWrappedContext = context;
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * bind service.
     *
     * @param context Context
     * @return ServiceToken
     */
    public static ServiceToken bindToService (Context context)
    {
        // Binds with no caller callback; ServiceBinder still sets sService when the connection
        // arrives.
        return bindToService(context, null);
    }

    /**
     * bind service.
     *
     * @param context Context
     * @param callback ServiceConnection
     * @return ServiceToken
     */
    public static ServiceToken bindToService (Context context, ServiceConnection callback)
    {
        ContextWrapper cw = new ContextWrapper(context);
        // The bind below passes flags 0 instead of BIND_AUTO_CREATE and so does not create the
        // service itself, which is why it is started here first.
        cw.startService(new Intent(cw, UcService.class));
        ServiceBinder sb = new ServiceBinder(callback);
        // A true result only means the bind was accepted; sService stays null until
        // onServiceConnected runs later, so a request made right after this returns may still find
        // no service.
        if (cw.bindService((new Intent()).setClass(cw, UcService.class), sb, 0))
        {
            // Recorded only on success, so unbindFromService never sees a binder that was not
            // bound.
            sConnectionMap.put(cw, sb);
            return new ServiceToken(cw);
        }
        else
        {
            Log.e(TAG, "Failed to bind to service");
            // Callers get a null token here; passing it to unbindFromService only logs and
            // returns.
            return null;
        }
    }

    /**
     * 获取当前登录的用户
     * @return 当前用户，服务未连接时为null
     */
    public static UCOCurrentUser getCurrentUser()
    {
        UCOCurrentUser ucOCurrentUser = null;
        // Without a connection this returns null without asking the service, the same result as an
        // empty or unparseable user string.
        if (sService != null)
        {
            try
            {
                String strUser = sService.getCurrentUser();
                ucOCurrentUser = getCurrentUser(strUser);
            }
            catch (RemoteException e)
            {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
        }
        return ucOCurrentUser;
    }

    /**
     * Returns null for an empty string, malformed JSON or a non-numeric account_id; missing string
     * fields become empty strings via optString.
     */
    private static UCOCurrentUser getCurrentUser(String strUser)
    {
        UCOCurrentUser ucOCurrentUser = null;
        // The service gives null when no user is logged in.
        if (TextUtils.isEmpty(strUser))
        {
            return null;
        }
        try
        {
            JSONObject jsonObject = new JSONObject(strUser);
            //获取当前用户信息
            String AccountId = jsonObject.optString("account_id");
            String AccessToken = jsonObject.optString("access_token");
            String AccessTokenExpiresAt = jsonObject.optString("access_token_expires_at");
            String RefreshToken = jsonObject.optString("refresh_token");
            String MacKey = jsonObject.optString("mac_key");
            String MacAlgorithm = jsonObject.optString("mac_algorithm");
            String ServerTime = jsonObject.optString("server_time");
            // optLong gives 0 when login_time is missing or not numeric.
            long lLoginTime = jsonObject.optLong("login_time");
            //第三登录方面信息
            String TpPlatformType = jsonObject.optString("tp_platform_type");
            //关联用户信息
            String UserItems = jsonObject.optString("user_items");
            // An empty or non-numeric account_id throws NumberFormatException, which is caught
            // below and logged, so the caller gets null.
            long lAccountId = Long.parseLong(AccountId);
            ucOCurrentUser = new UCOCurrentUser(lAccountId);

            MacToken macToken = new MacToken();
            macToken.setAccessToken(AccessToken);
            // If the expiry string does not parse, the exception skips the server-time line too,
            // leaving both times unset; if only the server time fails, the expiry is already set.
            try
            {
                macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(AccessTokenExpiresAt));
                macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(ServerTime));
            }
            catch (ParseException e)
            {
                Logger.w(TAG, e.getMessage());
            }
            macToken.setRefreshToken(RefreshToken);
            macToken.setMacKey(MacKey);
            macToken.setMacAlgorithm(MacAlgorithm);
            ucOCurrentUser.setMacToken(macToken);
            ucOCurrentUser.setLoginTime(lLoginTime);

            //如果第三方登录类型不为空,则进行第三方信息
            if (!TextUtils.isEmpty(TpPlatformType))
            {
                // Only the platform type is carried over; the other ThirdLoginParam fields stay
                // null.
                ThirdLoginParam loginParam = new ThirdLoginParam.LoginParamBuilder().setPlatFormType(TpPlatformType)
                        .build();
                ucOCurrentUser.setTPLoginParam(loginParam);
            }

            //如果关联用户不为空,则进行关联用户处理
            if (!TextUtils.isEmpty(UserItems))
            {
                // Example: "123,abc,456" adds 123 and 456, while "abc" is logged and skipped; an
                // empty piece from "1,,2" is skipped the same way.
                String[] uids = TextUtils.split(UserItems, ",");
                for (String strUid : uids)
                {
                    try
                    {
                        long lUid = Long.parseLong(strUid);
                        ucOCurrentUser.getAssociateUsers().add(lUid);
                    }
                    catch (NumberFormatException e)
                    {
                        Logger.w(TAG, e.getMessage());
                    }
                }
            }
        }
        catch (JSONException e)
        {
            Logger.w(TAG, "getCurrentUser:" + e.getMessage());
        }
        catch (NumberFormatException e)
        {
            Logger.w(TAG, "getCurrentUser:" + e.getMessage());
        }
        return ucOCurrentUser;
    }

    /**
     * 刷新用户令牌
     * @param callback 结果回调
     */
    public static void refreshToken(IUcCallback callback)
    {
        // With no connection the callback gets onError at once, on the caller's thread, instead of
        // through the service.
        if (sService == null)
        {
            try
            {
                callback.onError();
            }
            catch (RemoteException e)
            {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
            return;
        }

        try
        {
            // The outcome comes back through callback from the service.
            sService.refreshToken(callback);
        }
        catch (RemoteException e)
        {
            Logger.e(TAG, "refreshToken:" + e.getMessage());
        }

    }

    /**
     * unbind service.
     *
     * @param token ServiceToken
     */
    public static void unbindFromService (ServiceToken token)
    {
        if (token == null)
        {
            Log.e(TAG, "Trying to unbind with null token");
            return;
        }
        ContextWrapper cw = token.mWrappedContext;
        // Removing before unbinding means a second unbind with the same token finds nothing and
        // stops at the unknown-context check.
        ServiceBinder sb = sConnectionMap.remove(cw);
        if (sb == null)
        {
            Log.e(TAG, "Trying to unbind for unknown Context");
            return;
        }
        cw.unbindService(sb);
        // sService is dropped only when no binding remains; other holders keep using the same
        // shared interface.
        if (sConnectionMap.isEmpty())
        {
            // presumably there is nobody interested in the service at this point,
            // so don't hang on to the ServiceConnection
            sService = null;
        }
    }

    /**
     * 请求服务器校正时间，同时更新过期时间
     * @param callback 结果回调
     */
    public static void updateServerTime(IUcCallback callback)
    {
        // Same pattern as refreshToken: no connection means an immediate onError.
        if (sService == null)
        {
            try
            {
                callback.onError();
            }
            catch (RemoteException e)
            {
                Logger.e(TAG, "refreshToken:" + e.getMessage());
            }
            return;
        }

        try
        {
            sService.updateServerTime(callback);
        }
        catch (RemoteException e)
        {
            Logger.e(TAG, "refreshToken:" + e.getMessage());
        }
    }

    /**
     * Connection listener for one bind: keeps sService in step with the binding and passes each
     * event on to the caller's ServiceConnection when one was given.
     */
    private static class ServiceBinder implements ServiceConnection
    {
        ServiceConnection mCallback;

        ServiceBinder (ServiceConnection callback)
        {
            mCallback = callback;
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onServiceConnected (ComponentName className, IBinder service)
        {
            // Assigned before the caller is notified, so the caller's onServiceConnected can
            // already use getCurrentUser, refreshToken and updateServerTime.
            sService = IUcService.Stub.asInterface(service);
            if (mCallback != null)
            {
                mCallback.onServiceConnected(className, service);
            }
        }

        @Override
        public void onServiceDisconnected (ComponentName className)
        {
            if (mCallback != null)
            {
                mCallback.onServiceDisconnected(className);
            }
            // Cleared after the caller is notified, so the caller's onServiceDisconnected still
            // sees the old interface.
            sService = null;
        }
    }
}
