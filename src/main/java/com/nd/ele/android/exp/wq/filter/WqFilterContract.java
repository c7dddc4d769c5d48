/*
 * Defines the contract between the wrong-question filter dialog and its presenter. The presenter
 * loads the filter tags, takes tag selections and start and end times, and resets or finishes. The
 * view renders the tags, shows loading, refresh and error states, and opens a time picker for a
 * given tag type.
 */
package com.nd.ele.android.exp.wq.filter;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.wq.model.FilterTag;

import java.util.Calendar;
import java.util.List;

public interface WqFilterContract {
    interface Presenter extends BasePresenter {
        void loadFilterTags();
        void reset();
        void onFilterTagSelect(FilterTag filterTag);
        void setStartTime(Calendar startTime);
        void setEndTime(Calendar endTime);
        void onDone();
        void onReset(Boolean isMastered, Boolean isMarkKey, List<TagStat> selectedQuestionTypeTags,
                     List<TagStat> selectedWrongReasonTags, String startTime, String endTime);
	}


    interface View extends BaseView<Presenter> {
        void showFilterTags(List<FilterTag> filterTags);
        void refreshFilterTags();
        void setLoadingIndicator(boolean showLoading);
        void setRefreshing(boolean refreshing);
        void showErrorIndicator(String errMsg);
        boolean isAddedFragment();
        void showTimepicker(String currentTime, String minTime, String maxTime,
                            FilterTag.FilterTagType type);
	}
}
