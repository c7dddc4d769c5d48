/*
 * Reads the external-images MediaStore to list albums, one entry per bucket with its image count
 * and a sample image, or to list the images of one bucket. In both cases each entry's thumbnail
 * path is then filled from the Thumbnails table. Both queries collect entries in a SparseArray
 * keyed by image id, so loadThumbnailsPath can match thumbnail rows back to entries by IMAGE_ID. A
 * shared instance comes from getInstance, and the loader keeps no state between calls.
 */
package com.nd.cloud.base.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.Images;
import android.provider.MediaStore.Images.ImageColumns;
import android.provider.MediaStore.Images.Thumbnails;
import android.text.TextUtils;
import android.util.SparseArray;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册类，用来加载外部存储上的相册
 */
public class AlbumLoader {

    private static final String TAG = AlbumLoader.class.getSimpleName();

    /**
     * Column positions in PROJECTION_BUCKET; they must stay in step with its order.
     */
    private static final int    INDEX_BUCKET_ID           = 0;
    private static final int    INDEX_BUCKET_NAME         = 1;
    private static final int    INDEX_BUCKET_IMAGES_COUNT = 2;
    private static final int    INDEX_IMAGE_ID            = 3;
    private static final int    INDEX_IMAGE_PATH          = 4;
    private static final int    INDEX_DATE_TAKEN          = 5;

    /**
     * The COUNT and MAX aggregates only make sense because the selection below turns this into a
     * grouped query.
     */
    private static final String[] PROJECTION_BUCKET = {
            ImageColumns.BUCKET_ID,
            ImageColumns.BUCKET_DISPLAY_NAME,
            "COUNT(" + ImageColumns._ID + ")", // number of images in bucket
            ImageColumns._ID,
            ImageColumns.DATA,
            "MAX(" + ImageColumns.DATE_TAKEN + ")",
    };

    private static final String[] PROJECTION_IMAGES_IN_BUCKET = {
            ImageColumns.BUCKET_DISPLAY_NAME,
            ImageColumns._ID,
            ImageColumns.DATA,
            ImageColumns.DISPLAY_NAME,
    };

    private static final String[] PROJECTION_IN_THUMBNAIL = {
            Thumbnails.IMAGE_ID,
            Thumbnails.DATA,
    };

    /**
     * Passed as the selection. Once wrapped in parentheses it reads (1) GROUP BY (1), so rows are
     * grouped by the first projected column, the bucket id, giving one row per album.
     */
    private static final String BUCKET_GROUP_BY_IN_ONE_TABLE = "1) GROUP BY (1";

    private static AlbumLoader sInstance;

    private AlbumLoader() {
    }

    public final static synchronized AlbumLoader getInstance() {
        if (sInstance == null) {
            sInstance = new AlbumLoader();
        }
        return sInstance;
    }

    public List<AlbumEntry> getAlbums(final Context ctx) {

        SparseArray<AlbumEntry> buckets = new SparseArray<AlbumLoader.AlbumEntry>(64);
        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = Images.Media.query(cr, Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_BUCKET, BUCKET_GROUP_BY_IN_ONE_TABLE, null);

            if (cursor == null) {
                Logger.w(TAG, "cannot open image database");
                // The provider could not be queried; callers get null rather than an empty list.
                return null;
            }
            while (cursor.moveToNext()) {
                // Entries are keyed by the row's image id rather than the bucket id, so thumbnail
                // rows can be matched later; if an id repeats, the first row is kept.
                int cachedId = cursor.getInt(INDEX_IMAGE_ID);
                AlbumEntry entry = buckets.get(cachedId);

                if (entry == null) {
                    entry = new AlbumEntry(cursor.getInt(INDEX_BUCKET_ID), cursor.getString(INDEX_BUCKET_NAME));
                    entry.imageId = cachedId;
                    entry.imagePath = cursor.getString(INDEX_IMAGE_PATH);
                    entry.count = cursor.getInt(INDEX_BUCKET_IMAGES_COUNT);
                    buckets.put(cachedId, entry);
                }
            }

            loadThumbnailsPath(cr, buckets);

        } finally {
            BaseUtil.closeSilently(cursor);
        }

