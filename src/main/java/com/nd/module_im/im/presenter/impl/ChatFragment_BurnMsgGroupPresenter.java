/*
 * Group-chat presenter for burn-after-reading groups. It reuses the group presenter but swaps in
 * burn-specific top-menu and bottom-function creators, input styling and a long-press menu, and it
 * restricts which messages may be sent. getMessagesObservable loads messages in one batch, orders
 * them, computes their time labels and marks the conversation read on the first load. The view
 * must be attached through onViewAttached before afterInitConversation or any send or receive hook
 * runs, because each of these uses mView. An empty-list tip is added when the message list is
 * empty after a load or delete, and removed on each send or receive.
 */
package com.nd.module_im.im.presenter.impl;

import android.support.annotation.NonNull;
import android.widget.EditText;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.im.presenter.IChatFragmentPresenter;
import com.nd.module_im.im.presenter.IChatFragment_BurnMsgGroupPresenter;
import com.nd.module_im.im.presenter.bottomFunction.creator.BurnGroupBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.BurnGroupTopMenuCreator;
import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_bottom.style.BurnInputStyle;
import com.nd.module_im.viewInterface.chat.longClick.IMessageLongClickMenuTemplate;
import com.nd.module_im.viewInterface.chat.longClick.template.BurnGroupMessageLongClickMenuTemplate;
import com.nd.sdp.im.common.utils.ParamUtils;

import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.sdk.im.conversation.IConversation;
import nd.sdp.android.im.sdk.im.message.IAssociateMessage;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import rx.Observable;
import rx.Subscriber;

public class ChatFragment_BurnMsgGroupPresenter extends ChatFragment_GroupPresenter implements IChatFragment_BurnMsgGroupPresenter {

    /**
     * The view the base class also holds, kept here under the burn-group interface for its extra
     * methods.
     */
    private IChatFragment_BurnMsgGroupPresenter.IView mView;

    public ChatFragment_BurnMsgGroupPresenter() {
        super(BurnGroupTopMenuCreator.class, BurnGroupBottomFunctionCreator.class);
    }

    @Override
    public void onViewAttached(IChatFragmentPresenter.IView view) {
        super.onViewAttached(view);
        // The view is checked against the burn-group interface before the cast, so the
        // burn-specific calls in this class can rely on that type.
        ParamUtils.checkInstanceOf(view, IChatFragment_BurnMsgGroupPresenter.IView.class, "ChatFragment_BurnMsgGroupPresenter should bind IChatFragment_BurnMsgGroupPresenter.IView.");
        mView = (IChatFragment_BurnMsgGroupPresenter.IView) view;
    }

    @Override
    public void afterInitConversation() {
        super.afterInitConversation();
        //阅后即焚模块初始化输入框
        EditText editText = mView.getBottomView().getEditText();
        // Applied after the base setup, so the burn input background and cursor drawable replace
        // the defaults.
        BurnInputStyle burnInputStyle = new BurnInputStyle();
        editText.setBackgroundDrawable(burnInputStyle.getInputBackground(mView.getHostActivity(),editText));
        mView.getBottomView().refreshCursorDrawable(burnInputStyle.getCursorDrawable(mView.getHostActivity()));
        // Long-press menus on messages in this chat are built from the burn-group template.
        mView.getAdapter().setMessageLongClickMenuFactory(new IMessageLongClickMenuTemplate.Factory() {
            @Override
            public IMessageLongClickMenuTemplate newTemplate() {
                return new BurnGroupMessageLongClickMenuTemplate();
            }
        });
    }

    @Override
    @NonNull
    public Observable<List<ISDPMessage>> getMessagesObservable(@NonNull final IConversation conversation, ISDPMessage baseMsg) {
        return Observable.create(new Observable.OnSubscribe<List<ISDPMessage>>() {
            @Override
            public void call(Subscriber<? super List<ISDPMessage>> subscriber) {
                // Earlier messages are fetched in one call with no anchor message, so this chat
                // does not page; afterGetMessages removes the load-more progress bar to match.
                List<ISDPMessage> msgs = conversation.getEarlierMessages(null, 0);
                if (msgs != null && !msgs.isEmpty()) {
                    // The list is reversed before the time pass, so the loop below walks it in the
                    // reversed order.
                    Collections.reverse(msgs);
                    // 反转后逐条计算消息的时间显示值
                    long timeExtraValue = 0l;
                    for (ISDPMessage msg : msgs) {
                        // timeExtraValue carries the value returned for the previous timed message
                        // into the next, so each label depends on the one before; messages that
                        // need no time shown are skipped and do not change it.
                        if (!MessageUtils.isNoNeedShowTime(msg)) {
                            timeExtraValue = MessageUtils.setTimeExtraValue(msg, timeExtraValue);
                        }
                    }

                    setTimeDivider(msgs);

                    // 所有未读消息置为已读状态
                    if (mSdpMessages.isEmpty() && (mConversation != null)) {
                        // Runs only on the first load, while the presenter holds no messages yet
                        // and a conversation exists.
                        mConversation.setAllMessagesRead();
                    }
                }

                // A null or empty list is still emitted and the stream completed, so a subscriber
                // always receives exactly one value.
                subscriber.onNext(msgs);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public void afterGetMessages() {
        super.afterGetMessages();
        mView.getAdapter().removeMoreProgressBar(false);
    }

    @Override
    public void afterGetMessage(IConversation conversation, List<ISDPMessage> messages) {
        super.afterGetMessage(conversation, messages);
        // Shows the empty tip when the load leaves nothing to display; the null check covers a
        // list that was never filled.
        if (mSdpMessages == null || mSdpMessages.isEmpty())
            mView.addEmptyMessageTip();
    }

    @Override
    public void doDeleteMessage(ISDPMessage msg) {
        super.doDeleteMessage(msg);

        if (mSdpMessages == null || mSdpMessages.isEmpty())
            mView.addEmptyMessageTip();
    }

    @Override
    public void doSendMessage(ISDPMessage msg) {
        super.doSendMessage(msg);
        // A sent message means the list is no longer empty, so the tip is removed; incoming
        // messages below do the same.
        mView.removeEmptyMessageTip();
    }

    @Override
    public void doReceiveMessage(List<IChatFragmentPresenter.MessageOperation> messageOperations) {
        super.doReceiveMessage(messageOperations);
        mView.removeEmptyMessageTip();
    }

    @Override
    public void sendMessage(final ISDPMessage msg) {
        // 阅后即焚群功能限制
        // 消息限制：不能发送文件类消息、关联消息和表情
        if (msg instanceof IFileMessage ||
            msg instanceof IAssociateMessage ||
            MessageUtils.isSmileyMessage(msg)) {
            ToastUtils.display(mView.getHostActivity(), R.string.im_chat_burn_msg_group_cant_send_msg);
            return;
        }

        // Only messages that are not file, associate or smiley messages reach the normal group
        // send path; the rest stop at the toast above.
        super.sendMessage(msg);
    }
}
