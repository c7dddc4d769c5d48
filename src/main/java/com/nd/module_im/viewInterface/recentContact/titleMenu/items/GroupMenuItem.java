/*
 * Entry under key "group", gated by QuitGroupAction. Once the group permission check emits true,
 * it fires the "IM_home_more" event and opens SelectMemberActivity with GroupJoinSelectAction.
 */
package com.nd.module_im.viewInterface.recentContact.titleMenu.items;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.IMGlobalVariable;
import com.nd.module_im.common.helper.aop.EventAspect;
import com.nd.module_im.group.activity.SelectMemberActivity;
import com.nd.module_im.group.roles.join.GroupJoinSelectAction;
import com.nd.module_im.viewInterface.recentContact.titleMenu.QuitGroupAction;

import java.util.ArrayList;

public class GroupMenuItem extends QuitGroupAction {
    @Override
    public String getKey() {
        return "group";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.im_chat_add_group);
    }

    @Override
    public int getIcon() {
        return R.drawable.chat_list_icon_group;
    }

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void onGranted(Context context) {
        EventAspect.triggerEvent("IM_home_more", "发起群聊");
        if (context != null) {
            ArrayList<String> list = new ArrayList<String>();
            // The list passed to the picker holds only the current user's uri.
            list.add(IMGlobalVariable.getCurrentUri());
            // The limit appears twice, as the text "50" in the message and as the int 50 passed to
            // start, so the two must change together.
            String limitMessage = context.getString(R.string.im_chat_select_user_reach_limit, "50");
            SelectMemberActivity.start(context, list, new GroupJoinSelectAction(), 50, limitMessage);
        }
    }
}
