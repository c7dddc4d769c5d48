/*
 * A Fragment that shows a pull-to-refresh list of forum posts, with the source picked by a
 * list-type argument from 1 to 6. onCreateView reads the arguments, registers broadcast receivers
 * for that type and calls initView, which builds the adapter and starts the first load. Types 1, 2
 * and 6 read a cache first; the others go straight online. Each MessageListTask reports back
 * through processOnPostExecute, keyed by task code and call style, which updates the adapter and
 * the paging cursor (mCurrnetPage or mMaxActive). The receivers change praise counts, comment
 * counts and locally sent posts in the adapter's list in place, and onDestroy unregisters the same
 * set that was registered.
 */
package com.nd.schoollife.ui.square.view.widget;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.app.factory.tbdx.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.bussiness.MoreDataChecker;
import com.nd.schoollife.bussiness.RewardManager;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.service.PostListService;
import com.nd.schoollife.common.bean.SquareErrorBean;
import com.nd.schoollife.common.receiver.PostChangeReceiver;
import com.nd.schoollife.common.receiver.PraiseChangeReceiver;
import com.nd.schoollife.common.util.pref.PostInfoUtil;
import com.nd.schoollife.common.util.pref.SchoolLifeConfig;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.common.util.ui.ScreenUtil2;
import com.nd.schoollife.common.util.ui.ToastUtil2;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.process.InputContentViewManager;
import com.nd.schoollife.ui.common.process.PraiseListener;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.RefreshBtn;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.ActivePageInfo;
import com.nd.schoollife.ui.community.activity.CommunityHomeActivity;
import com.nd.schoollife.ui.post.adapter.SubscribePostListAdapter;
import com.nd.schoollife.ui.square.operation.PostListOperation;
import com.nd.schoollife.ui.square.task.MessageListTask;
import com.nd.schoollife.ui.square.util.AndroidVersion;
import com.nd.social.rbac.aspect.RbacAspect;
import com.nd.social.rbac.aspect.annotation.RbacUpdate;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.ArrayList;
import java.util.List;

/**
 * 订阅列表
 */
public class SubscribeView extends Fragment implements View.OnClickListener, PostChangeReceiver.PostChangeListener, PostExecuteListener, ReloadListener, RefreshBtn.RefreshBtnOnClickListener, CustomPullToRefreshListView.PullToActionListener, ActivePageCtrlAdapter.CtrlViewCallBack {

    /**
     * Tag used for the debug log written after each online list result.
     */
    public static final String TAG = SubscribeView.class.getSimpleName();
    /**
     * Argument key for the list type; newInstance writes it and onCreateView reads it back into
     * mListType.
     */
    public static final String TYPE = "listtype";
    public static final String IS_NEED_TOP_AND_RECOMENT = "is_need_top_and_recommend";
    /**
     * Used both as an argument key and as the forum-id extra that mRefreshSameCityReceiver reads
     * from its broadcast.
     */
    public static final String FORUM_ID = "forum_id";
    /**
     * Used both as an argument key and as the city-code extra that mRefreshSameCityReceiver reads.
     */
    public static final String CITY_CODE = "city_code";
    /**
     * Selects the request code, the receivers that get registered, the cache code and whether
     * forum info is hidden; handled values are 1 to 6.
     */
    private int mListType = 2;
    private Activity mActivity;
    private RelativeLayout mRootView;
    private RefreshBtn mRefreshBtn;

    private InputContentViewManager mInputContentManager;
    private CustomPullToRefreshListView mCustomListView;
    private View mNoDataView;
    private TextView mNoDataTopTV;
    private TextView mNoDataBottomTV;
    private ProgressBar mProgressBar;
    private ImageView mNoDataIV;
    private SubscribePostListAdapter mPostAdapter;
    /**
     * True from initView until the first INIT or cache result arrives; onRefreshOnClick and
     * mPullDownRefresh pass it to callPullDownToRefresh.
     */
    private boolean isInit = false;
    /**
     * Page index sent by types 1, 3 and 4; set to 0 on INIT or REFLASH and increased by one for
     * each result whose list is not null.
     */
    private int mCurrnetPage = 0;
    /**
     * Cursor sent by types 2, 5 and 6. It starts at Long.MAX_VALUE, so the first request sends
     * "9223372036854775807"; after each non-null page it takes that page's getMinActive value for
     * the next load-more.
     */
    private long mMaxActive = Long.MAX_VALUE;
    /**
     * Holds the most recent list result from the online, cache or 512 branches of
     * processOnPostExecute.
     */
    private PostInfoBeanList postsResult = null;

    private String mForumId;
    private String mCityCode;

    /**
     * Label chosen per list type in both load methods and written to the debug log after an online
     * result.
     */
    String fragmentInfo = "";
    /**
     * 当前订阅列表
     */
    private List<PostInfoBean> mPostInfoBeans;
    /**
     * Created in registerReceiver and unregistered in onDestroy; it routes praise changes to the
     * listener built in getPraiseReceiver.
     */
    private PraiseChangeReceiver mPraiseChangeReceiver;
    /**
     * Static join-point part for onPullDownToRefresh, set once in the static initializer and used
     * on every pull-down.
     */
    private static JoinPoint.StaticPart ajc$tjp_0;
    /**
     * Cleared at the start of each online request and set when an INIT or REFLASH result arrives.
     */
    private boolean isNeedSaveData = false;
    private String cmpId;
    /**
     * Created lazily by saveCacheData and released in onDestroy.
     */
    private PostListOperation mPresenter;
    /**
     * Posts this fragment sent locally for type 6, newest first. They are kept apart from the
     * adapter list so that an INIT or REFLASH result can put them back on top; mPostInfoBeans
     * points at the adapter's own list.
     */
    private List<PostInfoBean> mLocalPostInfoBeans;
    /**
     * Read from the arguments and passed to the adapter; it defaults to false when no argument is
     * given.
     */
    boolean isNeedTopAndRecommend = false;

