package com.nd.sdp.im.imcore.operator;

import android.content.Context;

import com.nd.sdp.im.imcore.services.CoreConnectServiceImpl;
import com.nd.sdp.im.transportlayer.aidl.instream.ICoreLayerOperator;

/**
 * One call of the IM service (the transport layer's operator), queued until the service is
 * bound ({@link #enqueue()}) or run at once where it is ({@link #execute()}).
 */
public abstract class BaseCoreAction implements Runnable {
    protected final Context mContext;
    protected ICoreLayerOperator mCoreLayerOperator;

    public BaseCoreAction(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context == null");
        }
        this.mContext = context;
    }

    public void setCoreLayerOperator(ICoreLayerOperator coreLayerOperator) {
        this.mCoreLayerOperator = coreLayerOperator;
    }

    /** The call itself, on the bound operator. */
    protected abstract void doAction();

    @Override
    public void run() {
        if (mCoreLayerOperator != null) {
            doAction();
        }
    }

    /** Runs on a worker thread once the IM service is bound. */
    public void enqueue() {
        CoreConnectServiceImpl.getInstance().getCoreOperatorProxy().enqueue(this);
    }

    /** Runs on this thread where the IM service is bound; else nothing happens. */
    public void execute() {
        CoreConnectServiceImpl.getInstance().getCoreOperatorProxy().execute(this);
    }
}
