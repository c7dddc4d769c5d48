/*
 * Reads and writes OrgDepartment rows in the local ORMLite database through static methods. Each
 * method gets a RuntimeExceptionDao from the DatabaseHelper singleton, built from the application
 * context. Writes return ORMLite's count of changed lines. Most queries keep only rows with BDel =
 * 0 and sort by LOrder ascending. The class implements LockDao to use its shared sLastDateFormat
 * in getLastDate.
 */
package com.nd.cloud.org.dao;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.nd.cloud.org.database.DatabaseHelper;
import com.nd.cloud.org.entity.OrgDepartment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

public class DepartmentDao implements LockDao{
	public DepartmentDao() {
		// never runs; only keeps a reference to the hotfix Hack class
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Returns 0 without opening the database for a null or empty list. The total of changed lines
	 * sits in an AtomicInteger because the anonymous Callable cannot assign to a local int. Three
	 * departments that each change one line give 3.
	 */
	public static int batchCreateOrUpdate(final List<OrgDepartment> departments) throws SQLException {
		int get = 0;
		if(null != departments && 0 != departments.size()){
			final AtomicInteger atomicInteger = new AtomicInteger();
			final RuntimeExceptionDao<OrgDepartment, Long> dao =
					DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
			// callBatchTasks runs the callable as one batch and returns only after it finishes, so
			// the count is complete when it is read below.
			dao.callBatchTasks(new Callable<Void>() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public Void call() throws Exception {
					for (OrgDepartment dep : departments) {
						int changed = dao.createOrUpdate(dep).getNumLinesChanged();
						atomicInteger.getAndAdd(changed);
					}
					return null;
				}
			});
			get = atomicInteger.get();
		}
		return get;
	}
	
	/**
	 * Single-row form of the batch method, returning the changed-line count for one department.
	 */
	public static int createOrUpdate(OrgDepartment department) throws SQLException {
		return DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).
				getRuntimeExceptionDao(OrgDepartment.class).createOrUpdate(department).getNumLinesChanged();
	}
	
	/**
	 * Returns the number of rows removed, which is 0 when no row has that id.
	 */
	public static int delete(long id){
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		return dao.deleteById(id);
	}
	
	public static int delete(OrgDepartment department){
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		return dao.delete(department);
	}
	
	public static List<OrgDepartment> queryDepartments(long companyId) throws SQLException {
		List<OrgDepartment> list = null;
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		// A companyId of 0 returns every row, deleted ones included, in no set order. Any other id
		// applies the ComId and BDel filters and the LOrder sort.
		if (0L == companyId) {
			list = dao.queryForAll();
		} else {
			QueryBuilder<OrgDepartment, Long> queryBuilder = dao.queryBuilder();
			queryBuilder.where().eq("ComId", companyId).and().eq("BDel", 0);
			queryBuilder.orderBy("LOrder", true);
			list = dao.query(queryBuilder.prepare());
		}
		return list;
	}

	/**
	 * Finds rows whose LFDepCode equals depId. A companyId of 0 drops the company filter, so
	 * children from all companies come back.
	 */
	public static List<OrgDepartment> queryChildDepartments(long companyId, long depId) throws SQLException {
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		QueryBuilder<OrgDepartment, Long> queryBuilder = dao.queryBuilder();
		Where<OrgDepartment, Long> where = queryBuilder.where();
		where.eq("BDel", 0).and().eq("LFDepCode", depId);
		if(0L != companyId){
			where.and().eq("ComId", companyId);
		}
		queryBuilder.orderBy("LOrder", true);
		return dao.query(queryBuilder.prepare());
	}
	
	/**
	 * Same as the single-id form, but matches LFDepCode against any id in depIds.
	 */
	public static List<OrgDepartment> queryChildDepartments(long companyId, List<Long> depIds) throws SQLException {
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		QueryBuilder<OrgDepartment, Long> queryBuilder = dao.queryBuilder();
		Where<OrgDepartment, Long> where = queryBuilder.where();
		where.eq("BDel", 0).and().in("LFDepCode", depIds);
		if(0L != companyId){
			where.and().eq("ComId", companyId);
		}
		queryBuilder.orderBy("LOrder", true);
		return dao.query(queryBuilder.prepare());
	}

	/**
	 * Here companyId 0 is not special and matches only rows with ComId = 0. The String ids are
	 * compared against the DepId column.
	 */
	public static List<OrgDepartment> queryDepartmentsByIds(long companyId, String [] depIds) throws SQLException {
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		QueryBuilder<OrgDepartment, Long> queryBuilder = dao.queryBuilder();
		queryBuilder.where().eq("ComId", companyId).and().eq("BDel", 0).and().in("DepId", Arrays.asList(depIds));
		queryBuilder.orderBy("LOrder", true);
		return dao.query(queryBuilder.prepare());
	}
	
	/**
	 * Finds the company's non-deleted departments whose LDepLeader is the given person.
	 */
	public static List<OrgDepartment> queryDepartmentsWithPId(long companyId, long personId) throws SQLException {
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		QueryBuilder<OrgDepartment, Long> queryBuilder = dao.queryBuilder();
		queryBuilder.where().eq("ComId", companyId).and().eq("BDel", 0).and().eq("LDepLeader", personId);
		queryBuilder.orderBy("LOrder", true);
		return dao.query(queryBuilder.prepare());
	}

	/**
	 * Sorts by dLastDate descending and takes the first row, so it yields the newest date for the
	 * company. There is no BDel filter, so deleted rows count too.
	 */
	public static String getLastDate(long companyId) throws SQLException {
		final RuntimeExceptionDao<OrgDepartment, Long> dao =
				DatabaseHelper.getInstance(AppFactory.instance().getApplicationContext()).getRuntimeExceptionDao(OrgDepartment.class);
		QueryBuilder<OrgDepartment, Long> queryBuilder = dao.queryBuilder();
		queryBuilder.where().eq("ComId", companyId);
		queryBuilder.orderBy("dLastDate", false);
		OrgDepartment ret = dao.queryForFirst(queryBuilder.prepare());
		// Returns null when the company has no rows or the newest row has no date. Otherwise it
		// formats the date as yyyy-MM-dd HH:mm:ss.SSS in the default locale.
		return (null == ret || null == ret.getDLastDate()) ? null : sLastDateFormat.format(ret.getDLastDate());
	}
}
