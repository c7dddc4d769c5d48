/*
 * Runs a one-to-one chat screen on top of the shared chat presenter. It resolves the conversation
 * from a contact id or a conversation id, then subscribes to read receipts, online status and an
 * intimacy-level icon and pushes each result into the bound view. Read receipts set each loaded
 * message's "messageRead" extra to "read", "unread" or a read time, and the whole adapter is
 * redrawn. Typing control messages from the peer show a typing indicator that a 5-second timer or
 * the peer's next ordinary message clears. onViewAttached must run before initConversation because
 * almost every method uses mView, and onDestroy releases the subscriptions.
 */
package com.nd.module_im.im.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.nd.android.coresdk.business.queryOnlineStatus.UserOnlineInfo;
import com.nd.android.sdp.im_plugin_sdk.chatIntimacy.IChatIntimacyFunction;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComponent;
import com.nd.module_im.appFactoryComponent.comppage.impl.CompPage_Chat;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.common.helper.CommonParams;
import com.nd.module_im.common.utils.GlideUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_P2PPresenter;
import com.nd.module_im.im.presenter.IChatP2PFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.creator.IBottomFunctionCreator;
import com.nd.module_im.im.presenter.bottomFunction.creator.P2PBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.ITopMenuCreator;
import com.nd.module_im.im.presenter.topMenu.P2PChatTopMenuCreator;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.PrivilegeManager2;
import com.nd.module_im.plugin.function.IChatAnimationFunction;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunction_DynChatInput;
import com.nd.module_im.viewInterface.chat.bottomMenu.DynamicPersonTypeClickListener;
import com.nd.sdp.android.ucx.BusinessNickNameHelper;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.group.IUserInfoGroupView;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.core.utils.StringUtils;
import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Receipt;
import nd.sdp.android.im.sdk.im.conversation.IConversation_P2P;
import nd.sdp.android.im.sdk.im.enumConst.ControlType;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.IControlMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage_UploadToServerResponse;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 单聊Presenter
 */
public class ChatFragment_P2PPresenter extends CommonChatFragmentPresenter implements IChatFragment_P2PPresenter, IChatP2PFragmentInfoProvider {

    /*领取红包CODE*/
    public static final int REWARD_REQUEST_CODE = 10;

    /**
     * Log tag used when the intimacy icon pipeline reports an error.
     */
    private static final String TAG = "ChatFragment_P2PPresent";

    /**
     * Set only in onViewAttached, so it is null until the view is attached and every method that
     * touches the view depends on that call having happened.
     */
    private IChatFragment_P2PPresenter.IView mView;

    /**
     * One-shot 5-second timer that hides the typing indicator; it is replaced on each new peer
     * typing message and cancelled when an ordinary peer message arrives.
     */
    private Subscription mTypingTipSub;
    /**
     * Receipt stream created in afterInitConversation; each emission re-marks the loaded messages.
     */
    private Subscription mReadStatusSubscription;
    /**
     * Online-status query; notifyOnlineStatus unsubscribes the previous one before storing a new
     * one, so only one is live.
     */
    private Subscription mQueryOnlineSubscription;

    /**
     * Intimacy icon pipeline; setChatIntimacyIcon starts a new one only while this one is not
     * still subscribed.
     */
    private Subscription mChatLevelSub;

    /**
     * Default wiring uses the P2P top-menu and bottom-function creators.
     */
    public ChatFragment_P2PPresenter() {
        super(P2PChatTopMenuCreator.class, P2PBottomFunctionCreator.class);
    }

