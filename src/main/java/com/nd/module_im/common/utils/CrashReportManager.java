/*
 * Forwards caught throwables to the customer log report utility and prints any failure of the
 * report itself instead of rethrowing it; init does nothing.
 */
package com.nd.module_im.common.utils;

import android.content.Context;

import nd.sdp.android.im.core.utils.CustomerLogReportUtils;

public final class CrashReportManager {
	@SuppressWarnings("unused")
	public static void init(Context ctx) {
	}

    public static void postException(final Throwable ex) {
		try {
			CustomerLogReportUtils.reportException(ex);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
}
