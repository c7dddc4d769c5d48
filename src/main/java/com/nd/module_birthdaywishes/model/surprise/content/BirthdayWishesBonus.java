/*
 * Bonus details that Jackson binds from JSON and that Android components pass between them as a
 * Parcelable. Jackson fills the five string fields through their JSON keys. The Parcel constructor
 * and writeToParcel copy the same fields in one fixed order, so an instance comes through either
 * route with the same values.
 */
package com.nd.module_birthdaywishes.model.surprise.content;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBonus implements Parcelable {

    /**
     * Kept as a string, so no numeric parsing or range check happens on read.
     */
    @JsonProperty("amount")
    private String amount;
    @JsonProperty("bonus_count")
    private String bonusCount;
    /**
     * Bound from the JSON key gather_id, not from the field name.
     */
    @JsonProperty("gather_id")
    private String gathId;
    @JsonProperty("remark")
    private String remark;
    @JsonProperty("type")
    private String type;

    public BirthdayWishesBonus() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Reads in the order gathId, remark, type, bonusCount, amount. This differs from the
     * declaration order but must match writeToParcel exactly; swapping two reads would silently
     * put one string into the other field.
     */
    protected BirthdayWishesBonus(Parcel in) {
        gathId = in.readString();
        remark = in.readString();
        type = in.readString();
        bonusCount = in.readString();
        amount = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate typed arrays for lists
     * of bonuses.
     */
    public static final Creator<BirthdayWishesBonus> CREATOR = new Creator<BirthdayWishesBonus>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public BirthdayWishesBonus createFromParcel(Parcel in) {
            return new BirthdayWishesBonus(in);
        }

        @Override
        public BirthdayWishesBonus[] newArray(int size) {
            return new BirthdayWishesBonus[size];
        }
    };

    public String getAmount() {
        return amount;
    }

    public String getBonusCount() {
        return bonusCount;
    }

    public String getGathId() {
        return gathId;
    }

    public String getRemark() {
        return remark;
    }

    public String getType() {
        return type;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setBonusCount(String bonusCount) {
        this.bonusCount = bonusCount;
    }

    public void setGathId(String gathId) {
        this.gathId = gathId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(gathId);
        dest.writeString(remark);
        dest.writeString(type);
        dest.writeString(bonusCount);
        dest.writeString(amount);
    }
}
