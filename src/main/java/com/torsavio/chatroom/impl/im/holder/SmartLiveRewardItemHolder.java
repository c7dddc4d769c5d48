/*
 * Wraps one RecyclerView item view; the constructor only passes it to ViewHolder and adds no
 * fields or binding of its own.
 */
package com.torsavio.chatroom.impl.im.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public class SmartLiveRewardItemHolder extends RecyclerView.ViewHolder {
    public SmartLiveRewardItemHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
