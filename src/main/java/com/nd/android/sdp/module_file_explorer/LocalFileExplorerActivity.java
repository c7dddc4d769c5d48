/*
 * Asks for storage permission, then lists the storage locations from FMMemoryFactory through
 * FMLocalFileAdapter and passes picked file paths back to its caller. Denied permission only shows
 * a toast. The activity still builds the list, and it finishes when no locations are found. Child
 * results come back through onActivityResult. SECOND_REQUEST_CODE forwards the child's intent
 * unchanged. FILE_SELECT_CODE turns a content Uri into a one-item "paths" list.
 */
package com.nd.android.sdp.module_file_explorer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import com.nd.android.sdp.module_file_explorer.adapter.FMLocalFileAdapter;
import com.nd.android.sdp.module_file_explorer.helper.ContentUriUtil;
import com.nd.android.sdp.module_file_explorer.memory.FMMemoryFactory;
import com.nd.android.sdp.module_file_explorer.memory.IFMMemory;
import com.nd.android.sdp.module_file_explorer.utils.ToastUtils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class LocalFileExplorerActivity extends CommonBaseCompatActivity {

    public static final int SECOND_REQUEST_CODE = 2;
    public static final int FILE_SELECT_CODE = 0X1010;

    List<IFMMemory> mMemories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.CommonBase_Theme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.file_explorer_fm_localfile);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.file_explorer_local_file);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String[] permissions;

        // READ_EXTERNAL_STORAGE was added in Jelly Bean (API 16), so only the write permission is
        // requested before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }

        RxPermissions.getInstance(this).request(permissions).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

                // A denial only shows a toast; the list is still built.
                if (!aBoolean) {
                    ToastUtils.display(LocalFileExplorerActivity.this, R.string.file_explorer_no_permission);
                }

                if (!getIntentData()) {
                    finish();
                } else {
                    initComponent();
                }
            }
        });
    }

    /**
     * Does not read the intent. It returns false, after showing a toast, when the factory gives
     * null or no locations.
     */
    private boolean getIntentData() {

        mMemories = FMMemoryFactory.INSTANCE.create(this);
        boolean ret = true;
        if ((null == mMemories) || (mMemories.size() == 0)) {
            ToastUtils.display(this, getString(R.string.file_explorer_no_file_dir));
            ret = false;
        }

        return ret;
    }

    protected void initComponent() {
        ListView mListView = (ListView) findViewById(R.id.fm_localfile_lv);

        // A cache colour hint of 0 is transparent, which avoids a solid background while
        // scrolling.
        mListView.setCacheColorHint(0);
        mListView.setDivider(null);
        mListView.setAdapter(new FMLocalFileAdapter(this, mMemories));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the activity, and every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case SECOND_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            case FILE_SELECT_CODE:

                if (resultCode == RESULT_OK) {
                    ArrayList<String> pathList = new ArrayList<>();
                    // The picker's Uri is converted to a file path so the caller gets the same
                    // "paths" list form as a pick made in this app.
                    String filePath = ContentUriUtil.getPath(this, data.getData());
                    pathList.add(filePath);
                    data.putStringArrayListExtra("paths", pathList);
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
                break;
            default:
                // Any other request code finishes the activity when there is no location list or
                // only one location.
                if (mMemories == null || mMemories.size() == 1) {
                    finish();
                }
                break;
        }
    }
}
