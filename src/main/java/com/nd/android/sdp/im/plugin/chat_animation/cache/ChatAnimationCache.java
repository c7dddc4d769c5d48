/*
 * Process-wide singleton mapping each dentryId to one AnimationLoader, so every request for the
 * same id shares that loader's cached style or in-flight load.
 */
package com.nd.android.sdp.im.plugin.chat_animation.cache;

import com.nd.android.sdp.im.plugin.chat_animation.cache.loader.AnimationLoader;
import com.nd.android.sdp.im.plugin.chat_animation.cache.loader.AnimationStyleInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * 给外部用的动画缓存
 * 目前这个类是简单实现持有Loader以及一次性的动画回调
 * 不支持重复订阅，多读
 */
public class ChatAnimationCache {
    private static ChatAnimationCache instance = new ChatAnimationCache();
    private Map<String, AnimationLoader> loaders = new HashMap<>();

    public static ChatAnimationCache getInstance() {
        return instance;
    }

    private ChatAnimationCache() {
    }

    /**
     * @return 读取的动画
     * 暂时有限定，dentryId必须唯一，如果不唯一会出现多个资源加载失败
     */
    public Observable<AnimationStyleInfo> loadAnimation(String namespace, String dentryId) {
        // The map is keyed by dentryId only: a later call with a different namespace but the same
        // id gets the loader built with the first namespace.
        AnimationLoader loader = loaders.get(dentryId);
        if (loader == null) {
            loader = new AnimationLoader(namespace,dentryId);
            loaders.put(dentryId, loader);
        }
        return loader.getAnimation();
    }
}
