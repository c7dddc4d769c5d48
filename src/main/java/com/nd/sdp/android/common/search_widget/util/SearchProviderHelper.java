package com.nd.sdp.android.common.search_widget.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.provider.ISearchProvider;
import com.nd.sdp.android.common.search_widget.provider.v3.ISearchProviderConfig;

/**
 * A search provider's texts in the result list: its section's title (its name) and the text of
 * its section's "more" footer, from its v3 configuration where it has one, else from its string
 * resources.
 */
public final class SearchProviderHelper {
    private SearchProviderHelper() {
    }

    /** The provider's name: its section's title, or its code when it has none. */
    public static CharSequence getDisplayName(Context context, ISearchProvider provider) {
        String title = getHeaderTitle(context, provider);
        return TextUtils.isEmpty(title) ? provider.getSearchSourceCode() : title;
    }

    public static String getHeaderTitle(Context context, ISearchProvider provider) {
        if (provider instanceof ISearchProviderConfig) {
            CharSequence title = ((ISearchProviderConfig) provider).getSectionHeaderString(context);
            return title == null ? null : title.toString();
        }
        int res = provider.getSectionHeaderStringResId();
        return res == 0 ? null : context.getString(res);
    }

    public static boolean shouldShowHeaderTitle(ISearchProvider provider, Context context) {
        return !TextUtils.isEmpty(getHeaderTitle(context, provider));
    }

    public static String getFooterTitle(Context context, ISearchProvider provider) {
        if (provider instanceof ISearchProviderConfig) {
            return ((ISearchProviderConfig) provider).getSectionFooterString(context);
        }
        int res = provider.getSectionFooterStringResId();
        return res == 0 ? null : context.getString(res);
    }

    public static boolean shouldShowFooterTitle(ISearchProvider provider, Context context) {
        return !TextUtils.isEmpty(getFooterTitle(context, provider));
    }
}
