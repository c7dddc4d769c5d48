/*
 * Adapts IDataRetrieveListener so each exception passed to onException is first normalised by
 * CmdException.parse, using the stored context to look up messages, before subclasses see it.
 */
package com.nd.android.store.communication.listener;

import android.content.Context;

import com.nd.android.store.exception.CmdException;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDefine.IDataRetrieveListener;

public abstract class DataRetrieveErrorListener<T> implements IDataRetrieveListener<T> {
    private Context context;

    public DataRetrieveErrorListener(Context context){
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onException(Exception e) {
        // After this step the exception is always a CmdException, because parse wraps every other
        // type.
        e = CmdException.parse(context, e);
        handleException(e);
    }

    public  abstract void handleException(Exception e);
}
