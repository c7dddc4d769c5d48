package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.content.Intent;

import com.nd.pbl.pblcomponent.home.domain.StarLifeDuplicateRewardInfo;
import com.nd.pbl.pblcomponent.reward.StarLifeDuplicateRewardActivity;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

/**
 * The repeated-reward notice of the second task version ("use_task2"): an
 * "event_pblcomponent_duplicate_reward" (the notice as JSON in "extras" or "content") opens the
 * notice screen, from which the user may go to the page it names.
 */
public class DuplicateRewardComponent extends EventReceiver {
    public static final String EVENT_DUPLICATE_REWARD = "event_pblcomponent_duplicate_reward";

    @Override
    public void registerEvent(String componentId) {
        registerEvent(componentId, EVENT_DUPLICATE_REWARD);
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        if (!EVENT_DUPLICATE_REWARD.equals(eventName) || data == null) {
            return null;
        }
        Object content = data.get("extras") != null ? data.get("extras") : data.get("content");
        final StarLifeDuplicateRewardInfo info = StarLifeDuplicateRewardInfo.parseJsonString(content == null ? null : content.toString());
        if (info != null) {
            ActivityStack.runOnAppVisible(new Runnable() {
                @Override
                public void run() {
                    Context appContext = AppContextUtils.getContext();
                    Intent intent = new Intent(appContext, StarLifeDuplicateRewardActivity.class);
                    intent.putExtra("KEY_REWARD_INFO", info);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(intent);
                }
            });
        }
        return new MapScriptable();
    }
}
