/*
 * Lists pickup points so the caller can choose one, then returns it together with a group id.
 * Launch extras supply the candidate ids, the currently chosen id and the group id; the chosen id
 * goes to the adapter. A SelectSelfTakePresenter, attached after the views exist, fetches the
 * notice and the list. Loaded items are appended through onAddListData, while showProgress and
 * stopProgress add and remove a footer. The underlined link opens the notice in
 * SelfTakeNoticeActivity, and Confirm returns the adapter's selected item with RESULT_OK, or shows
 * a hint when nothing is selected.
 */
package com.nd.android.store.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.activity.presenter.SelectSelfTakePresenter;
import com.nd.android.store.view.activity.view.ISelectSelfTakeView;
import com.nd.android.store.view.adapter.SelfTakeAdapter;
import com.nd.android.storesdk.bean.selftakes.SelfTakesInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

/**
 * 自提点选择页面
 */
public class SelfTakeSelectActivity extends NewStoreBaseActivity implements ISelectSelfTakeView {

	private TextView mStDetailHintLinkTv;
	private RecyclerViewExt mSelfTakeListRv;
	private View mConfirmView;
	private View mNoticeContainerView;

	private List<String> mSelfIds;
	private String mStId;
	private String groupId;
	private String mNotice;

	private SelfTakeAdapter mAdapter;
	private SelectSelfTakePresenter mSelfTakePresenter;

	/**
	 * Boolean.FALSE unboxes to false, so the body never runs; it only keeps a reference to Hack.
	 */
	public SelfTakeSelectActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.store_activity_self_take_select);
		EventReporter.getInstance().reportEvent(this, "social_shop_selfTakeList_view");

		getIntentData();
		initViews();

		// The presenter is created after initViews because its callbacks use mAdapter and
		// mNoticeContainerView.
		mSelfTakePresenter = new SelectSelfTakePresenter();
		mSelfTakePresenter.onViewAttach(this);
		mSelfTakePresenter.getSelfTakeNotice();
		// mSelfIds is passed as read from the extras; it is null if the caller sent none.
		mSelfTakePresenter.initSelfTakeList(mSelfIds);
	}

	private void getIntentData() {
		mSelfIds = getIntent().getStringArrayListExtra("self_ids");
		mStId = getIntent().getStringExtra("self_take_id");
		groupId = getIntent().getStringExtra("self_take_good_group_id");
	}

	private void initViews() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.store_st_select);
		mNoticeContainerView = findViewById(R.id.ll_notice_container);
		mStDetailHintLinkTv = (TextView) findViewById(R.id.tv_st_detail_hint_link);
		mStDetailHintLinkTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		mStDetailHintLinkTv.setText(R.string.store_st_notice);
		mSelfTakeListRv = (RecyclerViewExt) findViewById(R.id.rv_self_take_list);
		mConfirmView = findViewById(R.id.tv_select_self_take);

		mSelfTakeListRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		// The adapter receives the pickup id that was current when the caller launched this
		// screen.
		mAdapter = new SelfTakeAdapter(this, mStId);
		mSelfTakeListRv.setAdapter(mAdapter);

		mConfirmView.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View view) {
				// With nothing selected, a hint toast appears and the screen stays open; otherwise
				// the item returns under "self_take" with the group id echoed back.
				SelfTakesInfo info = mAdapter.getSelectedItem();
				if (info == null) {
					ToastUtil2.showToast(R.string.store_st_select_hint);
				} else {
					Intent intent = new Intent();
					intent.putExtra("self_take", info);
					intent.putExtra("self_take_good_group_id", groupId);

					setResult(Activity.RESULT_OK, intent);
					finish();
				}
			}
		});

		mStDetailHintLinkTv.setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				// mNotice stays null until onGotNotice runs, and SelfTakeNoticeActivity loads
				// nothing for a null or empty notice.
				SelfTakeNoticeActivity.start(SelfTakeSelectActivity.this, mNotice);
			}
		});
	}

	@Override
	public void onAddListData(List<SelfTakesInfo> list) {
		// Null or empty lists are ignored; other lists are appended after the existing items
		// rather than replacing them.
		if (list == null || list.isEmpty()) {
			return;
		}
		mAdapter.addDataToFooter(list);
	}

	@Override
	public void onGotNotice(String notice) {
		mNotice = notice;
		// The notice section is hidden whenever the notice is null or empty.
		mNoticeContainerView.setVisibility(TextUtils.isEmpty(notice) ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		mSelfTakePresenter.onViewDetach();
		super.onDestroy();
	}

	/**
	 * These keys must match the ones read in getIntentData.
	 */
	public static void startForResult(Activity context, int requestCode, ArrayList<String> selfIds, String stId, String goodGroupId) {
		Intent intent = new Intent(context, SelfTakeSelectActivity.class);
		intent.putStringArrayListExtra("self_ids", selfIds);
		intent.putExtra("self_take_id", stId);
		intent.putExtra("self_take_good_group_id", goodGroupId);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void showProgress() {
		// Loading shows as a footer row at the end of the list, which stopProgress removes.
		mAdapter.addDefaultFooterView();
	}

	@Override
	public void stopProgress() {
		mAdapter.removeDefaultFooterView();
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return super.onSupportNavigateUp();
	}
}
