/*
 * Shows the self-pickup block of an order detail, with title, address, contact name and phone, or
 * hides it when the order has no pickup info.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.storesdk.bean.order.OrderSelfTakeInfo;
import com.nd.app.factory.tbdx.R;

public class DetailSelfTakeView extends LinearLayout {

    /**
     * Both constructors inflate the same layout into this view, so the lookups in setData work
     * whichever one built the view.
     */
    public DetailSelfTakeView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_detail_self_take, this, true);
    }

    public DetailSelfTakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.store_detail_self_take, this, true);
    }

    public void setData(OrderSelfTakeInfo selfTakeInfo) {

        // The block is hidden first and shown only for non-null info, so rebinding with null hides
        // a block that was shown before.
        findViewById(R.id.self_take_layout).setVisibility(GONE);
        if (selfTakeInfo != null) {
            findViewById(R.id.self_take_layout).setVisibility(VISIBLE);
            ((TextView) findViewById(R.id.txt_take_title)).setText(selfTakeInfo.getTitle());
            ((TextView) findViewById(R.id.txt_take_address)).setText(selfTakeInfo.getAddress());
            ((TextView) findViewById(R.id.txt_take_name)).setText(selfTakeInfo.getUserName());
            ((TextView) findViewById(R.id.txt_take_phone)).setText(String.valueOf(selfTakeInfo.getPhoneNo()));
        }
    }

}
