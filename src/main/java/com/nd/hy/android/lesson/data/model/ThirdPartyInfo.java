package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;

/**
 * How a student joins a live lesson held on a third party's service.
 */
public class ThirdPartyInfo implements Serializable {

    @JsonProperty("number")
    private String number;
    @JsonProperty("student_client_token")
    private String studentClientToken;
    @JsonProperty("student_join_url")
    private String studentJoinUrl;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getStudentClientToken() {
        return studentClientToken;
    }

    public void setStudentClientToken(String studentClientToken) {
        this.studentClientToken = studentClientToken;
    }

    public String getStudentJoinUrl() {
        return studentJoinUrl;
    }

    public void setStudentJoinUrl(String studentJoinUrl) {
        this.studentJoinUrl = studentJoinUrl;
    }

    public static class ThirdPartyInfoConverter extends TypeConverter<String, ThirdPartyInfo> {

        @Override
        public String getDBValue(ThirdPartyInfo model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public ThirdPartyInfo getModelValue(String data) {
            return ConvertUtils.getModelValue(data, ThirdPartyInfo.class);
        }
    }
}
