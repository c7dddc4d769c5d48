/*
 * Carries one set of wrong-question filter choices: the mastery and key-mark flags, the chosen
 * question type and wrong reason tags, and a start and end time. All six values are given together
 * to the constructor and can then be read or replaced one by one. The class applies no filtering
 * itself and checks none of its values, including the format or order of the two time strings.
 * Because it is Serializable, it can be passed in serialized form, which succeeds only if the
 * TagStat elements in its lists are serializable too.
 */
package com.nd.ele.android.exp.wq.model;

import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 过滤请求条件
 * <p>
 */
public class FilterConditions implements Serializable {
    /**
     * 是否掌握
     */
    private Boolean isMastered;

    /**
     * 是否重点标注
     */
    private Boolean isMarkKey;

    /**
     * 选择的题型 标签
     */
    private ArrayList<TagStat> selectedQuestionTypeTags;

    /**
     * 选择的错误原因 标签
     */
    private ArrayList<TagStat> selectedWrongReasonTags;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * Stores each argument as given, including the list references, so later changes a caller
     * makes to those lists show through this object; null is accepted for every parameter.
     */
    public FilterConditions(Boolean isMastered, Boolean isMarkKey, ArrayList<TagStat> selectedQuestionTypeTags, ArrayList<TagStat> selectedWrongReasonTags
            , String startTime, String endTime) {
        this.isMastered = isMastered;
        this.isMarkKey = isMarkKey;
        this.selectedQuestionTypeTags = selectedQuestionTypeTags;
        this.selectedWrongReasonTags = selectedWrongReasonTags;
        this.startTime = startTime;
        this.endTime = endTime;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The Boolean wrapper lets isMastered be null as well as true or false, so a caller that
     * unboxes the result must handle null first; the same holds for getMarkKey.
     */
    public Boolean getMastered() {
        return isMastered;
    }

    public void setMastered(Boolean mastered) {
        isMastered = mastered;
    }

    public Boolean getMarkKey() {
        return isMarkKey;
    }

    public void setMarkKey(Boolean markKey) {
        isMarkKey = markKey;
    }

    public ArrayList<TagStat> getSelectedQuestionTypeTags() {
        return selectedQuestionTypeTags;
    }

    public void setSelectedQuestionTypeTags(ArrayList<TagStat> selectedQuestionTypeTags) {
        this.selectedQuestionTypeTags = selectedQuestionTypeTags;
    }

    public ArrayList<TagStat> getSelectedWrongReasonTags() {
        return selectedWrongReasonTags;
    }

    public void setSelectedWrongReasonTags(ArrayList<TagStat> selectedWrongReasonTags) {
        this.selectedWrongReasonTags = selectedWrongReasonTags;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
