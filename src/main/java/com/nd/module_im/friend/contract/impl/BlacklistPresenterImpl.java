/*
 * Caches the blacklisted user ids and forwards changes to a BlacklistView. refreshBlacklist reads
 * the list from MyFriends synchronously and hands it to the view. Add and remove go through
 * RequestCommand, and their callbacks report success with the cached list as it stands. Between
 * register and unregister, each SDK blacklist callback triggers refreshBlacklist and so a new
 * onBlacklistLoaded.
 */
package com.nd.module_im.friend.contract.impl;

import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.RequestCommand;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.friend.IBlackListChangedObserver;

import com.nd.module_im.friend.contract.BlacklistPresenter;

public class BlacklistPresenterImpl implements BlacklistPresenter, IBlackListChangedObserver {
    private BlacklistView view;
    /**
     * Holds the list read by the last refreshBlacklist. It is null until the first refresh, and
     * add and remove do not update it themselves.
     */
    private List<String> blacklist;

    public BlacklistPresenterImpl(BlacklistView view) {
        this.view = view;
    }

    @Override
    public void register() {
        _IMManager.instance.getMyFriends().addBlackListChangedObserver(this);
    }

    @Override
    public void unregister() {
        _IMManager.instance.getMyFriends().removeBlackListChangedObserver(this);
    }

    @Override
    public void refreshBlacklist() {
        // Runs on the caller's thread, and so does the view callback.
        blacklist = _IMManager.instance.getMyFriends().getBlackListByPage(0, -1);
        if (view != null) {
            view.onBlacklistLoaded(blacklist);
        }
    }

    @Override
    public void addToBlacklist(final String uid) {
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                return runAdd();
            }

            public Void runAdd() throws Exception {
                // A false return is turned into an exception so that RequestCommand routes it to
                // onFail rather than onSuccess.
                if (!_IMManager.instance.getMyFriends().addBlackList(uid)) {
                    throw new Exception();
                }
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onAdded(aVoid);
            }

            public void onAdded(Void aVoid) {
                if (view != null) {
                    // Passes the cached list, which holds whatever the last refresh read, not a
                    // list re-read after this add.
                    view.onAddSucceeded(blacklist);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    view.onAddFailed(e);
                }
            }
        });
    }

    @Override
    public void removeFromBlacklist(final String uid) {
        new RequestCommand<Void>() {
            @Override
            public Void execute() throws Exception {
                return runRemove();
            }

            public Void runRemove() throws Exception {
                if (!_IMManager.instance.getMyFriends().removeBlackList(uid)) {
                    throw new Exception();
                }
                return null;
            }
        }.post(new CommandCallback<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                onRemoved(aVoid);
            }

            public void onRemoved(Void aVoid) {
                if (view != null) {
                    view.onRemoveSucceeded(blacklist);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (view != null) {
                    view.onRemoveFailed(e);
                }
            }
        });
    }

    @Override
    public boolean isBlacklisted(String uid) {
        // Answers from the cache only: false before the first refresh or when the last refresh
        // returned null.
        return blacklist != null && blacklist.contains(uid);
    }

    //region IBlackListChangedObserver
    @Override
    public void onInited() {
        refreshBlacklist();
    }

    @Override
    public void onAddBlackList(String s) {
        refreshBlacklist();
    }

    @Override
    public void onRemoveBlackList(String s) {
        refreshBlacklist();
    }
    //endregion
}
