/*
 * Tile view for the "add" entry: it inflates the add-item layout and forwards taps on the whole
 * view to the bound tile's onClick, with no data to show.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

/**
 * 默认的添加图标
 */
public class DefaultAddTileView extends BaseTileView implements View.OnClickListener{


    public DefaultAddTileView(Context pContext) {
        super(pContext);
    }

    public DefaultAddTileView(Context pContext, AttributeSet attrs) {
        super(pContext, attrs);
    }

    public DefaultAddTileView(Context pContext, AttributeSet attrs, int defStyleAttr) {
        super(pContext, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.editwidget_file_add_item_view;
    }


    @Override
    public void setData(@NonNull BaseTile pTile) {
        super.setData(pTile);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The listener is set only after a tile is bound, because initEvent runs from setData.
        this.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Passes the clicked view, which is this tile view, to the tile.
        if (mTile != null){
            mTile.onClick(view);
        }
    }
}
