/*
 * Shows the receiver block of a delivery: the consignee, phone and address from a DeliveryDetail.
 * The layout is inflated in each constructor, and setData shows or hides the block.
 */
package com.nd.android.store.view.itemview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.util.DensityUtil2;
import com.nd.android.storesdk.bean.delivery.DeliveryDetail;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class ReceiverView extends LinearLayout {

    public ReceiverView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.store_receiver_view, this, true);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ReceiverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.store_receiver_view, this, true);
    }

    public void setData(DeliveryDetail deliveryDetail) {
        // The block is hidden first, so a null detail leaves it GONE and a non-null one makes it
        // visible again.
        findViewById(R.id.receiver_layout).setVisibility(GONE);
        if (deliveryDetail != null) {
            findViewById(R.id.receiver_layout).setVisibility(VISIBLE);
            TextView txtReceiver = (TextView) findViewById(R.id.txt_receiver);
            // Caps the consignee name at half the screen width minus 10 dp, so that a long name
            // leaves room for the phone number on the same row.
            txtReceiver.setMaxWidth(DensityUtil2.getScreenWidth(getContext()) / 2 - DensityUtil2.dip2px(getContext(), 10.0F));
            txtReceiver.setText(deliveryDetail.getConsignee());
            ((TextView) findViewById(R.id.txt_tel)).setText(deliveryDetail.getMobile());
            ((TextView) findViewById(R.id.txt_address)).setText(deliveryDetail.getAddress());
        }
    }
}
