/*
 * Fetches a course evaluation from the client API with no local caching: the four identifiers
 * given at construction are passed straight to getEvaluation each time network() is called, and
 * nothing is stored on disk.
 */
package com.nd.hy.android.lesson.data.store;

import com.nd.hy.android.lesson.data.model.Evaluation;

import rx.Observable;

/**
 * 课程评价
 */
public class EvaluationStore extends BaseCourseStore<Evaluation> {

    /**
     * These identifiers are fixed at construction and sent, in this same order, as the request
     * parameters of getEvaluation.
     */
    private String mBusinessCourseId;
    private String mResourceId;
    private String mLessonId;
    private String mKnowledgeId;

    public EvaluationStore(String businessCourseId, String resourceId, String lessonId,
            String knowledgeId) {
        this.mBusinessCourseId = businessCourseId;
        this.mResourceId = resourceId;
        this.mLessonId = lessonId;
        this.mKnowledgeId = knowledgeId;
    }

    public static EvaluationStore get(String businessCourseId, String resourceId, String lessonId,
            String knowledgeId) {
        return new EvaluationStore(businessCourseId, resourceId, lessonId, knowledgeId);
    }

    @Override
    public Observable<Evaluation> bind() {
        return null;
    }

    @Override
    public Observable<Evaluation> query() {
        return null;
    }

    @Override
    public Observable<Evaluation> network() {
        // Only network() produces data in this store, and the evaluation reaches the subscriber
        // unchanged.
        return getClientApi().getEvaluation(mBusinessCourseId, mResourceId, mLessonId,
                mKnowledgeId);
    }

    @Override
    public void saveToDisk(Evaluation data) {
        // no cache
    }
}
