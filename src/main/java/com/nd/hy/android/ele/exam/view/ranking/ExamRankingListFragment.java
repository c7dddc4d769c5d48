/*
 * Shows an exam's ranking board: a header block with the signed-in user's own rank, score and
 * time, and below it a pull-to-refresh list of ranked users fed by ExamRankIntermediary. Each load
 * runs in two steps. requestUserRankData fetches the user's own entry and fills the header, then
 * calls requestListData. That request's result goes through updateList into the adapter. The
 * screen switches between a loading view, an error tip that retries on click, an empty view and
 * the main container. The ranking type read from the arguments chooses between the challenge board
 * and the max-score board at each step.
 */
package com.nd.hy.android.ele.exam.view.ranking;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.ele.exam.data.model.ExamRankingPageResult;
import com.nd.hy.android.ele.exam.data.model.UserExamRanking;
import com.nd.hy.android.ele.exam.data.service.uc.UcManager;
import com.nd.hy.android.ele.exam.utils.ExamBusinessUtil;
import com.nd.hy.android.ele.exam.view.base.BaseFragment;
import com.nd.hy.android.ele.exam.view.common.ExamEmptyView;
import com.nd.hy.android.ele.exam.view.widget.ExamSimpleHeader;
import com.nd.hy.android.ele.exam.view.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.problem.util.ui.FastClickUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;

/**
 * 排行榜列表界面
 */
public class ExamRankingListFragment extends BaseFragment implements View.OnClickListener {

    /** 排名榜内容分页大小 */
    private static final int PAGE_SIZE = 100;

    /**
     * Keys match the ones newInstance writes into the arguments, so renaming either side breaks
     * the lookup.
     */
    @Restore("EXAM_ID")
    private String             mExamId;
    @Restore("SESSION_ID")
    private String             mSessionId;
    /**
     * Only "2" selects the challenge board; any other value, null included, falls to the max-score
     * board because every check calls "2".equals.
     */
    @Restore("RANKING_TYPE")
    private String             mRankingType;        // 排名榜类型

    /** 头部控件 */
    private ExamSimpleHeader   mHeader;
    private ExamEmptyView      mEmptyView;      // 排名数据为空
    /**
     * Its spinner is cleared when the list request ends either way and when the user request
     * fails.
     */
    private SwipeRefreshLayout mSrlRankList;    // 排名列表页下拉刷新
    private RecyclerView       mRvRankList;     // 排名列表

    /** 适配器 */
    private ExamRankIntermediary         mRankIntermediary;    //成绩排名代理
    /**
     * Wraps mRankIntermediary; updateList calls notifyDataSetChanged on it after changing the
     * intermediary's rows, since the intermediary does not notify by itself.
     */
    private RecyclerViewHeaderFooterAdapter mRankHeaderFooterAdapter;

    /** 顶部排名容器 */
    private LinearLayout mLlRankInfo;
    private ImageView    mIvMineHead;            // 我的头像
    private TextView     mTvMyRankingTitle;      // 顶部排名榜名称
    private TextView     mTvMyRanking;           // 顶部我的排名
    private TextView     mTvMaxScoreTab;         // 最高分 or 挑战分数
    private TextView     mTvScore;               // 分数
    private TextView     mTvCostTimeTab;         // 排名榜中耗时
    private TextView     mTvCostTime;            // 耗时
    private TextView     mTvTabRank;
    private TextView     mTvTabName;

    /** 页面状态 */
    private RelativeLayout mRlLoading;   //数据加载
    private RelativeLayout mRlTip;       //出错提示布局
    private RelativeLayout mRlMainContainer;// 主界面布局
    private TextView       mTvTipContent;   //提示内容
    private TextView       mChallengeRankDescription; // 挑战排名描述

