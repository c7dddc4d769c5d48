/*
 * Supplies the rows for a header/footer-wrapping RecyclerView adapter by inflating one order row
 * layout per holder and binding each order's number, status, nested goods list and settlement
 * amount. setData must be called before the list is shown, and until then getItemCount reports
 * zero. The cancel, pay, delete and row-root views of every row share one click listener. Each of
 * those views carries the bound order as its tag, so the listener finds the order by tag and the
 * action by view id.
 */
package com.nd.hy.android.elearning.paycomponent.view.orderlistnew;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.module.OrderListItemVoV2;
import com.nd.hy.android.elearning.paycomponent.widget.custom.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.elearning.paycomponent.widget.custom.WrapperRecyclerView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 *Describe:订单中间层
 */

public class OrderListInterNewMediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RecyclerView.ViewHolder> {

    /**
     * Held by reference and not copied, so changes appear only after the wrapping adapter is
     * notified.
     */
    protected List<OrderListItemVoV2> mOrderList;

    /**
     * One instance serves all four clickable views of every row, so it must read the order from
     * the clicked view's tag.
     */
    View.OnClickListener mOnClickListener;

    private FragmentActivity          mActivity;

    /**
     * Replaced on every bind, so it only ever refers to the goods adapter of the most recently
     * bound row.
     */
    GoodsSnapshotAdapter mGoodsSnapshotAdapter;

    public OrderListInterNewMediary(FragmentActivity activity, View.OnClickListener onItemClickListener) {
        mActivity = activity;
        this.mOnClickListener = onItemClickListener;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only swaps the reference; the caller must refresh the wrapping adapter for rows to change.
     */
    public void setData(List<OrderListItemVoV2> data) {
        mOrderList = data;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.el_payct_list_item_order_new, parent,
                false);
        return new SimpleViewHolder(view);
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders not built by getViewHolder are left untouched.
        if (viewHolder instanceof SimpleViewHolder) {
            bindLiveData((SimpleViewHolder) viewHolder, position);
        }
    }

    private void bindLiveData(SimpleViewHolder holder, int position) {
        // position indexes mOrderList directly, so it must lie in 0..size-1; a null entry skips
        // binding and the recycled row keeps its previous order's content.
        OrderListItemVoV2 orderListItemVo = mOrderList.get(position);
        if (orderListItemVo != null) {
            // 设置订单编号
            holder.mOrdernum.setText(orderListItemVo.getId());
            // 设置订单状态  0: 待支付  1: 已支付   -1: 已关闭
            switch (orderListItemVo.getStatus()) {
                // 待支付订单（显示取消和支付Tag）
                case 0:
                    // Pending payment shows cancel and pay inside the button bar and hides delete;
                    // every child is set, because holders are recycled.
                    holder.mOrderstate.setText(mActivity.getString(R.string.el_payct_wait_for_payment));
                    holder.mOrderstate.setTextColor(mActivity.getResources().getColor(R.color.color14));
                    holder.mLlButton.setVisibility(View.VISIBLE);
                    holder.mTvCancel.setVisibility(View.VISIBLE);
                    holder.mTvPayment.setVisibility(View.VISIBLE);
                    holder.mtvDel.setVisibility(View.GONE);
                    break;
                // For paid orders the whole bar is hidden, so the child buttons keep whatever
                // visibility they had.
                case 1:
                    holder.mOrderstate.setText(mActivity.getString(R.string.el_payct_already_purchased));
                    holder.mOrderstate.setTextColor(mActivity.getResources().getColor(R.color.color4));
                    holder.mLlButton.setVisibility(View.GONE);
                    break;
                // Closed orders show only delete in the button bar.
                case -1:
                    holder.mOrderstate.setText(mActivity.getString(R.string.el_payct_closed_order));
                    holder.mOrderstate.setTextColor(mActivity.getResources().getColor(R.color.color4));
                    holder.mLlButton.setVisibility(View.VISIBLE);
                    holder.mTvCancel.setVisibility(View.GONE);
                    holder.mTvPayment.setVisibility(View.GONE);
                    holder.mtvDel.setVisibility(View.VISIBLE);
                    break;
                // Any other status leaves text, color and buttons as the recycled holder last had
                // them.
                default:
                    break;
            }

            // 垂直布局
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            holder.mRvOrderSub.setLayoutManager(linearLayoutManager);
            // A new nested adapter and layout manager are built on every bind rather than updating
            // the existing ones.
            mGoodsSnapshotAdapter = new GoodsSnapshotAdapter(mActivity,orderListItemVo.getGoodsSnapshotList());
            holder.mRvOrderSub.setAdapter(mGoodsSnapshotAdapter);

            holder.mTvPrice.setText(orderListItemVo.getDisplaySettlementAmount());

            // Listeners and tags are reset on every bind, so the shared listener always receives
            // the order now shown in the row.
            holder.mTvCancel.setOnClickListener(mOnClickListener);
            holder.mTvPayment.setOnClickListener(mOnClickListener);
            holder.mtvDel.setOnClickListener(mOnClickListener);
            holder.mLlRoot.setOnClickListener(mOnClickListener);

            holder.mTvCancel.setTag(orderListItemVo);
            holder.mTvPayment.setTag(orderListItemVo);
            holder.mtvDel.setTag(orderListItemVo);
            holder.mLlRoot.setTag(orderListItemVo);
        }
    }

    @Override
    public int getItemViewType(int realPosition) {
        // A single row type, so holders are freely interchangeable.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mOrderList == null ? 0 : mOrderList.size();
    }

    @Override
    public Object getItem(int realPosition) {
        // Returns null for every position, so order data reaches click handling only through view
        // tags.
        return null;
    }

    /**
     * Caches the row's child views once per inflated layout so that binding avoids repeated
     * lookups.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mLlButton;
        TextView            mOrdernum;
        TextView            mOrderstate;
        View                mVSplit;
        TextView            mTvCancel;
        TextView            mTvPayment;
        TextView            mTvPrice;
        WrapperRecyclerView mRvOrderSub;
        LinearLayout mLlRoot;
        TextView            mtvDel;

        public SimpleViewHolder(View view) {
            super(view);
            mOrdernum = (TextView) view.findViewById(R.id.ordernum);
            mOrderstate = (TextView) view.findViewById(R.id.orderstate);
            mVSplit = view.findViewById(R.id.v_split);
            mRvOrderSub = (WrapperRecyclerView) view.findViewById(R.id.rv_order_sub);
            mTvPrice = (TextView) view.findViewById(R.id.tv_price);
            mTvCancel = (TextView) view.findViewById(R.id.tv_cancel);
            mTvPayment = (TextView) view.findViewById(R.id.tv_payment);
            mtvDel = (TextView) view.findViewById(R.id.tv_del);
            mLlButton = (LinearLayout) view.findViewById(R.id.ll_button);
            mLlRoot = (LinearLayout) view.findViewById(R.id.ll_root);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
