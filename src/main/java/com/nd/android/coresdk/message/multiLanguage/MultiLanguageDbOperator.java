/*
 * Static database helpers for the multi-language cache. Each helper opens the default IM database
 * through IMDbUtils, runs one query or save against the LanguageResourceInfo or LanguageTemplate
 * table, and catches DbException by printing its stack trace. Invalid input, a null database and a
 * database error all return a neutral value: 0, an empty list, false or null. Callers therefore
 * cannot tell an empty cache from a failure.
 */
package com.nd.android.coresdk.message.multiLanguage;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.Selector;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class MultiLanguageDbOperator {

    public MultiLanguageDbOperator() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Returns how many entities the database reports as saved. A null or empty list, a null
     * database or a DbException gives 0.
     */
    public static int saveOrUpdate(List<LanguageResourceInfo> list) {
        if (list == null || list.size() == 0) {
            return 0;
        }

        int ret = 0;
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                ret = db.saveAllAndReturnSuccess(list, LanguageResourceInfo.TABLE_NAME);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @NonNull
    public static List<LanguageResourceInfo> getLanguageResourceInfo(String language, String[] resIds) {
        List<LanguageResourceInfo> ret = new ArrayList<>();
        if (TextUtils.isEmpty(language) || resIds == null || resIds.length == 0) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                // Selects rows with the given language whose resId is in resIds. For example, "en"
                // with ids {a, b} returns at most the rows for a and b, one per id, because each
                // row's key is built from language and resId.
                ret = db.findAll(Selector.from(LanguageResourceInfo.class)
                        .where(LanguageResourceInfo.COLUMN_LANGUAGE, "=", language)
                        .and(LanguageResourceInfo.COLUMN_RES_ID, "in", resIds)
                        , LanguageResourceInfo.TABLE_NAME);

                if (ret == null) {
                    ret = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Follows the same empty-list rules as getLanguageResourceInfo, so every path returns a
     * non-null list even without the annotation.
     */
    public static List<LanguageTemplate> getAllLanguageTemplate(String language) {
        List<LanguageTemplate> ret = new ArrayList<>();
        if (TextUtils.isEmpty(language)) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                WhereBuilder where = WhereBuilder.b(LanguageTemplate.COLUMN_LANGUAGE, "=", language);
                ret = db.findAll(Selector.from(LanguageTemplate.class)
                        .where(where)
                        , LanguageTemplate.TABLE_NAME);

                if (ret == null) {
                    ret = new ArrayList<>();
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns true only when saveOrUpdateAll completes. A non-null empty list still goes to the
     * database and counts as success, unlike saveOrUpdate, which returns 0 for an empty list.
     */
    public static boolean saveOrUpdateTemplate(List<LanguageTemplate> list) {
        boolean ret = false;
        if (list == null) {
            return ret;
        }
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                db.saveOrUpdateAll(list, LanguageTemplate.TABLE_NAME);
                ret = true;
            } catch (DbException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    /**
     * Returns null for an empty argument, a null database, no matching row or a DbException.
     */
    public static LanguageTemplate getLanguageTemplate(String templateId, String language) {
        if (TextUtils.isEmpty(templateId) || TextUtils.isEmpty(language)) {
            return null;
        }
        LanguageTemplate list = null;
        DbUtils db = IMDbUtils.createDefaultIM();
        if (db != null) {
            try {
                WhereBuilder where = WhereBuilder.b(LanguageTemplate.COLUMN_TEMPLATE_ID, "=", templateId)
                        .and(LanguageTemplate.COLUMN_LANGUAGE, "=", language);
                // findFirst is enough here because templateId and language together form the
                // composite key "templateId_language", so at most one row matches.
                list = db.findFirst(Selector.from(LanguageTemplate.class)
                        .where(where)
                        , LanguageTemplate.TABLE_NAME);

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
