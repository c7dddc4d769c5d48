/*
 * Lets the user pick a point of interest for the calling screen, starting only after the
 * fine-location permission is granted. Two PoiLocationHelper instances feed two separate item
 * lists and adapters. One list holds results for the typed query; the other is shown while the
 * search box is empty and is seeded with a search for the keyword passed in the intent. The
 * nearbyMode flag records which list is visible, so that item clicks and refresh resets go to that
 * list. Picking a row returns its coordinates, title, address and city code with RESULT_OK;
 * tapping the header above the empty-query list returns RESULT_OK with no data.
 */
package com.nd.social.lbs.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.skin.compat.SkinSearchView;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.social.lbs.PoiListAdapter;
import com.nd.social.lbs.SearchResultListener;
import com.nd.social.lbs.PoiLocationHelper;
import com.nd.social.lbs.utils.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import utils.EventAspect;

/**
 * 地图搜索页
 */
public class LbsSearchActivity extends SocialBaseCompatActivity {

    /**
     * Page size passed to every searchPoi call made here.
     */
    private static final int PAGE_ITEM = 10;
    /**
     * Page index used whenever a search starts afresh; later pages are requested only through
     * loadNextPage on a pull-up.
     */
    private static final int FRIST_PAGE = 0;

    /**
     * Taken from the "keyword" intent extra and used only by searchKeyword for the first search;
     * it is null when the caller sets no such extra.
     */
    private String keyword;

    private PoiListAdapter listAdapter;
    private PoiListAdapter emptySearchAdapter;

    private LinearLayout noShowHeader;
    private TextView noShowText;

    /**
     * poiSearcher serves typed queries into listItems, and emptySearcher serves the list shown
     * while the query is empty.
     */
    private PoiLocationHelper poiSearcher;
    private PoiLocationHelper emptySearcher;

    private PullToRefreshListView listView;
    private PullToRefreshListView emptySearchListView;

    private Toolbar toolbar;

    private Context context;

    /**
     * True while emptySearchListView is the visible list. itemClickListener and finishRefresh read
     * it to choose which adapter and list they act on.
     */
    private boolean nearbyMode; //空搜索状态

    /**
     * Cleared on every query change so pages from an older query never mix with a new one.
     * emptySearchItems is only ever appended to.
     */
    private List<PoiItem> listItems = new ArrayList<>();
    private List<PoiItem> emptySearchItems = new ArrayList<>();

    /**
     * Created when the activity is constructed on the main thread, so the runnables posted by
     * finishRefresh touch the list views on the UI thread.
     */
    private Handler handler = new Handler();

    private void initData() {
        context = this;

        keyword = getIntent().getStringExtra("keyword");

        listAdapter = new PoiListAdapter(context);
        emptySearchAdapter = new PoiListAdapter(context);

        poiSearcher = new PoiLocationHelper(this, nearbyCallback);//模糊搜索功能初始化回调
        emptySearcher = new PoiLocationHelper(this, emptySearchCallback);//空搜索功能初始化回调

        CommonUtil2.setMapLanguage(getApplicationContext());
        // Starts in empty-query mode because the first results, from searchKeyword, land in
        // emptySearchListView.
        nearbyMode = true;
    }

    private void initViews() {
        setContentView(R.layout.lbs_search_activity_layout);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.lbs_location_search_title);
        setTitle(R.string.lbs_location_search_title);

        // Inflated without a parent because it is attached later as a list header of
        // emptySearchListView.
        noShowHeader = (LinearLayout) getLayoutInflater().inflate(R.layout.lbs_no_show_lication_header, null); //不显示位置头部
        noShowText = (TextView) noShowHeader.findViewById(R.id.tv_search_no_show);

