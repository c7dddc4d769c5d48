package com.nd.android.socialshare.utils;

import android.app.Activity;

import com.nd.smartcan.frame.command.Command;
import com.nd.smartcan.frame.command.CommandCallback;
import com.nd.smartcan.frame.command.CommandHandler;

public final class PostCommandUtils {
    private PostCommandUtils() {
    }

    /**
     * Runs the command off the main thread; with dropIfFinishing the callback is skipped once the
     * activity is finishing.
     */
    public static <T> void postCommand(final Activity activity, Command<T> command, final CommandCallback<T> callback,
                                       final boolean dropIfFinishing) {
        CommandHandler.postCommand(command, new CommandCallback<T>() {
            @Override
            public void onSuccess(T result) {
                if (!(dropIfFinishing && activity.isFinishing())) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(Exception e) {
                if (!(dropIfFinishing && activity.isFinishing())) {
                    callback.onFail(e);
                }
            }
        });
    }
}
