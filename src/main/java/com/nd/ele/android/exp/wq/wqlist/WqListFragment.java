/*
 * Displays a filterable, sortable, paged list of wrong questions as the view half of a
 * WqListContract pair. afterCreate binds the views, wires the listeners, builds tag parameters
 * from the subject or course arguments, then creates WqListPresenter with the current filter and
 * sort state and starts it. User actions (sort tabs, pull to refresh, load more, filter,
 * catalogue, material popup, bottom buttons, item taps) are forwarded to the presenter, which
 * calls back through the View methods to fill the adapter, toggle indicators and open other
 * screens. Filter and chapter choices arrive as bus events whose handlers copy them into fields,
 * push them into the presenter and reload. The presenter is unsubscribed in onStop and when the
 * dismiss-progress event arrives.
 */
package com.nd.ele.android.exp.wq.wqlist;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.AccessibilityUtils;
import com.nd.ele.android.exp.common.utils.ExamPlayerViewUtil;
import com.nd.ele.android.exp.common.utils.RecyclerViewLoadMoreUtil;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.player.widget.EmptyView;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.SubjectTagStat;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.catalogue.WqCatalogueDialog;
import com.nd.ele.android.exp.wq.detail.WqDetailContainerActivity;
import com.nd.ele.android.exp.wq.filter.WqFilterDialog;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.model.FilterConditions;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;
import com.nd.ele.android.exp.wq.reason.ReasonAnalysisActivity;
import com.nd.ele.android.exp.wq.response.WqResponseContainerActivity;
import com.nd.ele.android.exp.wq.response.WqResponseContainerConfig;
import com.nd.ele.android.exp.wq.widget.ProgressDialog;
import com.nd.ele.android.exp.wq.widget.TeachingMaterialPopWindow;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;

import java.util.ArrayList;
import java.util.List;

public class WqListFragment extends BaseWqFragment implements WqListContract.View {

    private static final String COMPONENT_NAME = "component_name";
    private static final String SUBJECT_TAG_STAT = "subject_tag_stat";
    private static final String TAG_PARAM = "tag_param";
    private static final String TAG_STAT = "tag_stat";
    private static final String TITLE_NAME = "title_name";

    /**
     * Values of mSortType; getSortParams turns each one into the sort fields sent to the
     * presenter.
     */
    private static final String SORT_BY_TIME = "sortByTime";
    private static final String SORT_BY_COUNT = "sortByCount";
    private static final String SORT_BY_COMPREHENSIVE = "sortByComprehensive";

    @Restore("component_name")
    private Component mComponent;

    @Restore("subject_tag_stat")
    private SubjectTagStat mSubjectTagStat;

    @Restore("tag_stat")
    private TagStat mCourseTagStat;

    /**
     * When absent from the arguments, afterCreate builds this list from the subject or course tag.
     */
    @Restore("tag_param")
    private ArrayList<TagParam> mTagParams;
    @Restore("title_name")
    private String mTitleName;

    private Button mBtnHeaderLeft;
    private TextView mTvHeaderCenter;
    private Button mBtnHeaderChart;
    private Button mBtnHeaderFilter;

    private LinearLayout mLlSortLatest;
    private ImageView mIvSortLatest;
    private TextView mTvSortLatest;
    private LinearLayout mLlSortMost;
    private ImageView mIvSortMost;
    private TextView mTvSortMost;

    private TextView mTvMaterialName;
    private ImageView mIvArrowDown;
    private RelativeLayout mRlMaterial;
    private View mVShade;
    private TeachingMaterialPopWindow mTeachingMaterialPopWindow;

    private EmptyView mEmptyView;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayoutPlus;
    private LoadingAndTipView mViewLoadingAndTip;

    private RecyclerView mRvQuestions;

    private FrameLayout mFlCatalogue;
    private FrameLayout mFlSimilar;
    private FrameLayout mFlRedo;

    /**
     * Assigned at the end of afterCreate, so listeners and View callbacks that use it assume
     * creation has finished.
     */
    private WqListContract.Presenter mPresenter;

    /**
     * Holds the question items and is wrapped by mRecyclerViewHeaderFooterAdapter, so data changes
     * go to the intermediary while refresh notifications go to the wrapper.
     */
    private WrongQuestionsIntermediary mWrongQuestionsIntermediary;
    private RecyclerViewHeaderFooterAdapter mRecyclerViewHeaderFooterAdapter;
    private RecyclerViewLoadMoreUtil mRecyclerViewLoadMoreUtil;

