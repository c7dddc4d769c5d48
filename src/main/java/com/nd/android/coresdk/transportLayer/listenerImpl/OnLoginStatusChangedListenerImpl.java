/*
 * Service-loaded login callback. On success it records the server time in the server-time utility
 * and as the completion manager's login time. On forced offline it hands over to the message
 * dispatcher.
 */
package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.util.Log;

import com.nd.android.coresdk.common.IMServerTimeUtil;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.messageComplete.MessageCompleteManager;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnLoginStatusChangedListener;
import com.nd.sdp.imapp.fix.Hack;

@Keep
@Service(OnLoginStatusChangedListener.class)
public class OnLoginStatusChangedListenerImpl implements OnLoginStatusChangedListener {
    public OnLoginStatusChangedListenerImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onLoginSuccess(long userId, long serverTime) {
        Log.d("IMCoreComponent", "onLoginSuccess");
        IMServerTimeUtil.getInstance().setServerTime(serverTime);
        MessageCompleteManager.INSTANCE.setLoginTime(serverTime);
    }

    @Override
    public void onForceOffline() {
        MessageDispatcher.instance.onForceOffLine();
    }
}
