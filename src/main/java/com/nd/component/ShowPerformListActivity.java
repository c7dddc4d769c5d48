/*
 * Shows the recorded startup-performance entries in a list and offers three developer actions:
 * clear the records, query a data provider, and export JSON files. Each onResume loads entries on
 * the AppFactory executor and then swaps them into mMainBeans on the UI thread. mMainBeans is
 * shared by the list adapter, the item-click handler and the clear and export tasks. Tapping a row
 * opens ShowPerformActivity for that entry's id, and tapping the header opens DevToolActivity.
 * Each button starts its own AsyncTask, which disables the button in onPreExecute and re-enables
 * it in onPostExecute, so the same action cannot be started twice at once.
 */
package com.nd.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.nd.android.smartcan.datacollection.DataCollection;
import com.nd.app.factory.tbdx.R;
import com.nd.component.devtool.DevToolActivity;
import com.nd.component.devtool.DevToolActivityHelper;
import com.nd.component.upload.StartTimeUploadUtils;
import com.nd.component.utils.PerformUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.ICursor;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IListDataProvider;
import com.nd.smartcan.appfactory.defaultfactorybusiness.ApfEventBeanOrmDao;
import com.nd.smartcan.appfactory.defaultfactorybusiness.PerformanceUtils;
import com.nd.smartcan.appfactory.utils.StatusBarUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowPerformListActivity extends CommonBaseCompatActivity implements View.OnClickListener {
    private static final String TAG = "ShowPerformListActivity";
    private ArrayAdapter listAdapter;
    /**
     * Backing list handed straight to the ArrayAdapter, so any change to it must be followed by
     * notifyDataSetChanged on the UI thread.
     */
    private List<StartTimeUploadUtils.MainBean> mMainBeans = new ArrayList<>();
    private Button clearButton;
    private Button patchUpload;
    private Button patchGenerateJsonFile;
    private String rootPath;
    /**
     * Passed to PerformUtils.generateJsonFiles, and the export task's success branch then walks it
     * to send each file.
     */
    private ArrayList<File> jsonFiles = new ArrayList<File>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maincomponent_showperform_activity);
        StatusBarUtils.setDefaultWindowStatusBarColor(this);

        DataCollection.stopAllMethodTracing();

        ListView showListView = (ListView) findViewById(R.id.myListView);
        // ArrayAdapter renders each MainBean through its toString into the text1 view of the item
        // layout.
        listAdapter = new ArrayAdapter(this, R.layout.maincomponent_showperform_item, android.R.id.text1, mMainBeans);
        showListView.setAdapter(listAdapter);
        showListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Guards the index against a list that was cleared or reloaded after the row was
                // drawn.
                if (position >= 0 && position < mMainBeans.size()) {
                    StartTimeUploadUtils.MainBean mainBean1 = mMainBeans.get(position);
                    // Rows whose id is empty are ignored and open no screen.
                    if (mainBean1 != null && !mainBean1.getId().isEmpty()) {
                        Intent intent = new Intent(ShowPerformListActivity.this, ShowPerformActivity.class);
                        intent.putExtra("appfactory_per@@", mainBean1.getId());
                        startActivity(intent);
                    }
                }
            }
        });

        clearButton = (Button) findViewById(R.id.clearBenchMarks);
        clearButton.setVisibility(View.VISIBLE);
        clearButton.setOnClickListener(this);

        patchUpload = (Button) findViewById(R.id.uploadToProvider);
        patchUpload.setVisibility(View.VISIBLE);
        patchUpload.setOnClickListener(this);

        patchGenerateJsonFile = (Button) findViewById(R.id.generateJsonFiles);
        patchGenerateJsonFile.setVisibility(View.VISIBLE);
        patchGenerateJsonFile.setOnClickListener(this);

        findViewById(R.id.titleHeader).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                startActivity(new Intent(ShowPerformListActivity.this, DevToolActivity.class));
            }
        });
    }

    /**
     * One Runnable is kept and reused, so every onResume submits the same reload job.
     */
    Runnable performListOnResumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on the executor thread, so the data read stays off the UI thread.
            final List<StartTimeUploadUtils.MainBean> validData = StartTimeUploadUtils.getValidData();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clear and refill happen on the UI thread because the adapter reads this list
                    // there; a null or empty result leaves the list empty.
                    mMainBeans.clear();
                    if (validData != null && validData.size() != 0) {
                        mMainBeans.addAll(validData);
                    }
                    listAdapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The list is reloaded on every return to the screen, not just on first creation.
        AppFactory.instance().getExecutor().execute(performListOnResumeRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.clearBenchMarks) {
            new AsyncTask<String, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                    clearButton.setEnabled(false);
                }

                @Override
                protected Boolean doInBackground(String... params) {
                    ApfEventBeanOrmDao apfEventBeanOrmDao = new ApfEventBeanOrmDao();
                    // The boolean result decides which toast is shown; on success the in-memory
                    // list is emptied without a reload.
                    boolean cleanAllData = PerformanceUtils.cleanAllData(apfEventBeanOrmDao);
                    return cleanAllData;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    if (aBoolean) {
                        mMainBeans.clear();
                        listAdapter.notifyDataSetChanged();
                        Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_clear_success), Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_clear_fail), Toast.LENGTH_SHORT).show();
                    }

                    clearButton.setEnabled(true);
                }
            }.execute();
        } else if (v.getId() == R.id.uploadToProvider) {
            new AsyncTask<String, Integer, String>() {
                @Override
                protected void onPreExecute() {
                    patchUpload.setEnabled(false);
                }

                @Override
                protected String doInBackground(String... params) {
                    // Looks up the provider registered under this name; a missing provider or a
                    // null cursor yields an empty string.
                    IListDataProvider listProvider = AppFactory.instance().getDataCenter().getListProvider("com.sdp.apf.benchmark.launch");
                    StringBuffer stringBuffer = new StringBuffer();
                    if (listProvider != null) {
                        ICursor query = listProvider.query();
                        if (query != null) {
                            while (query.moveToNext()) {
                                // All rows are joined into one line, for example two rows give the
                                // path and md5 of the first followed directly by those of the
                                // second.
                                stringBuffer.append(" path  " + query.getString("path") + "  ");
                                stringBuffer.append(" md5  " + query.getString("md5") + "  ");
                            }
                        }
                    }
                    return stringBuffer.toString();
                }

                @Override
                protected void onPostExecute(String s) {
                    Toast.makeText(ShowPerformListActivity.this, "获取性能数据provider 结果是 " + s , Toast.LENGTH_LONG).show();
                    patchUpload.setEnabled(true);
                }
            }.execute();
        } else if (v.getId() == R.id.generateJsonFiles) {
            // Result codes: 0 means files were written, 1 means there were no entries to export,
            // and 2 is a generation failure; the activity itself is passed as the Context
            // parameter.
            new AsyncTask<Context, Integer, Integer>() {
                @Override
                protected void onPreExecute() {
                    patchGenerateJsonFile.setEnabled(false);
                }

                @Override
                protected Integer doInBackground(Context... params) {
                    int ret = 0;
                    // With no loaded entries the task skips generation and returns 1.
                    if (mMainBeans != null && mMainBeans.size() != 0) {
                        Context appContext = null;
                        if (params != null && params.length > 0) {
                            appContext = params[0];
                        }

                        // rootPath is a field written here and read in onPostExecute, which
                        // AsyncTask runs after doInBackground finishes; appContext stays null if
                        // no parameter was passed.
                        rootPath = AppFactory.instance().getAppRootSdCardDir(appContext);
                        ret = PerformUtils.generateJsonFiles(rootPath, jsonFiles);
                    } else {
                        ret = 1;
                    }

                    return ret;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    // A code outside 0 to 2 shows no toast, but the button is still re-enabled.
                    switch (integer) {
                        case 0:
                            Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_generate_success) + rootPath, Toast.LENGTH_LONG).show();
                            // Files are only sent when the IM component is installed, with one
                            // toast per file reporting the send result and path; the list is
                            // cleared only in this branch.
                            if (AppFactory.instance().componentExist("com.nd.social.im")) {
                                if (jsonFiles != null) {
                                    for (File f : jsonFiles) {
                                        if (f == null) continue;
                                        boolean sendSuccess = DevToolActivityHelper.sendFile2IM(f);
                                        String path = f.getPath();
                                        String msg = sendSuccess ? getString(R.string.maincomponent_start_time_patch_sendself_success) : getString(R.string.maincomponent_start_time_patch_sendself_fail);
                                        Toast.makeText(ShowPerformListActivity.this, msg + " " + path, Toast.LENGTH_SHORT).show();
                                    }
                                }

                                if (jsonFiles != null) {
                                    jsonFiles.clear();
                                }
                            }
                            break;
                        case 1:
                            Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_generate_fail_no_record), Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(ShowPerformListActivity.this, getString(R.string.maincomponent_start_time_generate_fail), Toast.LENGTH_SHORT).show();
                            break;
                    }
                    patchGenerateJsonFile.setEnabled(true);
                }
            }.execute(this);
        }
    }
}
