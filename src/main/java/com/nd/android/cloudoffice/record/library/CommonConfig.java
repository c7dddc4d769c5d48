package com.nd.android.cloudoffice.record.library;

import android.os.Environment;

import java.io.File;

/**
 * Where the record widget keeps its recordings.
 */
public class CommonConfig {

    public static String path = Environment.getExternalStorageDirectory() + "/cloudoffice/record/";

    public static void checkAndCreateLocalFile() {
        new File(path).mkdirs();
    }
}
