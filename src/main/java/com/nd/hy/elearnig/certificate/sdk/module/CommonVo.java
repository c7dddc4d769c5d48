/*
 * Holds one condition for receiving a certificate: id, object name, object type, cover URL and cmp
 * URL, filled from JSON by Jackson through the @JsonProperty keys. Instances are Serializable. The
 * nested ListConverter lets DBFlow keep a whole list of them in one text column by passing it
 * through ConvertUtils in both directions.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.elearnig.certificate.sdk.store.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * Desc :
 * 用于封装奖状领取条件
 */
public class CommonVo implements Serializable {
    public static final String OBJ_TYPE_OPEN_COURSE = "open-course";
    public static final String OBJ_TYPE_COURSE = "auxo-open-course";
    public static final String OBJ_TYPE_TRAIN = "auxo-train";

    /**
     * The JSON keys are snake_case while the fields are camelCase. The annotations carry that
     * mapping, so renaming a field does not change which key is read.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("object_name")
    private String objectName;
    @JsonProperty("object_type")
    private String objectType;

    @JsonProperty("cover_url")
    private String coverUrl;
    @JsonProperty("cmp_url")
    private String cmpUrl;

    public CommonVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getCmpUrl() {
        return cmpUrl;
    }

    public static class ListConverter extends TypeConverter<String, List<CommonVo>> {
        public ListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<CommonVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        /**
         * Rebuilds the list from the stored string. CommonVo.class is passed so that ConvertUtils
         * knows which type to create for each element.
         */
        @Override
        public List<CommonVo> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, CommonVo.class);
        }
    }
}
