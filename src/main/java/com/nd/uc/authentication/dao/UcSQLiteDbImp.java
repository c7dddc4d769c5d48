/*
 * Adapts an Android SQLiteDatabase to the ISQLiteDb interface, so DAO code such as readCurrentUser
 * can run against either the local database or another package's. Each method passes its arguments
 * straight to the wrapped database and returns its result unchanged, so return values and
 * exceptions are the platform's own.
 */
package com.nd.uc.authentication.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.database.ISQLiteDb;

public class UcSQLiteDbImp implements ISQLiteDb {
	/**
	 * The wrapper never opens or closes this handle; whoever supplies it decides its lifetime and
	 * whether it is writable or read-only.
	 */
	private SQLiteDatabase database;
	public UcSQLiteDbImp(SQLiteDatabase database){
		this.database = database;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	@Override
	public void beginTransaction() {
		// Transactions follow SQLiteDatabase's order: beginTransaction, then
		// setTransactionSuccessful once the work succeeds, then endTransaction in a finally block.
		// Ending without marking success rolls the work back.
		database.beginTransaction();

	}

	@Override
	public int delete(String table, String whereClause, String[] whereArgs) {
		return database.delete(table, whereClause, whereArgs);
	}

	@Override
	public void endTransaction() {
		database.endTransaction();
	}

	@Override
	public void execSQL(String sql) {
		database.execSQL(sql);

	}

	@Override
	public void execSQL(String sql, Object[] bindArgs) throws SQLException {
		database.execSQL(sql, bindArgs);

	}

	@Override
	public long insert(String table, String nullColumnHack, ContentValues values) {
		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, rather than
		// throwing.
		return database.insert(table, nullColumnHack, values);
	}

	@Override
	public long insertWithOnConflict(String table, String nullColumnHack,
			ContentValues initialValues, int conflictAlgorithm) {
		return database.insertWithOnConflict(table, nullColumnHack, initialValues, conflictAlgorithm);
	}

	@Override
	public Cursor query(String table, String[] columns, String selection,
			String[] selectionArgs, String groupBy, String having,
			String orderBy) {
		return database.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
	}

	@Override
	public Cursor query(boolean distinct, String table, String[] columns,
			String selection, String[] selectionArgs, String groupBy,
			String having, String orderBy, String limit) {
		return database.query(distinct, table, columns, selection, selectionArgs, groupBy, having, orderBy,limit);
	}

	@Override
	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return database.rawQuery(sql, selectionArgs);
	}

	@Override
	public void setTransactionSuccessful() {
		database.setTransactionSuccessful();

	}

	@Override
	public int update(String table, ContentValues values, String whereClause,
			String[] whereArgs) {
		return database.update(table, values, whereClause, whereArgs);
	}
	@Override
	public int updateWithOnConflict(String table, ContentValues values,
			String whereClause, String[] whereArgs, int conflictAlgorithm) {
		return database.updateWithOnConflict(table, values, whereClause, whereArgs, conflictAlgorithm);
	}
}
