package com.nd.ele.android.exp.data.service.manager;

import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.wq.Chapter;
import com.nd.ele.android.exp.data.model.wq.Knowledge;
import com.nd.ele.android.exp.data.model.wq.PagerResultWrongQuestion;
import com.nd.ele.android.exp.data.model.wq.QuestionQueryParam;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForSimilarParam;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForWrongRedoParam;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionContent;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.service.DataLayer;

import java.util.List;

import rx.Observable;

/**
 * 错题本管理类
 */
public class WqGatewayManager extends BaseManager implements DataLayer.WqGatewayService {

    /**
     * 获得课程节点列表
     *
     * @param courseId  课程id
     * @param component 组件标识
     * @return 课程节点列表
     */
    @Override
    public Observable<Chapter> getCourseChapters(String courseId, String component) {
        // Pure delegation to the gateway API; the returned Observable is passed through unchanged,
        // so scheduling and error handling are left to the subscriber.
        return getWqGatewayApi().getCourseChapters(courseId, component);
    }

    /**
     * 获得教材章节列表
     *
     * @param materialId 教材id
     * @param component  组件标识
     * @return 教材章节列表
     */
    @Override
    public Observable<Chapter> getMaterialChapters(String materialId, String component) {
        // Same as the course variant but keyed by a material id instead of a course id; both emit
        // a Chapter.
        return getWqGatewayApi().getMaterialChapters(materialId, component);
    }

    /**
     * 获得错题列表
     *
     * @param queryParam 查询参数实体
     * @return 错题列表
     */
    @Override
    public Observable<PagerResultWrongQuestion> getWrongQuestions(QuestionQueryParam queryParam) {
        // All filtering and paging rules live in the query param object; nothing is validated or
        // defaulted here.
        return getWqGatewayApi().getWrongQuestions(queryParam);
    }

    /**
     * 获得错题用户个人标签辅助筛选列表
     *
     * @param component 组件标识
     * @param tagTypes  标签类型
     * @return 错题用户个人标签辅助筛选列表
     */
    @Override
    public Observable<QuestionTags> getWrongQuestionsStat(String component, String[] tagTypes) {
        // The tag type array is forwarded as given; an empty or null array is not checked here.
        return getWqGatewayApi().getWrongQuestionsStat(component, tagTypes);
    }

    /**
     * 获得错题重做试卷Id
     *
     * @param param 重做试卷入参实体
     * @return 错题重做试卷Id
     */
    @Override
    public Observable<UserExamSession> getWronRedoExamSession(UserExamSessionForWrongRedoParam param) {
        // The method name is spelled as in the service interface and the gateway API; renaming it
        // means changing all three together.
        return getWqGatewayApi().getWronRedoExamSession(param);
    }

    /**
     * 获得同步练习试卷Id
     *
     * @param param 同步练习入参实体
     * @return 同步练习试卷id
     */
    @Override
    public Observable<UserExamSession> getSimilarExamSession(UserExamSessionForSimilarParam param) {
        return getWqGatewayApi().getSimilarExamSession(param);
    }

    /**
     * 获得错题详情
     *
     * @param wrongQuestionId 错题Id
     * @param component       组件标识
     * @return 获得错题详情
     */
    @Override
    public Observable<WrongQuestionContent> getWrongQuestionContent(String wrongQuestionId, String component) {
        // Detail lookup needs both the wrong question id and the component that owns it.
        return getWqGatewayApi().getWrongQuestionContent(wrongQuestionId, component);
    }

    /**
     * 获得用户某课程下的知识点列表
     *
     * @param courseId  课程Id
     * @param component 组件标识
     * @return 知识点列表
     */
    @Override
    public Observable<Knowledge> getKnowledge(String courseId, String component) {
        return getWqGatewayApi().getKnowledge(courseId, component);
    }

    /**
     * 根据错题id获取错误次数和最后一次错题时间
     *
     * @param userId      用户Id
     * @param questionIds 错题Id列表
     * @return 错题
     */
    @Override
    public Observable<List<WrongQuestionInfo>> getWrongQuestionInfo(long userId, List<String> questionIds) {
        // Questions are identified by id strings and the user by a numeric id; the result is one
        // list rather than one emission per question.
        return getWqGatewayApi().getWrongQuestionInfo(userId, questionIds);
    }
}
