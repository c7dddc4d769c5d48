/*
 * Order confirmation screen. It reads the source component id, a pay_params JSON string and an
 * order_detail JSON string from the launching intent, fills the price, title, description and
 * image from order_detail, and embeds a pay-channel selector configured from pay_params. The
 * chosen channel lives in payChannel, which is first set from pay_params and then overwritten by
 * the selector's listener. The confirm button dispatches on payChannel to one of the payWith
 * methods, and each of them builds a MapScriptable for the PayCertDispatcher. Activity results are
 * forwarded to the Pay SDK, and onClose from PaymentCloseListener dismisses the progress dialog.
 */
package com.nd.sdp.android.ndpayment.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.paysdk.Pay;
import com.nd.sdp.android.ndpayment.pay.PaymentCloseListener;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.star.starmodule.util.ToastUtil;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单支付详情Activity
 */
public class PaymentOrderDetailAcvitity extends BaseActivity implements
        PaymentCloseListener {

    private TextView priceText; // 金额
    private TextView themeText; // 标题(产品名)
    private TextView describeText; // 描述(产品)
    private ImageView imageView; // 图片
    private Button confirmButton; // 确认按钮
    private MaterialDialog progressDialog; // 进度条
    /**
     * This is created only when the activity has an intent, in initIntentData.
     */
    private PayCertDispatcher orderHandler = null; // 支付处理
    private String sourceComponentId = null; // 调用支付的组件id
    private String payParams = null; // 支付参数
    private String orderDetail = null; // 支付订单详情
    private Intent intent = null; // Intent,用于接收入口调用的参数
    private TextView totalText = null; // 同priceText
    private String payChannel = null; // 支付渠道
    private String payType = null; // 支付类型
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.payment_order_detail);
        // Intent data has to be read before initViews, because filling the views and setting up
        // the selector both use these fields.
        initIntentData();
        initViews();
        bindConfirmClick();
        // hide title name
        setTitle(null);
    }

    private void initIntentData() {
        intent = getIntent();
        if (intent != null) {
            sourceComponentId = intent.getStringExtra("source_component_id");
            payParams = intent.getStringExtra("pay_params");
            orderDetail = intent.getStringExtra("order_detail");
            orderHandler = new PayCertDispatcher(this); // 创建支付处理对象
        }
        // This runs even without an intent; with null payParams it does nothing, and payChannel
        // and payType stay null.
        parsePayParams();
    }
    
    // 从入参信息中解析支付渠道等字符串
    private void parsePayParams() {
        if(payParams != null) {
            try {
                JSONObject obj = new JSONObject(payParams);
                // optString gives "" for a missing key; the channel selector then falls back to
                // pay_type, and confirm treats an empty channel as none chosen.
                payChannel = obj.optString("payment_channel"); // 付款渠道
                payType = obj.optString("pay_type"); // 付款类型
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void initViews() {
        findViews();

        // 填充订单信息
        fillOrderDetail();

        // 初始化选择渠道的View
        setupPayChannelView();
    }

    private void findViews() {
        priceText = (TextView) findViewById(R.id.tv_order_detail_price);
        themeText = (TextView) findViewById(R.id.tv_order_detail_theme);
        describeText = (TextView) findViewById(R.id.tv_order_detail_describe);
        imageView = (ImageView) findViewById(R.id.iv_order_detail_image);
        confirmButton = (Button) findViewById(R.id.bnt_order_detail_confirm);
        totalText = (TextView) findViewById(R.id.payment_total);
        setToolbarTitle(R.string.module_ndpayment_order_detail);
    }

    /**
     * 在订单详情中去解析出订单详情内容，并填充界面
     * 注意：该方法只限于填充图片，标题名，产品描述，下面的产品金额数值
     */
    private void fillOrderDetail() {
        final String k = orderDetail;
        try {
            if (k != null) {

                JSONObject obj = new JSONObject(orderDetail);

                String picUrl = obj.optString("pic"); // 图片
                
                // An empty or missing "pic" hides the image view.
                if (!TextUtils.isEmpty(picUrl)) {
                    imageView.setVisibility(View.VISIBLE);
                    // Values starting with "http" are loaded over the network, with the image
                    // loader initialised with its default configuration just before use. Any other
                    // value is looked up as a drawable name in this package, and getIdentifier
                    // yields 0 when no drawable has that name.
                    if (picUrl.startsWith("http")) {
                        ImageLoader.getInstance().init(
                                ImageLoaderConfiguration.createDefault(this));
                        ImageLoader.getInstance().displayImage(picUrl,
                                imageView);
                    } else {
                        int resId = getResources().getIdentifier(picUrl,
                                "drawable", getPackageName());
                        imageView.setImageResource(resId);
                    }
                } else {
                    imageView.setVisibility(View.GONE);
                }
                
                // The same money string fills both the price and the total fields, and a missing
                // key gives "". The price text is later read as the emoney payment amount and as
                // the selector's coin price.
                String money = obj.optString("money"); // 金额
                priceText.setText(money);
                totalText.setText(money);

                String name = obj.optString("name"); // 标题名
                themeText.setText(name);

                String desc = obj.optString("desc"); // 产品简介
                describeText.setText(desc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void bindConfirmClick() {
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // A channel value outside the listed ones makes the button do nothing.
                if (TextUtils.isEmpty(payChannel)) {
                    ToastUtil.show(R.string.module_ndpayment_please_select_pay_way);
                } else {
                    // The two emoney channels share one path, and so do the paired Alipay and
                    // WeChat channel values.
                    if ("CHANNEL_EMONEY".equals(payChannel) || "CHANNEL_EMONEY_RMB".equals(payChannel)) { // 使用应用币，或者使用人民币去支付应用币
                        payWithEmoney();
                    } else if ("CHANNEL_ALIPAY".equals(payChannel) || "CHANNEL_ALIPAY_WISE".equals(payChannel)) { // 使用支付宝支付
                        payWithAlipay();
                    } else if ("CHANNEL_WECHAT".equals(payChannel) || "CHANNEL_WECHAT_WISE".equals(payChannel)) { // 使用微信支付
                        payWithWechat();
                    } else if ("CHANNEL_PAYPAL".equals(payChannel)) { // 使用Paypal支付
                        payWithPaypal();
                    } else if ("CHANNEL_ADYEN_WEB".equals(payChannel)) { // 使用Adyen相关方式支付
                        payWithAdyenWeb();
                    } else if ("CHANNEL_ADYEN_SDK".equals(payChannel)) { // 使用Adyen相关方式支付
                        payWithAdyenSdk();
                    }
                }
            }
        });
        setupBackNavigation();
    }

    // 使用应用币支付
    private void payWithEmoney() {
        MapScriptable<String, Object> param = new MapScriptable<>();
        param.put("source_component_id",
                sourceComponentId);
        param.put("pay_params",
                payParams);
        // The amount sent is the displayed price text, that is the order_detail "money" string,
        // not a value from pay_params.
        param.put("payment_amount", priceText.getText()
                .toString());// 金额
        
        // This flag tells the handler that the call comes from the order page.
        param.put("payment_from_orderpage", true);
        
        orderHandler.payWithEmoney(param);
    }

    // 使用支付宝支付
    private void payWithAlipay() {
        try {
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("source_component_id",
                    sourceComponentId);
            // order_id is parsed again from pay_params; if that is not JSON, the exception is
            // caught and no payment starts. Without pay_params no channel is listed to pick.
            param.put("order_id",
                    new JSONObject(payParams)
                            .optString("order_id"));// 订单ID
            param.put("payment_channel", payChannel); 
            orderHandler.payWithVoucher(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 使用微信支付
    private void payWithWechat() {
        try {
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("source_component_id",
                    sourceComponentId);
            // As in the Alipay path, order_id is parsed afresh from pay_params, and a missing key
            // gives "".
            param.put("order_id",
                    new JSONObject(payParams)
                            .optString("order_id"));// 订单ID
            param.put("payment_channel", payChannel); 

            orderHandler.payWithWechat(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 使用Paypal支付
    private void payWithPaypal() {
        try {
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("source_component_id",
                    sourceComponentId);
            param.put("order_id",
                    new JSONObject(payParams)
                            .optString("order_id"));// 订单ID
            param.put("payment_channel", payChannel); 

            orderHandler.payWithCashVoucher(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 使用Adyen的web支付
    private void payWithAdyenWeb() {
        try {
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("source_component_id",
                    sourceComponentId);
            param.put("order_id",
                    new JSONObject(payParams)
                            .optString("order_id"));// 订单ID 
            param.put("payment_channel", payChannel); 

            orderHandler.payWithWechatVoucher(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // 使用Adyen的SDk支付
    private void payWithAdyenSdk() {
        try {
            MapScriptable<String, Object> param = new MapScriptable<>();
            param.put("source_component_id",
                    sourceComponentId);
            param.put("order_id",
                    new JSONObject(payParams)
                            .optString("order_id"));// 订单ID
            param.put("payment_channel", payChannel); 

            orderHandler.payWithAlipayVoucher(param);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    
    
    /**
     * 初始化选择渠道信息，并设置点击事件
     */
    private void setupPayChannelView() {

        PayChannelSelector payWaySelector = PayChannelHelper.createSelector(
                this, 0);

        Map<String, Object> mapParam = new HashMap<String, Object>();
        mapParam.put("source_component_id",
                sourceComponentId);
        mapParam.put("payment_channel", payChannel); // 付款渠道
        mapParam.put("pay_type", payType); // 付款类型
        payWaySelector.setPayChannelParam(mapParam);

        // 使用应用币支付的时候，把金额显示在控件上
        if ("CHANNEL_EMONEY".equals(payChannel)
                || "CHANNEL_EMONEY_RMB".equals(payChannel)) {
            try {
                Double dPrice = Double.parseDouble(priceText.getText()
                        .toString());
                int nTemp = dPrice.intValue();
                payWaySelector.setPriceNdCoin(nTemp);
            } catch (NumberFormatException ex) {
                payWaySelector.setPriceNdCoin(0);
            }
        }
        // Friend pay is hidden, so it cannot be chosen on this page.
        payWaySelector.setNotShowChannels(new String[] { "CHANNEL_FRIEND_PAY" });

        payWaySelector.setPayChannelChangeListener(payChannelListener);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        View viewChannel = payWaySelector.getView();
        viewChannel.setLayoutParams(lp);

        RelativeLayout rlPayChannelView = (RelativeLayout) findViewById(R.id.payment_rl_pay_channel_view);
        rlPayChannelView.addView(viewChannel);
    }

    /**
     * 选择渠道里面的选择监听事件，具体回调为payChannel
     */
    private PayChannelChangeListener payChannelListener = new PayChannelChangeListener() {
        
        @Override
        public void onPayChannelChange(String channel) {
            // Each selection enables the confirm button and replaces payChannel, so confirm always
            // uses the latest choice.
            confirmButton.setEnabled(true);
            payChannel = channel;
        }
    };


    // 从支付参数中解析订单ID，无法解析时返回null
    private String getOrderIdFromPayParams() {
        // This returns null when there are no params or they are not JSON; a missing order_id key
        // gives "".
        if (payParams == null) {
            return null;
        }
        try {
            return new JSONObject(payParams).optString("order_id");
        } catch (JSONException e) {
            return null;
        }
    }

    // 跳转显示支付成功的界面
    public void startSuccessPage() {
	    // The success page receives the displayed price text and the order id parsed from
	    // pay_params.
	    Intent intent = new Intent(this, PaymentSuccessPage.class);
	    intent.putExtra("payment_order_amount", priceText.getText().toString());
	    intent.putExtra("order_id", getOrderIdFromPayParams());
	    startActivity(intent);
	}

	// 把支付返回的结果交给支付SDK处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 使用应用的类加载器解析返回数据
		if (data != null) {
			// The extras are given the application's class loader so that objects packed into the
			// result can be unmarshalled when they are read.
			data.setExtrasClassLoader(this.getApplicationContext().getClassLoader());
		}
		// Every result is passed on, whatever its request code.
		Pay.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onClose() {
		// The dialog is created on demand here, so dismissing works even if it was never shown.
		getProgressDialog().dismiss();
	}
	
	/**
	 * The dialog is built once and reused; it shows indeterminate progress and is not dismissed by
	 * touches outside it.
	 */
	private MaterialDialog getProgressDialog() {
		if (progressDialog == null) {
			progressDialog = new MaterialDialog.Builder(this)
					.progress(true, 0)
					.build();
			progressDialog.setCanceledOnTouchOutside(false);
		}
		return progressDialog;
	}
	
}
