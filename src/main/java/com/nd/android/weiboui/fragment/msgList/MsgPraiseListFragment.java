/*
 * Shows the praises on the current user's microblogs in a pull-to-refresh list, loaded through a
 * MicroblogInteractionLoader that onCreate configures before any load. The view builder creates
 * the adapter, the header tip and the footer, then starts the first refresh. Pulling down restarts
 * that refresh, and reaching the last row appends older entries; both run through PraiseLoadTask.
 * The task's loader callback publishes each result to onProgressUpdate on the UI thread, which
 * fills the adapter and returns the shared loadState and noMoreData flags to idle. A local
 * broadcast can drop entries, and LoadInfoTask results patch counters or favorites on the
 * microblogs already shown.
 */
package com.nd.android.weiboui.fragment.msgList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.LoadInfoTask;
import com.nd.android.weiboui.MicroblogExtProxy;
import com.nd.android.weiboui.MicroblogInteractionLoader;
import com.nd.android.weiboui.MicroblogLoader;
import com.nd.android.weiboui.QueryOptions;
import com.nd.android.weiboui.ResultCallback;
import com.nd.android.weiboui.UserLookupHandler;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.adapter.PraiseListAdapter;
import com.nd.android.weiboui.bean.CmtIrtInterCurUserObjectExt;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.fragment.PullToRefreshListFragment;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.List;

