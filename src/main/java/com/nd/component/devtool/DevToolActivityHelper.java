package com.nd.component.devtool;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.logUIMonitor.LogUIMonitorUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.log.ConfigureLog4J;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * What the developer tool page does: zips a folder, sends a file to the user's own chat, lists the
 * components and their versions, and sets the log level.
 */
public final class DevToolActivityHelper {

    private static final String TAG = "DevToolActivityHelper";

    private DevToolActivityHelper() {
    }

    /**
     * Zips the folder's files (paths relative to the folder) into zipPath.
     */
    public static boolean zipFileAtPath(String sourcePath, String zipPath) {
        File source = new File(sourcePath);
        if (!source.exists()) {
            return false;
        }
        try {
            ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath));
            try {
                zip(out, source, source.isDirectory() ? "" : source.getName());
            } finally {
                out.close();
            }
            return true;
        } catch (IOException e) {
            Logger.w(TAG, "zipFileAtPath: " + e.getMessage());
            return false;
        }
    }

    private static void zip(ZipOutputStream out, File file, String name) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    zip(out, child, name.isEmpty() ? child.getName() : name + "/" + child.getName());
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(name));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    public static boolean sendFile2IM(File file) {
        return LogUIMonitorUtils.sendFile2IM(file);
    }

    /**
     * @return "component id : version" of each component the app was built with, from the
     * environment's ci_dependency map
     */
    public static List<String> getComponentFromCI() {
        List<String> list = new ArrayList<>();
        Object dependencies = AppFactory.instance().getEnvironmentObject("ci_dependency");
        if (dependencies instanceof Map) {
            for (Map.Entry<?, ?> entry : new TreeMap<Object, Object>((Map<?, ?>) dependencies).entrySet()) {
                list.add(entry.getKey() + " : " + entry.getValue());
            }
        }
        return list;
    }

    /**
     * Sets the level (ALL, TRACE, DEBUG, INFO, WARN, ERROR, FATAL, OFF) of the app's log.
     */
    public static void setLogConfig(String level) {
        ConfigureLog4J.getInstance().setRootLevel(level);
    }
}
