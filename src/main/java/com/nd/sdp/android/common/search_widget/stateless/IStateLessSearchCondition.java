package com.nd.sdp.android.common.search_widget.stateless;

import android.os.Bundle;

import com.nd.sdp.android.common.search_widget.SearchMode;

/**
 * A search opened with all it needs (no search portal): keyword, mode, extra parameters and the
 * page title.
 */
public interface IStateLessSearchCondition {
    String getKeyword();

    SearchMode getSearchMode();

    Bundle getExtraParams();

    String getTitleString();
}
