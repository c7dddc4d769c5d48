/*
 * Drop-down menu with a note entry and a Q&A entry that forwards taps to a PopMenuListener.
 * initPop must run before showPopupWindow, because it inflates the layout, binds the items, stores
 * the listener and sets focus, outside-touch dismissal, wrap-content size and a transparent
 * background. showPopupWindow toggles: it shows the menu below the anchor when hidden and
 * dismisses it when shown.
 */
package com.nd.ele.android.live.view.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class MenuPopupWindow extends PopupWindow implements View.OnClickListener {
    private View contentView;
    private Activity activity;
    private TextView tvNote;
    private TextView tvQa;
    private PopMenuListener popMenuListener;

    public MenuPopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void initPop(PopMenuListener popMenuListener) {
        contentView = LayoutInflater.from(activity).inflate(
                R.layout.ele_live_pop_menu, null);
        tvNote = (TextView) this.contentView.findViewById(R.id.tv_note);
        tvQa = (TextView) this.contentView.findViewById(R.id.tv_qa);

        tvNote.setOnClickListener(this);
        tvQa.setOnClickListener(this);
        this.popMenuListener = popMenuListener;
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        update();
        // A color drawable with zero alpha gives the window a background with no visible fill.
        ColorDrawable dw = new ColorDrawable(0x0000);
        setBackgroundDrawable(dw);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    /**
     * Tapping an item does not dismiss the menu; that is left to the listener or to an outside
     * touch.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_note) {
            popMenuListener.openNote();
        } else if (viewId == R.id.tv_qa) {
            popMenuListener.openQa();
        }
    }

    public interface PopMenuListener{
        void openNote();
        void openQa();
    }
}
