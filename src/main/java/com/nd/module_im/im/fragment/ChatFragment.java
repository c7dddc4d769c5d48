package com.nd.module_im.im.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.PluginClass;
import com.nd.android.sdp.im_plugin_sdk.group_ad.IGroupAdFunction;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.common.activity_skin.BaseChatSkinFragment;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.helper.PlayStatusHelper;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.animation.item.MsgItemAnimator;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.theme.ChatThemeManager;
import com.nd.module_im.im.util.FontSizeLabels;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.TouchGestureDetector;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.SnappingLinearLayoutManager;
import com.nd.module_im.im.widget.multibtn.MultiBtnFactory;
import com.nd.module_im.im.widget.multibtn.base.MultiButton;
import com.nd.module_im.im.widget.chat_bottom.style.ChatBottomTheme;
import com.nd.module_im.im.widget.chat_listitem.ChatItemView_Audio;
import com.nd.module_im.im.widget.chat_listitem.gallery.ChatPictureGallery;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.notification.MsgNotifier;
import com.nd.module_im.plugin.ChatFragmentManager;
import com.nd.module_im.plugin.IMPluginManager;
import com.nd.module_im.plugin.function.IChatAnimationFunction;
import com.nd.module_im.plugin.service.IChatFragmentTopPluginService;
import com.nd.module_im.viewInterface.burn.BurnResetListener;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.android.common.res.FontPref;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.texteffect.EffectInputPreview;
import com.tumblr.remember.Remember;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.enumConst.ContentType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.noDisturb.INoDisturbObserver;
import nd.sdp.android.im.sdk.im.noDisturb.NoDisturbManager;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 聊天fragment
 */
public abstract class ChatFragment extends BaseChatSkinFragment implements PluginClass, IChatFragmentPresenter.IView {


    public static final String CHAT_CONTACT_ID = "contactId";
    public static final String CHAT_NAME = "name";
    public static final String CHAT_CONVID = "conversationId";
    public static final String CHAT_TYPE = "chatType";
    public static final String CHAT_SEND_FILES = "files";
    public static final String REPOST_TYPE = "repost_type";
    public static final String REPOST_DATA = "repost_data";
    public static final String REPOST_CONTENT_TYPE = "repost_content_type";
    public static final String REPOST_CONTENT_TYPE_AUDIO = ContentType.AUDIO.getStringValue();
    public static final String REPOST_CONTENT_TYPE_IMAGE = ContentType.PICTURE.getStringValue();
    public static final String REPOST_CONTENT_TYPE_FILE = ContentType.FILE.getStringValue();
    public static final String REPOST_DATAS = "repost_datas";
    // 转发
    public static final int REPOST_TYPE_FORWARD = 0;
    // 转发数据数组
    public static final int REPOST_TYPE_SEND = 1;
    // 需要在ChatFragment中再次构造消息
    public static final int REPOST_TYPE_SEND_OBJECT = 2;
    // 转发多条消息
    public static final int REPOST_TYPE_FORWARD_MSGS = 3;
    public static final String PARAM_OLD_FONT_STYLE = "old_font_size";
    public static final String PARAM_SEARCHED_MSG_TIME = "PARAM_SEARCHED_MSG_TIME";
    public static final int REQUEST_CODE_CAMERA = 18;
    public static final int REQUEST_CODE_LOCAL = 19;
    public static final int REQUEST_CODE_SMALL_VEDIO = 20;
    // 消息转发请求码，返回成功后取消多选
    public static final int REQUEST_CODE_MESSAGE_FORWARD = 25;
    public static final int REQUEST_CODE_NETDISK = 26;
    public static final int REQUEST_CODE_COLLECTION = 27;
    public final static int[] TIME_DIVIDER_STRING_RES = {R.string.im_chat_time_week_ago, R.string.im_chat_time_month_ago, R.string.im_chat_time_year_ago};//星期,一月,一年

    protected SDPMessageAdapter mAdapter;
    @Nullable
    protected TipOperator mTipOperator; // 滚动到提示
    protected ResizeRelativeLayout mRoot;
    protected IChatFragmentPresenter mChatPresenter;
    protected RecyclerView mRvMessages;
    protected ListView mLvQuickReply;
    /**
     * 内容区域,也用作动画容器
     */
    protected RelativeLayout mRlContent;
    protected PopupWindow mTopMenu;
    protected LinearLayoutManager mLayoutManager;
    protected boolean mShowRightTopSendFlowerBtn = false;
    protected RelativeLayout mBtnSendFlower;
    protected TextView mTvTitle;
    protected TextView mTvTip;
    protected TextView mTvRedEnvelope;
    protected Toolbar mToolbar;
    protected EffectInputPreview mEipEffectPreview;
    private ChatPopNewMessage mChatPopNewMessage;
    private MenuItem mItemMore;
    INoDisturbObserver noDisturbObserver = new INoDisturbObserver() {

        @Override
        public void onNoDisturbStatusChanged(String conversationId, boolean noDisturb) {
            if (mChatPresenter.getConversation() != null
                    && mChatPresenter.getConversation().getConversationId() != null
                    && mChatPresenter.getConversation().getConversationId().equals(conversationId)) {
                resetNoDisturb(noDisturb);
            }
        }
    };

