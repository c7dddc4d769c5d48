package com.nd.sdp.android.learning.card.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One unit of a learning card list (a course, an exam, a training...): its common fields, the
 * JSON strings of its extra (read by the extra of its type), the commands of its clicks (item,
 * button, long click) and, once bound, its extra. Its builder takes the extra's type where the
 * caller sets the extra itself.
 */
public class LearningUnit implements Serializable {
    private String unitId;
    private String unitType;
    private String title;
    private String cover;
    private String description;
    private String customType;
    private String topRightText;
    private boolean tagBgInvisible;
    private int status;
    private int progress;
    private String beginTime;
    private String endTime;
    private String hadPeriod;
    private boolean newUi;
    private List<String> extra = new ArrayList<>();
    private List<String> cmd = new ArrayList<>();
    private ILearningExtra extraData;

    public String getUnitId() {
        return unitId;
    }

    public String getUnitType() {
        return unitType;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public String getCustomType() {
        return customType;
    }

    public String getTopRightText() {
        return topRightText;
    }

    public boolean isTagBgInvisible() {
        return tagBgInvisible;
    }

    public int getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getHadPeriod() {
        return hadPeriod;
    }

    public boolean isNewUi() {
        return newUi;
    }

    public List<String> getExtra() {
        return extra;
    }

    public List<String> getCmd() {
        return cmd;
    }

    public ILearningExtra getExtraData() {
        return extraData;
    }

    public void setExtraData(ILearningExtra extraData) {
        this.extraData = extraData;
    }

    public static class Builder<T extends ILearningExtra> {
        private final LearningUnit unit = new LearningUnit();

        public Builder<T> setUnitId(String unitId) {
            unit.unitId = unitId;
            return this;
        }

        public Builder<T> setUnitType(String unitType) {
            unit.unitType = unitType;
            return this;
        }

        public Builder<T> setTitle(String title) {
            unit.title = title;
            return this;
        }

        public Builder<T> setCover(String cover) {
            unit.cover = cover;
            return this;
        }

        public Builder<T> setDescription(String description) {
            unit.description = description;
            return this;
        }

        public Builder<T> setCustomType(String customType) {
            unit.customType = customType;
            return this;
        }

        public Builder<T> setTopRightText(String topRightText) {
            unit.topRightText = topRightText;
            return this;
        }

        public Builder<T> setTagBgInvisible(boolean tagBgInvisible) {
            unit.tagBgInvisible = tagBgInvisible;
            return this;
        }

        public Builder<T> setStatus(int status) {
            unit.status = status;
            return this;
        }

        public Builder<T> setProgress(int progress) {
            unit.progress = progress;
            return this;
        }

        public Builder<T> setBeginTime(String beginTime) {
            unit.beginTime = beginTime;
            return this;
        }

        public Builder<T> setEndTime(String endTime) {
            unit.endTime = endTime;
            return this;
        }

        public Builder<T> setHadPeriod(String hadPeriod) {
            unit.hadPeriod = hadPeriod;
            return this;
        }

        public Builder<T> setNewUi(boolean newUi) {
            unit.newUi = newUi;
            return this;
        }

        public Builder<T> addExtra(String extra) {
            unit.extra.add(extra);
            return this;
        }

        public Builder<T> addCmd(String cmd) {
            unit.cmd.add(cmd);
            return this;
        }

        public Builder<T> setExtraData(T extraData) {
            unit.extraData = extraData;
            return this;
        }

        public LearningUnit createLearningUnit() {
            return unit;
        }
    }
}
