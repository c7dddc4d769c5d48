/*
 * Shows the promotions and VIP pricing of one unit's goods SKU, and shares the SKU id, prices,
 * remaining count and VIP status with other screens over the event bus. afterCreate binds the
 * views, attaches the click listeners and calls requestGoodsSku. disposeContent then sets
 * visibility, posts the price and count events and builds the promotion chips. When a VIP
 * promotion exists, it also starts a chain of requests: the user's grade, then the VIP grade list,
 * then disposeVipView. The VIP methods read fields that disposeContent wrote earlier (mGoodsSku,
 * vipPromotion, mFreeVipGrade, displayVipMostPromotionAmount). The SKU is loaded again on a
 * matching refresh event and on resume after the VIP page.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.CombinePromotion;
import com.nd.hy.android.elearning.paycomponent.module.ElPayTargetDate;
import com.nd.hy.android.elearning.paycomponent.module.GoodsPromotion;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSku;
import com.nd.hy.android.elearning.paycomponent.module.PriceMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.module.SalesConfig;
import com.nd.hy.android.elearning.paycomponent.module.UserVipGradeInfoVo;
import com.nd.hy.android.elearning.paycomponent.module.VipInfoVo;
import com.nd.hy.android.elearning.paycomponent.module.VipPromotion;
import com.nd.hy.android.elearning.paycomponent.store.GoodsStore;
import com.nd.hy.android.elearning.paycomponent.store.VipInfoStore;
import com.nd.hy.android.elearning.paycomponent.utils.CommonUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.elearning.paycomponent.widget.custom.MaxHeightScrollView;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * <p> 促销 VIP   </p>
 */
public class ElPayPromotionAndVipInfoFragment extends BaseFragment implements View.OnClickListener {

    //region 变量
    @Restore("key_unit_id")
    private String mUnitId;
    /**
     * Paired with mUnitId to identify the host target. Refresh events must match both, and the
     * success and failure notifications carry both.
     */
    @Restore("key_target_hash_code")
    private int targetHashCode;

    /**
     * Set just before leaving for the VIP open or upgrade page. onReadyResume reloads the SKU once
     * and then clears it.
     */
    private boolean isOpenVipPage = false;
    /**
     * Copied from the SKU in disposeContent and used as the third format argument of the
     * not-at-max-grade text. It stays empty until a SKU arrives.
     */
    private String displayVipMostPromotionAmount = "";
    /**
     * Chip texts. They are cleared on each SKU result before being rebuilt, so a reload does not
     * append duplicates. Combine-promotion grades are added first, then the goods promotion item.
     */
    private List<String> promotionInfoItemList = new ArrayList<>();
    /**
     * -1 means no VIP grade gets the goods free. Otherwise it holds the level found by
     * calculateFreeGrade.
     */
    private int mFreeVipGrade = -1;
    private GoodsSku mGoodsSku;
    private List<VipInfoVo> mVipInfoVoList;
    private UserVipGradeInfoVo mUserVipGradeInfoVo;
    private VipPromotion vipPromotion;
    /**
     * Highest grade in mVipInfoVoList. It falls back to 0 when the list gives none.
     */
    private int maxVipGrade;
    /**
     * The user's grade. A value of 0 is handled as "not a member" throughout.
     */
    private int currVipGrade;
    /**
     * Whether the promotion detail panel is expanded. It starts true and flips on each tap of the
     * status row.
     */
    private boolean isOpen = true;
    //endregion

    //region View
    private FlexboxLayout mFblPromotions;
    private RelativeLayout mRlVipInfo;
    private TextView mTvVip;
    private TextView mTvVipLevel;
    private RelativeLayout mRlPromotionRoot;
    private RelativeLayout mRlVipPriceRoot;
    private TextView mTvVipPrice;
    private RelativeLayout mRlPromotionStatusRoot;
    private ImageView mIvStatus;
    private TextView mTvStatusTip;
    private View mViewDivider;
    private RelativeLayout mRlRoot;
    private MaxHeightScrollView mSv;
    //endregion

