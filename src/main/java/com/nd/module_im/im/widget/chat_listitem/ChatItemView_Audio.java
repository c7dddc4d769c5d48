/*
 * Draws one voice message in the chat list, using the sent or received layout. setData passes the
 * message to a shared row helper, a file manager and an AudioPresenter; the presenter calls back
 * through AudioPresenter.View to set the bubble width, duration text, play animation and unread
 * dot, and the file manager reports download state through ChatProgressListener callbacks that
 * switch the progress and failure widgets. Tapping the bubble asks the file manager, over an Rx
 * subscription, whether the audio file is on disk: if it is, a PlayStatusHelper goes to the
 * AudioClickListener; if not, a download starts. destroy() ends any message animation and releases
 * the collaborators and both subscriptions.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.PlayStatusHelper;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.IBaseItemFileManager;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.AudioPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.BaseItemFileManager;
import com.nd.module_im.plugin.context.IAudioItemContext;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.ChatProgressListener;
import com.nd.module_im.viewInterface.chat.multicheck.DelayTextHolder;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.im.file.IAudioFile;
import nd.sdp.android.im.sdk.im.message.IAudioMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressLint("ViewConstructor")
public class ChatItemView_Audio extends LinearLayout implements AnimatableMessageView, ChatItemBurnable, AudioPresenter.View, IAudioItemContext, ChatListItemExtView,
        MultiCheckStateListener, AnimationViewHolder, DelayTextHolder, ChatProgressListener {
    private ImageView headView;
    private BaseChatItemViewHelper itemViewHelper;
    private ImageView voiceView;
    private ImageView voiceAnimationView;
    private TextView durationView;
    private ImageView unreadView;
    private RelativeLayout contactLayout;
    private RelativeLayout audioContentView;
    /**
     * Set by setOnAudioClick; while it is null, tapping a message whose file is already on disk
     * does nothing.
     */
    private AudioClickListener onAudioClickListener;
    /**
     * Base bubble width in pixels, read from a dimension resource; resetWidgetWidth adds to it
     * according to the audio length.
     */
    private int initialWidth;
    /**
     * Once disableUnread() sets this, unRead() never shows the dot again for this view, and no
     * method clears it.
     */
    private boolean disableUnread;
    private AudioPresenter audioPresenter;
    private IBaseItemFileManager fileManager;
    /**
     * Kept so that each new name lookup cancels the previous one and destroy() can release it.
     */
    private Subscription displayNameSubscription;
    /**
     * Kept so that a new tap cancels an earlier disk check still in flight, and destroy() can
     * release it.
     */
    private Subscription diskFileSubscription;
    private boolean send;
    /**
     * Set by setMsgAnimationLifecycle and may stay null; onDraw paints it and destroy() ends it.
     */
    private MsgAnimationLifecycle msgAnimation;

    /**
     * The helper gets the layout id and this view before initViews runs, and the id lookups in
     * initViews expect the chosen layout's views to be present.
     */
    public ChatItemView_Audio(Context context, boolean isSend) {
        super(context);
        this.send = isSend;
        if (isSend) {
            itemViewHelper = new BaseChatItemViewHelper(context, R.layout.im_chat_list_item_audio_send,this);
        }else {
            itemViewHelper = new BaseChatItemViewHelper(context, R.layout.im_chat_list_item_audio_receive,this);
        }
        audioPresenter = new AudioPresenter(this, isSend);
        fileManager = new BaseItemFileManager(context, this, this, isSend);
        initViews();
        // A LinearLayout skips onDraw by default; turning that off lets onDraw paint the message
        // animation over the content.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        unreadView = (ImageView) findViewById(R.id.im_chat_item_voice_unread);
        voiceView = (ImageView) findViewById(R.id.im_chat_item_voice_imageview);
        voiceAnimationView = (ImageView) findViewById(R.id.im_chat_item_voice_imageview_animation);
        // Only the static voice icon shows at first; setShowAnimationView swaps the two images
        // when playback state changes.
        voiceAnimationView.setVisibility(INVISIBLE);
        durationView = (TextView) findViewById(R.id.im_chat_item_voice_duration);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        audioContentView = (RelativeLayout) findViewById(R.id.audio_content_view);
        headView = (ImageView) findViewById(R.id.chat_item_head_iv);
        initialWidth = getResources().getDimensionPixelOffset(R.dimen.im_chat_audio_init_width);
        setMultiForwardInvisible(VISIBLE);

        contactLayout.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Cancelling the previous disk check means that quick repeated taps act only on
                // the latest result.
                RxJavaUtils.doUnsubscribe(diskFileSubscription);
                diskFileSubscription = fileManager.getDiskFile()
                        .compose(RxJavaUtils.applyDefaultSchedulers())
                        .subscribe(new Action1<Pair<Boolean, File>>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Pair<Boolean, File> booleanFilePair) {
                                handleDiskFile(booleanFilePair);
                            }

                            private void handleDiskFile(Pair<Boolean, File> booleanFilePair) {
                                // When the pair's flag is true, the file's absolute path and the
                                // message's local id build a PlayStatusHelper, which is bound to
                                // the message before it goes to the listener. When the flag is
                                // false, download(true) is requested instead.
                                if (booleanFilePair.first) {
                                    if (onAudioClickListener != null) {
                                        final PlayStatusHelper playStatusHelper = new PlayStatusHelper(
                                                itemViewHelper.getMessage().getLocalMsgID(),
                                                booleanFilePair.second.getAbsolutePath());
                                        playStatusHelper.bindPlayListener(itemViewHelper.getMessage());
                                        onAudioClickListener.onAudioClick(playStatusHelper);
                                    }
                                } else {
                                    fileManager.download(true);
                                }
                            }
                        }, new Action1<Throwable>() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void call(Throwable throwable) {
                                handleDiskFileError(throwable);
                            }

                            private void handleDiskFileError(Throwable throwable) {
                                // Errors are only printed, so a failed disk check leaves the tap
                                // without any visible effect.
                                throwable.printStackTrace();
                            }
                        });
            }
        });

        //点击发送失败图标,
        itemViewHelper.setFailedIconClick(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A tap on the failure icon is left entirely to the file manager, which knows
                // whether to resend or download again.
                fileManager.doOnFailedIconClicked();
            }
        });
    }


    public void setMultiForwardInvisible(int multiForwardInvisible) {
        itemViewHelper.setMultiCheckVisibility(multiForwardInvisible);
    }

    public RelativeLayout getContentLn() {
        return contactLayout;
    }

    public RelativeLayout getContentView() {
        return audioContentView;
    }

    /**
     * The dot shows only for messages from others that have no "PLAY" key. A received message with
     * no PLAY key shows it, a received one with the key hides it, and a message from self always
     * hides it.
     */
    private void updateReadState() {
        if (!getData().isFromSelf() && !MessageUtils.hasKey(itemViewHelper.getMessage(), "PLAY")) {
            unRead();
        } else {
            read();
        }
    }

    /**
     * The helper is filled first because getData() and updateReadState read the message back from
     * it. data must be an IAudioMessage, or the cast fails.
     */
    @Override
    public void setData(@NonNull ISDPMessage data) {
        itemViewHelper.setData(data);
        IAudioFile audioFile = ((IAudioMessage) data).getAudioFile();
        fileManager.setData(data, audioFile);
        fileManager.showLayout();
        audioPresenter.setData(getContext(), data, fileManager, audioFile);
        updateReadState();
        // The duration in milliseconds is floored to whole seconds, so 2500 ms becomes 2.5 and
        // then 2.
        updateContentDescription(data.getSender(), (int) Math.floor(audioFile.getDuration() / 1000f));
    }

    /**
     * User senders get their display name from FriendCacheUtils, and all other contact types from
     * ContactCacheManagerProxy. The previous lookup is cancelled first, so a reused row never
     * shows the name from an older message.
     */
    private void updateContentDescription(String sender, final int durationSeconds) {
        RxJavaUtils.doUnsubscribe(displayNameSubscription);
        final ContactCacheType contactCacheTypeFromUri = CommonUtils.getContactCacheTypeFromUri(sender);
        Observable<? extends CharSequence> display;
        if (contactCacheTypeFromUri == ContactCacheType.USER) {
            display = FriendCacheUtils.getDisplayName(true, sender);
        } else {
            display = ContactCacheManagerProxy.getInstance().getDisplayName(contactCacheTypeFromUri, sender);
        }

        displayNameSubscription = display
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CharSequence s) {
                        setDisplayName(s);
                    }

                    // Sets three descriptions: the whole row gets the name plus seconds, the
                    // bubble gets only the seconds, and the helper gets the same text as the row.
                    private void setDisplayName(CharSequence displayName) {
                        final String description = getContext().getString(
                                R.string.im_chat_item_view_content_description_audio,
                                displayName,
                                durationSeconds);
                        setContentDescription(description);
                        contactLayout.setContentDescription(getContext().getString(R.string.im_chat_item_view_content_audio,
                                durationSeconds));
                        itemViewHelper.setContentDescription(description);
                    }
                });
    }

    @Override
    public void setMultiCheck(boolean check, MultiCheckController controller) {
        itemViewHelper.setMultiCheck(check, controller);
    }

    public void setOnAudioClick(AudioClickListener listener) {
        this.onAudioClickListener = listener;
    }

    public void disableUnread() {
        disableUnread = true;
    }

    @Override
    public void unRead() {
        // Skips the call if the dot is already visible, and it never shows once disableUnread()
        // has been called.
        if (!disableUnread && unreadView.getVisibility() != VISIBLE) {
            unreadView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void read() {
        if (unreadView.getVisibility() == VISIBLE) {
            unreadView.setVisibility(GONE);
        }
    }

    /**
     * Hides the progress bar, failure icon and progress text, then works out the unread dot again.
     * Most of the download callbacks below end here.
     */
    private void resetProgressState() {
        itemViewHelper.setProgressBarVisibility(false);
        itemViewHelper.setFailedSendVisibility(false);
        itemViewHelper.setProgressTvVisibility(false);
        updateReadState();
    }

    @Override
    public void resetWidgetWidth(int audioLength) {
        // 宽度随语音长度增加，每单位 3 像素
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contactLayout.getLayoutParams();
        // For example, an initialWidth of 100 px and an audioLength of 10 give a width of 130 px.
        params.width = initialWidth + audioLength * 3;
        contactLayout.setLayoutParams(params);
    }

    @Override
    public void setDuration(int duration) {
        // A duration of 5 is shown as 5 followed by a double quote.
        durationView.setText(String.format("%d\"", duration));
    }

    @Override
    public Drawable getAnimationDrawable() {
        return voiceAnimationView.getDrawable();
    }

    @Override
    public void setShowAnimationView(boolean showAnimationView) {
        if (showAnimationView) {
            voiceView.setVisibility(INVISIBLE);
            voiceAnimationView.setVisibility(VISIBLE);
        } else {
            voiceView.setVisibility(VISIBLE);
            voiceAnimationView.setVisibility(INVISIBLE);
        }
    }

    @Override
    public ISDPMessage getData() {
        return itemViewHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener onLongClickListener) {
        contactLayout.setOnLongClickListener(onLongClickListener);
        // The bubble carries this row as its tag, so a shared long-click listener can get from the
        // clicked bubble back to its message view.
        contactLayout.setTag(this);
        setOnLongClickListener(onLongClickListener);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener chatItemHeadLongClickListener) {
        itemViewHelper.setChatItemHeadLongClick(chatItemHeadLongClickListener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        itemViewHelper.setHeadClickListener(headClickListener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate messageLongClickMenuTemplate) {
        // A burn message always gets the burn P2P template, whatever template the caller passed
        // in.
        if (getData().isBurn()) {
            messageLongClickMenuTemplate = new BurnP2PMessageLongClickMenuTemplate();
        }
        return messageLongClickMenuTemplate.createAudioMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 在消息内容绘制完毕之后，绘制动画
        if (msgAnimation !=null){
            msgAnimation.drawAnimation(canvas);
        }
    }
    @Override
    public void destroy() {

        // Ends any running animation first, then releases the file manager, helper and presenter
        // and cancels both subscriptions, so no callback reaches a discarded row.
        if(msgAnimation != null){
            msgAnimation.onAnimationEnd();
        }

        fileManager.destroy();
        itemViewHelper.quitView();
        audioPresenter.destroy();
        RxJavaUtils.doUnsubscribe(displayNameSubscription);
        RxJavaUtils.doUnsubscribe(diskFileSubscription);
    }

    @Override
    public void onPrepare() {
        resetProgressState();
    }

    @Override
    public void onDownloading(long current, long total, float progress) {
        // Downloading resets the widgets instead of showing them; visible progress comes only from
        // onProgress.
        resetProgressState();
    }

    @Override
    public void onFailed() {
        // The reset has to come first, because it hides the failure icon that the next line shows.
        resetProgressState();
        itemViewHelper.setFailedSendVisibility(true);
    }

    @Override
    public void onSuccess(File file) {
        resetProgressState();
    }

    @Override
    public void onPause(IDownloadInfo downloadInfo) {
        resetProgressState();
    }

    @Override
    public void onProgress(long current, long total) {
        itemViewHelper.setProgressBarVisibility(true);
        itemViewHelper.setFailedSendVisibility(false);
        itemViewHelper.setProgressTvVisibility(true);
        // The percentage comes from IMStringUtils.getProgress, and a fixed locale formats it the
        // same way everywhere, for example as 45%.
        itemViewHelper.setProgressText(String.format(Locale.CHINA, "%d%%",
                IMStringUtils.getProgress(current, total)));
    }

    @Override
    public void onRefresh() {
        // Shows the failure icon with no progress widgets and does not change the unread dot.
        itemViewHelper.setProgressBarVisibility(false);
        itemViewHelper.setFailedSendVisibility(true);
        itemViewHelper.setProgressTvVisibility(false);
    }

    @Override
    public void onTextChanged(String newText) {
        resetProgressState();
    }

    @Override
    public void setConversationId(String conversationId) {
        // The conversation id and the send flag go to the helper's read presenter, and send is the
        // same flag that chose the layout.
        itemViewHelper.setMessageReadPresenter(conversationId, send);
    }

    @Override
    public void enableDelayText() {
        itemViewHelper.enableDelayText();
    }

    @Override
    public boolean isAnimating() {
        // Always reports true, whatever the state of msgAnimation.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle animationLifecycle) {
        this.msgAnimation = animationLifecycle;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return headView;
    }
    @Override
    public ViewGroup getContentParentView() {
        return contactLayout;
    }

    @Override
    public ProgressBar getProgressBarView() {
        return itemViewHelper.getProgressBarView();
    }

    @Override
    public TextView getReadTipView() {
        return itemViewHelper.getUnreadTipView();
    }

    @Override
    public ISDPMessage getMessage() {
        return getData();
    }

    @Override
    public RelativeLayout getAudioContentView() {
        return audioContentView;
    }

    @Override
    public TextView getDurationView() {
        return durationView;
    }

    @Override
    public ImageView getVoiceView() {
        return voiceView;
    }

    @Override
    public ImageView getVoiceAnimationView() {
        return voiceAnimationView;
    }

    public interface AudioClickListener {
        void onAudioClick(PlayStatusHelper status);
    }
}
