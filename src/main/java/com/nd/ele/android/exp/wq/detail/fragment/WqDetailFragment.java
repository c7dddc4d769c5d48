/*
 * Shows one wrong question with the learner's answer, note, wrong reasons, source, wrong count and
 * two mark buttons. It is the view half of the contract. A presenter is built in afterCreate from
 * the restored id, component and total, and it pushes data back through the show methods. Clicks,
 * bus events and the wrong-reason cache listener all route to that presenter. The quiz is rendered
 * by building a ProblemContext with the question and answer at mIndex and handing it to a QTI
 * preview player adapter. The fragment owns that adapter and releases it when the view is
 * destroyed.
 */
package com.nd.ele.android.exp.wq.detail.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.widget.FlowLayout;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.TagAdapter;
import com.nd.ele.android.exp.common.widget.TagFlowLayout;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerSubmitManager;
import com.nd.ele.android.exp.core.data.manager.ExpCodeTableManager;
import com.nd.ele.android.exp.core.data.manager.ExpResourceManager;
import com.nd.ele.android.exp.core.data.manager.WrongReasonsCacheManager;
import com.nd.ele.android.exp.core.data.model.QtiQuestion;
import com.nd.ele.android.exp.core.data.quiztype.qti.QtiGroupQuizType;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerAdapter;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.core.player.quiz.adapter.qti.QtiPreviewQuizPlayerAdapterFactory;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.model.wq.Source;
import com.nd.ele.android.exp.data.model.wq.UserTag;
import com.nd.ele.android.exp.data.model.wq.WqReasonProperty;
import com.nd.ele.android.exp.wq.base.BaseWqFragment;
import com.nd.ele.android.exp.wq.model.Component;
import com.nd.ele.android.exp.wq.model.NoteReturn;
import com.nd.ele.android.exp.wq.model.RefreshWqDetailTotalInfo;
import com.nd.ele.android.exp.wq.selectreason.SelectReasonDialogFragment;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.ProblemType;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.QuizType;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 错题详情界面
 */
public class WqDetailFragment extends BaseWqFragment implements WqDetailContract.View, WrongReasonsCacheManager.OnWrongReasonRefreshListener {

    public static final String WRONG_QUESTION_ID = "wrong_question_id";
    public static final String INDEX = "index";
    public static final String TOTAL = "total";

    public static final String COMPONENT = "component";

    /**
     * Handed to the presenter once, at creation. refreshTotal later updates the presenter's total,
     * not this field.
     */
    @Restore(TOTAL)
    private int mTotal;

    /**
     * Position of this question. It is used as the quiz and answer index in the ProblemContext and
     * as the player view index. It also decides which total-refresh events this fragment takes.
     */
    @Restore(INDEX)
    private int mIndex;

    @Restore(WRONG_QUESTION_ID)
    private String mWrongQuestionId;

    @Restore(COMPONENT)
    private String mComponent;

    private TextView mTvNoteHint;
    private TextView mTvReasonHint;

    private TextView mTvSource;

    private TextView mTvWrongCount;

    private FrameLayout mFlQuestionContent;

    private LoadingAndTipView mLoadingAndTipView;

    private RelativeLayout mRlNote;

    private RelativeLayout mRlWrongReasons;

    private TextView mTvNote;

    private TextView mTvIsMastered;

    private TextView mTvIsMarkKey;

    private TagFlowLayout mTflWrongReason;

    private WqDetailContract.Presenter mPresenter;

    private boolean isFirst = true;//初始化fragment时为true
    /**
     * The player currently showing the quiz. It is replaced on every showQuestionAndAnswer and
     * released before replacement and in onDestroyView.
     */
    QuizPlayerAdapter mQuizPlayerAdapter;

