/*
 * Turns an uncaught exception into a text report of the thread, app version, exception type, crash
 * location and full stack trace. It writes the report to a timestamped .log file under the
 * disk-cache errorLog directory. It then runs the subclass hook, shows a toast and kills the
 * process after TIME_WAIT. reportError later reads each saved log and deletes the ones that
 * submitError accepts. Any exception thrown while handling the crash is swallowed.
 */
package com.torsavio.smartbaseutils.app;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.torsavio.smartbaseutils.utils.ApkHelper;
import com.torsavio.smartbaseutils.utils.FileUtil;
import com.nd.app.factory.tbdx.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class CrashHandler implements Thread.UncaughtExceptionHandler {

	// 当  TIME_WAIT  毫秒后关闭
	public static final int TIME_WAIT = 3000;
	private Context ctx;


	public CrashHandler(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			// 获取系统信息
			StringBuilder sysInfo = new StringBuilder();
			sysInfo.append("ThreadId:" + thread.getId()).append("\n");
			sysInfo.append("ThreadName:" + thread.getName()).append("\n");
			sysInfo.append("VersionName:" +  ApkHelper.getInstance().getVersionName(ctx)).append(
					"\n");
			sysInfo.append("VersionCode:" + ApkHelper.getInstance().getVersionCode(ctx)).append("\n");

			String exceptionMsg = getThrowableMsg(ex);

			String exceptionType = getExceptioinType(exceptionMsg);
			sysInfo.append("Exception Type:").append(exceptionType).append("\n");

			String crashFile = getExceptionLocation(exceptionMsg);
			sysInfo.append("Exception Location:").append(crashFile).append("\n");

			sysInfo.append("Detail:").append(exceptionMsg);
			// The log is written before the hook, toast and exit, so the report is on disk even if
			// those later steps fail.
			saveErrorLog(sysInfo.toString());

			appColosUponDeal();

			showToast();
			// 不分析 主动退出
			exitApp();
		} catch (Exception e) {
		}
	}

	private String getThrowableMsg(Throwable ex) {
		ByteArrayOutputStream ostr = null;
		PrintStream out = null;
		String exceptionMsg = "";
		try {
			ostr = new ByteArrayOutputStream();
			out = new PrintStream(ostr);
			ex.printStackTrace(out);
			byte[] content = ostr.toByteArray();
			// Decodes the captured stack-trace bytes with the platform default charset.
			exceptionMsg = new String(content);
		} catch (Exception exception) {
			exception.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}

				if (ostr != null) {
					ostr.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return exceptionMsg;
	}

	/**
	 * 显示toast
	 */
	private void showToast() {
		new Thread() {
			public void run() {
				// Toast needs a Looper on the showing thread, so a new thread prepares one.
				// Looper.loop then keeps it running until the process exits.
				Looper.prepare();
				try {
					Toast.makeText(ctx, ctx.getResources().getString(R.string.app_crash_toast), Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
				}
				Looper.loop();
			}
		}.start();
	}

	private void exitApp() {
		try {
			// Waits TIME_WAIT (3000 ms) so the toast can appear; the finally block exits even if
			// the sleep is interrupted.
			Thread.sleep(TIME_WAIT);
		} catch (Exception e) {
		} finally {
			System.exit(0);
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private void saveErrorLog(String content) {
		File fileErrorLog = null;
		if (ctx != null) {
			File file = FileUtil.initDiskCacheDir(ctx, "/errorLog");
			// The file is named after the crash time in milliseconds, for example
			// 1700000000000.log.
			fileErrorLog = new File(file, System.currentTimeMillis() + ".log");
		} else {
			return;
		}

		try {
			// 如果存在就删除
			if (fileErrorLog.exists()) {
				fileErrorLog.delete();
			} else {
				// 不存在就创建目录和文件
				fileErrorLog.getParentFile().mkdirs();
				fileErrorLog.createNewFile();
			}
			FileUtil.write2File(fileErrorLog, content);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
		}
	}


    public void reportError() {
        File file = FileUtil.initDiskCacheDir(ctx, "/errorLog" + File.separator);
        // Each file is submitted separately, and a failure on one is printed before the loop moves
        // on. Only files for which submitError returns true are deleted, so rejected reports are
        // offered again on a later call.
        for(File f:file.listFiles()){
            try {
                String content = FileUtil.read2File(f);
                if (submitError(content)) {
                    f.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
            }

        }

    }

	/**
	 * 获取 Exception  类型
	 * 
	 * @param exceptionLocation
	 * 
	 * @return
	 */
	private static String getExceptioinType(String exceptionLocation) {
		String result = "unknow";

		int regexpLen, p2;
		try {
			// Example: for "java.lang.NullPointerException: ...", "Exception" is at 21 and
			// substring(0, 30) is "java.lang.NullPointerException". The text after the last dot
			// gives "NullPointerException".
			regexpLen = 9;

			p2 = exceptionLocation.indexOf("Exception");

			// If "Exception" appears only after index 40 or not at all, it falls back to
			// "OutOfMemoryError" (16 chars). For example, "java.lang.OutOfMemoryError" gives
			// "OutOfMemoryError".
			if (p2 > 40 || p2 == -1) {
				p2 = exceptionLocation.indexOf("OutOfMemoryError");
				regexpLen = 16;
			}

			if (p2 == -1) {
				result = "unknow";
			} else {
				String errorString = exceptionLocation.substring(0, p2
						+ regexpLen);
				int p1 = errorString.lastIndexOf(".") + 1;
				result = errorString.substring(p1);
			}

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 获取 异常地址
	 * 
	 * @param exceptionLocation
	 * 
	 * @return
	 */
	private static String getExceptionLocation(String exceptionLocation) {
		String result = "unknow";

		int p1, p2;
		try {
			String regexp = "\\(([a-zA-Z0-9_]+)\\.java:([0-9]+)\\)";

			// Searches only from the first occurrence of this fixed package prefix; traces without
			// it yield "unknow".
			p1 = exceptionLocation.indexOf("com.igg.pokerdeluxe");

			if (p1 == -1) {
				result = "unknow";
			} else {
				String errorString = exceptionLocation.substring(p1);
				Pattern pattern = Pattern.compile(regexp);
				Matcher m = pattern.matcher(errorString);
				if (m.find()) {
					String crashFile = m.group();
					// Strips the parentheses from the first "(Name.java:line)" match, for example
					// "(MainActivity.java:42)" becomes "MainActivity.java:42".
					result = crashFile.substring(1, crashFile.length() - 1);

				} else {
					result = "unknow";
				}
			}
		} catch (Exception e) {
		}

		return result;
	}



	/**
	 * Returns true when the report was accepted; reportError deletes the log file only in that
	 * case.
	 */
	public abstract boolean submitError(String error);

    /**
     * Called after the log is saved and before the toast and process exit.
     */
    public abstract void appColosUponDeal();






}
