/*
 * Shows the albums of one organization catalog in a vertical list and lets the user switch catalog
 * from a dropdown anchored to the toolbar. It is launched with a catalog position and a from-cache
 * flag; onCreate copies the catalogs from CatalogCache, picks the id at that position, registers
 * for refresh events, builds the views and starts the first load in initData. refreshData either
 * resolves the user's organization first, continuing in setUserOrg, or asks the presenter for the
 * albums of mCatalogId; getBusinessAlbumSuccess fills the list and sets the adapter's paging
 * status from the reply size. Reloads come from pull-to-refresh, picking a catalog, every resume
 * after the first, and a REFRESH_BUSINESS_LIST event; the event registration made in onCreate is
 * removed in onDestroy.
 */
package com.nd.module_cloudalbum.ui.activity.org;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.cache.CatalogCache;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.adapter.org.OrgListAlbumDisplayAdapter;
import com.nd.module_cloudalbum.ui.presenter.impl.org.CloudalbumOrgListPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgListPresenter;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.CatalogDropdownWindow;
import com.nd.module_cloudalbum.ui.widget.WrapContentLinearLayoutManager;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CloudalbumOrgListActivity extends CloudalbumAnalyzeActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CloudalbumOrgListPresenter.View {
    /**
     * Intent keys written only by launch and read in onCreate.
     */
    private static final String KEY_FROM_CACHE = "key_from_cache";
    private static final String CATALOG_POSITION = "catalog_position";
    /**
     * A reply with fewer albums than this is treated as the last page.
     */
    private static int PAGE_SIZE = 20;
    /**
     * Cleared and refilled in place on each successful load; item clicks index into it with the
     * adapter position.
     */
    private final List<Album> mAlbumList = new ArrayList<>();
    /**
     * Filled once in onCreate from CatalogCache; the dropdown and the toolbar label both read it.
     */
    private final List<Catalog> mCatalogList = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;
    private OrgListAlbumDisplayAdapter mAlbumDisplayAdapter;
    private TextView mEmptyTips;
    private Toolbar mToolbar;
    private CloudalbumOrgListPresenter mPresenter;
    /**
     * Arrow icons for the catalog label, pointing down while the dropdown is closed and up while
     * it is open; loaded on the first tap.
     */
    private Drawable mDownDra;
    private Drawable mTopDra;
    private CatalogDropdownWindow mCatalogDropdownWindow;
    private TextView mTvBusinessClass;

    private WrapContentLinearLayoutManager mLinearLayoutManager;
    /**
     * Skips the refresh on the first onResume, since initData has already started a load.
     */
    private boolean mFirstResume = true;

    /**
     * Stays 0 when no catalogs were cached; it is sent to the presenter as text, so 0 becomes "0".
     */
    private long mCatalogId;
    private int mCatalogPosition;
    /**
     * For Arabic the arrow is drawn on the left of the label instead of the right.
     */
    private boolean mIsArabic;

    public static final String REFRESH_BUSINESS_LIST = "refresh_business_list";

    /**
     * Registered alongside REFRESH_BUSINESS_LIST, but the receiver acts only on
     * REFRESH_BUSINESS_LIST.
     */
    public static final String NEED_REFRESH_BUSINESS_LIST_WHEN_RESUME = "need_refresh_business_list_when_resume";

    /**
     * The popup is created on the first tap and reused afterwards; the arrow turns up before show,
     * and the dismiss listener turns it back down.
     */
    private void changeBusiClass() {
        if (mCatalogDropdownWindow == null) {
            mDownDra = CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_down_normal);
            mTopDra = CommonSkinUtils.getDrawable(this, R.drawable.general_top_icon_top_normal);
            mCatalogDropdownWindow = new CatalogDropdownWindow(mToolbar);
            mCatalogDropdownWindow.setData(mCatalogList);
            mCatalogDropdownWindow.setClassItemClickListener(new CatalogDropdownWindow.OnClassItemClickListener() {
                @Override
                public void onClassItemClick(Catalog catalog) {

                    // Picking a catalog updates the label and id, then onRefresh resets paging and
                    // reloads for the new id.
                    mTvBusinessClass.setText(catalog.getTitle());
                    mCatalogId = catalog.getCatalog_id();
                    mSwipeLayout.setRefreshing(true);
                    onRefresh();
                }
            });
            mCatalogDropdownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (mIsArabic) {
                        mTvBusinessClass.setCompoundDrawablesWithIntrinsicBounds(mDownDra, null, null, null);
                    } else {
                        mTvBusinessClass.setCompoundDrawablesWithIntrinsicBounds(null, null, mDownDra, null);
                    }

                }
            });
        }
        if (mIsArabic) {
            mTvBusinessClass.setCompoundDrawablesWithIntrinsicBounds(mTopDra, null, null, null);
        } else {
            mTvBusinessClass.setCompoundDrawablesWithIntrinsicBounds(null, null, mTopDra, null);
        }
        mCatalogDropdownWindow.show();
    }

    private void initData() {
        // The owner is built from the extras read in onCreate, before any setUserOrg call.
        mAlbumDisplayAdapter = new OrgListAlbumDisplayAdapter(this, mAlbumList, getAlbumOwner());
        mRecyclerView.setAdapter(mAlbumDisplayAdapter);

        mPresenter = new CloudalbumOrgListPresenterImpl(this);

        // LOADSTATUS_LOADSTOP resets paging state before the first load; LOADSTATUS_LOADDONE marks
        // the last page (see getBusinessAlbumSuccess).
        mAlbumDisplayAdapter.setLoadStatus(OrgListAlbumDisplayAdapter.LOADSTATUS_LOADSTOP);
        mAlbumDisplayAdapter.setOnItemClickLitener(new OrgListAlbumDisplayAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position, long item_id) {
                // The photo screen receives the tapped album, the current catalog id, the item id,
                // its position and the owner.
                CloudalbumOrgPhotoListActivity.launch(CloudalbumOrgListActivity.this, mAlbumList.get(position), mCatalogId, item_id, position, getAlbumOwner());

            }
        });
        // The spinner is turned on by hand for the first load; every result or error callback
        // turns it off.
        mSwipeLayout.setRefreshing(true);
        refreshData();
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    /**
     * position must be a valid index into the catalogs in CatalogCache when isFromCache is true,
     * because onCreate indexes them with it.
     */
    public static void launch(final Context context, int position, boolean isFromCache, String ownerUri, String ownerType) {
        Intent intent = new Intent(context, CloudalbumOrgListActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", ownerUri);
        intent.putExtra("cloudalbum_key_owner_type", ownerType);
        intent.putExtra(CATALOG_POSITION, position);
        intent.putExtra(KEY_FROM_CACHE, isFromCache);
        context.startActivity(intent);
    }

    /**
     * 设置view
     */
    private void setupViews() {
        initToolBar();

        mTvBusinessClass = (TextView) findViewById(R.id.tv_class);
        mTvBusinessClass.setOnClickListener(this);

        // onCreate fills mCatalogList before calling setupViews, so the label starts with the
        // launching catalog's title.
        if (mCatalogList != null && !mCatalogList.isEmpty()) {
            mTvBusinessClass.setText(mCatalogList.get(mCatalogPosition).getTitle());
        }

        mEmptyTips = (TextView) findViewById(R.id.tv_empty_tips);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerview_albums);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.color14));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setProgressViewOffset(true, 0, getResources().getDimensionPixelSize(R.dimen.cloudalbum_srlayout_offset));

        mLinearLayoutManager = new WrapContentLinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // "default" follows the device locale and also needs API 17 (JELLY_BEAN_MR1) or later; any
        // other app language only checks for "ar". For example, an "ar" device locale on API 16
        // gives false.
        String language = AppFactory.instance().getAppLanguageType();
	    if (language.equals("default")) {
		    mIsArabic = Locale.getDefault().getLanguage().contains("ar") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
	    } else {
		    mIsArabic = language.contains("ar");
	    }
    }

    @Override
    public void cleanPending() {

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
        // Only the catalog label has this activity as its click listener.
        if (v.getId() == R.id.tv_class) {
            changeBusiClass();
        }
    }

    @Override
    public void getUserOrgInfoFailure() {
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
        setContentView(R.layout.cloudalbum_activity_org_catalog);


        if (getIntent() != null) {
            Intent intent = getIntent();

            mOwnerUri = intent.getStringExtra("cloudalbum_key_owner_uri");
            mOwnerType = intent.getStringExtra("cloudalbum_key_owner_type");
            // Defaults to 0 when the extra is missing.
            mCatalogPosition = intent.getIntExtra(CATALOG_POSITION, 0);
            // Without the cache flag the catalog list stays empty, mCatalogId stays 0 and the
            // label keeps its layout text.
            boolean isFromCache = intent.getBooleanExtra(KEY_FROM_CACHE, false);
            if (isFromCache) {
                // addAll copies the cached element references into this activity's own list.
                List<Catalog> catalogList = CatalogCache.getInstance().getCatalogs();
                if (catalogList != null && !catalogList.isEmpty()) {
                    mCatalogList.addAll(catalogList);
                }
            }

            if (mCatalogList != null && !mCatalogList.isEmpty()) {
                mCatalogId = mCatalogList.get(mCatalogPosition).getCatalog_id();
            }
        }

        // Paired with unregisterEvents in onDestroy.
        registerEvents();

        setupViews();

        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        // Guarded so that tearing down does not depend on initData having run.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemID = item.getItemId();

        if (itemID == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // A manual refresh restarts paging from LOADSTATUS_LOADSTOP.
        mAlbumDisplayAdapter.setLoadStatus(OrgListAlbumDisplayAdapter.LOADSTATUS_LOADSTOP);

        refreshData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The first resume directly follows onCreate, whose initData already started a load.
        if (mFirstResume) {
            mFirstResume = false;
        } else {
            onRefresh();
        }
    }

    @Override
    public void pending(@StringRes int strId) {

    }

    public void refreshData() {
        if (mPresenter != null) {
            if (TextUtils.isEmpty(mOwnerUri)) {
                mPresenter.getUserOrganization();
            } else {
                // For example, catalog id 42 is requested as "42".
                mPresenter.getBusinessAlbum(String.valueOf(mCatalogId));
            }
        }
    }

    public void registerEvents() {
        EventBus.registerReceiver(mRefreshReceiver, REFRESH_BUSINESS_LIST, NEED_REFRESH_BUSINESS_LIST_WHEN_RESUME);
    }

    @Override
    public void setUserOrg(String url) {
        // Storing the resolved URI makes later refreshes skip the organization lookup.
        mOwnerUri = url;
        mPresenter.getBusinessAlbum(String.valueOf(mCatalogId));
    }

    @Override
    public void toast(@StringRes int strId) {

    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    public void unregisterEvents() {
        EventBus.unregisterReceiver(mRefreshReceiver);
    }

    @Override
    public void getBusinessAlbumSuccess(List<Album> albumList) {
        // On an empty or null reply only the visibility and spinner change; the adapter's data and
        // paging status are left as they were.
        if (albumList == null || albumList.isEmpty()) {
            mEmptyTips.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            mSwipeLayout.setRefreshing(false);
        } else {
            // For example, 12 albums with a page size of 20 sets LOADSTATUS_LOADDONE (no more
            // pages); exactly 20 keeps LOADSTATUS_LOADSTOP.
            if (albumList.size() < PAGE_SIZE) {
                mAlbumDisplayAdapter.setLoadStatus(OrgListAlbumDisplayAdapter.LOADSTATUS_LOADDONE);
            } else {
                mAlbumDisplayAdapter.setLoadStatus(OrgListAlbumDisplayAdapter.LOADSTATUS_LOADSTOP);
            }

            mEmptyTips.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            mSwipeLayout.setRefreshing(false);

            // The reply replaces the whole list rather than being appended.
            mAlbumList.clear();
            mAlbumList.addAll(albumList);
            mAlbumDisplayAdapter.setData(mAlbumList);
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    /**
     * Reacts only to REFRESH_BUSINESS_LIST with a refresh, and ignores every event once the
     * activity is finishing.
     */
    private final EventReceiver mRefreshReceiver = new EventReceiver() {
        @Override
        public void onEvent(String event, Object data) {
            if (CloudalbumOrgListActivity.this == null || isFinishing()) {
                return;
            }

            if (!TextUtils.isEmpty(event)) {
                if (REFRESH_BUSINESS_LIST.equals(event)) {
                    onRefresh();
                }
            }
        }
    };
}
