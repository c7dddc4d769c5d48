package com.nd.module_im.im.presenter;

/**
 * The presenter of a burn-after-reading group chat: a group chat whose page shows a tip while it
 * holds no message.
 */
public interface IChatFragment_BurnMsgGroupPresenter extends IChatFragment_GroupPresenter {

    interface IView extends IChatFragment_GroupPresenter.IView {
        void addEmptyMessageTip();

        void removeEmptyMessageTip();
    }
}
