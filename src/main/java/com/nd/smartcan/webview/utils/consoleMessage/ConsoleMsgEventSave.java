/*
 * Writes WebView console messages, delivered as queued events, to rolling log files under the
 * app's external files directory. The lazily built singleton picks the current file when created:
 * the newest existing name unless it is full, otherwise a new timestamp-named file. Each save
 * drains the queue into one text block, rolls to a new path when the current file is full, prunes
 * the oldest files past the backup limit, then appends. The name pattern has fixed-width fields,
 * so name order matches time order.
 */
package com.nd.smartcan.webview.utils.consoleMessage;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.nd.android.smartcan.datacollection.EventSave;
import com.nd.android.smartcan.datacollection.help.EventInfo;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

public class ConsoleMsgEventSave implements EventSave {
	private static final String TAG = ConsoleMsgEventSave.class.getSimpleName();

	public static final String EVENT_NAME_CONSOLEMSG = "saveConsoleMsg";

	public static final String TRACE_NAME_CONSOLEMSG = "webview_consoleMsg";

	private File logDir = null;
	private static final String SMARTCAN_DIR_NAME = "smartcan";
	private static final String LIGHTAPP_LOG_DIR_NAME = "logs/webviewLog";

	/**
	 * 512 KB; a file counts as full only once it has grown past this, so one save may push it
	 * above the limit.
	 */
	private static final long MAX_FILE_SIZE = 512 * 1024;
	private static final int MAX_BACKUP_SIZE = 12;
	
	private static final String NOW_TIME = "yyyy.MM.dd-HH.mm.ss.SSS";
	
	private String logFilePath;
	private static volatile ConsoleMsgEventSave mInstance;

	/**
	 * Any failure leaves logFilePath null; after that, save still drains events but writes
	 * nothing.
	 */
	private ConsoleMsgEventSave(Context ctx) {
		logFilePath = null;
		try {
			logFilePath = initLogDir(ctx);
		} catch (Exception e) {
			Logger.e(TAG, "initLogDir error " + e.getMessage());
		}

	}

	public static ConsoleMsgEventSave instance(Context ctx) {
		if (mInstance == null) {
			synchronized (ConsoleMsgEventSave.class) {
				if (mInstance == null) {
					mInstance = new ConsoleMsgEventSave(ctx);
				}
			}
		}
		return mInstance;
	}

	private String initLogDir(Context context) {
		// No context or unmounted external storage gives a null path, which turns off file output.
		if (context == null
				|| !Environment.MEDIA_MOUNTED.equals(Environment
						.getExternalStorageState())) {
			return null;
		}
		
		// 获得SD卡的文件路径
		File path = context.getExternalFilesDir(SMARTCAN_DIR_NAME);
		logDir = new File(path + File.separator + LIGHTAPP_LOG_DIR_NAME);
		if (!logDir.exists()) {
			logDir.mkdirs();
		}
		String filepath = null;
		
		String[] names = logDir.list();
		if (null == names) {
			return null;
		}
		// An empty directory starts a new file; otherwise the last name after sorting is reused
		// unless that file is full.
		if (names.length == 0) {
			filepath = getNewFilePath();
		} else {
			// list() gives no guaranteed order, so the names are sorted to put the newest file last.
			Arrays.sort(names);
			filepath = logDir.getPath() + File.separator
					+ names[names.length - 1];
			File logFile = new File(filepath);

			if (isFileFull(logFile)) {
				filepath = getNewFilePath();
			}
		}

		if (checkLogDir(logDir)) {
			dealLogDir(logDir);
		}
		return filepath;
	}

	// 规则 最多十二个文件
	public boolean checkLogDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return false;
		}
		File[] files = dir.listFiles();
		// True only when the directory holds 13 or more entries, one more than MAX_BACKUP_SIZE.
		if (((files != null) && (files.length > 12))) {
			return true;
		}
		return false;
	}

	// 文件是否已满
	public boolean isFileFull(File file) {
		if (file == null || !file.isFile()) {
			return false;
		}
		// The check is strictly greater, so a file of exactly 524288 bytes is still appended to.
		if (file.length() > MAX_FILE_SIZE) {
			return true;
		}
		return false;
	}

	private boolean dealLogDir(File dir) {
		if (dir == null || !dir.isDirectory()) {
			return false;
		}

		List<String> list = new ArrayList<String>();

		File[] files = dir.listFiles();

		if (null == files || !(files.length >= 0)) {
			return false;
		}

		// Each pass deletes only the file whose name sorts first, which is the oldest name.
		if (files.length > MAX_BACKUP_SIZE) {
			for (File file : files) {
				String name = file.getName();
				list.add(name);
			}
			Collections.sort(list);
			String filename = list.get(0);
			for (File file : files) {
				if (TextUtils.equals(file.getName(), filename)) {
					file.delete();
					break;
				}
			}
		}

		if (files.length > MAX_BACKUP_SIZE) {
			dealLogDir(dir);
		}
		return true;
	}

	@Override
	public void save(Deque<EventInfo> deque) {
		if (deque == null || deque.isEmpty()) {
			Logger.w(TAG, "dequ is null or empty");
			return;
		}

		StringBuilder sb = new StringBuilder();

		// poll removes each event, so the deque ends empty even when no path is set; events with
		// empty extend info are skipped.
		while (!deque.isEmpty()) {
			EventInfo info = deque.poll();
			if (info != null && !TextUtils.isEmpty(info.getExtendInfo())) {
				sb.append(info.getExtendInfo()).append("\n");

			}

		}
		if (TextUtils.isEmpty(logFilePath)) {
			Logger.e(TAG, "the path of logFile is null");
		} else {
			File logFile = new File(logFilePath);

			// Rolling only changes the path; the new file comes into being when the text is
			// written below.
			if (isFileFull(logFile)) {
				logFilePath = getNewFilePath();

			}
			if (checkLogDir(logDir)) {
				dealLogDir(logDir);
			}
			FileHelper.writeToFile(logFilePath, sb.toString(), true);
			Logger.i(TAG, "commit: write consolemessage to file successfully");

		}

	}

	private String getNewFilePath() {
		
		// A new formatter is built on each call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(NOW_TIME);
		return logDir.getPath() + File.separator + DateUtil.getDateString(sdf);
	}
}
