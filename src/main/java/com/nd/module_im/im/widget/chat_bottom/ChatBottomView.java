/*
 * Bottom input bar of a chat screen. It sends plain or flash-effect text with @-mention headers,
 * custom smileys, push-to-talk audio, shake controls and quick replies into the current
 * IConversation. The host calls initDepView (quick-reply list, message RecyclerView, resizing
 * root, effect preview) and setConversation before the panels are used; setConversation also
 * restores the saved draft. The llMenu region under the input hosts three lazily inflated panels:
 * emotions, the extension ViewPager and the effect chooser. The click handlers hide the other two
 * when opening one, and llMenu is sized to the last measured keyboard height. Soft-input mode is
 * flipped between ADJUST_PAN and ADJUST_RESIZE around each keyboard/panel swap, and three
 * TextWatchers on the input drive button state, mention spans and the effect length limit.
 */
package com.nd.module_im.im.widget.chat_bottom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.android.common.widget.recorder.library.AudioRecordConfig;
import com.nd.android.common.widget.recorder.library.AudioRecordManager;
import com.nd.android.common.widget.recorder.library.AudioRecordPopWindow;
import com.nd.android.common.widget.recorder.library.DefaultAudioRecordCallback;
import com.nd.android.common.widget.recorder.library.UUIDFileNameGenerator;
import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.coresdk.common.tools.IMSharedPreferenceUtils;
import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.MsgNotifyConfig;
import com.nd.module_im.common.utils.ActivityUtil;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.group.activity.GroupMemberAtActivity;
import com.nd.module_im.im.bean.QuickReply;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.theme.ChatThemeManager;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.FileUtils2;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.QuickReplyManager;
import com.nd.module_im.im.util.RecentPicUtil;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.viewmodel.EmotionTyped;
import com.nd.module_im.im.widget.AtMentionSpan;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.chat_bottom.style.ChatBottomTheme;
import com.nd.module_im.im.widget.popView.QuickReplyPopup;
import com.nd.module_im.viewInterface.chat.effecttext.EffectTextController;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.sdp.android.check.spell.view.Speller;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.texteffect.EffectChooseView;
import com.nd.texteffect.EffectInputPreview;
import com.nd.texteffect.IEffectEvent;
import com.nd.texteffect.bean.EffectType;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tumblr.remember.Remember;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageAudioInfo;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_At;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 会话对话框底部视图控件
 */
@Keep
public class ChatBottomView extends LinearLayout implements View.OnClickListener {
    /**
     * Remember key for the last height reported by the resizing root in onSizeChange. initDepView
     * reads it back, so llMenu opens at keyboard height even before a keyboard has been measured
     * in this session.
     */
    public static final String KEYBOARD_HEIGHT = "keyboard_height";
    private static final String TAG = "ChatBottomView";
    private Subscription mBottomFuntionSub;                         //底部扩展区域订阅
    private Subscription mPermissionRequestSub;                     //权限请求订阅
    private Subscription mGetAudioPathSub;                          //获取语音路径的订阅
    private Subscription mRecentPic;                                //最近的图片订阅
    private ViewGroup llMenu;                                       //所有底部菜单区域
    private EmotionAppcompatEditText mEtText;                       //输入框
    private View btSend;                                            //发送按钮
    private ImageView btnMore;                                      //更多按钮
    private ImageView btModeText;                                   //文字模式的按钮
    private ImageView btModeVoice;                                  //语音模式按钮
    private PopupWindow mRecentPicPopup;                            //最近图片的弹框
    private RelativeLayout rlPspBottomSwitch;                       //定制底部切换按钮
    private LinearLayout rlCommonArea;                              //非定制底部区域
    private LinearLayout rlPspMenuArea;                             //底部功能菜单
    private Uri mImageUri;                                          //照相获取的图片地址
    private TextView buttonPressToSpeak;                            //语音按钮
    private Observable<List<IBottomFunction>> mBottomFuntionObs;    //底部扩展区域结果
    private ChatBottomViewPager mBottomViewPager;                   //底部的ViewPager
    private EmotionView mEmotionView;                               //底部扩展的Emotion区块
    private boolean mIsRecording = false;                           //语音-是否录音中
    private IConversation mConversation;                            //会话的当前上下文
    private ChatFragment.ChatUIInterface mCallback;                 //回调对象
    /**
     * Also acts as a gate for sendTypingTip. sendText pushes it one second into the future while
     * clearing the box, so the clear itself sends no tip. Zero means the next keystroke sends a
     * tip at once.
     */
    private long mlastSendTypingTipTime;                            //上一次发送正在输入的提示的时间戳
    /**
     * Index of the '@' that the next mention is inserted after. doAtFunction or a head long-press
     * sets it, and appendAtSpan reads it, clamping it if the text got shorter while the name was
     * loading.
     */
    private int mAtTextPostion;                                     //@某人的功能中，@符号的位置
    private ImageView ivPspSwitchIcon;                              //底部e定制菜单的切换按钮
    private TranslateAnimation mHiddenAction;                       //菜单隐藏的动画
    /**
     * Only ever grows. onLayout keeps the largest list height seen, so the quick-reply popup is
     * sized against the full list rather than one shrunk by the keyboard.
     */
    private int originalContentHeigh = 0;                           //RecyclerView的原始高度
    private ISDPMessage mQuickReplyMsg;                             //快捷回复的消息（用于发送语音鲜花时）
    private String[] mReplies;                                      //快捷回复的预设语
    /**
     * addTextToEt sets this just before setText. mStartAtTextWatcher then skips the @ check once
     * for that programmatic change and clears the flag.
     */
    private boolean mEtTextChageFromInit;                           //edittext的改变，是否由于初始化时赋内容所导致的
    private Action0 mTextChangeCallback;                            //edittext的内容改变时的回调
    /**
     * Floor for llMenu's height, read from resources in initDepView. A reported size below it is
     * clamped up and is not treated as a keyboard.
     */
    private int mBottomMinHeight;                                   //底部菜单区域的最小高度

    private boolean isPause;                                        //暂停状态
    private ListView mLvQuickReply;                                 //快捷回复列表
    private RecyclerView mRecyclerView;                             //消息列表的视图
    private QuickReplyPopup popQuickReply;                          //快捷回复弹框
    private long mLastShakeTime = 0;                                //上次抖屏的时间
    /**
     * Ten seconds in milliseconds. getShakeAction refuses a second shake inside this window and
     * shows a toast instead.
     */
    private final static int SHAKE_DURATION = 10 * 1000;   //抖屏的频率限制
    private boolean mIsBurn;                                        //是否为阅后即焚
    private ChatTheme mChatThemeType = ChatTheme.Normal;
    /**
     * Collects the spell-check, mention-name and quick-reply subscriptions so onDetachedFromWindow
     * can clear them together.
     */
    private CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    /**
     * Called by the emotion panel when a custom smiley is picked. The smiley is sent as a picture
     * message whose body is a JSON description of it, not an uploaded file.
     */
    private IEmotionEventV2 emotionEvent = new IEmotionEventV2() {
        @Override
        public void onEmotionSend(String smileyId, int wight, int height, long SIZE) {
            Logger.d("TEST", smileyId);
            if (TextUtils.isEmpty(smileyId)) {
                return;
            }
            String realPath = EmotionManager.getInstance().decodePic(smileyId);
            String mime = null;
            if (!TextUtils.isEmpty(realPath) && (realPath.startsWith("file://") ||
                    realPath.startsWith("assets://"))) {
                mime = IMFileUtils.getExtensionName(realPath);
            }
            if (TextUtils.isEmpty(mime)) {
                mime = "png";
            }
            JSONObject json = new JSONObject();
            try {
                json.put("SMILEY_ID", smileyId);
                json.put("WIDTH", wight);
                json.put("HEIGHT", height);
                json.put("SIZE", SIZE);
                json.put("MIME", mime);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // A failed send is only printed here, unlike text sends, which also show a toast.
                sendGifSmileyMsg(json.toString());
            } catch (IMException e) {
                e.printStackTrace();
            }
        }
    };

