package com.nd.sdp.ele.android.reader;

import com.nd.sdp.ele.android.reader.core.listener.OnDocLoadingListener;

/**
 * Gives a reader the document it shows, when asked ({@link ReaderPlayer#open}).
 */
public abstract class ContentProvider {

    public abstract void load(OnDocLoadingListener listener);
}
