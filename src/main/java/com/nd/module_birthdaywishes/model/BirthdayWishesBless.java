/*
 * Holds a user's blessing totals (money, exp, bless_count) as strings parsed from JSON, ignoring
 * unknown keys. It also travels as a Parcelable. The parcel order is user_id, bless_count, exp,
 * money, not the declaration order, and both parcel methods must keep that same order.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBless implements Parcelable {

	@JsonProperty("user_id")
	private String user_id;

	@JsonProperty("money")
	private String money;

	@JsonProperty("exp")
	private String exp;

	@JsonProperty("bless_count")
	private String bless_count;

    public BirthdayWishesBless()
    {

    }

	/**
	 * All four values are strings, so a mismatch with writeToParcel's order throws no error. It
	 * silently swaps the values, for example exp landing in money.
	 */
	public BirthdayWishesBless(Parcel in)
	{
		user_id = in.readString();
		bless_count = in.readString();
		exp = in.readString();
		money = in.readString();
	}

	public static final Creator<BirthdayWishesBless> CREATOR = new Creator<BirthdayWishesBless>() {
		@Override
		public BirthdayWishesBless createFromParcel(Parcel in) {
			return new BirthdayWishesBless(in);
		}

		@Override
		public BirthdayWishesBless[] newArray(int size) {
			return new BirthdayWishesBless[size];
		}
	};

	public String getBless_count() {
		return bless_count;
	}

	public String getExp() {
		return exp;
	}

	public String getMoney() {
		return money;
	}

	public String getUser_id() {
		return user_id;
	}

	/**
	 * TextUtils.isEmpty treats both null and "" as empty, so a record with a missing or blank
	 * user_id counts as unavailable.
	 */
	public boolean isAvailable() {
		return !TextUtils.isEmpty(user_id);
	}

	public void setBless_count(String bless_count) {
		this.bless_count = bless_count;
	}

	public void setExp(String exp) {
		this.exp = exp;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_id);
		dest.writeString(bless_count);
		dest.writeString(exp);
		dest.writeString(money);
	}
}
