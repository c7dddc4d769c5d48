/*
 * Catch-all error processor that takes any Throwable. It appends the component id, a timestamp,
 * the message and the stack trace to ent_error.txt in the app's external cache directory. It then
 * returns the same generic retry string whatever the error is.
 */
package com.nd.ent.error.processor;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.ent.error.IProcessor;
import com.nd.sdp.imapp.fix.Hack;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultProcessor implements IProcessor<Throwable> {
    private final Context mContext;
    private final String mComponentId;

    /**
     * @param pContext     context
     * @param pComponentId componentID
     */
    public DefaultProcessor(Context pContext, String pComponentId) {
        // Rejects a null context and a null or empty component id, since both are needed for the
        // log header and the string lookup.
        if (pContext == null || TextUtils.isEmpty(pComponentId)) {
            throw new IllegalArgumentException("context or componentId is null");
        }

        // config context
        mContext = pContext;
        mComponentId = pComponentId;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public Class<Throwable> getClazz() {
        // Throwable is the root type of all exceptions and errors.
        return Throwable.class;
    }

    /**
     * {@link Throwable}
     *
     * @param throwable throwable
     * @return message
     */
    @NonNull
    @Override
    public String getErrorHint(@Nullable Throwable throwable) {
        try {
            // A null argument is replaced so that a log entry is still written.
            if (throwable == null) {
                throwable = new Throwable("getErrorHint(null)!!!");
            }
            writeThrowable(throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The result ignores the throwable's content.
        return mContext.getString(R.string.ent_error_error_retry);
    }

    private void writeThrowable(Throwable pThrowable) throws IOException {
        File cacheDir = mContext.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and then nothing
        // is logged.
        if (cacheDir != null) {
            File targetFile = new File(cacheDir.getAbsolutePath() + File.separator + "ent_error.txt");
            // The true flag opens the file in append mode, so entries from every call pile up in
            // one file.
            PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(targetFile, true)));
            out.println(mComponentId + " " + getCurrentChinaMainlandTimeString());
            out.println("message=[" + pThrowable.getMessage() + "]");
            out.println(Log.getStackTraceString(pThrowable));
            // Closing flushes the buffered writer; without it the last lines could be lost.
            out.close();
        }
    }

    /**
     * @return time
     */
    private String getCurrentChinaMainlandTimeString() {
        long currentTimeMillis = System.currentTimeMillis();
        // Locale.CHINA affects only formatting symbols; the time zone is the device default. The
        // pattern gives milliseconds to three digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);
        Date data = new Date(currentTimeMillis);
        return sdf.format(data);
    }
}