    public ExamRankingListFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static ExamRankingListFragment newInstance(String examId, String sessionId, String rankingType) {
        return FragmentBuilder.create(new ExamRankingListFragment())
                              .putSerializable("EXAM_ID", examId)
                              .putSerializable("SESSION_ID", sessionId)
                              .putSerializable("RANKING_TYPE", rankingType)
                              .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hyee_fragment_exam_rank_list;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: views must exist before initIntermediary attaches the refresh listener
        // and adapter, and both must be in place before the first request's callbacks touch them.
        super.afterCreate(savedInstanceState);
        initView();
        initIntermediary();
        requestUserRankData(true);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mHeader = findView(R.id.sh_simple_header);
        mHeader.setCenterText(R.string.hyee_rank_board_title);
        mHeader.bindBackAction(getActivity());

        // 排名主界面容器
        mRlMainContainer = findView(R.id.rl_rank_list_main_container);
        // 顶部排名容器
        mLlRankInfo = findView(R.id.ll_mine_rank_info);
        // 顶部用户头像
        mIvMineHead = findView(R.id.iv_mine_head);
        mTvMyRankingTitle = findView(R.id.tv_my_ranking_title);
        mTvMyRanking = findView(R.id.tv_my_ranking);
        mTvMaxScoreTab = findView(R.id.tv_rank_second_tab);
        mChallengeRankDescription = findView(R.id.tv_challenge_ranking_description);
        mTvScore = findView(R.id.tv_score);
        mTvCostTimeTab = findView(R.id.tv_rank_third_tab);
        mTvCostTimeTab.setText(R.string.hyee_exam_rank_cost_time);
        // 数据为空布局
        mEmptyView = findView(R.id.empty_exam_ranking);
        mTvCostTime = findView(R.id.tv_mine_percent);
        mTvTabRank = findView(R.id.tv_tab_rank);
        mTvTabName = findView(R.id.tv_tab_name);
        // 排名列表容器
        mSrlRankList = findView(R.id.srl_rank_list);
        //设置进度条颜色
        mSrlRankList.setColorSchemeResources(R.color.hyee_pull_refresh_color_1, R.color.hyee_pull_refresh_color_2);
        // 排名列表
        mRvRankList = findView(R.id.rv_rank_list);

        // 第一次的加载布局
        mRlLoading = findView(R.id.rl_loading);
        // 错误提示布局
        mRlTip = findView(R.id.rl_tip);
        // The whole tip layout acts as the retry button; the click listener set on it routes to
        // onClick.
        mTvTipContent = findView(R.id.tv_tip);

        // 重试按钮
        mRlTip.setOnClickListener(this);
        // The challenge description starts hidden and only updateList shows it, once a challenge
        // board reports a positive count.
        mChallengeRankDescription.setVisibility(View.GONE);
        // The guard is needed because getLayoutDirectionFromLocale is available from API 17; with
        // a right-to-left default locale the rank and name column titles are aligned right to
        // match the rows.
        if (Build.VERSION.SDK_INT >= 17) {
            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                mTvTabRank.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                mTvTabName.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            }
        }
        mEmptyView.getTvHint().setText(getString(R.string.hyee_exam_rank_list_empty_tip1));
        mEmptyView.getTvHint2().setText(getString(R.string.hyee_exam_rank_list_empty_tip2));

