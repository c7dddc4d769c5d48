/*
 * Implements press-back-twice-to-exit. The first qualifying back release shows a quit hint and
 * opens a two-second window, and a second release inside that window destroys all components and
 * kills the process. The method returns true when it consumed the key.
 */
package com.nd.component.defaultBusiness;

import android.app.Activity;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;
import com.nd.component.ICallForKeyCodeBack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.Timer;
import java.util.TimerTask;

public class CallForKeyCodeBackExistImp implements ICallForKeyCodeBack{
	private static final String TAG = "CallForKeyCodeBackExistImp";
	/**
	 * 0 means idle and 1 means the hint is showing, so the next back release exits; a timer thread
	 * resets it to 0.
	 */
	private int mBackCount = 0 ;
	
	@Override
	public boolean callForKeyCodeBack(Activity mActivity, KeyEvent mEvent) {
		if (mActivity == null || mEvent == null){
			return false ;
		}
		
        // Only a fresh release of the back key counts; key-down and auto-repeat events return
        // false, leaving them unhandled.
        if (mEvent.getKeyCode() == KeyEvent.KEYCODE_BACK // 从程序中退出Activity
                && mEvent.getAction() == KeyEvent.ACTION_UP && mEvent.getRepeatCount() == 0) {
            if (1 == mBackCount) {
            	doExitApplication();
            } else if (mBackCount == 0) {
            	String msg = mActivity.getString(R.string.maincomponent_common_quit_hint);
            	Toast.makeText(mActivity, msg , Toast.LENGTH_LONG).show();
            	mBackCount = 1 ;
            	final Timer timer = new Timer();
            	timer.schedule(new TimerTask() {
					@Override
					public void run() {
						mBackCount = 0 ;
						timer.cancel();
					}
				}, 2000);
            } else {
            	return false ;
            }
        } else {
        	return false ;
        }
        return true ;
	}
	
	/**
	 * 退出程序
	 */
	public static void doExitApplication(){	
		// Component teardown runs before the process is killed; any exception is logged and
		// swallowed, leaving the app running.
		try {
			LogHandler.i(TAG, "开始，执行退出语句--------------------------------");
			AppFactory.instance().onDestroy();
			LogHandler.i(TAG, "所有组件销毁结束，执行退出语句--------------------------------");
            Process.killProcess(Process.myPid());
			System.exit(0);
		} catch (Exception e) {
			LogHandler.e(TAG, "当前退出出现异常，不影响使用" + e.getMessage());
		}
	}
}
