/*
 * Creator for the file assistant chat, emitting a fixed built-in list of media, file, handwriting,
 * doodle, net disk, collection and timed message entries. It keeps the base class's supported
 * list, so adjusters registered as FileAssistant receive this same list, and no dynamic entries
 * are merged in.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;

import java.util.List;

public class FileAssistantBottomFunctionCreator extends BaseBottomFunctionCreator<IChatFragmentInfoProvider> {

    public FileAssistantBottomFunctionCreator(IChatFragmentInfoProvider provider) {
        super(provider);
    }

    @Override
    protected List<IBottomFunction> createBuiltInBottomFunctions() {
        BottomMenuBuilder builder = new BottomMenuBuilder();
        return builder
                .enableSmallVideo()//小视频
                .enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction()) //相机
                .enablePhoto()//照片
                .enableFile()//文件
                .enableWriting()//手写
                .enableScrawl()//涂鸦
                .enableNetDisk(mChatFragmentInfoProvider.getConversation())
                .enableCollection()//收藏
                .enableTimingMsg(mChatFragmentInfoProvider.getConversation(), true, true)//定时消息
                .build();
    }

    @Override
    public ChatType getChatType() {
        return ChatType.FileAssistant;
    }
}
