/*
 * Holds one entry of a blessing log: who asked for a blessing and when. Jackson fills it from
 * JSON, ignoring unknown keys. It is Parcelable with four strings written and read in the order
 * user_id, real_name, org_user_code, bless_time. Lists of these entries are built by
 * BirthdayWishesBlessLogs during deserialization.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesBlessLog implements Parcelable {

	@JsonProperty("user_id")
	private String user_id;//求祝福用户的id//

	@JsonProperty("real_name")
	private String real_name;// 求祝福用户的姓名//

	@JsonProperty("org_user_code")
	private String org_user_code;// 求祝福用户的工号//

	/**
	 * Kept as the raw string from JSON, so no date parsing or format checking happens here.
	 */
	@JsonProperty("bless_time")
	private String bless_time;

    public BirthdayWishesBlessLog()
    {

    }
	/**
	 * Must read in the same order writeToParcel writes. Because every value is a string, a
	 * mismatch is not detected and just swaps fields, such as a name showing up as the employee
	 * code.
	 */
	public BirthdayWishesBlessLog(Parcel in)
	{
		user_id = in.readString();
		real_name = in.readString();
		org_user_code = in.readString();
		bless_time = in.readString();
	}

	public static final Creator<BirthdayWishesBlessLog> CREATOR = new Creator<BirthdayWishesBlessLog>() {
		@Override
		public BirthdayWishesBlessLog createFromParcel(Parcel in) {
			return new BirthdayWishesBlessLog(in);
		}

		@Override
		public BirthdayWishesBlessLog[] newArray(int size) {
			return new BirthdayWishesBlessLog[size];
		}
	};

	public String getBless_time() {
		return bless_time;
	}

	public String getOrg_user_code() {
		return org_user_code;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setBless_time(String bless_time) {
		this.bless_time = bless_time;
	}

	public void setOrg_user_code(String org_user_code) {
		this.org_user_code = org_user_code;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public int describeContents() {
		// Returns 0 since nothing here is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the Parcel constructor.
		dest.writeString(user_id);
		dest.writeString(real_name);
		dest.writeString(org_user_code);
		dest.writeString(bless_time);

	}
}
