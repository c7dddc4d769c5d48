/*
 * Renders a chat message whose body is box-markup JSON, either as a full-width BoxView or as a
 * BoxContent inside a bubble with avatar and sender name. setData binds the message, restores the
 * multi-check state from the message's "checked" extra, and calls setViewData with an empty
 * string, which only hands the raw message to MultiLanguageItemPresenter. Actual drawing happens
 * when non-empty content reaches setRealContent, which runs setViewData again with the JSON and
 * refreshes the accessibility description. Span clicks go into urlSubject, which is consumed only
 * between onAttachedToWindow and onDetachedFromWindow. The send or receive strategy picked in the
 * constructor decides the bubble background, the analytics label and the data id passed to
 * BoxContent.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.im.boxparser.library.BoxContent;
import com.nd.android.sdp.im.boxparser.library.BoxView;
import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ConfigBuilder;
import com.nd.android.sdp.im.boxparser.library.ExtraDecoder;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.OnImageClick;
import com.nd.android.sdp.im.boxparser.library.OnSpanClick;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMConst;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.singleton.AvatarManger;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.util.ThemeUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.BoxSendStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IBoxStragedy;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;
import nd.sdp.android.im.sdk.im.message.IBoxMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.subjects.PublishSubject;

/**
 * Implements the box parser callbacks itself, so setViewData can pass this view to ConfigBuilder
 * as the image URL getter, image click handler and span click handler.
 */
