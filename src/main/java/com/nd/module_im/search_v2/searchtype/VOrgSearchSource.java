package com.nd.module_im.search_v2.searchtype;

/**
 * A search source whose users belong to organisations, so its results can be limited to the
 * virtual organisation the user picks.
 */
public interface VOrgSearchSource {
}
