package com.nd.android.im.filecollection.ui.collection.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.ui.base.activity.BaseRefreshFileListActivity;
import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.base.dialog.DeleteDialog;
import com.nd.android.im.filecollection.ui.base.dialog.NewFolderDialog;
import com.nd.android.im.filecollection.ui.base.item.viewFactory.download.IDownloadViewFactory;
import com.nd.android.im.filecollection.ui.collection.adapter.CollectionListAdapter;
import com.nd.android.im.filecollection.ui.collection.item.viewHolder.BaseCollectionViewHolder;
import com.nd.android.im.filecollection.ui.collection.presenter.IBaseCollectionPresenter;
import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main page of a file collection: the current folder's folders and files, pulled to refresh
 * and paged as it scrolls; a folder opens on a click and a file downloads or opens; back goes up
 * a folder. Its menu searches, uploads (pictures, files, the upload list), makes a folder, and
 * picks several entries to move or delete. The subclass names the collection: its presenter,
 * item views, pages and what a long press offers.
 */
public abstract class BaseCollectionActivity extends BaseRefreshFileListActivity<CollectionListAdapter, IBaseCollectionPresenter>
        implements IBaseCollectionPresenter.IView {

    private static final int PAGE_LIMIT = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAdapter.setOnItemListener(new DownloadFileListAdapter.OnItemListener() {
            @Override
            public void onItemClick(ICSEntity entity) {
                if (entity instanceof CSBaseDir) {
                    mPresenter.visit((CSBaseDir) entity);
                }
            }

            @Override
            public boolean onItemLongClick(ICSEntity entity) {
                setupItemLongClick(entity);
                return true;
            }
        });
        mAdapter.setOnCheckedChangeListener(new CollectionListAdapter.OnCheckedChangeListener() {
            @Override
            public void checkedCount(int count) {
                invalidateOptionsMenu();
            }
        });
    }

    @Override
    protected CollectionListAdapter getAdapter() {
        return new CollectionListAdapter(this, getListViewFactory());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base_collection, menu);
        boolean picking = mAdapter.isCheckedVisible();
        for (int i = 0; i < menu.size(); i++) {
            int id = menu.getItem(i).getItemId();
            menu.getItem(i).setVisible(picking == (id == R.id.menu_move || id == R.id.menu_delete));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        CSBaseDir currentDir = mPresenter.getCurrentDir();
        if (id == R.id.menu_search) {
            jumpToSearchActivity();
        } else if (id == R.id.menu_upload_image) {
            jumpToUploadImageActivity(currentDir);
        } else if (id == R.id.menu_upload_file) {
            jumpToUploadFileActivity(currentDir);
        } else if (id == R.id.menu_upload_list) {
            jumpToUploadListActivity();
        } else if (id == R.id.menu_new_folder) {
            showNewFolderDialog();
        } else if (id == R.id.menu_multi_select) {
            setPicking(true);
        } else if (id == R.id.menu_move) {
            List<ICSEntity> checked = new ArrayList<>(mAdapter.getCheckedDataList());
            setPicking(false);
            if (!checked.isEmpty()) {
                jumpToMoveActivity(checked, currentDir);
            }
        } else if (id == R.id.menu_delete) {
            final List<ICSEntity> checked = new ArrayList<>(mAdapter.getCheckedDataList());
            setPicking(false);
            if (!checked.isEmpty()) {
                DeleteDialog dialog = new DeleteDialog(this);
                dialog.setOnDeleteListener(new DeleteDialog.OnDeleteListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.deleteList(checked);
                    }
                });
                dialog.show();
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** Shows or hides the entries' check boxes; the entries that may be picked are set anew. */
    private void setPicking(boolean picking) {
        mAdapter.setCheckedVisible(picking);
        if (picking) {
            setupMultiEnabledDataList();
        }
        mWrapperAdapter.notifyDataSetChanged();
        invalidateOptionsMenu();
    }

    protected void showNewFolderDialog() {
        NewFolderDialog dialog = new NewFolderDialog(this);
        dialog.setOnNewFolderListener(new NewFolderDialog.OnNewFolderListener() {
            @Override
            public void onConfirm(String folderName) {
                mPresenter.newFolder(folderName);
            }
        });
        dialog.show();
    }

    /** The entries that may be picked: all of them, unless the subclass restricts them. */
    protected void setupMultiEnabledDataList() {
        mAdapter.setEnabledDataList(mAdapter.getDataList());
    }

    @Override
    public void onBackPressed() {
        if (mAdapter.isCheckedVisible()) {
            setPicking(false);
        } else {
            mPresenter.goBack();
        }
    }

    @Override
    protected void refreshData() {
        mPresenter.refresh();
    }

    @Override
    protected void loadMoreData(int offset) {
        mPresenter.loadMoreData(offset);
    }

    @Override
    public int getPageLimit() {
        return PAGE_LIMIT;
    }

    @Override
    public void showData(List<ICSEntity> entityList) {
        mLayoutNoData.setVisibility(View.GONE);
        mAdapter.setDataList(entityList);
        mWrapperAdapter.notifyDataSetChanged();
        showCurrentDirTitle();
    }

    /** The title names the folder shown (the collection at its root). */
    private void showCurrentDirTitle() {
        CSBaseDir dir = mPresenter.getCurrentDir();
        setToolbarTitle(dir == null || dir.isRoot() ? getDefaultTitle() : dir.getName());
    }

    @Override
    public void showMoreData(List<ICSEntity> entityList) {
        mAdapter.addDataList(entityList);
        mWrapperAdapter.notifyDataSetChanged();
        setLoadingMoreState(false);
    }

    @Override
    public void showEmpty() {
        mLayoutNoData.setVisibility(View.VISIBLE);
        mAdapter.setDataList(null);
        mWrapperAdapter.notifyDataSetChanged();
        showCurrentDirTitle();
    }

    @Override
    public void showNoMoreData() {
        setLoadingMoreState(false);
    }

    /** What a long press on an entry offers. */
    protected abstract void setupItemLongClick(ICSEntity entity);

    protected abstract IDownloadViewFactory<BaseCollectionViewHolder> getListViewFactory();

    protected abstract IDownloadViewFactory<BaseCollectionViewHolder> getIconViewFactory();

    protected abstract void jumpToMoveActivity(List<ICSEntity> entityList, CSBaseDir sourceDir);

    protected abstract void jumpToSearchActivity();

    protected abstract void jumpToUploadImageActivity(CSBaseDir currentDir);

    protected abstract void jumpToUploadFileActivity(CSBaseDir currentDir);

    protected abstract void jumpToUploadListActivity();
}
