/*
 * Reads and writes album rows in t_sync_album for the sync layer, through static methods only.
 * Each public method first rejects a missing context, owner, uid or env. It then opens the shared
 * database, works on rows scoped by owner.getCompletedOwner(), _uid and _env, and releases its
 * open in a finally block. Writes go through fillContentValues, which turns an Album into column
 * values. Reads rebuild Album objects column by column and can attach the album image through
 * CloudalbumSyncPhotoImageDao. Lookups and updates also match catalog_id, but insertOrUpdateAlbum
 * does not.
 */
package com.nd.module_cloudalbum.sdk.sync.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.model.SyncType;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOError;
import java.util.ArrayList;
import java.util.List;

public class CloudalbumSyncAlbumDao extends AbstractSyncDao {
	private static final String LOG_TAG = "SyncAlbumDao";

	private CloudalbumSyncAlbumDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 内容值
	 */
	private static void fillContentValues(ContentValues values, Album albumInfo) {
		// A null argument leaves values unchanged.
		if (values == null || albumInfo == null) {
			return;
		}

		// Empty text fields are left out instead of being written as empty strings, so during an
		// update the stored value of that column is kept.
		String albumId = albumInfo.getAlbumId();
		if (!TextUtils.isEmpty(albumId)) {
			values.put("album_id", albumId);
		}

		String principalId = albumInfo.getPrincipalId();
		if (!TextUtils.isEmpty(principalId)) {
			values.put("principal_id", principalId);
		}

		String userId = albumInfo.getUserId();
		if (!TextUtils.isEmpty(userId)) {
			values.put("user_id", userId);
		}

		// Stores the value that SyncUtil.getImageId derives from the album's image, not the image
		// object itself; the query methods pass this stored value back to
		// CloudalbumSyncPhotoImageDao.queryImage.
		String image = SyncUtil.getImageId(albumInfo.getImage());
		if (!TextUtils.isEmpty(image)) {
			values.put("image", image);
		}

		String title = albumInfo.getTitle();
		if (!TextUtils.isEmpty(title)) {
			values.put("title", title);
		}

		String description = albumInfo.getDescription();
		if (!TextUtils.isEmpty(description)) {
			values.put("description", description);
		}

		// category, cover_type and sort are written on every call, even when zero, so an update
		// always overwrites them with what the Album holds.
		values.put("category", albumInfo.getCategory());
		values.put("cover_type", albumInfo.getCoverType());

		String templateAlbumId = albumInfo.getTemplateAlbumId();
		if (!TextUtils.isEmpty(templateAlbumId)) {
			values.put("template_album_id", templateAlbumId);
		}

		String pilotAlbumId = albumInfo.getPilotAlbumId();
		if (!TextUtils.isEmpty(pilotAlbumId)) {
			values.put("pilot_album_id", pilotAlbumId);
		}

		String catalogId = albumInfo.getCatalogId();
		if (!TextUtils.isEmpty(catalogId)) {
			values.put("catalog_id", catalogId);
		}

		values.put("sort", albumInfo.getSort());

		String createTime = albumInfo.getCreateTime();
		if (!TextUtils.isEmpty(createTime)) {
			values.put("create_time", createTime);
		}

		String syncLocalPath = albumInfo.getSyncLocalPath();
		if (!TextUtils.isEmpty(syncLocalPath)) {
			values.put("local_path", syncLocalPath);
		}
	}

	/**
	 * 更新或者插入相册
	 */
	public static boolean insertOrUpdateAlbum(Context context, Album albumInfo, AlbumOwner owner, final String uid,
			final String env) {
		// Returns false without touching the database when any scope value or the album id is
		// missing.
		if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null
				|| TextUtils.isEmpty(owner.getCompletedOwner()) || albumInfo == null
				|| TextUtils.isEmpty(albumInfo.getAlbumId())) {
			return false;
		}

		boolean success = false;
		SQLiteDatabase database = openSyncDatabase(context);
		final ContentValues value = new ContentValues();
		fillContentValues(value, albumInfo);
		// The scope columns are added only here; updateAlbum never rewrites them.
		value.put("owner", owner.getCompletedOwner());
		value.put("_uid", uid);
		value.put("_env", env);
		// _modify_time records the wall-clock time of this write in milliseconds.
		value.put("_modify_time", System.currentTimeMillis());