public class MsgPraiseListFragment extends PullToRefreshListFragment implements PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
        LoadInfoTask.LoadCallback {
	/**
	 * onCreate attaches this to the query options as the async user handler, so the loader
	 * resolves users through this fragment.
	 */
	private UserLookupHandler fragmentHelper = new UserLookupHandler(this);
    private PraiseListAdapter adapter;
    /**
     * Every PraiseLoadTask shares this loader, and onCreate must configure it with loadWithOptions
     * before loadData runs.
     */
    private MicroblogLoader dataSource = new MicroblogInteractionLoader();

    private TextView footerTextView;
    private TextView emptyTipView;
    private PullToRefreshListView listView;
    private View footerView;

    private PraiseLoadTask loadTask;

    /**
     * Set once a load returns an empty list, or fails without a list, so onLastItemVisible stops
     * asking for more. Each refresh in loadData clears it.
     */
    private boolean noMoreData = false;
    /**
     * 0 means idle, 1 means a refresh is running and 2 means a load-more is running. A refresh
     * returns to 0 only after its non-cache result arrives.
     */
    private int loadState = 0;
    private boolean fromCache = false; // 指示数据是否来自缓存

    public MsgPraiseListFragment() {
        // 恒不执行，仅保留对 Hack 类的引用
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The count is stored under "unreadcount" and read back when the list view is built. A
     * fragment created without this factory reads it as 0.
     */
    public static MsgPraiseListFragment newInstance(int unreadCount) {
        MsgPraiseListFragment commentFragment = new MsgPraiseListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("unreadcount", unreadCount);
        commentFragment.setArguments(bundle);

        return commentFragment;
    }

    /**
     * Reacts only to broadcast type 3 that carries a non-empty tweet_id, and removes the adapter
     * entries for that topic. Other types are ignored.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onReceive(Context content, Intent intent) {
            int broadcastType = intent.getIntExtra("broadcast_action_type", 0);
            switch (broadcastType) {
                case 3:
                    String topicId = intent.getStringExtra("tweet_id");
                    if (!TextUtils.isEmpty(topicId)) {
                        adapter.removeByTopicId(topicId);
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, so the receiver is
        // active for the whole life of the fragment, including before the adapter exists.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("com.nd.android.weibo.refresh_microblog"));
        super.onCreate(savedInstanceState);

        // The options are built with default values, and the user handler is attached before
        // loadWithOptions so the loader uses it from the first load.
        QueryOptions options = new QueryOptions.Builder2().build();
        options.setAsyncUserHandler(fragmentHelper);
        dataSource.loadWithOptions(options);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The adapter is created here rather than in onCreate, which is why the load-more and
        // LoadInfoTask paths check it for null.
        this.adapter = new PraiseListAdapter(getActivity());

        footerView = inflater.inflate(R.layout.weibo_msg_praise_list_footer, null);
        footerTextView = (TextView) footerView.findViewById(R.id.text_footer);
        View headerView = inflater.inflate(R.layout.weibo_msg_list_header, null);
        emptyTipView = (TextView) headerView.findViewById(R.id.no_file);
        emptyTipView.setText(getActivity().getString(R.string.weibo_loading));
        // The header shows a loading text until a non-cache refresh result replaces it, shows the
        // no-data text or hides it.
        emptyTipView.setVisibility(View.VISIBLE);

        listView = new PullToRefreshListView(getActivity());
        listView.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        listView.setBackgroundResource(R.color.color23);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
        // The header and footer are added before setListAdapter, because older Android ListView
        // versions only accept header views added before the adapter is set.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addFooterView(footerView);
        setListAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);

        int unreadCount = 0;
        Bundle bundle = getArguments();
        if (bundle != null) {
            unreadCount = bundle.getInt("unreadcount");
        }

        loadData(unreadCount > 0);

        return listView;
    }

    @Override
    public void onDataLoaded(LoadInfoTask task) {
        // Results that arrive after the activity is gone or finishing are dropped, and so is a
        // null task.
        if (getActivity() != null && !getActivity().isFinishing() && task != null) {
            // Type 1 copies the counters and type 2 copies the favorites onto the shown
            // microblogs; any other type changes nothing.
            switch (task.currentParam.type) {
                case 1:
                    if (adapter != null && adapter.getCount() > 0) {
                        List<MicroblogInfoExt> list = collectMicroblogs();
                        if (!list.isEmpty()) {
                            MicroblogExtProxy.applyCountersToList(task.counterList, list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;

                case 2:
                    if (adapter != null && adapter.getCount() > 0) {
                        List<MicroblogInfoExt> list = collectMicroblogs();
                        if (!list.isEmpty()) {
                            MicroblogExtProxy.applyFavoritesToList(task.favoriteMap, list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadData(true);
    }

    /**
     * Does nothing while a refresh is already running (state 1). Otherwise it cancels a running
     * task; AsyncTask does not deliver progress from a cancelled task, so that task's late results
     * are not shown.
     */
    public void loadData(boolean loadLastest) {
        if (loadState != 1) {
            loadState = 1;
            noMoreData = false;
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                loadTask.cancel(true);
            }
            footerTextView.setText(R.string.weibo_msg_praise_load_more);
            footerView.setVisibility(View.GONE);

            loadTask = new PraiseLoadTask(true, Long.MAX_VALUE);
            WeiboAsyncTask.executeOnPool(loadTask, new Void[] { });
        }
    }

    @Override
    public void onLastItemVisible() {
        // Starts a load-more only from idle, only while more data is expected, and only once the
        // view has been built.
        if (!noMoreData && adapter != null && loadState == 0) {
            loadState = 2;
            // With an empty adapter there is no last praise, so no load-more task starts.
            CmtIrtInterCurUserObjectExt lastPraise = adapter.getLastPraise();
            if (lastPraise != null) {
                footerView.setVisibility(View.VISIBLE);
                loadTask = new PraiseLoadTask(false, Long.MAX_VALUE);
                WeiboAsyncTask.executeOnPool(loadTask, new Void[] { });
            }
        }
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The item comes from the ListView's own adapter, so positions include the header row.
        // Header and footer rows give null and are skipped by the null check.
        CmtIrtInterCurUserObjectExt praiseExt = (CmtIrtInterCurUserObjectExt) l.getAdapter().getItem(position);
        if (praiseExt != null && praiseExt.getmMicroblogInfoExt() != null) {
            WeiboActivityUtils.openMicroblogDetail(getActivity(), praiseExt.getmMicroblogInfoExt(), false, true);
        }
    }

    /**
     * Runs one refresh or one load-more; isPullRefresh selects which onProgressUpdate branch may
     * consume the results.
     */
    private class PraiseLoadTask extends WeiboAsyncTask<Void, Object, Void> {
        private boolean isPullRefresh;

        public PraiseLoadTask(boolean isPullRefresh, long msgId) {
            super(getActivity(), msgId);
            this.isPullRefresh = isPullRefresh;
            maxLength = 10;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Results reach the UI only through publishProgress from the callback; the return
            // value of doInBackground is never used.
            dataSource.loadAsync(isPullRefresh, new ResultCallback<CmtIrtInterCurUserObjectExt>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onResult(List<CmtIrtInterCurUserObjectExt> list, boolean fromCache, DaoException e) {
                    if (list != null) {
                        // Secret fields of each praise's microblog are parsed before the list is
                        // published; media ids are filled later, in onProgressUpdate.
                        for (CmtIrtInterCurUserObjectExt praise : list) {
                            SecretUnlockManager.parseSecretFields(praise.getmMicroblogInfoExt());
                        }
                    }
                    // This callback may fire more than once per load (cache first, then network):
                    // each call overwrites the error and publishes its list with its own fromCache
                    // flag (the cached list may be shown after the network one has arrived).
                    lastException = e;
                    publishProgress(list, fromCache);
                }
            });
            
            return null;
        }

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
		@Override
		@SuppressWarnings("unchecked")
		protected void onProgressUpdate(Object... values) {
			super.onProgressUpdate(values);
			
            // The values arrive in the order publishProgress sent them: the list first, then the
            // Boolean fromCache flag, which is kept in the outer field.
            List<CmtIrtInterCurUserObjectExt> result = (List<CmtIrtInterCurUserObjectExt>) values[0];
            fromCache = (Boolean) values[1];

            // The state check drops stale results. For example, a cached list of 5 keeps the
            // spinner and state 1, a network list of 8 then replaces it and sets state 0, and any
            // later callback for this refresh is ignored.
            if (isPullRefresh && loadState == 1) {
                if (listView != null && !fromCache) { // 如果是缓存数据则不结束刷新状态
                    listView.onRefreshComplete();
                }

                // On a failed load the toast shows the error text for lastException and the
                // loading tip is hidden, while the current rows stay.
                if (result == null && lastException != null) {
                    ToastPopupUtils.showShortToast(getActivity(), ErrorMessageHelper.getErrorMessage(context, lastException));
                    emptyTipView.setVisibility(View.GONE);
                } else if ((result == null || result.size() == 0) && !fromCache) {
                    if (adapter.getCount() == 0) {
                        adapter.notifyDataSetChanged();
                        emptyTipView.setVisibility(View.VISIBLE);
                        emptyTipView.setText(R.string.weibo_no_data_now);
                    } else {
                        adapter.notifyDataSetChanged();
                        emptyTipView.setVisibility(View.GONE);
                    }
                } else {
                    if (result != null) {
                        for (CmtIrtInterCurUserObjectExt praise : result) {
                            SecretUnlockManager.fillMediaIdsFromCipher(praise.getmMicroblogInfoExt());
                        }
                        // A refresh replaces the whole list, while the load-more branch below
                        // appends to it.
                        adapter.setPraiseList(result);
                        adapter.notifyDataSetChanged();
                        if (!fromCache) { // 如果是缓存数据则不需要处理空刷新状态
                            emptyTipView.setVisibility(View.GONE);
                        }
                    }
                }

                if (!fromCache) { // 如果是缓存数据则不改变加载状态
                    loadState = 0;
                }
            } else if (!isPullRefresh && loadState == 2) {
                footerView.setVisibility(View.GONE);
                if (result == null && lastException != null) {
                    ToastPopupUtils.showShortToast(getActivity(), ErrorMessageHelper.getErrorMessage(context, lastException));
                } else if (result != null) {
                    for (CmtIrtInterCurUserObjectExt praise : result) {
                        SecretUnlockManager.fillMediaIdsFromCipher(praise.getmMicroblogInfoExt());
                    }
                    adapter.appendPraiseList(result);
                    adapter.notifyDataSetChanged();
                }

                loadState = 0;
            }

            // A null result without an exception leaves noMoreData as it was, and a non-empty list
            // re-enables load-more.
            if (result != null) {
                if (result.size() == 0) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }
            } else if (lastException != null) { // 加载失败时，不再让后续流程重试
                noMoreData = true;
            }

            // startTime is not set in the code shown here; this reports the time since the task
            // started when the call is slow.
            SdkTimeLog.logSlowCall("赞我的微博的用户列表", startTime);
		}
    }

    /**
     * Gathers, in adapter order, the microblog of each praise that has one; praises without a
     * microblog are skipped. For 3 praises with one missing, it returns 2 microblogs.
     */
    private List<MicroblogInfoExt> collectMicroblogs() {
        List<CmtIrtInterCurUserObjectExt> praiseList = adapter.getPraiseList();

        List<MicroblogInfoExt> microblogList = new ArrayList<MicroblogInfoExt>();
        for (CmtIrtInterCurUserObjectExt praise : praiseList) {
            if (praise.getmMicroblogInfoExt() != null) {
                microblogList.add(praise.getmMicroblogInfoExt());
            }
        }

        return microblogList;
    }
}
