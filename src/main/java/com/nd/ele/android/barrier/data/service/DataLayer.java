/*
 * Groups the four backend service abstractions behind one object, so callers reach each operation
 * through a single reference. The constructor stores the implementations it is given, and each
 * getter returns that same reference. Nothing checks for null, so a missing service shows up only
 * when its getter's result is used. Every nested interface returns an rx Observable, leaving
 * threading and subscription to the caller.
 */
package com.nd.ele.android.barrier.data.service;

import com.nd.ele.android.barrier.data.model.BusinessCourseLevelGame;
import com.nd.ele.android.barrier.data.model.PagerContainer;
import com.nd.ele.android.barrier.data.model.TrainLevelGame;
import com.nd.ele.android.barrier.data.model.UserExamSession;
import com.nd.ele.android.barrier.data.model.UserLevelResult;
import com.nd.sdp.imapp.fix.Hack;

import rx.Observable;

public class DataLayer{

    LevelGameGatewayService mLevelGameGatewayService;

    BusinessCourseGatewayService mBusinessCourseGatewayService;
    TrainGatewayService mTrainGatewayService;
    ExamService mExamService;

    /**
     * Each manager class in the manager package implements exactly one of these interfaces, so
     * instances of those four managers fit these parameters.
     */
    public DataLayer(LevelGameGatewayService mLevelGameGatewayService,
                     BusinessCourseGatewayService mBusinessCourseGatewayService,
                     TrainGatewayService mTrainGatewayService,
                     ExamService mExamService) {
        this.mLevelGameGatewayService = mLevelGameGatewayService;
        this.mBusinessCourseGatewayService = mBusinessCourseGatewayService;
        this.mTrainGatewayService = mTrainGatewayService;
        this.mExamService = mExamService;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public LevelGameGatewayService getLevelGameGatewayService() {
        return mLevelGameGatewayService;
    }

    public BusinessCourseGatewayService getBusinessCourseGatewayService() {
        return mBusinessCourseGatewayService;
    }

    public TrainGatewayService getTrainGatewayService() {
        return mTrainGatewayService;
    }

    public ExamService getExamService() {
        return mExamService;
    }

    public interface LevelGameGatewayService{
        /**
         * Callers pass no user id, because LevelGameGatewayManager adds the current one before
         * calling the REST endpoint.
         */
        Observable<UserLevelResult> getUserLevelResult(String levelId, String sessionId, Long userLatestAnswerTime);
    }

    public interface BusinessCourseGatewayService {
        Observable<PagerContainer<BusinessCourseLevelGame>> getLevelGameList(String filter, int offset, int limit, String order);
    }

    public interface TrainGatewayService {
        Observable<PagerContainer<TrainLevelGame>> getLevelGameList(String filter, int offset, int limit, String order);
    }

    public interface ExamService{
        Observable<UserExamSession> createUserExamSession(String examId);
    }


}
