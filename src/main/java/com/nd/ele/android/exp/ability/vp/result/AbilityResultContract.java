/*
 * MVP contract between the ability result screen and its presenter. The presenter calls the View
 * methods as a load starts, succeeds or fails, and the view calls the Presenter methods when a
 * header menu entry is picked.
 */
package com.nd.ele.android.exp.ability.vp.result;

import android.content.Context;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.NewModuleSetting;
import com.nd.ele.android.exp.data.model.ability.AbilityResult;

import java.util.List;

public interface AbilityResultContract {

    interface View extends BaseView<AbilityResultContract.Presenter> {

        void refreshView(AbilityResult result);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void showToast(String msg);

        /**
         * On each successful load the presenter calls this before refreshView.
         */
        void initHeaderMenuPopWindow(List<NewModuleSetting> NewModuleSettingList);
    }

    interface Presenter extends BasePresenter {

        String getExamName();

        void clickShareBtn(Context context);

        void clickHistoryBtn(Context context);

        void clickRedoBtn(Context context);
    }
}
