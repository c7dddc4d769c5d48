/*
 * Defines the contract between a chat window and the presenter that drives it. Its lifecycle
 * methods are initArguments, onViewAttached with an IView, onViewDetached and onDestroy. Within
 * those calls the presenter loads messages as observables and handles sending, receiving, deletion
 * and recall. It also keeps the multi-select and unread state and builds the top and bottom menus.
 * The nested IView exposes the fragment's widgets, adapter, layout manager and host activity so
 * the presenter can drive them. MessageOperation pairs a message with an MsgOperType so that
 * incoming changes can be passed as a list.
 */
package com.nd.module_im.im.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.module_im.common.helper.MultiAudioPlayerHelper;
import com.nd.module_im.im.theme.ChatTheme;
import com.nd.module_im.im.adapter.SDPMessageAdapter;
import com.nd.module_im.im.fragment.ChatFragment;
import com.nd.module_im.im.widget.ResizeRelativeLayout;
import com.nd.module_im.im.widget.popView.ChatPopNewMessage;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;

public interface IChatFragmentPresenter {

    /**
     * 初始化数据
     */
    void initArguments(Bundle arguments);

    /**
     * 绑定方法
     *
     * @param view 要绑定的视图
     */
    void onViewAttached(IView view);

    /**
     * 解绑方法
     */
    void onViewDetached();

    /**
     * 销毁方法
     *
     */
    void onDestroy();

    void onFinished();

    /**
     * 聊天窗口视图
     */
    interface IView {

        /**
         * 取消多选状态
         */
        boolean cancelMultiCheckView();

        void jumpActivityForResult(Intent intent, int requestCode);

        Bundle getFragmentArguments();

        /**
         * 获取消息列表容器
         */
        RecyclerView getRvMessages();

        ChatPopNewMessage get_tv_new_message();

        //获得title的TextView
        TextView getTvTitle();

        @DrawableRes
        int getGotoDetailIconRes();

        void doCheckTip();

        ChatFragment.TipOperator getTipOperator();

        //点击事件
        View.OnClickListener getOnTextClick();

        ResizeRelativeLayout getRootView();

        /**
         *  获取布局管理器
         */
        LinearLayoutManager getLayoutManager();

        /**
         * 获取语音播放助手
         */
        MultiAudioPlayerHelper getMultiAudioPlayerHelper();

        void initMultiAudioPlayerHelper(List<ISDPMessage> messages);

        /**
         * 按钮不可用
         */
        void setBtnUnEnable();

        /**
         * 设置title多选
         */
        void setMultiCheckOpenView();

        /**
         * 初始化消息Adapter
         */

        void initAdapter(List<ISDPMessage> messages, IConversation mConversation);

        /**
         * 该Fragment是否处于暂停状态
         */
        boolean IsPause();

        /**
         * 宿主Activity
         */
        FragmentActivity getHostActivity();

        /**
         * 消息的Adapter
         */
        SDPMessageAdapter getAdapter();

        /**
         * 执行跳转
         *
         * @param intent
         */
        void jumpActivity(Intent intent);

        /**
         * 支持动画的View容器
         */
        ViewGroup getAnimationContainer();

        /**
         * 设置Fragment的免打扰
         * @param isDisturb
         */

        void resetNoDisturb(boolean isDisturb);

        /**
         * 当前聊天窗口的皮肤
         */
        ChatTheme getChatThemeType();

        /**
         * 加载更多消息的滚动监听
         */
        RecyclerView.OnScrollListener getOnGetMoreScrollListener();

        boolean checkShowPopMessage(int firstPosition);

        /**
         * 生成顶部菜单
         */
        Observable<List<IChatTopMenu>> genTopMenus();
    }

    /**
     * Returns the name as a value, whereas getChatName below returns nothing.
     */
    CharSequence getChatNameString();

    /**
     * 上传路径是否有效
     */
    public boolean isValidUploadPath(String createPath);

