/*
 * Chat presenter for the file assistant, a one-to-one chat built on the P2P presenter with its own
 * bottom-function creator. It turns off online status, burn mode and lift support, and it uses the
 * agent contact cache. The title comes from a resource string, and gotoDetail opens the friend
 * detail screen with the add-friend, blacklist and concern settings hidden. initConversation looks
 * up the P2P conversation, sets the contact id, hides the send-flower button and then runs the
 * shared post-init step.
 */
package com.nd.module_im.im.presenter.impl;

import android.content.Intent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.activity.FriendDetailActivity;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_FileAssistantPresenter;
import com.nd.module_im.im.presenter.bottomFunction.creator.FileAssistantBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.P2PChatTopMenuCreator;
import com.nd.sdp.im.common.utils.ParamUtils;

import nd.sdp.android.im.sdk._IMManager;
import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatFragment_FileAssistantPresenter extends ChatFragment_P2PPresenter implements IChatFragment_FileAssistantPresenter {

    private IChatFragment_FileAssistantPresenter.IView mView;

    public ChatFragment_FileAssistantPresenter() {
        super(P2PChatTopMenuCreator.class, FileAssistantBottomFunctionCreator.class);
    }

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // The attached view must implement the file-assistant view interface; mView keeps it under
        // that type.
        ParamUtils.checkInstanceOf(view, IChatFragment_FileAssistantPresenter.IView.class, "ChatFragment_FileAssistantPresenter should bind IChatFragment_FileAssistantPresenter.IView.");
        mView = (IChatFragment_FileAssistantPresenter.IView) view;
    }

    @Override
    public boolean showOnlineStatus() {
        return false;
    }

    @Override
    public ContactCacheType getContactCacheType() {
        return ContactCacheType.AGENT;
    }

    @Override
    public void gotoDetail() {
        // With no initialized conversation there is no id to pass, so a toast is shown and no
        // screen is opened.
        if (null == mConversation) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_conversation_init_id_fail);
            return;
        }
        //跳转到文件助手详情页
        Intent intent = new Intent(mView.getHostActivity(), FriendDetailActivity.class);
        intent.putExtra("CONVERSATION_ID", mConversation.getConversationId());
        intent.putExtra("FRIEND_ID", mContactId);
        intent.putExtra("CONVERSATION_NAME", toChatUsername);
        intent.putExtra("SHOW_ADD_BLACKLIST", false);
        intent.putExtra("SHOW_ADD_FRIEND", false);
        intent.putExtra("SHOW_CONCERN_SETTING", false);
        // MESSAGE_ENTITY marks the target of the detail screen as the file assistant.
        intent.putExtra("MESSAGE_ENTITY", MessageEntity.FILE_ASSISTANT);
        mView.jumpActivity(intent);
    }

    @Override
    public void getChatName() {
        // The title comes from a string resource rather than contact data; getChatNameString
        // builds the shown text from toChatUsername.
        toChatUsername = mView.getHostActivity().getString(R.string.im_chat_file_assistant);
        mView.getTvTitle().setText(getChatNameString());
    }

    /**
     * Left empty, so this chat applies no per-user info configuration.
     */
    @Override
    protected void setUserInfoConfig() {
    }

    @Override
    public boolean isBurnMode() {
        return false;
    }

    @Override
    public boolean isSupportLift() {
        return false;
    }

    @Override
	public void initConversation(String conversationId) {
		mConversation = _IMManager.instance.getConversation(mContactId,
				EntityGroupType.P2P);
		mContactId = "281474976720003";
		mView.getBtnSendFlower().setVisibility(View.GONE);
		// Runs last, after mConversation is set and the flower button is hidden, so the shared
		// setup sees the finished state.
		afterInitConversation();
	}
}