		try {
			database.beginTransaction();
			// Update first, matching album_id, owner, _uid and _env but not catalog_id, and insert
			// only if no row matched. A second call for the same album therefore replaces its
			// columns instead of adding a duplicate row.
			int row = database.update(TABLE_SYNC_ALBUM, value, "album_id=? AND owner=? AND _uid=? AND _env=?",
					new String[] { albumInfo.getAlbumId(), owner.getCompletedOwner(), uid, env });
			if (row <= 0) {
				if (database.insert(TABLE_SYNC_ALBUM, null, value) == -1) {
					// Returning here skips setTransactionSuccessful, so endTransaction in the
					// finally block rolls back, and the open count is still released.
					return false;
				}
			}
			// Reached only after the update or insert succeeded; marking success before
			// endTransaction is what makes the change commit.
			database.setTransactionSuccessful();
			success = true;
		} catch (SQLException e) {
			Log.e(LOG_TAG, "insertOrUpdateAlbum error", e);
		} finally {
			database.endTransaction();
			closeSyncDatabase();
		}
		return success;
	}

	/**
	 * 查询相册详情
	 */
	public static Album queryAlbum(Context context, String albumId, String catalogId, boolean isNeedImage,
			AlbumOwner owner, final String uid, final String env) {
		// Returns null when an argument is missing, when no row matches, and on SQLException.
		if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null
				|| TextUtils.isEmpty(owner.getCompletedOwner()) || TextUtils.isEmpty(albumId)
				|| TextUtils.isEmpty(catalogId)) {
			return null;
		}

		Cursor cursor = null;
		Album result = null;
		try {
			SQLiteDatabase database = openSyncDatabase(context);
			if (database.isOpen()) {
				cursor = database.query(TABLE_SYNC_ALBUM, null,
						"album_id=? AND catalog_id=? AND owner=? AND _uid=? AND _env=?", new String[] { albumId,
						catalogId, owner.getCompletedOwner(), uid, env }, null, null, null);
				// 只取一个
				if (cursor.moveToFirst()) {
					result = new Album();
					String dbAlbumId = cursor.getString(cursor.getColumnIndex("album_id"));
					String dbPrincipalId = cursor.getString(cursor.getColumnIndex("principal_id"));
					String dbUserId = cursor.getString(cursor.getColumnIndex("user_id"));
					String dbImage = cursor.getString(cursor.getColumnIndex("image"));
					String dbTitle = cursor.getString(cursor.getColumnIndex("title"));
					String dbDescription = cursor.getString(cursor.getColumnIndex("description"));
					// Category and cover type fall back to 0 if reading the column throws.
					Integer dbCategory = 0;
					try {
						dbCategory = cursor.getInt(cursor.getColumnIndex("category"));

					} catch (SQLException | IOError e) {
						Log.e(LOG_TAG, "Exception: ", e);
					}

					Integer dbCoverType = 0;
					try {
						dbCoverType = cursor.getInt(cursor.getColumnIndex("cover_type"));
					} catch (SQLException | IOError e) {
						Log.e(LOG_TAG, "Exception: ", e);
					}

					String dbTemplateAlbumId = cursor.getString(cursor.getColumnIndex("template_album_id"));
					String dbPilotAlbumId = cursor.getString(cursor.getColumnIndex("pilot_album_id"));
					String dbCatalogId = cursor.getString(cursor.getColumnIndex("catalog_id"));
					String dbLocalPath = cursor.getString(cursor.getColumnIndex("local_path"));

					result.setAlbumId(dbAlbumId);
					result.setPrincipalId(dbPrincipalId);
					result.setUserId(dbUserId);

					// The image lookup runs only on request, using the stored image value and this
					// album's id as its keys.
					if (isNeedImage) {
						result.setImage(CloudalbumSyncPhotoImageDao.queryImage(context, dbImage, dbAlbumId,
								SyncType.ALBUM, uid, env));
					}

					result.setTitle(dbTitle);
					result.setDescription(dbDescription);
					result.setCategory(dbCategory);
					result.setCoverType(dbCoverType);
					result.setTemplateAlbumId(dbTemplateAlbumId);
					result.setPilotAlbumId(dbPilotAlbumId);
					result.setCatalogId(dbCatalogId);
					result.setSyncLocalPath(dbLocalPath);
				}
			}
		} catch (SQLException e) {
			// Discards a partly built album so the caller gets null instead of half-filled data.
			result = null;
			Log.e(LOG_TAG, "queryAlbum error", e);
		} finally {
			// The cursor is closed before the open count is released.
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			closeSyncDatabase();
		}
		return result;
	}

	/**
	 * 查询相册列表
	 */
	public static List<Album> queryAlbums(Context context, List<String> albumIds, String catalogId, AlbumOwner owner,
			String uid, String env) {
		// Unlike queryAlbum, this accepts an empty albumIds list. An empty list adds no album
		// filter, so every album in the catalog for this owner, uid and env is returned.
		if (context == null || TextUtils.isEmpty(catalogId) || owner == null
				|| TextUtils.isEmpty(owner.getCompletedOwner()) || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env)) {
			return null;
		}

		List<Album> result = null;
		SQLiteDatabase database = openSyncDatabase(context);
		Cursor cursor = null;
		try {
			result = new ArrayList<Album>();
			if (database.isOpen()) {
				StringBuffer sql = new StringBuffer();
				int albumSize = albumIds.size();
				// Builds one OR group of album_id placeholders. For ids [a, b] it produces " AND
				// (album_id=? OR album_id=? )".
				for (int i = 0; i < albumSize; i++) {
					if (i == 0) {
						sql.append(" AND (");
					}
					sql.append("album_id");
					if (i == albumSize - 1) {
						sql.append("=? )");
					} else {
						sql.append("=? OR ");
					}
				}

				// The four scope arguments come first because their placeholders come first in the
				// selection. For ids [a, b] the array is [catalogId, owner, uid, env, a, b].
				String[] strings = new String[albumSize + 4];
				strings[0] = catalogId;
				strings[1] = owner.getCompletedOwner();
				strings[2] = String.valueOf(uid);
				strings[3] = env;
				for (int i = 4; i < albumSize + 4; i++) {
					strings[i] = albumIds.get(i - 4);
				}

				cursor = database.query(TABLE_SYNC_ALBUM, null,
						"catalog_id=? AND owner=? AND _uid=? AND _env=?" + sql.toString(), strings, null, null, null);

				// If moveToFirst finds no rows, the list stays empty rather than null.
				if (cursor.moveToFirst()) {
					do {
						Album single = new Album();

						String dbAlbumId = cursor.getString(cursor.getColumnIndex("album_id"));
						String dbPrincipalId = cursor.getString(cursor.getColumnIndex("principal_id"));
						String dbUserId = cursor.getString(cursor.getColumnIndex("user_id"));
						String dbImage = cursor.getString(cursor.getColumnIndex("image"));
						String dbTitle = cursor.getString(cursor.getColumnIndex("title"));
						String dbDescription = cursor.getString(cursor.getColumnIndex("description"));
						// Category and cover type are read as text so that a NULL column becomes
						// "0" before Integer.parseInt.
						String dbCategory = cursor.getString(cursor.getColumnIndex("category"));
						if (TextUtils.isEmpty(dbCategory)) {
							dbCategory = "0";
						}

						String dbCoverType = cursor.getString(cursor.getColumnIndex("cover_type"));
						String dbTemplateAlbumId = cursor.getString(cursor
								.getColumnIndex("template_album_id"));
						String dbPilotAlbumId = cursor.getString(cursor.getColumnIndex("pilot_album_id"));
						String dbCatalogId = cursor.getString(cursor.getColumnIndex("catalog_id"));
						String dbLocalPath = cursor.getString(cursor.getColumnIndex("local_path"));

						single.setAlbumId(dbAlbumId);
						single.setPrincipalId(dbPrincipalId);
						single.setUserId(dbUserId);
						// Every row triggers its own image lookup, so the cost grows with the
						// number of albums returned.
						single.setImage(CloudalbumSyncPhotoImageDao.queryImage(context, dbImage, dbAlbumId,
								SyncType.ALBUM, uid, env));
						single.setTitle(dbTitle);
						single.setDescription(dbDescription);
						single.setCategory(Integer.parseInt(dbCategory));

						if (TextUtils.isEmpty(dbCoverType)) {
							dbCoverType = "0";
						}
						single.setCoverType(Integer.parseInt(dbCoverType));

						single.setTemplateAlbumId(dbTemplateAlbumId);
						single.setPilotAlbumId(dbPilotAlbumId);
						single.setCatalogId(dbCatalogId);
						single.setSyncLocalPath(dbLocalPath);

						if (single != null) {
							result.add(single);
						}
					} while (cursor.moveToNext());
				}

				if (!cursor.isClosed()) {
					cursor.close();
				}
			}
		} catch (SQLException e) {
			// Albums read before the exception are still returned. If the database was not open,
			// the list is empty.
			Log.e(LOG_TAG, "queryAlbums error", e);
		} finally {
			closeSyncDatabase();
		}
		return result;
	}

	/**
	 * 更新相册
	 */
	public static boolean updateAlbum(Context context, Album albumInfo, String catalogId, AlbumOwner owner,
			final String uid, final String env) {
		// Only updates existing rows and never inserts. It returns true whenever no SQLException
		// occurs, even if no row matched the catalog_id and scope.
		if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(env) || owner == null
				|| TextUtils.isEmpty(owner.getCompletedOwner()) || albumInfo == null
				|| TextUtils.isEmpty(albumInfo.getAlbumId()) || TextUtils.isEmpty(catalogId)) {
			return false;
		}

		boolean success = false;
		SQLiteDatabase database = openSyncDatabase(context);
		ContentValues value = new ContentValues();
		fillContentValues(value, albumInfo);
		// owner, _uid and _env are not put, so matched rows keep their scope. Only the non-empty
		// text fields, the numeric fields and the modify time change.
		value.put("_modify_time", System.currentTimeMillis());
		try {
			database.beginTransaction();
			int row = database.update(TABLE_SYNC_ALBUM, value,
					"album_id=? AND catalog_id=? AND owner=? AND _uid=? AND _env=?", new String[] {
					albumInfo.getAlbumId(), catalogId, owner.getCompletedOwner(), uid, env });
			if (row <= 0) {
				success = true;
			}
			database.setTransactionSuccessful();
			success = true;
		} catch (SQLException e) {
			Log.e(LOG_TAG, "insertOrUpdateAlbum error", e);
		} finally {
			database.endTransaction();
			closeSyncDatabase();
		}
		return success;
	}
}
