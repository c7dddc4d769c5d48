/*
 * Holds one user in a list of users to bless: id, name, department name and id, a nested
 * BirthdayWishesBlessInfo, a join anniversary count and a merit string. Jackson fills it from
 * JSON, including the nested bless_info object, and skips unknown keys. As a Parcelable it writes
 * user_id, real_name, node_id, node_name, bless_info, merit, join_anniversary. This order differs
 * from the declaration order, and both parcel methods must follow it.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesUser implements Parcelable {

	@JsonProperty("user_id")
	private String user_id;// uid of user

	@JsonProperty("real_name")
	private String real_name;

	@JsonProperty("node_name")
	private String node_name;

	@JsonProperty("node_id")
	private String node_id;//使用部门 node id//

	/**
	 * Jackson builds this from the nested "bless_info" JSON object. It stays null when that key is
	 * absent.
	 */
	@JsonProperty("bless_info")
	private BirthdayWishesBlessInfo bless_info;

	@JsonProperty("join_anniversary")
	private int join_anniversary;

	@JsonProperty("merit")
	private String merit;


	public BirthdayWishesUser() {
	}

	/**
	 * node_id is read before node_name, matching writeToParcel. Swapping them would silently
	 * exchange the two strings.
	 */
	public BirthdayWishesUser(Parcel in) {
		user_id = in.readString();
		real_name = in.readString();
		node_id = in.readString();
		node_name = in.readString();
		// The BlessInfo class loader lets the framework find the nested class by the name written
		// alongside it. A null written by writeParcelable comes back as null.
		bless_info = in.readParcelable(BirthdayWishesBlessInfo.class.getClassLoader());
		merit = in.readString();
		join_anniversary = in.readInt();
	}

	public static final Creator<BirthdayWishesUser> CREATOR = new Creator<BirthdayWishesUser>() {
		@Override
		public BirthdayWishesUser createFromParcel(Parcel in) {
			return new BirthdayWishesUser(in);
		}

		@Override
		public BirthdayWishesUser[] newArray(int size) {
			return new BirthdayWishesUser[size];
		}
	};

	public BirthdayWishesBlessInfo getBless_info() {
		return bless_info;
	}

	public int getJoin_anniversary() {
		return join_anniversary;
	}

	public String getMerit() {
		return merit;
	}

	public String getNode_id() {
		return node_id;
	}

	public String getNode_name() {
		return node_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setBless_info(BirthdayWishesBlessInfo bless_info) {
		this.bless_info = bless_info;
	}

	public void setJoin_anniversary(int join_anniversary) {
		this.join_anniversary = join_anniversary;
	}

	public void setMerit(String merit) {
		this.merit = merit;
	}

	public void setNode_id(String node_id) {
		this.node_id = node_id;
	}

	public void setNode_name(String node_name) {
		this.node_name = node_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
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
		dest.writeString(real_name);
		dest.writeString(node_id);
		dest.writeString(node_name);
		// writeParcelable records the class name and then calls the nested writeToParcel.
		// BlessInfo ignores the flags value, so 1 has no effect on its output.
		dest.writeParcelable(bless_info, 1);
		dest.writeString(merit);
		dest.writeInt(join_anniversary);
	}
}
