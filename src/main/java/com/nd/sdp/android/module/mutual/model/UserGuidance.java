/*
 * Jackson-mapped model of a user's guidance settings: a user id, a list of key/value switches and
 * an overall need_guidance flag, each bound to its JSON name through @JsonProperty.
 */
package com.nd.sdp.android.module.mutual.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class UserGuidance {

    /**
     * user_guidances : [{"item_key":"show_project_study","item_value":false},{"item_key":"show_subject_study","item_value":false},{"item_key":"show_recommend_study","item_value":false}]
     * need_guidance : false
     */

    @JsonProperty("user_id")
    private Long userId;
    @JsonProperty("user_guidances")
    private List<Item> userGuidances;
    /**
     * This is a primitive boolean, so a response without need_guidance reads as false, while a
     * missing user_id leaves userId null.
     */
    @JsonProperty("need_guidance")
    private boolean needGuidance;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public List<Item> getUserGuidances() {
        return userGuidances;
    }

    public void setUserGuidances(List<Item> userGuidances) {
        this.userGuidances = userGuidances;
    }

    public boolean isNeedGuidance() {
        return needGuidance;
    }

    public void setNeedGuidance(boolean needGuidance) {
        this.needGuidance = needGuidance;
    }

    /**
     * One switch from the user_guidances array. A missing item_value deserializes to false, and
     * the key is kept as the raw string with no check against any set of keys.
     */
    public static class Item {
        /**
         * item_key : show_project_study
         * item_value : false
         */

        @JsonProperty("item_key")
        private String itemKey;
        @JsonProperty("item_value")
        private boolean itemValue;

        public String getItemKey() {
            return itemKey;
        }

        public void setItemKey(String itemKey) {
            this.itemKey = itemKey;
        }

        public boolean isItemValue() {
            return itemValue;
        }

        public void setItemValue(boolean itemValue) {
            this.itemValue = itemValue;
        }
    }
}
