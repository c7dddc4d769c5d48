package com.nd.schoollife.ui.square.task;

import android.content.Context;

import com.nd.android.forum.bean.section.ForumSectionList;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.android.forum.service.IForumSectionService;
import com.nd.schoollife.ui.common.base.ProgressTaskBase;
import com.nd.schoollife.ui.common.base.callback.LoadingView2;
import com.nd.schoollife.ui.common.base.callback.TaskListener;
import com.nd.schoollife.ui.common.forum.CommunityHelper;
import com.nd.schoollife.ui.common.task.CallStyle;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * Loads the user's followed sections (code 11) or managed sections (code 21) and publishes them
 * under codes 13 and 23.
 */
public class SectionListTask extends ProgressTaskBase {
    private IForumSectionService sectionService = ForumServiceFactory.INSTANCE.getForumSectionService();
    
    public SectionListTask(Context context, LoadingView2 ipv, int code,
            CallStyle callStyle, TaskListener callback) {
        super(context, ipv, code, callStyle, callback);
    }

    @Override
    protected Object doInBackground(String... params) {
        // Page and size stay -1 unless exactly two numeric params are given; both values are
        // passed on to the service unchanged.
        int page = -1;
        int size = -1;
        if (params.length == 2) {
            try {
                page = Integer.parseInt(params[0]);
                size = Integer.parseInt(params[1]);
            } catch (NumberFormatException e) {
                // A bad number is only logged; if the first param parses and the second does not,
                // the parsed page is kept and size stays -1.
                e.printStackTrace();
            }
        }

        switch (code) {
        case 11:
            try {
                 ForumSectionList obj = sectionService.getMyFollowSectionList(page, size, true);
                 // Both success and failure go out under the same publish code; the Boolean return
                 // value only tells which of the two happened.
                 publishResult(13, obj);
                 return new Boolean(true);
            } catch (DaoException e) {
                publishResult(13, CommunityHelper.toErrorBean(e));
                return new Boolean(false);
            }
        case 21:
            try {
                ForumSectionList obj = sectionService.getMyManageSectionList(page, size, true);
                publishResult(23, obj);
                return new Boolean(true);
           } catch (DaoException e) {
               publishResult(23, CommunityHelper.toErrorBean(e));
               return new Boolean(false);
           }
           default:
        }
        // Codes other than 11 and 21 publish nothing and report failure.
        return new Boolean(false);
    }

}
