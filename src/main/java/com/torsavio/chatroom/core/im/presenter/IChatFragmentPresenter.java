/*
 * Defines the contract between a chat fragment and its presenter. The view exposes its message
 * list, adapter, layout manager, host activity, new-message popup and pause state. The presenter
 * handles conversation setup, sending, and the receipt of messages into a bounded LimitList.
 * Observed message events travel as MessageOperation values, each tagged with a MsgOperType.
 */
package com.torsavio.chatroom.core.im.presenter;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ListView;

import com.torsavio.chatroom.core.im.bean.LimitList;
import com.torsavio.chatroom.impl.im.adapter.SmartLiveChatMessageAdapter;
import com.torsavio.chatroom.impl.im.widget.HawkingLiveChatPopNewMessage;

import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

public interface IChatFragmentPresenter {

    interface IView {

        ListView getRvMessages();

        FragmentActivity getHostActivity();

        LinearLayoutManager getLayoutManager();

        SmartLiveChatMessageAdapter getAdapter();

        void toast(int resId);

        Bundle getFragmentArguments();

        HawkingLiveChatPopNewMessage get_tv_new_message();

        boolean checkShowPopMessage();

        View getBottomView();

        void setEditValue(String s);

        View.OnClickListener getOnTextClick();

        /**
         * The presenter reads this before marking messages read or showing the forbidden notice,
         * and skips both while the view is paused.
         */
        boolean IsPause();
    }

    void onViewAttached(IView view);

    void onDestroy();

    void initArguments(Bundle arguments);

    void afterInitConversation();

    /**
     * A true result means the presenter has consumed the message itself, so it is not queued for
     * display.
     */
    boolean specialProcess(ISDPMessage message);

    /**
     * Receives one batch of operations collected over a short window, not a single message.
     */
    void doReceiveMessage(List<MessageOperation> operation);

    void doSendMessage(ISDPMessage message);

    void sendMessage(ISDPMessage sdpMsg);

    void showForbiddenString();

    LimitList<ISDPMessage> getSdpMessages();

    IConversation getConversation();

    /**
     * 检查会话.
     */
    void checkConversation();

    void onFinished();

    /**
     * 初始化conversation.
     */
    void initConversation(String token);

    String getContactId();

    void sendCtlMessage(String controlMsg);

    /**
     * Pairs a message with the event that produced it; both fields are public and can be
     * reassigned.
     */
    public static class MessageOperation {
        public ISDPMessage message;
        public MsgOperType operation;

        public MessageOperation(ISDPMessage message, MsgOperType operation) {
            this.message = message;
            this.operation = operation;
        }

    }

    /**
     * The presenter's observer only emits send, receive, delete and recalled; status_change is
     * never produced by it.
     */
    public enum MsgOperType {
        receive,
        status_change,
        delete,
        send,
        recalled;
    }
}
