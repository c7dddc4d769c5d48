/*
 * Holds the two detail addresses returned for a certificate, the certificate page URL and the
 * physical goods URL. They are read from the JSON keys certificate_url and goods_url.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * Description :获取证书的详细地址,包含两种地址：证书的、实物类奖状物的
 */
public class HtmlAddressVo implements Serializable {

    @JsonProperty("certificate_url")
    private String certificateUrl;
    /**
     * Mapped from goods_url. The accessors are spelled getGoodsurl and setGoodsurl, so callers
     * must use that casing.
     */
    @JsonProperty("goods_url")
    private String goodsurl;

    public static String CERTIFICATE_TYPE ="certificate_type";
    public static String GOODS_TYPE = "goods_type";

    public HtmlAddressVo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

    public String getGoodsurl() {
        return goodsurl;
    }

    public void setGoodsurl(String goodsurl) {
        this.goodsurl = goodsurl;
    }
}
