/*
 * A search screen for the user's ability exam records, implementing the View side of
 * AbilitySearchContract while a presenter holds the logic. Every edit of the keyword box asks the
 * presenter to filter the keyword history, and the IME search action or a tap on a history entry
 * asks it to search. The activity switches between the history list and a result list; results are
 * appended or replaced through AbilityRecordListIntermediary, and load-more requests the next page
 * at the current item count. afterCreate binds all views before creating and starting the
 * presenter, so the view methods it may call find their fields set. The history adapter is built
 * lazily on the first non-empty keyword list.
 */
package com.nd.ele.android.exp.ability.vp.search;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.utils.SoftInputUtil;
import com.nd.ele.android.exp.ability.vp.base.AbilityBaseCompatActivity;
import com.nd.ele.android.exp.ability.vp.record.AbilityRecordListIntermediary;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultActivity;
import com.nd.ele.android.exp.ability.vp.result.AbilityResultConfig;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.data.model.ability.UserAbilityExam;
import com.nd.hy.android.commons.ui.CustomEditText;

import java.util.List;

public class AbilitySearchActivity extends AbilityBaseCompatActivity implements AbilitySearchContract.View {

    private View mLlKeywordHistory;
    private RecyclerView mRvKeywords;
    private TextView mTvCancel;
    private CustomEditText mEtKeyword;
    private View mRlCleanSearchHistory;
    private RecyclerView mRecyclerView;
    private LoadingAndTipView mLoadingAndTipView;
    private View mViewLoadingMore;
    /**
     * Backs the result list; load-more offsets are taken from its item count.
     */
    private AbilityRecordListIntermediary mResultIntermediary;
    private RecyclerViewHeaderFooterAdapter mResultAdapter;
    /**
     * Stays null until setKeywordHistoryList first receives a non-empty list.
     */
    private AbilitySearchHistoryListIntermediary mKeywordIntermediary;
    private RecyclerViewHeaderFooterAdapter mKeywordAdapter;
    private SwipeRefreshLayoutPlus mSwipeRefreshLayout;

    private AbilitySearchContract.Presenter mPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_ability_activity_search;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
        initViews();

