/*
 * Wraps the first extra entry of a learning unit as training data and builds a template-B card
 * model from it. bind() creates the wrapper from that entry and attaches it to the unit.
 * genViewModel() later reads it back through getExtraData() and a cast, and yields null when
 * nothing was bound. The nested ExtraData maps training JSON keys onto fields. The card uses only
 * its user count and total period, alongside the unit's own cover, title, description and
 * commands.
 */
package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;
import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.view.template.view.TempBViewBuilder;
import com.nd.sdp.android.view.template.vm.TempBModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.Serializable;

public class TrainUnitExtra extends LearningJsonExtra<TrainUnitExtra.ExtraData, Void> {

    /**
     * Receives the raw extra string, as bind() supplies it, and passes it to the base class as is.
     */
    public TrainUnitExtra(String extraData) {
        super(extraData);
    }

    /**
     * Alternative entry point taking an already populated ExtraData rather than a string.
     */
    public TrainUnitExtra(ExtraData firstData) {
        super(firstData);
    }

    /**
     * Reads only index 0 of the unit's extra list, so the list must be non-empty. Any further
     * entries are ignored, and earlier extra data on the unit is overwritten.
     */
    @NonNull
    public static TrainUnitExtra bind(LearningUnit learningUnit) {
        TrainUnitExtra learningExtra = new TrainUnitExtra(learningUnit.getExtra().get(0));
        learningUnit.setExtraData(learningExtra);
        return learningExtra;
    }

    @Override
    protected int genViewType() {
        return TempBViewBuilder.VIEW_TYPE_TEMP_B;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        // Relies on the unit's extra data having been set by this class's bind(). If it is null,
        // no model is built and null is returned.
        TrainUnitExtra extraData = (TrainUnitExtra) learningUnit.getExtraData();
        // Unlike the specialty card, the hour text is the raw total_period string with no string
        // resource applied, and a resource icon is set beside it. The click command is the first
        // command, or null for a null or empty list; with three commands, only the first is kept.
        return extraData != null ? new TempBModel.Builder()
                .setCover(learningUnit.getCover())
                .setTitle(learningUnit.getTitle())
                .setDescription(learningUnit.getDescription())
                .setUserCount(context.getString(R.string.ele_lc_people, extraData.getData().getUserCount()))
                .setHour(extraData.getData().getTotalPeriod())
                .setHourIcon(R.drawable.ele_vt_ic_res)
                .setItemClickCmd(learningUnit.getCmd() != null && learningUnit.getCmd().size() >= 1
                        ? learningUnit.getCmd().get(0) : null)
                .create() : null;
    }

    /**
     * Being Serializable lets instances be written with Java object serialization. Every field is
     * a string except periodDisplayType.
     */
    public static class ExtraData implements Serializable{
        @JsonProperty("option_course_count")
        private String optionCourseCount;
        @JsonProperty("study_days")
        private String studyDays;
        @JsonProperty("experience_type")
        private String experienceType;
        @JsonProperty("user_count")
        private String userCount;
        @JsonProperty("require_course_count")
        private String requireCourseCount;
        @JsonProperty("exam_count")
        private String examCount;
        @JsonProperty("study_time_limit_type")
        private String studyTimeLimitType;
        @JsonProperty("study_end_time")
        private String studyEndTime;
        @JsonProperty("total_period")
        private String totalPeriod;
        @JsonProperty("enabled")
        private String enabled;
        @JsonProperty("study_start_time")
        private String studyStartTime;
        /**
         * The only numeric field; when the JSON lacks this key, it keeps Java's default of 0.
         */
        @JsonProperty("period_display_type")
        private int periodDisplayType;
        @JsonProperty("effective_resource_count")
        private String effectiveResourceCount;

        /**
         * An empty constructor lets Jackson create the object before filling its annotated fields.
         */
        public ExtraData() {
        }

        public String getOptionCourseCount() {
            return optionCourseCount;
        }

        /**
         * Setters return this so calls can be chained, except those for periodDisplayType and
         * effectiveResourceCount, which return nothing.
         */
        public ExtraData setOptionCourseCount(String optionCourseCount) {
            this.optionCourseCount = optionCourseCount;
            return this;
        }

        public String getStudyDays() {
            return studyDays;
        }

        public ExtraData setStudyDays(String studyDays) {
            this.studyDays = studyDays;
            return this;
        }

        public String getExperienceType() {
            return experienceType;
        }

        public ExtraData setExperienceType(String experienceType) {
            this.experienceType = experienceType;
            return this;
        }

        public String getUserCount() {
            return userCount;
        }

        public ExtraData setUserCount(String userCount) {
            this.userCount = userCount;
            return this;
        }

        public String getRequireCourseCount() {
            return requireCourseCount;
        }

        public ExtraData setRequireCourseCount(String requireCourseCount) {
            this.requireCourseCount = requireCourseCount;
            return this;
        }

        public String getExamCount() {
            return examCount;
        }

        public ExtraData setExamCount(String examCount) {
            this.examCount = examCount;
            return this;
        }

        public String getStudyTimeLimitType() {
            return studyTimeLimitType;
        }

        public ExtraData setStudyTimeLimitType(String studyTimeLimitType) {
            this.studyTimeLimitType = studyTimeLimitType;
            return this;
        }

        public String getStudyEndTime() {
            return studyEndTime;
        }

        public ExtraData setStudyEndTime(String studyEndTime) {
            this.studyEndTime = studyEndTime;
            return this;
        }

        public String getTotalPeriod() {
            return totalPeriod;
        }

        public ExtraData setTotalPeriod(String totalPeriod) {
            this.totalPeriod = totalPeriod;
            return this;
        }

        public String getEnabled() {
            return enabled;
        }

        public ExtraData setEnabled(String enabled) {
            this.enabled = enabled;
            return this;
        }

        public String getStudyStartTime() {
            return studyStartTime;
        }

        public ExtraData setStudyStartTime(String studyStartTime) {
            this.studyStartTime = studyStartTime;
            return this;
        }

        public int getPeriodDisplayType() {
            return periodDisplayType;
        }

        public void setPeriodDisplayType(int periodDisplayType) {
            this.periodDisplayType = periodDisplayType;
        }

        public String getEffectiveResourceCount() {
            return effectiveResourceCount;
        }

        public void setEffectiveResourceCount(String effectiveResourceCount) {
            this.effectiveResourceCount = effectiveResourceCount;
        }
    }
}
