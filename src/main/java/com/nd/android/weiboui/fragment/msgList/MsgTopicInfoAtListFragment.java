/*
 * Shows a pull-to-refresh list of microblogs fetched with getAtMeMicroblogs, ten per request.
 * Creating the view builds the header, the footer and the adapter, then starts the first load. A
 * pull calls loadData for a fresh top page, and reaching the last row calls onLastItemVisible for
 * the next page. Both paths start a MsgAtListLoadTask, and its handleResult applies rows according
 * to loadState, which keeps a refresh and paging from colliding. Two local broadcast receivers
 * redraw rows, and after each successful load the reward data and friendship cache are fetched
 * asynchronously, redrawing through weakly held callbacks.
 */
package com.nd.android.weiboui.fragment.msgList;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weiboui.FontSizeUtils;
import com.nd.android.weiboui.LoadInfoTask;
import com.nd.android.weiboui.MicroblogExtOption;
import com.nd.android.weiboui.MicroblogExtProxy;
import com.nd.android.weiboui.UserLookupHandler;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.business.FriendshipUserManager;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.RewardManager;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.fragment.PullToRefreshListFragment;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.SdkTimeLog;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;

import java.lang.ref.WeakReference;
import java.util.List;

import rx.SingleSubscriber;

/**
 * @描述 @消息列表
 */

public class MsgTopicInfoAtListFragment extends PullToRefreshListFragment implements AdapterView.OnItemClickListener, PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>, LoadInfoTask.LoadCallback {

    private MicroblogListAdapter adapter;
    private PullToRefreshListView listView;
    private View footerView;
    private TextView footerText;


    /**
     * Set by setPendingNewCount and read once at view creation, where a value above zero makes the
     * first load use the network and is then reset to 0.
     */
    private int pendingNewCount;

    private TextView emptyText;
    /**
     * The latest task started; loadData cancels it while RUNNING, so a page load in progress gives
     * way to a refresh.
     */
    private MsgAtListLoadTask loadTask;
    /**
     * Set when a load returns an empty list; onLastItemVisible requests no pages until a non-empty
     * result clears it.
     */
    private boolean noMoreData = false;
    private UserLookupHandler refreshHelper = new UserLookupHandler(this);
    // 0: idle, 1: refreshing from the top, 2: loading the next page
    private int loadState = 0;

