/*
 * Edits a pickup contact's name and phone number and returns them to the caller. startForResult
 * passes the name, phone and a group id as extras, and the fields are prefilled from them. The
 * save menu item validates the input, then returns all three values under the same keys with
 * RESULT_OK. The group id passes through unchanged. Every call to finish hides the soft keyboard
 * first.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.nd.android.store.util.AmountFormatter;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.KeyboardUtils2;
import com.nd.android.store.util.ToastUtil2;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 编辑自提点联系人信息
 */
public class SelfTakePersonEditActivity extends NewStoreBaseActivity {


	private EditText mNameEt;
	private EditText mTelEt;

	private String mName;
	private String mTel;
	private String groupId;

	/**
	 * Boolean.FALSE unboxes to false, so the body never runs; it only keeps a reference to Hack.
	 */
	public SelfTakePersonEditActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_self_take_person_edit);
		EventReporter.getInstance().reportEvent(this, "social_shop_selfTakePersonEdit_view");

		// The extras are read before initViews, which prefills the fields from mName and mTel.
		getIntentData();
		initViews();
	}

	private void getIntentData() {
		mName = getIntent().getStringExtra("self_take_name");
		mTel = getIntent().getStringExtra("self_take_tel");
		groupId = getIntent().getStringExtra("self_take_good_group_id");
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.store_st_edit_title);

		mNameEt = (EditText) findViewById(R.id.et_st_name);
		mTelEt = (EditText) findViewById(R.id.et_st_tel);

		mNameEt.setText(mName);
		mTelEt.setText(mTel);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.store_st_edit_save, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.store_st_edit_save) {
			// Save reports an analytics event, then validates and possibly returns.
			EventReporter.getInstance().reportEvent(this, "social_shop_selfTakePersonEdit_save");

			saveEdit();
			return true;
		}

		// Menu items other than save are reported as not handled.
		return false;
	}


	// 保存修改的联系人信息
	private void saveEdit() {
		// Checks run in order: both fields non-empty, then a valid mobile number per
		// AmountFormatter.isValidMobile. Each failure shows its own toast and keeps the screen
		// open with no result set.
		String name = mNameEt.getText().toString();
		String tel = mTelEt.getText().toString();
		if (TextUtils.isEmpty(name) || TextUtils.isEmpty(tel)) {
			ToastUtil2.showToast(R.string.store_st_edit_empty_hint);
		} else if (!AmountFormatter.isValidMobile(tel)) {
			ToastUtil2.showToast(R.string.store_mall_invalid_mobile);
		} else {
			Intent intent = new Intent();
			intent.putExtra("self_take_name", name);
			intent.putExtra("self_take_tel", tel);
			// groupId is echoed back unchanged from the launch extras.
			intent.putExtra("self_take_good_group_id", groupId);

			setResult(Activity.RESULT_OK, intent);
			finish();
		}
	}


	/**
	 * These keys must match getIntentData and the keys of the result extras.
	 */
	public static void startForResult(Activity context, int requestCode, String name, String tel, String goodGroupId) {
		Intent intent = new Intent(context, SelfTakePersonEditActivity.class);
		intent.putExtra("self_take_name", name);
		intent.putExtra("self_take_tel", tel);
		intent.putExtra("self_take_good_group_id", goodGroupId);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}

	@Override
	public void finish() {
		// Hides the soft keyboard on every finish, whether it comes from save or from Up.
		KeyboardUtils2.hideKeyboardFromActivity(this);
		super.finish();
	}
}
