package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.elearnig.certificate.sdk.store.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import java.io.Serializable;
import java.util.List;

/**
 * A certificate as listed: its name, picture and the user's status for it.
 */
public class CertificateVo implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("photo_url")
    private String photoUrl;

    @JsonProperty("status")
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Stores a list of these as one text column.
     */
    public static class ListConverter extends TypeConverter<String, List<CertificateVo>> {

        @Override
        public String getDBValue(List<CertificateVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<CertificateVo> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, CertificateVo.class);
        }
    }
}
