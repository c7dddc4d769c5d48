/*
 * Loads and pages the current user's wrong questions and turns button clicks into view calls or
 * gateway requests. The constructor and setConditions turn Boolean and TagStat filters into
 * TagParam tags. createQueryParam merges those tags with the sort order, time range and page index
 * each time loadData runs. Gateway calls run on the io scheduler and report on the main thread.
 * Every subscription goes into mCompositeSubscription, which unSubscribe clears. The filter, sort
 * and chapter setters only store values; nothing is reloaded until loadLeastWqList or loadMoreData
 * is called, except in selectMaterial, which reloads itself.
 */
package com.nd.ele.android.exp.wq.wqlist;

import android.text.TextUtils;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.wq.PagerResultWrongQuestion;
import com.nd.ele.android.exp.data.model.wq.QuestionQueryParam;
import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForSimilarParam;
import com.nd.ele.android.exp.data.model.wq.UserExamSessionForWrongRedoParam;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.ele.android.exp.wq.model.TagType;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;
import com.nd.smartcan.accountclient.UCManager;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WqListPresenter implements WqListContract.Presenter {

    private static final String TAG = WqListPresenter.class.getName();
    /**
     * This is the page size of every list request. With a total of 45, pages 0, 1 and 2 return 20,
     * 20 and 5 items.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * 学科、课程、辅导材料参数
     */
    private ArrayList<TagParam> mIdParam;

    /**
     * 题型参数
     */
    private ArrayList<TagParam> mQuestionTypeParam;

    /**
     * 错误原因参数
     */
    private ArrayList<TagParam> mWrongReasonParam;

    /**
     * 掌握程度
     */
    private TagParam mMasterParam;

    /**
     * 是否标记重点
     */
    private TagParam mMarkKeyParam;

    /**
     * 排序标签集合
     */
    private List<SortParam> mSortParam;

    /**
     * 更新开始时间
     */
    private String mUpdateStartTime;

    /**
     * 更新结束时间
     */
    private String mUpdateEndTime;

    /**
     * 章节参数
     */
    private TagParam mChapterParam;

    /**
     * 当前选中的辅导材料，默认是第一本被选中
     */
    private int mCurrentMaterial;

    /**
     * 辅导材料信息
     */
    private List<TagStat> mMaterialTags;

    /**
     * 错题网关服务
     */
    private final DataLayer.WqGatewayService mWqGatewayService;

    /**
     * View
     */
    private WqListContract.View mView;

    /**
     * 请求订阅集合，unSubscribe时统一取消
     */
    private CompositeSubscription mCompositeSubscription;

    /**
     * Zero-based index of the page last requested. Page 0 replaces the list, and higher pages
     * append to it.
     */
    private int mPageNo;
    /**
     * Holds the total from the last non-empty successful response and stays 0 until one arrives.
     * It is passed on to the detail screen.
     */
    private int mTotal;
    private String mTitleName;

    public WqListPresenter(DataLayer dataLayer,
                           WqListContract.View view,
                           String title,
                           ArrayList<TagParam> idParam,
                           Boolean masterParam,
                           Boolean markKeyParam,
                           List<TagStat> questionTypeParam,
                           List<TagStat> wrongReasonParam,
                           List<SortParam> sortParam,
                           TagParam chapterParam,
                           List<TagStat> materials,
                           String startTime,
                           String endTime) {

        mWqGatewayService = dataLayer.getWqGatewayService();
        mView = view;
        mTitleName = title;
        mIdParam = idParam;
        // setConditions builds the master, mark-key, question-type and wrong-reason tags here. As
        // a result, mQuestionTypeParam and mWrongReasonParam are non-null lists from construction
        // on.
        setConditions(masterParam, markKeyParam, questionTypeParam, wrongReasonParam, startTime, endTime);
        setChapterParam(chapterParam);
        mSortParam = sortParam;
        mMaterialTags = materials;
        // The subscription container is created last, but nothing here issues a request, so no
        // subscription can be added before it exists.
        mCompositeSubscription = new CompositeSubscription();

    }

    @Override
    public void start() {
        // The full-screen loading indicator is shown only on start. Later reloads rely on the
        // refresh indicator or the list footer instead.
        mView.setLoadingIndicator(true);
        loadLeastWqList();
    }

    @Override
    public void unSubscribe() {
        // clear cancels the pending requests while keeping the container usable, so start can be
        // called again afterwards.
        mCompositeSubscription.clear();
    }

    @Override
    public void loadLeastWqList() {
        // Resetting to page 0 makes the next response go through showLatestWqList and replace the
        // whole list.
        mPageNo = 0;
        loadData();
    }

    @Override
    public void loadMoreData() {
        // The index is raised before the request and is rolled back if the request fails, so a
        // failed page is requested again on the next load.
        mPageNo = mPageNo + 1;
        loadData();
    }

    @Override
    public void onCatalogueBtnClick() {
        // 过滤出课程Id和辅导材料ID
        TagParam courseParam = null;
        if (mIdParam != null && !mIdParam.isEmpty()) {
            for (TagParam tagParam : mIdParam) {
                // When several id tags are course or teaching material, the last one in mIdParam
                // is used. If none matches, the dialog receives null.
                if (TagType.fromName(tagParam.getType()) == TagType.TEACHING_METERIAL || TagType.fromName(tagParam.getType()) == TagType.COURSE) {
                    courseParam = tagParam;
                }
            }
        }
        mView.showCatalogueDialog(courseParam, mChapterParam);
    }

    @Override
    public void onWrongRedoBtnClick() {
        // The redo request is sent only when there are id tags and at least one question is
        // loaded. Otherwise the user gets a toast and no request is made.
        if (mIdParam != null && !mIdParam.isEmpty() && mView.getItemCount() != 0) {
            mView.showProgressDialog(true);
            long userId = UcManagerUtil.getUserIdLong();
            TagParam courseParam = null;
            // The course is picked by raw type strings. The last "course" or "teaching_material"
            // tag wins, and courseParam stays null if there is neither.
            for (TagParam tagParam : mIdParam) {
                switch (tagParam.getType()) {
                    case "course":
                    case "teaching_material":
                        courseParam = tagParam;
                        break;
                    default:
                        break;
                }
            }
            // The count passed is the number of items currently shown in the view, which can be
            // lower than mTotal if not every page has been loaded.
            final UserExamSessionForWrongRedoParam param = new UserExamSessionForWrongRedoParam(userId, mTitleName, courseParam, mView.getItemCount());
            Subscription subscription = mWqGatewayService
                    .getWronRedoExamSession(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserExamSession>() {
                        @Override
                        public void call(UserExamSession wrongRedoExamSession) {
                            mView.showProgressDialog(false);
                            mView.jumpToWrongRedo(wrongRedoExamSession);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // The progress dialog is closed on failure as well as on success, so
                            // it never stays open after a completed request.
                            mView.showProgressDialog(false);
                            ExpLog.d(TAG, throwable.toString());
                            mView.showToastMessage(throwable.getMessage());
                        }
                    });
            mCompositeSubscription.add(subscription);
        } else {
            mView.showToastMessage(R.string.ele_exp_wq_not_wrong_redo);
        }
    }

    @Override
    public void onSimilarBtnClick() {
        // Same guard, course selection and error handling as the redo button. Only the gateway
        // call and the target screen differ.
        if (mIdParam != null && !mIdParam.isEmpty() && mView.getItemCount() != 0) {
            mView.showProgressDialog(true);
            long userId = UcManagerUtil.getUserIdLong();
            TagParam courseParam = null;
            for (TagParam tagParam : mIdParam) {
                switch (tagParam.getType()) {
                    case "course":
                    case "teaching_material":
                        courseParam = tagParam;
                        break;
                    default:
                        break;
                }
            }
            // The third argument is always null in this call. The course and the loaded item count
            // are passed the same way as for redo.
            final UserExamSessionForSimilarParam param = new UserExamSessionForSimilarParam(userId, mTitleName, null, courseParam, mView.getItemCount());
            Subscription subscription = mWqGatewayService
                    .getSimilarExamSession(param)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<UserExamSession>() {
                        @Override
                        public void call(UserExamSession similarExamSession) {
                            mView.showProgressDialog(false);
                            mView.jumpToSimilarDo(similarExamSession);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            mView.showProgressDialog(false);
                            ExpLog.d(TAG, throwable.toString());
                            mView.showToastMessage(throwable.getMessage());
                        }
                    });
            mCompositeSubscription.add(subscription);
        } else {
            mView.showToastMessage(R.string.ele_exp_wq_not_similar);
        }
    }

    @Override
    public void onReasonAnalysisBtnClick() {
        // Passes the current filter state as it stands, including any changes made through the
        // setters that have not been reloaded yet.
        mView.showReasonAnalysisActivity(mIdParam,
                mQuestionTypeParam,
                mWrongReasonParam,
                mMasterParam,
                mMarkKeyParam,
                mChapterParam,
                mTitleName);
    }

    @Override
    public void onListItemClick(ArrayList<WrongQuestion> wrongQuestions, int position) {
        // The config carries the current page index and filters, but not the update time range or
        // the materials.
        WrongQuestionConfig config = new WrongQuestionConfig.Builder()
                .setPageNo(mPageNo)
                .setIdParam(mIdParam)
                .setQuestionTypeParam(mQuestionTypeParam)
                .setWrongReasonParam(mWrongReasonParam)
                .setMasterParam(mMasterParam)
                .setMarkKeyParam(mMarkKeyParam)
                .setSortParam(mSortParam)
                .setChapterParam(mChapterParam)
                .build();
        mView.showWrongQuestionDetail(wrongQuestions, position, mTotal, config);
    }

    @Override
    public void setConditions(Boolean masterDegree, Boolean isMarkKey, List<TagStat> questionTypes,
                              List<TagStat> wrongReasons, String startTime, String endTime) {
        // A null Boolean produces a null tag, which leaves that condition out of the query
        // entirely.
        mMasterParam = createMasterDegree(masterDegree);
        mMarkKeyParam = createMarkKey(isMarkKey);
        mQuestionTypeParam = createQuestionTypeParam(questionTypes);
        mWrongReasonParam = createWrongReasonParam(wrongReasons);
        mUpdateStartTime = startTime;
        mUpdateEndTime = endTime;
    }

    @Override
    public void setSortParams(List<SortParam> sortParams) {
        // The new sort order is stored only. It takes effect on the next loadLeastWqList or
        // loadMoreData.
        mSortParam = sortParams;
    }

    @Override
    public void setChapterParam(TagParam chapterParam) {
        mChapterParam = chapterParam;
    }

    @Override
    public void selectMaterial(int index) {
        // The index is stored even when mMaterialTags is null, in which case nothing is refreshed
        // or reloaded. Otherwise the index must be within mMaterialTags, or get throws.
        mCurrentMaterial = index;
        if (mMaterialTags != null) {
            // 获取辅导材料信息
            TagStat materialsTag = mMaterialTags.get(index);
            // 修改学科、课程、辅导材料参数信息，查询只需要辅导材料信息，保持学科、课程不变
            if (mIdParam != null) {
                for (TagParam idParam : mIdParam) {
                    // Each id tag whose type equals the material's tag type gets the new value in
                    // place. These TagParam objects are the same ones held in the list given to
                    // the constructor.
                    if (idParam.getType().equals(materialsTag.getTagType())) {
                        idParam.setValue(materialsTag.getTagValue());
                    }
                }
            }
            mView.refreshCurrentMaterial(mCurrentMaterial);
            mView.setRefreshing(true);
            // Reloads from page 0 with the updated material, showing the pull-to-refresh indicator
            // instead of the full-screen loader.
            loadLeastWqList();
        }
    }

    @Override
    public void handleMaterialBtnClick() {
        // The dialog opens with the last selected index, which is 0 until selectMaterial has run.
        mView.showMaterialChoiceDialog(mCurrentMaterial);
    }

    /**
     * 加载后台错题集合
     */
    private void loadData() {
        // Callbacks use the page index captured here and ignore a response whose page is no
        // longer the current one, so a refresh running together with a load-more keeps one list.
        final int pageNo = mPageNo;
        Subscription subscription = mWqGatewayService.
                getWrongQuestions(createQueryParam())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PagerResultWrongQuestion>() {
                    @Override
                    public void call(PagerResultWrongQuestion pagerResultWrongQuestion) {
                        if (pageNo != mPageNo) {
                            return;
                        }
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        // A null response or a total of 0 shows the empty view. A non-zero total
                        // with no items changes neither the list nor the footer.
                        if (pagerResultWrongQuestion != null && pagerResultWrongQuestion.getTotal() != 0) {
                            mView.setEmptyViewVisible(false);
                            List<WrongQuestion> wrongQuestions = pagerResultWrongQuestion.getItems();
                            mTotal = pagerResultWrongQuestion.getTotal();
                            if (wrongQuestions != null && wrongQuestions.size() > 0) {
                                if (pageNo == 0) {
                                    mView.showLatestWqList(wrongQuestions);
                                } else {
                                    mView.showMoreWrongQuestions(wrongQuestions);
                                }
                                // 2 加载完成，3 可以加载
                                if (mView.getItemCount() >= pagerResultWrongQuestion.getTotal()) {
                                    mView.setRecyclerViewBottomState(2);
                                } else {
                                    mView.setRecyclerViewBottomState(3);
                                }
                            }
                        } else {
                            mView.setEmptyViewVisible(true);
                            // Passing null to showLatestWqList clears any previously shown items
                            // along with showing the empty view.
                            mView.showLatestWqList(null);
                            // 4 什么都不显示
                            mView.setRecyclerViewBottomState(4);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        if (pageNo != mPageNo) {
                            return;
                        }
                        // Page 0 is never rolled back. A failed refresh keeps the index at 0, and
                        // retrying goes through loadLeastWqList.
                        if (pageNo > 0) {
                            mPageNo = pageNo - 1;
                        }
                        mView.setLoadingIndicator(false);
                        mView.setRefreshing(false);
                        mView.showErrorIndicator(throwable.getMessage());
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * 请求条件参数
     *
     * @return 返回查询参数
     */
    private QuestionQueryParam createQueryParam() {
        QuestionQueryParam queryParam = new QuestionQueryParam();
        // 获取当前用户ID
        queryParam.setUserId(UCManager.getInstance().getCurrentUser().getUser().getUid());
        // createQueryParam runs synchronously inside loadData, so the page sent here equals the
        // pageNo the callbacks compare against.
        queryParam.setPageNo(mPageNo);
        queryParam.setPageSize(PAGE_SIZE);
        queryParam.setSortParams(mSortParam);

        // Tags are merged in a fixed order: id tags, question types, wrong reasons, mastery, mark
        // key, then chapter. A fresh list is used, so adding tags here never changes the stored
        // filter lists.
        List<TagParam> arrayList = new ArrayList<>();
        if (mIdParam != null && !mIdParam.isEmpty()) {
            arrayList.addAll(mIdParam);
        }
        if (mQuestionTypeParam != null && !mQuestionTypeParam.isEmpty()) {
            arrayList.addAll(mQuestionTypeParam);
        }
        if (mWrongReasonParam != null && !mWrongReasonParam.isEmpty()) {
            arrayList.addAll(mWrongReasonParam);
        }
        if (mMasterParam != null) {
            arrayList.add(mMasterParam);
        }
        if (mMarkKeyParam != null) {
            arrayList.add(mMarkKeyParam);
        }

        if (mChapterParam != null) {
            arrayList.add(mChapterParam);
        }
        queryParam.setQuestionTags(arrayList);

        // A null or empty time leaves that bound unset, so the query then has no start or end
        // limit.
        if (!TextUtils.isEmpty(mUpdateStartTime)) {
            queryParam.setUpdateStartTime(mUpdateStartTime);
        }
        if (!TextUtils.isEmpty(mUpdateEndTime)) {
            queryParam.setUpdateEndTime(mUpdateEndTime);
        }
        return queryParam;
    }

    /**
     * 创建掌握程度
     *
     * @param isMastered 掌握程度
     * @return 返回参数
     */
    private TagParam createMasterDegree(Boolean isMastered) {
        TagParam masterParam = null;
        if (isMastered != null) {
            masterParam = new TagParam();
            masterParam.setType("is_mastered");
            // String.valueOf gives "true" or "false", so the tag value is the Boolean spelled out.
            masterParam.setValue(String.valueOf(isMastered));
        }
        return masterParam;
    }

    /**
     * 创建是否标记重点
     *
     * @param isMarkKey 是否标记重点
     * @return 返回参数
     */
    private TagParam createMarkKey(Boolean isMarkKey) {
        TagParam markKeyParam = null;
        if (isMarkKey != null) {
            markKeyParam = new TagParam();
            markKeyParam.setType("is_mark_key");
            markKeyParam.setValue(String.valueOf(isMarkKey));
        }
        return markKeyParam;
    }

    /**
     * 创建问题类型
     *
     * @param questionTypetags 问题类型
     * @return 返回参数
     */
    private ArrayList<TagParam> createQuestionTypeParam(List<TagStat> questionTypetags) {
        // An empty list, rather than null, is returned for null or empty input. This keeps later
        // emptiness checks simple.
        ArrayList<TagParam> arrayList = new ArrayList<>();
        if (questionTypetags != null && !questionTypetags.isEmpty()) {
            for (TagStat questionTag : questionTypetags) {
                TagParam questionTypeParam = new TagParam();
                questionTypeParam.setType("question_type");
                questionTypeParam.setValue(questionTag.getTagValue());
                arrayList.add(questionTypeParam);
            }
        }
        return arrayList;
    }

    /**
     * 创建错误原因
     *
     * @param wrongReasontags 错误原因
     * @return 返回参数
     */
    private ArrayList<TagParam> createWrongReasonParam(List<TagStat> wrongReasontags) {
        // Works like the question-type builder: one "wrong_reason" tag per TagStat value, and an
        // empty list when there is no input.
        ArrayList<TagParam> arrayList = new ArrayList<>();
        if (wrongReasontags != null && !wrongReasontags.isEmpty()) {
            for (TagStat wrongReasonTag : wrongReasontags) {
                TagParam wrongReasonParam = new TagParam();
                wrongReasonParam.setType("wrong_reason");
                wrongReasonParam.setValue(wrongReasonTag.getTagValue());
                arrayList.add(wrongReasonParam);
            }
        }
        return arrayList;
    }
}
