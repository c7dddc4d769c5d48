/*
 * Holds the parameters of the withdrawal tax rule, mapped from JSON: a power, a constant, a rate
 * formula string, the maximum and minimum tax, the decimal places for the tax, a rounding mode and
 * a description. The class only stores and exposes these values and computes nothing itself. Every
 * field is read-only from outside, because there are no setters.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class QueryWithrawResultTaxFormula {
    /**
     * This is 0.0 when tax_power is missing. The number fields below also read as zero when their
     * keys are missing.
     */
    @JsonProperty("tax_power")
    private double taxPower;

    /**
     * 常数
     */
    @JsonProperty("tax_num")
    private double taxNum;
    
    /**
     * 税率
     */
    @JsonProperty("tax_point_formula")
    private String mstrTaxPointFormula;

    /**
     * 最高税
     */
    @JsonProperty("max_tax")
    private double mdMaxTax;

    /**
     * 最小税
     */
    @JsonProperty("min_tax")
    private double mdMinTax;

    /**
     * 税率计算小数点位数
     */
    @JsonProperty("tax_dot_count")
    private int miTaxDotCount;

    /**
     * 舍入模式
     */
    @JsonProperty("round_mode")
    private int miRoundMode;
    
    /**
     * This is the tax description text, stored as-is from tax_desc.
     */
    @JsonProperty("tax_desc")
    private String mstrTaxDesc;

    public QueryWithrawResultTaxFormula() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * This formula is a string and is returned unparsed.
     */
    public String getTaxPointFormula() {
        return mstrTaxPointFormula;
    }

    public double getMaxTax() {
        return mdMaxTax;
    }

    public double getMinTax() {
        return mdMinTax;
    }

    public int getTaxDotCount() {
        return miTaxDotCount;
    }

    /**
     * Returns the raw int from round_mode, which is 0 when the key is missing. Nothing here checks
     * its range.
     */
    public int getRoundMode() {
        return miRoundMode;
    }
    
    public String getTaxDesc() {
        return mstrTaxDesc;
    }
    
    public double getTaxPower(){
    	return taxPower;
    }
    
    public double getTaxNum(){
    	return taxNum;
    }    
    
}
