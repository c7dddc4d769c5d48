/*
 * Shows one order's details by id and lets the user retry, cancel, delete or pay. afterCreate
 * binds the views and listeners and shows the loading state, then remoteData asks
 * GetOrdersDetailStore for the order. On success, the fragment hides the empty container, keeps
 * the order in mOrderListItemVoV2, and RefreshView fills in the texts, prices and status-dependent
 * buttons. On failure, an error panel is shown that tells network errors apart from other
 * failures. The buttons act on the stored order: cancel calls OrderV2Store and reloads, delete
 * finishes the activity, and pay opens ElPayLoadingNewDialog. Results are posted as sticky
 * EventBus events, and an incoming pay-result event triggers a reload.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.module.OrderV2;
import com.nd.hy.android.elearning.paycomponent.request.exception.BizException;
import com.nd.hy.android.elearning.paycomponent.store.GetOrdersDetailStore;
import com.nd.hy.android.elearning.paycomponent.store.OrderV2Store;
import com.nd.hy.android.elearning.paycomponent.utils.TimeFormat;
import com.nd.hy.android.elearning.paycomponent.utils.ViewUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.elearning.paycomponent.widget.custom.SimpleHeader;
import com.nd.hy.android.elearning.paycomponent.widget.custom.WrapperRecyclerView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import retrofit.RetrofitError;

import rx.functions.Action1;

public class ElPayOrderDetailFragment extends BaseFragment implements View.OnClickListener {

    TextView mTextPayPrice;
    LinearLayout mLlPay;
    ProgressBar mProgressBar;
    ImageView mIvStatus;
    TextView mTvEmpty;
    TextView mTvRetry;
    RelativeLayout mVgEmptyContainer;
    WrapperRecyclerView mRvOrderSub;
    TextView mOrdernum;
    TextView mOrderstate;
    TextView mOrdertime;
    TextView mOrderprice;
    TextView mOrderActivity;
    TextView mSubprice;
    TextView mSubdisprice;
    LinearLayout mLlSubdisprice;
    TextView mTvOrderActivityName;
    LinearLayout mLlOrderActivity;
    TextView mTvOrderCancel;
    TextView mTvGoPay;
    TextView mTvGoDel;
    //是否为网络错误
    boolean isNetWoriErr;
    //课程详情适配器
    GoodsSnapshotAdapter mGoodsSnapshotAdapter;
    //详情头部
    SimpleHeader mHeaderView;
    /**
     * Set only by a successful remoteData. The cancel, pay and delete handlers pass it on, so they
     * depend on a load having finished.
     */
    OrderListItemVoV2 mOrderListItemVoV2;


    /**
     * Read under "key_order_id", the extra written by ElPayOrderDetaiActivity.start. newInstance
     * puts nothing into the fragment arguments.
     */
    @Restore("key_order_id")
    private String orderId;

    public ElPayOrderDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ElPayOrderDetailFragment newInstance() {
        Bundle args = new Bundle();
        ElPayOrderDetailFragment fragment = new ElPayOrderDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_order_detail;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // initView must run first, because bindListener and showLoading use the views it looks up.
        initView();
        bindListener();
        showLoading();
        remoteData();
    }


    /**
     * 远程数据
     */
    public void remoteData() {
        // Runs on first display, on retry, after a cancel and after a pay result. Each call starts
        // a new subscription.
        bindLifecycle(GetOrdersDetailStore.get().getOrdersDetail(orderId)).subscribe(new Action1<OrderListItemVoV2>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(OrderListItemVoV2 orderListItemVoV2) {
                // The loading container is hidden before the order is drawn, so the details become
                // visible.
                hideLoading();
                mOrderListItemVoV2 = orderListItemVoV2;
                RefreshView(orderListItemVoV2);
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                // The message is shown once in this handler.
                Ln.e(throwable.getMessage());
                showMessage(throwable.getMessage());
                //是否为网络错误
                if (throwable instanceof BizException) {
                    BizException bizException = (BizException) throwable;
                    if (bizException.getErrorKind() == RetrofitError.Kind.NETWORK) {
                        isNetWoriErr = true;
                    } else {
                        isNetWoriErr = false;
                    }
                } else {
                    isNetWoriErr = false;
                }
                showErr(isNetWoriErr);
            }
        });
    }

    public void RefreshView(OrderListItemVoV2 orderListItemVoV2) {
        // The adapter's list is replaced as a whole and the full data set is redrawn.
        mGoodsSnapshotAdapter.setmCourseTypeList(orderListItemVoV2.getGoodsSnapshotList());
        mGoodsSnapshotAdapter.notifyDataSetChanged();
        mOrdernum.setText(orderListItemVoV2.getId());
        //0:待支付，1:已支付，-1:已关闭
        switch (orderListItemVoV2.getStatus()) {
            case -1:
                mOrderstate.setText(getString(R.string.el_payct_closed_order));
                mLlPay.setVisibility(View.VISIBLE);
                mTvOrderCancel.setVisibility(View.GONE);
                mTvGoPay.setVisibility(View.GONE);
                mTvGoDel.setVisibility(View.VISIBLE);
                break;
            case 0:
                mOrderstate.setText(getString(R.string.el_payct_wait_for_payment));
                mLlPay.setVisibility(View.VISIBLE);
                mTvOrderCancel.setVisibility(View.VISIBLE);
                mTvGoPay.setVisibility(View.VISIBLE);
                mTvGoDel.setVisibility(View.GONE);
                break;
            case 1:
                mOrderstate.setText(getString(R.string.el_payct_already_purchased));
                mLlPay.setVisibility(View.VISIBLE);
                mTvOrderCancel.setVisibility(View.GONE);
                mTvGoPay.setVisibility(View.GONE);
                mTvGoDel.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        mOrdertime.setText(TimeFormat.formatToYmdhms(orderListItemVoV2.getCreateTime()));
        // The order price and the subtotal both show the display amount. The final pay price uses
        // the settlement amount instead.
        mOrderprice.setText(orderListItemVoV2.getDisplayAmount());
        mSubprice.setText(orderListItemVoV2.getDisplayAmount());
        // The discount row is hidden only when the promotion amount is exactly 0.
        if (orderListItemVoV2.getPromotionAmount() == 0) {
            mLlSubdisprice.setVisibility(View.GONE);
        } else {
            mLlSubdisprice.setVisibility(View.VISIBLE);
        }
        // The discount text is set even when its row is hidden, with a leading minus; a display
        // promotion of "5.00" becomes "-5.00".
        mSubdisprice.setText("-" + orderListItemVoV2.getDisplayPromotionAmount());
        mTextPayPrice.setText(orderListItemVoV2.getDisplaySettlementAmount());
    }


    protected void initView() {
        mHeaderView = findViewCall(R.id.headerView);
        mTextPayPrice = findViewCall(R.id.textpayprice);
        mLlPay = findViewCall(R.id.ll_pay);
        mProgressBar = findViewCall(R.id.pb_empty_loader);
        mIvStatus = findViewCall(R.id.iv_status);
        mTvEmpty = findViewCall(R.id.tv_empty);
        mTvRetry = findViewCall(R.id.tv_retry);

        mVgEmptyContainer = findViewCall(R.id.vg_empty_container);
        mOrdernum = findViewCall(R.id.ordernum);
        mOrderstate = findViewCall(R.id.orderstate);
        mOrdertime = findViewCall(R.id.ordertime);
        mOrderprice = findViewCall(R.id.orderprice);
        mRvOrderSub = findViewCall(R.id.rv_order_sub);
        mOrderActivity = findViewCall(R.id.orderActivity);
        mSubprice = findViewCall(R.id.subprice);
        mSubdisprice = findViewCall(R.id.subdisprice);
        mLlSubdisprice = findViewCall(R.id.ll_subdisprice);
        mTvOrderActivityName = findViewCall(R.id.tv_orderActivity_name);
        mLlOrderActivity = findViewCall(R.id.ll_orderActivity);
        mTvOrderCancel = findViewCall(R.id.tv_order_cancel);
        mTvGoPay = findViewCall(R.id.tv_go_pay);
        mTvGoDel = findViewCall(R.id.tv_go_del);
        //适配器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRvOrderSub.setLayoutManager(linearLayoutManager);
        mGoodsSnapshotAdapter = new GoodsSnapshotAdapter(getActivity());
        mRvOrderSub.setAdapter(mGoodsSnapshotAdapter);
    }

    protected void bindListener() {
        mTvRetry.setOnClickListener(this);
        mHeaderView.setCenterText(getString(R.string.el_payct_order_details));
        // The back control ignores rapid repeat taps and finishes the host activity only while the
        // fragment is attached.
        mHeaderView.bindLeftView(null, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        mTvGoDel.setOnClickListener(this);
        mTvOrderCancel.setOnClickListener(this);
        mTvGoPay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One debounce check covers all four buttons.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (R.id.tv_retry == id) {
            // Switches the container back to its spinner before reloading, so the error panel is
            // not left showing during the retry.
            showLoading();
            //重试.
            remoteData();
        } else if (R.id.tv_order_cancel == id) {
            orderCancel(mOrderListItemVoV2);
        } else if (R.id.tv_go_pay == id) {
            sendPaymentEvent(mOrderListItemVoV2);
        } else if (R.id.tv_go_del == id) {
            orderDel(mOrderListItemVoV2);
        }
    }

    /**
     * 删除订单
     */
    private void orderDel(OrderListItemVoV2 orderListItemVoV2) {
        // On success, posts the sticky "el_payct_event_order_del" event and closes the screen. On
        // failure, only the message is shown and the screen stays.
        bindLifecycle(OrderV2Store.get().OrderDelStore(orderListItemVoV2.getId())).subscribe(new Action1<Void>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Void aVoid) {
                EventBus.postEventSticky("el_payct_event_order_del");
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * 取消订单
     */
    private void orderCancel(OrderListItemVoV2 orderListItemVoV2) {
        // On success, the order is fetched again so the screen shows its new state, and the sticky
        // "el_payct_event_order_cancel" event is posted.
        bindLifecycle(OrderV2Store.get().OrderCancelStore(orderListItemVoV2.getId())).subscribe(new Action1<OrderV2>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(OrderV2 orderV2) {
                remoteData();
                EventBus.postEventSticky("el_payct_event_order_cancel");
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * 隐藏加载
     */
    private void hideLoading() {
        // hideLoading hides the whole empty/loading container; showLoading and showErr make it
        // visible again.
        if (getActivity() != null && mVgEmptyContainer != null) {
            // Checked against the activity because this runs from an asynchronous success
            // callback.
            mVgEmptyContainer.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // Sets the container to its loading look: spinner on, retry hidden, waiting text.
        // mIvStatus keeps whatever showErr last set.
        if (mProgressBar != null && mVgEmptyContainer != null) {
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.VISIBLE);
            mTvEmpty.setText(R.string.el_payct_wait_for_loading);
            mTvRetry.setVisibility(View.GONE);
        }
    }


    /**
     * Shows two lines of text: a headline at normal size, then a second line in color4 at 0.86 of
     * the size. Network errors get the network icon; other failures get the loading icon. The
     * retry button is shown in both cases.
     */
    protected void showErr(boolean isNetWoriErr) {
        if (getActivity() != null && mProgressBar != null) {
            mVgEmptyContainer.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            SpannableStringBuilder builder;
            if (isNetWoriErr) {
                String part1;
                String part2;
                part1 = getActivity().getResources().getString(R.string.el_payct_net_work_err);
                part2 = getActivity().getResources().getString(R.string.el_payct_seems_to_be_in_strange_place);
                builder = new SpannableStringBuilder(part1);
                builder.append("\n");
                SpannableString second = new SpannableString(part2);
                // 0.86 scales the line relative to the view's text size; for 16sp text the second
                // line is drawn at about 13.8sp.
                second.setSpan(new RelativeSizeSpan(0.86f), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                second.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, second.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(second);
                mIvStatus.setImageResource(R.drawable.general_not_icon_network);
            } else {
                String part1;
                String part2;
                part1 = getActivity().getResources().getString(R.string.el_payct_load_fail);
                part2 = getActivity().getResources().getString(R.string.el_payct_network_error_2);
                builder = new SpannableStringBuilder(part1);
                builder.append("\n");
                SpannableString second = new SpannableString(part2);
                second.setSpan(new RelativeSizeSpan(0.86f), 0, second.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                second.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color4)), 0, second.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.append(second);
                mIvStatus.setImageResource(R.drawable.general_not_icon_loading);
            }
            mTvEmpty.setText(builder);
            mIvStatus.setVisibility(View.VISIBLE);
            mTvRetry.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 发送新的支付的事件
     */
    protected void sendPaymentEvent(final OrderListItemVoV2 orderResultVo) {
        // The dialog is built only when ViewUtil.safeShowDialogFragment asks for it, and it is
        // tagged with OrderListItemVoV2's simple class name. The dialog itself sends the payment
        // event.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<DialogFragment>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public DialogFragment build() {
                return ElPayLoadingNewDialog.newInstance(orderResultVo);
            }
        }, OrderListItemVoV2.class.getSimpleName());
    }

    /**
     * Handles the pay result posted as "el_payct_event_pay_result_for_order". An optional "name"
     * entry is cast to String and shown as a message; then the order is reloaded and the sticky
     * "el_payct_event_order_scuess" event is posted.
     */
    @ReceiveEvents(name = "el_payct_event_pay_result_for_order")
    private void payResultRorOrder(MapScriptable param) {
        // The stored sticky copy is cleared first, even if the fragment turns out to be detached
        // below.
        EventBus.clearStickyEvents("el_payct_event_pay_result_for_order");
        if (getActivity() == null) {
            return;
        }
        if (param != null && param.get("name") != null) {
            showMessage((String) param.get("name"));
        }
        remoteData();
        EventBus.postEventSticky("el_payct_event_order_scuess");
    }

}
