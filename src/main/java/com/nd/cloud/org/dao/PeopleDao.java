/*
 * Reads and writes OrgPeople rows through an ORMLite RuntimeExceptionDao, which each method
 * fetches from the DatabaseHelper singleton using the AppFactory application context. Writes come
 * in three forms: a single upsert, a list upsert under one savepoint, and a batch upsert. The
 * batch upsert first normalizes first-letter spellings with fixedPinyin and then recounts every
 * department's members through DepartmentDao. All queries except getLastDate require LFlag equal
 * to 1. Two static maps cache the PersonId and LUcPeocode pair in both directions, and both are
 * refilled from queryAll whenever a lookup misses.
 */
package com.nd.cloud.org.dao;

import android.text.TextUtils;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.j256.ormlite.support.DatabaseConnection;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.PinyinHelper;
import com.nd.cloud.org.database.DatabaseHelper;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.cloud.org.entity.OrgPeople;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

/**
 *
 * 功能描述：数据库操作工具类
 *
 */
public class PeopleDao implements LockDao{

    /**
     * Boolean.FALSE unboxes to false, so the print never runs and the constructor has no effect.
     */
    public PeopleDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Looks the id up in sPid2UcId first. On a miss it loads every person of company cId whose
     * LState is not 2 or 3, refills both maps and looks again. Example: a cold cache and pId 7
     * cost one query, and later lookups for any loaded person hit the map. A person still missing,
     * or a SQLException, yields 0.
     */
    public static long getUcIdByPId(long cId, long pId){
        Long ret = sPid2UcId.get(pId);
        if(ret != null){
            return ret;
        }else {
            try {
                // Only the two id columns are selected, because the rows serve solely to fill the
                // maps. Existing entries are overwritten, never removed.
                List<OrgPeople> peoples = queryAll(cId, null, new String[]{"PersonId", "LUcPeocode"});
                for (OrgPeople p : peoples){
                    sPid2UcId.put(p.getPersonId(), p.getLUcPeocode());
                    sUcId2Pid.put(p.getLUcPeocode(), p.getPersonId());
                }
                ret = sPid2UcId.get(pId);
                if(ret != null){
                    return ret;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // 0 is the value for "not found or query failed".
        return 0;
    }

    /**
     * Same as getUcIdByPId in the opposite direction: the same query and the same refill of both
     * maps, then a lookup in sUcId2Pid, with 0 on a miss or a SQLException.
     */
    public static long getPIdByUcId(long cId, long ucId){
        Long ret = sUcId2Pid.get(ucId);
        if(ret != null){
            return ret;
        }else {
            try {
                List<OrgPeople> peoples = queryAll(cId, null, new String[]{"PersonId", "LUcPeocode"});
                for (OrgPeople p : peoples){
                    sPid2UcId.put(p.getPersonId(), p.getLUcPeocode());
                    sUcId2Pid.put(p.getLUcPeocode(), p.getPersonId());
                }
                ret = sUcId2Pid.get(ucId);
                if(ret != null){
                    return ret;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Upserts the whole list on one thread-bound connection. On success it commits once. On a
     * SQLException or RuntimeException it rolls back to the savepoint and rethrows, so no partial
     * list stays written. Returns the sum of each row's changed-line count. Unlike
     * batchCreateOrUpdate, it neither fixes first letters nor recounts departments.
     */
    public static int createOrUpdate(List<OrgPeople> peoples) throws SQLException {
        Savepoint savePoint = null;
        DatabaseConnection dbConn = null;
        RuntimeExceptionDao<OrgPeople, Long> dao = null;
        int ret = 0;
        try {
            dao = DatabaseHelper.getInstance(
                    AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
            dbConn = dao.startThreadConnection();
            // Auto-commit must be off before the savepoint is set; otherwise each upsert would
            // commit on its own and the rollback could not undo it.
            dao.setAutoCommit(dbConn, false);
            savePoint = dbConn.setSavePoint("createOrUpdatePeople");
            for (OrgPeople people : peoples) {
                ret += dao.createOrUpdate(people).getNumLinesChanged();
            }
            dbConn.commit(savePoint);
        } catch (SQLException | RuntimeException e) {
                dbConn.rollback(savePoint);
            throw e;
        } finally {
            // The thread connection is released on both success and failure; dao is null only when
            // fetching it failed.
            if(dao != null) {
                dao.endThreadConnection(dbConn);
            }
        }
        return ret;
    }

    /**
     * Leaves SFirstSpell exactly one character long, in place. If it is empty, it is derived from
     * the pinyin P of SPersonName, which also fills an empty SSpell1 with P. Example: existing
     * "ab" becomes "a", a pinyin P gives P's first character, and an empty name gives "#". A null
     * list is ignored.
     */
    private static void fixedPinyin(List<OrgPeople> peoples) {
        if (null != peoples) {
            // letter is declared outside the loop and cleared for each person that needs a first
            // letter, so an empty name falls back to "#".
            String letter = null;
            for (OrgPeople people : peoples) {
                //拼音为空串或者首字母为空串，则需要进行处理
                if (TextUtils.isEmpty(people.getSFirstSpell())) {
                    letter = null;
                    if(!TextUtils.isEmpty(people.getSPersonName())) {
                        //转为拼音
                        letter = PinyinHelper.toPinyin(null, people.getSPersonName());
                        if(TextUtils.isEmpty(people.getSSpell1())) {
                            people.setSSpell1(letter);
                        }
                        //保留第一个字符的首字母
                        if (null != letter && letter.length() > 1) {
                            letter = letter.substring(0,1);
                        }
                    }

                    //对转换为拼音后，对于仍是空字符串进行统一处理
                    if(TextUtils.isEmpty(letter)) {
                        letter = "#";
                    }
                    people.setSFirstSpell(letter);
                } else {
                    // 对于非空串的，需要对编码进行修正
                    if (people.getSFirstSpell().length() > 1) {
                        people.setSFirstSpell(people.getSFirstSpell().substring(0,1));
                    }
                }
            }
        }
    }

    /**
     * Runs all upserts and the department recount as one callBatchTasks unit, recounting only
     * after the people are written so the counts include them. The changed-line total is gathered
     * in an AtomicInteger because the anonymous Callable can only capture effectively final
     * locals.
     */
    public static int batchCreateOrUpdate(final List<OrgPeople> peoples) throws SQLException {
        fixedPinyin(peoples);
        final AtomicInteger atomicInteger = new AtomicInteger();
        final RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        dao.callBatchTasks(new Callable<Void>() {
            {
                // Never executes, since Boolean.FALSE unboxes to false.
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Void call() throws Exception {
                for (OrgPeople people : peoples) {
                    int changed = dao.createOrUpdate(people).getNumLinesChanged();
                    atomicInteger.getAndAdd(changed);
                }

                //同步结束，统一对部门的人数字段进行纠正
                ArrayList<OrgDepartment> updates = new ArrayList<>();
                // The company id is taken from the first person, so the whole list is assumed to
                // belong to one company; an empty list skips the recount.
                if (peoples.isEmpty()) {
                    return null;
                }
                // Every department of the company is recounted, not only those of the listed
                // people, so any stale count in the company is corrected.
                List<OrgDepartment> departments = DepartmentDao.queryDepartments(peoples.get(0).getComId());
                RuntimeExceptionDao<OrgPeople, Long> countDao = DatabaseHelper.getInstance(
                        AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
                for (OrgDepartment dep : departments) {

                    QueryBuilder<OrgPeople, Long> countQueryBuilder = countDao.queryBuilder();
                    countQueryBuilder.setCountOf(true);
                    // The condition is (LState = 0 OR LState = 1) AND LFlag = 1 AND LDepCode =
                    // depId. Only states 0 and 1 are counted here, whereas queryAll's default
                    // merely excludes 2 and 3.
                    Where<OrgPeople, Long> where = countQueryBuilder.where();
                    where.or(
                            where.eq("LState", 0),
                            where.eq("LState",1)).and().eq("LFlag", 1).and().eq("LDepCode", dep.getDepId());
                    int count = (int) countDao.countOf(countQueryBuilder.prepare());

                    // Only departments whose stored PCount differs are queued. Example: stored 5
                    // and counted 6 sets PCount to 6 and adds the department; an equal count
                    // causes no write.
                    if(count != dep.getPCount()) {
                        dep.setPCount(count);
                        updates.add(dep);
                    }
                }
                // The corrected departments are written inside the same batch task as the people
                // upserts.
                DepartmentDao.batchCreateOrUpdate(updates);

                return null;
            }
        });
        return atomicInteger.get();
    }

    /**
     * Upserts a single row with no first-letter fix and no department recount, returning the
     * changed-line count.
     */
    public static int createOrUpdate(OrgPeople people) throws SQLException {
        return DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class)
                .createOrUpdate(people).getNumLinesChanged();
    }

    /**
     * 删除操作
     */
    public static int delete(long id) {
        // Removes the row by primary key instead of changing LFlag, and returns the number of rows
        // deleted, which is 0 for an unknown id.
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        return dao.deleteById(id);
    }
    /**
     * 删除操作
     */
    public static int delete(OrgPeople people) {
        // Deletes by the entity's id field, returning the number of rows removed.
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        return dao.delete(people);
    }

    /**
     * Builds one WHERE clause in order: keyword, LFlag = 1, then optional company, department and
     * state filters. Each and() joins the clause before it with the one after. The
     * RuntimeExceptionDao reports SQL errors as unchecked exceptions, while prepare() may throw
     * SQLException.
     */
    public static List<OrgPeople> queryByDepId(long comId, String depIds, String isDisped, String state, String keyWord,
                                               String orderColumn, String orderWay, String[] columns) throws SQLException {
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        QueryBuilder<OrgPeople, Long> queryBuilder = dao.queryBuilder();
        Where<OrgPeople, Long> where = queryBuilder.where();
        // The and() left open after the keyword clause is closed by the LFlag clause that always
        // follows.
        if(!TextUtils.isEmpty(keyWord)) {
            // Builds a contains pattern: keyword "li" becomes "%li%", since %% is a literal
            // percent sign in the format.
            String s = String.format("%%%s%%", keyWord);
            // Chinese input is matched only against the name. Any other input may match SSpell1,
            // SSpell2 or the name, because or(3) folds the last three like clauses into one OR.
            if(BaseUtil.isChinese(s)) {
                where.like("SPersonName", s);
            } else {
                where.like("SSpell1", s)
                        .like("SSpell2", s)
                        .like("SPersonName", s).or(3);
            }
            where.and();
        }
        where.eq("LFlag", 1);
        // A comId of 0 or -1 drops the company filter, so every company is searched.
        if(0L != comId && -1l != comId) {
            where.and().eq("ComId", comId);
        }
        // A depIds value such as "3,5" becomes the strings "3" and "5" for the IN clause. Without
        // depIds, isDisped "2" selects LDepCode 0, and any other value leaves departments
        // unfiltered.
        if(!TextUtils.isEmpty(depIds)) {
            where.and().in("LDepCode", Arrays.asList(depIds.split(",")));
        } else if(String.valueOf(2).equals(isDisped)) {
            where.and().eq("LDepCode", 0);
        }
        // A given state is matched exactly. Otherwise LState 2 and 3 are excluded, with and(2)
        // joining the two ne clauses.
        if(!TextUtils.isEmpty(state)) {
            where.and().eq("LState", state);
        } else {
            where.and().ne("LState", 3).ne("LState",2)
                    .and(2);
        }

        if(null != columns) {
            queryBuilder.selectColumns(columns);
        }

        if(!TextUtils.isEmpty(orderColumn)) {
            // Sorts ascending unless orderWay is "desc" in any letter case, so a null orderWay
            // sorts ascending.
            queryBuilder.orderBy(orderColumn, !"desc".equalsIgnoreCase(orderWay));
        }
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Every pair in the map must match exactly. The state string is used as given, with no default
     * for null or empty input as queryAll has.
     */
    public static List<OrgPeople> queryByState(long companyId, String state) {
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        HashMap<String, Object> condition = new HashMap<>();
        condition.put("ComId", companyId);
        condition.put("LState", state);
        condition.put("LFlag", 1);
        return dao.queryForFieldValues(condition);
    }

    /**
     * Loads all columns.
     */
    public static List<OrgPeople> queryAll(long companyId, String state) throws SQLException {
        return queryAll(companyId, state, null);
    }

    /**
     * A null or empty state returns the company's people whose LState is neither 2 nor 3; any
     * other state is matched exactly. When columns is non-null, only those fields are loaded and
     * the rest stay unset.
     */
    public static List<OrgPeople> queryAll(long companyId, String state, String[] columns) throws SQLException {
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        QueryBuilder<OrgPeople, Long> queryBuilder = dao.queryBuilder();
        if(TextUtils.isEmpty(state)) {
            queryBuilder.where()
                    .eq("ComId", companyId).and()
                    .ne("LState", 2).and()
                    .ne("LState", 3).and()
                    .eq("LFlag", 1);
        } else {
            queryBuilder.where()
                    .eq("ComId", companyId).and()
                    .eq("LState", state).and()
                    .eq("LFlag", 1);
        }
        if(columns != null) {
            queryBuilder.selectColumns(columns);
        }
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Returns the matching row with LFlag 1, or null when there is none.
     */
    public static OrgPeople getPeopleById(long pId) throws SQLException {
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        QueryBuilder<OrgPeople, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("PersonId", pId)
                .and().eq("LFlag", 1);
        return dao.queryForFirst(queryBuilder.prepare());
    }

    /**
     * Fetches several people with one IN query. Ids with no row, or with an LFlag other than 1,
     * are simply absent, and no result order is requested.
     */
    public static List<OrgPeople> getPeopleByIds(List<Long> pIds) throws SQLException {
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        QueryBuilder<OrgPeople, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().in("PersonId", pIds)
                .and().eq("LFlag", 1);
        return dao.query(queryBuilder.prepare());
    }

    /**
     * Takes the first row of the company ordered by dLastDate descending and formats its date. No
     * LFlag filter applies here. Returns null when the company has no rows or that row's date is
     * null.
     */
    public static String getLastDate(long companyId) throws SQLException {
        RuntimeExceptionDao<OrgPeople, Long> dao = DatabaseHelper.getInstance(
                AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgPeople.class);
        QueryBuilder<OrgPeople, Long> queryBuilder = dao.queryBuilder();
        queryBuilder.where().eq("ComId",companyId);
        queryBuilder.orderBy("dLastDate", false);
        OrgPeople ret = dao.queryForFirst(queryBuilder.prepare());
        return ret != null && ret.getDLastDate() != null ? sLastDateFormat.format(ret.getDLastDate()) : null;
    }

    /**
     * Maps PersonId to LUcPeocode. It is filled only by the two id lookups and never cleared in
     * this class.
     */
    private static final HashMap<Long, Long> sPid2UcId = new HashMap<>();
    /**
     * Reverse of sPid2UcId, always written alongside it.
     */
    private static final HashMap<Long, Long> sUcId2Pid = new HashMap<>();
}
