package com.nd.hy.android.e.exam.center.main.view.result.base;

import android.content.Context;

import com.nd.hy.android.e.exam.center.data.model.UserExam;
import com.nd.hy.android.e.exam.center.data.model.UserRewardInfo;
import com.nd.hy.android.e.exam.center.main.common.type.ExamTimeZoneType;

/**
 * Between a result page and its presenter: the presenter loads the session and its exam, and
 * tells the page what it shows.
 */
public interface ResultContract {

    interface Presenter {

        void start();

        void unSubscribe();

        void handleShareBtnClick(Context context);
    }

    interface View {

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String message);

        void setData(UserExam userExam, ExamTimeZoneType examTimeZoneType);

        void refreshView(UserExam userExam);

        void showPblRankingBtn(String rewardTemplateId);

        void showWalkthroughBtn();

        void showShareBtn();

        void setResponseBtnContent(String content, boolean isEnabled);

        void setResponseBtnVisibility(int visibility);

        void setRanking(String ranking);

        void showRewardDialogFragment(UserRewardInfo userRewardInfo);
    }
}
