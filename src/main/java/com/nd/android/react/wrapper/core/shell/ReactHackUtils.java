/*
 * Reaches into private members of React Native classes through reflection to drive lifecycle
 * steps, set fields on ReactInstanceManager, ReactRootView and DevSupportManagerImpl, read a
 * CatalystInstance's source URL and load extra script bundles into a running instance. Every
 * reflective lookup and call catches its checked reflection exceptions and only prints them, so
 * when a member is missing or the target throws, the caller carries on with state unchanged and no
 * error returned. Methods that read through the Impl classes expect Impl instances; any other
 * implementation makes Field.get or Method.invoke throw IllegalArgumentException, which is not
 * caught.
 */
package com.nd.android.react.wrapper.core.shell;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.util.Log;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.devsupport.DevSupportManagerImpl;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

class ReactHackUtils {
	private static Set<String> sLoadedScript = new HashSet<>();

	/**
	 * Prefix that routes a script path to the asset loader; the whole string, prefix included, is
	 * passed on as the asset name.
	 */
	static final String ASSETS_PATH_HEADER = "assets://";

	ReactHackUtils() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Calls the manager's private recreate method; exceptions thrown inside it arrive wrapped in
	 * InvocationTargetException and are only printed.
	 */
	static void recreateReactContextInBackgroundInner(ReactInstanceManager reactInstanceManager) {
		try {
			Method method = ReactInstanceManager.class.getDeclaredMethod("recreateReactContextInBackgroundInner");
			method.setAccessible(true);
			method.invoke(reactInstanceManager);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the private resume transition, passing the given developer-support flag as its single
	 * boolean argument.
	 */
	static void moveResume(ReactInstanceManager reactInstanceManager, boolean useDeveloperSupport) {
		try {
			Method method = ReactInstanceManager.class.getDeclaredMethod("moveToResumedLifecycleState", boolean.class);
			method.setAccessible(true);
			method.invoke(reactInstanceManager, useDeveloperSupport);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	static void moveToBeforeResume(ReactInstanceManager reactInstanceManager) {
		try {
			Method method = ReactInstanceManager.class.getDeclaredMethod("moveToBeforeResumeLifecycleState");
			method.setAccessible(true);
			method.invoke(reactInstanceManager);
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	static void setDevOptionsDialog2Null(DevSupportManager devSupportManager) {
		try {
			Field field = DevSupportManagerImpl.class.getDeclaredField("mDevOptionsDialog");
			field.setAccessible(true);
			// Dismisses the open dev options dialog, if any, and clears the field so the manager
			// no longer holds it; when the field is already null nothing happens.
			if (field.get(devSupportManager) != null) {
				((AlertDialog)field.get(devSupportManager)).dismiss();
				field.set(devSupportManager, null);
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	static void setUseDeveloperSupport(ReactInstanceManager reactInstanceManager, boolean useDevSupport) {
		try {
			Field field = ReactInstanceManager.class.getDeclaredField("mUseDeveloperSupport");
			field.setAccessible(true);
			// Only the field is written; nothing that depends on the flag is re-run by this call.
			field.set(reactInstanceManager, useDevSupport);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	static void setJsModuleName(ReactRootView reactRootView, String jsModuleName) {
		try {
			Field field = ReactRootView.class.getDeclaredField("mJSModuleName");
			field.setAccessible(true);
			// Only the private field is set; no other method of the view is called here.
			field.set(reactRootView, jsModuleName);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Like setJsModuleName, this sets only the private field and calls nothing else on the view.
	 */
	static void attachReactInstanceManager(ReactRootView reactRootView, ReactInstanceManager reactInstanceManager) {
		try {
			Field field = ReactRootView.class.getDeclaredField("mReactInstanceManager");
			field.setAccessible(true);
			field.set(reactRootView, reactInstanceManager);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Nullable
	static CatalystInstance getCatalystInstance(ReactInstanceManager reactInstanceManager) {
		// Returns null when the manager is null or has no current React context yet, so callers
		// must check before using the result.
		CatalystInstance result = null;

		if (reactInstanceManager != null) {
			ReactContext reactContext = reactInstanceManager.getCurrentReactContext();
			if (reactContext != null) {
				result = reactContext.getCatalystInstance();
			}
		}

		return result;
	}

	@Nullable
	static String getSourceUrl(CatalystInstance catalystInstance) {
		// Returns null when reflection fails. The instance must be a non-null
		// CatalystInstanceImpl, since Field.get on null throws NullPointerException, which is not
		// caught.
		try {
			Field field = CatalystInstanceImpl.class.getDeclaredField("mSourceURL");
			field.setAccessible(true);
			return (String) field.get(catalystInstance);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 加载业务脚本，以assets://开头的路径从assets中加载，否则从文件加载
	 *
	 * @param context		上下文
	 * @param catalystInstance	CatalystInstance实例
	 * @param scriptFileName	脚本路径
	 */
	@WorkerThread
	static void loadBusinessScript(Context context, CatalystInstance catalystInstance, String scriptFileName) {

		// A null instance or an empty path is logged and ignored, so nothing is loaded and no
		// error reaches the caller.
		if (catalystInstance == null) {
			Log.d("NdReactNative", "[loadBusinessScript]instance is null");
			return;
		}

		if (scriptFileName == null || scriptFileName.isEmpty()) {
			Log.d("NdReactNative", "[loadBusinessScript] scriptPath is empty or null");
			return;
		}

		if (scriptFileName.startsWith(ASSETS_PATH_HEADER)) {
			loadScriptFromAssetInner(context, catalystInstance, scriptFileName);
		} else {
			loadScriptFromFileInner(catalystInstance, scriptFileName);
		}

	}

	private static void loadScriptFromAssetInner(Context context, CatalystInstance catalystInstance, String scriptFileName) {
		try {
			Method method = CatalystInstanceImpl.class.getDeclaredMethod("loadScriptFromAssets",
					AssetManager.class, String.class, boolean.class);
			method.setAccessible(true);
			// The asset manager comes from the given context, so context must be non-null on this
			// path only.
			method.invoke(catalystInstance, context.getAssets(), scriptFileName, false);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}

	private static void loadScriptFromFileInner(CatalystInstance catalystInstance, String scriptFileName) {
		try {
			Method method = CatalystInstanceImpl.class.getDeclaredMethod("loadScriptFromFile",
					String.class, String.class, boolean.class);
			method.setAccessible(true);
			// The same path is passed as both string arguments, followed by false.
			method.invoke(catalystInstance, scriptFileName, scriptFileName, false);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
