package com.nd.sdp.ele.android.reader.core.listener;

import com.nd.sdp.ele.android.reader.core.model.Document;

/**
 * Told by a {@link com.nd.sdp.ele.android.reader.ContentProvider} what the reader shows; the
 * reader's plugins hear it too.
 */
public interface OnDocLoadingListener {

    void onDocLoadingStart();

    /**
     * How far the document has come, in percent.
     */
    void onDocLoading(int progress);

    void onDocLoadingComplete(Document document);

    void onDocLoadingFailed(Exception e);
}
