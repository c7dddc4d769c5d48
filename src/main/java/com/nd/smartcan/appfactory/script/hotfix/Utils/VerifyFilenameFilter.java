package com.nd.smartcan.appfactory.script.hotfix.Utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * The files of a light component whose fingerprints are checked before use: its scripts, pages
 * and json.
 */
public class VerifyFilenameFilter implements FilenameFilter {

    @Override
    public boolean accept(File dir, String filename) {
        if (filename == null) {
            return false;
        }
        String name = filename.toLowerCase();
        return name.endsWith(".js") || name.endsWith(".html") || name.endsWith(".htm") || name.endsWith(".json")
                || name.endsWith(".bundle");
    }
}
