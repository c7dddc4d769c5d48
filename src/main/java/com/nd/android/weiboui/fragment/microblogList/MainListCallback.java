package com.nd.android.weiboui.fragment.microblogList;

/**
 * The page that hosts a square list, as the list's factories hand it over; nothing calls it yet, so
 * it has no members.
 */
public interface MainListCallback {
}
