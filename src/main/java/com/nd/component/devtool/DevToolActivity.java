/*
 * An Android developer-tools screen that links each button in its layout to one diagnostic action.
 * The actions are changing the log level, switching the WebView core flag, opening monitor and log
 * screens, jumping to a typed page URL, toggling exception upload, and copying the app's files
 * directory into a zip that is then sent through chat. onClick picks the action by view id and
 * calls one private method. Component versions are fetched on a background thread and passed back
 * through comVHandler, which shows them in a dialog. onDestroy clears pending messages and nulls
 * the handler so that late results are dropped.
 */
package com.nd.component.devtool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.exception.ExceptionReporter;
import com.nd.app.factory.tbdx.R;
import com.nd.component.ShowPerformListActivity;
import com.nd.component.devtool.fragment.FragLazyComTrackSummary;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.io.FileUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.util.List;

public class DevToolActivity extends Activity implements View.OnClickListener {

    /**
     * View references are filled in by initView. onDestroy nulls only some of them.
     */
    private TextView mTVChangeLogLevel, mTVLightUpdateProcess, mTVPerformance,
            mTVShowComponentVersion, mTVWebViewCore, mTVNetMonitor, mTVUIMonitor,
            mTVShowWebviewLog, mTVShowWebviewX5Version
            , mTvEnableUploadException, mTvGopage, mTvLazyComTracker
            ,mTvSendDataZip2Me;
    /**
     * This row is made visible in initView only when the performance monitor component exists.
     * Otherwise it keeps the visibility set by the layout.
     */
    private LinearLayout mLLPerformanceMonitor;


    private EditText mEtGoPage;
    private final static String COMID_PERFORMANCE_MONITOR = "com.nd.sdp.component.mobile-apm";
    private final static String URL_PERFORMANCE_MONITOR = "cmp://" + COMID_PERFORMANCE_MONITOR + "/apm";
    private final static String NET_MONITOR_URL = "cmp://com.nd.sdp.component.nd-net-monitor-component/report_forms";
    /**
     * Starts false. enableUploadException applies the current value first and then flips it, so
     * the first tap sends false, the second sends true, and so on.
     */
    private boolean mUploadExceptionEnabled;
    private final static String TAG = DevToolActivity.class.getSimpleName();

    private static final String LAZY_COM_TRACK_OPEN = "open";
    private static final String LAZY_COM_TRACK_CLOSE = "close";

    private final static String WEBKIT_CORE = "webkit core";
    private final static String X5_CORE = "x5 core";

    private final static String LOG_TRACE = "TRACE";
    private final static String LOG_DEBUG = "DEBUG";
    private final static String LOG_INFO = "INFO";
    private final static String LOG_WARN = "WARN";
    private final static String LOG_ERROR = "ERROR";
    private final static String LOG_FATAL = "FATAL";
    private final static String LOG_ALL = "ALL";
    private final static String LOG_OFF = "OFF";

    /**
     * Tags messages that carry component version results. onDestroy uses it to remove any that are
     * still queued.
     */
    private final static int WHAT_COMVHANDLER = 1000;

    /**
     * Temporary folder name passed to ProtocolUtils.getDataDir. The archive path appends ZIP_TAIL,
     * so if getDataDir returns /x/tempzip, the zip is written to /x/tempzip.zip beside the folder.
     */
    private static final String ZIP_FOLDER_NAME = "tempzip";
    private static final String ZIP_TAIL = ".zip";


    /**
     * Created with no Looper argument, so it binds to the thread that constructs the activity. The
     * background lookup in showComponentsVersion can therefore post here, and the dialog is built
     * on that thread.
     */
    Handler comVHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A result can arrive after the user has left the screen. Returning here avoids
            // building a dialog for an activity that is going away.
            if (isFinishing()) {
                Logger.e(TAG, "DevToolActivity is finished");
                return;
            }

