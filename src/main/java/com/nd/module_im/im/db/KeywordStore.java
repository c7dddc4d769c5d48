/*
 * Static helpers for the keyword-reminder table. Each call opens the default IM database through
 * IMDbUtils, performs one operation on Keyword rows, and passes any DbException to the caller.
 */
package com.nd.module_im.im.db;

import com.nd.android.coresdk.common.orm.IMDbUtils;
import com.nd.android.coresdk.common.orm.frame.DbUtils;
import com.nd.android.coresdk.common.orm.frame.exception.DbException;
import com.nd.android.coresdk.common.orm.frame.sqlite.WhereBuilder;
import com.nd.module_im.im.bean.Keyword;

import java.util.List;

/**
 * 关键词提醒的存储
 */
public class KeywordStore {

    public KeywordStore() {
    }

    public static void deleteByKeyword(String keyword) throws DbException {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // Removes every row whose key column equals the given text, so all copies of one keyword
        // are deleted.
        dbUtils.delete(Keyword.class, WhereBuilder.b("key", "=", keyword));
    }

    public static void saveKeyword(Keyword keyword) throws DbException {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();

        dbUtils.saveOrUpdate(keyword);
    }

    public static List<Keyword> loadKeywords() throws DbException {
        List<Keyword> keywords = null;

        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        keywords = dbUtils.findAll(Keyword.class);

        return keywords;
    }

    public static void replaceKeywords(List<Keyword> keywords) throws DbException {
        DbUtils dbUtils = IMDbUtils.createDefaultIM();
        // Replaces the stored keywords with the given list in a single deleteAndInsert call.
        dbUtils.deleteAndInsert(Keyword.class, keywords);
    }
}
