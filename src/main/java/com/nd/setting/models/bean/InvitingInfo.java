/*
 * Holds the invitation details that IInvitingServiceImpl fills from a fetched view. Title and
 * content come straight from the view. Icon id and url are copied from the view's addition JSON,
 * which is parsed into the nested Addition. Setters on the outer class return this so they can be
 * chained.
 */
package com.nd.setting.models.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 邀请信息
 *
 */
public class InvitingInfo {

    private String title;
    private String content;
    /**
     * Filled from Addition.icon, so it stays null when the addition JSON fails to parse.
     */
    private String iconId;
    private String url;

    public InvitingInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getTitle() {
        return title;
    }

    public InvitingInfo setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getContent() {
        return content;
    }

    public InvitingInfo setContent(String content) {
        this.content = content;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public InvitingInfo setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getIconId() {
        return iconId;
    }

    public InvitingInfo setIconId(String iconId) {
        this.iconId = iconId;
        return this;
    }

    /**
     * 邀请信息扩展属性定义
     */
    public static class Addition {
        /**
         * Jackson maps the JSON keys icon and url onto these fields.
         */
        @JsonProperty("icon")
        private String icon;

        @JsonProperty("url")
        private String url;

        public Addition() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

}
