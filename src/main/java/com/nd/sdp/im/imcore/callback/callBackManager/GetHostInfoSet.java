/*
 * Picks one host-info callback from the loaded set, or returns null when none was found.
 */
package com.nd.sdp.im.imcore.callback.callBackManager;

import com.nd.sdp.im.imcore.callback.IGetHostInfoCallback;

public class GetHostInfoSet extends BaseCallBackSet<IGetHostInfoCallback>{
    public IGetHostInfoCallback get(){
        if(size() == 0){
            return null;
        }
        return this.iterator().next();
    }
}
