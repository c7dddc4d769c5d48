package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.RefPath;

import java.util.List;

import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;

import rx.Observable;

/**
 * resource api
 */

public interface ResourceApi {

    /**
     * 获取RefPath信息
     *
     * @return RefPath
     */
    @GET("/v1/ref_path")
    Observable<RefPath> getRefPath();

    /**
     * post获取试卷列表
     *
     * @param paperIds 试卷id
     * @return 试卷列表
     */
    @POST("/v2/paper/actions/list")
    Observable<List<Paper>> getPapers(@Body List<String> paperIds);

    /**
     * post获取题目(含属性)列表
     *
     * @param questionIds 题目id
     * @return 题目(含属性)列表
     */
    @POST("/v2/question/actions/list")
    Observable<List<Question>> getQuestionActionList(@Body List<String> questionIds);

    /**
     * post获取题干(含属性)列表
     *
     * @param questionIds 题干id
     * @return 题干(含属性)列表
     */
    @POST("/v2/question/stem/actions/list")
    Observable<List<Question>> getQuestionStemList(@Body List<String> questionIds);
}
