/*
 * Wraps one RecyclerView item view; the constructor only hands that view to ViewHolder, and no
 * fields or binding are added.
 */
package com.torsavio.chatroom.impl.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

/**
 * _notify  布局 Holder
 *
 */
public class SmartLiveNotifyItemHolder extends RecyclerView.ViewHolder {
    public SmartLiveNotifyItemHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
