package com.nd.hy.android.elearning.paycomponent.module;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 组件事件跳转信息
 */
public class CmpVo implements Serializable {
    /**
     * 外网 URL地址
     */
    @JsonProperty("web_link")
    private String webLink;
    /**
     * 组件跳转地址
     */
    @JsonProperty("cmp_link")
    private String cmpLink;

    /**
     *  set 外网 URL地址
     *
     * @param webLink 外网 URL地址
     */
    public void setWebLink(String webLink) {
        // External web address, used alongside cmpLink.
        this.webLink = webLink;
    }

    /**
     *  get 外网 URL地址
     *
     * @return 外网 URL地址
     */
    public String getWebLink() {
        // May be null when only a component link was sent.
        return webLink;
    }

    /**
     *  set 组件跳转地址
     *
     * @param cmpLink 组件跳转地址
     */
    public void setCmpLink(String cmpLink) {
        // Component route address.
        this.cmpLink = cmpLink;
    }

    /**
     *  get 组件跳转地址
     *
     * @return 组件跳转地址
     */
    public String getCmpLink() {
        // May be null when only a web link was sent.
        return cmpLink;
    }

}
