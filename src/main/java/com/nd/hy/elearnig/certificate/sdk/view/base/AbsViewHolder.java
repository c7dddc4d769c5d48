package com.nd.hy.elearnig.certificate.sdk.view.base;

import android.view.View;

import com.nd.sdp.imapp.fix.Hack;

public abstract class AbsViewHolder<T> {
    public AbsViewHolder(View itemView) {
        // onBindView runs from this constructor, before any subclass field initializers, so
        // implementations must not rely on their own fields being set yet.
        onBindView(itemView);
    }

    public abstract void onBindView(View itemView);

    public abstract void populateView(T t);



    {
        // Never runs; only keeps a reference to the Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

}
