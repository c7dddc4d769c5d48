/*
 * Renders a throwable's full stack trace, including its cause chain, as a string; a null throwable
 * gives an empty string.
 */
package com.nd.hy.android.error.log.util;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionUtil {

	/**
	 * 获取异常的全部信息
	 */
	public static String getAllExceptionMessage(Throwable e) {
		String ret = "";
		if (e != null) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter,true);
			e.printStackTrace(printWriter);
			printWriter.flush();
			stringWriter.flush();
			ret = stringWriter.toString();
		}
		return ret;
	}
}
