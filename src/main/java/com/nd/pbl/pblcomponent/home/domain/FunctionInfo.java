package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The functions of the "me" page (c/funcs/query): the entries and the grid they are laid out in.
 * Two infos are equal when the digests of their JSON (TabBudgeController) are.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FunctionInfo {
    @JsonProperty("funcs")
    private Function[] funcs;
    @JsonProperty("layout")
    private LayoutInfo layoutInfo;
    @JsonIgnore
    private String digest;

    public Function[] getFuncs() {
        return funcs;
    }

    public void setFuncs(Function[] funcs) {
        this.funcs = funcs;
    }

    public LayoutInfo getLayoutInfo() {
        return layoutInfo;
    }

    @JsonIgnore
    public void setDigest(String digest) {
        this.digest = digest;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || o instanceof FunctionInfo && digest != null && digest.equals(((FunctionInfo) o).digest);
    }

    @Override
    public int hashCode() {
        return digest == null ? 0 : digest.hashCode();
    }

    /** One entry: its title, icon, the page it opens, its badge and whether it needs a user. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Function {
        @JsonProperty("title")
        private String funcTitle;
        @JsonProperty("icon")
        private String funcIcon;
        @JsonProperty("url")
        private String funcUrl;
        @JsonProperty("badge_id")
        private String mBadgeId;
        @JsonProperty("badge_url")
        private String badgeUrl;
        @JsonProperty("is_login")
        private String isLogin;

        public String getFuncTitle() {
            return funcTitle;
        }

        public String getFuncIcon() {
            return funcIcon;
        }

        public String getFuncUrl() {
            return funcUrl;
        }

        public String getmBadgeId() {
            return mBadgeId;
        }

        public String getBadgeUrl() {
            return badgeUrl;
        }

        public String getIsLogin() {
            return isLogin;
        }
    }

    /** The grid of a page of functions. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class LayoutInfo {
        @JsonProperty("col_num")
        private int funcColNum;
        @JsonProperty("row_num")
        private int funcRowNum;

        public int getFuncColNum() {
            return funcColNum;
        }

        public int getFuncRowNum() {
            return funcRowNum;
        }
    }
}
