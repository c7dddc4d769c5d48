/*
 * Groups the four parts of a withdrawal query reply: limits, currency, tax formula and user. Each
 * part is mapped from its own JSON object. getUser is the only accessor that guards against a
 * missing part.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class QueryWithrawResultInfoV02 {
    @JsonProperty("withdraw")
    private QueryWithrawResultWithdraw mWithdraw;

    @JsonProperty("currency")
    private QueryWithrawResultCurrency mCurrency;

    @JsonProperty("tax_formula")
    private QueryWithrawResultTaxFormula mTaxFormula;
    
    @JsonProperty("user")
    private QueryWithrawResultUser mWithdrawUser;

    public QueryWithrawResultInfoV02(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * Returns a new empty QueryWithrawResultUser when user is missing, so callers need no null
     * check. That new object is not stored, so each such call gives a different instance and
     * changes to it are lost.
     */
    public QueryWithrawResultUser getUser() {
        return (null == mWithdrawUser)? new QueryWithrawResultUser():mWithdrawUser;
    }
    
    /**
     * This can return null when the reply has no currency object. The same holds for getWithdraw
     * and getTaxFormula.
     */
    public QueryWithrawResultCurrency getCurrency() {
        return mCurrency;
    }

    public QueryWithrawResultWithdraw getWithdraw() {
        return mWithdraw;
    }

    public QueryWithrawResultTaxFormula getTaxFormula() {
        return mTaxFormula;
    }
}
