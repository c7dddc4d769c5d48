/*
 * Carries the result of a payment request as read from JSON, mixing status text, two boolean flags
 * and several order, channel and key strings. Jackson fills it by the snake_case keys named in
 * each annotation, ignoring unknown keys and skipping null fields when writing. The Parcel
 * constructor and writeToParcel carry all ten fields in one fixed order, with the two booleans
 * stored as single bytes.
 */
package com.nd.module_birthdaywishes.model.effect_bless.resp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PaymentResult implements Parcelable {

    @JsonProperty("status_code")
    private String status_code;

    @JsonProperty("msg")
    private String msg;

    @JsonProperty("success")
    private boolean success;

    @JsonProperty("order_id")
    private String order_id;

    @JsonProperty("order_no")
    private String order_no;

    @JsonProperty("payment_channel")
    private String payment_channel;

    @JsonProperty("pay_type")
    private String pay_type;

    /**
     * Like success, a primitive that defaults to false when the key is absent and is always
     * written out.
     */
    @JsonProperty("exempt")
    private boolean exempt;

    @JsonProperty("public_key")
    private String public_key;

    @JsonProperty("wallet_sign")
    private String wallet_sign;

    public PaymentResult() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: ten values, strings interleaved with
     * the two flag bytes at the third and eighth positions. Any byte read as non-zero becomes
     * true, matching the 1 or 0 that is written.
     */
    protected PaymentResult(Parcel in) {
        status_code = in.readString();
        msg = in.readString();
        success = in.readByte() != 0;
        order_id = in.readString();
        order_no = in.readString();
        payment_channel = in.readString();
        pay_type = in.readString();
        exempt = in.readByte() != 0;
        public_key = in.readString();
        wallet_sign = in.readString();
    }

    public static final Creator<PaymentResult> CREATOR = new Creator<PaymentResult>() {
        @Override
        public PaymentResult createFromParcel(Parcel in) {
            return new PaymentResult(in);
        }

        @Override
        public PaymentResult[] newArray(int size) {
            return new PaymentResult[size];
        }
    };

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPayment_channel() {
        return payment_channel;
    }

    public void setPayment_channel(String payment_channel) {
        this.payment_channel = payment_channel;
    }

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isExempt() {
        return exempt;
    }

    public void setExempt(boolean exempt) {
        this.exempt = exempt;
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status_code);
        dest.writeString(msg);
        // Each boolean goes into the Parcel as a byte, 1 for true and 0 for false, which the
        // constructor turns back with != 0; exempt at the eighth position follows the same rule.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(order_id);
        dest.writeString(order_no);
        dest.writeString(payment_channel);
        dest.writeString(pay_type);
        dest.writeByte((byte) (exempt ? 1 : 0));
        dest.writeString(public_key);
        dest.writeString(wallet_sign);
    }
}
