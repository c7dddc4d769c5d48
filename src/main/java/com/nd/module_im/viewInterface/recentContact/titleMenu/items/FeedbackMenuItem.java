/*
 * Entry under key "feedback" whose title is the configured feedback name, not a string resource. A
 * click fires the "IM_home_more" event and opens a chat with the configured feedback user id and
 * name.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.appFactoryComponent.IMComConfig;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.common.utils.ActivityUtil;

public class FeedbackMenuItem extends BaseMenuItem {
    @Override
    public String getKey() {
        return "feedback";
    }

    @Override
    public String getTitle(Context context) {
        return IMComConfig.getBugFeedBackName();
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_bug;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onClick(Context context) {
        EventAspect.triggerEvent("IM_home_more", "BUG 反馈");
        // Both values are read from IMComConfig at click time. TitleMenuManager registers this
        // entry only when both are non-empty.
        if (context != null) {
            ActivityUtil.goChatActivity(
                    context, IMComConfig.getBugFeedBackUid(), null, IMComConfig.getBugFeedBackName(), false, null, null);
        }
    }
}
