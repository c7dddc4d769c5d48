/*
 * Plain holder for one user's online status, copied field by field from the transport-layer
 * result.
 */
package com.nd.android.coresdk.business.queryOnlineStatus;

import com.nd.sdp.imapp.fix.Hack;

public class UserOnlineInfo
{
    public boolean isIOsPushing;
    public int[] platforms;
    public String uid;

    public UserOnlineInfo()
    {
        if(Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }
}
