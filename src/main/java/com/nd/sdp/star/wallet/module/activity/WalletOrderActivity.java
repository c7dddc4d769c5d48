/*
 * Shows an order's subject and amount from the launching intent, fetches the user's bound mobile
 * number in the background to fill a third field, and on confirm forwards the same intent to the
 * password confirmation page in "consume" mode. The back key and the close image both lead to a
 * confirmation dialog. Its yes choice raises a "wallet_pay_result_cancel" app event and finishes
 * this page through AppManager.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.dialogs.DialogUtils;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.module.api.BindMobileApi;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletGetUserMobileResult;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

/**
 * 订单详情页面
 * 
 */
public class WalletOrderActivity extends BaseActivity {
	private TextView subjectView = null;
	private TextView mobileView = null;
	private TextView amountView = null;
	private Button confirmButton = null;

	/**
	 * Kept from onCreate so that the confirm click can reuse it, with all its order extras, as the
	 * intent for the next page.
	 */
	private Intent intent = null;
	private ImageView closeImage = null;

	public WalletOrderActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_order);
		// Views must be bound before setListeners, because setListeners attaches a listener to
		// confirmButton.
		bindViews();
		setListeners();
		intent = getIntent();
		if (intent != null) {
			subjectView.setText(intent.getStringExtra("order_subject"));
			amountView.setText(intent.getStringExtra("order_amount"));
		}

		// The mobile field stays empty until this request succeeds; on failure only an exception
		// message is shown.
		BindMobileApi.fetchBindMobileInfo(new WalletPaymentHttpCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onHttpSuccess(Object t) {
				// The callback hands back a plain Object, so it is cast to the mobile-number
				// result type here.
				showMobile((ModuleWalletGetUserMobileResult) t);
			}

			@Override
			public void onHttpFail(Exception e) {
				WalletUtils.showExceptionMessage(e);
			}

			public void showMobile(ModuleWalletGetUserMobileResult result) {
				mobileView.setText(result.getMobile());
			}
		});
	}

	private void bindViews() {
		subjectView = (TextView) a(R.id.module_wallet_order_detail_info);
		amountView = (TextView) a(R.id.module_wallet_order_paymoneynum);
		mobileView = (TextView) a(R.id.module_wallet_order_name);
		confirmButton = (Button) a(R.id.module_wallet_order_info_confirm_but);
	}

	private void setListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// Retargets the original intent instead of building a new one, so order_subject,
				// order_amount and any other extras from the caller travel on to
				// WalletSetPasswordConfirmActivity.
				intent.setClass(WalletOrderActivity.this, WalletSetPasswordConfirmActivity.class);
				intent.putExtra("page_type_key", "consume");
				startActivity(intent);
			}
		});

		if (this.closeImage != null)
		this.closeImage.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				showExitDialog();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back is consumed and turned into the exit prompt, so the page does not close on back
		// without the user confirming.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showExitDialog();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	//显示退出支付确认对话框
	private void showExitDialog() {
		new DialogUtils(this, DialogUtils.DialogEnum.MATERIAL).title(R.string.module_wallet_genttle_tip)
				.content(R.string.module_wallet_exit_confirm_without_payment_complete)
				.negativeText(R.string.module_wallet_no)
				.negativeColorRes(R.color.wallet_module_main_bg)
				.positiveText(R.string.module_wallet_yes)
				.positiveColorRes(R.color.wallet_module_main_bg)
				.onNegative(new DialogUtils.SingleClickCallback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(DialogUtils dialog) {
						dialog.dismiss();
					}
				})
				.onPositive(new DialogUtils.SingleClickCallback() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(DialogUtils dialog) {
						// The cancel event carries an empty data map, and the page is finished by
						// class through AppManager rather than by calling finish directly.
						dialog.dismiss();
						MapScriptable<String, Object> data = new MapScriptable<String, Object>();
						AppFactory.instance().triggerEvent(WalletOrderActivity.this, "wallet_pay_result_cancel", data);
						AppManager.getInstance().finishActivity(WalletOrderActivity.class);
					}
				})
				.show();
	}
}
