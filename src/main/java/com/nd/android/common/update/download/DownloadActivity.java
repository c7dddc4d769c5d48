/*
 * Shows the update dialog for a new app version passed in through an intent extra, and runs
 * download, retry, install, postpone and exit actions from its buttons. It registers itself with
 * DownloadObsManager under TAG and listens both for connectivity changes, which toggle the
 * paid-network tip, and for a local exit broadcast; onDestroy removes all three. Status callbacks
 * go through resetView, which hides every state-dependent section, and then show the section for
 * the new state, while progress callbacks drive the bar and the percent text. Optional updates
 * hand the download to DownloadService and close the dialog; forced updates request it by local
 * broadcast and keep the dialog open.
 */
package com.nd.android.common.update.download;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.common.update.AppUpdate;
import com.nd.android.common.update.interceptor.ChainState.DownStatus;
import com.nd.android.common.update.interfaces.IUpdateDlgCustomBuilt;
import com.nd.android.common.update.interfaces.IVersionInfo;
import com.nd.android.common.update.interfaces.internalInterceptors.IDownProgressObserver;
import com.nd.android.common.update.utils.DownloadObsManager;
import com.nd.android.common.update.utils.ToolsUtil;
import com.nd.android.skin.Skin;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.io.File;
import java.util.Map;

public class DownloadActivity extends Activity implements View.OnClickListener, IDownProgressObserver {

    /**
     * Intent key for the serializable IVersionInfo: onCreate reads it, and the same key carries it
     * on to DownloadService and to the force-update broadcast.
     */
    public static final String EXTRA_VERSION_INFO = ".EXTRA_VERSION_INFO";
    /**
     * Intent key for a boolean; when it is true, onResume never starts the automatic Wi-Fi
     * background download.
     */
    public static final String IS_MULTI_CHECK = ".IS_MULTI_CHECK";

    /**
     * Used both as the log tag and as the observer key in DownloadObsManager, so initBroadCast and
     * onDestroy must use the same value to add and remove this observer.
     */
    private static String TAG = DownloadActivity.class
            .getSimpleName();
    /**
     * Local broadcast action that makes any open instance of this dialog finish itself.
     */
    public static final String ACTION_DOWNLOAD_EXIT = "com.nd.android.common.update.intent.action.ACTION_DOWNLOAD_EXIT";
    /**
     * Dialog width in dp, converted to pixels in onCreate; at density 2.0 it becomes 560 px.
     */
    private static int UPDATE_DIALOG_WIDTH_DP = 280;
    /**
     * Maximum of the progress bar, and the cap applied to the percent text in updateProgress.
     */
    public static final int PROGRESS_MAX_COUNT = 100;

    private BroadcastReceiver mLocalReceiver;
    private LocalBroadcastManager mLocalBroadcastManager;
    private LinearLayout mLlBg;
    private TextView mTV3GTip;
    private Button mBtnRetry;
    private TextView mTVProgress;
    private TextView mTVTitle;
    private TextView mTVContent;
    private View mTipDevider;
    private DownloadProgressBar mProgressBar;
    private IVersionInfo mVersionInfo;
    private TextView mTVDownloadFailedTip;
    private BroadcastReceiver mReceiver;
    /**
     * Last status received by updateDownloadStatus; it is stored even when the view guard returns
     * early.
     */
    private DownStatus mStatus;
    private View mUnforceUpdateLayout;
    private View mProgressLayout;
    private View mRetryLayout;
	private Button mBtnUpdate;
	private Button mBtnCancel;
	private Button mBtnForceCancel;
	/**
	 * Copied from the IS_MULTI_CHECK extra, which defaults to false when absent.
	 */
	private boolean mIsMultiCheck;
    private Skin mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mSkin = Skin.create(this);

        // The no-title feature has to be requested before setContentView; Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Keeps the dialog-styled activity open when the user taps outside it, so it can only
        // close through its own buttons or code.
        setFinishOnTouchOutside(false);
        setContentView(R.layout.common_update_download_dialog);

