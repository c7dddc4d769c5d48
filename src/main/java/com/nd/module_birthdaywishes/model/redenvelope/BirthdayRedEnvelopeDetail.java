/*
 * Holds a detail record read from JSON with two counts, two long amounts, several strings and one
 * nested BirthdayRedEnvelopeUserBonuse, and passes it between components as a Parcelable. With no
 * @JsonProperty annotations, Jackson matches JSON keys through the public getters and setters,
 * whose names keep the snake_case field names, so getGather_id maps the key "gather_id". Unknown
 * keys are ignored. The Parcel constructor and writeToParcel handle the ten fields in one shared
 * order, and the nested object is parcelled through its own writeToParcel.
 */
package com.nd.module_birthdaywishes.model.redenvelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BirthdayRedEnvelopeDetail implements Parcelable{
    private String gather_id;
    private String user_id;
    private String type;
    private String remark;
    private int bonus_count;
    private int receive_count;
    /**
     * amount and amount_remain are longs, written with writeLong and read with readLong; switching
     * either side to an int call would misalign every field after it.
     */
    private long amount;
    private long amount_remain;
    private String status;
    private BirthdayRedEnvelopeUserBonuse user_bonus;

    public BirthdayRedEnvelopeDetail(){

    }
    /**
     * Reads the ten values in writeToParcel's order; user_bonus comes last and may be null, which
     * readParcelable returns when null was written.
     */
    protected BirthdayRedEnvelopeDetail(Parcel in) {
        gather_id = in.readString();
        user_id = in.readString();
        type = in.readString();
        remark = in.readString();
        bonus_count = in.readInt();
        receive_count = in.readInt();
        amount = in.readLong();
        amount_remain = in.readLong();
        status = in.readString();
        // The class loader lets the Parcel find BirthdayRedEnvelopeUserBonuse by the class name
        // that writeParcelable stored.
        user_bonus = in.readParcelable(BirthdayRedEnvelopeUserBonuse.class.getClassLoader());
    }

    public static final Creator<BirthdayRedEnvelopeDetail> CREATOR = new Creator<BirthdayRedEnvelopeDetail>() {
        @Override
        public BirthdayRedEnvelopeDetail createFromParcel(Parcel in) {
            return new BirthdayRedEnvelopeDetail(in);
        }

        @Override
        public BirthdayRedEnvelopeDetail[] newArray(int size) {
            return new BirthdayRedEnvelopeDetail[size];
        }
    };

    public String getGather_id() {
        return gather_id;
    }

    public void setGather_id(String gatherId) {
        this.gather_id = gatherId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String userId) {
        this.user_id = userId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getBonus_count() {
        return bonus_count;
    }

    public void setBonus_count(int bonusCount) {
        this.bonus_count = bonusCount;
    }

    public int getReceive_count() {
        return receive_count;
    }

    public void setReceive_count(int receiveCount) {
        this.receive_count = receiveCount;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getAmount_remain() {
        return amount_remain;
    }

    public void setAmount_remain(long amountRemain) {
        this.amount_remain = amountRemain;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BirthdayRedEnvelopeUserBonuse getUser_bonus() {
        return user_bonus;
    }

    public void setUser_bonus(BirthdayRedEnvelopeUserBonuse userBonus) {
        this.user_bonus = userBonus;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gather_id);
        dest.writeString(user_id);
        dest.writeString(type);
        dest.writeString(remark);
        dest.writeInt(bonus_count);
        dest.writeInt(receive_count);
        dest.writeLong(amount);
        dest.writeLong(amount_remain);
        dest.writeString(status);
        dest.writeParcelable(user_bonus, flags);
    }
}
