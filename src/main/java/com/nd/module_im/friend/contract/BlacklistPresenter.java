/*
 * Contract between a blacklist screen and its presenter: the presenter registers for changes,
 * loads and edits the blacklisted user ids, and reports each outcome through the BlacklistView
 * callbacks.
 */
package com.nd.module_im.friend.contract;

import java.util.List;

public interface BlacklistPresenter {
    void register();
    void unregister();
    void refreshBlacklist();
    void addToBlacklist(String uid);
    void removeFromBlacklist(String uid);
    boolean isBlacklisted(String uid);

    public interface BlacklistView {
        void onBlacklistLoaded(List<String> blacklist);
        void onAddSucceeded(List<String> blacklist);
        void onAddFailed(Throwable e);
        void onRemoveSucceeded(List<String> blacklist);
        void onRemoveFailed(Throwable e);
    }
}
