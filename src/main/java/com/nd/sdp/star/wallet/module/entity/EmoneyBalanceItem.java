/*
 * Describes one e-money currency balance read from JSON: its code, name and type, its balance and
 * frozen balance as strings, display prefix and unit, exchange rate, cash values, recharge info,
 * picture URLs, and flags for two decimals, display, withdraw and charge. Jackson fills it through
 * the no-argument constructor and the field annotations. The two other constructors let code build
 * an item by hand with only some fields set.
 * ModuleWalletQueryEmoneyBalanceResultInfo.getDisplayItems reads getIsDisplay to decide which
 * items it keeps.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class EmoneyBalanceItem {
    @JsonProperty("code")
    private String code;
    @JsonProperty("name")
    private String name;
    @JsonProperty("type")
    private String type;
    @JsonProperty("balance")
    private String balance;
    @JsonProperty("prefix")
    private String prefix;
    @JsonProperty("unit")
    private String unit;
    @JsonProperty("is_activity")
    private boolean is_activity;
    /**
     * This is 0.0 when exchange_rate is missing. The balance and cash values stay strings, so any
     * arithmetic needs them parsed first.
     */
    @JsonProperty("exchange_rate")
    private double exchange_rate;
    @JsonProperty("cash")
    private String cash;
    @JsonProperty("cash_prefix")
    private String cash_prefix;
    @JsonProperty("recharge_info")
    private String recharge_info;
    @JsonProperty("balance_freeze")
    private String balance_freeze;
    /**
     * This starts as an empty string rather than null. getMstrUrl returns that default when the
     * JSON has no pic key or the six-argument constructor is used. An explicit JSON null still
     * replaces it.
     */
    @JsonProperty("pic")
    private String mstrUrl="";
    /**
     * It has the same default as mstrUrl. Only JSON can change it, because no setter or
     * constructor writes this field.
     */
    @JsonProperty("bg_pic")
    private String mstrBgnUrl="";
    /**
     * The four flags below are false when the JSON omits them. Only double_able can also be set by
     * a constructor.
     */
    @JsonProperty("double_able")
    private boolean mbIsDouble;
    /**
     * Because this defaults to false, an item whose JSON lacks display_able is dropped by
     * getDisplayItems.
     */
    @JsonProperty("display_able")
    private boolean mbIsDisplay;
    @JsonProperty("withdraw_able")
    private boolean mbWithdrawAble;
    @JsonProperty("charge_able")
    private boolean mbChargeAble;    

    public EmoneyBalanceItem(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
	/**
	 * Sets only these six fields. The flags stay false, the exchange rate stays 0.0, and both
	 * picture URLs keep their empty-string defaults.
	 */
	public EmoneyBalanceItem(String namestrp,String codestrp,
						 String typestrp,String balancestrp,
						 String prefixstrp,String unitstrp){
		name = namestrp;
		code = codestrp;
		type = typestrp;
		balance = balancestrp;
		prefix = prefixstrp;
		unit = unitstrp;
}
	
    /**
     * Name, type, cash and recharge fields stay null here. mbIsDisplay stays false, so an item
     * built this way is filtered out of getDisplayItems.
     */
    public EmoneyBalanceItem(String codestrp, String balancestrp, String balance_freezestrp,String prefixstrp,String unitstrp,String urlstrp,boolean bisDoublep){
    	code = codestrp;
    	balance = balancestrp;
    	balance_freeze = balance_freezestrp;
		prefix = prefixstrp;
		unit = unitstrp;
		mstrUrl = urlstrp;
        mbIsDouble = bisDoublep;
    }
    
    public boolean getIsDouble(){
        return mbIsDouble;
    }
    
    public boolean getIsDisplay(){
        return mbIsDisplay;
    }
    
    public boolean getIsWithdrawAble(){
        return mbWithdrawAble;
    }    

    public boolean getIsChargeAble(){
        return mbChargeAble;
    }    
     
    public String getBgnUrl(){
        return mstrBgnUrl;
    }
    
	public String getCash() {
		return cash;
	}
	public void setCash(String cashp) {
		this.cash = cashp;
	}    

	public String getCashPrefix() {
		return cash_prefix;
	}
	public void setCashPrefix(String cash_prefixp) {
		this.cash_prefix = cash_prefixp;
	}    
	
	public String getRechargeInfo() {
		return recharge_info;
	}
	public void setRechargeInfo(String recharge_infop) {
		this.recharge_info = recharge_infop;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String namep) {
		this.name = namep;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String codep) {
		this.code = codep;
	}

	public String getType() {
		return type;
	}
	public void setType(String typep) {
		this.type = typep;
	}

	public String getBalance() {
		return balance;
	}
	public void setBalance(String balancep) {
		this.balance = balancep;
	}

	public String getPrefix() {
		return prefix;
	}
	public void setPrefix(String prefixp) {
		this.prefix = prefixp;
	}

	public String getUnit() {
		return unit;
	}
	public void setUnit(String unitp) {
		this.unit = unitp;
	}
	
	public double getExchangeRate() {
		return exchange_rate;
	}
	public void setExchangeRate(double exchange_ratep) {
		this.exchange_rate = exchange_ratep;
	}

	public String getMstrUrl() {
		return mstrUrl;
	}
	public void setMstrUrl(String mstrUrlp) {
		this.mstrUrl = mstrUrlp;
	}
	

	public String getBalance_freeze() {
		return balance_freeze;
	}
	public void setBalance_freeze(String balance_freezep) {
		this.balance_freeze = balance_freezep;
	}

	public boolean isActivity() {
		return is_activity;
	}
	public void setIs_activity(boolean is_activityp) {
		this.is_activity = is_activityp;
	}
}
