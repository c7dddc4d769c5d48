/*
 * Creator for burn-after-reading group chats, offering only small video, camera and photo. Both
 * the built-in and the supported list are these same three entries, so a matching adjuster starts
 * from exactly the list the fallback would emit.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import android.support.annotation.Nullable;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;

import java.util.List;

public class BurnGroupBottomFunctionCreator extends BaseBottomFunctionCreator {

    public BurnGroupBottomFunctionCreator(IChatFragmentInfoProvider provider) {
        super(provider);
    }

    @Override
    protected List<IBottomFunction> createBuiltInBottomFunctions() {
        // Leaves out file, handwriting and the other entries normal groups get; the camera entry
        // reads the provider's bottom view camera action.
        return new BottomMenuBuilder()
                .enableSmallVideo()
                .enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction())
                .enablePhoto()
                .build();
    }

    @Override
    @Nullable
    protected List<IBottomFunction> createAllSupportBottomFunctions() {
        return new BottomMenuBuilder()
                .enableSmallVideo()
                .enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction())
                .enablePhoto()
                .build();
    }

    @Override
    public ChatType getChatType() {
        return ChatType.GroupBurn;
    }
}
