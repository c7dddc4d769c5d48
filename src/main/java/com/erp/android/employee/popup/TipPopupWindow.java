/*
 * A full-screen tip popup whose content comes from a layout and which closes when its confirm view
 * is tapped. The constructor sets focus, outside touch, size and a transparent background, then
 * wires the click listener; callers then call show.
 */
package com.erp.android.employee.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.app.factory.tbdx.R;

public class TipPopupWindow extends PopupWindow implements View.OnClickListener{

    private View rootView;

    public TipPopupWindow(Context context) {
        super(context);

        rootView = View.inflate(context, R.layout.layout_pop_tip,null);
        //设置可获得焦点
        this.setFocusable(true);
        //设置可触摸弹出框以外区域
        this.setOutsideTouchable(true);
        //设置弹出框大小
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        //设置弹出框布局
        this.setContentView(rootView);
        //设置弹出框背景为透明背景
        this.setBackgroundDrawable(new BitmapDrawable());

        initComponent();
    }

    private void initComponent() {
        //设置确定listener
        rootView.findViewById(R.id.tv_ensure).setOnClickListener(this);
    }

    public void show(View showAtView) {
        // Gravity NO_GRAVITY with offsets 0,0 puts the popup at the top-left of the window that
        // holds showAtView. Because width and height are MATCH_PARENT, it covers that window, so
        // the view only serves to find the window.
        this.showAtLocation(showAtView, Gravity.NO_GRAVITY, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Only tv_ensure is given this listener, so any other id falls through without effect.
        switch (v.getId()) {
            case R.id.tv_ensure:
                dismiss();
                break;
        }
    }
}
