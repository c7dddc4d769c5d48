/*
 * Displays the outcome of a payment for one order, read from two intent extras written by
 * startWhenSuc and startWhenFail. onCreate binds the views, reads the extras and then fills the
 * screen for success or failure. Either action view opens the order's detail screen and closes
 * this one.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

public class PayResultActivity extends NewStoreBaseActivity {

	private ImageView mIconIv;
	private TextView mResultTv;
	private TextView mOrderIdTv;
	private TextView mPriceTv;
	private TextView mSucActionTv;
	private TextView mFailActionTv;

	private boolean mIsSuccess;
	private String mOrderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_pay_result);
		initViews();
		initDatas();
		updateViews();
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.store_pay_result_title);

		mIconIv = (ImageView) findViewById(R.id.iv_result_icon);
		mResultTv = (TextView) findViewById(R.id.tv_result_hint); 
		mOrderIdTv = (TextView) findViewById(R.id.tv_result_order_msg);
		mPriceTv = (TextView) findViewById(R.id.tv_result_price);
		mSucActionTv = (TextView) findViewById(R.id.tv_pay_result_suc_action);
		mFailActionTv = (TextView) findViewById(R.id.tv_pay_result_fail_action);
		
		mSucActionTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderDetailActivity.start(PayResultActivity.this, mOrderId);
				finish();
			}
		});
		
		mFailActionTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				OrderDetailActivity.start(PayResultActivity.this, mOrderId);
				finish();
			}
		});
	}

	private void initDatas() {
		Intent intent = getIntent();
		// A missing extra defaults to success, so an intent built without the flag shows the
		// success screen.
		mIsSuccess = intent.getBooleanExtra("pay_is_successful", true);
		// Null when the extra is absent; it is passed on unchanged to OrderDetailActivity by both
		// action views.
		mOrderId = intent.getStringExtra("pay_order_id");
	}

	private void updateViews() {
		if (mIsSuccess) {
			mIconIv.setImageResource(R.drawable.social_mall_icon_succeed);
			mResultTv.setText(R.string.store_pay_result_success);
			// The order id is inserted into a format string only on success; String.format renders
			// a null id as the text null.
			mOrderIdTv.setText(String.format(getString(R.string.store_pay_result_order_id), mOrderId));
			mSucActionTv.setVisibility(View.VISIBLE);
			mSucActionTv.setText(R.string.store_pay_result_action_back);
		} else {
			// The failure screen sets no order id text and makes only the fail action view
			// visible.
			mIconIv.setImageResource(R.drawable.social_mall_icon_failure);
			mResultTv.setText(R.string.store_pay_result_failure);
			mFailActionTv.setVisibility(View.VISIBLE);
		}
	}
	
	public static void startWhenSuc(Context context, String orderId) {
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("pay_is_successful", true);
		intent.putExtra("pay_order_id", orderId);
		context.startActivity(intent);
	}
	
	public static void startWhenFail(Context context, String orderId) {
		Intent intent = new Intent(context, PayResultActivity.class);
		intent.putExtra("pay_is_successful", false);
		intent.putExtra("pay_order_id", orderId);
		context.startActivity(intent);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

}
