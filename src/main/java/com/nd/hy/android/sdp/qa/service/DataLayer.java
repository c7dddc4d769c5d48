package com.nd.hy.android.sdp.qa.service;

import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.view.data.CourseList;
import com.nd.hy.android.sdp.qa.view.model.AnswerReplyList;
import com.nd.hy.android.sdp.qa.view.model.CreateAnswerReplyVo;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.CreateReplyVo;
import com.nd.hy.android.sdp.qa.view.model.EditQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.EditReplyVo;
import com.nd.hy.android.sdp.qa.view.model.MyAnswerList;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.model.QuestionReplyList;
import com.nd.hy.android.sdp.qa.view.model.ReplyReturnVo;

import rx.Observable;

/**
 * The Q&A services the pages use.
 */
public class DataLayer {

    public interface QaService {

        Observable<QuestionList> getQuestionList(String targetId, int type, int pageIndex, int pageSize);

        Observable<QuestionList> searchQuestionList(String customId, int questionType, String keyWord, Boolean isAccepted,
                                                    int pageIndex, int pageSize, String bizView);

        Observable<MyAnswerList> getMyAnswers(String customId, Boolean isAccepted, int pageIndex, int pageSize);

        Observable<Void> createQuestion(CreateQuestionVo createQuestionVo);

        Observable<Void> editQuestion(EditQuestionVo editQuestionVo);

        Observable<QuestionList.QuestionItem> getQuestion(String questionId);

        Observable<String> deleteQuestion(String questionId);

        Observable<QuestionReplyList> getReplyList(String questionId, int currentIndex, int pageSize);

        Observable<CreateReplyVo> createReply(CreateReplyVo createReplyVo);

        Observable<EditReplyVo> editReply(EditReplyVo editReplyVo);

        Observable<String> deleteReply(String replyId);

        Observable<String> followQuestion(String questionId);

        Observable<String> cancleFollowQuestion(String questionId);

        Observable<QuestionList> getFollowQuestionList(Boolean isAccepted, int pageIndex, int pageSize);

        Observable<AnswerReplyList> getAnswerReplyList(String answerId, int pageIndex, int pageSize);

        Observable<ReplyReturnVo> createAnswerReply(CreateAnswerReplyVo createReplyVo);

        Observable<QuestionReplyList.ReplyItem> answerLikeAction(String answerId, boolean isLike);

        Observable<String> delectAnswerReply(String replyId);

        Observable<CreateQuestionVo> alterQuestion(String questionId, CreateQuestionVo createQuestionVo);
    }

    /**
     * The Q&A web server's: the upload session of a question's pictures, an answer adopted.
     */
    public interface QaWebService {

        Observable<CsSessionVo> getCsSession();

        Observable<QuestionReplyList.ReplyItem> adopteAnswer(String answerId, boolean isAdopt);
    }

    /**
     * The learner's courses, to ask about.
     */
    public interface MyStudyService {

        Observable<CourseList> getMyCourses(int pageIndex, int pageSize);
    }

    private final QaService mQaService;
    private final QaWebService mQaWebService;
    private final MyStudyService mMyStudyService;

    public DataLayer(QaService qaService, QaWebService qaWebService, MyStudyService myStudyService) {
        mQaService = qaService;
        mQaWebService = qaWebService;
        mMyStudyService = myStudyService;
    }

    public QaService getQaService() {
        return mQaService;
    }

    public QaWebService getQaWebService() {
        return mQaWebService;
    }

    public MyStudyService getMyStudyService() {
        return mMyStudyService;
    }
}
