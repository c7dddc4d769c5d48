/*
 * Reacts to level-up events by launching LevelUpActivity with the parsed event. On login it
 * fetches the current user's tags and re-broadcasts them as a message-channel tag registration
 * event. receiveEvent handles only event_pblcomponent_levelup and passes non-null data to
 * onPblcomponentUpdate, which builds the launch intent inside a Runnable given to
 * ActivityStack.runOnAppVisible.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.content.Intent;

import com.nd.pbl.pblcomponent.base.LifeImEventInfo;
import com.nd.pbl.pblcomponent.command.TagCmd;
import com.nd.pbl.pblcomponent.levelup.LevelUpActivity;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.util.ActivityStack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Set;

public class LevelUpComponent extends EventReceiver {

    @Override
    public void registerEvent(String componentName) {
        registerEvent(componentName, "event_pblcomponent_levelup");
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        MapScriptable result = null;
        if ("event_pblcomponent_levelup".equals(eventName)) {
            if (data != null) {
                onPblcomponentUpdate(context, data);
            }
            // An empty map is returned for the level-up event even when data is null, while other
            // events get null.
            result = new MapScriptable();
        }
        return result;
    }

    public void onLoginInEvent() {
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        if (currentUser != null) {
            User user = currentUser.getUser();
            // No tag request is made when there is no current user, no User object, or a uid of
            // zero or below.
            if (user != null && user.getUid() > 0) {
                TagCmd.getTags(new StarCallBack<Set<String>>() {
                    @Override
                    public void onSuccess(Set<String> result) {
                        // 设置im tags event
                        MapScriptable mapScriptable = new MapScriptable<>();
                        mapScriptable.put("tags", result);
                        AppFactory.instance().triggerEvent(
                                AppContextUtils.getContext(), "event_msg_channel_tag_reg", mapScriptable);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                }, user.getUid());
            }
        }
    }

    /**
     * 升级消息处理相关
     */
    private void onPblcomponentUpdate(Context context, MapScriptable data) {

        final LifeImEventInfo info = LifeImEventInfo.parseFromEvent(data);

        // A null parse result means no activity is started.
        if (info != null) {
            ActivityStack.runOnAppVisible(new Runnable() {
                @Override
                public void run() {
                    // Uses the application context rather than the caller's, which is why
                    // FLAG_ACTIVITY_NEW_TASK is set below; Android requires that flag to start an
                    // activity from a non-Activity context.
                    Context context = AppContextUtils.getContext();
                    Intent intent = new Intent(context, LevelUpActivity.class);

                    // rewards_desc is copied as text only when the body and that key are both
                    // present, while the whole info object is always passed under extras.
                    if (info.getBody() != null && info.getBody().get("rewards_desc") != null) {
                        intent.putExtra("KEY_CONTENT_TEXT", String.valueOf(info.getBody().get("rewards_desc")));
                    }
                    intent.putExtra("extras", info);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
