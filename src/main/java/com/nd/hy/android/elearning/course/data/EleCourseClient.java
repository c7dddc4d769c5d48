package com.nd.hy.android.elearning.course.data;

import android.content.Context;

import com.nd.hy.android.elearning.course.data.config.CoursePlatform;
import com.nd.hy.android.elearning.course.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.elearning.course.data.depend.EleCourseDataManagerComponent;
import com.nd.hy.android.elearning.course.data.depend.EleCourseDataModule;

import retrofit.client.Client;
import retrofit.RequestInterceptor;

/**
 * Starts the course data layer on the services of a platform.
 */
public class EleCourseClient {

    public static void init(Context context, CoursePlatform platform, Client client, RequestInterceptor interceptor) {
        EleCourseDataManagerComponent.Instance.init(DaggerProEleDataComponent.builder()
                .eleCourseDataModule(new EleCourseDataModule(context, platform, client, interceptor))
                .build());
    }
}
