package com.nd.android.sdp.common.photopicker.entity;

import android.content.Context;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;

/**
 * A picture or video of the device's media store; two are the same when their paths are.
 */
public class Photo implements IPickerData, Parcelable {

    private final int id;
    private final String path;
    /**
     * The media store's media type: {@link MediaStore.Files.FileColumns#MEDIA_TYPE_IMAGE} or
     * {@link MediaStore.Files.FileColumns#MEDIA_TYPE_VIDEO}.
     */
    private final int mediaType;
    private boolean cannotSelect;

    public Photo(int id, String path, int mediaType) {
        this.id = id;
        this.path = path;
        this.mediaType = mediaType;
    }

    /**
     * The media store's entry for the file, or null while the store does not have it.
     */
    public static Photo fromPath(Context context, String path) {
        Cursor cursor = context.getContentResolver().query(MediaStoreHelper.FILES_URI, MediaStoreHelper.PROJECTION,
                MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? MediaStoreHelper.toPhoto(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public int getId() {
        return id;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public MediaType getMediaType() {
        return isVideo() ? MediaType.VIDEO : MediaType.IMAGE;
    }

    public boolean isVideo() {
        return mediaType == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
    }

    public boolean isCannotSelect() {
        return cannotSelect;
    }

    public void setCannotSelect(boolean cannotSelect) {
        this.cannotSelect = cannotSelect;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof Photo && path != null && path.equals(((Photo) o).path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(path);
        dest.writeInt(mediaType);
        dest.writeInt(cannotSelect ? 1 : 0);
    }

    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel source) {
            Photo photo = new Photo(source.readInt(), source.readString(), source.readInt());
            photo.cannotSelect = source.readInt() == 1;
            return photo;
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
