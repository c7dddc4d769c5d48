package com.nd.hy.android.ele.exam.data.db;

/**
 * The exam's database on the device (the answers and marks not yet handed in): its name and
 * version.
 */
public class ExamDatabase {

    public static final String NAME = "HyeeExamDatabase";

    public static final int VERSION = 1;
}
