package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.elearnig.certificate.sdk.store.converter.ConvertUtils;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import java.io.Serializable;
import java.util.List;

/**
 * A certificate type with the certificates listed under it.
 */
public class CertificateTypeVo implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("certificate_count")
    private int certificateCount;

    @JsonProperty("certificates")
    private List<CertificateVo> certificates;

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

    public int getCertificateCount() {
        return certificateCount;
    }

    public void setCertificateCount(int certificateCount) {
        this.certificateCount = certificateCount;
    }

    public List<CertificateVo> getCertificates() {
        return certificates;
    }

    public void setCertificates(List<CertificateVo> certificates) {
        this.certificates = certificates;
    }

    /**
     * Stores a list of these as one text column.
     */
    public static class ListConverter extends TypeConverter<String, List<CertificateTypeVo>> {

        @Override
        public String getDBValue(List<CertificateTypeVo> model) {
            return ConvertUtils.getDBValue(model);
        }

        @Override
        public List<CertificateTypeVo> getModelValue(String data) {
            return ConvertUtils.getModelListValue(data, CertificateTypeVo.class);
        }
    }
}
