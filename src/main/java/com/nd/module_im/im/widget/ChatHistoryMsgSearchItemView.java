/*
 * Renders one chat-history search hit: sender avatar, sender display name, message time, and
 * message content with the search keyword highlighted. setMessage starts three independent Rx
 * loads (avatar entity, display content, display name) and keeps their subscriptions in fields.
 * Before each new load starts, it cancels the previous one of the same kind, so a slow result for
 * an earlier message cannot land on the views. The avatar click listener reads the current message
 * when it fires. release cancels all loads and drops the message and view references.
 */
package com.nd.module_im.im.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.TimeUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ITextMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

/**
 * 聊天记录的搜索结果选项View
 */
public class ChatHistoryMsgSearchItemView extends RelativeLayout {

    private ImageView avatarView;
    private TextView nameView;
    private TextView timeView;
    private TextView contentView;

    /**
     * The message most recently passed to setMessage. The avatar click handler reads it when
     * clicked, and a null value makes clicks do nothing.
     */
    private ISDPMessage message;
    /**
     * For name and content, these fields are reset to null once their stream completes or fails,
     * so the next setMessage skips the unsubscribe. The avatar subscription is kept until it is
     * replaced or released.
     */
    private Subscription nameSubscription;
    private Subscription contentSubscription;
    private Subscription avatarSubscription;

    public ChatHistoryMsgSearchItemView(Context context) {
        super(context);

        // initViews must run before setListeners, because setListeners attaches to avatarView,
        // which is only found after inflation.
        initViews();
        setListeners();
        // 仅保留对 Hack 类的引用，条件恒为假
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        // Inflating with attachToRoot true adds the layout's children directly under this
        // RelativeLayout, which is why findViewById on this view finds them.
        LayoutInflater.from(getContext()).inflate(R.layout.im_chat_history_msg_search_item_view, this, true);
        avatarView = (ImageView) findViewById(R.id.iv_avatar);
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        contentView = (TextView) findViewById(R.id.tv_content);
    }

    private void setListeners() {
        avatarView.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (message != null) {
                    // The sender is captured when the click happens, so the callback opens the
                    // avatar of the message that was shown at that moment.
                    final String sender = message.getSender();
                    // This subscription is not stored, so it is independent of the avatar
                    // subscription managed by setMessage.
                    MessageEntity.getMessageEntityOb(sender, true).subscribe(new Subscriber<MessageEntity>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onNext(MessageEntity entity) {
                            handleEntity(entity);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the stack trace is printed and no avatar action happens.
                            e.printStackTrace();
                        }

                        public void handleEntity(MessageEntity entity) {
                            AvatarManger.instance.clickAvatar(entity, sender, getContext());
                        }
                    });
                }
            }
        });
    }

    public void setMessage(ISDPMessage message, String keyword) {

        // A null message leaves the previous message, its views and its running loads untouched.
        if (message == null) {
            return;
        }

        this.message = message;

        // 加载头像
        if (avatarSubscription != null) {
            avatarSubscription.unsubscribe();
        }
        // The entity is resolved from the sender id and then handed to AvatarManger to draw into
        // avatarView.
        avatarSubscription = MessageEntity.getMessageEntityOb(this.message.getSender(), true).subscribe(new Subscriber<MessageEntity>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNext(MessageEntity entity) {
                handleEntity(entity);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            public void handleEntity(MessageEntity entity) {
                AvatarManger.instance.displayAvatar(entity, ChatHistoryMsgSearchItemView.this.message.getSender(), avatarView, true);
            }
        });

        // 加载时间
        String time = TimeUtils.getVTLastTime((this.message.getTime() >> 32) * 1000, true);
        // The time above treats the upper 32 bits of the message time as seconds and multiplies by
        // 1000 to get milliseconds; upper bits of 100 become 100000 ms.
        timeView.setText(time);

        // 加载消息内容
        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
        }
        Observable<String> contentObservable;
        // A text message shows its raw text at once. Any other type goes through MessageUtils to
        // get its display string asynchronously.
        if (this.message instanceof ITextMessage) {
            contentObservable = Observable.just(((ITextMessage) this.message).getText());
        } else {
            contentObservable = MessageUtils.getDisplayContentObservableByType(getContext(), this.message);
        }
        contentSubscription = contentObservable.subscribe(new Subscriber<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNext(String contentValue) {
                showContent(contentValue);
            }

            @Override
            public void onCompleted() {
                contentSubscription = null;
            }

            @Override
            public void onError(Throwable e) {
                contentSubscription = null;
            }

            public void showContent(String contentValue) {
                // A null content value is shown as empty text rather than failing.
                if (contentValue == null) {
                    contentValue = "";
                }

                // Carriage returns are turned into newlines before highlighting, so a "\r\n" pair
                // becomes two newlines.
                contentValue = contentValue.replace('\r', '\n');

                // Keyword highlighting runs on the plain string first. Emotion decoding then
                // replaces emotion codes with images sized to the current text size of
                // contentView.
                CharSequence content = IMStringUtils.getHighlightSpannedContent(ContextCompat.getColor(getContext(), R.color.im_chat_history_msg_search_hightlight_text), contentValue, keyword);
                // 解析表情
                content = EmotionManager.getInstance().decode(content, (int) contentView.getTextSize(), (int) contentView.getTextSize());
                contentView.setText(content);

            }
        });

        // 加载用户名
        if (nameSubscription != null) {
            nameSubscription.unsubscribe();
        }
        final String sender = this.message.getSender();
        // The contact cache type is derived from the sender URI, and the display-name lookup uses
        // it.
        ContactCacheType contactCacheType = CommonUtils.getContactCacheTypeFromUri(sender);
        nameSubscription = ContactCacheManagerProxy.getInstance()
                .getDisplayName(contactCacheType, sender)
                .subscribe(new Subscriber<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(CharSequence nameValue) {
                        showName(nameValue);
                    }

                    @Override
                    public void onCompleted() {
                        nameSubscription = null;
                    }

                    @Override
                    public void onError(Throwable e) {
                        nameSubscription = null;
                    }

                    public void showName(CharSequence nameValue) {
                        // If the looked-up name is null or empty, the raw sender id is shown
                        // instead.
                        String name = sender;
                        if (!TextUtils.isEmpty(nameValue)) {
                            name = nameValue.toString();
                        }
                        nameView.setText(name);
                    }
                });
    }

    /**
     * After release the view fields are null, so setMessage must not be called on this view again.
     * A click on the avatar is ignored because message is null.
     */
    public void release() {

        if (nameSubscription != null) {
            nameSubscription.unsubscribe();
        }
        if (contentSubscription != null) {
            contentSubscription.unsubscribe();
        }
        if (avatarSubscription != null) {
            avatarSubscription.unsubscribe();
        }
        this.message = null;

        avatarView = null;
        nameView = null;
        timeView = null;
        contentView = null;
    }
}
