/*
 * Implements the Q&A service on the inherited getApi() REST interface, returning RxJava
 * Observables. Most calls add a doOnNext step that throws BizException with a generic failure hint
 * when the response is null, so subscribers get onError instead of a null item. Question and reply
 * reads also fetch the authors' VIP data through a blocking getUsersVip call inside doOnNext, so
 * it runs on the thread emitting the response, and a failed lookup is only logged. Only
 * getQuestionList may use a QA service set on EleQaConfig instead of the API; the delete, follow,
 * like and alter calls pass the API observable through.
 */
package com.nd.hy.android.sdp.qa.service.impl;

import android.net.Uri;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.config.EleQaConfig;
import com.nd.hy.android.sdp.qa.config.IConfig;
import com.nd.hy.android.sdp.qa.service.DataLayer;
import com.nd.hy.android.sdp.qa.service.exception.BizException;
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
import com.nd.hy.android.sdp.qa.view.model.UcUserInfo;
import com.nd.hy.android.sdp.qa.view.model.vip.UserIds;
import com.nd.hy.android.sdp.qa.view.model.vip.UserInfo;
import com.nd.hy.android.sdp.qa.view.model.vip.UserInfoWapper;
import com.nd.hy.android.sdp.qa.view.model.vip.VipParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;

public class QaManager extends BaseManager implements DataLayer.QaService {

    /**
     * If EleQaConfig holds a custom QA service, its getQaList is called inside defer, so the call
     * happens on each subscription rather than when this method runs; otherwise the REST endpoint
     * is used. Both branches turn a null list into BizException.
     */
    @Override
    public Observable<QuestionList> getQuestionList(final String targetId, final int type,
            final int pageIndex,
            final int pageSize) {
        Observable<QuestionList> obs =null ;
        if(EleQaConfig.getInstance().getQaService() != null){
            obs =  Observable.defer(new Func0<Observable<QuestionList>>() {
                @Override
                public Observable<QuestionList> call() {
                    // getQaList runs synchronously on the subscribing thread; just(null) still
                    // emits, so the doOnNext check sees a null result, and anything getQaList
                    // throws reaches the subscriber as onError through defer.
                    return Observable.just(EleQaConfig.getInstance().getQaService()
                            .getQaList(targetId,type,pageIndex,pageSize)).doOnNext(new Action1<QuestionList>() {
                                @Override
                                public void call(QuestionList questionList) {
                                    if(questionList == null){
                                        throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                                    }
                                }
                            });
                }
            });
        }else{
            IConfig iconf =  EleQaConfig.getInstance().getConfig();
            if(iconf !=null){
                iconf.getCustomId();
                iconf.getCustomType();
            }
            // The API takes the arguments in a different order from this method: type, page index,
            // page size, then targetId.
            obs = getApi().getQuestionList(type,pageIndex,pageSize,targetId).doOnNext(new Action1<QuestionList>() {
                @Override
                public void call(QuestionList questionList) {
                    if(questionList == null){
                        throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                    }
                }
            });
        }
        return obs;
    }

