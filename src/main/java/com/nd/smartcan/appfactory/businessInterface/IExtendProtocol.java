package com.nd.smartcan.appfactory.businessInterface;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.event.IEventCenterManager;

/**
 * What the component protocol (cmp://) offers beyond IResourceProtocol.
 */
public interface IExtendProtocol {

    IEventCenterManager getEventCenterManager();

    Fragment getFragment(Context context, PageUri pageUri);
}
