/*
 * Shows a pull-to-refresh list of microblogs and keeps it in step with network, cache and local
 * posting events. A pull refresh or a next-page request builds a MicroblogListParam from the
 * ListFragmentParam read in onCreate, then runs a GetMicroblogListTask on a pool; NetTaskCallback
 * writes its results into the adapter and cachedList. The volatile mState is checked and set under
 * synchronized(this) and is reset in onRefreshFinished, so a second request of the same kind is
 * refused until the first finishes. After a refresh, TaskResultListener counts finished cache
 * request types and, once mCacheCount of them have arrived, saves a copy of up to 20 items through
 * the DAO on an io thread, tracked by mSubscriptions. Local broadcasts and a local-microblog
 * observer edit the adapter's list in place, and empty protected hooks let subclasses add
 * behavior.
 */
package com.nd.android.weiboui.fragment.microblogList;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogFoldInfo;
import com.nd.android.weibo.bean.microblog.MicroblogTimeScope;
import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.adapter.MicroblogListAdapter;
import com.nd.android.weiboui.MicroblogInfoDao;
import com.nd.android.weiboui.MicroblogExtOption;
import com.nd.android.weiboui.MicroblogExtProxy;
import com.nd.android.weiboui.UserLookupHandler;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogCommentExtList;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MicroblogInfoExtList;
import com.nd.android.weiboui.bean.PermissionConfigInfo;
import com.nd.android.weiboui.RequestToken;
import com.nd.android.weiboui.GetMicroblogListTask;
import com.nd.android.weiboui.LoadInfoTask;
import com.nd.android.weiboui.ProgressListener;
import com.nd.android.weiboui.WeiboAsyncTask;
import com.nd.android.weiboui.FontSizeUtils;
import com.nd.android.weiboui.VoicePlayer;
import com.nd.android.weiboui.business.BarrageController;
import com.nd.android.weiboui.business.FriendshipUserManager;
import com.nd.android.weiboui.business.LocalMicroblogManager;
import com.nd.android.weiboui.business.MicroblogManager;
import com.nd.android.weiboui.business.RewardManager;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.business.SquareBadgeManager;
import com.nd.android.weiboui.utils.common.JsonUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogCipherUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogContentFormatter;
import com.nd.android.weiboui.utils.weibo.MicroblogContentUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.WeiboActivityUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.weibo.WeiboComponent;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import utils.ListenerUtils.ISocialLoginListener;
import utils.ListenerUtils.SocialLoginListenerUtils;
import utils.StringUtils;

/**
 * 封装了MicroblogListAdapter的操作
 * <p/>
 * 范围：一个页面中显示的微博列表（不含评论）
 */
