/*
 * Drives a chat message list. It keeps the conversation's messages in memory, oldest first, loads
 * history a page at a time, and applies live events from a conversation observer to a RecyclerView
 * adapter through the IView. Received messages go through a subject that buffers them for 300 ms
 * and merges each batch with DiffUtil. Send, delete, recall and flag events go through a second
 * subject and are applied one at a time on the main thread. onViewAttached must run first, and
 * afterInitConversation registers the observer and starts the first load. It also sends content
 * passed in fragment arguments, sends files and pictures, forwards selected messages and saves
 * drafts, and onDestroy unregisters the observer and cancels the work it started.
 */
package com.nd.module_im.im.presenter.impl;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.coresdk.common.tools.IMFileUtils;
import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.chatintimacy.PluginFunctions;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.common.singleton.MsgNotifyConfig;
import com.nd.module_im.common.utils.ImMaterialDialogUtil;
import com.nd.module_im.common.utils.RxUtils;
import com.nd.module_im.common.utils.SelectContactManager;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.animation.util.MsgAnimationUtils;
import com.nd.module_im.im.collection.ForwardMessageFactory;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.presenter.IChatFragmentInfoProvider;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.bottomFunction.creator.IBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.ITopMenuCreator;
import com.nd.module_im.im.util.ConversationUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.MultiForwardHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.ConversationServiceNameManager;
import com.nd.module_im.plugin.function.IChatAnimationFunction;
import com.nd.module_im.search_v2.activity.SelectContactActivity;
import com.nd.module_im.search_v2.searchtype.ContactSearchSource;
import com.nd.module_im.search_v2.searchtype.GroupSearchSource;
import com.nd.module_im.viewInterface.burn.BurnControl;
import com.nd.module_im.viewInterface.burn.BurnResetListener;
import com.nd.module_im.viewInterface.burn.BurnSwitch;
import com.nd.module_im.viewInterface.chat.longClick.MessageRecallProcessor;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.reflect.ReflectUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;

import hugo.weaving.DebugLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import nd.sdp.android.im.core.im.imUtils.FilePathManager;
import nd.sdp.android.im.sdk.exception.IMException;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.conversation.IConversationExt_Draft;
import nd.sdp.android.im.sdk.im.enumConst.MessageStatus;
import nd.sdp.android.im.sdk.im.message.ForwardMessage;
import nd.sdp.android.im.sdk.im.message.IControlMessage_UploadToServerResponse;
import nd.sdp.android.im.sdk.im.message.IRichMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_PerformanceStyle;
import nd.sdp.android.im.sdk.im.observer.IConversationObserver;
import nd.sdp.android.im.sdk.im.observer.IFlagConversationObserver;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;
import rx.subscriptions.CompositeSubscription;

/**
 * 消息列表Presenter
 */
@Keep
public abstract class ChatFragmentPresenter implements IChatFragmentInfoProvider, IChatFragmentPresenter {

    private final static String TAG = "ChatFragmentPresenter";
    /**
     * Raw contact id read from the "contactId" argument. It is the title fallback when no name is
     * known, the key for the display-name lookup, and the id given to the burn switch.
     */
    protected String mContactId;
    /**
     * Display name from the "name" argument. When it is empty, getChatName resolves it from the
     * contact cache and stores the result here.
     */
    protected String toChatUsername;
    /**
     * Messages shown in the list, kept oldest first: history pages are inserted at index 0 and
     * live messages are appended and then sorted. Adapter positions are these indices plus one,
     * because adapter row 0 is the load-more row. It is filled through initMessageList during
     * field initialization, which runs before any subclass constructor, so an override must not
     * read subclass fields.
     */
    protected final List<ISDPMessage> mSdpMessages = initMessageList();
    /**
     * The conversation whose messages are shown. It may be null, and afterInitConversation treats
     * null as a failed start and reports a chat error to the host.
     */
    @Nullable
    protected IConversation mConversation;
    /**
     * Holds the no-disturb lookup and picture sends. onDestroy calls clear, which cancels them but
     * leaves the container usable.
     */
    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();
    private Subscription mPostDelaySubscribe;
    /**
     * The current history-page load. doOnGetMoreScrollStateChanged starts a new page only once
     * this is unsubscribed, so it must be set (by the first load in afterInitConversation) before
     * scroll events arrive.
     */
    public Subscription mMoreMessageSubscribe;
    /**
     * Forwarding of a JSON array of messages; set back to null when that stream ends either way.
     */
    protected Subscription mForwardMsgs;
    protected Subscription mGetNameSub;

    protected Subscription mSendShareFiles;

    protected ITopMenuCreator mTopMenuCreator;

    /**
     * Created in afterInitConversation. sendPic, sendPics and getEmotionType dereference it, so
     * they depend on that call having run.
     */
    protected BurnControl mBurnModeManager;

    private Subscription mForwardMsgChooseSubscription;
    private Subscription mMultiForwardGetNameSubscription;
    private Subscription mRealTimeSubscribe;
    /**
     * Messages ticked in multi-select mode, or null outside it. notifyCheckList removes deleted
     * and recalled messages from it so the selection never points at rows that are gone.
     */
    protected List<ISDPMessage> mMultiCheckList;
    protected Subscription mSaveDraftSub;
    protected Subscription mSetMsgRead;

    /**
     * Creator classes given to the constructor. getTopMenuCreator and getBottomFunctionCreator
     * instantiate them lazily by reflection.
     */
    protected Class<? extends ITopMenuCreator> mTopMenuCreatorClass;
    protected IBottomFunctionCreator mBottomFunctionCreator;
    protected Class<? extends IBottomFunctionCreator> mBottomFunctionCreatorClass;

    /**
     * Despite the annotation, this is created only in initSubscriber. For that reason each
     * observer callback calls initSubscriber before emitting into it.
     */
    @NonNull
    private PublishSubject<MessageOperation> mRealTimePublishSubject;
    /**
     * Feeds the 300 ms receive buffer. It is replaced by a new subject whenever initSubscriber
     * rebuilds the receive pipeline.
     */
    @NonNull
    private PublishSubject<MessageOperation> mPostDelayRefreshSubject;
    /**
     * Input of the debounced read marker built in setMessageReadToService.
     */
    private PublishSubject<ISDPMessage> mSetMsgReadDelayHolder = PublishSubject.create();
    private Subscription mSetMsgReadToServiceSub;

    protected IView mView;

    /**
     * Unread count taken from the conversation in afterInitConversation, before the first load
     * runs.
     */
    protected int mUnreadMessageAmount;

    /**
     * True when the arguments carry a non-zero PARAM_SEARCHED_MSG_TIME. It makes the first load
     * start from that time and makes the first scroll target the searched message.
     */
    protected boolean mNaviFromSearch = false;
    /**
     * Keys of time buckets that already have a divider label, as "bucket-value". The list persists
     * across pages, so each bucket is labelled once over everything loaded.
     */
    private ArrayList<String> mTimeDividers = new ArrayList<>();

    public ChatFragmentPresenter(
            Class<? extends ITopMenuCreator> topMenuCreatorClass,
            Class<? extends IBottomFunctionCreator> bottomMenuCreatorClass) {
        mBottomFunctionCreatorClass = bottomMenuCreatorClass;
        mTopMenuCreatorClass = topMenuCreatorClass;
    }

    //需要播放特效的文字消息
    private BehaviorSubject<ISDPMessage> mEffectTextMessageSubject = BehaviorSubject.create();

    /**
     * Marks a valid effect text message with the auto-play extra and emits it on the behavior
     * subject, which replays the latest value to late subscribers. Any other message emits null,
     * so a newer message clears an effect that has not played yet.
     */
    private void processEffectTextMessage(ISDPMessage sdpMessage) {
        if (MessageUtils.isValidEffectTextMessage(sdpMessage)) {
            sdpMessage.addExtValue("KEY_EFFECT_TEXT_AUTO_PLAY", "AutoPlay", false);
            mEffectTextMessageSubject.onNext(sdpMessage);
        } else {
            mEffectTextMessageSubject.onNext(null);
        }
    }

    private void processMsgAnimationMessage(ISDPMessage sdpMessage) {
        // toBlocking().first() blocks the calling observer thread until the config observable
        // emits its first value.
        boolean isAnimationEnable = MsgNotifyConfig.getInstance().getMsgBubbleAnimation().toBlocking().first();
        if (isAnimationEnable) {
            MsgAnimationUtils.setAutoPlay(sdpMessage, true);
        }
    }

    /**
     * Used when the user is not at the bottom of the list, so bubble animations do not play for
     * rows they cannot see.
     */
    private void clearMsgAnimationExt(ISDPMessage sdpMessage) {
        MsgAnimationUtils.setAutoPlay(sdpMessage, false);
    }

    protected List<ISDPMessage> initMessageList() {
        // Hook for subclasses to supply a different list implementation. It runs during field
        // initialization.
        return new ArrayList<>();
    }

    /**
     * View attached
     *
     * @param view 所属的view
     */
    @Override
    public void onViewAttached(IView view) {
        // Every other method reads mView, so the view must be attached before any of them is
        // called.
        this.mView = ParamUtils.checkNotNull(view, "mView == null.");
    }

    protected IBottomFunctionCreator getBottomFunctionCreator() {
        // With no class configured this returns null. Otherwise it builds the creator once by
        // reflection, passing this presenter as the only constructor argument, and then reuses it.
        if (mBottomFunctionCreatorClass == null) {
            return null;
        }

        if (mBottomFunctionCreator == null) {
            mBottomFunctionCreator = ReflectUtils.createByConstructor(
                    mBottomFunctionCreatorClass,
                    new Object[]{this});
        }

        return mBottomFunctionCreator;
    }

    protected ITopMenuCreator getTopMenuCreator() {
        // Same lazy pattern as the bottom creator, but the class is built through its no-argument
        // constructor.
        if (mTopMenuCreatorClass == null) {
            return null;
        }
        if (mTopMenuCreator == null) {
            mTopMenuCreator = ReflectUtils.createByConstructor(mTopMenuCreatorClass, new Object[0]);
        }
        return mTopMenuCreator;
    }

