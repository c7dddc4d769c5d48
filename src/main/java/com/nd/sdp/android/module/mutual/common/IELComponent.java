package com.nd.sdp.android.module.mutual.common;

import android.support.v4.app.Fragment;

/**
 * A channel that is a whole e-learning component: besides the channel calls it makes a page for a
 * tab of the study tab ("type,params", e.g. "mystudy2,default") and tells its identity.
 */
public interface IELComponent extends IChannelHelper {

    /**
     * @param pageName the tab's type
     * @param params   the tab's parameter
     * @return the page, or null when the component has none for them
     */
    Fragment getChannelPage(String pageName, String params);

    EleComponentInfo getComponentInfo();
}
