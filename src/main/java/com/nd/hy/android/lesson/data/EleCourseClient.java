package com.nd.hy.android.lesson.data;

import android.content.Context;

import com.nd.hy.android.lesson.data.config.CoursePlatform;
import com.nd.hy.android.lesson.data.depend.DaggerProEleDataComponent;
import com.nd.hy.android.lesson.data.depend.EleCourseDataManagerComponent;
import com.nd.hy.android.lesson.data.depend.EleCourseDataModule;

import retrofit.RequestInterceptor;
import retrofit.client.Client;

/**
 * Starts the course's data layer on the services of a platform.
 */
public class EleCourseClient {

    public static void init(Context context, CoursePlatform platform, Client client, RequestInterceptor interceptor) {
        EleCourseDataManagerComponent.Instance.init(DaggerProEleDataComponent.builder()
                .eleCourseDataModule(new EleCourseDataModule(context, platform, client, interceptor))
                .build());
    }
}