    /**
     * Without a creator, emits one empty list and completes, so the view always receives exactly
     * one value rather than nothing.
     */
    @Override
    public Observable<List<IChatTopMenu>> getTopMenuObservable(){
        if(getTopMenuCreator() == null){
            return Observable.create(new Observable.OnSubscribe<List<IChatTopMenu>>() {
                @Override
                public void call(Subscriber<? super List<IChatTopMenu>> subscriber) {
                    subscriber.onNext(new ArrayList<IChatTopMenu>());
                    subscriber.onCompleted();
                }
            });
        }else {
            return getTopMenuCreator().create();
        }
    }

    /**
     * Same fallback as the top menu: an empty list is emitted once when no bottom creator is
     * configured.
     */
    @Override
    public Observable<List<IBottomFunction>> getBottomFunctionObservable() {
        if(getBottomFunctionCreator() == null){
            return Observable.create(new Observable.OnSubscribe<List<IBottomFunction>>() {
                @Override
                public void call(Subscriber<? super List<IBottomFunction>> subscriber) {
                    subscriber.onNext(new ArrayList<IBottomFunction>());
                    subscriber.onCompleted();
                }
            });
        } else {
            return getBottomFunctionCreator().create();
        }
    }

    @Override
    public void onViewDetached() {

    }

    /**
     * Unregisters the observer first, so no new events reach pipelines that are about to be
     * cancelled. It then cancels each stored subscription and detaches the listeners this
     * presenter put on the view.
     */
    @Override
    public void onDestroy() {
        if (mConversation != null) {
            mConversation.removeConversationObserver(observer);
        }
        if (mPostDelaySubscribe != null) {
            mPostDelaySubscribe.unsubscribe();
        }
        if (mRealTimeSubscribe != null) {
            mRealTimeSubscribe.unsubscribe();
        }
        if (null != this.mMoreMessageSubscribe) {
            this.mMoreMessageSubscribe.unsubscribe();
        }

        if (null != this.mForwardMsgChooseSubscription) {
            this.mForwardMsgChooseSubscription.unsubscribe();
        }
        if (mMultiForwardGetNameSubscription != null && !mMultiForwardGetNameSubscription.isUnsubscribed()) {
            mMultiForwardGetNameSubscription.unsubscribe();
        }
        if (null != mForwardMsgs) {
            mForwardMsgs.unsubscribe();
        }
        if (null != mSetMsgRead) {
            mSetMsgRead.unsubscribe();
        }
        if (null != mSaveDraftSub) {
            mSaveDraftSub.unsubscribe();
        }
        if (mSetMsgReadToServiceSub != null) {
            mSetMsgReadToServiceSub.unsubscribe();
        }
        if (mSendShareFiles != null) {
            mSendShareFiles.unsubscribe();
        }
        // clear() cancels the no-disturb lookup and picture sends but keeps the container usable.
        // unsubscribe() would also reject any later add.
        mCompositeSubscription.clear();
        if (mView != null) {
            if (mView.getRvMessages() != null) {
                mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
            }
            if (mView.get_tv_new_message() != null) {
                mView.get_tv_new_message().setOnClickListener(null);
            }
        }
    }

    /**
     * 初始化参数
     *
     * @param args 上一个Activity或Fragment传递过来的参数
     */
    @Override
    public void initArguments(Bundle args) {
        // args must not be null. A missing PARAM_SEARCHED_MSG_TIME reads as 0, which leaves search
        // mode off.
        mContactId = args.getString("contactId");
        toChatUsername = args.getString("name");
        mNaviFromSearch = args.getLong("PARAM_SEARCHED_MSG_TIME", 0L) != 0L;
    }

