/*
 * Group chat screen for burn-after-reading messages, built on the group chat base. initPresenter
 * creates one burn-message presenter and stores it in all three presenter fields, so base group
 * and chat calls reach the same object. addEmptyMessageTip and removeEmptyMessageTip share
 * mLayoutEmptyMessage, so the centred empty tip is inflated at most once per show and dropped on
 * removal. Several overrides return false to turn off picture paging, the picture list button, the
 * multi-message menu and effect text.
 */
package com.nd.module_im.im.fragment.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.im.presenter.IChatFragment_BurnMsgGroupPresenter;
import com.nd.module_im.im.presenter.impl.ChatFragment_BurnMsgGroupPresenter;
import com.nd.module_im.im.util.SmileyPictureKeyFilter;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.SDPLongClickPlugin;
import com.nd.sdp.android.common.ui.gallery.plugin.sdplongclick.pojo.QRDetectClickItem;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;
import nd.sdp.android.im.core.orm.messageDb.PictureKeyTableOperator;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * 阅后即焚群聊天界面
 */
public class ChatFragment_BurnMsgGroup extends ChatFragment_Group implements IChatFragment_BurnMsgGroupPresenter.IView {

    /** 无消息时显示的提示 */
    private View mLayoutEmptyMessage;
    /**
     * Burn-specific view of the presenter; after initPresenter it is the same instance as
     * mGroupPresenter and mChatPresenter.
     */
    private IChatFragment_BurnMsgGroupPresenter mBurnMsgGroupPresenter;

    public ChatFragment_BurnMsgGroup() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initPresenter() {
        mBurnMsgGroupPresenter = new ChatFragment_BurnMsgGroupPresenter();
        // The view is attached first, then the instance is shared with the base-class fields so
        // base-class calls are served by the burn presenter.
        mBurnMsgGroupPresenter.onViewAttached(this);
        mGroupPresenter = mBurnMsgGroupPresenter;
        mChatPresenter = mBurnMsgGroupPresenter;
    }

    @Override
    protected void initView() {
        super.initView();

        EditText editText = mBottomView.getEditText();
        editText.setHint(R.string.im_chat_burn_msg_group_chat_edit_tip);
        editText.setHintTextColor(getContext().getResources().getColor(R.color.im_chat_burn_msg_group_empty_tip_color));
    }

    /**
     * Ignores startMessageId and endMessageId and scans every message the presenter holds, keeping
     * those whose picture-key record exists and passes SmileyPictureKeyFilter. Returns null, not
     * an empty list, when the presenter has no messages, and an empty list when messages exist but
     * none qualify.
     */
    @Override
    public List<PictureKeyMessage> getMessagesWithPicture(int startMessageId, int endMessageId) {
        List<PictureKeyMessage> messages = null;
        if (mBurnMsgGroupPresenter.getSdpMessages() != null && !mBurnMsgGroupPresenter.getSdpMessages().isEmpty()) {
            messages = new ArrayList<>();
            SmileyPictureKeyFilter filter = new SmileyPictureKeyFilter();
            for (ISDPMessage message : mBurnMsgGroupPresenter.getSdpMessages()) {
                PictureKeyMessage pictureKeyMessage = PictureKeyTableOperator.getPictureKeyByMessage(message);
                if (pictureKeyMessage != null && filter.isValid(pictureKeyMessage)) {
                    messages.add(pictureKeyMessage);
                }
            }
        }
        return messages;
    }

    @Override
    public boolean isSupportPicturePage() {
        return false;
    }

    @Override
    public SDPLongClickPlugin getGalleryLongClickPlugin() {
        return new SDPLongClickPlugin.Builder().item(new QRDetectClickItem()).build();
    }

    @Override
    public boolean isNeedPicListButton() {
        return false;
    }

    @Override
    public boolean enableMultMsgActivityMenu() {
        return false;
    }

    @Override
    public int getEmotionType() {
        return 6;
    }

    @Override
    public void addEmptyMessageTip() {
        // The null check keeps repeated calls from adding a second tip view.
        if (mLayoutEmptyMessage == null) {
            // Inflated with the IM module theme; the parent is passed only for layout inflation,
            // and the view is attached once below, centred in mRlContent.
            mLayoutEmptyMessage = StyleUtils.getThemeInflater(getContext(), R.style.im_chat_IMModuleTheme)
                    .inflate(R.layout.im_layout_burn_msg_group_chat_empty, mRlContent, false);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mRlContent.addView(mLayoutEmptyMessage, layoutParams);
        }
    }

    @Override
    public void removeEmptyMessageTip() {
        if (mLayoutEmptyMessage != null) {
            mRlContent.removeView(mLayoutEmptyMessage);
            // Clearing the reference lets the next addEmptyMessageTip inflate and add a fresh tip.
            mLayoutEmptyMessage = null;
        }
    }

    @Override
    public boolean isEffectTextEnable() {
        return false;
    }
}
