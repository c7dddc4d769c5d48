package com.nd.hy.android.ele.exam.data.log;

import com.nd.hy.android.commons.util.Ln;

/**
 * The exam's answer log: what the user did in an exam, under a tag.
 */
public class ExamLog {

    public static void d(String tag, String message) {
        Ln.d("%s %s", tag, message);
    }
}
