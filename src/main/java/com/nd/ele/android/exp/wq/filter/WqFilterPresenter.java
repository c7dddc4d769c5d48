/*
 * Keeps the user's wrong-question filter choices (mastery, mark-key, question types, wrong
 * reasons, start and end time) and turns them into a list of filter tags for the view. start()
 * shows a loading indicator and requests tag statistics. On success, four tag groups are built
 * from the stats and the current choices, kept in fields and handed to the view. Later taps, time
 * picks, reset() and onReset() change the choice fields, update the selected state of those same
 * tag objects in place and ask the view to refresh. onDone() posts the final choices on the event
 * bus, and unSubscribe() cancels a pending request.
 */
package com.nd.ele.android.exp.wq.filter;

import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.data.model.wq.QuestionTags;
import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.wq.model.FilterConditions;
import com.nd.ele.android.exp.wq.model.FilterTag;
import com.nd.ele.android.exp.wq.model.TagType;
import com.nd.ele.android.exp.wq.utils.WqDataConvertUtil;
import com.nd.hy.android.commons.bus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WqFilterPresenter implements WqFilterContract.Presenter {
    /**
     * Log tag is the fully qualified class name; it is used when an error arrives after the
     * fragment is detached.
     */
    private static final String TAG = WqFilterPresenter.class.getName();
    private final WqFilterContract.View mView;
    private final DataLayer.WqGatewayService mWqGatewayService;
    /**
     * Holds the stats request subscription so unSubscribe() can cancel it; it is created in the
     * constructor and never set back to null in this class.
     */
    private CompositeSubscription mCompositeSubscription;

    private String mComponent;

    // 掌握程度
    private List<FilterTag> mMasterDegreeTags;
    // 题型
    private List<FilterTag> mQuestionTypeTags;
    // 错误原因
    private List<FilterTag> mWrongReasonTags;
    // 时间
    private List<FilterTag> mTimeTags;

    // 记录用户选择掌握程度结果
    private Boolean mIsMastered;
    /**
     * Tri-state filter where null means no mark-key filter; the tag handler only ever sets it to
     * true or back to null, while onSetSelecteds stores whatever it is given.
     */
    private Boolean mIsMarkKey;
    // 记录用户选择题型结果
    private ArrayList<TagStat> mSelectedQuestionTypeTags;
    // 记录用户选择错误原因结果
    private ArrayList<TagStat> mSelectedWrongReasonTags;
    // 记录用户选择时间
    private String mStartTime;// 开始时间
    private String mEndTime;// 结束时间

    /**
     * The reset default for mastery is false, while picking the mastery "all" tag sets null; both
     * then go through setSelectedMastered.
     */
    private static final Boolean DEFAULT_MASTERED = false;
    private static final Boolean DEFAULT_MARK_KEY = null;
    private static final ArrayList<TagStat> DEFAULT_QUESTION_TYPES = null;
    private static final ArrayList<TagStat> DEFAULT_WRONG_REASONS = null;
    /**
     * Filled once by the static block below with a single sort on create_time, descending.
     */
    private static final ArrayList<SortParam> DEFAULT_SORT_PARAM = new ArrayList<>();
    // 默认开始时间
    private static final String DEFAULT_START_TIME = null;
    // 默认结束时间
    private static final String DEFAULT_END_TIME = null;

    static {
        SortParam sortParam = new SortParam();
        sortParam.setProperty("create_time");
        sortParam.setDirection("desc");
        DEFAULT_SORT_PARAM.add(sortParam);
    }

    /**
     * The incoming selections are copied through onSetSelecteds, so later toggles never touch the
     * caller's lists. The four tag groups stay null until loadFilterTags succeeds.
     */
    public WqFilterPresenter(DataLayer dataLayer, WqFilterContract.View view, Boolean isMastered,
                             Boolean isMarkKey, ArrayList<TagStat> selectedQuestionTypeTags,
                             ArrayList<TagStat> selectedWrongReasonTags, String component, String startTime,
                             String endTime) {
        mWqGatewayService = dataLayer.getWqGatewayService();
        mView = view;
        mComponent = component;
        onSetSelecteds(isMastered, isMarkKey, selectedQuestionTypeTags, selectedWrongReasonTags, startTime, endTime);
        mCompositeSubscription = new CompositeSubscription();
    }

    @Override
    public void loadFilterTags() {
        String[] tagTypes = new String[]{TagType.QUESTION_TYPE.getName(), TagType.WRONG_REASON.getName()};
        // Only question-type and wrong-reason stats are requested; the mastery and time groups are
        // built locally from the current choices. Because observeOn comes before map, the map
        // below runs on the main thread, the same thread on which the tap handlers read the fields
        // it assigns.
        Subscription stateSub = mWqGatewayService.getWrongQuestionsStat(mComponent, tagTypes)
                .subscribeOn(Schedulers.io())// 请求数据的事件发生在io线程
                .observeOn(AndroidSchedulers.mainThread())// 请求完成后在主线程更新UI
                .map(new Func1<QuestionTags, List<FilterTag>>() {
                    @Override
                    public List<FilterTag> call(QuestionTags questionTags) {
                        // The groups are kept in fields because the tag handlers, reset, onReset
                        // and the time setters change their selected state in place and then only
                        // ask the view to refresh, without another request.
                        mMasterDegreeTags = WqDataConvertUtil.createMasterDegreeTags(
                                mIsMastered, mIsMarkKey);
                        mQuestionTypeTags = WqDataConvertUtil.createQuestionTypeTags(questionTags, mSelectedQuestionTypeTags);
                        mWrongReasonTags = WqDataConvertUtil.createWrongReasonTags(questionTags, mSelectedWrongReasonTags);
                        mTimeTags = WqDataConvertUtil.createTimeTags(mStartTime, mEndTime);
                        return WqDataConvertUtil.createFilterTags(mMasterDegreeTags, mQuestionTypeTags,
                                mWrongReasonTags, mTimeTags);
                    }
                })
                .subscribe(new Action1<List<FilterTag>>() {
                    @Override
                    public void call(List<FilterTag> filterTags) {
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        mView.showFilterTags(filterTags);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mView.setRefreshing(false);
                        mView.setLoadingIndicator(false);
                        // The error is shown only while the fragment is attached; otherwise it is
                        // just logged.
                        if (mView.isAddedFragment()) {
                            mView.showErrorIndicator(throwable.getMessage());
                        } else {
                            ExpLog.e(TAG, "fragment isn't add!");
                        }
                    }
                });
        // Registering the request lets unSubscribe() cancel it while it is still in flight.
        if (mCompositeSubscription != null) {
            mCompositeSubscription.add(stateSub);
        }
    }

    @Override
    public void onFilterTagSelect(FilterTag filterTag) {

        FilterTag.FilterTagType filterTagType = filterTag.getFilterTagType();
        // MASTER_DEGREE_TAG and MARK_KEY_TAG share one handler, which tells them apart by type.
        // Types not listed here, such as the section titles, are ignored.
        switch (filterTagType) {
            // 掌握程度
            case MASTER_DEGREE_TAG:
            case MARK_KEY_TAG:
                onMasterDegreeTagSelect(filterTag);
                break;

            // 题型
            case QUESTION_TYPE_TAG:
                onQuestionTypeTagSelect(filterTag);
                break;

            // 错误原因
            case WRONG_REASON_TAG:
                onWrongReasonTagSelect(filterTag);
                break;

            // 开始时间
            case START_TIME_TAG:
                // If no start time has been chosen yet, the picker opens at the current end time,
                // which may also be empty. The end time goes in the third argument and null in the
                // second, the reverse of the end-time case below.
                String startTime = mStartTime;
                if (TextUtils.isEmpty(startTime)) {
                    startTime = mEndTime;
                }
                mView.showTimepicker(startTime, null, mEndTime, FilterTag.FilterTagType.START_TIME_TAG);
                break;
            // 结束时间
            case END_TIME_TAG:
                // Mirrors the start case: it falls back to the start time and passes the start
                // time as the second argument.
                String endTime = mEndTime;
                if (TextUtils.isEmpty(endTime)) {
                    endTime = mStartTime;
                }
                mView.showTimepicker(endTime, mStartTime, null, FilterTag.FilterTagType.END_TIME_TAG);
                break;
        }

    }

    @Override
    public void onReset(Boolean isMastered, Boolean isMarkKey, List<TagStat> selectedQuestionTypeTags,
                        List<TagStat> selectedWrongReasonTags, String startTime, String endTime) {
        // Like reset(), this also updates the time tags, so changed start or end times are
        // shown right away.
        onSetSelecteds(isMastered, isMarkKey, selectedQuestionTypeTags, selectedWrongReasonTags, startTime, endTime);
        // 设置动态数据
        WqDataConvertUtil.setSelectedMastered(mMasterDegreeTags, mIsMastered, mIsMarkKey);
        WqDataConvertUtil.setSelectedTagStatsFilterTag(mQuestionTypeTags, mSelectedQuestionTypeTags);
        WqDataConvertUtil.setSelectedTagStatsFilterTag(mWrongReasonTags, mSelectedWrongReasonTags);
        WqDataConvertUtil.setTimeFilterTag(mTimeTags, mStartTime, FilterTag.FilterTagType.START_TIME_TAG);
        WqDataConvertUtil.setTimeFilterTag(mTimeTags, mEndTime, FilterTag.FilterTagType.END_TIME_TAG);
        mView.refreshFilterTags();
    }

    @Override
    public void setStartTime(Calendar startTime) {

        // A null Calendar is ignored. Otherwise the time is stored as an ISO-8601 string, the same
        // form the time tags and FilterConditions receive.
        if (startTime != null) {
            mStartTime = TimeUtils.toISO8601(startTime.getTime());
            WqDataConvertUtil.setTimeFilterTag(mTimeTags, mStartTime, FilterTag.FilterTagType.START_TIME_TAG);
            mView.refreshFilterTags();
        }
    }

    @Override
    public void setEndTime(Calendar endTime) {

        if (endTime != null) {
            mEndTime = TimeUtils.toISO8601(endTime.getTime());
            WqDataConvertUtil.setTimeFilterTag(mTimeTags, mEndTime, FilterTag.FilterTagType.END_TIME_TAG);
            mView.refreshFilterTags();
        }
    }

    @Override
    public void reset() {
        // Restores the defaults: mastery false and every other condition null, which
        // onSetSelecteds turns into empty lists for the two tag groups.
        onSetSelecteds(DEFAULT_MASTERED, DEFAULT_MARK_KEY, DEFAULT_QUESTION_TYPES, DEFAULT_WRONG_REASONS, DEFAULT_START_TIME, DEFAULT_END_TIME);
        // 设置动态数据
        WqDataConvertUtil.setSelectedMastered(mMasterDegreeTags, mIsMastered, mIsMarkKey);
        WqDataConvertUtil.setSelectedTagStatsFilterTag(mQuestionTypeTags, mSelectedQuestionTypeTags);
        WqDataConvertUtil.setSelectedTagStatsFilterTag(mWrongReasonTags, mSelectedWrongReasonTags);

        // The time tags are rewritten with the null defaults, so the shown times clear as well.
        WqDataConvertUtil.setTimeFilterTag(mTimeTags, mStartTime, FilterTag.FilterTagType.START_TIME_TAG);
        WqDataConvertUtil.setTimeFilterTag(mTimeTags, mEndTime, FilterTag.FilterTagType.END_TIME_TAG);
        mView.refreshFilterTags();
    }

    /**
     * Copies every input so the presenter holds its own state: the Booleans are re-boxed, and each
     * list becomes a new ArrayList, empty when the input is null. After this call the two selected
     * lists are never null, which the tag handlers rely on when they call clear(), add() and
     * contains().
     */
    private void onSetSelecteds(Boolean isMastered, Boolean isMarkKey, List<TagStat> selectedQuestionTypeTags,
                                List<TagStat> selectedWrongReasonTags, String startTime, String endTime) {

        if (isMastered != null) {
            mIsMastered = new Boolean(isMastered);
        } else {
            mIsMastered = null;
        }

        if (isMarkKey != null) {
            mIsMarkKey = new Boolean(isMarkKey);
        } else {
            mIsMarkKey = null;
        }

        mSelectedQuestionTypeTags = new ArrayList<>();
        if (selectedQuestionTypeTags != null) {
            mSelectedQuestionTypeTags.addAll(selectedQuestionTypeTags);
        }

        mSelectedWrongReasonTags = new ArrayList<>();
        if (selectedWrongReasonTags != null) {
            mSelectedWrongReasonTags.addAll(selectedWrongReasonTags);
        }

        mStartTime = startTime;
        mEndTime = endTime;
    }

    @Override
    public void onDone() {
        // Builds the result from the current choices and broadcasts it under this event key. The
        // lists passed are the presenter's own instances, not copies made here.
        FilterConditions filterConditions = new FilterConditions(mIsMastered, mIsMarkKey,
                mSelectedQuestionTypeTags, mSelectedWrongReasonTags, mStartTime, mEndTime);

        EventBus.postEvent("ele_exp_wq_event_refresh_filter_condition", filterConditions);
    }


    private void onMasterDegreeTagSelect(FilterTag filterTag) {

        // 选择全部时清空选择
        if (filterTag.isAllTag()) {
            // The "all" tag clears both the mastery filter and the mark-key filter.
            mIsMastered = null;
            mIsMarkKey = DEFAULT_MARK_KEY;
        } else if (filterTag.getFilterTagType() == FilterTag.FilterTagType.MASTER_DEGREE_TAG) {
            // 掌握程度
            if (filterTag.isSelected()) {
                // isSelected() is the state before this tap, so a selected tag is toggled off to
                // null. An unselected one takes its Boolean data, e.g. data true gives mIsMastered
                // = true, and non-Boolean data leaves the value as it was.
                mIsMastered = null;
            } else {
                Object object = filterTag.getData();
                if (object instanceof Boolean) {
                    boolean isMastered = (boolean) object;
                    if (isMastered) {
                        mIsMastered = true;
                    } else {
                        mIsMastered = false;
                    }
                }
            }
        } else {
            // 标记重点
            if (filterTag.isSelected()) {
                // Mark-key toggles between true and null; this handler never sets false.
                mIsMarkKey = DEFAULT_MARK_KEY;
            } else {
                mIsMarkKey = true;
            }
        }
        // 设置动态数据
        WqDataConvertUtil.setSelectedMastered(mMasterDegreeTags, mIsMastered, mIsMarkKey);
        // The tag objects were updated in place, so refreshing the view is enough and no reload
        // happens.
        mView.refreshFilterTags();
    }

    private void onQuestionTypeTagSelect(FilterTag filterTag) {
        // 重置为默认值
        if (filterTag.isAllTag()) {
            mSelectedQuestionTypeTags.clear();
        } else {
            // 刷新已选中的题型
            if (filterTag.isSelected()) {
                // Deselecting finds the entry with findTagStat and removes it by index; if it is
                // not found (-1), the list is unchanged.
                int index = WqDataConvertUtil.findTagStat(mSelectedQuestionTypeTags,
                    (TagStat) filterTag.getData());
                if (index != -1) {
                    mSelectedQuestionTypeTags.remove(index);
                }
            } else {
                // 添加选中标签
                if (!mSelectedQuestionTypeTags.contains(filterTag.getData())) {
                    // Adding uses contains(), that is equals(), to skip duplicates. For example,
                    // with [A] selected, tapping unselected B gives [A, B], and tapping B again
                    // removes it, giving [A].
                    mSelectedQuestionTypeTags.add((TagStat) filterTag.getData());
                }
            }
        }
        // 设置动态数据
        WqDataConvertUtil.setSelectedTagStatsFilterTag(mQuestionTypeTags,
                mSelectedQuestionTypeTags);
        mView.refreshFilterTags();
    }

    private void onWrongReasonTagSelect(FilterTag filterTag) {
        // 重置为默认值
        if (filterTag.isAllTag()) {
            mSelectedWrongReasonTags.clear();
        } else {
            // 刷新已选中的错误原因
            if (filterTag.isSelected()) {
                // Same toggle logic as for question types, applied to the wrong-reason selection.
                int index = WqDataConvertUtil.findTagStat(mSelectedWrongReasonTags,
                    (TagStat) filterTag.getData());
                if (index != -1) {
                    mSelectedWrongReasonTags.remove(index);
                }
            } else {
                // 添加选中标签
                if (!mSelectedWrongReasonTags.contains(filterTag.getData())) {
                    mSelectedWrongReasonTags.add((TagStat) filterTag.getData());
                }
            }
        }
        // 设置动态数据
        WqDataConvertUtil.setSelectedTagStatsFilterTag(mWrongReasonTags,
                mSelectedWrongReasonTags);
        mView.refreshFilterTags();
    }

    @Override
    public void start() {
        // Both the success path and the error path of loadFilterTags() turn this indicator off
        // again.
        mView.setLoadingIndicator(true);
        loadFilterTags();
    }

    @Override
    public void unSubscribe() {
        if (mCompositeSubscription != null) {
            // clear() unsubscribes the held subscriptions but keeps the composite usable, so
            // start() can load again later.
            mCompositeSubscription.clear();
        }
    }


}
