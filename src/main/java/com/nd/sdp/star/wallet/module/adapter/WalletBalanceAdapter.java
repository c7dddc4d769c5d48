/*
 * Feeds a RecyclerView with balance rows, each drawn by a WalletConfigableCoinItemView sized to
 * the screen width less two margins. setItems replaces the list and redraws. While binding, the
 * withdraw buttons of withdrawable items are collected so setShowWithdraw(false) can hide them at
 * once without a rebind.
 */
package com.nd.sdp.star.wallet.module.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.wallet.module.entity.EmoneyBalanceItem;
import com.nd.sdp.star.wallet.module.widget.WalletConfigableCoinItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包列表适配器
 */
public class WalletBalanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Width in pixels passed to every row view; it is computed once in the constructor and not
     * updated afterwards.
     */
    private int itemWidth;

    private Context context;

    private boolean showWithdraw = true;
    /**
     * Filled only while binding withdrawable items with withdrawals shown; entries are never
     * removed.
     */
    private List<Button> withdrawButtons = new ArrayList<>();

    private List<EmoneyBalanceItem> items = new ArrayList<>();

    public WalletBalanceAdapter(Context context) {
        this.context = context;
        computeItemWidth();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setItems(List<EmoneyBalanceItem> listItems) {
        // A null list clears the rows.
        items.clear();
        if (listItems != null) {
            // The rows are copied into this adapter's own list, so later changes to the caller's
            // list do not reach it until setItems is called again.
            items.addAll(0, listItems);
        }
        notifyDataSetChanged();
    }

    private void computeItemWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        StyleUtils.contextThemeWrapperToActivity(context).getWindowManager().getDefaultDisplay().getMetrics(metric);
        // On a 1080px-wide display with the margin dimension at 30px, rows get 1080 - 60 = 1020px.
        itemWidth = metric.widthPixels - (int) context.getResources().getDimension(R.dimen.module_wallet_dimen_dip10) * 2;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder only ever returns BalanceViewHolder, so every bound row passes this
        // check.
        if (holder instanceof BalanceViewHolder) {
            bindItem(holder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        WalletConfigableCoinItemView itemView = new WalletConfigableCoinItemView(context, itemWidth);
        return new BalanceViewHolder(itemView);
    }

    private void bindItem(RecyclerView.ViewHolder holder, int position) {
        if (holder.itemView instanceof WalletConfigableCoinItemView) {
            WalletConfigableCoinItemView itemView = (WalletConfigableCoinItemView) holder.itemView;
            EmoneyBalanceItem item = items.get(position);
            itemView.setData(position, items.get(position), showWithdraw);
            // Buttons are recorded only while withdrawals are shown, since those are the only ones
            // a later setShowWithdraw(false) needs to hide.
            if (item.getIsWithdrawAble() && showWithdraw) {
                withdrawButtons.add(itemView.getMbtnWithdraw());
            }
        }
    }

    /**
     * Hiding acts at once on recorded buttons; turning withdrawals back on only changes the flag,
     * so buttons come back only when rows are rebound through setData.
     */
    public void setShowWithdraw(boolean showWithdraw) {
        this.showWithdraw = showWithdraw;
        if (withdrawButtons.size() > 0 && !this.showWithdraw) {
            for (int i = 0; i < withdrawButtons.size(); i++) {
                withdrawButtons.get(i).setVisibility(View.GONE);
            }
        }
    }

    public class BalanceViewHolder extends RecyclerView.ViewHolder {

        public BalanceViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
