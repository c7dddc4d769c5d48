package com.nd.android.sdp.dm.options;

import java.io.File;

/**
 * Keeps a file that is already there: the download takes the first free name "name(n).ext".
 */
public class ConflictStragedy {

    public File resolveConflict(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        File result = file;
        for (int i = 1; result.exists(); i++) {
            result = new File(file.getParentFile(), base + "(" + i + ")" + ext);
        }
        return result;
    }
}
