/*
 * Picks the strategy that decides whether sender names are shown on chat list items. A single enum
 * instance holds a concurrent map from conversation group type to strategy. The map is filled with
 * P2P and GROUP entries at construction, and callers can add or replace entries by registering
 * them. A lookup by message forces name display for valid effect text messages; otherwise it maps
 * the message's group type through its numeric value before reading the map. Both lookups fall
 * back to a new default strategy when no entry matches.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.factory;

import android.support.annotation.NonNull;

import com.nd.module_im.im.util.MessageUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.DefaultShowNameStrategy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.ForceShowNameStrategy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.GroupShowNameStrategy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.IShowNameStrategy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.P2PShowNameStrategy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.concurrent.ConcurrentHashMap;

import nd.sdp.android.im.sdk.im.enumConst.EntityGroupType;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

/**
 * show name 显示名称工厂
 */
public enum ShowNameStrategyFactory {
    INSTANCE;

    /**
     *  EntityGroupType,IShowNameStrategy,{@link EntityGroupType}类型采用concurrentHashMap
     *  , * 线程安全
     */
    private ConcurrentHashMap<EntityGroupType, IShowNameStrategy> mShowNameStrategyConcurrentHashMap
            = new ConcurrentHashMap<>();

    private ShowNameStrategyFactory() {

        // These entries exist before any lookup, because the enum constant is built once when the
        // class initializes.
        registerShowNameStrategy(EntityGroupType.P2P, new P2PShowNameStrategy());

        registerShowNameStrategy(EntityGroupType.GROUP, new GroupShowNameStrategy());
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 注册显示和隐藏名字的功能
     *
     * @param key      类型
     * @param strategy 策略
     */
    public void registerShowNameStrategy(@NonNull EntityGroupType key, @NonNull IShowNameStrategy strategy) {
        // A duplicate key overwrites the previous strategy, and ConcurrentHashMap throws
        // NullPointerException for a null key or value.
        mShowNameStrategyConcurrentHashMap.put(key, strategy);
    }

    /**
     * 根据所给消息获取匹配的策略对象
     *
     * @param msg msg
     * @return IShowNameStrategy 策略
     */
    public IShowNameStrategy getShowNameStrategy(@NonNull final ISDPMessage msg) {
        IShowNameStrategy androidIShowNameStrategy;
        if (MessageUtils.isValidEffectTextMessage(msg)) {
            // This check comes before the group type, so effect text wins even in P2P or GROUP
            // chats, and a fresh unregistered instance is returned each time.
            androidIShowNameStrategy = new ForceShowNameStrategy();
        } else {
            EntityGroupType entityGroupType = msg.getEntityGroupType();
            //此处将c+端扩展值,映射为android 端
            androidIShowNameStrategy = mShowNameStrategyConcurrentHashMap.get(EntityGroupType.getType(entityGroupType.getValue()));

            //都没有使用默认的
            if (androidIShowNameStrategy == null) {
                androidIShowNameStrategy = new DefaultShowNameStrategy();
            }
        }
        return androidIShowNameStrategy;
    }

    /**
     * 根据所给类型获取匹配的策略对象
     *
     * @param entityGroupType 1.P2P
     *                        2.GROUP
     * @return IShowNameStrategy 策略
     */
    public IShowNameStrategy getShowNameStrategy(@NonNull EntityGroupType entityGroupType) {
        IShowNameStrategy androidIShowNameStrategy;
        // Unlike the message overload, there is no effect-text check and no value remapping, so
        // the given type is used directly as the key.
        androidIShowNameStrategy = mShowNameStrategyConcurrentHashMap.get(entityGroupType);
        if (androidIShowNameStrategy == null) {
            androidIShowNameStrategy = new DefaultShowNameStrategy();
        }
        return androidIShowNameStrategy;
    }
}
