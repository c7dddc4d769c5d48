/*
 * Runs a SQL query against a SQLite database one page at a time, substituting bound parameters
 * into the query text before each run. Each retrieval advances the page counter, counts all
 * matching rows by rewriting the query into a select count(*), fetches one page with limit and
 * offset, and stamps the result with paging metadata before adding it to the accumulated results.
 * The asynchronous variant does the query work on a new thread and assigns the shared result under
 * a lock on the instance. The database is the one held by DbManager unless a different one is
 * passed to the constructor.
 */
package com.nd.smartcan.datalayer.db;

import android.database.Cursor;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.DataSourceBase;
import com.nd.smartcan.datalayer.ListMapResult;
import com.nd.smartcan.datalayer.exception.SdkException;
import com.nd.smartcan.datalayer.interfaces.IDataResult;
import com.nd.smartcan.datalayer.interfaces.IDataSource;
import com.nd.smartcan.datalayer.manager.SdkManager;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DbDataSource extends DataSourceBase {
	private static final String TAG = "DbDataSource";
	private String mSql;
	private String mKeyField = "key";
	private ISQLiteDb mDb = DbManager.instance().getDb();
	/**
	 * 
	 * @param sql
	 *            query; may contain markers of the form
	 *            "<delif:left=right clause/>", which are replaced with " 1=1 "
	 *            when left equals right (ignoring case), otherwise with the
	 *            clause
	 */
	public DbDataSource(String sql) {
		this.mSql = sql;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public DbDataSource(String sql, ISQLiteDb db) {
		this.mSql = sql;
		this.mDb = db;
	}

	public void setKeyField(String field) {
		this.mKeyField = field;
	}

	/**
	 * Replaces every literal occurrence of each bind key in src, in the map's iteration order:
	 * numbers become their toString, strings have single quotes doubled, and maps or lists become
	 * JSON with quotes doubled. No surrounding quotes are added, so the query must supply them.
	 * Any other type, or failed JSON conversion, replaces the key with an empty string. With a
	 * null map, src comes back unchanged and delif markers are left as they are; e.g. ":n" bound
	 * to "O'Brien" yields O''Brien.
	 */
	public static String replaceArgument(Map<String, Object> bindParam,
			String src) {
		String sql = src;
		if (bindParam != null) {
			Set<String> set = bindParam.keySet();
			Iterator<String> keys = set.iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String repStr = "";
				Object value = bindParam.get(key);
				if (value instanceof Number) {
					repStr = ((Number) value).toString();
				} else if (value instanceof String) {
					repStr = quoteLiteral((String) value);
				} else if (value instanceof Map) {
					try {
						repStr = quoteLiteral(JsonUtils.map2jsonStr((Map) value));
					} catch (Exception e) {
						Logger.w(DbDataSource.class, "convert bind map value to string failed "+ e.getMessage());
					}
				} else if (value instanceof List) {
					try {
						repStr = quoteLiteral(JsonUtils.list2jsonStr((List) value));
					} catch (Exception e) {
						Logger.w(DbDataSource.class, "convert bind list value to string failed "+ e.getMessage());
					}
				} else {
					Logger.w(DbDataSource.class, "unsupport bind value type");
				}
				sql = sql.replace(key, repStr);
			}

			// Group 1 is the text up to the first space, for example "a=b", and group 2 is the
			// rest up to "/>". "<delif:a=A x=1/>" becomes " 1=1 " and "<delif:a=b x=1/>" becomes
			// "x=1"; markers whose first part has no "=" stay in the query.
			String regEx = "<delif:([^ \\/]*) +([^\\/]*)\\/>";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(sql);
			while (m.find()) {
				String srcStr = m.group();
				String delif = m.group(1);
				String wc = m.group(2);
				int index = delif.indexOf("=");
				if (index != -1) {
					String left = delif.substring(0, index);
					String right = delif.substring(index + 1);
					if (left.equalsIgnoreCase(right)) {
						sql = sql.replace(srcStr, " 1=1 ");
					} else {
						sql = sql.replace(srcStr, wc);
					}
				}
			}
		}
		return sql;
	}

	private static String quoteLiteral(String value) {
		return value == null ? "" : value.replace("'", "''");
	}

	@Override
	public void nextPageWithCompletion(IDataSourceComplete completion) {
		// The page counter is advanced before the fetch, so the returned page is the new value.
		// For a total of 25 and a page size of 10, page 1 gives 25 > 20 (more to load), and page 2
		// gives 25 > 30 (no more).
		mPage++;
		int currentPage = mPage;
		int currentPageSize = mPageSize;
		int total = this.getTotalCount();
		mResult = nextPage(mPage);
		mResult.setTotal(total);
		mResult.setPage(currentPage);
		mResult.setPageSize(currentPageSize);
		mResult.setHasNextSource(false);
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		if (total > (currentPage + 1) * currentPageSize) {
			mResult.setCanLoadMoreInCurrentDs(true);
		} else {
			mResult.setCanLoadMoreInCurrentDs(false);
		}

		addToAllResult(mResult);

		if (completion != null) {
			completion.completion(this);
		}
	}

	protected ListMapResult nextPage(int page) {
		String sql =replaceArgument(mBindParam, mSql);
		if (this.mPageSize > 0)
		{
			// Offset is pageSize*page: size 10 and page 2 give "limit 10 offset 20". With a page
			// size of zero or less, no limit is added and the whole result is returned.
			sql = sql+ String.format(" limit %1$d offset %2$d",this.mPageSize,this.mPageSize*page);
		}
		Cursor result = mDb.rawQuery(sql, null);
		return SdkManager.sharedManager().DataSourceFactory()
				.makeListResult(result);
	}

	/**
	 * Keeps the text from the first whitespace-bounded "from" (any case) up to the last lowercase
	 * "order by" and prefixes "select count(*)". For example, "select * from t where a=1 order by
	 * b" gives "select count(*)  from t where a=1 ". Returns 0 when the cursor is null or has no
	 * row.
	 */
	private int getTotalCount() {
		String sql =replaceArgument(mBindParam, mSql);
		int ret = 0;
		Matcher fromMatcher = Pattern.compile("\\sfrom\\s", Pattern.CASE_INSENSITIVE).matcher(sql);
		int start = fromMatcher.find() ? fromMatcher.start() : -1;
		int end = sql.lastIndexOf("order by");
		String countSql = "";
		if (end == -1) 
		{
			countSql = sql.substring(start);
		}
		else
		{
			countSql = sql.substring(start, end);
		}
		 countSql = "select count(*) " + countSql;
		Cursor result = mDb.rawQuery(countSql, null);
		if (result != null) {
			if (result.moveToNext())
				ret = result.getInt(0);
			result.close();
		}

		return ret;
	}

	@Override
	public boolean hasRefreshResult() {
		return false;
	}

	@Override
	public IDataResult nextPage(boolean forceRequest) throws SdkException {
		return null;
	}

	@Override
	public IDataResult retrieveData(boolean forceRequest) throws SdkException {
		// Same steps as nextPageWithCompletion, but the result is returned to the caller directly.
		mPage++;
		int currentPage = mPage;
		int currentPageSize = mPageSize;
		int total = this.getTotalCount();
		mResult = nextPage(mPage);
		mResult.setTotal(total);
		mResult.setPage(currentPage);
		mResult.setPageSize(currentPageSize);
		mResult.setHasNextSource(false);
		mResult.setAlias(mAlias);
		mResult.setActionField(mActionField);
		if (total > (currentPage + 1) * currentPageSize) {
			mResult.setCanLoadMoreInCurrentDs(true);
		} else {
			mResult.setCanLoadMoreInCurrentDs(false);
		}

		addToAllResult(mResult);
		return mResult;
	}

	@Override
	public void retrieveDataAsync(final IDataSourceRetrieveListener listener,
			boolean forceRequest) {
		// The page is advanced and captured on the calling thread, so later calls cannot change
		// the page this worker fetches.
		mPage++;
		final int currentPage = mPage;
		final int currentPageSize = mPageSize;
		Thread t = new Thread() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			public void run() {
				int total = getTotalCount();
				ListMapResult result = nextPage(currentPage);
				result.setTotal(total);
				result.setPage(currentPage);
				result.setPageSize(currentPageSize);
				result.setHasNextSource(false);
				result.setAlias(mAlias);
				result.setActionField(mActionField);
				if (total > (currentPage + 1) * currentPageSize) {
					result.setCanLoadMoreInCurrentDs(true);
				} else {
					result.setCanLoadMoreInCurrentDs(false);
				}

				// Locks the instance so that mResult and the accumulated results are updated
				// together with respect to other code that synchronizes on it.
				synchronized (DbDataSource.this) {
					mResult = result;
					addToAllResult(result);
				}
				// Both listener callbacks run on the worker thread, not on the thread that called
				// retrieveDataAsync.
				listener.onCacheDataRetrieve(DbDataSource.this, result, false,
						null);
				listener.done(DbDataSource.this);
			};
		};
		t.start();
	}

	@Override
	public void nextPageAsync(IDataSourceRetrieveListener listener) {
	}

	@Override
	public boolean haveNextPage() {
		return false;
	}
}
