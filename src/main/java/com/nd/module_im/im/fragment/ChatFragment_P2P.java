/*
 * Runs the two-person chat screen on top of the common chat fragment and wires a P2P presenter,
 * several plugins and the menu together. initPresenter stores one ChatFragment_P2PPresenter in
 * both mP2PPresenter and the base mChatPresenter, so base-class calls reach the P2P presenter.
 * onCreate loads IFragmentLifeCycle plugins, and each later lifecycle override forwards to them
 * after calling super. The menu captured in onCreateOptionsMenu is later used by an event-bus
 * receiver, which adds a one-time call button when a matching phone event arrives. A
 * conversation-id stream from the SDK is handed to the presenter until onDestroy unsubscribes it.
 */
package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.im.extend.interfaces.IFragmentLifeCycle;
import com.nd.android.im.extend.interfaces.context.IChatContext;
import com.nd.android.sdp.im_plugin_sdk.chatIntimacy.IChatIntimacyFunction;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.presenter.IChatFragment_P2PPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_P2PPresenter;
import com.nd.module_im.im.util.PrivilegeManager2;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.sdp.android.common.lazyloader.manifest.ManifestSetLoader;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.List;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 2人聊天Fragment
 */
public class ChatFragment_P2P extends CommonChatFragment
        implements IChatContext,IChatFragment_P2PPresenter.IView {

    /**
     * Filled in onCreate from the manifest set; every dispatch method iterates it, so none may run
     * before onCreate.
     */
    private Set<IFragmentLifeCycle> mLifeCycles;

    public static final int CHAT_TYPE_PERSON = 1;
    private MenuItem mDetailMenu;
    private Menu mMenu;
    private TextView mTvSubTitle;
    /**
     * Written by setMultiCheckOpenView just before the subtitle is hidden, and read back by
     * cancelMultiCheckView.
     */
    private int mSubTitleVisibility;//多选开始前子标题状态
    /**
     * Stays null unless the conversation is an IConversation_P2P, which is why onDestroy checks it
     * before unsubscribing.
     */
    private Subscription mGetConvIdSub;

    private ImageView mChatLevelIcon;//亲密度图标
    private LinearLayout mLlUserInfoContainer;//用户信息容器

    /**
     * Stays null until the first qualifying phone event; once set, later events add no second
     * item.
     */
    private MenuItem mCallMenu;

    /**
     * Registered in onViewCreated and unregistered in onDestroy; it adds a quick-call menu item
     * for the current contact.
     */
    private EventReceiver<MapScriptable<String, Object>> mErpMobilePhoneEventReceiver = new EventReceiver<MapScriptable<String, Object>>() {
        @Override
        public void onEvent(String eventName, final MapScriptable<String, Object> eventBody) {
            // Without the phone privilege, every event is ignored and no call item is ever added.
            if (!PrivilegeManager2.getInstance().isPhonePrivilegeEnabled()) {
                return;
            }
            // Acts only on the phone event name, a non-empty "mobile" value, and a "workId" equal
            // to the presenter's contact id.
            if (eventName.equals("event_bus_receive_erpmobile_phone")
                    && !TextUtils.isEmpty((String)eventBody.get("mobile"))
                    && mP2PPresenter.getContactId().equals(eventBody.get("workId"))) {
                // Keeps one call item per fragment; its click listener keeps the eventBody of the
                // first event, so later numbers are not picked up.
                if (mCallMenu != null) {
                    return;
                }
                // Uses the menu saved in onCreateOptionsMenu.
                mCallMenu = mMenu.add(0,0,0, R.string.im_chat_quick_phone);
                int topPhoneIconRes = ThemeUtils.getAttrResourceId(getActivity(), R.attr.im_chat_top_icon_phone);
                // Prefers the skinned drawable and falls back to the themed resource id when the
                // skin gives none.
                Drawable drawable = ChatPartialSkinUtils.getDrawable(getActivity(), topPhoneIconRes);
                if (drawable != null) {
                    mCallMenu.setIcon(drawable);
                } else {
                    mCallMenu.setIcon(topPhoneIconRes);
                }
                mCallMenu.setShowAsActionFlags(MenuItem.SHOW_AS_ACTION_ALWAYS);

                mCallMenu.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Returning false leaves the click unconsumed, so normal menu item
                        // handling still runs.
                        CommonUtils.callPhoneNumber(getContext(), (String) eventBody.get("mobile"));
                        return false;
                    }
                });
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loads the IFragmentLifeCycle implementations listed under this key; they are told of
        // onCreate only after super.onCreate has run.
        ManifestSetLoader mLoader = ManifestSetLoader.create(getActivity(),
                "im_lifecycle_chat_p2p",
                IFragmentLifeCycle.class);
        mLifeCycles = mLoader.load();
        dispatchOnCreateLifeCycle();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dispatchOnActivityCreatedLifeCycle();
    }

    @Override
    public void onResume() {
        super.onResume();
        dispatchOnResumeLifeCycle();
    }

    @Override
    public void onStart() {
        super.onStart();
        dispatchOnStartLifeCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchOnPauseLifeCycle();
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatchOnStopLifeCycle();
    }

    @Override
    public void onFinish(boolean execPendingTransactions) {
        super.onFinish(execPendingTransactions);
        dispatchOnFinishLifeCycle();
    }

    @Override
    protected void initView() {
        super.initView();
        // The red-envelope entry is shown only when the app config turns it on; its click handler
        // is set in initActivityEvent.
        if (IMComConfig.isActRedenvelope()) {
            mTvRedEnvelope.setVisibility(View.VISIBLE);
        }

        initChatLevelIcon();
    }

    private void initChatLevelIcon() {
        mChatLevelIcon = (ImageView) findViewById(R.id.chatLevelIcon);
        // A click handler is attached only when the intimacy plugin is present; otherwise the icon
        // is not clickable.
        final IChatIntimacyFunction function = PluginFunctions.getChatIntimacyFunction();
        if (function != null) {
            mChatLevelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.handleUrlEventCMPAndHttp(getContext(), function.getChatIntimacySetting());
                }
            });
        }
        mLlUserInfoContainer = (LinearLayout) findViewById(R.id.ll_user_info_container);
    }

    @Override
    protected void initPresenter() {
        // The presenter gets this fragment as its view before the base class sees it through
        // mChatPresenter.
        mP2PPresenter = new ChatFragment_P2PPresenter();
        mP2PPresenter.onViewAttached(this);
        mChatPresenter = mP2PPresenter;
    }

    protected IChatFragment_P2PPresenter mP2PPresenter;//子类使用

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The subtitle stub is inflated only here, so mTvSubTitle is null for any caller that runs
        // before onViewCreated.
        ViewStub viewStub = (ViewStub) view.findViewById(R.id.tvSubTitle);
        mTvSubTitle = (TextView) viewStub.inflate();
        EventBus.registerReceiver(mErpMobilePhoneEventReceiver, "event_bus_receive_erpmobile_phone");
    }

    @Override
    protected void initActivityEvent() {
        super.initActivityEvent();
        IConversation conv = mP2PPresenter.getConversation();
        // Only P2P conversations expose a conversation-id observable; other conversations get no
        // subscription.
        if (conv instanceof IConversation_P2P) {
            //conversationId变化时交给Presenter层处理
            mGetConvIdSub = ((IConversation_P2P) conv).getConvIdObs()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<Map<String, String>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error ends the stream, so later id changes are no longer
                            // forwarded.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Map<String, String> stringStringMap) {
                            // Each id map is delivered on the main thread because of observeOn,
                            // and the presenter handles it there.
                            mP2PPresenter.doOnReceiveBroadcast(stringStringMap);
                        }
                    });
        }

        mTvRedEnvelope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mP2PPresenter.goRedEvenlope();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mGetConvIdSub != null) {
            mGetConvIdSub.unsubscribe();
        }

        EventBus.unregisterReceiver(mErpMobilePhoneEventReceiver);

        // Plugins get onDestroy after super.onDestroy and after the receiver is removed, so no
        // phone event reaches a destroyed fragment.
        dispatchOnDestroyLifeCycle();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);

        // Kept so the event receiver can add the call item later.
        mMenu = menu;

        mDetailMenu = mMenu.findItem(R.id.chat_menu_detail);

        refreshDetailMenu();

        // Asked only after mMenu and the detail item are set, so a call item can be added to this
        // menu.
        mP2PPresenter.getQuickPhone();
    }

    @Override
    public void initSendFlowerView(View view) {
        // A null view means there is no flower feature and the button is hidden; otherwise the
        // view is added and the top-right flower button is turned on.
        if (view == null) {
            mBtnSendFlower.setVisibility(View.GONE);
        } else {
            mBtnSendFlower.addView(view);

            mShowRightTopSendFlowerBtn = true;
            mBtnSendFlower.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public MenuItem getDetailMenu() {
        return mDetailMenu;
    }

    @Override
    public void refreshDetailMenu() {
        // The detail item shows only when a conversation exists and has a non-empty server
        // conversation id; the cast requires that conversation to be P2P.
        if (mDetailMenu != null) {
            if (mP2PPresenter.getConversation() == null
                    || TextUtils.isEmpty(((IConversation_P2P)mP2PPresenter
                    .getConversation()).getServerConversationId()))
                mDetailMenu.setVisible(false);
            else
                mDetailMenu.setVisible(true);
        }
    }

    @Override
    public TextView getTvSubTitle() {
        return mTvSubTitle;
    }

    @Override
    public boolean isFragmentAdded() {
        return isAdded();
    }

    @Override
    public void changeTypingStatus(final boolean showTyping) {
        Activity a = getActivity();//fragment退出后，此处的线程问题，导致getActivity有可能为null?
        // Can be called off the UI thread; it also skips updates while multi-select mode owns the
        // title bar.
        if (a==null || isDetached() || (mAdapter != null && mAdapter.getMultiCheck())) {
            return;
        }

        a.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again because the Runnable runs later, after the fragment may have been
                // detached.
                if (isDetached()) {
                    return;//有可能在之前的运行过程中，fragment已被Detach
                }

                try {
                    // Online status is refreshed on every typing change, then the title shows
                    // either the typing text or the chat name.
                    mP2PPresenter.notifyOnlineStatus();
                    if (showTyping) {
                        mTvTitle.setText(getString(R.string.im_chat_sender_writing));
                    } else {
                        mTvTitle.setText(mP2PPresenter.getChatNameString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public RelativeLayout getBtnSendFlower() {
        return mBtnSendFlower;
    }

    @Override
    public LinearLayout getUserInfoContainer() {
        return mLlUserInfoContainer;
    }

    @Override
    public ImageView getChatLevelIcon() {
        return mChatLevelIcon;
    }

    @Override
    public int getGotoDetailIconRes() {
        return ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_menu_detail);
    }

    @Override
    public void setMultiCheckOpenView() {
        super.setMultiCheckOpenView();
        // Saves the visibility before hiding the subtitle, so cancelling multi-select can restore
        // it.
        mSubTitleVisibility = mTvSubTitle.getVisibility();
        mTvSubTitle.setVisibility(View.GONE);
    }

    @Override
    public boolean cancelMultiCheckView() {
        //还原子标题状态
        if (mAdapter != null && mAdapter.getMultiCheck()) {
            // Restores only while the adapter is still in multi-check mode, checked before super
            // runs; otherwise the saved value may be out of date.
            mTvSubTitle.setVisibility(mSubTitleVisibility);
        }

        return super.cancelMultiCheckView();
    }

    @Override
    public int getChatType() {
        return CHAT_TYPE_PERSON;
    }

    @Override
    public boolean isEffectTextEnable() {
        return true;
    }

    @Override
    public String getConversationId() {
        IConversation conversation = mChatPresenter.getConversation();
        // Returns an empty string, not null, when there is no conversation yet.
        return conversation == null ? "" : conversation.getConversationId();
    }

    @Override
    public boolean scrollTo(@Nullable ISDPMessage sdpMessage, @Nullable final RecyclerView.OnScrollListener... listeners) {
        // Returns true only when the message is found in the presenter's list by indexOf, which
        // uses equals; a null message or one not in the list returns false and does not scroll.
        boolean found = false;
        int index = -1;
        if (sdpMessage != null) {
            List<ISDPMessage> messageList = mChatPresenter.getSdpMessages();
            // An empty list gives -1, which is the same result indexOf would return.
            if (messageList.isEmpty()) {
                index = -1;
            } else {
                index = messageList.indexOf(sdpMessage);
            }
            if (index >= 0) {
                found = true;

                if (listeners != null && listeners.length > 0) {
                    for (RecyclerView.OnScrollListener l : listeners) {
                        // The listeners are added only when the message is found, and this method
                        // never removes them.
                        mRvMessages.addOnScrollListener(l);
                    }
                }
                //列表位置比消息下标多1
                mRvMessages.smoothScrollToPosition(index + 1);
            }
        }

        return found;
    }

    private void dispatchOnCreateLifeCycle() {
        // Each dispatch method passes this fragment to every loaded plugin in the set's iteration
        // order; the seven methods below follow the same pattern.
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onCreate(this);
            }
        }
    }

    private void dispatchOnActivityCreatedLifeCycle() {
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onActivityCreated(this);
            }
        }
    }

    private void dispatchOnStartLifeCycle() {
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onStart(this);
            }
        }
    }

    private void dispatchOnResumeLifeCycle() {
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onResume(this);
            }
        }
    }

    private void dispatchOnPauseLifeCycle() {
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onPause(this);
            }
        }
    }

    private void dispatchOnStopLifeCycle() {
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onStop(this);
            }
        }
    }

    private void dispatchOnFinishLifeCycle() {
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onFinish(this);
            }
        }
    }

    private void dispatchOnDestroyLifeCycle() {
        if (!mLifeCycles.isEmpty()) {
            for (IFragmentLifeCycle mLifeCycle : mLifeCycles) {
                mLifeCycle.onDestroy(this);
            }
        }
    }
}
