/*
 * Settings screen of the wallet, with rows that open the phone-number change, payment settings,
 * pay-password change, password recovery and account screens. onCreate reads two currency flags
 * from saved state or, on first start, from the intent extras. initViews then shows the
 * payment-settings row of each supported currency, and checkRbacPermission may hide rows again
 * once the permission resources arrive. setListeners runs after initViews because it attaches
 * handlers to the row fields that initViews fills. The flags are written back in
 * onSaveInstanceState, so a recreated screen shows the same rows.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.base.ClickListener;
import com.nd.sdp.star.wallet.utils.GlobalVariables;
import com.nd.sdp.star.wallet.utils.RbacResourceManager;
import com.nd.sdp.star.wallet.utils.WalletConstants;

import java.util.Set;

/**
 * 钱包设置界面
 *
 */
public class WalletSettingActivity extends BaseActivity {

	private LinearLayout changeTelNoLayout = null;// 修改手机号
	private LinearLayout emoneySettingLayout = null;// 支付方式设置
	private LinearLayout changePasswordLayout = null;// 修改支付密码
	private LinearLayout findPasswordLayout = null;// 找回密码
	private LinearLayout rmbSettingLayout = null;
	private LinearLayout myAccountLayout = null;

	private TextView emoneySettingText = null;// 易额支付设置
	private TextView rmbSettingText = null;

	private boolean supportNdcoin = false;
	private boolean supportRmb = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_setting);
		// A saved bundle wins over the intent so that a recreated screen keeps the flags it had.
		// readState must run before initViews, which reads them.
		if (savedInstanceState != null) {
			readState(savedInstanceState);
		} else {
			readState(getIntent().getExtras());
		}
		initViews();
		checkRbacPermission();
		setListeners();
	}

	/**
	 * Keeps the returned handle in subscription. The dealRbacEnable callback can hide rows that
	 * initViews has just made visible.
	 */
	private void checkRbacPermission() {
		subscription = RbacResourceManager.getResourcesWithCmpNameObservable(new RbacResourceManager.RbacResourceListener() {
			@Override
			public void dealRbacEnable(Set<String> res) {
				// The result may arrive after the screen has started finishing, and the views are
				// then left untouched.
				if(!isFinishing()){
					// 需要权限控制
					if(res == null || !res.contains("wallet_small_num_avoid_pass_switch")){
						emoneySettingLayout.setVisibility(View.GONE); 
						rmbSettingLayout.setVisibility(View.GONE);
					}
					// 找回密码的权限控制
					if(res == null || !res.contains("wallet_retrieve_psw_btn")){
						findPasswordLayout.setVisibility(View.GONE);
					}
				}
			}
			// When the lookup reports RBAC disabled or guest mode, nothing is hidden and the rows
			// keep the visibility that initViews gave them.
			@Override
			public void dealRbacDisable() {
			}
			@Override
			public void dealGuestModel() {
			}
		});
	}

	private void readState(Bundle bundle) {
		// A null bundle or a missing key leaves a flag false, so with no extras neither payment
		// row is made visible.
		if (bundle != null) {
			supportNdcoin = bundle.getBoolean(WalletConstants.WALLET_SETTING_KEY_IS_SUPPORT_NDCOIN, false);
			supportRmb = bundle.getBoolean(WalletConstants.WALLET_SETTING_KEY_IS_SUPPORT_RMB, false);
		}
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		setToolbarTitle(R.string.module_wallet_setting);
		setSupportActionBar(toolbar);
		changeTelNoLayout = (LinearLayout) findView(R.id.module_wallet_setting_change_teleno);
		emoneySettingLayout = (LinearLayout) findView(R.id.module_wallet_setting_emoney_payment_setting);

		// The rows start hidden (the layout's); the row of a supported currency shows here, with its text.
		if (supportNdcoin) {
			emoneySettingLayout.setVisibility(View.VISIBLE);
			// The text view is looked up only for a supported currency; otherwise
			// emoneySettingText stays null, and the same holds for rmbSettingText below.
			emoneySettingText = (TextView) findView(R.id.wallet_payment_emoney_setting);
			// The label is the pay-setting string filled with the currency's display name from
			// GlobalVariables.
			emoneySettingText.setText(getResources().getString(R.string.module_wallet_pay_setting, GlobalVariables.getInstance().getWallet_emoney_name()));
		}
		rmbSettingLayout = (LinearLayout) findView(R.id.module_wallet_setting_rmb_payment_setting);
		if (supportRmb) {
			rmbSettingLayout.setVisibility(View.VISIBLE);
			rmbSettingText = (TextView) findView(R.id.wallet_payment_rmb_setting);
			rmbSettingText.setText(getResources().getString(R.string.module_wallet_pay_setting, GlobalVariables.getInstance().getWallet_rmb_name()));
		}
		changePasswordLayout = (LinearLayout) findView(R.id.module_wallet_setting_change_paypassword);
		findPasswordLayout = (LinearLayout) findView(R.id.module_wallet_setting_find_paypassword);
		myAccountLayout = (LinearLayout) findView(R.id.module_wallet_setting_my_account);

	}

	/**
	 * 添加点击事件监听器
	 */
	private void setListeners() {
		initToolbarNavigation();
		changeTelNoLayout.setOnClickListener(new ClickListener() {
			@Override
			public void onViewClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this, WalletChangeTelTipActivity.class);
				startActivity(intent);
			}
		});

		emoneySettingLayout.setOnClickListener(new ClickListener() {
			@Override
			public void onViewClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this, WalletPaymentSettingActivity.class);
				// The payment_channel extra is the only difference from the RMB row's handler,
				// which sends CHANNEL_EMONEY_RMB.
				intent.putExtra("payment_channel", "CHANNEL_EMONEY");
				startActivity(intent);
			}
		});

		rmbSettingLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this, WalletPaymentSettingActivity.class);
				intent.putExtra("payment_channel", "CHANNEL_EMONEY_RMB");
				startActivity(intent);
			}
		});

		changePasswordLayout.setOnClickListener(new ClickListener() {
			@Override
			public void onViewClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this, WalletSetPasswordConfirmActivity.class);
				// page_type_key picks the change_password mode of
				// WalletSetPasswordConfirmActivity; the withdrawal confirmation opens the same
				// screen with withdraw.
				intent.putExtra("page_type_key", "change_password");
				startActivity(intent);
			}
		});

		findPasswordLayout.setOnClickListener(new ClickListener() {
			@Override
			public void onViewClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this, WalletFindPayPasswordTipActivity.class);
				startActivity(intent);
			}
		});
		myAccountLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(WalletSettingActivity.this, WalletMyAccountActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores both flags so that after recreation onCreate restores them from
		// savedInstanceState instead of the intent.
		outState.putBoolean(WalletConstants.WALLET_SETTING_KEY_IS_SUPPORT_NDCOIN, supportNdcoin);
		outState.putBoolean(WalletConstants.WALLET_SETTING_KEY_IS_SUPPORT_RMB, supportRmb);
		super.onSaveInstanceState(outState);
	}
}
