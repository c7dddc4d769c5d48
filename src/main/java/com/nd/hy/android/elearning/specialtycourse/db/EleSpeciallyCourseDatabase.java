package com.nd.hy.android.elearning.specialtycourse.db;

import com.raizlabs.android.dbflow.annotation.Database;

/**
 * The specialty course's DBFlow database: the colleges, the users' plans, their enrolments and
 * the plans' course pages, kept for the pages to show before the server answers.
 */
@Database(name = EleSpeciallyCourseDatabase.NAME, version = EleSpeciallyCourseDatabase.VERSION)
public class EleSpeciallyCourseDatabase {

    public static final String NAME = "SpeciallyCourseDatabase";

    public static final int VERSION = 4;
}
