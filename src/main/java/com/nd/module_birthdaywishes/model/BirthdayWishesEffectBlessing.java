/*
 * A blessing that adds a type, a parent, a state string and a nullable local flag to the base
 * fields. In the parcel these follow the base fields: subclass values come after super's, in the
 * order type, parent, state, flag byte.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;

public class BirthdayWishesEffectBlessing extends BirthdayWishesBlessing {

    public static final String STATE_DELETED = "deleted";
    /**
     * The literal text "null", which is different from a Java null state.
     */
    public static final String STATE_NULL = "null";
    private String type;
    private String parent;
    private String state;
    /**
     * A boxed Boolean, so it has three states: null, true and false. That is why it is packed into
     * a byte instead of a boolean.
     */
    private Boolean local_flag;

    public BirthdayWishesEffectBlessing() {

    }

    protected BirthdayWishesEffectBlessing(Parcel in) {
        super(in);
        type = in.readString();
        parent = in.readString();
        state = in.readString();
        byte tmpLocal_flag = in.readByte();
        // Decodes the byte as 0 to null, 1 to true, and anything else to false. For example, a
        // false written as 2 gives 2 != 0 and then 2 == 1 is false, so the result is false.
        local_flag = tmpLocal_flag == 0 ? null : tmpLocal_flag == 1;
    }

    /**
     * Its own CREATOR makes the framework rebuild this subclass and not just the abstract base.
     */
    public static final Creator<BirthdayWishesEffectBlessing> CREATOR = new Creator<BirthdayWishesEffectBlessing>() {
        @Override
        public BirthdayWishesEffectBlessing createFromParcel(Parcel in) {
            return new BirthdayWishesEffectBlessing(in);
        }

        @Override
        public BirthdayWishesEffectBlessing[] newArray(int size) {
            return new BirthdayWishesEffectBlessing[size];
        }
    };

    public Boolean getLocal_flag() {
        return local_flag;
    }

    public String getParent() {
        return parent;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    /**
     * The constant is on the left, so a null state returns false instead of throwing.
     */
    public boolean isDeleted() {
        return STATE_DELETED.equals(state);
    }

    public void setLocal_flag(Boolean local_flag) {
        this.local_flag = local_flag;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public void setState(String state) {
        this.state = state;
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
        super.writeToParcel(dest, flags);
        dest.writeString(type);
        dest.writeString(parent);
        dest.writeString(state);
        // Encodes null as 0, true as 1 and false as 2, matching the decode in the Parcel
        // constructor.
        dest.writeByte((byte) (local_flag == null ? 0 : local_flag ? 1 : 2));
    }
}
