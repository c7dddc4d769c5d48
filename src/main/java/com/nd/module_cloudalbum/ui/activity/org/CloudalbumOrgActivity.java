/*
 * Shows the album catalogs of an organization owner in a three-column grid that the user can pull
 * to refresh. onCreate reads the owner URI and type from the launching intent, setupViews builds
 * the toolbar, grid and swipe layout, and initData wires the adapter and presenter and starts the
 * first load. Loading goes through refreshData: with no owner URI the presenter first resolves the
 * user's organization and calls back setUserOrg, and otherwise it asks for the catalogs directly.
 * Results arrive in getBusinessAlbumSuccess or the error callbacks, and each of them stops the
 * refresh spinner. Tapping a catalog puts the adapter's list into CatalogCache and opens
 * CloudalbumOrgListActivity at that position.
 */
package com.nd.module_cloudalbum.ui.activity.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.cache.CatalogCache;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.adapter.org.OrgAlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.presenter.impl.org.CloudalbumOrgPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPresenter;
import com.nd.module_cloudalbum.ui.util.ThemeUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class CloudalbumOrgActivity extends CloudalbumAnalyzeActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CloudalbumOrgPresenter.View {

    /**
     * The one list shown by the grid: the same object goes to the adapter's constructor and to
     * every setData call, and getBusinessAlbumSuccess clears and refills it in place.
     */
    private final List<Catalog> mAlbumList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private OrgAlbumDisplayAdapter mAlbumDisplayAdapter;
    private TextView mEmptyTips;

    private Toolbar mToolbar;

    private CloudalbumOrgPresenter mPresenter;

    private void initData() {
        // The owner is built from the extras read in onCreate; when no URI was passed, it is built
        // before setUserOrg supplies one.
        mAlbumDisplayAdapter = new OrgAlbumDisplayAdapter(this, mAlbumList, getAlbumOwner());
        mAlbumDisplayAdapter.setOnItemClickLitener(new OrgAlbumDisplayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {

                // The list screen is launched with isFromCache true, so it reads its catalogs from
                // CatalogCache and indexes them with this position; the cache must be filled
                // before the launch.
                CatalogCache.getInstance().setCatalogs(mAlbumDisplayAdapter.getData());
                CloudalbumOrgListActivity.launch(getContext(), position, true, mOwnerUri, mOwnerType);
            }
        });

        mRecyclerView.setAdapter(mAlbumDisplayAdapter);

        // The presenter is created after the adapter because refreshData does nothing while
        // mPresenter is null, and the success callback writes to the adapter.
        mPresenter = new CloudalbumOrgPresenterImpl(this);
        refreshData();
        // The spinner is turned on by hand for the first load; each result or error callback turns
        // it off again.
        mSwipeLayout.setRefreshing(true);
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mToolbar.setTitle(R.string.cloudalbum_business_album);
        setTitle(mToolbar.getTitle());
    }

    public static void launch(final Context context, String ownerUri, String ownerType) {
        Intent intent = new Intent(context, CloudalbumOrgActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", ownerType);
        context.startActivity(intent);
    }

    /**
     * 设置view
     */
    private void setupViews() {
        initToolBar();

        mEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_albums);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        // Three columns, matching the span count of 3 given to the spacing decoration below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);

        GridSpacingItemDecoration gridSpacingItemDecoration = new GridSpacingItemDecoration(this, 3, false);
        mRecyclerView.addItemDecoration(gridSpacingItemDecoration);
    }

    @Override
    public void errorToast(String msg) {
        ToastUtils.display(this, msg);
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void getUserOrgInfoFailure() {
        // Called when resolving the user's organization fails, so no album request follows.
        ToastUtils.display(getContext(), R.string.cloudalbum_get_user_node_info_failure);
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_org);

        if (getIntent() != null) {
            Intent intent = getIntent();

            mOwnerUri = intent.getStringExtra("cloudalbum_key_owner_uri");
            mOwnerType = intent.getStringExtra("cloudalbum_key_owner_type");
        }

        setupViews();

        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cloudalbum_menu_org, menu);

        MenuItem item = menu.findItem(R.id.menu_business_set);
        ThemeUtils.setMenuIconFromSkin(item, R.drawable.general_top_icon_more);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mPresenter is set in initData, which onCreate always runs, so it is non-null here.
        mPresenter.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();

        // The home arrow is enabled in initToolBar and closes this screen.
        if (itemID == android.R.id.home) {
            onBackPressed();
        } else if (itemID == R.id.menu_business_set) {
            // The settings screen receives the current owner; after setUserOrg that includes the
            // resolved URI.
            CloudalbumOrgSettingActivity.launch(getContext(), mOwnerUri, mOwnerType);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    public void refreshData() {
        if (mPresenter != null) {
            // With an empty URI, for example when launched with a null owner URI, the organization
            // is looked up first and setUserOrg continues the load; otherwise catalogs are
            // requested with a null catalog argument.
            if (TextUtils.isEmpty(mOwnerUri)) {
                mPresenter.getUserOrganization();
            } else {
                mPresenter.getBusinessAlbum(null);
            }
        }
    }

    @Override
    public void setUserOrg(String url) {
        // Storing the resolved URI makes later refreshes skip the organization lookup.
        mOwnerUri = url;
        mPresenter.getBusinessAlbum(null);
    }

    @Override
    public void getBusinessAlbumSuccess(List<Catalog> albumList) {
        // A null or empty reply clears the grid and swaps it for the empty-state text.
        if (albumList == null || albumList.isEmpty()) {
            mAlbumList.clear();
            mAlbumDisplayAdapter.setData(mAlbumList);
            mSwipeLayout.setRefreshing(false);
            mEmptyTips.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mEmptyTips.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSwipeLayout.setRefreshing(false);

            mAlbumList.clear();
            mAlbumList.addAll(albumList);
            mAlbumDisplayAdapter.setData(mAlbumList);
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        // A new owner is built on each call from the current URI and type.
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }
}
