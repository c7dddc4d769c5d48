/*
 * Base for search screens with two modes: a panel of type buttons and a toolbar SearchView. Typing
 * non-blank text sets mSearchName and clears mSearchType, and tapping a type button does the
 * reverse, so after any search exactly one is non-null. That pair controls paging in loadMoreData,
 * highlighting in showData and the labels used by the empty and type-search layouts. The presenter
 * answers through the showData and showEmpty callbacks, and subclasses supply long-click handling,
 * folder opening and the root folder label.
 */
package com.nd.android.im.filecollection.ui.search.activity;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.im.filecollection.sdk.domainModel.CSBaseDir;
import com.nd.android.im.filecollection.sdk.domainModel.base.ICSEntity;
import com.nd.android.im.filecollection.sdk.imcommon.domainModel.enumConst.EntityFileType;
import com.nd.android.im.filecollection.ui.base.activity.BaseFileListActivity;
import com.nd.android.im.filecollection.ui.base.adapter.download.DownloadFileListAdapter;
import com.nd.android.im.filecollection.ui.search.adapter.SearchListAdapter;
import com.nd.android.im.filecollection.ui.search.presenter.IBaseSearchPresenter;
import com.nd.app.factory.tbdx.R;

import java.util.List;

/**
 * 搜索界面的Activity基类
 */