    /**
     * 显示禁言信息内容
     */
    public void showForbiddenString();

    /**
     * 检查会话
     */
    public void checkConversation();

    /**
     * This returns the same element type that IView.initAdapter and initMultiAudioPlayerHelper
     * take as their message lists.
     */
    List<ISDPMessage> getSdpMessages();

    public void gotoDetail();

    /**
     * 获取会话消息
     */
    @NonNull
    Observable<List<ISDPMessage>> getMessagesObservable(@NonNull IConversation conversation, ISDPMessage messageAfter);

    /**
     * 生成顶部菜单（右上角功能区）
     */
    Observable<List<IChatTopMenu>>
        getTopMenuObservable();

    /**
     * 响应某一项TopMenu点击事件
     * @param menuItem
     */
    void doOnTopMenuItemClicked(IChatTopMenu menuItem);

    void setAllMessageRead();

    /**
     * 多选状态下点击转发按钮
     */
    void doOnMultiForwardClicked();

    /**
     * 对消息进行特殊处理
     */
    boolean specialProcess(ISDPMessage message);

    /**
     * Multi-select state: setMultiCheckList and getMultiCheckList hold the selection.
     * deleteMultiCheckMessages takes no argument, so it has to act on selection state the
     * presenter keeps.
     */
    void setMultiCheckList(List<ISDPMessage> messages);

    void deleteMultiCheckMessages();

    List<ISDPMessage> getMultiCheckList();

    void doDeleteMessage(ISDPMessage message);

    Observable<List<IBottomFunction>> getBottomFunctionObservable();

    /**
     * 会话初始化后调用该方法
     */
    void afterInitConversation();

    /**
     * Unlike the no-argument afterGetMessages, this hook receives the conversation and the loaded
     * list directly.
     */
    void afterGetMessage(IConversation conversation, List<ISDPMessage> messages);

    /**
     * A pair of a message and the change that happened to it. doReceiveMessage takes a list of
     * these, so several changes arrive in one call. Both fields are public and writable after
     * construction.
     */
    class MessageOperation {
        public MessageOperation(ISDPMessage message, MsgOperType operation) {
            this.message = message;
            this.operation = operation;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
        public ISDPMessage message;
        public MsgOperType operation;
    }
    /**
     * Kinds of change a MessageOperation can report; each constant names one event, as its
     * trailing comment states.
     */
    enum MsgOperType {
        receive,    // 收到消息
        status_change,         //状态修改完成
        delete,     // 删除消息
        send,   // 发送成功
        recalled,       //撤回成功
        flag_change;

        MsgOperType() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Takes only the conversation id. The doc on afterInitConversation says that hook is the call
     * made once this setup is done.
     */
    void initConversation(String conId);

    void afterGetMessages();

    ContactCacheType getContactCacheType();

    IConversation getConversation();

    /**
     * 获取聊天名称
     */
    void getChatName();

    /**
     * 获取需要显示特效文字的消息
     */
    Observable<ISDPMessage> getNeedEffectTextMessage();

    /**
     * Takes one message at a time, matching the single-message items emitted by
     * getNeedEffectTextMessage. clearEffectText takes no message and so resets effect state as a
     * whole.
     */
    void updateEffectText(ISDPMessage sdpMessage);

    /**
     * 加载更多时的滚动状态变化
     */
    void doOnGetMoreScrollStateChanged(int newState);

    void doOnMultiForward2EmailClicked();
    void saveDraft(String content);

    void doReceiveMessage(List<MessageOperation> operations);

    void doSendMessage(ISDPMessage message);

    void sendMessage(ISDPMessage message);

    void doRecallMessage(ISDPMessage message);

    String getContactId();

    boolean isSupportLift();

    int getEmotionType();

    /**
     * The unread count is held on the presenter side: setUnreadMessageAmount replaces it and this
     * getter reads it back.
     */
    int getUnreadMessageAmount();

    void setUnreadMessageAmount(int count);

    void clearEffectText();

}
