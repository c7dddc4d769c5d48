/*
 * Wraps the first extra entry of a learning unit as specialty data and turns it into a template-B
 * card model. bind() builds the wrapper from that entry and stores it on the unit. genViewModel()
 * later reads it back with getExtraData() and casts it, so bind() must run first or no model is
 * produced. The nested ExtraData holds the JSON fields under their Jackson names; only the user
 * count and total course score reach the card text.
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

public class SpecialtyUnitExtra extends LearningJsonExtra<SpecialtyUnitExtra.ExtraData, Void> {

    /**
     * Takes the raw extra string that bind() passes and hands it to the base class unchanged.
     */
    public SpecialtyUnitExtra(String extraData) {
        super(extraData);
    }

    /**
     * Accepts a ready ExtraData object instead of a string.
     */
    public SpecialtyUnitExtra(ExtraData dataToWrite) {
        super(dataToWrite);
    }

    /**
     * Needs at least one entry in the unit's extra list, since only index 0 is read. The new
     * wrapper replaces any extra data the unit held before.
     */
    @NonNull
    public static SpecialtyUnitExtra bind(LearningUnit learningUnit) {
        SpecialtyUnitExtra learningExtra = new SpecialtyUnitExtra(learningUnit.getExtra().get(0));
        learningUnit.setExtraData(learningExtra);
        return learningExtra;
    }

    @Override
    protected int genViewType() {
        return TempBViewBuilder.VIEW_TYPE_TEMP_B;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit learningUnit) {
        // The cast expects extra data set by this class's bind(). A null value makes the method
        // return null instead of a model.
        SpecialtyUnitExtra extraData = (SpecialtyUnitExtra) learningUnit.getExtraData();
        // User count and total course score fill localized string resources. The click command is
        // the first entry of the unit's command list, or null when that list is null or empty;
        // with two commands, only the first is used.
        return extraData != null ? new TempBModel.Builder()
                .setCover(learningUnit.getCover())
                .setTitle(learningUnit.getTitle())
                .setDescription(learningUnit.getDescription())
                .setUserCount(context.getString(
                        R.string.ele_lc_people,
                        extraData.getData().getUserCount()))
                .setHour(context.getString(
                        R.string.ele_lc_study_unit,
                        extraData.getData().getTotalCourseScore()))
                .setItemClickCmd(learningUnit.getCmd() != null && learningUnit.getCmd().size() >= 1
                        ? learningUnit.getCmd().get(0) : null)
                .create() : null;
    }

    /**
     * Counts and scores are kept as strings and passed to the card text as given, without parsing.
     */
    public static class ExtraData {
        @JsonProperty("user_count")
        private String userCount;
        @JsonProperty("pass_score")
        private String passScore;
        @JsonProperty("start_year")
        private String startYear;
        @JsonProperty("total_course_score")
        private String totalCourseScore;
        @JsonProperty("course_count")
        private String courseCount;
        @JsonProperty("start_season")
        private String startSeason;
        @JsonProperty("status")
        private String status;
        @JsonProperty("node_id")
        private String nodeId;

        public void setUserCount(String userCount) {
            this.userCount = userCount;
        }

        public String getUserCount() {
            return userCount;
        }

        public void setPassScore(String passScore) {
            this.passScore = passScore;
        }

        public String getPassScore() {
            return passScore;
        }

        public void setStartYear(String startYear) {
            this.startYear = startYear;
        }

        public String getStartYear() {
            return startYear;
        }

        public void setTotalCourseScore(String totalCourseScore) {
            this.totalCourseScore = totalCourseScore;
        }

        public String getTotalCourseScore() {
            return totalCourseScore;
        }

        public void setCourseCount(String courseCount) {
            this.courseCount = courseCount;
        }

        public String getCourseCount() {
            return courseCount;
        }

        public void setStartSeason(String startSeason) {
            this.startSeason = startSeason;
        }

        public String getStartSeason() {
            return startSeason;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getNodeId() {
            return nodeId;
        }
    }

}
