package com.nd.pbl.pblcomponent.home.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

/**
 * The card's ERP part (c/erp/query): the level background and the medals.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardHeaderErpInfo {
    @JsonProperty("result")
    private ErpResult erpResult;

    public ErpResult getErpResult() {
        return erpResult;
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ErpResult {
        @JsonProperty("level_bg")
        private String levelBg;
        @JsonProperty("medals")
        private List<Map<String, Object>> cardErpMedals;

        public String getLevelBg() {
            return levelBg;
        }

        public List<Map<String, Object>> getCardErpMedals() {
            return cardErpMedals;
        }
    }
}
