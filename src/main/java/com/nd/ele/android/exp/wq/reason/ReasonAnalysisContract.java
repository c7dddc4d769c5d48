package com.nd.ele.android.exp.wq.reason;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.wq.model.PieData;
import java.util.List;

/**
 * What the ReasonAnalysis page and its presenter ask of each other.
 */
public interface ReasonAnalysisContract {

    interface View extends BaseView<Presenter> {

        boolean isAddedFragment();

        void showReasonPieChart(List<PieData> pieDatas);

        void showHint(String percent, String reason);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void setEmptyViewVisible(boolean visibility);
    }

    interface Presenter extends BasePresenter {

        void loadData();
    }
}
