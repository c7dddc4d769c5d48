/*
 * Shows the original price, a promotional price and a VIP open or upgrade button in response to
 * two bus events. el_event_send_price stores the price info, sets the button's visibility from the
 * VIP promotion flag and strikes through the original price during a common promotion.
 * el_event_send_vip_status sets the button's visibility and text from the VIP promotion and
 * current grade, then redraws the prices from the stored info. A tap on the button opens the VIP
 * open or upgrade page, chosen by the text it currently shows.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.constant.Constant;
import com.nd.hy.android.elearning.paycomponent.module.PriceMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.module.VipPromotion;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.frame.EleAppFactory;

import java.util.Map;

/**
 * 价格及开通/升级vip按钮区域
 */
@Deprecated
public class ElPayPriceAndUpgradeVipBtnFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvOriginalPrice;
    private TextView mTvLimitSnapUpPrice;
    private TextView mTvUpdateVip;
    private RelativeLayout mRlPriceRoot;

    @Restore("key_unit_id")
    private String mUnitId;

    @Restore("key_target_hash_code")
    private int targetHashCode;

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_price_and_upgrade_vip_fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initView();

        setListener();
    }

    private void setListener() {
        mTvUpdateVip.setOnClickListener(this);
        mRlPriceRoot.setOnClickListener(this);
    }

    private void initView() {
        mTvOriginalPrice = (TextView) findViewCall(R.id.tv_original_price);
        mTvLimitSnapUpPrice = (TextView) findViewCall(R.id.tv_limit_snap_up_price);
        mTvUpdateVip = (TextView) findViewCall(R.id.tv_vip);
        mRlPriceRoot = (RelativeLayout) findViewCall(R.id.rl_price_root);
    }

    public static ElPayPriceAndUpgradeVipBtnFragment newInstance(String unitId, int targetHashCode) {
        ElPayPriceAndUpgradeVipBtnFragment fragment = new ElPayPriceAndUpgradeVipBtnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_unit_id", unitId);
        bundle.putInt("key_target_hash_code", targetHashCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils judges too quick are dropped.
        if (!FastClickUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.tv_vip) {
                navigation2Vip();
            }
        }
    }

    private void navigation2Vip() {
        // The target page follows the button text that onReceiveVipGrade set; if the text matches
        // neither string, for example before any vip-status event, the tap does nothing.
        if (getString(R.string.el_payct_open_vip).equals(mTvUpdateVip.getText())) {
            navigation2OpenVip();
        } else if (getString(R.string.el_payct_upgrade_vip).equals(mTvUpdateVip.getText())) {
            navigation2UpgradeVip();
        }
    }

    private void navigation2OpenVip() {
        Ln.d("cmp:cmp://com.nd.pbl.vip-component/vipopen");
        EleAppFactory.getInstance().goPage(getActivity(), "cmp://com.nd.pbl.vip-component/vipopen");
    }

    private void navigation2UpgradeVip() {
        Ln.d("cmp:cmp://com.nd.pbl.vip-component/vipupgrade");
        EleAppFactory.getInstance().goPage(getActivity(), "cmp://com.nd.pbl.vip-component/vipupgrade");
    }


    /**
     * Latest price info from el_event_send_price; it stays null until that event arrives.
     */
    private PriceMashUpInfo mPriceMashUpInfo;

    /**
     * Keeps the price info because onReceiveVipGrade reads it later; the price part there is
     * skipped until this event has carried a price.
     */
    @ReceiveEvents(name = "el_event_send_price")
    private void onReceivePrice(PriceMashUpInfo priceMashUpInfo) {
        mPriceMashUpInfo = priceMashUpInfo;
        if (null != mPriceMashUpInfo) {
            // Visibility follows the VIP promotion flag here; a later vip-status event sets it
            // again from its own data.
            if (mPriceMashUpInfo.isJoinVipPromotion()) {
                mTvUpdateVip.setVisibility(View.VISIBLE);
            } else {
                mTvUpdateVip.setVisibility(View.GONE);
            }

            mTvOriginalPrice.setText(mPriceMashUpInfo.getDisplayAmount());
            if (mPriceMashUpInfo.isJoinCommonPromotion()) {
                // The flag is set with a common promotion and cleared on a later update without one.
                mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
            mTvLimitSnapUpPrice.setText(mPriceMashUpInfo.getDisplaySinglePromotionAmount());
        }
    }

    @ReceiveEvents(name = "el_event_send_vip_status")
    private void onReceiveVipGrade(Map<String, Object> param) {
        // A null map is ignored entirely, so both the button and the prices stay as they are.
        if (null != param && param instanceof Map) {
            VipPromotion vipPromotion = null;
            // The instanceof check makes a missing or differently typed value count as no VIP
            // promotion, which hides the button.
            if (param.get(Constant.VIP_PROMOTION) instanceof VipPromotion) {
                vipPromotion = (VipPromotion) param.get(Constant.VIP_PROMOTION);
            }
            //如果没有vip优惠则不显示vipbtn
            if (vipPromotion == null) {
                mTvUpdateVip.setVisibility(View.GONE);
            } else {
                //如果有vip优惠，则显示vip的优惠btn
                mTvUpdateVip.setVisibility(View.VISIBLE);
                int currVipGrade = (int) param.get(Constant.CURR_VIP_GRADE);
                // Grade 0 gets the open text and any other grade the upgrade text; for example,
                // grade 2 shows upgrade.
                if (currVipGrade == 0) {
                    mTvUpdateVip.setText(getString(R.string.el_payct_open_vip));
                } else {
                    mTvUpdateVip.setText(getString(R.string.el_payct_upgrade_vip));
                }
            }

            //设置价格
            if (null != mPriceMashUpInfo) {
                // Redraws the prices from the stored info; unlike onReceivePrice, this path only
                // adds the strike-through and never removes it.
                mTvOriginalPrice.setText(mPriceMashUpInfo.getDisplayAmount());
                if (mPriceMashUpInfo.isJoinCommonPromotion()) {
                    mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
                //原价始终加中划线
                mTvOriginalPrice.setPaintFlags(mTvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                mTvLimitSnapUpPrice.setText(mPriceMashUpInfo.getDisplaySinglePromotionAmount());
            }
        }
    }
}
