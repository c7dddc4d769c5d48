/*
 * Carries the reply to an order status query, mapped from JSON: message, status code, success
 * flag, order id and number, payment channel, exemption and to_open flags, a public key and a
 * wallet signature. Each JSON key comes from the @JsonProperty on its field. The accessors only
 * read and write those fields.
 */
package com.nd.sdp.star.wallet.module.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class QueryOrderStatusResultInfo {
	/**
	 * status desc
	 */
	@JsonProperty("msg")
	private String msg;
	
	/**
	 * The status code is kept as a string, so callers compare it as text, not as a number. It is
	 * null when the reply has no status_code.
	 */
	@JsonProperty("status_code")
	private String status_code;

	
	/**
	 * success
	 */
	@JsonProperty("success")
	private boolean success;

	
	/**
	 * 订单id
	 */
	@JsonProperty("order_id")
	private String order_id;

	/**
	 * 原订单号
	 */
	@JsonProperty("order_no")
	private String order_no;


	/**
	 * 支付渠道
	 */
	@JsonProperty("payment_channel")
	private String payment_channel;

	/**
	 * exempt, and to_open below, are false when their keys are missing from the reply.
	 */
	@JsonProperty("exempt")
	private boolean exempt;
	
    @JsonProperty("to_open")
    private boolean to_open;
    
    /**
     * public_key, and wallet_sign below, are plain strings stored as received. Nothing in this
     * class checks them.
     */
    @JsonProperty("public_key")
    private String public_key;

    @JsonProperty("wallet_sign")
    private String wallet_sign;    
    
    public QueryOrderStatusResultInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    public boolean isPayedBefore(){
        return false;
    }

    public boolean isTo_open() {
        return to_open;
    }

    public void setTo_open(boolean to_open) {
        this.to_open = to_open;
    }
    
	/**
	 * status code
	 */
	public String getStatus_code() {
		// This is the raw string from status_code, with no parsing or mapping.
		return status_code;
	}
	public void setStatus_code(String status_codep) {
		this.status_code = status_codep;
	}
	
	/**
	 * status desc
	 */
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msgp) {
		this.msg = msgp;
	}

	
	/**
	 * success
	 */
	public boolean isSuccess() {
		// This is false both when the server sends false and when the success key is missing.
		return success;
	}
	public void setSuccess(boolean successp) {
		this.success = successp;
	}
	
	/**
	 * 订单id
	 */
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_idp) {
		this.order_id = order_idp;
	}

	/**
	 * 原订单号
	 */
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_nop) {
		this.order_no = order_nop;
	}


	/**
	 * 支付渠道
	 */
	public String getPayment_channel() {
		return payment_channel;
	}
	public void setPayment_channel(String payment_channelp) {
		this.payment_channel = payment_channelp;
	}

	public boolean isExempt() {
		return exempt;
	}
	public void setExempt(boolean exemptp) {
		this.exempt = exemptp;
	}
	
	   public String getPublic_key() {
	        return public_key;
	    }

	    public void setPublic_key(String public_key) {
	        this.public_key = public_key;
	    }

	    public String getWallet_sign() {
	        return wallet_sign;
	    }

	    public void setWallet_sign(String wallet_sign) {
	        this.wallet_sign = wallet_sign;
	    }
}
