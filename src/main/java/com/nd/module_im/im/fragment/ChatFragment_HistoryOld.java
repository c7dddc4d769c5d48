/*
 * Shows a conversation's message history, loaded page by page through a presenter when the network
 * is available, and extends the list both upward and downward. initOtherParams resolves the
 * conversation, binds the adapter to the shared sdpMessages list and requests the first page. The
 * presenter answers through onMessageGet, which filters the reply, adds time labels, merges it
 * into the list and calls notifyToResult to restore the scroll position and hide the loading
 * views. mLocalMin and mLocalMax hold the id range already covered and decide which end a reply
 * extends. Touch up and down set the pull direction that the idle-scroll listener uses to choose
 * older or newer pages.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.adapter.MessageListAdapter;
import com.nd.module_im.im.presenter.IChatFragment_HistoryPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_HistoryPresenterOld;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Description :网络聊天记录
 */
public class ChatFragment_HistoryOld extends AbstractChatFragment implements IChatFragment_HistoryPresenter.IView{

    /**
     * Argument key for the message to open the history at; a missing key or 0 loads from the
     * newest end.
     */
    public static final String KEY_MSG_ID = "msgId";
    /**
     * Keys under which the covered id range survives instance-state saving.
     */
    public static final String KEY_MAX_ID = "max";
    public static final String KEY_MIN_ID = "min";

    /**
     * Page size used for every request, including the follow-ups issued by checkEmptyResult.
     */
    private static final int PAGE_SIZE = 15;

    /**
     * The range starts at the sentinels from initLocalMsgId, so the first reply counts as both
     * newer and older and is appended by the hasNewer branch.
     */
    private long mLocalMax;     // 本地最大ID
    private long mLocalMin;     // 本地最小ID
    /**
     * Set on touch up: true when the finger ended lower than where it went down, meaning the user
     * pulled toward older messages.
     */
    private boolean mIsPullDown;

    /**
     * Anchor captured before a scroll-triggered load so notifyToResult can keep it on screen; null
     * makes notifyToResult jump to the last message.
     */
    protected ISDPMessage mFirstVisibleMessage; // 当前进入后显示的第一条
    private IChatFragment_HistoryPresenter mPresenter;

    private View mHeaderView;
    private View mFooterView;

    /**
     * -1 means no touch-down is waiting to be paired with a touch-up.
     */
    private int mLastDownY = -1;

    public ChatFragment_HistoryOld() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Besides showing progress, the visibility of these two views serves as the in-flight flag
        // checked by getMoreMessage.
        mHeaderView = findViewById(R.id.llGetEarlier);
        mFooterView = findViewById(R.id.llGetNewer);
        mListView = (RecyclerView) findViewById(R.id.lv_message_history);

