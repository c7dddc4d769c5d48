package com.nd.hy.elearnig.certificate.sdk.module;

import java.io.Serializable;

/**
 * What the apply pages gathered for one application, handed on to the upload dialog.
 */
public class ApplyNeedInfo implements Serializable {

    private CertificateDetailVo certificateDetailVo;

    private String realName;

    private String personId;

    private String photoId;

    private String photoUrl;

    private String photoValue;

    private String addressee;

    private String phoneNum;

    private String address;

    public CertificateDetailVo getCertificateDetailVo() {
        return certificateDetailVo;
    }

    public void setCertificateDetailVo(CertificateDetailVo certificateDetailVo) {
        this.certificateDetailVo = certificateDetailVo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getPhotoValue() {
        return photoValue;
    }

    public void setPhotoValue(String photoValue) {
        this.photoValue = photoValue;
    }

    public String getAddressee() {
        return addressee;
    }

    public void setAddressee(String addressee) {
        this.addressee = addressee;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
