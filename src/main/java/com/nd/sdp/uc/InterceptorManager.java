package com.nd.sdp.uc;

import android.os.Bundle;
import android.text.TextUtils;

import com.nd.sdp.uc.interceptor.InterceptorCallback;
import com.nd.sdp.uc.interceptor.InterceptorParam;
import com.nd.smartcan.accountclient.LoginCallback;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

/**
 * Runs the steps of the UC flows that other components may intercept: logging a third-party
 * user in to the user center, and the bind-mobile prompt after a login (no interceptor is
 * registered here, so that chain continues at once).
 */
public final class InterceptorManager {
    private static final InterceptorManager INSTANCE = new InterceptorManager();

    private InterceptorManager() {
    }

    public static InterceptorManager getInstance() {
        return INSTANCE;
    }

    /** Logs the third-party user of the param in to the user center, then continues. */
    public void doThirdLoginToUcWithInterceptions(final InterceptorParam param, final InterceptorCallback callback) {
        Bundle extras = param.getExtras();
        String orgName = extras.getString("org_name");
        UCManager.getInstance().loginThirdPlatform(TextUtils.isEmpty(orgName) ? null : orgName, 0,
                extras.getString("open_id"), extras.getString("app_id"), extras.getString("source_plat"),
                extras.getString("third_access_token"), new LoginCallback() {
                    @Override
                    public void onSuccess(CurrentUser currentUser) {
                        callback.onContinue(param);
                    }

                    @Override
                    public void onCanceled() {
                        callback.onInterrupt(new ResourceException(new Status(-1, "canceled")));
                    }

                    @Override
                    public void onFailed(AccountException exception) {
                        ResourceException e = new ResourceException(exception.getStatus());
                        e.setExtraErrorInfo(exception.getErrorInfo());
                        callback.onInterrupt(e);
                    }
                });
    }

    public void doBindMobileWithInterceptions(InterceptorParam param, InterceptorCallback callback) {
        callback.onContinue(param);
    }
}
