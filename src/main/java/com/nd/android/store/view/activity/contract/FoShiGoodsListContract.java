package com.nd.android.store.view.activity.contract;

import com.nd.android.store.view.base.presenter.BasePresenter;
import com.nd.android.store.view.base.presenter.MVPView;
import com.nd.android.store.view.fragment.FoShiGoodsListFragment;
import com.nd.android.storesdk.bean.goods.TagsInfoList;

import utils.ListenerUtils.ISocialLoginListener;

/**
 * The Buddha shop's goods list: its tags, its advert and the user's coins.
 */
public interface FoShiGoodsListContract {

    /** The page: its tags' goods lists tell it when they are refreshed, and it hears of a login. */
    interface View extends MVPView, ISocialLoginListener, FoShiGoodsListFragment.OnRefreshListener {
        void showAdvertise();

        boolean isScoreLayoutVisable();

        void showTagTitle(TagsInfoList tagsInfoList);

        void showPblInfo(int ndGolden, int gold);
    }

    abstract class Presenter extends BasePresenter<View> {
        public abstract void loadAdvertise();

        public abstract void loadTagsInfo(int tagType);

        public abstract void loadPblInfo();
    }
}
