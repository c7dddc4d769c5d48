/*
 * Lets the user pick a payment channel from a selector view embedded in a transparent page, and
 * reports the outcome through AppFactory events before closing itself via AppManager. The
 * launching intent supplies the source and optional notify component ids, the preselected channel
 * and the order id. Picking a channel raises "wallet_event_change_channel". Tapping the main
 * container or pressing back sends a PAY_CANCEL result, either through the order's PayAckManager
 * side or as a direct event, and then a close-order-page event.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.android.paychannelview.out.PayChannelChangeListener;
import com.nd.sdp.android.paychannelview.out.PayChannelHelper;
import com.nd.sdp.android.paychannelview.out.PayChannelSelector;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.base.BaseTransparentActivity;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.GlobalVariables;
import com.nd.sdp.star.wallet.utils.WalletConstants;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;

/**
 * 支付方式选择页
 * 
 */
public class WalletPayChannelSelectActivity extends BaseTransparentActivity {

	/**
	 * Starts empty but is replaced by the intent extra in onCreate, and later by notifyComponentId
	 * when that is non-empty, so events name the notify component when one was given.
	 */
	private String sourceComponentId = "";
	private String notifyComponentId = "";

	private Intent intent = null;

	private RelativeLayout mainContainer = null;
	private LinearLayout channelContainer;

	private String paymentChannel = null;

	public WalletPayChannelSelectActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_pay_channel_select);
		if (getIntent() != null) {
			intent = getIntent();
			this.sourceComponentId = intent.getStringExtra("source_component_id");
			if (intent.getExtras() != null) {
				// Only assigned when the key is present, so otherwise notifyComponentId keeps its
				// empty default and the override in setupChannelSelector is skipped.
				if (intent.getExtras().containsKey("notify_component_id")) {
					this.notifyComponentId = intent.getStringExtra("notify_component_id");
				}
			}
			paymentChannel = intent.getStringExtra("payment_channel");
		}
		bindViews();
		setCancelListener();

		setupChannelSelector();
		overridePendingTransition(R.anim.module_wallet_push_up_in, 0);
	}

	private void setupChannelSelector() {

		PayChannelSelector mPayWaySelector = PayChannelHelper.createSelector(this, 1);
		// The selector's own view is inserted into channelContainer, so bindViews must have run
		// first.
		channelContainer.addView(mPayWaySelector.getView());

		// The map captures sourceComponentId before the override at the end of this method. With
		// source "A" and notify "B", the selector gets "A" while later change and cancel events
		// carry "B".
		HashMap<String, Object> paramMap = new HashMap<>();
		paramMap.put("source_component_id", sourceComponentId);
		paramMap.put("payment_channel", paymentChannel);
		mPayWaySelector.setPayChannelChangeListener(new PayChannelChangeListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onPayChannelChange(final String payChannel) {
				onChannelSelected(payChannel);
			}
		});
		mPayWaySelector.setPayChannelParam(paramMap);
		mPayWaySelector.setNotShowChannels(new String[] { "CHANNEL_FRIEND_PAY" });
		mPayWaySelector.setPriceNdCoin(Integer.MAX_VALUE);

		if (!TextUtils.isEmpty(notifyComponentId)) {
			sourceComponentId = notifyComponentId;
		}
	}

	private void bindViews() {
		mainContainer = (RelativeLayout) a(R.id.module_wallet_channel_main_container);
		channelContainer = (LinearLayout) a(R.id.module_wallet_ll_channel);
		// Copies the configured e-money name into the static WalletConstants field, so the value
		// is process-wide rather than per page.
		WalletConstants.ND_EMONEY_NAME = GlobalVariables.getInstance().getWallet_emoney_name();
	}

	private void onChannelSelected(String channel) {
		// Rewrites a static default channel type to "cash_pay" whatever channel was picked, before
		// the event is raised and the page finishes.
		WalletConstants.DEFAULT_PAY_CHANNEL_TYPE = "cash_pay";
		MapScriptable<String, String> param = new MapScriptable<String, String>();
		param.put("payment_channel", channel);
		param.put("source_component_id", sourceComponentId);
		param.put("order_id", intent.getStringExtra("order_id"));
		AppFactory.instance().triggerEvent(this, "wallet_event_change_channel", param);
		AppManager.getInstance().finishActivity(this);
	}

	private void setCancelListener() {
		// A tap on the main container counts as cancelling the payment. onKeyDown builds the same
		// result for the back key, so the two must be changed together.
		mainContainer.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				MapScriptable<String, Object> payResult = new MapScriptable<String, Object>();
				payResult.put("result", false);
				payResult.put("code", "PAYMENT/PAY_CANCEL");
				payResult.put("name", getResources().getString(R.string.module_wallet_pay_cancel));
				payResult.put("source_component_id", sourceComponentId);
				payResult.put("order_id", intent.getStringExtra("order_id"));
				// Orders registered for acknowledgement get the result through their pay-side ack
				// object; others get it as a plain "payment_event_pay_result" event, never both.
				if (PayAckManager.getInstance().isOrderUseAck(intent.getStringExtra("order_id"))) {
					PayAckManager.getInstance()
							.getPaySideAck(intent.getStringExtra("order_id"))
							.doPayResultWithoutAck("payment_event_pay_result", payResult);
				} else {
					AppFactory.instance().triggerEvent(WalletPayChannelSelectActivity.this, "payment_event_pay_result", payResult);
				}

				AppFactory.instance().triggerEvent(WalletPayChannelSelectActivity.this,
						"event_payment_close_paymentorder_page_from_emoney", payResult);
				AppManager.getInstance().finishActivity(WalletPayChannelSelectActivity.this);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back mirrors the container tap: it sends a PAY_CANCEL result and the close event,
		// finishes the page, and reports the key as handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MapScriptable<String, Object> payResult = new MapScriptable<String, Object>();
			payResult.put("result", false);
			payResult.put("code", "PAYMENT/PAY_CANCEL");
			payResult.put("name", getResources().getString(R.string.module_wallet_pay_cancel));
			payResult.put("source_component_id", sourceComponentId);
			payResult.put("order_id", intent.getStringExtra("order_id"));
			if (PayAckManager.getInstance().isOrderUseAck(intent.getStringExtra("order_id"))) {
				PayAckManager.getInstance()
						.getPaySideAck(intent.getStringExtra("order_id"))
						.doPayResultWithoutAck("payment_event_pay_result", payResult);
			} else {
				AppFactory.instance().triggerEvent(WalletPayChannelSelectActivity.this, "payment_event_pay_result", payResult);
			}

			AppFactory.instance().triggerEvent(WalletPayChannelSelectActivity.this,
					"event_payment_close_paymentorder_page_from_emoney", payResult);
			AppManager.getInstance().finishActivity(WalletPayChannelSelectActivity.this);

			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	@Override
	public void finish() {
		//没有平滑过渡
		overridePendingTransition(0, 0);
		// The zero transition set just above suppresses the exit animation, unlike the push-up
		// entry animation set in onCreate.
		super.finish();
	}
}
