/*
 * Base for data managers: the constructor fills mApi from the course study component, and
 * subclasses reach the client API only through getApi.
 */
package com.nd.hy.android.lesson.core.service;

import com.nd.hy.android.lesson.core.inject.CourseStudyComponent;
import com.nd.sdp.imapp.fix.Hack;

import javax.inject.Inject;

/**
 * 数据处理类
 */

public class BaseManager {
    @Inject StudyClientApi mApi;
    public BaseManager() {
        // The component must be ready before any subclass is built, since getApi returns whatever
        // this call injected.
        CourseStudyComponent.Instance.get().inject(this);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected StudyClientApi getApi() {
        return mApi;
    }
}
