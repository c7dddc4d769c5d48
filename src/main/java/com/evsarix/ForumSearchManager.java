/*
 * Registers the two forum search sources with the shared SearchManager, mapping each id to its
 * provider class, and groups both sources under one portal id with sections listed before posts.
 * The providers return these same ids from getSearchSourceCode, so constants and providers must
 * stay in step.
 */
package com.evsarix;

import com.nd.sdp.android.common.search_widget.SearchManager;

import java.util.ArrayList;
import java.util.List;

public class ForumSearchManager {
    public static final String SOURCE_ID = "social_forum_section";
    public static final String FORUM_PORTAL_ID = "forum_portal";
    public static final String SOURCE_POST_ID = "social_forum_post";

    public static void registerSearchProvider() {
        SearchManager.INSTANCE.registerSearchProvider(SOURCE_ID,
                ForumSectionNetSearchProvider.class);
        SearchManager.INSTANCE.registerSearchProvider(SOURCE_POST_ID,
                ForumPostNetSearchProvider.class);
    }

    public static void registerSearchPortal() {
        List<String> sources = new ArrayList<>();
        sources.add(SOURCE_ID);
        sources.add(SOURCE_POST_ID);
        SearchManager.INSTANCE.registerSearchPortal(FORUM_PORTAL_ID, sources);
    }
}
