/*
 * Adds a Gaea authorization header carrying the configured sync app key to every outgoing request
 * this interceptor is attached to.
 */
package com.nd.hy.android.lesson;

import com.nd.hy.android.frame.ElearningConfigs;

import retrofit.RequestInterceptor;

/**
 * <p/>
 * Title：课程信息请求拦截器 <br>
 * Description：课程信息请求拦截器，增加Gaea头部鉴权信息<br>
 * 
 */
public class CourseRequestInterceptor implements RequestInterceptor {

    @Override
    public void intercept(RequestFacade request) {
        String appKey = ElearningConfigs.getSyncAppKey();
        // A missing key becomes an empty string, so the header value is then GAEA id="" rather
        // than containing the text null.
        if (appKey == null) {
            appKey = "";
        }
        request.addHeader("X-Gaea-Authorization", "GAEA id=\""
                + appKey + "\"");
    }

}
