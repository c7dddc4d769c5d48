/*
 * Wraps one entry of a certificate list: a dataType tag string, plus slots for a single
 * CertificateVo and for a PageResultCertificateVo page. Nothing in this class ties dataType to
 * which slot is filled, so callers must keep the two consistent. The fields are public and also
 * have accessors, and both routes read and write the same values.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

public class MyCertificateItemEntry implements Serializable {

    public static final String MAY_APPALY = "may_appaly";


    public static final String MY_CERTIFICATE = "My_Certificate";

    public  String dataType;
    public CertificateVo mCertificateVo;
    public  PageResultCertificateVo  mPageResultCertificateVo;

    public MyCertificateItemEntry() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public CertificateVo getCertificateVo() {
        return mCertificateVo;
    }

    public void setCertificateVo(CertificateVo certificateVo) {
        mCertificateVo = certificateVo;
    }

    public PageResultCertificateVo getPageResultCertificateVo() {
        return mPageResultCertificateVo;
    }

    public void setPageResultCertificateVo(PageResultCertificateVo pageResultCertificateVo) {
        mPageResultCertificateVo = pageResultCertificateVo;
    }
}
