/*
 * Supplies the bottom bar functions for chat rooms by extending the base creator. The built-in
 * list offers small video, camera and photo entries, and getChatType reports Anonymous.
 */
package com.nd.android.im.chatroom_ui.view.fragment.chat;

import android.support.annotation.Keep;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;
import com.nd.module_im.im.presenter.bottomFunction.creator.BaseBottomFunctionCreator;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@Keep
public class ChatRoomBottomFunctionCreator extends BaseBottomFunctionCreator {

    public ChatRoomBottomFunctionCreator(IChatFragmentInfoProvider chatFragmentInfoProvider) {
        super(chatFragmentInfoProvider);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected List<IBottomFunction> createBuiltInBottomFunctions() {
        // The camera action is read from the provider's chat bottom view while the list is built,
        // so that view must exist by then. Entries are enabled in the order video, camera, photo.
        BottomMenuBuilder bottomMenuBuilder = new BottomMenuBuilder();
        return bottomMenuBuilder.enableSmallVideo().enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction()).enablePhoto()
                .build();
    }

    @Override
    public ChatType getChatType() {
        return ChatType.Anonymous;
    }
}
