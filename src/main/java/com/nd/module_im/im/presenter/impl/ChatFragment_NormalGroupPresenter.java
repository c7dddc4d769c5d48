/*
 * Presenter for ordinary group chats: it is the base group presenter with the default group top
 * menu and the normal-group bottom functions, and it changes nothing else.
 */
package com.nd.module_im.im.presenter.impl;

import com.nd.module_im.im.presenter.bottomFunction.creator.NormalGroupBottomFunctionCreator;
import com.nd.module_im.im.presenter.topMenu.DefaultGroupTopMenuCreator;

public class ChatFragment_NormalGroupPresenter extends ChatFragment_GroupPresenter {
    public ChatFragment_NormalGroupPresenter() {
        super(DefaultGroupTopMenuCreator.class, NormalGroupBottomFunctionCreator.class);
    }
}
