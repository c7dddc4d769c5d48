/*
 * Caches objects as JSON text files in the app cache directory, one file per URL named by the
 * URL's MD5 hex, optionally inside a subfolder for an organization code. put serializes the object
 * with JsonUtil and writes an Entry whose first line is the URL. get and getArray read a file back
 * only when that first line equals the requested URL, then deserialize the rest as one object or
 * as a list. The singleton is rebuilt whenever a different code is requested, so switching codes
 * switches the directory.
 */
package com.nd.cloud.base.util;

import android.content.Context;
import android.text.TextUtils;

import com.nd.cloud.base.GlobalVariables;
import com.squareup.okhttp.internal.Util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;

public class JsonDiskCache {
    private static JsonDiskCache sInstance;
    private final File mCacheDir;
    /**
     * The code this instance's directory was built for; getInstance compares against it to decide
     * whether to rebuild.
     */
    private final long mDirCode;

    /**
     * On-disk format: the full key, a newline, then the data text.
     */
    private class Entry {
        private String key;
        private String data;
        private String LINE = "\n";

        Entry(String key, String data) {
            this.key = key;
            this.data = data;
        }

        public void write(OutputStream os) throws IOException {
            os.write(this.key.getBytes());
            os.write(LINE.getBytes());
            os.write(this.data.getBytes());
            os.flush();
        }

        /**
         * When the first line differs from the expected key, data is left as it was, which is null
         * for lookups. Otherwise the remaining lines are joined without separators, so single-line
         * JSON comes back exactly as written.
         */
        public void read(InputStream is) throws IOException {
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            // An empty file makes readLine return null, which is treated as a miss.
            String key = br.readLine();
            if (key != null && key.equals(this.key)) {
                StringBuilder sb = new StringBuilder();
                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }
                this.data = sb.toString();
            }
            br.close();
        }
    }

    private JsonDiskCache(Context context, long orgCode) {
        mDirCode = orgCode;
        // Code 0 uses the cache root itself; code 1024, for example, uses cacheDir/1024.
        if (0l == orgCode) {
            mCacheDir = context.getCacheDir();
        } else {
            mCacheDir = new File(context.getCacheDir(), String.valueOf(orgCode));
        }
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public synchronized static JsonDiskCache getInstance(Context context) {
        return getInstance(context, GlobalVariables.getUcId());
    }

    public synchronized static JsonDiskCache getInstance(Context context, long orgCode) {
        // Each call with a code other than the current one replaces the instance, dropping the
        // earlier one.
        if (null == sInstance || sInstance.mDirCode != orgCode) {
            sInstance = new JsonDiskCache(context, orgCode);
        }
        return sInstance;
    }

    /**
     * The next getInstance call then builds a fresh instance.
     */
    public synchronized static void release() {
        sInstance = null;
    }

    public <T> List<T> getArray(String sUrl, Class<T> sClass) {
        List<T> entity = null;
        String key = genKey(sUrl);
        File jsonFile = new File(this.mCacheDir, key);
        // A missing file, a URL mismatch, empty data or a read error all return null.
        if (jsonFile.exists()) {
            Entry entry = new Entry(sUrl, null);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(this.mCacheDir, key));
                entry.read(fis);
                if (!TextUtils.isEmpty(entry.data)) {
                    entity = JsonUtil.deserializeArray(sClass, entry.data);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                BaseUtil.closeSilently(fis);
            }
        }
        return entity;
    }

    public <T> T get(String sUrl, Class<T> sClass) {
        T entity = null;
        String key = genKey(sUrl);
        File jsonFile = new File(this.mCacheDir, key);
        if (jsonFile.exists()) {
            Entry entry = new Entry(sUrl, null);
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(new File(this.mCacheDir, key));
                entry.read(fis);
                if (!TextUtils.isEmpty(entry.data)) {
                    entity = JsonUtil.deserialize(sClass, entry.data);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                BaseUtil.closeSilently(fis);
            }
        }
        return entity;
    }

    public void put(String url, Object obj) throws IOException {
        // Null objects and empty URLs are skipped without writing anything.
        if (null == obj || TextUtils.isEmpty(url)) {
            return;
        }
        String key = genKey(url);
        Entry entity = new Entry(url, JsonUtil.serialize(obj));
        File jsonFile = new File(this.mCacheDir, key);
        // Opening the stream truncates any earlier entry. Example: put("u", obj) writes the file
        // named md5Hex("u") containing u, a newline, then the JSON.
        FileOutputStream fos = new FileOutputStream(jsonFile);
        try {
            entity.write(fos);
        } finally {
            fos.close();
        }
    }

    /**
     * Hashing turns any URL into a fixed-length name that is valid as a file name.
     */
    private String genKey(String s) {
        return Util.md5Hex(s);
    }
}
