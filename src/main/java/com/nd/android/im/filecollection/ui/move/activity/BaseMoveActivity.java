package com.nd.android.im.filecollection.ui.move.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.activity.BaseFileListActivity;
import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.move.adapter.MoveListAdapter;
import com.nd.android.im.filecollection.ui.move.presenter.IBaseMovePresenter;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The page a move picks its target on: the folders of the current folder, opened by a click, and
 * a button that moves the entries (ENTITY_ID_LIST, from the folder SOURCE_DIR_ID) into the folder
 * shown; back goes up a folder. A move done ends the page with RESULT_OK.
 */
public abstract class BaseMoveActivity extends BaseFileListActivity<MoveListAdapter, IBaseMovePresenter>
        implements IBaseMovePresenter.IView {

    protected Button mBtnMove;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_base_select;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<Long> entityIdList = (List<Long>) getIntent().getSerializableExtra("ENTITY_ID_LIST");
        final long sourceDirId = getIntent().getLongExtra("SOURCE_DIR_ID", 0);
        mBtnMove = (Button) findViewById(R.id.btn_select_dir);
        mBtnMove.setText(getString(R.string.cscollection_label_select_dir, getRootDirString()));
        mBtnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.moveList(entityIdList == null ? new ArrayList<Long>() : entityIdList, sourceDirId);
            }
        });
        mAdapter.setOnItemListener(new DownloadFileListAdapter.OnItemListener() {
            @Override
            public void onItemClick(ICSEntity entity) {
                mPresenter.visit((CSBaseDir) entity);
            }

            @Override
            public boolean onItemLongClick(ICSEntity entity) {
                return false;
            }
        });
        mPresenter.loadAllDirData();
    }

    @Override
    protected String getDefaultTitle() {
        return getString(R.string.cscollection_move);
    }

    @Override
    public void onBackPressed() {
        mPresenter.goBack();
    }

    @Override
    public void showData(List<ICSEntity> dataList) {
        mLayoutNoData.setVisibility(View.GONE);
        mAdapter.setDataList(dataList);
        mWrapperAdapter.notifyDataSetChanged();
        mPresenter.getCurrentDirFullPath();
    }

    @Override
    public void showEmpty() {
        mLayoutNoData.setVisibility(View.VISIBLE);
        mAdapter.setDataList(null);
        mWrapperAdapter.notifyDataSetChanged();
        mPresenter.getCurrentDirFullPath();
    }

    @Override
    public void showCurrentDirFullPath(String path) {
        mBtnMove.setText(getString(R.string.cscollection_label_select_dir, getRootDirString() + path));
    }

    @Override
    public void moveListSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void loadMoreData(int index) {
        // the folders come all at once
    }

    /** The name of the collection's root folder. */
    protected abstract String getRootDirString();
}
