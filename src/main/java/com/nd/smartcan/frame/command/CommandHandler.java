package com.nd.smartcan.frame.command;

import android.os.Handler;
import android.os.Looper;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.Map;

/**
 * Runs commands on the SDK's network threads and hands their results back on the main thread.
 */
public final class CommandHandler {

    private static final String TAG = "CommandHandler";
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CommandHandler() {
    }

    public static <T> void postCommand(final Command<T> command, final CommandCallback<T> callback) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = command.execute();
                } catch (final Exception e) {
                    Logger.w(TAG, command.getClass().getName() + " failed: " + e);
                    if (callback != null) {
                        MAIN.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onFail(e);
                            }
                        });
                    }
                    return;
                }
                if (callback != null) {
                    final T value = result;
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(value);
                        }
                    });
                }
            }
        });
    }

    public static <T> void postCommand(final RetrieveDataCommand<T> command, final T listener,
                                       final Map<String, Object> extra, final boolean alwaysPost) {
        ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
            @Override
            public void run() {
                command.retrieveData(listener, extra, alwaysPost);
            }
        });
    }
}
