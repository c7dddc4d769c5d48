/*
 * Image tile view whose only change from its parent is sizing: it becomes a square whose side is a
 * third of the screen width minus one padding dimension. The size is recomputed each time
 * initViewSize runs.
 */
package com.nd.android.im.remind.ui.view.platter.view;

import android.content.Context;
import android.widget.AbsListView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.im.editwidget.tilePlatter.tileView.impl.BaseIMImageTileView;
import com.nd.sdp.imapp.fix.Hack;

public class ImageTileView extends BaseIMImageTileView {

    public ImageTileView(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initViewSize(){
        //实时计算出宽高
        int windowsWidth = getResources().getDisplayMetrics().widthPixels;
        int width = windowsWidth / 3 - getResources().getDimensionPixelSize(R.dimen.editwidget_windows_left_right_padding);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams)this.getLayoutParams();
        // With no params yet, new square AbsListView params are made; otherwise the existing ones
        // are resized in place.
        if(lp == null){
            lp = new AbsListView.LayoutParams(width, width);
        } else {
            lp.width = width;
            lp.height = width;
        }
        this.setLayoutParams(lp);
    }
}
