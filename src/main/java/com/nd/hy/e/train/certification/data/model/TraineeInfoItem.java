package com.nd.hy.e.train.certification.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A trainee of a training, as the user center shows the user: name, picture and organisation code.
 */
public class TraineeInfoItem implements Serializable {

    @JsonProperty("uc_user_display")
    private UcUserDisplay ucUserDisplay;

    public UcUserDisplay getUcUserDisplay() {
        return ucUserDisplay;
    }

    public static class UcUserDisplay implements Serializable {

        @JsonProperty("display_name")
        private String displayName;

        @JsonProperty("icon")
        private String icon;

        @JsonProperty("org_exinfo")
        private UcOrgExInfo orgExinfo;

        public String getDisplayName() {
            return displayName;
        }

        public String getIcon() {
            return icon;
        }

        public UcOrgExInfo getOrgExinfo() {
            return orgExinfo;
        }

        public static class UcOrgExInfo implements Serializable {

            @JsonProperty("org_user_code")
            private String orgUserCode;

            public String getOrgUserCode() {
                return orgUserCode;
            }
        }
    }
}