        initPresenter();

    }

    private void initPresenter() {
        // The presenter gets the ability service, this activity as its view and the scheduler
        // provider, and is started at once.
        mPresenter = new AbilitySearchPresenter(
                getDataLayer().getAbilityService(),
                this,
                SchedulerProvider.getInstance());

        mPresenter.start();
    }

    private void initViews() {
        mLlKeywordHistory = findView(R.id.ll_keyword_history);
        mRvKeywords = findView(R.id.rv_keyword_history);
        mRlCleanSearchHistory = findView(R.id.rl_clean_search_history);
        mRlCleanSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.clearSearchHistory();
            }
        });
        mTvCancel = findView(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mEtKeyword = findView(R.id.cet_keyword);

        // The box shows a search action key, keeps to one line and accepts at most 50 characters.
        mEtKeyword.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mEtKeyword.getEditText().setMaxLines(1);
        InputFilter[] filters = {new InputFilter.LengthFilter(50)};
        mEtKeyword.getEditText().setFilters(filters);
        mEtKeyword.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query, with the text trimmed. Returning true
                // consumes every editor action, and an empty keyword is still passed on for the
                // presenter to handle.
                if (EditorInfo.IME_ACTION_SEARCH == actionId) {
                    String keyword = v.getText().toString().trim();
                    mPresenter.handleSearch(keyword);
                }
                return true;
            }
        });
        mEtKeyword.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every change, passing the full untrimmed text so the history list can
                // follow what is typed.
                mPresenter.filterSearchHistory(editable.toString());
            }
        });

        mSwipeRefreshLayout = findView(R.id.srl_list);
        mRecyclerView = findView(R.id.rv_search_result_list);
        mLoadingAndTipView = findView(R.id.view_loading_and_tip);

        // Restyles the error title of the loading/tip view with a theme color and font size.
        TextView tvTip = mLoadingAndTipView.getErrorTitleTextView();
        tvTip.setTextColor(getResources().getColor(R.color.ele_exp_color2));
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.ele_exp_font14));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mResultIntermediary = new AbilityRecordListIntermediary(this, new AbilityRecordListIntermediary.OnItemClickListener() {
            @Override
            public void onClick(UserAbilityExam userAbilityExam) {
                // The keyboard is hidden before the result screen is launched.
                hideSoftInput();
                AbilityResultActivity.launch(AbilitySearchActivity.this,
                        new AbilityResultConfig.Builder()
                                .setSessionId(userAbilityExam.getLatestSessionId())
                                .setUserLatestAnswerTime(TimeUtils.formatLong(userAbilityExam.getLatestSubmitTime()))
                                .build());
            }
        });
        mResultAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mResultIntermediary);
        mRecyclerView.setAdapter(mResultAdapter);

        // Footer shown only during load-more; INVISIBLE keeps its space in the list.
        mViewLoadingMore = LayoutInflater.from(getBaseContext()).inflate(R.layout.ele_exp_ability_loading_more, null);
        mViewLoadingMore.setVisibility(View.INVISIBLE);
        mResultAdapter.addFooter(mViewLoadingMore);
        mSwipeRefreshLayout.setOnLoadMoreListener(new SwipeRefreshLayoutPlus.OnLoadMoreListener() {
            @Override
            public void onLoadingMore() {
                // No total check here: the next offset is the number of results held, and the
                // presenter decides whether more exist.
                AbilitySearchActivity.this.mPresenter.loadMoreEvaluations(mResultIntermediary.getItemCount());
            }
        });
        // Pull-to-refresh is switched off and no refresh listener is set, so this layout is used
        // for its load-more callback.
        mSwipeRefreshLayout.setEnabled(false);
    }


    @Override
    public void setKeywordHistoryList(List<String> keywords) {
        // A null or empty list, or history views that are not yet bound, hides the history panel
        // instead.
        if (keywords == null || keywords.size() == 0 || mRvKeywords == null) {
            hideKeywordHistoryList();
            return;
        }

        // A tapped history keyword is written into the search box and then searched directly.
        if (mKeywordAdapter == null) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            mRvKeywords.setLayoutManager(linearLayoutManager);
            mKeywordIntermediary = new AbilitySearchHistoryListIntermediary(this, new AbilitySearchHistoryListIntermediary.OnItemClickListener() {
                @Override
                public void onClick(String keyword) {
                    showKeyword(keyword);
                    mPresenter.handleSearch(keyword);
                }
            });
            mKeywordAdapter = new RecyclerViewHeaderFooterAdapter(linearLayoutManager, mKeywordIntermediary);
            mRvKeywords.setAdapter(mKeywordAdapter);
        }

        // The whole keyword list is replaced each time and the adapter is fully redrawn.
        mKeywordIntermediary.setData(keywords);
        mKeywordAdapter.notifyDataSetChanged();
        showKeywordHistoryList();
    }

    @Override
    public void hideKeywordHistoryList() {
        // Hiding the history reveals the result area in its place.
        if (mLlKeywordHistory != null) {
            mLlKeywordHistory.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showKeywordHistoryList() {
        if (mLlKeywordHistory != null) {
            // The panel is shown only when at least one keyword is held. Showing it hides both the
            // results and the loading/tip view, while an empty list leaves the result area as it
            // was.
            if (mKeywordIntermediary == null || mKeywordIntermediary.getItemCount() <= 0) {
                mLlKeywordHistory.setVisibility(View.GONE);
            } else {
                mLlKeywordHistory.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mLoadingAndTipView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideSoftInput() {
        SoftInputUtil.hideSoftInput(AbilitySearchActivity.this, mEtKeyword);
    }

    @Override
    public void showKeyword(String keyword) {
        // A null or empty keyword leaves the box untouched; otherwise the cursor goes to the end
        // of the new text.
        if (mEtKeyword != null && !TextUtils.isEmpty(keyword)) {
            mEtKeyword.setText(keyword);
            mEtKeyword.getEditText().setSelection(keyword.length());
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mLoadingAndTipView.showLoadingView();
        } else {
            mLoadingAndTipView.dismissLoadingView();
        }
    }

    @Override
    public void showErrorIndicator(String msg) {
        // Shows the no-result image with the message, and its click listener does nothing.
        mLoadingAndTipView.showTipView(R.drawable.ele_exp_ability_no_search_result, msg, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void showErrorIndicator(int msgId) {
       showErrorIndicator(getString(msgId));
    }

    /**
     * Unlike the sample list, the swipe layout's enabled state is not changed here.
     */
    @Override
    public void setLoadingMoreIndicator(boolean active) {
        mSwipeRefreshLayout.setLoadingMore(active);
        mViewLoadingMore.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void addEvaluationList(List<UserAbilityExam> userAbilityExams) {
        // Appends a page to the results held, whereas reloadEvaluationList replaces them.
        mResultIntermediary.addData(userAbilityExams);
        mResultAdapter.notifyDataSetChanged();
    }

    @Override
    public void reloadEvaluationList(List<UserAbilityExam> userAbilityExams) {
        mResultIntermediary.setData(userAbilityExams);
        mResultAdapter.notifyDataSetChanged();
    }
}