    //region  初始化
    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_promotion_and_vip_info_fragment;
    }

    /**
     * Order matters: views must be found before listeners are attached and before the SKU callback
     * touches them.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
        setListener();
        requestGoodsSku();
    }

    private void setListener() {
        mTvVip.setOnClickListener(this);
        mRlPromotionStatusRoot.setOnClickListener(this);
    }

    private void initView() {
        mFblPromotions = (FlexboxLayout) findViewCall(R.id.fbl_promotion_item);
        mRlVipInfo = (RelativeLayout) findViewCall(R.id.rl_vip_info);
        mTvVip = (TextView) findViewCall(R.id.tv_vip);
        mTvVipLevel = (TextView) findViewCall(R.id.tv_vip_level);
        mRlPromotionRoot = (RelativeLayout) findViewCall(R.id.rl_promotion_info_root);
        mRlVipPriceRoot = (RelativeLayout) findViewCall(R.id.rl_vip_price_root);
        mTvVipPrice = (TextView) findViewCall(R.id.tv_vip_price);
        mRlPromotionStatusRoot = (RelativeLayout) findViewCall(R.id.rl_promotion_status_root);
        mIvStatus = (ImageView) findViewCall(R.id.iv_status);
        mTvStatusTip = (TextView) findViewCall(R.id.tv_status_tip);
        mViewDivider = (View) findViewCall(R.id.v_divider);
        mRlRoot = (RelativeLayout) findViewCall(R.id.rl_root);
        mSv = (MaxHeightScrollView) findViewCall(R.id.sv_promotion_item);
    }

    public static ElPayPromotionAndVipInfoFragment newInstance(String unitId, int targetHashCode) {
        ElPayPromotionAndVipInfoFragment fragment = new ElPayPromotionAndVipInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_unit_id", unitId);
        bundle.putInt("key_target_hash_code", targetHashCode);
        fragment.setArguments(bundle);
        return fragment;
    }
    //endregion

    //region 网络数据请求
    private void requestGoodsSku() {
        // On success the host is notified first. The list and chip views are then cleared so a
        // repeated load rebuilds from scratch instead of adding to old chips. On failure only the
        // host is notified.
        bindLifecycle(GoodsStore.get().getGoodsSkusByUnitId(mUnitId)).subscribe(new Action1<GoodsSku>() {
            @Override
            public void call(GoodsSku goodsSku) {
                notifyRequestSuccess();
                promotionInfoItemList.clear();
                mFblPromotions.removeAllViews();
                disposeContent(goodsSku);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                notifyRequestFailed();
            }
        });
    }

    private void requestVipGrade() {
        // The grade request comes first, and the VIP list is requested only after it succeeds, so
        // disposeVipView runs with both results in place. An error is only logged and ends the
        // chain, so the VIP views keep their previous state.
        bindLifecycle(VipInfoStore.get().getUserVipGrade(UCManagerUtil.getUserId())).subscribe(new Action1<UserVipGradeInfoVo>() {
            @Override
            public void call(UserVipGradeInfoVo userVipGradeInfoVo) {
                mUserVipGradeInfoVo = userVipGradeInfoVo;
                requestVipInfoVo();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.d(throwable.getMessage());
            }
        });
    }

    private void requestVipInfoVo() {
        bindLifecycle(VipInfoStore.get().getVipInfoVo()).subscribe(new Action1<List<VipInfoVo>>() {
            @Override
            public void call(List<VipInfoVo> vipInfoVo) {
                mVipInfoVoList = vipInfoVo;
                disposeVipView();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Ln.d(throwable.getMessage());
            }
        });
    }
    //endregion

    //region  VIP 相关
    private void disposeVipView() {
        // Nothing changes unless both the grade info and a non-empty grade list are present. The
        // max and current grades are computed before setVipPrice and sendVipGrade because both
        // read them.
        if (mUserVipGradeInfoVo != null && mVipInfoVoList != null && mVipInfoVoList.size() != 0) {
            maxVipGrade = calculateMaxVipGrade();
            currVipGrade = mUserVipGradeInfoVo.getGrade();
            setVipPrice();
            sendVipGrade();
            // Non-member branch. The "open VIP" text set here is what disposeVip later compares
            // against to choose the open page over the upgrade page.
            if (currVipGrade == 0) {
                mTvVip.setVisibility(View.VISIBLE);
                mTvVip.setText(getString(R.string.el_payct_open_vip));
                mTvVipLevel.setText(getString(R.string.el_payct_open_vip_get_vip_promotion));
            } else {
                resetUpdateVipView();
                // Only members reach here, and the button shows renew or upgrade before the grade
                // text is chosen.
                if (mFreeVipGrade != -1) { //有 Vip 免费政策
                    resetVipInfoWithFreeGrade();
                } else {
                    resetVipInfoWithoutFreeGrade();
                }
            }
        }
    }

    private void resetVipInfoWithFreeGrade() {
        // Example: free grade 3 and user grade 3 gives the free text with the current grade name.
        // User grade 2 gives the no-free text, naming both the current grade and grade 3.
        if (currVipGrade >= mFreeVipGrade) {
            mTvVipLevel.setText(String.format(getString(R.string.el_payct_current_vip_grade_free), getCurrentVipGradeName()));
        } else {
            mTvVipLevel.setText(String.format(getString(R.string.el_payct_current_vip_grade_no_free), getCurrentVipGradeName(), String.valueOf(getFreeVipGradeName())));
        }
    }

    private void resetUpdateVipView() {
        // Example: max grade 5. User grade 5 sees renew, user grade 2 sees upgrade. Both labels
        // lead to the upgrade page in disposeVip.
        if (currVipGrade >= maxVipGrade) {
            mTvVip.setVisibility(View.VISIBLE);
            mTvVip.setText(getString(R.string.el_payct_renew_vip));
        } else {
            mTvVip.setVisibility(View.VISIBLE);
            mTvVip.setText(getString(R.string.el_payct_upgrade_vip));
        }
    }

    private void resetVipInfoWithoutFreeGrade() {
        // At or above the max grade, only the current grade name is shown. Below it, the text
        // names the current grade, the max grade and the best VIP promotion amount.
        if (currVipGrade >= maxVipGrade) {
            mTvVipLevel.setText(String.format(getString(R.string.el_payct_vip_max_grade), getCurrentVipGradeName()));
        } else {
            mTvVipLevel.setText(String.format(getString(R.string.el_payct_vip_no_max_grade), getCurrentVipGradeName(), getMaxVipGradeName(), displayVipMostPromotionAmount));
        }
    }

    /**
     * Returns the name of the first list entry whose grade equals currVipGrade, uppercased. Null
     * entries are skipped, and the result is an empty string when nothing matches.
     */
    private String getCurrentVipGradeName() {
        String desVipName = "";
        if (mVipInfoVoList != null && mVipInfoVoList.size() != 0) {
            for (VipInfoVo vipInfoVo : mVipInfoVoList) {
                if (vipInfoVo != null && vipInfoVo.getGrade() == currVipGrade) {
                    desVipName = vipInfoVo.getName();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(desVipName)) {
            desVipName = desVipName.toUpperCase();
        }
        return desVipName;
    }

    /**
     * Same lookup as getCurrentVipGradeName, but matched against maxVipGrade.
     */
    private String getMaxVipGradeName() {
        String desVipName = "";
        if (mVipInfoVoList != null && mVipInfoVoList.size() != 0) {
            for (VipInfoVo vipInfoVo : mVipInfoVoList) {
                if (vipInfoVo != null && vipInfoVo.getGrade() == maxVipGrade) {
                    desVipName = vipInfoVo.getName();
                    break;
                }
            }
        }
        if (!TextUtils.isEmpty(desVipName)) {
            desVipName = desVipName.toUpperCase();
        }

        return desVipName;
    }

    /**
     * Posts the current grade, max grade and VIP promotion together in one map, so listeners
     * receive all three at once after each VIP render.
     */
    private void sendVipGrade() {
        Map<String, Object> param = new HashMap<>();
        param.put(Constant.CURR_VIP_GRADE, currVipGrade);
        param.put(Constant.MAX_VIP_GRADE, maxVipGrade);
        param.put(Constant.VIP_PROMOTION, vipPromotion);
        EventBus.postEvent("el_event_send_vip_status", param);
    }

    /**
     * Starts at 0 and keeps the largest grade of the non-null entries. Example: grades 1, 3, 2
     * give 3. An empty list, or only negative grades, gives 0.
     */
    private int calculateMaxVipGrade() {
        int maxGrade = 0;
        if (mVipInfoVoList != null && mVipInfoVoList.size() != 0) {
            for (VipInfoVo vipInfoVo : mVipInfoVoList) {
                if (vipInfoVo != null) {
                    maxGrade = Math.max(maxGrade, vipInfoVo.getGrade());
                }
            }
        }
        return maxGrade;
    }

    /**
     * Returns an empty string when there is no free grade, without scanning the list. Otherwise it
     * uses the same first-match, uppercase lookup as the other name helpers.
     */
    private String getFreeVipGradeName() {
        String desVipName = "";
        if (mFreeVipGrade != -1) {
            if (mVipInfoVoList != null && mVipInfoVoList.size() != 0) {
                for (VipInfoVo vipInfoVo : mVipInfoVoList) {
                    if (vipInfoVo != null && vipInfoVo.getGrade() == mFreeVipGrade) {
                        desVipName = vipInfoVo.getName();
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(desVipName)) {
                desVipName = desVipName.toUpperCase();
            }
        }

        return desVipName;
    }
    //endregion

    //region  内容数据
    private void disposeContent(GoodsSku goodsSku) {
        // A null SKU skips everything below. The caller has already cleared the chips and list, so
        // the promotion items end up empty.
        if (goodsSku != null) {
            mGoodsSku = goodsSku;
            displayVipMostPromotionAmount = goodsSku.getDisplayVipMostPromotionAmount();
            sendSkuId(goodsSku.getSkuId());
            // vipPromotion must be assigned before disposePriceInfo and calculateFreeGrade run,
            // because both read the field rather than a parameter.
            vipPromotion = goodsSku.getVipPromotionVo();
            GoodsPromotion goodsPromotion = goodsSku.getGoodsPromotion();
            sendRemainCount(goodsPromotion);
            CombinePromotion combinePromotion = goodsSku.getCombinePromotion();
            // The root panel shows when at least one of the goods, combine or VIP promotions is
            // present, and hides when all three are null.
            if (isJoinPromotion(goodsPromotion, combinePromotion, vipPromotion)) {
                mRlRoot.setVisibility(View.VISIBLE);
            } else {
                mRlRoot.setVisibility(View.GONE);
            }
            disposePriceInfo(goodsSku, isCommonPromotion(goodsPromotion, combinePromotion));
            // requestVipGrade is called before mFreeVipGrade is computed. The free grade is
            // therefore in place only if the VIP responses arrive after this method returns.
            if (vipPromotion != null) {  //有加入 VIP 促销政策
                requestVipGrade();
                mFreeVipGrade = calculateFreeGrade();
                mRlVipInfo.setVisibility(View.VISIBLE);
            } else {
                mRlVipInfo.setVisibility(View.GONE);
                mTvVip.setVisibility(View.GONE);
                EventBus.postEvent("el_event_no_join_vip_promotion");
            }
            // Chip order follows call order: combine grades first, then the single goods promotion
            // item.
            assembleCombinePromotionInfo(combinePromotion);
            assembleGoodsPromotionInfo(goodsPromotion);
            addPromotionInfoItem(promotionInfoItemList);
        }
    }

    private boolean isJoinPromotion(GoodsPromotion goodsPromotion, CombinePromotion combinePromotion, VipPromotion vipPromotion) {
        return goodsPromotion != null || combinePromotion != null || vipPromotion != null;
    }

    /**
     * A non-member is shown the best VIP promotion amount, and a member the single promotion
     * amount. mGoodsSku is set in disposeContent before the VIP chain starts.
     */
    private void setVipPrice() {
        String displayPrice;
        if (currVipGrade == 0) {
            displayPrice = mGoodsSku.getDisplayVipMostPromotionAmount();
        } else {
            displayPrice = mGoodsSku.getDisPlaySinglePromotionAmount();
        }
        mTvVipPrice.setText(displayPrice);
    }

    /**
     * Posted sticky so a subscriber that registers later still receives the latest count. When
     * there is no goods promotion, 1 is sent.
     */
    private void sendRemainCount(GoodsPromotion goodsPromotion) {
        if (goodsPromotion == null) {
            EventBus.postEventSticky("el_event_send_remain_count", 1);
        } else {
            EventBus.postEventSticky("el_event_send_remain_count", goodsPromotion.getRemainCount());
        }
    }

    private boolean isCommonPromotion(GoodsPromotion goodsPromotion, CombinePromotion combinePromotion) {
        return goodsPromotion != null || combinePromotion != null;
    }

    /**
     * Subtype 1 (reduce by amount) picks the first grade with amount 0. Subtype 2 (discount) picks
     * the first with discount 0. Any other subtype, or a missing config or grade list, gives -1.
     * Example: subtype 2 with grades (level 1, discount 8) and (level 2, discount 0) gives 2.
     */
    private int calculateFreeGrade() {
        int freeVipGrade = -1;
        if (vipPromotion != null && vipPromotion.getSalesConfig() != null) {
            List<SalesConfig.Grads> gradsList = vipPromotion.getSalesConfig().getGrads();
            if (gradsList != null && gradsList.size() != 0) {
                if (vipPromotion.getSalesSubType() == 1) { //按减免金额
                    for (SalesConfig.Grads grads : gradsList) {
                        if (grads.getAmount() == 0.0f) { //免费
                            freeVipGrade = grads.getLevel();
                            break;
                        }
                    }
                } else if (vipPromotion.getSalesSubType() == 2) {  //按折扣数
                    for (SalesConfig.Grads grads : gradsList) {
                        if (grads.getDiscount() == 0.0f) {//免费
                            freeVipGrade = grads.getLevel();
                            break;
                        }
                    }
                }
            }
        }
        return freeVipGrade;
    }
    //endregion

    //region 价格相关
    private void disposePriceInfo(GoodsSku goodsSku, boolean isJoinCommonPromotion) {
        // 设定 DisplayAmount  DisplaySinglePromotionAmount
        PriceMashUpInfo priceMashUpInfo = new PriceMashUpInfo();
        // Bundles the SKU's display prices with two flags, whether a VIP promotion and whether a
        // goods or combine promotion applies, and posts them for the price listeners.
        priceMashUpInfo.setDisplayAmount(goodsSku.getDisplayAmount());
        priceMashUpInfo.setDisplaySinglePromotionAmount(goodsSku.getDisPlaySinglePromotionAmount());
        priceMashUpInfo.setDisplayAmount(goodsSku.getDisplayAmount());
        priceMashUpInfo.setDisplayVipMostPromotionAmount(goodsSku.getDisplayVipMostPromotionAmount());
        priceMashUpInfo.setJoinVipPromotion(vipPromotion != null);
        priceMashUpInfo.setJoinCommonPromotion(isJoinCommonPromotion);
        EventBus.postEvent("el_event_send_price", priceMashUpInfo);
    }

    //endregion

    //region 促销数据
    private void assembleCombinePromotionInfo(CombinePromotion combinePromotion) {
        // Each combine grade becomes one chip. The reduce text is set after the discount text, so
        // it wins when both values are non-zero. A grade with both at zero adds an empty string.
        // Example: quota 100, reduce 20 gives the quota-reduce text with the formatted 100 and 20.
        if (combinePromotion != null) {
            SalesConfig salesConfig = combinePromotion.getSalesConfig();
            if (salesConfig != null) {
                List<SalesConfig.Grads> gradsList = salesConfig.getGrads();
                if (gradsList != null && gradsList.size() != 0) {
                    for (SalesConfig.Grads grads : gradsList) {
                        String promotionInfoItem = "";
                        if (grads.getDiscount() != 0.0f) { //按折扣
                            promotionInfoItem = String.format(getString(R.string.el_payct_promotion_quota_discount), CommonUtil.formatDecimal(grads.getQuota()), CommonUtil.formatDecimal(grads.getDiscount()));
                        }
                        if (grads.getReduceAmount() != 0.0f) { //按减免
                            promotionInfoItem = String.format(getString(R.string.el_payct_promotion_quota_reduce), CommonUtil.formatDecimal(grads.getQuota()), CommonUtil.formatDecimal(grads.getReduceAmount()));
                        }
                        promotionInfoItemList.add(promotionInfoItem);
                    }
                }
            }
        }
    }

    /**
     * Adds at most one chip. A non-zero amount replaces the discount text with the special-offer
     * text. With both values zero an empty string is added, and with no sales config nothing is
     * added.
     */
    private void assembleGoodsPromotionInfo(GoodsPromotion goodsPromotion) {
        if (goodsPromotion != null) {
            String promotionInfoItem = "";
            SalesConfig salesConfig = goodsPromotion.getSalesConfig();
            if (salesConfig != null) {
                if (salesConfig.getDiscount() != 0.0f) { //按折扣
                    promotionInfoItem = String.format(getString(R.string.el_payct_limit_discount), CommonUtil.formatDecimal(salesConfig.getDiscount()));
                }
                if (salesConfig.getAmount() != 0.0f) { //按金额, 显示为特价出售
                    promotionInfoItem = getString(R.string.el_payct_limit_special_offer);

                }
                promotionInfoItemList.add(promotionInfoItem);
            }
        }
    }

    /**
     * The scroll view and flexbox are shown only when there are items. Chips are added in list
     * order, and with no items both views are hidden.
     */
    private void addPromotionInfoItem(List<String> promotionInfoItemList) {
        if (promotionInfoItemList != null && promotionInfoItemList.size() != 0) {
            mSv.setVisibility(View.VISIBLE);
            mFblPromotions.setVisibility(View.VISIBLE);
            int size = promotionInfoItemList.size();
            for (int i = 0; i < size; i++) {
                mFblPromotions.addView(createFlexBoxLayoutItemView(promotionInfoItemList.get(i)));
            }
        } else {
            mFblPromotions.setVisibility(View.GONE);
            mSv.setVisibility(View.GONE);
        }
    }
    //endregion

    private void sendSkuId(String skuId) {
        EventBus.postEvent("el_event_send_sku_id", skuId);
    }

    /**
     * Builds one chip: wrap-content size, 10dp horizontal and 5dp vertical padding, centered 12dp
     * text on the promotion item background.
     */
    private TextView createFlexBoxLayoutItemView(String contentTxt) {
        TextView tv = new TextView(getActivity());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setPadding(CommonUtil.dpToPx(getActivity().getApplicationContext(), 10.0f),
                CommonUtil.dpToPx(getActivity().getApplicationContext(), 5.0f),
                CommonUtil.dpToPx(getActivity().getApplicationContext(), 10.0f),
                CommonUtil.dpToPx(getActivity().getApplicationContext(), 5.0f));
        tv.setGravity(Gravity.CENTER);
        tv.setBackgroundResource(R.drawable.el_payct_promotion_item_bg);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12.0f);
        tv.setTextColor(getResources().getColor(R.color.color1));
        tv.setText(contentTxt);
        tv.setLayoutParams(lp);
        return tv;
    }

    //region 数据回调
    private void notifyRequestSuccess() {
        // Fires an app-factory event carrying the unit id and target hash, so the host can tell
        // which fragment's SKU load succeeded.
        MapScriptable param = new MapScriptable<>();
        param.put("EL_PAY_SKU_UNIT_ID", mUnitId);
        param.put("EL_PAY_KEY_TARGET_HASHCODE", targetHashCode);
        AppFactory.instance().triggerEvent(getActivity(), "EL_EVENT_REQUEST_SKU_SUCCESS", param);
    }

    @ReceiveEvents(name = "el_event_refresh_view")
    public void refreshTargetView(ElPayTargetDate elPayTargetDate) {
        // Reacts only when both the unit id and the target hash match. The sticky refresh event is
        // cleared first so it is not delivered again, then the SKU is reloaded.
        if (elPayTargetDate.getUnitId().equals(mUnitId) && elPayTargetDate.getTargetHashCode() == targetHashCode) {
            EventBus.clearStickyEvents("el_event_refresh_view");
            requestGoodsSku();
        }
    }

    /**
     * Failure counterpart of notifyRequestSuccess, with the same two identifying values.
     */
    private void notifyRequestFailed() {
        MapScriptable param = new MapScriptable<>();
        param.put("EL_PAY_SKU_UNIT_ID", mUnitId);
        param.put("EL_PAY_KEY_TARGET_HASHCODE", targetHashCode);
        AppFactory.instance().triggerEvent(getActivity(), "EL_EVENT_REQUEST_SKU_FAILED", param);
    }
    //endregion

    //region 点击事件及跳转
    @Override
    public void onClick(View v) {
        // Taps that arrive too quickly after the previous one are dropped before any navigation or
        // toggle.
        if (FastClickUtils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_vip) {
            disposeVip();
        } else if (id == R.id.rl_promotion_status_root) {
            changePromotionInfoViewStatus();
        }
    }

    private void disposeVip() {
        // Set before navigating so that returning to this screen triggers a reload in
        // onReadyResume.
        isOpenVipPage = true;
        // The choice depends on the button's current text. Only the "open VIP" label opens the
        // open page; the renew and upgrade labels go to the upgrade page.
        if (getString(R.string.el_payct_open_vip).equals(mTvVip.getText())) {
            openVip();
        } else {
            upGradeVip();
        }
    }

    private void changePromotionInfoViewStatus() {
        // Flips first, then applies. Expanded shows the panel and divider with the close tip and a
        // down arrow; collapsed hides them and shows the open tip with an up arrow.
        isOpen = !isOpen;
        if (isOpen) {  //view 显示
            mRlPromotionRoot.setVisibility(View.VISIBLE);
            mTvStatusTip.setText(getString(R.string.el_payct_promotion_info_close));
            mIvStatus.setImageResource(R.drawable.el_payct_arrow_down);
            mViewDivider.setVisibility(View.VISIBLE);
        } else {             //view 隐藏
            mRlPromotionRoot.setVisibility(View.GONE);
            mTvStatusTip.setText(getString(R.string.el_payct_promotion_info_open));
            mIvStatus.setImageResource(R.drawable.el_payct_arrow_up);
            mViewDivider.setVisibility(View.GONE);
        }
    }

    private void upGradeVip() {
        String pageUrl = "cmp://com.nd.pbl.vip-component/vipupgrade";
        Ln.d("cmp:" + pageUrl);
        EleAppFactory.getInstance().goPage(getActivity(), pageUrl);
    }

    private void openVip() {
        String pageUrl = "cmp://com.nd.pbl.vip-component/vipopen";
        Ln.d("cmp:" + pageUrl);
        EleAppFactory.getInstance().goPage(getActivity(), pageUrl);
    }

    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        // Reloads after returning from a VIP page so grades and prices reflect any change. The
        // flag is cleared so later resumes do not reload again.
        if (isOpenVipPage) {
            requestGoodsSku();
            isOpenVipPage = false;
        }
    }
    //endregion
}
