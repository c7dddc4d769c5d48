/*
 * Holds app-wide constants: debug switches, wheel sizes, the storage folders, SharedPreferences
 * name and keys, date and time patterns, and the extra keys the picker activities use to exchange
 * arguments and results.
 */
package com.nd.cloud.base;

import android.os.Environment;

import java.io.File;

public final class BaseConstant {

    /**
     * Fixed at true, and inDebug below returns true on its own without reading this field.
     */
    public static final boolean IN_DEBUG = true;

    public static final int WHEEL_MAJOR_TEXT_SIZE = 20;
    public static final int WHEEL_MINOR_TEXT_SIZE = 14;
    public static final int WHEEL_ITEM_HEIGHT = 36;

    /**
     * Worked out once when the class loads, from the external storage root, so a later change of
     * storage is not picked up. APP_IMAGES_DIR is the "images" folder beneath it.
     */
    public static final String APP_ROOT_DIR = new File(
            Environment.getExternalStorageDirectory(), ".cloudoffice").getAbsolutePath();
    public static final String APP_IMAGES_DIR = new File(APP_ROOT_DIR, "images").getAbsolutePath();


    public static final String DEFAULT_PREFERENCES = "Preferences";
    public static final String PREFERENCES_KEY_REG_UID = "reg_uid";
    public static final String PREFERENCES_KEY_REG_PHONE = "reg_phone";
    public static final String PREFERENCES_KEY_REG_NAME = "reg_name";
    public static final String PREFERENCES_KEY_REG_PWD = "reg_pwd";

    /**
     * SimpleDateFormat patterns; CoChoiceDate2Activity formats its returned date with DATE_FMT.
     */
    public static final String DATE_FMT = "yyyy-MM-dd";
    public static final String TIME_FMT = "HH:mm";
    public static final String DATETIME_FMT = "yyyy-MM-dd HH:mm";

    public static final int YEAR_COUNT = 75;
    public static final int YEAR_AGO = 65;

    /**
     * KEY_RESULT is the result extra for both pickers: a list of image paths from the album
     * screen, or the formatted date string from the date screen.
     */
    public static final String KEY_RESULT = "result";
    public static final String KEY_TIME = "time";
    public static final String KEY_TIME_STRING = "time_str";

    public static final String KEY_COMPANY = "org_company";
    public static final String KEY_DEPARTMENT = "org_department";
    public static final String KEY_DEPARTMENT_IS_CREATE = "org_department_is_create";
    public static final String KEY_PEOPLE = "org_people";
    public static final String KEY_PEOPLE_DEPARTMENT = "department";
    public static final String KEY_PEOPLE_STATE = "state";
    public static final String KEY_PEOPLE_ISDISPED = "isDisped";

    /**
     * Read by both album activities with a default of true, so leaving it out of the Intent means
     * multi-choice.
     */
    public static final String KEY_MULTI_CHOICE = "multiple_choice";
    public static final String KEY_ALBUM = "album";

    public static final boolean inDebug() {
        return true;
    }

}
