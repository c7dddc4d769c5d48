package com.nd.android.store.util;

import android.app.Activity;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.view.activity.NewStoreBaseActivity;
import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

/**
 * Runs a shop command off the main thread and hands its result to the page's callback; with the
 * loading progress, a shop page shows its progress dialog until the answer comes.
 */
public final class CommandDispatcher {

    private CommandDispatcher() {
    }

    public static <T> void dispatch(Activity activity, Command<T> command, final ActivityCallback<T> callback,
                                    boolean useLoadingProgress) {
        final NewStoreBaseActivity page = useLoadingProgress && activity instanceof NewStoreBaseActivity
                ? (NewStoreBaseActivity) activity : null;
        if (page != null) {
            page.lockLoadData();
        }
        CommandHandler.postCommand(command, new CommandCallback<T>() {
            @Override
            public void onSuccess(T value) {
                if (page != null) {
                    page.unLockLoadData();
                }
                callback.onSuccess(value);
            }

            @Override
            public void onFail(Exception e) {
                if (page != null) {
                    page.unLockLoadData();
                }
                callback.onFail(e);
            }
        });
    }

    public static <T> void execute(Activity activity, Command<T> command, ActivityCallback<T> callback,
                                   boolean useLoadingProgress) {
        dispatch(activity, command, callback, useLoadingProgress);
    }
}
