/*
 * Starts and stops the IM connection for the signed-in user by delegating to IMCore's connect
 * service while keeping SDK-wide state in step. startIM records the user's uid before connecting,
 * then initialises agent users on an IO thread. stopIM clears the message dispatcher and cached
 * instances and resets the uid to 0 before stopping the core. Connection status from the core is
 * translated into this SDK's status constants.
 */
package com.nd.android.coresdk.service;

import android.util.Log;

import com.nd.android.coresdk.agent.AgentUserManager;
import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.Instance;
import com.nd.android.coresdk.message.MessageDispatcher;
import com.nd.android.coresdk.message.constDefine.IMConnectionStatusConst;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.im.imcore.IMCore;
import com.nd.sdp.im.transportlayer.Utils.TransportLogUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class ConnectServiceImpl implements ConnectService {

    public ConnectServiceImpl() {
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void startIM() {
        android.util.Log.d("ConnectServiceImpl", "startIM: " );
        CurrentUser user = UCManager.getInstance().getCurrentUser();
        // No connection is attempted when there is no signed-in user or its uid is zero or
        // negative, and the stored uid is left unchanged.
        if(user == null || user.getUser() == null || user.getUser().getUid() <= 0){
            return;
        }
        // The uid is stored before IMCore is started.
        IMSDKGlobalVariable.setUid(user.getUser().getUid());
        IMCore.instance.getConnectService().startIM();
        Log.d("IMCoreComponent", "startIM");
        // Agent-user initialisation runs on Schedulers.io(), so startIM returns without waiting
        // for it; the subscriber just completes once it finishes.
        RxJavaUtils.safeSubscribe(Observable.create(new Observable.OnSubscribe<Object>() {
            {
                // never runs; only keeps a reference to Hack
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super Object> subscriber) {
                AgentUserManager.initAgentUser();
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()));
    }

    @Override
    public void stopIM() {
        android.util.Log.d("ConnectServiceImpl", "stopIM: " );
        // Local state is torn down before the core connection stops, and the uid goes back to 0,
        // the value startIM treats as having no user.
        MessageDispatcher.instance.clear();
        TransportLogUtils.UploadLogW("trans", "stopIM:" + true);
        Instance.clear();
        IMSDKGlobalVariable.setUid(0);
        IMCore.instance.getConnectService().stopIM();
    }

    @Override
    public int getConnectionStatus() {
        return IMConnectionStatusConst.translateStatus(IMCore.instance.getConnectService().getConnectionStatus());
    }
}
