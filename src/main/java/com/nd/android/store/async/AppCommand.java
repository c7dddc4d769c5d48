/*
 * Base command whose final execute runs the subclass's perform. Any exception thrown is passed to
 * CmdException.parse with the application context, and what that returns is thrown. Subclasses
 * override perform, never execute.
 */
package com.nd.android.store.async;

import com.nd.android.store.exception.CmdException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.frame.command.RequestCommand;

public abstract class AppCommand<T> extends RequestCommand<T> {

    public AppCommand() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final T execute() throws Exception {
        try {
            return perform();
        } catch (Exception e) {
            throw CmdException.parse(AppFactory.instance().getApplicationContext(), e);
        }
    }

    public abstract T perform() throws Exception;
}
