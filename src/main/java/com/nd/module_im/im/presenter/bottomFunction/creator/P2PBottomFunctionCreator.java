/*
 * Builds one-to-one chat bottom functions, choosing by the provider's burn mode flag each time the
 * list is built. Burn mode gives a short media list with the burn toggle, and normal mode gives
 * the full list and then merges any dynamic entries. The supported list handed to an adjuster is
 * this same mode-dependent list, so an adjuster sees whichever mode is active at subscription.
 */
package com.nd.module_im.im.presenter.bottomFunction.creator;

import android.support.annotation.Nullable;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.presenter.IChatP2PFragmentInfoProvider;
import com.nd.module_im.im.presenter.bottomFunction.ChatType;
import com.nd.module_im.viewInterface.chat.bottom.BottomMenuBuilder;
import com.nd.module_im.viewInterface.chat.bottomMenu.BottomFunctionDynUtils;
import com.nd.module_im.viewInterface.chat.bottomMenu.ChatType2;

import java.util.List;

public class P2PBottomFunctionCreator extends BaseBottomFunctionCreator<IChatP2PFragmentInfoProvider> {

    public P2PBottomFunctionCreator(IChatP2PFragmentInfoProvider provider) {
        super(provider);
    }

    private List<IBottomFunction> createBottomFunctionWhenBurnMode() {
        BottomMenuBuilder builder = new BottomMenuBuilder();
        return builder
                .enableSmallVideo()// 小视频
                .enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction()) // 拍照
                .enablePhoto()// 照片
                .enableBurn(mChatFragmentInfoProvider.getSwitchBurnAction(), true)// 阅后即焚切换按钮
                .build();
    }

    private List<IBottomFunction> createBottomFunctionWhenNormalMode() {
        BottomMenuBuilder builder = new BottomMenuBuilder();
        return builder
                .enableSmallVideo()//小视频
                .enableCamera(mChatFragmentInfoProvider.getChatBottomView().getCameraAction()) //相机
                .enablePhoto()//照片
                .enableBurn(mChatFragmentInfoProvider.getSwitchBurnAction(), false)//阅后即焚按钮
                .enableFile()//文件
                .enableWriting()//手写
                .enableScrawl()// 涂鸦
                .enableShake(mChatFragmentInfoProvider.getChatBottomView().getShakeAction())//震动
                .enableNetDisk(mChatFragmentInfoProvider.getConversation())
                .enableCollection()//收藏
                .enableAssignMent(mChatFragmentInfoProvider.getConversation())//作业
                .enableDynamic(1, mChatFragmentInfoProvider.getConversation(), mChatFragmentInfoProvider.getDynClickListener())
                .enableTimingMsg(mChatFragmentInfoProvider.getConversation(), true, true)
                .build();
    }

    @Override
    protected List<IBottomFunction> createBuiltInBottomFunctions() {
        List<IBottomFunction> built;
        // Read on every build, so toggling burn mode and running create again yields the other
        // list.
        if (mChatFragmentInfoProvider.isBurnMode()) { //阅后即焚
            built = createBottomFunctionWhenBurnMode();
        } else {
            built = createBottomFunctionWhenNormalMode();

            //有动态功能时与内置功能合并
            List<IBottomFunction> dynList = BottomFunctionDynUtils.buildFunctions(ChatType2.P2P, mChatFragmentInfoProvider.getConversation(), mChatFragmentInfoProvider.getDynClickListener());
            // Merging is skipped for a null or empty dynamic list; burn mode never reaches this
            // branch, so its list stays at three media entries plus the toggle.
            if(dynList != null && !dynList.isEmpty()){
                built = BottomFunctionDynUtils.mergeFunctions(built, dynList);
            }
        }
        return built;
    }

    @Nullable
    @Override
    protected List<IBottomFunction> createAllSupportBottomFunctions() {
        // Same as the base default: returns the list for the current mode.
        return createBuiltInBottomFunctions();
    }

    @Override
    public ChatType getChatType() {
        return ChatType.P2P;
    }
}
