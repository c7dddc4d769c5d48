/*
 * Runs the buy area of a goods page: a cart icon, an add-to-cart button and a buy-now button. An
 * add or buy tap records which action started and shows a shared loading dialog. It then fires an
 * enroll-status check and waits for the el_event_get_enroll_status reply for its own unit id. On
 * success it asks GoodsStore whether the SKU can be bought, then adds one unit to the cart through
 * CartStore. Buy-now then opens the cart page with this SKU, and add-to-cart shows a success
 * message. Other events supply the SKU id, show the buy button and enable or disable both buttons
 * by remaining stock.
 */
package com.nd.hy.android.elearning.paycomponent.view.promotion;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.paycomponent.module.CartSkuParam;
import com.nd.hy.android.elearning.paycomponent.module.GoodsSkuAvailableToBuyResult;
import com.nd.hy.android.elearning.paycomponent.module.ShoppingCartMashUpInfo;
import com.nd.hy.android.elearning.paycomponent.store.CartStore;
import com.nd.hy.android.elearning.paycomponent.store.GoodsStore;
import com.nd.hy.android.elearning.paycomponent.utils.ViewUtil;
import com.nd.hy.android.elearning.paycomponent.view.base.BaseFragment;
import com.nd.hy.android.elearning.paycomponent.widget.custom.FastClickUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

/**
 * @function 加入购物车或立即购买的按钮区域
 */
public class ElPayAdd2CartAndBuyRightNowBtnFragment extends BaseFragment implements View.OnClickListener {
    private TextView mTvBuyNow;

    private TextView mTvAdd2ShoppingCart;

    private ImageView mIvShoppingCart;

    /**
     * One dialog instance for the fragment's life; showLoading shows it, and each end of the
     * enroll, availability and cart chain dismisses this same object.
     */
    private CommonLoadingDialog dialog;

    /**
     * SKU to act on, written only by the el_event_send_sku_id event; while it is null or empty,
     * add and buy taps do nothing at all.
     */
    private String mSkuId;

    /**
     * Remembers which button started the flow, because the enroll reply and availability result
     * arrive later through an event and a callback.
     */
    private enum UserOperationType {
        ADD_SHOPPING_CART,
        BUY_RIGHT_NOE
    }

    /**
     * Set on every add or buy tap and read only when the asynchronous replies come back; a newer
     * tap before the reply overwrites it.
     */
    private UserOperationType userOperationType;

    /**
     * Uses the same key that newInstance writes into the arguments; enroll replies are matched
     * against this value.
     */
    @Restore("key_unit_id")
    private String mUnitId;

    /**
     * Uses the same key that newInstance writes; passed on with the enroll check as
     * EL_PAY_KEY_TARGET_HASHCODE.
     */
    @Restore("key_target_hash_code")
    private int targetHashCode;

    private View mVDivider;

    /**
     * Creating the dialog here means showLoading and every dismiss call refer to the same object.
     */
    public ElPayAdd2CartAndBuyRightNowBtnFragment() {
        dialog = CommonLoadingDialog.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.el_payct_add_cart_and_buy_fragment;
    }

    @Override
    protected void afterCreate(Bundle bundle) {
        // Views must be looked up before listeners can be attached to them.
        initView();
        initListener();
    }

    private void initListener() {
        mIvShoppingCart.setOnClickListener(this);
        mTvAdd2ShoppingCart.setOnClickListener(this);
        mTvBuyNow.setOnClickListener(this);
    }


    private void initView() {
        mIvShoppingCart = (ImageView) findViewCall(R.id.iv_shopping_cart);
        mTvAdd2ShoppingCart = (TextView) findViewCall(R.id.tv_add_shopping_cart);
        mTvBuyNow = (TextView) findViewCall(R.id.tv_buy_right_now);
        mVDivider = findViewCall(R.id.v_divider);
    }

