/*
 * Base tile view that inflates its subclass's layout into itself and sizes itself to about a third
 * of the screen width when constructed. Binding a tile through setData stores it, links the tile
 * back to this view, and then runs initData and initEvent in that order. Subclasses supply the
 * layout and extend these hooks.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.ITileView;

public abstract class BaseTileView extends RelativeLayout implements ITileView{
    protected BaseTile          mTile = null;


    public BaseTileView(Context pContext) {
        this(pContext, null);
    }
    public BaseTileView(Context pContext, AttributeSet attrs){
        this(pContext, attrs, 0);
    }
    public BaseTileView(Context pContext, AttributeSet attrs, int defStyleAttr) {
        super(pContext, attrs, defStyleAttr);
        // Runs during construction, so overridden initView methods in subclasses execute before
        // their own constructors' bodies.
        initView();
    }


    @Override
    public void setData(@NonNull BaseTile pTile) {
        this.mTile = pTile;
        // Binding is two-way, so the tile can reach the view that displays it.
        this.mTile.setView(this);
        initData();
        initEvent();
    }

    @Override
    public void setEditable(boolean pEditable) {

    }

    @Override
    public void destory() {

    }


    /**
     * 初始化正常的view
     */
    protected void initView(){
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        setBackgroundResource(R.color.editwidget_msg_file_item_bg);
        initViewSize();
    }

    protected void initViewSize(){
        int width = getResources().getDisplayMetrics().widthPixels;
        // Height is a third of the screen width minus the side padding, for example 1080 / 3 - 30
        // = 330 pixels.
        int height = width/3 - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        AbsListView.LayoutParams param = (AbsListView.LayoutParams) getLayoutParams();
        // No params exist yet when called from the constructor, so new list params are made with
        // full width.
        if(param == null){
            param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height);
        }else{
            param.height = height;
        }
        this.setLayoutParams(param);
    }

    protected void initEvent(){

    }

    @LayoutRes
    abstract protected int getLayoutId();


}
