/*
 * Base command like AppCommand, but it keeps the caller's context through a weak reference and
 * uses it to convert failures. When perform throws, execute rethrows what CmdException.parse
 * builds from that context.
 */
package com.nd.android.store.async;

import android.content.Context;

import com.nd.android.store.exception.CmdException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.RequestCommand;

import java.lang.ref.WeakReference;

public abstract class ContextCommand<T> extends RequestCommand<T> {

    private WeakReference<Context> contextRef;

    public ContextCommand(Context context) {
        contextRef = new WeakReference<>(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final T execute() throws Exception {
        try {
            return perform();
        } catch (Exception e) {
            // If the context has already been collected, the original exception is replaced by a
            // fixed CmdException, because parse has no context to work with.
            if (getContext() == null) {
                throw new CmdException("Activity或Fragment已经被销毁", null, null, null);
            } else {
                throw CmdException.parse(getContext(), e);
            }
        }
    }

    private Context getContext() {
        return contextRef.get();
    }

    public abstract T perform() throws Exception;
}