        // Hides the soft keyboard on any touch and returns false so the RecyclerView still
        // scrolls.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityUtil.hideSoftInput(getActivity());
                return false;
            }
        });
    }

    @Override
    protected void initOtherParams(Bundle savedInstanceState) {
        // 参数处理
        Bundle arguments = getArguments();
        // 0 means no target message was given.
        long msgId = 0;
        if (arguments != null) {
            mConversationId = arguments.getString("CONVERSATION_ID");
            msgId = arguments.getLong(KEY_MSG_ID);
        }

        // The range is reset before the saved values are read, so a fresh start keeps the
        // sentinels and a restore overwrites them.
        initLocalMsgId();
        if (savedInstanceState != null) {
            // A saved conversation id is used only when the arguments supplied none.
            if (savedInstanceState.containsKey("CONVERSATION_ID") && TextUtils.isEmpty(mConversationId)) {
                mConversationId = savedInstanceState.getString("CONVERSATION_ID");
            }
            if (savedInstanceState.containsKey("msg")) {
                // A restored non-empty list suppresses the initial request further down.
                sdpMessages = (ArrayList<ISDPMessage>) savedInstanceState.getSerializable("msg");
            }
            if (savedInstanceState.containsKey(KEY_MAX_ID)){
                mLocalMax = savedInstanceState.getLong(KEY_MAX_ID);
            }
            if (savedInstanceState.containsKey(KEY_MIN_ID)){
                mLocalMin = savedInstanceState.getLong(KEY_MIN_ID);
            }
        }

        mConversation = _IMManager.instance.getConversation(mConversationId);
        if (mConversation == null) {
            // Without a conversation nothing can be loaded; the early return leaves mPresenter
            // null, which onDestroy checks.
            getActivity().finish();
            ToastUtils.display(getActivity(), R.string.im_chat_conversation_init_id_fail);
            return;
        }

        // 初始化
        mPresenter = new ChatFragment_HistoryPresenterOld(this);
        if (sdpMessages == null) {
            sdpMessages = new ArrayList<>();
        }
        adapter = new MessageListAdapter(getActivity(), sdpMessages);
        adapter.setAudioClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(layoutManager);
        mListView.addOnScrollListener(scrollListener);
        mListView.setAdapter(adapter);

        // 初始化界面
        hideFooterAndHeader();
        if (sdpMessages.size() == 0) {
            if (msgId == 0) {
                // With no target id, Long.MAX_VALUE is passed as the anchor, so the
                // older-direction request starts above every id.
                getMoreMessage(Long.MAX_VALUE, PAGE_SIZE, true);
            } else {
                getMoreMessage(msgId, PAGE_SIZE, true);
            }
        }
        super.initOtherParams(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the range keeps a restored list consistent with the bounds used for the next
        // scroll-triggered page.
        outState.putLong(KEY_MAX_ID, mLocalMax);
        outState.putLong(KEY_MIN_ID, mLocalMin);
    }

    /**
     * On success, scrolls to keep the anchor message in place or jumps to the bottom, then
     * refreshes; in every case it hides both loading views, which also clears the in-flight guard.
     */
    protected void notifyToResult(boolean success) {
        if (success) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
            if (mFirstVisibleMessage != null) {
                int index = sdpMessages.indexOf(mFirstVisibleMessage);
                // The saved message's new index is the scroll target. This keeps the same message
                // at the top after a prepend: for example, 15 older messages inserted while at
                // position 0 scroll to 15. If it is no longer in the list, the current position stays.
                int position = index >= 0 ? index : layoutManager.findFirstVisibleItemPosition();

                // The first child's top offset keeps the anchor at the same pixel position, not
                // just the same index.
                View firstVisibleChild = mListView.getChildAt(0);
                int offset = 0;
                if (firstVisibleChild != null) {
                    offset = firstVisibleChild.getTop();
                }
                layoutManager.scrollToPositionWithOffset(position, offset);
            } else {
                // Reached on the first load and after a reload from onActivityResult, where no
                // anchor exists.
                layoutManager.scrollToPosition(sdpMessages.size() - 1);
            }
            notifyDataSetChanged();
        }
        hideFooterAndHeader();
    }

    @Override
    protected void onTouchDown(Rect imageViewRect, int pointerId, int touchY) {
        mLastDownY = touchY;
    }

    @Override
    protected void onTouchUp(Rect imageViewRect, int pointerId, int touchY) {
        // Only a recorded touch-down is paired; resetting to -1 keeps one down from matching two
        // ups.
        if (mLastDownY > -1) {
            mIsPullDown = touchY > mLastDownY;
            mLastDownY = -1;
        }
    }

    /**
     * 获取更多消息
     *
     * @param msgId    消息的id
     * @param pageSize 每页条数
     * @param order    true:获取更早的消息,false:获取更新的消息
     */
    protected void getMoreMessage(long msgId, int pageSize, boolean order) {
        // A request is skipped when one in the same direction is already showing its loading view;
        // a request in the opposite direction still proceeds.
        if (!NetWorkUtils.isNetworkAvaiable(getActivity())) {
            ToastUtils.display(getActivity(), R.string.im_chat_network_invalid);
        } else if (order && mHeaderView.getVisibility() == View.VISIBLE
                || !order && mFooterView.getVisibility() == View.VISIBLE) {
            Logger.d("ChatFragment_History", "getMore conflict");
        } else {
            // The view is shown before the request so that a fast reply still ends with it hidden.
            showGetMoreView(order);
            mPresenter.getMoreMessages(msgId, pageSize, order);
        }
    }

    @Override
    public void onMessageGet(IConversation.QueryHistoryResult queryHistoryResult) {
        // A failed query only hides the loading views and leaves the list untouched.
        if (queryHistoryResult == null || queryHistoryResult.messages == null) {
            // 请求出错，没有查询到消息
            notifyToResult(false);
            return;
        }
        // checkEmptyResult may have issued a follow-up request for an empty reply; then nothing
        // more is done here.
        if (checkEmptyResult(queryHistoryResult)) {
            return;
        }
        // 过滤重复数据，和服务器同步问题，列表更新时，只刷新新添加的头尾
        ArrayList<ISDPMessage> list = new ArrayList<>();
        boolean hasNewer = false;
        boolean hasOlder = false;
        // Duplicates are dropped via contains, but the direction flags use every returned id,
        // including dropped ones.
        for (ISDPMessage msg : queryHistoryResult.messages) {
            if (!sdpMessages.contains(msg) && !isUselessReplaceMessage(msg)) {
                list.add(msg);
            }
            long id = msg.getMsgId();
            // Example: with a covered range of 100 to 120, a reply with ids 121 to 135 sets
            // hasNewer, and one with ids 85 to 99 sets hasOlder.
            if (!hasNewer && id > mLocalMax) {
                hasNewer = true;
            }
            if (!hasOlder && id < mLocalMin) {
                hasOlder = true;
            }
        }
        // The range widens to the server's reported bounds, which can reach past the ids actually
        // returned.
        mLocalMax = Math.max(queryHistoryResult.maxMsgId, mLocalMax);
        mLocalMin = Math.min(queryHistoryResult.minMsgId, mLocalMin);
        // The batch is sorted by the message type's natural ordering before merging.
        Collections.sort(list);
        if (hasNewer) {
            long lastAddedMsg;
            if (!sdpMessages.isEmpty()) {
                // The time of the current last message is the base, so the first appended message
                // is labeled relative to it; 0 makes it always show a time.
                lastAddedMsg = sdpMessages.get(sdpMessages.size() - 1).getTime();
            } else {
                //消息列表为空也显示消息时间
                lastAddedMsg = 0;
            }
            setTimeString(lastAddedMsg, list); // 设置时间提示
            sdpMessages.addAll(list);
            notifyToResult(true);
        } else if (hasOlder) {
            // A prepended batch starts from base 0, so its first message always gets a time label.
            setTimeString(0, list); // 设置时间提示
            sdpMessages.addAll(0, list);
            notifyToResult(true);
        } else {
            // The no-more toast appears only when something is already shown; an empty screen just
            // hides the loading views.
            if (sdpMessages.size() > 0) {
                ToastUtils.display(getActivity(), R.string.im_chat_history_no_more);
            }
            notifyToResult(false);
        }
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    /**
     * 检查查询结果是否为空，为空且服务端范围超出本地范围时重新请求
     * 已重新请求：true；否则：false
     *
     * @param queryHistoryResult
     */
    private boolean checkEmptyResult(IConversation.QueryHistoryResult queryHistoryResult) {
        // Hiding the loading views first lets the follow-up getMoreMessage below pass the conflict
        // guard.
        notifyToResult(false);
        if (queryHistoryResult.messages == null || queryHistoryResult.messages.size() == 0) {
            // Example: local max 120, server max 200 and an empty reply set the max to 200 and
            // request the newer page from 200.
            if (mLocalMax < queryHistoryResult.maxMsgId) {
                // 当前界面获取不到消息，直接调到最后一条
                mLocalMax = queryHistoryResult.maxMsgId;
                getMoreMessage(queryHistoryResult.maxMsgId, PAGE_SIZE, false);
                return true;
            } else if (mLocalMin > queryHistoryResult.minMsgId) {
                // 当前界面获取不到消息，直接调到第一条
                mLocalMin = queryHistoryResult.minMsgId;
                getMoreMessage(queryHistoryResult.minMsgId, PAGE_SIZE, true);
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否有可替代的消息，且替代消息晚于此消息。
     *
     * @param msg 消息原文
     * @return true:有可替代的消息，且替代消息晚于此消息,false：无可替代的消息
     */
    private boolean isUselessReplaceMessage(ISDPMessage msg) {
        // Side effect: when a listed message shares this replace id but has a smaller or equal msg
        // id, it is removed from sdpMessages and the incoming one is kept; a larger listed id
        // drops the incoming message instead.
        String replaceId = msg.getReplaceId();
        if (!TextUtils.isEmpty(replaceId)) {
            ISDPMessage replaceMessage = getExistReplaceMessage(replaceId, sdpMessages);
            if (replaceMessage != null) {
                if (replaceMessage.getMsgId() > msg.getMsgId()) {
                    return true;
                }
                sdpMessages.remove(replaceMessage);
            }
        }
        return false;
    }

    /**
     * 获取当前列表中含有指定ID的消息
     *
     * @param replaceId 当前消息替换的消息ID
     * @param list      消息列表
     * @return message, 没有则返回null
     */
    private ISDPMessage getExistReplaceMessage(String replaceId, ArrayList<ISDPMessage> list) {
        if (list == null || list.isEmpty() || TextUtils.isEmpty(replaceId)) {
            return null;
        }
        // Linear scan that returns the first message whose replace id matches, comparing replace
        // ids on both sides.
        for (ISDPMessage message : list) {
            if (replaceId.equals(message.getReplaceId())) {
                return message;
            }
        }
        return null;
    }

    /**
     * 显示加载更多的视图
     *
     * @param isHeader true:显示头部,false:显示尾部并滚动到底部
     */
    private void showGetMoreView(boolean isHeader) {
        Logger.d("showGetMoreView", "showGetMoreView");
        if (isHeader) {
            if (mHeaderView != null) {
                mHeaderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFooterView != null) {
                mFooterView.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                // Scrolls to the bottom so the footer loading view is in sight.
                mListView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    private void hideFooterAndHeader() {
        Logger.d("showGetMoreView", "hideFooterAndHeader");
        if (mHeaderView != null) {
            mHeaderView.setVisibility(View.GONE);
        }
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The id taken from the "msgId" extra is overridden by the id of the "msg" extra
                // when that message is present.
                case 4099:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            long id = bundle.getLong("msgId");
                            ISDPMessage message = (ISDPMessage) bundle.getSerializable("msg");
                            if (message != null) {
                                id = message.getMsgId();
                            }
                            if (id > 0) {
                                // Clearing the anchor, range and list makes the next reply count
                                // as fresh, so it is appended and the view jumps to its last
                                // message.
                                mFirstVisibleMessage = null;
                                hideFooterAndHeader();
                                initLocalMsgId();
                                sdpMessages.clear();
                                notifyDataSetChanged();
                                getMoreMessage(id, PAGE_SIZE, true);
                            }
                        }
                    }
                    break;

            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // Stops the presenter before the fragment is torn down.
            mPresenter.quit();
        }
        super.onDestroy();
    }

    /**
     * The base is chained: each message that shows a time passes the previous base to
     * setTimeExtraValue and takes its return value as the next base.
     */
    private void setTimeString(long lastAddedMsg, ArrayList<ISDPMessage> messages) {
        for (ISDPMessage msg : messages) {
            if (!MessageUtils.isNoNeedShowTime(msg)) {
                lastAddedMsg = MessageUtils.setTimeExtraValue(msg, lastAddedMsg);
            }
        }
    }

    private void initLocalMsgId() {
        // With these sentinels, any real id compares as both newer than the max and older than the
        // min.
        mLocalMin = Long.MAX_VALUE;
        mLocalMax = Long.MIN_VALUE;
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE: {
                    Logger.d("history", "SCROLL_STATE_IDLE:" + mIsPullDown);
                    // An empty list gives no edge to load from, so idle events are ignored.
                    if (adapter == null || adapter.getItemCount() == 0) {
                        return;
                    }
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    if (mIsPullDown) {
                        // 下拉，加载更早的消息
                        if (linearLayoutManager.findFirstVisibleItemPosition() == 0) {
                            // A min of 1 is treated as the earliest id, so no request is made and
                            // only the toast is shown.
                            if (mLocalMin == 1) {
                                ToastUtils.display(getContext(), R.string.im_chat_history_no_more);
                                return;
                            } else {
                                getFirstVisibleMessage(linearLayoutManager);
                                // Older pages are anchored one below the covered min, while newer
                                // pages below are anchored on the max itself.
                                getMoreMessage(mLocalMin - 1, PAGE_SIZE, true);
                            }
                        }
                    } else {
                        // The last item being visible means the list is at its bottom edge.
                        if (linearLayoutManager.findLastVisibleItemPosition() + 1 == adapter.getItemCount()) {
                            getFirstVisibleMessage(linearLayoutManager);
                            getMoreMessage(mLocalMax, PAGE_SIZE, false);
                        }
                    }
                }
                break;
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        // The captured position becomes the anchor; -1 or a position past the list's end clears
        // it, and the view then jumps to the bottom.
        private void getFirstVisibleMessage(LinearLayoutManager layoutManager) {
            int firstIndex = layoutManager.findFirstVisibleItemPosition();
            if (firstIndex <= -1 || firstIndex >= sdpMessages.size()) {
                mFirstVisibleMessage = null;
            } else {
                mFirstVisibleMessage = sdpMessages.get(firstIndex);
            }
        }
    };
}
