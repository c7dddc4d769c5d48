/*
 * Holds the oral-test switches and the main audio play count, read by Jackson from snake_case keys
 * or built directly through the five-argument constructor. It is Serializable, which ExamDetail
 * relies on because it holds one in a field.
 */
package com.nd.hy.android.ele.exam.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class EnOralConfig implements Serializable{

    @JsonProperty("repeatable_answer")
    private boolean repeatableAnswer;
    @JsonProperty("show_chinese")
    private boolean showChinese;
    @JsonProperty("test_audio_device")
    private boolean testAudioDevice;
    @JsonProperty("show_dialog_answer")
    private boolean showDialogAnswer;
    @JsonProperty("main_audio_play_times")
    private int mainAudioPlayTimes;

    /**
     * Jackson uses this no-argument constructor; keys absent from the JSON leave the flags false
     * and mainAudioPlayTimes at 0.
     */
    public EnOralConfig() {
    }

    /**
     * Arguments map one to one onto the fields in declaration order, so callers must keep the four
     * booleans in this sequence.
     */
    public EnOralConfig(boolean repeatableAnswer, boolean showChinese, boolean testAudioDevice,
                        boolean showDialogAnswer, int mainAudioPlayTimes) {
        this.repeatableAnswer = repeatableAnswer;
        this.showChinese = showChinese;
        this.testAudioDevice = testAudioDevice;
        this.showDialogAnswer = showDialogAnswer;
        this.mainAudioPlayTimes = mainAudioPlayTimes;
    }

    /**
     * 是否可重复答题
     */
    public boolean isRepeatableAnswer() {
        return repeatableAnswer;
    }

    /**
     * 是否展示中文翻译
     */
    public boolean isShowChinese() {
        return showChinese;
    }

    /**
     * 是否需要测试音频设备
     */
    public boolean isTestAudioDevice() {
        return testAudioDevice;
    }

    /**
     * 是否展示对话答案
     */
    public boolean isShowDialogAnswer() {
        return showDialogAnswer;
    }

    /**
     * 主音频播放次数
     */
    public int getMainAudioPlayTimes() {
        return mainAudioPlayTimes;
    }
}
