package com.nd.hy.android.e.exam.center.data.service.api;

import com.nd.hy.android.e.exam.center.data.model.ExamList;

import retrofit.http.GET;
import retrofit.http.Query;
import rx.Observable;

/**
 * The exam service (eexam_host): the project's exams and exercises.
 */
public interface ExamApi {

    @GET("/v1/exams")
    Observable<ExamList> getExamList();

    @GET("/v1/exercises")
    Observable<ExamList> getExerciseList(@Query("page_no") int pageNo, @Query("page_size") int pageSize);
}
