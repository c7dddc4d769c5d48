/*
 * Channel-picking screen for continuing payment of an existing order. It reads the order id,
 * channel and source component id from saved state or intent extras, embeds a PayChannelSelector
 * with no radio buttons and without friend pay, and starts a voucher payment through
 * PaymentManager each time a channel is tapped. It listens on the event bus for
 * "PAYMENT_EVENT_BUS_DEAL_PAY_RESULT" and closes itself when a result with code
 * "PAYMENT/PAY_SUCCESS" arrives. The receiver is registered in onCreate and unregistered in
 * onDestroy. Cancel closes quietly, back shows a cancel toast first, and every close plays the
 * exit animation.
 */
package com.nd.sdp.android.ndpayment.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ndpayment.PaymentManager;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付渠道界面
 *
 */
public class PaymentPayWithChannelViewActivity extends Activity {
    private Button cancelButton; //取消按钮
    private String orderId;
    private String paymentChannel;
    private String srcCmpId;
    
    /**
     * Each tap on a channel starts payment at once, with no confirm step; the source component id
     * sent is the fixed payment component value, not srcCmpId.
     */
    private PayChannelChangeListener channelListener = new PayChannelChangeListener() {

        @Override
        public void onPayChannelChange(String payChannel) {
            // 切换支付渠道 继续支付
            MapScriptable<String, String> param = new MapScriptable<String, String>();
            param.put("payment_channel", payChannel);
            param.put("source_component_id", "com.nd.sdp.component.payment");
            param.put("order_id", orderId);
            
            PaymentManager.startVoucherPay(PaymentPayWithChannelViewActivity.this, param);
        }
    };
    
    private EventReceiver eventReceiver = new EventReceiver() {
        @SuppressWarnings("rawtypes")
        @Override
        public void onEvent(String eventName, Object eventObj) {
            handlePayResult(eventName, (MapScriptable)eventObj);
        }

        public void handlePayResult(String eventName, MapScriptable event) {
            // A null payload or any other code is ignored, so the screen stays open and another
            // channel can be tried.
            if(event != null) {
                Object code = event.get("code");
                if ("PAYMENT/PAY_SUCCESS".equals(code)) {
                    PaymentPayWithChannelViewActivity.this.finish();
                }
            }
        }
    };
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.payment_pay_with_channel_view_activity);
        
        // Saved state wins over the intent, as in the other payment pages.
        if(savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else {
            restoreState(this.getIntent().getExtras());
        }
        
        setupPayChannelView();
        bindCancelClick();
        // 注册支付结果事件监听
        EventBus.registerReceiver(eventReceiver, "PAYMENT_EVENT_BUS_DEAL_PAY_RESULT");
        
        // hide title name
        setTitle(null);
    }
    
    private void restoreState(Bundle bundle) {
        if(bundle != null) {
            // Missing keys become empty strings.
            orderId = bundle.getString("order_id", "");
            paymentChannel = bundle.getString("payment_channel", "");
            srcCmpId = bundle.getString("src_cmp_id", "");
        }
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("order_id", orderId);
        outState.putString("payment_channel", paymentChannel);
        outState.putString("src_cmp_id", srcCmpId);
    }
    
    /**
     * init PayChannelView 
     */
    private void setupPayChannelView() {

        cancelButton = (Button)findViewById(R.id.payment_btn_cancel_pay);

        PayChannelSelector payWaySelector = PayChannelHelper.createSelector(this);
        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("source_component_id", srcCmpId);
        mapParam.put("payment_channel", paymentChannel);
        payWaySelector.setPayChannelParam(mapParam);
        // Price 0 and no radio buttons: here the selector works as a plain list of tappable
        // channels.
        payWaySelector.setPriceNdCoin(0);
        payWaySelector.setHasRadio(false);
        payWaySelector.setNotShowChannels(new String[]{"CHANNEL_FRIEND_PAY"});

        payWaySelector.setPayChannelChangeListener(channelListener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        View viewChannel = payWaySelector.getView();
        viewChannel.setLayoutParams(lp);
        
        RelativeLayout rlPayChannelView = (RelativeLayout)findViewById(R.id.payment_rl_pay_channel_view);
        rlPayChannelView.addView(viewChannel);
        
        // for talk back to select pay channel
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                cancelButton.announceForAccessibility(PaymentPayWithChannelViewActivity.this
                        .getString(R.string.module_ndpayment_please_select_pay_way));
            }
        }, 300);
        
    }
    
    private void bindCancelClick() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button finishes without the toast that the back key shows.
                PaymentPayWithChannelViewActivity.this.finish();
            }
        });
    }
    
    private void cancelPay() {
        ToastUtil.show(this.getString(R.string.module_ndpayment_pay_cancel));
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled here; repeats from holding the key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            cancelPay();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The enter animation is applied on every resume, not only on the first show.
        overridePendingTransition(R.anim.payment_choose_passage_activity_in, 0);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in onCreate, so the bus stops delivering events to the
        // destroyed activity.
        EventBus.unregisterReceiver(eventReceiver);
    }
    
    @Override
    public void finish() {
        super.finish();
        // Cancel, back and the success event all end here, so each of them plays the exit
        // animation.
        overridePendingTransition(0, R.anim.payment_choose_passage_activity_out);
    }
    
}
