/*
 * Adds a delete button to a tile view and forwards its clicks to the tile's onRemoved. The button
 * comes from a ViewStub that is inflated once while the view is built, and setEditable shows or
 * hides it. setData accepts only tiles that implement ITileRemovable.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView.impl;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.tile.ITileRemovable;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;

public abstract class BaseRemovableView extends BaseTileView{

    protected ImageView iv_delete_file;
    protected ViewStub vs_delete_file;


    public BaseRemovableView(Context pContext) {
        super(pContext);

    }

    @Override
    public void setEditable(boolean pEditable) {
        // 显示删除按钮
        if (pEditable) {
            // After inflation, ViewStub.setVisibility applies to the inflated button. INVISIBLE
            // keeps its layout space, so the tile does not shift when editing is toggled.
            if (vs_delete_file.getVisibility() != View.VISIBLE) {
                vs_delete_file.setVisibility(View.VISIBLE);
            }
        }else{
            if (vs_delete_file.getVisibility() != View.INVISIBLE) {
                vs_delete_file.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void setData(@NonNull BaseTile pTile) {
        if(!(pTile instanceof ITileRemovable)) {
            throw new IllegalArgumentException("Deletable TileView Must Work with ITileRemovable interface");
        }
        super.setData(pTile);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initView(){
        super.initView();
        initDeleteBtn();
    }

    @Override
    protected void initEvent() {
        // Replaces the base initEvent, which is empty, so nothing is lost by not calling super.
        initDeleteBtnEvent();
    }



    /**
     * 初始化删除按钮
     */
    protected void initDeleteBtn(){
        // A ViewStub can only be inflated once; the null check keeps a repeated initView from
        // inflating it again.
        if(iv_delete_file == null) {
            try {
                vs_delete_file = (ViewStub) findViewById(R.id.vs_delete_file);
                iv_delete_file = (ImageView) vs_delete_file.inflate();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initDeleteBtnEvent() {
        if(iv_delete_file != null) {
            iv_delete_file.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setData admits only ITileRemovable tiles, so this cast matches the bound
                    // tile.
                    if (mTile != null) {
                        ((ITileRemovable) mTile).onRemoved(v);
                    }
                }
            });
        }
    }
}