public class ChatItemView_Box extends LinearLayout implements ImageUrlGetter, OnImageClick,
        OnSpanClick, MultiLanguageItemPresenter.View, ChatListItemExtView, MultiCheckStateListener {

    private final static String TAG = ChatItemView_Box.class.getSimpleName();

    private IBoxMessage message;
    private CardView cardView;
    private BoxContent boxContent;
    private BoxView boxView;
    private RelativeLayout bubbleLayout;
    private ImageView avatarView;
    private View contentPlaceHolder;
    private MessageTimeView messageTimeView;
    private MessageTimeDivider messageTimeDivider;
    private MultiLanguageItemPresenter presenter;
    private TextView nameView;
    private LinearLayout boxContainer;
    private Subscription descriptionSubscription;
    private Subscription displayNameSubscription;
    /**
     * Receives every clicked span URL; because a PublishSubject does not replay, URLs emitted
     * while no throttled subscriber is attached are dropped.
     */
    private PublishSubject<String> urlSubject = PublishSubject.create();
    private Subscription throttleSubscription;
    private Subscription avatarSubscription;
    private CheckBox sendCheckBox;
    private CheckBox boxCheckBox;
    /**
     * Mirrors whether the bound message carries a "checked" extra; setData resets it and the
     * multi-check click area toggles it.
     */
    private boolean checked;
    private View clickArea;


    /**
     * Fixed for the life of the view; instanceof BoxSendStragedy checks choose the bubble
     * background and the avatar event label, and getDataId is handed to BoxContent.loadBoxData.
     */
    private IBoxStragedy stragedy;

    public ChatItemView_Box(Context context, @LayoutRes int layoutId, boolean isSend) {
        super(context);

        // The themed inflater resolves theme attributes in the layout against
        // im_chat_IMModuleTheme; attaching to root makes the inflated views children of this
        // LinearLayout.
        LayoutInflater inflater = StyleUtils.getThemeInflater(context, R.style.im_chat_IMModuleTheme);

        inflater.inflate(layoutId, this, true);

        if (isSend) {
            stragedy = new BoxSendStragedy();
        } else {
            stragedy = new BoxReceiveStragedy();
        }
        // Must run after inflation, since every findViewById in initViews searches the inflated
        // children.
        initViews();
    }

    private void initViews() {
        boxView = (BoxView) findViewById(R.id.chat_list_box);
        boxView.setCardElevation(0);

        messageTimeView = (MessageTimeView) findViewById(R.id.messageTimeView);
        messageTimeDivider = (MessageTimeDivider) findViewById(R.id.timeDivider);

        boxContent = (BoxContent) findViewById(R.id.bcMsg);
        cardView = (CardView) findViewById(R.id.cvMsg);
        bubbleLayout = (RelativeLayout) findViewById(R.id.rlBubble);
        nameView = (TextView) findViewById(R.id.tvName);

        avatarView = (ImageView) findViewById(R.id.ivAvatar);
        contentPlaceHolder = findViewById(R.id.vContentPlaceHolder);
        boxContainer = (LinearLayout) findViewById(R.id.llBoxContainer);
        sendCheckBox = (CheckBox) findViewById(R.id.multi_forward_checkbox);
        boxCheckBox = (CheckBox) findViewById(R.id.multi_forward_checkbox_box_view);
        clickArea = findViewById(R.id.multi_forward_click_ln);
        // This local shadows the boxContent field: it is the LinearLayout llBoxContent, not the
        // BoxContent bcMsg.
        LinearLayout boxContent = (LinearLayout) findViewById(R.id.llBoxContent);

        // A weight sum of 6 is the scale that setViewData uses for box weights and for the
        // placeholder's remaining weight.
        boxContent.setWeightSum(6);
        boxContainer.setWeightSum(6);

        // The presenter is given this view as its callback target.
        presenter = new MultiLanguageItemPresenter(this);
        cardView.setCardBackgroundColor(0);
        setLongClickable(true);
        // Default avatar handler; setHeadClickListener replaces it with a different listener.
        avatarView.setOnClickListener(avatarClickListener);
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        // Stored before rendering because setDescription reads this field to look up the display
        // name.
        sender = msg.getSender();
        nameView.setVisibility(MessageUtils.needShowName(msg) ? VISIBLE : GONE);

        // The message must be an IBoxMessage, otherwise this cast throws ClassCastException.
        this.message = (IBoxMessage) msg;
        messageTimeDivider.setData(message);
        messageTimeView.setData(message);

        // An empty string makes setViewData only call presenter.replaceRawMessage, so nothing is
        // drawn until setRealContent supplies content.
        setViewData("");
        // Any value under the "checked" key counts as checked; its content is not inspected.
        sendCheckBox.setChecked(msg.getExtraValue("checked") != null);
        boxCheckBox.setChecked(msg.getExtraValue("checked") != null);
        checked = msg.getExtraValue("checked") != null;
    }

    private void setDescription(final String summary) {
        // Cancels the previous lookup so a reused row cannot receive a description built for an
        // earlier message.
        RxJavaUtils.doUnsubscribe(descriptionSubscription);
        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(sender);
        // User URIs are resolved through FriendCacheUtils; other contact types go through
        // ContactCacheManagerProxy with the type derived from the URI.
        Observable<CharSequence> subject = type == ContactCacheType.USER
                ? FriendCacheUtils.getDisplayName(true, sender)
                : ContactCacheManagerProxy.getInstance().getDisplayName(type, sender);

        // Names are delivered on the main thread because setContentDescription touches the view;
        // errors are ignored and keep the previous description.
        descriptionSubscription = subject.observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Subscriber<CharSequence>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(CharSequence name) {
                        // The description combines the resolved sender name with the summary
                        // parsed from the box JSON.
                        String desc = getContext().getString(R.string.im_chat_item_view_content_description_normal, name, summary);
                        setContentDescription(desc);
                    }
                });
    }

    /**
     * Builds a parser Config, then either defers to the presenter (empty data) or renders the JSON
     * according to the message's display style; any exception while rendering is logged together
     * with the JSON.
     */
    private void setViewData(CharSequence data) {
        int defaultColor = ChatPartialSkinUtils.getColor(getContext(), R.color.chat_message_bg_color);
        int defaultHrColor = ChatPartialSkinUtils.getColor(getContext(), R.color.chat_message_line_color);
        int defaultButtonColor = ChatPartialSkinUtils.getColor(getContext(), R.color.chat_message_btn_color);

        // Default background, divider and button colors come from the partial skin so boxes follow
        // the chat skin.
        Config config = new ConfigBuilder().setImageUrlGetter(this)
                .setOnImageClick(this)
                .setOnSpanClick(this).setDefaultBgColor(defaultColor).setDefaultHrColor(defaultHrColor)
                .setDefaultButtonColor(defaultButtonColor).createConfig();

        config.setArrowResId(R.drawable.general_arrow_right_icon);
        // Each decoded span is passed through CommonUtils.appendSpan with a 14 dp left value and
        // the link color; on a 2.0-density screen the left value is 28 px.
        config.setExtraDecoder(new ExtraDecoder() {
            @Override
            public Spannable decode(Spannable data) {
                int left = (int) Utils.dp2px(getContext(), 14);

                int color = getResources().getColor(R.color.chat_other_link_color);

                return CommonUtils.appendSpan(getContext(), data, left, color);
            }
        });

        IBoxMessage.BoxDisplay style = message.getDisplayStyle();

        // Empty data means no content yet: the raw message goes to the presenter and views keep
        // whatever they showed before.
        if (TextUtils.isEmpty(data)) {
            presenter.replaceRawMessage(message, message.getRawMessage());
        } else {
            String json = data.toString();

            try {
                // MATCH_PARENT shows the standalone BoxView and hides the bubble, avatar area
                // included.
                if (style == IBoxMessage.BoxDisplay.MATCH_PARENT) {
                    boxContainer.setVisibility(VISIBLE);
                    boxView.setVisibility(VISIBLE);
                    bubbleLayout.setVisibility(GONE);

                    boxView.loadBoxData(json, config);
                    boxContainer.setWeightSum(6);
                    LayoutParams boxLp = (LayoutParams) boxView.getLayoutParams();
                    // The BoxView's weight is its own box weight sum within the container's sum of
                    // 6; a box weight of 6 fills the whole row.
                    boxLp.weight = boxView.getBoxWeightSum();
                    boxView.requestLayout();

                } else {
                    // DISPLAY_NO_BUBBLE strips the bubble background and padding and shows a
                    // rounded, transparent card instead.
                    if (style == IBoxMessage.BoxDisplay.DISPLAY_NO_BUBBLE) {
                        boxContent.setBackgroundResource(0);
                        boxContent.setPadding(0, 0, 0, 0);
                        cardView.setRadius(getContext().getResources().getDimensionPixelSize(R.dimen.boxview_radius));
                        cardView.setCardElevation(0);
                        cardView.setCardBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                        // Both bubble branches zero the card background alpha, so the card itself
                        // draws nothing behind the content.
                        cardView.getBackground().setAlpha(0);

                    } else {

                        // Other styles take the send or receive bubble selector from the theme
                        // attribute and use a square card.
                        int bgResId = stragedy instanceof BoxSendStragedy
                                ? ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_item_send_bg_selector)
                                : ThemeUtils.getAttrResourceId(getContext(), R.attr.im_chat_item_receive_bg_selector);
                        Drawable drawable = ChatPartialSkinUtils.getDrawable(getContext(), bgResId);

                        boxContent.setBackgroundDrawable(drawable);
                        cardView.setRadius(0);
                        cardView.setCardElevation(0);
                        cardView.setCardBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
                        cardView.getBackground().setAlpha(0);
                    }

                    boxContainer.setVisibility(GONE);
                    boxView.setVisibility(GONE);
                    bubbleLayout.setVisibility(VISIBLE);

                    // Bubble styles render through BoxContent rather than BoxView, with the
                    // strategy's data id.
                    boxContent.loadBoxData(json, config, stragedy.getDataId());

                    // Cancels any earlier avatar lookup so a recycled row does not show a previous
                    // sender's avatar.
                    if (avatarSubscription != null) {
                        avatarSubscription.unsubscribe();
                    }

                    avatarSubscription = MessageEntity.getMessageEntityOb(message.getSender(), true).subscribe(
                            new Subscriber<MessageEntity>() {
                                @Override
                                public void onCompleted() {
                                }

                                @Override
                                public void onError(Throwable e) {
                                    ThrowableExtension.printStackTrace(e);
                                }

                                @Override
                                public void onNext(MessageEntity messageEntity) {
                                    showAvatar(messageEntity);
                                }

                                private void showAvatar(MessageEntity messageEntity) {
                                    // Reads the sender from the currently bound message when the
                                    // entity arrives, not from a captured value.
                                    AvatarManger.instance.displayAvatar(messageEntity, ChatItemView_Box.this.message.getSender(), avatarView, true);
                                }
                            });

                    // Card and placeholder share the weight sum of 6: a box weight of 4 gives the
                    // card 4 and the placeholder 2, so the bubble takes two thirds of the row.
                    LayoutParams layoutParams = (LayoutParams) cardView.getLayoutParams();
                    layoutParams.weight = boxContent.getBoxWeightSum();
                    cardView.requestLayout();

                    LayoutParams placeHolderLp = (LayoutParams) contentPlaceHolder.getLayoutParams();
                    placeHolderLp.weight = 6f - layoutParams.weight;
                    contentPlaceHolder.requestLayout();

                    if (displayNameSubscription != null) {
                        displayNameSubscription.unsubscribe();
                    }

                    // This final local shadows the sender field and is captured for the name
                    // fallback below.
                    final String sender = message.getSender();

                    ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(sender);
                    displayNameSubscription = ContactCacheManagerProxy.getInstance().getDisplayName(type, sender).subscribe(new Subscriber<CharSequence>() {
                        @Override
                        public void onNext(CharSequence name) {
                            setNameText(name);
                        }

                        @Override
                        public void onCompleted() {
                            // Clearing the field on completion or error means later cleanup skips
                            // a subscription that has already finished.
                            displayNameSubscription = null;
                        }

                        @Override
                        public void onError(Throwable e) {
                            displayNameSubscription = null;
                        }

                        private void setNameText(CharSequence name) {
                            // Falls back to the raw sender URI when the cache returns an empty
                            // name.
                            String displayName = sender;

                            if (!TextUtils.isEmpty(name)) {
                                displayName = name.toString();
                            }

                            nameView.setText(displayName);
                        }
                    });
                }

            } catch (Exception e) {
                // Views changed before the failure stay changed; the JSON is logged to diagnose
                // the parse.
                ThrowableExtension.printStackTrace(e);
                Logger.w(ChatItemView_Box.class, json);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // throttleFirst opens only the first URL in each 500 ms window: two taps 200 ms apart open
        // one URL. Exceptions from the handler are caught so one bad URL does not end the
        // subscription.
        throttleSubscription = urlSubject.throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                try {
                    CommonUtils.handleUrlEventCMPAndHttp(getContext(), s);
                } catch (Exception e) {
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
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clicks while detached are lost; the next attach creates a fresh subscription.
        if (throttleSubscription != null && !throttleSubscription.isUnsubscribed()) {
            throttleSubscription.unsubscribe();
        }
    }

    @Override
    public ISDPMessage getData() {
        return message;
    }

    @Override
    public View getView() {
        return ChatItemView_Box.this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener multiForwardLongClick) {
        // Set on both box views because which one is visible depends on the display style.
        boxView.setOnLongClickListenerFix(multiForwardLongClick);
        boxContent.setOnLongClickListenerFix(multiForwardLongClick);
    }

    /**
     * Head long click is not supported by this item and the listener is ignored.
     */
    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {

    }

    @Override
    public void setHeadClickListener(final BaseChatItemViewHelper.HeadClickListener listener) {
        // Replaces avatarClickListener, so the analytics event and AvatarManger click of the
        // default handler no longer run.
        avatarView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v, message);
                }
            }
        });
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate messageTemplate) {
        // Box messages get the template's box-specific menu set.
        return messageTemplate.createBoxMenus(ChatItemView_Box.this.getData());
    }

    @Override
    public void destroy() {

        // Releases lookups started by setViewData and setDescription; the URL throttle is released
        // separately on detach.
        if (displayNameSubscription != null) {
            displayNameSubscription.unsubscribe();
        }

        if (avatarSubscription != null) {
            avatarSubscription.unsubscribe();
        }

        RxJavaUtils.doUnsubscribe(descriptionSubscription);
    }

    @Override
    public String getImageUrl(String src, int position) {
        // Every image source is expanded to a full URL at DEFAULT_THUMB_SIZE; position is not
        // used.
        return IMStringUtils.getFullImageUrl(src, IMConst.DEFAULT_THUMB_SIZE);
    }

    @Override
    public int getDefaultImg(String src) {
        // User dentry sources get the circular avatar placeholder, all others the generic picture.
        if (IMStringUtils.isUserDentry(src)) {
            return R.drawable.common_ui_avatar_ic_circle_default;
        }
        return R.drawable.default_pic;
    }

    /**
     * Image clicks inside a box are ignored.
     */
    @Override
    public void onClick(int position, ArrayList<String> images) {
    }

    @Override
    public void onClick(String url) {
        // Routed through urlSubject so the 500 ms throttle in onAttachedToWindow decides whether
        // it opens.
        this.urlSubject.onNext(url);
    }

    @Override
    public void setRealContent(CharSequence realContentWithTag) {
        // Empty content is ignored, leaving the current rendering in place.
        if (!TextUtils.isEmpty(realContentWithTag)) {
            setViewData(realContentWithTag);
            // The summary is parsed from the same JSON that was just rendered and feeds the
            // accessibility description.
            String summary = BoxView.parseMsgSummary(realContentWithTag.toString());
            setDescription(summary);
        }
    }

    @Override
    public void setMultiCheck(boolean isMultiChecking, final MultiCheckController controller) {
        // Both check boxes and the click area are shown or hidden together.
        sendCheckBox.setVisibility(isMultiChecking ? VISIBLE : GONE);
        boxCheckBox.setVisibility(isMultiChecking ? VISIBLE : GONE);
        clickArea.setVisibility(isMultiChecking ? VISIBLE : GONE);
        OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles using the local flag, not the message extra. The flag is reset in
                // setData from the message extra, so a reused view starts from the bound message.
                if (checked) {
                    checked = false;
                    // The extra is updated as well so a later setData on this message restores the
                    // same state.
                    message.removeExtraValue("checked", false);
                    controller.unCheck(message);
                } else {
                    checked = true;
                    message.addExtValue("checked", "true", false);
                    controller.check(message);
                }
                sendCheckBox.setChecked(checked);
                boxCheckBox.setChecked(checked);
            }
        };
        clickArea.setOnClickListener(clickListener);
    }

    /**
     * Written by setData and read by setDescription.
     */
    private String sender;
    private OnClickListener avatarClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The analytics label differs for the user's own messages and other people's.
            if (stragedy instanceof BoxSendStragedy) {
                EventAspect.triggerEvent("IM_talk_news", "我的主页");
            } else {
                EventAspect.triggerEvent("IM_talk_news", "TA的主页");
            }
            // The sender entity is resolved again on each tap and then handed to
            // AvatarManger.clickAvatar.
            MessageEntity
                    .getMessageEntityOb(getData().getSender(), true)
                    .subscribe(new Subscriber<MessageEntity>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(MessageEntity messageEntity) {
                            handleAvatarClick(messageEntity);
                        }

                        private void handleAvatarClick(MessageEntity messageEntity) {
                            AvatarManger.instance.clickAvatar(messageEntity, getData().getSender(), ChatItemView_Box.this.getContext());
                        }
                    });
        }
    };
}
