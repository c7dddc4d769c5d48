package com.nd.uc.authentication.service;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.uc.authentication.CurrentUser;
import com.nd.uc.authentication.model.MacToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;

/**
 * The authentication layer's link to the main process's UcService, for the app's other
 * processes; it binds through the account client's UcServiceClient and reads the current user
 * from the same JSON.
 */
public class UcServiceClient {
    private static final String TAG = "UcServiceClient";

    public static class ServiceToken {
        final com.nd.smartcan.accountclient.service.UcServiceClient.ServiceToken token;

        ServiceToken(com.nd.smartcan.accountclient.service.UcServiceClient.ServiceToken token) {
            this.token = token;
        }
    }

    public static ServiceToken bindToService(Context context) {
        com.nd.smartcan.accountclient.service.UcServiceClient.ServiceToken token =
                com.nd.smartcan.accountclient.service.UcServiceClient.bindToService(context);
        return token == null ? null : new ServiceToken(token);
    }

    public static void unbindFromService(ServiceToken token) {
        com.nd.smartcan.accountclient.service.UcServiceClient.unbindFromService(token == null ? null : token.token);
    }

    public static void refreshToken(IUcCallback callback) {
        com.nd.smartcan.accountclient.service.UcServiceClient.refreshToken(callback);
    }

    public static void updateServerTime(IUcCallback callback) {
        com.nd.smartcan.accountclient.service.UcServiceClient.updateServerTime(callback);
    }

    /**
     * @return the main process's current user, null when there is none or no connection
     */
    public static CurrentUser getCurrentUser() {
        if (com.nd.smartcan.accountclient.service.UcServiceClient.sService == null) {
            return null;
        }
        try {
            String strUser = com.nd.smartcan.accountclient.service.UcServiceClient.sService.getCurrentUser();
            if (TextUtils.isEmpty(strUser)) {
                return null;
            }
            JSONObject json = new JSONObject(strUser);
            CurrentUser user = new CurrentUser();
            user.setUserId(Long.parseLong(json.optString("account_id")));
            MacToken macToken = new MacToken();
            macToken.setAccessToken(json.optString("access_token"));
            macToken.setRefreshToken(json.optString("refresh_token"));
            macToken.setMacKey(json.optString("mac_key"));
            macToken.setMacAlgorithm(json.optString("mac_algorithm"));
            try {
                macToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(json.optString("access_token_expires_at")));
                macToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(json.optString("server_time")));
            } catch (ParseException e) {
                Logger.w(TAG, e.getMessage());
            }
            user.setMacToken(macToken);
            user.setLoginTime(json.optLong("login_time"));
            for (String item : TextUtils.split(json.optString("user_items"), ",")) {
                try {
                    user.getAssociateUsers().add(Long.parseLong(item));
                } catch (NumberFormatException e) {
                    Logger.w(TAG, e.getMessage());
                }
            }
            return user;
        } catch (RemoteException | JSONException | NumberFormatException e) {
            Logger.w(TAG, "getCurrentUser:" + e.getMessage());
            return null;
        }
    }
}
