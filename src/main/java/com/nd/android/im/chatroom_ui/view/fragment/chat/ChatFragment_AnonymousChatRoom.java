/*
 * Sets up the shared chat room fragment for anonymous rooms. The constructor fixes the room type
 * and message entity before any lifecycle call. initPresenter builds the anonymous presenter from
 * them and also starts loading the hall notice, whose success callback shows the notice text in a
 * confirm dialog.
 */
package com.nd.android.im.chatroom_ui.view.fragment.chat;

import com.nd.android.im.chatroom_sdk.sdk.bean.ChatHallNotice;
import com.nd.android.im.chatroom_sdk.sdk.enumConst.ChatRoomType;
import com.nd.android.im.chatroom_ui.impl.ChatFragment_AnonymousRoomPresenter;
import com.nd.android.im.chatroom_ui.notice.HallNoticePresenter;
import com.nd.android.im.chatroom_ui.notice.loader.HallNoticePresenterImpl;
import com.nd.android.im.chatroom_ui.preference.RoomKeyUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ImMaterialDialogUtil;
import com.nd.sdp.imapp.fix.Hack;

import nd.sdp.android.im.sdk.im.enumConst.MessageEntity;

public class ChatFragment_AnonymousChatRoom extends ChatFragment_ChatRoom {

    /**
     * Both fields must be set here because initPresenter reads them when it constructs the
     * presenter.
     */
    public ChatFragment_AnonymousChatRoom() {
        mChatRoomType = ChatRoomType.ANONYMOUS;
        mEntity = MessageEntity.ANONYMOUS;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void initPresenter() {
        mRoomPresenter = new ChatFragment_AnonymousRoomPresenter(this, mChatRoomType, mEntity);
        // One object serves as both room and chat presenter, so the base class's message saving
        // and picture lookup go through the anonymous presenter.
        mChatPresenter = mRoomPresenter;
        HallNoticePresenterImpl noticePresenter = new HallNoticePresenterImpl(noticeListener);
        // Loading starts with the host activity; results come back only through noticeListener.
        noticePresenter.loadNotice(getActivity());

    }

    @Override
    public void afterLogin() {
        // The base afterLogin is empty, so this call has no effect beyond the base behaviour.
        super.afterLogin();
    }

    /**
     * A loaded notice appears as a dialog titled with the hall notice string. Keys the loader asks
     * for are passed through RoomKeyUtils.buildRoomKey.
     */
    private HallNoticePresenter.NoticeView noticeListener = new HallNoticePresenter.NoticeView() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void getNoticeSuccess(ChatHallNotice data) {
            ImMaterialDialogUtil.showConfirmDialog(getActivity(),
                    getString(R.string.chatroom_hall_notice_title),
                    data.getContent(),
                    true, false, false, null);
        }

        @Override
        public String getPreferenceKey(String key) {
            return RoomKeyUtils.buildRoomKey(key);
        }
    };
}
