/*
 * Creator for PSP chats with a fixed, short built-in list of small video, camera, photo,
 * handwriting and doodle. No file, net disk, timed message or dynamic entries are added, and the
 * base class's supported list equals this built-in list.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;

import java.util.List;

public class PSPBottomFunctionCreator extends BaseBottomFunctionCreator<IChatFragmentInfoProvider> {

    public PSPBottomFunctionCreator(IChatFragmentInfoProvider provider) {
        super(provider);
    }

    @Override
    protected List<IBottomFunction> createBuiltInBottomFunctions() {
        BottomMenuBuilder builder = new BottomMenuBuilder();
        // The camera entry reads the provider's bottom view camera action when the list is built,
        // at subscription.
        builder.enableSmallVideo()//小视频
                .enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction()) //相机
                .enablePhoto()//照片
                .enableWriting()//手写
                .enableScrawl(); //涂鸦
        return builder.build();
    }

    @Override
    public ChatType getChatType() {
        return ChatType.PSP;
    }
}
