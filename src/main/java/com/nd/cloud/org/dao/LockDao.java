package com.nd.cloud.org.dao;

import com.nd.sdp.imapp.fix.Hack;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Shares the date format with the DAOs that implement it. Initialising begin$ calls begin$().
 */
public interface LockDao {
	public static final SimpleDateFormat sLastDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
	public static final boolean begin$ = begin$();

	// the branch never runs; only keeps a reference to the hotfix Hack class
	static boolean begin$() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
		return true;
	}
}
