/*
 * Renders a chat list item for a directory (folder) message. The helper inflates the send or
 * receive layout and handles shared item behaviour, while the presenter receives the message and
 * the contact-area clicks. The presenter is built with this view and can report the folder name
 * through setDirectoryName. That method shows the name and starts an asynchronous lookup of the
 * sender's display name, which builds the accessibility description. An optional animation
 * lifecycle draws over the item in onDraw and is ended in destroy, which also cancels the pending
 * lookup.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.contactCache.ContactCacheManagerProxy;
import com.nd.module_im.friend.utils.FriendCacheUtils;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.DirectoryPresenter;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnP2PMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class ChatItemView_Directory extends LinearLayout implements AnimatableMessageView,
        ChatItemBurnable, DirectoryPresenter.IView, ChatListItemExtView, MultiCheckStateListener, AnimationViewHolder {

    private ImageView avatarView;
    private TextView nameView;
    private RelativeLayout contactLayout;
    private DirectoryPresenter presenter;
    private BaseChatItemViewHelper helper;
    private String senderUri;
    private boolean isSend;
    private Subscription descriptionSubscription;
    private MsgAnimationLifecycle msgAnimation;

    /**
     * setWillNotDraw(false) is needed because a LinearLayout skips onDraw by default, and onDraw
     * is where the message animation is painted.
     */
    public ChatItemView_Directory(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;
        initViews(context, isSend);
        initPresenter();
        setWillNotDraw(false);
    }

    /**
     * Cancels the previous lookup first, so a late result for an earlier message on a reused view
     * cannot overwrite the description. Only the main-thread onNext updates the description;
     * errors are ignored and leave the old one in place.
     */
    private void setDescription(String name) {
        RxJavaUtils.doUnsubscribe(descriptionSubscription);
        // 根据senderUri类型获取对应的显示名称
        ContactCacheType type = CommonUtils.getContactCacheTypeFromUri(senderUri);
        // Copied into a final local so the anonymous subscriber can read the folder name.
        final String finalName = name;
        // USER senders are resolved through the friend cache and every other contact type through
        // the shared contact cache proxy, using the type derived from senderUri.
        descriptionSubscription = (type == ContactCacheType.USER ? FriendCacheUtils.getUserDisplayName(true, senderUri) : ContactCacheManagerProxy.getInstance().getDisplayName(type, senderUri))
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

                    private void showDescription(CharSequence infoType) {
                        // Formats the folder description string resource with the resolved sender
                        // name and the folder name.
                        String description = getContext().getString(
                                R.string.im_chat_item_view_content_description_folder,
                                infoType,
                                finalName);
                        setContentDescription(description);
                    }
                });
    }

    private void initPresenter() {
        presenter = new DirectoryPresenter(this);
    }

    /**
     * The lookups below depend on the helper having placed the chosen send or receive layout
     * inside this view, since findViewById searches this view's children.
     */
    private void initViews(Context context, boolean isSend) {
        helper = new BaseChatItemViewHelper(context,
                isSend ? R.layout.im_chat_list_item_directory_send: R.layout.im_chat_list_item_directory_receive, this);
        nameView = (TextView) findViewById(R.id.tv_directory_name);
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        avatarView = (ImageView) findViewById(R.id.chat_item_head_iv);
        // A tap on the contact area is passed to the presenter along with the tapped view's
        // context.
        contactLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.doOnItemClick(v.getContext());
            }
        });
    }

    @Override
    public void setConversationId(String conversationId) {
        helper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void enableDelayText() {
        helper.enableDelayText();
    }

    @Override
    public void setMultiCheck(boolean show, MultiCheckController controller) {
        helper.setMultiCheck(show, controller);
    }

    @Override
    public void setData(@NonNull ISDPMessage dataInfo) {
        // senderUri is stored before the presenter gets the message, because setDescription reads
        // it whenever a directory name is shown.
        senderUri = dataInfo.getSender();
        helper.setData(dataInfo);
        presenter.setData(dataInfo);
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
        // The long-click listener is attached to both the bubble and the whole item. The bubble's
        // tag is set to this item view so the listener can reach it from the pressed view.
        contactLayout.setOnLongClickListener(longClick);
        contactLayout.setTag(this);
        setOnLongClickListener(longClick);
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
        // Burn-after-reading messages ignore the given template and always use the P2P burn menu
        // template.
        if (getData().isBurn()) {
            menuTemplate = new BurnP2PMessageLongClickMenuTemplate();
        }
        return menuTemplate.createDirectoryMenus(getData());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (msgAnimation != null) {
            msgAnimation.drawAnimation(canvas);
        }
    }

    @Override
    public boolean isAnimating() {
        // Returns true unconditionally, whatever the state of msgAnimation.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle lifecycle) {
        msgAnimation = lifecycle;
    }

    @Override
    public void destroy() {
        // Ends any attached animation first, then releases the helper and cancels the pending name
        // lookup.
        if (msgAnimation != null) {
            msgAnimation.onAnimationEnd();
        }
        helper.quitView();
        RxJavaUtils.doUnsubscribe(descriptionSubscription);
    }


    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        // The contact layout, not the whole row, counts as the message body for animations.
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return avatarView;
    }

    @Override
    public void setDirectoryName(String text) {
        nameView.setText(text);
        setDescription(text);
    }

}
