/*
 * Reapplies the question marks saved in the local database for the current session to the answers
 * in the answer context. The stream loads the session's mark list, sets the mark on the answer at
 * each marked question's position, and then emits a single true per loaded list.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.AnswerMarkInfo;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 本地DB答案管理
 */
public class ExpAnswerDbManager {


    public static Observable<Boolean> updateAnswerMarkInfo(ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        return ExpDataLayerHelper
                .INSTANCE
                .getAnswerDbService()
                .getUserMarkList(expCoreConfig.getSessionId())
                .doOnNext(new Action1<List<AnswerMarkInfo>>() {
                    @Override
                    public void call(List<AnswerMarkInfo> answerMarkInfoList) {
                        if(answerMarkInfoList != null && !answerMarkInfoList.isEmpty()){
                            for (AnswerMarkInfo answerMarkInfo : answerMarkInfoList) {
                                // Entries whose mark is false are skipped, so this method can add
                                // marks but never clears a mark that an answer already carries.
                                if (answerMarkInfo.getMark()) {
                                    // The question id is turned into a quiz index, and
                                    // getUserAnswerIfNullCreate gives an answer object at that
                                    // index even for a question that has not been answered yet.
                                    int position = ExpPaperManager.findQuizIndexById(answerMarkInfo.getQuestionId());
                                    Answer answer = problemContext.getUserAnswerIfNullCreate(position);
                                    answer.setSaveLocal(false);
                                    answer.setMark(answerMarkInfo.getMark());
                                    problemContext.updateAnswerByIndex(position, answer);
                                }
                            }
                        }
                    }
                })
                .map(new Func1<List<AnswerMarkInfo>, Boolean>() {
                    @Override
                    public Boolean call(List<AnswerMarkInfo> answerMarkInfos) {
                        // The list is dropped here, so callers only learn that the load finished;
                        // a null or empty list still produces true.
                        return true;
                    }
                });
    }


}
