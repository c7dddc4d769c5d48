/*
 * Hosts a pluggable ISubView inside a shared chat row whose common parts are handled by
 * BaseChatItemViewHelper. The constructor builds the helper for the send or receive container
 * layout, then looks up the contact area and avatar; setSubView must be called before setData,
 * getLongClickMenus or destroy, since those use subView without a null check. Most
 * ChatListItemExtView calls are forwarded to the helper, while data binding, long-click menus and
 * recycling also go to the sub view. An optional MsgAnimationLifecycle draws over the row in
 * onDraw.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.im.extend.interfaces.view.ISubView;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.animation.lifecycle.AnimatableMessageView;
import com.nd.module_im.im.animation.lifecycle.MsgAnimationLifecycle;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;

import java.util.List;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * Lint is silenced because only the (Context, boolean) constructor exists, not the standard
 * constructors used when inflating from XML.
 */
@SuppressLint("ViewConstructor")
public class ChatItemView_Container extends LinearLayout implements AnimatableMessageView, ChatItemBurnable, ChatListItemExtView, MultiCheckStateListener {
    protected BaseChatItemViewHelper helper;

    private RelativeLayout contactLayout;
    private ImageView avatarImage;



    private MsgAnimationLifecycle msgAnimation;

    private ISubView subView;

    private boolean isSend;



    public ChatItemView_Container(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;
        // The helper is given the layout id and this view; initViews then looks up ids in that
        // layout, so the helper must exist first.
        helper = createHelper(context, isSend);
        // Multi-check controls start visible.
        setMultiForwardInvisible(VISIBLE);
        initViews();

        // LinearLayout skips onDraw by default; enabling drawing lets onDraw paint the message
        // animation.
        setWillNotDraw(false);
    }

    @NonNull
    public BaseChatItemViewHelper createHelper(Context context, boolean isSend) {
        return new BaseChatItemViewHelper(context, isSend ? R.layout.im_chat_list_item_container_send
                                                          : R.layout.im_chat_list_item_container_receive, this);
    }

    public void setMultiForwardInvisible(int vis) {
        helper.setMultiCheckVisibility(vis);
    }

    private void initViews() {
        contactLayout = (RelativeLayout) findViewById(R.id.contact_ln);
        avatarImage = ((ImageView) findViewById(R.id.chat_item_head_iv));
        // Tapping the failed icon resends the bound message.
        helper.setFailedIconClick(new FailedIconClickListener());
    }

    /**
     * 重发消息的Click监听器
     */
    private class FailedIconClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            ISDPMessage message = helper.getMessage();
            // If the conversation can no longer be found, the tap does nothing.
            IConversation conversation = _IMManager.instance.getConversation(message.getConversationId());
            if (conversation != null) {
                conversation.sendMessage(message);
            }
        }
    }

    @Override
    public void setData(@NonNull ISDPMessage msg) {
        // The helper binds the common row parts before the sub view binds its own content.
        helper.setData(msg);
        subView.onBindData(msg);
    }


    @Override
    public void setMultiCheck(boolean isMultiChecking, MultiCheckController controller) {
        helper.setMultiCheck(isMultiChecking, controller);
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
    public void setLongClickListener(OnLongClickListener multiForwardLongClick) {
        // The long-click listener covers the whole row rather than inner views.
        setOnLongClickListener(multiForwardLongClick);
    }

    @Override
    public void setChatItemHeadLongClick(ChatItemHeadLongClickListener listener) {
        helper.setChatItemHeadLongClick(listener);
    }

    @Override
    public void setHeadClickListener(BaseChatItemViewHelper.HeadClickListener listener) {
        helper.setHeadClickListener(listener);
    }

    @Override
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate messageTemplate) {
        // The template is not used; menus come entirely from the sub view.
        return subView.getSupportLongClickMenu();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (msgAnimation != null) {
            msgAnimation.drawAnimation(canvas);
        }
    }

    @Override
    public void destroy() {
        if (msgAnimation != null) {
            // Ends a running animation before the sub view is recycled and the helper quits.
            msgAnimation.onAnimationEnd();
        }

        subView.onRecycle();

        helper.quitView();
    }

    @Override
    public void setConversationId(String conversationId) {
        helper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public boolean isAnimating() {
        // Returns true whether or not an animation is set.
        return true;
    }

    @Override
    public void setMsgAnimationLifecycle(MsgAnimationLifecycle animation) {
        this.msgAnimation = animation;
    }

    @Override
    public View getItemView() {
        return this;
    }

    @Override
    public View getMsgView() {
        // The contact layout hosting the sub view is what the animation treats as the message
        // view.
        return contactLayout;
    }

    @Override
    public View getAvatarView() {
        return avatarImage;
    }


    /**
     * 子消息View的设置
     * @param view 子消息View
     */
    public void setSubView(ISubView view) {
        subView = view;
        // The sub view's view is added to the contact layout, with isSend passed to createView.
        contactLayout.addView(subView.createView(getContext(), isSend));

        // Only set when the sub view provides a listener; otherwise the row keeps any listener it
        // already had.
        if(subView.getClickListener() != null) {
            super.setOnClickListener(subView.getClickListener());
        }
    }
}
