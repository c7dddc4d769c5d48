/*
 * Supplies the chat room top menu entries as an Observable. Each subscription builds a fresh list
 * holding a notice menu followed by a settings menu, emits it once and completes.
 */
package com.nd.android.im.chatroom_ui.view.fragment.chat;

import android.support.annotation.Keep;

import com.nd.android.im.chatroom_ui.impl.NoticeTopMenu;
import com.nd.android.im.chatroom_ui.impl.SettingTopMenu;
import com.nd.module_im.im.presenter.topMenu.ITopMenuCreator;
import com.nd.module_im.viewInterface.chat.topMenu.IChatTopMenu;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

@Keep
public class ChatRoomTopMenuCreator implements ITopMenuCreator {

    public ChatRoomTopMenuCreator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Observable<List<IChatTopMenu>> create() {
        // Observable.create runs call once per subscriber, so nothing is built until subscription
        // and each subscriber gets its own list and menu instances.
        return Observable.create(new Observable.OnSubscribe<List<IChatTopMenu>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Subscriber<? super List<IChatTopMenu>> subscriber) {
                // The list is emitted synchronously on the subscribing thread with notice first,
                // then settings.
                List<IChatTopMenu> topMenus = new ArrayList<>();
                topMenus.add(new NoticeTopMenu());
                topMenus.add(new SettingTopMenu());
                subscriber.onNext(topMenus);
                subscriber.onCompleted();
            }
        });
    }
}
