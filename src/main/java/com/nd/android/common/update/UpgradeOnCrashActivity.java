/*
 * Checks connectivity and, when online, starts an update check through AppUpdate, then shows
 * download progress and the final outcome on screen. onCreate registers the activity as a download
 * observer and calls checkNetwork. checkNetwork tests the network on AppUpdate's executor and
 * returns to the UI thread for beginCheckUpdateBackground, which moves back onto the executor to
 * call beginCheckUpdate. Results arrive through the observer callbacks and through
 * UpdateListenerWrapper, and each reports through onUpgradeResult, which posts to the UI thread.
 * onDestroy unregisters the observer and destroys AppUpdate.
 */
package com.nd.android.common.update;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.common.update.interceptor.ChainState;
import com.nd.android.common.update.interfaces.IAppUpdateListener;
import com.nd.android.common.update.interfaces.IParseVersionInfo;
import com.nd.android.common.update.interfaces.IUpdateParam;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.interfaces.internalInterceptors.UpdateInterceptor;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.utils.ExceptionUtils;
import com.nd.smartcan.datatransfer.utils.EvnUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * 本地异常停止宿主前调起
 *
 */
public class UpgradeOnCrashActivity extends Activity implements IDownProgressObserver {

	/**
	 * Key used both to add and to remove this observer in DownloadObsManager, so both calls must
	 * use the same value.
	 */
	private static final String TAG = "UpgradeOnCrashActivity";
	/**
	 * Both views are assigned in onCreate before any check starts, so every posted onUpgradeResult
	 * finds them set.
	 */
	ProgressBar mProgressBar;
	TextView mTip;

