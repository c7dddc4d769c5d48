/*
 * Shows a dialog where the user picks filter criteria for wrong questions. newInstance stores the
 * arguments under keys that match the @Restore field names. The restored values seed a
 * WqFilterPresenter, which is created after the views and listeners exist. The presenter pushes
 * the tag list through showFilterTags into a three-column grid where title and time rows span the
 * full width. Tag clicks, reset, done, swipe refresh and time picker results all go to the
 * presenter, and destroying the dialog clears its pending work.
 */
package com.nd.ele.android.exp.wq.filter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.wq.base.BaseWqDialogFragment;
import com.nd.ele.android.exp.wq.model.FilterTag;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.sdp.android.common.ui.timepicker.OnResultListener;
import com.nd.sdp.android.common.ui.timepicker.builder.Builder;
import com.nd.sdp.android.common.ui.timepicker.builder.DateUseTimeRangeBuilder;
import com.nd.sdp.android.common.ui.timepicker.data.TimePickerResult;
import com.nd.sdp.android.common.ui.timepicker.view.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class WqFilterDialog extends BaseWqDialogFragment implements WqFilterContract.View{
    /**
     * Boxed, so null can reach the presenter as well as true or false.
     */
    @Restore("isMastered")
    private Boolean mIsMastered;
    @Restore("isMarkKey")
    private Boolean mIsMarkKey;
    @Restore("selectedQuestionTypeTags")
    private ArrayList<TagStat> mSelectedQuestionTypeTags;
    @Restore("selectedWrongReasonTags")
    private ArrayList<TagStat> mSelectedWrongReasonTags;
    @Restore("component")
    private String mComponent;
    @Restore("startTime")
    private String mStartTime;
    @Restore("endTime")
    private String mEndTime;

    public static final String TAG = WqFilterDialog.class.getName();
    private static final String IS_MASTERED = "isMastered";
    private static final String IS_MARKKEY = "isMarkKey";
    private static final String SELECTED_QUESTION_TYPE_TAGS = "selectedQuestionTypeTags";
    private static final String SELECTED_WRONG_REASON_TAGS = "selectedWrongReasonTags";
    private static final String COMPONENT = "component";
    private static final String START_TIME = "startTime";
    private static final String END_TIME = "endTime";
    /**
     * Number of grid columns. Title and time rows span all of them, while ordinary tags take one
     * each.
     */
    private static final int TAG_SPAN_COUNT = 3;

    private LinearLayout mLlRoot;
    private TextView mTvReset;
    private TextView mTvDone;
    private SwipeRefreshLayoutPlus mSrlList;
    private RecyclerView mRvList;
    private LoadingAndTipView mViewLoadingAndTip;
    private GridLayoutManager mLayoutManager;

    private WqFilterPresenter mPresenter;
    private WqFilterTagsAdapter mAdapter;

    /**
     * Android recreates fragments through an empty public constructor, so arguments have to go
     * through newInstance.
     */
    public WqFilterDialog() {
    }

    public static WqFilterDialog newInstance(Boolean isMastered, Boolean isMarkKey,
                                             ArrayList<TagStat> selectedQuestionTypeTags,
                                             ArrayList<TagStat> selectedWrongReasonTags,
                                             String component, String startTime, String endTime) {
        WqFilterDialog wqFilterDialog = new WqFilterDialog();
        Bundle args = new Bundle();
        args.putSerializable(IS_MASTERED, isMastered);
        args.putSerializable(IS_MARKKEY, isMarkKey);
        args.putParcelableArrayList(SELECTED_QUESTION_TYPE_TAGS, selectedQuestionTypeTags);
        args.putParcelableArrayList(SELECTED_WRONG_REASON_TAGS, selectedWrongReasonTags);
        args.putString(COMPONENT, component);
        args.putString(START_TIME, startTime);
        args.putString(END_TIME, endTime);
        wqFilterDialog.setArguments(args);
        return wqFilterDialog;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.EleExpWqCatalogueDialog);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_dialog_fragment_wq_filter;
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleExpWqFilterDialogAnim;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Views come first because initEvents attaches listeners to them. The presenter comes last
        // so the adapter and loading view already exist when it starts and calls back into the
        // view.
        super.afterCreate(savedInstanceState);
        initViews();
        initEvents();
        initPresenter();
    }

    private void initViews() {
        mLlRoot = (LinearLayout) findView(R.id.ll_root);
        mTvReset = (TextView) findView(R.id.tv_reset);
        mTvDone = (TextView) findView(R.id.tv_done);
        mSrlList = (SwipeRefreshLayoutPlus) findView(R.id.srl_list);
        mSrlList.setColorSchemeResources(
                R.color.ele_exp_color14,
                R.color.ele_exp_color17);
        mRvList = (RecyclerView) findView(R.id.rv_list);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);
        mLayoutManager = new GridLayoutManager(getContext(), TAG_SPAN_COUNT);
        mRvList.setLayoutManager(mLayoutManager);
        //适配器
        mAdapter = new WqFilterTagsAdapter(getContext(), null);
        mRvList.setAdapter(mAdapter);
        mRvList.addItemDecoration(
                new WqFilterSpacesItemDecoration(7));
    }

    private void initEvents() {
        mSrlList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadFilterTags();
            }
        });
        /**
         * touch其他区域，dialog消失
         */
        mLlRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        /**
         * 重置
         */
        mTvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.reset();
            }
        });
        /**
         * 完成
         */
        mTvDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDone runs before dismiss, so the presenter acts while the dialog is still
                // attached.
                mPresenter.onDone();
                dismiss();
            }
        });
        mAdapter.setOnItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast clicks on the same view id are ignored. The clicked view's tag
                // carries the FilterTag that is passed on.
                if (!FastClickUtil.isFastDoubleClick(v.getId())) {
                    if (mPresenter != null) {
                        mPresenter.onFilterTagSelect((FilterTag) v.getTag());
                    }
                }
            }
        });
    }

    private void initPresenter() {
        mPresenter = new WqFilterPresenter(getDataLayer(), this, mIsMastered, mIsMarkKey,
                mSelectedQuestionTypeTags, mSelectedWrongReasonTags, mComponent,
                mStartTime, mEndTime);
        mPresenter.start();
    }

    @Override
    public void showFilterTags(final List<FilterTag> filterTags) {
        mAdapter.setData(filterTags);
        // The span lookup is replaced on each call with one bound to the new list. For example, a
        // question-type title followed by three tags gives spans 3, 1, 1, 1, so the title takes
        // its own row and the three tags share the next one.
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a null list, every position takes a single column.
                if(filterTags!=null) {
                    FilterTag.FilterTagType filterTagType = filterTags.get(position).getFilterTagType();
                    if(filterTagType == FilterTag.FilterTagType.MASTER_DEGREE_TITLE
                            || filterTagType == FilterTag.FilterTagType.QUESTION_TYPE_TITLE
                            || filterTagType == FilterTag.FilterTagType.WRONG_REASON_TITLE
                            || filterTagType == FilterTag.FilterTagType.TIME_TITLE
                            || filterTagType == FilterTag.FilterTagType.START_TIME_TAG
                            || filterTagType == FilterTag.FilterTagType.END_TIME_TAG) {
                        return TAG_SPAN_COUNT;
                    }
                }
                return 1;
            }
        });
        // The notify call comes after the lookup is set, so the layout uses the new spans.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void refreshFilterTags() {
        // Redraws the current list without rebinding the span lookup, for changes made within the
        // same tag objects.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setLoadingIndicator(boolean showLoading) {
        if (showLoading) {
            mViewLoadingAndTip.showLoadingView();
        } else {
            mViewLoadingAndTip.dismissLoadingView();
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        mSrlList.setRefreshing(refreshing);
    }

    @Override
    public void showErrorIndicator(String errMsg) {
        // The retry action restarts the presenter, which repeats the full load.
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_wq_ic_empty, errMsg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public boolean isAddedFragment() {
        return isAdded();
    }

    @Override
    public void showTimepicker(String currentTime, String minTime, String maxTime,
                               final FilterTag.FilterTagType type) {
        // getActivity is null when the fragment is detached, and in that case no picker is shown.
        Context context = getActivity();
        if (context != null) {
            // Each of the current, minimum and maximum times is applied only when its ISO string
            // is non-empty and parses to a Calendar; otherwise the picker keeps its own default
            // for that value.
            DateUseTimeRangeBuilder builder =  Builder.withDateAndTime().setUnlimited(false);
            if (!TextUtils.isEmpty(currentTime)) {
                Calendar calendar = TimeUtils.isoToCalendar(currentTime);
                if (calendar != null) {
                    builder.setCurrentDate(calendar);
                }
            }
            if (!TextUtils.isEmpty(minTime)) {
                Calendar calendar = TimeUtils.isoToCalendar(minTime);
                if (calendar != null) {
                    builder.setMinCalendar(calendar);
                }
            }
            if (!TextUtils.isEmpty(maxTime)) {
                Calendar calendar = TimeUtils.isoToCalendar(maxTime);
                if (calendar != null) {
                    builder.setMaxCalendar(calendar);
                }
            }
            TimePickerDialog timePickerDialog = builder.buildDialog(context);
            timePickerDialog.setOnResultListener(new OnResultListener() {
                @Override
                public void onResult(TimePickerResult... result) {
                    // Only a single result is used. The tag type decides whether it becomes the
                    // start or the end time, and any other type is ignored.
                    if (result.length == 1) {
                        if (type == FilterTag.FilterTagType.START_TIME_TAG) {
                            mPresenter.setStartTime(result[0].getSonarCalendar());
                        } else if (type == FilterTag.FilterTagType.END_TIME_TAG) {
                            mPresenter.setEndTime(result[0].getSonarCalendar());
                        }
                    }
                }
            });
            timePickerDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mPresenter != null) {
            // Pending loads are cancelled when the dialog is destroyed, so their callbacks cannot
            // reach views that are being torn down.
            mPresenter.unSubscribe();
        }
    }
}
