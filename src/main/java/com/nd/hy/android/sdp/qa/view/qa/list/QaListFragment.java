/*
 * Shows a paged list of questions in a RecyclerView, with a footer for loading more and an
 * optional statistics header whose number, avatars and sort menu depend on the list mode. Each
 * page request goes through getRequestObservable; the success callback either replaces mDatas or
 * appends to it, then updates the header, the footer and the empty/fail state view. mDatas is the
 * one list shared with QaListIntermediary, so every change is pushed with setDatas and an adapter
 * notify. Edits, follows, deletes and reply counts arrive as local broadcasts, so every registered
 * list fragment applies the same change to its own copy of the item. The receiver is registered at
 * the end of afterCreate and unregistered in onDestroy.
 */
package com.nd.hy.android.sdp.qa.view.qa.list;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.sdp.qa.constant.SortItem;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.CreateAndEditReplyDialogFragment;
import com.nd.hy.android.sdp.qa.view.qa.QuestionEditOrDeleteDialog;
import com.nd.hy.android.sdp.qa.view.qa.detail.QuestionDetailActivity;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;
import com.nd.hy.android.sdp.qa.view.utils.UCManagerUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.CommonConfirmDlg;
import com.nd.hy.android.sdp.qa.view.widget.QuestionSortPopupWindow;
import com.nd.hy.android.sdp.qa.view.widget.QuestionStatisticsView;
import com.nd.hy.android.sdp.qa.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.sdp.android.ele.state.view.RetryListener;
import com.nd.sdp.android.ele.state.view.StateViewManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Actions;
import rx.internal.util.ActionSubscriber;

/**
 * Description : 问答列表基界面
 */
