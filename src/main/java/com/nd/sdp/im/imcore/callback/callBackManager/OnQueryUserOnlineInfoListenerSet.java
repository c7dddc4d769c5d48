/*
 * Delivers one IMOnlineInfo result of an online-info query to each loaded listener in turn,
 * sharing the same object; nothing here filters by user.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnQueryUserOnlineInfoListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.IMOnlineInfo;

public class OnQueryUserOnlineInfoListenerSet extends BaseCallBackSet<OnQueryUserOnlineInfoListener>{
    public void onResponse(@NonNull IMOnlineInfo onlineInfo) {
        for (OnQueryUserOnlineInfoListener listener:this) {
            listener.onResponse(onlineInfo);
        }
    }
}
