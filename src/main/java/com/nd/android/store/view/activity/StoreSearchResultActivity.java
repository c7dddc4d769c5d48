/*
 * Shows paged goods search results for a filter passed in the launching Intent, with controls for
 * category tag, price order and sales-volume order. onCreate reads the Intent, binds views and
 * listeners, then loads the first page. Every load goes through getGoodsList, which runs the goods
 * service call as a background command and handles the answer in an activity callback. The loads
 * share paging state: mOffset of 0 means a first page and any other value means load-more,
 * mIsLoadingMore blocks duplicate load-more requests, mIsEnd stops paging, and mTagId and mOrderby
 * carry the current category and sort into each request.
 */
package com.nd.android.store.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.store.async.ActivityCallback;
import com.nd.android.store.async.ContextCommand;
import com.nd.android.store.util.EventReporter;
import com.nd.android.store.util.ToastUtil2;
import com.nd.android.store.view.adapter.GoodsSummaryAdapter;
import com.nd.android.store.view.itemview.TagPopup;
import com.nd.android.storesdk.ServiceFactory;
import com.nd.android.storesdk.bean.goods.GoodsSummaryInfo;
import com.nd.android.storesdk.bean.goods.GoodsSummaryList;
import com.nd.android.storesdk.bean.goods.GoodsTagInfo;
import com.nd.android.storesdk.bean.goods.TagsInfoList;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.List;

import widgets.RecyclerView.RecyclerViewExt;

public class StoreSearchResultActivity extends NewStoreBaseActivity implements View.OnClickListener {
    /**
     * Intent extra key, written by both start helpers and read back in getIntentData.
     */
    private static final String SEARCH_FILTER = "SEARCH_FILTER";
    /**
     * Number of goods requested per call to the search service.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * Chooses the detail screen on selection (0 and 1 are handled, other values open nothing). It
     * is also appended to the search filter and passed to the tag lookup. It defaults to 0 when
     * the extra is absent.
     */
    private int shopId = 0;
    private View mLineView;
    private LinearLayout mLlCategotyTag;
    private CheckBox mCbCategory;
    private ImageView mIvCategory;
    private CheckBox mCbPriceFisrt;
    private CheckBox mCbSaleAmount;
    private RecyclerViewExt mLvGoodsList;
    private TextView mTvSearchWords;
    private LinearLayout mLlEmptyLayout;
    private ImageView mIvPriceTag;
    private LinearLayout mLlPrice;
    private SwipeRefreshLayout mRelayout;

    private GoodsSummaryAdapter goodsAdapter;

    /**
     * Offset sent with each request. At 0 a load blocks the screen and may show the empty layout.
     * Above 0 the load shows a footer and ends in finishLoad.
     */
    private int mOffset;
    /**
     * Set from result.isEnd() on each non-null result. While true, reaching the last item starts
     * no further load.
     */
    private boolean mIsEnd;
    /**
     * Set only by the last-item listener and cleared only by finishLoad. It stops a second
     * load-more from starting while one is in flight.
     */
    private boolean mIsLoadingMore;
    private String mFilter;
    /**
     * Tag used by the last request, reused by load-more, refresh and sort changes. A value of 0 is
     * shown as "all" by setTagText.
     */
    private long mTagId;
    /**
     * Sort clause sent to the service. It starts as null and is then one of "", "price", "price
     * desc" or "show_volume desc".
     */
    private String mOrderby;

