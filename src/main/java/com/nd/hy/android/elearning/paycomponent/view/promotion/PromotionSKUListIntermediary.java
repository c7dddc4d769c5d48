/*
 * Turns a list of PromotionSKU items into two-column grid cells for a RecyclerView through the
 * header/footer adapter's intermediary interface. setData stores the list, getItemCount reports
 * its size, getViewHolder inflates one cell layout and caches its child views, and
 * populateViewHolder binds the item at each position. Binding fills the title, limit count and
 * chosen price, loads the photo with Glide, sizes the cell to half the screen width with
 * column-dependent margins, wires a click that opens the item's cmp link, and sets the combine and
 * goods promotion badges. Every position reports view type 0.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.elearning.paycomponent.module.CombinePromotion;
import com.nd.hy.android.elearning.paycomponent.module.GoodsPromotion;
import com.nd.hy.android.elearning.paycomponent.module.PromotionSKU;
import com.nd.hy.android.elearning.paycomponent.module.SalesConfig;
import com.nd.hy.android.elearning.paycomponent.utils.CommonUtil;
import com.nd.hy.android.elearning.paycomponent.widget.custom.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 促销列表
 */

public class PromotionSKUListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<RecyclerView.ViewHolder> {


    /**
     * The caller's list reference, kept as given; null counts as zero items, and bindData reads
     * entries by position.
     */
    private List<PromotionSKU> promotionSKUList;

    /**
     * Serves as the Glide lifecycle owner, the source of the application context for sizing, and
     * the context passed to goPage on click.
     */
    private FragmentActivity mActivity;

    public PromotionSKUListIntermediary(FragmentActivity activity, View.OnClickListener onItemClickListener) {
        mActivity = activity;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Only swaps the reference; nothing here requests a redraw, so whoever calls this must refresh
     * the adapter.
     */
    public void setData(List<PromotionSKU> orderList) {
        this.promotionSKUList = orderList;
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.el_payct_list_itme_promotion_sku, viewGroup, false);
        return new SimpleViewHolder(v);
    }

