/*
 * Holds one user's blessing state for a day: the day as a string, a long count and an int flag.
 * Jackson fills it from JSON and skips unknown keys. It is Parcelable so it can nest inside
 * BirthdayWishesUser.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessInfo implements Parcelable {

	@JsonProperty("bless_day")
	private String bless_day;

	@JsonProperty("bless_count")
	private long bless_count;

	@JsonProperty("is_blessed")
	private int is_blessed; //(bool)祝福标志位1已祝福 0未祝福//

    public BirthdayWishesBlessInfo()
    {

    }
	/**
	 * The read types must match the writes: readLong for bless_count, then readInt for is_blessed.
	 * Reading the long as an int would corrupt every value after it.
	 */
	public BirthdayWishesBlessInfo(Parcel in)
	{
		bless_day = in.readString();
		bless_count = in.readLong();
		is_blessed = in.readInt();
	}

	public static final Creator<BirthdayWishesBlessInfo> CREATOR = new Creator<BirthdayWishesBlessInfo>() {
		@Override
		public BirthdayWishesBlessInfo createFromParcel(Parcel in) {
			return new BirthdayWishesBlessInfo(in);
		}

		@Override
		public BirthdayWishesBlessInfo[] newArray(int size) {
			return new BirthdayWishesBlessInfo[size];
		}
	};

	public long getBless_count() {
		return bless_count;
	}

	public String getBless_day() {
		return bless_day;
	}

	public int getIs_blessed() {
		return is_blessed;
	}

	/**
	 * Only the exact value 1 counts as blessed. A value of 0, 2 or -1 all give false.
	 */
	public boolean isBlessed() {
		return is_blessed == 1;
	}

	public void setBless_count(long bless_count) {
		this.bless_count = bless_count;
	}

	public void setBless_day(String bless_day) {
		this.bless_day = bless_day;
	}

	public void setIs_blessed(int is_blessed) {
		this.is_blessed = is_blessed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order and these types must stay in step with the Parcel constructor.
		dest.writeString(bless_day);
		dest.writeLong(bless_count);
		dest.writeInt(is_blessed);
	}
}
