package com.nd.android.sdp.common.photopicker.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyVideoStrategy;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Reads the pictures and videos of the device's media store, newest first, and their folders.
 */
public final class MediaStoreHelper {

    public static final Uri FILES_URI = MediaStore.Files.getContentUri("external");
    public static final String[] PROJECTION = {
            MediaStore.Files.FileColumns._ID,
            MediaStore.MediaColumns.DATA,
            MediaStore.Files.FileColumns.MEDIA_TYPE,
            MediaStore.Images.ImageColumns.BUCKET_ID,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME
    };
    private static final String ORDER = MediaStore.MediaColumns.DATE_ADDED + " DESC";

    private MediaStoreHelper() {
    }

    public static Photo toPhoto(Cursor cursor) {
        return new Photo(cursor.getInt(0), cursor.getString(1), cursor.getInt(2));
    }

    /**
     * The folders holding listed media, after a first entry for all of them.
     */
    public static Observable<List<PhotoDirectory>> getPhotoDirs(final Context context, final IStrategy strategy) {
        return Observable.fromCallable(new Callable<List<PhotoDirectory>>() {
            @Override
            public List<PhotoDirectory> call() {
                Map<Integer, PhotoDirectory> dirs = new LinkedHashMap<>();
                PhotoDirectory all = null;
                Cursor cursor = context.getContentResolver().query(FILES_URI, PROJECTION, strategy.getSelection(),
                        null, ORDER);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            Photo photo = toPhoto(cursor);
                            if (all == null) {
                                boolean onlyVideo = strategy instanceof OnlyVideoStrategy;
                                all = new PhotoDirectory(onlyVideo ? PhotoDirectory.INDEX_ALL_VIDEOS
                                        : PhotoDirectory.INDEX_ALL_MEDIAS, null, photo.getId(),
                                        context.getString(onlyVideo ? R.string.picker_all_video : R.string.picker_all_image),
                                        0, photo.isVideo());
                            }
                            all.setCount(all.getCount() + 1);
                            int bucketId = cursor.getInt(3);
                            PhotoDirectory dir = dirs.get(bucketId);
                            if (dir == null) {
                                String path = photo.getPath();
                                dir = new PhotoDirectory(bucketId, path.substring(0, Math.max(0, path.lastIndexOf('/'))),
                                        photo.getId(), cursor.getString(4), 0, photo.isVideo());
                                dirs.put(bucketId, dir);
                            }
                            dir.setCount(dir.getCount() + 1);
                        }
                    } finally {
                        cursor.close();
                    }
                }
                List<PhotoDirectory> result = new ArrayList<>();
                if (all != null) {
                    result.add(all);
                }
                result.addAll(dirs.values());
                return result;
            }
        });
    }

    /**
     * One page of a folder's media (all media for a negative id); those in cannotSelect are marked
     * so.
     */
    public static Observable<Photo> getMedias(final Context context, final int dirId, String dirPath,
                                              final ArrayList<String> cannotSelect, final IStrategy strategy,
                                              final int offset, final int limit) {
        return Observable.fromCallable(new Callable<List<Photo>>() {
            @Override
            public List<Photo> call() {
                List<Photo> photos = new ArrayList<>();
                String selection = strategy.getSelection();
                String[] args = null;
                if (dirId >= 0) {
                    selection += " AND " + MediaStore.Images.ImageColumns.BUCKET_ID + "=?";
                    args = new String[]{String.valueOf(dirId)};
                }
                Cursor cursor = context.getContentResolver().query(FILES_URI, PROJECTION, selection, args, ORDER);
                if (cursor != null) {
                    try {
                        if (cursor.moveToPosition(offset)) {
                            do {
                                Photo photo = toPhoto(cursor);
                                photo.setCannotSelect(cannotSelect != null && cannotSelect.contains(photo.getPath()));
                                photos.add(photo);
                            } while (photos.size() < limit && cursor.moveToNext());
                        }
                    } finally {
                        cursor.close();
                    }
                }
                return photos;
            }
        }).flatMapIterable(new rx.functions.Func1<List<Photo>, Iterable<Photo>>() {
            @Override
            public Iterable<Photo> call(List<Photo> photos) {
                return photos;
            }
        });
    }

    /**
     * The media store's entries for the given paths, those it lacks left out; null for no paths.
     */
    public static Observable<List<Photo>> toPhotos(final Context context, final ArrayList<String> paths) {
        return Observable.fromCallable(new Callable<List<Photo>>() {
            @Override
            public List<Photo> call() {
                if (paths == null) {
                    return null;
                }
                List<Photo> photos = new ArrayList<>();
                for (String path : paths) {
                    Photo photo = Photo.fromPath(context, path);
                    if (photo != null) {
                        photos.add(photo);
                    }
                }
                return photos;
            }
        });
    }
}