    /**
     * One dialog instance is created in afterCreate and reused for every show and dismiss in
     * showProgressDialog.
     */
    private ProgressDialog mProgressDialog;

    /**
     * 错题答题页面，按时间排序，还是按错题次数排序，默认为综合排序
     */
    private String mSortType = SORT_BY_COMPREHENSIVE;

    /**
     * Starts null, so the presenter is built with no chapter filter; onRefreshFilterCatalogue sets
     * it later.
     */
    private TagParam mChapterParam;

    /**
     * Filter state passed to the presenter at creation and to WqFilterDialog on each open;
     * onRefreshFilterConditions replaces all of it. mIsMarkKey starts null, unlike mIsMastered
     * which starts false.
     */
    private Boolean mIsMastered = false;
    private Boolean mIsMarkKey;
    private ArrayList<TagStat> mSelectedQuestionTypeTags = new ArrayList<>();
    private ArrayList<TagStat> mSelectedWrongReasonTags = new ArrayList<>();
    private String mStartTime;
    private String mEndTime;

    /**
     * Any argument may be null; a null tagParams makes afterCreate derive the tag list from
     * subject or course instead.
     */
    public static WqListFragment newInstance(String titleName, SubjectTagStat subject,
            TagStat course, Component component, ArrayList<TagParam> tagParams) {

        return FragmentBuilder.create(new WqListFragment())
                .putString(TITLE_NAME, titleName)
                .putSerializable(SUBJECT_TAG_STAT, subject)
                .putSerializable(TAG_STAT, course)
                .putSerializable(COMPONENT_NAME, component)
                .putSerializable(TAG_PARAM, tagParams)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_wq_list;
    }

    /**
     * Order matters: views must be found before initEvents attaches listeners to them, and the tag
     * list and sort type must be settled before the presenter is built from them.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        initViews();
        initEvents();

        mProgressDialog = ProgressDialog.newInstance(getString(R.string.ele_exp_wq_creating_question));

        // 未传入tagParam时，根据科目或课程标签自己去构造
        if (null == mTagParams) {
            // Subject wins over course. A subject with three material tags yields two params, the
            // subject tag then the first material tag; a course yields one; neither leaves the
            // list empty.
            mTagParams = new ArrayList<>();

            if (mSubjectTagStat != null) {
                TagParam _TagParam = new TagParam();
                _TagParam.setType(mSubjectTagStat.getTagType());
                _TagParam.setValue(mSubjectTagStat.getTagValue());
                mTagParams.add(_TagParam);

                List<TagStat> materialTags = mSubjectTagStat.getMaterialTags();

                // Only the first material is used here, matching refreshCurrentMaterial(0) in
                // initMaterialViews.
                if (materialTags != null && !materialTags.isEmpty()) {
                    TagStat tagStat = materialTags.get(0);
                    TagParam tagParam = new TagParam();
                    tagParam.setType(tagStat.getTagType());
                    tagParam.setValue(tagStat.getTagValue());
                    mTagParams.add(tagParam);
                }
            } else if (mCourseTagStat != null) {
                TagParam _TagParam = new TagParam();
                _TagParam.setType(mCourseTagStat.getTagType());
                _TagParam.setValue(mCourseTagStat.getTagValue());
                mTagParams.add(_TagParam);
            }
        }

        // Only a subject supplies material tags to the presenter; with a course, materials stays
        // null.
        List<TagStat> materials = null;

        if (mSubjectTagStat != null) {
            materials = mSubjectTagStat.getMaterialTags();
        }

        // mSortType is SORT_BY_TIME by now, because initSortViews already ran setSortType on the
        // latest tab, so the presenter starts with create_time descending only.
        mPresenter = new WqListPresenter(getDataLayer(),
                this, mTitleName, mTagParams, mIsMastered,
                mIsMarkKey, mSelectedQuestionTypeTags, mSelectedWrongReasonTags, getSortParams(mSortType),
                mChapterParam, materials, mStartTime, mEndTime);
        // Starts the first load; showErrorIndicator's retry calls start again.
        mPresenter.start();
    }

    /**
     * Header and sort views must exist before initEvents; initMaterialViews reads mSubjectTagStat,
     * which is already filled from the arguments.
     */
    private void initViews() {
        initHeaderViews();
        initSortViews();
        initContentViews();
        initMaterialViews();
        initBottomBarViews();
    }

