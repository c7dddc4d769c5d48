/*
 * Holds a record read from JSON with a string id, a numeric ticket id, a uid, a long amount, a
 * remark, a luck string and a create_time string, and carries it through a Parcel in one fixed
 * order. It is nested inside BirthdayRedEnvelopeDetail and parcelled through that class's
 * writeParcelable call.
 */
package com.nd.module_birthdaywishes.model.redenvelope;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties( ignoreUnknown = true )
public class BirthdayRedEnvelopeUserBonuse implements Parcelable {
    private String bonus_id;
    /**
     * A primitive int, so a JSON object without this key leaves it at 0.
     */
    private int ticket_id;
    private String uid;
    private long amount;
    private String remark;
    private String luck;
    private String create_time;

    public BirthdayRedEnvelopeUserBonuse(){

    }
    /**
     * Reads in writeToParcel's order: string, int, string, long, then three strings; ticket_id and
     * amount must keep their int and long calls or every later field shifts.
     */
    protected BirthdayRedEnvelopeUserBonuse(Parcel in) {
        bonus_id = in.readString();
        ticket_id = in.readInt();
        uid = in.readString();
        amount = in.readLong();
        remark = in.readString();
        luck = in.readString();
        create_time = in.readString();
    }

    public static final Creator<BirthdayRedEnvelopeUserBonuse> CREATOR = new Creator<BirthdayRedEnvelopeUserBonuse>() {
        @Override
        public BirthdayRedEnvelopeUserBonuse createFromParcel(Parcel in) {
            return new BirthdayRedEnvelopeUserBonuse(in);
        }

        @Override
        public BirthdayRedEnvelopeUserBonuse[] newArray(int size) {
            return new BirthdayRedEnvelopeUserBonuse[size];
        }
    };

    /**
     * Without annotations, Jackson's default naming derives keys from the accessors, so this pair
     * maps the key "bonusId" and getTicketId maps "ticketId", while getCreate_time keeps
     * "create_time".
     */
    public String getBonusId() {
        return bonus_id;
    }

    public void setBonusId(String bonusId) {
        this.bonus_id = bonusId;
    }

    public int getTicketId() {
        return ticket_id;
    }

    public void setTicketId(int ticketId) {
        this.ticket_id = ticketId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLuck() {
        return luck;
    }

    public void setLuck(String luck) {
        this.luck = luck;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String createTime) {
        this.create_time = createTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bonus_id);
        dest.writeInt(ticket_id);
        dest.writeString(uid);
        dest.writeLong(amount);
        dest.writeString(remark);
        dest.writeString(luck);
        dest.writeString(create_time);
    }
}
