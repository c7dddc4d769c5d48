package com.nd.android.store.view.activity.contract;

import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.store.view.bean.ShopCartItemInfo;
import com.nd.android.storesdk.bean.common.SkuInfo;

import java.util.HashMap;
import java.util.List;

/**
 * The shopping cart page: its list, its dialogs and the state its presenter keeps.
 */
public interface ShoppingCartContract {

    interface View extends MVPView {
        void showEmptyView();

        void showListView();

        void showProgress();

        void dismissProgress();

        void updateList();

        void updateView();

        void showDelDialog(List<ShopCartItemInfo> items);

        void showParamDialog(ShopCartItemInfo item);

        void showClearMyDisableCartsDialog();

        void showBalanceDialog(HashMap<String, List<ShopCartItemInfo>> itemMap);

        void showBuyNumDialog(ShopCartItemInfo item);

        void setSwipeRefreshLayoutEable(boolean isEnable);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void initData();

        public abstract void resetData();

        public abstract void onDataChange();

        public abstract void onAllSelectChange(boolean select);

        public abstract void onItemLongClick(ShopCartItemInfo data);

        public abstract void delShopCart(List<ShopCartItemInfo> items);

        public abstract void onEditStateChange();

        public abstract void onMulDelClick();

        public abstract void onParamClick(ShopCartItemInfo data);

        public abstract void updateShopCartSku(long cartId, SkuInfo sku, int number);

        public abstract void deleteMyDisableCarts();

        public abstract void onClearMyDisableCartsClick();

        public abstract void onItemNumChange(long cartId, int count);

        public abstract void onGoBuyClick();

        public abstract void goBuy(List<ShopCartItemInfo> data);

        public abstract void onBuyNumClick(ShopCartItemInfo data);

        public abstract void onItemClick(ShopCartItemInfo info);

        public abstract List<ShopCartItemInfo> getShopCartAbleList();
    }
}