    /**
     * Lets a subclass keep this presenter's behaviour but supply its own menu and bottom-function
     * creators.
     */
    protected ChatFragment_P2PPresenter(Class<? extends ITopMenuCreator> topMenuCreatorClass,
                                        Class<? extends IBottomFunctionCreator> bottomFunctionCreatorClass){
        super(topMenuCreatorClass, bottomFunctionCreatorClass);
    }


    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // The instance check guards the cast on the next line, which narrows the base view to the
        // P2P view type stored in mView.
        ParamUtils.checkInstanceOf(view, IChatFragment_P2PPresenter.IView.class, "ChatFragment_P2PPresenter should bind IChatFragment_P2PPresenter.IView.");
        mView = (IChatFragment_P2PPresenter.IView)view;
    }

    @Override
    public void onDestroy() {
        // Each subscription is created lazily, so each is null-checked before it is unsubscribed;
        // mChatLevelSub is checked through RxJavaUtils.isSubscribed instead.
        super.onDestroy();
        if(mTypingTipSub != null){
            mTypingTipSub.unsubscribe();
        }
        if (mReadStatusSubscription != null) {
            mReadStatusSubscription.unsubscribe();
        }

        if (mQueryOnlineSubscription != null) {
            mQueryOnlineSubscription.unsubscribe();
        }

        if (RxJavaUtils.isSubscribed(mChatLevelSub)) {
            mChatLevelSub.unsubscribe();
        }
    }

    @Override
    public void initConversation(String conversationId) {
        mConversation = _IMManager.instance.getConversation(conversationId);
        View showFlowerView = null;
        // With a known contact id, the flower view is built and the conversation is looked up by
        // contact id as P2P; Long.parseLong needs a numeric id and throws NumberFormatException
        // otherwise. Without one, the contact id is taken from the conversation's chatter URI.
        if(!TextUtils.isEmpty(mContactId)) {
            final ChatTheme chatTheme = mView.getChatThemeType();
            showFlowerView = IMComponent.triggerEventGetFlowerCircleView(mView.getHostActivity(), Long.parseLong(mContactId), true, true, chatTheme);
            mConversation = _IMManager.instance.getConversation(mContactId, EntityGroupType.P2P);
        } else {
            mConversation = _IMManager.instance.getConversation(conversationId);
            if(mConversation != null) {
                mContactId = mConversation.getChatterURI();
            }
        }
        // Receives null when no contact id was known, so the view must accept a missing flower
        // view.
        mView.initSendFlowerView(showFlowerView);
        // afterInitConversation dereferences mConversation without checks, so it runs only when a
        // conversation was found; otherwise a toast is shown.
        if (mConversation != null) {
            afterInitConversation();
        } else {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_conversation_init_id_fail);
        }
    }

    @Override
    public void afterInitConversation() {
        // Online status is requested before the base setup runs; the rest of this method assumes
        // mConversation is a P2P conversation, because it is cast to IConversation_P2P below.
        notifyOnlineStatus();
        super.afterInitConversation();
        // The intimacy icon is requested only for conversation ids that do not start with "0_".
        if (!mConversation.getConversationId().startsWith("0_")) {
            setChatIntimacyIcon(mConversation.getConversationId());
        }

        // 感谢花扩展字段处理
        initSendFlowerThkLang();

        // The display name is fetched only when none was supplied.
        if (TextUtils.isEmpty(toChatUsername)) {
            getChatName();
        }

        // Each receipt re-marks mSdpMessages and redraws every row with the "update" payload, so
        // the adapter can rebind only the read markers; emissions are ignored once the host
        // activity is gone or finishing.
        mReadStatusSubscription = ((IConversation_P2P) mConversation).getReceiptObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        new Action1<IConversationExt_Receipt>() {
                            @Override
                            public void call(IConversationExt_Receipt receipt) {
                                if (mView.getHostActivity() == null || mView.getHostActivity().isFinishing()) {
                                    return;
                                }

                                setMessageReadExt(mSdpMessages, receipt);
                                mView.getAdapter().notifyItemRangeChanged(0, mView.getAdapter().getItemCount(),"update");
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only printed; by the Rx contract the receipt
                                // subscription ends after an error and no further receipts are
                                // applied.
                                throwable.printStackTrace();
                            }
                        });
        // The bottom function bar is refreshed here only when the P2P conversation already has a
        // server conversation id; an empty one leaves it untouched.
        if (TextUtils.isEmpty(((IConversation_P2P)mConversation).getServerConversationId())){

        }else{
            mView.refreshBottomFunction(mConversation);
        }
        setUserInfoConfig();
    }

    /**
     * 初始化用户资料
     */
    protected void setUserInfoConfig() {
        // Ids that are empty are skipped silently, and ids that parse to zero or less are logged
        // and skipped.
        String contactId = mContactId;
        if (TextUtils.isEmpty(contactId)) {
            return;
        }
        long uid = StringUtils.getLong(contactId);
        if (uid <= 0L) {
            Logger.e("ChatFragment_P2PPresenter", "userinfo contact is error " + uid + " " + mContactId);
            return;
        }

        // Builds a user-info group request with default view type 1, component "A05", the
        // contact's uid, the default common params and the host activity, then adds the returned
        // view to the container at wrap_content size; each call adds another view to the same
        // container.
        CommonParams commonParams = CommonParams.createDefault();
        IGroupViewManager groupViewManager =
                UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        GroupRequestBuilder builder = UserInfoGroupDagger.instance
                .getUserInfoGroupCmp().getDefaultParamsFactory()
                .obtainGroupRequestBuilder();
        builder.setDefaultViewType(1);
        builder.setComponentId("A05");
        builder.setUid(uid);
        builder.setExtraParam(commonParams.getParams());
        builder.setContext(mView.getHostActivity());
        IUserInfoGroupView groupView = groupViewManager.getGroupView(builder);
        LinearLayout userInfoContainer = mView.getUserInfoContainer();
        userInfoContainer.setVisibility(View.VISIBLE);
        userInfoContainer.addView(groupView.getView(),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void setChatIntimacyIcon(String convId) {
        // Only PERSON chatters get the icon, and only when the intimacy plugin is present.
        if (mConversation == null
                || MessageEntity.PERSON != mConversation.getChatterEntity()) {
            return;
        }
        final IChatIntimacyFunction plugin = PluginFunctions.getChatIntimacyFunction();
        if (plugin == null) {
            return;
        }

        // At most one pipeline runs at a time, so a call with a different conversation id while
        // the current pipeline is still subscribed keeps the existing one.
        if (!RxJavaUtils.isSubscribed(mChatLevelSub)) {
            mChatLevelSub = plugin.getChatLevelIcon(convId)
                    .onBackpressureLatest()
                    .map(new Func1<Pair<String, Boolean>, Pair<String, Boolean>>() {
                        @Override
                        public Pair<String, Boolean> call(Pair<String, Boolean> stringBooleanPair) {
                            // A null pair or empty url becomes (null, false), which onNext turns
                            // into a hidden icon.
                            if (stringBooleanPair == null || TextUtils.isEmpty(stringBooleanPair.first)) {
                                return new Pair<>(null, false);
                            }

                            File f = null;
                            // Glide's get() blocks until the file is downloaded; on interruption
                            // or failure the exception is printed, f stays null and the map
                            // returns null, which onNext also treats as hide.
                            try {
                                f = Glide.with(mView.getHostActivity())
                                        .load(stringBooleanPair.first)
                                        .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                        .get();
                            } catch (InterruptedException | ExecutionException e) {
                                e.printStackTrace();
                            }
                            // For example, a pair ("u", true) whose download succeeds becomes
                            // (local file path, true), so the view loads from disk instead of the
                            // url.
                            if (f != null && f.exists()) {
                                return new Pair<>(f.getPath(), stringBooleanPair.second);
                            } else {
                                return null;
                            }
                        }
                    })
                    .compose(RxJavaUtils.applyDefaultSchedulers())
                    .subscribe(new Subscriber<Pair<String, Boolean>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Log.w(TAG, "get chat developing icon failed.", e);
                            // Any pipeline error hides the icon rather than leaving a stale one.
                            mView.getChatLevelIcon().setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(Pair<String, Boolean> stringBooleanPair) {
                            if (stringBooleanPair == null || TextUtils.isEmpty(stringBooleanPair.first)) {
                                mView.getChatLevelIcon().setVisibility(View.GONE);
                                return;
                            }
                            // The icon is shown from the local file's URI produced by the map
                            // step.
                            mView.getChatLevelIcon().setVisibility(View.VISIBLE);
                            GlideUtils.loadImage(mView.getChatLevelIcon(), Uri.fromFile(new File(stringBooleanPair.first)).toString());
                            // A true bonus flag is first recorded through plugin.setBonusPlayed
                            // for this conversation, then the lift animation plays with the same
                            // file if the animation plugin is available.
                            if (stringBooleanPair.second) {
                                plugin.setBonusPlayed(convId);

                                final IChatAnimationFunction animationFunction = PluginFunctions.getChatAnimationFunction();
                                if (animationFunction != null) {
                                    animationFunction.playAnimationLift(mView.getAnimationContainer(), stringBooleanPair.first);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 通知在线状态
     * 不会在群聊中显示在线状态
     */
    @Override
    public void notifyOnlineStatus() {
        // Does nothing when showOnlineStatus is false or the conversation is not P2P; otherwise
        // each UserOnlineInfo is turned into a description, and an empty description hides the
        // subtitle.
        if(showOnlineStatus()) {
            if (mConversation != null && mConversation instanceof IConversation_P2P) {
                if (mQueryOnlineSubscription != null && !mQueryOnlineSubscription.isUnsubscribed()) {
                    mQueryOnlineSubscription.unsubscribe();
                }

                mQueryOnlineSubscription = ((IConversation_P2P) mConversation).getQueryOnlineStatusObservable()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<UserOnlineInfo>() {
                            @Override
                            public void call(UserOnlineInfo info) {
                                String desc = MessageUtils.getOnlineStatusDesc(mView.getHostActivity(), info);
                                mView.getTvSubTitle().setVisibility(TextUtils.isEmpty(desc) ? View.GONE : View.VISIBLE);
                                mView.getTvSubTitle().setText(desc);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                // Errors are only printed; the subtitle keeps its last text.
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    @Override
    public boolean showOnlineStatus() {
        return true;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.USER;
    }

    @Override
    public boolean specialProcess(ISDPMessage message) {
        boolean handled = false;
        if(message instanceof IControlMessage){
            handled = processControlMessage((IControlMessage)message);
        }else if(!message.isFromSelf() && mTypingTipSub != null){
            mTypingTipSub.unsubscribe();
            mView.changeTypingStatus(false);
        }
        return handled;
    }

    private boolean processControlMessage(IControlMessage message) {
        // Shake messages and upload-to-server responses return false, other non-typing control
        // types return true, and typing messages return true. A peer typing message also shows the
        // indicator and restarts the timer: typing at 0 s and again at 3 s hides the indicator at
        // 8 s, because the second timer replaces the first.
        boolean handled = false;
        if(MessageUtils.isShakeMessage(message)){
        }else if(message instanceof IControlMessage_UploadToServerResponse) {
        }else if(!ControlType.TYPING.equals(message.getControlType())){
            handled = true;
        }else {
            if(message.isFromSelf()) {
                handled = true;
            }else {
                mView.changeTypingStatus(true);
                if(mTypingTipSub != null){
                    mTypingTipSub.unsubscribe();
                }
                // Emits once after 5 seconds, and the indicator is hidden on the main thread.
                mTypingTipSub = Observable.timer(5, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(Long aLong) {
                                mView.changeTypingStatus(false);
                            }
                        });
                handled = true;
            }
        }

        return handled;
    }

    @Override
    public boolean isSupportLift() {
        return true;
    }

    @Override
    public void showForbiddenString() {
        // Shows the P2P-specific forbidden text.
        ToastUtils.display(mView.getHostActivity(), R.string.im_chat_forbidden_p2p);
    }

    @Override
    public void doOnReceiveBroadcast(Map<String, String> extraInfo) {
        // Reads RESULT_CONTACT_ID and RESULT_CONVERSATION_ID from the extras. mContactId must be
        // non-null for the equals call; only a matching contact re-shows the detail menu.
        if(extraInfo != null) {
            String contactId = extraInfo.get("RESULT_CONTACT_ID");
            if(mContactId.equals(contactId)){
                MenuItem detail = mView.getDetailMenu();
                if(detail != null){
                    detail.setVisible(true);
                }
            }
            String conversId = extraInfo.get("RESULT_CONVERSATION_ID");
            // Everything from here runs whether or not the contact matched: it sets the global
            // current conversation id, refreshes the menu and bottom bar, and updates no-disturb
            // and the intimacy icon for the broadcast's conversation id.
            IMGlobalVariable.setCurrChatConversationId(conversId);

            mView.refreshDetailMenu();

            mView.refreshBottomFunction(mConversation);

            setNoDisturbState(conversId);

            setChatIntimacyIcon(conversId);
        }
    }

    @Override
    public void getQuickPhone() {
        // Fires the phone-number event only when the phone privilege is enabled, passing the
        // contact id as "workId".
        if (PrivilegeManager2.getInstance().isPhonePrivilegeEnabled()) {
            MapScriptable scriptable = new MapScriptable();
            scriptable.put("workId", mContactId);
            AppFactory.instance().triggerEvent(mView.getHostActivity(), "com.nd.social.ERP/getUserPhoneNubmerEvent", scriptable);
        }
    }

    @Override
    public void goRedEvenlope() {
        try {
            // Reward type falls back to "2,3" when none is configured. Each query value is
            // URL-encoded as UTF-8, so "2,3" is sent as "2%2C3". The contact id serves as both
            // receiver and reward id, and the page opens for result with REWARD_REQUEST_CODE from
            // the host activity.
            String rewardType = CompPage_Chat.getRewards();
            if (TextUtils.isEmpty(rewardType)) {
                rewardType = "2,3";
            }
            StringBuilder builder = new StringBuilder("cmp://com.nd.social.playingreward/rewardPanel");
            builder.append("?reward_biz_type=").append(URLEncoder.encode("IM", "UTF-8"));
            builder.append("&reward_type=").append(URLEncoder.encode(rewardType, "UTF-8"));
            builder.append("&reward_recv_user_id=").append(URLEncoder.encode(mContactId, "UTF-8"));
            builder.append("&reward_id=").append(URLEncoder.encode(mContactId, "UTF-8"));
            final String reward_summary = mView.getHostActivity().getString(R.string.im_chat_reward);
            builder.append("&reward_summary=").append(URLEncoder.encode(reward_summary, "UTF-8"));
            PageUri pageUri = new PageUri(builder.toString());
            AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
                @Override
                public int getRequestCode() {
                    return REWARD_REQUEST_CODE;
                }

                @Override
                public Activity getActivityContext() {
                    return mView.getHostActivity();
                }
            });
        } catch (Exception e) {
            // Any exception, including the NullPointerException URLEncoder.encode throws for a
            // null contact id, is printed and no page opens.
            e.printStackTrace();
        }
    }

    private void initSendFlowerThkLang() {
        // Uses the "custom" argument as JSON with title, voice and text, and "system" as an array
        // of phrases.
        Bundle args = mView.getFragmentArguments();
        if (args != null) {
            final String customJson = args.getString("custom");
            final String[] systemThkLang = args.getStringArray("system");

            String customTitle = "";
            String voiceText = "";
            String inputText = "";
            List<String> systems = new ArrayList<>();
            if (!TextUtils.isEmpty(customJson)) {
                try {
                    // A malformed JSON string throws in the constructor, so all three values stay
                    // empty; optString itself returns an empty string for missing keys.
                    JSONObject object = new JSONObject(customJson);
                    customTitle = object.optString("title");
                    voiceText = object.optString("voice");
                    inputText = object.optString("text");
                } catch (Exception e) {
                    Logger.w("initSendFlowerThkLang",
                            "initSendFlowerThkLang custom to json error, custom = " + customJson);
                }
            }

            // A title is added first only when voice or text is present, using the custom title or
            // the default string. For example, custom {"voice":"v"} with system ["a", ""] yields
            // [default title, "a"], voice "v" and text "".
            if (!TextUtils.isEmpty(voiceText) || !TextUtils.isEmpty(inputText)) {
                String thkTitle = !TextUtils.isEmpty(customTitle) ? customTitle :
                        mView.getHostActivity().getString(R.string.im_chat_thx_flower_default_title);
                systems.add(thkTitle);
            }

            if (systemThkLang != null && systemThkLang.length > 0) {
                for (String systemThkLangItem : systemThkLang) {
                    if (!TextUtils.isEmpty(systemThkLangItem)) {
                        systems.add(systemThkLangItem);
                    }
                }
            }

            if (!systems.isEmpty()) {
                final String[] finalSystems = systems.toArray(new String[systems.size()]);
                final String finalVoiceText = voiceText;
                final String finalInputText = inputText;
                // The popup is posted 500 ms later and skipped if the fragment is no longer added
                // by then.
                mView.getBottomView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!mView.isFragmentAdded()) {
                            return;
                        }
                        mView.getBottomView().showPopQuickForSendFlower(finalSystems, finalVoiceText, finalInputText);
                    }
                }, 500);
            }
        }
    }

    /**
     * 私聊已读消息置位
     */
    private void setMessageReadExt(List<ISDPMessage> messages, IConversationExt_Receipt receipt) {
        // Assumes messages are in ascending message id order, so the last one has the largest id.
        // Nothing is marked for one fixed chatter URI or for a chat with the current user.
        if (messages == null || messages.isEmpty() || mConversation == null) {
            return;
        }

        //特定用户及当前用户自己，不检查已读状态
        if (mConversation.getChatterURI().equals("281474976720003") || mConversation.getChatterURI().equals(MessageUtils.getCurrentUri())) {
            return;
        }

        //初始化一个比较值
        int unReadIndex = messages.size() - 1;
        //先比较当前msg_max，和回执的最新的消息，看是不是应该，整体设置为已读
        //获取最后一条消息，这个应该是消息列表内id最大的
        ISDPMessage lastTop = messages.get(unReadIndex);
        // When the newest loaded id reaches the receipt id, the list is scanned from the start.
        // Each visited message first loses its marker; sending, failed and forbidden messages are
        // skipped; earlier ones are marked "read". The scan stops at the receipt's message or at
        // the first larger id, then steps back past recalled messages.
        if (lastTop.getMsgId() >= receipt.getMsgId()) {
            //对msg_id 进行判断是否在列表内
            unReadIndex = -1;
            for (int i = 0; i < messages.size(); i++) {
                //控制id为0，0的情况下，需要全部都变成未读
                if (receipt.getMsgId() == 0 && receipt.getReadTime() == 0) {
                    setAllUnread(messages);
                    unReadIndex = -1;
                    break;
                }

                ISDPMessage msg = messages.get(i);
                //给移除掉

                msg.removeExtraValue("messageRead", false);
                //如果是正在发送或、发送失败、禁言，直接跳过，不给标记
                if (msg.getStatus() == MessageStatus.SEND_SENDING || msg.getStatus() == MessageStatus.SEND_FAIL || msg.getStatus() == MessageStatus.SEND_FORBIDDEN) {
                    continue;
                }
                //如果包含，则设置前i-1条为全部已读，并记录i值。
                else if (msg.getMsgId() == receipt.getMsgId()) {
                    // The receipt's own message becomes the read-time holder unless it is
                    // recalled, in which case the nearest earlier readable message takes that
                    // role, or everything is unread if none exists.
                    unReadIndex = i;
                    //先进行当前判断
                    if (MessageUtils.isUnEnableReadMessage(msg)) {
                        //如果被撤回了，则当前消息不应该被设上未读标记
                        //i置为上一个
                        if ((unReadIndex = selectNoRecall(messages, i)) == -1) {
                            setAllUnread(messages);
                        }
                    }
                    break;
                }
                //当找到一个大于 msg_max的，跳出循环，说明不包含列表内.
                else if (msg.getMsgId() > receipt.getMsgId()) {
                    //如果这条消息比 msg_max的大的话，应该将自己再往前提一位。
                    //如果中间有撤回的话，接着往前一位。
                    unReadIndex = selectNoRecall(messages, i);
                    //如果选到头都是撤回的话，那么应该都是未读
                    if (unReadIndex == -1) {
                        setAllUnread(messages);
                    }
                    break;
                }
                //设置为已读消息。
                else {
                    msg.addExtValue("messageRead", "read", false);
                }
            }
        }
        //如果拿最新的消息，比msg_max的还小，说明后面没有已读，都是未读
        else {
            //如果被撤回了，则当前消息不应该被设上未读标记
            //i置为上一个
            if (MessageUtils.isUnEnableReadMessage(lastTop)) {
                // When the receipt id is above every loaded id, the last readable message holds
                // the read time and no "read" markers are set in this pass.
                unReadIndex = selectNoRecall(messages, unReadIndex);
            }
        }

        //接下来这个是unread_index
        if (unReadIndex != -1) {
            //先获取unread_index，给它设上已读时间
            ISDPMessage read = messages.get(unReadIndex);
            read.addExtValue("messageRead", String.valueOf(receipt.getReadTime()), false);
            //unread_index之后的消息全部设置为未读
            for (int i = unReadIndex + 1; i < messages.size(); i++) {
                messages.get(i).addExtValue("messageRead", "unread", false);
            }
        }
    }

    //选择非撤回消息。
    private int selectNoRecall(List<ISDPMessage> sdpMessageList, int i) {
        //如果当前大于0，
        if (i > 0) {
            //选择上一个，判断上一个是否被撤回
            int index = i -1;
            ISDPMessage msg = sdpMessageList.get(index);
            //如果当前也是一条被撤回消息，
            if (MessageUtils.isUnEnableReadMessage(msg)) {

                return selectNoRecall(sdpMessageList, index);
            }
            else {
                //如果不是被撤回了，就设置为当前
                return index;
            }
        }
        else {
            //如果是在最开始就是撤回了，所有的都要变成未读
            return -1;
        }
    }

    //全部设置为未读
    private void setAllUnread(List<ISDPMessage> messages) {
        // Overwrites every loaded message's marker with "unread".
        for (int i = 0; i < messages.size(); i++) {
            messages.get(i).addExtValue("messageRead", "unread", false);
        }
    }

    @Override
    protected void onMessagesChange(@NonNull IConversation conversation, @NonNull List<ISDPMessage> messageList) {
        // After the base class updates the list, the conversation's current receipt is re-applied
        // so newly loaded or arrived messages get markers too.
        super.onMessagesChange(conversation, messageList);


        IConversationExt_Receipt receipt = conversation.getExtraInfo(IConversationExt_Receipt.class);
        setMessageReadExt(mSdpMessages, receipt);

    }

    @Override
    public void getChatName() {
        // Only one name fetch runs at a time. The subscription is cleared only on error, so a
        // later call can retry after a failure, while after success it stays set and no refetch
        // happens.
        if (mGetNameSub == null) {
            mGetNameSub = FriendCacheUtils.getDisplayName(true, mContactId)
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            mGetNameSub = null;
                            mView.getTvTitle().setText(getChatNameString());
                        }

                        @Override
                        public void onNext(CharSequence name) {
                            // Stores the name so getChatNameString and gotoDetail can use it, then
                            // updates the title.
                            toChatUsername = name.toString();
                            mView.getTvTitle().setText(getChatNameString());
                        }
                    });
        }
    }

    @Override
    public CharSequence getChatNameString(){
        // Falls back to the raw contact id when no name is known; otherwise the name is styled by
        // BusinessNickNameHelper with 10 and the title's text size rounded to an int.
        return TextUtils.isEmpty(toChatUsername)
                ? mContactId
                : BusinessNickNameHelper.getBusinessNickNameSpannableString(mView.getHostActivity(), toChatUsername, 10, Math.round(mView.getTvTitle().getTextSize() * 1.0f));

    }

    @Override
    public void gotoDetail() {
        // Passes the conversation id, friend id and possibly empty name to FriendDetailActivity;
        // without a conversation only the init-failure toast is shown.
        if(mConversation == null) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_conversation_init_id_fail);
        } else {
            Intent intent = new Intent(mView.getHostActivity(), FriendDetailActivity.class);
            intent.putExtra("CONVERSATION_ID", mConversation.getConversationId());
            intent.putExtra("FRIEND_ID", mContactId);
            intent.putExtra("CONVERSATION_NAME", toChatUsername);
            mView.jumpActivity(intent);
        }
    }

    @Override
    public boolean isBurnMode() {
        // Delegates to the burn-mode manager inherited from the base presenter.
        return mBurnModeManager.isBurnEnabled();
    }

    @Override
    public Action0 getSwitchBurnAction() {
        // The returned action toggles burn mode through the same manager.
        return mBurnModeManager.createToggleAction();
    }

    @Override
    public BottomFunction_DynChatInput.TypeClickListener getDynClickListener() {
        // Returns a new person-type listener on every call.
        return new DynamicPersonTypeClickListener();
    }
}
