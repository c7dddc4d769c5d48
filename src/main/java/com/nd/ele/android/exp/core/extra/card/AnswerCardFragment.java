/*
 * Shows an answer card: a tabbed pager in which each tab holds a sticky-header grid of question
 * indexes grouped into titled sections. Tapping a question posts a position change and asks for
 * the card dialog to close. The fragment restores its ProblemContext and current position from the
 * arguments written by newInstance. It then picks a cached card list from ExpCacheManager by
 * problem type and builds tab data from it. Finally it attaches a pager adapter and links the
 * TabLayout to the pager. The listed analyse types get one ungrouped tab; other types get four
 * tabs (all, done, undo, marked), split by each question's user answer.
 */
package com.nd.ele.android.exp.core.extra.card;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.provider.ExpExtraEventProvider;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡片页
 */
public class AnswerCardFragment extends BaseCoreFragment {
    public static final String TAG = "AnswerCardFragment";

    /**
     * Read back from the "problem_context" argument that newInstance writes; it supplies the
     * problem type, the user answers and the quiz count used throughout.
     */
    @Restore("problem_context")
    private ProblemContext mProblemContext;

    /**
     * Read back from the "quiz_current_position" argument and handed unchanged to every grid
     * adapter.
     */
    @Restore("quiz_current_position")
    private int mCurrentPosition;

    private TextView mTvTip;
    private TabLayout mTlIndicator;
    private ViewPager mViewPager;
    private Button mTvSubmit;

    /**
     * One entry per pager page, in display order; the pager adapter reads its count and titles
     * from here, so it must be built before setupViewPager runs.
     */
    private List<AnswerCardTabInfo> mAnswerCardTabInfos;
    /**
     * May be null when the cache has nothing; every builder substitutes an empty list so that tabs
     * still appear.
     */
    private List<AnswerCardInfo> mAnswerCardInfoList;

    public static AnswerCardFragment newInstance(ProblemContext problemContext, int currentPosition) {
        return FragmentBuilder.create(new AnswerCardFragment())
                .putSerializable("problem_context", problemContext)
                .putSerializable("quiz_current_position", currentPosition)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_answer_card;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because initTabData uses mTlIndicator and mViewPager.
        initView();
        // The card list comes from a different cache per mode: error questions, done questions, or
        // the full list for every other type.
        if (mProblemContext.getProblemType() == ProblemType.ERROR_ANALYSE) { //错题
            mAnswerCardInfoList = ExpCacheManager.getInstance().getErrorAnswerCardInfoList();
        } else if (mProblemContext.getProblemType() == ProblemType.REVIEW_ANSWER_ANALYSE) { //已做
            mAnswerCardInfoList = ExpCacheManager.getInstance().getDoneAnswerCardInfoList();
        } else {
            mAnswerCardInfoList = ExpCacheManager.getInstance().getAnswerCardInfoList();
        }
        initTabData();
    }

