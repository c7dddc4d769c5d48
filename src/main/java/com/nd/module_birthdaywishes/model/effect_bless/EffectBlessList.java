/*
 * Wraps one page of blessing effects for Jackson and Parcel transport: items holds the entries and
 * total holds a count received alongside them. Items are parcelled through EffectBless.CREATOR, so
 * each element follows EffectBless's own field order, and the list is written before total, which
 * the Parcel constructor mirrors.
 */
package com.nd.module_birthdaywishes.model.effect_bless;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EffectBlessList implements Parcelable {

    public EffectBlessList() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty( "items" )
    private List<EffectBless> items;

    public List<EffectBless> getItems() { return items; }

    public void setItems (List<EffectBless> value) { this.items = value; }

    @JsonProperty( "total" )
    private int total;

    public int getTotal() { return total; }

    public void setTotal(int value) { this.total = value; }

    /**
     * writeTypedList writes a null list as length -1, which createTypedArrayList reads back as
     * null, so a null items value survives the round trip.
     */
    protected EffectBlessList(Parcel in) {
        items = in.createTypedArrayList(EffectBless.CREATOR);
        total = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(items);
        dest.writeInt(total);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EffectBlessList> CREATOR = new Creator<EffectBlessList>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public EffectBlessList createFromParcel(Parcel in) {
            return new EffectBlessList(in);
        }

        @Override
        public EffectBlessList[] newArray(int size) {
            return new EffectBlessList[size];
        }
    };
}
