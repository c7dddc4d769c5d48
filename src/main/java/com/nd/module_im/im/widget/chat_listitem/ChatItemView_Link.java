/*
 * Renders one link message row in the chat list, sent or received, and handles taps on it. The
 * constructor picks the send or receive layout and hands it to BaseChatItemViewHelper, which
 * handles the row parts shared with other message types. It also builds a LinkItemPresenter that
 * calls back through the LinkItemPresenter.View methods here to fill the icon, title, source and
 * summary. setData must run before taps do anything useful: it stores the message as a view tag
 * for resend, installs the open-link listener and starts a sender-name lookup that fills the
 * accessibility description. destroy ends the animation and releases the helper, the presenter and
 * the name subscription.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.common.utils.WebViewManager;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.LinkItemPresenter;
import com.nd.module_im.plugin.context.ILinkItemContext;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nd.sdp.android.im.core.im.messageImpl.LinkMessageImpl;
import nd.sdp.android.im.core.utils.NetWorkUtils;
import nd.sdp.android.im.sdk.im.message.ILinkMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The row serves several holder and listener roles; the getters near the end give animation,
 * multi-check and plugin code access to its bubble, avatar and text views.
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Link extends LinearLayout implements
        AnimatableMessageView, ChatItemBurnable, LinkItemPresenter.View, ILinkItemContext, ChatListItemExtView,
        MultiCheckStateListener, AnimationViewHolder {

    /**
     * Fills the link fields through the View callbacks below and is released in destroy.
     */
    private LinkItemPresenter presenter;
    private BaseChatItemViewHelper viewHelper;

    /**
     * Fixed at construction; it picks the layout and is passed to the read-state presenter in
     * setConversationId.
     */
    private boolean isSend;
    /**
     * Pending sender-name lookup; it is replaced on every bind and cancelled in destroy, so a late
     * name cannot land on a row reused for another message.
     */
    private Subscription nameSubscription;

    private RelativeLayout contactLayout;
    private ImageView headImage;
    private ImageView linkIcon;
    private TextView linkTitle;
    private TextView linkContent;
    private TextView linkFrom;
    private MaskShapImageView linkImageView;

    /**
     * Null until set from outside; onDraw and destroy skip it while it is null.
     */
    private MsgAnimationLifecycle msgAnimationLifecycle;

    public ChatItemView_Link(Context context, boolean isSend) {
        super(context);

        this.isSend = isSend;

        int layout;
        if (isSend) {
            layout = R.layout.im_chat_list_item_link_send;
        } else {
            layout = R.layout.im_chat_list_item_link_receive;
        }

        // The helper receives the chosen layout; initViews below looks views up by id in this row,
        // so it runs only after the helper exists.
        viewHelper = new BaseChatItemViewHelper(context, layout, this);
        // The row takes the list's width, not the width of its widest fixed-size view (the
        // progress shown while the link is sent).
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        presenter = new LinkItemPresenter(this);
        initViews();
        // LinearLayout skips onDraw by default when it has no background; turning drawing on lets
        // onDraw paint the message animation.
        setWillNotDraw(false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        linkImageView = (MaskShapImageView) findViewById(R.id.msiv_link_bg);
        linkIcon = (ImageView) findViewById(R.id.iv_link_icon);
        linkTitle = (TextView) findViewById(R.id.tv_link_title);
        linkContent = (TextView) findViewById(R.id.tv_link_content);
        linkFrom = (TextView) findViewById(R.id.tv_link_from);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        headImage = (ImageView) findViewById(R.id.chat_item_head_iv);
        // Resend handler for the failed-send icon.
        viewHelper.setFailedIconClick(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Without a network the resend is refused with a toast and never reaches the
                // presenter.
                if (!NetWorkUtils.isNetworkAvaiable(v.getContext())) {
                    ToastUtils.display(getContext(), R.string.im_chat_connect_failuer_toast);
                    return;
                }
                // The message comes from the view tag written at the end of setData, so it is the
                // last link message bound to this row; the tag is null if none has been bound.
                ILinkMessage msg = (ILinkMessage) getTag(R.id.iv_link_icon);
                presenter.doResend(getContext(), msg);
            }
        });
        viewHelper.setMultiCheckVisibility(View.VISIBLE);
    }

    @Override
    public void setData(@NonNull final ISDPMessage msg) {
        viewHelper.setData(msg);
        // Only LinkMessageImpl instances get the presenter data, click handler, sender lookup and
        // tag below; other messages only reach the helper.
        if (msg instanceof LinkMessageImpl) {
            final ILinkMessage linkMessage = (ILinkMessage) msg;

            // The presenter receives the content view's text size in pixels, truncated to an int,
            // along with the message.
            presenter.setData(linkMessage, (int) linkContent.getTextSize());

            contactLayout.setOnClickListener(new OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    String url = linkMessage.getUrl();
                    Context context = v.getContext();
                    // http and https links open in the in-app web view; any other scheme,
                    // including a null url, goes to CommonUtils.handleUrlEventAndCMP.
                    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
                        Map<String, String> params = new HashMap<String, String>();
                        if (linkMessage.getPictureFile() != null) {
                            String imgUrl = linkMessage.getPictureFile().getUrl();
                            // The picture url is added as a parameter only when it is non-empty
                            // and the link text does not already contain key_image_url.
                            if (!TextUtils.isEmpty(imgUrl) && !url.contains("key_image_url")) {
                                // a non-http picture url is a dentry id and has to be resolved first
                                if (!URLUtil.isHttpUrl(imgUrl) && !URLUtil.isHttpsUrl(imgUrl)) {
                                    // Resolved through ImageUrlFactory at CsManager's SIZE_120
                                    // size.
                                    imgUrl = ImageUrlFactory.realUrl().dentryId(imgUrl).size(CsManager.CS_FILE_SIZE.SIZE_120.getSize()).url();
                                }
                                // Base64 with DEFAULT flags inserts line breaks into the encoded
                                // text; getBytes uses the platform default charset.
                                params.put("key_image_url", Base64.encodeToString(imgUrl.getBytes(), Base64.DEFAULT));
                            }
                        }
                        WebViewManager.openUrl(context, url, params);
                    } else {
                        CommonUtils.handleUrlEventAndCMP(context, url);
                    }
                }
            });
            // The url is captured now so the content description built when the name arrives
            // describes this message.
            bindSender(msg.getSender(), linkMessage.getUrl());
            // Stored under the icon's id for the resend handler set in initViews.
            setTag(R.id.iv_link_icon, linkMessage);
        }
    }

    private void bindSender(String sender, final String url) {
        // Cancels the lookup from a previous bind before a new one starts.
        RxJavaUtils.doUnsubscribe(nameSubscription);
        Observable<CharSequence> nameObservable;
        // User senders resolve through the friend cache; every other contact type goes through the
        // contact cache proxy.
        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(sender);
        if (type == ContactCacheType.USER) {
            nameObservable = FriendCacheUtils.getDisplayName(true, sender);
        } else {
            nameObservable = ContactCacheManagerProxy.getInstance().getDisplayName(type, sender);
        }

        // Names are delivered on the main thread because the handler changes view state. Errors
        // are ignored, so the previous description stays, and each emitted name rewrites it.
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

                    public void setDisplayName(CharSequence sequence) {
                        // The same text is set on this row and passed to the helper, so both carry
                        // the sender name and the link url.
                        String contentDescription = getContext().getString(R.string.im_chat_item_view_content_description_link, sequence, url);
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
        // The same listener is set on the bubble and on the whole row. The bubble is tagged with
        // this row, so a listener handed the bubble can reach the row through getTag.
        contactLayout.setOnLongClickListener(listener);
        contactLayout.setTag(this);
        setOnLongClickListener(listener);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener headLongClick) {
        viewHelper.setChatItemHeadLongClick(headLongClick);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener) {
        viewHelper.setHeadClickListener(listener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate template) {
        // The menus come from the template's link variant for the current message.
        return template.createLinkMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw calls onDraw before dispatchDraw, so the animation is painted over this row's
        // background but beneath its child views.
        super.onDraw(canvas);
        if (msgAnimationLifecycle != null) {
            msgAnimationLifecycle.drawAnimation(canvas);
        }
    }

    @Override
    public void destroy() {
        // Ends any running animation first, then releases the helper, the presenter and the
        // pending name lookup.
        if (msgAnimationLifecycle != null) {
            msgAnimationLifecycle.onAnimationEnd();
        }
        viewHelper.quitView();
        if (presenter != null) {
            presenter.destroy();
        }
        RxJavaUtils.doUnsubscribe(nameSubscription);
    }

    @Override
    public void displayLinkImage(String imageUrl) {
        ChatImageLoader.getImageLoader().displayImage(imageUrl, linkIcon, IMGlobalVariable.chatDisplayOptions);
    }

    @Override
    public void setTitleVisibility(boolean visibility) {
        // false uses GONE, so the title takes no space in the layout.
        linkTitle.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setFromVisibility(boolean visibility) {
        linkFrom.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setLinkTitle(String title) {
        linkTitle.setText(title);
    }

    @Override
    public void setLinkFrom(String from) {
        linkFrom.setText(from);
    }

    @Override
    public void setTextSpan(CharSequence charSequence) {
        linkContent.setText(charSequence);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckController controller) {
        viewHelper.setMultiCheck(isMultiCheck, controller);
    }

    @Override
    public void setConversationId(String conversationId) {
        // The read-state presenter needs the conversation id and whether this row shows a sent
        // message.
        viewHelper.setMessageReadPresenter(conversationId, isSend);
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
     * These accessors give plugin code direct access to the views the presenter fills.
     */
    @Override
    public MaskShapImageView getLinkImageView() {
        return linkImageView;
    }

    @Override
    public TextView getLinkTitleView() {
        return linkTitle;
    }

    @Override
    public TextView getLinkContentView() {
        return linkContent;
    }

    @Override
    public TextView getLinkFromView() {
        return linkFrom;
    }
}
