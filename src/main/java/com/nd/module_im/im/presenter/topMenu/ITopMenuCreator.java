/*
 * Contract for producing a chat window's top-menu items as an Observable list.
 */
package com.nd.module_im.im.presenter.topMenu;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import java.util.List;

import rx.Observable;

/**
 * Top Menu 创建器
 */
public interface ITopMenuCreator {

    Observable<List<IChatTopMenu>> create();
}
