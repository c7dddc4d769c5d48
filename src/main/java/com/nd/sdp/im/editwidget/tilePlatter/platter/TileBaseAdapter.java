package com.nd.sdp.im.editwidget.tilePlatter.platter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

/**
 * Shows the tiles of a hub in a list or grid, each in the view the factory makes for its type.
 */
public class TileBaseAdapter extends BaseAdapter {
    private final Context mContext;
    private final TileHub mTileHub;
    private final IViewFactory mViewFactory;

    public TileBaseAdapter(Context pContext, TileHub pTileHub, IViewFactory pViewFactory) {
        mContext = pContext;
        mTileHub = pTileHub;
        mViewFactory = pViewFactory;
    }

    @Override
    public int getCount() {
        return mTileHub.getTiles().size();
    }

    @Override
    public BaseTile getItem(int position) {
        return mTileHub.getTiles().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return Math.max(1, mViewFactory.getViewTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        return mViewFactory.getViewType(getItem(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseTile tile = getItem(position);
        View view = convertView != null ? convertView : mViewFactory.getViewByType(tile, mContext);
        if (view instanceof ITileView) {
            ((ITileView) view).setData(tile);
        }
        return view;
    }
}
