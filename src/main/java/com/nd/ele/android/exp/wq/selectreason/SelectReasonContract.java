/*
 * Pairs the select-reason screen's view with its presenter: the presenter loads wrong-reason tags,
 * changes selection, and adds, renames or deletes user tags, then drives the view through loading,
 * refresh, progress, toast and list-update calls.
 */
package com.nd.ele.android.exp.wq.selectreason;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.wq.model.WrongReasonItem;

import java.util.List;

public interface SelectReasonContract {
    interface View extends BaseView<Presenter> {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String message);

        void showWrongReasons(List<WrongReasonItem> wrongReasons);

        void updateItemSeleted(WrongReasonItem wrongReason);

        void finish();

        void setProgressDialogVisible(boolean visible);

        void showToastMessage(int resid);

        void showToastMessage(String message);

        void showEditTextDialog(String text, boolean isAdd, String title);

        void setRefreshing(boolean isRefresh);

        void deleteWrongReason(UserTag userTag);

        void addWrongReason(UserTag userTag);

        void updateWrongReason(UserTag userTag);
    }

    interface Presenter extends BasePresenter {

        void loadWrongReasonTags();

        void handleAcceptPressed();

        void updateSeletedReason(WrongReasonItem wrongReason);

        void addUserTag(String userTagValue);

        /**
         * A rename is identified by the old tag value and the new one as strings, not by a
         * UserTag.
         */
        void updateWrongReasonTag(String oldTag, String newTag);

        void deleteWrongReasonTag(UserTag userTag);
    }
}