    public static ElPayAdd2CartAndBuyRightNowBtnFragment newInstance(String unitId, int targetHashCode) {
        ElPayAdd2CartAndBuyRightNowBtnFragment fragment = new ElPayAdd2CartAndBuyRightNowBtnFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_unit_id", unitId);
        bundle.putInt("key_target_hash_code", targetHashCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtils judges too quick are dropped, so one tap does not start the
        // enroll flow twice.
        if (!FastClickUtils.isFastDoubleClick()) {
            int id = v.getId();
            if (id == R.id.iv_shopping_cart) {
                // The cart icon only opens the cart page, without a skuId in the route and without
                // any checks.
                navigation2ShoppingCart(false);
            } else if (id == R.id.tv_add_shopping_cart) {
                userOperationType = UserOperationType.ADD_SHOPPING_CART;
                sendCheckEnrollStatus();
            } else if (id == R.id.tv_buy_right_now) {
                userOperationType = UserOperationType.BUY_RIGHT_NOE;
                sendCheckEnrollStatus();
            }
        }
    }

    /**
     * Only starts when a SKU id is known; the answer arrives as el_event_get_enroll_status and is
     * handled in onReceiveEnrollStatus, which continues the flow.
     */
    private void sendCheckEnrollStatus() {
        if (!TextUtils.isEmpty(mSkuId)) {
            showLoading();
            MapScriptable param = new MapScriptable();
            param.put("EL_PAY_SKU_UNIT_ID", mUnitId);
            param.put("EL_PAY_KEY_TARGET_HASHCODE", targetHashCode);
            AppFactory.instance().triggerEvent(getActivity(), "EL_PAY_EVENT_CHECK_ENROLL_STATUS", param);
        }
    }

    /**
     * Does the same as add2ShoppingCart; doCheckAvailable later picks the cart step from
     * userOperationType.
     */
    private void buyNow() {
        requestSkuAvailableBuy();
    }

    /**
     * The subscription is tied to the fragment's lifecycle through bindLifecycle; the result goes
     * to doCheckAvailable.
     */
    private void requestSkuAvailableBuy() {
        bindLifecycle(GoodsStore.get().getSkuAvailableToBuyResult(mSkuId)).subscribe(new Action1<GoodsSkuAvailableToBuyResult>() {
            @Override
            public void call(GoodsSkuAvailableToBuyResult goodsSkuAvailableToBuyResult) {
                doCheckAvailable(goodsSkuAvailableToBuyResult);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // On error the dialog is closed and the error message is shown to the user.
                dialog.dismiss();
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * A null result only closes the dialog; an unavailable SKU closes it and shows the fail
     * reason; an available one goes on to the cart call that matches userOperationType.
     */
    private void doCheckAvailable(GoodsSkuAvailableToBuyResult goodsSkuAvailableToBuyResult) {
        if (null == goodsSkuAvailableToBuyResult) {
            dialog.dismiss();
        } else {
            if (!goodsSkuAvailableToBuyResult.isAvailableToBuy()) {
                dialog.dismiss();
                showMessage(goodsSkuAvailableToBuyResult.getFailReason());
            } else {
                if (userOperationType == UserOperationType.BUY_RIGHT_NOE) {
                    executeBuy();
                } else if (userOperationType == UserOperationType.ADD_SHOPPING_CART) {
                    executeAdd2ShoppingCart();
                }
            }
        }
    }

    /**
     * Buy-now also adds the SKU to the cart first, then opens the cart page with this skuId in the
     * route.
     */
    private void executeBuy() {
        List<CartSkuParam> cartSkuParams = createCartSkuParam();
        bindLifecycle(CartStore.get().addShoppingCart(cartSkuParams)).subscribe(new Action1<ShoppingCartMashUpInfo>() {
            @Override
            public void call(ShoppingCartMashUpInfo shoppingCartMashUpInfo) {
                dialog.dismiss();
                navigation2ShoppingCart(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismiss();
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * Builds a one-element list with quantity 1 of mSkuId; both cart paths use it.
     */
    private List<CartSkuParam> createCartSkuParam() {
        CartSkuParam cartSkuParam = new CartSkuParam();
        cartSkuParam.setQuantity(1);
        cartSkuParam.setSkuId(mSkuId);

        List<CartSkuParam> cartSkuParams = new ArrayList<>();
        cartSkuParams.add(cartSkuParam);
        return cartSkuParams;
    }

    private void add2ShoppingCart() {
        requestSkuAvailableBuy();
    }


    /**
     * Same cart call as executeBuy, but on success it stays on this page and shows a success
     * message; the error is logged as well as shown.
     */
    private void executeAdd2ShoppingCart() {
        List<CartSkuParam> cartSkuParams = createCartSkuParam();
        bindLifecycle(CartStore.get().addShoppingCart(cartSkuParams)).subscribe(new Action1<ShoppingCartMashUpInfo>() {
            @Override
            public void call(ShoppingCartMashUpInfo shoppingCartMashUpInfo) {
                dialog.dismiss();
                showMessage(getString(R.string.el_payct_add_shopping_cart_success));
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dialog.dismiss();
                Ln.d(throwable.getMessage());
                showMessage(throwable.getMessage());
            }
        });
    }

    /**
     * true adds skuId=mSkuId as a query parameter to the cart route; false opens the plain cart
     * route.
     */
    private void navigation2ShoppingCart(boolean isBuyNow) {
        if (isBuyNow) {
            AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart?skuId=" + mSkuId);
        } else {
            AppFactory.instance().goPage(getActivity(), "cmp://com.nd.sdp.component.ele-pay-component/shoppingCart");
        }
    }


    @ReceiveEvents(name = "el_event_send_sku_id")
    private void onReceiveSkuId(Object skuId) {
        // The event payload is cast to String.
        mSkuId = (String) skuId;
    }

    public void showLoading() {
        // Shows the shared dialog through ViewUtil.safeShowDialogFragment, tagged with the dialog
        // class's simple name.
        ViewUtil.safeShowDialogFragment(getFragmentManager(), new ViewUtil.IDialogBuilder<CommonLoadingDialog>() {
            @Override
            public CommonLoadingDialog build() {
                return dialog;
            }
        }, CommonLoadingDialog.class.getSimpleName());
    }

    /**
     * 没有参加过活动
     */
    @ReceiveEvents(name = "el_event_no_join_vip_promotion")
    private void onReceiveNotJoinVipPromotion() {
        // This event only ever makes the buy button visible; nothing in this class hides it again.
        mTvBuyNow.setVisibility(View.VISIBLE);
    }

    @ReceiveEvents(name = "el_event_get_enroll_status")
    private void onReceiveEnrollStatus(MapScriptable<String, Object> param) {
        // Clears the sticky copy of this event first, so the same reply is not delivered again
        // later.
        EventBus.clearStickyEvents("el_event_get_enroll_status");

        if (null != param) {
            String unitId = (String) param.get("EL_PAY_SKU_UNIT_ID");
            // Replies for another unit id are ignored, as is every reply while mUnitId is empty;
            // the loading dialog is left as it is in those cases.
            if (!TextUtils.isEmpty(mUnitId) && mUnitId.equals(unitId)) {
                boolean result = (boolean) param.get("KEY_ELENROLL_IS_ENROLL_SUCCESS");
                String msg = (String) param.get("KEY_ELENROLL_ENROLL_FAIL_MESSAGE");
                // On success the flow goes on by operation type; on failure the dialog closes and
                // a message shows only if the reply carried a non-empty one.
                if (result) {
                    if (userOperationType == UserOperationType.ADD_SHOPPING_CART) {
                        add2ShoppingCart();
                    } else if (userOperationType == UserOperationType.BUY_RIGHT_NOE) {
                        buyNow();
                    }
                } else {
                    dialog.dismiss();
                    if (!TextUtils.isEmpty(msg)) {
                        showMessage(msg);
                    }
                }
            }
        }
    }


    @ReceiveEvents(name = "el_event_send_remain_count")
    private void onReceiveRemainCount(int remainCount) {
        // A count of zero or below disables both buttons, swaps the buy text to sold out, greys
        // both with color5 and shows the divider; for example 0 does this, while 1 restores the
        // buy text, the colours and enabled buttons and hides the divider.
        if (remainCount <= 0) {
            mTvAdd2ShoppingCart.setEnabled(false);
            mTvBuyNow.setEnabled(false);
            mTvBuyNow.setText(getString(R.string.el_payct_goods_has_sale_out));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.color5));
            mTvAdd2ShoppingCart.setBackgroundColor(getResources().getColor(R.color.color5));
            mVDivider.setVisibility(View.VISIBLE);
        } else {
            mTvAdd2ShoppingCart.setEnabled(true);
            mTvBuyNow.setEnabled(true);
            mTvBuyNow.setText(getString(R.string.el_payct_buy_now));
            mTvBuyNow.setBackgroundColor(getResources().getColor(R.color.color14));
            mTvAdd2ShoppingCart.setBackgroundColor(getResources().getColor(R.color.el_payct_color_light_blue));
            mVDivider.setVisibility(View.GONE);
        }
    }
}
