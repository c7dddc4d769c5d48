package com.nd.sdp.android.common.search_widget.provider;

import android.content.Context;
import android.view.View;

/**
 * A provider that shows a view of its own above its results (e.g. filters).
 */
public interface ISearchProviderCustomViewGetter {
    View getCustomView(Context context, String keyword, ISearchWidgetHandler handler);
}
