/*
 * Shows the outcome of a withdrawal request. It reads the order id from the intent and fetches the
 * order detail through WalletApi. From that detail it paints a three-step progress indicator, a
 * status line, and the received and total amounts. A missing id, a failed request or a null result
 * switches to a failure view instead. The step titles and descriptions come from a JSON list
 * inside a detail item of type "2". The complete button, the toolbar arrow and the back key all
 * finish every activity except WalletConfigAbleMainActivity, returning the user there.
 */
package com.nd.sdp.star.wallet.module.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.star.wallet.base.BaseActivity;
import com.nd.sdp.star.wallet.format.AmountFormatter;
import com.nd.sdp.star.wallet.module.api.WalletApi;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailOrderItem;
import com.nd.sdp.star.wallet.module.entity.BillNoDetailOrderItemDetails;
import com.nd.sdp.star.wallet.module.entity.ModuleWalletOderProgressStatus;
import com.nd.sdp.star.wallet.utils.AppManager;
import com.nd.sdp.star.wallet.utils.WalletUtils;
import com.nd.sdp.walletpaycommon.cmd.WalletPaymentHttpCallback;
import com.nd.smartcan.commons.util.language.JsonUtils;

import java.util.List;

/**
 * 申请提现完成
 *
 */
public class WalletWithDrawResultActivity extends BaseActivity {
	private ImageView statusIcon;
	private TextView statusText;
	private ImageView firstIcon;
	private ImageView secondIcon;
	private ImageView thirdIcon;

	private View firstLine;
	private View secondLine;

	private TextView firstHint;
	private TextView secondHint;
	private TextView thirdHint;
	private TextView firstSubHint;
	private TextView secondSubHint;
	private TextView thirdSubHint;

	private TextView cashText;
	private TextView totalCashText;
	private View resultLayout;

	private String orderId;

