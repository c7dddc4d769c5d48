/*
 * Holds the course database name and its schema version number as public constants, with no
 * behaviour.
 */
package com.nd.hy.android.elearning.course.data.db;

import com.nd.sdp.imapp.fix.Hack;

public class EleCourseDatabase {
    public static final String NAME = "CourseDatabase";
    public static final int VERSION = 32;

    public EleCourseDatabase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
