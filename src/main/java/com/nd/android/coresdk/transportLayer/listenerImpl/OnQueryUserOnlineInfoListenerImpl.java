package com.nd.android.coresdk.transportLayer.listenerImpl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.nd.android.coresdk.business.queryOnlineStatus.QueryOnLineStatusPublishSubject;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.im.imcore.callback.OnQueryUserOnlineInfoListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;

/** A user's online state as the IM server answered it, to those waiting for it. */
@Keep
@Service(OnQueryUserOnlineInfoListener.class)
public class OnQueryUserOnlineInfoListenerImpl implements OnQueryUserOnlineInfoListener {
    @Override
    public void onResponse(@NonNull IMOnlineInfo onlineInfo) {
        QueryOnLineStatusPublishSubject.INSTANCE.onQueryOnlineStatusResult(onlineInfo);
    }
}
