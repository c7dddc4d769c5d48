package com.nd.ele.android.exp.data.model.period;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;
import java.util.List;

/**
 * When a periodic exam opens: its type (0 a date range, 1 weekly, 2 monthly, 3 daily), days and time frames.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PeriodConfig implements Serializable {

    @JsonProperty("type")
    private int type;
    @JsonProperty("week")
    private List<Integer> week;
    @JsonProperty("month")
    private List<Integer> month;
    @JsonProperty("time_frames")
    private List<TimeFramesItem> timeFrames;

    public int getType() {
        return type;
    }

    public List<Integer> getWeek() {
        return week;
    }

    public List<Integer> getMonth() {
        return month;
    }

    public List<TimeFramesItem> getTimeFrames() {
        return timeFrames;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class TimeFramesItem implements Serializable {

        @JsonProperty("start_time")
        private String startTime;
        @JsonProperty("end_time")
        private String endTime;

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }
    }
}
