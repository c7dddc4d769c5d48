/*
 * Shows the price area in response to el_event_send_price alone. The original price is always
 * shown. A promotional price row appears only when the info has a promotion amount and either a
 * common or a VIP promotion applies.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.module.PriceMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.hy.android.frame.EleAppFactory;

/**
 * @function 价格区域
 */
public class ElPayPriceFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvOriginalPrice;
    private TextView mTvLimitSnapUpPrice;
    /**
     * Last price info received; only onReceivePrice reads it.
     */
    private PriceMashUpInfo mPriceMashUpInfo;
    private LinearLayout mLimitRoot;

    @Restore("key_unit_id")
    private String mUnitId;

    @Restore("key_target_hash_code")
    private int targetHashCode;

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_price_fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
    }


    private void initView() {
        mTvOriginalPrice = (TextView) findViewCall(R.id.tv_original_price);
        mTvLimitSnapUpPrice = (TextView) findViewCall(R.id.tv_limit_snap_up_price);

        mLimitRoot = (LinearLayout) findViewCall(R.id.ll_limit_root);
    }


    public static ElPayPriceFragment newInstance(String unitId, int targetHashCode) {
        ElPayPriceFragment fragment = new ElPayPriceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_unit_id", unitId);
        bundle.putInt("key_target_hash_code", targetHashCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // A debounced tap on the tv_vip view opens the VIP upgrade page.
        if (!FastClickUtils.isFastDoubleClick()) {
            if (v.getId() == R.id.tv_vip) {
                navigation2UpdateVip();
            }
        }
    }

    private void navigation2UpdateVip() {
        Ln.d("cmp:cmp://com.nd.pbl.vip-component/vipupgrade");
        EleAppFactory.getInstance().goPage(getActivity(), "cmp://com.nd.pbl.vip-component/vipupgrade");
    }

    @ReceiveEvents(name = "el_event_send_price")
    private void onReceivePrice(PriceMashUpInfo priceMashUpInfo) {
        mPriceMashUpInfo = priceMashUpInfo;

        if (null != mPriceMashUpInfo) {
            //如果是vip优惠或是普通优惠
            if (!TextUtils.isEmpty(mPriceMashUpInfo.getDisplaySinglePromotionAmount())
                    && (mPriceMashUpInfo.isJoinCommonPromotion() || mPriceMashUpInfo.isJoinVipPromotion())) {
                mLimitRoot.setVisibility(View.VISIBLE);
                mTvLimitSnapUpPrice.setText(mPriceMashUpInfo.getDisplaySinglePromotionAmount());
                // Replaces the whole paint flag set with strike-through alone, so the original
                // price is drawn crossed out next to the promotion price.
                mTvOriginalPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                // Without a promotion the row is hidden; the strike-through flag is not changed on
                // this path.
                mLimitRoot.setVisibility(View.GONE);
            }

            // The original price text is set in both branches.
            mTvOriginalPrice.setText(mPriceMashUpInfo.getDisplayAmount());
        }
    }
}