        // SparseArray keeps its keys sorted, so albums come out in ascending order of their sample
        // image id.
        return BaseUtil.sparseToList(buckets);
    }

    private void loadThumbnailsPath(ContentResolver cr, SparseArray<? extends AlbumEntry> buckets) {
        ArrayList<String> ids = new ArrayList<String>();
        for (int i = 0, size = buckets.size(); i < size; i++) {
            int key = buckets.keyAt(i);
            AlbumEntry e = buckets.get(key);
            ids.add(String.valueOf(e.imageId));
        }
        // From ids 12 and 7 this builds a mini-kind filter with IMAGE_ID in (12,7); the ids are
        // ints, so they are inlined without quoting.
        String where = Thumbnails.KIND + "=" + Thumbnails.MINI_KIND + " and " + Thumbnails.IMAGE_ID + " in " + joinSqlString(ids, ",");
        Cursor cursor = null;
        try {
            cursor = cr.query(Thumbnails.EXTERNAL_CONTENT_URI, PROJECTION_IN_THUMBNAIL, where, null, Thumbnails.IMAGE_ID + " ASC");
            while (cursor.moveToNext()) {
                int thumImageId = cursor.getInt(0);
                AlbumEntry entry = buckets.get(thumImageId);
                String d = cursor.getString(1);
                // Only a non-empty path that exists on disk is kept; otherwise thumbnails stays
                // unset and AlbumEntry.thumbnails() falls back to imagePath.
                if (!TextUtils.isEmpty(d) && new File(d).exists()) {
                    entry.thumbnails = d;
                }
            }
        } finally {
            BaseUtil.closeSilently(cursor);
        }
    }

    public List<ImageEntry> getImageInAlbum(Context ctx, int bucketId) {

        SparseArray<AlbumEntry> images = new SparseArray<AlbumLoader.AlbumEntry>(64);

        ArrayList<ImageEntry> imageList = null;
        Cursor cursor = null;

        try {
            ContentResolver cr = ctx.getContentResolver();
            String where = null;

            // A bucketId of 0 means no filter, listing every external image; those entries then
            // carry bucketId 0.
            if (bucketId != 0) {
                where = ImageColumns.BUCKET_ID + "=" + bucketId;
            }

            cursor = Images.Media.query(cr, Images.Media.EXTERNAL_CONTENT_URI, PROJECTION_IMAGES_IN_BUCKET, where, null, null);

            if (cursor == null) {
                Logger.w(TAG, "cannot open image database");
                return null;
            }
            imageList = new ArrayList<AlbumLoader.ImageEntry>(cursor.getCount());

            while (cursor.moveToNext()) {
                // The constructor receives the bucket display name, which is replaced just below
                // by the image's own display name.
                ImageEntry entry = new ImageEntry(bucketId, cursor.getString(0));
                entry.imageId = cursor.getInt(1);
                entry.imagePath = cursor.getString(2);
                entry.name = cursor.getString(3);
                // The map exists only for thumbnail lookup; the returned list keeps the cursor's
                // order.
                images.put(entry.imageId, entry);
                imageList.add(entry);
            }
            loadThumbnailsPath(cr, images);

        } finally {
            BaseUtil.closeSilently(cursor);
        }

        return imageList;
    }

    /**
     * Equality and hash go by bucketId only, so two entries for the same bucket compare equal.
     */
    public static class AlbumEntry implements Serializable {
        public int bucketId;
        public String name;
        public int imageId;
        public String imagePath;
        public String thumbnails;
        public int count;

        public AlbumEntry(int bid, String name) {
            this.bucketId = bid;
            // name is never null, because a null display name becomes "".
            this.name = BaseUtil.ensureNotNull(name);
        }

        @Override
        public int hashCode() {
            return bucketId;
        }

        @Override
        public boolean equals(Object o) {
            boolean ret = false;
            if (o instanceof AlbumEntry) {
                AlbumEntry i = (AlbumEntry) o;
                ret = i.bucketId == bucketId;
            }
            return ret;
        }

        /**
         * Returns the thumbnail path if one was found, otherwise the full image path.
         */
        public String thumbnails() {
            return TextUtils.isEmpty(thumbnails) ? imagePath : thumbnails;
        }
    }

    /**
     * Reuses AlbumEntry's fields to describe a single image.
     */
    public static class ImageEntry extends AlbumEntry {

        public ImageEntry(int bid, String name) {
            super(bid, name);
        }

        /**
         * Equality and the hash are both by image id.
         */
        @Override
        public boolean equals(Object o) {
            boolean ret = false;
            if (o instanceof ImageEntry) {
                ImageEntry i = (ImageEntry) o;
                ret = i.imageId == this.imageId;
            }
            return ret;
        }

        @Override
        public int hashCode() {
            return imageId;
        }
    }

    /**
     * Joins the items with the separator and wraps them in parentheses for an SQL IN list. For
     * example, ["12","7"] with "," gives (12,7), and an empty list gives ().
     */
    public static final String joinSqlString(List<String> strs, String isepartor) {
        StringBuilder sb = new StringBuilder();
        for (String item : strs) {
            if (sb.length() != 0) {
                sb.append(isepartor);
            }
            sb.append(item);
        }
        return "(" + sb.toString() + ")";
    }
}
