package com.nd.android.mycontact.activity;

import android.support.v7.widget.RecyclerView;

import rx.functions.Action1;

/** A ticked user's avatar in the picker's strip gets the user's name (as its description). */
class DisplayNameCallback implements Action1<CharSequence> {
    final RecyclerView.ViewHolder holder;

    DisplayNameCallback(RecyclerView.ViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void call(CharSequence name) {
        holder.itemView.setContentDescription(name);
    }
}
