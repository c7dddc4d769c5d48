/*
 * Shows a smiley message as an image in a standalone LinearLayout item, supporting resend, tapping
 * to play the smiley's interaction, and long-press menus. The constructor inflates the send or
 * receive layout through BaseChatItemViewHelper, finds the views, wires the resend and image-click
 * handlers, and then creates SmileyItemPresenter. setData binds the message to the helper, resets
 * the image size and mask, and asks the presenter to show the smiley. The presenter calls back
 * through setImageParam, getImageViewLayoutParams and displayImage. destroy releases the click
 * subscription and quits the helper.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.im.extend.interfaces.view.IChatListLongClickMenu;
import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.widget.MaskShapImageView;
import com.nd.module_im.im.util.ViewClickObservables;
import com.nd.module_im.im.widget.ChatImageLoader;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.BaseChatItemViewHelper;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.impl.SmileyItemPresenter;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckController;
import com.nd.module_im.viewInterface.chat.multicheck.ChatItemHeadLongClickListener;
import com.nd.module_im.viewInterface.chat.multicheck.ChatListItemExtView;
import com.nd.module_im.viewInterface.chat.multicheck.MultiCheckStateListener;
import com.nd.module_im.viewInterface.chat.multicheck.AnimationViewHolder;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.ISmileyMessage;

import rx.Subscription;
import rx.functions.Action1;

@SuppressLint("ViewConstructor")
public class ChatItemView_Smiley extends LinearLayout
        implements ChatItemBurnable,
        SmileyItemPresenter.View,
        ChatListItemExtView,
        MultiCheckStateListener,
        AnimationViewHolder {

    protected MaskShapImageView pictureView;
    protected ImageView playView;

    /**
     * The image-click stream is subscribed once in the constructor and unsubscribed in destroy.
     */
    private Subscription subscription;

    private BaseChatItemViewHelper itemViewHelper;
    private SmileyItemPresenter smileyPresenter;
    /**
     * Remembers the direction for setConversationId, which passes it to the read-status presenter.
     */
    private boolean isSend;

    public ChatItemView_Smiley(Context context, boolean isSend) {
        super(context);
        this.isSend = isSend;
        // The helper inflates the layout into this view, so initViews can find its children only
        // after this line.
        itemViewHelper = new BaseChatItemViewHelper(context, isSend ? R.layout.im_chat_list_item_smiley_send : R.layout.im_chat_list_item_smiley_receive, this);
        initViews();

        // Created after initViews; the resend listener reads smileyPresenter only when clicked, so
        // the later assignment is enough.
        smileyPresenter = new SmileyItemPresenter(context, this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews() {
        pictureView = (MaskShapImageView) findViewById(R.id.im_chat_item_picture_imageview);
        playView = (ImageView) findViewById(R.id.im_chat_item_smiley_play);

        // Tapping the failed-send icon resends whatever message is bound at click time.
        itemViewHelper.setFailedIconClick(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                ISDPMessage message = getData();
                smileyPresenter.doResend(message);
            }
        });

        itemViewHelper.setMultiCheckVisibility(VISIBLE);

        // Subscribed once per view. The handler looks up the message on each click, so it keeps
        // working after the view is reused for another message.
        subscribeImageClick();
    }

    @Override
    public void setData(@NonNull ISDPMessage message) {
        itemViewHelper.setData(message);
        // Resets the image to the presenter's initial size on every bind, so a reused view does
        // not keep the previous smiley's dimensions while the new one loads.
        setImageParam(smileyPresenter.getInitLayoutParam());
        pictureView.setShowMask(true);
        pictureView.setShowShap(true);
        // Called last so the presenter works on an image view whose size and mask have already
        // been reset.
        smileyPresenter.showSmiley(message);
    }

    @Override
    public void setMultiCheck(boolean isMultiCheck, MultiCheckController controller) {
        itemViewHelper.setMultiCheck(isMultiCheck, controller);
    }

    @Override
    public ISDPMessage getData() {
        return itemViewHelper.getMessage();
    }

    @Override
    public View getView() {
        return this;
    }

    protected void subscribeImageClick() {
        subscription = ViewClickObservables.clicks(pictureView)
                .subscribe(new Action1<View>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(View v) {
                        ISDPMessage message = getData();
                        // Casts the bound message to ISmileyMessage and passes its original source
                        // to the emotion manager to play the interaction.
                        EmotionManager.getInstance().startPlayingInteraction(getContext(), ((ISmileyMessage) message).getOriginalSrc());
                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // Errors from the click stream are only printed.
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // Long-pressing either the image or the whole item reaches the same listener.
        pictureView.setOnLongClickListener(listener);
        // The image view is tagged with this item so the listener can reach the item from the
        // pressed view.
        pictureView.setTag(this);
        setOnLongClickListener(listener);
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
    public List<IChatListLongClickMenu> getLongClickMenus(IMessageLongClickMenuTemplate menuTemplate) {
        return menuTemplate.createSmileyMenus(getData());
    }


    @Override
    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
        itemViewHelper.quitView();
    }

    @Override
    public void setImageParam(ViewGroup.LayoutParams params) {
        pictureView.setLayoutParams(params);
    }

    @Override
    public void displayImage(String loadUrl) {
        ChatImageLoader.displayImage(pictureView, loadUrl, IMGlobalVariable.chatDisplayOptions);
    }

    @Override
    public ViewGroup.LayoutParams getImageViewLayoutParams() {
        return pictureView.getLayoutParams();
    }

    @Override
    public void setConversationId(String conversationId) {
        // Registers read-status tracking for the conversation, using the stored send direction.
        itemViewHelper.setMessageReadPresenter(conversationId, isSend);
    }

    @Override
    public void enableDelayText() {
        itemViewHelper.enableDelayText();
    }

}