    private void initView() {
        mTlIndicator = findView(R.id.tl_answer_card_indicator);
        mViewPager = findView(R.id.vp_answer_card);

        // The tip and submit button exist in the layout but are only made visible in the response
        // modes that showSubmit accepts.
        if (showSubmit()) {
            if (mProblemContext.isDragRuleResponseType()) {
                mTvTip = (TextView) mRootView.findViewById(R.id.tv_tip);
                mTvTip.setVisibility(View.VISIBLE);
            }

            mTvSubmit = (Button) mRootView.findViewById(R.id.tv_submit);
            mTvSubmit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleSubmitClick();
                }
            });
            mTvSubmit.setVisibility(View.VISIBLE);
        }
    }

    //考试和练习提交
    private boolean showSubmit() {
        // True for normal response, single-response analyse and drag-rule response; all other
        // analyse modes show no submit button.
        return mProblemContext.isNormalResponseType() ||
               mProblemContext.getProblemType() == ProblemType.SINGLE_RESPONSE_ANALYSE ||
               mProblemContext.isDragRuleResponseType();
    }

    /**
     * Besides the first call from afterCreate, this runs on the REFRESH_ANSWER_CARD event. It
     * rebuilds the tabs from the already-loaded mAnswerCardInfoList against the current answers
     * and sets a fresh adapter, so done, undo and mark counts update without re-reading the cache.
     */
    @ReceiveEvents(name = {"ele.exp.core.REFRESH_ANSWER_CARD"})
    private void initTabData() {
        ExpLog.d(TAG, "initTabData");
        if (mProblemContext.getProblemType() == ProblemType.ALL_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REFER_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REVIEW_ANALYSE ||
                mProblemContext.getProblemType() == ProblemType.REVIEW_ANSWER_ANALYSE) {   //已做
            //全卷、标记、未做、已做答题卡无需分组
            initAnalyseAllTabData(R.string.ele_exp_core_card_tab_all);
        } else if (mProblemContext.getProblemType() == ProblemType.ERROR_ANALYSE) { //错题
            initAnalyseAllTabData(R.string.ele_exp_core_card_tab_error);
        } else {
            initProblemTabData();
        }

        // Only the single-tab paths (the analyse types) hide the indicator. The four-tab path
        // always keeps it.
        if (mAnswerCardTabInfos.size() == 1) {
            mTlIndicator.setVisibility(View.GONE);
        }

        setupViewPager();
    }

    /**
     * 此类答题卡片无需分组，全卷、标记、未做、已做、错题
     */
    private void initAnalyseAllTabData(int titleId) {
        // With a null card list the single tab is still created, just with an empty grid.
        AnswerCardTabInfo cardTabInfo = new AnswerCardTabInfo(getString(titleId),
                mAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : mAnswerCardInfoList);
        mAnswerCardTabInfos = new ArrayList<>();
        mAnswerCardTabInfos.add(cardTabInfo);
    }

    /**
     * 考试、作业、练习
     */
    private void initProblemTabData() {
        // Tabs are always added in the order all, done, undo, marked, so their pager positions are
        // fixed at 0 to 3.
        mAnswerCardTabInfos = new ArrayList<>();
        String allTitle = getString(R.string.ele_exp_core_card_tab_all);
        AnswerCardTabInfo allTabInfo = new AnswerCardTabInfo(allTitle,
                mAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : mAnswerCardInfoList);
        mAnswerCardTabInfos.add(allTabInfo);

        List<AnswerCardInfo> doneAnswerCardInfoList = null;
        List<AnswerCardInfo> undoAnswerCardInfoList = null;
        List<AnswerCardInfo> markAnswerCardInfoList = null;
        // Each section is split by looking up every quiz index's answer. For example, section
        // indexes [0,1,2] with answer 0 done and marked, answer 1 not done and answer 2 null give
        // done [0], undo [1,2] and mark [0]. A question can be both done and marked, and a missing
        // answer counts as undone and never as marked.
        if (mAnswerCardInfoList != null) {
            for (AnswerCardInfo answerCardInfo : mAnswerCardInfoList) {
                List<Integer> doneIndexes = new ArrayList<>();
                List<Integer> undoIndexes = new ArrayList<>();
                List<Integer> markIndexes = new ArrayList<>();
                for (int index : answerCardInfo.getQuizIndexes()) {
                    Answer answer = mProblemContext.getUserAnswerByIndex(index);
                    if (answer != null) {
                        if (answer.isDone()) {
                            doneIndexes.add(index);
                        } else {
                            undoIndexes.add(index);
                        }
                        if (answer.isMark()) {
                            markIndexes.add(index);
                        }
                    } else {
                        undoIndexes.add(index);
                    }
                }

                // A filtered section is kept only if it has at least one index, so no empty
                // section header appears. Each copy keeps the original section title.
                if (doneIndexes.size() > 0) {
                    AnswerCardInfo doneAnswerCardInfo = new AnswerCardInfo();
                    doneAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                    doneAnswerCardInfo.setQuizIndexes(doneIndexes);
                    if (doneAnswerCardInfoList == null) {
                        doneAnswerCardInfoList = new ArrayList<>();
                    }
                    doneAnswerCardInfoList.add(doneAnswerCardInfo);
                }

                if (undoIndexes.size() > 0) {
                    AnswerCardInfo undoAnswerCardInfo = new AnswerCardInfo();
                    undoAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                    undoAnswerCardInfo.setQuizIndexes(undoIndexes);
                    if (undoAnswerCardInfoList == null) {
                        undoAnswerCardInfoList = new ArrayList<>();
                    }
                    undoAnswerCardInfoList.add(undoAnswerCardInfo);
                }

                if (markIndexes.size() > 0) {
                    AnswerCardInfo markAnswerCardInfo = new AnswerCardInfo();
                    markAnswerCardInfo.setTitle(answerCardInfo.getTitle());
                    markAnswerCardInfo.setQuizIndexes(markIndexes);
                    if (markAnswerCardInfoList == null) {
                        markAnswerCardInfoList = new ArrayList<>();
                    }
                    markAnswerCardInfoList.add(markAnswerCardInfo);
                }
            }
        }

        // If no section had a matching index, the list stays null and the tab gets an empty list
        // instead.
        String doneTitle = getString(R.string.ele_exp_core_card_tab_done);
        AnswerCardTabInfo doneTabInfo = new AnswerCardTabInfo(doneTitle,
                doneAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : doneAnswerCardInfoList);
        mAnswerCardTabInfos.add(doneTabInfo);

        String undoTitle = getString(R.string.ele_exp_core_card_tab_undo);
        AnswerCardTabInfo undoTabInfo = new AnswerCardTabInfo(undoTitle,
                undoAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : undoAnswerCardInfoList);
        mAnswerCardTabInfos.add(undoTabInfo);

        String markTitle = getString(R.string.ele_exp_core_card_tab_marked);
        AnswerCardTabInfo markTabInfo = new AnswerCardTabInfo(markTitle,
                markAnswerCardInfoList == null ? new ArrayList<AnswerCardInfo>() : markAnswerCardInfoList);
        mAnswerCardTabInfos.add(markTabInfo);
    }

    private void setupViewPager() {
        // A new adapter is set on every call, so a refresh replaces all pages with ones built from
        // the new tab list.
        mViewPager.setAdapter(new AnswerCardPagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The tab labels come from the adapter's getPageTitle, so the adapter must be set before
        // this call.
        mTlIndicator.setupWithViewPager(mViewPager);
    }

    private class AnswerCardPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return mAnswerCardTabInfos.get(position).getTabName();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page is inflated without a parent and added to the container by hand below;
            // instantiateItem returns that same view as the page key.
            View v = mInflater.inflate(R.layout.ele_exp_core_answer_card_grid, null);

            StickyGridHeadersGridView gvAnswerCard = (StickyGridHeadersGridView) v.findViewById(R.id.gv_answer_card);
            setupGrid(gvAnswerCard, mAnswerCardTabInfos.get(position).getAnswerCardInfoList());

            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the exact view returned by instantiateItem matches the identity check in
            // isViewFromObject.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mAnswerCardTabInfos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    private void setupGrid(StickyGridHeadersGridView gvAnswerCard, List<AnswerCardInfo> answerCardInfos) {
        // When the context reports no current quizzes, the grid is left without an adapter and
        // shows nothing.
        if (mProblemContext.getCurrentQuizCount() > 0) {
            AnswerCardAdapter answerCardAdapter = getAnswerCardAdapter(answerCardInfos);
            gvAnswerCard.setAdapter(answerCardAdapter);
        }
    }

    private AnswerCardAdapter getAnswerCardAdapter(List<AnswerCardInfo> answerCardInfos) {
        // Each grid gets its own adapter with its tab's sections and the current position; item
        // clicks are routed back to handleItemClick.
        return new AnswerCardAdapter(getContext(), mProblemContext, mCurrentPosition, answerCardInfos, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(v);
            }
        });
    }

    private void handleItemClick(View v) {
        // The clicked item's tag must hold an Integer quiz position; the cast unboxes it and would
        // fail on any other tag.
        int position = (int) v.getTag();
        // The position change is posted before the close event, so the jump is requested even
        // though the dialog goes away.
        ExpExtraEventProvider.postChangePosition(position);
        EventBus.postEvent("ele.exp.core.CLOSE_ANSWER_CARD_DIALOG");
    }

    private void handleSubmitClick() {
        ExpExtraEventProvider.postManualSubmit();
    }
}
