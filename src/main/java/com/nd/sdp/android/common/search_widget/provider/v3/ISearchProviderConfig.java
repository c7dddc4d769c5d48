package com.nd.sdp.android.common.search_widget.provider.v3;

import android.content.Context;

/**
 * A provider's section in the mixed result list: its size (0: the default, 3) and header and
 * footer texts built at run time.
 */
public interface ISearchProviderConfig {
    int getDefaultSectionItemCount();

    CharSequence getSectionHeaderString(Context context);

    String getSectionFooterString(Context context);
}
