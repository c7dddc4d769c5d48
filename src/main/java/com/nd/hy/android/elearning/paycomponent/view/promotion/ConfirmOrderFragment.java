/*
 * Shows a promotion order for confirmation and lets the user pay for it. afterCreate looks up the
 * views, sets up the header and goods list, then immediately requests the order detail by orderId.
 * On success the loading container is hidden and the goods list plus the settlement, total and
 * reduction amounts are filled. On failure an error state with a retry button is shown, and retry
 * requests again. The pay button opens ElPayLoadingNewDialog for the loaded order, and a
 * pay-result bus event can close the screen. mOrderListItemVoV2 is the state that links the loaded
 * order to payment.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSnapshotVo;
import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.request.exception.BizException;
import com.nd.hy.android.elearning.paycomponent.store.GetOrdersDetailStore;
import com.nd.hy.android.elearning.paycomponent.utils.ViewUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.ElPayLoadingNewDialog;
import com.nd.hy.android.elearning.paycomponent.view.orderlistnew.GoodsSnapshotAdapter;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.elearning.paycomponent.widget.custom.SimpleHeader;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import rx.functions.Action1;

/**
 * 促销订单详情
 */
public class ConfirmOrderFragment extends BaseFragment implements View.OnClickListener {

    private RecyclerView   mRvGoods;

    private SimpleHeader   mSimpleHeader;

    private TextView       mTvTotalPrice;

    private TextView       mTvGoPay;

    private GoodsSnapshotAdapter goodsSnapshotAdapter;

    private RelativeLayout mVgEmptyContainer;

    private ProgressBar    mProgressBar;

    private ImageView      mIvStatus;

    private TextView       mTvEmpty;

    private TextView       mTvRetry;

    private LinearLayoutManager mGoodsLayoutManager;

    private FragmentActivity mFragmentActivity;

    /**
     * Set only when a request succeeds, so it is null until the first detail arrives.
     */
    private OrderListItemVoV2 mOrderListItemVoV2;

    private TextView mTvPayPrice;

    private TextView               mTvReductionAmount;

    /**
     * Uses the same key that ConfirmOrderActivity.start puts; if it stays empty, requestOrder
     * returns at once and nothing is loaded.
     */
    @Restore("key_order_id")
    private String orderId = "";
    /**
     * Replaced by the response's list each time a detail arrives, never appended to.
     */
    private List<GoodsSnapshotVo> goodsSnapshotVoList = new ArrayList<>();
    /**
     * True only when the failure was a BizException whose kind is NETWORK; it selects the wording
     * and icon in showErr.
     */
    boolean isNetWorkErr;

