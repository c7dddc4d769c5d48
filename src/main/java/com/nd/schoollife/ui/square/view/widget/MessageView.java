/*
 * Shows one of four message lists in a pull-to-refresh list, where mType picks the adapter, the
 * empty-state text and the task code. A load starts in startTask on the first initData, on a pull
 * down or up, or on reload, and runs a MessageListTask whose result comes back in
 * processOnPostExecute. That callback puts the page into the adapter and starts a second task for
 * users missing from the new items. The user result returns through the same callback and
 * updateUser merges it by uid. Each result closes the refresh or load-more indicator and rechecks
 * the empty view, except when the reply-thread branch returns early.
 */
package com.nd.schoollife.ui.square.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.util.ui.LogUtil2;
import com.nd.schoollife.ui.common.base.BaseView;
import com.nd.schoollife.ui.common.base.callback.PostExecuteListener;
import com.nd.schoollife.ui.common.base.callback.ReloadListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.schoollife.ui.common.view.widget.CustomPullToRefreshListView;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageCtrlAdapter;
import com.nd.schoollife.ui.common.view.widget.pagination.CommonPageInfo;
import com.nd.schoollife.ui.square.adapter.AtMeAdapter;
import com.nd.schoollife.ui.square.adapter.PraiseMeAdapter;
import com.nd.schoollife.ui.square.adapter.ReplyAdapter;
import com.nd.schoollife.ui.square.adapter.ReplyMeAdapter;
import com.nd.schoollife.ui.square.bean.MessageAtMe;
import com.nd.schoollife.ui.square.bean.MessagePraiseMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMe;
import com.nd.schoollife.ui.square.bean.MessageReplyMeThread;
import com.nd.schoollife.ui.square.task.MessageListTask;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息列表view
 */
