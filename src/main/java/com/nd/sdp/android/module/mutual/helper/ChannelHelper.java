package com.nd.sdp.android.module.mutual.helper;

import android.support.v4.app.Fragment;

import com.nd.sdp.android.module.mutual.common.ChannelFactory;
import com.nd.sdp.android.module.mutual.common.IChannelHelper;
import com.nd.sdp.android.module.mutual.common.IELComponent;
import com.nd.sdp.android.module.mutual.common.OldElearningIChannelHelper;

/**
 * The page of a study type: from the channel that shows it, or else from the old e-learning
 * channel by the type.
 */
public final class ChannelHelper {

    private ChannelHelper() {
    }

    /**
     * @return the page, or null when no channel of the program shows the type
     */
    public static Fragment getChannelFragment(String type, String channel, String channelParams) {
        Fragment fragment = null;
        IChannelHelper helper = ChannelFactory.getChannel(channel);
        if (helper instanceof IELComponent) {
            fragment = ((IELComponent) helper).getChannelPage(type, channelParams);
        }
        if (fragment == null && helper != null) {
            fragment = helper.getChannelFragment(channelParams);
        }
        if (fragment == null) {
            OldElearningIChannelHelper oldHelper = ChannelFactory.getOldElearningChannelHelper();
            if (oldHelper != null) {
                fragment = oldHelper.getChannelFragment(type);
            }
        }
        return fragment;
    }
}
