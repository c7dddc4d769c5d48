/*
 * Popup that lets the user switch the payment channel for an order, using a selector view from
 * PayChannelHelper placed above the layout's own content and a cancel button. show with an order
 * id stores it, hands the channel and coin price to the selector, then opens the popup. When the
 * selector reports a new channel, the listener receives it with the stored order id and the popup
 * closes. contentView, activity and popupWindow come from BasePopupDialog and must be ready when
 * the constructor calls initViews.
 */
package com.nd.android.store.view.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.Map;

/**
 * 付费渠道选择对话框
 * 
 * 
 */
public class PayChannelDialog extends BasePopupDialog implements View.OnClickListener,
        PayChannelChangeListener {

    public interface OnPayChannelSelectedListener {
        /**
         * 支付渠道改变时的回调
         * 
         * @param orderId 跟此次支付相关的订单号
         * @param channel 渠道编码
         */
        void onPayChannelChange(String orderId, String channel);
    }

    private Button cancelBtn;
    /**
     * May be null; a channel change then only closes the popup.
     */
    private OnPayChannelSelectedListener listener;
    private String channel;
    private PayChannelSelector payChannelSelector;
    private String orderId;//跟此次支付相关的订单号
    private int ndCoin;

    public PayChannelDialog(Activity context, OnPayChannelSelectedListener listener) {
        super(context);
        this.listener = listener;
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(this);
        payChannelSelector = PayChannelHelper.createSelector(activity, 1);

        // 设置支付渠道改变的回调
        payChannelSelector.setPayChannelChangeListener(this);
        // 添加到contentView
        contentView.addView(payChannelSelector.getView(), 0);
    }

    /**
     * 如果需要动态修改支付渠道，直接设置这个
     * @param channel 支付渠道的编码
     */
    public void setChannel(String channel) {
        this.channel = channel;
        // Uses the same two keys and shop component id that PayConfirmDialog uses to build its
        // channel lookup key.
        Map<String, String> map = new HashMap<String, String>();
        map.put("source_component_id", "com.nd.social.socialshop");
        map.put("payment_channel", channel);
        payChannelSelector.setPayChannelParam(map);
    }

    /**
     * 显示对话框
     * @param orderId 跟此次支付相关的订单号
     * @param channel 支付渠道的编码
     * @param ndCoin 支付金额
     */
    public void show(String orderId, String channel, int ndCoin) {
        this.orderId = orderId;
        this.channel = channel;
        this.ndCoin = ndCoin;
        // The channel is passed to the selector before the price, and both are set before the
        // popup becomes visible.
        setChannel(channel);
        payChannelSelector.setPriceNdCoin(ndCoin);
        show();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.store_layout_paychannel_dialog;
    }

    @Override
    public void onPayChannelChange(String payChannel) {
        if (listener != null) {
            // orderId is the one stored by the last show(orderId, channel, ndCoin) call, or null
            // if only the plain show has run.
            listener.onPayChannelChange(orderId, payChannel);
        }
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v == cancelBtn) {
            popupWindow.dismiss();
        }
    }
}
