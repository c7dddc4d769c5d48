/*
 * Shows one sales promotion: a header with its name and logo above a two-column grid of its SKUs,
 * which are fetched a page at a time and appended as the user scrolls to the bottom. afterCreate
 * finds the views, wires the header, adapter, footer and listeners, then fires the promotion
 * request and the first SKU page request together; either may answer first. The SKU list,
 * mTotalCount, offset and isLoadingMore are shared by the scroll listener, the request callbacks
 * and the refresh and retry paths. A request sent with offset zero replaces the list, and any
 * other request appends to it. A full-screen status container shows the loading, empty and error
 * states, while a footer row shows loading, no-more or idle text.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.module.PagerResultPromotionSKU;
import com.nd.hy.android.elearning.paycomponent.module.PromotionAct;
import com.nd.hy.android.elearning.paycomponent.module.PromotionSKU;
import com.nd.hy.android.elearning.paycomponent.request.exception.BizException;
import com.nd.hy.android.elearning.paycomponent.store.PagerResultPromotionSKUStore;
import com.nd.hy.android.elearning.paycomponent.store.PromotionActStore;
import com.nd.hy.android.elearning.paycomponent.utils.CommonUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.elearning.paycomponent.widget.custom.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.elearning.paycomponent.widget.custom.SimpleHeader;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * Acts as its own click listener for the retry text and as its own pull-to-refresh listener; both
 * paths restart loading from offset zero.
 */
