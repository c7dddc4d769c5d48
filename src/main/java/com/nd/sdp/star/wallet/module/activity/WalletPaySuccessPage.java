/*
 * Shows the paid amount after a successful payment, and reports success when the page is destroyed
 * rather than when its button is pressed. The result goes through the order's PayAckManager ack
 * side when the order uses acknowledgement, and otherwise as a "payment_event_pay_result" event. A
 * close-order-page event always follows.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.pay.ack.PayAckManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 支付成功界面
 * 
 */
public class WalletPaySuccessPage extends BaseActivity {
	private TextView amountView = null;
	private Button completeButton = null;

	/**
	 * Both ids come from the launching intent and stay null if it lacks them; sendPayResult
	 * reports them again.
	 */
	private String sourceComponentId;
	private String orderId;

	public WalletPaySuccessPage() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_paysuccess_page);
		bindViews();
		setListeners();
		Intent intent = getIntent();
		if (intent != null) {
			amountView.setText(intent.getStringExtra("payment_amount"));
			sourceComponentId = intent.getStringExtra("source_component_id");
			orderId = intent.getStringExtra("order_id");
		}
	}

	private void bindViews() {
		amountView = (TextView) a(R.id.payment_money_num_tv);
		completeButton = (Button) a(R.id.wallet_pay_complete_btn);
		b(R.string.module_wallet_payment_state);
		c();
	}

	private void setListeners() {
		completeButton.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				// Only finishes the page. The success result is sent from onDestroy, so any route
				// that destroys the page reports it too.
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		sendPayResult();
	}


	private void sendPayResult() {
		MapScriptable<String, Object> payResult = new MapScriptable<String, Object>();
		// Unlike the cancel paths, the result here is true and the name comes from the pay-success
		// string.
		payResult.put("result", true);
		payResult.put("code", "PAYMENT/PAY_SUCCESS");
		payResult.put("source_component_id", sourceComponentId);
		payResult.put("name", getResources().getString(R.string.module_wallet_pay_success));
		payResult.put("order_id", orderId);
		
		//ACK消息机制
		if (PayAckManager.getInstance().isOrderUseAck(this.orderId)) {
			// Ack-managed orders receive the result only through their pay-side ack, not as a
			// direct event.
			PayAckManager.getInstance().getPaySideAck(this.orderId).doPayResultWithoutAck("payment_event_pay_result", payResult);
		} else {
			AppFactory.instance().triggerEvent(WalletPaySuccessPage.this, "payment_event_pay_result", payResult);
		}

		AppFactory.instance().triggerEvent(WalletPaySuccessPage.this,
				"event_payment_close_paymentorder_page_from_emoney", payResult);
	}

}