        // Titles are set once here from mRankingType, so the board type stays fixed for the life
        // of this view.
        if ("2".equals(mRankingType)) { // 挑战排行榜
            mTvMyRankingTitle.setText(R.string.hyee_challenge_ranking);
            mTvMaxScoreTab.setText(R.string.hyee_challenge_score);
        } else { // 默认 最高分排行榜
            mTvMyRankingTitle.setText(R.string.hyee_max_score_ranking);
            mTvMaxScoreTab.setText(R.string.hyee_exam_rank_max_score);
        }
    }

    private void initIntermediary() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRankIntermediary = new ExamRankIntermediary(getContext());
        // The same layout manager instance is given to the adapter and to the RecyclerView below.
        mRankHeaderFooterAdapter = new RecyclerViewHeaderFooterAdapter(layoutManager, mRankIntermediary);

        mSrlRankList.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onRefresh() {
                // A pull refresh passes false, so the list request is based on the user's own
                // ranking rather than 0.
                requestUserRankData(false);
            }
        });

        mRvRankList.setLayoutManager(layoutManager);
        mRvRankList.setAdapter(mRankHeaderFooterAdapter);
    }

    /**
     * 请求出错时的处理
     *
     * @param errorInfo 出错信息
     */
    private void showErrorTip(String errorInfo) {
        // Hides the main content and loading views so only the tip shows; the error icon goes in
        // the top drawable slot above the message, and a null message leaves the text empty.
        mRlMainContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mRlTip.setVisibility(View.VISIBLE);
        mTvTipContent.setText(errorInfo);
        mTvTipContent.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.hyee_ic_error, 0, 0);
    }

    /**
     * 显示数据为空时的处理
     */
    private void showEmptyView() {
        // Leaves the tip layout as it was.
        mRlMainContainer.setVisibility(View.GONE);
        mRlLoading.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * 请求当前用户的排名信息
     *
     * @param firstRequest 是否为第一次请求
     */
    private void requestUserRankData(final boolean firstRequest) {
        Observable<UserExamRanking> observable;
        // The challenge ranking is looked up by exam and session, the max-score ranking by exam
        // and the signed-in user's id from UcManager.
        if ("2".equals(mRankingType)) {//挑战排行榜
            observable = getDataLayer().getExamService().getChallengeUserRanking(mExamId, mSessionId);
        } else {
            observable = getDataLayer().getExamService().getUserMaxScoreRanking(mExamId, UcManager.getUserId());
        }
        observable
            .compose(this.<UserExamRanking>transformSchedulers())
            .subscribe(new Action1<UserExamRanking>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(UserExamRanking userExamRanking) {
                    // Example: on a refresh where the user is ranked 57, the list is requested
                    // with base ranking 57; on the first request, or when no user entry comes
                    // back, the base stays 0. A null entry leaves the header as it was, since
                    // setMyRankInfo is not called.
                    int ranking = 0;
                    if (userExamRanking != null) { // 用户可能未参与考试
                        setMyRankInfo(userExamRanking);
                        // 以用户自身的排名作为排名榜中列表的排名基准值，但是第一次请求时，目前为0
                        if (!firstRequest) {
                            ranking = userExamRanking.getRanking();
                        }
                    }
                    // The list request starts only after the user request succeeds and asks for
                    // page 0, so updateList replaces the adapter's rows.
                    requestListData(0, ranking);
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(Throwable throwable) {
                    // Clears the refresh spinner, like the list request's error path.
                    showErrorTip(throwable.getMessage());
                    mSrlRankList.setRefreshing(false);
                    ThrowableExtension.printStackTrace(throwable);
                }
            });
    }

    /**
     * page is final so the success callback can pass it to updateList, which uses it to choose
     * between replacing and appending rows.
     */
    private void requestListData(final int page, int baseRanking) {
        getDataLayer().getExamService()
                      .getExamRankingList(mExamId, page, PAGE_SIZE, baseRanking)
                      .compose(this.<ExamRankingPageResult>transformSchedulers())
                      .subscribe(new Action1<ExamRankingPageResult>() {
                          {
                              if (Boolean.FALSE) {
                                  System.out.println(Hack.class);
                              }
                          }

                          @Override
                          public void call(ExamRankingPageResult pageResult) {
                              updateList(page, pageResult);
                              // The spinner is stopped after the list update, including when
                              // updateList returns early on a null result.
                              mSrlRankList.setRefreshing(false);
                          }
                      }, new Action1<Throwable>() {
                          {
                              if (Boolean.FALSE) {
                                  System.out.println(Hack.class);
                              }
                          }

                          @Override
                          public void call(Throwable throwable) {
                              showErrorTip(throwable.getMessage());
                              mSrlRankList.setRefreshing(false);
                          }
                      });
    }

    private void updateList(int page, ExamRankingPageResult pageResult) {
        // A null result changes no view, so the loading view stays as it was.
        if (pageResult == null) {
            return;
        }
        // 排名总数不大于0时视为数据为空
        if (pageResult.getCount() <= 0) {
            showEmptyView();
        } else {
            // Only a challenge board shows the description, and only when at least one ranked
            // entry exists.
            if ("2".equals(mRankingType)) {
                mChallengeRankDescription.setVisibility(View.VISIBLE);
            }
            mRlMainContainer.setVisibility(View.VISIBLE);
            mRlLoading.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.GONE);
            List<UserExamRanking> userExamList = pageResult.getUserExamRankingList();
            // A null list keeps the rows already held.
            if (userExamList != null) {
                // Page 0 replaces the rows with the returned list object itself; any other page
                // appends, keeping earlier rows in place.
                if (page == 0) {
                    mRankIntermediary.setRankList(userExamList);
                } else {
                    mRankIntermediary.addRankList(userExamList);
                }
                mRankHeaderFooterAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 加载当前用户的排名信息
     */
    private void setMyRankInfo(UserExamRanking myExamRank) {
        // The else branch hides the header block for a user with no ranking entry.
        if (myExamRank != null) {
            mLlRankInfo.setVisibility(View.VISIBLE);
            //顶部头像
            Glide.with(getActivity()).load(myExamRank.getPhotoUrl()) //
                 .asBitmap() //
                 .centerCrop() //
                 .placeholder(R.drawable.hyee_person_image_empty) //
                 .into(new BitmapImageViewTarget(mIvMineHead) {
                     {
                         if (Boolean.FALSE) {
                             System.out.println(Hack.class);
                         }
                     }

                     @Override
                     protected void setResource(Bitmap resource) {
                         RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getActivity()
                                                                                                                   .getResources(), resource);
                         circularBitmapDrawable.setCircular(true);
                         mIvMineHead.setImageDrawable(circularBitmapDrawable);
                     }
                 });
            //顶部排名
            int myPosition = myExamRank.getRanking();
            // A ranking of 0 is shown as "-" instead of a number; any other value, such as 12, is
            // shown as written.
            if (myPosition == 0) {
                mTvMyRanking.setText("-");
            } else {
                mTvMyRanking.setText(String.valueOf(myPosition));
            }
            //顶部分数
            float score;
            if ("2".equals(mRankingType)) {//挑战榜单显示的是挑战分数，而不是最高分
                score = myExamRank.getScore();
            } else {
                score = myExamRank.getBestScore();
            }
            // The chosen score is formatted with NumberUtil.decimalFormatScore and 1, as the list
            // rows are, so header and rows match.
            mTvScore.setText(NumberUtil.decimalFormatScore(score, 1));
            //顶部耗时
            mTvCostTime.setText(ExamBusinessUtil.calculateCostTime(myExamRank.getCostTimes()));
        } else {
            //说明用户未参与考试，没有排名信息
            mLlRankInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps in quick succession are dropped before any view id is checked, so a double tap on
        // the tip cannot start two requests.
        if (FastClickUtil.isFastDoubleClick()) {
            return;
        }

        final int vid = v.getId();
        // The left header id finishes the host activity; the tip id is the retry path.
        if (vid == R.id.tv_header_left) {
            getActivity().finish();
        } else if (vid == R.id.rl_tip) {//出错界面的重试按钮
            // Retry shows the loading view, hides the tip and restarts with firstRequest true, so
            // the list base ranking is 0 again.
            mRlLoading.setVisibility(View.VISIBLE);
            mRlTip.setVisibility(View.GONE);
            requestUserRankData(true);
        }
    }
}
