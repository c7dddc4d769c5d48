package com.nd.cloudoffice.selectlist.utils;

import android.view.Gravity;
import android.widget.TextView;

/**
 * Texts of the operation records.
 */
public class StringUtil {

    /** The text to show: "-" for none. */
    public static String handleEmptyStr(String text) {
        return text == null || text.trim().length() == 0 ? "-" : text;
    }

    /** One line stays on the right of its row; longer text starts at the left. */
    public static void setTextAlign(final TextView textView) {
        textView.post(new Runnable() {
            @Override
            public void run() {
                textView.setGravity(textView.getLineCount() > 1 ? Gravity.LEFT : Gravity.RIGHT);
            }
        });
    }
}