    protected void setNoDisturbState(String conversationId) {
        // An empty id leaves the no-disturb view state as it is.
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        // Runs ConversationUtils.isNoDisturb on the io scheduler and delivers the result to the
        // view on the main thread. Errors are ignored, so a failed lookup leaves the view as it
        // was.
        mCompositeSubscription.add(Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> sub) {
                sub.onNext(ConversationUtils.isNoDisturb(conversationId));
                sub.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Boolean isNoDisturb) {
                        mView.resetNoDisturb(isNoDisturb);
                    }
                }));
    }

    /**
     * 在会话初始化完毕后执行
     */
    @Override
    public void afterInitConversation() {
        // The host activity is cast to ChatFragment.ChatUIInterface here and to BurnResetListener
        // below, so the host must implement both.
        if (mConversation == null) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_conversation_init_id_fail);
            ((ChatFragment.ChatUIInterface) mView.getHostActivity()).onChatError();
            return;
        }

        mBurnModeManager = new BurnSwitch(mContactId, (BurnResetListener) mView.getHostActivity());
        // The observer is registered before history loads, so events that arrive during the load
        // are buffered and applied rather than lost.
        mConversation.addConversationObserver(observer);
        mView.initMultiAudioPlayerHelper(mSdpMessages);
        mView.initAdapter(mSdpMessages, mConversation);
        // Read before the first load, which getMessagesObservable bases on this conversation's
        // unread amount and which may mark every message read.
        mUnreadMessageAmount = mConversation.getUnreadMessageAmount();

        // A null fromMessage means the first page: the newest messages, or messages from the
        // searched time in search mode.
        getMoreMessage(mConversation, null, mNaviFromSearch);
        setNoDisturbState(mConversation.getConversationId());
    }

    /**
     * 特殊处理
     *
     * @param sdpMessage 消息对象
     * @return true处理了 false没有处理
     */
    @Override
    public boolean specialProcess(ISDPMessage sdpMessage) {
        // Hook for subclasses. When it returns true, the observer drops a sent or received message
        // before it reaches the list.
        return false;
    }

    /**
     * Idempotent. Each pipeline is rebuilt only when it is absent or already unsubscribed, for
     * example after an error ended it, and it gets a fresh subject. Observer callbacks call this
     * before each emission, so a dead pipeline is rebuilt on the next event.
     */
    private void initSubscriber() {
        if (mPostDelaySubscribe == null || mPostDelaySubscribe.isUnsubscribed()) {
            mPostDelayRefreshSubject = PublishSubject.create();
            // Received events are collected in 300 ms windows. A burst of ten messages within 200
            // ms reaches doReceiveMessage as one list of ten, so the list is diffed and redrawn
            // once. Empty windows are filtered out.
            mPostDelaySubscribe = mPostDelayRefreshSubject
                    .buffer(300L, TimeUnit.MILLISECONDS)
                    .filter(new Func1<List<MessageOperation>, Boolean>() {
                        @Override
                        public Boolean call(List<MessageOperation> messages) {
                            return !messages.isEmpty();
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<MessageOperation>>() {
                        @Override
                        public void call(List<MessageOperation> messages) {
                            doReceiveMessage(messages);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (null != throwable) {
                                // A TimeoutException is dropped without logging. Any error still
                                // ends this pipeline, and the next received message rebuilds it.
                                if (throwable instanceof TimeoutException) {
                                    return;
                                }
                                Logger.e(TAG, throwable.getMessage());
                            } else {
                                Logger.w(TAG, "subscriberOnReceive throwable is null");
                            }
                        }
                    });
        }

        if (mRealTimeSubscribe == null || mRealTimeSubscribe.isUnsubscribed()) {
            mRealTimePublishSubject = PublishSubject.create();
            // Per-event operations are applied one by one on the main thread. After each one,
            // subclasses are told through onMessagesChange.
            mRealTimeSubscribe = mRealTimePublishSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<MessageOperation>() {
                        @Override
                        public void call(MessageOperation messageOperation) {
                            if (messageOperation != null) {
                                ISDPMessage message = messageOperation.message;
                                switch (messageOperation.operation) {
                                    case send:
                                        doSendMessage(message);
                                        break;
                                    case status_change:
                                        doStatusChanged(message);
                                        break;
                                    case flag_change:
                                        doFlagChanged(message);
                                        break;
                                    case delete:
                                        doDeleteMessage(message);
                                        // Deleted and recalled messages are also taken out of the
                                        // multi-select list so its buttons reflect the remaining
                                        // selection.
                                        notifyCheckList(message);
                                        break;
                                    case recalled:
                                        doRecallMessage(message);
                                        notifyCheckList(message);
                                        break;
                                    default:
                                        break;
                                }
                                onMessagesChange(mConversation, mSdpMessages);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            if (null != throwable) {
                                Logger.e(TAG, throwable.getMessage());
                            } else {
                                Logger.w(TAG, "subscriberOnReceive throwable is null");
                            }
                            // The error handler rebuilds the real-time pipeline right away, so
                            // later send, delete, recall and flag events keep flowing.
                            initSubscriber();
                        }
                    });
        }
    }

    private void getMoreMessage(final IConversation conversation, ISDPMessage fromMessage, boolean fromSearch) {
        // The load-more scroll listener is removed while a page loads, so scrolling cannot start a
        // second load. appendMessages adds it back only if a full page arrived.
        mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
        mMoreMessageSubscribe = getMoreMessagesObs(conversation, fromMessage, fromSearch)
                .doOnNext(new Action1<List<ISDPMessage>>() {
                    @Override
                    public void call(List<ISDPMessage> sdpMessages) {
                        // Registers the conversation's service name with
                        // ConversationServiceNameManager for each page, before the result is
                        // handed to the subscriber.
                        ConversationServiceNameManager.INSTANCE.regServiceName(conversation);
                    }
                })
                .compose(RxJavaUtils.<List<ISDPMessage>>applyDefaultSchedulers())
                .subscribe(new Action1<List<ISDPMessage>>() {
                               @Override
                               @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                               public void call(List<ISDPMessage> sdpMessages) {
                                   afterGetMessage(conversation, sdpMessages);
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
                        // On failure the load-more row is dropped and paging stops. The argument
                        // is true only when the list already has messages.
                        mView.getAdapter().removeMoreProgressBar(!mSdpMessages.isEmpty());
                        ThrowableExtension.printStackTrace(throwable);
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // On completion the list is made visible and both event pipelines are
                        // ensured.
                        mView.getRvMessages().setVisibility(View.VISIBLE);
                        initSubscriber();
                    }
                });
    }

    @NonNull
    private Observable<List<ISDPMessage>> getMoreMessagesObs(IConversation conversation, ISDPMessage fromMessage, boolean fromSearch) {
        // Only the first load in search mode is time-based. Later pages come from
        // doOnGetMoreScrollStateChanged with fromSearch false and go backwards from the oldest
        // message.
        if (fromSearch) {
            long firstMsgTime = mView.getFragmentArguments().getLong("PARAM_SEARCHED_MSG_TIME", 0);
            return getMessagesObservable(conversation, firstMsgTime);
        } else {
            return getMessagesObservable(conversation, fromMessage);
        }
    }

    /**
     * Applies one buffered batch of received messages. The list is copied first so DiffUtil can
     * compare before and after. checkShowPopMessage decides the mode from the current size: when
     * true, animations are cleared and the new-message tip is shown; when false, the list scrolls
     * to the bottom.
     */
    @Override
    public void doReceiveMessage(List<MessageOperation> receiveList) {
        List<ISDPMessage> oldList = new ArrayList<>();
        oldList.addAll(mSdpMessages);
        int listSize = mSdpMessages.size();
        int count;
        int position;
        Set<String> replaceMessageIds = new HashSet<>();
        boolean shouldScroll = mView.checkShowPopMessage(listSize);
        ISDPMessage sdpMessage;
        String message;
        String replaceId;
        boolean isShouldAnimate = false;
        for (MessageOperation operation : receiveList) {
            sdpMessage = operation.message;
            if (sdpMessage == null) {
                continue;
            }
            if (shouldScroll) {
                clearMsgAnimationExt(sdpMessage);
            }
            //上传到文件服务器失败
            if (sdpMessage instanceof IControlMessage_UploadToServerResponse) {
                if (((IControlMessage_UploadToServerResponse) sdpMessage).getErrorCode() == -1) {
                    Toast.makeText(mView.getHostActivity(), R.string.im_chat_toast_sync_failure, Toast.LENGTH_SHORT).show();
                } else {
                    message = ((IControlMessage_UploadToServerResponse) sdpMessage).getErrorDesc();
                    Toast.makeText(mView.getHostActivity(), message, Toast.LENGTH_SHORT).show();
                }
                continue;
            }


            replaceId = sdpMessage.getReplaceId();
            // A message carrying a replace id first removes the earlier entry with the same
            // replace id, then is added as new. The id is remembered so its row can be redrawn
            // after the diff.
            if (!TextUtils.isEmpty(replaceId)) {
                // 检测是否被替换
                position = replaceMessage(replaceId);
                if (position != -1) {
                    replaceMessageIds.add(replaceId);
                }
            }

            // addMessage returns false for a message already in the list, which skips the audio
            // queue, the tip counter and the animations for that duplicate.
            if (!addMessage(sdpMessage)) {
                continue;
            }
            mView.getMultiAudioPlayerHelper().addToTail(sdpMessage);
            isShouldAnimate = isShouldAnimate || MessageUtils.isShakeMessage(sdpMessage);

            //新增未读消息或已有新消息提示时，增加提示计数
            if (!sdpMessage.isRead() || mView.get_tv_new_message().getCount() != 0) {
                mView.get_tv_new_message().increaseCount();
            }

            liftOnReiceveMessage(sdpMessage);
        }

        // Sorting relies on the messages' own ordering. It restores order after tail appends and
        // replacements, before the diff is taken.
        Collections.sort(mSdpMessages);
        // Both lists are wrapped by MsgListDiffCallback, which adds the load-more row at position
        // 0. Move detection is off.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new MsgListDiffCallback(oldList, mSdpMessages), false);
        result.dispatchUpdatesTo(mView.getAdapter());

        //如果存在被替换消息，刷新
        if (!replaceMessageIds.isEmpty()) {
            count = mSdpMessages.size();
            listSize = mSdpMessages.size();
            for (position = count - 1; position >= 0; position--) {
                sdpMessage = mSdpMessages.get(position);
                if (replaceMessageIds.contains(sdpMessage.getReplaceId())) {
                    mView.getAdapter().notifyItemChanged(position + 1);
                    replaceMessageIds.remove(sdpMessage.getReplaceId());
                    if (replaceMessageIds.isEmpty()) {
                        break;
                    }
                }
            }
        }
        onMessagesChange(mConversation, mSdpMessages);

        // The shake animation runs once per batch, however many shake messages the batch held.
        if (isShouldAnimate) {
            Animation animation = AnimationUtils.loadAnimation(mView.getHostActivity(), R.anim.im_chat_shake);
            mView.getRootView().startAnimation(animation);
        }
        if (!shouldScroll) {//不显示新消息提示时，滚动到底部
            mView.get_tv_new_message().setVisibility(View.GONE);
            // Scrolling to mSdpMessages.size() targets the last adapter row, because row 0 is the
            // load-more row.
            mView.getLayoutManager().scrollToPosition(mSdpMessages.size());
        } else {
            mView.get_tv_new_message().setOnClickListener(mView.getOnTextClick());
            mView.get_tv_new_message().showTip();
        }

        //标记已读
        assert mConversation != null;
        // Only the newest message is reported as read, and only while the view is not paused.
        // setMessageReadToService debounces the call.
        if (!mView.IsPause() && !mSdpMessages.isEmpty()) {
            setMessageReadToService(mSdpMessages.get(mSdpMessages.size() - 1));
        }
    }

    /**
     * Subscribes once to a 500 ms debounce, so a burst of calls sends a single setMessageRead with
     * the last message. Three calls 100 ms apart lead to one call with the third message 500 ms
     * after it. Debounce delivers on RxJava's computation scheduler, so the conversation call runs
     * off the main thread. After an error the field is reset, and the next call subscribes again.
     */
    private void setMessageReadToService(ISDPMessage message) {
        if (mSetMsgReadToServiceSub == null) {
            mSetMsgReadToServiceSub = mSetMsgReadDelayHolder.debounce(500, TimeUnit.MILLISECONDS)
                    .subscribe(new Subscriber<ISDPMessage>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                            mSetMsgReadToServiceSub = null;
                        }

                        @Override
                        public void onNext(ISDPMessage sdpMessage) {
                            if (mConversation != null) {
                                mConversation.setMessageRead(sdpMessage);
                            }
                        }
                    });
        }
        mSetMsgReadDelayHolder.onNext(message);
    }

    private void liftOnReiceveMessage(ISDPMessage sdpMessage) {
        // A message with a performance header carrying both a dentry id and a service name plays
        // that Lottie animation and skips the text-based animation. Any other message feeds its
        // text, if any, to lift.
        if (isSupportLift()) {
            MessageHeader_PerformanceStyle header = sdpMessage.getHeader(MessageHeader_PerformanceStyle.class);
            if (header != null) {
                String dentryId = header.getDentryId();
                String serviceName = header.getServiceName();
                if (!TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(serviceName)) {
                    IChatAnimationFunction iChatAnimationFunction = PluginFunctions.getChatAnimationFunction();
                    if (iChatAnimationFunction != null) {
                        iChatAnimationFunction.playAnimationLottie(mView.getAnimationContainer(), serviceName, dentryId);
                    }
                    return;
                }
            }
            List<String> list = getTextsFromMsg(sdpMessage);
            lift(list);
        }
    }

    private void lift(List<String> list) {
        // Does nothing for an empty list, when lift is unsupported, or when no chat-animation
        // plugin function is available.
        if (isSupportLift()) {
            if (list != null && !list.isEmpty()) {
                IChatAnimationFunction iChatAnimationFunction = PluginFunctions.getChatAnimationFunction();
                if (iChatAnimationFunction != null) {
                    iChatAnimationFunction.checkAndPlayingAnimation(mView.getAnimationContainer(), list);
                }
            }
        }
    }

    /**
     * Removes the first entry with the same replace id and returns its former index, or -1 if
     * there is none. It returns right after removing, so the loop never runs on shifted indices.
     */
    private int replaceMessage(String replaceId) {
        ISDPMessage sdpMessage;
        int len = mSdpMessages.size();
        for (int i = 0; i < len; i++) {
            sdpMessage = mSdpMessages.get(i);
            if (replaceId.equals(sdpMessage.getReplaceId())) {
                mSdpMessages.remove(sdpMessage);
                return i;
            }
        }
        return -1;
    }

    private boolean addMessage(ISDPMessage sdpMessage) {
        // Duplicates are found with equals through contains, so an equal message already in the
        // list is not added twice.
        if (mSdpMessages.contains(sdpMessage)) {
            return false;
        }
        ISDPMessage message;
        int messageSize = mSdpMessages.size();
        long time;
        if (messageSize != 0) {
            // The new message takes as its reference the time of the latest message that has a
            // "time" extra. If no message has one, no extra is set.
            for (int i = messageSize - 1; i > -1; i--) {
                message = mSdpMessages.get(i);
                if (MessageUtils.hasKey(message, "time")) {
                    time = message.getTime();
                    // Values above 10^10 are treated as packed and reduced to their upper 32 bits,
                    // which the divider code reads as seconds. Example: 21474836480 (5 << 32)
                    // becomes 5, while 12345 is used as is.
                    time = time > 10000000000L ? time >> 32 : time;
                    MessageUtils.setTimeExtraValue(sdpMessage, time);
                    break;
                }
            }
        } else {
            // The first message in an empty list gets reference 0.
            MessageUtils.setTimeExtraValue(sdpMessage, 0L);
        }
        mSdpMessages.add(sdpMessage);
        return true;
    }

    /**
     * 消息列表发生了变化
     */
    protected void onMessagesChange(@NonNull IConversation conversation, @NonNull List<ISDPMessage> messages) {

    }

    /**
     * A message already in the list is updated in place: a successful send replaces the stored
     * object, and any other status is copied onto the existing object. The "update" payload
     * redraws row position + 1. A new message is appended and inserted at adapter row size, which
     * is the last row because of the load-more offset.
     */
    @Override
    public void doSendMessage(ISDPMessage sdpMessage) {
        // The forbidden notice is shown only while the view is visible.
        if (MessageStatus.SEND_FORBIDDEN.equals(sdpMessage.getStatus()) && !mView.IsPause()) {
            showForbiddenString();
        }
        int position = mSdpMessages.indexOf(sdpMessage);
        if (position > -1) {
            if (sdpMessage.getStatus() == MessageStatus.SEND_SUCCESS) {
                mSdpMessages.set(position, sdpMessage);
            } else {
                mSdpMessages.get(position).setStatus(sdpMessage.getStatus());
            }
            mView.getAdapter().notifyItemChanged(position + 1, "update");
        } else {
            if (addMessage(sdpMessage)) {
                mView.getAdapter().notifyItemInserted(mSdpMessages.size());
            }
        }
        // Time extras are recomputed over the whole list after every send, because the status
        // change or the new entry can shift which messages show a time.
        setTimeValue(mSdpMessages);
        if (position < 0) {
            //滚动到最底
            mView.getLayoutManager().scrollToPosition(mSdpMessages.size());
        }

        // The text animation plays each time a SEND_SUCCESS update arrives for a message.
        if (sdpMessage.getStatus() == MessageStatus.SEND_SUCCESS) {//发送成功的时候播放动画
            List<String> list = getTextsFromMsg(sdpMessage);
            lift(list);
        }
    }

    /**
     * 需禁言的显示的文字【由各个子类控制】
     */
    @Override
    public void showForbiddenString() {

    }

    /**
     * The old entry's "time" extra is copied to the new object first, otherwise the row would lose
     * its time header. The whole list is then redrawn.
     */
    private void doStatusChanged(ISDPMessage sdpMessage) {
        int position = mSdpMessages.indexOf(sdpMessage);
        if (position >= 0) {
            ISDPMessage old = mSdpMessages.get(position);
            if (MessageUtils.hasKey(old, "time")) {
                sdpMessage.addExtValue("time", old.getExtraValue("time"), false);
            }
            mSdpMessages.set(position, sdpMessage);
            mView.getAdapter().notifyDataSetChanged();
        }
    }

    private void doFlagChanged(ISDPMessage sdpMessage) {
        // Unknown messages are ignored, and a known one is swapped in and its row redrawn.
        int position = mSdpMessages.indexOf(sdpMessage);
        if (position < 0) {
            return;
        }
        mSdpMessages.set(position, sdpMessage);
        mView.getAdapter().notifyItemChanged(position + 1);
    }

    /**
     * 删除指定的消息
     *
     * @param sdpMessage 要删除的消息
     */
    @Override
    public void doDeleteMessage(ISDPMessage sdpMessage) {
        // A null message means the whole conversation was cleared, which the observer passes on
        // when only a conversation id came with the delete. The list is emptied, the load-more row
        // removed and audio playback stopped.
        if (sdpMessage == null) {
            mSdpMessages.clear();
            mView.getAdapter().removeMoreProgressBar(true);
            MultiAudioPlayerHelper.stop();
            mView.getAdapter().notifyDataSetChanged();
        } else {
            //处理日期分割
            updateTimeDividerOnDelete(sdpMessage);
            //处理extValue
            updateTimeExtraValueOnDelete(sdpMessage);
            int position = mSdpMessages.indexOf(sdpMessage);
            if (position > -1) {
                mSdpMessages.remove(position);
                mView.getAdapter().clearLongClickDialog(sdpMessage);
                mView.getAdapter().notifyItemRemoved(position + 1);
                // After the removal, the row that moves into this position is redrawn, so its time
                // header and divider reflect its new neighbour.
                mView.getAdapter().notifyItemChanged(position + 1, "update");
            }
            MultiAudioPlayerHelper.stopIfPlaying(sdpMessage);
        }
    }

    /**
     * When the deleted message carries a divider, the message just before it in the list, at index
     * - 1, gets a divider computed from its own time unless it already has one. A deleted message
     * at index 0 passes its divider to no one.
     */
    private void updateTimeDividerOnDelete(ISDPMessage sdpMessage) {
        if (MessageUtils.hasKey(sdpMessage, "timeDivider")) {
            int position = mSdpMessages.indexOf(sdpMessage);
            if (position >= 1) {
                ISDPMessage nextMsg = mSdpMessages.get(position - 1);
                if (nextMsg != null && !MessageUtils.hasKey(nextMsg, "timeDivider")) {
                    // The upper 32 bits of the message time are seconds. Multiplying by 1000 gives
                    // milliseconds, to compare with currentTimeMillis.
                    long time = (nextMsg.getTime() >> 32) * 1000L;
                    long currentTime = System.currentTimeMillis();
                    int[] timeDivider = TimeUtils.getTimeDivider(time, currentTime);
                    if (timeDivider != null) {
                        String timeDividerStr = mView.getHostActivity()
                                .getString(ChatFragment.TIME_DIVIDER_STRING_RES[timeDivider[0]], timeDivider[1]);
                        nextMsg.addExtValue("timeDivider", timeDividerStr, false);
                    }
                }
            }
        }
    }

    /**
     * When the deleted message had a "time" extra and is not the last, the next message gets
     * reference 0 if it had no extra, so that message shows a time header.
     */
    private void updateTimeExtraValueOnDelete(ISDPMessage sdpMessage) {
        if (sdpMessage == null || mSdpMessages.isEmpty()) {
            return;
        }

        if (MessageUtils.hasKey(sdpMessage, "time")) {
            int position = mSdpMessages.indexOf(sdpMessage);
            if (position != mSdpMessages.size() - 1) {
                ISDPMessage nextMsg = mSdpMessages.get(position + 1);
                if (!MessageUtils.hasKey(nextMsg, "time")) {
                    MessageUtils.setTimeExtraValue(nextMsg, 0L);
                }
            }
        }
    }

    /**
     * Removes the message from the selection. When the selection becomes empty, the view's action
     * buttons are disabled.
     */
    protected void notifyCheckList(ISDPMessage sdpMessage) {
        //更新按钮状态
        if (mMultiCheckList != null && !mMultiCheckList.isEmpty()) {
            if (mMultiCheckList.contains(sdpMessage)) {
                mMultiCheckList.remove(sdpMessage);
            }
            if (mMultiCheckList.isEmpty()) {
                mView.setBtnUnEnable();
            }
        }
    }

    /**
     * finishRecall runs for every recall event. The list entry is replaced only when the message
     * is now in recalled form: inserting at its index and removing the old object, now at index +
     * 1, keeps the size the same while swapping the object.
     */
    @Override
    public void doRecallMessage(ISDPMessage message) {
        MessageRecallProcessor.INSTANCE.finishRecall(mView.getHostActivity(), message);
        if (MessageUtils.isRecalledMessage(message)) {
            MultiAudioPlayerHelper.stopIfPlaying(message);
            int position = mSdpMessages.indexOf(message);
            if (position > -1) {
                mSdpMessages.add(position, message);
                mSdpMessages.remove(position + 1);
                mView.getAdapter().clearLongClickDialog(message);
                mView.getAdapter().notifyItemChanged(position + 1, "update");
            }
        }
    }

    /**
     * Loads messages later than beforeTime and sets their time extras and dividers. If the list is
     * still empty, every message in the conversation is marked read. A page shorter than CHAT_PAGE
     * is topped up with earlier messages anchored at element 0. Example: if CHAT_PAGE were 20 and
     * 5 later messages came back, up to 15 earlier ones are fetched, reversed to oldest first and
     * placed in front.
     */
    private Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation conversation, long beforeTime) {
        return conversation.getLaterMessages(beforeTime, -1)
                .map(new Func1<List<ISDPMessage>, List<ISDPMessage>>() {
                    @Override
                    public List<ISDPMessage> call(List<ISDPMessage> newerMessages) {
                        // 设置time extra value
                        if (newerMessages != null && !newerMessages.isEmpty()) {
                            setTimeValue(newerMessages);
                            //显示时间
                            setTimeDivider(newerMessages);
                        }
                        if (mSdpMessages.isEmpty() && mConversation != null) {
                            // 标记会话中所有消息为已读
                            mConversation.setAllMessagesRead();
                        }
                        return newerMessages;
                    }
                })
                .map(new Func1<List<ISDPMessage>, List<ISDPMessage>>() {
                    @Override
                    public List<ISDPMessage> call(List<ISDPMessage> oldMessages) {
                        if (oldMessages.isEmpty() || oldMessages.size() >= IMGlobalVariable.CHAT_PAGE) {
                            return oldMessages;
                        }
                        List<ISDPMessage> messages = new ArrayList<>();
                        ISDPMessage messageFrom = oldMessages.get(0);
                        int limit = IMGlobalVariable.CHAT_PAGE - oldMessages.size();
                        List<ISDPMessage> oldMessagesBefore = conversation.getEarlierMessages(messageFrom, limit);
                        if (oldMessagesBefore != null && !oldMessagesBefore.isEmpty()) {
                            Collections.reverse(oldMessagesBefore);
                            messages.addAll(oldMessagesBefore);
                        }
                        messages.addAll(oldMessages);
                        return messages;
                    }
                });

    }

    /**
     * @param conversation 会话对象
     * @param fromMessage  最早的消息，根据它获取历史消息列表
     */
    @NonNull
    @Override
    public Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation conversation, final ISDPMessage fromMessage) {
        // Fetches up to CHAT_PAGE messages earlier than fromMessage. On the first load, with more
        // unread messages than a page, it fetches the unread count capped at CHAT_PAGE_MAX so that
        // every unread message is loaded. The result is reversed to oldest first, to match
        // mSdpMessages.
        return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                int firstGetCount = IMGlobalVariable.CHAT_PAGE;
                int unreadCount = conversation.getUnreadMessageAmount();
                // first getMoreMessage
                if (fromMessage == null && unreadCount > 0 && unreadCount > firstGetCount) {
                    firstGetCount = unreadCount < IMGlobalVariable.CHAT_PAGE_MAX ? unreadCount : IMGlobalVariable.CHAT_PAGE_MAX;
                }

                List<ISDPMessage> messages = conversation.getEarlierMessages(fromMessage, firstGetCount);
                if (messages != null && !messages.isEmpty()) {
                    Collections.reverse(messages);
                    // 设置time extra value
                    setTimeValue(messages);
                    //显示时间
                    setTimeDivider(messages);
                    if (mSdpMessages.isEmpty() && mConversation != null) {
                        // 标记会话中所有消息为已读
                        mConversation.setAllMessagesRead();
                    }
                }
                subscriber.onNext(messages);
                subscriber.onCompleted();
            }
        });
    }

    /**
     * Time extras are chained: each message's reference is the value returned for the previous
     * message that shows a time, starting from 0. Messages for which isNoNeedShowTime is true
     * neither get a value nor advance the chain.
     */
    public void setTimeValue(List<ISDPMessage> sdpMessages) {
        long time = 0;
        for (ISDPMessage message : sdpMessages) {
            if (MessageUtils.isNoNeedShowTime(message)) {
                continue;
            }
            time = MessageUtils.setTimeExtraValue(message, time);
        }
    }

    /**
     * Walks from newest to oldest and clears any old label first. Each message's time falls into a
     * TimeUtils bucket, and only the first message seen per bucket key gets the label. As
     * mTimeDividers persists, an older page never labels a bucket that a newer page already
     * labelled.
     */
    protected void setTimeDivider(List<ISDPMessage> messages) {
        int size = messages.size();
        for (int i = size - 1; i >= 0; i--) {
            ISDPMessage sdpMessage = messages.get(i);
            sdpMessage.removeExtraValue("timeDivider", false);
            long time = (sdpMessage.getTime() >> 32) * 1000L;
            long currentTime = System.currentTimeMillis();
            int[] timeDivider = TimeUtils.getTimeDivider(time, currentTime);
            if (timeDivider != null) {
                String divider = timeDivider[0] + "-" + timeDivider[1];
                if (!mTimeDividers.contains(divider)) {
                    mTimeDividers.add(divider);
                    String timeDividerStr = mView.getHostActivity().getString(ChatFragment.TIME_DIVIDER_STRING_RES[timeDivider[0]], timeDivider[1]);
                    sdpMessage.addExtValue("timeDivider", timeDividerStr, false);
                }
            }
        }
    }

    /**
     * Handles the first page. disposeRepost runs first and removes the keys it consumes, so
     * forwarded content is sent once. Unread messages get their entry animation before the page is
     * shown. The new-message tip is not checked when the chat was opened from search.
     */
    private void firstEnterAfterGetMessage(IConversation conversation, List<ISDPMessage> messages) {
        boolean getSuccess = !ParamUtils.isListEmpty(messages);
        disposeRepost();
        if (getSuccess) {
            liftWhenIn(messages);
            appendMessages(conversation, messages);
            doScrollAction(messages);

        } else {
            mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
            mView.getAdapter().removeMoreProgressBar(!mSdpMessages.isEmpty());
        }
        afterGetMessages();
        if (!mNaviFromSearch) {
            mView.doCheckTip();
        }
    }

    private String getTextFromMsg(ISDPMessage sdpMessage) {
        String text = null;
        // Returns null for burn messages or when lift is unsupported. Text messages give their
        // text, and rich messages give their raw form.
        if (sdpMessage != null && isSupportLift()) {
            if (sdpMessage.isBurn()) {
                return text;
            }

            if (sdpMessage instanceof ITextMessage) {
                text = ((ITextMessage) sdpMessage).getText();
            } else if (sdpMessage instanceof IRichMessage) {
                text = sdpMessage.getRawMessage();
            }
        }
        return text;
    }

    private List<String> getTextsFromMsg(ISDPMessage sdpMessage) {
        String text = getTextFromMsg(sdpMessage);
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(text)) {
            list.add(text);
        }
        return list;
    }

    /**
     * Scans unread messages from newest to oldest. The first one with a complete performance
     * header plays its Lottie animation, and nothing else is animated. Otherwise the texts of all
     * unread text messages are collected oldest first, then reversed so lift gets the newest
     * first.
     */
    private void liftWhenIn(List<ISDPMessage> messages) {
        if (isSupportLift()) {
            if (messages == null || messages.isEmpty()) {
                return;
            }
            ISDPMessage sdpMessage;
            for (int i = messages.size() - 1; i >= 0; i--) {
                sdpMessage = messages.get(i);
                if (sdpMessage.isRead()) {
                    continue;
                }
                MessageHeader_PerformanceStyle header = sdpMessage.getHeader(MessageHeader_PerformanceStyle.class);
                if (header != null) {
                    String dentryId = header.getDentryId();
                    String serviceName = header.getServiceName();
                    if (!TextUtils.isEmpty(dentryId) && !TextUtils.isEmpty(serviceName)) {
                        IChatAnimationFunction iChatAnimationFunction = PluginFunctions.getChatAnimationFunction();
                        if (iChatAnimationFunction != null) {
                            iChatAnimationFunction.playAnimationLottie(mView.getAnimationContainer(), serviceName, dentryId);
                        }
                        return;
                    }
                }
            }
            List<String> list = new ArrayList<>();
            String text;
            for (ISDPMessage msg : messages) {
                if (msg.isRead()) {
                    continue;
                }
                if (msg instanceof ITextMessage) {
                    text = ((ITextMessage) msg).getText();
                    if (!TextUtils.isEmpty(text)) {
                        list.add(text);
                    }
                }
            }
            if (!list.isEmpty()) {
                Collections.reverse(list);
                lift(list);
            }

        }
    }


    /**
     * 滚动动作
     *
     * @param messages getMoreMessage获取到的消息
     */
    protected void doScrollAction(List<ISDPMessage> messages) {
        // Scrolls so the row the user was looking at stays in place after a prepend, or to the
        // searched message on the first load from search.
        int targetMessagePos = computeBottomPosition(messages);
        int scrollOffset = computeScrollOffset();
        mView.getLayoutManager().scrollToPositionWithOffset(targetMessagePos, scrollOffset);
    }

    private int computeScrollOffset() {
        // The child at index 1 is the first row below the loading row. Keeping its top as the
        // offset stops the content from jumping when rows are added above. With no such child, the
        // offset is 0.
        View firstViewJustBelowLoadingView = mView.getRvMessages().getChildAt(1);
        return firstViewJustBelowLoadingView == null ? 0 : firstViewJustBelowLoadingView.getTop();
    }

    /**
     * 计算底部消息位置
     *
     * @param messages getMoreMessage获取到的消息
     * @return 底部消息位置
     */
    @DebugLog
    private int computeBottomPosition(List<ISDPMessage> messages) {
        // Search mode targets the searched message, and paging targets the row that was on screen
        // before the prepend.
        return mNaviFromSearch ?
                computeBottomPositionFromSearch(messages)
                : computeBottomPositionFromGetMore(messages);
    }

    private int computeBottomPositionFromGetMore(List<ISDPMessage> messages) {
        int firstPositionShownInScreen = mView.getLayoutManager().findFirstVisibleItemPosition();
        // Example: the first visible row is 0 (the load-more row) and 20 messages are prepended.
        // The old first message moves from row 1 to row 21, which is 0 + 20 + 1.
        return firstPositionShownInScreen + messages.size() + 1; // 增加一个“正在加载更多消息的”条目
    }

    private int computeBottomPositionFromSearch(List<ISDPMessage> messages) {
        // Returns the adapter row of the first message whose time equals the searched time.
        // Counting starts at 1 for the load-more row, and with no match the result is size + 1.
        long firstMsgTime = mView.getFragmentArguments().getLong("PARAM_SEARCHED_MSG_TIME", 0);
        int messageSize = ParamUtils.isListEmpty(messages) ? 0 : messages.size();
        int targetMessagePos = 1; // 加载更多的item
        for (int i = 0; i < messageSize; i++) {
            if (messages.get(i).getTime() == firstMsgTime) {
                break;
            }
            ++targetMessagePos;
        }
        return targetMessagePos;
    }

    /**
     * Prepends from last to first so the block keeps its oldest-first order. Messages already in
     * the snapshot of the list are skipped. A full page means more history may exist, so the
     * load-more listener is re-added. A shorter page ends paging and drops the progress row.
     */
    private void appendMessages(IConversation conversation, List<ISDPMessage> messages) {
        Set<ISDPMessage> newMessages = new HashSet<>(mSdpMessages);
        ISDPMessage msg;
        int messagesSize = messages.size();
        for (int i = messagesSize - 1; i >= 0; i--) {
            msg = messages.get(i);
            // 防止消息重复
            if (newMessages.isEmpty() || !newMessages.contains(msg)) {
                mSdpMessages.add(0, msg);
                mView.getMultiAudioPlayerHelper().addToHead(msg);
            }
        }

        onMessagesChange(conversation, mSdpMessages);

        mView.getAdapter().notifyDataSetChanged();

        if (messages.size() >= IMGlobalVariable.CHAT_PAGE) {
            mView.getRvMessages().addOnScrollListener(mView.getOnGetMoreScrollListener());
        } else {
            mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
            mView.getAdapter().removeMoreProgressBar(!mSdpMessages.isEmpty());
        }
    }

    /**
     * Later pages only append and restore the scroll position. An empty page stops paging.
     */
    private void reEnterAfterGetMessage(IConversation conversation, List<ISDPMessage> messages) {
        boolean getSuccess = !ParamUtils.isListEmpty(messages);
        if (getSuccess) {
            appendMessages(conversation, messages);
            doScrollAction(messages);
        } else {
            mView.getRvMessages().removeOnScrollListener(mView.getOnGetMoreScrollListener());
            mView.getAdapter().removeMoreProgressBar(!mSdpMessages.isEmpty());
        }
    }

    /**
     * 获取更多消息之后执行
     *
     * @param conversation 会话
     * @param messages     消息记录
     */
    @Override
    public void afterGetMessage(IConversation conversation, List<ISDPMessage> messages) {
        // An empty list is taken as the first entry. That path also handles forwarded arguments
        // and entry animations.
        if (mSdpMessages.isEmpty()) { //列表为空 第一次进入
            firstEnterAfterGetMessage(conversation, messages);
        } else {
            reEnterAfterGetMessage(conversation, messages);
        }
    }

    /**
     * 接收从其他模块传送过来的消息
     */
    @SuppressWarnings("unchecked")
    private void disposeRepost() {
        // Each key is removed once read, so forwarded content is sent at most once. Priority is a
        // serialized multi_msg, then the files list, then repost_data with repost_content_type
        // dispatched by repost_type. A repost_datas string list is handled in that last branch.
        // repost_data and repost_content_type are removed in every branch, even when multi_msg
        // wins.
        String repostData = null;
        String repostType = null;
        Bundle arguments = mView.getFragmentArguments();
        if (arguments != null) {
            if (arguments.containsKey("repost_data")) {
                repostData = arguments.getString("repost_data");
                arguments.remove("repost_data");
            }

            if (arguments.containsKey("repost_content_type")) {
                repostType = arguments.getString("repost_content_type");
                arguments.remove("repost_content_type");
            }

            if (arguments.containsKey("multi_msg")) {
                ISDPMessage message = (ISDPMessage) arguments.getSerializable("multi_msg");
                arguments.remove("multi_msg");
                arguments.remove("repost_type");
                sendMessage(message);

            } else if (arguments.containsKey("files")) {
                sendFiles();

            } else {
                if (!TextUtils.isEmpty(repostData) && !TextUtils.isEmpty(repostType)) {
                    int type = arguments.getInt("repost_type", 0);
                    arguments.remove("repost_type");
                    switch (type) {
                        case 0:
                            ISDPMessage sdpMessage = MessageFactory.parseFromString(repostData);
                            // A repost_type 0 payload that fails to parse shows a toast and
                            // reports a chat error to the host. A type 2 failure is skipped
                            // without notice.
                            if (sdpMessage == null) {
                                ToastUtils.display(mView.getHostActivity(), "forward message error:" + repostData);
                                ((ChatFragment.ChatUIInterface) mView.getHostActivity()).onChatError();
                            } else {
                                sendMessage(sdpMessage);
                            }
                            break;

                        case 1:
                            // 图片、音频、文件消息
                            doSendMessageFromOtherModule(repostType, repostData);
                            break;

                        case 2:
                            ISDPMessage forwardMessage = MessageFactory.parseFromString(repostData);
                            if (forwardMessage != null) {
                                sendMessage(forwardMessage);
                            }
                            break;

                        case 3:
                            sendMessages(repostData);

                        default:
                            break;
                    }
                }

                if (arguments.containsKey("repost_datas")) {
                    try {
                        List<String> list = arguments.getStringArrayList("repost_datas");
                        if (list == null || list.isEmpty()) {
                            return;
                        }
                        for (String msg : list) {
                            // Strings that parse to null are ignored by sendMessage.
                            sendMessage(MessageFactory.parseFromString(msg));
                        }
                    } catch (Exception e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                    arguments.remove("repost_datas");
                }
            }
        }
    }

    /**
     * Sends every shared file through RxUtils.startActionWithSubscription. A failing file is
     * printed and the loop goes on to the next one. The key is removed right after the sending
     * starts.
     */
    private void sendFiles() {
        Bundle arguments = mView.getFragmentArguments();
        final ArrayList<String> files = arguments.getStringArrayList("files");
        if (files != null) {
            mSendShareFiles = RxUtils.startActionWithSubscription(new Action0() {
                @Override
                public void call() {
                    for (String file : files) {
                        try {
                            sendFile(file);
                        } catch (Exception e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }
            });
            arguments.remove("files");
        }
    }

    /**
     * inJustDecodeBounds reads only the image header. A width or height of -1 means the file
     * cannot be decoded as an image, so it goes as a file message. Otherwise sendPic gets true,
     * which it treats as original and sends through the one-argument picture factory.
     */
    protected void sendFile(String filePath) throws Exception {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File file = new File(filePath);
        // 判断路径合法性
        if (isValidUploadPath(filePath) && file.exists()) {
            // 验证是否是图片
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            if (options.outWidth == -1 || options.outHeight == -1){
                ISDPMessage message = MessageFactory.createFileMessage(file.getAbsolutePath()).create();
                sendMessage(message);
            } else {
                sendPic(filePath, true);
            }
        }

    }


    /**
     * 判断发送的图片、文件路径是否合法
     *
     * @param filePath 文件路径
     * @return 合法返回true
     */
    @Override
    public boolean isValidUploadPath(String filePath) {
        // The base class accepts every path. Subclasses can override this to restrict what
        // sendFile sends.
        return true;
    }

    /**
     * @param path 文件路径
     * @return 该路径对应的视频id，为0表示不是视频
     */
    protected long isVideo(ContentResolver contentResolver, String path) {
        // Returns the MediaStore video id of the first row whose DATA matches the path, or 0 when
        // none does. As the match uses LIKE, "%" or "_" in the path act as wildcards. The cursor
        // is closed in every case.
        Cursor cursor = contentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Video.Media._ID}, MediaStore.Video.Media.DATA + " LIKE ?", new String[]{path}, null);
        try {
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return 0;
    }

    /*
     * 发送图片
     */
    private void sendPic(String filePath, boolean isCompress) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        // The burn state is read once, when sending is requested, so a later toggle does not
        // change this picture.
        final boolean isBurn = mBurnModeManager.isBurnEnabled();
        final boolean isOriginal = isCompress;
        final String path = filePath;
        Subscription subscription = RxUtils.startActionWithSubscription(new Action0() {
            @Override
            public void call() {
                try {
                    ISDPMessage message;
                    // GIFs and original pictures use the one-argument picture factory. Others use
                    // the two-argument form with true.
                    if (IMFileUtils.isGifFile(path) || isOriginal) {// gif图片不压缩
                        message = MessageFactory.createPictureMessage(path).setIsBurn(isBurn).create();
                    } else {
                        message = MessageFactory.createPictureMessage(path, true).setIsBurn(isBurn).create();
                    }
                    sendMessage(message);
                } catch (IMException e) {
                    ThrowableExtension.printStackTrace(e);
                    // The path is attached as the last cause, so an error reported by the
                    // subscriber names the picture that failed.
                    throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, path));
                }

            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Each path is handled on the io scheduler. A video gets a mini thumbnail written as JPEG at
     * quality 80 to a cache file with a random name, then goes as a burn-aware, in-order video
     * message marked "compress". A video without a thumbnail is not sent. Any thrown error ends
     * the stream, so the paths after it are not sent.
     */
    protected void sendPics(ArrayList<String> list, final boolean isOriginal) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final Context applicationContext = mView.getHostActivity().getApplicationContext();
        final ContentResolver contentResolver = applicationContext.getContentResolver();
        final boolean isBurn = mBurnModeManager.isBurnEnabled();
        Subscription subscription = Observable.from(list).map(new Func1<String, Void>() {
            @Override
            public Void call(String path) {
                long videoId = isVideo(contentResolver, path);
                if (videoId > 0) {
                    OutputStream outputStream = null;
                    Bitmap videoThumbnail = null;
                    try {
                        File imageCacheFile = FilePathManager.getImageCacheFile(applicationContext, UUID.randomUUID() + ".jpg", true);
                        outputStream = new FileOutputStream(imageCacheFile);
                        videoThumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoId, MediaStore.Video.Thumbnails.MINI_KIND, null);
                        if (videoThumbnail != null) {
                            videoThumbnail.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                            videoThumbnail.recycle();
                            ISDPMessage message = MessageFactory
                                    .createVideoMessage(imageCacheFile.getAbsolutePath(), path, false)
                                    .setIsBurn(isBurn)
                                    .setIsSendInOrder(true)
                                    .create();
                            message.addExtValue("compress", "true", true);
                            sendMessage(message);
                        }
                    } catch (FileNotFoundException e) {
                        ThrowableExtension.printStackTrace(e);
                        throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, path));
                    } catch (IMException e) {
                        ThrowableExtension.printStackTrace(e);
                        throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, path));
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                ThrowableExtension.printStackTrace(e);
                            }
                        }
                        if (videoThumbnail != null) {
                            videoThumbnail.recycle();
                        }
                    }
                } else {
                    try {
                        ISDPMessage message;
                        if (IMFileUtils.isGifFile(path) || isOriginal) {
                            message = MessageFactory.createPictureMessage(path).setIsBurn(isBurn).create();
                        } else {
                            message = MessageFactory.createPictureMessage(path, true).setIsBurn(isBurn).create();
                        }
                        sendMessage(message);
                    } catch (IMException e) {
                        ThrowableExtension.printStackTrace(e);
                        throw OnErrorThrowable.from(OnErrorThrowable.addValueAsLastCause(e, path));
                    }
                }
                return null;
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Void aVoid) {

            }
        });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 自动转发时，将json消息转化为sdpMessage，并逐条转发
     */
    private void sendMessages(final String msgsString) {
        // Parses the JSON array on the io scheduler and emits one message per element, 200 ms
        // apart, sending each on the main thread. Elements for which the factory returns null are
        // skipped with no delay. A parse error ends the stream after any messages already sent.
        mForwardMsgs = Observable.create(new Observable.OnSubscribe<ISDPMessage>() {
            @Override
            public void call(Subscriber<? super ISDPMessage> subscriber) {
                try {
                    JSONArray jsonArray = new JSONArray(msgsString);
                    int arrayLength = jsonArray.length();
                    for (int i = 0; i < arrayLength; i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        ISDPMessage sdpMessage = ForwardMessageFactory.INSTANCE.createMessage(jsonObject);
                        if (sdpMessage != null) {
                            subscriber.onNext(sdpMessage);
                            Thread.sleep(200);
                        }
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                    subscriber.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ISDPMessage>() {
                    @Override
                    public void onCompleted() {
                        mForwardMsgs = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mForwardMsgs = null;
                    }

                    @Override
                    public void onNext(ISDPMessage sdpMessage) {
                        sendMessage(sdpMessage);
                    }
                });
    }

    @Override
    public void sendMessage(ISDPMessage message) {
        if (message == null) {
            return;
        }

        if (mConversation != null) {
            List<ISDPMessage> sdpMessages = MessageUtils.splitLongMessage(message, 1000);
            for (ISDPMessage sdpMessage : sdpMessages) {
                mConversation.sendMessage(sdpMessage);
            }
        }
    }

    @Override
    public void checkConversation() {
        // Only reports the error to the host; the presenter's state is not changed.
        if (mConversation == null) {
            ((ChatFragment.ChatUIInterface) mView.getHostActivity()).onChatError();
        }

    }

    @Override
    public void doOnTopMenuItemClicked(IChatTopMenu topMenu) {
        topMenu.onClick(mView.getHostActivity(), mConversation);
    }

    /**
     * 获取聊天对方名称
     */
    @Override
    public void getChatName() {
        // A known name is shown at once. Otherwise any earlier lookup is cancelled and the contact
        // cache is asked. An empty result falls back to the contact id, and an error shows the id
        // through getChatNameString.
        if (!TextUtils.isEmpty(toChatUsername)) {
            mView.getTvTitle().setText(getChatNameString());
            return;
        }

        if (!TextUtils.isEmpty(mContactId)) {
            if (mGetNameSub != null) {
                mGetNameSub.unsubscribe();
            }
            mGetNameSub = ContactCacheManagerProxy.getInstance().getDisplayName(getContactCacheType(), mContactId)
                    .subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onCompleted() {
                            mGetNameSub = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            mGetNameSub = null;
                            mView.getTvTitle().setText(getChatNameString());
                        }

                        @Override
                        public void onNext(CharSequence username) {
                            toChatUsername = mContactId;
                            if (!TextUtils.isEmpty(username)) {
                                toChatUsername = username.toString();
                            }
                            mView.getTvTitle().setText(getChatNameString());
                        }
                    });
        }
    }

    @Override
    public CharSequence getChatNameString() {
        // Falls back to the raw contact id when no display name is known.
        return TextUtils.isEmpty(toChatUsername) ? mContactId : toChatUsername;
    }

    @Override
    public void onFinished() {
        if (mGetNameSub != null) {
            mGetNameSub.unsubscribe();
        }
    }

    @Override
    public List<ISDPMessage> getSdpMessages() {
        // Returns the backing list itself, not a copy, so callers see and affect the shown
        // messages.
        return mSdpMessages;
    }

    @Override
    public List<ISDPMessage> getMultiCheckList() {
        return mMultiCheckList;
    }

    @Override
    public void setMultiCheckList(List<ISDPMessage> list) {
        mMultiCheckList = list;
    }

    @Override
    public void deleteMultiCheckMessages() {
        // The list itself is not changed here. Each deletion comes back through the observer's
        // delete callback, which removes the row and drops the message from the selection.
        if (ParamUtils.isListEmpty(mMultiCheckList) || mConversation == null || mView == null) {
            return;
        }

        for (ISDPMessage msg : mMultiCheckList) {
            mConversation.deleteMessage(msg);
        }
        mView.getAdapter().notifyDataSetChanged();
        mView.cancelMultiCheckView();
    }

    @Override
    public IConversation getConversation() {
        return mConversation;
    }

    /**
     * Turns conversation callbacks into operations. Receives go to the buffered subject, and
     * sends, deletes, recalls and flag changes go to the real-time subject. Each callback calls
     * initSubscriber before emitting, because the subjects exist only after that.
     */
    private IConversationObserver observer = new IFlagConversationObserver() {
        @Override
        public void onMessageSend(ISDPMessage message) {
            if (null == message) {
                return;
            }
            if (specialProcess(message)) {
                return;
            }
            // Effect text and bubble animation are set up only while a message is still sending,
            // so later status updates for the same message do not trigger them again.
            if (message.getStatus() == MessageStatus.SEND_SENDING) {
                processEffectTextMessage(message);
                processMsgAnimationMessage(message);
            }
            initSubscriber();
            MessageOperation operation = new MessageOperation(message, MsgOperType.send);
            mRealTimePublishSubject.onNext(operation);
        }

        @Override
        public void onMessageReceived(ISDPMessage message) {
            if (null == message) {
                return;
            }
            if (specialProcess(message)) {
                return;
            }
            processEffectTextMessage(message);
            processMsgAnimationMessage(message);
            initSubscriber();
            MessageOperation operation = new MessageOperation(message, MsgOperType.receive);
            mPostDelayRefreshSubject.onNext(operation);
        }

        @Override
        public void onMessageDeleted(ISDPMessage sdpMessage, String s) {
            // A null message with a conversation id is passed on as a whole-conversation clear.
            // Only when both are missing is the event logged and dropped.
            if (sdpMessage == null && TextUtils.isEmpty(s)) {
                Logger.e("chat", "notify delete message error:empty message and conversationId");
                return;
            }
            initSubscriber();
            MessageOperation operation = new MessageOperation(sdpMessage, MsgOperType.delete);
            mRealTimePublishSubject.onNext(operation);
        }

        @Override
        public void onMessageRecalled(ISDPMessage message) {
            if (message != null) {
                initSubscriber();
                MessageOperation operation = new MessageOperation(message, MsgOperType.recalled);
                mRealTimePublishSubject.onNext(operation);
            }
        }

        @Override
        public void onMessageFlagChanged(ISDPMessage message, int i, int i1, String s) {
            if (message != null) {
                initSubscriber();
                MessageOperation operation = new MessageOperation(message, MsgOperType.flag_change);
                mRealTimePublishSubject.onNext(operation);
            }
        }
    };

    @Override
    public boolean isAllowTimeMessageWithAlarm() {
        // The base class does not allow timed messages with an alarm; subclasses can override
        // this.
        return false;
    }

    @Override
    public void afterGetMessages() {

    }

    @Override
    public void doOnGetMoreScrollStateChanged(int newState) {
        // Loads an older page only when the load-more row is the first visible row, scrolling has
        // stopped, the list is not empty and no load is running. The oldest message is the anchor.
        if (mView.getLayoutManager().findFirstVisibleItemPosition() == 0 && newState == RecyclerView.SCROLL_STATE_IDLE
                && mConversation != null && !mSdpMessages.isEmpty() && mMoreMessageSubscribe.isUnsubscribed()) {
            getMoreMessage(mConversation, mSdpMessages.get(0), false);
        }
    }

    @Override
    public void doOnMultiForwardClicked() {
        if (mConversation == null) {
            return;
        }
        // splitForwardMessages returns the messages to forward and a pair of ints. A non-zero
        // first int triggers a confirmation dialog with a tip chosen by it, and the second int
        // goes to the title builder. A null result means nothing can be forwarded.
        Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> result = MultiForwardHelper.splitForwardMessages(mSdpMessages, mMultiCheckList);
        if (result == null) {
            Toast.makeText(mView.getHostActivity(), R.string.im_chat_multi_forward_can_not_forward, Toast.LENGTH_SHORT).show();
            return;
        }

        final ArrayList<ForwardMessage> messages = result.first;
        if (messages == null) {
            return;
        }
        // A single message is forwarded directly through contact selection, after an optional
        // confirmation, without building a merged record.
        if (messages.size() == 1) {
            ISDPMessage message = messages.get(0).getMessage();
            if (MultiForwardHelper.isUnforwardable(message)) {
                Toast.makeText(mView.getHostActivity(), R.string.im_chat_multi_forward_can_not_forward, Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.second.first != 0) {
                new MaterialDialog.Builder(mView.getHostActivity())
                        .title(R.string.im_chat_prompt)
                        .content(MultiForwardHelper.getMultiForwardTipRes(result.second.first))
                        .negativeText(R.string.im_chat_cancel)
                        .negativeColorRes(R.color.im_chat_gray)
                        .positiveText(R.string.im_chat_ok)
                        .positiveColorRes(R.color.im_chat_light_green)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                SelectContactManager
                                        .startSelectContactActivityByForward(mView.getHostActivity(), message,
                                                -1, 25);
                            }
                        })
                        .build()
                        .show();
            } else {
                SelectContactManager
                        .startSelectContactActivityByForward(mView.getHostActivity(), message,
                                -1, 25);
            }

        } else {
            // Several messages need the chat's and the user's display names for the record title.
            // Both lookups are zipped, and the dialog opens once both arrive.
            mMultiForwardGetNameSubscription = Observable.zip(
                    ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(
                            getContactCacheType(), mContactId),
                    ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(
                            ContactCacheType.USER, IMGlobalVariable.getCurrentUri()),
                    new Func2<CharSequence, CharSequence, MultiForwardHelper.ForwardSummary>() {
                        @Override
                        public MultiForwardHelper.ForwardSummary call(CharSequence name, CharSequence selfName) {
                            return MultiForwardHelper.ForwardSummary.of(name, selfName);
                        }
                    })
                    .subscribe(new Subscriber<MultiForwardHelper.ForwardSummary>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(MultiForwardHelper.ForwardSummary forwardSummary) {
                            displayConfirmDlg(result, messages, forwardSummary.first, forwardSummary.second);
                        }
                    });
        }

    }

    @Override
    public void doOnMultiForward2EmailClicked() {
        // Does nothing unless the email plugin component is available and its provider exists. The
        // confirmation prompt text comes from that provider.
        if (mConversation == null || !IMComConfig.isComponentAvailable("com.nd.sdp.component.im-emailplugin")) {
            return;
        }

        IKvDataProvider emailGetDataProvider = AppFactory.instance().getIApfData().getDataCenter().
                getKvProvider("com.nd.android.im.im_email.component.provider.EmailForwardFromImProvider");
        if (emailGetDataProvider == null) {
            Log.e(TAG, "doOnMultiForward2EmailClicked: provider is null");
            return;
        }
        ImMaterialDialogUtil.showSureDialog(mView.getHostActivity(),
                mView.getHostActivity().getString(R.string.im_chat_prompt), emailGetDataProvider.getString("prompt"),
                new ImMaterialDialogUtil.IOnSureDialogListener() {
                    @Override
                    public void onOk() {
                        Observable.zip(
                                ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(
                                        getContactCacheType(), mContactId),
                                ContactCacheManagerProxy.getInstance().getDisplayNameExceptKey(
                                        ContactCacheType.USER, IMGlobalVariable.getCurrentUri()),
                                new Func2<CharSequence, CharSequence, MultiForwardHelper.ForwardSummary>() {
                                    @Override
                                    public MultiForwardHelper.ForwardSummary call(CharSequence name, CharSequence selfName) {
                                        return MultiForwardHelper.ForwardSummary.of(name, selfName);
                                    }
                                })
                                .subscribe(new Subscriber<MultiForwardHelper.ForwardSummary>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ThrowableExtension.printStackTrace(e);
                                    }

                                    @Override
                                    public void onNext(MultiForwardHelper.ForwardSummary summary) {
                                        Activity activity = mView.getHostActivity();
                                        // The names arrive asynchronously, so the host activity
                                        // may already be finishing by the time the email forward
                                        // would start.
                                        if (activity == null || activity.isFinishing()) {
                                            return;
                                        }
                                        MultiForwardHelper.forwardToEmail(mView.getHostActivity(),
                                                summary.first, summary.second, mConversation, mSdpMessages, mMultiCheckList);
                                    }
                                });
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    private void displayConfirmDlg(final Pair<ArrayList<ForwardMessage>, Pair<Integer, Integer>> buildResult, final ArrayList<ForwardMessage> messages, CharSequence name, CharSequence selfName) {
        // The title is built before any dialog is shown, so the confirm callback only has to start
        // the contact selection.
        final String title = MultiForwardHelper.buildForwardTitle(mView.getHostActivity(), name.toString(), selfName.toString(), buildResult.second.second, mConversation);
        if (buildResult.second.first != 0) {
            new MaterialDialog.Builder(mView.getHostActivity())
                    .title(R.string.im_chat_prompt)
                    .content(MultiForwardHelper.getMultiForwardTipRes(buildResult.second.first))
                    .negativeText(R.string.im_chat_cancel)
                    .negativeColorRes(R.color.im_chat_gray)
                    .positiveText(R.string.im_chat_ok)
                    .positiveColorRes(R.color.im_chat_light_green)
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            multiForwardMessageChoose(messages, title);
                        }
                    })
                    .build()
                    .show();
        } else {
            multiForwardMessageChoose(messages, title);
        }
    }

    @Override
    public int getEmotionType() {
        int type;
        // The emotion type depends on the burn switch, which must already exist.
        if (mBurnModeManager.isBurnEnabled()) {
            type = 6;
        } else {
            type = 14;
        }
        return type;
    }

    @Override
    public int getUnreadMessageAmount() {
        return mUnreadMessageAmount;
    }

    @Override
    public void setUnreadMessageAmount(int count) {
        mUnreadMessageAmount = count;
    }

    @Override
    public String getContactId() {
        return mContactId;
    }

    /**
     * Finds the first and last non-null messages. When they are the same object, it is forwarded
     * as a single message. Otherwise a summary is built on the io scheduler, and a merged message
     * spanning their times is created and passed to SelectContactActivity. That bundle uses the
     * same multi_msg, repost_type, repost_data and repost_content_type keys that disposeRepost
     * reads.
     */
    private void multiForwardMessageChoose(final ArrayList<ForwardMessage> messages, final String title) {
        ISDPMessage firstMsg = null;
        ISDPMessage lastMsg = null;
        for (int i = 0; i < messages.size(); ++i) {
            firstMsg = messages.get(i).getMessage();
            if (firstMsg != null) {
                break;
            }
        }

        for (int i = messages.size() - 1; i >= 0; --i) {
            lastMsg = messages.get(i).getMessage();
            if (lastMsg != null) {
                break;
            }
        }

        if (firstMsg == lastMsg && firstMsg != null) {
            if (MultiForwardHelper.isUnforwardable(firstMsg)) {
                Toast.makeText(mView.getHostActivity(), R.string.im_chat_multi_forward_can_not_forward, Toast.LENGTH_SHORT).show();
                return;
            } else {
                SelectContactManager
                        .startSelectContactActivityByForward(mView.getHostActivity(), firstMsg,
                                -1, 25);
                return;
            }
        }

        final ISDPMessage finalFirstMsg = firstMsg;
        final ISDPMessage finalLastMsg = lastMsg;
        mForwardMsgChooseSubscription = MultiForwardHelper.buildSummary(mView.getHostActivity(), 20, messages)
                .first()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<CharSequence>() {
                    @Override
                    public void call(CharSequence summary) {
                        try {
                            ISDPMessage sdpMessage = MessageFactory.createAssociateMessage(messages,
                                    finalFirstMsg.getTime(), finalLastMsg.getTime(), title, summary.toString(),
                                    mConversation.getEntityGroupTypeValue()).create();
                            Intent intent = new Intent(mView.getHostActivity(), SelectContactActivity.class);
                            intent.putExtra("need_file_assist", true);
                            Bundle bundle = new Bundle();
                            bundle.putString("msg_title", title);
                            bundle.putString("repost_content_type", sdpMessage.getContentType());
                            bundle.putInt("repost_type", 1);
                            bundle.putString("repost_data", sdpMessage.toString());
                            bundle.putSerializable("search_type",
                                    new ContactSearchSource((Class) MultiForwardHelper.P2PForwardClickListener.class));
                            bundle.putString("title",
                                    mView.getHostActivity().getString(R.string.im_chat_forward));
                            bundle.putSerializable("multi_msg", sdpMessage);
                            ArrayList<GroupSearchSource> searchTypes = new ArrayList<>();
                            searchTypes.add(new GroupSearchSource((Class) MultiForwardHelper.GroupForwardClickListener.class));
                            bundle.putSerializable("sub_search_type", searchTypes);
                            intent.putExtras(bundle);

                            mView.jumpActivityForResult(intent, 25);
                        } catch (IMException e) {
                            ThrowableExtension.printStackTrace(e);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    @Override
    public Observable<ISDPMessage> getNeedEffectTextMessage() {
        // The subject replays the latest value, so a new subscriber sees the pending effect
        // message or null.
        return mEffectTextMessageSubject.asObservable();
    }

    @Override
    public void updateEffectText(ISDPMessage sdpMessage) {
        // An invalid message is ignored here and does not clear a pending effect. Only
        // clearEffectText does that.
        if (MessageUtils.isValidEffectTextMessage(sdpMessage)) {
            mEffectTextMessageSubject.onNext(sdpMessage);
        }
    }

    @Override
    public void clearEffectText() {
        mEffectTextMessageSubject.onNext(null);
    }

    @Override
    public void setAllMessageRead() {
        if (mConversation != null) {
            if (mSetMsgRead != null && mSetMsgRead.isUnsubscribed()) {
                mSetMsgRead.unsubscribe();
            }
            // Marks everything read on the io scheduler. The subscription is kept only so
            // onDestroy can cancel it.
            mSetMsgRead = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    mConversation.setAllMessagesRead();
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

                @Override
                public void onNext(Void aVoid) {

                }
            });

        }
    }

    @Override
    public void saveDraft(final String content) {
        if (mConversation != null) {
            // A pending save is cancelled first, so only the latest content is written. The draft
            // is stored only when the draft extension exists and addDraft reports a change.
            if(null != mSaveDraftSub && !mSaveDraftSub.isUnsubscribed()){
                mSaveDraftSub.unsubscribe();
            }
            mSaveDraftSub = Observable.create(new Observable.OnSubscribe<Void>() {
                @Override
                public void call(Subscriber<? super Void> subscriber) {
                    IConversationExt_Draft conversationExt_draft = getConversation().getExtraInfo(IConversationExt_Draft.class);
                    if (conversationExt_draft != null && conversationExt_draft.addDraft(content)) {
                        getConversation().saveOrUpdateExtraInfo(conversationExt_draft);
                    }
                    subscriber.onCompleted();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

                @Override
                public void onNext(Void aVoid) {

                }
            });
        }
    }

    private void doSendMessageFromOtherModule(String repostType, String repostData) {
        // Only the audio, image and file repost types produce a message. Any other type leaves it
        // null, and sendMessage then ignores it.
        if (TextUtils.isEmpty(repostType) || TextUtils.isEmpty(repostData)) {
            return;
        }

        try {
            ISDPMessage message = null;
            if (repostType.equals(ChatFragment.REPOST_CONTENT_TYPE_AUDIO)) {
                message = MessageFactory.createAudioMessage(repostData).create();

            } else if (repostType.equals(ChatFragment.REPOST_CONTENT_TYPE_IMAGE)) {
                message = MessageFactory.createPictureMessage(repostData).create();

            } else if (repostType.equals(ChatFragment.REPOST_CONTENT_TYPE_FILE)) {
                message = MessageFactory.createFileMessage(repostData).create();

            }
            sendMessage(message);
        } catch (IMException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Diffs message lists as the adapter shows them, with one extra load-more row at position 0.
     * Row 0 matches only row 0, and other rows compare the messages at index minus one with
     * equals. Contents always count as the same, so matched rows are not rebound; doReceiveMessage
     * redraws replaced rows itself.
     */
    public static class MsgListDiffCallback extends DiffUtil.Callback {
        private List<ISDPMessage> mOldMsgList;
        private List<ISDPMessage> mNewMsgList;

        public MsgListDiffCallback(List<ISDPMessage> oldMsgList, List<ISDPMessage> newMsgList) {
            this.mOldMsgList = oldMsgList;
            this.mNewMsgList = newMsgList;
        }

        @Override
        public int getOldListSize() {
            // One extra row is counted for the load-more row at adapter position 0.
            return mOldMsgList.size() + 1; // 加一个“加载更多”条目
        }

        @Override
        public int getNewListSize() {
            return mNewMsgList.size() + 1;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return (oldItemPosition == 0 && newItemPosition == 0)
                    || (oldItemPosition != 0 && newItemPosition != 0 &&
                    mOldMsgList.get(oldItemPosition - 1).equals(mNewMsgList.get(newItemPosition - 1)));
        }

        @Override
        public boolean areContentsTheSame(int i, int i2) {
            // Contents always count as the same, so DiffUtil never issues change notifications for
            // matched rows.
            return true;
        }
    }

}
