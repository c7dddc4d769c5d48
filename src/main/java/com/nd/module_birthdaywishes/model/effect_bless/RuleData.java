/*
 * Holds a price string and a currency code parsed by Jackson, carries them between components as a
 * Parcelable, and formats them for display. getDisplayPrice appends the text PaymentHelper returns
 * for the currency to the raw price; the Parcel constructor reads price then currency, matching
 * writeToParcel.
 */
package com.nd.module_birthdaywishes.model.effect_bless;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.module_birthdaywishes.sdk.payment.PaymentHelper;
import com.nd.sdp.imapp.fix.Hack;

/** 价格及货币信息 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RuleData implements Parcelable {

	public RuleData() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    @JsonProperty( "price" )
    private String price;

    public String getPrice() { return price; }

    public void setPrice(String value) { this.price = value; }
    
    @JsonProperty("currency")
    private String currency;

    public String getCurrency() { return currency; }
	
    public void setCurrency(String value) { this.currency = value; }
    
    /**
     * A null context yields an empty string without calling PaymentHelper; otherwise the result is
     * the price followed directly by the channel text, with no separator added.
     */
    public String getDisplayPrice(Context context) {
		return context == null ? "" : getPrice() + PaymentHelper.getChannelPriceText(context, getCurrency());
	}

    /**
     * Must read the two strings in the order writeToParcel writes them, price first and then
     * currency.
     */
    protected RuleData(Parcel in) {
        price = in.readString();
		currency = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
		dest.writeString(currency);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RuleData> CREATOR = new Creator<RuleData>() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public RuleData createFromParcel(Parcel in) {
            return new RuleData(in);
        }

        @Override
        public RuleData[] newArray(int size) {
            return new RuleData[size];
        }
    };
}
