package com.nd.sdp.android.learning.card.model.extra;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A course unit's own settings (the second extra string of a course in my learning).
 */
public class CourseUnitExtra {

    private CourseUnitExtra() {
    }

    public static class ExtraData implements Serializable {
        @JsonProperty("required")
        private boolean required;
        @JsonProperty("period")
        private String period;
        @JsonProperty("period_display_type")
        private int periodDisplayType;
        @JsonProperty("effective_resource_count")
        private String effectiveResourceCount;
        @JsonProperty("business_type")
        private String businessType;
        @JsonProperty("vr_count")
        private String vrCount;

        public ExtraData() {
        }

        public boolean isRequired() {
            return required;
        }

        public String getPeriod() {
            return period;
        }

        public int getPeriodDisplayType() {
            return periodDisplayType;
        }

        public String getEffectiveResourceCount() {
            return effectiveResourceCount;
        }

        public String getBusinessType() {
            return businessType;
        }

        public String getVrCount() {
            return vrCount;
        }
    }
}
