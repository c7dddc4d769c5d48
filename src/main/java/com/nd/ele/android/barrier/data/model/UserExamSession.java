/*
 * Represents one user's attempt at an exam as returned in JSON: timing, status, scores, question
 * counts and the answer settings that applied. Jackson builds it with the no-argument constructors
 * and fills private fields by their @JsonProperty keys. For the nested answer_config object it
 * descends through AnswerConfig, QuestionTypeConfig and OralConfig. All later access goes through
 * getters, and UserLevelResult holds one instance under user_exam_session_vo.
 */
package com.nd.ele.android.barrier.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class UserExamSession {

    @JsonProperty("submit_time")

    private String submitTime;
    @JsonProperty("id")

    private String id;
    @JsonProperty("create_time")

    private String createTime;
    @JsonProperty("update_time")

    private String updateTime;

    @JsonProperty("exam_id")

    private String examId;

    @JsonProperty("paper_id")

    private String paperId;

    /**
     * Stored as a plain int. UserExamSessionStatus declares 0, 1 and 2 as ANSWERING,
     * ANSWER_FINISHED and SCORED, but no check here limits the value to those three.
     */
    @JsonProperty("status")

    private int status;

    /**
     * Scores are floats, so fractional points such as 7.5 survive. score, objective_score and
     * subjective_score are separate keys, and nothing here checks that the two parts add up to the
     * total.
     */
    @JsonProperty("score")

    private float score;

    @JsonProperty("passed")

    private boolean passed;

    @JsonProperty("objective_score")

    private float objectiveScore;

    @JsonProperty("subjective_score")

    private float subjectiveScore;

    @JsonProperty("user_paper_answer_id")

    private String userPaperAnswerId;

    @JsonProperty("user_paper_mark_id")

    private String userPaperMarkId;

    @JsonProperty("answer_config")

    private AnswerConfig answerConfig;

    /**
     * accuracy is an int read straight from the JSON, not computed from the correct and total
     * question counts. With 8 of 10 correct, it still holds whatever the JSON held, not a value
     * derived here.
     */
    @JsonProperty("accuracy")

    private int accuracy;

    @JsonProperty("answer_question_number")

    private int answerQuestionNumber;

    @JsonProperty("correct_question_number")

    private int correctQuestionNumber;

    @JsonProperty("total_question_number")

    private int totalQuestionNumber;
    /**
     * cost_time and fix_cost_time are longs taken as given; this class does not fix their unit.
     */
    @JsonProperty("cost_time")

    private long costTime;
    @JsonProperty("fix_cost_time")

    private long fixCostTime;

    @JsonProperty("user_id")

    private long userId;
    /**
     * Like the other times, mark_time stays a string and is null until the JSON supplies it.
     */
    @JsonProperty("mark_time")
    private String markTime;

    /**
     * Jackson calls this before filling the fields; the Boolean.FALSE check never passes.
     */
    public UserExamSession() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getUserPaperMarkId() {
        return userPaperMarkId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserPaperAnswerId() {
        return userPaperAnswerId;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public float getObjectiveScore() {
        return objectiveScore;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public float getSubjectiveScore() {
        return subjectiveScore;
    }

    public int getTotalQuestionNumber() {
        return totalQuestionNumber;
    }

    public AnswerConfig getAnswerConfig() {
        return answerConfig;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getAnswerQuestionNumber() {
        return answerQuestionNumber;
    }

    public int getCorrectQuestionNumber() {
        return correctQuestionNumber;
    }

    public float getScore() {
        return score;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public long getUserId() {
        return userId;
    }

    public long getCostTime() {
        return costTime;
    }

    public long getFixCostTime() {
        return fixCostTime;
    }

    public String getId() {
        return id;
    }

    public boolean isPassed() {
        return passed;
    }

    public String getMarkTime() {
        return markTime;
    }

    public String getExamId() {
        return examId;
    }

    public int getStatus() {
        return status;
    }


    /**
     * Maps answer_config. A missing question_type_config makes its getter return null, so callers
     * reaching getOralConfig must check each level for null.
     */
    public static class AnswerConfig {
        @JsonProperty("attachments_allowed")
        private boolean attachmentsAllowed;

        @JsonProperty("question_type_config")
        private QuestionTypeConfig questionTypeConfig;

        public AnswerConfig() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public QuestionTypeConfig getQuestionTypeConfig() {
            return questionTypeConfig;
        }

        public boolean isAttachmentsAllowed() {
            return attachmentsAllowed;
        }

        public static class QuestionTypeConfig {
            @JsonProperty("oral_config")
            private OralConfig oralConfig;

            public QuestionTypeConfig() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            public OralConfig getOralConfig() {
                return oralConfig;
            }

            /**
             * Settings for oral questions; each boolean defaults to false, and mainAudioPlayTimes
             * to 0, when its key is absent.
             */
            public static class OralConfig {

                @JsonProperty("test_audio_device")
                private boolean testAudioDevice;

                @JsonProperty("show_dialog_answer")
                private boolean showDialogAnswer;

                @JsonProperty("show_chinese")
                private boolean showChinese;

                @JsonProperty("main_audio_play_times")
                private int mainAudioPlayTimes;

                @JsonProperty("repeatable_answer")
                private boolean repeatableAnswer;

                public OralConfig() {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public boolean isRepeatableAnswer() {
                    return repeatableAnswer;
                }

                public boolean isShowChinese() {
                    return showChinese;
                }

                public boolean isTestAudioDevice() {
                    return testAudioDevice;
                }

                public boolean isShowDialogAnswer() {
                    return showDialogAnswer;
                }

                public int getMainAudioPlayTimes() {
                    return mainAudioPlayTimes;
                }
            }
        }
    }


}
