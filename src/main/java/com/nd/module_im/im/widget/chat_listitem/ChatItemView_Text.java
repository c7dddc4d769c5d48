/*
 * Base chat list item for text messages: it inflates the send or receive layout through
 * BaseChatItemViewHelper, renders the text through TextItemPresenter, and exposes its views for
 * message animation and plugin contexts. setData binds the message to the helper and a view tag,
 * records the sender and calls setMessageText, which subclasses replace. The presenter calls back
 * through setTextSpan, setMessageText(String) and setRealContent. setRealContent shows the text
 * and starts an asynchronous sender-name lookup that builds the accessibility description. Long
 * presses inside the text go through LongClickMovementMethod to longClickHandler, which forwards
 * them to the listener from setLongClickListener. destroy ends the animation, the helper, the
 * presenter and the lookup.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.MultiLanguageItemPresenter;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.TextItemPresenter;
import com.nd.module_im.plugin.context.ITextItemContext;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Built in code with a context and a send or receive flag; subclasses change the layout by
 * overriding createItemViewHelper and change the rendering by overriding setMessageText.
 */
@SuppressLint("ViewConstructor")  //该View 不是通过xml创建 会产生warning
public class ChatItemView_Text extends LinearLayout implements
        AnimatableMessageView,
        ChatItemBurnable,
        MultiLanguageItemPresenter.View,
        TextItemPresenter.View,
        ITextItemContext,
        ChatListItemExtView,
        MultiCheckStateListener,
        AnimationViewHolder {

    protected TextView messageTextView;// 消息
    protected RelativeLayout contentLayout;
    /**
     * Null until setLongClickListener is called; the handler below forwards long presses inside
     * the text to it.
     */
    private View.OnLongClickListener longClickListener;
    private TextItemPresenter textPresenter;
    /**
     * Owns the inflated layout, the bound message, multi-check state and status views; getData
     * reads the message from it.
     */
    protected BaseChatItemViewHelper itemViewHelper;

    // 在消息内部触发长按
    private View.OnLongClickListener longClickHandler = new View.OnLongClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onLongClick(View v) {
            // With no listener registered the press is still consumed, so nothing happens.
            if (longClickListener != null) {
                // Tags the pressed text view before forwarding; the listener itself receives the
                // whole item, not the text view.
                v.setTag("onLongClick");
                longClickListener.onLongClick(ChatItemView_Text.this);
            }
            // Returns true in both cases so the text view does not also handle the long press.
            return true;
        }
    };

    private String textContent; // 消息内容文本
    private ImageView avatarView;
    private String senderId;
    private Subscription subscription;
    private boolean isSend;
    /**
     * Set by the animation system; onDraw and destroy use it only when it is non-null.
     */
    private MsgAnimationLifecycle animationLifecycle;

    public ChatItemView_Text(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;
        // createItemViewHelper is overridable and runs inside this constructor, so subclass
        // overrides must not depend on subclass fields. The helper inflates the layout, which
        // bindViews needs.
        itemViewHelper = createItemViewHelper(context, isSend);
        setMultiForwardInvisible(VISIBLE);
        bindViews();

        // Created after the views exist; the presenter reaches them through this view's callbacks.
        textPresenter = new TextItemPresenter(this, isSend);

        // Lets LinearLayout call onDraw so that animationLifecycle can draw over the item.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @NonNull
    public BaseChatItemViewHelper createItemViewHelper(Context context, boolean isSend) {
        // Any layout used here must contain tv_chatcontent_send, contact_ln and chat_item_head_iv,
        // because bindViews casts those views without checks.
        return new BaseChatItemViewHelper(context, isSend ? R.layout.im_chat_list_item_text_send : R.layout.im_chat_list_item_text_receive, this);
    }

    /**
     * Passes the visibility value unchanged to the helper's multi-check control.
     */
    public void setMultiForwardInvisible(int visibility) {
        itemViewHelper.setMultiCheckVisibility(visibility);
    }

    public TextView getMessageTv() {
        return messageTextView;
    }

    public RelativeLayout getContentLn() {
        return contentLayout;
    }

    /**
     * Private, so a subclass's bindViews of the same name does not replace this one.
     */
    private void bindViews() {
        messageTextView = (TextView) findViewById(R.id.tv_chatcontent_send);
        contentLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        avatarView = (ImageView) findViewById(R.id.chat_item_head_iv);

        // 文本的移动方法，长按时交给 longClickHandler 处理
        LongClickMovementMethod movementMethod = new LongClickMovementMethod(longClickHandler);
        // The movement method hands a long press inside the text to longClickHandler.
        messageTextView.setMovementMethod(movementMethod);
        // The resend listener reads the message from this view's tag, which setData sets.
        itemViewHelper.setFailedIconClick(new ResendClickListener());
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        // The order matters: the helper holds the message for getData, senderId must be set before
        // any description lookup, and the tag feeds ResendClickListener.
        itemViewHelper.setData(message);
        senderId = message.getSender();
        setTag(R.id.tv_chatcontent_send, message);

        setMessageText(message);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckController controller) {
        itemViewHelper.setMultiCheck(isMultiCheck, controller);
    }

    /**
     * Extension point: the default renders through the text presenter, while subclasses such as
     * the rich item send the message to another presenter.
     */
    protected void setMessageText(ISDPMessage message) {
        textPresenter.setData(getContext(), message);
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
    public void setLongClickListener(OnLongClickListener l) {
        this.longClickListener = l; // 设置longClickListener 以内部触发长按事件

        // The same listener also handles long presses on the item outside the text.
        setOnLongClickListener(l);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener l) {
        itemViewHelper.setChatItemHeadLongClick(l);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener l) {
        itemViewHelper.setHeadClickListener(l);
    }


    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate1) {
        // Burn-after-reading messages always use the burn menu template and ignore the one passed
        // in.
        IMessageLongClickMenuTemplate menuTemplate = getData().isBurn() ? new BurnP2PMessageLongClickMenuTemplate() : menuTemplate1;
        return menuTemplate.createTextMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animationLifecycle != null){
            // Draws the message animation after the normal content so it appears on top.
            animationLifecycle.drawAnimation(canvas);
        }
    }

    @Override
    public void destroy() {
        // Ends any running animation before the helper and presenter are released.
        if (animationLifecycle != null){
            animationLifecycle.onAnimationEnd();
        }
        itemViewHelper.quitView();
        textPresenter.close();
        // Cancels a pending name lookup so that it cannot update the view after destroy.
        RxJavaUtils.doUnsubscribe(subscription);
    }

    @Override
    public void setTextSpan(SpannableString s, @ColorRes int color) {
        // Resolves the color resource through the chat skin, then appends spans sized to the
        // current text size before showing the result.
        int color1 = ChatPartialSkinUtils.getColor(getContext(), color);
        CommonUtils.appendSpan(getContext(), s, (int) messageTextView.getTextSize(), color1);
        setRealContent(s);
    }

    @Override
    public void setMessageText(String text) {
        // Only stores the plain text for getTextContent; the displayed text is not changed.
        this.textContent = text;
    }

    protected void setDescription(final String spanned) {
        // Cancels the previous lookup so that a slow result for an earlier message cannot replace
        // this description.
        RxJavaUtils.doUnsubscribe(subscription);
        //获取对应类型
        final ContactCacheType contactCacheType = CommonUtils.getContactCacheTypeFromUri(senderId);
        Observable<CharSequence> observable;
        // USER senders are resolved through the friend cache; other contact types go to the
        // contact cache manager with their type.
        if (contactCacheType == ContactCacheType.USER) {
            observable = FriendCacheUtils.getUserDisplayName(true, senderId);
        } else {
            observable = ContactCacheManagerProxy.getInstance().getDisplayName(contactCacheType, senderId);
        }

        // Delivered on the main thread because onNext updates view properties.
        subscription = observable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CharSequence>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onNext(CharSequence charSequence) {
                        // Builds the description from the sender name and the message text, and
                        // applies it to both the item and the helper.
                        String text = getContext().getString(R.string.im_chat_item_view_content_description_message, charSequence, spanned);
                        setContentDescription(text);
                        itemViewHelper.setContentDescription(text);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // Errors are ignored, so a failed lookup leaves the previous description in
                    // place.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }


    public String getTextContent() {
        return textContent;
    }

    @Override
    public void setRealContent(CharSequence charSequence) {
        // Null or empty text leaves the current text and description untouched.
        if (!TextUtils.isEmpty(charSequence)) {
            messageTextView.setText(charSequence);
            setDescription(charSequence.toString());
        }
    }

    @Override
    public void setConversationId(String conversationId) {
        itemViewHelper.setMessageReadPresenter(conversationId,isSend);
    }

    @Override
    public void enableDelayText() {
        itemViewHelper.enableDelayText();
    }

    @Override
    public boolean isAnimating() {
        // Returns true on every call, whether or not an animation lifecycle has been set.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle lifecycle) {
        animationLifecycle = lifecycle;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        // The content layout serves as both the animated message view and the content parent
        // returned below.
        return contentLayout;
    }

    @Override
    public View getAvatarView() {
        return avatarView;
    }

    @Override
    public ViewGroup getContentParentView() {
        return contentLayout;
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
    public TextView getMessageTextView() {
        return messageTextView;
    }

    /**
     * 重发
     */
    private class ResendClickListener implements OnClickListener {

        private ResendClickListener() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // Resends the message stored in the view tag by setData, not the message held by the
            // helper.
            ISDPMessage message = (ISDPMessage) getTag(R.id.tv_chatcontent_send);
            textPresenter.doReSend(message);
        }
    }
}
