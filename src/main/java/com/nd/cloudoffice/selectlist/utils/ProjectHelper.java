package com.nd.cloudoffice.selectlist.utils;

/**
 * Texts of the select list's rows.
 */
public class ProjectHelper {

    /** The text to show: an empty one for none. */
    public static String getCommonText(String text) {
        return text == null ? "" : text;
    }
}
