/*
 * Renders a chat list item for a text message that carries a blink effect header. setData shows
 * the send time, starts an asynchronous sender-name lookup for the accessibility description and
 * loads the effect into an EffectDisplayView. When the hosting activity is an
 * EffectTextController, taps on the effect ask the controller to play or clear it. The item also
 * listens to the controller's stream of messages to play, so the item whose local id matches
 * starts and any other item receiving a message stops. The isPlaying flag keeps start and stop
 * idempotent, and destroy stops playback and drops the subscriptions.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper_EffectText;
import com.nd.module_im.viewInterface.chat.effecttext.EffectTextController;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.texteffect.EffectDisplayView;
import com.nd.texteffect.base.IEffectListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;
import nd.sdp.android.im.sdk.im.message.messageHeader.MessageHeader_Blink;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressLint("ViewConstructor")
public class ChatItemView_EffectText extends LinearLayout implements ChatItemBurnable, ChatListItemExtView, MultiCheckStateListener, AnimationViewHolder {

    private View.OnLongClickListener longClickListener;
    private BaseChatItemViewHelper_EffectText helper;
    private boolean isSend;
    private Subscription senderSubscription;
    private EffectDisplayView effectView;
    private String messageText;
    private Subscription needEffectSubscription;
    private TextView timeView;

    /**
     * Tracks whether effectView is currently playing. It guards startEffect and stopEffect, and
     * the tap handler reads it to choose between clearing and requesting playback.
     */
    private boolean isPlaying = false;

    public ChatItemView_EffectText(Context context, boolean isSend) {
        super(context);

        this.isSend = isSend;
        // The helper must exist before the next two calls, since both go through it.
        this.helper = createHelper(context, isSend);

        setMultiForwardInvisible(View.VISIBLE);
        initViews();
    }

    private void initViews() {

        timeView = (TextView) findViewById(R.id.chat_item_time_tv);
        effectView = (EffectDisplayView) findViewById(R.id.edv_effect_text);
        helper.setFailedIconClick(new ResendClickListener());

        // Forwards long presses to the listener given by setLongClickListener, which must be set
        // before any long press. Returning false reports the press as not consumed.
        effectView.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                longClickListener.onLongClick(view);
                return false;
            }
        });
    }

    @NonNull
    public BaseChatItemViewHelper_EffectText createHelper(Context context, boolean isSend) {
        return new BaseChatItemViewHelper_EffectText(context,
                isSend ? R.layout.im_chat_list_item_effect_text_send :
                        R.layout.im_chat_list_item_effect_text_receive, this);
    }

    public void setMultiForwardInvisible(int mulforward) {
        helper.setMultiCheckVisibility(mulforward);
    }

    @Override
    public void setData(@NonNull ISDPMessage data) {
        helper.setData(data);
        // The upper 32 bits of the message time hold seconds. For example, a value of (100L << 32)
        // | 7 shifts to 100, which becomes 100000 ms before formatting.
        long talTime = data.getTime();
        long time = talTime >> 32;
        time *= 1000;
        String curTime = TimeUtils.getVTLastTime(time, true);

        timeView.setText(curTime);

        setSender(data.getSender());

        ITextMessage textMessage = (ITextMessage) data;

        MessageHeader_Blink header = textMessage.getHeader(MessageHeader_Blink.class);
        // Without a blink header, only the time and the sender description are set, and no effect,
        // tap handling or playback subscription is set up.
        if (header != null) {
            effectView.setEffectView(header.getCode(), textMessage.getText());
            messageText = textMessage.getText();
            String isAutoPlay = data.getExtraValue("KEY_EFFECT_TEXT_AUTO_PLAY");
            // Clears the flag for the newly bound message so that the startEffect guard below lets
            // auto-play run.
            isPlaying = false;
            // Auto-play happens once: after it starts, the extra value is rewritten to "NoPlay",
            // so binding the same message again does not replay it.
            if ("AutoPlay".equals(isAutoPlay)) {
                startEffect();
                data.addExtValue("KEY_EFFECT_TEXT_AUTO_PLAY",
                        "NoPlay",
                        false);
            }
            Activity activity = StyleUtils.contextThemeWrapperToActivity(getContext());
            if (activity instanceof EffectTextController) {
                final EffectTextController controller = (EffectTextController) activity;

                // throttleFirst lets the first tap in each 300 ms window through and drops the
                // rest. A tap while playing clears the effect, otherwise it asks the controller to
                // play this message.
                RxView.clicks(effectView)
                        .throttleFirst(300, TimeUnit.MILLISECONDS)
                        .subscribe(new Action1<Void>() {
                            @Override
                            public void call(Void o) {
                                if (isPlaying) {
                                    controller.clearEffectText();
                                } else {
                                    controller.updateEffectText(data);
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });

                // When playback finishes on its own, the controller is told to clear the current
                // effect text.
                effectView.setEffectListener(new IEffectListener() {
                    @Override
                    public void effectEnd() {
                        controller.clearEffectText();
                    }
                });

                // The old playback subscription is dropped before a new one is made, so a reused
                // view reacts only to its current message.
                if (needEffectSubscription != null) {
                    needEffectSubscription.unsubscribe();
                }
                needEffectSubscription = controller.getNeedEffectTextMessage()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<ISDPMessage>() {
                            @Override
                            public void onNext(ISDPMessage isdpMessage) {
                                handleNeedEffect(isdpMessage);
                            }

                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            private void handleNeedEffect(ISDPMessage isdpMessage) {
                                // Each emitted message is compared by local id. Only the item
                                // showing that message starts, and any other item receiving the
                                // message, or a null, stops its own playback.
                                if (isdpMessage != null && data.getLocalMsgID().equals(isdpMessage.getLocalMsgID())) {
                                    startEffect();
                                } else {
                                    stopEffect();
                                }
                            }
                        });
            }
        }
    }

    /**
     * 根据发送者姓名设置内容描述
     */
    private void setSender(String senderId) {
        // The previous name lookup is cancelled so that a stale result cannot label a newer
        // message. USER senders resolve through the friend cache and other types through the
        // contact cache proxy.
        RxJavaUtils.doUnsubscribe(senderSubscription);
        // 根据senderId类型获取对应的显示名称
        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(senderId);
        senderSubscription = (type == ContactCacheType.USER ? FriendCacheUtils.getUserDisplayName(true, senderId) : ContactCacheManagerProxy.getInstance().getDisplayName(type, senderId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        showDescription(charSequence);
                    }

                    private void showDescription(CharSequence sender) {
                        // The description joins the sender name with messageText, which setData
                        // assigns only when a blink header is present. It is applied to the row,
                        // to the helper and to the effect view.
                        String description = getContext().getString(
                                R.string.im_chat_item_view_content_description_message, sender,
                                messageText);
                        setContentDescription(description);
                        helper.setContentDescription(description);
                        effectView.setContentDescription(description);
                    }
                });
    }

    /**
     * Starts playback only when idle, so repeated requests from auto-play and the controller
     * stream do not restart the effect.
     */
    private void startEffect() {
        if (!isPlaying) {
            isPlaying = true;
            effectView.startPlay();
        }
    }

    /**
     * Stops only when playing, which lets destroy and the controller stream call it freely.
     */
    private void stopEffect() {
        if (isPlaying) {
            effectView.stop();
            isPlaying = false;
        }
    }

    @Override
    public ISDPMessage getData() {
        return helper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener longClick) {
        this.longClickListener = longClick;
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {
        helper.setChatItemHeadLongClick(listener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headClickListener) {
        helper.setHeadClickListener(headClickListener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
        // Effect text uses the plain text menu set from the template, with no burn-specific
        // replacement.
        return menuTemplate.createTextMenus(getData());
    }

    @Override
    public void destroy() {
        // Releases the helper, cancels the name lookup, stops any running effect and unsubscribes
        // from the controller's playback stream.
        helper.quitView();
        RxJavaUtils.doUnsubscribe(senderSubscription);
        stopEffect();
        if (needEffectSubscription != null) {
            needEffectSubscription.unsubscribe();
        }
    }

    @Override
    public void setConversationId(String conversationId) {
        helper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void setMultiCheck(boolean show, MultiCheckController controller) {
        helper.setMultiCheck(show, controller);
    }

    public void resendMessage(ISDPMessage message) {
        // Sends the message again through its conversation. If no conversation exists for the id,
        // nothing is sent.
        IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
        if (conversation != null) {
            conversation.sendMessage(message);
        }
    }

    /**
     * Attached to the helper's failed-send icon, it resends whatever message is currently bound to
     * this view.
     */
    private class ResendClickListener implements OnClickListener {
        private ResendClickListener() {
        }

        @Override
        public void onClick(View v) {
            resendMessage(getData());
        }
    }

    @Override
    public void enableDelayText() {
        helper.enableDelayText();
    }
}
