/*
 * Shows one vote named by the "vote_id" intent extra, fetches its details from the server, and
 * lets the user submit a selection. onCreate reads the intent, builds the views, then calls
 * loadVoteInfo, whose callback restores earlier selections, broadcasts the fresh result and fills
 * the views. The vote button calls submitVote, which posts the chosen item ids and, on success,
 * calls loadVoteInfo again. One ProgressDialog is shared by the fetch and the submit. After a
 * successful submit it stays open until the reload's callback dismisses it.
 */
package com.nd.android.weiboui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;

import com.nd.android.weibo.bean.vote.VoteInfo;
import com.nd.android.weibo.bean.vote.VoteItem;
import com.nd.android.weibo.bean.vote.VoteResInfo;
import com.nd.android.weibo.bean.vote.VoteResult;
import com.nd.android.weiboui.VoteTasks;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.widget.vote.VoteBottomBtnLayout;
import com.nd.android.weiboui.widget.vote.VoteDoContentLayout;
import com.nd.android.weiboui.widget.vote.VoteTopView_ActStyle;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import utils.EventAspect;

/**
 * 执行投票Activity
 * 
 */
public class VoteDoActivity extends WeiboBaseActivity {
	/**
	 * Set to this activity in loadIntentData and used for toasts and the dialog, so loadIntentData
	 * must run first.
	 */
	private Context context;
	private VoteTopView_ActStyle topView;
	private VoteDoContentLayout contentLayout;
	private VoteBottomBtnLayout bottomLayout;
	private ProgressDialog progressDialog;

	/**
	 * Empty or missing means onCreate stops before any view or request is made.
	 */
	private String voteId;
	/**
	 * Stays null without a "vote_items" extra. Otherwise it holds only the items that were
	 * checked, possibly none.
	 */
	private List<VoteItem> checkedItems;

	public VoteDoActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 加载意图传递数据
		loadIntentData();
		// finish() in loadIntentData does not end onCreate, so this return is what skips the view
		// setup and the fetch.
		if (TextUtils.isEmpty(voteId)) {
			return;
		}
		// 初始化View
		initViews();
		// 加载投票数据
		loadVoteInfo(true);