public class QaListFragment extends BaseFragment implements
        QaListIntermediary.OnItemClickListener, QuestionSortPopupWindow.PopMenuListener {
    /**
     * The restored fields use the same keys that newInstance writes into the argument bundle.
     */
    @Restore("question_type")
    private int questionType;
    @Restore("custom_id")
    private String customId;
    @Restore("biz_view")
    private String bizView;
    /**
     * This is the search keyword passed to the search request and to the intermediary for
     * highlighting. Null means no keyword; sorting passes null.
     */
    private String  content;
    /**
     * This is an accepted-answer filter with three states: null means no filter, which is also
     * what lets modes 4 and 6 update the header count.
     */
    private Boolean isAccepted;
    private static final int PAGE_SIZE = 10;
    private static final int FIRST_INDEX = 0;
    /**
     * This list is shared by reference with mIntermediary. Every mutation below is followed by
     * setDatas and an adapter notify so the rows match it.
     */
    private List<QuestionList.QuestionItem> mDatas = new ArrayList<>();
    private RecyclerView mRvList;
    private QaListIntermediary mIntermediary;
    private RecyclerViewHeaderFooterAdapter mAdapter;
    @Restore("qa_list_mode")
    private int mode = 0;
    /**
     * This is set in onPause and cleared in onResume only when a refresh is resumed.
     */
    private boolean mIsOnPause;
    @Restore("is_auto_refresh")
    private boolean isAutoRefresh;
    @Restore("is_mine")
    private boolean isMine = false;

    private TextView tvFooter;
    private ProgressBar pbFooter;
    private RelativeLayout rlFooter;
    /**
     * This is true while a load-more request is in flight, so the scroll listener cannot start a
     * second one. onRefreshComplete clears it on success and on failure.
     */
    private boolean isLoadMore;
    /**
     * This holds the number of pages loaded so far, which is also the zero-based index of the next
     * page to request. A refresh resets it to 0 before the request and success sets it to 1; each
     * successful load-more adds 1.
     */
    private int pageIndex = 0;
    private View footerView;
    private LinearLayoutManager layoutManager;
    private boolean isSearchMode = false;
    private OnRefreshListener refreshListener;
    /**
     * This is the server-side total from the last response. It is kept in step by hand when items
     * are deleted or followed, and is compared with mDatas.size() to decide whether more pages
     * exist.
     */
    private int totalCount;
    QuestionStatisticsView questionStatisticsView;
    /**
     * This is used by the state view's retry action. It shows the loading state again and reloads
     * page 0 as a plain refresh, replacing the list.
     */
    private RetryListener mRetryListener = new RetryListener() {
        @Override
        public void onRetry() {
            mScrollViewState.setVisibility(View.VISIBLE);
            stateViewManager.showLoading();
            pageIndex = 0;
            remoteData(false);
        }
    };
    private View.OnClickListener allCourseClick;
    private View mScrollViewState;
    private StateViewManager stateViewManager;
    /**
     * This is the count shown in the statistics header, starting at -1 until a response sets it.
     * Deletes and follows adjust it by one with a forced header update.
     */
    private int questionNum = -1;
    private UpdateQuestionRecevier mUpdateQuestionRecevir;
    
    /**
     * Only these arguments are persisted. content, isAccepted, search mode, listeners and the
     * all-course click are set through setters and are not kept in the bundle.
     */
    public static QaListFragment newInstance(String customId,  int questionType, String bizView,
            boolean isAutoRefresh, int mode, boolean isMine) {
        QaListFragment qaFragment = new QaListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("question_type", questionType);
        bundle.putString("custom_id", customId);
        bundle.putString("biz_view", bizView);
        bundle.putBoolean("is_auto_refresh", isAutoRefresh);
        bundle.putInt("qa_list_mode", mode);
        bundle.putBoolean("is_mine", isMine);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }
    
    public void setAccepted(Boolean accepted) {
        isAccepted = accepted;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_base_qa_list;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    protected void afterCreate(Bundle bundle) {
        initView();
        bindListener();
        if (isAutoRefresh) {
            remoteDataFromService(questionType, isAccepted, content);
        }
        registerRecevir();
    }
    
    /**
     * isSearchMode is read only in initRecyclerView, so this has effect only if it is called
     * before the view is created.
     */
    public void setSearchMode() {
        isSearchMode = true;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // A refresh that was still showing as in progress when the fragment paused is restarted on
        // resume. Its response could have been dropped while the fragment was in the background.
        if (mIsOnPause && null != refreshListener && refreshListener.isRefreshing()) {
            mIsOnPause = false;
            refreshListener.setRefresh(true);
            refreshData();
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
        mIsOnPause = true;
    }
    
    /**
     * This sets a new query and reloads page 0 without the pull-to-refresh indicator, which is
     * turned off here. refreshData below does the same but shows the indicator.
     */
    public void remoteDataFromService(int type, Boolean isAccepted, String content) {
        pageIndex = 0;
        this.questionType = type;
        this.isAccepted = isAccepted;
        this.content = content;
        if (null != refreshListener) {
            refreshListener.setRefresh(false);
        }
        remoteData(false);
    }
    
    public void refreshData(int type, Boolean isAccepted, String content) {
        pageIndex = 0;
        this.questionType = type;
        this.isAccepted = isAccepted;
        this.content = content;
        if (null != refreshListener) {
            refreshListener.setRefresh(true);
        }
        remoteData(false);
    }
    
    /**
     * This reloads page 0 with the current type, filter and keyword.
     */
    public void refreshData() {
        pageIndex = 0;
        if (null != refreshListener) {
            refreshListener.setRefresh(true);
        }
        remoteData(false);
    }
    
    private void bindListener() {
        mRvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The footer is not counted in totalItemCount, so the condition holds as soon as
                // the last data row or the footer is visible. For example, with one header and 10
                // items, the total is 11 and a last visible position of 10 triggers.
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // More is loaded only when scrolling toward the end, when no load is pending, and
                // when the server total exceeds what is already loaded. For example, a total of 25
                // with 20 items loaded triggers; 20 of 20 does not.
                int totalItemCount = mAdapter.getIntermediaryItemCount() + mAdapter.getHeaderCount();
                // dy > 0 表示向下滑动
                if (dy > 0 && lastVisibleItem >= totalItemCount - 1 && !isLoadMore
                        && totalCount > mDatas.size()) {
                    loadMore();
                }
            }
        });
    }
    
    /**
     * This is applied only in initView, so it must be set before the view is created to take
     * effect.
     */
    public void setAllCourseClick(View.OnClickListener allCourseClick) {
        this.allCourseClick = allCourseClick;
    }
    
    private void loadMore() {
        // The flag is raised before the request so that further scroll events during the load are
        // ignored.
        isLoadMore = true;
        showFooterLoading();
        remoteData(true);
    }
    
    private void showFooterLoading() {
        rlFooter.setVisibility(View.VISIBLE);
        tvFooter.setText(R.string.ele_qa_loading);
        pbFooter.setVisibility(View.VISIBLE);
    }
    
    private void showNoMoreView() {
        rlFooter.setVisibility(View.VISIBLE);
        pbFooter.setVisibility(View.GONE);
        tvFooter.setText(R.string.ele_qa_no_more_data);
    }
    
    private void hideFooterLoading() {
        rlFooter.setVisibility(View.GONE);
    }
    
    private void initRecyclerView() {
        initFooterView();
        layoutManager = new LinearLayoutManager(AppContextUtil.getContext());
        // The intermediary gets the same mDatas instance that the fragment mutates. The footer is
        // inflated first so the adapter can append it.
        mIntermediary = new QaListIntermediary(getContext(), mDatas, this, isMine);
        mIntermediary.setSearchMode(isSearchMode);
        mAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mIntermediary);
        mAdapter.addFooter(footerView);
        mRvList.setAdapter(mAdapter);
        mRvList.setLayoutManager(layoutManager);
    }
    
    private void initFooterView() {
        footerView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ele_qa_include_footer_view, null);
        tvFooter = (TextView) footerView.findViewById(R.id.tv_foot_message);
        pbFooter = (ProgressBar) footerView.findViewById(R.id.pb_foot_loader);
        rlFooter = (RelativeLayout) footerView.findViewById(R.id.footer_view);
        
    }
    
    /**
     * The parameter shadows the field of the same name. The callbacks use the parameter to know
     * whether to append or replace, while onRefreshComplete clears the field.
     */
    private void remoteData(final boolean isLoadMore) {
        Subscriber subscriber = new ActionSubscriber<>(
               
                new Action1<QuestionList>() {
                    @Override
                    public void call(QuestionList questionList) {
                        totalCount = questionList.getTotal();
                        // This clears the in-flight flag, hides the footer spinner and stops the
                        // refresh indicator before the data is applied. showNoMoreViewIfNeed below
                        // may show the footer again.
                        onRefreshComplete();
                        // 刷新清除数据
                        if (!isLoadMore) {
                            mDatas.clear();
                            mIntermediary.setDatas(mDatas);
                        }
                        if (null != questionList.getQuestionItemList()) {
                            mDatas.addAll(questionList.getQuestionItemList());
                            mIntermediary.setDatas(mDatas);
                        }
                        mIntermediary.setSearchKey(content);
                        mAdapter.notifyDataSetChanged();
                        totalCount = questionList.getTotal();
                        updateStatisticsView(questionList.getTotal(), false);
                        // A refresh leaves one page loaded, so pageIndex becomes 1. A load-more
                        // adds one page.
                        if (isLoadMore) {
                            pageIndex++;
                        } else {
                            pageIndex = 1;
                        }
                        showNoMoreViewIfNeed();
                        showEmptyViewIfNoData();
                    }
                    
                   
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        //除了加载更多，其它显示加载失败
                        onRefreshComplete();
                        // A failed refresh or first load replaces the screen with the load-fail
                        // state, whose retry calls mRetryListener. A failed load-more only shows
                        // the error message, and the footer is already hidden, so scrolling again
                        // retries the same pageIndex.
                        if (!isLoadMore) {
                            mScrollViewState.setVisibility(View.VISIBLE);
                            stateViewManager.showLoadFail();
                        } else {
                            showMessage(throwable.getMessage());                            
                        }
                    }
                }, Actions.empty());
        // pageIndex is read when the request is built. A refresh has reset it to 0 and a load-more
        // keeps the count of loaded pages, which is the next page's index.
        bindLifecycle(getRequestObservable(pageIndex)).subscribe(
                subscriber
                );
    }
    
    private Observable<QuestionList> getRequestObservable(int pageIndex) {
        // Question type 6 uses the follow-list endpoint, which takes only the accepted filter and
        // paging. customId, content and bizView are sent only to the search endpoint.
        return questionType == 6 ? getDataLayer().getQaService()
                .getFollowQuestionList(isAccepted, pageIndex, PAGE_SIZE) : getDataLayer()
                .getQaService()
                .searchQuestionList(customId, questionType, content, isAccepted, pageIndex,
                        PAGE_SIZE, bizView);
    }
    
    /**
     * Nothing happens when the header is hidden (mode 0). Callers pass forceUpdateNum when they
     * have already adjusted the count locally, such as after a delete.
     */
    private void updateStatisticsView(int totalCount, boolean forceUpdateNum) {
        if (questionStatisticsView.getVisibility() == View.VISIBLE) {
            // Without forcing, the count follows the server total only in modes 1, 2 and 7, or in
            // modes 4 and 6 when no accepted filter is applied. In other cases the displayed
            // number is left as it was.
            if (forceUpdateNum || mode == 1
                    || mode == 2
                    || mode == 7
                    || (mode == 4 && isAccepted == null)
                    || (mode == 6 && isAccepted == null)) {
                questionNum = totalCount;
                questionStatisticsView.updateViewData(questionNum);
            }
            // Only modes 1 and 3 show avatars. They are rebuilt from the current list on every
            // header update.
            if (mode == 1
                    || mode == 3) {
                setAvatars();
            }
            
        }
    }
    
    /**
     * This collects at most three icons from distinct users, in list order. For example, askers A,
     * A, B, C, D give the icons of A, B and C. getUserInfo is dereferenced for each item visited.
     */
    private void setAvatars() {
        Map<Long, Integer> userMap = new HashMap<>();
        List<String> avatars = new ArrayList<>();
        if (mDatas != null) {
            for (int i = 0; i < mDatas.size() && avatars.size() != 3; i++) {
                QuestionList.QuestionItem item = mDatas.get(i);
                Long userId = item.getUserInfo().getUserId();
                if (userMap.get(userId) == null) {
                    avatars.add(item.getUserInfo().getIcon());
                    userMap.put(userId, 1);
                }
            }
            questionStatisticsView.updateReverseAvatar(avatars);
        }
    }
    
    private void showNoMoreViewIfNeed() {
        // The "no more data" footer appears only when everything the server reported is loaded and
        // the list is not empty. An empty list is shown by the state view instead.
        if (mDatas.size() >= totalCount && !mDatas.isEmpty()) {
            showNoMoreView();
        }
    }
    
    /**
     * This switches between the empty state and the content. It also hides the loading or fail
     * state once data is present.
     */
    private void showEmptyViewIfNoData() {
        if (mDatas == null || mDatas.isEmpty()) {
            mScrollViewState.setVisibility(View.VISIBLE);
            stateViewManager.showEmpty();
        } else {
            mScrollViewState.setVisibility(View.GONE);
            stateViewManager.showContent();
        }
    }
    
    private void onRefreshComplete() {
        isLoadMore = false;
        hideFooterLoading();
        if (refreshListener != null) {
            refreshListener.setRefresh(false);
        }
    }
    
    private void initView() {
        mRvList = ((RecyclerView) getView().findViewById(R.id.rv_qa_base_list));
        questionStatisticsView = (QuestionStatisticsView) getView().findViewById(
                R.id.header_view);
        // Mode 0 hides the header completely, which also makes updateStatisticsView do nothing.
        // Any other mode configures the header and receives sort choices through onClick.
        if (mode == 0) {
            questionStatisticsView.setVisibility(View.GONE);
        } else {
            questionStatisticsView.setMode(mode);
            questionStatisticsView.setPopSortListener(this);
            
        }
        if (allCourseClick != null) {
            questionStatisticsView.getmTv_all_question().setOnClickListener(allCourseClick);
        }
        
        initRecyclerView();
        
        initStateView();
    }
    
    /**
     * The empty message depends on the mode: mode 2 and mode 6 each have their own text, and mode
     * 2 uses the normal layout instead of centered. The view starts in the loading state until the
     * first response or failure.
     */
    private void initStateView() {
        mScrollViewState = getView().findViewById(R.id.sv_state_content);
        String emptyTips;
        int showMode = StateViewManager.SHOW_MODE_CENTER;
        if (mode == 2) {
            emptyTips = getString(R.string.ele_qa_no_qa_question_mine);
            showMode = StateViewManager.SHOW_MODE_NORMAL;
        } else if (mode == 6) {
            emptyTips = getString(R.string.ele_qa_no_qa_question_follow);
           
        }else {
            emptyTips = getString(R.string.ele_qa_no_qa_question);
        }
        stateViewManager = StateViewManager
                .with(getView().findViewById(R.id.layout_content))
                .empty(getResources().getDrawable(R.drawable.ele_qa_icon_no_data),
                         emptyTips, "")
                .showModel(showMode)
                .retry(mRetryListener).build();
        mScrollViewState.setVisibility(View.VISIBLE);
        stateViewManager.showLoading();
    }
    
    @Override
    public void onItemClick(QuestionList.QuestionItem questionItem) {
        QuestionDetailActivity.launch(getContext(), questionItem);
    }
    
    @Override
    public void followQuestionClick(final int position, final QuestionList.QuestionItem questionItem) {
        // The dialog and the announcement use the state before the click. A followed item is
        // unfollowed and any other item is followed.
        boolean isFollow = questionItem.isCurrentUserFollow();
        if (isFollow) {
            //收藏夹 取消收藏提示
            if (questionType == 6) {
                showFollowDialog(position, questionItem);
                return;
            }
            followAction(position, questionItem, false);
        } else {
            followAction(position, questionItem, true);
        }
        followActionAccessibility(isFollow);
    }
    
    @TargetApi(16)
    private void followActionAccessibility(boolean isFollow) {
        // isFollow is the state before the click, so true announces the cancel message and false
        // announces success. The announcement is made right away, before the server answers.
        mRvList.announceForAccessibility(isFollow ? getString(R.string.ele_qa_cancel_follow) : 
            getString(R.string.ele_qa_follow_success));
    }

    @Override
    public void onItemLongClick(final QuestionList.QuestionItem questionItem) {
        // Only questions whose uid, turned into a string, equals the current user id open the
        // edit/delete dialog. Other users' questions ignore the long press.
        if (String.valueOf(questionItem.getUid()).contentEquals(UCManagerUtil.getUserId())) {
            ViewUtil.safeShowDialogFragment(getFragmentManager(),
                    new ViewUtil.IDialogBuilder<QuestionEditOrDeleteDialog>() {
                        @Override
                        public QuestionEditOrDeleteDialog build() {
                            return QuestionEditOrDeleteDialog.newInstance(questionItem);
                        }
                    }, CreateAndEditReplyDialogFragment.TAG);
        }
    }
    
    @ReceiveEvents(name = "delete_question_success")
    private void onDelectQuestionSuccess(String event, QuestionList.QuestionItem questionItem) {
        // The item carries its own list index, which deleteQuestionItem uses as a hint before
        // searching by id.
        deleteQuestionItem(questionItem.getIndex(), questionItem.getQuestionId());
    }

    @ReceiveEvents(name = "edit_question_success")
    private void onEditQuestionSuccess(String event, CreateQuestionVo createQuestionVo) {
        // The edit is broadcast as type 0 instead of applied directly, so this fragment and any
        // other registered list update the item through UpdateQuestionRecevier.
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 0);
        intent.putExtra("question", createQuestionVo);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        
    }

    /**
     * Only the title and creation time are copied from the edited question.
     */
    private void updateEditQuestionByIndex(int questionIndex, CreateQuestionVo createQuestionVo) {
        QuestionList.QuestionItem item = mDatas.get(questionIndex);
        item.setTitle(createQuestionVo.getTitle());
        item.setCreateTime(createQuestionVo.getCreateTime());
        mDatas.set(questionIndex, item);
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyItemChanged(questionIndex);
    }
   
    private void updateQuestionAnswerCountByIndex(int questionIndex, int count) {
        QuestionList.QuestionItem item = mDatas.get(questionIndex);
        item.setReplyCount(count);
        mDatas.set(questionIndex, item);
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyItemChanged(questionIndex);
    }

    public void setRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }
    
    public interface OnRefreshListener {
        void setRefresh(boolean refresh);
        
        boolean isRefreshing();
    }
    
    @Override
    public void onClick(int position, SortItem sortItem) {
        if (mode == 1) {
            refreshData(sortItem.getType(), isAccepted, null);
        } else {
            refreshData(sortItem.getType(), sortItem.getAccepted(), null);
        }
    }
    
    private void showFollowDialog(final int position, final QuestionList.QuestionItem questionItem) {
        ViewUtil.IDialogBuilder<CommonConfirmDlg> builder =
                new ViewUtil.IDialogBuilder<CommonConfirmDlg>() {

                    @Override
                    public CommonConfirmDlg build() {
                        return getFollowConfirmDlg(position, questionItem);
                    }
                };

        ViewUtil.safeShowDialogFragment(
                getActivity().getSupportFragmentManager(),
                builder,
                CommonConfirmDlg.TAG);
    
    }
    
    /**
     * The left button only dismisses the dialog. The right button sends the unfollow request and
     * then dismisses it.
     */
    private CommonConfirmDlg getFollowConfirmDlg(final int position, final QuestionList.QuestionItem questionItem) {
        final CommonConfirmDlg followConfirmDlg = new CommonConfirmDlg();
        followConfirmDlg.setTitle(R.string.ele_qa_dialog_follow_title);
        followConfirmDlg.setContent(R.string.ele_qa_dialog_follow_content);
        followConfirmDlg.setOnBtnClickListener(new CommonConfirmDlg.OnBtnClickListener() {
            @Override
            public void OnSingleClickListener() {
                
            }
            
            @Override
            public void OnLeftClickListener() {
                followConfirmDlg.dismiss();
            }
            
            @Override
            public void OnRightClickListener() {
                followAction(position, questionItem, false);
                followConfirmDlg.dismiss();

            }
        });
        return followConfirmDlg;
    }
    
    private void followAction(final int position, final QuestionList.QuestionItem questionItem,
            boolean isFollowAction) {
        // Only following is reported to the analytics helper before the request; unfollowing goes
        // straight to the request.
        if (isFollowAction) {
            
            CloudAtlasUtil.eventFollowQuestion(getContext(),questionItem.getQuestionId());
            requestFollowQuestion(position, questionItem);//收藏
        } else {
            //取消收藏
            requestCancelFollowQuestion(position, questionItem);
        }
    }
    
    private void requestFollowQuestion(final int position, final QuestionList.QuestionItem questionItem) {
        bindLifecycle(getDataLayer().getQaService()
                .followQuestion(questionItem.getQuestionId())).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The new follow count is computed locally from the item's count at click
                        // time, plus one here and minus one on cancel. The list is changed only
                        // after the server succeeds, through the broadcast.
                        notifyFollowEvent(position, questionItem.getQuestionId(), true, questionItem.getFollowCount() + 1);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                }
        );
    }
    
    private void requestCancelFollowQuestion(final int position, final QuestionList.QuestionItem questionItem) {
        bindLifecycle(getDataLayer().getQaService()
                .cancleFollowQuestion(questionItem.getQuestionId())).subscribe(
                new Action1<String>() {
                    @Override
                    public void call(String s) {
                        notifyFollowEvent(position, questionItem.getQuestionId(), false, 
                                questionItem.getFollowCount() - 1);
                    }
                },new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showMessage(throwable.getMessage());
                    }
                }
        );
        
    }
    
    /**
     * Type 1 marks a follow change for UpdateQuestionRecevier. The index is only a hint, and
     * receivers fall back to matching question_id.
     */
    private void notifyFollowEvent(int question_index, String question_id,
            boolean isCurrentUserFollow, int count) {
        Intent intent = new Intent("com.broadcast.question.update");
        intent.putExtra("type", 1);// 收藏事件
        intent.putExtra("question_index", question_index);
        intent.putExtra("question_id", question_id);
        intent.putExtra("isCurrentUserFollow", isCurrentUserFollow);
        intent.putExtra("followCount", count);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }
    
    private void registerRecevir() {
        IntentFilter filter = new IntentFilter("com.broadcast.question.update");
        mUpdateQuestionRecevir = new UpdateQuestionRecevier();
        // This uses a LocalBroadcastManager receiver, so only broadcasts from this app process
        // reach it.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mUpdateQuestionRecevir, filter);
    }
    
    private void unRegisterRecevir() {
        if (mUpdateQuestionRecevir != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mUpdateQuestionRecevir);
        }
    }
    
    @Override
    public void onDestroy() {
        unRegisterRecevir();
        super.onDestroy();
    }
    
    private class UpdateQuestionRecevier extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                // type = 0 表示编辑 1 表示收藏问题 2 表示删除 3 标识增加回答数
                int type = intent.getIntExtra("type", 0);
                int questionIndex = intent.getIntExtra("question_index", -1);
                String questionId = intent.getStringExtra("question_id");
                switch (type) {
                    case 0:
                        updateEditQuestionInfo((CreateQuestionVo) intent.getSerializableExtra("question"));
                        break;
                    case 1:
                        boolean isCurrentUserFollow = intent.getBooleanExtra(
                                "isCurrentUserFollow", false);
                        int count = intent.getIntExtra("followCount", -1);
                        updateFollowCount(isCurrentUserFollow, questionIndex, questionId, count);
                        break;
                    case 2:
                        deleteQuestionItem(questionIndex, questionId);
                        break;
                    case 3:
                        int replayCount = intent.getIntExtra("replayCount", -1);
                        updateQuestionReplayCount(questionIndex, questionId, replayCount);
                        break;
                    default:
                        break;
                }
            }
        }

       
    }

    /**
     * The index is trusted only when it is in range and its item has the same id. Otherwise the
     * first item with that id is removed, and nothing happens if none matches.
     */
    private void deleteQuestionItem(int questionIndex, String questionId) {
        if (questionIndex < 0 || questionIndex >= mDatas.size()
                || !mDatas.get(questionIndex).getQuestionId().equals(questionId)) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (questionId.contentEquals(mDatas.get(i).getQuestionId())) {
                    deleteItemByIndex(i);
                    return;
                }
            }
        } else {
            deleteItemByIndex(questionIndex);
        }
    }
    
    /**
     * After removing the row, the counts drop by one and the header is forced to show the reduced
     * number. If more items exist on the server than are loaded, one item is fetched to fill the
     * gap. For example, total 25 with 20 loaded becomes 24 with 19 loaded, so a refill is
     * requested. Total 8 with 8 loaded becomes 7 with 7 loaded, so no request is made.
     */
    private void deleteItemByIndex(int questionIndex) {
        mDatas.remove(questionIndex);
        mIntermediary.setDatas(mDatas);
        mAdapter.notifyDataSetChanged();
        showEmptyViewIfNoData();
        
        totalCount--;
        updateStatisticsView(questionNum - 1, true);
        if (totalCount <= mDatas.size() || totalCount < PAGE_SIZE) {
            showEmptyViewIfNoData();
        } else {
            requestLastQuestion();
        }
        
    }
    
    /**
     * This refills the slot left by a removal. It requests the last loaded page again, at index
     * pageIndex - 1, and appends only that page's last item. After the server list shifts by one,
     * that item is the one that followed the loaded items. For example, with pageIndex 2 and a
     * page size of 10, page 1 now ends with the item that was first on the unloaded page.
     */
    private void requestLastQuestion() {
        Subscriber subscriber = new ActionSubscriber<>(

                new Action1<QuestionList>() {
                    @Override
                    public void call(QuestionList questionList) {
                        totalCount = questionList.getTotal();
                        onRefreshComplete();
                        // 刷新清除数据
                        if (pageIndex == 0) {
                            mDatas.clear();
                            mIntermediary.setDatas(mDatas);
                        }
                        if (null != questionList.getQuestionItemList()
                                && questionList.getQuestionItemList().size() > 0) {
                            mDatas.add(questionList.getQuestionItemList()
                                    .get(questionList.getQuestionItemList().size() - 1));
                            mIntermediary.setDatas(mDatas);
                        }
                        mIntermediary.setSearchKey(content);
                        mAdapter.notifyDataSetChanged();
                        totalCount = questionList.getTotal();
                        updateStatisticsView(questionList.getTotal(), false);
                        showNoMoreViewIfNeed();
                        showEmptyViewIfNoData();
                    }
                },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // 列表为空时显示加载失败，否则仅提示
                        onRefreshComplete();
                        // A failure empties nothing. The fail state appears only if the list is
                        // already empty, and otherwise only the message is shown.
                        if (mDatas.isEmpty()) {
                            mScrollViewState.setVisibility(View.VISIBLE);
                            stateViewManager.showLoadFail();
                        } else {
                            showMessage(throwable.getMessage());
                        }
                    }
                }, Actions.empty());
        bindLifecycle(getRequestObservable(pageIndex - 1)).subscribe(
                subscriber
                );
        
    }

    public void updateFollowCount(boolean isCurrentUserFollow, int questionIndex,
            String questionId, int count) {
        // A question newly followed from elsewhere is not in the loaded follow list (type 6). The
        // count is raised and the list is reloaded instead of inserting a row.
        if (questionType == 6 && isCurrentUserFollow) {
            totalCount++;
            updateStatisticsView(questionNum + 1, true);
            refreshData();
        
        } else {
            
            // This uses the same index-then-id lookup as the delete path. A question that is not
            // loaded is ignored.
            if (questionIndex < 0 ||  questionIndex >= mDatas.size() 
                    || !mDatas.get(questionIndex).getQuestionId().equals(questionId)) {
                for (int i = 0; i < mDatas.size(); i++) {
                    if (mDatas.get(i).getQuestionId().equals(questionId)) {
                        updateFollowState(i, isCurrentUserFollow, count);
                        return;
                    }
                }
              
            } else {
                updateFollowState(questionIndex, isCurrentUserFollow, count);
            }
        }

    }
    
    private void updateFollowState(int questionIndex, boolean isCurrentUserFollow, int count) {
        //收藏夹里取消收藏 其它地方取消收藏
        if (questionType == 6 && !isCurrentUserFollow) {
            mDatas.remove(questionIndex);
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
            
            totalCount--;
            updateStatisticsView(questionNum - 1, true);
            if (totalCount <= mDatas.size() || totalCount < PAGE_SIZE) {
                showEmptyViewIfNoData();
            } else {
                requestLastQuestion();
            }
        } else { // 反转关注状态
            mDatas.get(questionIndex).setCurrentUserFollow(
                    isCurrentUserFollow);
            // A negative count means the broadcast carried no followCount, so the displayed count
            // is kept.
            if (count >= 0) {
                mDatas.get(questionIndex).setFollowCount(count);
            }
            
            mIntermediary.setDatas(mDatas);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The index stored in the edited question is used as a hint, and the list falls back to
     * matching the question id.
     */
    private void updateEditQuestionInfo(CreateQuestionVo createQuestionVo) {
        int index = createQuestionVo.getIndex();
        if (index < 0 || index >= mDatas.size()
                || !mDatas.get(index).getQuestionId().contentEquals(createQuestionVo.getQuestionId())) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getQuestionId().contentEquals(createQuestionVo.getQuestionId())) {
                    updateEditQuestionByIndex(i, createQuestionVo);
                    return;
                }
            }
        } else {
            updateEditQuestionByIndex(index, createQuestionVo);
        }
    }

    /**
     * The reply count comes from the broadcast's replayCount extra. When that extra is missing, -1
     * is written as is.
     */
    private void updateQuestionReplayCount(int index, String questionId, int count) {
        if (index < 0 || index >= mDatas.size()
                || !mDatas.get(index).getQuestionId().contentEquals(questionId)) {
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i).getQuestionId().contentEquals(questionId)) {
                    updateQuestionAnswerCountByIndex(i, count);
                    return;
                }
            }
            
        } else {
            updateQuestionAnswerCountByIndex(index, count);
        }
    }
    
}
