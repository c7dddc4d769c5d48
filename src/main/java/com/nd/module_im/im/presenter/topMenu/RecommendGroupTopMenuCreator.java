/*
 * Builds the top-menu item list for a recommended group: only files and settings, with no notice
 * or forum entry, so the list always holds two items. It is built lazily per subscription inside
 * Observable.create.
 */
package com.nd.module_im.im.presenter.topMenu;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_File;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Setting;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 推荐群TopMenu创建器
 */

public class RecommendGroupTopMenuCreator implements ITopMenuCreator {

    @Override
    public Observable<List<IChatTopMenu>> create() {
        return Observable.create(new Observable.OnSubscribe<List<IChatTopMenu>>() {
            @SuppressWarnings("deprecation")
            @Override
            public void call(final Subscriber<? super List<IChatTopMenu>> subscriber) {
                List<IChatTopMenu> subscriberOnNextList = new ArrayList<IChatTopMenu>();

                // 群文件
                subscriberOnNextList.add(new ChatTopMenu_GRP_File());

                // 群设置
                subscriberOnNextList.add(new ChatTopMenu_GRP_Setting());
                // Emits that two-item list once and completes; each subscription gets its own
                // freshly built list and item instances.
                subscriber.onNext(subscriberOnNextList);
                subscriber.onCompleted();
            }
        });
    }
}
