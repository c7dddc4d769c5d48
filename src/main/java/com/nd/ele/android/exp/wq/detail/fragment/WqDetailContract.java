/*
 * Defines the contract between the wrong-question detail screen and the logic that drives it. The
 * presenter loads a question and its marks, then pushes the results into the view through the show
 * methods. The view passes clicks and bus events back through the handle and refresh methods.
 */
package com.nd.ele.android.exp.wq.detail.fragment;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.wq.Source;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.WqReasonProperty;
import com.nd.ele.android.exp.wq.model.NoteReturn;

import java.util.ArrayList;
import java.util.List;

/**
 * 错题详情mvp
 */
public interface WqDetailContract {

    /**
     * Callbacks the presenter uses to render data. An implementation must have its widgets ready
     * before the presenter starts calling them.
     */
    interface View extends BaseView<Presenter> {

        void showQuestionAndAnswer(String questionTag, List<UserAnswerInfo.Sub> userAnswers, UserQuestionMark userQuestionMark, int total);

        void showNote(String note);

        void showToastMessage(String msg);

        void showToastMessage(int resId);

        void showWrongReason(List<String> list);

        void showSource(Source source);

        void showWrongCount(int total, int wrongTimes);

        void setLoadingIndicator(boolean active);

        void showErrorIndicator(String msg);

        void showIsMastered(boolean isMastered);

        void showIsMarkKey(boolean isMarkKey);

        void refreshTotal(int total);

        void showSelectWrongReason(String wrongQuestionId, ArrayList<UserTag> userTags);
    }

    /**
     * Loads and changes the detail data, then reports the results through View.
     */
    interface Presenter extends BasePresenter {

        void loadWrongQuestionDetail();

        void refreshQuestion();

        /**
         * A true return tells the caller that the event was used, so the caller can clear the
         * sticky event.
         */
        boolean refreshNote(NoteReturn event);

        /**
         * A true return means the property was handled, as with refreshNote.
         */
        boolean refreshWrongReasons(WqReasonProperty property);

        void handleNoteClick();

        void handleWrongReasonClick();

        void handleMarkKeyClick();

        void handleMarkMasteredClick();

        void refreshWrongReasonsView();

        void setTotal(int total);
    }

}
