/*
 * Runs a live chat room inside a host activity: a message list, a bottom input bar and a sliding
 * connection-status banner, shown according to one of four layout modes. onViewCreated finds the
 * views, applies colours and icons from the subclass's ChatFragmentAttr, wires listeners, builds
 * the presenter and adapter, then hands the arguments and any saved state to the presenter, in
 * that order. The presenter drives the screen back through the inner mView callbacks, while text
 * typed in the bottom bar reaches it through sendText. The host must implement ChatUIInterface and
 * IActivityInfo, forward touches to dispatchTouchEvent and call onFinish to release the presenter,
 * the data observer and the item views.
 */
package com.torsavio.chatroom.impl.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavio.chatroom.SmartLiveChatRoomEngine;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.torsavio.smartbaseutils.utils.RemindUtils;
import com.torsavio.chatroom.core.im.bean.ChatFragmentAttr;
import com.torsavio.chatroom.core.im.presenter.IChatFragment_ChatRoomPresenter;
import com.torsavio.chatroom.core.im.presenter.impl.ChatFragment_RealNameRoomPresenter;
import com.torsavio.chatroom.impl.im.adapter.SmartLiveChatMessageAdapter;
import com.torsavio.chatroom.impl.im.interfac.IActivityInfo;
import com.torsavio.chatroom.impl.im.interfac.IHawkingLiveChatBottomEvent;
import com.torsavio.chatroom.impl.im.widget.HawkingLiveChatBottomView;
import com.torsavio.chatroom.impl.im.widget.HawkingLiveChatPopNewMessage;
import com.torsavio.chatroom.impl.im.widget.MessageRecycleViewCompat;
import com.nd.module_im.im.widget.SnappingLinearLayoutManager;
import com.torsavio.chatroom.impl.im.widget.adapterView.SmartLiveTextItemView;
import com.torsavio.smartbaseutils.utils.AppDebugUtils;
import com.torsavio.smartbaseutils.utils.KeyboardUtils;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.res.widget.ResizeRelativeLayout;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * 直播间中聊天控件
 * <p/>
 * 输入框模式，无消息列表
 * {@link MODE#INPUT_MODE}
 * <p/>
 * 只读模式，无输入框
 * {@link MODE#READ_MODE}
 * <p/>
 * 完整模式，有输入框和消息列表
 * {@link MODE#FULL_MODE}
 * <p/>
 * 空白模式
 * {@link MODE#EMPTY_MODE}
 */

public abstract class SmartLiveChatFragment extends BaseFragment implements HawkingLiveChatBottomView.IWorker {

    /**
     * Key for the conversation id in both the arguments and the saved state; showChatServerTip
     * writes it into the arguments after a login success, and onSaveInstanceState saves state only
     * when it is non-empty.
     */
    public static final String CHAT_CONVID = "conversationId";
    /**
     * Argument key for the room id stored by setChatRoomId and read back by getRoomId.
     */
    public static final String CHAT_CONTACT_ID = "contactId";

    /**
     * Saved-state key for the serialized message list, written only together with a non-empty
     * conversation id.
     */
    private static final String MESSAGE_LIST = "MESSAGE_LIST";

    /**
     * Static, so a kick recorded by one instance is seen by every instance of this class in the
     * process until a later login success clears it; initBottom reads it on each start.
     */
    private static boolean isKicked = false;

    private ResizeRelativeLayout mRootView;
    private FrameLayout mFl_content;
    private MessageRecycleViewCompat mRv_message;
    private HawkingLiveChatBottomView mLl_bottom;
    private TextView mTv_connect_status;
    private HawkingLiveChatPopNewMessage mChatPopNewMessage;

    private IChatFragment_ChatRoomPresenter mChatPresenter;

    private SmartLiveChatMessageAdapter mAdapter;

    private LinearLayoutManager mLayoutManager;

    /**
     * Set in onPause and cleared in onResume; the presenter reads it through IsPause.
     */
    private boolean mIsPause = false;

    /**
     * Minimum height in pixels passed to the bottom bar when the keyboard opens, loaded in
     * initResizeEvent.
     */
    private int mBottomEmotionHeight;

    /**
     * Keeps mDataObserver from being registered twice on the same adapter, since the retained
     * instance keeps its adapter when the view is rebuilt.
     */
    private boolean mObserverRegistered = false;

    /**
     * Filled during construction by the subclass's getLayoutMode, which runs before the subclass's
     * own field initializers; setShowMode replaces it later.
     */
    private MODE currentMode = getLayoutMode();

    private View mLl_empty;
    private ImageView ivEmptyLayoutIcon;
    private TextView tvEmptyLayoutTip;

    /**
     * Pending two-second timer that slides the banner away after a login success; cancelled when
     * another tip is shown and in onDestroy.
     */
    private Subscription mChatServerTipSub;

    /**
     * Beyond the visibility set in setShowMode, EMPTY_MODE also forces the empty layout in
     * checkDataEmpty, and an INPUT_MODE layout mode suppresses status tips and the new-message
     * pop.
     */
    public enum MODE {
        INPUT_MODE,
        READ_MODE,
        FULL_MODE,
        EMPTY_MODE
    }

    /**
     * onAttach throws IllegalArgumentException unless the host activity implements this interface.
     */
    public interface ChatUIInterface {
        void onMessageSend(ISDPMessage message);

        void onMessageReceived(ISDPMessage message);

        void onChatError();
    }

    /**
     * Optional host callback; it fires from showLoginSuccessChatServer only when act implements
     * it.
     */
    public interface SmartLiveMainCallback {
        void onLoginSuccess();
    }

    public abstract MODE getLayoutMode();

    public abstract ChatFragmentAttr getChatFragmentAttr();

    /**
     * Sends the bottom bar's text through sendText; an IMException is printed and the text is
     * dropped.
     */
    private IHawkingLiveChatBottomEvent mChatBottomEvent = new IHawkingLiveChatBottomEvent() {
        @Override
        public void onSendClick(Editable content) {
            try {
                sendText(content);
            } catch (IMException pE) {
                pE.printStackTrace();
            }

        }

    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Because the instance is retained across configuration changes, mChatPresenter, mAdapter
        // and mObserverRegistered keep their values when the view is rebuilt, which is why
        // initPresenter checks them before creating anything.
        super.onCreate(savedInstanceState);
        //禁止界面重启
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smart_chat_fragment_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be found before setTheme and initEvent use them, and initPresenter must
        // create mChatPresenter before initArguments passes it the arguments.
        initView();
        setTheme();
        initEvent();
        initPresenter();
        initArguments(savedInstanceState);
    }

    /**
     * The mode is always stored; the visibility changes apply only while the fragment is attached.
     * The empty layout is not re-evaluated here, so it changes with the next adapter data event.
     */
    public void setShowMode(MODE mode) {
        currentMode = mode;
        if (!isDetached()) {
            if (currentMode == MODE.INPUT_MODE) {
                mFl_content.setVisibility(View.GONE);
                mRv_message.setVisibility(View.GONE);
                mLl_bottom.setVisibility(View.VISIBLE);
                mChatPopNewMessage.setVisibility(View.GONE);
            } else if (currentMode == MODE.READ_MODE) {
                mFl_content.setVisibility(View.VISIBLE);
                mRv_message.setVisibility(View.VISIBLE);
                mLl_bottom.setVisibility(View.GONE);
                mChatPopNewMessage.setVisibility(View.VISIBLE);
            } else if (currentMode == MODE.FULL_MODE) {
                mFl_content.setVisibility(View.VISIBLE);
                mRv_message.setVisibility(View.VISIBLE);
                mLl_bottom.setVisibility(View.VISIBLE);
                mChatPopNewMessage.setVisibility(View.VISIBLE);
            } else if (currentMode == MODE.EMPTY_MODE){
                mFl_content.setVisibility(View.VISIBLE);
                mRv_message.setVisibility(View.GONE);
                mLl_bottom.setVisibility(View.GONE);
                mChatPopNewMessage.setVisibility(View.GONE);

            }
        }
    }

    private void initView() {
        // findViewById returns null until onCreateView has produced the root view, so this must
        // run from onViewCreated or later.
        mRootView = (ResizeRelativeLayout) findViewById(R.id.root_layout);
        mTv_connect_status = (TextView) findViewById(R.id.tv_connect_status);
        mFl_content = (FrameLayout) findViewById(R.id.fl_content);
        mLl_empty = findViewById(R.id.ll_empty);
        ivEmptyLayoutIcon = (ImageView) findViewById(R.id.iv_icon);
        tvEmptyLayoutTip = (TextView) findViewById(R.id.tv_tip);
        mRv_message = (MessageRecycleViewCompat) findViewById(R.id.rv_message);

        // The same layout manager serves the scroll listener, onTextClick and checkShowPopMessage,
        // all of which compare its last visible position with the message count.
        mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        mRv_message.addOnScrollListener(mOnCheckNewMsgScrollListener);
        mRv_message.setLayoutManager(mLayoutManager);

        mChatPopNewMessage = (HawkingLiveChatPopNewMessage) findViewById(R.id.tv_new_message);
        mLl_bottom = (HawkingLiveChatBottomView) findViewById(R.id.ll_bottom);

        // When the chat room engine is disabled only the banner and bottom bar are hidden, and the
        // layout mode is not applied.
        if (!SmartLiveChatRoomEngine.isChatRoomEnable()) {
            hide();
        } else {
            setShowMode(currentMode);
        }
    }

    /**
     * Each attribute picks a resource or a fallback; a negative background or icon resource
     * matches neither branch and leaves the layout's own value in place.
     */
    private void setTheme() {
        ChatFragmentAttr mChatFragmentAttr = getChatFragmentAttr();
        // 空布局背景颜色
        if (mChatFragmentAttr.getEmptyLayoutBgRes() > 0) {
            mFl_content.setBackgroundResource(mChatFragmentAttr.getEmptyLayoutBgRes());
        } else if (mChatFragmentAttr.getEmptyLayoutBgRes() == 0) {
            mFl_content.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // iv 空布局图标
        if (mChatFragmentAttr.getEmptyLayoutIconRes() > 0) {
            ivEmptyLayoutIcon.setImageResource(mChatFragmentAttr.getEmptyLayoutIconRes());
        } else if (mChatFragmentAttr.getEmptyLayoutIconRes() == 0) {
            ivEmptyLayoutIcon.setVisibility(View.GONE);
        }

        // tv 空布局文字颜色
        int emptyLayoutTipColorRes = mChatFragmentAttr.getEmptyLayoutTipColorRes(getContext());
        // The colour values are passed straight to setTextColor and setBackgroundColor as colour
        // ints, so zero means no colour: the tip is hidden rather than drawn in a default colour.
        if (emptyLayoutTipColorRes != 0) {
            tvEmptyLayoutTip.setTextColor(emptyLayoutTipColorRes);
        } else if (emptyLayoutTipColorRes == 0) {
            tvEmptyLayoutTip.setVisibility(View.GONE);
        }

        // 登录状态背景颜色
        int serverStatusBgColorRes = mChatFragmentAttr.getServerStatusBgColorRes(getContext());
        if (serverStatusBgColorRes != 0) {
            mTv_connect_status.setBackgroundColor(serverStatusBgColorRes);
        } else if (serverStatusBgColorRes == 0) {
            mTv_connect_status.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        }

        // 登录状态文字颜色
        int serverStatusTextColorRes = mChatFragmentAttr.getServerStatusTextColorRes(getContext());
        // A zero text colour keeps whatever colour the layout defines.
        if (serverStatusTextColorRes != 0) {
            mTv_connect_status.setTextColor(serverStatusTextColorRes);
        }
    }


    private void initEvent() {

        mLl_bottom.setChatBottomEvent(mChatBottomEvent);
        mTv_connect_status.setOnClickListener(mOnLoginClick);

        initResizeEvent();
    }

    /**
     * Presenter and adapter are created once per retained instance and only rebound to the new
     * RecyclerView on later view creations; the adapter is built over the list returned by
     * getSdpMessages.
     */
    private void initPresenter() {
        if (mChatPresenter == null) {
            // The presenter receives mView as its callback, so all status and scroll updates it
            // makes come back through that inner object.
            mChatPresenter = new ChatFragment_RealNameRoomPresenter(mView, ChatRoomType.ANONYMOUS, MessageEntity.PERSON);
        }
        if (mAdapter == null) {
            mAdapter = new SmartLiveChatMessageAdapter(getActivity(), mChatPresenter.getSdpMessages(), getChatFragmentAttr());
        }
        // Runs before the observer exists, so the empty layout matches the current item count on
        // every view creation, including a rebuilt view with retained messages.
        checkDataEmpty();
        // The observer is registered once and only unregistered in onFinish, so a view recreated
        // without onFinish keeps the existing registration.
        if (!mObserverRegistered) {
            mAdapter.registerAdapterDataObserver(mDataObserver);
            mObserverRegistered = true;
        }
        mRv_message.setAdapter(mAdapter);
    }

    /**
     * The argument's conversation id wins; the saved one is used only when the argument is empty.
     * Example: arguments without an id and saved state holding "abc" lead to
     * initConversation("abc"). Saved messages are put into the presenter before initConversation
     * runs.
     */
    private void initArguments(Bundle savedInstanceState) {
        mChatPresenter.initArguments(getArguments());
        String conversationId = getArguments().getString(CHAT_CONVID);
        if (savedInstanceState != null) {
            if (TextUtils.isEmpty(conversationId) && savedInstanceState.containsKey(CHAT_CONVID)) {
                conversationId = savedInstanceState.getString(CHAT_CONVID);
            }

            if (savedInstanceState.containsKey(MESSAGE_LIST)) {
                // The list was stored as a Serializable by onSaveInstanceState, so the cast relies
                // on that writer.
                List<ISDPMessage> messages = (List<ISDPMessage>) savedInstanceState.getSerializable(MESSAGE_LIST);
                mChatPresenter.setSdpMessages(messages);
            }
        }

        mChatPresenter.initConversation(conversationId);
    }

    /**
     * A null or empty id is ignored; otherwise it goes into the arguments and initArguments(null)
     * re-runs presenter setup without any saved state.
     */
    public void setChatRoomId(String roomId) {
        if (!TextUtils.isEmpty(roomId)) {
            getArguments().putString(CHAT_CONTACT_ID, roomId);
            initArguments(null);
        }
    }

    public String getRoomId() {
        return getArguments().getString(CHAT_CONTACT_ID);
    }


    /**
     * Not an override, so it only runs when the host activity forwards its touches. DOWN lets the
     * bottom bar dismiss its panels; UP outside the bar's global visible rectangle hides the
     * keyboard. Always returns false so the host keeps dispatching the event, and any exception is
     * printed and swallowed.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            int x = (int) ev.getRawX();
            int y = (int) ev.getRawY();
            Rect rect = new Rect();
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                mLl_bottom.dispatchToDismiss(ev);
            } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                mLl_bottom.getGlobalVisibleRect(rect);
                if (!rect.contains(x, y)) {
                    KeyboardUtils.hideSoftInput(getActivity());
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The argument id is set only after a login success, so before that nothing is saved and a
        // restored fragment starts without its old messages.
        String conversationId = getArguments().getString(CHAT_CONVID);
        if (!TextUtils.isEmpty(conversationId)) {
            outState.putString(CHAT_CONVID, conversationId);
            outState.putSerializable(MESSAGE_LIST, mChatPresenter.getSdpMessages());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Re-run on every start so the bar's worker and extra button follow the current isKicked
        // and isExtraVisibility values.
        initBottom();
    }

    /**
     * Last value passed to enableExtra, kept so initBottom can reapply it on each start.
     */
    private boolean isExtraVisibility = false;
    private void initBottom() {
        if (mLl_bottom != null) {
            mLl_bottom.dismissEmotion();
            mLl_bottom.enableExtra(isExtraVisibility);
            // While kicked, the tip is shown again and extra clicks only show a refusal message;
            // otherwise this fragment, whose subclass supplies onExtraClick, handles them.
            if (isKicked) {
                showChatServerTip(R.string.smart_chat_room_kicked_you);
                mLl_bottom.setWorker(new HawkingLiveChatBottomView.IWorker() {

                    @Override
                    public void onExtraClick(View v) {
                        RemindUtils.instance.showMessage(getContext(), R.string.smart_chat_room_kicked_you_cannot_reward);
                    }
                });
            } else {
                mLl_bottom.setWorker(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        if (mAdapter != null) {
            // Refreshes the list on every resume, then re-evaluates whether the new-message pop or
            // a scroll to the bottom is needed.
            mAdapter.refresh();
        }
        if (mView != null) {
            mView.checkShowPopMessage();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mIsPause = true;
    }

    public boolean onBackPressed() {
        // Returns whatever the bottom bar reports about handling the back press, so the host can
        // decide whether to continue.
        return mLl_bottom.onBackPressed();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both interface checks run before any view exists, so a wrong host fails at attach time.
        if (!(activity instanceof ChatUIInterface)) {
            throw new IllegalArgumentException();
        }

        if (!(activity instanceof IActivityInfo)) {
            throw new IllegalArgumentException();
        }
        KeyboardUtils.hideSoftInput(getActivity());
    }

    /**
     * Explicit teardown the host must call: the presenter is finished and destroyed, and the
     * observer is removed with its flag reset so a later initPresenter can register it again.
     */
    public void onFinish() {
        if (mChatPresenter != null) {
            mChatPresenter.onFinished();
            mChatPresenter.onDestroy();
        }
        if (mAdapter != null && mObserverRegistered) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
            mObserverRegistered = false;
        }


        // The child views are walked before the adapter is detached. The item views still attached
        // to the RecyclerView are destroyed one by one.
        int childCount = mRv_message.getChildCount();
        for(int i = 0 ; i < childCount ; i++){
            View childAt = mRv_message.getChildAt(i);
            RecyclerView.ViewHolder childViewHolder = mRv_message.getChildViewHolder(childAt);
            if(childViewHolder.itemView instanceof SmartLiveTextItemView){
                ((SmartLiveTextItemView) childViewHolder.itemView).destroy();
            }
        }
        // Detaching the adapter comes after the loop, since the loop needs the attached item views
        // and their view holders.
        mRv_message.setAdapter(null);

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the banner timer so its callback cannot animate the banner after destruction.
        if (RxJavaUtils.isSubscribed(mChatServerTipSub)) {
            mChatServerTipSub.unsubscribe();
        }

        super.onDestroy();
    }

    /**
     * Tapping the banner retries the login only while the presenter reports that login has not
     * succeeded.
     */
    private View.OnClickListener mOnLoginClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mChatPresenter != null && !mChatPresenter.isLoginSuccess()) {
                mChatPresenter.loginChatRoom();
            }
        }
    };

    private View findViewById(@IdRes int id) {
        // Returns null before the view is created or after it is destroyed.
        View view = getView();
        return view != null ? view.findViewById(id) : null;
    }

    private void sendText(Editable content) throws IMException {
        // Null or empty text is skipped, as is text for which logBackDoor returns true; anything
        // else becomes a text message handed to the presenter.
        if (!TextUtils.isEmpty(content) && !logBackDoor(content)) {
            if (content.length() > 0) {
                ISDPMessage sdpMsg = MessageFactory.createTextMessage(content.toString()).create();
                mChatPresenter.sendMessage(sdpMsg);
            }
        }
    }

    /**
     * Returns true for exactly one fixed literal, which makes sendText drop that text; every other
     * input, including the second literal, returns false.
     */
    private boolean logBackDoor(Editable content) {
        if ("whosyourdaddyapp".equals(content.toString())) {
            return true;
        }
        if ("whosyourdaddysdk".equals(content.toString())) {
            return  false;
        }
        return false;
    }

    private View.OnClickListener onTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Scrolls to the first unseen message: with 50 messages and a pop count of 5 the
            // target is position 45; a count larger than the list clamps the target to 0.
            final int last = mChatPresenter.getSdpMessages().size() - mChatPopNewMessage.getCount();
            mRv_message.smoothScrollToPosition(last < 0 ? 0 : last);
            mChatPopNewMessage.setVisibility(View.GONE);
        }
    };

    /**
     * The soft input mode follows the requested orientation: landscape pans the window, anything
     * else resizes it. Nothing is set when act is null.
     */
    private void initResizeEvent() {
        mBottomEmotionHeight =
                getResources().getDimensionPixelSize(R.dimen.smart_chat_room_chat_bottom_min_height);
        if (act != null) {
            if (act.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            } else {
                setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }

        mRootView.setOnSizeChange(new ResizeRelativeLayout.OnSizeChange() {
            @Override
            public void onChange(int keyboardHeight) {
                // Reacts only when the reported height is positive and KeyboardUtils also measures
                // a keyboard; the list then jumps to its last item.
                if (keyboardHeight > 0) {
                    int keyboardHeight2 = KeyboardUtils.getKeyboardHeight(getActivity(), mRootView);
                    if (keyboardHeight2 > 0) {
                        RecyclerView.Adapter adapter = mRv_message.getAdapter();
                        if (adapter != null) {
                            mRv_message.scrollToPosition(adapter.getItemCount() - 1);
                        }
                        // The bar gets at least mBottomEmotionHeight: with a 200 px minimum, a 150
                        // px keyboard yields 200 and a 700 px keyboard yields 700.
                        int i = keyboardHeight < mBottomEmotionHeight ? mBottomEmotionHeight : keyboardHeight;
                        mLl_bottom.doOnSizeChange(i);
                    }
                }
            }
        });
    }

    private void setSoftMode(int pMode) {
        Context context = getContext();
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);

        Window window;
        // When the activity is embedded in a parent activity, the parent's window is the one whose
        // soft input mode is changed.
        if (activity.getParent() != null) {
            window = activity.getParent().getWindow();
        } else {
            window = activity.getWindow();
        }
        window.setSoftInputMode(pMode);
    }

    /**
     * Every change event, whatever its range, re-runs checkDataEmpty, so the empty layout follows
     * inserts, removals and full refreshes alike.
     */
    private RecyclerView.AdapterDataObserver mDataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkDataEmpty();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            checkDataEmpty();
        }
    };

    /**
     * Does nothing without an adapter; otherwise the empty layout replaces the list when there are
     * no items or the mode is EMPTY_MODE.
     */
    private void checkDataEmpty(){
        if(mAdapter!=null){
            if (mAdapter.getItemCount() == 0 || currentMode == MODE.EMPTY_MODE) {
                mLl_empty.setVisibility(View.VISIBLE);
                mRv_message.setVisibility(View.GONE);
            } else {
                mLl_empty.setVisibility(View.GONE);
                mRv_message.setVisibility(View.VISIBLE);
            }
        }
    }

    private RecyclerView.OnScrollListener mOnCheckNewMsgScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Hides the pop once the last visible position plus the unread count reaches the
            // message count: 50 messages, count 5 and last visible 45 give 50, so it hides.
            if (mChatPopNewMessage.getVisibility() == View.VISIBLE) {
                int lastItem = mLayoutManager.findLastVisibleItemPosition();
                if (mChatPopNewMessage.getCount() + lastItem >= mChatPresenter.getSdpMessages().size()) {
                    mChatPopNewMessage.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The presenter's only view of the fragment: status changes route to showChatServerTip, and it
     * reads the adapter, layout manager and pop through these getters.
     */
    private IChatFragment_ChatRoomPresenter.IView mView = new IChatFragment_ChatRoomPresenter.IView() {

        @Override
        public void toast(int res) {
        }

        @Override
        public void finishActivity() {
            // Restarts the same activity class with CLEAR_TOP, then finishes the current one
            // without a transition animation; skipped when already finishing.
            if(!getActivity().isFinishing()) {
                Intent intent = new Intent(getActivity(), getActivity().getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(0, 0);
            }
        }

        public void showNoChatServer() {
            showChatServerTip(R.string.smart_chat_room_no_server);
        }

        public void showLoginingChatServer() {
            showChatServerTip(R.string.smart_chat_room_server_logining);
        }

        public void showLoginSuccessChatServer() {
            // Clears the shared kick flag and restores this fragment as the bar's worker before
            // notifying the host.
            isKicked = false;
            mLl_bottom.setWorker(SmartLiveChatFragment.this);
            showChatServerTip(R.string.smart_chat_room_server_login_success);

            if (act != null && act instanceof SmartLiveMainCallback) {
                ((SmartLiveMainCallback) act).onLoginSuccess();
            }
        }

        public void showForceLoginout() {
            // Sets the shared kick flag so initBottom keeps the refusing worker after a restart,
            // then shows the banner tip and a message.
            isKicked = true;
            mLl_bottom.setWorker(new HawkingLiveChatBottomView.IWorker() {
                @Override
                public void onExtraClick(View v) {
                    RemindUtils.instance.showMessage(getContext(), R.string.smart_chat_room_kicked_you_cannot_reward);
                }
            });
            showChatServerTip(R.string.smart_chat_room_kicked_you);
            RemindUtils.instance.showMessage(act, R.string.smart_chat_room_kicked_self);
        }

        public Bundle getFragmentArguments() {
            return getArguments();
        }

        public FragmentActivity getHostActivity() {
            return SmartLiveChatFragment.this.getActivity();
        }

        public SmartLiveChatMessageAdapter getAdapter() {
            return mAdapter;
        }

        // The pop is wanted when the layout mode is not INPUT_MODE and the last visible item is
        // before the last message. Example: 30 messages with position 25 visible shows the pop;
        // with 29 visible it hides and scrolls to 29. If currentMode was switched to INPUT_MODE,
        // the count is cleared instead of showing it.
        public boolean checkShowPopMessage() {
            boolean showPop = false;
            if (mLayoutManager != null && mChatPresenter != null && !getActivity().isFinishing()) {
                int messageSize = mChatPresenter.getSdpMessages().size();
                if (getLayoutMode() != MODE.INPUT_MODE && mLayoutManager.findLastVisibleItemPosition() < messageSize - 1) {
                    showPop = true;
                }
                if (showPop) {
                    if (currentMode == MODE.INPUT_MODE) {
                        mChatPopNewMessage.clearCount();
                    } else {
                        mChatPopNewMessage.setOnClickListener(onTextClick);
                        mChatPopNewMessage.checkVisibility();
                    }
                } else {
                    mChatPopNewMessage.setVisibility(View.GONE);
                    //到消息列表底部
                    if(messageSize != 0) {
                        mRv_message.smoothScrollToPosition(messageSize - 1);
                    }
                }
            }
            return showPop;
        }

        public HawkingLiveChatPopNewMessage get_tv_new_message() {
            return mChatPopNewMessage;
        }

        public View.OnClickListener getOnTextClick() {
            return onTextClick;
        }

        public boolean IsPause() {
            return mIsPause;
        }

        public LinearLayoutManager getLayoutManager() {
            return mLayoutManager;
        }

        @Override
        public void setEditValue(String value) {
        }

        @Override
        public ListView getRvMessages() {
            // RecyclerView 不需要返回
            return null;
        }

        @Override
        public View getBottomView() {
            return mLl_bottom;
        }
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations reset the bottom bar; landscape also hides the content area and
        // portrait shows it again.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                mLl_bottom.resetView();
                mFl_content.setVisibility(View.GONE);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                mLl_bottom.resetView();
                mFl_content.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Hides only the banner and the bottom bar; the message list and content area keep their
     * state.
     */
    public void hide() {
        mTv_connect_status.setVisibility(View.GONE);
        mLl_bottom.setVisibility(View.GONE);
    }

    public void enableExtra(boolean bool) {
        // Stored so initBottom can apply it again when the bar is ready or the fragment restarts.
        isExtraVisibility = bool;
        if (mLl_bottom != null) {
            mLl_bottom.enableExtra(bool);
        }
    }

    public void sendCtlMessage(String content) {
        if (mChatPresenter != null) {
            mChatPresenter.sendCtlMessage(content);
        }
    }

    /**
     * Skipped when detached, finishing or in an INPUT_MODE layout, and when the banner already
     * shows the same text. A new tip cancels the pending hide timer.
     */
    private void showChatServerTip(@StringRes int strId) {
        if (isDetached() || getActivity() == null || getActivity().isFinishing() || getLayoutMode() == MODE.INPUT_MODE) {
            return;
        }

        boolean isSuccess = (strId == R.string.smart_chat_room_server_login_success) ? true : false;

        String status = getString(strId);
        if (status.equals(mTv_connect_status.getText())) {
            return;
        }

        if (RxJavaUtils.isSubscribed(mChatServerTipSub)) {
            mChatServerTipSub.unsubscribe();
        }
        mTv_connect_status.setText(strId);
        if (isSuccess) {
            // This is the only place the conversation id enters the arguments, which
            // onSaveInstanceState depends on.
            getArguments().putString(CHAT_CONVID, mChatPresenter.getConversation().getConversationId());
            mChatServerTipSub = Observable.timer(2, TimeUnit.SECONDS)
                    .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (mTv_connect_status != null) {
                                setServerTipAnimation(false);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            AppDebugUtils.get().loges("SmartLiveChatFragment", "mChatServerTipSub-->" + (throwable != null ? throwable.getMessage() : ""));
                        }
                    });
        } else if (mTv_connect_status.getVisibility() != View.VISIBLE &&
                mTv_connect_status.getAnimation() == null) {
            setServerTipAnimation(true);
        }
    }

    /**
     * Slides the banner by its own height over 800 ms: showing moves it from -100% to its place,
     * hiding moves it up out of view.
     */
    private void setServerTipAnimation(final boolean bShow) {
        mTv_connect_status.clearAnimation();
        TranslateAnimation animation;
        if (bShow) {
            mTv_connect_status.setVisibility(View.VISIBLE);
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        } else {
            animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        }

        animation.setDuration(800);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding ends in GONE so the banner no longer takes space, and clearing the
                // animation leaves getAnimation null so showChatServerTip can start the next
                // slide-in.
                if (!bShow) {
                    mTv_connect_status.setVisibility(View.GONE);
                }
                mTv_connect_status.clearAnimation();
            }
        });
        mTv_connect_status.startAnimation(animation);
    }
}
