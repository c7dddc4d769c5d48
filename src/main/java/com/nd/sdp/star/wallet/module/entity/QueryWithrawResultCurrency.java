/*
 * Describes the currency side of a withdrawal query, mapped from JSON: the source currency, the
 * rate, a description, the target cash name, its prefix symbol and unit, and whether each side
 * uses two decimals. Most fields have only getters, so only Jackson sets them, through the field
 * annotations. The two decimal flags are the only fields with setters.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class QueryWithrawResultCurrency {
    /**
     * 提取货币类型
     */
    @JsonProperty("source_currency")
    private String mstrSrcCurrency;

    /**
     * 汇率
     */
    @JsonProperty("rate")
    private double mdRate;

    /**
     * This is free text from the desc key, and null when the key is missing.
     */
    @JsonProperty("desc")
    private String mstrDesc;

    /**
     * 目标货币名称
     */
    @JsonProperty("target_cash_name")
    private String mstrCashName;

    /**
     * 目标货币符号
     */
    @JsonProperty("target_currency_prefix")
    private String mstrCashSymbol;
    
    /**
     * 目标货币单位
     */
    @JsonProperty("target_currency_unit")
    private String unit;    
    
    /**
     * 两位小数
     */
    @JsonProperty("source_currency_double_able")
    private boolean sourceDoubleAble;
    
    /**
     * 两位小数
     */
    @JsonProperty("target_currency_double_able")
    private boolean targeDoubleAble;    

    public QueryWithrawResultCurrency() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSourceCurrency() {
        return mstrSrcCurrency;
    }

    public String getCashName() {
        return mstrCashName;
    }

    public String getCashSymbol() {
        return mstrCashSymbol;
    }

    public String getDesc(){
    	return mstrDesc;
    }
        
    /**
     * This is 0.0 when the reply has no rate key, so any amount multiplied by it would come out 0.
     */
    public double getRate(){
    	return mdRate;
    }    
    
    public String getUnit() {
        return unit;
    }
  
    /**
     * Both decimal flags default to false when the reply omits them.
     */
    public boolean isSourceDoubleAble() {
        return sourceDoubleAble;
    }

    public void setSourceDoubleAble(boolean sourceDoubleAble) {
        this.sourceDoubleAble = sourceDoubleAble;
    }

    public boolean isTargeDoubleAble() {
        return targeDoubleAble;
    }

    public void setTargeDoubleAble(boolean targeDoubleAble) {
        this.targeDoubleAble = targeDoubleAble;
    }
}
