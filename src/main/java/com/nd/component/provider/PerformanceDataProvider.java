package com.nd.component.provider;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.ListCursor;
import com.nd.smartcan.appfactory.dataProvider.ListDataProviderBase;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The launch benchmark files the performance page wrote (com.sdp.apf.benchmark.launch): one row per
 * file, with its "path" and "md5".
 */
public class PerformanceDataProvider extends ListDataProviderBase {

    public static final String PROVIDER_NAME = "com.sdp.apf.benchmark.launch";

    private final Context mContext;

    public PerformanceDataProvider(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public String getProviderName() {
        return PROVIDER_NAME;
    }

    @Override
    public List<String> getProviderFilter() {
        return Collections.emptyList();
    }

    @Override
    public ICursor query() {
        List<HashMap<String, String>> rows = new ArrayList<>();
        File[] files = new File(AppFactory.instance().getAppRootSdCardDir(mContext), "performance").listFiles();
        if (files != null) {
            for (File file : files) {
                HashMap<String, String> row = new HashMap<>();
                row.put("path", file.getAbsolutePath());
                row.put("md5", md5(file));
                rows.add(row);
            }
        }
        return new ListCursor(rows);
    }

    private static String md5(File file) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return "";
        }
    }
}
