package com.nd.hy.android.ele.exam.data.service.api;

import com.nd.hy.android.ele.exam.data.model.CourseWareObject;
import com.nd.hy.android.ele.exam.data.model.QtiRefPath;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import rx.Observable;

/**
 * 描述：资源网关API
 */
public interface ResGatewayApi {


    /**
     * 获取RefPath
     *
     * @return
     */


    @GET("/v1/ref_path")
    Observable<QtiRefPath> getRefPath();

    /**
     * V2获取远程的题目
     *
     * @param qids
     * @return
     */
    @POST("/v1/papers/questions")
    Observable<List<Object>> getQuestions(@Body List<String> qids);


    /**
     * 获取阅卷内容
     *
     * @param resourceId
     * @return
     */
    @POST("/v1/papers/coursewareobjects")
    Observable<List<CourseWareObject>> getCourseWareObject(@Body List<String> resourceId);

}