    private void initSortViews() {
        mLlSortLatest = (LinearLayout) findView(R.id.ll_sort_latest);
        mIvSortLatest = (ImageView) findView(R.id.iv_sort_latest);
        mTvSortLatest = (TextView) findView(R.id.tv_sort_latest);

        mLlSortMost = (LinearLayout) findView(R.id.ll_sort_most);
        mIvSortMost = (ImageView) findView(R.id.iv_sort_most);
        mTvSortMost = (TextView) findView(R.id.tv_sort_most);

        // Marks the latest tab selected and overwrites the comprehensive default in mSortType with
        // SORT_BY_TIME.
        setSortType(mLlSortLatest);

        supportAccessibility();
    }

    /**
     * Gives the two sort layouts spoken descriptions, since they are layouts rather than buttons.
     */
    private void supportAccessibility() {

        AccessibilityUtils.setBtnContentDescription(mLlSortLatest, R.string.ele_exp_wq_sort_time);

        AccessibilityUtils.setBtnContentDescription(mLlSortMost, R.string.ele_exp_wq_sort_hot);
    }

    /**
     * Material text and arrow views are looked up only when the subject has material tags, so
     * mTvMaterialName stays null otherwise.
     */
    private void initMaterialViews() {
        mRlMaterial = (RelativeLayout) findView(R.id.rl_teaching_material);
        mVShade = findView(R.id.v_shade);

        if (mSubjectTagStat != null) {
            List<TagStat> materialTags = mSubjectTagStat.getMaterialTags();

            // 不包含教材标签等同课程
            if (materialTags == null || materialTags.isEmpty()) {
                mRlMaterial.setVisibility(View.GONE);
            } else {
                mTvMaterialName = (TextView) findView(R.id.tv_teaching_material);
                // Shows the first material's name, the same one afterCreate put into mTagParams.
                refreshCurrentMaterial(0);
                mRlMaterial.setVisibility(View.VISIBLE);
                mIvArrowDown = (ImageView) findView(R.id.iv_arrow_down);

                // Only with two or more materials is the bar clickable and a popup created; with
                // exactly one, mTeachingMaterialPopWindow stays null and showMaterialChoiceDialog
                // does nothing.
                if (materialTags.size() != 1) {
                    mRlMaterial.setEnabled(true);
                    mIvArrowDown.setVisibility(View.VISIBLE);

                    mTeachingMaterialPopWindow = new TeachingMaterialPopWindow();
                    mTeachingMaterialPopWindow.init(materialTags, 0, new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Each popup item carries its material index as an Integer tag; the
                            // presenter decides what to reload and calls refreshCurrentMaterial
                            // with it.
                            mPresenter.selectMaterial((Integer) v.getTag());
                        }
                    });

                    // Hides the shade that showMaterialChoiceDialog shows before opening the
                    // popup, so the shade lasts exactly as long as the popup.
                    mTeachingMaterialPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            mVShade.setVisibility(View.GONE);
                        }
                    });

                    mRlMaterial.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.handleMaterialBtnClick();
                        }
                    });

                } else {
                    mRlMaterial.setEnabled(false);
                    mIvArrowDown.setVisibility(View.GONE);
                }
            }
        } else {
            // Without a subject (for example a course list) there is no material bar.
            mRlMaterial.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: the subject has material tags and index is within them, since mTvMaterialName
     * is only found in that case; a null or empty name is shown as an empty string.
     */
    @Override
    public void refreshCurrentMaterial(int index) {
        TagStat tagStat = mSubjectTagStat.getMaterialTags().get(index);

        String materialName = tagStat.getTagName();
        mTvMaterialName.setText(TextUtils.isEmpty(materialName) ? "" : materialName);
    }

    private void initHeaderViews() {
        mBtnHeaderLeft = (Button) findView(R.id.btn_header_left);
        mTvHeaderCenter = (TextView) findView(R.id.tv_header_center);
        mTvHeaderCenter.setText(mTitleName == null ? "" : mTitleName);

        mBtnHeaderChart = (Button) findView(R.id.btn_header_chart);
        mBtnHeaderFilter = (Button) findView(R.id.btn_header_filter);
    }

    /**
     * The layout manager is shared by the wrapper adapter and the RecyclerView, and the load-more
     * helper is given both the view and the wrapper so it can drive the footer state.
     */
    private void initContentViews() {
        mEmptyView = (EmptyView) findView(R.id.ev_list_empty);
        mSwipeRefreshLayoutPlus = (SwipeRefreshLayoutPlus) findView(R.id.swipe_refresh_layout);
        mSwipeRefreshLayoutPlus.setColorSchemeResources(R.color.ele_exp_color14, R.color.ele_exp_color17);
        mViewLoadingAndTip = (LoadingAndTipView) findView(R.id.view_loading_and_tip);

        mRvQuestions = (RecyclerView) findView(R.id.rv_questions);
        mWrongQuestionsIntermediary = new WrongQuestionsIntermediary(getContext());
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerViewHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager,
                mWrongQuestionsIntermediary);
        mRecyclerViewLoadMoreUtil = new RecyclerViewLoadMoreUtil(getContext(), mRvQuestions,
                mRecyclerViewHeaderFooterAdapter);
        mRvQuestions.setLayoutManager(linearLayoutManager);
        mRvQuestions.setAdapter(mRecyclerViewHeaderFooterAdapter);
    }

    private void initBottomBarViews() {
        mFlCatalogue = (FrameLayout) findView(R.id.fl_catalogue);
        mFlSimilar = (FrameLayout) findView(R.id.fl_similar);
        mFlRedo = (FrameLayout) findView(R.id.fl_redo);

        // An online-exam component hides catalogue and similar practice; redo stays as laid out. A
        // null component counts as not online exam, so both stay visible.
        if (Component.ONLINE_EXAM == mComponent) {
            mFlCatalogue.setVisibility(View.GONE);
            mFlSimilar.setVisibility(View.GONE);
        } else {
            mFlCatalogue.setVisibility(View.VISIBLE);
            mFlSimilar.setVisibility(View.VISIBLE);
        }
    }

    private void initEvents() {
        mBtnHeaderLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();

            }
        });

        mBtnHeaderChart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onReasonAnalysisBtnClick();
            }
        });

        // The dialog is built when shown, so it always opens with the current filter fields; a
        // null component is sent as an empty name.
        mBtnHeaderFilter.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExamPlayerViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                        new ExamPlayerViewUtil.IDialogBuilder<DialogFragment>() {
                            @Override
                            public DialogFragment build() {
                                String component = "";
                                if (mComponent != null) {
                                    component = mComponent.getName();
                                }
                                return WqFilterDialog.newInstance(mIsMastered, mIsMarkKey, mSelectedQuestionTypeTags,
                                        mSelectedWrongReasonTags, component, mStartTime, mEndTime);
                            }
                        }, WqFilterDialog.TAG);
            }
        });

        mFlCatalogue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onCatalogueBtnClick();
            }
        });

        // Pull to refresh and the sort tabs both reload through loadLeastWqList.
        mSwipeRefreshLayoutPlus.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadLeastWqList();
            }
        });

        mRecyclerViewLoadMoreUtil.setOnLoadMoreListener(new RecyclerViewLoadMoreUtil.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                mPresenter.loadMoreData();
            }
        });

        mFlSimilar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onSimilarBtnClick();
            }
        });

        mFlRedo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onWrongRedoBtnClick();
            }
        });

        // Item views carry their position as an int tag; the presenter gets a copy of the whole
        // list plus that position.
        mWrongQuestionsIntermediary.setOnItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.onListItemClick(
                        getWrongQuestions(),
                        (int) v.getTag());
            }
        });

        // Shared by both tabs: update the selection and mSortType, show the spinner, hand the new
        // sort to the presenter, then reload. Tapping the already selected tab reloads too.
        OnClickListener sortListener = new OnClickListener() {

            @Override
            public void onClick(View v) {
                setSortType(v);
                setRefreshing(true);
                mPresenter.setSortParams(getSortParams(mSortType));

                mPresenter.loadLeastWqList();
            }
        };

        mLlSortLatest.setOnClickListener(sortListener);
        mLlSortMost.setOnClickListener(sortListener);
    }

    /**
     * All four selected flags are cleared first so exactly one tab looks selected; a view with any
     * other id leaves mSortType unchanged and clears both tabs.
     */
    private void setSortType(View v) {

        mIvSortLatest.setSelected(false);
        mTvSortLatest.setSelected(false);
        mIvSortMost.setSelected(false);
        mTvSortMost.setSelected(false);

        int id = v.getId();

        if (id == R.id.ll_sort_latest) {
            mSortType = SORT_BY_TIME;
            mIvSortLatest.setSelected(true);
            mTvSortLatest.setSelected(true);
        } else if (id == R.id.ll_sort_most) {
            mSortType = SORT_BY_COUNT;
            mIvSortMost.setSelected(true);
            mTvSortMost.setSelected(true);
        }
    }

    /**
     * Replaces the items and scrolls back to the top, used for first loads, refreshes and
     * re-sorts.
     */
    @Override
    public void showLatestWqList(List<WrongQuestion> wrongQuestions) {
        mWrongQuestionsIntermediary.setItems(wrongQuestions);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();

        mRvQuestions.scrollToPosition(0);
    }

    /**
     * Appends a page without scrolling, used by load more.
     */
    @Override
    public void showMoreWrongQuestions(List<WrongQuestion> wrongQuestions) {
        mWrongQuestionsIntermediary.addItems(wrongQuestions);
        mRecyclerViewHeaderFooterAdapter.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mWrongQuestionsIntermediary.getItemCount();
    }

    /**
     * Forwards the footer state chosen by the presenter to the load-more helper.
     */
    @Override
    public void setRecyclerViewBottomState(int state) {
        mRecyclerViewLoadMoreUtil.setBottomState(state);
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
        mSwipeRefreshLayoutPlus.setRefreshing(refreshing);
    }

    /**
     * Retry re-runs the presenter's start, the same call afterCreate makes.
     */
    @Override
    public void showErrorIndicator(String msg) {
        mViewLoadingAndTip.showTipView(R.drawable.ele_exp_wq_ic_empty, msg, new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    @Override
    public void setEmptyViewVisible(boolean visible) {
        mEmptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToastMessage(String msg) {
        showMessage(msg);
    }

    @Override
    public void showToastMessage(int id) {
        showMessage(id);
    }

    /**
     * Showing goes through safeShowDialogFragment with the dialog's tag; hiding dismisses the
     * single shared instance directly.
     */
    @Override
    public void showProgressDialog(boolean visible) {
        if (visible) {
            ExamPlayerViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                    new ExamPlayerViewUtil.IDialogBuilder<DialogFragment>() {
                        @Override
                        public DialogFragment build() {
                            return mProgressDialog;
                        }
                    }, ProgressDialog.TAG);
        } else {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Both launch paths open the same response screen with the session id; redo passes response
     * type 0 and similar practice passes 1. A null session is ignored.
     */
    @Override
    public void jumpToWrongRedo(UserExamSession userExamSession) {
        if (userExamSession == null) {
            return;
        }

        WqResponseContainerActivity.launch(getContext(), new WqResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setResponseType(0)
                .build());
    }

    @Override
    public void jumpToSimilarDo(UserExamSession userExamSession) {
        if (userExamSession == null) {
            return;
        }

        WqResponseContainerActivity.launch(getContext(), new WqResponseContainerConfig.Builder()
                .setSessionId(userExamSession.getUserExamSessionId())
                .setResponseType(1)
                .build());
    }

    /**
     * Catalogue choices come back through onRefreshFilterCatalogue.
     */
    @Override
    public void showCatalogueDialog(final TagParam tagParam, final TagParam selectedParam) {

        ExamPlayerViewUtil.safeShowDialogFragment(getActivity().getSupportFragmentManager(),
                new ExamPlayerViewUtil.IDialogBuilder<DialogFragment>() {
                    @Override
                    public DialogFragment build() {
                        return WqCatalogueDialog.newInstance(tagParam, selectedParam);
                    }
                }, WqCatalogueDialog.TAG);

    }

    @Override
    public void showReasonAnalysisActivity(ArrayList<TagParam> idParam, ArrayList<TagParam> questionTypeParam,
                                           ArrayList<TagParam> wrongReasonParam, TagParam masterParam,
                                           TagParam markKeyParam, TagParam chapterParam, String title) {
        ReasonAnalysisActivity.launch(getContext(), idParam, questionTypeParam, wrongReasonParam,
                masterParam, markKeyParam, chapterParam, title);
    }

    /**
     * The detail screen also receives the component name, or an empty string when none was given.
     */
    @Override
    public void showWrongQuestionDetail(ArrayList<WrongQuestion> wrongQuestions, int currentIndex,
                                        int total, WrongQuestionConfig config) {
        WqDetailContainerActivity.launch(getContext(), wrongQuestions, currentIndex, getComponent(), total, config);
    }

    /**
     * Returns a new ArrayList so callers get an ArrayList even if the intermediary returns another
     * List type; a null list becomes an empty one.
     */
    @Override
    public ArrayList<WrongQuestion> getWrongQuestions() {
        List<WrongQuestion> wrongQuestions = mWrongQuestionsIntermediary.getWrongQuestions();

        ArrayList<WrongQuestion> newWrongQuestions = new ArrayList<>();
        if (wrongQuestions != null) {
            newWrongQuestions.addAll(wrongQuestions);
        }
        return newWrongQuestions;
    }

    /**
     * Shows the shade, marks the current index in the popup, then drops it below the material bar;
     * the dismiss listener hides the shade again.
     */
    @Override
    public void showMaterialChoiceDialog(int mCurrent) {
        if (mTeachingMaterialPopWindow != null) {
            mVShade.setVisibility(View.VISIBLE);
            mTeachingMaterialPopWindow.setCurrentIndex(mCurrent);
            mTeachingMaterialPopWindow.showAsDropDown(mRlMaterial);
        }
    }

    /**
     * The null check covers a stop before afterCreate has built the presenter.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    private String getComponent() {
        return mComponent != null ? mComponent.getName() : "";
    }

    /**
     * Clears the sticky event first so it is not delivered again, then unsubscribes the presenter.
     */
    @ReceiveEvents(name = "ele_exp_wq_event_dismiss_progress_dialog")
    private void onProgressDialogDismiss() {
        EventBus.clearStickyEvents("ele_exp_wq_event_dismiss_progress_dialog");

        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    /**
     * Fields are updated before the presenter so the next filter dialog opens with these values;
     * then the spinner shows and the list reloads from the first page.
     */
    @ReceiveEvents(name = "ele_exp_wq_event_refresh_filter_condition")
    private void onRefreshFilterConditions(FilterConditions filterConditions) {

        mIsMastered = filterConditions.getMastered();
        mIsMarkKey = filterConditions.getMarkKey();

        mSelectedQuestionTypeTags = filterConditions.getSelectedQuestionTypeTags();
        mSelectedWrongReasonTags = filterConditions.getSelectedWrongReasonTags();
        mStartTime = filterConditions.getStartTime();
        mEndTime = filterConditions.getEndTime();

        mPresenter.setConditions(mIsMastered, mIsMarkKey,
                mSelectedQuestionTypeTags, mSelectedWrongReasonTags, mStartTime, mEndTime);

        setRefreshing(true);

        mPresenter.loadLeastWqList();
    }

    /**
     * Stores the chapter for later use, passes it to the presenter and reloads with the spinner
     * showing.
     */
    @ReceiveEvents(name = "ele_exp_wq_event_refresh_filter_catalogue")
    private void onRefreshFilterCatalogue(TagParam chapterParam) {

        mChapterParam = chapterParam;
        mPresenter.setChapterParam(chapterParam);

        setRefreshing(true);

        mPresenter.loadLeastWqList();
    }

    /**
     * Maps a sort type to sort fields, all descending. SORT_BY_TIME gives [create_time],
     * SORT_BY_COUNT gives [wrong_times], and any other value, including SORT_BY_COMPREHENSIVE,
     * gives [create_time, wrong_times] in that order.
     */
    private List<SortParam> getSortParams(String sortType) {
        List<SortParam> sortParams = new ArrayList<>(2);
        SortParam sortByTime = new SortParam("create_time", "desc");
        SortParam sortByCount = new SortParam("wrong_times", "desc");

        switch (sortType) {
            case SORT_BY_TIME: {
                sortParams.add(sortByTime);
                break;
            }
            case SORT_BY_COUNT: {
                sortParams.add(sortByCount);
                break;
            }
            default:
                sortParams.add(sortByTime);
                sortParams.add(sortByCount);
        }

        return sortParams;
    }
}