public class MessageView extends BaseView implements
        PostExecuteListener,
        ReloadListener,
        CustomPullToRefreshListView.PullToActionListener {

    /**
     * 0：回复我的，
     * 1：@我的（主题评论），
     * 2：赞我的（主题），
     * 3：回复我的（帖子）
     */
    public static final String KEY = "type";

    /**
     * Defaults to 1 for the constructors that take no type. It must be set before initView,
     * because initView picks the adapter from it once and never again.
     */
    private int mType = 1;
    private CommonPageCtrlAdapter mAdapter;
    private CustomPullToRefreshListView mListView;
    private Context mContext;
    private TextView mTipTV;
    private LinearLayout mNodataLL;
    /**
     * Lets only the first initData call start a load. Later calls only restamp beginTime.
     */
    private boolean isFirstLoadData = true;
    /**
     * Page size given to each adapter's CommonPageInfo. startTask sends it as the request size,
     * and the type-3 branch compares a result's size against it to decide hasMore.
     */
    private int pageSize = 20;
    private long beginTime = 0;

    public MessageView(Context context) {
        super(context);
        initView();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <li> ：通过type参数区分view
     * <li> type = [0：回复主题，1：@我的（主题评论），2：赞我的（主题） 3. 回复我的（帖子）]
     */
    public MessageView(Context context, int type) {
        super(context);
        // Field initializers have already run after super(), so this assignment replaces the
        // default of 1 before initView reads it.
        this.mType = type;
        initView();
    }

    public MessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mContext = getContext();
        View view = inflate(mContext, R.layout.forum_fragment_square_message, null);
        setContentView(view);
        setOnReloadClickListener(this);

        // list
        mListView = (CustomPullToRefreshListView) view.findViewById(R.id.plv_square_message);
        mListView.setPullToActionListerner(this);
        mListView.setActionMode(CustomPullToRefreshListView.ActionMode.BOTH);
        mListView.getRefreshableView().setDividerHeight(0);
        mListView.getRefreshableView().setCacheColorHint(getResources().getColor(R.color.forum_cor_common_transparent));

        // notice mould
        mTipTV = (TextView) view.findViewById(R.id.tv_square_message_nodata_tip);
        mNodataLL = (LinearLayout) view.findViewById(R.id.ll_square_message_nodata);

        // adapter
        if (mType == 0) {
            mAdapter = new ReplyAdapter(mContext, new CommonPageInfo(pageSize));
        } else if (mType == 1) {
            mAdapter = new AtMeAdapter(mContext, new CommonPageInfo(pageSize));
        } else if (mType == 3) {
            mAdapter = new ReplyMeAdapter(mContext, new CommonPageInfo(pageSize));
        } else {
            mAdapter = new PraiseMeAdapter(mContext, new CommonPageInfo(pageSize));
        }
        mListView.setAdapter(mAdapter);
    }

    /**
     * 更新user数据
     */
    private void updateUser(List<User> userList) {
        // A missing or empty lookup result leaves the adapter untouched and skips the notify.
        if (userList == null || userList.isEmpty()) {
            return;
        }
        // Keyed by uid, so if a uid appears twice the later User wins.
        HashMap<Long, User> userMap = new HashMap<Long, User>();
        for (User user : userList) {
            userMap.put(user.getUid(), user);
        }

        // Each cast assumes the adapter's list holds the item type that matches mType. Any
        // exception is only printed, which can leave some items filled and the notify skipped.
        try {
            if (mType == 0) {
                ArrayList<MessageReplyMe> result = (ArrayList<MessageReplyMe>) mAdapter.getList();
                for (MessageReplyMe tmp : result) {
                    // Only items that still lack a user are filled. A uid missing from the map
                    // sets null, so the item is collected again on the next page's lookup.
                    if (tmp.getUser() == null) {
                        tmp.setUser(userMap.get(tmp.getUid()));
                    }
                }
            } else if (mType == 1) {
                ArrayList<MessageAtMe> result = (ArrayList<MessageAtMe>) mAdapter.getList();
                for (MessageAtMe tmp : result) {
                    if (tmp.getUser() == null) {
                        tmp.setUser(userMap.get(tmp.getUid()));
                    }
                }
            } else if (mType == 3) {
                ArrayList<MessageReplyMeThread> result = (ArrayList<MessageReplyMeThread>) mAdapter.getList();
                for (MessageReplyMeThread tmp : result) {
                    if (tmp.getUser() == null) {
                        // Reply-thread items are keyed by the thread info's uid, the same uid that
                        // processOnPostExecute collects for them.
                        tmp.setUser(userMap.get(tmp.getThreadInfo().getUid()));
                    }
                }
            } else {
                ArrayList<MessagePraiseMe> result = (ArrayList<MessagePraiseMe>) mAdapter.getList();
                for (MessagePraiseMe tmp : result) {
                    if (tmp.getUser() == null) {
                        tmp.setUser(userMap.get(tmp.getUid()));
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called by the host to show the list. Only the first call loads, with CALL_STYLE_INIT.
     */
    public void initData() {
        beginTime = System.currentTimeMillis();
        // 仅首次加载时启动任务
        if (isFirstLoadData){
            startTask(CallStyle.CALL_STYLE_INIT);
        }
        isFirstLoadData = false;
    }

    private void showNodataView() {
        // A null adapter, a null list or an empty list all count as no data.
        boolean hasData = (mAdapter != null && mAdapter.getList() != null
                && !mAdapter.getList().isEmpty());
        if (hasData) {
            mNodataLL.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            // For an mType outside 0 to 3 the tip text is not set, so the layout's own text shows.
            if (mType == 1) {
                mTipTV.setText(R.string.forum_str_square_message_nodata_at);
            } else if (mType == 2) {
                mTipTV.setText(R.string.forum_str_square_message_nodata_like);
            } else if (mType == 0 || mType == 3) {
                mTipTV.setText(R.string.forum_str_square_message_nodata_reply);
            }
            mNodataLL.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * 启动任务
     *
     * @param callStyle
     */
    private void startTask(CallStyle callStyle) {
        // Stays -1 for an mType outside 0 to 3. Each other code is the taskCode that
        // processOnPostExecute matches for that list.
        int code = -1;
        switch (mType) {
            case 0: // 回复主题
                code = 1538;
                break;
            case 1: // @我
                code = 1536;
                break;
            case 2: // 赞主题
                code = 1540;
                break;
            case 3: // 回复我的帖子
                code = 1539;
                break;
            default:
                break;
        }
        // Init and refresh ask from the top with Long.MAX_VALUE. Load-more continues from the
        // adapter's getMaxId(). A refresh of 20 sends ["9223372036854775807", "20"].
        long maxId = Long.MAX_VALUE;
        if (callStyle == CallStyle.CALL_STYLE_INIT || callStyle == CallStyle.CALL_STYLE_REFLASH) {
            maxId = Long.MAX_VALUE;
        } else if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
            maxId = mAdapter.getMaxId();
        }

        MessageListTask task = new MessageListTask(mContext, this, code, callStyle,this);
        task.execute(new String[]{String.valueOf(maxId), String.valueOf(mAdapter.getPageInfo().getSize())});
    }

    @Override
    public void processOnPostExecute(int taskCode, CallStyle callStyle, Object result) {
        // Used only by the debug log at the end of this method.
        String operator = ""; //调试文字
        try {
            switch (taskCode) {
                case 1536:
                    // @我的消息列表

                    operator = "@我的消息列表 ";
                    ArrayList<MessageAtMe> atList = (ArrayList<MessageAtMe>) result;
                    mAdapter.updateData(atList, false);

                    // get user info
                    if (atList != null && !atList.isEmpty()) {
                        // Uids are joined with a trailing comma: items for uids 5 and 9 give
                        // "5,9,". If every item already has a user the string is empty and
                        // startUserTask does nothing.
                        StringBuilder ids = new StringBuilder();
                        for(MessageAtMe bean : atList) {
                            if (bean.getUser() == null) {
                                ids.append(bean.getUid()+",");
                            }
                        }
                        startUserTask(ids.toString());
                    }
                    break;
                case 1538:
                    // 回复我的的消息列表

                    operator = "回复我的回帖消息列表 ";
                    ArrayList<MessageReplyMe> replyList = (ArrayList<MessageReplyMe>) result;
                    mAdapter.updateData(replyList, false);

                    // get user info
                    if (replyList != null && !replyList.isEmpty()) {
                        StringBuilder ids = new StringBuilder();
                        for(MessageReplyMe bean : replyList) {
                            if (bean.getUser() == null) {
                                ids.append(bean.getUid()+",");
                            }
                        }
                        startUserTask(ids.toString());
                    }
                    break;
                case 1540:
                    // 赞消息列表

                    operator = "赞消息列表 ";
                    ArrayList<MessagePraiseMe> praiseList = (ArrayList<MessagePraiseMe>) result;
                    mAdapter.updateData(praiseList, false);

                    // get user info
                    if (praiseList != null && !praiseList.isEmpty()) {
                        StringBuilder ids = new StringBuilder();
                        for(MessagePraiseMe bean : praiseList) {
                            if (bean.getUser() == null) {
                                ids.append(bean.getUid()+",");
                            }
                        }
                        startUserTask(ids.toString());
                    }
                    break;
                case 1539:
                    // 回复我的帖子消息列表

                    operator = "回复我的帖子消息列表 ";
                    ArrayList<MessageReplyMeThread> replyThreadList
                            = (ArrayList<MessageReplyMeThread>) result;

                    // Hands the unfiltered replies to the adapter only when it is a
                    // ReplyMeAdapter, before the items without post info are removed below.
                    if (mAdapter instanceof ReplyMeAdapter) {
                        ((ReplyMeAdapter)mAdapter).setReplies(replyThreadList);
                    }

                    // 需要再标记 列表上是否还有数据
                    boolean hasMore;
                    // Measured before filtering. With a page size of 20, a full page of 20 where 3
                    // items lack post info still reports hasMore as true and shows 17 rows.
                    if(replyThreadList.size() >= mAdapter.getPageInfo().getSize()){
                        hasMore =true;
                    }else{
                        hasMore =false;
                    }

                    // Items whose post info is null are collected first and removed in one step,
                    // which avoids removing from the list while looping over it.
                    ArrayList<MessageReplyMeThread> emptyList = new ArrayList<>();
                    for (int i = 0; i < replyThreadList.size(); i++) {
                        MessageReplyMeThread replyMeThread = replyThreadList.get(i);
                        if (replyMeThread.getPostInfo() == null) {
                            emptyList.add(replyMeThread);
                        }
                    }
                    replyThreadList.removeAll(emptyList);
                    // If a full page was entirely filtered out, it fetches the next page right
                    // away. The early return completes a pending refresh but skips updating the
                    // empty view until that later result arrives.
                    if (replyThreadList.size()==0 && hasMore==true) {
                        if (callStyle != CallStyle.CALL_STYLE_LOADMORE) {
                            mListView.onRefreshComplete();
                        }
                        startTask(CallStyle.CALL_STYLE_LOADMORE);
                        return;
                    }
                    // Passes hasMore so the adapter knows whether more pages exist, since the
                    // filtered size can no longer show it.
                    mAdapter.updateData(replyThreadList, false, true,hasMore);

                    // get user info
                    if (replyThreadList != null && !replyThreadList.isEmpty()) {
                        StringBuilder ids = new StringBuilder();
                        for(MessageReplyMeThread bean : replyThreadList) {
                            if (bean.getUser() == null) {
                                // Collects the thread info's uid, which matches the key that
                                // updateUser uses for this type.
                                ids.append(bean.getThreadInfo().getUid()+",");
                            }
                        }
                        startUserTask(ids.toString());
                    }
                    break;

                // Result of the user lookup that startUserTask starts. The inner try keeps a bad
                // cast from reaching the outer handler and its error message.
                case 6356999:
                    // 用户信息结果展示

                    if (result != null) {
                        try {
                            List<User> userList = (List<User>) result;
                            updateUser(userList);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // A failure in any branch shows the list-fail message with the result. It still falls
            // through, so the indicator is closed and the empty view is rechecked.
            e.printStackTrace();
            CommunityHelper.showError(mContext, result,
                    mContext.getString(R.string.forum_get_list_fail));
        }

        // 下拉刷新 或者 上拉加载 开启的任务是list 需要关闭
        if (callStyle == CallStyle.CALL_STYLE_LOADMORE) {
            // The user lookup runs with CALL_STYLE_NONE, so its result also takes the
            // onRefreshComplete path below.
            mListView.onLoadMoreComplate();
        } else {
            mListView.onRefreshComplete();
        }
        //显示空页面
        showNodataView();
        // 接口打印
        LogUtil2.debug(TAG, operator);
    }

    /**
     * 启动小用户任务
     */
    public void startUserTask(String ids) {
        // An empty id string starts no task.
        if (!TextUtils.isEmpty(ids)) {
            // Unlike startTask, this constructor takes no view argument. Its result still comes
            // back to processOnPostExecute under this code.
            new MessageListTask(mContext, 6356999, CallStyle.CALL_STYLE_NONE,this)
                    .execute(new String[]{ids});
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        beginTime = System.currentTimeMillis();
        // A pull-down reloads from the top, with maxId set to Long.MAX_VALUE.
        startTask(CallStyle.CALL_STYLE_REFLASH);
    }

    @Override
    public void onPullUpToLoadMore(PullToRefreshBase<ListView> refreshView) {
        beginTime = System.currentTimeMillis();
        // A pull-up asks for the page after the adapter's getMaxId().
        startTask(CallStyle.CALL_STYLE_LOADMORE);
    }

    @Override
    public void onReloadClicked() {
        beginTime = System.currentTimeMillis();
        // A reload always runs an init load, whatever the state of isFirstLoadData.
        startTask(CallStyle.CALL_STYLE_INIT);
    }

}
