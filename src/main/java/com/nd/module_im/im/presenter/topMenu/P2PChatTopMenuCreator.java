/*
 * Builds the top-menu item list for a one-to-one chat: message history, pictures, files and chat
 * settings, four items in that order with no configuration checks. The list is created inside
 * Observable.create, so it is built only when subscribed and anew for each subscription.
 */
package com.nd.module_im.im.presenter.topMenu;

import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_File;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_History;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_Picture;
import com.nd.module_im.viewInterface.chat.topMenu.impl.ChatTopMenu_P2P_Setting;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

/**
 * P2P窗口菜单创建器
 */

public class P2PChatTopMenuCreator implements ITopMenuCreator {
    @Override
    public Observable<List<IChatTopMenu>> create() {
        return Observable.create(new Observable.OnSubscribe<List<IChatTopMenu>>() {
            @SuppressWarnings("deprecation")
            @Override
            public void call(final Subscriber<? super List<IChatTopMenu>> subscriber) {
                // A new ArrayList per subscription means separate subscribers do not receive the
                // same list object.
                List<IChatTopMenu> subscriberOnNextList = new ArrayList<IChatTopMenu>();

                // 私聊-消息记录
                subscriberOnNextList.add(new ChatTopMenu_P2P_History());

                // 私聊-图片
                subscriberOnNextList.add(new ChatTopMenu_P2P_Picture());

                // 私聊-文件
                subscriberOnNextList.add(new ChatTopMenu_P2P_File());

                // 私聊-聊天设置
                subscriberOnNextList.add(new ChatTopMenu_P2P_Setting());
                // Delivers the list in one onNext, then completes.
                subscriber.onNext(subscriberOnNextList);
                subscriber.onCompleted();
            }
        });
    }
}
