package com.nd.hy.android.elearning.mystudy.module;

/**
 * The object types of a study list item (object_type), as the cancel-registration request also
 * takes them.
 */
public class StudyTypeItem {
    public static final int TYPE_PUBLIC_COURSE = 1;
    public static final int TYPE_TRAIN = 2;
}
