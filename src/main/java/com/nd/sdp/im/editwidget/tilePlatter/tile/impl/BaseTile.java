package com.nd.sdp.im.editwidget.tilePlatter.tile.impl;

import android.content.Context;
import android.support.annotation.NonNull;

import com.nd.sdp.im.editwidget.tilePlatter.platter.IPlatter;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

/**
 * A tile on its platter, with the view that shows it while it is bound to one.
 */
public abstract class BaseTile implements ITile {
    private final Context mContext;
    protected IPlatter mPlatter;
    private ITileView mView = null;
    private boolean mEditable = false;

    public BaseTile(@NonNull Context pContext, @NonNull IPlatter pContainer) {
        mContext = pContext;
        mPlatter = pContainer;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    public IPlatter getPlatter() {
        return mPlatter;
    }

    @Override
    public ITileView getView() {
        return mView;
    }

    @Override
    public void setView(ITileView pView) {
        mView = pView;
    }

    @Override
    public boolean isEditable() {
        return mEditable;
    }

    /**
     * The view bound to this tile shows the new state at once.
     */
    @Override
    public void setEditable(boolean pEditable) {
        mEditable = pEditable;
        if (mView != null) {
            mView.setEditable(pEditable);
        }
    }
}
