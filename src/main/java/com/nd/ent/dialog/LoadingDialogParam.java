package com.nd.ent.dialog;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a {@link LoadingDialogFragment} shows: its message, and whether the user can cancel it.
 */
public class LoadingDialogParam implements Parcelable {
    private final String mMessage;
    private final boolean mCancelable;

    public LoadingDialogParam(String message, boolean cancelable) {
        mMessage = message;
        mCancelable = cancelable;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isCancelable() {
        return mCancelable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mMessage);
        dest.writeInt(mCancelable ? 1 : 0);
    }

    public static final Creator<LoadingDialogParam> CREATOR = new Creator<LoadingDialogParam>() {
        @Override
        public LoadingDialogParam createFromParcel(Parcel in) {
            return new LoadingDialogParam(in.readString(), in.readInt() == 1);
        }

        @Override
        public LoadingDialogParam[] newArray(int size) {
            return new LoadingDialogParam[size];
        }
    };
}
