/*
 * Holds one attachment of a courseware resource as read from JSON, with @JsonProperty binding each
 * field to a snake_case key. The nested converter lets DBFlow keep a whole List<AttachmentVo> in
 * one text column as a JSON array. ConvertUtils writes that array and reads it back element by
 * element as AttachmentVo.
 */
package com.nd.hy.android.lesson.data.serializable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.lesson.data.model.converter.ConvertUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.io.Serializable;
import java.util.List;

/**
 * 课件资源附件
 *
 */
public class AttachmentVo implements Serializable {

    @JsonProperty("alias")
    private String alias;
    @JsonProperty("store_object_id")
    private String storeObjectId;
    /**
     * An int, so a missing "size" key leaves 0.
     */
    @JsonProperty("size")
    private int size;
    @JsonProperty("url")
    private String url;

    public AttachmentVo() {
        // Never runs, since Boolean.FALSE unboxes to false; it only puts a reference to Hack in
        // the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getStoreObjectId() {
        return storeObjectId;
    }

    public void setStoreObjectId(String storeObjectId) {
        this.storeObjectId = storeObjectId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 课件资源列表附件类型转化
     *
     */
    public static class AttachmentVoListConverter extends TypeConverter<String, List<AttachmentVo>> {

        public AttachmentVoListConverter() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String getDBValue(List<AttachmentVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<AttachmentVo> getModelValue(String data) {
            // Empty column text or a parse failure returns null, not an empty list.
            return ConvertUtils.getModelListValue(data, AttachmentVo.class);
        }
    }
}
