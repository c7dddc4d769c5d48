package com.nd.module_im.plugin;

import com.nd.module_im.im.fragment.ChatFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The chat page's extensions that plug-ins register: those told when a chat page is created,
 * resumed and destroyed, and those that add items to a chat page's top menu.
 */
public final class ChatFragmentManager {
    private static final ChatFragmentManager INSTANCE = new ChatFragmentManager();

    private final List<ChatFragment.ChatFragmentLifeCycle> mFragmentLifeCycles = new CopyOnWriteArrayList<>();
    private final List<ChatFragment.TopMenuService> mTopMenuServices = new CopyOnWriteArrayList<>();

    private ChatFragmentManager() {
    }

    public static ChatFragmentManager getInstance() {
        return INSTANCE;
    }

    public void registerFragmentLifeCycle(ChatFragment.ChatFragmentLifeCycle lifeCycle) {
        if (lifeCycle != null && !mFragmentLifeCycles.contains(lifeCycle)) {
            mFragmentLifeCycles.add(lifeCycle);
        }
    }

    public void registerTopMenuService(ChatFragment.TopMenuService service) {
        if (service != null && !mTopMenuServices.contains(service)) {
            mTopMenuServices.add(service);
        }
    }

    public List<ChatFragment.ChatFragmentLifeCycle> getFragmentLifeCycles() {
        return mFragmentLifeCycles;
    }

    public List<ChatFragment.TopMenuService> getTopMenuServices() {
        return mTopMenuServices;
    }
}