	private Button completeButton = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.module_wallet_withdraw_result);
		setToolbarTitle(R.string.module_wallet_withdraw_complete);
		initToolbarNavigation();
		// readOrderId and initViews must come before loadOrderDetail, which needs the id and then
		// the view fields to show either outcome.
		readOrderId();
		initViews();
		setListeners();
		loadOrderDetail();
	}

	private void readOrderId() {
		orderId = getIntent().getStringExtra("orderId");
	}

	/**
	 * 初始化界面控件
	 */
	private void initViews() {
		completeButton = (Button) findView(R.id.module_wallet_withdraw_result_complete_but);
		statusIcon = (ImageView) findView(R.id.module_wallet_iv_tag);
		statusText = (TextView) findView(R.id.module_wallet_tv_tag);
		firstIcon = (ImageView) findView(R.id.module_wallet_iv_first);
		secondIcon = (ImageView) findView(R.id.module_wallet_iv_second);
		thirdIcon = (ImageView) findView(R.id.module_wallet_iv_third);
		firstLine = findView(R.id.view_line_first);
		secondLine = findView(R.id.view_line_second);
		firstHint = (TextView) findView(R.id.module_wallet_tv_hint_first);
		secondHint = (TextView) findView(R.id.module_wallet_tv_hint_second);
		thirdHint = (TextView) findView(R.id.module_wallet_tv_hint_third);
		firstSubHint = (TextView) findView(R.id.module_wallet_tv_hint_sub_first);
		secondSubHint = (TextView) findView(R.id.module_wallet_tv_hint_sub_second);
		thirdSubHint = (TextView) findView(R.id.module_wallet_tv_hint_sub_third);
		cashText = (TextView) findView(R.id.module_wallet_tv_cash);
		totalCashText = (TextView) findView(R.id.module_wallet_tv_all_cash);
		resultLayout = findView(R.id.module_wallet_ll_result);
	}

	/**
	 * The complete button only closes screens through AppManager; no result is sent back to a
	 * caller.
	 */
	private void setListeners() {
		completeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishExcept(WalletConfigAbleMainActivity.class);
			}
		});
	}

	private void loadOrderDetail() {
		// A null or empty id skips the request and shows the failure view at once.
		if (!TextUtils.isEmpty(orderId)) {
			WalletApi.getOrderDetail(orderId, new WalletPaymentHttpCallback<BillNoDetailOrderItem>() {
				@Override
				public void onHttpSuccess(BillNoDetailOrderItem result) {
					// The result is passed straight on; a null result is turned into the failure
					// view inside showOrderDetail.
					showOrderDetail(result);
				}

				@Override
				public void onHttpFail(Exception exception) {
					// On a failed request the error is logged and shown as a message before the
					// screen switches to the failure view.
					ThrowableExtension.printStackTrace(exception);
					WalletUtils.showExceptionMessage(exception);
					showFailure();
				}
			});
		} else {
			showFailure();
		}
	}

	private void showFailure() {
		// INVISIBLE rather than GONE hides the result block while keeping its space in the layout.
		resultLayout.setVisibility(View.INVISIBLE);
		statusIcon.setImageResource(R.drawable.module_wallet_fail_icon);
		statusText.setText(R.string.module_wallet_withdraw_fail);
	}

	private void showOrderDetail(BillNoDetailOrderItem result) {
		if (result != null) {
			// Status 1 lights all three steps and both connecting lines, and status 2 paints all
			// of them in the failure color. Any other value lights the first two steps and greys
			// out the third; for example, a status of 0 shows two lit steps, a grey second line
			// and a grey last step.
			switch (result.getGeneral().getWithdrawStatus()) {
			case 1:// 提现成功
				statusIcon.setImageResource(R.drawable.redenvelopel_success_icon_normal);
				firstIcon.setImageResource(R.drawable.module_wallet_circle_enable);
				firstHint.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));

				secondIcon.setImageResource(R.drawable.module_wallet_circle_enable);
				firstLine.setBackgroundResource(R.color.module_wallet_text_color3);
				secondHint.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));

				thirdIcon.setImageResource(R.drawable.module_wallet_circle_enable);
				secondLine.setBackgroundResource(R.color.module_wallet_text_color3);
				thirdHint.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));
				break;
			case 2:// 提现失败
				statusIcon.setImageResource(R.drawable.module_wallet_fail_icon);
				firstIcon.setImageResource(R.drawable.module_wallet_circle_fail);
				firstHint.setTextColor(getResources().getColor(R.color.module_wallet_color16));

				secondIcon.setImageResource(R.drawable.module_wallet_circle_fail);
				firstLine.setBackgroundResource(R.color.module_wallet_color16);
				secondHint.setTextColor(getResources().getColor(R.color.module_wallet_color16));

				thirdIcon.setImageResource(R.drawable.module_wallet_circle_fail);
				secondLine.setBackgroundResource(R.color.module_wallet_color16);
				thirdHint.setTextColor(getResources().getColor(R.color.module_wallet_color16));
				break;
			default:
				statusIcon.setImageResource(R.drawable.redenvelopel_success_icon_normal);
				firstIcon.setImageResource(R.drawable.module_wallet_circle_enable);
				firstHint.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));

				secondIcon.setImageResource(R.drawable.module_wallet_circle_enable);
				firstLine.setBackgroundResource(R.color.module_wallet_text_color3);
				secondHint.setTextColor(getResources().getColor(R.color.module_wallet_text_color3));

				thirdIcon.setImageResource(R.drawable.module_wallet_circle_disable);
				secondLine.setBackgroundResource(R.color.module_wallet_text_color5);
				thirdHint.setTextColor(getResources().getColor(R.color.module_wallet_text_color5));
				break;
			}

			// The status text is the server's own string, set whichever branch painted the icons
			// above.
			statusText.setText(result.getGeneral().getStatus_str());
			// Each amount is the formatted number followed directly by the unit string, with no
			// separator.
			cashText.setText(AmountFormatter.format(result.getGeneral().getCashAmountTo()) + result.getGeneral().getCashUnit());
			totalCashText.setText(AmountFormatter.format(result.getGeneral().getCashAmountTotal()) + result.getGeneral().getCashUnit());

			// A null or empty detail array leaves the step texts as the layout defines them.
			if (result.getDetail_items() != null && result.getDetail_items().length > 0) {
				for (BillNoDetailOrderItemDetails item : result.getDetail_items()) {
					// Only items of type "2" are parsed. If several are present, a later one
					// overwrites the step texts set by an earlier one.
					if ("2".equals(item.getType())) {// 进度
						try {
							// The parse sits inside a per-item try, so bad JSON is logged and the
							// loop moves on to the next item, with the step texts left as they
							// were.
							List<ModuleWalletOderProgressStatus> progressStatuses = JsonUtils.json2list(item.getDetail_data(), ModuleWalletOderProgressStatus.class);
							if (progressStatuses != null && progressStatuses.size() > 0) {
								for (int i = 0; i < progressStatuses.size(); i++) {
									ModuleWalletOderProgressStatus progressData = progressStatuses.get(i);
									// Entries 0, 1 and 2 fill the first, second and third steps. A
									// list of two leaves the third step's text unchanged, and
									// entries past the third are ignored.
									switch (i) {
									case 0:
										firstHint.setText(progressData.getTitle());
										firstSubHint.setText(progressData.getDesc());
										break;
									case 1:
										secondHint.setText(progressData.getTitle());
										secondSubHint.setText(progressData.getDesc());
										break;
									case 2:
										thirdHint.setText(progressData.getTitle());
										thirdSubHint.setText(progressData.getDesc());
										break;
									default:
										break;
									}
								}
							}
						} catch (Exception e) {
							ThrowableExtension.printStackTrace(e);
						}
					}
				}
			}
		} else {
			showFailure();
		}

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
	}

	/**
	 * Replaces the base navigation so the toolbar arrow does what the complete button does; with
	 * no toolbar, nothing is set.
	 */
	@Override
	protected void initToolbarNavigation() {
		if (toolbar != null) {
			toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppManager.getInstance().finishExcept(WalletConfigAbleMainActivity.class);
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a held back key triggers the AppManager call, not the
		// auto-repeats. super is still called for every key, so the default back handling runs as
		// well.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			AppManager.getInstance().finishExcept(WalletConfigAbleMainActivity.class);
		}
		return super.onKeyDown(keyCode, event);
	}
}
