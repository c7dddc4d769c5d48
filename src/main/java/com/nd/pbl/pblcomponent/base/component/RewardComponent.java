package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.content.Intent;

import com.nd.android.commons.bus.EventBus;
import com.nd.pbl.pblcomponent.home.domain.StarLifeRewardInfo;
import com.nd.pbl.pblcomponent.reward.StarLifeCommonRewardActivity;
import com.nd.pbl.pblcomponent.reward.StarLifeSpecialRewardActivity;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.LinkedList;

/**
 * The reward part of the life component: rewards that arrive ("event_pblcomponent_reward", the
 * reward as JSON in "extras" or "content") are shown one after another; a reward screen posts
 * "reward_event_next" when it closes, which shows the next one.
 */
public class RewardComponent extends EventReceiver implements com.nd.android.commons.bus.EventReceiver<Object> {
    public static final String EVENT_REWARD = "event_pblcomponent_reward";
    private static final String EVENT_NEXT = "reward_event_next";

    private final LinkedList<StarLifeRewardInfo> queue = new LinkedList<>();
    private boolean showing;

    @Override
    public void registerEvent(String componentId) {
        registerEvent(componentId, EVENT_REWARD);
        EventBus.registerReceiver(this, EVENT_NEXT);
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        if (!EVENT_REWARD.equals(eventName) || data == null) {
            return null;
        }
        Object content = data.get("extras") != null ? data.get("extras") : data.get("content");
        StarLifeRewardInfo info = StarLifeRewardInfo.parseJsonString(content == null ? null : content.toString());
        if (info != null) {
            synchronized (queue) {
                queue.add(info);
                if (showing) {
                    return new MapScriptable();
                }
                showing = true;
            }
            showNext();
        }
        return new MapScriptable();
    }

    @Override
    public void onEvent(String eventName, Object data) {
        synchronized (queue) {
            showing = !queue.isEmpty();
        }
        showNext();
    }

    private void showNext() {
        final StarLifeRewardInfo info;
        synchronized (queue) {
            info = queue.poll();
            showing = info != null;
        }
        if (info == null) {
            return;
        }
        ActivityStack.runOnAppVisible(new Runnable() {
            @Override
            public void run() {
                Context context = AppContextUtils.getContext();
                Intent intent = new Intent(context, "special".equals(info.getRewardType())
                        ? StarLifeSpecialRewardActivity.class : StarLifeCommonRewardActivity.class);
                intent.putExtra("KEY_REWARD_INFO", info);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    public void onDestroy() {
        EventBus.unregisterReceiver(this);
        synchronized (queue) {
            queue.clear();
            showing = false;
        }
    }
}
