/*
 * Dagger module supplying the IUserRecordPolicy, whose user id and task filter come from
 * UCManagerUtil and the app configuration.
 */
package com.nd.hy.android.lesson.inject;

import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.hy.android.lesson.core.views.common.IUserRecordPolicy;
import com.nd.hy.android.lesson.utils.UCManagerUtil;
import com.nd.sdp.ele.android.reader.core.model.Document;
import com.nd.sdp.imapp.fix.Hack;

import dagger.Provides;

@dagger.Module
public class ECourseConfigModule {

    public ECourseConfigModule() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Provides
    public IUserRecordPolicy provideUserRecordPolicy() {
        // Each call builds a new anonymous policy; its getters query UCManagerUtil each time they
        // are called, not once at creation.
        return new IUserRecordPolicy() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String getUserId() {
                return UCManagerUtil.getUserId();
            }

            @Override
            public String getTaskFilter() {
                return ECourseConfigModule.getTaskFilter();
            }

            @Override
            public Document.Type getDocType() {
                // Document type is fixed at IMAGE whatever the user or mode.
                return Document.Type.IMAGE;
            }
        };
    }

    /**
     * taskFilter
     * 学分学时项目模式:UserId + ProjectId
     * 普通合勤模式:UserId
     */
    public static String getTaskFilter() {
        // The project id is appended to the user id with no separator, so user "u1" and project
        // "p9" give "u1p9".
        return EleConfigPropertyUtils.getInstatce().IsMutilProjectMode() ? UCManagerUtil.getUserId() + ElearningConfigs.getProjectId() :
                UCManagerUtil.getUserId();
    }

}
