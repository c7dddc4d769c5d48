/*
 * Screen listing the users who praised a post, paged by a maxId cursor. initContentView sets up
 * the toolbar and a pull-to-refresh list backed by PraiseListAdapter, then starts the first load.
 * Pull-down, pull-up and the reload button each call loadPraises with a call style. Each load runs
 * PostOperationTask code 10 with the post id, the cursor and a page size of 20.
 * processOnPostExecute gives the returned users to the adapter, moves the cursor forward and ends
 * whichever refresh or load-more indicator is active.
 */
package com.nd.schoollife.ui.post.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.schoollife.ui.common.activity.BaseSchoollifeActivity;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.post.adapter.PraiseListAdapter;
import com.nd.schoollife.ui.post.operation.PostOperationTask;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 点赞列表
 */
public class PraiseListActivity extends BaseSchoollifeActivity implements
		PostExecuteListener, ReloadListener, CustomPullToRefreshListView.PullToActionListener {

	private PostInfoBean postInfo;
	/** 帖子id **/
	private String postId;

	/** 点赞的列表 **/
	private CustomPullToRefreshListView listView;

	/** 最大id **/
	private long maxId;

	/** 适配器 */
	private PraiseListAdapter adapter;

	public PraiseListActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	protected View onCreateView(Context arg0) {
		return null;
	}

	@Override
	protected void initContentView() {

		setContentView(R.layout.forum_activity_praise_list);

		Toolbar mToolbar = (Toolbar) this.findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		getSupportActionBar().setTitle(R.string.forum_post_praise_list_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		listView = (CustomPullToRefreshListView) findViewById(R.id.lv_post_praise_list);
		// BOTH enables pull-down refresh and pull-up load-more, which arrive through
		// onPullDownToRefresh and onPullUpToLoadMore.
		listView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);

		// The page size of 20 matches the count sent with each load request.
		adapter = new PraiseListAdapter(context, new CommonPageInfo(20), postInfo);
		listView.setAdapter(adapter);

		loadPraises(CallStyle.CALL_STYLE_INIT);
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	@Override
	protected void readIntentExtras(Bundle savedInstanceState) {
		postId = getIntent().getStringExtra("INT_POST_ID");
	}

	@Override
	protected void initScrollListener() {
		setReloadListener((ReloadListener) this);

		listView.setPullToActionListerner(this);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				// Removes header rows so pos becomes an adapter index; with one header, pos 3 is
				// item 2. Header taps and out-of-range rows fail the check and are ignored.
				int itemPosition = pos
						- listView.getRefreshableView()
								.getHeaderViewsCount();
				if (adapter != null && adapter.getList() != null
						&& itemPosition >= 0
						&& itemPosition < adapter.getList().size()) {
					PraiseUser u = (PraiseUser) adapter.getList().get(itemPosition);
					// Opens the profile of the praising user by the uid from that user's
					// interaction record.
					ForumComponent.goAvatarPage(context, u.getInterAction()
							.getUid());
				}
			}
		});
	}

	/**
	 * 加载点赞列表
	 */
	private void loadPraises(CallStyle ca) {

		// Init and refresh restart from the newest entries by resetting the cursor to
		// Long.MAX_VALUE; load-more keeps the maxId saved from the previous result.
		if (ca == CallStyle.CALL_STYLE_INIT
				|| ca == CallStyle.CALL_STYLE_REFLASH) {
			maxId = Long.MAX_VALUE;
		}

		// The task arguments are post id, cursor and page size, all as strings; a first load sends
		// maxId as 9223372036854775807.
		new PostOperationTask(this, 10, ca, this).executeTask(new String[]{
				String.valueOf(postId), String.valueOf(maxId),
				String.valueOf(20)});
	}

	@Override
	public void processOnPostExecute(int taskCode, CallStyle callStyle,
			Object result) {
		// Only a task 10 result that is a PraiseUserList updates the adapter and the cursor; any
		// other result leaves them unchanged but still ends the indicators below.
		if (taskCode == 10) {
			// 适配器
			if (adapter != null && result != null
					&& result instanceof PraiseUserList) {
				PraiseUserList list = (PraiseUserList) result;
				adapter.updateData(list.getList(), false);
				// Saving the returned maxId is what makes the next load-more continue after this
				// page.
				maxId = list.getMaxId();
			}
		}

		// 刷新
		if (callStyle == CallStyle.CALL_STYLE_INIT
				|| callStyle == CallStyle.CALL_STYLE_REFLASH) {
			// 判断是否为空
			if (adapter != null && adapter.isEmpty()) {
				// An empty adapter after init or refresh swaps the list for the empty-state view.
				findViewById(R.id.ll_post_praise_list_empty).setVisibility(
						View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			listView.onRefreshComplete();
		} else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
			// Load-more ends its footer indicator; any other call style stops no indicator.
			listView.onLoadMoreComplate();
		}

	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
		loadPraises(CallStyle.CALL_STYLE_REFLASH);
	}

	@Override
	public void onPullUpToLoadMore(PullToRefreshBase<ListView> arg0) {
		loadPraises(CallStyle.CALL_STYLE_LOADMORE);
	}

	@Override
	public void onReloadClicked() {
		// Reload restarts from the first page, the same as the initial load.
		loadPraises(CallStyle.CALL_STYLE_INIT);
	}
}