public class PromotionActFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Filled from the same "key_sales_id" key that newInstance writes into the arguments, and
     * passed unchanged to both stores.
     */
    @Restore("key_sales_id")
    private String salesId;

    private FragmentActivity mFragmentActivity;

    private SimpleHeader mSimpleHeader;
    private RelativeLayout mVgEmptyContainer;
    private ProgressBar mProgressBar;
    private ImageView mIvStatus;
    private TextView mTvEmpty;
    private TextView mTvRetry;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private View mVHeader;
    private ImageView mIvActLogo;

    private List<PromotionSKU> mPromotionSKUsList;
    private RecyclerView mRv;
    private RecyclerViewHeaderFooterAdapter mPromotionSkuAdapter;
    private  PromotionSKUListIntermediary mIntermediary;
    /**
     * Total SKU count reported by the latest successful page; the scroll listener stops asking for
     * pages once the list size reaches it.
     */
    private int mTotalCount;
    /**
     * Zero means the next SKU response replaces the list; loadMore raises it, and refresh or retry
     * reset it.
     */
    private int offset = 0;
    /**
     * Page size sent with every SKU request; loadMore divides the held item count by it to get the
     * next offset.
     */
    private int limit = 10;
    protected GridLayoutManager mLayoutManager;

    /**
     * Set before loadMore and cleared in both SKU callbacks, so an idle scroll cannot start a
     * second page request while one is still running.
     */
    private boolean isLoadingMore = false;
    private View mFooterView;
    private TextView mTvFooter;
    private ProgressBar mPbFooter;
    private RelativeLayout mRlFooter;
    /**
     * Set in the error callbacks, true only for a BizException of network kind; it picks the
     * message and icon used by showErr.
     */
    protected boolean isNetWorkErr;
    /**
     * Stays empty until the promotion request succeeds; if the SKU page arrives first, the logo is
     * loaded from the empty id, then again from the real id when the promotion arrives.
     */
    private String mPromotionLogoId ="";

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_fragment_course_promotion;
    }

    /**
     * Order matters: initView must run first because every later step uses its views, and
     * initListView must precede setListener because the scroll listener reads mLayoutManager and
     * the adapter.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        mFragmentActivity = getActivity();
        initView();
        initHeaderView();
        initListView();
        setListener();
        showLoading();
        // The two requests run independently; whichever answers first, a successful promotion
        // response leaves the logo loaded from its zone picture id.
        requestPromotionAct();
        requestPagerResultPromotionSKU();
    }

    private void setListener(){

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mTvRetry.setOnClickListener(this);
        mRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // Counts the header and the data rows but not the footer, so with one header and
                // 10 items the total is 11, and a page loads once position 10 or later is visible.
                int lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                int totalItemCount = mPromotionSkuAdapter.getIntermediaryItemCount() + mPromotionSkuAdapter.getHeaderCount() ;
                // Loads only when scrolling has stopped at the end, no load is running and fewer
                // items are held than mTotalCount; e.g. 10 of 25 held starts a load, while 25 of
                // 25 falls to the no-more branch.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1 && !isLoadingMore && mPromotionSKUsList != null && mTotalCount > mPromotionSKUsList.size()) {
                    isLoadingMore = true;
                    loadMore();
                } else if(mPromotionSKUsList !=null && mTotalCount == mPromotionSKUsList.size()){
                    showNoMoreView();
                }
            }
        });
    }

    protected void showNoMoreView() {

        if(mRlFooter !=null) {

            // When all rows fit on one screen the footer row is left INVISIBLE, so a short list
            // gets no loading or no-more line; INVISIBLE still keeps its space.
            if(isContentOverScreen()) {

                mRlFooter.setVisibility(View.VISIBLE);
            }else{

                mRlFooter.setVisibility(View.INVISIBLE);
            }
            mPbFooter.setVisibility(View.GONE);

            mTvFooter.setText(R.string.el_payct_no_more_data);
        }
    }

    protected void showFooterLoading() {

        // Guards on mTvFooter but also uses mRlFooter and mPbFooter, which initFootView assigns
        // together with it.
        if(mTvFooter !=null) {
            if(isContentOverScreen()) {

                mRlFooter.setVisibility(View.VISIBLE);
            }else{

                mRlFooter.setVisibility(View.INVISIBLE);
            }
            mTvFooter.setText(R.string.el_payct_loading);
            mPbFooter.setVisibility(View.VISIBLE);

        }
    }

    private View getHeadView() {
        // Inflated with no parent; mIvActLogo is captured here and later receives the promotion
        // logo.
        View headView =  View.inflate(getActivity(), R.layout.el_payct_promotion_home_header_view, null);
        mIvActLogo = (ImageView) headView.findViewById(R.id.iv_act_logo);
        return headView;
    }

    private boolean isContentOverScreen(){
        boolean isOverScreen =false;
        if (mLayoutManager != null) {
            // Counts positions from the first fully visible to the last visible; e.g. positions 0
            // to 5 give 6, which equals 4 items plus one header and one footer, so the content is
            // not over the screen. Returns false when there is no layout manager.
            int screenVisibleCount = mLayoutManager.findLastVisibleItemPosition() - mLayoutManager.findFirstCompletelyVisibleItemPosition() + 1 ;
            if (screenVisibleCount != (mTotalCount + mPromotionSkuAdapter.getHeaderCount() + mPromotionSkuAdapter.getFooterCount())) {// & 屏幕显示数
                isOverScreen =true;
            }
        }
        return isOverScreen;
    }

    protected void loadMore() {
        // Offset is the number of full pages already held: 20 items with limit 10 gives offset 2,
        // which is sent with the next request.
        offset = mPromotionSkuAdapter.getIntermediaryItemCount() / limit;
        showFooterLoading();
        requestPagerResultPromotionSKU();
    }

    private void initListView(){

        // Two columns with vertical scrolling; the header/footer adapter wraps the intermediary,
        // and callers add getHeaderCount to item counts to account for the header row.
        mLayoutManager = new GridLayoutManager(getContext(),2);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mIntermediary = new PromotionSKUListIntermediary(getActivity(),this);

        mPromotionSkuAdapter = new RecyclerViewHeaderFooterAdapter(mLayoutManager, mIntermediary);

        mRv.setLayoutManager(mLayoutManager);
        mRv.setAdapter(mPromotionSkuAdapter);
        // The header is added before the footer; initFootView runs last because it needs the
        // adapter to attach the footer.
        mPromotionSkuAdapter.addHeader(mVHeader);
        initFootView();

    }

    private void requestPagerResultPromotionSKU() {
        // Captured so the callback knows whether this request started a fresh list, even if offset
        // has changed by the time the response arrives.
        final int requestOffset = offset;

        bindLifecycle(PagerResultPromotionSKUStore.get().getPagerResultPromotionSKU(salesId,offset,limit))
                .subscribe(new Action1<PagerResultPromotionSKU>() {
                    @Override
                    public void call(PagerResultPromotionSKU pagerResultPromotionSKU) {

                        hideSwipeRefresh();
                        hideLoading();

                        mTotalCount = pagerResultPromotionSKU.getTotal();
                        // A zero offset replaces the list reference with the response items, which
                        // may be null; later pages append to that list and skip a null page.
                        if (requestOffset == 0) {
                            mPromotionSKUsList = pagerResultPromotionSKU.getItems();
                        } else {
                            if (pagerResultPromotionSKU.getItems() != null) {
                                mPromotionSKUsList.addAll(pagerResultPromotionSKU.getItems());
                            }
                        }

                        // An empty list shows the empty status instead of the grid. A null list
                        // skips this check and takes the else branch.
                        if (mPromotionSKUsList != null && mPromotionSKUsList.size() == 0) {
                            showEmptyView();
                        } else {
                            // Loads the logo from whatever id the promotion request has stored so
                            // far, which may still be the initial empty value.
                            showPromotionActLogo(mPromotionLogoId);
                            completeRefresh();
                        }

                        isLoadingMore = false;

                        // Hands the current list, possibly null, to the intermediary and redraws
                        // the adapter.
                        notifyData();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // Hides the pull spinner and resets the footer but keeps the current list,
                        // so items already loaded stay in the grid.
                        Ln.e(throwable.getMessage());
                        hideSwipeRefresh();

                        // Cleared here too; without this, one failed page would block every later
                        // load.
                        isLoadingMore = false;
                        showErrFooterLoading();
                        showMessage(throwable.getMessage());
                        // Only a BizException whose kind is NETWORK counts as a network error; any
                        // other throwable gets the generic load-failure message.
                        if (throwable instanceof BizException) {
                            BizException bizException = (BizException) throwable;
                            if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {

                                isNetWorkErr = true;
                            } else {

                                isNetWorkErr = false;
                            }
                        } else {

                            isNetWorkErr = false;
                        }
                        showErr(isNetWorkErr);
                    }
                });
    }
    /**
     * Synchronized on the fragment; passes the intermediary the same list object that later pages
     * append to, then redraws all rows.
     */
    public synchronized void   notifyData(){
        mIntermediary.setData(mPromotionSKUsList);
        mPromotionSkuAdapter.notifyDataSetChanged();
    }

    /**
     * Stops the pull spinner and hides the full-screen status; does nothing once the fragment has
     * no activity.
     */
    protected void completeRefresh() {

        if (getActivity() != null && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
            hideLoading();
        }
    }

    /**
     * Success only updates the title and logo; a null promotion is ignored and the header is left
     * unchanged.
     */
    private void requestPromotionAct() {

        bindLifecycle(PromotionActStore.get().getPromotionAct(salesId))
                .subscribe(new Action1<PromotionAct>() {
                    @Override
                    public void call(PromotionAct promotionAct) {

                        if(promotionAct !=null) {
                            setTitle(promotionAct.getName());
                            mPromotionLogoId = promotionAct.getZonePicId();
                            showPromotionActLogo(mPromotionLogoId);

                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                        // Follows the SKU request's error path except for the isLoadingMore reset,
                        // so a failed promotion fetch alone also switches the status views to the
                        // error state and shows the retry text.
                        Ln.e(throwable.getMessage());
                        hideSwipeRefresh();
                        showErrFooterLoading();
                        showMessage(throwable.getMessage());
                        if (throwable instanceof BizException) {
                            BizException bizException = (BizException) throwable;
                            if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {

                                isNetWorkErr = true;
                            } else {

                                isNetWorkErr = false;
                            }
                        } else {

                            isNetWorkErr = false;
                        }
                        showErr(isNetWorkErr);
                    }
                });

    }

    private void setTitle(String title) {

        mSimpleHeader.setCenterText(title);
    }

    /**
     * The id passes through CommonUtil.replaceLogoUrl and FixedEbpUrl before Glide loads it into
     * the header image, with the placeholder shown until the image arrives.
     */
    private void showPromotionActLogo(String zonePicId) {
            Glide.with(mFragmentActivity)
                    .load(FixedEbpUrl.from(CommonUtil.replaceLogoUrl(zonePicId)))
                    .placeholder(R.drawable.el_payct_default_2)
                    .into(mIvActLogo);
    }

    private void initHeaderView() {
        // The back button finishes the host activity. Both header buttons ignore clicks that
        // FastClickUtils reports as fast double clicks.
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    mFragmentActivity.finish();
                }
            }
        });

        // Opens the shopping cart, passing an empty string as the second argument.
        mSimpleHeader.bindRightView(R.drawable.el_payct_shopping_icon_cart, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastDoubleClick()) {
                    ShoppingCartActivity.startActivity(mFragmentActivity, "");
                }
            }
        });
    }

    protected void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.headerView);
        mRv = (RecyclerView) findViewCall(R.id.rv_list);

        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);

        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);

        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewCall(R.id.swipe_refresh);
        // Built here so it exists before initListView adds it to the adapter as the header.
        mVHeader = getHeadView();
    }


    public static PromotionActFragment newInstance(String salesId) {

        PromotionActFragment fragment = new PromotionActFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_sales_id", salesId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Resets the status views to the spinner and waiting text without changing the container's own
     * visibility; pull-to-refresh is disabled only while that container is visible.
     */
    private void showLoading() {
        if (mVgEmptyContainer != null) {
            if (mVgEmptyContainer.getVisibility() == View.VISIBLE) {

                mSwipeRefreshLayout.setEnabled(false);
            } else {

                mSwipeRefreshLayout.setEnabled(true);
            }
            mProgressBar.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_payct_wait_for_loading);
            mIvStatus.setVisibility(View.GONE);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Stops only the pull spinner; unlike completeRefresh it leaves the status container as it is,
     * so the error path can keep showing it.
     */
    protected void hideSwipeRefresh() {
        if (getActivity() != null && mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Re-enables the pull-to-refresh that showLoading may have disabled, then hides the
     * full-screen status container.
     */
    private void hideLoading() {
        if (getActivity() != null && mVgEmptyContainer != null) {

            mSwipeRefreshLayout.setEnabled(true);
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the status container with the no-data text and icon and hides the retry text;
     * pull-to-refresh stays enabled, so pulling can reload the list.
     */
    protected void showEmptyView() {
        if (getActivity() != null && mVgEmptyContainer != null) {

            mSwipeRefreshLayout.setEnabled(true);
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mTvEmpty.setText(getString(R.string.el_payct_empty_no_data_tip));
            mProgressBar.setVisibility(View.GONE);
            mIvStatus.setImageResource(R.drawable.el_paycet_general_not_icon);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the footer to its idle text and hides its spinner after a failed request;
     * mRlFooter's visibility is left unchanged.
     */
    protected void showErrFooterLoading() {

        if( getActivity() != null && mRlFooter !=null) {

            mTvFooter.setText(R.string.el_payct_more);
            mPbFooter.setVisibility(View.GONE);
        }
    }

    /**
     * Must run after the adapter exists. The footer view starts INVISIBLE, and the show methods
     * later change mRlFooter's visibility.
     */
    public void initFootView() {
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.el_payct_include_footer_view, null);
        mTvFooter = (TextView) mFooterView.findViewById(R.id.tv_foot_message);
        mPbFooter = (ProgressBar) mFooterView.findViewById(R.id.pb_foot_loader);
        mRlFooter = (RelativeLayout) mFooterView.findViewById(R.id.footer_view);

        mPromotionSkuAdapter.addFooter(mFooterView);
        mFooterView.setVisibility(View.INVISIBLE);
    }

    /**
     * Builds a two-line message: a headline, then a hint line at 0.86 of the text size in color4.
     * The message text and the network or loading icon are chosen by isNetWorkErr.
     */
    protected void showErr(boolean isNetWorkErr) {

        if(getActivity() !=null && mProgressBar !=null) {
            // Hides the spinner and makes the icon and retry text visible; the container's own
            // visibility is not changed here.
            mProgressBar.setVisibility(View.INVISIBLE);

            SpannableStringBuilder builder;

            if (isNetWorkErr) {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_payct_net_work_err));
                builder.append("\n");
                SpannableString tipSpan = new SpannableString(getActivity().getResources().getString(R.string.el_payct_seems_to_be_in_strange_place));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.86f);
                tipSpan.setSpan(sizeSpan, 0, tipSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.color4));
                tipSpan.setSpan(color, 0, tipSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(tipSpan);

                mIvStatus.setImageResource(R.drawable.general_not_icon_network);

            } else {
                builder = new SpannableStringBuilder(getActivity().getResources().getString(R.string.el_payct_load_fail));
                builder.append("\n");
                SpannableString tipSpan = new SpannableString(getActivity().getResources().getString(R.string.el_payct_network_error_2));
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(0.86f);
                tipSpan.setSpan(sizeSpan, 0, tipSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                ForegroundColorSpan color = new ForegroundColorSpan(getResources().getColor(R.color.color4));
                tipSpan.setSpan(color, 0, tipSpan.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(tipSpan);

                mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
            }

            mTvEmpty.setText(builder);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Only the retry text is handled: it restores the loading state and restarts both requests
     * from offset zero, so the first SKU response replaces the list.
     */
    @Override
    public void onClick(View v) {

        if (!FastClickUtils.isFastDoubleClick()) {

            int viewID = v.getId();

            if (R.id.tv_retry == viewID) {

                showLoading();
                offset = 0;
                requestPromotionAct();
                requestPagerResultPromotionSKU();
            }
        }

    }

    /**
     * Works like retry but without showLoading, so the pull spinner is the only indicator; offset
     * zero makes the SKU response replace the list.
     */
    @Override
    public void onRefresh() {
        offset = 0;
        requestPromotionAct();
        requestPagerResultPromotionSKU();
    }
}
