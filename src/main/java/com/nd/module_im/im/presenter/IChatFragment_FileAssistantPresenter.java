package com.nd.module_im.im.presenter;

/**
 * The presenter of the file assistant's chat: a person-to-person chat with the user's own file
 * assistant.
 */
public interface IChatFragment_FileAssistantPresenter extends IChatFragment_P2PPresenter {

    interface IView extends IChatFragment_P2PPresenter.IView {
    }
}
