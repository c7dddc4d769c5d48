/*
 * Shared builder for group chat bottom functions: a fixed set of built-in entries plus dynamic
 * ones, with the supported list equal to the built-in list, so concrete group creators only supply
 * their chat type.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import android.support.annotation.Nullable;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatGroupFragmentInfoProvider;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunctionDynUtils;
import com.nd.module_im.viewInterface.chat.bottomMenu.ChatType2;

import java.util.List;

public abstract class BaseGroupBottomFunctionCreator extends BaseBottomFunctionCreator<IChatGroupFragmentInfoProvider> {

    public BaseGroupBottomFunctionCreator(IChatGroupFragmentInfoProvider provider) {
        super(provider);
    }

    @Nullable
    @Override
    protected List<IBottomFunction> createAllSupportBottomFunctions() {
        return createBuiltInBottomFunctions();
    }

    @Override
    protected List<IBottomFunction> createBuiltInBottomFunctions() {
        List<IBottomFunction> result;
        BottomMenuBuilder builder = new BottomMenuBuilder();
        // Camera and net disk read the bottom view's camera action and the conversation from the
        // provider at build time, which is when the Observable is subscribed.
        builder.enableSmallVideo()
                .enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction())
                .enablePhoto()
                .enableFile()
                .enableWriting()
                .enableScrawl()
                .enableNetDisk(mChatFragmentInfoProvider.getConversation())
                .enableCollection()
        ;
        // Groups pass false and the provider's upload permission here, whereas P2P and the file
        // assistant pass true for both flags.
        builder.enableTimingMsg(mChatFragmentInfoProvider.getConversation(), false, mChatFragmentInfoProvider.isAllowUploadFile());

        // Dynamic entries are enabled with 2 here, whereas P2P passes 1.
        builder.enableDynamic(2, mChatFragmentInfoProvider.getConversation(), mChatFragmentInfoProvider.getDynClickListener());
        List<IBottomFunction> built = builder.build();

        //有动态功能时与内置功能合并
        List<IBottomFunction> dynList = BottomFunctionDynUtils.buildFunctions(ChatType2.Group, mChatFragmentInfoProvider.getConversation(), mChatFragmentInfoProvider.getDynClickListener());
        // Merging happens only for a non-empty dynamic list; otherwise the builder output is
        // returned unchanged.
        if(dynList != null && !dynList.isEmpty()){
            result = BottomFunctionDynUtils.mergeFunctions(built, dynList);
        }else{
            result = built;
        }

        return result;
    }
}
