/*
 * Base class for request commands whose work goes in executeRequest. execute is final: it runs
 * executeRequest and passes any exception through CmdException.parse with the stored context
 * before rethrowing it. Subclasses therefore cannot skip this conversion.
 */
package com.nd.android.socialshare.command;

import android.content.Context;

import com.nd.android.socialshare.exception.CmdException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.command.RequestCommand;

public abstract class CmdRequest<T> extends RequestCommand<T> {
    private Context mContext;

    public CmdRequest(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final T execute() throws Exception {
        try {
            return executeRequest();
        } catch (Exception e) {
            throw CmdException.parse(mContext, e);
        }
    }

    public abstract T executeRequest() throws Exception;
}