    private TagPopup mTagPopup;
    private GoodsSummaryList mGoodsSummaryList;
    private List<GoodsSummaryInfo> mGoodsSummaryInfos;
    private List<GoodsTagInfo> mTagInfos;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_search_result_activity);
        EventReporter.getInstance().reportEvent(this, "social_shop_goodsListSearch_view");
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            mFilter = intent.getStringExtra(SEARCH_FILTER);
            shopId = intent.getIntExtra("shop_id", 0);
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mLineView = findViewById(R.id.line_search_result);
        mLlCategotyTag = (LinearLayout) findViewById(R.id.ll_result_categotry);
        mCbCategory = (CheckBox) findViewById(R.id.cb_result_categotry);
        mIvCategory = (ImageView) findViewById(R.id.iv_result_category);
        mCbPriceFisrt = (CheckBox) findViewById(R.id.cb_result_price_first);
        mCbSaleAmount = (CheckBox) findViewById(R.id.cb_result_sale_amount);
        mLvGoodsList = (RecyclerViewExt) findViewById(R.id.lv_goods_search_result);
        mTvSearchWords = (TextView) findViewById(R.id.tv_search);
        mLlEmptyLayout = (LinearLayout) findViewById(R.id.ll_rearch_result_no);
        mIvPriceTag = (ImageView) findViewById(R.id.iv_result_price);
        mLlPrice = (LinearLayout) findViewById(R.id.ll_result_price);
        mRelayout = (SwipeRefreshLayout) findViewById(R.id.srLayout_search_result);
        mRelayout.setColorSchemeColors(getResources().getColor(R.color.store_swiperefresh_circle));
        mTvSearchWords.setText(mFilter);

        goodsAdapter = new GoodsSummaryAdapter(this);
        goodsAdapter.setSelectListener(new GoodsSummaryAdapter.GoodsSelectListener() {
            @Override
            public void onSelect(String goodsId) {
                if (shopId == 0) {
                    // shopId 0 opens the standard goods detail screen and shopId 1 opens the FoShi
                    // one.
                    gotoCommodityDetailActivity(goodsId);
                } else if (shopId == 1) {
                    gotoFoshiCommodityDetailActivity(goodsId);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mLvGoodsList.setAdapter(goodsAdapter);
        mLvGoodsList.setLayoutManager(layoutManager);
        initEvent();
        initData();
    }

    private void gotoCommodityDetailActivity(String goodsId) {
        NewStoreGoodsDetailActivity.start(this, goodsId);
    }

    private void gotoFoshiCommodityDetailActivity(String goodsId) {
        FoShiGoodsDetailActivity.start(this, goodsId);
    }

    private void initData() {
        // First load uses tag 0 while mOffset is still 0, so it takes the blocking first-page
        // path.
        getGoodsList(0);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Closes this screen on toolbar up before the base handling runs.
        finish();
        return super.onSupportNavigateUp();
    }

    private void initEvent() {
        mLlCategotyTag.setOnClickListener(this);
        mCbCategory.setOnClickListener(this);
        mCbSaleAmount.setOnClickListener(this);
        mCbPriceFisrt.setOnClickListener(this);
        mTvSearchWords.setOnClickListener(this);
        mLlPrice.setOnClickListener(this);

        mCbPriceFisrt.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Price and sales ordering are exclusive, so checking price unchecks sales.
                // Unchecking price, including from setSaleFirst, hides the price arrow.
                if (isChecked) {
                    mCbSaleAmount.setChecked(false);
                } else {
                    mIvPriceTag.setVisibility(View.GONE);
                }
            }
        });
        mLvGoodsList.setOnLastItemVisibleListener(new RecyclerViewExt.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Starts a load-more only when more pages exist and none is already running.
                if (!mIsEnd && !mIsLoadingMore) {
                    mIsLoadingMore = true;
                    getGoodsList(mTagId);
                }
            }
        });
        mRelayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // clearData resets mOffset to 0 first, so the reload is treated as a fresh first
                // page rather than a load-more.
                clearData();
                getGoodsList(mTagId);
            }
        });
        mLvGoodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int position;
                // Pull-to-refresh is enabled only while the first visible child's top is at or
                // below the list's top edge. With no children, top stays 0 and refresh remains
                // enabled.
                int top = 0;
                if (recyclerView != null && recyclerView.getChildCount() != 0) {
                    position = 0;
                    top = recyclerView.getChildAt(position).getTop();
                }
                mRelayout.setEnabled(top >= 0);
            }
        });
    }

    public static void startActivity(Context context, String filter) {
        Intent intent = new Intent(context, StoreSearchResultActivity.class);
        intent.putExtra(SEARCH_FILTER, filter);
        context.startActivity(intent);
    }

    /**
     * Same as startActivity but also sets shop_id, which picks the detail screen and scopes the
     * search and tag lookup.
     */
    public static void startActivityWithShopId(Context context, String filter, int shopId) {
        Intent intent = new Intent(context, StoreSearchResultActivity.class);
        intent.putExtra(SEARCH_FILTER, filter);
        intent.putExtra("shop_id", shopId);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The category row and its checkbox both flip the checkbox and fetch tags to show in the
        // popup.
        if (id == R.id.ll_result_categotry) {
            EventReporter.getInstance().reportEvent(this, "social_shop_goodsListSearch_category_click");
            mCbCategory.setChecked(!mCbCategory.isChecked());
            getTagsList(shopId);
        } else if (id == R.id.cb_result_categotry) {
            EventReporter.getInstance().reportEvent(this, "social_shop_goodsListSearch_category_click");
            mCbCategory.setChecked(!mCbCategory.isChecked());
            getTagsList(shopId);
        } else if (id == R.id.tv_search) {
            finish();
        } else if (id == R.id.ll_result_price) {
            EventReporter.getInstance().reportEvent(this, "social_shop_goodsListSearch_priceOrder_click");
            mCbPriceFisrt.setChecked(!mCbPriceFisrt.isChecked());
            mOffset = 0;
            goodsAdapter.setItems(null);
            setPriceFilter();
            getGoodsList(mTagId);
        } else if (id == R.id.cb_result_price_first) {
            EventReporter.getInstance().reportEvent(this, "social_shop_goodsListSearch_priceOrder_click");
            mOffset = 0;
            goodsAdapter.setItems(null);
            setPriceFilter();
            getGoodsList(mTagId);
        } else if (id == R.id.cb_result_sale_amount) {
            EventReporter.getInstance().reportEvent(this, "social_shop_goodsListSearch_volumeOrder_click");
            setSaleFirst();
        }
    }

    /**
     * The parameter shadows the shopId field, and the background lookup captures it.
     */
    private void getTagsList(final int shopId) {
        postCommand(
                new ContextCommand(this) {
                    @Override
                    public Object perform() throws Exception {
                        return loadTags();
                    }

                    public TagsInfoList loadTags() throws Exception {
                        return ServiceFactory.INSTANCE.getGoodsTagsService().getTagsList(shopId);
                    }
                },
                new ActivityCallback<TagsInfoList>(this) {
                    @Override
                    public void handleResult(TagsInfoList result) {
                        // A null result shows no popup. Otherwise a new popup is built each time
                        // and anchored to mLineView.
                        if (result != null) {
                            mTagInfos = result.getItems();
                            mTagPopup = new TagPopup(StoreSearchResultActivity.this, mTagInfos);
                            mTagPopup.show(mLineView);
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        Logger.e(StoreSearchResultActivity.class, e.getMessage());
                    }
                }
        );
    }

    public void getGoodsList(final long tagId) {
        // A later page shows a loading footer, while a first page locks the screen until a result
        // or error arrives.
        if (mOffset != 0) {
            goodsAdapter.addDefaultFooterView();
        } else {
            lockLoadDataByBlock();
        }
        // Stored before the request so later load-more, refresh and sort changes repeat the same
        // tag.
        mTagId = tagId;
        postCommand(
                new ContextCommand(this) {
                    @Override
                    public Object perform() throws Exception {
                        return loadGoods();
                    }

                    public GoodsSummaryList loadGoods() throws Exception {
                        // Scopes the text filter to the shop. For example, with shopId 1 the
                        // clause " and shop_id eq 1" is appended to mFilter. mOffset and mOrderby
                        // are read when the command runs, not when it is posted.
                        String filter = mFilter + " and shop_id" + " eq " + shopId;
                        return ServiceFactory.INSTANCE
                                .getGoodsService()
                                .getGoodsSummaryListBySearch(tagId, mOffset, PAGE_SIZE, filter,mOrderby);
                    }
                },
                new ActivityCallback<GoodsSummaryList>(this) {
                    @Override
                    public void handleResult(GoodsSummaryList result) {
                        unLockLoadDataByBlock();
                        if (result != null) {
                            mGoodsSummaryList = result;
                            mGoodsSummaryInfos = mGoodsSummaryList.getItems();
                            if (mGoodsSummaryInfos != null && mGoodsSummaryInfos.size() != 0) {
                                mLlEmptyLayout.setVisibility(View.GONE);
                                mLvGoodsList.setVisibility(View.VISIBLE);
                                // The returned page is handed to the adapter. The next offset is
                                // then taken from the adapter's data count, not from PAGE_SIZE.
                                goodsAdapter.setItems(mGoodsSummaryInfos);
                                // A first page only needs the refresh spinner stopped. A later
                                // page must also drop its footer and clear the loading flag.
                                if (mOffset == 0) {
                                    mRelayout.setRefreshing(false);
                                } else {
                                    finishLoad();
                                }
                            } else {
                                // An empty first page swaps the list for the empty layout. An
                                // empty later page keeps the list and just ends the load-more.
                                if (mOffset == 0) {
                                    mLlEmptyLayout.setVisibility(View.VISIBLE);
                                    mLvGoodsList.setVisibility(View.GONE);
                                    mRelayout.setRefreshing(false);
                                } else {
                                    finishLoad();
                                }
                            }
                            // The refresh spinner is stopped here on every non-null result. On an
                            // empty later page, the footer added for paging is removed by
                            // finishLoad, which also clears mIsLoadingMore.
                            mRelayout.setRefreshing(false);
                            // At the end of the data the offset is left unchanged. In that case
                            // only a refresh or sort change, which resets mOffset, loads again.
                            mIsEnd = result.isEnd();
                            if (!result.isEnd()) {
                                mOffset = goodsAdapter.getDataCount();
                            }
                        } else {
                            // A null result counts as a finished load. It does not change the
                            // list, offset or mIsEnd.
                            mRelayout.setRefreshing(false);
                            if (mOffset != 0) {
                                finishLoad();
                            }
                        }
                    }

                    @Override
                    public void handleError(Exception e) {
                        // The screen is unlocked on error as well, and the loading state is undone
                        // the same way as on success before the network toast shows.
                        unLockLoadDataByBlock();
                        if (mOffset == 0) {
                            mRelayout.setRefreshing(false);
                        } else {
                            finishLoad();
                        }
                        Logger.e(StoreSearchResultActivity.class, e.getMessage());
                        ToastUtil2.showToast(R.string.store_network_unavailable);
                    }
                }
        );
    }

    public void setTagText(String tagName) {
        // Tag 0 means no category filter, so the checkbox is unchecked and shows the "all" label
        // with the unselected icon.
        if (mTagId == 0) {
            mCbCategory.setChecked(false);
            mIvCategory.setImageResource(R.drawable.social_mall_icon_classify_notchose);
            mCbCategory.setText(R.string.store_all);
        } else {
            mCbCategory.setChecked(true);
            mIvCategory.setImageResource(R.drawable.social_mall_icon_classify_chose);
            mCbCategory.setText(tagName);
        }
    }

    /**
     * The checkbox has already toggled itself on click. When checked, sales order replaces price
     * order, and the price listener then hides the arrow. When unchecked, the order resets to "".
     * Either way the list restarts from offset 0.
     */
    private void setSaleFirst() {
        if (mCbSaleAmount.isChecked()) {
            mCbPriceFisrt.setChecked(false);
            mOrderby = "show_volume desc";
        } else {
            mOrderby = "";
        }
        mOffset = 0;
        goodsAdapter.setItems(null);
        getGoodsList(mTagId);
    }

    /**
     * Cycles the price order through three states. Any other order (null, "" or sales) becomes
     * "price desc" with the down arrow. "price desc" becomes "price" with the up arrow. "price"
     * becomes "" with the arrow hidden. Three taps from the start go null, then "price desc", then
     * "price", then "".
     */
    private void setPriceFilter() {
        if ("price desc".equals(mOrderby)) {
            mIvPriceTag.setVisibility(View.VISIBLE);
            mCbPriceFisrt.setChecked(true);
            mIvPriceTag.setImageResource(R.drawable.social_mall_icon_price_up_chose);
            setPriceFirstContentDescription(getResources().getString(R.string.store_cd_order_default));
            mOrderby = "price";
        } else if ("price".equals(mOrderby)) {
            mIvPriceTag.setVisibility(View.GONE);
            setPriceFirstContentDescription("");
            mOrderby = "";
        } else {
            mIvPriceTag.setVisibility(View.VISIBLE);
            mCbPriceFisrt.setChecked(true);
            mIvPriceTag.setImageResource(R.drawable.social_mall_icon_price_down_chose);
            setPriceFirstContentDescription(getResources().getString(R.string.store_cd_order_desc));
            mOrderby = "price desc";
        }
    }

    private void setPriceFirstContentDescription(String orderDirection) {
        // Appends the order direction to the checkbox label for accessibility. An empty direction
        // leaves just the label.
        mCbPriceFisrt.setContentDescription(mCbPriceFisrt.getText().toString() + orderDirection);
    }

    public void clearData() {
        // Resetting the offset makes the next getGoodsList take the first-page path. The adapter
        // check allows calls before initView.
        mOffset = 0;
        if (goodsAdapter != null) {
            goodsAdapter.clearItems();
        }
    }

    private void finishLoad() {
        // Clears the load-more guard so the next last-item event can page again, and removes the
        // footer added by getGoodsList.
        mIsLoadingMore = false;
        goodsAdapter.removeDefaultFooterView();
    }
}
