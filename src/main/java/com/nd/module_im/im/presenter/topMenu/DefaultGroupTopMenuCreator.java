/*
 * Builds the top-menu item list for an ordinary group chat in a fixed order: notice, an optional
 * forum entry, files, then settings. Work is deferred inside Observable.create, and each
 * subscription builds fresh item instances and emits them as one list before completing.
 */
package com.nd.module_im.im.presenter.topMenu;

import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_File;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Forum;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Notice;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_GRP_Setting;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * 默认群TopMenu创建器
 */

public class DefaultGroupTopMenuCreator implements ITopMenuCreator {

    @Override
    public Observable<List<IChatTopMenu>> create() {
        return Observable.create(new Observable.OnSubscribe<List<IChatTopMenu>>() {
            @SuppressWarnings("deprecation")
            @Override
            public void call(final Subscriber<? super List<IChatTopMenu>> subscriber) {
                List<IChatTopMenu> subscriberOnNextList = new ArrayList<IChatTopMenu>();

                // 群公告
                subscriberOnNextList.add(new ChatTopMenu_GRP_Notice());

                // 是否显示 群聊论坛
                if (IMComConfig.isHasGroupForum()) {
                    // Only this entry depends on configuration, read per subscription: with the
                    // forum disabled the list has three items, otherwise four.
                    subscriberOnNextList.add(new ChatTopMenu_GRP_Forum());
                }

                // 群文件
                subscriberOnNextList.add(new ChatTopMenu_GRP_File());

                // 群设置（群信息）
                subscriberOnNextList.add(new ChatTopMenu_GRP_Setting());
                // A single onNext followed by onCompleted, so a subscriber receives exactly one
                // list.
                subscriber.onNext(subscriberOnNextList);
                subscriber.onCompleted();
            }
        });
    }
}
