/*
 * Avatar manager for agent (role) accounts. URLs are built from AgentUserCom's avatar path through
 * ImageUrlFactory, and a click opens the agent info screen except for one fixed uid. Its anonymous
 * URL factory routes the loader back into getDisplayUri.
 */
package com.nd.module_im.viewInterface.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.nd.android.coresdk.agent.AgentUserCom;
import com.nd.module_im.agent.activity.AgentInfoActivity;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UrlFactory;
import com.nd.sdp.android.common.urlfactory.image.ImageUrlFactory;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.CsManager;

/**
 * 角色头像生成类
 *
 */
public class AgentAvatarManager extends AbstractAvatarManager {

    public AgentAvatarManager(int defaultAvatarRes) {
        super(defaultAvatarRes);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void clickAvatar(Context context, String uid, Bundle b) {

        // For this one hard-coded uid the click is ignored; every other uid opens
        // AgentInfoActivity.
        if ("281474976720003".equals(uid)) {
            return;// 点击该账号头像不做任何行为
        }
        AgentInfoActivity.start(context, uid);
    }

    @Override
    public String getDisplayUri(String uid) {
        return getDisplayUri(uid, null);
    }

    @Override
    public String getDisplayUri(String uid, CsManager.CS_FILE_SIZE cs_file_size) {
        // An empty or null uid gets the placeholder drawable URI rather than a network URL.
        if (TextUtils.isEmpty(uid)) {
            return getDefaultDisplayUri();
        }

        // A null size requests the original static image; otherwise the size's pixel value is
        // appended.
        if (cs_file_size == null) {
            return ImageUrlFactory.staticOriginUrl().path(AgentUserCom.getAgentAvatarPath(uid)).url();
        }
        return ImageUrlFactory.staticUrl().path(AgentUserCom.getAgentAvatarPath(uid)).size(cs_file_size.getSize()).url();
    }

    @Override
    protected UrlFactory getUrlFactory() {
        return new UrlFactory() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getUrl(String id, int size) {
                // The loader supplies an int size. getCSFileSize converts it to an enum, falling
                // back to the default for unknown values, so the result is never the null
                // "original" branch.
                return getDisplayUri(id, getCSFileSize(size));
            }

            @Override
            public String getId() {
                return "com.nd.android.sdp.im.module_im.avatar.agent";
            }
        };
    }


}