    public ConfirmOrderFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_order_confirm;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initListView builds the adapter and layout manager from this activity, so it must be
        // captured first.
        mFragmentActivity = getActivity();
        // initView must precede the other steps because they dereference the views it finds;
        // requestOrder comes last so that results land in configured views.
        initView();
        initHeaderView();
        initListView();
        setListener();
        requestOrder();
    }

    private void setListener() {
        mTvGoPay.setOnClickListener(this);
        mTvRetry.setOnClickListener(this);
    }

    private void initListView() {
        goodsSnapshotAdapter = new GoodsSnapshotAdapter(mFragmentActivity);
        mGoodsLayoutManager = new LinearLayoutManager(mFragmentActivity);
        mRvGoods.setHasFixedSize(true);
        mRvGoods.setAdapter(goodsSnapshotAdapter);
        mRvGoods.setLayoutManager(mGoodsLayoutManager);
    }

    private void requestOrder() {

        if(TextUtils.isEmpty(orderId)){
            return;
        }

        // Each call makes a new subscription, which is how retry re-requests the order.
        bindLifecycle(GetOrdersDetailStore.get().getOrdersDetail(orderId))
                .subscribe(new Action1<OrderListItemVoV2>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(OrderListItemVoV2 orderListItemVoV2) {
                        // Hides the container even for a null result, in which case disposeContent
                        // changes nothing.
                        hideLoading();//隐藏loading

                        mOrderListItemVoV2 = orderListItemVoV2;
                        disposeContent(mOrderListItemVoV2);//请求有数据的情况

                    }
                }, new Action1<Throwable>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(Throwable throwable) {
                        // The message is shown once, before logging.
                        showMessage(throwable.getMessage());
                        // The same message is written to the log after the user sees it.
                        Ln.e(throwable.getMessage());
                        // Any non-BizException, or a BizException of another kind, counts as a
                        // general load failure.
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
                        showErr(isNetWorkErr);//显示错误

                    }
                });

    }

    private void disposeContent(OrderListItemVoV2 orderListItemVoV2) {

        if(orderListItemVoV2 != null){
            // The response's list goes to the adapter as is, followed by a full refresh.
            goodsSnapshotVoList = orderListItemVoV2.getGoodsSnapshotList();

            goodsSnapshotAdapter.setmCourseTypeList(goodsSnapshotVoList);
            goodsSnapshotAdapter.notifyDataSetChanged();

            mTvPayPrice.setText(orderListItemVoV2.getDisplaySettlementAmount());
            mTvTotalPrice.setText(orderListItemVoV2.getDisplayAmount());

            // The reduction string resource is a format pattern with the promotion amount as its
            // single argument.
            mTvReductionAmount.setText(String.format(getString(R.string.el_payct_reduce_tag),orderListItemVoV2.getDisplayPromotionAmount()));
        }
    }

    private void hideLoading() {
        // Skips the change when the fragment is detached or its views were never found.
        if (getActivity() != null && mVgEmptyContainer != null) {
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }

    private void initView() {
        mSimpleHeader = (SimpleHeader) findViewCall(R.id.headerView);
        mRvGoods = (RecyclerView) findViewCall(R.id.rv_goods);
        mTvTotalPrice = (TextView) findViewCall(R.id.tv_total_price);
        mTvGoPay = (TextView) findViewCall(R.id.tv_go_pay);
        mTvPayPrice = (TextView) findViewCall(R.id.textpayprice);
        mProgressBar = (ProgressBar) findViewCall(R.id.pb_empty_loader);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvEmpty = (TextView) findViewCall(R.id.tv_empty);
        mTvRetry = (TextView) findViewCall(R.id.tv_retry);
        mVgEmptyContainer = (RelativeLayout) findViewCall(R.id.vg_empty_container);
        mTvReductionAmount = (TextView) findViewCall(R.id.tv_reduction_amount);
    }

    private void initHeaderView() {
        mSimpleHeader.bindLeftView(null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Rapid repeated taps on back are ignored, so finish runs once.
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                getActivity().finish();
            }
        });
        mSimpleHeader.setCenterText(R.string.el_payct_order_confirm_title);
    }

    public static ConfirmOrderFragment newInstance() {
        ConfirmOrderFragment fragment = new ConfirmOrderFragment();
        return fragment;
    }

    /**
     * Replaces the spinner with an icon, a two-line message and a retry button. For a network
     * failure the first line is el_payct_net_work_err, the second is
     * el_payct_seems_to_be_in_strange_place with the network icon, and otherwise load_fail and
     * network_error_2 with the loading icon. The second line is drawn at 0.86 of the text size in
     * color4.
     */
    protected void showErr(boolean isErr) {
        // Does nothing if the fragment is detached or its views were never looked up.
        if (getActivity() != null && mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
            String errText;
            SpannableStringBuilder builder;
            if (isErr) {
                errText = getActivity().getResources().getString(R.string.el_payct_net_work_err);
                builder = new SpannableStringBuilder(errText);
                builder.append("\n");
                SpannableString grammar = new SpannableString(getActivity().getResources()
                        .getString(R.string.el_payct_seems_to_be_in_strange_place));
                grammar.setSpan(new RelativeSizeSpan(0.86f), 0, grammar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                grammar.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, grammar
                                .length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(grammar);
                mIvStatus.setImageResource(R.drawable.general_not_icon_network);
            } else {
                errText = getActivity().getResources().getString(R.string.el_payct_load_fail);
                builder = new SpannableStringBuilder(errText);
                builder.append("\n");
                SpannableString grammar = new SpannableString(getActivity().getResources().getString(R.string
                        .el_payct_network_error_2));
                grammar.setSpan(new RelativeSizeSpan(0.86f), 0, grammar.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                grammar.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, grammar
                                .length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(grammar);
                mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
            }

            mTvEmpty.setText(builder);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {
        // One fast-click guard covers both buttons.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (R.id.tv_retry == id) {
            // Restores the waiting text before the new request, so a second failure repaints the
            // error state over it.
            showLoading();
            requestOrder();
        } else if (R.id.tv_go_pay == id) {
            // Sends whatever order is loaded at that moment, which is null before any successful
            // load.
            sendPaymentEvent(mOrderListItemVoV2);
        }

    }

    protected void sendPaymentEvent(final OrderListItemVoV2 orderResultVo) {
        // The dialog is registered under the simple class name of OrderListItemVoV2 as its
        // fragment tag.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DialogFragment build() {
                ElPayLoadingNewDialog dialogFragment = ElPayLoadingNewDialog
                        .newInstance(orderResultVo);
                return dialogFragment;
            }
        }, OrderListItemVoV2.class.getSimpleName());
    }

    /**
     * Shows the spinner and waiting text and hides retry; the status icon set by showErr keeps its
     * visibility.
     */
    private void showLoading() {
        if (mProgressBar != null && mVgEmptyContainer != null) {
            mProgressBar.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_payct_wait_for_loading);
            mTvRetry.setVisibility(View.GONE);
        }
    }

    @ReceiveEvents(name = "el_payct_event_pay_result_for_order")
    private void payResultRorOrder(MapScriptable param) {
        // The sticky event is cleared before anything else, so it is not delivered again to this
        // or a later receiver.
        EventBus.clearStickyEvents("el_payct_event_pay_result_for_order");

        // 支付完成后跳走activity，pfragment通过这个通知消失
        if(getActivity() == null){
            return;
        }

        // An optional "name" entry is shown to the user as a message.
        if (param != null && param.get("name") != null) {
            showMessage((String) param.get("name"));
        }

         // Only a Boolean true result finishes the screen; false, a missing result or a result of
         // another type leaves it open.
         if (param != null && param.get("result") != null
                && param.get("result") instanceof Boolean) {
             if((boolean)param.get("result")){
                 getActivity().finish();
                 // finish only schedules the close, so this post still runs and lets other screens
                 // learn that the order succeeded.
                 EventBus.postEventSticky("el_payct_event_order_scuess2");
             }
        }
    }
}
