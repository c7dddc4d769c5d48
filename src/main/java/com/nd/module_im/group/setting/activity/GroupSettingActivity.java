package com.nd.module_im.group.setting.activity;

import android.content.Context;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.utils.ToastUtils;
import com.nd.module_im.group.domainModel.GroupModelFactory;
import com.nd.module_im.group.domainModel.IGroupModel;

/**
 * The group information page: it opens the settings page of the group's own kind (normal,
 * recommended, department...), which the group's model names.
 */
public final class GroupSettingActivity {

    private GroupSettingActivity() {
    }

    public static void start(Context context, long gid) {
        IGroupModel model = GroupModelFactory.getInstance().createModel(gid);
        if (model == null) {
            ToastUtils.display(context, context.getString(R.string.im_chat_not_found_group_detail));
            return;
        }
        model.enterSettingUI(context);
    }
}
