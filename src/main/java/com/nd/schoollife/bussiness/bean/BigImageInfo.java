/*
 * Holds an image's extension and URL and is Parcelable so it can be passed between Android
 * components. writeToParcel and the Parcel constructor must handle the two strings in the same
 * order, ext then url.
 */
package com.nd.schoollife.bussiness.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.nd.sdp.imapp.fix.Hack;

public class BigImageInfo implements Parcelable {

	private String mExt;
	private String mUrl;
	
	/**
	 * The guarded statement never runs because Boolean.FALSE unboxes to false; fields stay null
	 * until set.
	 */
	public BigImageInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Reads in exactly the order writeToParcel writes; reordering either side would swap ext and
	 * url.
	 */
	protected BigImageInfo(Parcel in) {
		mExt = in.readString();
		mUrl = in.readString();
	}

	public static final Creator<BigImageInfo> CREATOR = new Creator<BigImageInfo>() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public BigImageInfo createFromParcel(Parcel in) {
			return new BigImageInfo(in);
		}

		@Override
		public BigImageInfo[] newArray(int size) {
			return new BigImageInfo[size];
		}
	};

	public String getExt() {
		return mExt;
	}

	public void setExt(String pExt) {
		mExt = pExt;
	}

	public String getUrl() {
		return mUrl;
	}

	public void setUrl(String pUrl) {
		mUrl = pUrl;
	}

	@Override
	public int describeContents() {
		// The parcel holds no file descriptors, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(mExt);
		dest.writeString(mUrl);
	}
	
}
