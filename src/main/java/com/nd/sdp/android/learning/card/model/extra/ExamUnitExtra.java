package com.nd.sdp.android.learning.card.model.extra;

import android.content.Context;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.learning.card.model.LearningJsonExtra;
import com.nd.sdp.android.learning.card.model.LearningUnit;
import com.nd.sdp.android.learning.card.util.TimeUtils;
import com.nd.sdp.android.view.template.view.TempDViewBuilder;
import com.nd.sdp.android.view.template.vm.TempDModel;
import com.nd.sdp.android.view.template.vm.TempViewModel;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

/**
 * An exam unit's own settings (the exam center's list, and the second extra string of an exam in
 * my learning), shown on the exam card (template D): examinees, duration in minutes, and the
 * begin time of an exam not started (status 0), else its end time.
 */
public class ExamUnitExtra extends LearningJsonExtra<ExamUnitExtra.ExtraData, Void> {

    public ExamUnitExtra(ExtraData data) {
        super(data);
    }

    @Override
    protected int genViewType() {
        return TempDViewBuilder.VIEW_TYPE_TEMP_D;
    }

    @Override
    protected TempViewModel genViewModel(Context context, LearningUnit unit) {
        ExtraData exam = getData();
        TempDModel.Builder builder = new TempDModel.Builder()
                .setTitle(unit.getTitle())
                .setCover(unit.getCover())
                .setUserCount(context.getString(R.string.ele_lc_people, exam.getUserCount()));
        if (!isEmpty(exam.getDuration())) {
            builder.setDuration(context.getString(R.string.ele_lc_duration,
                    TimeUnit.SECONDS.toMinutes(Long.valueOf(exam.getDuration()))));
        }
        boolean notStarted = unit.getStatus() == 0;
        String time = notStarted ? exam.getBeginTime() : exam.getEndTime();
        if (!isEmpty(time)) {
            builder.setEndTime(context.getString(notStarted ? R.string.ele_lc_begin_time : R.string.ele_lc_end_time,
                    TimeUtils.formatToYMDHM(time)));
        }
        if (unit.getCmd() != null && !unit.getCmd().isEmpty()) {
            builder.setItemClickCmd(unit.getCmd().get(0));
        }
        return builder.create();
    }

    public static class ExtraData implements Serializable {
        @JsonProperty("begin_time")
        private String beginTime;
        @JsonProperty("end_time")
        private String endTime;
        @JsonProperty("duration")
        private String duration;
        @JsonProperty("user_count")
        private String userCount;
        @JsonProperty("pass_score")
        private String passScore;
        @JsonProperty("enabled")
        private String enabled;

        public ExtraData() {
        }

        public String getBeginTime() {
            return beginTime;
        }

        public void setBeginTime(String beginTime) {
            this.beginTime = beginTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public String getUserCount() {
            return userCount;
        }

        public void setUserCount(String userCount) {
            this.userCount = userCount;
        }

        public String getPassScore() {
            return passScore;
        }

        public String getEnabled() {
            return enabled;
        }
    }
}
