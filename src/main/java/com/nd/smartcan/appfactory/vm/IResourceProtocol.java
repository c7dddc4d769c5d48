package com.nd.smartcan.appfactory.vm;

import android.content.Context;

import com.nd.smartcan.appfactory.component.ICallBackListener;

import java.util.Map;

/**
 * A handler of one address scheme (cmp://, http://, plugin://, rn://), registered in the
 * ProtocolManager under its scheme.
 */
public interface IResourceProtocol {

    String getType();

    void initialize(Map<String, Object> map);

    void goPage(Context context, PageUri pageUri);

    PageWrapper getPage(Context context, PageUri pageUri);

    void goPageForResult(PageUri pageUri, ICallBackListener listener);

    void onDestroy();
}
