/*
 * Carries a courseware progress record as a single encode string read from JSON, and converts the
 * whole object to and from a database string through ConvertUtils.
 */
package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * 课件进度数据Model
 */
public class ProgressData {

    @JsonProperty("encode")
    private String encode;

    public ProgressData() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    public String getEncode() {
        return encode;
    }

    public void setEncode(String encode) {
        this.encode = encode;
    }

    /**
     * Converts one ProgressData object, not a list, to and from the stored String; reading back
     * passes ProgressData.class so ConvertUtils knows the target type.
     */
    public static class ListConverter extends TypeConverter<String, ProgressData> {

        {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }
        @Override
        public String getDBValue(ProgressData model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public ProgressData getModelValue(String data) {
            return ConvertUtils.getModelValue(data, ProgressData.class);
        }
    }
}