        // Views are looked up before the receivers and the observer are registered, because their
        // callbacks write to these views.
        initView();
        initBroadCast();
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        display.getWidth();
        // Only the width is overridden; height and other window attributes keep what the theme
        // gives them.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = Tools.dipToPx(this, UPDATE_DIALOG_WIDTH_DP);
        getWindow().setAttributes(params);

        mVersionInfo = (IVersionInfo) getIntent().getSerializableExtra(EXTRA_VERSION_INFO);
        mIsMultiCheck = getIntent().getBooleanExtra(IS_MULTI_CHECK, false);
        // Without version info the dialog closes at once; onDestroy still runs and must cope with
        // the fields that were never set.
        if (mVersionInfo == null) {
        	finish();
        	LogHandler.d(TAG, "version info error， finish activity");
        	return;
        }else{
            // Falls back to the title text without a version name, and switches to the formatted
            // string only when a version name is present.
            String content = this
                    .getString(R.string.common_update_download_content_without_name);
            if (this.mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.getVersionName())) {
                content = this.getString(R.string.common_update_download_content,
                		mVersionInfo.getVersionName());
            }
            String describe = "";
            if (this.mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.getVersionDescribe())) {
                describe = this.mVersionInfo.getVersionDescribe();
            }

            update3GTip();
            // Title and content from a custom builder were already applied in setCustomUI, so the
            // defaults are written only when the builder is missing or returns null for that text.
            IUpdateDlgCustomBuilt customBuilt = DownSelfViewManager.INSTANCE.getUpdateDlgCustomBuilt();
            if (customBuilt == null || customBuilt.getTitleText() == null) {
                setTitle(content);
            }
            if (customBuilt == null || customBuilt.getContentText() == null) {
                setContent(describe);
            }
            // Picks the first layout: forced updates show the retry layout with an update-now
            // label, and optional ones show the update or cancel layout.
            if (mVersionInfo.isForceUpdate()) {
                this.updateDownloadStatus(DownStatus.FORCE_UPDATE);
            } else {
                this.updateDownloadStatus(DownStatus.UNFORCE_UPDATE);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVersionInfo == null) {
        	finish();
        	LogHandler.d(TAG, "version info is null， finish activity");
        } else{
			// Auto-starts a background download only when the network type is TYPE_WIFI, the dialog was
			// not opened by a multi-check, the update is optional, and no local package passes the
			// check yet. This runs on every resume, so returning to the dialog can trigger it
			// again.
			if(NetWorkMonitor.TYPE_WIFI == NetWorkMonitor.instance().getCurrentType() && !mIsMultiCheck
					&& !mVersionInfo.isForceUpdate()){
				// Passing false in both calls selects the full-package path, not the patch path
				// that DOWNLOAD_PATCH_SUCCESS can select.
				String saveFileLocal = ToolsUtil.getLocalFilePath(this, mVersionInfo, false);
				if(!ToolsUtil.isUpdateFileExist(saveFileLocal, mVersionInfo, false)){
					// Background mode: defaultUpdate starts DownloadService and then finishes this
					// activity.
					defaultUpdate(true);
				}
			}
        }
    }
    
    @Override
    protected void onDestroy() {
        
        // Each receiver is unregistered only if it was registered, since onCreate can finish early
        // in theory and onDestroy may run after a partial setup.
        if (mLocalReceiver != null) {
            if (mLocalBroadcastManager != null) {
                mLocalBroadcastManager.unregisterReceiver(mLocalReceiver);
                mLocalBroadcastManager= null;
            }
            mLocalReceiver = null;
        }
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        // Removing the observer stops later status and progress callbacks from reaching this
        // destroyed activity.
        DownloadObsManager.getInstance().removeObserver(DownloadActivity.TAG);
        // Clearing the movement method drops the scrolling handler that initView attached.
        if (null != mTVContent) {
            mTVContent.setMovementMethod(null);
            mTVContent = null;
        }
        mUnforceUpdateLayout = null;
        mProgressLayout = null;
        mRetryLayout = null;
        mBtnRetry = null;
        mProgressBar = null;
        mTVTitle = null;
        mTVDownloadFailedTip = null;
        mTV3GTip = null;
        mTipDevider = null;
        mTVProgress = null;
        mVersionInfo = null;
        mStatus = null;
        mLlBg = null;
        mBtnUpdate = null;
        mBtnCancel = null;
        mBtnForceCancel = null;

        // Releases the Skin instance created at the start of onCreate.
        mSkin.destroy();
        super.onDestroy();
    }

    private void initView() {
    	mLlBg = (LinearLayout) findViewById(R.id.ll_bg);
        mUnforceUpdateLayout = findViewById(R.id.unforce_func_layout);
        mProgressLayout = findViewById(R.id.progress_layout);
        mRetryLayout = findViewById(R.id.retry_layout);
        mProgressBar = (DownloadProgressBar) this.findViewById(R.id.update_progress);
        // Progress values are percentages, so the bar's maximum matches the cap that
        // updateProgress puts on the text.
        mProgressBar.setMaxCount(PROGRESS_MAX_COUNT);
        mTVTitle = (TextView) this.findViewById(R.id.txt_title);
        mTVContent = (TextView) this.findViewById(R.id.txt_content);
        // Lets a long version description scroll inside its TextView instead of stretching the
        // dialog.
        mTVContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        mTVProgress = (TextView)this.findViewById(R.id.txt_progress);
        mTV3GTip = (TextView) this.findViewById(R.id.txt_3g_network_tip);
        mTipDevider = findViewById(R.id.tip_devider);
        mTVDownloadFailedTip = (TextView) this.findViewById(R.id.txt_download_failed_tip);
        mBtnRetry = (Button) this.findViewById(R.id.btn_retry);
        mBtnUpdate = (Button) this.findViewById(R.id.btn_update);
        mBtnCancel = (Button) this.findViewById(R.id.btn_cancel);
        mBtnForceCancel = (Button) this.findViewById(R.id.btn_force_cancel);
        // Styling runs only after every view has been found, because setCustomUI writes to all of
        // them; listeners are attached afterwards.
        setCustomUI();
        mBtnUpdate.setOnClickListener(this);
        mBtnRetry.setOnClickListener(this);
        mBtnForceCancel.setOnClickListener(this);
        mBtnCancel.setOnClickListener(this);
    }

    private void initBroadCast() {
        // Progress and status updates reach updateDownloadStatus and updateProgress through this
        // registration, keyed by TAG.
        DownloadObsManager.getInstance().addObserver(DownloadActivity.TAG, this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Each connectivity change re-evaluates whether the paid-network tip and the divider
        // should be visible.
        mReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    DownloadActivity.this.update3GTip();
                }
            }

        };
        // 注册BroadcastReceiver
        registerReceiver(mReceiver, intentFilter);
        
        // 退出下载窗口广播
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(ACTION_DOWNLOAD_EXIT);
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app's process
        // can close the dialog.
        mLocalReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                if(ACTION_DOWNLOAD_EXIT.equals(intent.getAction())){
                    DownloadActivity.this.finish();
                }
            }
        };
        
        // 注册mLocalReceiver
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        mLocalBroadcastManager.registerReceiver(mLocalReceiver, localIntentFilter);
    }
    
    private void setCustomUI(){
        IUpdateDlgCustomBuilt updateDlgCustomBuilt = DownSelfViewManager.INSTANCE.getUpdateDlgCustomBuilt();
        // With no custom builder, every view keeps the look defined in the layout.
        if(updateDlgCustomBuilt == null){
            return;
        }
        // param control by outside.
        setBg(mLlBg, updateDlgCustomBuilt.getDlgBgDrawableResId());
        setBg(mBtnCancel, updateDlgCustomBuilt.getBtnCancleBg());
        setTextColor(mBtnCancel, updateDlgCustomBuilt.getBtnCancleTextColor());
        setTextSize(mBtnCancel, updateDlgCustomBuilt.getBtnCancleTextSize());
        
        setBg(mBtnForceCancel, updateDlgCustomBuilt.getBtnExitBg());
        setTextColor(mBtnForceCancel, updateDlgCustomBuilt.getBtnExitTextColor());
        setTextSize(mBtnForceCancel, updateDlgCustomBuilt.getBtnExitTextSize());
        
        setBg(mBtnRetry, updateDlgCustomBuilt.getBtnRetryBgDrawableResId());
        // Every attribute, text color included, matches its own button.
        setTextColor(mBtnRetry, updateDlgCustomBuilt.getBtnRetryTextColor());
        setTextSize(mBtnRetry, updateDlgCustomBuilt.getBtnRetryTextSize());
        
        setBg(mBtnUpdate, updateDlgCustomBuilt.getBtnUpdateBgDrawableResId());
        setTextColor(mBtnUpdate, updateDlgCustomBuilt.getBtnUpdateTextColor());
        setTextSize(mBtnUpdate, updateDlgCustomBuilt.getBtnUpdateTextSize());
        
        setText(mTVContent, updateDlgCustomBuilt.getContentText());
        setTextColor(mTVContent, updateDlgCustomBuilt.getContentTextColor());
        setTextSize(mTVContent, updateDlgCustomBuilt.getContentTextSize());
        
        setText(mTVDownloadFailedTip, updateDlgCustomBuilt.getDownFailTipText());
        setTextColor(mTVDownloadFailedTip, updateDlgCustomBuilt.getDownFailTextColor());
        setTextSize(mTVDownloadFailedTip, updateDlgCustomBuilt.getDownFailTextSize());
        
        setText(mTV3GTip, updateDlgCustomBuilt.getPaidNetworkTipText());
        setTextSize(mTV3GTip, updateDlgCustomBuilt.getPaidNetworkTipTextSize());
        setTextColor(mTV3GTip, updateDlgCustomBuilt.getPaidNetworkTipTextColor());
        
        setText(mTVTitle, updateDlgCustomBuilt.getTitleText());
        setTextColor(mTVTitle, updateDlgCustomBuilt.getTitleTextColor());
        setTextSize(mTVTitle, updateDlgCustomBuilt.getTitleTextSize());
    }
    
    /**
     * A size of zero or below means not set and leaves the layout's text size in place.
     */
    private void setTextSize(TextView tv, float textSize){
        if(tv != null && textSize > 0){
            tv.setTextSize(textSize);
        }
    }
    
    /**
     * Null text leaves the current text unchanged; an empty CharSequence is applied and clears the
     * view.
     */
    private void setText(TextView tv, CharSequence textSize){
        if(tv != null && textSize != null){
            tv.setText(textSize);
        }
    }
    
    /**
     * Integer.MAX_VALUE is treated as not set; every other value is applied as an ARGB color,
     * including negative ones such as 0xFF000000 for opaque black.
     */
    private void setTextColor(TextView tv, int textColor){
        if(tv != null && textColor < Integer.MAX_VALUE){
            tv.setTextColor(textColor);
        }
    }
    
	/**
	 * A resource id of zero or below is treated as not set and leaves the background unchanged.
	 */
	private void setBg(View view, int resId){
        if(view != null && resId > 0){
			view.setBackgroundResource(resId);
        }
    }

    private void update3GTip() {

        // The tip shows whenever Wi-Fi is not connected, whether on mobile data or with no network
        // at all.
        if (!ToolsUtil.isWifiConnected(this)) {
            mTV3GTip.setVisibility(View.VISIBLE);

            // A non-empty message from ToolsUtil replaces the tip text; otherwise the layout or
            // custom text stays.
            String toastMsg = ToolsUtil.getToastMessage(mVersionInfo, AppUpdate.instance().getContext());
            if (!TextUtils.isEmpty(toastMsg)) {
                setText(mTV3GTip, toastMsg);
            }
        }
        else {
            mTV3GTip.setVisibility(View.GONE);
        }
        // The divider depends on the tip's visibility, so it is recomputed after every change to
        // the tip.
        tipDeviderUpdate();
    }

    private void setTitle(String title) {
        this.mTVTitle.setText(title);
    }

    private void setContent(String content) {
        // Null or empty descriptions hide the content view instead of leaving a blank gap.
        if (TextUtils.isEmpty(content)) {
            mTVContent.setVisibility(View.GONE);
        } else {
            mTVContent.setVisibility(View.VISIBLE);
            mTVContent.setText(content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the first Back press, super is skipped, so the activity never starts tracking the
        // key and Back does not close the dialog; the user has to pick a button.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The retry button serves as both the forced update-now action and the retry after a
        // failure, so both go to forceUpdate.
        if (id == R.id.btn_update) {
        	defaultUpdate(false);
        } else if (id == R.id.btn_retry) {
            forceUpdate();
        } else if (id == R.id.btn_cancel) {
            cancelUpdate();
        } else if (id == R.id.btn_force_cancel) {
            exitApplication();
        }
    }

    private void cancelUpdate(){
        // While AppUpdate reports a crash fix in progress, cancelling is refused with a toast and
        // the dialog stays open.
        if(AppUpdate.instance().isFixingCrash()){
            Log.w(TAG, "cancelUpdate: do nothing.");
            Toast.makeText(this, R.string.common_update_tip_on_cancel, Toast.LENGTH_SHORT).show();
        } else {
            // The click time is captured on the UI thread, so the postpone interval counts from
            // the click and not from when the executor runs the task.
            final long currentTimeMillis = System.currentTimeMillis();
            AppUpdate.instance().getExecutor().execute(new Runnable() {
				@Override
				public void run() {
					// The interval in days comes from a main-component property; if the component
					// or the property is missing, it stays 0.
					ComponentBase mainComponent = AppFactory.instance().getComponent("com.nd.smartcan.appfactory.demo.main_component");
					int dontRemindUpdateInterval = 0;
					if(mainComponent != null){
						dontRemindUpdateInterval = mainComponent.getPropertyInt("dont_remind_update_interval", 0);
					}
					// With an interval of 3 days and a click at time T, this stores T + 3 ×
					// 86,400,000 = T + 259,200,000 ms. The long cast avoids int overflow, which
					// would otherwise start at about 25 days. An interval of 0 stores the click
					// time itself.
					long nextUpdateTimemillis = currentTimeMillis + (long)dontRemindUpdateInterval * 24 * 60 * 60 * 1000;
					SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(AppUpdate.instance().getContext());
					sharedPreferencesUtil.putLong("next_update_timeMillis", nextUpdateTimemillis);
				}
			});
            // The dialog closes right away, without waiting for the background preference write.
            finish();
        }
    }
    
    /**
     * isBgDownload is true for the automatic start from onResume and false for the update button.
     */
    private void defaultUpdate(boolean isBgDownload){
        // Without writable storage, no download is possible, so the user gets a toast and the
        // dialog closes.
        if (!ToolsUtil.isSdCanWrite()) {
			Toast.makeText(this,
					getString(R.string.common_update_SDCard_unavailable),
					Toast.LENGTH_SHORT).show();
			finish();
		} else{
			String saveFileLocal = ToolsUtil.getLocalFilePath(this, mVersionInfo, false);
			if(ToolsUtil.isFileExist(saveFileLocal, mVersionInfo)){
				//本地已有安装包时
				if(isBgDownload){
					Logger.d(TAG, "后台下载完成，需弹出窗口安装");
	        	}else{
					Logger.d(TAG, "弹出窗口，直接安装");
					forceUpdateApplication(saveFileLocal, mVersionInfo);
	        	}	
			}else{
				Logger.d(TAG, "本地已有的apk文件不存在或者MD5不匹配");
				// A file that fails the check is deleted so the service starts a fresh download
				// and does not reuse it.
				File saveFile = new File(saveFileLocal);
                if(saveFile.isFile() && saveFile.exists()){
                    saveFile.delete();
                }
				// When there is no network, the dialog closes without starting any download.
				if (!ToolsUtil.checkNetwork(this)) {
					finish();
				} else {
					Intent intent = new Intent(this, DownloadService.class);
					intent.putExtra(EXTRA_VERSION_INFO, mVersionInfo);
					intent.putExtra(".IS_BACKGROUND_DOWNLOAD", isBgDownload);
					startService(intent);
					finish();
				}
			}
        }
    }
    
    /**
     * Unlike defaultUpdate, every failure path here leaves the dialog open, so the user can press
     * retry again.
     */
    private void forceUpdate() {
        if (!ToolsUtil.isSdCanWrite()) {
            Toast.makeText(this, getString(R.string.common_update_SDCard_unavailable),
                    Toast.LENGTH_SHORT).show();
        } else {
        	// An empty download URL makes the button do nothing.
        	if(mVersionInfo != null && !TextUtils.isEmpty(mVersionInfo.getDownloadUrl())){
        		String saveFileLocal = ToolsUtil.getLocalFilePath(this, mVersionInfo, false);
        		if(ToolsUtil.isFileExist(saveFileLocal, mVersionInfo)){
	                Logger.d(TAG, "弹出窗口，直接安装");
                    forceUpdateApplication(saveFileLocal, mVersionInfo);
        		}else{
        			Logger.d(TAG, "本地apk文件不存在或者MD5不匹配");
        			File saveFile = new File(saveFileLocal);
                    if(saveFile.isFile() && saveFile.exists()){
                        saveFile.delete();
                    }
	                // The download is requested through a local broadcast rather than by starting
	                // DownloadService. The dialog stays open, so later status and progress
	                // callbacks can update it.
	                if(ToolsUtil.checkNetwork(this)){
                        Intent broadIntent = new Intent("com.nd.android.common.update.intent.action.ACTION_FORCE_UPDATE");
                        broadIntent.putExtra("ui_click_event", "forceUpdate");
                        broadIntent.putExtra(EXTRA_VERSION_INFO, mVersionInfo);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(broadIntent);
	                }
        		}
        	}
        }
    }

    private void forceUpdateApplication(String saveFileLocal, IVersionInfo versionInfo) {
        // Null version info or an empty path skips installing, and the dialog stays open.
        if (versionInfo != null && !TextUtils.isEmpty(saveFileLocal)) {
            // Forced updates also fire the exit-application event after starting the installer;
            // optional ones only start the installer and close the dialog.
            if(versionInfo.isForceUpdate()){
                Tools.installApk(saveFileLocal, this);
                AppUpdate.instance().triggerEvent(this, "event_exit_application", new MapScriptable<>());
                finish();
            } else {
                Logger.d(TAG, "默认更新 弹出窗口，直接安装");
                Tools.installApk(saveFileLocal, this);
                finish();
            }
        }
    }
    
    private void exitApplication() {
        // The exit event is always fired, before any activity is closed.
        AppUpdate.instance().triggerEvent(this, "event_exit_application", new MapScriptable<>());
        if(AppUpdate.instance().isFixingCrash()){
            // During a crash fix, API 16 and later finish every activity in this task's affinity;
            // on older APIs the process is terminated right after finishing this dialog.
            if (android.os.Build.VERSION.SDK_INT>= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                finishAffinity();
            }else {
                finish();
                System.exit(0);
            }
        } else {
            finish();
        }
    }

    @Override
    public void updateDownloadStatus(DownStatus status, Map<String, Object> extras) {
    	mStatus = status;
        // Once onDestroy has nulled the views and version info, late callbacks return here without
        // touching anything.
        if (mRetryLayout == null || mProgressBar == null || mTVProgress == null || mVersionInfo == null) {
            return;
        }
        // For optional updates the download goes on in the background, so the start of the
        // download closes the dialog; forced updates reach the empty DOWNLOAD_BEGIN case below.
        if(!mVersionInfo.isForceUpdate() && status == DownStatus.DOWNLOAD_BEGIN){
			Logger.d(TAG, "DownStatus -- DOWNLOADING ,default update , should finish DownloadActivity");
			this.finish();
			return;
		}
        switch (status) {
        case DOWNLOAD_SUCCESS:
			break;
		case UNFORCE_UPDATE:
			resetView();
			mUnforceUpdateLayout.setVisibility(View.VISIBLE);
			
			break;
		// Progress views are shown only for forced updates; optional updates ignore a progress
		// reset.
		case RESET_PROGRESS:
			if (mVersionInfo.isForceUpdate()) {
				resetView();
				mTVProgress.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.VISIBLE);
			}

			break;
		case FORCE_UPDATE:
			resetView();
			mRetryLayout.setVisibility(View.VISIBLE);
			mBtnRetry.setText(getString(R.string.common_update_update_now));
			
			break;
		case DOWNLOAD_BEGIN:
			break;
		// Download and unzip failures share one layout: the retry button relabeled as retry, plus
		// the failure tip, which also makes the divider appear.
		case DOWNLOAD_FAILED:
		case UNZIP_FAILED:
			resetView();
			mRetryLayout.setVisibility(View.VISIBLE);
			mTVDownloadFailedTip.setVisibility(View.VISIBLE);	
			mTVDownloadFailedTip.setText(getString(R.string.common_update_download_file_failed));
			mBtnRetry.setText(getString(R.string.common_update_retry));
			break;
		case DOWNLOAD_PATCH_SUCCESS:
			// The install runs only when the finished URL is the full-package URL and that package
			// passes the check. A URL equal only to the patch URL installs nothing here; in this
			// class, patch installs go through COMPOSITE_PATCH_SUCCESS.
			if(extras != null){
				Object url = extras.get("remoteUrl");
				if(url instanceof String){
					String remoteUrl = (String)url;
					String saveFileLocal = ToolsUtil.getLocalFilePath(this, mVersionInfo, 
							TextUtils.equals(remoteUrl, mVersionInfo.getPatchDownloadUrl()));
					if(TextUtils.equals(remoteUrl, mVersionInfo.getDownloadUrl()) && ToolsUtil.isUpdateFileExist(saveFileLocal, mVersionInfo, false)){
						forceUpdateApplication(ToolsUtil.getLocalFilePath(this, mVersionInfo, false), mVersionInfo);
					}
				}
			}
			break;
		// A failed patch merge is only logged; the visible layout does not change.
		case COMPOSITE_PATCH:
			Logger.d(TAG, "合并增量包失败");
			break;
		case COMPOSITE_PATCH_SUCCESS:
			Logger.d(TAG, "合并增量包成功 ， 开始安装");
			if(extras != null){
				Object newApkPath = extras.get("newApkPath");
				// The merged file is checked at newApkPath, and the install is then run from the
				// full-package path that getLocalFilePath returns.
				if(newApkPath instanceof String && ToolsUtil.isUpdateFileExist((String)newApkPath, mVersionInfo, false)){
					forceUpdateApplication(ToolsUtil.getLocalFilePath(this, mVersionInfo, false), mVersionInfo);
				}
			}
			break;
        default:
            break;
        }
    }
    
    /**
     * Extras are null here, which the patch and merge cases tolerate by skipping.
     */
    private void updateDownloadStatus(DownStatus status) {
        updateDownloadStatus(status, null);
    }

    /**
     * Each state hides everything first and then shows only its own section, so sections from an
     * earlier state never stay visible.
     */
    private void resetView() {
    	if (mRetryLayout == null || mProgressBar == null || mTVProgress == null) {
    		return;
    	}
    	mRetryLayout.setVisibility(View.GONE);
    	mProgressBar.setVisibility(View.GONE);
    	mTVProgress.setVisibility(View.GONE);
        mUnforceUpdateLayout.setVisibility(View.GONE);
        mTVDownloadFailedTip.setVisibility(View.GONE);
        tipDeviderUpdate();
	}
    
    private void tipDeviderUpdate(){
        // The divider separates the tip area from what follows, so it shows only while at least
        // one of the two tips is visible.
        if(mTV3GTip.getVisibility() == View.VISIBLE || mTVDownloadFailedTip.getVisibility() == View.VISIBLE){
            mTipDevider.setVisibility(View.VISIBLE);
        } else
            mTipDevider.setVisibility(View.GONE);
    }

    @Override
    public void updateProgress(int progress) {
    	if (null != mProgressBar){
    		// The bar receives the raw value; only the text below is capped.
    		mProgressBar.setCurrentCount(progress);
    	}
        if (null != mTVProgress) {
        	// Values above 100 are shown as 100%, so 120 becomes "100%"; negative values are not
        	// clamped.
        	if (progress > PROGRESS_MAX_COUNT) {
				progress = PROGRESS_MAX_COUNT;
			}
        	mTVProgress.setText(String.valueOf(progress) + "%");
        }
    }
}
