/*
 * Application base that, in onCreate, installs a CrashHandler as the process-wide default
 * uncaught-exception handler and then calls the subclass's init. The handler forwards error
 * submission and its post-crash hook to the abstract methods here.
 */
package com.torsavio.smartbaseutils.app;

import android.app.Application;

/**
 * Application 基类
 */
public abstract class BaseApplication  extends Application {
	private CrashHandler ueHandler;


	@Override
	public void onCreate() {
		super.onCreate();

		devolopMode();
		initUEHandler();

        // init runs after the handler is installed, so crashes during subclass initialization are
        // also recorded.
        init();
	}


	private void initUEHandler() {
		ueHandler = new CrashHandler(this) {
			@Override
			public boolean submitError(String errorString) {
				return BaseApplication.this.submitError(errorString);
			}


            @Override
            public void appColosUponDeal() {
                BaseApplication.this.appCrashUponDeal();
            }

        };

		Thread.setDefaultUncaughtExceptionHandler(ueHandler);
	}

	private void devolopMode() {
	}


	public abstract void init();
	public abstract boolean submitError(String errorString);
	public abstract void appCrashUponDeal();

}
