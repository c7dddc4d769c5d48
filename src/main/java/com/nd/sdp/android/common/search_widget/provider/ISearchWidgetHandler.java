package com.nd.sdp.android.common.search_widget.provider;

import android.os.Bundle;

/**
 * Lets a provider's custom view search again with more parameters.
 */
public interface ISearchWidgetHandler {
    void doSearch(Bundle extraParams);
}
