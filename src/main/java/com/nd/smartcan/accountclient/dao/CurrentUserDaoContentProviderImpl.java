/*
 * Keeps the logged-in account in a content provider table so that other processes can read it.
 * save turns a UCOCurrentUser and its MacToken into one row of text columns, get rebuilds the user
 * from the first row, and delete removes rows by account id. All three reach the provider through
 * the application context from AppContextUtils. Each catches every exception and only logs it, so
 * callers see a silent no-op or a null user instead of an error. Dates travel as text in
 * UC_TIME_FORMAT, so save and get must keep using the same format.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManagerConstant;
import com.nd.smartcan.accountclient.UCOCurrentUser;
import com.nd.smartcan.accountclient.core.MacToken;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.text.ParseException;
import java.util.Date;

public class CurrentUserDaoContentProviderImpl implements CurrentUserDao {
	public CurrentUserDaoContentProviderImpl() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void delete(long userId) {

		try {
			// Rows are matched on account_id as text, the same form save writes with
			// String.valueOf, so the id 42 matches the stored "42".
			ContentResolver resolver = AppContextUtils.getContext().getContentResolver();
			Uri uri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
			resolver.delete(uri, "account_id=?", new String[]{String.valueOf(userId)});
		} catch (Exception e) {
			Logger.w("CurrentUserDaoContentProviderImpl", "清除登录信息失败：" + e.getMessage());
		}
	}

	@Override
	public UCOCurrentUser get() {

		UCOCurrentUser user = null;
		Cursor cursor = null;
		try {
			Uri uri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
			cursor = AppContextUtils.getContext().getContentResolver()
					.query(uri, new String[]{"account_id", "access_token", "access_token_expires_at", "refresh_token",
							"mac_key", "mac_algorithm", "server_time", "login_time"}, null, null, null);
			// A null cursor means the provider could not be queried; the method returns null, the
			// same result as having no row.
			if (cursor == null) {
				return null;
			}

			try {
				// Only the first row is read; an empty table leaves user null, which stands for no
				// logged-in account.
				if (!cursor.moveToFirst()) {
					Logger.d("CurrentUserDaoContentProviderImpl", "没有登录");
				} else {
					String userid = cursor.getString(cursor.getColumnIndex("account_id"));
					String tk = cursor.getString(cursor.getColumnIndex("access_token"));
					String tkExpireAt = cursor
							.getString(cursor.getColumnIndex("access_token_expires_at"));
					String refreshToken = cursor
							.getString(cursor.getColumnIndex("refresh_token"));
					String macKey = cursor.getString(cursor.getColumnIndex("mac_key"));
					String macAlgorithm = cursor
							.getString(cursor.getColumnIndex("mac_algorithm"));
					String serviceTime = cursor.getString(cursor.getColumnIndex("server_time"));
					long loginTime = cursor.getLong(cursor.getColumnIndex("login_time"));
					// account_id must parse as a long; otherwise the outer catch logs the failure
					// and null is returned, because user has not been assigned yet.
					user = new UCOCurrentUser(Long.parseLong(userid));
					MacToken authToken = new MacToken();
					authToken.setAccessToken(tk);
					authToken.setRefreshToken(refreshToken);
					try {
						// A date that does not match UC_TIME_FORMAT skips both setters from this
						// point on: the token keeps no expiry or server time, but the user is
						// still returned.
						authToken.setExpireAt(UCManagerConstant.UC_TIME_FORMAT.parse(tkExpireAt));
						authToken.setCurrentTime(UCManagerConstant.UC_TIME_FORMAT.parse(serviceTime));
					} catch (ParseException e) {
						e.printStackTrace();
					}
					authToken.setMacKey(macKey);
					authToken.setMacAlgorithm(macAlgorithm);
					user.setMacToken(authToken);
					user.setLoginTime(loginTime);
					Logger.d("CurrentUserDaoContentProviderImpl", "query user success");
				}
			} finally {
				// The inner finally closes the cursor even when a read or parse throws, before the
				// outer catch logs the failure.
				cursor.close();
			}

		} catch (Exception e) {
			Logger.w("CurrentUserDaoContentProviderImpl", "获取登录信息失败：" + e.getMessage());
		}
		return user;
	}

	@Override
	public void save(UCOCurrentUser user) {

		if (user == null) {
			return;
		}

		try {
			Uri uri = Uri.parse("content://com.nd.pad.smartcan.framework/account_info");
			AppContextUtils.getContext().getContentResolver().delete(uri, "", null); // 仅保存一个用户信息到多进程通信的数据库
			ContentValues cv = new ContentValues();
			cv.put("account_id", String.valueOf(user.getUserId()));
			cv.put("access_token", user.getMacToken().getAccessToken());

			// A missing expiry becomes now plus 24*3600*1000 = 86,400,000 ms, one day, because the
			// column stores text that get must later parse.
			Date expireAt = user.getMacToken().getExpireAt();
			if (expireAt == null) {
				expireAt = new Date();
				expireAt.setTime(System.currentTimeMillis() + 24 * 3600 * 1000);
			}

			cv.put("access_token_expires_at", UCManagerConstant.UC_TIME_FORMAT.format(expireAt));
			cv.put("refresh_token", user.getMacToken().getRefreshToken());
			cv.put("mac_key", user.getMacToken().getMacKey());
			cv.put("mac_algorithm", user.getMacToken().getMacAlgorithm());

			// A missing server time falls back to the device clock for the same reason.
			Date currentTime = user.getMacToken().getCurrentTime();
			if (currentTime == null) {
				currentTime = new Date();
				currentTime.setTime(System.currentTimeMillis());
			}
			cv.put("server_time", UCManagerConstant.UC_TIME_FORMAT.format(currentTime));

			cv.put("login_time", user.getLoginTime());
			AppContextUtils.getContext().getContentResolver().insert(uri, cv);
		} catch (Exception e) {
			Logger.w("CurrentUserDaoContentProviderImpl", "保存登录信息失败：" + e.getMessage());
		}

	}
}
