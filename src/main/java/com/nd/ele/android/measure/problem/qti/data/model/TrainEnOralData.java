/*
 * Jackson model that sends one question, with its id and URL, in a "questions" array together with
 * upload settings under the "csconfig" key. The three-argument constructor adds exactly one
 * QuestionInfo and stores the upload info.
 */
package com.nd.ele.android.measure.problem.qti.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TrainEnOralData implements Serializable {

    @JsonProperty("questions")
    private List<QuestionInfo> questions = new ArrayList<>();

    @JsonProperty("csconfig")
    private UploadInfo uploadInfo ;

    public TrainEnOralData(String questionId,String questionUrl,UploadInfo uploadInfo){
        questions.add(new QuestionInfo(questionId, questionUrl));
        this.uploadInfo= uploadInfo;
    }

    public static class QuestionInfo{
        @JsonProperty("question_id")
        private String questionId;
        @JsonProperty("question_url")
        private String questionUrl;

        /**
         * The empty constructor lets Jackson create a QuestionInfo before it fills the annotated
         * fields when reading JSON.
         */
        public QuestionInfo(){

        }

        public QuestionInfo(String questionId, String questionUrl) {
            this.questionId = questionId;
            this.questionUrl = questionUrl;
        }
    }
}
