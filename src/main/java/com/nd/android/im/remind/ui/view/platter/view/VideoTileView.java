/*
 * Video tile view that keeps its parent's data binding and only sizes itself as a square: the side
 * is the screen width divided by 3 minus the padding dimension, so 720 / 3 - 20 = 220 pixels.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.widget.AbsListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.defaultTile.DefaultIMVideoTileView;
import com.nd.sdp.imapp.fix.Hack;

public class VideoTileView extends DefaultIMVideoTileView {
    public VideoTileView(Context context) {
        super(context);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected void initViewSize(){
        //实时计算出宽高
        int windowsWidth = getResources().getDisplayMetrics().widthPixels;
        int width = windowsWidth / 3 - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        // The cast assumes any params already set are AbsListView.LayoutParams; with none, fresh
        // square params are created.
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams)this.getLayoutParams();
        if(lp == null){
            lp = new AbsListView.LayoutParams(width, width);
        } else {
            lp.width = width;
            lp.height = width;
        }
        this.setLayoutParams(lp);
    }
}