            if (msg.what == WHAT_COMVHANDLER) {
                List<String> comVerList = null;
                // msg.obj is checked with instanceof before the unchecked cast. A null or non-list
                // payload leaves comVerList null and falls into the early return below.
                if (msg.obj instanceof List) {
                    comVerList = (List<String>) msg.obj;
                }

                if (comVerList == null || comVerList.isEmpty()) {
                    Logger.e(TAG, "the list from ci_dependency is null");
                    return;
                }

                // Only the count is logged. The entries appear in the dialog.
                Logger.i(TAG, "" + comVerList.size());

                new MaterialDialog.Builder(DevToolActivity.this)
                        .title(getString(R.string.maincomponent_devtool_component_version))
                        .items(comVerList)
                        .show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there looks up
        // views in it.
        setContentView(R.layout.maincomponent_activity_devtools);

        initView();
    }

    private void initView() {
        mTVChangeLogLevel = (TextView) findViewById(R.id.btn_devtool_changeLogLevel);
        mTVPerformance = (TextView) findViewById(R.id.btn_devtool_perform);
        mTVLightUpdateProcess = (TextView) findViewById(R.id.btn_devtool_showLightUpdateProcess);
        mTVShowComponentVersion = (TextView) findViewById(R.id.btn_devtool_showComponentVersion);
        mTVWebViewCore = (TextView) findViewById(R.id.btn_devtool_webview_core);
        mTVShowWebviewX5Version = (TextView) findViewById(R.id.btn_devtool_webview_x5_version);
        mTVNetMonitor = (TextView) findViewById(R.id.btn_devtool_net_monitor);
        mTVUIMonitor = (TextView) findViewById(R.id.btn_devtool_UI_monitor);
        mTVShowWebviewLog = (TextView) findViewById(R.id.btn_devtool_showWebviewLog);
        mTvGopage = (TextView) findViewById(R.id.btn_devtool_gopage_for_qa);
        mEtGoPage = (EditText) findViewById(R.id.et_devtool_gopage_for_qa);

        mLLPerformanceMonitor = (LinearLayout) findViewById(R.id.ll_performance_monitor);

        mTvEnableUploadException = (TextView) findViewById(R.id.btn_devtool_enbale_upload_exception);
        mTvLazyComTracker = (TextView) findViewById(R.id.btn_devtool_lazy_com_tracker);
        mTvSendDataZip2Me = (TextView) findViewById(R.id.btn_devtool_send_data_zip);

        mTVChangeLogLevel.setOnClickListener(this);
        mTVPerformance.setOnClickListener(this);
        mTVLightUpdateProcess.setOnClickListener(this);
        mTVShowComponentVersion.setOnClickListener(this);
        mTVWebViewCore.setOnClickListener(this);
        mTVNetMonitor.setOnClickListener(this);
        mTVUIMonitor.setOnClickListener(this);
        mTVShowWebviewLog.setOnClickListener(this);
        mTVShowWebviewX5Version.setOnClickListener(this);
        mTvEnableUploadException.setOnClickListener(this);
        mTvGopage.setOnClickListener(this);
        mLLPerformanceMonitor.setOnClickListener(this);
        mTvLazyComTracker.setOnClickListener(this);
        findViewById(R.id.btn_devtool_lazy_com_tracker_viewer).setOnClickListener(this);
        mTvSendDataZip2Me.setOnClickListener(this);

        // The row stays hidden when the component is absent, so its click handler cannot be
        // reached in that case.
        if (AppFactory.instance().getIApfComponent().componentExist(COMID_PERFORMANCE_MONITOR)) {
            mLLPerformanceMonitor.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // Guards against a null view, since v.getId() below would throw.
        if (v == null) {
            return;
        }

        int i = v.getId();
        if (i == R.id.btn_devtool_changeLogLevel) {
            changeLogLevel();

        } else if (i == R.id.btn_devtool_perform) {
            showPerformance();

        } else if (i == R.id.btn_devtool_showComponentVersion) {
            showComponentsVersion();

        } else if (i == R.id.btn_devtool_showLightUpdateProcess) {
            showLightAppUpdateProcess();

        } else if (i == R.id.btn_devtool_webview_core) {
            changeWebViewCore();

        } else if (i == R.id.btn_devtool_webview_x5_version) {
            showX5Version();

        } else if (i == R.id.btn_devtool_net_monitor) {
            showNetMonitorPage();

        } else if (i == R.id.btn_devtool_UI_monitor) {
            showUIMonitor();

        } else if (i == R.id.btn_devtool_showWebviewLog) {
            showWebViewLog();

        } else if (i == R.id.btn_devtool_gopage_for_qa) {
            goPageForQA();

        } else if (i == R.id.ll_performance_monitor) {
            showPerformanceMonitor();

        } else if (i == R.id.btn_devtool_enbale_upload_exception) {
            enableUploadException();

        } else if (i == R.id.btn_devtool_lazy_com_tracker) {
            switchLazyComTracker();

        } else if (i == R.id.btn_devtool_lazy_com_tracker_viewer) {
            openLazyComTrackViewer();
        } else if (i == R.id.btn_devtool_send_data_zip) {
            sendDataZip2Myself();
        }
    }

    private void sendDataZip2Myself() {
        // The app's private files directory is the source of the copy, zip and send sequence
        // below.
        File srcFile = getFilesDir();
        if (srcFile == null){
            Logger.w(TAG,"sendDataZip2Myself: cannot get the data folder");
            return;
        }
        // The listing is only logged. copyDir below copies the whole directory, not this array.
        String [] fn = srcFile.list();
        for (String s : fn) {
            Logger.i(TAG,"file waiting for compress:"+s);
        }
        String targetDir = ProtocolUtils.getDataDir(this,ZIP_FOLDER_NAME);
        String zipDir = targetDir + ZIP_TAIL;
        File targetFile = new File(targetDir);

        // Answers true to every onReplace query from FileUtils. Files left in the target folder by
        // an earlier run do not stop the new copy.
        FileUtils.OnReplaceListener listener = new FileUtils.OnReplaceListener() {


            @Override
            public boolean onReplace() {
                return true;
            }
        };
        // The three steps run in order whatever the earlier ones return. Each success shows its
        // own toast, and a failed step shows nothing.
        boolean isSuccess = FileUtils.copyDir(srcFile,targetFile,listener);
        if (isSuccess){
            Toast.makeText(this, "The copy of the file is finished", Toast.LENGTH_SHORT).show();
        }

        // Compresses the copied folder at targetDir into the archive at zipDir, not the live files
        // directory.
        isSuccess = DevToolActivityHelper.zipFileAtPath(targetDir,zipDir);
        if (isSuccess){
            Toast.makeText(this, "The compress of the file is finished", Toast.LENGTH_SHORT).show();
        }

        // Sends the archive built just above, found by the same zipDir path.
        isSuccess = DevToolActivityHelper.sendFile2IM(new File(zipDir));
        if (isSuccess){
            Toast.makeText(this, "zip file has sent to the chat list of yourself", Toast.LENGTH_SHORT).show();
        }
    }

    void openLazyComTrackViewer() {
        Intent intent = new Intent(this, DevToolFragmentActivity.class);
        // Passes FragLazyComTrackSummary.TAG under the key KeyFirstFragmentTag for the opened
        // activity to read.
        intent.putExtra("KeyFirstFragmentTag", FragLazyComTrackSummary.TAG);
        startActivity(intent);
    }

    private void showPerformanceMonitor() {
        AppFactory.instance().getIApfPage().goPage(this, URL_PERFORMANCE_MONITOR);
    }

    private void showX5Version() {
        // Two numbers are read: the core version through QbSdk and the SDK version through
        // WebView. Both go into one string that is logged and toasted.
        final int version = QbSdk.getTbsVersion(getApplicationContext());
        final int sdkverion = WebView.getTbsSDKVersion(getApplicationContext());
        // 信息用来显示
        final String toastText = "tbs sdk version " + sdkverion + "\n" + "tbs core version: " + version;
        Logger.i(TAG, toastText);
        Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show();
    }


    private void showWebViewLog() {
        Intent intent = new Intent(this, WebviewLogActivity.class);
        startActivity(intent);
    }

    private void showPerformance() {
        Intent intent = new Intent(this, ShowPerformListActivity.class);
        startActivity(intent);
    }

    private void showLightAppUpdateProcess() {
        Intent intent = new Intent(this, LightAppUpdateLogActivity.class);
        startActivity(intent);
    }

    private void showNetMonitorPage() {
        AppFactory.instance().goPage(this, NET_MONITOR_URL);
    }

    private void showUIMonitor() {
        Intent intent = new Intent(this, UIMonitorActivity.class);
        startActivity(intent);
    }

    private void showComponentsVersion() {
        // The lookup runs off the main thread on a thread named "DevToolActivity". Its result goes
        // back only through comVHandler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> comVerList = DevToolActivityHelper.getComponentFromCI();
                Message msg = new Message();
                msg.what = WHAT_COMVHANDLER;
                msg.obj = comVerList;
                // The field is copied to a local before the null check. If onDestroy nulls
                // comVHandler between the check and sendMessage, the local still holds a usable
                // reference, and handleMessage's isFinishing check then discards the message.
                Handler handler = comVHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }, "DevToolActivity").start();
    }

    private void changeLogLevel() {
        // The array order fixes which label each list position maps to. The callback indexes this
        // same array with position, so reordering it changes only the display order, not the
        // mapping.
        final String[] items = new String[]{LOG_ALL, LOG_DEBUG, LOG_INFO, LOG_WARN, LOG_ERROR, LOG_FATAL, LOG_TRACE, LOG_OFF};

        new MaterialDialog.Builder(this)
                .title(getString(R.string.maincomponent_devtool_loglevel))
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                        // Passes the chosen label string, such as "WARN" for position 3, straight
                        // to the helper.
                        DevToolActivityHelper.setLogConfig(items[position]);

                        Toast.makeText(DevToolActivity.this, getString(R.string.maincomponent_devtool_loglevel) + " " + items[position], Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void changeWebViewCore() {

        final String[] items = new String[]{WEBKIT_CORE, X5_CORE};

        new MaterialDialog.Builder(this)
                .title(getString(R.string.maincomponent_devtool_webview_core_select))
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {

                        // Position 0 is WEBKIT_CORE and sets isUseX5 false. Position 1 is X5_CORE
                        // and sets it true. Only the in-memory static flag is changed here, for
                        // other code that reads WebViewConst.
                        if (position == 0) {
                            WebViewConst.isUseX5 = false;
                            Toast.makeText(DevToolActivity.this,
                                    getString(R.string.maincomponent_devtool_webview_core_changed) + " " + items[position],
                                    Toast.LENGTH_SHORT).show();
                        } else if (position == 1) {
                            WebViewConst.isUseX5 = true;
                            Toast.makeText(DevToolActivity.this,
                                    getString(R.string.maincomponent_devtool_webview_core_changed) + " " + items[position],
                                    Toast.LENGTH_SHORT).show();
                        }

                        // Runs for any position, so the dialog closes even if an index outside 0
                        // and 1 were delivered.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void enableUploadException() {
        // The toast reports the value just applied, before the flip on the last line of this
        // method.
        ExceptionReporter.setEnabled(mUploadExceptionEnabled);
        Toast.makeText(this,
                getString(R.string.maincomponent_devtool_enable_upload_exception_toast) + mUploadExceptionEnabled,
                Toast.LENGTH_SHORT).show();
        mUploadExceptionEnabled = !mUploadExceptionEnabled;
    }

    private void switchLazyComTracker() {
        Intent intent = new Intent(this, DevtoolPreferenceActivity.class);
        startActivity(intent);
    }

    private void goPageForQA() {
        // The typed text is used unchanged as the page URL, including when it is empty.
        String pageurl = mEtGoPage.getText().toString();
        AppFactory.instance().getIApfPage().goPage(this, pageurl);
    }


    @Override
    protected void onDestroy() {
        // Pending WHAT_COMVHANDLER messages are removed before the handler is nulled. From then on
        // the background thread sees null and skips sending, and anything already delivered is
        // stopped by the isFinishing check.
        super.onDestroy();
        mTVChangeLogLevel = null;
        mTVLightUpdateProcess = null;
        mTVPerformance = null;
        mTVShowComponentVersion = null;
        mTVWebViewCore = null;
        mTVNetMonitor = null;
        if (comVHandler != null) {
            comVHandler.removeMessages(WHAT_COMVHANDLER);
        }
        comVHandler = null;
    }
}
