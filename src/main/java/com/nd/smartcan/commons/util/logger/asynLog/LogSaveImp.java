package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.util.Log;

import com.nd.smartcan.commons.util.looperThread.outInterface.IBuffer;
import com.nd.smartcan.commons.util.looperThread.outInterface.IDataSave;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Map;

/**
 * Appends log lines to storagePath/storageName.N: file N is written until it reaches
 * singleStorageSize bytes, then the next one (after the last, the first again, emptied).
 * Lines that start with a time stamp and "##" get it written as a date.
 */
public class LogSaveImp implements IDataSave {

    private static final String TAG = "LogSaveImp";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private String mPath;
    private String mName = "log";
    private int mNumber = 1;
    private long mSize = 1024 * 1024;
    private int mIndex;

    @Override
    public void setConfigParam(Context context, int moduleId, int blockId, String name, String networkEnv, Map config) {
        if (config == null) {
            return;
        }
        mPath = (String) config.get("storagePath");
        if (config.get("storageName") != null) {
            mName = (String) config.get("storageName");
        }
        if (config.get("singleStorageNumber") instanceof Number) {
            mNumber = Math.max(1, ((Number) config.get("singleStorageNumber")).intValue());
        }
        if (config.get("singleStorageSize") instanceof Number) {
            mSize = ((Number) config.get("singleStorageSize")).longValue();
        }
        mIndex = 0;
        long newest = -1L;
        for (int i = 0; i < mNumber; i++) {
            File f = file(i);
            if (f.exists() && f.length() < mSize) {
                mIndex = i;
                break;
            }
            if (f.exists() && f.lastModified() > newest) {
                newest = f.lastModified();
                mIndex = i;
            }
        }
    }

    private File file(int index) {
        return new File(mPath, mName + "." + index);
    }

    @Override
    public boolean saveLog(IBuffer buffer) {
        Object storage = buffer.getOriginalStorage();
        if (mPath == null || !(storage instanceof Collection) || ((Collection<?>) storage).isEmpty()) {
            return false;
        }
        new File(mPath).mkdirs();
        File target = file(mIndex);
        if (target.exists() && target.length() >= mSize) {
            mIndex = (mIndex + 1) % mNumber;
            target = file(mIndex);
            target.delete();
        }
        try {
            OutputStream out = new FileOutputStream(target, true);
            try {
                for (Object line : (Collection<?>) storage) {
                    out.write(LogUtil.getAfterFormatTime(String.valueOf(line)).getBytes(UTF8));
                }
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "write " + target + ": " + e.getMessage());
            return false;
        }
    }

    @Override
    public String getName() {
        return mName;
    }
}
