package com.nd.android.flower.service;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.Map;

/**
 * Shows on a user's cell whether the user was sent flowers today: from the states known, else from
 * the device's record, looked up in the background.
 */
public final class SendStateHelper {
    /** Hears the state of a cell's user. */
    public interface SendStateListener {
        void onSendStateChanged(View view, boolean isSend, long uid);
    }

    private static final SendStateHelper INSTANCE = new SendStateHelper();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private SendStateHelper() {
    }

    public static SendStateHelper getInstance() {
        return INSTANCE;
    }

    public void bindSendState(final View view, final Map<Long, Boolean> states, final long uid,
                              final SendStateListener listener) {
        Boolean known = states.get(uid);
        if (known != null) {
            listener.onSendStateChanged(view, known, uid);
            return;
        }
        FlowerService.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final boolean sent = FlowerService.isSent(uid);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onSendStateChanged(view, sent, uid);
                    }
                });
            }
        });
    }
}
