/*
 * Wraps one RecyclerView item view; the constructor only passes it to ViewHolder and adds no
 * fields or binding logic.
 */
package com.torsavio.chatroom.impl.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class SmartLiveTextItemHolder extends RecyclerView.ViewHolder {

    public SmartLiveTextItemHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
