package com.nd.ele.android.exp.data.service.api;

import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;

import retrofit.http.Body;
import retrofit.http.POST;

import rx.Observable;

/**
 * Api Interface for exercise module
 */

public interface ExerciseCourseApi {

	/**
	 * 新增错题
	 *
	 * @param wrongQuestionBody 错题内容
	 * @return 错题id
	 */
	@POST("/v1/wrong_question")
	Observable<WrongQuestion> addWrongQuestion(@Body WrongQuestionBody wrongQuestionBody);
}
