package com.nd.android.store.view.bean;

import com.nd.android.storesdk.bean.cart.CartInfo;

import java.io.Serializable;

/**
 * A row of the shopping cart page: a cart entry (type 2), a goods that can no longer be bought
 * (type 1), or the heading (type 3) and the end (type 4) of those; whether it is selected and can
 * be, the vouchers it lacks (below 0) or has left (above 0), and how it stands to its limit.
 */
public class ShopCartItemInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private CartInfo cartInfo;
    private int type;
    private boolean select;
    private boolean canSelect;
    private int voucherNum;
    private int strategyNum;

    public CartInfo getCartInfo() {
        return cartInfo;
    }

    public void setCartInfo(CartInfo cartInfo) {
        this.cartInfo = cartInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isCanSelect() {
        return canSelect;
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
    }

    public int getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(int voucherNum) {
        this.voucherNum = voucherNum;
    }

    /** Against the goods' purchase limit: below 0 beyond it, 0 without one, above 0 within it. */
    public int getStrategyNum() {
        return strategyNum;
    }

    public void setStrategyNum(int strategyNum) {
        this.strategyNum = strategyNum;
    }
}