    @Override
    public void populateViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof SimpleViewHolder) {
            bindData(((SimpleViewHolder) viewHolder), position);
        }
    }

    private void bindData(SimpleViewHolder holder, int position) {
        // The position must be inside the list; a null entry skips all binding, so a recycled
        // holder keeps the previous item's contents.
        final PromotionSKU promotionSKU = promotionSKUList.get(position);
        if (promotionSKU != null) {
            holder.mTvTitle.setText(promotionSKU.getName());
            holder.mTvNumber.setText(String.valueOf(promotionSKU.getLimit()));
            String displaySinglePromotion;

            // A null or empty single-promotion amount falls back to the display amount, so an item
            // with "" here shows getDisplayAmount().
            if (TextUtils.isEmpty(promotionSKU.getDisplaySinglePromotionAmount())) {//商品促销
                displaySinglePromotion = promotionSKU.getDisplayAmount();
            } else {
                displaySinglePromotion = promotionSKU.getDisplaySinglePromotionAmount();
            }

            /**
             * 1、如果只有商品促销，则只显示商品促销，
             * 2、如果只有组合促销，则显示商品原价
             * 3、如果两个都有，显示商品促销价格
             */
            GoodsPromotion goodsPromotion = promotionSKU.getGoodsPromotion();
            CombinePromotion combinePromotion = promotionSKU.getCombinePromotion();

            // When neither promotion is set, the price view shows the plain display amount.
            if (goodsPromotion != null && combinePromotion != null) {
                holder.mTvPromotionPrice.setText(displaySinglePromotion);
            } else if (goodsPromotion == null) {
                holder.mTvPromotionPrice.setText(String.valueOf(promotionSKU.getDisplayAmount()));
            } else if (goodsPromotion != null && combinePromotion == null) {
                holder.mTvPromotionPrice.setText(displaySinglePromotion);
            }

            // The load is tied to the activity's lifecycle, and the placeholder shows while the
            // photo is loading.
            Glide.with(mActivity)
                    .load(FixedEbpUrl.from(promotionSKU.getPhotoUrl()))
                    .placeholder(R.drawable.el_payct_default_2)
                    .into(holder.mIvLogo);

            // Size and margins are reapplied on every bind because a recycled holder can move
            // between the left and right columns.
            resetItemView(holder, position);

            // Each bind replaces the previous listener, and the final promotionSKU it captures
            // makes a click act on the item bound now.
            holder.mRlRoot.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    String cmpLink = promotionSKU.getCmpLink();
                    // A null or empty link makes the click do nothing.
                    if (!TextUtils.isEmpty(cmpLink)) {
                        Ln.d("cmp:" + cmpLink);
                        EleAppFactory.getInstance().goPage(mActivity, cmpLink);
                    }
                }
            });

            // Called on every bind and sets each badge to visible or gone, so a recycled cell
            // never keeps another item's badges.
            disposePromotionBadge(promotionSKU, holder);
        }
    }

    /**
     * 控制促销标识显示
     */
    private void disposePromotionBadge(PromotionSKU promotionSKU, SimpleViewHolder holder) {
        if (promotionSKU != null && holder != null) {
            if (promotionSKU.getCombinePromotion() == null) {
                holder.mTvCombinePromotinTag.setVisibility(View.GONE);
            } else {
                holder.mTvCombinePromotinTag.setVisibility(View.VISIBLE);
            }

            // When a goods promotion exists, displayGoodsPromotionBadge makes the root visible and
            // picks which child badges to show.
            if (promotionSKU.getGoodsPromotion() == null) {
                holder.mRlPromotionTypeRoot.setVisibility(View.GONE);
            } else {
                displayGoodsPromotionBadge(promotionSKU.getGoodsPromotion(), holder);
            }
        }
    }

    /**
     * 显示商品促销标识
     */
    private void displayGoodsPromotionBadge(GoodsPromotion goodsPromotion, SimpleViewHolder holder) {
        if (goodsPromotion == null || holder == null) {
            return;
        }

        // Only sales type 1 with subtype 1 or 2 shows child views; for any other type, or
        // subtype 2 with a null config, they stay hidden.
        holder.mRlPromotionTypeRoot.setVisibility(View.VISIBLE);
        // The children are reset before branching so a cell reused from a discount or snap-up item
        // starts clean.
        holder.mTvLimitSnapUp.setVisibility(View.GONE);
        holder.mTvDiscount.setVisibility(View.GONE);
        holder.mTvDiscountTip.setVisibility(View.GONE);
        if (goodsPromotion.getSalesType() == 1) {
            if (goodsPromotion.getSalesSubType() == 1) {
                holder.mTvLimitSnapUp.setVisibility(View.VISIBLE);
                holder.mTvDiscount.setVisibility(View.GONE);
                holder.mTvDiscountTip.setVisibility(View.GONE);
            } else if (goodsPromotion.getSalesSubType() == 2) {
                SalesConfig salesConfig = goodsPromotion.getSalesConfig();
                if (salesConfig != null) {
                    holder.mTvLimitSnapUp.setVisibility(View.GONE);
                    holder.mTvDiscount.setVisibility(View.VISIBLE);
                    // The discount text comes from CommonUtil.formatDecimal of the config's
                    // discount and is rewritten only on this path.
                    holder.mTvDiscount.setText(CommonUtil.formatDecimal(salesConfig.getDiscount()));
                    holder.mTvDiscountTip.setVisibility(View.VISIBLE);
                }
            }
        }

    }


    /**
     * Cell width is (screen width − 30dp) / 2, which matches the 10 + 5 + 5 + 10 dp of horizontal
     * margins in one row; if 30dp converts to 90px on a 1080px-wide screen, each cell is (1080 −
     * 90) / 2 = 495px.
     */
    private void resetItemView(SimpleViewHolder holder, int position) {
        // The cast throws ClassCastException unless the root's layout params extend
        // MarginLayoutParams.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.mRlRoot.getLayoutParams();
        int[] screenDimention = AndroidUtil.getScreenDimention(mActivity.getApplicationContext());
        int itemWidth = (screenDimention[0] - CommonUtil.dpToPx(mActivity.getApplicationContext(), 30)) / 2;
        lp.width = itemWidth;

        // An even position gets 10dp on its left and 5dp on its right, and an odd one gets the
        // mirror, so two neighbours share a 10dp gap; position 3 gets 5dp left and 10dp right.
        if (position % 2 == 0) { //左侧
            lp.setMargins(CommonUtil.dpToPx(mActivity.getApplicationContext(), 10),
                    CommonUtil.dpToPx(mActivity.getApplicationContext(), 10),
                    CommonUtil.dpToPx(mActivity.getApplicationContext(), 5),
                    CommonUtil.dpToPx(mActivity.getApplicationContext(), 10));
        } else {
            lp.setMargins(CommonUtil.dpToPx(mActivity.getApplicationContext(), 5),
                    CommonUtil.dpToPx(mActivity.getApplicationContext(), 10),
                    CommonUtil.dpToPx(mActivity.getApplicationContext(), 10),
                    CommonUtil.dpToPx(mActivity.getApplicationContext(), 10));
        }
        // Setting the params again makes the view re-layout with the new width and margins.
        holder.mRlRoot.setLayoutParams(lp);

    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0, so no bind runs before setData supplies data.
        return promotionSKUList == null ? 0 : promotionSKUList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    /**
     * Looks up each child view by id once at creation so later binds reuse the references; the
     * outer class reads the private fields directly.
     */
    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRlRoot;
        private TextView mTvTitle;
        private TextView mTvNumber;
        private TextView mTvPromotionPrice;
        private ImageView mIvLogo;
        private RelativeLayout mRlPromotionTypeRoot;
        private TextView mTvLimitSnapUp;
        private TextView mTvDiscount;
        private TextView mTvDiscountTip;
        private TextView mTvCombinePromotinTag;

        public SimpleViewHolder(View itemView) {
            super(itemView);
            mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_item_root);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            // The tv_count view shows the item's limit number.
            mTvNumber = (TextView) itemView.findViewById(R.id.tv_count);
            mTvPromotionPrice = (TextView) itemView.findViewById(R.id.tv_promotion_price);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            mRlPromotionTypeRoot = (RelativeLayout) itemView.findViewById(R.id.rl_promotion_type_root);
            mTvLimitSnapUp = (TextView) itemView.findViewById(R.id.tv_limit_snap_up);
            mTvDiscount = (TextView) itemView.findViewById(R.id.tv_discount);
            mTvDiscountTip = (TextView) itemView.findViewById(R.id.tv_discount_tip);
            mTvCombinePromotinTag = (TextView) itemView.findViewById(R.id.tv_combine_promotion_tag);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


}
