package com.nd.sdp.im.imcore.operator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;
import com.nd.sdp.im.imcore.services.CoreCallbackServiceImpl;
import com.nd.sdp.im.transportlayer.aidl.instream.login.AuthInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.ClientInfo;
import com.nd.sdp.im.transportlayer.aidl.instream.login.IMServerInfo;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.MacToken;

import java.util.UUID;

/**
 * Starts the IM service's connection for the signed-in user: the server from the host callback
 * (IM_LBS_HOST / IM_LBS_HOST_PORT), the user's UC token, and what the client tells of itself.
 */
public class StartIM extends BaseCoreAction {
    public StartIM(Context context) {
        super(context);
    }

    @Override
    protected void doAction() {
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        MacToken token = user == null ? null : user.getMacToken();
        if (token == null) {
            return;
        }
        IGetHostInfoCallback host = ((CoreCallbackServiceImpl) IMCore.instance.getCallbackService()).getHostInfoCallback();
        long now = System.currentTimeMillis();
        AuthInfo authInfo = new AuthInfo(user.getUserId(), token.getAccessToken(), user.getLoginTime(), now,
                token.getMacKey(), false, UUID.randomUUID().toString(), false);
        try {
            mCoreLayerOperator.startIM(new IMServerInfo(host.getHost(), host.getPort()), clientInfo(), authInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ClientInfo clientInfo() {
        String version = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        String networkType = network == null || network.getTypeName() == null ? "none" : network.getTypeName();
        return new ClientInfo(version, Build.MODEL == null ? "" : Build.MODEL, networkType, mContext.getPackageName(), 1, "");
    }
}
