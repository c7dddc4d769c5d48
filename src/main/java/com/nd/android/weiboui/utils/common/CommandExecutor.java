package com.nd.android.weiboui.utils.common;

import android.app.Activity;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

/**
 * Runs a page's command off the main thread and hands the result to its callback, unless the page is
 * finishing by then and the caller asked to check that.
 */
public final class CommandExecutor {

    private CommandExecutor() {
    }

    public static <T> void execute(final Activity activity, Command<T> command, final CommandCallback<T> callback,
                                   final boolean checkFinishing) {
        CommandHandler.postCommand(command, callback == null ? null : new CommandCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (!checkFinishing || !activity.isFinishing()) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (!checkFinishing || !activity.isFinishing()) {
                    callback.onFail(e);
                }
            }
        });
    }
}
