package com.nd.android.sdp.common.photopicker;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store (authority "media"): its files table in SQLite, which
 * answers the queries the picker sends.
 */
public class MediaStoreStandIn extends ContentProvider {

    private SQLiteDatabase mDb;

    /**
     * Registers the store and adds pictures, one folder, newest last added; their paths, newest
     * first.
     */
    public static List<String> addPictures(Context context, int count) throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "media";
        MediaStoreStandIn store = Robolectric.buildContentProvider(MediaStoreStandIn.class).create(info).get();
        File dir = new File(context.getFilesDir(), "DCIM");
        dir.mkdirs();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            File file = new File(dir, "picture" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.rgb(60 * i, 120, 200));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
            values.put(MediaStore.Files.FileColumns.MEDIA_TYPE, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE);
            values.put(MediaStore.Images.ImageColumns.BUCKET_ID, 7);
            values.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "DCIM");
            values.put(MediaStore.MediaColumns.DATE_ADDED, 1000 + i);
            values.put(MediaStore.MediaColumns.WIDTH, 40);
            values.put(MediaStore.MediaColumns.HEIGHT, 30);
            store.mDb.insert("files", null, values);
            paths.add(0, file.getAbsolutePath());
        }
        return paths;
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, media_type INTEGER,"
                + " bucket_id INTEGER, bucket_display_name TEXT, date_added INTEGER, width INTEGER, height INTEGER, datetaken INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return mDb.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