    /**
     * 搜索符合条件的问题列表
     *
     * @param custom_id  业务方维护的自定义id
     * @param questionType 问题类型
     * @param key_word  搜索关键字（会先进行URL编码）
     * @param isAccepted  问题是否接受（true：已接受、false：未接受）
     * @param pageIndex  分页码
     * @param pageSize   分页大小*/
    @Override
    public Observable<QuestionList> searchQuestionList(String custom_id, int questionType, String key_word, Boolean
            isAccepted, int pageIndex, int pageSize, String bizView) {
        // Uri.encode escapes the keyword before it is handed to the API, e.g. "a b" becomes
        // "a%20b"; a null keyword stays null.
        key_word = Uri.encode(key_word);
        Observable<QuestionList> obs = getApi().searchQuestionList(custom_id, questionType, key_word, isAccepted,
                pageIndex, pageSize, bizView).doOnNext
                (new Action1<QuestionList>() {
            @Override
            public void call(QuestionList questionList) {
                if (questionList == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        });

        return obs;
    }

    /**
     * 获取我的回答列表
     *
     * @param customId   自定义id
     * @param isAccepted 是否解决 （false：无最佳答案  true：有最佳答案）
     * @param pagetIndex 从第几页开始
     * @param pageSize   每页大小
     */
    @Override
    public Observable<MyAnswerList> getMyAnswers(String customId, Boolean isAccepted, int pagetIndex, int pageSize) {
        // A null answer page is turned into BizException; no VIP enrichment is done for this list.
        Observable<MyAnswerList> obs = getApi().getMyAnswers(customId, isAccepted, pagetIndex, pageSize).doOnNext(new Action1<MyAnswerList>() {
            @Override
            public void call(MyAnswerList myAnswerListList) {
                if (myAnswerListList == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        });
        return obs;
    }

    @Override
    public Observable<Void> createQuestion(CreateQuestionVo createQuestionVo) {
        // The returned question is only checked for null and then mapped to null, so a successful
        // call emits one Void item carrying no data.
        return getApi().createQuestion(createQuestionVo).doOnNext(new Action1<CreateQuestionVo>() {
            @Override
            public void call(CreateQuestionVo createQuestionVo) {
                if (createQuestionVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        }).map(new Func1<CreateQuestionVo, Void>() {
            @Override
            public Void call(CreateQuestionVo createQuestionVo) {
                return null;
            }
        });
    }

    @Override
    public Observable<Void> editQuestion(EditQuestionVo editQuestionVo) {
        // editQuestionVo supplies both the path id and the body, so it must be non-null; a null
        // argument throws NullPointerException here, before any Observable exists.
        return getApi().editQuestion(editQuestionVo.getQuestionId(), editQuestionVo).doOnNext(new Action1<EditQuestionVo>() {
            @Override
            public void call(EditQuestionVo editQuestionVo) {
                if (editQuestionVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        }).map(new Func1<EditQuestionVo, Void>() {
            @Override
            public Void call(EditQuestionVo editQuestionVo) {
                return null;
            }
        });
    }

    /**
     * 获取问题详情
     *
     * @Description 通过问题的id获取详情
     * @param questionId 问题id
     * @return 返回QuestionItem
     */
    @Override
    public Observable<QuestionList.QuestionItem> getQuestion(String questionId) {
        // Before the question reaches subscribers, its author's uid is looked up alone, and the
        // first returned UserInfo's VipParams, when non-null, is set on the question's user info;
        // the item is emitted with or without it.
        return getApi().getQuestion(questionId).doOnNext(new Action1<QuestionList.QuestionItem>() {
            @Override
            public void call(QuestionList.QuestionItem questionItem) {
                UserIds uids = new UserIds();
                // The request carries just this one id, converted to text with String.valueOf.
                uids.setUserIds(Arrays.asList(String.valueOf(questionItem.getUid())));
                try {
                    // This blocking network call runs on the emitting thread; any Throwable from
                    // the lookup or from setting the VIP data, such as a null getUserInfo(), is
                    // caught, so the question is still delivered.
                    UserInfoWapper vip = getApi().getUsersVip(uids);
                    if (vip != null) {
                        List<UserInfo> userInfos = vip.getUserInfos();
                        if (userInfos != null && !userInfos.isEmpty()) {
                            UserInfo myUserInfo = userInfos.get(0);
                            VipParams vipp = myUserInfo.getVipParam();
                            if (vipp != null) {
                                questionItem.getUserInfo().setVip(vipp);
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // Only a cause's message is logged; an error with no cause, or a cause with no
                    // message, is dropped without a log line.
                    if (throwable != null && throwable.getCause() != null && throwable.getCause().getMessage() !=
                            null) {
                        Log.d(QaManager.class.getSimpleName(), throwable.getCause().getMessage());
                    }
                }
            }
        });
    }

    @Override
    public Observable<String> deleteQuestion(String questionId) {
        return getApi().deleteQuestion(questionId);
    }

    @Override
    public Observable<QuestionReplyList> getReplyList(String questionId, int currentIndex, int pageSize) {
        // After the null check, one getUsersVip request covers the whole page: the uids of all
        // replies are collected, e.g. 20 replies give one request with 20 ids, and each reply is
        // then matched against every returned UserInfo.
        return getApi().getReplyList(questionId, currentIndex, pageSize).doOnNext(new Action1<QuestionReplyList>() {
            @Override
            public void call(QuestionReplyList questionReplyList) {
                if (questionReplyList == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
                List<QuestionReplyList.ReplyItem> items = questionReplyList.getReplyList();
                if (items != null && !items.isEmpty()) {
                    List<String> uuids = new ArrayList<>();
                    for (QuestionReplyList.ReplyItem item : items) {
                        uuids.add(String.valueOf(item.getUid()));
                    }
                    // A null or empty result, including one from a failed lookup, leaves every
                    // reply's VIP value untouched.
                    List<UserInfo> userInfos = getUserInfoWithVip(uuids);
                    if (userInfos != null && !userInfos.isEmpty()) {
                        for (QuestionReplyList.ReplyItem item : items) {
                            for (UserInfo myUserInfo : userInfos) {
                                // Every returned UserInfo is compared, so if two carry the same
                                // user id the later one's VipParams wins; replies with no match
                                // keep their current value.
                                if (myUserInfo.getUserId() == item.getUid()) {
                                    item.setVip(myUserInfo.getVipParam());
                                }
                            }
                        }
                    }

                }
            }
        });
    }

    /**
     * Sends all ids in one synchronous getUsersVip request and returns its user list, or null when
     * the wrapper is null or the call throws; errors are logged only through the cause's message,
     * as in getQuestion.
     */
    private List<UserInfo> getUserInfoWithVip(List<String> uuids) {
        UserIds ids = new UserIds();
        ids.setUserIds(uuids);

        List<UserInfo> userInfos = null;
        try {
            UserInfoWapper vip = getApi().getUsersVip(ids);
            if (vip != null) {
                userInfos = vip.getUserInfos();
            }
        } catch (Throwable throwable) {
            if (throwable != null && throwable.getCause() != null && throwable.getCause().getMessage() != null) {
                Log.d(QaManager.class.getSimpleName(), throwable.getCause().getMessage());
            }
        }
        return userInfos;
    }

    @Override
    public Observable<CreateReplyVo> createReply(CreateReplyVo createReplyVo) {
        // The created reply is emitted as returned by the API, after a null check that turns an
        // empty response into BizException.
        Observable<CreateReplyVo> obs = getApi().createReply(createReplyVo).doOnNext(new Action1<CreateReplyVo>() {
            @Override
            public void call(CreateReplyVo createReplyVo) {
                if (createReplyVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        });
        return obs;
    }

    @Override
    public Observable<EditReplyVo> editReply(EditReplyVo editReplyVo) {
        // As with editQuestion, editReplyVo must be non-null, because its reply id is read to
        // build the request.
        return getApi().editReply(editReplyVo.getReplyId(), editReplyVo).doOnNext(new Action1<EditReplyVo>() {
            @Override
            public void call(EditReplyVo editReplyVo) {
                if (editReplyVo == null) {
                    throw new BizException(AppContextUtil.getString(R.string.ele_qa_operation_fail_hint));
                }
            }
        });
    }

    @Override
    public Observable<String> deleteReply(String replyId) {
        return getApi().deleteReply(replyId);
    }

    /**
     * 收藏/关注问题
     *
     * @param questionId 问题ID
     * @return 收藏/关注问题
     */
    @Override
    public Observable<String> followQuestion(String questionId) {
        // Follow and cancel-follow both return the API's String observable unchanged.
        return getApi().followQuestion(questionId);
    }

    /**
     * 取消收藏/关注问题
     *
     * @param questionId questionId
     */
    @Override
    public Observable<String> cancleFollowQuestion(String questionId) {
        return getApi().cancleFollowQuestion(questionId);
    }

    /**
     * 获取收藏问题的列表
     *
     * @Description 获取收藏问题的列表
     * @param isAccepted 是否解决 （false：无最佳答案  true：有最佳答案）
     * @param pagetIndex 从第几页开始
     * @param pageSize   每页大小
     * @return 返回列表QuestionList
     */
    @Override
    public Observable<QuestionList> getFollowQuestionList(Boolean isAccepted, int pagetIndex, int pageSize) {

        // Passed through with neither a null check nor VIP enrichment, unlike the other question
        // lists.
        return getApi().getFollowQuestionList(isAccepted, pagetIndex, pageSize);
    }

    /**
     * 获取回答的回复列表
     *
     * @param answerId  回答id
     * @param pageIndex 页码
     * @param pageSize  页大小*/
    @Override
    public Observable<AnswerReplyList> getAnswerReplyList(String answerId, final int pageIndex, int pageSize) {

        // Enriches each reply's replier UcUserInfo the same way getReplyList enriches ReplyItems,
        // keyed by getReplyUserInfo().getUserId(); each reply must carry a non-null replier, since
        // it is dereferenced when the ids are collected.
        return getApi().getAnswerReplyList(answerId, pageIndex, pageSize).doOnNext(new Action1<AnswerReplyList>() {
            @Override
            public void call(AnswerReplyList answerReplyList) {
                List<ReplyReturnVo> items = answerReplyList.getReplyList();
                if (items != null && !items.isEmpty()) {
                    List<String> uuids = new ArrayList<>();
                    for (ReplyReturnVo item : items) {
                        uuids.add(String.valueOf(item.getReplyUserInfo().getUserId()));
                    }
                    List<UserInfo> userInfos = getUserInfoWithVip(uuids);
                    if (userInfos != null && !userInfos.isEmpty()) {
                        for (ReplyReturnVo item : items) {
                            UcUserInfo ufo = item.getReplyUserInfo();
                            for (UserInfo myUserInfo : userInfos) {
                                if (myUserInfo.getUserId() == ufo.getUserId()) {
                                    ufo.setVip(myUserInfo.getVipParam());
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 添加回复回答
     */
    @Override
    public Observable<ReplyReturnVo> createAnswerReply(CreateAnswerReplyVo createReplyVo) {
        // Adds a reply to an answer by passing the API observable through with no null check.
        return getApi().addAnswerReply(createReplyVo);
    }

    @Override
    public Observable<QuestionReplyList.ReplyItem> answerLikeAction(String answerId, boolean isLike) {
        // isLike selects the endpoint: true calls answerLike, false calls answerDisLike; both
        // yield a ReplyItem observable returned as is.
        Observable<QuestionReplyList.ReplyItem> obs = null;
        if (isLike) {
            obs = getApi().answerLike(answerId);
        } else {
            obs = getApi().answerDisLike(answerId);
        }
        return obs;
    }

    /**
     * 删除回复回答
     *
     * @param repleyId 回复id
     */
    @Override
    public Observable<String> delectAnswerReply(String repleyId) {
        return getApi().delectAnswerReply(repleyId);
    }

    /**
     * 修改提问
     */
    @Override
    public Observable<CreateQuestionVo> alterQuestion(String questionId, CreateQuestionVo createQuestionVo) {
        // The API observable is returned unchanged, so unlike editQuestion the response value
        // reaches subscribers.
        return getApi().alterQuestion(questionId, createQuestionVo);
    }
}