    private float mLastScale; // 缩放记录
    private boolean mIsOnZoom = false; // 是否在缩放
    private LinearLayout mLnBottomMoreBtn;
    private ChatMotionEventManager mChatMotionEventManager;
    private LinearLayout mLl_mutil_btn_layout;
    private List<MultiButton> mMultiBtnList;
    private List<FragmentLifeCycle> mFragmentLifeCycles = new ArrayList<FragmentLifeCycle>();
    private int mOldFontStyleRes;
    private boolean mIsPause = false;
    private final List<AfterCheckTipListener> mAfterCheckTipListeners = new ArrayList<>();
    private RecyclerView.OnScrollListener mOnCheckNewMsgScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(RecyclerView rvMessages, int newState) {
            super.onScrollStateChanged(rvMessages, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (mChatPopNewMessage.getVisibility() == View.VISIBLE) {
                if (mLayoutManager.findLastVisibleItemPosition() + mChatPopNewMessage.getCount() > mChatPresenter.getSdpMessages().size()) {
                    mChatPopNewMessage.setVisibility(View.GONE);
                }
            }

        }

    };

    //加载更多滚动监听
    private RecyclerView.OnScrollListener onGetMoreScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            mChatPresenter.doOnGetMoreScrollStateChanged(newState);
        }
    };

    private View.OnClickListener onTextClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 获取第一条新消息的位置
            int position = mChatPresenter.getSdpMessages().size() - mChatPopNewMessage.getCount();
            if (position < 0) {
                position = 0;
            }
            mRvMessages.smoothScrollToPosition(position + 1);
            mChatPopNewMessage.setVisibility(View.GONE);
        }
    };
    private OnChatListTouchListener mOnTouchListener = new
            OnChatListTouchListener();
    private ChatItemView_Audio.AudioClickListener mOnAudioClick = new
            ChatItemView_Audio.AudioClickListener() {
                @Override
                public void onAudioClick(PlayStatusHelper status) {
                    // 判断点击对象是否是正在播放的对象
                    // 如果不是，则使用当前点击对象播放
                    boolean isCurrent = false;
                    MultiAudioPlayerHelper currItem = getMultiAudioPlayerHelper();
                    if (currItem.getCurrentItem() != null) {
                        isCurrent = status.equals(currItem.getCurrentItem());
                    }
                    MultiAudioPlayerHelper.stop();
                    if (!isCurrent) {
                        getMultiAudioPlayerHelper().play(getActivity(), status);
                    }

                }
            };
    private MultiAudioPlayerHelper mMultiAudioPlayerHelper;// 语音播放辅助类
    private MultiAudioPlayerHelper.PlaybackListener mMultiAudioPlayListener =
            new MultiAudioPlayerHelper.PlaybackListener() {
                @Override
                public void onStartPlay() {
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onStopPlay() {
                    mAdapter.notifyDataSetChanged();
                }

                @Override
                public void onCompletePlay() {
                    mAdapter.notifyDataSetChanged();
                }
            };
    private MultiCheckController mMultiCheckCallback = new
            MultiCheckController() {

                @Override
                public void check(ISDPMessage msg) {
                    if (mChatPresenter.getMultiCheckList() == null) {
                        mChatPresenter.setMultiCheckList(new ArrayList<ISDPMessage>());
                    }
                    if (!mChatPresenter.getMultiCheckList().contains(msg)) {
                        mChatPresenter.getMultiCheckList().add(msg);
                        if (!ParamUtils.isListEmpty(mMultiBtnList)) {
                            for (MultiButton b : mMultiBtnList) {
                                b.setButtonEnabled(true);
                            }
                        }
                    }

                }

                @Override
                public void unCheck(ISDPMessage msg) {
                    if (mChatPresenter.getMultiCheckList() != null) {
                        if (mChatPresenter.getMultiCheckList().contains(msg)) {
                            mChatPresenter.getMultiCheckList().remove(msg);
                        }
                        if (mChatPresenter.getMultiCheckList().isEmpty()) {
                            setBtnUnEnable();
                        }
                    }

                }

                @Override
                public void openMultiCheck() {
                    setMultiCheckOpenView();
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 在加载layout时注入默认主题皮肤(换装功能)
        // 需要生日主题时使用原始 inflater, 否则使用普通主题
        boolean needBirthdayTheme = ((ChatUIInterface) getActivity()).needBirthdayTheme();
        if (needBirthdayTheme) {
            return inflater.inflate(R.layout.im_chat_activity_chat, container, false);
        } else {
            LayoutInflater themeInflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme_Normal);
            return themeInflater.inflate(R.layout.im_chat_activity_chat, container, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Remember.init(getActivity(), getActivity().getPackageName());
        Bundle arguments = getArguments();
        if (arguments == null && getActivity() != null) {
            getActivity().finish();
            return;
        }
        int styleIndex = -1000;
        if (arguments != null) {
            styleIndex = arguments.getInt(PARAM_OLD_FONT_STYLE, -1000);
        }
        mOldFontStyleRes = styleIndex == -1000 ? FontPref.getFontStyle() : styleIndex;
        initComponent();
        initView();
        initPresenter(); // 初始化Presenter
        mChatPresenter.initArguments(arguments);
        initArguments(savedInstanceState);
        initActivityEvent();
        mChatPresenter.checkConversation();
        initPluginService();
        tellOtherChatCreate();

        for (ChatFragmentLifeCycle lifeCycle : ChatFragmentManager.getInstance().getFragmentLifeCycles()) {
            lifeCycle.onCreate(this, mChatPresenter.getConversation());
        }

        initChatTopMenu();
    }

    public int getOldFontStyleRes() {
        return mOldFontStyleRes;
    }

    private void initChatTopMenuWith(final List<IChatTopMenu> topMenuArray) {
        if (topMenuArray == null || topMenuArray.isEmpty()) {
            return;
        }
        mTopMenu = new PopupWindow(getActivity());
        mTopMenu.setTouchable(true);
        mTopMenu.setOutsideTouchable(true);
        mTopMenu.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        mTopMenu.setBackgroundDrawable(new BitmapDrawable(getActivity().getResources(), (Bitmap) null));
        put("topMenuPopup", mTopMenu);
        final LinearLayout llPop = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.im_chat_top_menu_layout, mRoot, false);
        LinearLayout llContactTab = (LinearLayout) llPop.findViewById(R.id.llContactTab);
        llContactTab.setWeightSum(topMenuArray.size());
        llContactTab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.im_chat_top_menu_bg));
        for (final IChatTopMenu item : topMenuArray) {
            LayoutInflater themeInflater = StyleUtils.getThemeInflater(getActivity(), R.style.im_chat_IMModuleTheme);
            TextView view = (TextView) themeInflater.inflate(R.layout.im_chat_top_menu_item, llContactTab, false);
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.getICon(), 0, 0);
            view.setText(item.getName(getActivity()));
            llContactTab.addView(view);
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mChatPresenter.doOnTopMenuItemClicked(item);
                    mTopMenu.dismiss();
                }
            });
        }
        llPop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTopMenu.setFocusable(true);
        mTopMenu.setContentView(llPop);
        mTopMenu.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mTopMenu.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mTopMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                onUserInteraction();
            }
        });
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                if (!isDetached() && getActivity() != null) {
                    for (TopMenuService service : ChatFragmentManager.getInstance().getTopMenuServices()) {
                        service.onInit(mTopMenu, llPop, mChatPresenter.getConversation());
                    }
                }

            }
        });
    }

    protected void initChatTopMenu() {
        genTopMenus()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<IChatTopMenu>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<IChatTopMenu> iChatTopMenos) {
                        if (isDetached() || getActivity() == null) {
                            return;
                        }
                        initChatTopMenuWith(iChatTopMenos);
                    }
                });
    }

    // 解析参数和恢复状态
    private void initArguments(Bundle savedInstanceState) {
        String conversationId = null;
        if (getArguments() != null) {
            conversationId = getArguments().getString(CHAT_CONVID);
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(CHAT_CONVID)
                && TextUtils.isEmpty(conversationId)) {
            conversationId = savedInstanceState.getString(CHAT_CONVID);
        }

        mChatPresenter.initConversation(conversationId);
    }

    protected void initComponent() {
        mChatPopNewMessage = (ChatPopNewMessage) findViewById(R.id.tv_new_message);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        mToolbar.setTitle("");
        mTvTitle = (TextView) mToolbar.findViewById(R.id.tvTitle);


        ((ChatUIInterface) getActivity()).setToolbar(mToolbar);

        mTipOperator = new DefaultUnReadTipOperator();

        mPluginParamMap = new HashMap<>();

        mPluginVStub = (ViewStub) findViewById(R.id.vTopPlugin);

    }


    private ViewStub mPluginVStub;

    private void initPluginService() {
        IChatFragmentTopPluginService chatTopPluginService = IMPluginManager.INSTANCE.getTopPluginService();
        if (chatTopPluginService != null) {
            chatTopPluginService.inflateAndInitView(this, mPluginVStub, mChatPresenter.getConversation());
        }
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        // 注册了缩放,则不分发事件交由自己的onTouch处理
        boolean intercepted = false;
        if (canZoom()) {
            try {
                if (mRvMessages.isFocused() && null != mChatMotionEventManager) {
                    mChatMotionEventManager.onTouched(event);
                    if (mIsOnZoom) {
                        intercepted = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return intercepted;
    }

    // 保存会话id用于后期重启恢复
    @Override
    public void onSaveInstanceState(Bundle outState) {
        Bundle arguments = getArguments();

        if (arguments != null) {
            String conversationId = arguments.getString(CHAT_CONVID);
            if (!TextUtils.isEmpty(conversationId)) {
                outState.putString(CHAT_CONVID, conversationId);
            }
            super.onSaveInstanceState(outState);
        }
    }

    protected void initView() {
        mRvMessages = (RecyclerView) findViewById(R.id.list);
        mTvTip = (TextView) findViewById(R.id.tvChatTip);
        mLnBottomMoreBtn = (LinearLayout) findViewById(R.id.more_bottom_btn_ln);
        mLl_mutil_btn_layout = (LinearLayout) findViewById(R.id.ll_mutil_btn_layout);
        mRoot = (ResizeRelativeLayout) findViewById(R.id.root_layout);
        mEipEffectPreview = (EffectInputPreview) findViewById(R.id.eip_effect_preview);
        mRvMessages.addOnScrollListener(mOnCheckNewMsgScrollListener);
        mRvMessages.setOnTouchListener(mOnTouchListener);
        mLayoutManager = new SnappingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mLayoutManager.setRecycleChildrenOnDetach(true);
        mRvMessages.setLayoutManager(mLayoutManager);
        mRvMessages.setItemAnimator(new MsgItemAnimator());
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof ChatUIInterface) {
            ChatUIInterface chatUIInterface = (ChatUIInterface) activity;
            if (chatUIInterface.isSupportZoom()) {
                mChatMotionEventManager = new ChatMotionEventManager();
            }
        }
        mLvQuickReply = (ListView) findViewById(R.id.lv_quickreply);
        mLvQuickReply.setVisibility(View.GONE);
        mBtnSendFlower = (RelativeLayout) findViewById(R.id.rl_chat_send_flower);
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mTvRedEnvelope = (TextView) findViewById(R.id.tv_red_envelope);

        attachAnimationView();
    }

    private void initMutilBtn() {
        if (ParamUtils.isListEmpty(mMultiBtnList)) {
            mLl_mutil_btn_layout.removeAllViews();
            mMultiBtnList = MultiBtnFactory.createButtons(getActivity(), mChatPresenter);
            if (!ParamUtils.isListEmpty(mMultiBtnList)) {
                for (MultiButton b : mMultiBtnList) {
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams
                            .MATCH_PARENT);
                    layoutParams.weight = 1;
                    mLl_mutil_btn_layout.addView(b.getView(), layoutParams);
                }
            }

        }
    }

    private void attachAnimationView() {
        IChatAnimationFunction chatAnimationFunction = PluginFunctions.getChatAnimationFunction();
        if (chatAnimationFunction != null) {
            chatAnimationFunction.attachView(mRlContent);
        }
    }

    //////////// start 消息多选转发相关/////////////

    /**
     * 打开或关闭消息多选转发界面
     *
     * @param bOpen 是否打开
     */
    protected void switchMultiForward(boolean bOpen) {
        if (bOpen) {
            initMutilBtn();
            mLnBottomMoreBtn.setVisibility(View.VISIBLE);
            if (mItemMore != null) {
                mItemMore.setVisible(false);
            }


        } else {
            if (mItemMore != null) {
                mItemMore.setVisible(true);
            }
            mLnBottomMoreBtn.setVisibility(View.GONE);
            // 清除选中状态
            for (ISDPMessage msg : mChatPresenter.getSdpMessages()) {
                msg.removeExtraValue("checked", false);
            }
            mAdapter.notifyDataSetChanged();
            if (mChatPresenter.getMultiCheckList() != null) {
                mChatPresenter.getMultiCheckList().clear();
                setBtnUnEnable();
            }


        }
    }

    // 消息多选转发取消处理
    @Override
    public boolean cancelMultiCheckView() {
        boolean multiCheck = false;
        if (mAdapter != null && mAdapter.getMultiCheck()) {
            // 如果当前界面是多选转发界面,则取消多选
            switchMultiForward(false);
            mTvTitle.setText(mChatPresenter.getChatNameString());
            mAdapter.setMultiCheck(false);
            mAdapter.notifyDataSetChanged();
            multiCheck = true;
        }
        return multiCheck;
    }


    ////////////  end 消息多选转发相关/////////////

    public void onFinish(boolean isFinish) {
        int newFontStyle = FontPref.getFontStyle();
        if (mOldFontStyleRes != newFontStyle) {
            if (!isFinish) {
                IMComponent.onFontSizeChanged(getActivity(), newFontStyle);
            }
        }
        super.onDestroyView();
        tellOtherChatDestory();
    }

    private void notifyDatasetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void handleOnUp() {
        // 松开时,结束缩放
        mIsOnZoom = false;

        if (mAdapter != null) {
            mAdapter.setIsOnZoom(false);
        }
    }

    private boolean handleOnZoom(float scale) {
        // 放大,字体大些
        boolean intercept = false;
        float delta = scale - mLastScale;
        int currenFontStyleLevel = FontPref.getFontStyleLevel();
        int maxFontStyleLevel = FontPref.getMaxFontStyleLevel();
        int minFontStyleLevel = FontPref.getMinFontStyleLevel();
        int scaleVal = 0;
        if (delta > 0.5) {//放大
            scaleVal = 1;
        } else if (delta < -0.5) {// 缩小
            scaleVal = -1;
        }
        if (currenFontStyleLevel == -1) {
            return true;
        }
        int showLevel = currenFontStyleLevel + scaleVal;
        if (showLevel > maxFontStyleLevel) // 防止一次滑动过大的字体放大
        {
            showLevel = maxFontStyleLevel;
        }
        if (showLevel < minFontStyleLevel) // 防止一次滑动过大的字体缩小
        {
            showLevel = minFontStyleLevel;
        }
        if (showLevel == currenFontStyleLevel) //保持不变
        {
            return true;
        }
        FontPref.setFontStyleLevel(showLevel);
        int showStyleRes = FontPref.getFontStyle();//新字体
        getActivity().getTheme().applyStyle(showStyleRes, true);//应用主题
        notifyDatasetChanged();
        String tips = FontSizeLabels.getFontSizeLabel(getResources(), showLevel);
        ToastUtils.display(getActivity(), tips);
        mLastScale = scale;
        EventAspect.triggerEvent("IM_talk_news", "缩放");
        return intercept;
    }

    private void handleOnDoubleTouchTown() {
        mIsOnZoom = true;
        mLastScale = 1; // 归一化,为倍数大小
        if (mRvMessages != null) {
            mRvMessages.cancelLongPress();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mRvMessages.cancelPendingInputEvents();
            }
        }

        if (mAdapter != null) {
            mAdapter.setIsOnZoom(true);
        }
    }

    // 初始化事件回调
    protected void initActivityEvent() {
        mChatPresenter.getChatName();//初始化chatName
        NoDisturbManager.INSTANCE.addNoDisturbObserver(noDisturbObserver);
    }

    // 生命周期管理
    @Override
    public void onDestroy() {
        // 销毁回调解绑等等
        if (mChatPresenter != null) {
            mChatPresenter.onDestroy();
        }
        NoDisturbManager.INSTANCE.removeNoDisturbObserver(noDisturbObserver);//取消对免打扰的监听
        MultiAudioPlayerHelper.release();
        if (mTopMenu != null) {
            mTopMenu.setOnDismissListener(null);
        }

        if (!ParamUtils.isListEmpty(mMultiBtnList)) {
            for (MultiButton b : mMultiBtnList) {
                b.release();
            }
        }

        if (mRvMessages != null) {
            mRvMessages.setAdapter(null);
        }

        if (mChatPresenter != null) {
            for (ChatFragmentLifeCycle lifeCycle : ChatFragmentManager.getInstance().getFragmentLifeCycles()) {
                lifeCycle.onDestroy(this, mChatPresenter.getConversation());
            }
        }

        for (FragmentLifeCycle lifeCycle : mFragmentLifeCycles) {
            lifeCycle.onDestroy(this);
        }

        if (mChatPresenter != null) {
            mChatPresenter.onFinished();
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        tellOtherChatStop();
        mChatPresenter.setAllMessageRead();
    }

    @Override
    public void onResume() {
        super.onResume();
        mIsPause = false;
        cancelNotify();

        if (mChatPresenter.getConversation() != null) {
            IMGlobalVariable.setCurrChatConversationId(mChatPresenter.getConversation().getConversationId());
            if (!mChatPresenter.getSdpMessages().isEmpty()) {
                mChatPresenter.setAllMessageRead();
            }
        } else {
            IMGlobalVariable.setCurrChatConversationId("");
        }

        for (FragmentLifeCycle lifeCycle : mFragmentLifeCycles) {
            lifeCycle.onResume(this);
        }

        for (ChatFragmentLifeCycle lifeCycle : ChatFragmentManager.getInstance().getFragmentLifeCycles()) {
            lifeCycle.onResume(this, mChatPresenter.getConversation());
        }

        tellOtherChatResume();
    }

    private void cancelNotify() {
        MsgNotifier.INSTANCE.cancelNotification();
    }

    @Override
    public void onPause() {
        super.onPause();
        MultiAudioPlayerHelper.release(); // 释放语音播放资源
        // 清除当前会话标记
        IMGlobalVariable.setCurrChatConversationId("");
        mIsPause = true;
        tellOtherChatPause();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity); // 检查接口实现
        if (!(activity instanceof ChatUIInterface)) {
            throw new IllegalArgumentException();
        }
        if (!(activity instanceof BurnResetListener)) {
            throw new IllegalArgumentException();
        }
        ActivityUtil.hideSoftInput(getActivity());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == R.id.chat_menu_detail) {
            if (mTopMenu == null) {
                EventAspect.triggerEvent("IM_talk_news", "聊天设置");
                mChatPresenter.gotoDetail();
            } else {
                mTopMenu.showAsDropDown(mToolbar, 0, 1);
            }
        } else {
            consumed = false;
        }
        return consumed;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.im_chat_chat, menu);
        mItemMore = menu.findItem(R.id.chat_menu_detail);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Drawable drawable = ChatPartialSkinUtils.getDrawable(activity, getGotoDetailIconRes());
            if (drawable != null) {
                mItemMore.setIcon(drawable);
            } else {
                mItemMore.setIcon(getGotoDetailIconRes());
            }

        }

    }

    public void onUserInteraction() {
        IGroupAdFunction adFunction = PluginFunctions.getGroupAdFunction();
        if (adFunction != null) {
            adFunction.onUserInteraction(this);
        }
    }

    private Map<String, Object> mPluginParamMap;

    @Override
    public Object get(String key) {
        return mPluginParamMap.get(key);
    }

    @Override
    public void put(String key, Object value) {
        mPluginParamMap.put(key, value);
    }

    // 检查没有未读提示后的回调
    protected void afterCheckNoTip() {

    }

    ////////////  start 给子类预留钩子方法/////////////

    protected abstract void initPresenter();

    public abstract int getChatType();

    // 触摸列表时隐藏软键盘并分发给已注册的监听
    private class OnChatListTouchListener implements View.OnTouchListener {

        private Set<View.OnTouchListener> mOnTouchListeners = new HashSet<>();

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ActivityUtil.hideSoftInput(getActivity()); // 键盘
            mRvMessages.requestFocus();
            for (View.OnTouchListener listener : mOnTouchListeners) {
                listener.onTouch(v, event);
            }
            return false;
        }
    }

    protected void addListTouchListener(View.OnTouchListener listener) {
        mOnTouchListener.mOnTouchListeners.add(listener);
    }

    protected void removeListTouchListener(View.OnTouchListener listener) {
        mOnTouchListener.mOnTouchListeners.remove(listener);
    }


    @Deprecated
    public interface FragmentLifeCycle {
        void onResume(ChatFragment f);

        void onDestroy(ChatFragment f);
    }

    public interface ChatFragmentLifeCycle {
        void onResume(ChatFragment f, IConversation conversation);

        void onCreate(ChatFragment f, IConversation conversation);

        void onDestroy(ChatFragment f, IConversation conversation);
    }

    public interface TopMenuService {
        void onInit(PopupWindow menu, LinearLayout llMenuItemContainer, IConversation conversation);
    }

    public interface AfterCheckTipListener {
        void afterCheckTip();
    }

    public void addFragmentLifeCycle(FragmentLifeCycle lifeCycle) {
        mFragmentLifeCycles.add(lifeCycle);
    }

    public List<PictureKeyMessage> getMessagesWithPicture(int start, int end) {
        return PictureKeyTableOperator.getPictureKeyList(mChatPresenter.getConversation().getConversationId(), start, end);
    }

    public boolean isSupportPicturePage(){
        return true;
    }
    public int index(String imgKey, String tag){
        return PictureKeyTableOperator.index(imgKey, tag);
    }

    public SDPLongClickPlugin getGalleryLongClickPlugin() {
        return ChatPictureGallery.createLongClickPlugin();
    }

    public RecyclerView getRecyclerView() {
        return mRvMessages;
    }

    public boolean isNeedPicListButton() {
        return true;
    }

    public boolean enableMultMsgActivityMenu() {
        return true;
    }

    public int getEmotionType() {
        return mChatPresenter.getEmotionType();
    }

    @Override
    public Bundle getFragmentArguments() {
        return getArguments();
    }

    @Override
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    @Override
    public void initMultiAudioPlayerHelper(List<ISDPMessage> audioMsgList) {
        mMultiAudioPlayerHelper = new MultiAudioPlayerHelper(getContext(), audioMsgList);
        mMultiAudioPlayerHelper.setListener(mMultiAudioPlayListener);

    }

    @Override
    public void initAdapter(List<ISDPMessage> sdpMessages, IConversation conversation) {
        mAdapter = getMessageAdapter(sdpMessages, conversation);
        mAdapter.setMultiCheckCallback(mMultiCheckCallback);
        mAdapter.setOnAudioClick(mOnAudioClick);
        mRvMessages.setAdapter(mAdapter);
    }

    @NonNull
    public SDPMessageAdapter getMessageAdapter(List<ISDPMessage> sdpMessages, IConversation conversation) {
        return new SDPMessageAdapter(getActivity(), mRvMessages, sdpMessages, conversation);
    }

    @Override
    public SDPMessageAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public boolean checkShowPopMessage(int position) {
        return mLayoutManager.findLastVisibleItemPosition() < position - 1 + 1;
    }

    @Override
    public ChatPopNewMessage get_tv_new_message() {
        return mChatPopNewMessage;
    }

    @Override
    public ViewGroup getAnimationContainer() {
        return mRlContent;
    }

    @Override
    public MultiAudioPlayerHelper getMultiAudioPlayerHelper() {
        return mMultiAudioPlayerHelper;
    }

    @Override
    public ResizeRelativeLayout getRootView() {
        return mRoot;
    }

    @Override
    public LinearLayoutManager getLayoutManager() {
        return mLayoutManager;
    }

    @Override
    public View.OnClickListener getOnTextClick() {
        return onTextClick;
    }

    @Override
    public boolean IsPause() {
        return mIsPause;
    }

    @Override
    public void setBtnUnEnable() {
        if (!ParamUtils.isListEmpty(mMultiBtnList)) {
            for (MultiButton b : mMultiBtnList) {
                b.setButtonEnabled(false);
            }
        }
    }

    @Override
    public RecyclerView getRvMessages() {
        return mRvMessages;
    }

    @Override
    public RecyclerView.OnScrollListener getOnGetMoreScrollListener() {
        return onGetMoreScrollListener;
    }

    @Override
    public TipOperator getTipOperator() {
        return mTipOperator;
    }

    @Override
    public TextView getTvTitle() {
        return mTvTitle;
    }

    @Override
    public void resetNoDisturb(boolean inNoDisturbItemAry) {
        if (inNoDisturbItemAry) {
            mTvTitle.setCompoundDrawablePadding(15);
            ChatBottomTheme typeHandler = ChatThemeManager.INSTANCE
                    .getThemeHandler(((ChatUIInterface) getActivity()).getChatThemeType());
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, typeHandler.getNotIconDrawable(getActivity()), null);
        } else {
            mTvTitle.setCompoundDrawablePadding(0);
            mTvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void jumpActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void jumpActivity(Intent intent) {
        startActivity(intent);
    }

    @Override
    public Observable<List<IChatTopMenu>> genTopMenus() {
        return mChatPresenter.getTopMenuObservable();
    }

    // Toolbar右侧个人资料按钮图标
    @Override
    @DrawableRes
    public int getGotoDetailIconRes() {

        return R.drawable.general_top_icon_man;

    }

    @Override
    public void setMultiCheckOpenView() {
        mTvTitle.setText(R.string.im_chat_cancel);
        switchMultiForward(true);

        if (mAdapter != null) {
            mAdapter.setMultiCheck(true);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void doCheckTip() {
        if (mTipOperator != null) {
            mRvMessages.post(new Runnable() {
                @Override
                public void run() {
                    if (!isDetached() && getActivity() != null) {
                        mTipOperator.checkTip();

                        for (AfterCheckTipListener listener : mAfterCheckTipListeners) {
                            if (listener != null) {
                                listener.afterCheckTip();
                            }
                        }

                    }

                }
            });
        }
    }

    /**
     * 返回键处理
     *
     * @return 是否已处理
     */
    public boolean onBackPressed() {
        return false;
    }

    public interface TipOperator {
        void checkTip();
    }

    public interface ChatUIInterface {
        // 注：此函数Fragment会调用
        ChatTheme getChatThemeType();

        boolean isSupportZoom();

        boolean needBirthdayTheme();

        void onChatError();

        void setToolbar(Toolbar mToolbar);

        /**
         * 传递消息到另外一个ChatFragment
         */
        void onTransmitMsg(Bundle args, Class<? extends ChatFragment> clz);
    }

    // 处理ActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_MESSAGE_FORWARD:
                    cancelMultiCheckView();
                    break;
                default:
                    break;
            }
        }

    }

    private MapScriptable chatInfoParam() {
        MapScriptable mapScriptable = new MapScriptable();
        Bundle arg = getArguments();
        int type = getChatType();
        mapScriptable.put("contactId", arg.getString("contactId"));
        mapScriptable.put("convId", mChatPresenter != null ? (mChatPresenter.getConversation() != null) ? mChatPresenter.getConversation().getConversationId() : null : null);
        mapScriptable.put("type", type);
        return mapScriptable;
    }

    private void tellOtherChatCreate() {
        AppFactory.instance().triggerEvent(getActivity(), "on_chat_activity_open", chatInfoParam());
    }

    private void tellOtherChatDestory() {
        AppFactory.instance().triggerEvent(getActivity(), "on_chat_activity_close", chatInfoParam());
    }

    private void tellOtherChatResume() {
        AppFactory.instance().triggerEvent(getActivity(), "on_chat_activity_resume", chatInfoParam());
    }

    private void tellOtherChatPause() {
        AppFactory.instance().triggerEvent(getActivity(), "on_chat_activity_pause", chatInfoParam());
    }

    private void tellOtherChatStop() {
        AppFactory.instance().triggerEvent(getActivity(), "on_chat_activity_stop", chatInfoParam());
    }


    @Override
    public ChatTheme getChatThemeType() {
        return ((ChatUIInterface) getActivity()).getChatThemeType();
    }


    private class ChatMotionEventManager extends TouchGestureDetector {
        @Override
        protected boolean onZoom(float zoomfactor, float delta) {
            return handleOnZoom(zoomfactor);
        }

        @Override
        protected boolean onDoubleTouchTown() {
            handleOnDoubleTouchTown();
            return false;
        }

        @Override
        protected boolean onUp(float startX, float startY) {
            handleOnUp();
            return super.onUp(startX, startY);
        }
    }

    public class DefaultUnReadTipOperator extends RecyclerView.OnScrollListener implements TipOperator {

        private boolean noMoreCheck;

        public DefaultUnReadTipOperator() {

        }

        @Override
        public void checkTip() {
            if (!isDetached() && getActivity() != null && mChatPresenter.getConversation() != null && !noMoreCheck) {
                int unreadMessageAmount = mChatPresenter.getUnreadMessageAmount();
                int visibleItemCount = mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstVisibleItemPosition();
                if (!mChatPresenter.getSdpMessages().isEmpty() && unreadMessageAmount > visibleItemCount) {
                    mTvTip.setVisibility(View.VISIBLE);
                    mTvTip.setText(getString(R.string.im_chat_messages_unread, unreadMessageAmount));
                    mTvTip.setOnClickListener(mOnTipClickListener);
                    mRvMessages.removeOnScrollListener(this);
                    mRvMessages.addOnScrollListener(this);
                    // 在第一条未读消息处加上新消息分隔标记
                    int index = mChatPresenter.getSdpMessages().size() - mChatPresenter.getUnreadMessageAmount();
                    index = index < 0 ? 0 : index;
                    mChatPresenter.getSdpMessages().get(index).addExtValue("newMessageDivider", "true", false);
                    mAdapter.notifyDataSetChanged();
                } else {
                    afterCheckNoTip();

                }

                noMoreCheck = true;
            }
        }

        private View.OnClickListener mOnTipClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mTvTip.setVisibility(View.GONE);
                ActivityUtil.hideSoftInput(getActivity()); // 键盘

                if (!mChatPresenter.getSdpMessages().isEmpty()) {
                    int size = mChatPresenter.getSdpMessages().size();
                    for (int i = 0; i < size; i++) {
                        if (MessageUtils.hasKey(mChatPresenter.getSdpMessages().get(i), "newMessageDivider")) {
                            mRvMessages.smoothScrollToPosition(i + 1);
                            break;
                        }
                    }
                }
            }
        };

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            if (mTvTip.getVisibility() == View.VISIBLE) {
                if (mChatPresenter.getSdpMessages().isEmpty()) {
                    mTvTip.setVisibility(View.GONE);
                    mRvMessages.removeOnScrollListener(this);
                } else {
                    int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItem < 0 || firstVisibleItem >= mChatPresenter.getSdpMessages().size()) {
                        return;
                    } else {
                        firstVisibleItem--;

                        firstVisibleItem = Math.max(0, firstVisibleItem);
                        if (MessageUtils.hasKey(mChatPresenter.getSdpMessages().get(firstVisibleItem),
                                "newMessageDivider")) {
                            mTvTip.setVisibility(View.GONE);
                            mRvMessages.removeOnScrollListener(this);
                        }
                    }
                }

            }
        }
    }

    ////////////   end   预留钩子方法/////////////

    ///////// 文字特效相关////////////////////

    public Observable<ISDPMessage> getNeedEffectTextMessage() {
        return mChatPresenter.getNeedEffectTextMessage();
    }

    public boolean isEffectTextEnable() {
        return false;
    }

    public void updateEffectText(ISDPMessage message) {
        mChatPresenter.updateEffectText(message);
    }

    public void clearEffectText() {
        mChatPresenter.clearEffectText();
    }

    public void addAfterCheckTipListener(AfterCheckTipListener tipListener) {
        mAfterCheckTipListeners.add(tipListener);
    }

    protected boolean canZoom() {
        return true;
    }

}
