package com.nd.android.sdp.common.photopicker.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * What the picker returns (extra "SELECTED_PHOTOS_V2"): the chosen files' paths, in order, and
 * whether the originals were asked for.
 */
public class PhotoPickerResult implements Parcelable {

    private final ArrayList<String> mPathList;
    private final boolean mIsOriginal;

    public PhotoPickerResult(ArrayList<String> pathList, boolean isOriginal) {
        mPathList = pathList == null ? new ArrayList<String>() : pathList;
        mIsOriginal = isOriginal;
    }

    public ArrayList<String> getPathList() {
        return mPathList;
    }

    public boolean isOriginal() {
        return mIsOriginal;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(mPathList);
        dest.writeInt(mIsOriginal ? 1 : 0);
    }

    public static final Creator<PhotoPickerResult> CREATOR = new Creator<PhotoPickerResult>() {
        @Override
        public PhotoPickerResult createFromParcel(Parcel source) {
            return new PhotoPickerResult(source.createStringArrayList(), source.readInt() == 1);
        }

        @Override
        public PhotoPickerResult[] newArray(int size) {
            return new PhotoPickerResult[size];
        }
    };
}
