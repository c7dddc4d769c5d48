package com.nd.ele.android.exp.pk.vp.container.response;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.pk.vp.container.title.PkTitleBarConfig;

/**
 * What the PkContainer page and its presenter ask of each other.
 */
public interface PkContainerContract {

    interface View extends BaseView<Presenter> {

        void showPkTitleBarFragment(PkTitleBarConfig pkTitleBarConfig);

        void showPaperPlayerFragment(ExpCoreConfig expCoreConfig);

        void showReadyGoDialog(final String userPaperAnswerId);

        boolean isAddedFragment();

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);
    }

    interface Presenter extends BasePresenter {

        long getPkRecordId();

        String getPkAnswerId();

        void showTitleBarAndReadyGo(StartAnswerInfo startAnswerInfo);
    }
}
