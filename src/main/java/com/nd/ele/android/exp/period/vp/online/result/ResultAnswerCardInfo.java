/*
 * Builds a shortened answer-card summary from exam paper parts. generalAnswerCardInfos walks each
 * part's questions and pairs every question id with the status looked up in the user's marks. It
 * groups these entries per part under the part's title. Counting stops after 11 questions across
 * all parts; when that limit is hit, a final entry holding a single ANSWER_CARD-typed Sub is
 * appended. Question Subs come from the two-argument constructor, so their type stays 0
 * (QUESTION), while the marker Sub carries no status or id.
 */
package com.nd.ele.android.exp.period.vp.online.result;

import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.UserQuestionMark;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class ResultAnswerCardInfo implements Serializable {
    private String title;

    private List<Sub> subs;

    public ResultAnswerCardInfo(String title, List<Sub> subs) {
        this.title = title;
        this.subs = subs;
    }

    /**
     * Leaves title null; used only for the trailing marker entry.
     */
    public ResultAnswerCardInfo(  List<Sub> subs) {
        this.subs = subs;
    }

    public String getTitle() {
        return title;
    }

    public List<Sub> getSubs() {
        return subs;
    }


    /**
     * Returns null when items is null, otherwise a possibly empty list. Example: parts with 5 and
     * 8 questions give a first entry of 5 subs, then a second of 6 (index reaches 11 and the loop
     * stops), then the marker entry; parts totalling 10 questions give no marker.
     */
    public static List<ResultAnswerCardInfo> generalAnswerCardInfos(List<Paper.Part> items, List<UserQuestionMark> userQuestionMarks) {


        if (items == null) {
            return null;
        }

        List<ResultAnswerCardInfo> resultAnswerCardInfos = new ArrayList<>();
        // Counts question subs across all parts, not per part, so the 11 limit is global.
        int index = 0;
        for (Paper.Part part : items) {
            List<PaperQuestion> paperQuestions = part.getPaperQuestions();
            if (paperQuestions == null) {
                continue;
            }

            List<ResultAnswerCardInfo.Sub> subs = new ArrayList<>();
            for (PaperQuestion paperQuestion : paperQuestions) {
                // Questions with a null id are skipped and do not count toward the limit, which
                // also keeps findStatus from calling equals on null.
                if (paperQuestion.getId() == null) {
                    continue;
                }
                String id = paperQuestion.getId();
                ResultAnswerCardInfo.Sub sub = new ResultAnswerCardInfo.Sub(findStatus(userQuestionMarks,id), id);
                subs.add(sub);
                index++;
                if (index >= 11) {
                    break;
                }
            }

            // A part whose questions are all skipped, or whose list is empty, produces no entry.
            if (!subs.isEmpty()) {
                ResultAnswerCardInfo resultAnswerCardInfo = new ResultAnswerCardInfo(part.getTitle(), subs);
                resultAnswerCardInfos.add(resultAnswerCardInfo);
            }
            // Needed because the inner break only leaves the question loop.
            if (index >= 11) {
                break;
            }
        }
        if (index >= 11) {
            List<ResultAnswerCardInfo.Sub> subs = new ArrayList<>();
            ResultAnswerCardInfo.Sub sub = new ResultAnswerCardInfo.Sub(ResultAnswerCardInfo.Sub.ANSWER_CARD);
            subs.add(sub);
            ResultAnswerCardInfo resultAnswerCardInfo = new ResultAnswerCardInfo(subs);
            resultAnswerCardInfos.add(resultAnswerCardInfo);
        }
        return resultAnswerCardInfos;
    }

    /**
     * Returns 0 when the marks are null or none match. The loop does not stop at a match, so when
     * several marks share the id, the last one wins.
     */
    private static int findStatus( List<UserQuestionMark> userQuestionMarks,String questionId) {
        int status = 0;
        if (userQuestionMarks != null) {
            for (UserQuestionMark userQuestionMark : userQuestionMarks) {
                if (questionId.equals(userQuestionMark.getQuestionId())) {
                    status = userQuestionMark.getStatus();
                }
            }
        }
        return status;
    }


    public static class Sub implements Serializable {

        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {

        }
        public static final int QUESTION = 0;
        public static final int ANSWER_CARD = 1;
        private int status;
        private String questionId;
        private int type;


        /**
         * type keeps its default 0, i.e. QUESTION.
         */
        public Sub(int status , String questionId){
            this.status = status;
            this.questionId = questionId;
        }


        /**
         * status stays 0 and questionId stays null.
         */
        public Sub(int type ) {
            this.type = type;
        }


        public int getStatus() {
            return status;
        }

        public String getQuestionId() {
            return questionId;
        }

        public int getType() {

            return type;
        }
    }
}
