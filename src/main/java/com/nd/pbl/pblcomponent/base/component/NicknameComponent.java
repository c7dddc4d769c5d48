package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;

import com.nd.pbl.pblcomponent.command.SettingCmd;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.core.UserNicknameProxy;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * With the component's show_nickname on, users are shown by the nickname they set in the life
 * component: the proxy answers from the names read so far and reads a user's name on its first
 * ask (the user's own name shows until it is read).
 */
public class NicknameComponent extends EventReceiver {
    private final Map<Long, String> nicknames = new ConcurrentHashMap<>();

    @Override
    public void registerEvent(String componentId) {
    }

    @Override
    public MapScriptable receiveEvent(Context context, String eventName, MapScriptable data) {
        return null;
    }

    public void initUserNicknameProxy() {
        User.setUserNicknameProxy(new UserNicknameProxy() {
            @Override
            public String getNickName(User user) {
                final long uid = user.getUid();
                String name = nicknames.get(uid);
                if (name == null) {
                    nicknames.put(uid, "");
                    Map<String, Object> param = new HashMap<>();
                    param.put("uid", uid);
                    param.put("fields", "nickName");
                    SettingCmd.getUserData(new StarCallBack<HashMap>() {
                        @Override
                        public void onSuccess(HashMap result) {
                            Object nickName = result == null ? null : result.get("nickName");
                            nicknames.put(uid, nickName == null ? "" : String.valueOf(nickName));
                        }
                    }, param);
                }
                return name;
            }
        });
    }
}
