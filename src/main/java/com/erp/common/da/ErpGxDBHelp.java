package com.erp.common.da;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ERP library's local database: it holds the person info that the employee pages keep
 * (table PersonInfo, the columns PersonInfoDBHelp writes and reads).
 */
public class ErpGxDBHelp extends SQLiteOpenHelper {

    public ErpGxDBHelp(Context context) {
        super(context, "erp_gx.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table PersonInfo(_id integer, ComId text, UserId text, name text, workId text,"
                + " percent integer, department text, gwName text, inComDate text, lever text, gameLever integer,"
                + " mobileNub text, email text, birthDay text, sex text, nation text, political text,"
                + " graSchool text, specialty text, degree text, address text, maritalStatus text, pregment text,"
                + " noticePeople text, noticeNub text, love text, music text, movie text, sport text, book text,"
                + " photo text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
