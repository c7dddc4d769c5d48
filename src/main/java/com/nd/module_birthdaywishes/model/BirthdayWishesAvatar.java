/*
 * Holds one user's avatar record. Jackson fills it from JSON by matching the four snake_case keys
 * and skips any unknown key. It is also passed between Android components as a Parcelable, so the
 * Parcel constructor and writeToParcel must handle the same four values in the same order:
 * user_id, avatar_url, download_state, update_time.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BirthdayWishesAvatar implements Parcelable {

	@JsonProperty("user_id")
	private String user_id;// uid of user

	@JsonProperty("avatar_url")
	private String avatar_url;

	@JsonProperty("download_state")
	private int download_state;

	@JsonProperty("update_time")
	private String update_time;

	public BirthdayWishesAvatar() {
	}

	/**
	 * Reads the values in exactly the order writeToParcel writes them. Reordering either side
	 * shifts every later value into the wrong field, or misreads the int as a string.
	 */
	protected BirthdayWishesAvatar(Parcel in) {
		user_id = in.readString();
		avatar_url = in.readString();
		download_state = in.readInt();
		update_time = in.readString();
	}

	/**
	 * The Android framework uses this to rebuild an instance from a Parcel and to allocate typed
	 * arrays.
	 */
	public static final Creator<BirthdayWishesAvatar> CREATOR = new Creator<BirthdayWishesAvatar>() {
		@Override
		public BirthdayWishesAvatar createFromParcel(Parcel in) {
			return new BirthdayWishesAvatar(in);
		}

		@Override
		public BirthdayWishesAvatar[] newArray(int size) {
			return new BirthdayWishesAvatar[size];
		}
	};

	public String getAvatar_url() {
		return avatar_url;
	}

	public int getDownload_state() {
		return download_state;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setAvatar_url(String avatar_url) {
		this.avatar_url = avatar_url;
	}

	public void setDownload_state(int download_state) {
		this.download_state = download_state;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field holds a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(user_id);
		dest.writeString(avatar_url);
		dest.writeInt(download_state);
		dest.writeString(update_time);
	}
}