        listView = (PullToRefreshListView) findViewById(R.id.list_view);
        // Only pull-from-end is enabled, so a pull-up is the only refresh gesture and it fetches
        // the next page; the pull-down callback is left empty.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                poiSearcher.loadNextPage();
            }
        });

        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(itemClickListener);

        emptySearchListView = (PullToRefreshListView) findViewById(R.id.lv_empty_search);
        // The header shifts adapter positions by one, and itemClickListener subtracts it again. It
        // is added before setAdapter because older ListView versions reject headers that are added
        // after an adapter.
        emptySearchListView.getRefreshableView().addHeaderView(noShowHeader); //添加不显示位置头部
        emptySearchListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        emptySearchListView.setAdapter(emptySearchAdapter);
        emptySearchListView.setOnItemClickListener(itemClickListener);
        emptySearchListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                emptySearcher.loadNextPage();
            }
        });

        noShowHeader.setOnClickListener(new View.OnClickListener() { //设置头部点击事件
            @Override
            public void onClick(View v) {
                EventAspect.statisticsEvent(LbsSearchActivity.this,"social_LBS_SearchLocation_unShowCell_click",null);
                // No intent is attached, so the caller gets RESULT_OK without coordinates, unlike
                // a row click.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All initialisation waits for the permission grant. Until onSuccess runs, the content
        // view, adapters and searchers stay unset.
        PermissionUtil.request(this, new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity activity) {
                getWindow().setBackgroundDrawable(null);
                EventAspect.statisticsEvent(activity, "social_LBS_SearchLocation_view", null);

                initData();
                initViews();

                searchKeyword();
            }


            @Override
            public void onFailure(Activity activity) {
                super.onFailure(activity);
            }

            @Override
            public void toSettingActivity() {
                super.toSettingActivity();
                // Closes the screen once the user is sent to settings, so no half-initialised page
                // is left behind.
                finish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                finish();
            }
        },android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventAspect.beginSession(this);
        EventAspect.startPage(this, "social_LBS_LbsSearch");
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventAspect.endSession(this);
        EventAspect.endPage(this, "social_LBS_LbsSearch");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both searchers are null when the permission was never granted, because initData did not
        // run.
        if (poiSearcher != null && emptySearcher != null) {
            poiSearcher.stopLocation();
            emptySearcher.stopLocation();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) { //menu for real time search
        getMenuInflater().inflate(R.menu.chat_search_group, menu);
        setMenuIconFromSkin(menu.findItem(R.id.chat_menu_search),R.drawable.general_top_icon_search_android);//更换搜索图标
        // The cast assumes the menu's action view is a SkinSearchView. The hint and close-button
        // lookups below depend on the standard SearchView child ids.
        SkinSearchView searchView = (SkinSearchView) MenuItemCompat.getActionView(menu.findItem(R.id.chat_menu_search));
        TextView textView = (TextView) searchView.findViewById(R.id.search_src_text);
        textView.setHint(R.string.lbs_read_search_location);
        View closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setContentDescription(getString(R.string.lbs_read_search_clear));
        MenuItemCompat.setOnActionExpandListener(menu.findItem(R.id.chat_menu_search),
                new MenuItemCompat.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        // Returning true allows the search item to collapse; the list state is
                        // changed only by query text changes.
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        EventAspect.statisticsEvent(LbsSearchActivity.this,"social_LBS_SearchLocation_searchBar_click",null);
                        return true;
                    }
                });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false keeps SearchView's default submit handling, because searching
                // already happens on each text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Trimmed, so whitespace-only input counts as empty: typing "  " switches back to
                // the empty-query list.
                String keyword = newText.toString().trim();

                listItems.clear();
                if (TextUtils.isEmpty(keyword)) {//清空listView进入空搜索状态
                    nearbyMode = true;
                    listView.setVisibility(View.GONE);
                    emptySearchListView.setVisibility(View.VISIBLE);
                } else {//进入模糊搜索
                    emptySearchListView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    nearbyMode = false;
                    // Every non-empty keystroke starts a new search from FRIST_PAGE, and its pages
                    // are added to the freshly cleared listItems.
                    poiSearcher.searchPoi(keyword, PAGE_ITEM, FRIST_PAGE);
                }
                return false;
            }
        });

        return true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    private void searchKeyword() {
        // emptySearcher is given searchResultCallback before the first search. That callback
        // appends a single PoiItem to emptySearchItems per call, while emptySearchCallback appends
        // whole pages to the same list.
        emptySearcher.setCallback(searchResultCallback);
        emptySearcher.searchPoi(keyword, PAGE_ITEM, FRIST_PAGE);
    }

    private PoiLocationHelper.PoiItemCallback searchResultCallback = new PoiLocationHelper.PoiItemCallback() {
        @Override
        public void onPoiItemSelected(PoiItem poiItem) {
            emptySearchItems.add(poiItem);
            emptySearchAdapter.setPoiItems(emptySearchItems);
            emptySearchAdapter.notifyDataSetChanged();
        }
    };

    private SearchResultListener nearbyCallback = new SearchResultListener() {
        @Override
        public void onPoiResults(List<PoiItem> poiItems) {
            // A null or empty page shows the no-more-data toast. The refresh indicator is still
            // reset below so the pull-up spinner does not hang.
            if (poiItems != null && poiItems.size() > 0) {
                listItems.addAll(poiItems);
                listAdapter.setPoiItems(listItems);
                listAdapter.notifyDataSetChanged();
            } else {
                CommonUtil2.showToastRes(context, R.string.lbs_search_no_more_data);
            }
            finishRefresh();
        }

        @Override
        public void onSearchError(String error) {
            showError(error);
        }
    };

    private SearchResultListener emptySearchCallback = new SearchResultListener() {
        @Override
        public void onPoiResults(List<PoiItem> poiItems) {
            // Same handling as nearbyCallback, but it grows emptySearchItems, which persists
            // across query changes.
            if (poiItems != null && poiItems.size() > 0) {
                emptySearchItems.addAll(poiItems);
                emptySearchAdapter.setPoiItems(emptySearchItems);
                emptySearchAdapter.notifyDataSetChanged();
            } else {
                CommonUtil2.showToastRes(context, R.string.lbs_search_no_more_data);
            }
            finishRefresh();
        }

        @Override
        public void onSearchError(String error) {
            showError(error);
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> viewGroup, View view, int position, long id) {
            PoiListAdapter currentAdapter;
            PullToRefreshListView currentListView;

            // The list is chosen by mode rather than by the clicked view, because both list views
            // share this listener.
            if (nearbyMode) {
                currentAdapter = emptySearchAdapter;
                currentListView = emptySearchListView;
            } else {
                currentAdapter = listAdapter;
                currentListView = listView;
            }

            if (currentAdapter != null && currentAdapter.getPoiItems() != null && currentAdapter.getPoiItems().size() > 0) {
                EventAspect.statisticsEvent(LbsSearchActivity.this, "social_LBS_SearchLocation_cell_click",null);
                // Header rows precede the adapter rows. In the empty-query list the no-show header
                // takes one slot, so position 1 maps to index 0. Positions that map outside the
                // adapter, such as the header itself, are ignored.
                int index = position - currentListView.getRefreshableView().getHeaderViewsCount();
                if (index >= 0 && index < currentAdapter.getPoiItems().size()) {
                    PoiItem poiItem = currentAdapter.getPoiItems().get(index);
                    LatLonPoint point = poiItem.getLatLonPoint();

                    Intent it = new Intent();
                    it.putExtra("latitude", point.getLatitude());
                    it.putExtra("longitude", point.getLongitude());
                    it.putExtra("title", poiItem.getTitle());
                    // The address is built by joining province, city, district name and snippet
                    // with no separators.
                    it.putExtra("address", poiItem.getProvinceName() + poiItem.getCityName() +
                            poiItem.getAdName() + poiItem.getSnippet());
                    it.putExtra("city_code", poiItem.getCityCode());
                    // The result carries latitude, longitude, title, address and city_code extras
                    // for the caller to read back.
                    setResult(Activity.RESULT_OK, it);
                    LbsSearchActivity.this.finish();
                }
            }
        }
    };

    private void finishRefresh() {
        try {
            // The 200 ms delay lets the list update before the refresh indicator is reset; which
            // list is reset depends on nearbyMode when the result arrived, not when the runnable
            // runs.
            final PullToRefreshListView targetListView = nearbyMode ? emptySearchListView : listView;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    targetListView.onRefreshComplete();
                }
            }, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used by both search listeners on failure: it shows the error text as a toast and resets the
     * refresh indicator just as a result would.
     */
    private void showError(String error) {
        CommonUtil2.showToast(context, error);
        finishRefresh();
    }
}
