/*
 * Lets the user pick a target folder from the folder tree and returns its ID to the caller. The
 * presenter loads and browses folders and calls back through showData or showEmpty. The adapter
 * reports checkbox changes, which update mSelectDir and the bottom button's label. mSelectDir is
 * either the checked folder or, when nothing is checked, the folder being shown. Pressing the
 * bottom button returns that folder.
 */
package com.nd.android.im.filecollection.ui.select.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.activity.BaseFileListActivity;
import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.select.adapter.SelectListAdapter;
import com.nd.android.im.filecollection.ui.select.presenter.IBaseSelectPresenter;
import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * activity基类：选择文件夹
 * <br/>带有头部标题栏
 * <br/>带有底部按钮-选中
 */
public abstract class BaseSelectActivity extends BaseFileListActivity<SelectListAdapter, IBaseSelectPresenter> implements IBaseSelectPresenter.IView {

    /**
     * Result extra key under which the chosen folder's ID is returned with RESULT_OK.
     */
    public static final String SELECT_DIR_ID = "SELECT_DIR_ID";
    protected LinearLayout mLlContainerBottom;
    protected Button mBtnSelectDir;
    /**
     * Folder the bottom button will return: the checked row, or the presenter's current folder
     * when nothing is checked.
     */
    protected CSBaseDir mSelectDir;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_base_select;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainerBottom();
        initAdapterListener();

        // initContainerBottom must run before loadAllDirData, because the showData and showEmpty
        // callbacks call setSelectDir, which writes to mBtnSelectDir.
        mSelectDir = mPresenter.getCurrentDir();
        mPresenter.loadAllDirData();
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.cscollection_title_select_dir);
    }

    /**
     * 初始化底部-选中Dir
     */
    protected void initContainerBottom() {
        mLlContainerBottom = (LinearLayout) findViewById(R.id.ll_container_bottom);
        mBtnSelectDir = (Button) findViewById(R.id.btn_select_dir);
        // Before any data arrives the label shows the subclass's root name; setSelectDir replaces
        // it once a list or empty result is shown.
        mBtnSelectDir.setText(getString(R.string.cscollection_label_select_dir, getRootDirString()));
        mBtnSelectDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra(SELECT_DIR_ID, mSelectDir.getID());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * 初始化Adapter的Listener
     */
    protected void initAdapterListener() {
        mAdapter.setOnItemListener(new DownloadFileListAdapter.OnItemListener() {

            @Override
            public void onItemClick(final ICSEntity entity) {
                // Tapping a row opens that folder through the presenter rather than checking it;
                // only the checkbox changes the selection.
                mPresenter.visit((CSBaseDir) entity);
            }

            @Override
            public boolean onItemLongClick(ICSEntity entity) {
                return false;
            }
        });
        mAdapter.setOnSelectChangeListener(new SelectListAdapter.OnSelectChangeListener() {
            @Override
            public void onSelectChange(ICSEntity entity) {
                // Selected change,notify UI change. Change Select Dir
                mWrapperAdapter.notifyDataSetChanged();
                if (entity == null) {
                    // Cancel select,changed to current dir
                    setSelectDir(mPresenter.getCurrentDir());
                } else {
                    setSelectDir((CSBaseDir) entity);
                }
            }
        });
    }

    /**
     * Set Select Dir and update the button text
     */
    protected void setSelectDir(CSBaseDir selectDir) {
        mSelectDir = selectDir;
        mBtnSelectDir.setText(getString(R.string.cscollection_label_select_dir, selectDir.getName()));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back does not close the screen by itself; the presenter's goBack
        // decides whether to move up a level or leave.
        mPresenter.goBack();
    }

    @Override
    public void showData(List<ICSEntity> dataList) {
        mLayoutNoData.setVisibility(View.GONE);
        // The old selection is cleared so a row checked in the previous folder is not carried into
        // the new list; the button then falls back to the folder now shown.
        mAdapter.setSelectData(null);

        mAdapter.setDataList(dataList);

        // update UI
        mWrapperAdapter.notifyDataSetChanged();
        setSelectDir(mPresenter.getCurrentDir());
    }

    @Override
    public void showEmpty() {
        // With no subfolders the only possible choice is the current folder, so the button is
        // reset to it.
        mLayoutNoData.setVisibility(View.VISIBLE);

        mAdapter.setDataList(null);

        // update UI
        mWrapperAdapter.notifyDataSetChanged();
        setSelectDir(mPresenter.getCurrentDir());
    }

    /**
     * 获取根目录 string 名
     */
    protected abstract String getRootDirString();

    /**
     * Folders arrive in a single load, so paging requests are ignored.
     */
    @Override
    protected void loadMoreData(int currentCount) {
        // 文件夹数据一次全部加载，无需加载更多
    }
}