    /**
     * Listens for follow and reward changes so visible rows redraw; registered in onCreate and
     * unregistered in onDestroy.
     */
    private BroadcastReceiver followReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("microblog_eventbus_key_follow_changed")) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("microblog_eventbus_key_reward_changed")) {
                if (adapter != null) {
                    adapter.applySecretUnlock(intent);
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with the fragment rather than the view, so updates still reach the adapter
        // field across view rebuilds; onDestroy is the matching unregister.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter followFilter = new IntentFilter();

        followFilter.addAction("microblog_eventbus_key_follow_changed");
        followFilter.addAction("microblog_eventbus_key_reward_changed");
        broadcastManager.registerReceiver(followReceiver, followFilter);
    }

    @Override
    protected PullToRefreshListView onCreatePullToRefreshListView(LayoutInflater inflater, Bundle savedInstanceState) {
        // The header holds emptyText, which starts as the loading message and later becomes the
        // no-data message or is hidden by handleResult.
        View headView = inflater.inflate(R.layout.weibo_msg_list_header, null);
        emptyText = (TextView) headView.findViewById(R.id.no_file);
        emptyText.setText(getActivity().getResources().getString(R.string.weibo_loading));
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setVisibility(View.VISIBLE);

        adapter = new MicroblogListAdapter(getActivity(), ViewConfig.createMsgAtMeListConfig());

        footerView = inflater.inflate(R.layout.weibo_list_footer, null);
        footerText = (TextView) footerView.findViewById(R.id.text_footer);

        listView = new PullToRefreshListView(getActivity());

        listView.setOnItemClickListener(this);
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().setBackgroundResource(R.drawable.weibo_main_tile_background);
        // Header and footer are added before setListAdapter, and item positions in click callbacks
        // count the header row.
        listView.getRefreshableView().addHeaderView(headView);
        listView.getRefreshableView().addFooterView(footerView);
        setListAdapter(adapter);

        listView.setOnRefreshListener(this);
        listView.setOnLastItemVisibleListener(this);
        // refreshReceiver lives as long as the view and is unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshReceiver, new IntentFilter("com.nd.android.weibo.refresh_microblog"));

        boolean isUpdateFromNet = false;
        // Example: setPendingNewCount(3) before the view exists makes this call loadData(true) and
        // leaves the count at 0, so a rebuilt view loads with false unless the count is set again.
        if (pendingNewCount > 0) {
            isUpdateFromNet = true;
            pendingNewCount = 0;
        }
        loadData(isUpdateFromNet);

        return listView;
    }

    @Override
    public void onDataLoaded(LoadInfoTask task) {
        // The callback can arrive after the activity has gone, so it returns before touching the
        // adapter or the context.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        MicroblogExtProxy.applyTweetTask(adapter, task, FontSizeUtils.getFontSize(getActivity()));
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull always forces a network reload of the top page.
        loadData(true);
    }

    public void loadData(boolean isUpdateFromNet) {
        // A second refresh while one runs is dropped, but a refresh during paging (state 2)
        // proceeds and takes over the state.
        if (loadState == 1) {
            return;
        }
        loadState = 1;
        footerText.setText(R.string.weibo_foot_loading);
        footerView.setVisibility(View.GONE);
        // AsyncTask stays RUNNING until onPostExecute returns, so a cancelled page load never
        // delivers its result.
        if (null != loadTask && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
            loadTask.cancel(true);
        }

        // A refresh passes Long.MAX_VALUE as maxId, while a page passes the last item's irtId;
        // handleResult tells them apart with isDefaultMaxId() together with loadState.
        loadTask = new MsgAtListLoadTask(isUpdateFromNet, Long.MAX_VALUE);
        WeiboAsyncTask.executeOnPool(loadTask);
    }

    @Override
    public void onLastItemVisible() {
        // No page is requested once a load has come back empty, or before the adapter exists.
        if (noMoreData || adapter == null) {
            return;
        }

        // Any load in flight, whether a refresh or a page, blocks a new page request.
        if (loadState != 0) {
            return;
        }

        loadState = 2;

        MicroblogInfoExt lastItem = adapter.getLastMicroblog();
        if (lastItem == null) {
            return;
        }

        footerView.setVisibility(View.VISIBLE);

        // The last row's irtId becomes maxId for the next page, which always goes to the network.
        loadTask = new MsgAtListLoadTask(true, lastItem.getIrtId());
        WeiboAsyncTask.executeOnPool(loadTask);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(followReceiver);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // l.getAdapter() is the list's wrapping adapter, so a position that counts the header row
        // still resolves to the right item.
        MicroblogInfoExt obj = (MicroblogInfoExt) l.getAdapter().getItem(position);
        WeiboActivityUtils.openMicroblogDetail(getActivity(), obj, false, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        MicroblogInfoExt obj = (MicroblogInfoExt) parent.getAdapter().getItem(position);
        WeiboActivityUtils.openMicroblogDetail(getActivity(), obj, false, false);
    }

    /**
     * This only affects the next view creation, because the count is read in
     * onCreatePullToRefreshListView.
     */
    public void setPendingNewCount(int count) {
        this.pendingNewCount = count;
    }

    /**
     * Fetches one page off the main thread and applies it on the main thread through handleResult;
     * maxId and maxLength are WeiboAsyncTask fields set here.
     */
    private class MsgAtListLoadTask extends WeiboAsyncTask<Void, Void, List<MicroblogInfoExt>> {
        private boolean updateFromNet;

        public MsgAtListLoadTask(boolean isUpdateFromNet, long maxId) {
            super(getActivity(), maxId);
            this.updateFromNet = isUpdateFromNet;
            // Page size: each request asks for at most ten microblogs.
            maxLength = 10;
        }

        @Override
        protected List<MicroblogInfoExt> doInBackground(Void... params) {
            List<MicroblogInfoExt> microblogList = null;
            MicroblogExtOption extOption = MicroblogExtOption.createMarkedOption();

            try {
                // A null list means failure and an empty list means no data; handleResult treats
                // these differently, so the two must stay distinct.
                MicroblogInfoExtList atMeList = MicroblogManager.INSTANCE.getMicroBlogService().getAtMeMicroblogs(maxId, maxLength, extOption);
                if (atMeList != null) {
                    microblogList = atMeList.getItems();
                    MicroblogContentFormatter.processMicroblogListContent(microblogList, true, FontSizeUtils.getFontSize(getActivity()));
                }
            } catch (DaoException e) {
                e.printStackTrace();
                // Kept so handleResult can turn the failure into a toast message.
                lastException = e;
            }

            if (microblogList != null) {
                MicroblogContentUtils.postAsyncTasks(refreshHelper, null, extOption);
            }
            return microblogList;
        }

        @Override
        protected void onPostExecute(List<MicroblogInfoExt> microblogList) {
            handleResult(microblogList);
        }

        protected void handleResult(List<MicroblogInfoExt> microblogList) {
            super.onPostExecute(microblogList);
            // The result is applied only when its kind matches the state: a refresh needs
            // loadState 1 and a page needs loadState 2. Any other result changes no rows or flags
            // but still runs the follow-up work below.
            if (isDefaultMaxId() && loadState == 1) {
                if (null != listView) {
                    listView.onRefreshComplete();
                }

                // On failure the old rows stay, and only a toast reports the error.
                if (microblogList == null) {
                    ToastPopupUtils.showShortToast(getActivity(), ErrorMessageHelper.getErrorMessage(context, lastException));
                    emptyText.setVisibility(View.GONE);
                } else if (microblogList.size() == 0) {
                    adapter.clearMicroblogs();
                    adapter.notifyDataSetChanged();
                    noMoreData = true;
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(R.string.weibo_no_data_now);
                } else {
                    // A successful refresh replaces the rows rather than appending, so earlier
                    // pages are dropped.
                    noMoreData = false;
                    adapter.setMicroblogs(microblogList);
                    adapter.notifyDataSetChanged();
                    footerView.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }
                loadState = 0;
            } else if (!isDefaultMaxId() && loadState == 2) {
                footerView.setVisibility(View.GONE);

                if (microblogList != null) {
                    // Example: a page returning 0 items sets noMoreData, so later
                    // onLastItemVisible calls return at once until a refresh brings rows back.
                    if (microblogList.size() <= 0) {
                        noMoreData = true;
                    } else {
                        noMoreData = false;
                        adapter.appendMicroblogs(microblogList);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // A failed page leaves noMoreData unchanged and loadState returns to 0, so
                    // scrolling to the end again retries.
                    ToastPopupUtils.showShortToast(context, ErrorMessageHelper.getErrorMessage(context, lastException));
                }

                loadState = 0;
            }
            SdkTimeLog.logSlowCall("@我的微博列表", startTime);
            if (microblogList != null) {

                // This runs for any non-null result, including empty ones and results the branches
                // above ignored.
                SecretUnlockManager.fillAllMediaIds(microblogList);
                loadRewardPersons(microblogList);
                dismissDialog();
            }
        }

        private void loadRewardPersons(List<MicroblogInfoExt> microblogInfoExtList) {
            // Reward persons are fetched only when rewards are supported or the hide-visible flag
            // is on.
            if (RewardManager.INSTANCE.isRewardSupported() || WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_ENABLE) {
                RewardManager.getRewardPersonAsync(microblogInfoExtList, new MsgAtListRewardSubscriber(MsgTopicInfoAtListFragment.this));
            }
        }

        private void dismissDialog() {
            // A friendship load starts only when FriendshipUserManager has no cache, so later
            // loads reuse the cached data.
            if (!FriendshipUserManager.Instance.hasCache()) {
                FriendshipUserManager.Instance.loadData(new FriendshipCallback(MsgTopicInfoAtListFragment.this));
            }
        }
    }

    /**
     * Redraws the list once friendship data arrives; the weak reference lets the fragment be
     * collected while the load is pending, and a detached fragment is skipped.
     */
    private static class FriendshipCallback implements FriendshipUserManager.DataLoadListener {
        WeakReference<MsgTopicInfoAtListFragment> fragmentRef;

        public FriendshipCallback(MsgTopicInfoAtListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void onDataLoaded() {
            if (fragmentRef.get() != null) {
                MsgTopicInfoAtListFragment fragment = fragmentRef.get();
                if (fragment.getActivity() == null) {
                    return;
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Receives the reward-person result and redraws the list, holding the fragment weakly in the
     * same way as FriendshipCallback.
     */
    private static class MsgAtListRewardSubscriber extends SingleSubscriber<List<MicroblogInfoExt>> {
        private WeakReference<MsgTopicInfoAtListFragment> fragmentRef;

        public MsgAtListRewardSubscriber(MsgTopicInfoAtListFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void onSuccess(List<MicroblogInfoExt> microblogInfoExtList) {
            refreshAdapter(microblogInfoExtList);
        }

        @Override
        public void onError(Throwable throwable) {

        }

        /**
         * The argument is not read: the call only triggers a redraw, and it is skipped once the
         * fragment has been collected.
         */
        public void refreshAdapter(List<MicroblogInfoExt> microblogInfoExtList) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * Passes refresh broadcasts to the adapter; registered in onCreatePullToRefreshListView and
     * unregistered in onDestroyView.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // An intent without the extra reads as 0 and is passed on; only type 3 is ignored.
            int actionType = intent.getIntExtra("broadcast_action_type", 0);
            if (actionType == 3) {
                return;
            }
            adapter.updateFromIntent(intent);
        }
    };
}
