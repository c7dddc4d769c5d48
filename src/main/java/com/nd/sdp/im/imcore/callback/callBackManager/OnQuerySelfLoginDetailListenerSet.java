/*
 * Delivers the answer to a self login-detail query, a list of LoginDetailItem, to each loaded
 * listener, sharing one list object among them.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import android.support.annotation.NonNull;

import com.nd.sdp.im.imcore.callback.OnQuerySelfLoginDetailListener;
import com.nd.sdp.im.transportlayer.aidl.outstream.LoginDetailItem;

import java.util.List;

public class OnQuerySelfLoginDetailListenerSet extends BaseCallBackSet<OnQuerySelfLoginDetailListener>{
    public void onResponse(@NonNull List<LoginDetailItem> detailItems) {
        for (OnQuerySelfLoginDetailListener listener:this) {
            listener.onResponse(detailItems);
        }
    }
}