    //edittext的焦点发生改变时
    private OnFocusChangeListener etTextFocusChageListener =new OnFocusChangeListener(){
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            //获取焦点时，则显示键盘
            if (hasFocus) {
                setMenuForKeyboardShow();
                if(popQuickReply != null){
                    if(popQuickReply.isShowing()){
                        popQuickReply.hide();
                    }
                }
                setMenuForKeyboardShow();
                //隐藏其它区域
                hideEmotionView();
                hideBottomViewPager();
                hideEffectChooseView();
                mEffectPreviewView.setVisibility(GONE);
                mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);
                mEtText.requestFocus();
            }
        }
    };

    /**
     * 作用：闪聊默认上屏效果的存储键
     */
    private static final String SHANLIAO_DEFAULT_MODE = "SHANLIAO_DEFAULT_EFFECT_MODE";
    /**
     * Upper bound, as counted by CommonUtils.checkTextLength, for text that may carry a flash
     * effect. Longer text is sent with the normal effect, and the effect button is disabled while
     * the input is over the limit.
     */
    private static final int MAX_SHANLIAO_LIMIT = 58;
    private EffectChooseView mEffectChooseView;
    private View mIvEmotionSwitch;
    /**
     * May be RANDOM. It is what the user picked and what is persisted under SHANLIAO_DEFAULT_MODE.
     */
    private EffectType mEffectTypeChosen = EffectType.NORMAL;       //单次选取的闪聊效果类型
    /**
     * The effect actually attached to the next send, with RANDOM resolved to a concrete value by
     * getPreviewEffectType.
     */
    private EffectType mEffectTypePreview = EffectType.NORMAL;      //用于预览的闪聊效果类型
    private EffectInputPreview mEffectPreviewView;                  //闪聊的即时预览view
    private ImageView mIvEffectChoose;

    /**
     * initView must run first because initEvent looks up children of the inflated layout.
     * loadEffectChosen then fills the effect fields on a background thread.
     */
    public ChatBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initEvent();
        loadEffectChosen();
        Log.d(TAG, "ChatBottomView created");
    }

    /**
     * Saves only the camera photo URI, so getCameraFile can still find the photo if the host
     * activity is recreated while the camera app is in front. The host has to forward these bundle
     * calls itself.
     */
    public void onSaveInstanceState(Bundle bundle) {
        if (mImageUri != null) {
            String imageUri = mImageUri.toString();
            if (!TextUtils.isEmpty(imageUri)) {
                bundle.putString("imageUri", imageUri);
            }
        }
    }

    public void onRestoreInstanceState(Bundle bundle) {
        if (bundle != null) {
            String imageUri = bundle.getString("imageUri");
            if (!TextUtils.isEmpty(imageUri)) {
                this.mImageUri = Uri.parse(imageUri);
            }
        }
    }

    /**
     * Lets the host reset the bar to plain input: every panel, llMenu, the effect chooser and the
     * effect preview are closed, and the effect icon goes back to its idle image.
     */
    public void onStart() {
        hideEmotionView();
        hideBottomViewPager();
        if (llMenu != null && llMenu.getVisibility() == View.VISIBLE) {
            llMenu.setVisibility(View.GONE);
        }
        hideEffectChooseView();
        mEffectPreviewView.setVisibility(GONE);
        mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);    //layout文件闪光动画
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    /**
     * 作用：获取闪聊选取的效果
     *
     * @see EffectChooseView
     */
    private void loadEffectChosen() {
        // The preference is read off the main thread. A value of -1 means nothing has been saved
        // yet, so NORMAL is used. The preview is resolved right away, so a saved RANDOM already
        // has a concrete effect before the first send.
        new Thread(new Runnable() {
            @Override
            public void run() {
                int effectValue = IMSharedPreferenceUtils.getInt(SHANLIAO_DEFAULT_MODE, -1);
                if (effectValue == -1) {
                    effectValue = EffectType.NORMAL.getValue();
                }
                mEffectTypeChosen = EffectType.getType(effectValue);
                mEffectTypePreview = EffectType.getType(getPreviewEffectType());
            }
        }).start();
    }

    /**
     * A null conversation is ignored, so the previous one stays in use.
     */
    public void refreshAfterConversationReInited(IConversation conversation) {
        if (conversation != null) {
            mConversation = conversation;
        }
    }

    /**
     * 设置ChatFragment解耦回调
     */
    public void setChatUIInterface(ChatFragment.ChatUIInterface callback) {
        mCallback = callback;
    }

    /**
     * 初始化View
     */
    private void initView() {

        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_bottom_view, this);

        btModeText = (ImageView) findViewById(R.id.btn_set_mode_keyboard);         // 切换到文字模式
        btModeVoice = (ImageView) findViewById(R.id.btn_set_mode_voice);           // 切换到语音模式
        btSend = findViewById(R.id.btn_send);
        buttonPressToSpeak = (TextView) findViewById(R.id.btn_press_to_speak);     //按住说话

        rlPspBottomSwitch = (RelativeLayout) findViewById(R.id.rl_chat_psp_switch);
        rlCommonArea = (LinearLayout) findViewById(R.id.rl_bottom);
        rlPspMenuArea = (LinearLayout) findViewById(R.id.rl_psp_chat_menu);
        ivPspSwitchIcon = (ImageView) findViewById(R.id.iv_psp_switch_icon);

        mEtText = (EmotionAppcompatEditText) findViewById(R.id.et_sendmessage);
        mEtText.setOnFocusChangeListener(etTextFocusChageListener);
        // Posted so it runs after attachment, when the host activity can be found. It is skipped
        // if that activity is already finishing. The input also gets its three-line cap here.
        mEtText.post(new Runnable() {
            @Override
            public void run() {
                Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
                if (activity != null && !activity.isFinishing()) {
                    setSpellCheck();
                    mEtText.setMaxLines(3);
                }
            }
        });

        btnMore = (ImageView) findViewById(R.id.btn_more);
        llMenu = (ViewGroup) findViewById(R.id.llMenu);
        setBottomDividerSkinHeight();

        // Returns false so the EditText still gets the touch for cursor placement and focus. The
        // panels are closed on ACTION_DOWN because touching a box that already has focus does not
        // fire the focus listener.
        mEtText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    setMenuForKeyboardShow();
                    hideEmotionView();
                    hideBottomViewPager();
                    hideEffectChooseView();
                    mEffectPreviewView.setVisibility(GONE);
                    mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);    //layout文件闪光动画
                    mEtText.requestFocus();
                }
                return false;
            }
        });

        // Swaps the send and more buttons, calls the host's change callback, opens the member
        // picker on '@' and sends typing tips.
        mEtText.addTextChangedListener(mStartAtTextWatcher);
        //删除时移除光标左侧的@某人span
        mEtText.addTextChangedListener(mAtTextWatcher);
        //闪聊的长度限制
        mEtText.addTextChangedListener(mEffectTextValidWatcher);
    }

    // 设置拼写检测
    private void setSpellCheck(){
        // The spell-check switch arrives as an Object and is cast to Boolean. It is fetched on the
        // io scheduler and applied on the main thread. If Speller throws, the error is only logged
        // and the box keeps working without spell checking.
        mCompositeSubscription.add(MsgNotifyConfig.getInstance().getSpellCheck()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {
                        checkSpelling((Boolean)o);
                    }

                    private void checkSpelling(Boolean status){
                        if(status){
                            try {
                                Speller.with(StyleUtils.contextThemeWrapperToActivity(getContext())).autoCheck(mEtText);
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.e(TAG, e.getMessage());
                            }
                        }
                    }
                }));

    }

    /**
     * 作用：皮肤设置顶部分割线
     *
     * @see ChatPartialSkinUtils#getDimensionPixelSize(android.content.Context, int) 皮肤设置对象
     */
    private void setBottomDividerSkinHeight() {
        // The divider height comes from the skin. If the divider has no layout params yet,
        // MATCH_PARENT params with that height are created.
        View bottomLine = findViewById(R.id.bottom_line);
        ViewGroup.LayoutParams params = bottomLine.getLayoutParams();
        int lineHeight = ChatPartialSkinUtils.getDimensionPixelSize(getContext(), R.dimen.im_chat_chat_bottom_divider);
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, lineHeight);
            bottomLine.setLayoutParams(params);
        } else {
            params.height = lineHeight;
        }

        bottomLine.setLayoutParams(params);
    }

    /**
     * 作用：显示一些按钮的动画
     *
     * @param targets 需要做动画的按钮
     */
    private void animateShowBtn(final View... targets) {
        // Each call makes a new spring, which starts at 0 and is driven to 1. Every update writes
        // the current spring value as the alpha of all targets, so the buttons fade in. The
        // tension 10 / friction 5 config decides how much the value overshoots before settling.
        SpringConfig config = SpringConfig.fromOrigamiTensionAndFriction(10f, 5f);
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(config);
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                for (View view : targets) {
                    view.setAlpha(value);
                }
            }

        });
        spring.setEndValue(1);
    }

    /**
     * 事件初始化
     */
    private void initEvent() {
        mEtText.setOnClickListener(editClick);

        btnMore.setOnClickListener(this);
        btSend.setOnClickListener(this);
        btModeVoice.setOnClickListener(this);
        btModeText.setOnClickListener(this);

        // The send button starts hidden. mStartAtTextWatcher and showTextMode show it once the box
        // has text.
        btSend.setVisibility(View.GONE);

        mIvEmotionSwitch = findViewById(R.id.iv_emoticons_normal);
        mIvEffectChoose = (ImageView) findViewById(R.id.iv_effect_choose);
        mIvEmotionSwitch.setOnClickListener(this);
        mIvEffectChoose.setOnClickListener(this);

        rlPspBottomSwitch.setOnClickListener(this);

        //获取录音文件路径
        mGetAudioPathSub = Observable.create(new Observable.OnSubscribe<String> () {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String path = null;
                try {
                    path = FilePathManager.getAudioParentPathInSDCardCache(getContext(),
                            String.valueOf(IMGlobalVariable.getCurrentUid()));
                } catch (IMCoreException e) {
                    subscriber.onError(e);
                    return;
                }
                subscriber.onNext(path);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(String parentPath) {
                onAudioPathReady(parentPath);
            }

            private void onAudioPathReady(String path) {
                if (TextUtils.isEmpty(path)) {
                    Logger.e(TAG, "getAudioParentPathInSDCardCache null");
                } else {
                    // Each recording gets a UUID-named file in that directory. The config allows
                    // at most 180000 ms per clip, needs at least 1000 ms, and reports volume every
                    // 300 ms.
                    UUIDFileNameGenerator audioPathGenerator
                            = new UUIDFileNameGenerator(path);

                    final Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
                    AudioRecordConfig config = new AudioRecordConfig.Builder()
                            .setMaxRecordTime(180 * 1000)
                            .setMinRecordTime(1000)
                            .setRecrodPathGenerator(audioPathGenerator)
                            .setVolumeChangeDuration(300)
                            .setCallback(new DefaultAudioRecordCallback(activity) {
                                @Override
                                public void startRecord() {
                                    // Any voice message that is playing is stopped when recording
                                    // starts, so playback and recording do not overlap. The button
                                    // shows the release-to-end label with the pressed background.
                                    super.startRecord();
                                    mIsRecording = true;
                                    AudioRecordManager.stopPlayer();
                                    AudioRecordPlayer.INSTANCE.stopAndRelease();
                                    buttonPressToSpeak.setText(R.string.im_chat_release_to_end);
                                    setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_press_bg);
                                }

                                @Override
                                public void recordTooLong(String path, TimeoutException e) {
                                    AudioRecordPopWindow popupWindow = getPopupWindow();
                                    if(popupWindow!=null && popupWindow.isShowing()){
                                        popupWindow.patchDismiss();
                                    }
                                    sendAudioMessage(path);
                                    buttonPressToSpeak.setText(R.string.im_chat_button_pushtotalk);
                                    setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_normal_bg);
                                }

                                @Override
                                public void recordSuccess(String path) {
                                    super.recordSuccess(path);
                                    sendAudioMessage(path);
                                    buttonPressToSpeak.setText(R.string.im_chat_button_pushtotalk);
                                    setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_normal_bg);
                                }

                                @Override
                                public void recordError(Throwable error) {
                                    // On error nothing is sent. The recording flag is cleared and
                                    // the button returns to its idle label and background.
                                    super.recordError(error);
                                    mIsRecording = false;
                                    buttonPressToSpeak.setText(R.string.im_chat_button_pushtotalk);
                                    setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_normal_bg);
                                }
                                @Override
                                public void tryToCancelRecord(){
                                    // The label and background follow the finger: this shows
                                    // release-to-cancel, and normalRecord below restores
                                    // release-to-end when the finger comes back.
                                    super.tryToCancelRecord();
                                    buttonPressToSpeak.setText(R.string.im_chat_release_to_cancel_record);
                                    setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_press_bg);
                                }
                                @Override
                                public void normalRecord(){
                                    super.normalRecord();
                                    buttonPressToSpeak.setText(R.string.im_chat_release_to_end);
                                    setSpeakButtonBackground(R.attr.im_chat_bottom_chat_btn_record_press_bg);
                                }
                                //发送声音消息
                                private void sendAudioMessage(String path){
                                    // The flag is cleared first, so isRecording reports false even
                                    // when the file is missing or no conversation is set. The burn
                                    // flag is copied onto the message, and a send failure is shown
                                    // as a toast.
                                    mIsRecording = false;
                                    if (FileUtils2.fileExists(path)) {
                                        try {
                                            if (mConversation != null) {
                                                ISDPMessage message = MessageFactory.createAudioMessage(path).setIsBurn(mIsBurn).create();
                                                mConversation.sendMessage(message);
                                            }
                                        } catch (IMException e) {
                                            e.printStackTrace();
                                            CommonUtils.displayToast(getContext(), e.getMessage());
                                        }
                                    }
                                }
                            }).build();
                    buttonPressToSpeak.setOnTouchListener(AudioRecordManager.getTouchListener(config));
                }
            }
        });
    }

    /**
     * 设置按说按钮的皮肤背景色
     * @param attrResId 皮肤属性id
     */
    @NonNull
    private void setSpeakButtonBackground(int attrResId) {
        // The attribute is first resolved to a resource id in the current theme, then the skin
        // helper supplies the drawable for that id.
        Drawable bg = ChatPartialSkinUtils.getDrawable(getContext(), ThemeUtils.getAttrResourceId(getContext(), attrResId));
        buttonPressToSpeak.setBackgroundDrawable(bg);
    }

    /**
     * 作用：发送抖屏的消息
     */
    private void sendShakeMessage() {
        // The shake time is recorded only after sendMessage returns. The ten-second throttle
        // itself lives in getShakeAction.
        ISDPMessage message = MessageFactory.createControlMessage(ControlType.SHAKING).create();
        mConversation.sendMessage(message);
        mLastShakeTime = System.currentTimeMillis();
    }

    /**
     * 创建或设置一个会话
     * 注意：调用之前确认此会话为新会话
     *
     * @param conversation          新的会话
     * @param bottomFuntionObs      新的扩展区域设置
     * @param isBurn                是否为阅后即焚模式
     */
    public void setConversation(IConversation conversation,
                                Observable<List<IBottomFunction>> bottomFuntionObs,
                                boolean isBurn) {
        // setConversation expects a new conversation. The quick-reply popup is created here if
        // initDepView has already supplied its list.
        mConversation = conversation;
        mBottomFuntionObs = bottomFuntionObs;
        mIsBurn = isBurn;
        initPopQuickReply();
        // The draft is decoded in two passes: @ tokens back into mention spans, then emotion codes
        // into images sized to the input's current text size. addTextToEt stops that setText from
        // opening the member picker.
        String draft = ConversationUtils.getDraft(conversation);
        if (!TextUtils.isEmpty(draft)) {
            int textSize = (int) mEtText.getTextSize();
            Spannable spannable = MessageUtils.decodeAtSpannable(draft);
            addTextToEt(EmotionManager.getInstance().decode(spannable, textSize, textSize));
        }
        if (mEtText != null) {
            ChatBottomTheme chatBottomTheme = ChatThemeManager.INSTANCE.getThemeHandler(mChatThemeType);
            mEtText.setBackgroundDrawable(chatBottomTheme.getInputBackground(getContext(), mEtText));
            refreshCursorDrawable(chatBottomTheme.getCursorDrawable(getContext()));
            // The effect button is hidden for burn-after-reading conversations, when flash chat is
            // off, or when the host activity does not allow effects.
            if (!isNeedTextEffect()) {
                mIvEffectChoose.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 作用：初始化快捷回复弹框
     */
    private boolean initPopQuickReply() {
        // Returns false until initDepView has supplied the list view. The popup is built once and
        // reused, bound to the current user's id.
        if (mLvQuickReply == null) {
            return false;
        }
        if (popQuickReply == null) {
            popQuickReply = new QuickReplyPopup(getContext(), IMGlobalVariable.getCurrentUid());
            popQuickReply.setListView(mLvQuickReply);
            popQuickReply.setListener(itemSelectListener);
        }
        return true;
    }

    /**
     * 获取照相功能中图片的文件
     *
     * @return 照相功能中图片的文件
     */
    public File getCameraFile() {
        // Returns null until a URI has been delivered through getCameraAction or restored from a
        // bundle. The media scanner is told about the file so it shows up in the gallery.
        File file = null;
        if (mImageUri != null) {
            String pathSegments = mImageUri.getPath();
            notifyMediaScanner(pathSegments);
            file = new File(pathSegments);
        }

        return file;
    }

    private void notifyMediaScanner(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        getContext().sendBroadcast(mediaScanIntent);
    }

    /**
     * 作用：关闭快捷回复弹框
     */
    public void dismissPopQuickReply() {
        // Also clears the preset state from showPopQuickForSendFlower, so the next ordinary popup
        // shows the normal list with its setup entry.
        if (popQuickReply != null) {
            popQuickReply.hide();
            //重置快捷回复设置项
            if(mQuickReplyMsg != null || (mReplies!=null && mReplies.length > 0) ){
                popQuickReply.setPresetTexts((String[])null);
                mQuickReplyMsg = null;
                mReplies = null;
                popQuickReply.setShowSetupItem(true);
            }
        }
    }

    /**
     * 作用隐藏底部所有动态区域
     *
     * @return true 成功隐藏
     */
    public boolean dismiss() {
        // Returns true only when llMenu was open. If the effect chooser was open, the bar goes
        // back to the keyboard instead of just closing llMenu. The quick-reply and recent-picture
        // popups are closed in every case.
        boolean bSuccess = false;
        dismissPopQuickReply();

        if (mRecentPicPopup != null) {
            mRecentPicPopup.dismiss();
        }
        if (llMenu.getVisibility() == View.VISIBLE) {
            hideBottomViewPager();
            hideEmotionView();
            if (isEffectChooseViewVisible()) {
                hideEffectChooseView();
                mEffectPreviewView.setVisibility(GONE);
                setMenuForKeyboardShow();
                mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);    //layout文件闪光动画
                mEtText.requestFocus();
                showInputer();
            } else {
                llMenu.setVisibility(GONE);
            }
            bSuccess = true;
        }

        return bSuccess;
    }

    /**
     * 显示表情选择区域
     */
    private void showEmotionView() {
        //表情
        if (mEmotionView == null) {
            // Inflated on first use and kept in mEmotionView, because a ViewStub can be inflated
            // only once.
            mEmotionView = initEmotionView();
        }
        if (!isEmotionViewVisible()) {
            mEmotionView.setVisibility(VISIBLE);
        }
    }

    private EmotionView initEmotionView() {
        ViewStub stub = (ViewStub) findViewById(R.id.stub_emotion_view);
        EmotionView emotionView = (EmotionView) stub.inflate();
        // The panel gets the emotion type set, the smiley callback, the input box for inserting
        // emoticons and the bar's current width.
        emotionView.init(getEmotionType(), emotionEvent, mEtText, getWidth());
        return emotionView;
    }

    /**
     * 隐藏表情
     */
    private void hideEmotionView() {
        if (isEmotionViewVisible()) {
            mEmotionView.setVisibility(GONE);
        }
    }

    /**
     * 判断表情选择区域的可见性
     */
    private boolean isEmotionViewVisible() {
        return mEmotionView != null && mEmotionView.getVisibility() == VISIBLE;
    }

    /**
     * 显示底部扩展区域
     */
    private void doShowBottomViewPager() {
        // The first time, the function list is loaded from mBottomFuntionObs on the io scheduler;
        // setConversation must have supplied that observable. A load still in flight is cancelled
        // before a new one starts. Once the pager exists, later calls only show it and do not
        // reload.
        if (mBottomViewPager != null) {
            showBottomViewPager();
        } else {
            if (mBottomFuntionSub != null) {
                mBottomFuntionSub.unsubscribe();
            }
            mBottomFuntionSub = mBottomFuntionObs.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<IBottomFunction>>() {
                        @Override
                        public void onCompleted() {
                            mBottomFuntionSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            mBottomFuntionSub = null;
                        }

                        @Override
                        public void onNext(List<IBottomFunction> bottomFuntions) {
                            onBottomFunctionsLoaded(bottomFuntions);
                        }

                        private void onBottomFunctionsLoaded(List<IBottomFunction> iBottomFunctions) {
                            // If a pager already exists, its data is replaced and it is forced to
                            // GONE, so showBottomViewPager sees a change to visible and refreshes
                            // the conversation.
                            if (mBottomViewPager == null) {
                                mBottomViewPager = initBottomViewPager(iBottomFunctions);
                            } else {
                                mBottomViewPager.setBottomMenuData(iBottomFunctions);
                                mBottomViewPager.setVisibility(GONE);
                            }
                            showBottomViewPager();
                        }
                    });
        }
    }

    /**
     * 显示底部扩展区域
     */
    private void showBottomViewPager() {
        // refreshConversation runs only when the pager goes from hidden to visible, so repeated
        // show calls do not refresh again.
        if (!isBottomViewPagerVisible()) {
            mBottomViewPager.setVisibility(View.VISIBLE);
            mBottomViewPager.refreshConversation(mConversation); //更新会话Conversation并刷新
        }
    }

    private ChatBottomViewPager initBottomViewPager(List<IBottomFunction> bottomFuntions) {
        // The stub is inflated once. The new pager is left GONE so that showBottomViewPager
        // performs the change to visible.
        ViewStub stub = (ViewStub) findViewById(R.id.stub_function_view);
        ChatBottomViewPager viewPager = (ChatBottomViewPager) stub.inflate();
        viewPager.setBottomMenuData(bottomFuntions);
        viewPager.setVisibility(GONE);
        return viewPager;
    }

    @Keep
    public void setBottomMenuData(List<IBottomFunction> data) {
        if (mBottomViewPager != null) {
            mBottomViewPager.setBottomMenuData(data);
        }
    }

    /**
     * 隐藏底部扩展区域
     */
    private void hideBottomViewPager() {
        // Hiding also cancels a load still in flight, so a late result cannot pop the pager open
        // after the user has moved on.
        if (mBottomFuntionSub != null) {
            mBottomFuntionSub.unsubscribe();
        }
        if (isBottomViewPagerVisible()) {
            mBottomViewPager.setVisibility(GONE);
        }
    }

    /**
     * 判断底部扩展区域的可见性
     */
    private boolean isBottomViewPagerVisible() {
        return mBottomViewPager != null && mBottomViewPager.getVisibility() == VISIBLE;
    }

    /**
     * 显示闪光语音
     */
    private void showEffectChooseView() {
        if (mEffectChooseView == null) {
            // Inflated on first use and cached in mEffectChooseView, like the other stub-backed
            // panels.
            mEffectChooseView = initEffectChooseView();
        }
        if (!isEffectChooseViewVisible()) {
            mEffectChooseView.setVisibility(VISIBLE);
        }
    }

    private EffectChooseView initEffectChooseView() {
        ViewStub stub = (ViewStub) findViewById(R.id.stub_effect_choose_view);
        EffectChooseView effectChooseView = (EffectChooseView) stub.inflate();
        effectChooseView.init(new IEffectEvent() {
            @Override
            public void onSelected(int code, int emotionType) {
                if (mEffectPreviewView == null) {
                    return;
                }
                if (code == -1) {
                    return;
                } else if (code == EffectType.NORMAL.getValue()) {
                    mEffectPreviewView.setVisibility(GONE);
                    saveEffectChosen(code);
                } else {
                    mEffectPreviewView.setVisibility(VISIBLE);
                    saveEffectChosen(code);
                    playTextEffect();    //直接播放一次
                }
            }
        });
        return effectChooseView;
    }

    /**
     * 隐藏闪光语音
     */
    private void hideEffectChooseView() {
        if (isEffectChooseViewVisible()) {
            mEffectChooseView.setVisibility(GONE);
        }
    }

    /**
     * 判断闪聊效果选择区域的可见性
     */
    private boolean isEffectChooseViewVisible() {
        return mEffectChooseView != null && mEffectChooseView.getVisibility() == VISIBLE;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Records the largest RecyclerView height seen in any layout pass.
        super.onLayout(changed, l, t, r, b);
        if (mRecyclerView != null) {
            if (originalContentHeigh < mRecyclerView.getHeight()) {
                originalContentHeigh = mRecyclerView.getHeight();
            }
        }
    }

    /**
     * 作用：判断底部菜单是否可见
     */
    public boolean isMenuVisible() {
        // Only reports llMenu itself, whichever panel is inside it.
        return llMenu.getVisibility() == View.VISIBLE;
    }

    /**
     * Description：隐藏输入法
     */
    private void hideKeyboard() {
        ActivityUtil.hideSoftInput(getContext());
    }

    /**
     * 显示语音模式
     */
    private void showVoiceMode() {
        // 处理底部显示转换
        // 隐藏语音模式
        btModeVoice.setVisibility(View.GONE);
        // 显示文字模式
        btModeText.setVisibility(View.VISIBLE);

        // Voice mode swaps the text box for the press-to-speak button. The more button is shown
        // and send is hidden whatever the box holds, and the emotion and effect buttons are hidden
        // as well.
        animateShowBtn(buttonPressToSpeak);
        mEtText.setVisibility(View.GONE);
        buttonPressToSpeak.setVisibility(View.VISIBLE);

        btSend.setVisibility(View.GONE);
        btnMore.setVisibility(View.VISIBLE);
        mIvEmotionSwitch.setVisibility(GONE);
        mIvEffectChoose.setVisibility(GONE);
    }

    /**
     * 显示文本模式
     */
    private void showTextMode() {
        // 显示语音模式按钮
        btModeVoice.setVisibility(View.VISIBLE);
        // 隐藏文字模式按钮
        btModeText.setVisibility(View.GONE);
        // The effect button is shown only when isNeedTextEffect allows it. Send or more is picked
        // from the current text, matching what mStartAtTextWatcher does on edits.
        mIvEmotionSwitch.setVisibility(VISIBLE);

        //闪聊icon是否显示
        if (isNeedTextEffect()) {
            mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);
            mIvEffectChoose.setVisibility(View.VISIBLE);
        }

        animateShowBtn(mEtText);
        mEtText.setVisibility(View.VISIBLE);
        buttonPressToSpeak.setVisibility(View.GONE);

        if (TextUtils.isEmpty(mEtText.getText())) {
            btnMore.setVisibility(View.VISIBLE);
            btSend.setVisibility(View.GONE);
        } else {
            btnMore.setVisibility(View.GONE);
            btSend.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A long press on a message avatar mentions that user. '@' is appended with the picker watcher
     * detached so no member picker opens, its index is recorded, and onAtGroupMember then resolves
     * the display name. Errors are only logged.
     */
    private ChatItemHeadLongClickListener mIChatItemHeadLongClick = new ChatItemHeadLongClickListener() {

        @Override
        public void onHeadLongClick(String uid) {
            if (!TextUtils.isEmpty(uid) && mEtText != null) {
                try {
                    mEtText.removeTextChangedListener(mStartAtTextWatcher);
                    mEtText.getText().append("@");
                    mEtText.addTextChangedListener(mStartAtTextWatcher);

                    mAtTextPostion = mEtText.getText().length()-1;
                    onAtGroupMember(uid);
                    mEtText.requestFocus();
                } catch (Exception e) {
                    Logger.e(TAG, "mIChatItemHeadLongClick error : " + e.getMessage());
                }
            }
        }
    };

    public ChatItemHeadLongClickListener getChatItemHeadLongClick() {
        return mIChatItemHeadLongClick;
    }

    /**
     * 获取草稿内容
     *
     * @return 输入框中的草稿
     */
    public String getDraft() {
        String draft = null;
        if (mEtText != null) {
            // Mention spans are encoded into the text form that decodeAtSpannable reads back in
            // setConversation. A draft of only whitespace becomes null.
            draft = MessageUtils.encodeAtSpannable(mEtText.getText());
            draft = TextUtils.isEmpty(draft.trim()) ? null : draft;
        }

        return draft;
    }

    /**
     * 添加文字到输入框
     * @param editable 需要添加的文字
     */
    private void addTextToEt(CharSequence editable) {
        // Empty input is ignored. Otherwise the text replaces the box, the box takes focus and the
        // cursor is put at the end.
        if (!TextUtils.isEmpty(editable)) {
            mEtTextChageFromInit = true;
            mEtText.setText(editable);
            mEtText.requestFocus();
            mEtText.setSelection(editable.length());
        }
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.btn_send) {
            //如果闪聊gip处于显示状态，恢复为初始状态
            if (isEffectChooseViewVisible()) {
                switchEffectChooseMode();
            }

            Editable text = mEtText.getText();
            try {
                sendText(text);
            } catch (IMException e) {
                e.printStackTrace();
                CommonUtils.displayToast(getContext(), e.getMessage());
            }

        } else if (i == R.id.iv_emoticons_normal) {
            // Tapping the emotion icon also returns the bar to text mode. A closed emotion panel
            // opens in place of the keyboard; an open one closes and the keyboard is raised.
            showTextMode();
            hideEffectChooseView();
            mEffectPreviewView.setVisibility(GONE);
            if (!isEmotionViewVisible()) {
                hideKeyboard();
                // llMenu is opened only when it is closed, using the pan trick, so swapping
                // keyboard for panel does not resize the window.
                if (llMenu.getVisibility() == GONE) {
                    setMenuVisibleForKeyboardHidden();
                }
                hideBottomViewPager();
                showEmotionView();
            } else {
                hideBottomViewPager();
                hideEmotionView();
                setMenuForKeyboardShow();
                mEtText.requestFocus();
                showInputer();
            }

            //更多
        } else if (i == R.id.btn_more) {
            // Clearing focus drops the keyboard. A permission request still pending from an
            // earlier tap is cancelled before a new one starts.
            mEtText.clearFocus();   //让edittext失去焦点,关闭输入键盘
            hideEffectChooseView();
            mEffectPreviewView.setVisibility(GONE);
            if (mPermissionRequestSub != null) {
                mPermissionRequestSub.unsubscribe();
            }
            // Storage permission is needed before the extension panel opens. If it is denied, only
            // a toast is shown.
            mPermissionRequestSub = RxPermissions.getInstance(getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean grant) {
                            if (!grant) {
                                Toast.makeText(getContext(), R.string.im_chat_no_permission, Toast.LENGTH_SHORT)
                                        .show();
                            }else {
                                EventAspect.triggerEvent("IM_talk_input", "更多");
                                showTextMode();
                                // If the quick-reply popup is showing, this tap just closes
                                // everything. Otherwise the extension pager is toggled: it opens
                                // in place of the keyboard, or it closes and the keyboard comes
                                // back.
                                if(popQuickReply.isShowing()){
                                    dismiss();
                                }else if (!isBottomViewPagerVisible()) {
                                    hideKeyboard();
                                    if (llMenu.getVisibility() == GONE) {
                                        setMenuVisibleForKeyboardHidden();
                                    }

                                    doShowBottomViewPager();
                                    hideEmotionView();
                                    // After the pager starts loading, a recent-picture popup or
                                    // the quick-reply popup is offered next to the more button.
                                    dealQuickReplyOrRecentPicPop(v);
                                } else {
                                    hideBottomViewPager();
                                    hideEmotionView();
                                    setMenuForKeyboardShow();
                                    hideMenuShowInput();
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
            //语音
        } else if (i == R.id.btn_set_mode_voice) {
            switchVoiceMode();

            //键盘
        } else if (i == R.id.btn_set_mode_keyboard) {
            EventAspect.triggerEvent("IM_talk_input", "点击键盘");
            showTextMode();

            //底部切换
        } else if (i == R.id.rl_chat_psp_switch) {
            switchBottomShow();
        }else if (i == R.id.iv_effect_choose){
            switchEffectChooseMode();
        }
    }

    /**
     * 处理最近图片或快捷回复的操作
     * @param v 最近图片或快捷回复的控件
     */
    private void dealQuickReplyOrRecentPicPop(final View v) {
        // The recent-picture lookup runs on the io scheduler. A recent picture takes priority;
        // without one, quick replies are shown only for person or group conversations.
        Observable.create(new Observable.OnSubscribe<RecentPicUtil.RecentPicInfo >() {
                @Override
                public void call(Subscriber<? super RecentPicUtil.RecentPicInfo> subscriber) {
                    RecentPicUtil.RecentPicInfo info = RecentPicUtil.getRecentPicInfo(getContext());
                    subscriber.onNext(info);
                    subscriber.onCompleted();
                }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<RecentPicUtil.RecentPicInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(RecentPicUtil.RecentPicInfo recentPicInfo) {
                    if (RecentPicUtil.hasRecentPic(recentPicInfo)) {//有最近图片弹框
                        showRecentPic(v, recentPicInfo);
                    } else {
                        if(isQuickReplyEnable(mConversation)){
                            showQuickReplay();
                        }
                    }
                }
            });
    }

    /**
     * 切换到语音模式
     */
    private void switchVoiceMode() {
        EventAspect.triggerEvent("IM_talk_input", "点击话筒");
        // All panels and the effect preview are closed only if llMenu was open. The keyboard is
        // hidden before switching to voice mode.
        if (llMenu.getVisibility() == View.VISIBLE) {
            hideBottomViewPager();
            hideEmotionView();
            llMenu.setVisibility(GONE);
            hideEffectChooseView();
            mEffectPreviewView.setVisibility(GONE);
        }
        hideKeyboard();
        showVoiceMode();
    }

    /**
     * 切换到闪聊模式
     */
    private void switchEffectChooseMode() {
        // This toggle closes the chooser and returns to the keyboard, or opens the chooser and the
        // live preview in place of the keyboard. The chooser's selection is synced to
        // mEffectTypeChosen each time it opens.
        if (isEffectChooseViewVisible()) {
            hideBottomViewPager();
            hideEmotionView();
            setMenuForKeyboardShow();
            hideEffectChooseView();
            mEffectPreviewView.setVisibility(GONE);
            mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);    //layout文件闪光动画
            mEtText.requestFocus();
            //弹出键盘
            showInputer();
        } else {
            hideKeyboard();
            hideBottomViewPager();
            hideEmotionView();
            if (llMenu.getVisibility() == GONE) {
                setMenuVisibleForKeyboardHidden();
            }

            showEffectChooseView();
            mEffectPreviewView.setVisibility(VISIBLE);
            mIvEffectChoose.setImageResource(R.drawable.flashchat_input_icon_text);    //layout文件闪光动画
            //同步当前选中的闪聊效果
            mEffectChooseView.setSelectedEffect(mEffectTypeChosen.getValue());
        }
    }
    /**
      * 显示最近图片弹框
      * @param v 最近图片弹框
      * @param recentPicInfo 最近图片信息
      */
    private void showRecentPic(final View v, RecentPicUtil.RecentPicInfo recentPicInfo) {

        // The helper may return null, in which case nothing is shown. Positioning is posted so v
        // has been laid out first.
        mRecentPicPopup = RecentPicUtil.createRecentPicPopup(getContext(), recentPicInfo);

        if (mRecentPicPopup != null) {
            v.post(new Runnable() {
                @Override
                public void run() {
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        int[] location = new int[2];
                        v.getLocationOnScreen(location);
                        // The content is measured unbounded to learn its height. The popup is then
                        // placed so its bottom edge meets v's top: v at screen y 1700 with content
                        // 240 high shows it at y 1460.
                        int widthSpec = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec
                                .UNSPECIFIED);
                        int heightSpec = MeasureSpec.makeMeasureSpec(ViewGroup.LayoutParams.WRAP_CONTENT, MeasureSpec
                                .UNSPECIFIED);
                        View contentView = mRecentPicPopup.getContentView();
                        contentView.measure(widthSpec, heightSpec);
                        mRecentPicPopup.showAtLocation(v.getRootView(), Gravity.START | Gravity.TOP,
                                location[0], location[1] - contentView.getMeasuredHeight());
                    }

                }
            });
        }
    }

    /**
     * 在键盘隐藏的情况下显示底部菜单区域
     */
    private void setMenuVisibleForKeyboardHidden() {
        // ADJUST_PAN is used while llMenu appears and the keyboard goes away, so the window is not
        // resized twice. ADJUST_RESIZE is restored 200 ms later.
        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        llMenu.setVisibility(View.VISIBLE);
        llMenu.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }, 200);
    }

    /**
     * 在“外观+底部菜单+按钮”和“切换键盘按钮+安卓标准键盘”之间切换
     */
    private void switchBottomShow() {
        // Toggles between the normal input row and the custom menu installed by initMenuView. The
        // keyboard is hidden first.
        hideKeyboard();

        if (rlCommonArea.getVisibility() == View.VISIBLE) {
            // The slide moves the whole bar down by its own height. Visibilities are swapped only
            // when it ends, so the old area stays visible while it slides. Without initMenuView
            // there is no animation and the swap is immediate.
            if (mHiddenAction != null) {
                AnimationSet animationSet = new AnimationSet(true);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlCommonArea.setVisibility(View.GONE);
                        rlPspMenuArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationSet.addAnimation(mHiddenAction);

                startAnimation(animationSet);
            } else {
                rlCommonArea.setVisibility(View.GONE);
                rlPspMenuArea.setVisibility(View.VISIBLE);
            }

            // The menu children are told they are shown, the panels and llMenu are closed, and the
            // icon turns into the switch-to-keyboard image.
            notifyMenuAreaChange(true);
            hideBottomViewPager();
            hideEmotionView();
            llMenu.setVisibility(GONE);
            Drawable drawable = ChatPartialSkinUtils.getDrawable(getContext(), R.drawable.chat_input_bottom_switchkeyboard);
            ivPspSwitchIcon.setImageDrawable(drawable);
        } else {

            if (mHiddenAction != null) {
                AnimationSet animationSet = new AnimationSet(true);
                mHiddenAction.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        rlPspMenuArea.setVisibility(View.GONE);
                        rlCommonArea.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                animationSet.addAnimation(mHiddenAction);

                startAnimation(animationSet);
            } else {
                rlPspMenuArea.setVisibility(View.GONE);
                rlCommonArea.setVisibility(View.VISIBLE);
            }


            // Going back to the input row notifies the menu children that they are hidden and
            // restores the menu icon.
            notifyMenuAreaChange(false);
            Drawable drawable = ChatPartialSkinUtils.getDrawable(getContext(), R.drawable.chat_input_bottom_menu);
            ivPspSwitchIcon.setImageDrawable(drawable);
        }
    }

    /**
     * 通知底部菜单状态发生了变化
     *
     * @param show 底部菜单区域是否显示
     */
    private void notifyMenuAreaChange(boolean show) {
        // Only direct children that implement IBottomMenuView are notified; other views in the
        // area are skipped.
        int childCount = rlPspMenuArea.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = rlPspMenuArea.getChildAt(i);
            if (child instanceof IBottomMenuView) {
                if (show) {
                    ((IBottomMenuView) child).onMenuAreaShown();
                } else {
                    ((IBottomMenuView) child).onMenuAreaHidden();
                }
            }
        }
    }

    /**
     * 发送文字消息
     *
     * @param editable 文字消息内容
     */
    private void sendText(Editable editable) throws IMException {
        if (editable != null) {
            String sendContent = editable.toString();
            // Empty or whitespace-only text is dropped without sending.
            if (TextUtils.isEmpty(sendContent) || TextUtils.isEmpty(sendContent.trim())) {
                return;
            }

            if (TextUtils.isEmpty(editable)) {
                return;
            }
            EventAspect.triggerEvent("IM_talk_input", "发送文字");
            if (editable.length() > 0) {
                //初始化默认为普通效果
                int saved = EffectType.NORMAL.getValue();
                if (isNeedTextEffect()) {
                    //是否超过闪聊长度
                    if (!isEffectTextLengthOutLimit(editable)) {
                        saved = mEffectTypePreview.getValue();
                    }
                }
                String text = editable.toString();
                // Only effect text is trimmed; normal text keeps its leading and trailing spaces.
                ISDPMessage msg = MessageFactory.createTextMessage(saved != EffectType.NORMAL.getValue() ?
                        text.trim()  //闪聊上屏时，去除前后空格
                        : text)
                        .setIsBurn(mIsBurn)
                        .setBlinkCode(saved)
                        .create();
                // If the text holds mention spans, their uids go into an At header on the message.
                String[] uids = initAtMsgs(editable);
                if (uids != null) {
                    MessageHeader_At atMessage = msg.createHeader(MessageHeader_At.class);
                    if (atMessage != null) {
                        atMessage.setAtUids(uids);
                    }
                }

                //如果本次选取的类型是随机效果，并且要发送闪光语音了，则随机类型需要重新随机一次
                if (saved != EffectType.NORMAL.getValue() && mEffectTypeChosen == EffectType.RANDOM) {
                    mEffectTypePreview = EffectType.getType(getPreviewEffectType());
                }
                mConversation.sendMessage(msg);

                // The future timestamp makes sendTypingTip see a negative gap while setText("")
                // fires the watchers, so clearing sends no typing tip. Resetting it to 0 lets the
                // next keystroke send one at once.
                mlastSendTypingTipTime = System.currentTimeMillis() + 1000;
                mEtText.setText("");
                mlastSendTypingTipTime = 0;
            }
        }
    }

    /**
     * 作用：@提醒时，获取改消息@的所有人uid
     */
    private String[] initAtMsgs(Editable editable) {
        String[] uids = null;
        // Each uid is listed once, however many times that user is mentioned. Returns null when
        // the text has no mention spans.
        AtMentionSpan[] spans = editable.getSpans(0, editable.length(), AtMentionSpan.class);

        if (spans != null && spans.length > 0) {
            final List<String> atUids = new ArrayList<>();
            for (AtMentionSpan span : spans) {
                if (!atUids.contains(span.uid)) {
                    atUids.add(span.uid);
                }
            }
            uids = atUids.toArray(new String[atUids.size()]);
        }

        return uids;
    }

    /**
     * 发送gif表情
     *
     * @param optString 表情信息的json
     */
    private void sendGifSmileyMsg(String optString) throws IMException {
        if (TextUtils.isEmpty(optString)) {
            return;
        }

        if (optString.length() > 0) {
            ISDPMessage sdpMessage = MessageFactory
                    .createPictureMessage(optString).create();

            if (sdpMessage != null) {
                // The message is sent only if the factory returned one. Resetting the typing time
                // lets the next keystroke send a tip immediately.
                mConversation.sendMessage(sdpMessage);
                mlastSendTypingTipTime = 0;
            }
        }
    }

    /**
     * 将输入法设置为弹出模式
     */
    public void openSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Toggles the keyboard only when the input method manager reports it is not active.
        if (!imm.isActive()) {
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private OnClickListener editClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
        }

    };

    /**
     * 发送正在输入的提示
     *
     */
    private void sendTypingTip() {

        // Typing tips are never sent in group conversations, and at most once per 4.5 s. With the
        // last tip at 10000 ms, a keystroke at 13000 sends nothing, and one at 15000 sends a new
        // tip.
        if (mConversation == null ||
                (ConversationUtils.isGroupConversation(mConversation))) {
            return;
        }

        if ((System.currentTimeMillis() - mlastSendTypingTipTime) > 4500) {
            ISDPMessage sdpMessage = MessageFactory.createControlMessage(ControlType.TYPING).create();
            mConversation.sendMessage(sdpMessage);
            mlastSendTypingTipTime = System.currentTimeMillis();
        }

    }

    /**
     * 收起底部扩展项显示键盘
     */
    public void hideMenuShowInput() {
        llMenu.setVisibility(View.GONE);
        hideEmotionView();
        hideBottomViewPager();
        mEtText.requestFocus();
        // The keyboard is asked for 100 ms later, after the focus request has taken effect.
        mEtText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) getContext().getApplicationContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(mEtText, 0);
            }
        }, 100);
    }

    public void initMenuView(IBottomMenuView view, boolean showPspMenu) {
        // Installs the custom menu as the only child of the menu area and shows the switch button.
        // showPspMenu starts the bar in menu mode with the panels closed.
        rlPspMenuArea.removeAllViews();
        rlPspMenuArea.addView(view);
        rlPspBottomSwitch.setVisibility(VISIBLE);

        // Slides from 0 to a full own height downwards over 200 ms; switchBottomShow uses it in
        // both directions.
        mHiddenAction = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f);
        mHiddenAction.setDuration(200);

        if (showPspMenu) {
            rlCommonArea.setVisibility(View.GONE);
            rlPspMenuArea.setVisibility(View.VISIBLE);
            hideBottomViewPager();
            hideEmotionView();
            Drawable drawable = ChatPartialSkinUtils.getDrawable(getContext(),
                    ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_bottom_switch_keyboard_icon));
            ivPspSwitchIcon.setImageDrawable(drawable);
        }

    }

    /**
     * 判断@某人功能是否可用
     */
    private boolean isAtEnable(IConversation conversaton) {
        // 群聊支持@某人的功能
        return EntityGroupType.getType(conversaton.getEntityGroupTypeValue()) == EntityGroupType.GROUP;
    }


    /**
     * Keeps mention spans consistent with edits. Typing right after or inside a mention turns it
     * back into plain text, and deleting the space after a mention removes the whole mention.
     */
    private TextWatcher mAtTextWatcher = new TextWatcher() {
        private int previousLength;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The length before the change tells onTextChanged whether this edit inserted text or
            // deleted it.
            previousLength = s.length();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The watcher detaches itself because editing the Editable below would otherwise call
            // it again.
            mEtText.removeTextChangedListener(this);
            Editable editable = mEtText.getText();
            if (s.length() > previousLength){
                if (previousLength > 0) {
                    // Insertion: a span touching the character just before the insertion point is
                    // dropped. Typing "x" right after "@Tom" leaves "@Tomx" as plain text.
                    AtMentionSpan[] atSpans = editable.getSpans(start - 1, start, AtMentionSpan.class);
                    if (atSpans.length > 0) {
                        editable.removeSpan(atSpans[0]);
                    }
                }
            } else {
                // Deletion: for "@Tom " with the span over "@Tom", deleting the space (start 4
                // equals the span end) also removes "@Tom". Deleting the 'm' (start 3) only drops
                // the span and leaves "@To " as plain text.
                AtMentionSpan[] atSpans = editable.getSpans(start - 1, start, AtMentionSpan.class);
                if (atSpans.length > 0) {
                    AtMentionSpan atSpan = atSpans[0];
                    final int spanStart = editable.getSpanStart(atSpan);
                    final int spanEnd = editable.getSpanEnd(atSpan);
                    if (start == spanEnd) {
                        editable.replace(spanStart, start, "");
                    }
                    editable.removeSpan(atSpan);
                }
            }
            mEtText.addTextChangedListener(this);
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private TextWatcher mStartAtTextWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before, int count) {

            //回调 edittext的内容发生了改变
            if(mTextChangeCallback != null){
                // The host callback is called for every change, including programmatic ones.
                mTextChangeCallback.call();
            }

            if (!TextUtils.isEmpty(sequence)) {

                // Buttons are swapped only when the state really changes, so the spring animation
                // is not restarted on every keystroke.
                if(btSend.getVisibility() == View.GONE){
                    btnMore.setVisibility(View.GONE);
                    btSend.setVisibility(View.VISIBLE);
                    animateShowBtn(btSend);
                }
            } else {
                if(btnMore.getVisibility() == View.GONE){
                    btnMore.setVisibility(View.VISIBLE);
                    btSend.setVisibility(View.GONE);
                    animateShowBtn(btnMore);
                }
            }
            //是否为edittext的初始化数据
            if(mEtTextChageFromInit){
                mEtTextChageFromInit = false;
            }else{
                doAtFunction(sequence, start, count);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Typing tips are sent only for point-to-point conversations.
            if (mConversation instanceof IConversation_P2P) {
                sendTypingTip();
            }
        }
    };

    /**
     * The picker opens only when exactly one character was inserted and it is '@' in a group
     * conversation; pasted text never opens it. The '@' index is recorded for appendAtSpan.
     */
    private void doAtFunction(CharSequence sequence, int start, int count) {
        if (mConversation != null
                && isAtEnable(mConversation)
                && start < sequence.length()
                && start >= 0
                && count == 1
                && sequence.charAt(start) == '@') {//批量复制的话，不提供此功能
            mAtTextPostion = start;
            // A true tag under chat_id_at_function stops the picker from opening.
            Object targetUid = mEtText.getTag(R.id.chat_id_at_function);//为聊天项的头像直接点击产生的“@某人”
            if (targetUid == null || !(boolean) targetUid) {
                hideKeyboard();
                String chatterURI = mConversation.getChatterURI();
                // The group id is parsed from the chatter URI, and 10111 is passed as the request
                // code.
                GroupMemberAtActivity.startActivity(
                        StyleUtils.contextThemeWrapperToActivity(getContext()),
                        StringUtils.getLong(chatterURI), 10111);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the collected subscriptions and cancels the pager load, the permission request
        // and the audio-path lookup.
        mCompositeSubscription.clear();
        if (mBottomFuntionSub != null) {
            mBottomFuntionSub.unsubscribe();
        }
        if (mPermissionRequestSub != null) {
            mPermissionRequestSub.unsubscribe();
        }
        if (mGetAudioPathSub != null) {
            mGetAudioPathSub.unsubscribe();
        }
    }

    //@所有人
    public void onAtAll() {
        // Uses "all" both as the label shown and as the uid in the mention span.
        appendAtSpan("all", "all");
    }

    //@某个群成员
    public void onAtGroupMember(final String uid) {
        // The display name comes from the contact cache. If it is empty, the uid itself is used as
        // the label. Lookup errors are shown as a toast.
        mCompositeSubscription.add(ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(ContactCacheType.USER, uid)
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.display(getContext(), e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(CharSequence n) {
                        String name = uid;
                        if (!TextUtils.isEmpty(n)) {
                            name = n.toString();
                        }

                        appendAtSpan(name, uid);
                    }
                }));
    }

    private void appendAtSpan(String name, String uid) {
        String origin = mEtText.getText().toString();
        int atPosition = mAtTextPostion;
        // The remembered position is clamped to the last index of the current text, since the text
        // may have shrunk while the name was loading.
        if (atPosition + 1 > origin.length()) {
            atPosition = origin.length() - 1;
        }

        Editable editable = mEtText.getText();
        String addedText = name + " ";
        // The name plus a space goes right after the '@'. The span runs from the '@' to the end of
        // the name and excludes the space: '@' at 0 with "Tom " gives "@Tom " with the span over
        // 0..4. Math.max keeps the start at 0 when the text was empty and the clamp gave -1.
        editable.insert(atPosition + 1, addedText);
        editable.setSpan(new AtMentionSpan(uid), Math.max(atPosition, 0), atPosition + addedText.length()
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEtText.setText(editable);
        // The cursor is placed after the trailing space: 5 in the example above.
        mEtText.setSelection(atPosition + 1 + addedText.length());
    }

    /**
     * 作用：根据会话判断快捷回复弹框是否可用
     *
     * @param conversation 当前会话
     * @return true 可用
     */
    public boolean isQuickReplyEnable(IConversation conversation) {

        boolean isGroup = ConversationUtils.isGroupConversation(conversation);
        MessageEntity entity = MessageEntity.getType(conversation.getChatterURI());

       // Quick replies are allowed when the chatter is a person or the conversation is a group.
       return  entity == MessageEntity.PERSON || isGroup;
    }

    /**
     * 作用：设置暂停状态
     */
    public void setPause(boolean pause) {
        // While paused, the resize listener ignores size changes.
        isPause = pause;
    }

    /**
     * 作用：初始化View中的依赖的其它视图
     *
     * @param quickListView 快捷回复弹框中的列表
     * @param recyclerView  会话中的列表视图
     * @param resLayout     键盘状态变化中，键盘显示与最大化的监听
     * @param effectPreView 闪聊效果预览的view
     */
    public void initDepView(ListView quickListView, RecyclerView recyclerView,
                            ResizeRelativeLayout resLayout, EffectInputPreview effectPreView) {
        // Must run before the panels or popups are used. The window is set to ADJUST_RESIZE so the
        // resizing root can report the keyboard height.
        mLvQuickReply = quickListView;
        mRecyclerView = recyclerView;
        mEffectPreviewView = effectPreView;
        mBottomMinHeight = getResources().getDimensionPixelSize(R.dimen.im_chat_bottom_min_height);

        setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        int height = Remember.getInt(KEYBOARD_HEIGHT, 0);
        if (height > 0) {
            // A saved height below the floor is raised to it: with a saved 150 and a floor of 200,
            // llMenu opens at 200.
            if (height < mBottomMinHeight) {
                height = mBottomMinHeight;
            }
            llMenu.getLayoutParams().height = height;
            llMenu.requestLayout();
        }

        resLayout.setOnSizeChange(new ResizeRelativeLayout.SizeChangeListener() {
            @Override
            public void onSizeChange(int sizeNew) {
                // Only positive sizes are used while not paused. The list is scrolled to its last
                // item so new messages stay in view.
                if (!isPause && sizeNew > 0) {
                    RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
                    if (adapter != null) {
                        mRecyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }

                    ViewGroup.LayoutParams params = llMenu.getLayoutParams();
                    boolean isKeyboard = true;
                    // Sizes are handled only when they differ from llMenu's current height. The
                    // raw size is saved even if it is then clamped, and initDepView clamps it
                    // again on the next start.
                    if (params.height != sizeNew) {
                        Remember.putInt(KEYBOARD_HEIGHT, sizeNew);
                        // A size below the floor, such as 150 against 200, is raised to the floor
                        // and does not count as a keyboard, so llMenu is not hidden for it.
                        if (sizeNew < mBottomMinHeight) {
                            sizeNew = mBottomMinHeight;
                            isKeyboard = false;
                        }
                        params.height = sizeNew;
                        llMenu.requestLayout();

                        if (isKeyboard) {
                            setMenuForKeyboardShow();
                        }
                        requestLayout();
                    }
                }
            }
        });
    }

    //设置软键盘模式，在键盘显示完毕后，隐藏底部菜单区域
    private void setMenuForKeyboardShow() {
        // If llMenu is open while the keyboard rises, ADJUST_PAN lets the keyboard cover it
        // instead of resizing the window. After 200 ms llMenu is hidden, unless the activity is
        // finishing, and ADJUST_RESIZE is restored.
        if (llMenu.getVisibility() == VISIBLE) {
            setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            llMenu.setVisibility(View.VISIBLE);
            llMenu.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
                    if (activity != null && !activity.isFinishing()) {
                        llMenu.setVisibility(View.GONE);
                    }
                    setSoftMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                }
            }, 200);
        }

    }

    //设置软键盘模式
    private void setSoftMode(int mode) {
        // When the activity is embedded in a parent activity, the mode is set on the parent's
        // window.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        Activity activityParent = activity.getParent();
        if (activityParent == null) {
            activityParent = activity;
        }
        activityParent.getWindow().setSoftInputMode(mode);
    }

    /**
     * 显示发送语音花快捷回复
     *
     * @param replies   预设语
     * @param audioInfoJson 语音信息的json
     * @param text 文字回复
     */
    public void showPopQuickForSendFlower(String[] replies, String audioInfoJson, String text) {
        // Does nothing until initPopQuickReply succeeds. For audio, the local file is used when
        // its path exists; otherwise the message is rebuilt from the md5 and dentry data. Text is
        // used only when no audio JSON is given. A JSON error leaves no preset message.
        if (initPopQuickReply()) {
            mQuickReplyMsg = null;
            if (!TextUtils.isEmpty(audioInfoJson)) {
                try {
                    JSONObject json = new JSONObject(audioInfoJson);
                    MessageAudioInfo info = new MessageAudioInfo();
                    info.md5 = json.optString("md5");
                    info.duration = json.optInt("duration", 0);
                    info.size = json.optLong("size", 0);
                    info.dentryId = json.optString("dentryId");
                    info.path = json.optString("path");
                    info.name = "";
                    //优先根据路径发送
                    if (!TextUtils.isEmpty(info.path)) {
                        File file = new File(info.path);
                        if (file.exists()) {
                            mQuickReplyMsg = MessageFactory.createAudioMessage(info.path).setIsBurn(mIsBurn).create();
                        }
                    }
                    //如果路径无效，按md5发送
                    if(mQuickReplyMsg == null){
                        mQuickReplyMsg = MessageFactory.createAudioMessageByMd5(info).create();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (!TextUtils.isEmpty(text)) {
                mQuickReplyMsg = MessageFactory.createTextMessage(text).setIsBurn(mIsBurn).create();
            }
            // The replies are cloned so later changes by the caller do not affect the entries
            // shown. The setup entry is hidden while presets are shown.
            mReplies = (replies != null ? replies.clone() : null);
            popQuickReply.setShowSetupItem(false);
            popQuickReply.setPresetTexts(mReplies);
            showQuickReplay();
        }
    }

    /**
     * 显示快捷回复
     */
    private void showQuickReplay(){
        // Replies are loaded on the io scheduler and the popup is shown on the main thread,
        // anchored to the message list and sized from originalContentHeigh.
        mCompositeSubscription.add(QuickReplyManager.INSTANCE.getQuickReplies()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<List<QuickReply>>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(List<QuickReply> replies) {
                    onQuickRepliesLoaded(replies);
                }

                private void onQuickRepliesLoaded(List<QuickReply> replies){
                    popQuickReply.show(mRecyclerView, originalContentHeigh, replies);
                }
            }));
    }
    //    快捷回复条目选择后的回调
    private QuickReplyPopup.ReplyListener itemSelectListener = new QuickReplyPopup.ReplyListener() {
        @Override
        public void onReplySelected(int index, String content) {
            // Nothing is sent without a conversation. After sending, dismiss closes all bottom
            // panels.
            if (mConversation == null) {
                return;
            }
            EventAspect.triggerEvent("IM_talk_input", "快捷回复");
            ISDPMessage message = null;
            // The prepared message is sent only when the first row is chosen and its text is still
            // the first preset. Any other choice is sent as new text with the burn flag.
            if (index == 0 && mQuickReplyMsg != null && content.equals(mReplies[0])) {     //使用预设的回复消息
                message = mQuickReplyMsg;
            } else {
                message = MessageFactory.createTextMessage(content)
                        .setIsBurn(mIsBurn)
                        .create();
            }
            mConversation.sendMessage(message);

            dismiss();
        }
    };

    //获取表情类型
    private int getEmotionType() {
        int emotionType;
        Activity activity =  StyleUtils.contextThemeWrapperToActivity(getContext());
        // A host activity that implements EmotionTyped decides the emotion set. Otherwise the
        // value depends on burn mode.
        if(activity instanceof EmotionTyped){
            emotionType = ((EmotionTyped)activity).getEmotionType();
        }else{
            emotionType = mIsBurn ? 6 : 14;
        }
        return emotionType;
    }
    /**
     * 作用 ： 设置EtText改变时的回调
     */
    public void setTextChangeCallback(Action0 callback){
        mTextChangeCallback = callback;
    }

    /**
    * 作用：闪聊文本长度求合是否超过限制长度
    *
    * @see com.nd.module_im.common.utils.CommonUtils#checkTextLength(CharSequence) 利用其进行字符串的长度计算
    */
    private boolean isEffectTextLengthOutLimit(CharSequence check) {
        // Empty text is never over the limit. The count comes from CommonUtils.checkTextLength,
        // not String.length.
        if (!TextUtils.isEmpty(check) && CommonUtils.checkTextLength(check) > MAX_SHANLIAO_LIMIT) {
            return true;
        }

        return false;
    }

    public void setChatThemeType(ChatTheme chatThemeType) {
        mChatThemeType = chatThemeType;
    }

    /**
     * 更新光标资源
     * @param drawable 光标资源
     */
    public void refreshCursorDrawable( Drawable drawable ){

        // Sets the cursor image through reflection on the TextView's editor, putting the same
        // drawable in both slots of its cursor array. A null drawable is ignored, and reflection
        // failures are only printed.
        if(drawable != null){
            try{
                Field mEditorField = ReflectionUtils.getDeclaredField(mEtText,"mEditor");
                if( mEditorField != null ){
                    mEditorField.setAccessible(true);
                    Object mEditorObject = mEditorField.get(mEtText);
                    ReflectionUtils.setFieldValue(mEditorObject,"mCursorDrawable",new Drawable[]{drawable,drawable});
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    public Action1 <Uri> getCameraAction(){
       // The returned action stores the URI of the photo being taken, which getCameraFile and
       // onSaveInstanceState read later.
       return new Action1<Uri>() {
            @Override
            public void call(Uri uri) {
                setImageUri(uri);
            }

            private void setImageUri(Uri uri){
                mImageUri = uri;
            }

        };
    }

    public Action0 getShakeAction(){

        return new Action0() {
            @Override
            public void call() {
                // The first shake is sent at once. For later ones, with the last at 100000 ms and
                // now 105000, the 5000 ms gap is under 10000, so a toast is shown instead.
                // Math.abs also blocks sends if the clock moved backwards.
                if (mLastShakeTime == 0) {
                    sendShakeMessage();
                } else {
                    if (Math.abs(System.currentTimeMillis() - mLastShakeTime) < SHAKE_DURATION) {
                        ToastUtils.display(getContext(), R.string.im_chat_attach_shake_invalid);
                    } else {
                        sendShakeMessage();
                    }
                }

            }
        };
    }

    public EditText getEditText() {
        return mEtText;
    }

    /**
     * 假如本次选择的闪光效果是随机，那么就去随机一个具体的效果
     *
     * @return 具体应该使用的闪聊效果
     * @see EffectType#RANDOM
     */
    private int getPreviewEffectType() {
        int effectTypeValue;
        //假如不是随机,直接获取选择的类型
        if (mEffectTypeChosen != EffectType.RANDOM) {
            // A non-RANDOM choice is returned as it is. RANDOM draws a value from the chooser
            // view, or from a temporary one built on the application context if the chooser has
            // not been inflated yet.
            effectTypeValue = mEffectTypeChosen.getValue();
        } else {
            //假如是随机，进行随机一次
            effectTypeValue = mEffectChooseView == null ? new EffectChooseView(getContext().getApplicationContext())
                    .getRandom() : mEffectChooseView.getRandom();
        }
        return effectTypeValue;
    }

    /**
     * 保存选择的闪聊效果
     *
     * @param effectValue 被选中的闪聊效果
     * @see EffectType
     */
    private void saveEffectChosen(final int effectValue) {
        // The in-memory choice and preview are updated at once for the next send. The persisted
        // default is written on a background thread.
        mEffectTypeChosen = EffectType.getType(effectValue);
        mEffectTypePreview = EffectType.getType(getPreviewEffectType());

        new Thread(new Runnable() {
            @Override
            public void run() {
                IMSharedPreferenceUtils.saveInt(SHANLIAO_DEFAULT_MODE, effectValue);
            }
        }).start();
    }

    /**
     * 根据当前输入文本的长度，控制闪聊效果选择按钮是否可用
     */
    private TextWatcher mEffectTextValidWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change. The effect button is disabled once the text is over
            // MAX_SHANLIAO_LIMIT and enabled again when it is back within it. Its image is reset
            // only when the enabled state actually changes.
            if (mIvEffectChoose == null) {
                return;
            }
            if (isEffectTextLengthOutLimit(s)) {
                if (mIvEffectChoose.isEnabled()) {
                    mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);
                    mIvEffectChoose.setEnabled(false);
                }
            } else {
                if (!mIvEffectChoose.isEnabled()) {
                    mIvEffectChoose.setImageResource(R.drawable.chat_effect_text);
                    mIvEffectChoose.setEnabled(true);
                }
            }
        }
    };

    /**
     * 刷新即时预览区域闪聊文本效果
     */
    private void playTextEffect() {
        if (mEffectPreviewView != null) {
            // The current input text is played with the resolved preview effect. A null text is
            // passed through when the box is missing.
            String text = (mEtText != null && mEtText.getText() != null) ? mEtText.getText().toString() : null;
            mEffectPreviewView.setVisibility(VISIBLE);
            mEffectPreviewView.setEffectView(mEffectTypePreview.getValue(), text);
        }
    }

    /**
     * 调用底层api，弹出键盘
     */
    private void showInputer() {
        // Focus is requested before asking for the keyboard so the keyboard attaches to the input
        // box.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        mEtText.requestFocus();
        ActivityUtil.showSoftInput(activity, mEtText);
    }

    /**
     * 作用：判断是否需要选择闪聊的上屏效果
     *
     * @return true 需要，false 不需要
     */
    private boolean isNeedTextEffect() {
        // Effects need flash chat switched on, a conversation that is not burn-after-reading, and
        // a host activity that implements EffectTextController and allows effects.
        boolean isFlashChatEnable = CompPage_Chat.isFlashChatEnable();
        if (!isFlashChatEnable) {
            return false;
        } else if (mIsBurn) {
            return false;
        }

        Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
        if (!(activity instanceof EffectTextController)) {
            return false;
        }

        return ((EffectTextController) activity).isEffectTextEnable();
    }

    /**
     * True from the start of a recording until it is sent or fails.
     */
    public boolean isRecording() {
        return mIsRecording;
    }
}
