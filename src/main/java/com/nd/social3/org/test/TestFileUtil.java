package com.nd.social3.org.test;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * The record files of the org SDK's check runs (TestUtil, UC093TestUtil): one line a query, then
 * two runs' files compared.
 */
final class TestFileUtil {
    private static final String TAG = "TestFileUtil";

    private TestFileUtil() {
    }

    /** Makes the file (and its folder); {@code recreate} empties one that is there. */
    static void createFile(String path, boolean recreate) {
        File file = new File(path);
        try {
            if (recreate && file.exists() && !file.delete()) {
                Log.w(TAG, "can't empty " + path);
            }
            File dir = file.getParentFile();
            if (dir != null && !dir.exists() && !dir.mkdirs()) {
                Log.w(TAG, "can't make " + dir);
            }
            if (!file.exists() && !file.createNewFile()) {
                Log.w(TAG, "can't make " + path);
            }
        } catch (IOException e) {
            Log.w(TAG, "can't make " + path, e);
        }
    }

    /** Appends the query's record: its kind, its parameters and its result. */
    static void writeFile(String type, String path, String content, Map<String, Object> param) {
        try (FileWriter writer = new FileWriter(path, true)) {
            writer.write(type + " " + param + " = " + content + "\n");
        } catch (IOException e) {
            Log.w(TAG, "can't write " + path, e);
        }
    }

    /** Whether the two record files hold the same lines; the answer is logged. */
    static boolean compare(String path, String otherPath) {
        try {
            boolean same = Arrays.equals(Files.readAllBytes(new File(path).toPath()),
                    Files.readAllBytes(new File(otherPath).toPath()));
            Log.d(TAG, path + (same ? " = " : " != ") + otherPath);
            return same;
        } catch (IOException e) {
            Log.w(TAG, "can't compare " + path + " with " + otherPath, e);
            return false;
        }
    }
}
