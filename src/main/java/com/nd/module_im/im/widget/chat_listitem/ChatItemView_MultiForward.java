/*
 * Renders a multi-forward message row: a title, an emotion-decoded summary and an optional
 * thumbnail inside a bubble. BaseChatItemViewHelper owns the shared row parts and holds the
 * current message. setData binds the fields and starts a sender-name lookup; the name, together
 * with the title and summary text, becomes the accessibility description. Tapping the bubble opens
 * MultiForwardMsgActivity for the message, and the failed-send icon resends it through its
 * conversation if the message is still valid. destroy ends the animation, cancels the name lookup
 * and quits the helper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMConst;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.activity.MultiForwardMsgActivity;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.viewmodel.IMultiMsgActivitySupportMenu;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.plugin.context.IMultiForwardItemContext;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.file.IPictureFile;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The row acts as its own click listener; initViews installs it on the bubble.
 */
public class ChatItemView_MultiForward extends LinearLayout
        implements View.OnClickListener, AnimatableMessageView, ChatItemBurnable, IMultiForwardItemContext,
        ChatListItemExtView, MultiCheckStateListener, AnimationViewHolder {
    private final BaseChatItemViewHelper viewHelper;
    /**
     * Pending sender-name lookup; it is replaced on each bind and cancelled in destroy.
     */
    private Subscription nameSubscription;

    private RelativeLayout contactLayout;
    private ImageView headImage;
    private TextView titleView;
    private TextView contentView;
    private ImageView imageView;
    /**
     * Null until set from outside; onDraw and destroy skip it while it is null.
     */
    private MsgAnimationLifecycle msgAnimationLifecycle;
    private boolean isSend;

    public ChatItemView_MultiForward(Context context, boolean isSend) {
        super(context);

        this.isSend = isSend;

        int layout;
        if (isSend) {
            layout = R.layout.im_chat_list_item_multi_forward_send;
        } else {
            layout = R.layout.im_chat_list_item_multi_forward_receive;
        }

        viewHelper = new BaseChatItemViewHelper(context, layout, this);
        // Multi-check is made visible right after the helper is built and before initViews looks
        // the views up.
        viewHelper.setMultiCheckVisibility(VISIBLE);
        initViews();
        // Without this, a LinearLayout with no background skips onDraw, and the message animation
        // would not be painted.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tv_multi_forward_title);
        contentView = (TextView) findViewById(R.id.tv_multi_forward_content);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        headImage = (ImageView) findViewById(R.id.chat_item_head_iv);
        imageView = (ImageView) findViewById(R.id.ivImage);
        viewHelper.setFailedIconClick(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The helper holds the message from the last setData; it is cast to
                // IAssociateMessage without a check.
                ISDPMessage msg = viewHelper.getMessage();
                // An invalid message cannot be resent and only produces a toast.
                if (!((IAssociateMessage) msg).isValid()) {
                    ToastUtils.display(getContext(), R.string.im_chat_multi_forward_not_found_tip);
                } else {
                    // The conversation is looked up by the message's conversation id; if none is
                    // found, the tap does nothing.
                    IConversation conversation = _IMManager.instance.getConversation(msg.getConversationId());
                    if (conversation != null) {
                        conversation.sendMessage(msg);
                    }
                }
            }
        });
        contactLayout.setOnClickListener(this);
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        viewHelper.setData(msg);
        // Every bound message must be an IAssociateMessage. Any other type throws
        // ClassCastException here, after the helper has already taken the message.
        IAssociateMessage msgToShow = (IAssociateMessage) msg;

        titleView.setText(msgToShow.getTitle());

        // The content view's text size in pixels, truncated, serves as both width and height for
        // the decoded emotion images.
        int textSize = (int) contentView.getTextSize();
        String text = msgToShow.getSummary();

        // observeOn(mainThread) posts the name to the main looper. When setData runs on the main
        // thread, the handler therefore sees the title and summary set later in this call.
        setSender(msg.getSender());

        // An empty or null summary clears the text, so a reused row does not keep the previous
        // summary.
        if (!TextUtils.isEmpty(text)) {
            contentView.setText(EmotionManager.getInstance().decode(text, textSize, textSize));
        } else {
            contentView.setText(null);
        }

        IPictureFile pic = msgToShow.getImg();
        // With no picture, the thumbnail view is hidden.
        if (pic == null) {
            imageView.setVisibility(GONE);
        } else {

            String picUrl;
            if (!TextUtils.isEmpty(pic.getUrl())) {
                picUrl = MessageUtils.getImageUrlFromPic(pic, IMConst.DEFAULT_THUMB_SIZE);
            } else {
                picUrl = "file://" + pic.getPath();
            }
            // The file branch never yields an empty string, so the image is hidden here only when
            // the thumbnail url comes back empty.
            if (!TextUtils.isEmpty(picUrl)) {
                ChatImageLoader.displayImage(imageView, picUrl, IMGlobalVariable.chatDisplayOptions);
                imageView.setVisibility(VISIBLE);
            } else {
                imageView.setVisibility(GONE);
            }
        }
    }

    private void setSender(String sender) {
        // Cancels the previous lookup, so a late name cannot overwrite the description of a reused
        // row.
        RxJavaUtils.doUnsubscribe(nameSubscription);
        Observable<CharSequence> nameObservable;
        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(sender);
        // User senders resolve through the friend cache; every other contact type goes through the
        // contact cache proxy.
        if (type == ContactCacheType.USER) {
            nameObservable = FriendCacheUtils.getDisplayName(true, sender);
        } else {
            nameObservable = ContactCacheManagerProxy.getInstance().getDisplayName(type, sender);
        }

        // Errors are swallowed, so the description stays as it was; each emitted name rebuilds it.
        nameSubscription = nameObservable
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
                    public void onNext(CharSequence sequence) {
                        setDisplayName(sequence);
                    }

                    public void setDisplayName(CharSequence displayName) {
                        // Title and summary are joined with no separator; a title Chat and a
                        // summary hi give Chathi as the content part.
                        String content = titleView.getText().toString() + contentView.getText().toString();
                        String contentDescription = getContext().getString(R.string.im_chat_item_view_content_description_normal, displayName, content);
                        setContentDescription(contentDescription);
                        viewHelper.setContentDescription(contentDescription);
                    }
                });
    }

    @Override
    public ISDPMessage getData() {
        return viewHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // Only the bubble gets the long-click listener; the rest of the row does not.
        contactLayout.setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener l) {
        viewHelper.setChatItemHeadLongClick(l);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener headListener) {
        viewHelper.setHeadClickListener(headListener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // The menus come from the template's multi-forward variant for the current message.
        return template.createMultiForwardMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw calls onDraw before dispatchDraw, so the animation is painted over the
        // background but beneath the child views.
        super.onDraw(canvas);
        if (msgAnimationLifecycle != null) {
            msgAnimationLifecycle.drawAnimation(canvas);
        }
    }

    @Override
    public void destroy() {
        // Ends any running animation, then cancels the name lookup and quits the helper.
        if (msgAnimationLifecycle != null) {
            msgAnimationLifecycle.onAnimationEnd();
        }
        RxJavaUtils.doUnsubscribe(nameSubscription);
        viewHelper.quitView();
    }

    @Override
    public void setConversationId(String conversationId) {
        // The read-state presenter needs the conversation id and whether this row shows a sent
        // message.
        viewHelper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckController controller) {
        viewHelper.setMultiCheck(isMultiCheck, controller);
    }

    @Override
    public void onClick(View v) {
        // The tap context is unwrapped to its Activity. The detail screen's menu is enabled only
        // when that activity implements IMultiMsgActivitySupportMenu and its
        // enableMultMsgActivityMenu returns true; otherwise it is false.
        IAssociateMessage msg = (IAssociateMessage) viewHelper.getMessage();
        Activity activity = StyleUtils.contextThemeWrapperToActivity(v.getContext());
        boolean enableMenu;
        if (activity instanceof IMultiMsgActivitySupportMenu) {
            enableMenu = ((IMultiMsgActivitySupportMenu) activity).enableMultMsgActivityMenu();
        } else {
            enableMenu = false;
        }
        MultiForwardMsgActivity.start(v.getContext(), msg.getTitle(), msg, enableMenu);
    }

    @Override
    public void enableDelayText() {
        viewHelper.enableDelayText();
    }

    @Override
    public boolean isAnimating() {
        // Always reports true, whatever the lifecycle state.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle lifecycle) {
        this.msgAnimationLifecycle = lifecycle;
    }

    @Override
    public View getItemView() {
        return this;
    }

    /**
     * The message view and the content parent are the same bubble layout.
     */
    @Override
    public View getMsgView() {
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return headImage;
    }

    @Override
    public ViewGroup getContentParentView() {
        return contactLayout;
    }

    @Override
    public ProgressBar getProgressBarView() {
        // The progress bar and unread tip views are obtained from the helper.
        return viewHelper.getProgressBarView();
    }

    @Override
    public TextView getReadTipView() {
        return viewHelper.getUnreadTipView();
    }

    @Override
    public ISDPMessage getMessage() {
        return getData();
    }

    /**
     * The title and content views are exposed to plugin code through IMultiForwardItemContext.
     */
    @Override
    public TextView getTitleView() {
        return titleView;
    }

    @Override
    public TextView getContentView() {
        return contentView;
    }
}