	public UpgradeOnCrashActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_update_activity_upgrade_on_crash);

		mProgressBar = (ProgressBar)findViewById(R.id.progressBar);
		mTip = (TextView)findViewById(R.id.tv_upgraded_tip);
		// Registered before checkNetwork so that progress events from the download started by the
		// check reach this screen.
		DownloadObsManager.getInstance().addObserver(TAG, this);

		checkNetwork();
	}
	
	void checkNetwork()
	{
		AppUpdate.instance().getExecutor().execute(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				// Starts as true so that an exception from isOnline still lets the check proceed;
				// only a definite false reports no network.
				boolean isConected = true;
				try {
					isConected = isOnline();
				} catch (Exception e) {
					ExceptionUtils.logException(e);
				}
				if (isConected) {
					// beginCheckUpdateBackground is marked UiThread, hence this hop back to the
					// main thread before it runs.
					runOnUiThread(new Runnable() {
						{
							if (Boolean.FALSE) {
								System.out.println(Hack.class);
							}
						}

						@Override
						public void run() {
							beginCheckUpdateBackground();
						}
					});
				} else {
					// Called from the worker thread here, which works because onUpgradeResult
					// posts its view changes to the UI thread itself.
					onUpgradeResult(getString(R.string.common_update_network_unavailable));
				}
			}
		});
	}

	private boolean isOnline() {
	    ConnectivityManager cm =
	        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	    NetworkInfo netInfo = cm.getActiveNetworkInfo();
	    // A null NetworkInfo means there is no active network; a connection still being set up
	    // counts as online.
	    if (netInfo != null && netInfo.isConnectedOrConnecting()) {
	        return true;
	    }
	    return false;
	}
	
	/**
	 * Callable from any thread: the view updates always run inside runOnUiThread.
	 */
	void onUpgradeResult(final String msg, final boolean showProgress)
	{
		runOnUiThread(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				if (showProgress) {
					mProgressBar.setVisibility(View.VISIBLE);
				} else {
					// INVISIBLE rather than GONE, so the bar keeps its space in the layout.
					mProgressBar.setVisibility(View.INVISIBLE);
				}
				mTip.setText(msg);
			}
		});
	}
	
	void onUpgradeResult(final String msg)
	{
		onUpgradeResult(msg, false);
	}
	
	@UiThread
	void beginCheckUpdateBackground()
	{
		AppUpdate.instance().getExecutor().execute(new Runnable() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}
			
			@Override
			public void run() {
				// Reads the context from AppUpdate on the worker thread and captures it for
				// getContext below.
				final Context appContext = AppUpdate.instance().getContext();
				
				AppUpdate.instance().beginCheckUpdate(new IUpdateParam() {
					{
						if (Boolean.FALSE) {
							System.out.println(Hack.class);
						}
					}
					
					@Override
					public Context getContext() {
						return appContext;
					}
					
					@Override
					public IParseVersionInfo getParseVersionInfo() {
						return null;
					}
					
					@Override
					public IAppUpdateListener getIAppUpdateListener() {
						// Each call builds a new wrapper that holds this activity only weakly.
						return new UpdateListenerWrapper(UpgradeOnCrashActivity.this);
					}
					
					@Override
					public boolean getIsMulCheck() {
						return true;
					}
					
					@Override
					public boolean getIsUserTriggerd() {
						return true;
					}
					
					@Override
					public String getMainClsName() {
						return UpgradeOnCrashActivity.class.getName();
					}
					
					@Override
					public List<UpdateInterceptor> getInterceptor() {
						return AppUpdate.instance().getInterceptors();
					}
					
					@Override
					public List<UpdateInterceptor> getDownloadUIInterceptor() {
						return null;
					}

					@Override
					public String getUid() {
						return null;
					}
				});
			}
		});
	}

	@Override
	public void updateProgress(int progress) {
		Log.i("UpgradeOnCrashActivity", "updateProgress:" + progress);
		// A progress value of 42 shows "42%" with the bar visible.
		onUpgradeResult(progress + "%", true);
	}

	@Override
	public void updateDownloadStatus(ChainState.DownStatus updateState, Map<String, Object> extras) {
		switch (updateState) {
		case DOWNLOAD_FAILED: {
			Log.i("UpgradeOnCrashActivity", "updateDownloadStatus: " + updateState);
			// The tip text changes only when the extras carry a String under this key; other
			// failure values and all other statuses leave the screen as it is.
			Object valObj = extras.get("DownloadFailedResult");
			if (valObj instanceof String) {
				onUpgradeResult(valObj.toString());
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		DownloadObsManager.getInstance().removeObserver(TAG);
		AppUpdate.instance().destroy();
		super.onDestroy();
	}

	static class UpdateListenerWrapper implements IAppUpdateListener
	{
		WeakReference<UpgradeOnCrashActivity> mActivityRef;
		/**
		 * The default listener is always notified first, even after the activity has been
		 * collected.
		 */
		IAppUpdateListener mListener = new DefaultAppUpdateListener(AppUpdate.instance().getContext(), true);

		UpdateListenerWrapper(UpgradeOnCrashActivity activity) {
			mActivityRef = new WeakReference<UpgradeOnCrashActivity>(activity);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		
		@Override
		public void onAppUpdateFailed(String code, String msg) {
			this.mListener.onAppUpdateFailed(code, msg);
			// A cleared reference means the activity is gone, so only the default listener above
			// has handled the result.
			if (mActivityRef != null && mActivityRef.get() != null) {
				// A switch on a null String throws, so null or empty codes become "" and fall to
				// the default branch.
				if (TextUtils.isEmpty(code)) {
					code = "";
				}
				String sErr;
				UpgradeOnCrashActivity context = mActivityRef.get();
				switch (code) {
					case "FILE_ERROR": {
						sErr = context.getString(R.string.common_update_file_error);
						break;
					}
					case "DOWNLOAD_MANAGER_ERROR": {
						sErr = context.getString(R.string.common_update_turn_on_download_manager);
						break;
					}

					case "NO_NEW_VERSION": {
						sErr = context.getString(R.string.common_update_check_update_error_latest_version);
						break;
					}
					case "HAVE_DOWNING": {
						sErr = context.getString(R.string.common_update_check_update_error_downloading);
						break;
					}
					case "HAVE_PATCHING": {
						sErr = context.getString(R.string.common_update_check_update_error_patching);
						break;
					}
					case "PARSE_DATA_ERROR": {
						sErr = context.getString(R.string.common_update_check_update_error_json);
						break;
					}
					case "OTHER_ERROR": {
						sErr = context.getString(R.string.common_update_check_update_error_others);
						break;
					}

					// Unknown codes, including the empty one, show the network error text.
					default: {
						sErr = context.getString(R.string.common_update_check_update_error_network);
						break;
					}
				}

				// Having no network overrides the code-based text; for example, NO_NEW_VERSION
				// while offline shows the network-unavailable message instead.
				if (!EvnUtils.isNetworkAvailable(context)) {
					sErr = context.getString(R.string.common_update_network_unavailable);
				}

				context.onUpgradeResult(sErr);
			}
		}

		@Override
		public void onAppUpdateSuccess(String apkPath) {
			this.mListener.onAppUpdateSuccess(apkPath);
			if (mActivityRef != null && mActivityRef.get() != null) {
				// On success the download-success text is shown and the progress bar is hidden,
				// through the one-argument onUpgradeResult.
				String msg = mActivityRef.get().getString(R.string.common_update_download_suceess);
				mActivityRef.get().onUpgradeResult(msg);
			}
		}

	}
}
