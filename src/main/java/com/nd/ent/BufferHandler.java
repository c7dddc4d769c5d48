package com.nd.ent;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * Gathers what is posted to it (messages R.id.entbuffer_add_request) for a short delay, then hands
 * it on at once on its looper, so that many small requests become one.
 */
public final class BufferHandler<T> extends Handler {
    private final long mDelayMillis;
    private final Action1<List<T>> mAction;
    private final List<T> mBuffer = new ArrayList<>();

    public BufferHandler(Looper looper, long delayMillis, Action1<List<T>> action) {
        super(looper);
        mDelayMillis = delayMillis;
        mAction = action;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == R.id.entbuffer_add_request) {
            mBuffer.add((T) msg.obj);
            if (!hasMessages(R.id.entbuffer_flush)) {
                sendEmptyMessageDelayed(R.id.entbuffer_flush, mDelayMillis);
            }
        } else if (msg.what == R.id.entbuffer_flush) {
            List<T> items = new ArrayList<>(mBuffer);
            mBuffer.clear();
            mAction.call(items);
        }
    }
}
