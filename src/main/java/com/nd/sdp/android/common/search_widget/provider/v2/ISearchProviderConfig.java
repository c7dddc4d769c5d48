package com.nd.sdp.android.common.search_widget.provider.v2;

/**
 * A provider's section size in the mixed result list (0: the default, 3).
 */
public interface ISearchProviderConfig {
    int getDefaultSectionItemCount();
}
