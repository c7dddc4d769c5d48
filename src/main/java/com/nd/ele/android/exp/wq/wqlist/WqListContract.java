package com.nd.ele.android.exp.wq.wqlist;

import com.nd.ele.android.exp.core.base.BasePresenter;
import com.nd.ele.android.exp.core.base.BaseView;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.wq.SortParam;
import com.nd.ele.android.exp.data.model.wq.TagParam;
import com.nd.ele.android.exp.data.model.wq.TagStat;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.wq.model.WrongQuestionConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Contract between the wrong-question list screen and its presenter; the view only renders and
 * navigates, and the presenter holds the query state.
 */
public interface WqListContract {

    /**
     * getItemCount is read back by the presenter to decide the footer state and to size redo and
     * similar sessions, so it must count every item shown, not only the last page.
     */
    interface View extends BaseView<Presenter> {

        /**
         * 数据加载时进度显示
         *
         * @param show true 显示
         */
        void setLoadingIndicator(boolean show);


        /**
         * 显示错误信息
         *
         * @param msg 错误信息
         */
        void showErrorIndicator(String msg);

        /**
         * 显示下拉刷新
         * @param isRefreshing true 显示
         */
        void setRefreshing(boolean isRefreshing);

        /**
         * 显示最新更新过的题目
         * @param wrongQuestions 题目集合
         */
        void showLatestWqList(List<WrongQuestion> wrongQuestions);

        /**
         * 显示更多的题目
         * @param wrongQuestions 题目集合
         */
        void showMoreWrongQuestions(List<WrongQuestion> wrongQuestions);

        /**
         * 显示进度对话框
         * @param show true 显示
         */
        void showProgressDialog(boolean show);

        /**
         * 设置空页面是否显示
         * @param visible true 显示
         */
        void setEmptyViewVisible(boolean visible);

        /**
         * 设置列表底部显示
         * @param state 状态：2 加载完成，3 可以加载，4 什么都不显示
         */
        void setRecyclerViewBottomState(int state);

        /**
         * 获取当前显示的错题总数
         * @return 错题总数
         */
        int getItemCount();

        /**
         * 获取已经加载完成的错题
         * @return 错题集合
         */
        ArrayList<WrongQuestion> getWrongQuestions();

        /**
         * 跳转到错题重做界面
         * @param userExamSession 考试会话
         */
        void jumpToWrongRedo(UserExamSession userExamSession);

        /**
         * 跳转到做相似题界面
         * @param userExamSession 考试会话
         */
        void jumpToSimilarDo(UserExamSession userExamSession);

        /**
         * 刷新当前选中的辅导材料
         * @param currentMaterial 当前选中的辅导材料
         */
        void refreshCurrentMaterial(int currentMaterial);

        /**
         * 显示Toast文案提示
         * @param messageId 文案资源id
         */
        void showToastMessage(int messageId);

        /**
         * 显示Toast文案提示
         * @param message 文案提示
         */
        void showToastMessage(String message);

        /**
         * Receives the last course or teaching-material tag found in the id params, or null when
         * there is none, together with the current chapter param, which may also be null.
         */
        void showCatalogueDialog(TagParam materialParam, TagParam chapterParam);

        /**
         * 展示错题详情界面
         * @param wrongQuestions 错题集合
         * @param position 第一次点击时的错题位置
         * @param total 错题总数
         * @param config 错题详情配置项
         */
        void showWrongQuestionDetail(ArrayList<WrongQuestion> wrongQuestions,
                                     int position,
                                     int total,
                                     WrongQuestionConfig config);

        /**
         * 展示错题分析界面
         *
         * @param idParam        学科、课程、辅导材料参数
         * @param questionTypes  题型
         * @param wrongReasons   错误原因
         * @param masterDegree   掌握程度
         * @param markKey        是否标记为重点
         * @param chapterParam   章节参数
         * @param componentTitle 列表页Title
         */
        void showReasonAnalysisActivity(ArrayList<TagParam> idParam,
                                        ArrayList<TagParam> questionTypes,
                                        ArrayList<TagParam> wrongReasons,
                                        TagParam masterDegree,
                                        TagParam markKey,
                                        TagParam chapterParam,
                                        String componentTitle);

        /**
         * 显示辅导材料选择列表
         * @param currentMaterial 当前选中的材料，默认第一个被选中
         */
        void showMaterialChoiceDialog(int currentMaterial);

    }

    /**
     * Paging is driven by loadLeastWqList, which resets to the first page, and loadMoreData, which
     * moves one page forward; the setters only change state and do not reload by themselves.
     */
    interface Presenter extends BasePresenter {

        /**
         * 从第一页加载列表
         */
        void loadLeastWqList();

        /**
         * 上拉加载更多
         */
        void loadMoreData();

        /**
         * 点击错题重做
         */
        void onWrongRedoBtnClick();

        /**
         * 点击做相似题
         */
        void onSimilarBtnClick();

        /**
         * 点击错误原因分析
         */
        void onReasonAnalysisBtnClick();

        /**
         * 点击题目跳转到详情界面
         * @param wrongQuestions 错题集合
         * @param position 当前选中的position
         */
        void onListItemClick(ArrayList<WrongQuestion> wrongQuestions, int position);

        /**
         * 页面状态变化保存数据
         * @param masterParam 掌握程度
         * @param markKeyParam 是否重点
         * @param questionTypeParam 题型
         * @param wrongReasonParam 错误原因
         * @param startTime 更新开始时间
         * @param endTime 更新结束时间
         */
        void setConditions(Boolean masterParam,
                           Boolean markKeyParam,
                           List<TagStat> questionTypeParam,
                           List<TagStat> wrongReasonParam,
                           String startTime,
                           String endTime);

        /**
         * 设置排序方式
         * @param sortParams 排序集合
         */
        void setSortParams(List<SortParam> sortParams);

        /**
         * 设置章节信息
         * @param chapterParam 章节参数信息
         */
        void setChapterParam(TagParam chapterParam);

        /**
         * 选中辅导材料
         * @param index 当前选中的辅导材料下标
         */
        void selectMaterial(int index);

        /**
         * 点击辅导材料按钮
         */
        void handleMaterialBtnClick();

        /**
         * 点击目录
         */
        void onCatalogueBtnClick();

    }
}
