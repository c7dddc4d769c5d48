/*
 * Builds the top-menu item list for a burn-after-reading group chat: notice, an optional forum
 * entry, then settings, with no file entry. The list is built lazily inside Observable.create, so
 * nothing runs until a subscriber subscribes.
 */
package com.nd.module_im.im.presenter.topMenu;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Forum;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Notice;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Setting;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 阅后即焚群TopMenu创建器
 */
public class BurnGroupTopMenuCreator implements ITopMenuCreator {

    @Override
    public Observable<List<IChatTopMenu>> create() {
        return Observable.create(new Observable.OnSubscribe<List<IChatTopMenu>>() {
            @SuppressWarnings({ "deprecation", "unchecked" })
            @Override
            public void call(final Subscriber<? super List<IChatTopMenu>> subscriber) {
                List<IChatTopMenu> subscriberOnNextList = new ArrayList<IChatTopMenu>();
                subscriberOnNextList.add(new ChatTopMenu_GRP_Notice());
                // 是否显示 群聊论坛
                if (IMComConfig.isHasGroupForum()) {
                    // The forum flag is read from IMComConfig at subscribe time, so each
                    // subscription reflects the current setting; with it off the list holds two
                    // items, otherwise three.
                    subscriberOnNextList.add(new ChatTopMenu_GRP_Forum());
                }
                subscriberOnNextList.add(new ChatTopMenu_GRP_Setting());
                subscriber.onNext(subscriberOnNextList);
                subscriber.onCompleted();
            }
        });
    }
}
