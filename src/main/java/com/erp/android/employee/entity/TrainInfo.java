/*
 * Holds an employee's three training lists as parsed by fastjson. It is Serializable so the
 * training fragments can read it back from their "data" argument and each hand one list to a list
 * adapter.
 */
package com.erp.android.employee.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;

public class TrainInfo implements Serializable {

    /**
     * Each list stays null when its JSON key is missing or its setter is never called; the
     * fragments pass it straight to an adapter.
     */
    private ArrayList<LearningItem> learningInfo;

    private ArrayList<CrriculumItem> crriculumInfo;

    private ArrayList<OutsideTrainItem> outsideTrainInfo;

    /**
     * The same JSONField name on getter and setter pins the JSON key to this name, so renaming the
     * methods does not change which key is read or written.
     */
    @JSONField(name = "learningInfo")
    public ArrayList<LearningItem> getLearningInfo() {
        return learningInfo;
    }

    @JSONField(name = "learningInfo")
    public void setLearningInfo(ArrayList<LearningItem> learningInfo) {
        this.learningInfo = learningInfo;
    }

    @JSONField(name = "crriculumInfo")
    public ArrayList<CrriculumItem> getCrriculumInfo() {
        return crriculumInfo;
    }

    @JSONField(name = "crriculumInfo")
    public void setCrriculumInfo(ArrayList<CrriculumItem> crriculumInfo) {
        this.crriculumInfo = crriculumInfo;
    }

    @JSONField(name = "outsideTrainInfo")
    public ArrayList<OutsideTrainItem> getOutsideTrainInfo() {
        return outsideTrainInfo;
    }

    @JSONField(name = "outsideTrainInfo")
    public void setOutsideTrainInfo(ArrayList<OutsideTrainItem> outsideTrainInfo) {
        this.outsideTrainInfo = outsideTrainInfo;
    }
}
