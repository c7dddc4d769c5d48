package com.nd.smartcan.accountclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.commons.util.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs in the main process and hands the current user and its token operations to the app's
 * other processes (read by UcServiceClient).
 */
public class UcService extends Service {
    private static final String TAG = "UcService";

    private final IUcService.Stub binder = new IUcService.Stub() {
        @Override
        public String getCurrentUser() {
            CurrentUser user = UCManager.getInstance().getCurrentUser();
            if (user == null || user.getMacToken() == null) {
                return null;
            }
            MacToken token = user.getMacToken();
            JSONObject json = new JSONObject();
            try {
                json.put("account_id", String.valueOf(user.getUserId()));
                json.put("access_token", token.getAccessToken());
                if (token.getExpireAt() != null) {
                    json.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(token.getExpireAt()));
                }
                json.put("refresh_token", token.getRefreshToken());
                json.put("mac_key", token.getMacKey());
                json.put("mac_algorithm", token.getMacAlgorithm());
                if (token.getCurrentTime() != null) {
                    json.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(token.getCurrentTime()));
                }
                json.put("login_time", user.getLoginTime());
                if (user.getThirdLoginParam() != null) {
                    json.put("tp_platform_type", user.getThirdLoginParam().getPlatformType());
                }
                json.put("user_items", TextUtils.join(",", user.getAssociateUsers()));
            } catch (JSONException e) {
                Logger.w(TAG, "getCurrentUser:" + e.getMessage());
            }
            return json.toString();
        }

        @Override
        public void refreshToken(IUcCallback callback) throws RemoteException {
            boolean ok;
            try {
                ok = UCManager.getInstance().refreshToken();
            } catch (AccountException e) {
                Logger.w(TAG, "refreshToken:" + e.getMessage());
                ok = false;
            }
            report(callback, ok);
        }

        @Override
        public void updateServerTime(IUcCallback callback) throws RemoteException {
            boolean ok;
            try {
                ok = UCManager.getInstance().updateServerTime();
            } catch (AccountException e) {
                Logger.w(TAG, "updateServerTime:" + e.getMessage());
                ok = false;
            }
            report(callback, ok);
        }

        private void report(IUcCallback callback, boolean ok) throws RemoteException {
            if (callback != null) {
                if (ok) {
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