public abstract class BaseSearchActivity extends
        BaseFileListActivity<SearchListAdapter, IBaseSearchPresenter>
        implements IBaseSearchPresenter.IView, View.OnClickListener {

    /**
     * 按类型搜索的入口
     */
    protected LinearLayout mLlContainerTop;
    /**
     * Each type button maps in onClick to one EntityFileType value.
     */
    protected LinearLayout mLlTypeDoc;
    protected LinearLayout mLlTypeImage;
    protected LinearLayout mLlTypeVideo;
    protected LinearLayout mLlTypeAudio;
    protected LinearLayout mLlTypeOthers;
    /**
     * 搜索文件名称
     */
    protected String mSearchName;
    /**
     * 搜索文件类型
     */
    protected String mSearchType;

    @Override
    protected int getContentLayoutResId() {
        return R.layout.activity_base_search;
    }

    @Override
    protected String getDefaultTitle() {
        // The empty title leaves the toolbar to the search view; a type search later sets its own
        // title in setupSearchByTypeLayout.
        return "";
    }

    @Override
    protected void loadMoreData(int offset) {
        // The mode is chosen by which field is non-null; when both are null nothing more is
        // requested.
        if (mSearchName != null && mSearchType == null) {
            // 按名称搜索时以最后一条数据的更新时间继续加载
            ICSEntity entity = mAdapter.getData(offset - 1);
            if (entity != null) {
                mPresenter.loadMoreDataByName(entity.getUpdateTime(), mSearchName);
            }
        } else if (mSearchName == null && mSearchType != null) {
            // Type search pages by the offset itself.
            mPresenter.loadMoreDataByType(offset, mSearchType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContainerTop();
        initAdapterListener();
    }

    protected void initContainerTop() {
        mLlContainerTop = (LinearLayout) findViewById(R.id.ll_container_top);
        mLlTypeDoc = (LinearLayout) findViewById(R.id.ll_type_doc);
        mLlTypeImage = (LinearLayout) findViewById(R.id.ll_type_image);
        mLlTypeVideo = (LinearLayout) findViewById(R.id.ll_type_video);
        mLlTypeAudio = (LinearLayout) findViewById(R.id.ll_type_audio);
        mLlTypeOthers = (LinearLayout) findViewById(R.id.ll_type_others);

        mLlTypeDoc.setOnClickListener(this);
        mLlTypeImage.setOnClickListener(this);
        mLlTypeVideo.setOnClickListener(this);
        mLlTypeAudio.setOnClickListener(this);
        mLlTypeOthers.setOnClickListener(this);
    }

    protected void initAdapterListener() {
        mAdapter.setOnItemListener(new DownloadFileListAdapter.OnItemListener() {
            @Override
            public void onItemClick(ICSEntity entity) {
                // Only folders respond to a tap; file rows are ignored here.
                if (entity instanceof CSBaseDir) {
                    checkDir((CSBaseDir) entity);
                }
            }

            @Override
            public boolean onItemLongClick(ICSEntity entity) {
                setupItemLongClick(entity);
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        String type;
        int id = v.getId();
        // Any view that matches none of the buttons falls back to OTHER, the same as the others
        // button.
        if (id == mLlTypeDoc.getId()) {
            type = EntityFileType.DOCUMENT.getValue();
        } else if (id == mLlTypeImage.getId()) {
            type = EntityFileType.PICTURE.getValue();
        } else if (id == mLlTypeVideo.getId()) {
            type = EntityFileType.VIDEO.getValue();
        } else if (id == mLlTypeAudio.getId()) {
            type = EntityFileType.MUSIC.getValue();
        } else if (id == mLlTypeOthers.getId()) {
            type = EntityFileType.OTHER.getValue();
        } else {
            type = EntityFileType.OTHER.getValue();
        }

        // Clearing the name switches to type mode, which turns off name highlighting and makes
        // paging use offsets.
        mSearchName = null;
        mSearchType = type;

        mPresenter.searchByType(mSearchType);
    }

    /**
     * 长按条目时的处理
     *
     * @param entity ICSEntity实体类
     */
    protected abstract void setupItemLongClick(final ICSEntity entity);

    protected abstract void checkDir(CSBaseDir entity);

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_base_search, menu);
        initSearchView(menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void initSearchView(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.menu_search);
        // Expanding the item and de-iconifying the view opens the search field as soon as the menu
        // is built.
        menuItem.expandActionView();
        SearchView searchView = (SearchView) menuItem.getActionView();
        searchView.setIconified(false);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submit adds nothing, because a search already runs on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Whitespace-only input counts as empty and restores the default panel; any other
                // change runs a new name search.
                newText = newText.trim();
                if (TextUtils.isEmpty(newText)) {
                    setupDefaultLayout();
                } else {
                    mSearchName = newText;
                    mSearchType = null;
                    mPresenter.searchByName(newText);
                }
                return true;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Returning true overrides the default close handling of the SearchView.
                return true;
            }
        });
    }

    /**
     * The mode fields are not cleared here; only the views, adapter data and scroll listener are
     * reset.
     */
    protected void setupDefaultLayout() {
        mLlContainerTop.setVisibility(View.VISIBLE);
        mLayoutNoData.setVisibility(View.GONE);
        // 这里要把Adapter中的数据置空，不然会残留搜索过的数据
        mAdapter.setDataList(null);
        clearOnScrollListener();
    }

    @Override
    public int getPageLimit() {
        // 搜索的分页数量
        return 50;
    }

    @Override
    public void showDataFromName(List<ICSEntity> dataList) {
        showData(dataList);
    }

    @Override
    public void showEmptyFromName() {
        // The empty tip quotes the query text.
        setupSearchEmptyLayout(mSearchName);
        showEmpty();
    }

    @Override
    public void showDataFromType(List<ICSEntity> dataList) {
        // A type result hides the search menu item and retitles the toolbar with the root label
        // and type name.
        setupSearchByTypeLayout();
        showData(dataList);
    }

    @Override
    public void showEmptyFromType() {
        setupSearchByTypeLayout();
        setupSearchEmptyLayout((getTypeName()));
        showEmpty();
    }

    /**
     * Highlighting applies only in name mode; in type mode any earlier key is cleared.
     */
    private void showData(List<ICSEntity> dataList) {
        mLlContainerTop.setVisibility(View.GONE);
        mLayoutNoData.setVisibility(View.GONE);

        mAdapter.setDataList(dataList);
        // 根据名称搜索更新文件名高亮
        if (mSearchName != null && mSearchType == null) {
            mAdapter.setHighlightKey(mSearchName);
        } else {
            mAdapter.setHighlightKey(null);
        }
        mWrapperAdapter.notifyDataSetChanged();
    }

    private void showEmpty() {
        mLlContainerTop.setVisibility(View.GONE);
        mLayoutNoData.setVisibility(View.VISIBLE);

        mAdapter.setDataList(null);
        // 根据名称搜索清除文件名高亮
        if (mSearchName != null && mSearchType == null) {
            mAdapter.setHighlightKey(null);
        }
        mWrapperAdapter.notifyDataSetChanged();
    }

    private void setupSearchEmptyLayout(String search) {
        mTvNoDataTips.setText(getString(R.string.cscollection_tips_no_search_data, search));
    }

    private void setupSearchByTypeLayout() {
        mToolbar.getMenu().findItem(R.id.menu_search).setVisible(false);

        mToolbar.setTitle(getString(R.string.cscollection_title_search_by_type, getRootDirString(), getTypeName()));
    }

    private String getTypeName() {
        String typeName;
        // The current type is matched against the enum values; a null or unknown type gets the
        // "others" label.
        if (EntityFileType.DOCUMENT.getValue().equals(mSearchType)) {
            typeName = getString(R.string.cscollection_label_file_type_doc);
        } else if (EntityFileType.PICTURE.getValue().equals(mSearchType)) {
            typeName = getString(R.string.cscollection_label_file_type_image);
        } else if (EntityFileType.VIDEO.getValue().equals(mSearchType)) {
            typeName = getString(R.string.cscollection_label_file_type_video);
        } else if (EntityFileType.MUSIC.getValue().equals(mSearchType)) {
            typeName = getString(R.string.cscollection_label_file_type_audio);
        } else if (EntityFileType.OTHER.getValue().equals(mSearchType)) {
            typeName = getString(R.string.cscollection_label_file_type_others);
        } else {
            typeName = getString(R.string.cscollection_label_file_type_others);
        }
        return typeName;
    }

    protected abstract String getRootDirString();

    @Override
    public void showMoreData(List<ICSEntity> dataList) {
        // Appends the page to what is shown, unlike showData, which replaces the list.
        mAdapter.addDataList(dataList);
        mWrapperAdapter.notifyDataSetChanged();

        setLoadingMoreState(false);
    }

    @Override
    public void showNoMoreData() {
        // The loading-more flag is reset whether or not a page arrived.
        setLoadingMoreState(false);
    }
}
