/*
 * Shows one conversation's message history in a RecyclerView and loads it a page at a time in
 * either direction. The first page is requested in initOtherParams; later pages are requested when
 * scrolling stops at the top or bottom, with the direction taken from the last touch down/up pair.
 * getMoreMessage shows the header or footer view as an in-flight marker and asks the presenter,
 * and results come back through onMessageGet. That method merges, deduplicates, sorts and labels
 * the shared sdpMessages list, then notifyToResult restores the scroll position and hides both
 * markers.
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
import com.nd.module_im.im.presenter.impl.ChatFragment_HistoryPresenter;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public class ChatFragment_History extends AbstractChatFragment implements IChatFragment_HistoryPresenter.IView {
    public static final String KEY_MSG = "msg";
    public static final String KEY_MSG_ID = "msgId";
    private IChatFragment_HistoryPresenter mPresenter;
    private View mHeaderView;
    private View mFooterView;
    /**
     * Message at the top of the viewport, captured just before a load so notifyToResult can put it
     * back in the same place; null makes notifyToResult jump to the last message instead.
     */
    protected ISDPMessage mFirstVisibleMessage;
    /**
     * Y of the pending touch down, or -1 when no down is waiting for its up.
     */
    private int mLastDownY = -1;

    private static final int PAGE_SIZE = 15;
    /**
     * True when the last gesture ended lower than it started (finger moved down), which means the
     * user wants earlier messages.
     */
    private boolean mIsPullDown;

    @Override
    protected void initView() {
        super.initView();

        mHeaderView = findViewById(R.id.llGetEarlier);
        mFooterView = findViewById(R.id.llGetNewer);

        mListView = (RecyclerView) findViewById(R.id.lv_message_history);
        // Returning false leaves the touch to the RecyclerView, so the list still scrolls while
        // the keyboard is hidden.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ActivityUtil.hideSoftInput(getActivity());
                return false;
            }
        });
    }

    @Override
    protected void initOtherParams(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        long msgId = 0;

        if (bundle != null) {
            mConversationId = bundle.getString("CONVERSATION_ID");
            msgId = bundle.getLong(KEY_MSG_ID);
        }

        // Saved state fills the conversation id only when the arguments left it empty, so
        // arguments win.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("CONVERSATION_ID") &&
                    TextUtils.isEmpty(mConversationId)) {
                mConversationId = savedInstanceState.getString("CONVERSATION_ID");
            }

            // A restored list is reused as is, and the initial load further down runs only when
            // the list is empty.
            if (savedInstanceState.containsKey(KEY_MSG)) {
                sdpMessages = (ArrayList<ISDPMessage>) savedInstanceState.getSerializable(KEY_MSG);
            }
        }

        mConversation = _IMManager.instance.getConversation(mConversationId);
        // Without a conversation the activity is closed and no presenter or adapter is created,
        // which is why onDestroy checks mPresenter for null.
        if (mConversation == null) {
            getActivity().finish();
            ToastUtils.display(getActivity(), R.string.im_chat_conversation_init_id_fail);
            return;
        }

        mPresenter = new ChatFragment_HistoryPresenter(this);
        if (sdpMessages == null) {
            sdpMessages = new ArrayList<ISDPMessage>();
        }

        // The adapter is given the same list instance, so every later edit of sdpMessages appears
        // once notifyDataSetChanged is called.
        adapter = new MessageListAdapter(getActivity(), sdpMessages);
        adapter.setAudioClickListener(this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getActivity(), LinearLayoutManager.VERTICAL, false);
        layoutManager.setRecycleChildrenOnDetach(true);
        mListView.setLayoutManager(layoutManager);
        mListView.addOnScrollListener(scrollListener);

        mListView.setAdapter(adapter);

        // Both markers must start hidden, because getMoreMessage refuses a direction whose marker
        // is visible.
        hideFooterAndHeader();

        if (sdpMessages.size() == 0) {
            // The first page is an earlier-messages request anchored at the argument id, which is
            // 0 when no argument was given.
            getMoreMessage(msgId, PAGE_SIZE, true);
        }

        super.initOtherParams(savedInstanceState);
    }

    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            switch (newState) {
                // Loads are only triggered once scrolling settles, not on every scroll step.
                case RecyclerView.SCROLL_STATE_IDLE: {
                    Logger.d("history", "SCROLL_STATE_IDLE:"+mIsPullDown);
                    if (adapter != null && adapter.getItemCount() != 0) {
                        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                        int msgCount = sdpMessages.size();
                        if (mIsPullDown) {
                            //下拉
                            if (layoutManager.findFirstVisibleItemPosition() == 0) {
                                getFirstVisibleMessage(layoutManager);
                                // Earlier pages are anchored at the time of the oldest message,
                                // index 0 after sorting; for example, with messages timed 100 to
                                // 240 the request is for 15 messages before 100.
                                long msgId = (msgCount == 0) ? 0 : sdpMessages.get(0).getTime();
                                getMoreMessage(msgId, PAGE_SIZE, true);
                            }
                        } else {
                            //上拉
                            if (layoutManager.findLastVisibleItemPosition() + 1 ==
                                    adapter.getItemCount()) {
                                getFirstVisibleMessage(layoutManager);
                                long msgId = (msgCount == 0) ? 0 : sdpMessages.get(msgCount - 1).getTime();
                                getMoreMessage(msgId, PAGE_SIZE, false);
                            }
                        }
                    } else {
                        // An empty list returns here without calling super.
                        return;
                    }
                    break;
                }
            }
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        private void getFirstVisibleMessage(LinearLayoutManager layoutManager) {
            // The bounds check covers -1, which the layout manager returns when no item is laid
            // out.
            int fvPos = layoutManager.findFirstVisibleItemPosition();
            if (fvPos > -1 && fvPos < sdpMessages.size()) {
                mFirstVisibleMessage = sdpMessages.get(fvPos);
            } else {
                mFirstVisibleMessage = null;
            }
        }
    };

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * On success, the remembered top message is found at its new index and scrolled to with the
     * first child's current top offset. For example, if it sat at index 0 with top -20 and 15
     * earlier messages arrived, it is shown at index 15 with offset -20.
     */
    protected void notifyToResult(boolean isSuccess) {
        if (isSuccess) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mListView.getLayoutManager();
            if (mFirstVisibleMessage != null) {
                int pos = sdpMessages.indexOf(mFirstVisibleMessage);
                View view = mListView.getChildAt(0);
                layoutManager.scrollToPositionWithOffset(pos, view != null ? view.getTop() : 0);
            } else {
                layoutManager.scrollToPosition(sdpMessages.size() - 1);
            }
            notifyDataSetChanged();
        }

        // Both markers are hidden on success and failure alike, so neither direction stays
        // blocked.
        hideFooterAndHeader();
    }

    @Override
    protected void onTouchDown(Rect audioRecordingTipRect, int touchX,int touchY) {
        // Pairs with onTouchUp: a down at y 300 and an up at y 420 set mIsPullDown to true.
        mLastDownY = touchY;
    }

    @Override
    protected void onTouchUp(Rect audioRecordingTipRect, int touchX,int touchY) {
        if (mLastDownY > -1) {
            mIsPullDown = (touchY > mLastDownY);
            mLastDownY = -1;
        }
    }

    /**
     * Guards run in order: network, then a request already running in the same direction. Earlier
     * and newer loads can still overlap, because each direction checks only its own marker.
     */
    protected void getMoreMessage(long msgId, int count, boolean isEarlierMsg) {
        //网络检测
        if (!NetWorkUtils.isNetworkAvaiable(getActivity())) {
            ToastUtils.display(getActivity(), R.string.im_chat_network_invalid);
            return;
        }

        //正在刷新
        if ((isEarlierMsg && mHeaderView.getVisibility() == View.VISIBLE) ||
                (!isEarlierMsg && mFooterView.getVisibility() == View.VISIBLE)) {
            Logger.d("ChatFragment_History", "getMore conflict");
            return;
        }

        // The marker is shown before the request, so it stays visible until notifyToResult hides
        // it.
        showGetMoreView(isEarlierMsg);
        mPresenter.getMoreMessages(msgId, count, isEarlierMsg);
    }

    /**
     * 获取消息
     */
    @Override
    public void onMessageGet(IConversation.QueryHistoryResult result) {
        // A null result or message list is handled like an empty page: no more history.
        if (result == null || result.messages == null) {
            notifyToResult(false);
            ToastUtils.display(getActivity(), R.string.im_chat_history_no_more);
            return;
        }

        ArrayList<ISDPMessage> messages = new ArrayList();
        // Messages already in the list (by contains) are skipped, and replace messages that lose
        // to a stored copy are dropped.
        for (ISDPMessage msg : result.messages) {
            if (sdpMessages.contains(msg)) {
                continue;
            }
            if (isUselessReplaceMessage(msg)) {
            } else {
                messages.add(msg);
            }
        }

        if (messages.isEmpty()) {
            notifyToResult(false);
            ToastUtils.display(getActivity(), R.string.im_chat_history_no_more);
        } else {
            // Merging, then sorting by the messages' natural order, puts earlier and newer pages
            // in place whichever direction fetched them.
            sdpMessages.addAll(messages);
            Collections.sort(sdpMessages);
            // Time labels are recomputed over the whole list from 0, not just over the new
            // messages.
            setTimeString(0, sdpMessages);

            notifyToResult(true);
        }
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    /**
     * For a message with a replace id, the stored message with the same replace id is compared by
     * msgId. If the stored one is higher, the incoming one is dropped; otherwise the stored one is
     * removed from sdpMessages. For example, stored 50 and incoming 40 drops the incoming one,
     * while incoming 60 or 50 removes the stored one.
     */
    private boolean isUselessReplaceMessage(ISDPMessage msg) {
        boolean ret = false;
        String id = msg.getReplaceId();
        if (!TextUtils.isEmpty(id)) {//replace message
            ISDPMessage existMsg = getExistReplaceMessage(id, sdpMessages);
            if (existMsg != null) {
                if (existMsg.getMsgId() > msg.getMsgId()) {
                    //keep new one
                    ret = true;
                } else {
                    //remove old
                    sdpMessages.remove(existMsg);
                }
            }
        }
        return ret;
    }

    /**
     * A linear scan that returns the first match, or null for an empty id or list.
     */
    private ISDPMessage getExistReplaceMessage(String replaceId, ArrayList<ISDPMessage> values) {
        if (values == null || values.isEmpty() || TextUtils.isEmpty(replaceId)) return null;
        Iterator<ISDPMessage> iterator = values.iterator();
        while (iterator.hasNext()) {
            ISDPMessage msg = iterator.next();
            if (replaceId.equals(msg.getReplaceId())) {
                return msg;
            }
        }
        return null;
    }

    //show getMore view
    private void showGetMoreView(boolean isEarlierMsg) {
        Logger.d("showGetMoreView", "showGetMoreView");
        if (isEarlierMsg) {
            if (mHeaderView != null) {
                mHeaderView.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFooterView != null) {
                mFooterView.setVisibility(View.VISIBLE);
            }
            if (adapter != null) {
                // Newer loads also scroll to the last item.
                mListView.scrollToPosition(adapter.getItemCount() - 1);
            }
        }
    }

    private void hideFooterAndHeader() {
        Logger.d("showGetMoreView", "hideFooterAndHeader");
        if (mHeaderView != null)
            mHeaderView.setVisibility(View.GONE);
        if (mFooterView != null)
            mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A returned message resets the view. Clearing mFirstVisibleMessage makes the next
                // successful load scroll to the bottom, and hiding the markers first keeps
                // getMoreMessage from refusing the earlier-messages load anchored at that
                // message's time.
                case 4099: {
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            ISDPMessage msg = (ISDPMessage) bundle.getSerializable(KEY_MSG);
                            if (msg != null) {
                                mFirstVisibleMessage = null;
                                hideFooterAndHeader();
                                sdpMessages.clear();
                                notifyDataSetChanged();

                                getMoreMessage(msg.getTime(), PAGE_SIZE, true);
                            }
                        }
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            // The presenter is told to quit before the fragment is torn down.
            mPresenter.quit();
        }
        super.onDestroy();
    }

    /**
     * Walks the messages in order, passing each returned time value on to the next call of
     * setTimeString's MessageUtils.setTimeExtraValue. Messages for which isNoNeedShowTime is true
     * are skipped and do not advance that value.
     */
    private void setTimeString(long preTime, ArrayList<ISDPMessage> msgs) {
        long timeValue = preTime;
        for (ISDPMessage msg : msgs) {
            if (MessageUtils.isNoNeedShowTime(msg)) {
                continue;
            }
            timeValue = MessageUtils.setTimeExtraValue(msg, timeValue);
        }
    }
}
