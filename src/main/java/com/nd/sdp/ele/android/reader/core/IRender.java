package com.nd.sdp.ele.android.reader.core;

import com.nd.sdp.ele.android.reader.core.model.ScaleMode;

/**
 * What shows a document's pages; page numbers start at 1.
 */
public interface IRender {

    void setScale(float scale);

    void setScale(ScaleMode scaleMode);

    int getPageNumber();

    void gotoPage(int pageNumber);

    int getPageCount();
}
