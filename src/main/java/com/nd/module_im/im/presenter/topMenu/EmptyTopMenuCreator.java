/*
 * Supplies no top menu: create returns null instead of an Observable, so a caller must null-check
 * before subscribing.
 */
package com.nd.module_im.im.presenter.topMenu;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;

import java.util.List;

import rx.Observable;

/**
 * 空的TopMenu创建器
 */
public class EmptyTopMenuCreator implements ITopMenuCreator {

    @Override
    public Observable<List<IChatTopMenu>> create() {
        return null;
    }
}
