package com.velsavan.android.monet.wrapper;

import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadRequest;

/**
 * Starts a request in a context: load(address) or load(drawable resource id).
 */
public class Loader {

    private final Monet mMonet;
    private final LoadContext mLoadContext;

    Loader(Monet monet, LoadContext loadContext) {
        mMonet = monet;
        mLoadContext = loadContext;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(mMonet, new LoadRequest<Object>(mLoadContext, url, 0));
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(mMonet, new LoadRequest<Object>(mLoadContext, null, resId));
    }
}
