/*
 * Shows a shopping cart as a RecyclerView list that mixes three kinds of rows: goods rows,
 * promotion rows and dividers. The row kind is chosen from the runtime type of each entry in one
 * shared list. Goods rows show a checkbox, image, title and prices, and report each check change
 * with its position to an optional listener. Promotion rows compare the selected goods' total
 * price with the promotion's grade list and show the grade that is met and, if there is one, the
 * next grade with its shortfall. A delete-mode flag decides whether invalid goods can be checked;
 * it takes effect on the next bind.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.paycomponent.module.Goods;
import com.nd.hy.android.elearning.paycomponent.module.SalesConfig;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartCombinePromotionInfo;
import com.nd.hy.android.elearning.paycomponent.utils.CommonUtil;
import com.nd.hy.android.elearning.paycomponent.utils.NumberUtils;
import com.nd.hy.android.elearning.paycomponent.view.promotion.impl.IOnGoodsCheckChangedListener;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

public class ShoppingCartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Entries must each be a ShoppingCartCombinePromotionInfo, a Goods or an Integer -1 divider
     * marker. The constructor stores the caller's reference, so the caller's later changes to this
     * list are what the next bind reads.
     */
    private List<Object> list;
    /**
     * View type ids returned by getItemViewType and switched on in onCreateViewHolder; the two
     * methods must agree on these values.
     */
    private static final int ITEM_VIEW_TYPE_GOODS = 0;
    private static final int ITEM_VIEW_TYPE_PROMOTION_TYPE = 1;
    private static final int ITEM_VIEW_DIVIDER = 2;
    /**
     * Read only while binding goods with status 0: false disables their row and checkbox, true
     * enables them and indents the invalid tip.
     */
    private boolean isDelete;
    /**
     * Only stored and returned here; no binding code in this adapter reads it.
     */
    private boolean isSelectedAll;

    public void setSelectedAll(boolean selectedAll) {
        isSelectedAll = selectedAll;
    }

    public boolean isSelectedAll() {
        return isSelectedAll;
    }

    /**
     * Does not rebind rows. Rows already on screen change only when they are bound again.
     */
    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    /**
     * May stay null; the checkbox callback checks for null before each call, so check changes are
     * then dropped.
     */
    private IOnGoodsCheckChangedListener iOnGoodsCheckChangedListener;

    /**
     * The inflater is taken once from the given context and reused for every row created.
     */
    public ShoppingCartAdapter(List<Object> list, Context context) {
        this.list = list;
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setiOnGoodsCheckChangedListener(IOnGoodsCheckChangedListener iOnGoodsCheckChangedListener) {
        this.iOnGoodsCheckChangedListener = iOnGoodsCheckChangedListener;
    }

    /**
     * Each view type inflates its own layout, passing parent with attachToRoot false so the
     * RecyclerView adds the view itself.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_GOODS:
                holder = new GoodsViewHolder(mLayoutInflater.inflate(R.layout.el_payct_list_item_shopping_cart_goods, parent, false));
                break;
            case ITEM_VIEW_TYPE_PROMOTION_TYPE:
                holder = new PromotionTypeViewHolder(mLayoutInflater.inflate(R.layout.el_payct_list_item_shopping_cart_promotion_type, parent, false));
                break;
            case ITEM_VIEW_DIVIDER:
                holder = new DividerViewHolder(mLayoutInflater.inflate(R.layout.el_payct_list_item_shopping_cart_divider, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Dispatches on the holder class rather than on the view type. DividerViewHolder rows have no
     * data, so nothing is bound for them.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GoodsViewHolder) {
            bindGoodsData(holder, position);
        } else if (holder instanceof PromotionTypeViewHolder) {
            bindPromotionTypeData(holder, position);
        }
    }

    /**
     * Sales subtype 1 is drawn as a quota reduction and 2 as a quota discount. For any other
     * subtype, or a null entry, nothing is set, and a recycled holder keeps its previous texts.
     */
    private void bindPromotionTypeData(RecyclerView.ViewHolder holder, int position) {
        ShoppingCartCombinePromotionInfo promotionInfo = (ShoppingCartCombinePromotionInfo) list.get(position);
        if (promotionInfo != null) {
            PromotionTypeViewHolder promotionTypeViewHolder = (PromotionTypeViewHolder) holder;
            if (promotionInfo.getSalesSubType() == 1) {
                disposeQuotaReduce(promotionInfo, promotionTypeViewHolder);
            } else if (promotionInfo.getSalesSubType() == 2) {
                disposeQuotaDiscount(promotionInfo, promotionTypeViewHolder);
            }
        }
    }

    /**
     * Both texts are built from the discount string resource with a grade's quota and its discount
     * formatted by CommonUtil.formatDecimal. Example with quotas 100, 200, 300 and a selected
     * total of 250: the scan below leaves currentGrads at 1. The first row then shows grade 1 as
     * met, and the second row shows grade 2 with 300.0 and 250.0 passed to NumberUtils.subtract
     * for the shortfall.
     */
    private void disposeQuotaDiscount(ShoppingCartCombinePromotionInfo promotionInfo, PromotionTypeViewHolder promotionTypeViewHolder) {
        promotionTypeViewHolder.mRlRoot.setVisibility(View.VISIBLE);
        promotionTypeViewHolder.mTVPromotionType.setText(mContext.getResources().getString(R.string.el_payct_promotion_type_quota_discount));
        List<SalesConfig.Grads> gradsList = promotionInfo.getGradsList();
        // -1 means no grade's quota is at or below the selected total. It stays -1 through the
        // scan in that case.
        int currentGrads = -1;
        int gradsListSize = gradsList == null ? 0 : gradsList.size();
        // On a null or empty grade list the root is made visible with only the type label set. The
        // condition views are cleared so no text from a previously bound item remains.
        if (gradsList == null || gradsListSize == 0) {
            promotionTypeViewHolder.mTvFirstQuotaCondition.setText("");
            promotionTypeViewHolder.mTvFirstConform.setText("");
            promotionTypeViewHolder.mTvSecondConform.setVisibility(View.GONE);
            promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.GONE);
            return;
        } else {
            // With a single grade there is no next grade to show, so the second row is hidden and
            // the first row alone says met or not met.
            if (gradsListSize == 1) {
                promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_discount_tip), String.valueOf(gradsList.get(0).getQuota()), CommonUtil.formatDecimal(gradsList.get(0).getDiscount())));
                // The quota is met when it is less than or equal to the total, so a total exactly
                // equal to the quota counts as met.
                if (gradsList.get(0).getQuota() <= promotionInfo.getSelectedGoodsTotalPrice()) {
                    promotionTypeViewHolder.mTvFirstConform.setText(mContext.getResources().getString(R.string.el_payct_promotion_quota_conform_satisfy));
                    promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color13));
                } else {
                    // The shortfall text gets the result of NumberUtils.subtract on quota and
                    // total converted to Float. It is drawn in color1, while met grades use
                    // color13.
                    promotionTypeViewHolder.mTvFirstConform.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce__not_satisfy), String.valueOf(NumberUtils.subtract(Float.valueOf(gradsList.get(0).getQuota()), Float.valueOf(promotionInfo.getSelectedGoodsTotalPrice())))));
                    promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color1));
                }
                promotionTypeViewHolder.mTvSecondConform.setVisibility(View.GONE);
                promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.GONE);
            } else {
                // Computed before the scan but used only when the last grade is met. It then
                // chooses which grade the first row displays.
                int maxReduceAmountIndex = getMaxDiscountIndex(gradsList);
                // Scans every grade without breaking early, so currentGrads ends as the highest
                // index whose quota is met. This does not have to be the first match.
                for (int i = 0; i < gradsListSize; i++) {
                    if (gradsList.get(i).getQuota() <= promotionInfo.getSelectedGoodsTotalPrice()) {
                        currentGrads = i;
                    }
                }
                //当前最大优惠
                if (currentGrads == gradsListSize - 1) {

                    promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_discount_tip), String.valueOf(gradsList.get(maxReduceAmountIndex).getQuota()), CommonUtil.formatDecimal(gradsList.get(maxReduceAmountIndex).getDiscount())));
                    promotionTypeViewHolder.mTvFirstConform.setText(mContext.getResources().getString(R.string.el_payct_promotion_quota_conform_satisfy));
                    promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color13));
                    promotionTypeViewHolder.mTvSecondConform.setVisibility(View.GONE);
                    promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.GONE);
                } else {
                    // Here currentGrads is below gradsListSize - 1, so currentGrads + 1 is a valid
                    // index and the second row can name the next grade and its shortfall.
                    if (currentGrads != -1) {
                        promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_discount_tip), String.valueOf(gradsList.get(currentGrads).getQuota()), CommonUtil.formatDecimal(gradsList.get(currentGrads).getDiscount())));
                        promotionTypeViewHolder.mTvFirstConform.setText(mContext.getResources().getString(R.string.el_payct_promotion_quota_conform_satisfy));
                        promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color13));

                        promotionTypeViewHolder.mTvSecondQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_discount_tip), String.valueOf(gradsList.get(currentGrads + 1).getQuota()), CommonUtil.formatDecimal(gradsList.get(currentGrads + 1).getDiscount())));
                        promotionTypeViewHolder.mTvSecondConform.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce__not_satisfy), String.valueOf(NumberUtils.subtract(Float.valueOf(gradsList.get(currentGrads + 1).getQuota()), Float.valueOf(promotionInfo.getSelectedGoodsTotalPrice())))));
                        promotionTypeViewHolder.mTvSecondConform.setVisibility(View.VISIBLE);
                        promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.VISIBLE);
                    } else {
                        // No grade is met: only grade 0 is shown, with its shortfall in color1,
                        // and the second row is hidden.
                        promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_discount_tip), String.valueOf(gradsList.get(0).getQuota()), CommonUtil.formatDecimal(gradsList.get(0).getDiscount())));
                        promotionTypeViewHolder.mTvFirstConform.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce__not_satisfy), String.valueOf(NumberUtils.subtract(Float.valueOf(gradsList.get(0).getQuota()), Float.valueOf(promotionInfo.getSelectedGoodsTotalPrice())))));
                        promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color1));
                        promotionTypeViewHolder.mTvSecondConform.setVisibility(View.GONE);
                        promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Uses the same grade selection as disposeQuotaDiscount. The tip text is built from the reduce
     * string resource with the quota and getReduceAmount, and the highest grade is chosen by
     * getMaxReduceAmountIndex. On a null or empty grade list it returns after setting only the
     * root visibility and the type label.
     */
    private void disposeQuotaReduce(ShoppingCartCombinePromotionInfo promotionInfo, PromotionTypeViewHolder promotionTypeViewHolder) {
        promotionTypeViewHolder.mRlRoot.setVisibility(View.VISIBLE);
        promotionTypeViewHolder.mTVPromotionType.setText(mContext.getResources().getString(R.string.el_payct_promotion_type_quota_reduce));
        List<SalesConfig.Grads> gradsList = promotionInfo.getGradsList();
        int currentGrads = -1;
        int gradsListSize = gradsList == null ? 0 : gradsList.size();

        if (gradsList == null || gradsListSize == 0) {
            return;
        } else {
            if (gradsListSize == 1) {
                // The reduce amount is shown through String.valueOf as it is stored, with no
                // decimal formatting, unlike the discount variant.
                promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce_tip), String.valueOf(gradsList.get(0).getQuota()), String.valueOf(gradsList.get(0).getReduceAmount())));
                if (gradsList.get(0).getQuota() <= promotionInfo.getSelectedGoodsTotalPrice()) {
                    promotionTypeViewHolder.mTvFirstConform.setText(mContext.getResources().getString(R.string.el_payct_promotion_quota_conform_satisfy));
                    promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color13));
                } else {
                    promotionTypeViewHolder.mTvFirstConform.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce__not_satisfy), String.valueOf(NumberUtils.subtract(Float.valueOf(gradsList.get(0).getQuota()), Float.valueOf(promotionInfo.getSelectedGoodsTotalPrice())))));
                    promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color1));
                }
                promotionTypeViewHolder.mTvSecondConform.setVisibility(View.GONE);
                promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.GONE);
            } else {
                // Used only in the branch where the last grade's quota is met.
                int maxReduceAmountIndex = getMaxReduceAmountIndex(gradsList);
                // For quotas 100, 200 and a selected total of 150, currentGrads becomes 0. The
                // first row then shows grade 0 as met and the second row shows grade 1 with a
                // shortfall computed from 200.0 and 150.0.
                for (int i = 0; i < gradsListSize; i++) {
                    if (gradsList.get(i).getQuota() <= promotionInfo.getSelectedGoodsTotalPrice()) {
                        currentGrads = i;
                    }
                }
                //当前最大优惠
                if (currentGrads == gradsListSize - 1) {

                    promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce_tip), String.valueOf(gradsList.get(maxReduceAmountIndex).getQuota()), String.valueOf(gradsList.get(maxReduceAmountIndex).getReduceAmount())));
                    promotionTypeViewHolder.mTvFirstConform.setText(mContext.getResources().getString(R.string.el_payct_promotion_quota_conform_satisfy));
                    promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color13));
                    promotionTypeViewHolder.mTvSecondConform.setVisibility(View.GONE);
                    promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.GONE);
                } else {
                    if (currentGrads != -1) {
                        promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce_tip), String.valueOf(gradsList.get(currentGrads).getQuota()), String.valueOf(gradsList.get(currentGrads).getReduceAmount())));
                        promotionTypeViewHolder.mTvFirstConform.setText(mContext.getResources().getString(R.string.el_payct_promotion_quota_conform_satisfy));
                        promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color13));

                        promotionTypeViewHolder.mTvSecondQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce_tip), String.valueOf(gradsList.get(currentGrads + 1).getQuota()), String.valueOf(gradsList.get(currentGrads + 1).getReduceAmount())));
                        promotionTypeViewHolder.mTvSecondConform.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce__not_satisfy), String.valueOf(NumberUtils.subtract(Float.valueOf(gradsList.get(currentGrads + 1).getQuota()), Float.valueOf(promotionInfo.getSelectedGoodsTotalPrice())))));
                        promotionTypeViewHolder.mTvSecondConform.setVisibility(View.VISIBLE);
                        promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.VISIBLE);
                    } else {
                        // No quota is at or below the total, so grade 0 is shown with the amount
                        // still missing.
                        promotionTypeViewHolder.mTvFirstQuotaCondition.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce_tip), String.valueOf(gradsList.get(0).getQuota()), String.valueOf(gradsList.get(0).getReduceAmount())));
                        promotionTypeViewHolder.mTvFirstConform.setText(String.format(mContext.getResources().getString(R.string.el_payct_promotion_quota_reduce__not_satisfy), String.valueOf(NumberUtils.subtract(Float.valueOf(gradsList.get(0).getQuota()), Float.valueOf(promotionInfo.getSelectedGoodsTotalPrice())))));
                        promotionTypeViewHolder.mTvFirstConform.setTextColor(mContext.getResources().getColor(R.color.color1));
                        promotionTypeViewHolder.mTvSecondConform.setVisibility(View.GONE);
                        promotionTypeViewHolder.mTvSecondQuotaCondition.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Returns 0 for null, empty or single-element lists. Because the comparison is strict, ties
     * keep the earlier index: for reduce amounts 20, 20 it returns 0.
     */
    private int getMaxReduceAmountIndex(List<SalesConfig.Grads> gradsList) {
        int maxIndex = 0;
        if (gradsList == null || gradsList.size() == 0 || gradsList.size() == 1) {
            return 0;
        } else {
            // Compares each grade against the largest found so far. For reduce amounts 30, 10, 20
            // it returns 0.
            for (int i = 1; i < gradsList.size(); i++) {
                if (gradsList.get(i).getReduceAmount() > gradsList.get(maxIndex).getReduceAmount()) {
                    maxIndex = i;
                }
            }
            return maxIndex;
        }
    }

    /**
     * Returns 0 for null, empty or single-element lists. On an equal pair the else branch takes
     * the later index: for discounts 8, 8 it returns 1.
     */
    private int getMaxDiscountIndex(List<SalesConfig.Grads> gradsList) {
        int maxIndex = 0;
        if (gradsList == null || gradsList.size() == 0 || gradsList.size() == 1) {
            return 0;
        } else {
            // Only the last adjacent pair decides the result. For discounts 9, 8, 8.5 it returns 2.
            for (int i = 0; i < gradsList.size() - 1; i++) {
                if (gradsList.get(i).getDiscount() > gradsList.get(i + 1).getDiscount()) {
                    maxIndex = i;
                } else {
                    maxIndex = i + 1;
                }
            }
            return maxIndex;
        }
    }

    /**
     * The list entry at position is cast to Goods, so getItemViewType must have routed only Goods
     * entries to GoodsViewHolder.
     */
    private void bindGoodsData(RecyclerView.ViewHolder holder, final int position) {
        Goods goods = (Goods) list.get(position);
        if (goods != null) {
            final GoodsViewHolder goodsViewHolder = (GoodsViewHolder) holder;
            // A holder bound before at another position drops that position's listener first; bound
            // again at the same position, it keeps it, so a check set on the goods is reported.
            if (!Integer.valueOf(position).equals(goodsViewHolder.mCbSelect.getTag())) {
                goodsViewHolder.mCbSelect.setOnCheckedChangeListener(null);
                goodsViewHolder.mCbSelect.setTag(position);
            }
            // Runs before the new listener is attached below. A holder reused from another
            // position has had its listener cleared, so this initial check state is not reported
            // for it.
            goodsViewHolder.mCbSelect.setChecked(goods.isChecked());
            // The photo URL is wrapped by FixedEbpUrl before Glide loads it. The placeholder
            // drawable shows until the image arrives.
            Glide.with(mContext).load(FixedEbpUrl.from(goods.getPhotoUrl())).placeholder(R.drawable.el_payct_default_2).into(goodsViewHolder.mIvLogo);
            goodsViewHolder.mTVTitle.setText(goods.getName());
            goodsViewHolder.mTvOriginalPrice.setText(goods.getDisplayAmount());
            // This adds strike-through to the existing paint flags.
            goodsViewHolder.mTvOriginalPrice.setPaintFlags(goodsViewHolder.mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            goodsViewHolder.mTvPromotionPrice.setText(goods.getDisplaySinglePromotionAmount());
            // A tap anywhere on the row flips the checkbox, which fires the checkbox listener and
            // reports the change. While mRlRoot is disabled, these taps are not delivered.
            goodsViewHolder.mRlRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goodsViewHolder.mCbSelect.setChecked(!goodsViewHolder.mCbSelect.isChecked());
                }
            });

            // The position is captured at bind time, so the callback reports the index this holder
            // was bound with. setChecked above reports only through a listener of this position.
            goodsViewHolder.mCbSelect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (null != iOnGoodsCheckChangedListener) {
                        iOnGoodsCheckChangedListener.onGoodsCheckChanged(position, isChecked);
                    }
                }
            });
            // The tip's existing layout params are edited in place and set back on the view, so
            // the new left margin is applied.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) goodsViewHolder.mTvInvalidTip.getLayoutParams();
            // status 0: goods no longer valid, 1: goods valid
            if (goods.getStatus() == 0) {
                goodsViewHolder.mTvInvalidTip.setVisibility(View.VISIBLE);
                // Outside delete mode an invalid goods row cannot be clicked or checked, and its
                // tip is not indented.
                if (!isDelete) {
                    goodsViewHolder.mRlRoot.setEnabled(false);
                    goodsViewHolder.mCbSelect.setEnabled(false);
                    lp.leftMargin = CommonUtil.dpToPx(mContext.getApplicationContext(), 0);
                } else {
                    // In delete mode the invalid goods row can be checked, and the tip is moved
                    // 42dp right, converted to pixels through CommonUtil.dpToPx.
                    goodsViewHolder.mCbSelect.setEnabled(true);
                    goodsViewHolder.mRlRoot.setEnabled(true);
                    lp.leftMargin = CommonUtil.dpToPx(mContext.getApplicationContext(), 42);
                }
                goodsViewHolder.mTvInvalidTip.setLayoutParams(lp);
            } else if (goods.getStatus() == 1) {
                goodsViewHolder.mTvInvalidTip.setVisibility(View.GONE);
                goodsViewHolder.mCbSelect.setEnabled(true);
                goodsViewHolder.mRlRoot.setEnabled(true);
            }
        }
    }

    /**
     * A null list gives zero rows, so the adapter can be created before the data exists.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Promotion info is checked first, then Goods. Any other entry is unboxed as an Integer, and
     * only -1 maps to a divider, so every other entry type must be an Integer.
     */
    @Override
    public int getItemViewType(int position) {
        return list.get(position) instanceof ShoppingCartCombinePromotionInfo ? ITEM_VIEW_TYPE_PROMOTION_TYPE : list.get(position) instanceof Goods ? ITEM_VIEW_TYPE_GOODS : (int) list.get(position) == -1 ? ITEM_VIEW_DIVIDER : -1;
    }

    /**
     * Looks up its views once when the row is created, so binding does not search the view tree
     * again.
     */
    private class GoodsViewHolder extends RecyclerView.ViewHolder {
        private CheckBox mCbSelect;
        private ImageView mIvLogo;
        private TextView mTVTitle;
        private TextView mTvOriginalPrice;
        private TextView mTvPromotionPrice;
        private TextView mTvInvalidTip;
        private RelativeLayout mRlRoot;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            mCbSelect = (CheckBox) itemView.findViewById(R.id.cb_select);
            mIvLogo = (ImageView) itemView.findViewById(R.id.iv_logo);
            mTVTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            mTvPromotionPrice = (TextView) itemView.findViewById(R.id.tv_promotion_price);
            mTvInvalidTip = (TextView) itemView.findViewById(R.id.tv_invalid_tip);
            mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        }
    }

    /**
     * Holds only the inflated divider layout; onBindViewHolder binds no data to it.
     */
    private class DividerViewHolder extends RecyclerView.ViewHolder {
        public DividerViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * The first condition and conform pair shows the met grade or grade 0. The second pair shows
     * the next grade and is hidden when there is none.
     */
    private class PromotionTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView mTVPromotionType;
        private TextView mTvFirstQuotaCondition;
        private TextView mTvSecondQuotaCondition;
        private TextView mTvFirstConform;
        private TextView mTvSecondConform;
        private RelativeLayout mRlRoot;

        public PromotionTypeViewHolder(View itemView) {
            super(itemView);
            mTVPromotionType = (TextView) itemView.findViewById(R.id.tv_promotion_type);
            mTvFirstQuotaCondition = (TextView) itemView.findViewById(R.id.tv_first_quota_condition);
            mTvFirstConform = (TextView) itemView.findViewById(R.id.tv_first_conform);
            mTvSecondQuotaCondition = (TextView) itemView.findViewById(R.id.tv_second_quota_condition);
            mTvSecondConform = (TextView) itemView.findViewById(R.id.tv_second_conform);
            mRlRoot = (RelativeLayout) itemView.findViewById(R.id.rl_root);
        }
    }
}