    /**
     * Only sets the type, so forum id and city code stay null; types 5 and 6 need the other
     * overloads, because their requests send those values.
     */
    public static SubscribeView newInstance(int listType) {
        SubscribeView fragment = new SubscribeView();
        Bundle args = new Bundle();
        args.putInt(TYPE, listType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a type-5 list, whose request sends city code, forum id, page size and cursor in that
     * order.
     */
    public static SubscribeView newInstance(String cityCode, String forumId, boolean isNeedTopAndRecommend) {
        SubscribeView fragment = new SubscribeView();
        Bundle args = new Bundle();
        args.putInt(TYPE, 5);
        args.putString(FORUM_ID, forumId);
        args.putString(CITY_CODE, cityCode);
        args.putBoolean(IS_NEED_TOP_AND_RECOMENT, isNeedTopAndRecommend);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a type-6 list for one forum, with no city code; this is the only type that keeps
     * locally sent posts.
     */
    public static SubscribeView newInstance(String forumId, boolean isNeedTopAndRecommend) {
        SubscribeView fragment = new SubscribeView();
        Bundle args = new Bundle();
        args.putInt(TYPE, 6);
        args.putString(FORUM_ID, forumId);
        args.putBoolean(IS_NEED_TOP_AND_RECOMENT, isNeedTopAndRecommend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = getActivity();
        // Resetting to 2 before reading the bundle means a missing bundle or missing key gives the
        // subscribed list.
        mListType = 2;
        Bundle args = getArguments();
        if (args != null) {
            mListType = args.getInt(TYPE, 2);
            mForumId = args.getString(FORUM_ID);
            mCityCode = args.getString(CITY_CODE);
            isNeedTopAndRecommend = args.getBoolean(IS_NEED_TOP_AND_RECOMENT, false);
        }

        // mRootView must exist before initView runs, because initView looks up every child view
        // through it.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.forum_fragment_square_subscribe, container, false);

        // Each registration below depends on mListType, and onDestroy repeats the same conditions;
        // Android throws IllegalArgumentException when unregistering a receiver that was never
        // registered, so the two sets must stay in step.
        if (mListType == 3) {
            // Types 3, 6 and 1/2 all listen to the same send-post action, each through a different
            // receiver with its own handling.
            mActivity.registerReceiver(mRefreshLocalMicroblogReceiver, new IntentFilter("BROADCAST_SENDPOST_ACTION"));
        }
        if (mListType == 5) {
            mActivity.registerReceiver(mRefreshSameCityReceiver, new IntentFilter("BROADCAST_REFRESH_SAME_CITY_POST_LIST"));
        }

        // Registered for every type; the receiver compares the broadcast's list_type extra with
        // this fragment's type.
        mActivity.registerReceiver(mPullDownRefresh, new IntentFilter("BROADCAST_PULL_DOWN_TO_REFRESH_SUBSCRIBVIEW"));

        if (mListType == 6) {
            mActivity.registerReceiver(mSendLocalMicroblogReceiver, new IntentFilter("BROADCAST_SENDPOST_ACTION"));
        }

        if (mListType == 1 || mListType == 2) {
            mActivity.registerReceiver(mPostNumDelReceiver, new IntentFilter("com.nd.schoollife.threadnumchange"));
            mActivity.registerReceiver(mPostNumAddReceiver, new IntentFilter("BROADCAST_SENDPOST_ACTION"));
        }

        // initView needs mActivity, mListType, isNeedTopAndRecommend and mRootView, all of which
        // are set above.
        initView();

        return mRootView;
    }

    private BroadcastReceiver mUpdatePostInfo = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again here; the adapter is null until initView has built it.
            if ("lib.dependency.nd.com.forumui.refresh_post_info".equals(intent.getAction()) && mPostAdapter != null) {
                mPostAdapter.rewardPostFromIntent(intent);
            }
        }
    };

    /**
     * 更新本地发送的消息列表
     */
    private BroadcastReceiver mRefreshLocalMicroblogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Type 3 only. The post arrives as JSON in the "post" extra. Gson turns it into a
            // ForumPostInfo, and a bean with a fresh empty counter is put at the top of the
            // adapter list. A parse or build failure is printed and leaves the list as it was.
            String post = intent.getStringExtra("post");
            if (!TextUtils.isEmpty(post)) {
                try {
                    Gson gson = new Gson();
                    ForumPostInfo fpi = gson.fromJson(post, ForumPostInfo.class);
                    if (fpi != null) {
                        PostInfoBean bean = new PostListService().buildPostInfo(fpi, false, false, true);
                        CmtIrtObjectCounter counter = new CmtIrtObjectCounter();
                        bean.setCounter(counter);
                        mPostAdapter.getList().add(0, bean);
                        mPostAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 更新同城消息
     */
    private BroadcastReceiver mRefreshSameCityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the new forum and city from the broadcast and reloads with INIT, which also
            // resets mCurrnetPage and mMaxActive before the request is sent.
            if (mListType == 5 && intent != null) {
                String forumId = intent.getStringExtra(FORUM_ID);
                String cityCode = intent.getStringExtra(CITY_CODE);
                mForumId = forumId;
                mCityCode = cityCode;
                getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
            }
        }
    };

    /**
     * 下拉刷新
     */
    private BroadcastReceiver mPullDownRefresh = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The default of -1 never equals any of the types 1 to 6, so a broadcast without
            // list_type refreshes no list.
            int listType = intent.getIntExtra("list_type", -1);
            if (mListType == listType) {
                // isInit tells the list whether this refresh is the first load.
                mCustomListView.callPullDownToRefresh(isInit);
            }
        }
    };
    /**
     * 发送本地消息
     */
    private BroadcastReceiver mSendLocalMicroblogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only send type 0 for the forum this list shows is handled. Status 1 means sending
            // and adds or updates a placeholder, status 2 marks it failed, and any other status is
            // taken as success and swaps in the server's copy of the post.
            if (intent != null) {
                String forumId = intent.getStringExtra("LONG_TEAM_OR_COMMUNITY_ID");
                // An empty or absent forum id, or one that differs from mForumId, ignores the
                // broadcast, so other forums' sends do not appear here.
                if (!TextUtils.isEmpty(forumId) && forumId.equals(mForumId)) {
                    int sendType = intent.getIntExtra("service_send_type", -1);
                    if (sendType == 0) {
                        int sendStatus = intent.getIntExtra("service_send_status", 0);
                        String postId = intent.getStringExtra("INT_POST_ID");
                        if (sendStatus == 1) {
                            ArrayList<String> uploadImgPaths = intent.getStringArrayListExtra("service_image_list");
                            String content = intent.getStringExtra("service_content");
                            PostInfoBean infoBean = createPostInfoBean(forumId, postId, content, uploadImgPaths);
                            insertSendingLocalPost(postId, infoBean);
                        } else if (sendStatus == 2) {
                            localPostSendFailed(postId);
                        } else {
                            String postInfo = intent.getStringExtra("service_forum_post");
                            postSendSuccess(postId, postInfo);
                        }
                    }
                }
            }

        }
    };

    /**
     * 减少消息评论数
     */
    private BroadcastReceiver mPostNumDelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.nd.schoollife.threadnumchange".equals(action)) {
                // A missing thread_num_change extra gives 0, which changeThreadNum ignores.
                int changeNum = intent.getIntExtra("thread_num_change", 0);
                String postId = intent.getStringExtra("INT_POST_ID");
                changeThreadNum(postId, changeNum);
            }
        }
    };

    /**
     * 添加消息评论数
     */
    private BroadcastReceiver mPostNumAddReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BROADCAST_SENDPOST_ACTION".equals(action)) {
                // Only send type 1 with status 0 is counted, and it adds exactly one to the
                // comment count of the post with that id.
                int sendType = intent.getIntExtra("service_send_type", -1);
                if (sendType == 1) {
                    int sendStatus = intent.getIntExtra("service_send_status", 0);
                    if (sendStatus == 0) {
                        String postId = intent.getStringExtra("INT_POST_ID");
                        changeThreadNum(postId, 1);
                    }
                }
            }
        }
    };

    private void initView() {
        // The list registers itself for post changes before any view exists; onDestroy removes it
        // again.
        PostChangeReceiver.INSTANCE.addPostChangeListener(this);
        registerReceiver();

        mNoDataView = mRootView.findViewById(R.id.rl_square_subscribe_nodata);
        mNoDataView.setOnClickListener(this);
        mNoDataTopTV = (TextView) mRootView.findViewById(R.id.tv_square_subscribe_nodata_top);
        mNoDataBottomTV = (TextView) mRootView.findViewById(R.id.tv_square_subscribe_nodata_bottom);
        mNoDataIV = (ImageView) mRootView.findViewById(R.id.iv_square_subscribe_nodata);
        mProgressBar = (ProgressBar) mRootView.findViewById(R.id.pb_baseview_loading);

        mRootView.findViewById(R.id.btn_square_subscribe_find_group).setOnClickListener(this);
        mRootView.findViewById(R.id.btn_square_subscribe_find_community).setOnClickListener(this);

        mCustomListView = (CustomPullToRefreshListView) mRootView.findViewById(R.id.plv_square_subscribe);
        // A transparent cache color hint keeps the list from drawing a solid color behind its rows
        // while scrolling.
        mCustomListView.getRefreshableView().setCacheColorHint(mActivity.getResources().getColor(R.color.forum_cor_common_transparent));
        mCustomListView.setPullToActionListerner(this);
        // BOTH enables pull-down refresh and pull-up load-more, which arrive as
        // onPullDownToRefresh and onPullUpToLoadMore.
        mCustomListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        TextView noMoreTextView = mCustomListView.getNoMoreDataToLoadText();
        noMoreTextView.setPadding(0, 10, 0, ScreenUtil2.dpToPx(mActivity, 20.0F));
        noMoreTextView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Row clicks are turned off at the list level.
        mCustomListView.setOnItemClickListener(null);//取消listview item的点击

        mCustomListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the comment input if one is attached.
                if (mInputContentManager != null) {
                    mInputContentManager.hideCommentInput();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        cmpId = "A27";
        // ActivePageInfo(20) matches the page size "20" sent with every online request below.
        mPostAdapter = new  SubscribePostListAdapter(mActivity, new ActivePageInfo(20), mInputContentManager, isNeedHideForumItemInfo(), isNeedTopAndRecommend, cmpId, true);
        mCustomListView.setAdapter(mPostAdapter);
        mRefreshBtn = (RefreshBtn) mRootView.findViewById(R.id.refresh_btn);
        // The button stays hidden, but pullDownToRefresh still uses its spinning state and
        // stopRefreshBtn stops it.
        mRefreshBtn.setVisibility(View.GONE);
        // Set before the first load so that its result can clear it in processOnPostExecute.
        isInit = true;
        // Only types 1, 2 and 6 have cache codes in getSubPostListCache; the others load online at
        // once with INIT.
        if (mListType == 1 || mListType == 2 || mListType == 6) {
            getSubPostListCache();
        } else {
            getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
        }
    }

    private void registerReceiver() {
        // The praise receiver is global and always registered; the reward receiver uses
        // LocalBroadcastManager and is registered only when rewards are supported, the same check
        // onDestroy makes.
        mPraiseChangeReceiver = getPraiseReceiver();
        IntentFilter pFilter = new IntentFilter();
        pFilter.addAction("com.nd.schoollife.praisechange");
        mActivity.registerReceiver(mPraiseChangeReceiver, pFilter);
        if (RewardManager.INSTANCE.isRewardSupported()) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
            IntentFilter filer = new IntentFilter();
            filer.addAction("lib.dependency.nd.com.forumui.refresh_post_info");
            broadcastManager.registerReceiver(mUpdatePostInfo, filer);
        }
    }

    /**
     * Types 1 to 4 follow the component-wide setting, and types 5 and 6, which are built around
     * one forum id, always hide it; any other type shows the forum info.
     */
    public boolean isNeedHideForumItemInfo() {
        boolean result;

        switch (mListType) {
            case 1:
            case 2:
            case 3:
            case 4:
                result = ForumComponent.PROPERTY_FORUM_INFO_HIDE;
                break;
            case 5:
            case 6:
                result = true;
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private void stopRefreshBtn() {
        // Stops the button only when it is spinning, so calling this after a refresh that did not
        // spin it does nothing.
        if (mRefreshBtn != null && mRefreshBtn.isRoting()) {
            mRefreshBtn.stopRoting();
        }
    }

    /**
     * 获取订阅消息
     */
    public void getSubPostListOnLine(CallStyle cs) {

        // Starts an online page request. The result comes back in processOnPostExecute under code
        // 513 to 518, chosen by mListType, with the same call style.
        isNeedSaveData = false;
        // A stored one-shot flag forces this request to INIT and is cleared at once, so only the
        // next call after it was set is affected.
        if (SchoolLifeConfig.getInstance(mActivity).getBoolean("FLAG_GET_MYRSS_INT", false)) {
            //重新订阅后一定刷新
            cs = CallStyle.CALL_STYLE_INIT;
            SchoolLifeConfig.getInstance(mActivity).putBoolean("FLAG_GET_MYRSS_INT", false);
        }
        // The list is told which action is running so it can show the matching loading state.
        mCustomListView.setPageCtrlAction(cs);

        // INIT and REFLASH start from the first page; LOADMORE keeps the page index and cursor
        // left by the previous result.
        if (cs == CallStyle.CALL_STYLE_INIT || cs == CallStyle.CALL_STYLE_REFLASH) {
            mCurrnetPage = 0;
            mMaxActive = Long.MAX_VALUE;
        }
        // An unknown type leaves code 0 and params null; processOnPostExecute does nothing for
        // code 0.
        int code = 0;
        String[] params = null;
        switch (mListType) {
            case 1:
                code = 514;
                // Types 1, 3 and 4 page by index: the first request sends "20","0", and after one
                // result the next load-more sends "20","1".
                params = new String[]{"20", mCurrnetPage + ""};
                fragmentInfo = " 热门帖子列表  ";
                break;
            case 2:
                code = 513;
                // Type 2 pages by cursor: the first request sends "20","9223372036854775807", and
                // the next sends the previous page's getMinActive value.
                params = new String[]{"20", mMaxActive + ""};
                fragmentInfo = " 我订阅的帖子列表  ";
                break;
            case 3:
                code = 515;
                params = new String[]{"20", mCurrnetPage + ""};
                fragmentInfo = " 我发送的帖子列表  ";
                break;
            case 4:
                code = 516;
                params = new String[]{"20", mCurrnetPage + ""};
                fragmentInfo = " 我参与的帖子列表  ";
                break;
            case 5:
                code = 517;
                // Both values come from the arguments or from the same-city broadcast; the order
                // here is city, forum, size, cursor.
                params = new String[]{mCityCode, mForumId, "20", mMaxActive + ""};
                fragmentInfo = " 版块的同城帖子列表  ";
                break;
            case 6:
                code = 518;
                params = new String[]{mForumId, "20", mMaxActive + ""};
                fragmentInfo = " 版块的所有帖子列表  ";
                break;
            default:
                break;
        }

        // The spinner is shown only for INIT and is hidden by dismissLoading once a 513 to 518
        // result is handled.
        if (cs == CallStyle.CALL_STYLE_INIT) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

        // The task runs asynchronously and passes this fragment as the result listener.
        new MessageListTask(mActivity, code, cs, this).execute(params);
    }


    /**
     * 获取缓存
     */
    public void getSubPostListCache() {
        // Cache reads exist for types 1, 2 and 6. Any other type keeps code 0, and its result
        // falls into the default branch of processOnPostExecute and is ignored.
        int code = 0;
        switch (mListType) {
            case 1:
                code = 6357010;
                fragmentInfo = " 热门帖子列表  ";
                break;
            case 2:
                code = 6357009;
                fragmentInfo = " 我订阅的帖子列表  ";
                break;
            case 6:
                code = 6357011;
                fragmentInfo = " 版块的所有帖子列表  ";
                break;
            default:
                break;
        }
        // Cache reads take no parameters and always report as INIT, so a cache result clears
        // isInit.
        new MessageListTask(mActivity, code, CallStyle.CALL_STYLE_INIT, this).execute();
    }


    private void startGetUserTask(String uids) {
        // Skips the task for an empty id string; the result comes back with CALL_STYLE_NONE.
        if (!TextUtils.isEmpty(uids)) {
            new MessageListTask(mActivity, 6356999, CallStyle.CALL_STYLE_NONE, this).execute(uids);
        }
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object object) {
        // The task code decides the branch: 12 is a comment send, 512 a list followed by an online
        // refresh, 513 to 518 online pages, and 6357009 to 6357011 cache reads.
        switch (taskCode) {
            case 12:
                boolean isSuccess = false;
                // Only a ThreadInfoBean counts as success; anything else, including null or an
                // error bean, is passed to CommunityHelper.showError with the comment-failure
                // text.
                if (object != null && object instanceof ThreadInfoBean) {
                    ThreadInfoBean cib = (ThreadInfoBean) object;
                    ToastUtil2.showText(mActivity, mActivity.getString(R.string.forum_str_do_comment_success));
                    dismissLoading();
                    if (mInputContentManager != null) {
                        mInputContentManager.updateThreadInfo(cib);
                    }

                    // On success a broadcast asks the main screen to change its bottom bar.
                    Intent oIntent = new Intent("com.nd.schoollife.changemainbottom");
                    oIntent.putExtra("BOOL_MAIN_BOTTOM_CHANGE", true);
                    mActivity.sendBroadcast(oIntent);

                    isSuccess = true;
                } else {
                    CommunityHelper.showError(mActivity, object, mActivity.getString(R.string.forum_str_do_comment_fail));
                }

                // The input manager gets the outcome on both paths, so it can reset after success
                // and after failure.
                if (mInputContentManager != null) {
                    mInputContentManager.onSendResult(isSuccess);
                }

                break;

            case 512:
                if (object != null && object instanceof PostInfoBeanList) {
                    PostInfoBeanList li = (PostInfoBeanList) object;
                    postsResult = li;
                    if (postsResult.getList() != null) {
                        List<PostInfoBean> postsList = postsResult.getList();
                        // Unlike the online branch, this replaces the adapter data with different
                        // arguments to updateData; a result without a list leaves the adapter
                        // untouched.
                        mPostAdapter.updateData(postsList, 0, postsResult.getMinActive(), true);
                        bindWithRewardInfo(postsList);
                    }
                }

                // A REFLASH result calls both onRefreshComplete here and onLoadMoreComplate in the
                // else branch below, since REFLASH is not INIT.
                if (callStyle == CallStyle.CALL_STYLE_REFLASH) {
                    stopRefreshBtn();
                    mCustomListView.onRefreshComplete();
                }
                if (callStyle == CallStyle.CALL_STYLE_INIT) {
                    isInit = false;
                    mCustomListView.onRefreshComplete();
                } else {
                    mCustomListView.onLoadMoreComplate();
                }

                // Whatever this result held, an online REFLASH follows, which resets paging and
                // replaces the data again.
                getSubPostListOnLine(CallStyle.CALL_STYLE_REFLASH);
                break;

            case 513:
            case 514:
            case 515:
            case 516:
            case 517:
            case 518:
                boolean isNetWorkError = false;
                // Only first-page results (INIT or REFLASH) are marked for saving; load-more pages
                // are not.
                if (callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle == CallStyle.CALL_STYLE_INIT) {
                    isNeedSaveData = true;
                }
                if (object != null && object instanceof PostInfoBeanList) {
                    PostInfoBeanList li = (PostInfoBeanList) object;
                    postsResult = li;
                    List<PostInfoBean> postsList = postsResult.getList();

                    // For the hot list (514) the page size becomes the result size minus one; for
                    // example 21 posts set 20. An empty or null list sets 20 and is replaced by an
                    // empty list.
                    if (taskCode == 514) {

                        if (postsList != null && !postsList.isEmpty()) {
                            mPostAdapter.setPageSize(postsList.size() - 1);
                        } else {
                            postsList = new ArrayList<PostInfoBean>();
                            mPostAdapter.setPageSize(20);
                        }
                    }
                    // A null list leaves the paging state unchanged. Any non-null list, even an
                    // empty one, moves to the next page and copies the cursor, so an empty 514
                    // page, turned into a list above, still advances mCurrnetPage.
                    if (postsList != null) {
                        ++mCurrnetPage;
                        mMaxActive = postsResult.getMinActive();
                    } else {
                        postsList = new ArrayList<PostInfoBean>();
                    }

                    // On the first page of type 6, locally sent posts go in front of the server
                    // posts, so posts still sending or failed stay at the top after a refresh.
                    if (mListType == 6 && (callStyle == CallStyle.CALL_STYLE_REFLASH || callStyle == CallStyle.CALL_STYLE_INIT)) {
                        if (mLocalPostInfoBeans != null && !mLocalPostInfoBeans.isEmpty()) {
                            //先将本地消息插入
                            postsList.addAll(0, mLocalPostInfoBeans);
                        }
                    }

                    if (514 == taskCode) {
                        // The hot list uses mHotJudge, which reports more data whenever the page
                        // is not empty, whatever the page size.
                        mPostAdapter.updateData(postsList, postsResult.getMinActive(), 0, false, mHotJudge);
                    } else {
                        mPostAdapter.updateData(postsList, postsResult.getMinActive(), 0, false);
                    }

                    bindWithRewardInfo(postsList);
                    // The helpers for locally sent posts work on this reference, so it must point
                    // at the adapter's current list after every update.
                    mPostInfoBeans = mPostAdapter.getList();

                } else {
                    // On failure the list keeps its current contents. A network error is
                    // recognised only by the error code string in a SquareErrorBean.
                    CommunityHelper.showError(mActivity, object, mActivity.getString(R.string.forum_get_list_fail));
                    if (object != null && object instanceof SquareErrorBean) {
                        SquareErrorBean cb = (SquareErrorBean) object;
                        if (cb.getErrorCode() != null && cb.getErrorCode().equals("network_not_connection")) {
                            isNetWorkError = true;
                        }
                    }
                }

                // Completion calls follow the same pattern as the 512 branch: REFLASH completes
                // both refresh and load-more, INIT completes refresh and clears isInit, and
                // LOADMORE completes load-more.
                if (callStyle == CallStyle.CALL_STYLE_REFLASH) {
                    stopRefreshBtn();
                    mCustomListView.onRefreshComplete();
                }
                if (callStyle == CallStyle.CALL_STYLE_INIT) {
                    isInit = false;
                    mCustomListView.onRefreshComplete();
                } else {
                    mCustomListView.onLoadMoreComplate();
                }

                // Only an INIT result with an empty adapter replaces the list: by the
                // network-error view if the cause was a lost connection, otherwise by the no-data
                // view. Any other result shows the list, even an empty one.
                if (callStyle == CallStyle.CALL_STYLE_INIT && isNetWorkError && (mPostAdapter == null || mPostAdapter.getCount() <= 0)) {
                    showNetworkErrorView();
                } else if (callStyle == CallStyle.CALL_STYLE_INIT && (mPostAdapter == null || mPostAdapter.getCount() <= 0)) {
                    showNoDataView();
                } else {
                    mNoDataView.setVisibility(View.INVISIBLE);
                    mCustomListView.setVisibility(View.VISIBLE);
                }

                dismissLoading();

                LogUtil2.debug(TAG, fragmentInfo);

                break;
            // Cache results show the stored posts and put the list into its refreshing state. An
            // empty or failed cache read goes online with INIT instead, and so shows the spinner.
            case 6357009:
            case 6357010:
            case 6357011:
                // Cleared on every cache result, because a cache read is the first load for types
                // 1, 2 and 6.
                isInit = false;
                if (object != null && object instanceof PostInfoBeanList) {
                    PostInfoBeanList li = (PostInfoBeanList) object;
                    postsResult = li;
                    List<PostInfoBean> postsList = postsResult.getList();

                    if (postsList != null && !postsList.isEmpty()) {
                        mPostAdapter.updateData(postsList, postsResult.getMinActive(), 0, false);
                        mNoDataView.setVisibility(View.INVISIBLE);
                        mCustomListView.setVisibility(View.VISIBLE);
                        mCustomListView.setRefreshing();
                        bindWithRewardInfo(postsList);
                    } else {
                        getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);//自动下拉刷新
                    }

                } else {
                    getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存帖子列表数据
     */
    public void saveCacheData(PostInfoBeanList postInfoBeanList) {
        if (mPresenter == null) {
            mPresenter = new PostListOperation();
        }
        mPresenter.processPostList(postInfoBeanList, mListType);
    }

    /**
     * 显示网络错误视图
     */
    protected void showNetworkErrorView() {
        // The top text invites a reload; the no-data view's click listener, set in initView, sends
        // a new INIT request.
        mCustomListView.setVisibility(View.INVISIBLE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataTopTV.setText(getString(R.string.forum_common_no_data_click_to_reload));
        mNoDataTopTV.setBackgroundResource(R.drawable.forum_bg_square_message_nodata_tv_tip);
        mNoDataTopTV.setVisibility(View.VISIBLE);
        mNoDataBottomTV.setVisibility(View.GONE);
        mNoDataIV.setImageResource(R.drawable.forum_ic_square_message_nodata);
    }

    /**
     * 显示无数据视图
     */
    protected void showNoDataView() {
        mCustomListView.setVisibility(View.INVISIBLE);
        mNoDataView.setVisibility(View.VISIBLE);
        mNoDataBottomTV.setText(getString(R.string.forum_str_square_subscribe_nodata_tip1));
        mNoDataBottomTV.setVisibility(View.VISIBLE);
        // View.setBackground exists only from API 16, so older devices clear the background
        // through the deprecated setBackgroundDrawable.
        if (AndroidVersion.isApiAtLeast(16)) {
            mNoDataTopTV.setBackground(null);
        } else {
            mNoDataTopTV.setBackgroundDrawable(null);
        }
        mNoDataTopTV.setVisibility(View.INVISIBLE);
        mNoDataIV.setImageResource(R.drawable.forum_ic_square_subscribe_nodata);
    }

    /**
     * 关闭加载提示
     */
    private void dismissLoading() {
        // Called after every online list result and after a successful comment send.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * Runs under the RbacUpdate annotation. The pull view and a join point built from ajc$tjp_0
     * are packed into a closure and handed to RbacAspect.updateRbac, and any Throwable escaping
     * that call is rethrown unchecked through rethrow$.
     */
    @Override
    @RbacUpdate(componentIds = "com.nd.social.forum")
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> arg0) {
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, arg0);
            RbacAspect.aspectOf().updateRbac(new SubscribeView$AjcClosure1(new Object[]{this, arg0, point}).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Static form of the method body that receives the fragment explicitly; it starts the actual
     * refresh through pullDownToRefresh.
     */
    static final void onPullDownToRefresh_aroundBody0(SubscribeView view, PullToRefreshBase<ListView> arg0, JoinPoint point) {
        view.pullDownToRefresh();
    }

    private void pullDownToRefresh() {
        if (mInputContentManager != null) {
            mInputContentManager.hideCommentInput();
        }
        //一直转动下拉刷新图标
        if (!mRefreshBtn.isRoting()) {
            mRefreshBtn.performClick();
        }
        // REFLASH resets mCurrnetPage and mMaxActive before the request is built.
        getSubPostListOnLine(CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(final PullToRefreshBase<ListView> arg0) {
        // Load-more keeps the current page index and cursor, so the request continues from the
        // last successful page.
        if (mInputContentManager != null) {
            mInputContentManager.hideCommentInput();
        }
        getSubPostListOnLine(CallStyle.CALL_STYLE_LOADMORE);
    }

    /**
     * Changes only later requests for types 5 and 6 and the forum match in
     * mSendLocalMicroblogReceiver; posts already shown are kept.
     */
    public void setForumId(String forumId) {
        mForumId = forumId;
    }

    @Override
    public boolean onRefreshOnClick(RefreshBtn mRefreshBtn) {
        // The first press passes isInit as true and then clears it, so later presses pass false;
        // returning true reports the click as handled.
        mCustomListView.callPullDownToRefresh(isInit);
        if (isInit) {
            isInit = false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Only the no-data view is handled here; it reloads with INIT, which also hides that view
        // once a non-empty result arrives.
        int id = v.getId();
        if (id == R.id.rl_square_subscribe_nodata) {//无数据
            getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is handled before the base Fragment sees it.
        result(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void result(final int requestCode, final int resultCode, final Intent data) {
        // Results other than RESULT_OK are ignored. Request code 100 adds a camera image, 101 adds
        // selected images and 102 adds a mention. Each handler's exception is printed, so a bad
        // Intent leaves the input as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    try {
                        if (mInputContentManager != null) {
                            mInputContentManager.addCameraImage(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 101://选择图片返回
                    try {
                        if (mInputContentManager != null) {
                            mInputContentManager.handleSelectedImages(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 102://@返回

                    try {
                        if (mInputContentManager != null) {
                            mInputContentManager.handleAtResult(data);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 查找mPostAdapter中该ID的位置，不存在时返回-1
     */
    private int findPost(String id) {
        // Linear scan of the adapter list by main-post id; it returns the first match, and a null
        // entry is skipped.
        int index = -1;
        for (int i = 0; i < mPostAdapter.getList().size(); i++) {
            PostInfoBean pib = (PostInfoBean) mPostAdapter.getList().get(i);
            if (pib != null && pib.getMainPost().getId().equals(id)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public PraiseChangeReceiver getPraiseReceiver() {
        // Both callbacks find the post by id and change its counter in place, then refresh the
        // adapter; a post not in the list, or one with no counter, is left alone.
        PraiseChangeReceiver pcr = new PraiseChangeReceiver(new PraiseListener() {

            @Override
            public void onPraise(String id, boolean flag, PRAISE_TYPE praiseType) {
                // onPraise: outside the LIST type, flag true praises (count +1, only if not
                // praised) and flag false unpraises (count -1, not below 0). For example
                // praised=false and count 3 with flag true gives praised=true and count 4.
                if (!TextUtils.isEmpty(id)) {
                    //查看列表中是否有该帖子
                    int pos = findPost(id);
                    if (pos != -1) {
                        PostInfoBean pBean = (PostInfoBean) mPostAdapter.getList().get(pos);
                        CmtIrtObjectCounter cBean = pBean.getCounter();
                        //cBean可能为空
                        if (cBean != null) {
                            if (PRAISE_TYPE.LIST != praiseType) {
                                if (flag) {
                                    if (!cBean.isPraised()) {
                                        cBean.setPraised(true);
                                        int praise = cBean.getPraise();
                                        cBean.setPraise(++praise);
                                    }
                                } else {
                                    if (cBean.isPraised()) {
                                        cBean.setPraised(false);
                                        int praise = cBean.getPraise();
                                        // The count never drops below zero: 0 stays 0 while the
                                        // praised state is still cleared.
                                        if (praise > 0) {
                                            cBean.setPraise(--praise);
                                        } else {
                                            cBean.setPraise(praise);
                                        }
                                    }
                                }

                            } else if (cBean.isPraised() != flag) {
                                // only a counter not at the result yet: the list's panel sets its own, to the praise or back after a failure
                                if (!flag) {
                                    cBean.setPraised(false);
                                    int praise = cBean.getPraise();
                                    if (praise > 0) {
                                        cBean.setPraise(--praise);
                                    } else {
                                        cBean.setPraise(praise);
                                    }
                                } else {
                                    if (!cBean.isPraised()) {
                                        cBean.setPraised(true);
                                        int praise = cBean.getPraise();
                                        cBean.setPraise(++praise);
                                    }
                                }
                            }

                            mPostAdapter.notifyDataSetChanged();
                        }
                    }
                }

            }

            @Override
            public void onCancelPraise(String id, boolean flag, PRAISE_TYPE praiseType) {
                if (!TextUtils.isEmpty(id)) {
                    int pos = findPost(id) ;
                    if (pos != -1) {
                        PostInfoBean pBean = (PostInfoBean) mPostAdapter.getList().get(pos);
                        CmtIrtObjectCounter cBean = pBean.getCounter();
                        // This path returns before notifyDataSetChanged when there is no counter.
                        if (cBean == null) {
                            return;
                        }
                        if (PRAISE_TYPE.LIST != praiseType) {
                            //取消点赞操作
                            if (flag) {
                                if (cBean.isPraised()) {
                                    cBean.setPraised(false);
                                    int praise = cBean.getPraise();
                                    if (praise > 0) {
                                        cBean.setPraise(--praise);
                                    } else {
                                        cBean.setPraise(praise);
                                    }
                                }
                            } else {
                                if (!cBean.isPraised()) {
                                    cBean.setPraised(true);
                                    int praise = cBean.getPraise();
                                    cBean.setPraise(++praise);
                                }

                            }
                        } else if (cBean.isPraised() == flag) {
                            // only a counter not at the result yet: the list's panel sets its own, to the cancel or back after a failure
                            //列表界面取消赞的操作
                            if (!flag) {
                                cBean.setPraised(true);
                                int praise = cBean.getPraise();
                                cBean.setPraise(++praise);
                            } else {
                                if (cBean.isPraised()) {
                                    cBean.setPraised(false);
                                    int praise = cBean.getPraise();
                                    if (praise > 0) {
                                        cBean.setPraise(--praise);
                                    } else {
                                        cBean.setPraise(praise);
                                    }
                                }
                            }
                        }

                        mPostAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        return pcr;
    }

    @Override
    public void onReloadClicked() {
        // Reload starts from the first page, as INIT resets paging.
        getSubPostListOnLine(CallStyle.CALL_STYLE_INIT);
    }

    /**
     * Shared by every instance. It ignores pageSize and reports more data for any non-empty page;
     * a null list reports none.
     */
    private static MoreDataChecker mHotJudge = new MoreDataChecker() {
        @Override
        public boolean judgeHasMoreData(List list, int pageSize) {
            return !(list == null || list.size() == 0);
        }
    };

    @Override
    public void processNoMoreData() {

    }

    @Override
    public void processHasMoreData() {

    }

    @Override
    public void onDestroy() {
        // The conditions below repeat the ones in onCreateView and registerReceiver, so each
        // receiver is unregistered exactly when it was registered.
        super.onDestroy();
        if (mListType == 3) {
            mActivity.unregisterReceiver(mRefreshLocalMicroblogReceiver);
        }

        if (mListType == 5) {
            mActivity.unregisterReceiver(mRefreshSameCityReceiver);
        }

        if (mListType == 6) {
            mActivity.unregisterReceiver(mSendLocalMicroblogReceiver);
        }

        if (mListType == 1 || mListType == 2) {
            mActivity.unregisterReceiver(mPostNumDelReceiver);
            mActivity.unregisterReceiver(mPostNumAddReceiver);
        }

        // Registered for every type in onCreateView, so it is always removed.
        mActivity.unregisterReceiver(mPullDownRefresh);

        mActivity.unregisterReceiver(mPraiseChangeReceiver);
        PostChangeReceiver.INSTANCE.removePostChangeListener(this);

        // Matches the same check in registerReceiver, which registered this receiver on
        // LocalBroadcastManager.
        if (RewardManager.INSTANCE.isRewardSupported()) {
            LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(mActivity);
            broadcastManager.unregisterReceiver(mUpdatePostInfo);
        }

        if (mPresenter != null) {
            mPresenter.release();
        }
    }

    /**
     * 修改消息评论数
     */
    private void changeThreadNum(String postId, int changeNum) {
        // An empty id or a zero change does nothing. Counts are clamped at zero, for example 0
        // plus -1 stays 0.
        if (TextUtils.isEmpty(postId) || changeNum == 0) return;
        int pos = findPost(postId);
        if (pos != -1) {
            PostInfoBean pBean = (PostInfoBean) mPostAdapter.getList().get(pos);
            if (pBean != null) {
                ForumPostInfo post = pBean.getMainPost();
                if (post != null) {
                    int num = post.getThreadNum();
                    num += changeNum;
                    //负数强制为0
                    if (num < 0) {
                        num = 0;
                    }
                    post.setThreadNum(num);
                    mPostAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 本地发帖失败
     */
    private void localPostSendFailed(String postId) {
        // Marks every matching entry in both the shown list and the local list as failed (status
        // 2), then redraws; there is no break, so duplicates are all marked.
        if (!TextUtils.isEmpty(postId)) {
            for (int i = 0; mPostInfoBeans != null && i < mPostInfoBeans.size(); i++) {
                PostInfoBean pib = mPostInfoBeans.get(i);
                if (postId.equals(pib.getPostId())) {
                    pib.setSendStatus(2);
                }
            }

            for (int i = 0; mLocalPostInfoBeans != null && i < mLocalPostInfoBeans.size(); i++) {
                PostInfoBean pib = mLocalPostInfoBeans.get(i);
                if (postId.equals(pib.getPostId())) {
                    pib.setSendStatus(2);
                }
            }
            mPostAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 本地发帖成功
     * @param localPostId 本地发帖的id，为了删除
     * @param infoJson    服务端发送成功后的消息
     */
    private void postSendSuccess(String localPostId, String infoJson) {
        // Order matters: the local copy is dropped from mLocalPostInfoBeans and the placeholder
        // from the adapter list before the server's copy is inserted, so the post does not appear
        // twice. Empty JSON, or JSON that parses to null, changes nothing.
        if (!TextUtils.isEmpty(infoJson)) {
            Gson gson = new Gson();
            ForumPostInfo fpi = gson.fromJson(infoJson, ForumPostInfo.class);
            if (fpi != null) {
                deleteLocalPost(localPostId);
                int pos = findPost(localPostId);
                if (pos >= 0) {
                    try {
                         mPostAdapter.getList().remove(pos);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    // The server copy gets a fresh empty counter, so it shows zero praises until
                    // the list is reloaded.
                    PostInfoBean bean = new PostListService().buildPostInfo(fpi, false, false, false);
                    CmtIrtObjectCounter counter = new CmtIrtObjectCounter();
                    bean.setCounter(counter);
                    insertPost(bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查找本地发送消息列表中该id的位置，不存在时返回-1
     */
    private int findLocalPost(String id) {
        // Unlike deleteLocalPost, this also needs the bean to be valid and compares the main
        // post's id.
        int index = -1;
        if (mLocalPostInfoBeans != null) {
            for (int i = 0; i < mLocalPostInfoBeans.size(); i++) {
                PostInfoBean pib = mLocalPostInfoBeans.get(i);
                if (pib != null && pib.isValidObject() && pib.getMainPost().getId().equals(id)) {
                    index = i;
                    break;
                }
            }
        }
        return index;
    }

    /**
     * 将发送成功的帖子插入到列表中
     */
    private void insertPost(PostInfoBean postInfoBean) {
        // The new post goes before the first valid non-local entry whose main-post flag has
        // neither bit 1 nor bit 2 set. For example, flags 1, 2, 0 put it at index 2; if no entry
        // matches, it goes at index 0. mPostInfoBeans must already be set.
        if (postInfoBean != null) {
            int index = 0;
            for (int i = 0; i < mPostInfoBeans.size(); i++) {
                PostInfoBean pib = mPostInfoBeans.get(i);
                if (pib != null && pib.isValidObject() && !pib.isLocalPost() && (pib.getMainPost().getFlag() & 1) != 1 && (pib.getMainPost().getFlag() & 2) != 2) {
                    index = i;
                    break;
                }
            }
            mPostInfoBeans.add(index, postInfoBean);
            mPostAdapter.notifyDataSetChanged();
            // Inserting a post also hides the no-data view, so a list that was empty shows the new
            // post.
            mNoDataView.setVisibility(View.INVISIBLE);
            mCustomListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除本地发送列表中消息数据
     */
    private void deleteLocalPost(String postId) {
        // Removes only the first local entry with this post id; an empty id or an unset list does
        // nothing.
        if (mLocalPostInfoBeans != null && !TextUtils.isEmpty(postId)) {
            int pos = -1;
            for (int i = 0; i < mLocalPostInfoBeans.size(); i++) {
                PostInfoBean pib = mLocalPostInfoBeans.get(i);
                if (postId.equals(pib.getPostId())) {
                    pos = i;
                    break;
                }
            }

            if (pos >= 0) {
                try {
                    mLocalPostInfoBeans.remove(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将发送的消息解析成PostInfoBean
     */
    private PostInfoBean createPostInfoBean(String forumId, String postId, String content, ArrayList<String> uploadImgPaths) {
        // Builds the placeholder shown while sending. The local id becomes the post id, the text
        // is used as both article and summary, status is 1 and the bean is marked local, with an
        // empty counter and local image paths.
        ForumPostInfo forumPostInfo = new ForumPostInfo();
        forumPostInfo.setId(postId);
        ForumSectionSummary forum = new ForumSectionSummary();
        forum.setId(forumId);
        forumPostInfo.setForumSummary(forum);
        forumPostInfo.setArticle(content);
        forumPostInfo.setSummary(content);
        PostInfoBean postInfoBean = new PostInfoBean();
        postInfoBean.setMainPost(forumPostInfo);
        postInfoBean.setSendStatus(1);
        postInfoBean.setIsLocalPost(true);
        CmtIrtObjectCounter counter = new CmtIrtObjectCounter();
        postInfoBean.setCounter(counter);

        if (uploadImgPaths != null && !uploadImgPaths.isEmpty()) {
            ArrayList<ForumImageInfo> imageList = new ArrayList<>();
            for (String path : uploadImgPaths) {
                ForumImageInfo info = new ForumImageInfo();
                info.setLocalImgUrl(path);
                imageList.add(info);
            }
            postInfoBean.setImageList(imageList);
        }

        return postInfoBean;
    }

    /**
     * 插入发送中的本地消息
     */
    private void insertSendingLocalPost(String localPostId, PostInfoBean infoBean) {
        // A second sending broadcast for an id already shown (a retry) only sets status 1 on both
        // copies. A new id is put at the top of both lists, and both lists are created if they
        // were never set.
        if (infoBean != null) {
            int pos = findPost(localPostId);
            if (pos >= 0) {
                PostInfoBean bean = mPostInfoBeans.get(pos);
                bean.setSendStatus(1);
                int localPos = findLocalPost(localPostId);
                if (localPos >= 0) {
                    PostInfoBean localBean = mLocalPostInfoBeans.get(localPos);
                    localBean.setSendStatus(1);
                }
                mPostAdapter.notifyDataSetChanged();

            } else {
                if (mPostInfoBeans == null) {
                    mPostInfoBeans = mPostAdapter.getList();
                }
                if (mLocalPostInfoBeans == null) {
                    mLocalPostInfoBeans = new ArrayList<>();
                }
                mLocalPostInfoBeans.add(0, infoBean);
                mPostInfoBeans.add(0, infoBean);
                mPostAdapter.notifyDataSetChanged();
                mNoDataView.setVisibility(View.INVISIBLE);
                mCustomListView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDeletePost(boolean isDelete, PostInfoBean post) {
        // The local copy is always dropped, but the adapter entry is removed only when isDelete is
        // true; otherwise the found row is just redrawn.
        if (post == null || mPostAdapter == null) return;

        deleteLocalPost(post.getPostId());
        int pos = findPost(post.getPostId());
        if (pos >= 0) {
            if (isDelete) {
                try {
                    mPostAdapter.getList().remove(pos);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mPostAdapter.notifyDataSetChanged();
        }
    }

    private void bindWithRewardInfo(List<PostInfoBean> postInfoBeanList) {
        // Asks for reward info by the posts' ids asynchronously; the callback updates the adapter
        // later, and a null list or unsupported rewards skip the request.
        if (RewardManager.INSTANCE.isRewardSupported() && postInfoBeanList != null) {
            RewardManager.INSTANCE.getRewardPersonAsync(PostInfoUtil.buildPostIdArray(postInfoBeanList),
                    new CommunityHomeActivity.RewardCallback(mPostAdapter));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs once when the class loads and records the execution signature of
        // onPullDownToRefresh in ajc$tjp_0, which each pull-down uses to build its join point.
        Factory factory = new Factory("SubscribeView.java", SubscribeView.class);
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onPullDownToRefresh",
                "com.nd.schoollife.ui.square.view.widget.SubscribeView",
                "com.handmark.pulltorefresh.library.PullToRefreshBase", "arg0", "", "void"), 0);
    }
}
