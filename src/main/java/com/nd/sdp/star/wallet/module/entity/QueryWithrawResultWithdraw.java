/*
 * Holds the withdrawal limits from a withdrawal query reply: the per-transaction maximum and
 * minimum, the daily count limit and the remaining tax-exempt amount. All are mapped from JSON and
 * exposed only through getters.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class QueryWithrawResultWithdraw {

    /**
     * 单笔最大提现金额
     */
    @JsonProperty("per_limit_max")
    private double mdPerLimitMax;

    /**
     * 单笔最小提现金额
     */
    @JsonProperty("per_limit_min")
    private double mdPerLimitMin;

    /**
     * 每日提现次数
     */
    @JsonProperty("today_limit")
    private int miTodayLimit;

    /**
     * 剩余免税额度
     */
    @JsonProperty("remain_exempt_amount")
    private double mdReaminExemptAmount;
    
  @JsonProperty("withdraw_emoney")
    private double mdWidthdrawAbleEmoney;

    public QueryWithrawResultWithdraw() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads the today_limit value, which is 0 when the key is missing.
     */
    public int getTodayLimitCount() {
        return miTodayLimit;
    }

    /**
     * Both per-transaction limits are doubles that default to 0.0. So a reply without them gives a
     * range from 0 to 0.
     */
    public double getPerLimitMax() {
        return mdPerLimitMax;
    }

    public double getPerLimitMin() {
        return mdPerLimitMin;
    }
    
    /**
     * This is 0.0 when remain_exempt_amount is missing.
     */
    public double getRemainExemptAmount() {
        return mdReaminExemptAmount;
    }    
    
}
