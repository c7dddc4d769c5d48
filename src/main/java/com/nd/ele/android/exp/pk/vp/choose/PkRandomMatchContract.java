package com.nd.ele.android.exp.pk.vp.choose;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.pk.PkRandomUser;
import com.nd.ele.android.exp.data.model.pk.PkUser;
import java.util.List;

/**
 * What the PkRandomMatch page and its presenter ask of each other.
 */
public interface PkRandomMatchContract {

    interface View extends BaseView<Presenter> {

        void setPkUser(PkUser pkUser);

        void addHistoryList(List<PkRandomUser> pkRandomUserList);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(int msgId);

        void showErrorIndicator(String msg);
    }

    interface Presenter extends BasePresenter {

        void onRefreshing();
    }
}