    public WqDetailFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_wq_fragment_wq_detail;
    }

    /**
     * Views must be found before listeners are attached to them. Both steps must finish before the
     * presenter starts, because start can call back into the show methods straight away.
     */
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initViews();
        initEvents();
        mPresenter = new WqDetailPresenter(getDataLayer(), this, mWrongQuestionId, mComponent, mTotal);
        mPresenter.start();
    }

    /**
     * Registered here and removed in onDestroy, so the cache manager holds this fragment for its
     * whole lifetime and no longer.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WrongReasonsCacheManager.getInstance().addOnWrongReasonRefreshListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WrongReasonsCacheManager.getInstance().removeOnWrongReasonRefreshListener(this);
    }

    /**
     * The first resume is skipped because presenter.start already loads everything. On any later
     * return to the screen, only the wrong reasons are reloaded, since they may have been edited
     * elsewhere.
     */
    @Override
    protected void onReadyResume() {
        super.onReadyResume();
        if(isFirst) {
            isFirst= false;
        } else {//再次显示时刷新错因
            mPresenter.refreshWrongReasonsView();
        }
    }

    /**
     * Every widget field used by the show methods is assigned here. A show call made before this
     * runs would hit null fields.
     */
    private void initViews() {
        mFlQuestionContent = findView(R.id.fl_question_content);
        mRlWrongReasons = findView(R.id.rl_wrong_reason);
        mTflWrongReason = findView(R.id.tfl_wrong_reason);
        mRlNote = findView(R.id.rl_note);
        mTvNote = findView(R.id.tv_note);
        mTvSource = findView(R.id.tv_source);
        mTvWrongCount = findView(R.id.tv_wrong_count);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);
        mTvNoteHint = findView(R.id.tv_note_hint);
        mTvReasonHint = findView(R.id.tv_reason_hint);
        mTvIsMastered = findView(R.id.tv_is_mastered);
        mTvIsMarkKey = findView(R.id.tv_is_mark_key);
    }

    /**
     * Each listener only forwards to the presenter. mPresenter is read when the click happens, so
     * listeners attached before the presenter is created still reach it.
     */
    private void initEvents() {
        mRlNote.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPresenter.handleNoteClick();
            }
        });

        mRlWrongReasons.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPresenter.handleWrongReasonClick();
            }
        });

        mTvIsMarkKey.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPresenter.handleMarkKeyClick();
            }
        });

        mTvIsMastered.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPresenter.handleMarkMasteredClick();
            }
        });

    }

    /**
     * Rebuilds the question view from scratch on each call. The content becomes a Quiz, which is
     * turned into a QtiQuestion so that its items decide which sub-quizzes the Quiz gets. The
     * user's answers and marks are then attached at mIndex, and a fresh preview player renders the
     * result.
     */
    @Override
    public void showQuestionAndAnswer(String questionContent, List<UserAnswerInfo.Sub> userAnswers, UserQuestionMark userQuestionMark, int total) {
        mFlQuestionContent.removeAllViews();
        ProblemContext problemContext = new ProblemContext();
        problemContext.setTotalQuizCount(total);
        // The player is set to ALL_ANALYSE for this preview.
        problemContext.setProblemType(ProblemType.ALL_ANALYSE);
        Quiz quiz = new Quiz();
        quiz.setContent(questionContent);
        QtiQuestion question = ExpResourceManager.transferQtiQuestion(quiz);
        List<QtiQuestion.Item> items = question.getItems();
        if (items != null) {
            for (QtiQuestion.Item item : items) {
                // The item count goes to the type lookup along with the item type, so the same
                // item type can map differently in single-item and multi-item questions.
                QuizType quizType = ExpCodeTableManager.qtiTransferQuizType(item.getType(), items.size());
                //过滤掉QtiGroupQuizType
                if (!(quizType instanceof QtiGroupQuizType)) {
                    Quiz subQuiz = new Quiz(quizType);
                    quiz.addSubQuiz(subQuiz);
                }
            }
        }
        problemContext.updateQuizByIndex(mIndex, quiz);
        // With no user answers, no Answer is stored and the player shows the question alone. Marks
        // are ignored in that case, even if present.
        if (userAnswers != null) {
            Answer answer = new Answer();
            String content = ExpAnswerSubmitManager.restoreUserAnswerJson(userAnswers);
            answer.setContent(content);
            if (userQuestionMark != null) {
                answer.setResult(ExpCodeTableManager.transformAnswerResult(userQuestionMark.getStatus()));
                List<UserQuestionMark.Sub> subs = userQuestionMark.getSubs();
                if (subs != null) {
                    // Sub mark i is matched to sub answer i and sub quiz i by position. Null marks
                    // are skipped, so that sub answer keeps whatever result the restored JSON gave
                    // it.
                    for (int i = 0; i < subs.size(); i++) {
                        UserQuestionMark.Sub sub = subs.get(i);
                        if (sub != null) {
                            Answer subAnswer = answer.getSubAnswer(i);
                            // The restored answer may lack a sub answer at i. One is then created
                            // with the type of sub quiz i, or with an unknown type when no such
                            // sub quiz exists (for example, a mark at index 2 for a question with
                            // two sub-quizzes).
                            if (subAnswer == null) {
                                Quiz subQuestion = quiz.getSubQuestion(i);
                                if (subQuestion != null) {
                                    subAnswer = new Answer(subQuestion.getQuizType());
                                }
                                if (subAnswer == null) {
                                    subAnswer = new Answer(new UnknownQuizType());
                                }
                                answer.addSubAnswer(i, subAnswer);
                            }
                            subAnswer.setResult(ExpCodeTableManager.transformAnswerResult(sub.getStatus()));
                        }
                    }
                }
            }
            problemContext.updateAnswerByIndex(mIndex, answer);
        }

        // Releasing the old player before building a new one keeps two adapters from staying alive
        // for one view slot.
        if (mQuizPlayerAdapter != null) {
            mQuizPlayerAdapter.onDestroy();
        }
        QtiPreviewQuizPlayerAdapterFactory factory = new QtiPreviewQuizPlayerAdapterFactory();
        // A new adapter is built on each call; the previous one is released first, and onDestroyView releases the last one.
        mQuizPlayerAdapter = factory.buildAdapter(QuizPlayerType.QTI, AppContextUtil.getContext(), problemContext,
                new ExpCoreConfig.Builder().build());
        View quizView = mQuizPlayerAdapter.getQuizView(mIndex);
        mFlQuestionContent.addView(quizView);
    }

    /**
     * An empty or null note shows the hint text instead of the note.
     */
    @Override
    public void showNote(String note) {
        if (mTvNote == null || TextUtils.isEmpty(note)) {
            mTvNote.setVisibility(View.GONE);
            mTvNoteHint.setVisibility(View.VISIBLE);
        } else {
            mTvNote.setText(note);
            mTvNote.setVisibility(View.VISIBLE);
            mTvNoteHint.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToastMessage(String msg) {
        showMessage(msg);
    }

    @Override
    public void showToastMessage(int resId) {
        showMessage(resId);
    }

    /**
     * A null or empty list shows the hint in place of the tag layout.
     */
    @Override
    public void showWrongReason(List<String> list) {
        if (list == null || list.isEmpty()) {
            mTflWrongReason.setVisibility(View.GONE);
            mTvReasonHint.setVisibility(View.VISIBLE);
        } else {
            mTflWrongReason.setVisibility(View.VISIBLE);
            mTvReasonHint.setVisibility(View.GONE);
            // A new adapter is built for every list, with each reason inflated as its own tag view
            // from ele_exp_wq_tag.
            TagAdapter<String> wrongReasonAdapter = new TagAdapter<String>(list) {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView textView = (TextView) LayoutInflater.from(WqDetailFragment.this.getContext()).inflate(R.layout.ele_exp_wq_tag, parent, false);
                    textView.setText(s);
                    return textView;
                }
            };
            mTflWrongReason.setAdapter(wrongReasonAdapter);
        }
    }

    /**
     * Nothing is shown when the fragment is not attached to a manager. A null tag list becomes an
     * empty list, so the dialog always receives a list it can iterate.
     */
    @Override
    public void showSelectWrongReason(String wrongQuestionId, ArrayList<UserTag> userTags) {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            List<UserTag> reasons = new ArrayList<>();
            if(userTags != null) {
                reasons.addAll(userTags);
            }
            SelectReasonDialogFragment.showDialog(fragmentManager, wrongQuestionId,
                    reasons, Observable.just(mWrongQuestionId));
        }
    }

    /**
     * Builds "[component]label" with the bracketed part and the label in different colors. For
     * example, a 3-character bracket part and a 4-character label give color3 on 0..3 and color1
     * on 3..7. A component that matches none of the three known names leaves empty brackets "[]".
     * A null source shows the unknown-source text instead.
     */
    @Override
    public void showSource(Source source) {
        if(source == null) {
            mTvSource.setText(R.string.ele_exp_wq_unknow_source);
        } else {
            StringBuffer componentBuffer = new StringBuffer();
            componentBuffer.append("[");
            if(Component.COURSE.getName().equals(source.getComponent())) {
                componentBuffer.append(getString(R.string.ele_exp_wq_component_course));
            } else if(Component.HOMEWORK.getName().equals(source.getComponent())) {
                componentBuffer.append(getString(R.string.ele_exp_wq_component_homework));
            } else if(Component.ONLINE_EXAM.getName().equals(source.getComponent())) {
                componentBuffer.append(getString(R.string.ele_exp_wq_component_online_exam));
            }
            componentBuffer.append("]");
            // The string is captured here, before the label is appended, so its length marks where
            // the label span starts.
            String component = componentBuffer.toString();
            componentBuffer.append(source.getLabel());
            SpannableString content = new SpannableString(componentBuffer.toString());
            content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color1)), component.length(),
                    componentBuffer.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            content.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color3)), 0,
                    component.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvSource.setText(content);
        }
    }

    /**
     * Builds prefix + count + unit, with only the count highlighted. For example, a 10-character
     * prefix and wrongTimes 3 give color2 on 0..10, color13 on 10..11 and color2 from 11 to the
     * end. The prefix itself is formatted with total.
     */
    @Override
    public void showWrongCount(int total, int wrongTimes) {
        String wrongCountPrefix = getString(R.string.ele_exp_wq_wrong_count_prefix, total);
        StringBuffer content = new StringBuffer(wrongCountPrefix);
        content.append(wrongTimes);
        String wrongCount = content.toString();
        content.append(getString(R.string.ele_exp_wq_wrong_count_unit));
        String contentStr = content.toString();
        SpannableString spannableString = new SpannableString(contentStr);
        spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color2)), 0,
                wrongCountPrefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color13)),
                wrongCountPrefix.length(), wrongCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(AppContextUtil.getColor(R.color.ele_exp_color2)),
                wrongCount.length(), contentStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvWrongCount.setText(spannableString);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if(active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    /**
     * Tapping the tip view reruns presenter.start, which retries the whole load.
     */
    @Override
    public void showErrorIndicator(String msg) {
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_wq_ic_empty, msg, new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                mPresenter.start();
            }
        });
    }

    /**
     * The button offers the opposite action. When the question is already mastered, it reads as
     * "not mastered" with the outlined style; otherwise it reads as "mastered" with the filled
     * style. showIsMarkKey follows the same rule.
     */
    @Override
    public void showIsMastered(boolean isMastered) {
        if(isMastered) {
            mTvIsMastered.setText(getString(R.string.ele_exp_wq_mark_not_master));
            mTvIsMastered.setTextColor(getResources().getColor(R.color.ele_exp_color14));
            mTvIsMastered.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_exp_wq_bg_white_blue_stroke));
        } else {
            mTvIsMastered.setText(getString(R.string.ele_exp_wq_mark_mastered));
            mTvIsMastered.setTextColor(getResources().getColor(R.color.ele_exp_color7));
            mTvIsMastered.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_exp_wq_bg_detail_bottom_btn_selecotr_blue));
        }
    }

    @Override
    public void showIsMarkKey(boolean isMarkKey) {
        if(isMarkKey) {
            mTvIsMarkKey.setText(getString(R.string.ele_exp_wq_mark_not_key));
            mTvIsMarkKey.setTextColor(getResources().getColor(R.color.ele_exp_color14));
            mTvIsMarkKey.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_exp_wq_bg_white_blue_stroke));
        } else {
            mTvIsMarkKey.setText(getString(R.string.ele_exp_wq_mark_key));
            mTvIsMarkKey.setTextColor(getResources().getColor(R.color.ele_exp_color7));
            mTvIsMarkKey.setBackgroundDrawable(getResources().getDrawable(R.drawable.ele_exp_wq_bg_detail_bottom_btn_selecotr_blue));
        }
    }

    /**
     * The presenter gets the new total before the question is reloaded, so the reload uses it.
     */
    @Override
    public void refreshTotal(int total) {
        mPresenter.setTotal(total);
        mPresenter.refreshQuestion();
    }

    /**
     * The sticky event is cleared only when the presenter accepts it. A property that this
     * fragment's presenter rejects stays on the bus for another receiver.
     */
    @ReceiveEvents(name = "ele_exp_wq_event_refresh_wrong_reasons")
    private void refreshWrongReasons(WqReasonProperty property) {
        if(mPresenter.refreshWrongReasons(property)) {
            EventBus.clearStickyEvents("ele_exp_wq_event_refresh_wrong_reasons");
        }
    }

    /**
     * Follows the same rule as the wrong-reasons event: the sticky note event is cleared only when
     * the presenter took it.
     */
    @ReceiveEvents(name = "ele_exp_wq_event_refresh_note")
    private void refreshNote(NoteReturn event) {
        if(mPresenter.refreshNote(event)) {
            EventBus.clearStickyEvents("ele_exp_wq_event_refresh_note");
        }
    }

    /**
     * Only the fragment whose mIndex matches the event's index reacts. That fragment clears the
     * sticky event before refreshing, so others never see it afterwards.
     */
    @ReceiveEvents(name = "ele_exp_wq_event_refresh_total")
    private void refrehsTotal(RefreshWqDetailTotalInfo info) {
        if (info != null && info.getIndex() == mIndex) {
            EventBus.clearStickyEvents("ele_exp_wq_event_refresh_total");
            refreshTotal(info.getTotal());
        }
    }

    /**
     * Releases the last adapter created by showQuestionAndAnswer.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if(mQuizPlayerAdapter != null) {
            mQuizPlayerAdapter.onDestroy();
        }
    }

    /**
     * The listener is added in onCreate, but mPresenter is assigned only in afterCreate, so a
     * refresh arriving before then is dropped.
     */
    @Override
    public void onRefresh(String userTagId, String value) {
        if(mPresenter != null) {
            mPresenter.refreshWrongReasonsView();
        }
    }
}
