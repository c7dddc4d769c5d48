package com.nd.android.store.view.activity.contract;

import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.storesdk.bean.goods.FoShiDetailInfo;

/**
 * The Buddha shop's goods detail: the detail shown, the application and the consultation.
 */
public interface FoShiGoodsDetailContract {

    interface View extends MVPView {
        void showFoshiDetailDesc(FoShiDetailInfo foShiDetailInfo);

        void refreshWithData();

        void consultSuccess(String phone);

        void consultFail(String errorMsg);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loadFoshiDetail(String detailId);

        public abstract void applyFoShi();

        public abstract void consultHelp();
    }
}
