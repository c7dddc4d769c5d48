package com.nd.ele.android.exp.pk.vp.records;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import android.content.Context;
import com.nd.ele.android.exp.data.model.pk.PkRecord;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import java.util.List;

/**
 * What the PkRecords page and its presenter ask of each other.
 */
public interface PkRecordsContract {

    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean isShow);

        void setRefreshing(boolean isRefreshing);

        void showErrorIndicator(String errorMsg);

        void setEmptyViewVisible(boolean isVisible);

        void showNewestPkRecords(List<PkRecord> newestPkRecords);

        void showMorePkRecords(List<PkRecord> morePkRecords);

        int getItemCount();

        void setRecyclerViewBottomState(int currentState);

        void showPersonInfo(PkUser user);
    }

    interface Presenter extends BasePresenter {

        void loadNewestData();

        void loadMoreData();

        void loadUserData();

        void viewPkItemDetail(Context context, ClickedItemInfo info);
    }
}
