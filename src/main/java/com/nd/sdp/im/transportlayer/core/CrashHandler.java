package com.nd.sdp.im.transportlayer.core;

import com.nd.sdp.im.transportlayer.TransportLayerFactory;
import com.nd.sdp.im.transportlayer.businessException.TCrashException;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并上报异常.
 *
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * DEBUG is not read anywhere in this class.
	 */
	public static final boolean DEBUG = true;

	private static CrashHandler instance;
	
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private CrashHandler () {
		
	}
	
	/**
	 * Lazy creation without synchronization; two threads calling at once may each build an
	 * instance.
	 */
	public static CrashHandler getInstance() {
		if(instance == null)
			instance = new CrashHandler();
		return instance;
	}
	
	/**
	 * Keeps the previous default handler so crashes still reach it after reporting; a second init
	 * (the service created again in the same process) keeps the one found first.
	 */
	public void init() {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (current != this) {
			defaultHandler = current;
		}
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		reportException(ex);
		
		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, ex);
		}
	}
	
	/**
	 * 自定义异常处理
	 * @param ex
	 * @return 返回true表示处理该异常，不再向上抛异常
	 */
	private boolean reportException(Throwable ex) {
		
		if (ex != null) {

			// When there is a cause, its stack trace is reported together with the outer
			// exception's message.
			TCrashException crashException = ex.getCause() == null
					? new TCrashException(
							ex.getMessage(),
							ex.getStackTrace())
					: new TCrashException(ex.getMessage(),
							ex.getCause().getStackTrace());
			
			TransportLayerFactory.getInstance()
			.getNotificationOperator().onExceptionHappened(crashException);
		}
		
		// Always returns false, and the exception is always passed on to the previous handler.
		return false;
	}
	
}