public class BaseMicroblogListFragment extends Fragment implements AbsListView.OnScrollListener,
        PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnRefreshListener<ListView>,
        MicroblogListAdapter.OnDataChangedListener {


    // 分别表示正在刷新,正在加载下页数据
    protected static final int REFRESHING = 1;
    /**
     * Values of mState; 0 means no refresh and no page load is running.
     */
    protected static final int LOADING_NEXT_PAGE = 2;
    /**
     * 微博列表（云平台）.
     */
    protected MicroblogListAdapter adapter;
    /**
     * 页面缓存
     */
    protected View rootView;
    /**
     * 下拉刷新列表（云平台）
     */
    protected PullToRefreshListView listView;
    /**
     * Activity
     */
    protected Activity activity;
    /**
     * 页面刚启动的时间
     */
    protected long startTime;
    /**
     * 初始化完成标志
     */
    protected boolean initialized;
    /**
     * 本地微博模块注册的观察者
     */
    private LocalMicroblogManager.MicroblogScopeObserver mOberver;
    /**
     * Holds 0, REFRESHING or LOADING_NEXT_PAGE. It is claimed inside synchronized(this) in
     * onRefresh and onLastItemVisible and reset to 0 in onRefreshFinished. It is volatile, so a
     * reset made on one thread is seen by the next check on another thread.
     */
    private volatile int mState = 0;
    /**
     * 是否还有数据
     */
    protected boolean hasMore = true;
    /**
     * 列表为空时要显示的文本
     */
    protected TextView mNoFile;
    /**
     * Set to the current time when each pull refresh starts and passed to taskParam.init.
     * TaskResultListener applies a result only when its token uid equals this value, so results
     * from an older refresh are dropped. Page loads reuse the value of the last refresh.
     */
    private long lastRefreshTime = 0;
    /**
     * Number of cache request types the running task reports through onStatus. TaskResultListener
     * saves the cache once this many distinct types have completed.
     */
    private int mCacheCount = 0;
    /**
     * Stays null outside guest mode; onDestroyView unregisters it only when set.
     */
    private ISocialLoginListener socialLoginListener;
    /**
     * 缓存最新的微博列表
     */
    protected List<MicroblogInfoExt> cachedList = null;
    /**
     * Only the first refresh of this fragment instance asks the task to refresh the cache, using
     * param.needCacheNewList. Every later refresh passes false.
     */
    private boolean firstRefreshDone = false;

    /**
     * 全局统一回调,不要放任何影响加载速度的处理在里面。
     */
    private GetMicroblogListTask.ListCallback mCallback = new NetTaskCallback();

    /**
     * 彈幕帮助类
     */
    protected BarrageController barrageHelper;

    /**
     * 列表参数
     */
    protected ListFragmentParam param;

    /**
     * Passed to every task param through init, so loaded info reaches
     * TaskResultListener.onDataLoaded on this fragment.
     */
    private UserLookupHandler taskLoader = new UserLookupHandler(new TaskResultListener());

    /**
     * 时间轴对象，记录时间轴的开头和结尾
     */
    protected MicroblogTimeScope timeScope;
    /**
     * 网络列表返回的最大mid
     */
    protected Long maxMid = -1l;

    /**
     * 获取刷新策略
     */
    protected void prepareTaskParam(MicroblogListParam taskParam) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initParams must run first, because initViews and every later request read param. It
        // throws IllegalArgumentException when the arguments carry no ListFragmentParam.
        super.onCreate(savedInstanceState);

        initParams(savedInstanceState);

        /** 订阅关注/打赏变更事件 */
        LocalBroadcastManager mBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter mActionFilter = new IntentFilter();
        mActionFilter.addAction("microblog_eventbus_key_follow_changed");
        mActionFilter.addAction("microblog_eventbus_key_reward_changed");
        // Registered here and unregistered in onDestroy, not in onDestroyView. Follow and reward
        // changes therefore still reach the adapter while the view is torn down and rootView is
        // kept for reuse.
        mBroadcastManager.registerReceiver(followRewardReceiver, mActionFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives onDestroyView. On re-creation it is detached from its old parent,
        // because a view can have only one parent. initViews then runs only on the first inflate,
        // so the adapter and listeners are set up once per rootView.
        if (rootView != null) {
            ViewGroup parentView = ((ViewGroup) rootView.getParent());
            if (null != parentView) {
                parentView.removeView(rootView);
            }
        } else {
            // Inflated without a parent; the container attaches the returned view itself.
            rootView = inflater.inflate(R.layout.weibo_fragment_microblog_list, null);
            initViews(inflater, rootView);
        }
        return rootView;
    }

    /**
     * 初始化列表控件
     */
    protected void initViews(LayoutInflater inflater, View rootView) {
        // 下拉刷新框架
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lvContent);
        // 设置回调
        listView.setOnRefreshListener(this);
        // Reaching the last item triggers onLastItemVisible, which loads the next page.
        listView.setOnLastItemVisibleListener(this);
        // The image loader pauses on fling but not on touch scroll (false, true). The listener
        // forwards every scroll event to this fragment, so onScrollStateChanged still receives
        // them.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true, this));

        // The header goes in before setAdapter below, which older ListView versions require for
        // addHeaderView.
        initHeader(inflater, listView);

        initListView(inflater, listView);

        // 创建Adapter
        adapter = createAdapter();
        listView.setAdapter(adapter);

        // 设置监听器
        adapter.setDataChangedListener(this);

        // The observer is registered only when the list handles local posts. onDestroyView
        // unregisters it under the same param.scope.
        if (param.needHandleLocalMicroblog) {
            // 监听本地微博变化
            mOberver = new LocalMicroblogListener();
            LocalMicroblogManager.registerObserver(param.scope, mOberver);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.nd.android.weibo.refresh_microblog");
        filter.addAction("com.nd.android.weibo.broadcast_privilege_config_get");
        // refreshReceiver handles privilege-config and microblog-change broadcasts; onDestroyView
        // unregisters it and sets it to null.
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver, filter);
        // 如果是基类控制的列表，自动刷新数据
        initialized = true;
        // initialized is set before the first load. The list refreshes automatically when the
        // params ask for it or the fragment is visible. showRefresh(false) sets the refreshing
        // look and calls onRefresh directly.
        if (param.isNeedAutoRequestData || getUserVisibleHint()) {
            showRefresh(false);
        }

        // 游客模式下需要监听登录事件
        if (WeiboConfig.isGuestMode()) {
            // In guest mode, a login while the fragment is still active forces a refresh and then
            // calls the onLoginSuccess hook. A cancelled login does nothing.
            socialLoginListener = new ISocialLoginListener() {

                @Override
                public void onLoginCancel() {

                }

                @Override
                public void onLogin() {
                    if (isFragmentActive()) {
                        // 请求刷新数据
                        showRefresh(true);
                        onLoginSuccess();
                    }
                }
            };

            // The key "weibo_login_filter" must match the one used to unregister in onDestroyView.
            SocialLoginListenerUtils.getInstance().register("weibo_login_filter", socialLoginListener);
        }

        // barrageHelper exists only when this flag is on. Its null check gates barrage pausing,
        // resuming, scroll handling and per-item comment loading elsewhere in the class.
        if (WeiboComponent.PROPERTY_WEIBO_BARRAGE_ENABLE) {
            barrageHelper = new BarrageController(adapter);
            barrageHelper.setViewConfig(param.viewConfig);
        }
    }

    /**
     * Subclasses may override this to supply a different adapter; initViews sets its result on the
     * list and makes this fragment its data-changed listener.
     */
    protected MicroblogListAdapter createAdapter() {
        return new MicroblogListAdapter(activity, param.viewConfig);
    }

    protected void onLoginSuccess() {

    }

    /**
     * Reads ListFragmentParam and the start time from the arguments. startTime is later passed to
     * every GetMicroblogListTask.
     */
    protected void initParams(Bundle savedInstanceState) {
        activity = getActivity();
        // 取参数列表
        Bundle bundle = getArguments();
        if (bundle != null) {
            // 列表参数
            param = (ListFragmentParam) bundle.getSerializable("ListFragmentParam");
            // 启动时间
            startTime = bundle.getLong("PARAM_START_TIME");

        }
        // This also covers missing arguments, since param then stays null.
        if (param == null) {
            throw new IllegalArgumentException("参数错误,ListFragmentParam不能为null");
        }
    }

    /**
     * 初始化下拉刷新对象,添加列表头部
     */
    protected void initHeader(LayoutInflater inflater, PullToRefreshListView listView) {
        // 列表上方标题栏
        View header = LayoutInflater.from(getContext()).inflate(R.layout.weibo_list_header, null);
        // This text sits in a non-selectable header; onDataChanged shows it only while the list is
        // empty.
        mNoFile = (TextView) header.findViewById(R.id.no_file);
        mNoFile.setText(R.string.weibo_no_data_now);
        // 列表为空时显示的东西
        this.listView.getRefreshableView().addHeaderView(header, null, false);
    }

    /**
     * 子类重写以实现个性化
     */
    protected void initListView(LayoutInflater inflater, PullToRefreshListView listView) {
    }

    @Override
    public void onPause() {
        super.onPause();
        ImageLoader.getInstance().resume();
        // Barrage playback stops while the fragment is paused; onResume calls refreshBarrageState
        // to restore it.
        if (barrageHelper != null) {
            barrageHelper.pauseCurrent();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ImageLoader.getInstance().resume();
        if (barrageHelper != null) {
            barrageHelper.refreshBarrageState();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 257 with an OK result and data, an intent is built carrying the tweet
        // id from RewardManager and action type 15. It is handed to adapter.updateFromIntent, the
        // same path a refresh_microblog broadcast takes.
        if (requestCode == 257 && resultCode == Activity.RESULT_OK && data != null) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.putExtra("tweet_id", RewardManager.getMicIdFromRewardResult(data));
            broadcastIntent.putExtra("broadcast_action_type", 15);
            adapter.updateFromIntent(broadcastIntent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 注销本地微博观察者
        if (mOberver != null) {
            // The same scope is used as at registration; mOberver is then set to null so a second
            // call does nothing.
            LocalMicroblogManager.unregisterObserver(param.scope, mOberver);
            mOberver = null;
        }

        if (activity != null) {
            // 取消本地广播监听
            LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(activity);
            // refreshReceiver is null after the first unregister, which this check allows for.
            if (refreshReceiver != null) {
                localBroadcastManager.unregisterReceiver(refreshReceiver);
                refreshReceiver = null;
            }

            // 解除游客模式的登录事件监听
            if (socialLoginListener != null) {
                SocialLoginListenerUtils.getInstance().unregister("weibo_login_filter",
                        socialLoginListener);
            }
        }
        // clear() cancels the pending cache saves, and unsubscribe() then marks the composite as
        // done. A new composite takes its place, so saves after the view is recreated still run.
        mSubscriptions.clear();
        mSubscriptions.unsubscribe();
        mSubscriptions = new CompositeSubscription();
        Logger.d("AbsMicroListFragment", "mSubscriptions.unsubscribe()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(followRewardReceiver);
    }

    /**
     * 当最后列表元素可见时，加载下一页
     */
    @Override
    public void onLastItemVisible() {
        // The next page is requested only while the last response reported more data. With no last
        // microblog, or one with mid 0, there is no cursor to page from, so nothing happens.
        if (hasMore) {
            // 需要的数据
            MicroblogInfoExt info = adapter.getLastMicroblog();
            if (info == null || info.getMid() == 0) {
                return;
            }
            // The check and the claim happen under one lock. If a refresh or page load is already
            // running the call returns; otherwise the state becomes LOADING_NEXT_PAGE until
            // onRefreshFinished sees a non-pull finish.
            synchronized (this) {
                if (mState != 0) {
                    return;
                } else {
                    mState = LOADING_NEXT_PAGE;
                }
            }
            // 显示刷新状态
            onLoadMoreStart();

            // 设置参数
            final MicroblogListParam taskParam = createTaskParam();
            // The cursor starts as the last item's mid in non-page mode. A maxMid from the server
            // (not -1 or 0) replaces it. Example: last mid 500 and server maxMid 480 gives minTime
            // 480.
            if (!param.isPageMode)
                taskParam.minTime = info.getMid();

            if (maxMid != -1 && maxMid != 0)
                taskParam.minTime = maxMid;
            // 不需要更新缓存
            taskParam.needRefresh = false;
            // 更多
            taskParam.loading = false;
            // sinceTime comes from the time scope's lower mid when one exists. onRefresh clears
            // timeScope, so after a refresh this stays at the param default.
            if (timeScope != null)
                taskParam.sinceTime = timeScope.getMinMid();

            // 获得上一个有效微博的mid
            long replyItemTxid = WeiboViewUtils.getFirstValidMid(adapter.getMicroblogs());

            // replyItemTxid is the first valid mid currently in the adapter, as computed by
            // WeiboViewUtils.
            GetMicroblogListTask task = new GetMicroblogListTask(activity, mCallback, taskParam, startTime, replyItemTxid);
            // The task runs on a pool thread and reports back only through mCallback.
            WeiboAsyncTask.executeOnPool(task, new Void[0]);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        // A refresh is refused only when another refresh is running. A running page load is
        // overridden: mState becomes REFRESHING, and that page load's finish no longer matches the
        // state and leaves it alone.
        synchronized (this) {
            if (mState == REFRESHING) {
                return;
            } else {
                mState = REFRESHING;
            }
        }
        // 显示刷新状态
        onRefreshStart();

        // 刷新时间
        lastRefreshTime = System.currentTimeMillis();

        // 设置参数
        MicroblogListParam taskParam = createTaskParam();

        // Only the first refresh refreshes the cache, and only when the params ask for caching.
        if (!firstRefreshDone) {
            // 第一次刷新，更新缓存
            firstRefreshDone = true;
            taskParam.needRefresh = param.needCacheNewList;
        } else {
            taskParam.needRefresh = false;
        }

        // 刷新
        taskParam.loading = true;
        // A refresh restarts paging at page 0 with minTime Long.MAX_VALUE and sinceTime -1, and
        // clears timeScope on both the fragment and the param.
        taskParam.pageIndex = 0;
        taskParam.minTime = Long.MAX_VALUE;
        taskParam.sinceTime = -1L;
        timeScope = null;
        taskParam.timeScope = null;

        // createTaskParam already called prepareTaskParam. For cache-backed requests it runs again
        // here, after the reset values above, so a subclass can still override them.
        if (taskParam.fromCache)
            prepareTaskParam(taskParam);

        // 获得上一个有效微博的mid
        long replyItemTxid = WeiboViewUtils.getFirstValidMid(adapter.getMicroblogs());

        GetMicroblogListTask task = new GetMicroblogListTask(activity, mCallback, taskParam, startTime, replyItemTxid);
        WeiboAsyncTask.executeOnPool(task, new Void[0]);
    }

    /**
     * sinceId is taken from scopeType, and maxId from scopeId, except that scopeId "0" becomes
     * null. The subclass hook then runs before init, which gets the scope, lastRefreshTime and
     * taskLoader.
     */
    private MicroblogListParam createTaskParam() {
        MicroblogListParam taskParam = new MicroblogListParam();
        taskParam.sinceId = param.scopeType;
        if ("0".equals(param.scopeId))
            taskParam.maxId = null;
        else
            taskParam.maxId = param.scopeId;

        prepareTaskParam(taskParam);

        taskParam.init(this.param.scope, lastRefreshTime, taskLoader);
        return taskParam;
    }

    /**
     * 列表数据变化时，切换空列表提示的显示
     */
    @Override
    public void onDataChanged(List microblogList) {
        // A null or empty list shows the empty-list text; any items hide it.
        if (mNoFile != null) {
            if (microblogList != null && microblogList.size() > 0) {
                mNoFile.setVisibility(View.GONE);
            } else {
                mNoFile.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Handles LoadInfoTask results. It applies them to the adapter and, after refreshes, writes
     * the newest list to the cache. Its DAO and its set of finished request types persist across
     * callbacks.
     */
    private class TaskResultListener implements LoadInfoTask.LoadCallback {
        private MicroblogInfoDao dao = new MicroblogInfoDao();
        /**
         * A duplicate type does not grow the set, so each type counts once toward mCacheCount.
         */
        private Set<Integer> requestTypes = new HashSet<>();

        /**
         * 不依赖底层实现的拷贝
         */
        private List<MicroblogInfoExt> copyList(List<MicroblogInfoExt> infoExts) {
            // Returns null for a null or empty input. Each item is cloned, clones that come back
            // null are dropped, and content spans are detached on the copy only. The list saved to
            // the cache therefore shares no items with the adapter.
            List<MicroblogInfoExt> copy = null;
            if (infoExts != null && !infoExts.isEmpty()) {
                copy = new ArrayList<>(infoExts.size());
                for (MicroblogInfoExt item : infoExts) {
                    MicroblogInfoExt itemCopy = item.clone();
                    if (itemCopy != null) {
                        WeiboActivityUtils.detachContentSpans(itemCopy);
                        copy.add(itemCopy);
                    }
                }
            }
            return copy;
        }

        @Override
        public void onDataLoaded(LoadInfoTask task) {
            // Results arriving after the fragment is detached or its activity is finishing are
            // ignored.
            if (!isFragmentActive()) {
                return;
            }
            RequestToken token = task.currentParam.token;
            // Only results tagged with the current refresh's time are applied. A null token, or
            // one from an earlier refresh, is skipped entirely.
            if (token != null && token.uid == lastRefreshTime) {
                MicroblogExtProxy.applyTweetTask(adapter, task,
                        FontSizeUtils.getFontSize(BaseMicroblogListFragment.this.getActivity()));
                // cache all list
                if (param.needCacheNewList) {
                    // token.flag marks a refresh request; page-load results never trigger a cache
                    // save.
                    boolean isRefresh = token.flag;
                    if (isRefresh) {
                        int requestType = task.currentParam.type;
                        Logger.d("AbsMicroListFragment", "requestType: " + requestType);
                        // Only types 0, 1 and 2 count toward completion; every other type is
                        // ignored here.
                        switch (requestType) {
                            case 0:
                            case 1:
                            case 2:
                                // 请求完成的类型
                                requestTypes.add(requestType);
                                // 判断是否全部完成
                                if (requestTypes.size() == mCacheCount) {
                                    // 清空已完成的类型，重置类型记录器
                                    requestTypes.clear();
                                    // Example: mCacheCount is 3 and types 0, 2 and 1 arrive. On
                                    // the third one the set reaches 3, is cleared for the next
                                    // round, and cachedList is saved. With cachedList null nothing
                                    // is saved.
                                    if (cachedList != null) {
                                        int size = cachedList.size();
                                        // 只保存最后20条数据
                                        List<MicroblogInfoExt> list = null;
                                        // Keeps the last 20 items unless the branch is 2 or 16.
                                        // Example: 35 items give subList(15, 35). subList is a
                                        // live view, which copyList turns into an independent
                                        // list.
                                        if (size > 20 && param.scope.branch != 2 && param.scope.branch != 16) {
                                            list = cachedList.subList(size - 20, size);
                                        } else {
                                            list = cachedList;
                                        }

                                        final List<MicroblogInfoExt> tmpList = copyList(list);

                                        // 拷贝微博
                                        Subscription subscription = saveToCacheObservable(
                                                dao,
                                                tmpList,
                                                WeiboConfig.getCurrentUid(),
                                                param.scope
                                        ).subscribe(new Subscriber<Object>() {
                                            @Override
                                            public void onCompleted() {

                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                ThrowableExtension.printStackTrace(e);
                                                WeiboLog.debug("AbsMicroListFragment", "缓存最新微博异常");
                                            }

                                            @Override
                                            public void onNext(Object o) {

                                            }
                                        });

                                        // Tracking the save lets onDestroyView cancel it.
                                        // cachedList is set to null so a later round saves nothing
                                        // until a new cache or refresh list is assigned.
                                        mSubscriptions.add(subscription);
                                        cachedList = null;
                                    }
                                }
                                break;
                            default:
                        }
                    }
                }
            }
        }
    }

    // 接收到关注/打赏变更通知， 刷新
    private BroadcastReceiver followRewardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A follow change only redraws the rows. A reward change passes the intent to
            // applySecretUnlock. Both skip the adapter while it does not exist yet.
            if (intent.getAction().equals("microblog_eventbus_key_follow_changed")) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            } else if (intent.getAction().equals("microblog_eventbus_key_reward_changed")) {
                if (adapter != null)
                    adapter.applySecretUnlock(intent);
            }
        }
    };

    // 接收到权限配置或微博数据变更通知， 刷新
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A privilege-config change only redraws. A microblog change is dispatched on its
            // broadcast_action_type extra, which defaults to 0.
            if (action.equals("com.nd.android.weibo.broadcast_privilege_config_get")) {
                // 权限变更
                adapter.notifyDataSetChanged();
            } else if (action.equals("com.nd.android.weibo.refresh_microblog")) {
                // 微博数据变更
                int broadcastType = intent.getIntExtra("broadcast_action_type", 0);
                // Types 3 and 10 remove the microblog named by tweet_id; every other type is
                // handed to adapter.updateFromIntent.
                if (broadcastType == 3) {
                    removeTweet(intent);
                } else if (broadcastType == 10) {
                    removeTweetAlt(intent);
                } else {
                    adapter.updateFromIntent(intent);
                }
            }
        }

        // 更新删除了微博等状态
        private void removeTweet(Intent intent) {
            // Removes by id directly from the adapter's own list, redraws, then calls the
            // onListChanged hook. It does nothing when the adapter is missing or its list is null
            // or empty.
            if (adapter == null) {
                return;
            }
            List<MicroblogInfoExt> mCurTweetList = adapter.getMicroblogs();
            if (mCurTweetList == null || mCurTweetList.isEmpty()) {
                return;
            }
            String tweetId = intent.getStringExtra("tweet_id");
            MicroblogContentUtils.removeMicroblogById(mCurTweetList, tweetId);

            adapter.notifyDataSetChanged();
            onListChanged();
        }


        // Handles broadcast type 10 with the same steps as removeTweet: remove by tweet_id from
        // the adapter's list, redraw, call onListChanged.
        private void removeTweetAlt(Intent intent) {
            if (adapter == null) {
                return;
            }
            List<MicroblogInfoExt> mCurTweetList = adapter.getMicroblogs();
            if (mCurTweetList == null || mCurTweetList.isEmpty()) {
                return;
            }
            String tweetId = intent.getStringExtra("tweet_id");
            MicroblogContentUtils.removeMicroblogById(mCurTweetList, tweetId);

            adapter.notifyDataSetChanged();
            onListChanged();
        }
    };

    /**
     * Turns each GetMicroblogListTask callback into fragment state: the cache task count, cached
     * and network lists in the adapter, paging cursors, and the end of the refresh or page-load
     * state.
     */
    private class NetTaskCallback implements GetMicroblogListTask.ListCallback {

        /**
         * 设置缓存任务的数量
         *
         * @param cacheTaskCount 缓存任务的数量
         */
        @Override
        public void onStatus(int cacheTaskCount) {
            // Read later by TaskResultListener to decide when every cache request type has
            // finished.
            mCacheCount = cacheTaskCount;
        }

        @Override
        public void onTaskFinished(ProgressListener observer) {
            BaseMicroblogListFragment.this.onTaskObserver(observer);
        }

        @Override
        public void onCacheLoaded(List<MicroblogInfoExt> cacheMicroblogList) {
            // The raw cache list is kept for saving. The adapter shows it with local pending posts
            // placed first, and reward persons are then looked up for it.
            cachedList = cacheMicroblogList;
            adapter.setMicroblogs(mergeLocalMicroblogs(cacheMicroblogList));
            adapter.notifyDataSetChanged();

            loadRewardPersons(cacheMicroblogList);
        }

        @Override
        public void onTimelineLoaded(MicroblogInfoExtList netMicroblogList, boolean isPullRefresh) {

            //保存官微权限数据
            savePermissionConfig(netMicroblogList);

            // Fold entries are inserted into the response's own item list first, so everything
            // below sees them.
            addFoldItems(netMicroblogList);

            List<MicroblogInfoExt> microblogInfoExtList = netMicroblogList.getItems();

            // 设置是否还有更多
            hasMore = hasMoreData(netMicroblogList);

            // maxMid changes only for a positive value, so a response without one keeps the
            // previous page cursor.
            if (netMicroblogList.getMaxMid() > 0) {
                maxMid = netMicroblogList.getMaxMid();
            }

            // A pull refresh replaces the list, merged with local pending posts, and becomes the
            // cachedList to save. A page load appends its items without merging.
            if (isPullRefresh) {
                cachedList = microblogInfoExtList;
                adapter.setMicroblogs(mergeLocalMicroblogs(microblogInfoExtList));
            } else {
                adapter.appendMicroblogs(microblogInfoExtList);
            }

            adapter.notifyDataSetChanged();
            onNetDataLoaded(netMicroblogList, isPullRefresh);
            // Secret content is unlocked only on the newly received items, after the redraw above.
            unlockSecretContent(microblogInfoExtList);

            // Guest mode skips both the reward-person and the friendship lookups.
            if (!WeiboConfig.isGuestMode()) {
                loadRewardPersons(microblogInfoExtList);
                loadFriendshipIfNeeded();
            }
            if (barrageHelper != null) {
                loadCommentsForList(microblogInfoExtList);
            }
        }

        private void loadFriendshipIfNeeded() {
            // 是否已加载过关注数据
            if (!FriendshipUserManager.Instance.hasCache()) {
                // Friendship data loads only while FriendshipUserManager has no cache. The
                // callback holds the fragment weakly.
                FriendshipUserManager.Instance.loadData(new FriendshipRefreshCallback(BaseMicroblogListFragment.this));
            }
        }

        @Override
        public void onStatusWithTask(int statue, GetMicroblogListTask task) {
            onTaskStatus(statue, task);
        }

        private void loadRewardPersons(List<MicroblogInfoExt> microblogInfoExtList) {
            // Reward persons are fetched when rewards are supported or the hide-visible flag is
            // on. The subscriber holds the fragment only weakly.
            if (RewardManager.INSTANCE.isRewardSupported() || WeiboComponent.PROPERTY_WEIBO_HIDE_VISIBLE_ENABLE)
                RewardManager.getRewardPersonAsync(microblogInfoExtList, new RewardPersonSubscriber(BaseMicroblogListFragment.this));
        }

        private void addFoldItems(MicroblogInfoExtList netMicroblogList) {
            // For each fold, the item whose mid equals the fold's max mid gets a synthetic item
            // inserted right after it. That item carries the fold's min mid, root status 4 and the
            // list's scope. Example: mids [900, 850, 700] with a fold of max 850 and min 720 give
            // [900, 850, fold(720), 700].
            if (WeiboComponent.PROPERTY_WEIBO_DYNAMIC_FOLD_ENABLE &&
                    netMicroblogList.getFolds() != null && netMicroblogList.getFolds().size() > 0)

            {
                List<MicroblogFoldInfo> foldList = netMicroblogList.getFolds();
                List<MicroblogInfoExt> weiboList = netMicroblogList.getItems();
                for (MicroblogFoldInfo foldInfo : foldList) {
                    long maxMid = foldInfo.getMaxMid();
                    for (int i = 0; i < weiboList.size(); i++) {
                        MicroblogInfoExt info = weiboList.get(i);
                        if (info.getMid() == maxMid) {
                            // 插入折叠项
                            MicroblogInfoExt foldWeibo = new MicroblogInfoExt();

                            foldWeibo.setCurrentScope(param.scope);
                            foldWeibo.setScopeType(param.scope.scopeType);
                            foldWeibo.setScopeId(param.scope.scopeId);
                            foldWeibo.setFold(foldInfo);
                            foldWeibo.setMid(foldInfo.getMinMid());
                            foldWeibo.setRootStatus(4);
                            weiboList.add(i + 1, foldWeibo);
                        }
                    }
                }
            }
        }

        /**
         * 保存官微权限数据，部分分支不保存
         */
        private void savePermissionConfig(MicroblogInfoExtList microblogInfoExtList) {
            // Branches 6, 7, 8, 11 and 12 skip saving. For every other branch, useOfficial and
            // operRight from a non-null response go to shared preferences.
            int branch = param.scope.branch;
            switch (branch) {
                case 6:
                case 7:
                case 8:
                case 11:
                case 12:
                    break;
                default:
                    if (microblogInfoExtList != null) {
                        PermissionConfigInfo configInfo = new PermissionConfigInfo();
                        configInfo.useOfficial = microblogInfoExtList.isUseOfficial();
                        configInfo.operRight = microblogInfoExtList.getOperRight();
                        PermissionConfigInfo.saveToSharedPreference(activity, configInfo);
                    }
                    break;
            }
        }

        @Override
        public void onRefreshFinished(boolean isPullRefresh, GetMicroblogListTask task) {
            // 设置状态为可以刷新
            if (isPullRefresh && mState == REFRESHING) {
                // The state resets only when the finishing kind matches it. A page load finishing
                // after a refresh took over leaves REFRESHING in place, and only a pull finish
                // completes the pull-to-refresh animation.
                listView.onRefreshComplete();
                mState = 0;
            } else if (!isPullRefresh && mState == LOADING_NEXT_PAGE) {
                mState = 0;
            }
            // The subclass hook runs after the state reset, followed by the follow-badge reset.
            BaseMicroblogListFragment.this.onTaskFinished(isPullRefresh, task);
            SquareBadgeManager.resetFollowBadge();
        }

        @Override
        public void onLoadFailed(boolean isPullRefresh, DaoException e) {
            // A DaoException is shown through ErrorMessageHelper's message; a null exception shows
            // the generic load-failure string.
            if (e != null)
                ToastPopupUtils.showShortToast(activity, ErrorMessageHelper.getErrorMessage(activity, e));
            else
                ToastPopupUtils.showToast(activity, R.string.weibo_get_weibo_fail_msg);
        }
    }

    /**
     * Holds the fragment weakly, so a pending reward lookup does not keep it alive. On success the
     * returned list replaces cachedList and the adapter redraws; errors are ignored.
     */
    private static class RewardPersonSubscriber extends SingleSubscriber {
        private WeakReference<BaseMicroblogListFragment> fragmentRef;

        public RewardPersonSubscriber(BaseMicroblogListFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(Object value) {
            updateList((List) value);
        }

        public void updateList(List<MicroblogInfoExt> value) {
            if (fragmentRef.get() != null) {
                fragmentRef.get().cachedList = value;
                fragmentRef.get().adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(Throwable error) {
        }
    }

    /**
     * 将本地发送中的微博与列表合并
     */
    private List<MicroblogInfoExt> mergeLocalMicroblogs(List<MicroblogInfoExt> microblogInfoExtList) {
        // Local pending posts come first, formatted at the current font size, followed by the
        // given items. With no local posts the input list is returned as is, which may be null.
        List<MicroblogInfoExt> localList = getLocalMicroblogs();
        if (localList == null || localList.isEmpty()) {
            // 没有本地数据，直接显示
            return microblogInfoExtList;
        } else {
            // 需要和发送进度数据合并。
            List<MicroblogInfoExt> newList = new ArrayList<>();
            newList.addAll(localList);
            MicroblogContentFormatter.processMicroblogListContent(newList, true, FontSizeUtils.getFontSize(getActivity()));
            if (microblogInfoExtList != null && !microblogInfoExtList.isEmpty()) {
                newList.addAll(microblogInfoExtList);
            }
            return newList;
        }
    }

    /**
     * 返回本地的数据列表
     */
    protected List<MicroblogInfoExt> getLocalMicroblogs() {
        // The local posts are looked up by param.scope; subclasses can override this.
        return LocalMicroblogManager.getMicroblogList(param.scope);
    }

    /**
     * 页面是否仍处于可用状态
     */
    protected final boolean isFragmentActive() {
        // False once the fragment is detached, or its activity is null or finishing. Async
        // callbacks check it before touching the views.
        return !isDetached() && activity != null && !activity.isFinishing();
    }

    /**
     * 本地服务新发布了一条微博
     */
    protected void onLocalMicroblogAdded() {
        // 子类实现
    }

    /**
     * 列表内容改变
     */
    protected void onListChanged() {
        // 子类实现
    }

    /**
     * 本地服务更新微博的回调。
     *
     * @param sended true表示微博发送成功
     */
    protected void onLocalDataUpdated(boolean sended) {
        // 子类实现
    }

    /**
     * 检查某一条微博信息是否需要过滤的规则 有自已的业务逻辑时，请重载该方法
     */
    protected boolean isMicroblogFiltered(MicroblogInfoExt microblog) {
        // Subclasses override this to return true for local posts that onLocalAdded should ignore.
        return false;
    }

    public MicroblogScope getScope() {
        // Returns null until initParams has set param.
        return param != null ? param.scope : null;
    }

    /**
     * Redraws the list once friendship data has loaded, but only while the fragment is still
     * referenced and attached to an activity.
     */
    private static class FriendshipRefreshCallback implements FriendshipUserManager.DataLoadListener {
        WeakReference<BaseMicroblogListFragment> fragmentRef;

        public FriendshipRefreshCallback(BaseMicroblogListFragment fragment) {
            this.fragmentRef = new WeakReference<BaseMicroblogListFragment>(fragment);
        }

        @Override
        public void onDataLoaded() {
            if (fragmentRef.get() != null) {
                BaseMicroblogListFragment fragment = fragmentRef.get();
                if (fragment.getActivity() != null)
                    fragment.adapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * 网络数据加载完成时调用
     *
     * @param netMicroblogList 列表结果
     * @param isPullRefresh    是否是刷新
     */
    public void onNetDataLoaded(MicroblogInfoExtList netMicroblogList, boolean isPullRefresh) {

    }

    /**
     * 网络拉取数据后，判断是否还有更多的数据
     *
     * @param infoExtList 返回的固定结构
     * @return 是否还存在更多的数据
     */
    protected boolean hasMoreData(MicroblogInfoExtList infoExtList) {
        // By default more data exists until the response reports it is finished. This sets
        // hasMore, which gates onLastItemVisible.
        return !infoExtList.isFinished();
    }

    /**
     * 取数据任务的中途状态更新
     *
     * @param statue
     * @param task
     */
    protected void onTaskStatus(int statue, GetMicroblogListTask task) {

    }

    /**
     * 最后的一次状态
     *
     * @param observer
     */
    protected void onTaskObserver(ProgressListener observer) {

    }

    /**
     * 取数据任务完成时
     *
     * @param isPullRefresh
     */
    protected void onTaskFinished(boolean isPullRefresh, GetMicroblogListTask task) {
    }

    /**
     * Keeps the adapter's list in step with local posting. It adds new posts, removes cancelled
     * ones, and on completion swaps in the sent post or marks the pending one as failed.
     */
    private class LocalMicroblogListener implements LocalMicroblogManager.MicroblogScopeObserver {

        @Override
        public void onLocalAdded(MicroblogScope scope, MicroblogInfoExt microblog) {
            // Posts with publish type 2 only appear when the scope branch is 2 or this is a
            // HomePageMicroblogListFragment.
            if (isMicroblogFiltered(microblog)) {
                return;
            }
            // publishType为2的微博只在branch为2的范围或首页列表中显示
            if (microblog.getPostParam().getPublishType() == 2 && scope.branch != 2
                    && !(BaseMicroblogListFragment.this instanceof HomePageMicroblogListFragment)) {
                return;
            }

            // 添加到指定位置
            MicroblogContentFormatter.processMicroblogContent(microblog, true, FontSizeUtils.getFontSize(BaseMicroblogListFragment.this.getActivity()));
            // The post is formatted, then inserted in place into the adapter's list before the
            // first non-partition item, with secret content unlocked on the whole list. The list
            // is then set back and the adapter re-attached.
            List<MicroblogInfoExt> tiList = adapter.getMicroblogs();
            int index = findInsertIndex(tiList);
            tiList.add(index, microblog);
            // 解密密码微博
            unlockSecretContent(tiList);
            adapter.setMicroblogs(tiList);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            onLocalMicroblogAdded();
        }

        @Override
        public void onLocalRemoved(MicroblogScope scope, long localCreateAt) {
            // Removes the first pending local post matching localCreateAt. The loop breaks at once
            // because the size was read before removal. onListChanged is called whether or not a
            // match was found.
            List<MicroblogInfoExt> mOldMicroblogList = adapter.getMicroblogs();
            int size = mOldMicroblogList.size();
            for (int i = 0; i < size; i++) {
                if (MicroblogContentUtils.isPendingLocalPost(mOldMicroblogList.get(i), localCreateAt)) {
                    mOldMicroblogList.remove(i);
                    adapter.setMicroblogs(mOldMicroblogList);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
            onListChanged();
        }

        /**
         * A non-null microblog replaces the matching pending local post and leads to
         * onLocalDataUpdated(true). A null one marks that pending post as failed and leads to
         * onLocalDataUpdated(false).
         */
        @Override
        public void onSendFailed(MicroblogScope scope, long localCreateAt, MicroblogInfoExt microblog) {
            // 更新数据
            if (microblog != null) {
                decryptCipher(microblog);
                List<MicroblogInfoExt> oldMicroblogList = adapter.getMicroblogs();
                // If the list already holds an item with the same mid, the local placeholder is
                // only removed and nothing is added.
                boolean needAdd = true;
                for (MicroblogInfoExt oldBlog : oldMicroblogList) {
                    if (oldBlog.getMid() == microblog.getMid()) {
                        needAdd = false;
                        break;
                    }
                }
                int size = oldMicroblogList.size();
                // 用发送成功的微博替换对应的本地微博
                if (size != 0) {
                    for (int i = 0; i < size; i++) {
                        // 替换本地微博
                        if (MicroblogContentUtils.isPendingLocalPost(oldMicroblogList.get(i), localCreateAt)) {
                            if (needAdd) {
                                MicroblogContentFormatter.processMicroblogContent(microblog, true, FontSizeUtils.getFontSize(BaseMicroblogListFragment.this.getActivity()));
                                // The insert point starts just after the placeholder and skips
                                // invalid items. The placeholder at i is removed afterwards.
                                // Example: placeholder at 0, invalid at 1, valid at 2 gives an
                                // insert at 2, and the new post ends at index 1.
                                int insertIndex = i + 1;
                                for (; insertIndex < size; ++insertIndex) {
                                    // 忽略无效的微博
                                    if (!WeiboViewUtils.isInvalidMicroblog(oldMicroblogList.get(insertIndex))) {
                                        break;
                                    }
                                }
                                oldMicroblogList.add(insertIndex, microblog);
                            }
                            oldMicroblogList.remove(i);
                            unlockSecretContent(oldMicroblogList);
                            adapter.setMicroblogs(oldMicroblogList);
                            break;
                        }
                    }
                } else {
                    // 新插入到列表中
                    MicroblogContentFormatter.processMicroblogContent(microblog, true, FontSizeUtils.getFontSize(BaseMicroblogListFragment.this.getActivity()));
                    // With an empty list there is no placeholder to replace, so the post is simply
                    // appended.
                    oldMicroblogList.add(microblog);
                    adapter.setMicroblogs(oldMicroblogList);
                }

                onLocalDataUpdated(true);
            } else {
                // Only the first matching pending post is flagged. A missing PostParam is logged,
                // and the item is left unflagged.
                List<MicroblogInfoExt> mLocalTweetList = adapter.getMicroblogs();
                for (MicroblogInfoExt ti : mLocalTweetList) {
                    if (MicroblogContentUtils.isPendingLocalPost(ti, localCreateAt)) {
                        if (ti.getPostParam() != null) {
                            ti.getPostParam().setIsFailToSend(true);
                        } else {
                            WeiboLog.error("AbsMicroListFragment", "刷新本地微博异常，PostParam == null");
                        }
                        break;
                    }
                }
                onLocalDataUpdated(false);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The decrypted cipher text is parsed as JSON into a MicroBlogCipher and stored on the
     * microblog.
     */
    private void decryptCipher(MicroblogInfoExt microblog) {
        String decriptedCipherTxt = MicroblogCipherUtils.decryptContent(microblog);
        MicroBlogCipher cipher = JsonUtils2.fromJson(decriptedCipherTxt, MicroBlogCipher.class);
        microblog.setDecriptedCipher(cipher);
    }


    /**
     * 解密密码微博的内容
     */
    private void unlockSecretContent(List<MicroblogInfoExt> microblogInfoExtList) {
        // Only items with cipher text are handled. For each parsed cipher, a non-empty video id or
        // audio id is copied onto the item together with its matching addition.
        for (MicroblogInfoExt microblogInfoExt : microblogInfoExtList) {
            String cipherTxt = microblogInfoExt.getMicroBlogCipher();
            if (cipherTxt != null) {
                MicroBlogCipher cipher = AttachInfo.getMicroBlogCipher(microblogInfoExt);
                if (cipher != null) {
                    // 解密视频id
                    if (!StringUtils.isEmpty(cipher.getVcrId())) {
                        microblogInfoExt.setVideoId(cipher.getVcrId());
                        SecretUnlockManager.appendVideoAddition(microblogInfoExt, cipher);
                    }
                    // 解密音频id
                    if (!StringUtils.isEmpty(cipher.getAudioId())) {
                        microblogInfoExt.setAudioId(cipher.getAudioId());
                        SecretUnlockManager.appendAudioAddition(microblogInfoExt, cipher);
                    }
                }
            }
        }
    }

    /**
     * 显示刷新
     */
    public synchronized void showRefresh(boolean forceRefresh) {
        // Does nothing before initViews has created the list.
        if (listView != null) {
            listView.setRefreshing(forceRefresh);
            // The pull-to-refresh view set refreshing tells no listener, so the refresh starts here.
            onRefresh(listView);
        }
    }

    /**
     * 执行刷新前发生
     */
    protected void onRefreshStart() {
        // 子类实现
    }

    /**
     * 执行加载更多前发生
     */
    protected void onLoadMoreStart() {
        // 子类实现
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * 找到新插入的微博的位置：本地微博插入在第一条非精选微博之前。
     */
    protected int findInsertIndex(List<MicroblogInfoExt> list) {
        // Example: partition flags [true, true, false] give 2. An empty or all-partition list
        // gives 0, so the post goes to the top.
        for (int i = 0; i < list.size(); ++i) {
            if (!list.get(i).isUsePartition()) {
                // 将本地微博插入第一条非精选微博的前一个
                return i;
            }
        }
        return 0;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Voice playback started from list items stops when the fragment is no longer visible.
        VoicePlayer.getInstance().stopPlayback();
    }


    public MicroblogListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Barrage players pause while the list is flung or dragged and resume on the centered item
        // when scrolling stops. The other states are ignored.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_FLING:
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                if (barrageHelper != null) {
                    barrageHelper.pauseVisiblePlayers(view);
                }
                break;
            case OnScrollListener.SCROLL_STATE_IDLE:
                if (barrageHelper != null) {
                    barrageHelper.playCenteredMicroblog(view);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Collects every item's id and requests their comments; an empty or null list makes no
     * request.
     */
    public void loadCommentsForList(List<MicroblogInfoExt> list) {
        if (list != null && !list.isEmpty()) {
            List<String> weiboIds = new ArrayList<>();
            for (MicroblogInfoExt info : list) {
                weiboIds.add(info.getId());
            }
            if (weiboIds != null && !weiboIds.isEmpty()) {
                loadComments(weiboIds);
            }
        }
    }

    /**
     * Holds the cache-save subscriptions. onDestroyView clears and unsubscribes it, then puts a
     * new instance in its place.
     */
    private CompositeSubscription mSubscriptions = new CompositeSubscription();

    /**
     * When the barrage flag is on, comment lists for the ids are fetched on an io thread with
     * arguments 10, false and "asc". They are applied on the main thread, and the list redraws on
     * completion only while the fragment is added.
     */
    public void loadComments(final List<String> weiboIds) {
        if (WeiboComponent.PROPERTY_WEIBO_BARRAGE_ENABLE) {
            Observable.create(new Observable.OnSubscribe() {
                @Override
                public void call(Object o) {
                    Subscriber<? super Map<String, MicroblogCommentExtList>> subscriber = (Subscriber<? super Map<String, MicroblogCommentExtList>>) o;
                    if (weiboIds != null && !weiboIds.isEmpty()) {

                        Map<String, MicroblogCommentExtList> map = null;
                        MicroblogExtOption option = MicroblogExtOption.createEmptyOption();
                        try {
                            map = MicroblogManager.INSTANCE.getMicroblogCommentService().getCommentListsByMicroblogIds(weiboIds, 10, false, "asc", option);
                        } catch (DaoException e) {
                            ThrowableExtension.printStackTrace(e);
                            subscriber.onError(e);
                        }

                        subscriber.onNext(map);
                        subscriber.onCompleted();
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                            if (isAdded()) {
                                adapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onNext(Object o) {
                            applyComments((Map<String, MicroblogCommentExtList>) o);
                        }

                        // Each adapter item gets the comment list keyed by its id; items missing
                        // from the map keep their current comments.
                        private void applyComments(Map<String, MicroblogCommentExtList> stringMicroblogCommentExtListMap) {
                            if (stringMicroblogCommentExtListMap == null || stringMicroblogCommentExtListMap.isEmpty())
                                return;
                            List<MicroblogInfoExt> mMicroblogList = adapter.getMicroblogs();
                            if (mMicroblogList != null && !mMicroblogList.isEmpty()) {
                                for (MicroblogInfoExt item : mMicroblogList) {
                                    MicroblogCommentExtList list = stringMicroblogCommentExtListMap.get(item.getId());
                                    if (list != null) {
                                        item.setCommentExtList(list);
                                    }
                                }
                            }
                        }
                    });

        }
    }


    /**
     * On an io thread, refreshCache stores the items for this user and scope. On success it emits
     * null; an exception goes to onError. Observers run on the main thread, and subclasses may
     * override this method.
     */
    protected Observable saveToCacheObservable(@NonNull final MicroblogInfoDao dao, final List<MicroblogInfoExt> infoExts, final long uid,
                                               @NonNull final MicroblogScope scope) {
        return Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {
                Subscriber<? super Object> subscriber = (Subscriber<? super Object>) o;
                Logger.d("AbsMicroListFragment", "dao start: " + Thread.currentThread().getName());
                try {
                    dao.refreshCache(infoExts, uid, scope);
                    Logger.d("AbsMicroListFragment", "dao end: " + Thread.currentThread().getName());
                    subscriber.onNext(null);
                } catch (Exception e) {
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
