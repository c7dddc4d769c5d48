/*
 * Shows the outcome of a recharge: the count and currency name passed as Intent extras by
 * WalletChargeActivity are joined in one text view. The complete button asks AppManager to finish
 * every activity except WalletConfigAbleMainActivity.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.utils.AppManager;

/**
 * 充值结果页
 */
public class WalletChargeResultActivity extends BaseActivity {
	// 布局文件
	private TextView chargeNumTv = null; // 充值的牛币数量
	private Button completeBtn = null; // 完成按钮
	// 变量
	private Intent resultIntent = null;
    private String chargeNum = "";
    private String currencyType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_charge_result);
		resultIntent = getIntent();
		if(null!=resultIntent){
			// Both extras replace the empty defaults only when the Intent is present.
			chargeNum = resultIntent.getStringExtra("charge_nd_num");
            currencyType = resultIntent.getStringExtra("currency_type");
		}
		initViews();
		initCommonViews();
	}

	/**
	 * 初始化视图组件
	 */
	private void initViews() {
		chargeNumTv = (TextView) findView(R.id.module_wallet_charge_result_charge_num_tv);
		// The two values are joined with no separator, e.g. "100" and the currency name show as
		// "100" immediately followed by the name.
		chargeNumTv.setText(chargeNum + currencyType);
		completeBtn = (Button) findView(R.id.wallet_charge_complete_btn);
		completeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The tracked activities other than the main wallet screen are closed, this page
				// included.
				AppManager.getInstance().finishExcept(WalletConfigAbleMainActivity.class);
			}
		});

		//标题
        setToolbarTitle(R.string.module_wallet_billno_item_detail);
	}
}
