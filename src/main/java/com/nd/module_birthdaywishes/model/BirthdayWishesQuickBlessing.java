/*
 * A blessing that also carries a resource id, which is appended to the base parcel fields.
 */
package com.nd.module_birthdaywishes.model;

import android.os.Parcel;

import com.nd.module_birthdaywishes.sdk.util.ImUtil2;

public class BirthdayWishesQuickBlessing extends BirthdayWishesBlessing {

	private int resId;

	/**
	 * A new instance starts with resId -1 and takes its uid from ImUtil2.getCurrentUidString(). An
	 * instance rebuilt from a Parcel skips this and keeps the uid that was stored in the parcel.
	 */
	public BirthdayWishesQuickBlessing() {
		resId = -1;
		this.uid = ImUtil2.getCurrentUidString();
	}

	protected BirthdayWishesQuickBlessing(Parcel in) {
		super(in);
		// resId comes after the base fields, matching writeToParcel.
		resId = in.readInt();
	}

	public static final Creator<BirthdayWishesQuickBlessing> CREATOR = new Creator<BirthdayWishesQuickBlessing>() {
		@Override
		public BirthdayWishesQuickBlessing createFromParcel(Parcel in) {
			return new BirthdayWishesQuickBlessing(in);
		}

		@Override
		public BirthdayWishesQuickBlessing[] newArray(int size) {
			return new BirthdayWishesQuickBlessing[size];
		}
	};

	public int getResId() {
		return resId;
	}

	public void setResId(int resId) {
		this.resId = resId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(resId);
	}
}
