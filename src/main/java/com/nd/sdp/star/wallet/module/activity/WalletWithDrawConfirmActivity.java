/*
 * Shows the withdrawal amount, fee, currency name, account and account holder that arrive as
 * intent extras. On confirmation it forwards that same intent to the password step. The received
 * intent is kept in a field so that showData and the confirm handler share it, and initViews has
 * to run before either of them.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;

/**
 * 提现信息确认界面
 *
 */
public class WalletWithDrawConfirmActivity extends BaseActivity {

	private TextView withdrawNumView = null;
	private TextView cashNameView;
	private TextView feeView = null;
	private TextView accountView = null;
	private TextView accountNameView = null;
	private Button confirmButton = null;

	private Intent intent = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_withdraw_confirm);
		setToolbarTitle(R.string.module_wallet_withdraw_confirm);
		initToolbarNavigation();

		intent = getIntent();
		initViews();
		setListeners();
		showData();
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		withdrawNumView = (TextView) findView(R.id.module_wallet_withdraw_num);
		cashNameView = (TextView) findView(R.id.wallet_targe_withdraw_cash_name);
		feeView = (TextView) findView(R.id.module_wallet_deduct_fee);
		accountView = (TextView) findView(R.id.module_wallet_alipay_account);
		accountNameView = (TextView) findView(R.id.module_wallet_alipay_acount_name);
		confirmButton = (Button) findView(R.id.module_wallet_withdraw_confirm_but);
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		if (intent != null) {
			String amount = intent.getStringExtra("withdraw_amount");// 提现金额
			withdrawNumView.setText(amount);

			String fee = intent.getStringExtra("withdraw_fee");// 提现手续费

			cashNameView.setText(intent.getStringExtra("target_cash_name"));// 钱币提现类型
			// The fee line is one formatted string that combines the fee with the target currency
			// name.
			feeView.setText(getString(R.string.module_wallet_deduct_pay_fee, fee, intent.getStringExtra("target_cash_name")));

			accountView.setText(intent.getStringExtra("withdraw_account"));// 账号
			accountNameView.setText(intent.getStringExtra("withdraw_name"));// 账号姓名
		}

	}

	/**
	 * 设置点击监听器
	 */
	private void setListeners() {
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Retargeting the received intent, rather than building a new one, passes every
				// extra read in showData on to WalletSetPasswordConfirmActivity, with
				// page_type_key added to select the withdraw mode.
				intent.setClass(WalletWithDrawConfirmActivity.this, WalletSetPasswordConfirmActivity.class);
				intent.putExtra("page_type_key", "withdraw");
				startActivity(intent);
			}
		});
	}

	/**
	 * These lifecycle overrides only call through to BaseActivity.
	 */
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
	}
}
