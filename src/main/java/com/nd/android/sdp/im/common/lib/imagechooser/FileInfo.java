package com.nd.android.sdp.im.common.lib.imagechooser;

import android.os.Parcel;
import android.os.Parcelable;

/** A picture (its path) or a folder (its path or name) found by the album pages; kept across a restore. */
class FileInfo implements Parcelable {
    String mFilePathOrName;
    long mLastModified;
    long mID;

    FileInfo() {
    }

    private FileInfo(Parcel in) {
        mFilePathOrName = in.readString();
        mLastModified = in.readLong();
        mID = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mFilePathOrName);
        dest.writeLong(mLastModified);
        dest.writeLong(mID);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FileInfo> CREATOR = new Creator<FileInfo>() {
        @Override
        public FileInfo createFromParcel(Parcel in) {
            return new FileInfo(in);
        }

        @Override
        public FileInfo[] newArray(int size) {
            return new FileInfo[size];
        }
    };
}
