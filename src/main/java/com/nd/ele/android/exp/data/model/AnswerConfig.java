/*
 * Holds answer-session settings that Jackson binds from snake_case JSON keys, with a nested
 * per-question-type block holding oral-question and PR-question settings. Callers reach the nested
 * settings by calling getQuestionTypeConfig and then getOralConfig or getPrConfig. Any level may
 * be null when its key is missing from the JSON. No class here has setters, so values arrive
 * through deserialization or, for the two innermost classes, through their full constructors.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * ans配置信息。
 */
public class AnswerConfig implements Serializable{

    /**
     * This is a primitive boolean, so a missing key leaves it false, which reads as attachments
     * not allowed.
     */
    @JsonProperty(value = "attachments_allowed")
    private boolean attachmentsAllowed;// 是否允许上传附件

    /**
     * Null when question_type_config is missing, so callers must check it before reaching the
     * nested oral or PR settings.
     */
    @JsonProperty(value = "question_type_config")
    private QuestionTypeConfig questionTypeConfig;

    /**
     * ans中题目的配置。
     */
    public static class QuestionTypeConfig  implements Serializable{
        /**
         * Each of these two fields is null when its key is missing, independently of the other.
         */
        @JsonProperty(value = "oral_config")
        private EnOralConfig oralConfig;

        @JsonProperty(value = "pr_config")
        private PrConfig prConfig;

        public EnOralConfig getOralConfig(){ return oralConfig; }
        public PrConfig getPrConfig() {
            return prConfig;
        }

        /**
         * 口语题的配置
         */
        public static class EnOralConfig implements Serializable{

            @JsonProperty(value = "show_chinese")
            private boolean showChinese;// 是否显示中文。

            @JsonProperty(value = "test_audio_device")
            private boolean testAudioDevice;// 是否测试录音设备。

            @JsonProperty(value = "repeatable_answer")
            private boolean repeatableAnswer;// 能否重复作答。

            @JsonProperty(value = "show_dialog_answer")
            private boolean showDialogAnswer;// 是否展开对话答案。

            /**
             * This is a primitive int, so a missing key reads as 0 play times, which cannot be
             * told apart from an explicit 0.
             */
            @JsonProperty(value = "main_audio_play_times")
            private int mainAudioPlayTimes;// 主音频播放次数。

            /**
             * Jackson uses this no-arg constructor, then fills the private fields through their
             * JsonProperty annotations.
             */
            public EnOralConfig() {
            }

            /**
             * Parameter order differs from field order, with repeatableAnswer first and
             * showChinese second. Swapping two of the boolean arguments still compiles, so check
             * the order at each call.
             */
            public EnOralConfig(boolean repeatableAnswer, boolean showChinese, boolean testAudioDevice, boolean showDialogAnswer
            , int mainAudioPlayTimes) {
                this.repeatableAnswer = repeatableAnswer;
                this.showChinese = showChinese;
                this.testAudioDevice = testAudioDevice;
                this.showDialogAnswer = showDialogAnswer;
                this.mainAudioPlayTimes = mainAudioPlayTimes;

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

        /**
         * PR题的配置
         */
        public static class PrConfig implements Serializable{

            /**
             * Unlike every other key in this class, these two JSON keys are camelCase rather than
             * snake_case.
             */
            @JsonProperty(value = "showedNum")    //已展示的次数
            private int showedNum;
            @JsonProperty(value = "masteredNum")  //掌握的次数
            private int masteredNum;

            public PrConfig() {
            }

            /**
             * Builds a PR config in code without JSON. For example, new PrConfig(3, 1) reports 3
             * shown and 1 mastered.
             */
            public PrConfig(int showedNum, int masteredNum) {
                this.showedNum = showedNum;
                this.masteredNum = masteredNum;
            }

            public int getShowedNum() {
                return showedNum;
            }

            public int getMasteredNum() {
                return masteredNum;
            }

        }

    }

    public boolean isAttachmentsAllowed() {
        return attachmentsAllowed;
    }

    public QuestionTypeConfig getQuestionTypeConfig() {
        return questionTypeConfig;
    }
}