		EventAspect.statisticsEvent(this,
				"social_weibo_page_do_vote", null);
	}

	private void loadIntentData() {
		context = this;
		// The dialog is created before the empty-id check, so it exists on every path that reaches
		// loadVoteInfo.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(getResources().getString(R.string.weibo_loading));

		voteId = getIntent().getStringExtra("vote_id");

		Serializable list = getIntent().getSerializableExtra("vote_items");
		if (list != null) {
			// The extra must be an ArrayList of VoteItem; a list with nothing checked leaves
			// checkedItems empty, not null.
			ArrayList<VoteItem> items = (ArrayList<VoteItem>)list;
			checkedItems = new ArrayList<VoteItem>();
			for (VoteItem item : items) {
				if (item.isCheck()) {
					checkedItems.add(item);
				}
			}
		}
		if (TextUtils.isEmpty(voteId)) {
			ToastPopupUtils.showToast(context, R.string.weibo_vote_do_vote_null);
			this.finish();
		}
	}
	
	private void initViews() {
		setContentView(R.layout.weibo_vote_do_activity);

		 Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

	        setSupportActionBar(toolbar);
	        // firstGradePage is already set because super.onCreate runs before this, so the up
	        // arrow shows only on non-first-grade pages.
	        getSupportActionBar().setDisplayHomeAsUpEnabled(!firstGradePage);
	        getSupportActionBar().setTitle(R.string.weibo_vote_create_title);
		
		topView = (VoteTopView_ActStyle) findViewById(R.id.top_view);
		contentLayout = (VoteDoContentLayout) findViewById(R.id.vote_item_layout);
		bottomLayout = (VoteBottomBtnLayout) findViewById(R.id.vote_bottom_layout);
		contentLayout.setIsAllExplain(true);
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Finishes directly instead of navigating to a parent activity.
		finish();
		return true;
	}
	

	/**
	 * 从服务端获取投票详情
	 */
	private void loadVoteInfo(final boolean isErrFinish) {
		showProgressDialog();
		VoteTasks.fetchVoteInfo(voteId, new VoteTasks.VoteInfoCallback() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onResult(final VoteResInfo result, DaoException e) {
				// Dismissed before branching so every outcome, including errors, closes the
				// dialog.
				dismissProgressDialog();

				if (e != null) {
					ToastPopupUtils.showShortToast(context,
							ErrorMessageHelper.getErrorMessage(context, e));
					// 获取投票内容失败时，退出该界面
					if (isErrFinish) {
						finish();
					}
				} else {
					if (result == null || result.getVoteInfo() == null) {
						ToastPopupUtils.showToast(context,
								R.string.weibo_vote_do_vote_null);
						// 获取投票内容为空时，退出该界面
						if (isErrFinish) {
							finish();
						}
					} else if (result.getVoteInfo().getStatus() == 1) {
						ToastPopupUtils.showToast(context,
								R.string.weibo_vote_do_vote_del);
						// 获取投票已被删除时，退出该界面
						if (isErrFinish) {
							finish();
						}
					} else {
						// 将之前选中item的标示位带入新数据中
						markCheckedItems(result);

						// 获取投票结果成功时
						Intent it = new Intent(
								"com.nd.android.weibo.broadcast_refresh_vote");
						it.putExtra("vote_res_info",
								result);
						sendBroadcast(it);

						showVoteResult(result);
					}
				}
			}
		});
	}

	/**
	 * 把之前选中的状态带入新数据中
	 */
	private void markCheckedItems(VoteResInfo result) {
		// Two items match when their non-empty texts are equal or their non-empty dentry ids are
		// equal, since && binds tighter than ||. For example, a checked item with text "A" and no
		// dentry id matches a fresh item with text "A". Only checked items are stored, so this
		// sets flags true and never clears them.
		if (checkedItems != null && checkedItems.size() > 0 && result != null
				&& result.getVoteInfo() != null
				&& result.getVoteInfo().getItems() != null) {
			List<VoteItem> items = result.getVoteInfo().getItems();
			for (VoteItem item : items) {
				for (VoteItem checkItem : checkedItems) {
					if (!TextUtils.isEmpty(checkItem.getItemText())
							&& checkItem.getItemText().equals(item.getItemText())
							|| !TextUtils.isEmpty(checkItem.getDentryId())
							&& checkItem.getDentryId().equals(item.getDentryId())) {
						item.setIsCheck(checkItem.isCheck());
					}
				}
			}
		}
	}

	private void showVoteResult(VoteResInfo resInfo) {
		if (resInfo != null) {
			VoteInfo info = resInfo.getVoteInfo();
			if (info == null) {
				ToastPopupUtils.showToast(context,
						R.string.weibo_unknown_err);
			} else {
				topView.setData(resInfo);
				contentLayout.setData(resInfo);
				bottomLayout.setVoted(contentLayout.hasResults());
				// A new listener replaces the old one on each reload, so one tap submits once.
				bottomLayout.setDoVoteListener(new View.OnClickListener() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}

					@Override
					public void onClick(View view) {
						// 提交投票
						submitVote();
					}
				});
			}
		}
	}

	/**
	 * 提交投票
	 */
	private void submitVote() {
		// With no checked items nothing is sent and only a toast is shown.
		if (contentLayout.getCheckList() != null && contentLayout.getCheckList().size() > 0) {
			showProgressDialog();
			List<String> list = new ArrayList<String>();
			for (VoteItem item : contentLayout.getCheckList()) {
				// The server receives item ids as strings, e.g. id 12 becomes "12".
				list.add(String.valueOf(item.getItemId()));
			}
			
			VoteTasks.submitVote(voteId, list,
					new VoteTasks.VoteSubmitCallback() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void onResult(List<VoteResult> results,
								DaoException e) {
							// Only the error path dismisses here; on success the dialog stays up
							// and the reload's callback dismisses it.
							if (e != null) {
								ToastPopupUtils.showShortToast(context, ErrorMessageHelper.getErrorMessage(context, e));
								dismissProgressDialog();
							} else {
								//投票成功时重新获取投票结果
								ToastPopupUtils.showToast(context, R.string.weibo_vote_do_vote_suc);
								loadVoteInfo(false);
							}
						}
					});
			// Logged when the request is sent, whatever its outcome.
			EventAspect.statisticsEvent(context,
					"social_weibo_action_vote", null);
		} else {
			ToastPopupUtils.showToast(context,
					R.string.weibo_vote_do_vote_uncheck_text);
		}
	}

	private void showProgressDialog() {
		// The guard stops the reload after a submit from showing the already-open dialog again.
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	private void dismissProgressDialog() {
		// Any exception from dismiss is printed and swallowed, so the callbacks carry on.
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
