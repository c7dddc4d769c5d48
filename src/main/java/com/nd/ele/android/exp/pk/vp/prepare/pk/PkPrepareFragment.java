/*
 * Shows the preparation screen of one PK once the presenter has loaded a PkDetailV2. refreshView
 * fills in the time range, the remaining-time display, the latest score and the bottom buttons,
 * and the current time zone type (waiting, join or finish) decides the final button state. The
 * fragment holds a single CountDownTimer: it ticks each second during the last day and asks the
 * presenter to reload the detail when it ends. onStop cancels it and onReadyResume rebuilds it
 * after a pause. Two flags let enablePkRank and setPKRankVisibility run in either order without
 * losing the requested ranking visibility.
 */
package com.nd.ele.android.exp.pk.vp.prepare.pk;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.common.widget.ExpComSimpleHeader;
import com.nd.ele.android.exp.common.widget.LoadingAndTipView;
import com.nd.ele.android.exp.common.widget.SwipeRefreshLayoutPlus;
import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.data.model.UserExamSession;
import com.nd.ele.android.exp.data.model.pk.PkDetailV2;
import com.nd.ele.android.exp.data.model.pk.PkVo;
import com.nd.ele.android.exp.data.model.type.PkTimeZoneType;
import com.nd.ele.android.exp.pk.common.helper.PkGoPageHelper;
import com.nd.ele.android.exp.pk.common.helper.PkTimeZoneTypeHelper;
import com.nd.ele.android.exp.pk.common.utlis.DateUtils;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchActivity;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchConfig;
import com.nd.ele.android.exp.pk.vp.prepare.base.BasePrepareFragment;
import com.nd.ele.android.exp.pk.vp.prepare.base.BasePreparePresenter;
import com.nd.ele.android.exp.pk.vp.records.PkRecordsActivity;
import com.nd.hy.android.frame.data.model.KVInfoVo;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.util.ui.FragmentBuilder;
import com.velsavan.android.rt.RichTextView;

public class PkPrepareFragment extends BasePrepareFragment {

    private RelativeLayout mRlSurplusDay;
    private LinearLayout mLlSurplusTime;
    private TextView mTvSurplusDay;
    private TextView mTvSurplusDayUnit;
    private TextView mTvSurplusTime;

    private TextView mTvChoose;
    private TextView mTvResponseQuick;

    private TextView mTvStartTimeTitle;//起始时间和截止时间
    private TextView mTvStartTime;//起始时间和截止时间
    private TextView mTvNewestScore;
    private TextView mTvNewestTime;
    private TextView mTvBrushScore;
    private TextView mTvRecords;
    private TextView mTvRules;
    /**
     * Created only when less than one day remains; startTimer replaces it and destroyTimer cancels
     * it without clearing the reference.
     */
    private CountDownTimer mCountDownTimer;

    private LinearLayout mLlResponse;
    private LinearLayout mLlNewestScore;
    private RelativeLayout mRlResponse;
    private TextView mTvFinishTip;
    private FrameLayout mFlEnrollContainer;
    /**
     * The enable flag decides whether setPKRankVisibility may touch the ranking view, and the
     * visible flag keeps the last requested state so enabling later can reapply it.
     */
    private boolean mIsPkRankEnable = true;
    private boolean mIsPkRankVisible = true;
    private TextView mTvHint;

    /**
     * 根据pkId新建一个PkPrepareFragment
     * @param pkId pk id
     * @return PkPrepareFragment 准备界面
     */
    public static PkPrepareFragment newInstance(String pkId) {
        // Uses the same "pk_id" key as the activity's launch extras.
        return FragmentBuilder.create(new PkPrepareFragment())
                .putString("pk_id", pkId)
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_prepare;
    }

    @Override
    protected BasePreparePresenter getPresenter() {
        // The presenter receives mExamId, the id that the click handlers below also pass on as the
        // pk id.
        return new PkPreparePresenter(getDataLayer(), this, SchedulerProvider.getInstance(), mExamId);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();

        // refreshView and the state methods use these fields without null checks, so this lookup
        // must run before any detail is shown.
        mRlSurplusDay = findView(R.id.rl_surplus_day);
        mLlSurplusTime = findView(R.id.ll_surplus_time);
        mTvSurplusDay = findView(R.id.tv_surplus_day);
        mTvSurplusDayUnit = findView(R.id.tv_surplus_day_unit);
        mTvSurplusTime = findView(R.id.tv_surplus_time);
        mTvStartTimeTitle = findView(R.id.tv_start_time_title);
        mTvStartTime = findView(R.id.tv_start_time);
        mTvNewestScore = findView(R.id.tv_newest_score);
        mTvNewestTime = findView(R.id.tv_newest_time);
        mTvBrushScore = findView(R.id.tv_brush_score);
        mTvChoose = findView(R.id.tv_choose);
        mTvResponseQuick = findView(R.id.tv_response);
        mLlResponse = findView(R.id.ll_response_and_change);
        mRlResponse = findView(R.id.rl_response);
        mLlNewestScore = findView(R.id.ll_newest_score);
        mTvFinishTip = findView(R.id.tv_finish_tip);
        mTvRecords = findView(R.id.tv_pk_records);
        mTvRules = findView(R.id.tv_pk_rule);
        mFlEnrollContainer = findView(R.id.enroll_container);
        mTvHint = findView(R.id.tv_hint);
    }

    @Override
    protected void initClickEvent() {
        super.initClickEvent();
        // Every listener is this fragment, and onClick routes each click by view id.
        mTvResponseQuick.setOnClickListener(this);
        mTvChoose.setOnClickListener(this);
        mTvBrushScore.setOnClickListener(this);
        mTvRecords.setOnClickListener(this);
        mTvRules.setOnClickListener(this);
    }

    @Override
    public void onReadyResume() {
        super.onReadyResume();

        // The timer was cancelled in onStop, so it is rebuilt from the loaded detail only when the
        // base class marked a pause, and the flag is cleared first.
        if (mIsOnPause) {
            mIsOnPause = false;
            startCountDownTimer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancelling here stops the tick updates and the reload in onFinish while the fragment is
        // not visible.
        destroyTimer();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int vId = v.getId();
        if (vId == R.id.tv_choose) {
            PkGoPageHelper.goPageToPkRanking(getContext(), mExamId);
        } else if (vId == R.id.tv_response) {
            PkRandomMatchActivity.launch(getContext(), new PkRandomMatchConfig.Builder()
                    .setPkId(mExamId)
                    .build());
        } else if (vId == R.id.tv_brush_score) {
            clickAnswerBtn(false);
        } else if (vId == R.id.tv_pk_records) {
            PkRecordsActivity.launch(getContext(), mExamId);
        } else if (vId == R.id.tv_pk_rule) {
            // Before the detail has loaded, a click on the rules button does nothing.
            if (mPkDetailV2 != null) {
                PkRuleActivity.launch(getContext(), mPkDetailV2.getRuleDescription());
            }
        }
    }

    @Override
	public void refreshView(PkDetailV2 pkDetailV2) {
		super.refreshView(pkDetailV2);

		//更新剩余时间
		if (mPkTimeZoneType == PkTimeZoneType.FINISH) {
			mRlSurplusDay.setVisibility(View.GONE);
			mLlSurplusTime.setVisibility(View.GONE);
			mTvFinishTip.setVisibility(View.VISIBLE);
		} else {
            mTvFinishTip.setVisibility(View.GONE);
            mTvStartTimeTitle.setText(R.string.ele_exp_pk_time_range_title);
		}

        PkVo pkVo = pkDetailV2.getPkVo();
        if (pkVo != null) {
            String startTime, endTime;
            // An empty start or end time is shown as the infinite-time text, not as a formatted
            // date, and both values fill the time-range string.
            if (TextUtils.isEmpty(pkVo.getEndTime())) {
                endTime = AppContextUtil.getString(R.string.ele_exp_pk_infinite_time);
            } else {
                endTime = TimeUtils.dateToYMDhhmmString(pkVo.getEndTime());
            }
            if (TextUtils.isEmpty(pkVo.getStartTime())) {
                startTime = AppContextUtil.getString(R.string.ele_exp_pk_infinite_time);
            } else {
                startTime = TimeUtils.dateToYMDhhmmString(pkVo.getStartTime());
            }

            mTvStartTime.setText(AppContextUtil.getString(R.string.ele_exp_pk_time_range, startTime, endTime));
			// Only reached when the detail has a PkVo, which startCountDownTimer also checks on
			// its own.
			startCountDownTimer();
		}

		//更新闯关按钮
		if (pkDetailV2.getUserExamSession() == null) {
			mLlNewestScore.setVisibility(View.GONE);
            setPKRankVisibility(false);
			setBottomBtnStatue(true, true);
			setResponseBtnContent(R.string.ele_exp_pk_pass_barrier, true);
		} else {
            mLlNewestScore.setVisibility(View.VISIBLE);
            setPKRankVisibility(true);
            mTvNewestScore.setText(NumberUtil.decimalFormatScore(pkDetailV2.getUserExamSession().getScore(), 2));
            mTvNewestTime.setText(DateUtils.formatCostTime(pkDetailV2.getUserExamSession().getFixCostTime()));
            setBottomBtnStatue(true, false);
		}

		// Runs last so the per-state settings override the button choices made just above; in
		// WAITING, for example, the not-start label and the single button replace the session
		// layout.
		setResponseStatue(pkDetailV2);
	}

	/**
	 * 获取报名容器 id
	 *
	 * @return 报名容器 id
	 */
	@Override
	public int getEnrollContainerId() {
		return R.id.enroll_container;
	}

	/**
	 * 设置报名容器是否显示
	 *
	 * @param enrollVisibility 是否显示
	 */
	@Override
	public void setEnrollVisibility(boolean enrollVisibility) {
		// The null check covers calls made before initView. Showing the container hides the
		// response row, the first-response button, the score, the records and the ranking, while
		// hiding it changes only the container.
		if (mFlEnrollContainer != null) {
			mFlEnrollContainer.setVisibility(enrollVisibility ? View.VISIBLE : View.GONE);
			if (enrollVisibility) {
				mLlResponse.setVisibility(View.GONE);
				mTvFirstResponse.setVisibility(View.GONE);
				mLlNewestScore.setVisibility(View.GONE);
				mTvRecords.setVisibility(View.GONE);
                setPKRankVisibility(false);
			}
		}
	}

	/**
	 * 报名容器是否含有子元素
	 * @return 报名容器是否含有子元素
	 */
	@Override
	public boolean isEnrollContainChild() {
		// True only when the container exists and holds at least one child view.
		return mFlEnrollContainer != null && mFlEnrollContainer.getChildCount() != 0;
	}

	@Override
    public void enablePkRank(KVInfoVo kvInfoVo) {
        // Only the value "false", in any letter case, disables the ranking, so a null info or a
        // value such as "0" enables it. Enabling reapplies the last visibility that
        // setPKRankVisibility requested.
        if (kvInfoVo != null
            && String.valueOf(false).equalsIgnoreCase(kvInfoVo.getValue())) {
            mIsPkRankEnable = false;
            mTvPblRanking.setVisibility(View.GONE);
            mTvChoose.setVisibility(View.GONE);
        } else {
            mIsPkRankEnable = true;
            mTvChoose.setVisibility(View.VISIBLE);
            setPKRankVisibility(mIsPkRankVisible);
        }
    }

    private void setPKRankVisibility(boolean visibility) {
	    // The request is stored even while the ranking is disabled, so that a later enablePkRank
	    // can apply it.
	    mIsPkRankVisible = visibility;
	    if (mIsPkRankEnable) {
	        mTvPblRanking.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
    }

	@Override
	public void setEnrollHintVisibility(boolean visibility) {
		mTvHint.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

    public void setBottomBtnStatue(boolean isShow, boolean isFirst) {
        // isShow toggles the whole bottom area, and isFirst chooses the single first-response
        // button over the two-button row; for example (true, false) shows the row and hides the
        // single button.
        mRlResponse.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLlResponse.setVisibility(isFirst ? View.GONE : View.VISIBLE);
        mTvFirstResponse.setVisibility(isFirst ? View.VISIBLE : View.GONE);
    }

	public void setResponseStatue(PkDetailV2 examDetail) {
		// The brush button is hidden first and shown again only for JOIN. FINISH and any type not
		// listed fall to the finished state.
		mTvBrushScore.setVisibility(View.GONE);
		switch (mPkTimeZoneType) {
            case WAITING:
                setResponseWaitingStatue();
                break;
            case JOIN:
                mTvBrushScore.setVisibility(View.VISIBLE);
                setResponseJoinStatue(examDetail);
                break;
            case FINISH:
            default:
                setFinishStatue();
                break;
        }
    }

    /**
     * 设置可以答题时的答题显示
     */
    protected void setResponseJoinStatue(PkDetailV2 examDetail) {
        UserExamSession userExamSession = examDetail.getUserExamSession();
        // Without a session nothing changes here, so the first-response button set in refreshView
        // stays.
        if (userExamSession != null) {
            // A missing PkVo or a chance of -1 gets the plain challenge label with no count.
            if (examDetail.getPkVo() == null || examDetail.getPkVo().getChance() == -1) {
                setResponsePkBtnContent(R.string.ele_exp_pk_challenge, true);
            } else {
                // Remaining is chance minus times used. With chance 5 and 3 uses, the label shows
                // 2. With 5 or more uses, the single button gets the ran-out label and the brush
                // button is hidden. With 150 remaining, the plain label shows.
                long userPkTimes = examDetail.getUserPkTimes();
                long totalChance = examDetail.getPkVo().getChance();
                if (userPkTimes >= totalChance) {//是否挑战次数用完
                    setBottomBtnStatue(true, true);
                    mTvBrushScore.setVisibility(View.GONE);
                    setResponseBtnContent(R.string.ele_exp_pk_chance_ran_out, false);
                } else if (totalChance - userPkTimes <= 99) {//是否小于100次
                    setResponsePkBtnContent(getString(R.string.ele_exp_pk_challenge_chance, totalChance - userPkTimes), true);
                } else {
                    setResponsePkBtnContent(R.string.ele_exp_pk_challenge, true);
                }
            }
        }
    }

    private void setFinishStatue() {
        // The whole bottom area is hidden, but the first-response button still gets the finished
        // label with false passed.
        setBottomBtnStatue(false, true);
        setResponseBtnContent(R.string.ele_exp_pk_finished, false);
    }

    private void setResponseWaitingStatue() {
        setBottomBtnStatue(true, true);
        setResponseBtnContent(R.string.ele_exp_pk_not_start, false);
    }

    public void setResponsePkBtnContent(int contentRes, boolean isEnabled) {
        setResponsePkBtnContent(AppContextUtil.getString(contentRes), isEnabled);
    }

    public void setResponsePkBtnContent(String content, boolean isEnabled) {
        mTvResponseQuick.setText(content);
        mTvResponseQuick.setEnabled(isEnabled);
        // Sets this fragment as the listener again so the button keeps reaching the tv_response
        // branch of onClick.
        mTvResponseQuick.setOnClickListener(this);
    }

	private void startCountDownTimer() {
		// onReadyResume can call this before any detail has loaded, so the method logs and returns
		// without changing any view.
		if (mPkTimeZoneType == null || mPkDetailV2 == null || mPkDetailV2.getPkVo() == null) {
			ExpLog.w("CompetitionPrepare", "startCountDownTimer not run, arguments is null");
			return;
		}

        PkVo pkVo = mPkDetailV2.getPkVo();
		// The helper returns seconds left for the current type. A value of -1 hides both displays;
		// 0 outside FINISH makes the presenter reload the detail; a positive value is split into
		// days.
		long surplusSecond = PkTimeZoneTypeHelper.getSurplusTime(mPkTimeZoneType, pkVo.getStartTime(), pkVo.getEndTime());
        ExpLog.d("BasePrepareFragment", "mPkTimeZoneType: " + mPkTimeZoneType + "; surplusSecond: " + surplusSecond);
		if (surplusSecond == -1) {
			mRlSurplusDay.setVisibility(View.GONE);
			mLlSurplusTime.setVisibility(View.GONE);
		} else if (surplusSecond == 0) {
            if (mPkTimeZoneType != PkTimeZoneType.FINISH) {
                ExpLog.e("BasePrepareFragment", "surplusSecond == 0 is error! refresh examDetail");
                mPresenter.refreshExamDetailByErrorStatus();
            }
		} else {
			// Integer division: 200000 s gives 55 h and then 2 days, so the day view shows "2".
			// 9000000 s gives 104 days and shows the long-surplus text at size 40 with no unit.
			// 50000 s gives 0 days and starts the per-second timer.
			int day = (int) (surplusSecond / 3600 / 24);
			if (day > 0) {
				mRlSurplusDay.setVisibility(View.VISIBLE);
				mLlSurplusTime.setVisibility(View.GONE);
				if (day >= 100) {
					mTvSurplusDay.setText(R.string.ele_exp_pk_long_surplus_day);
					mTvSurplusDay.setTextSize(40);
					mTvSurplusDayUnit.setVisibility(View.GONE);
				} else {
					mTvSurplusDay.setText(String.valueOf(day));
					mTvSurplusDay.setTextSize(60);
					mTvSurplusDayUnit.setVisibility(View.VISIBLE);
				}
			} else {// 1天内显示时间
                if (mPkTimeZoneType == PkTimeZoneType.WAITING) {
                    // In WAITING one second is added, so 59 s left starts a 60000 ms timer.
                    surplusSecond++;
                }
				// An earlier timer is cancelled here before each call starts a new one.
				destroyTimer();
				startTimer(surplusSecond);
			}
		}
	}

	private void startTimer(long baseSecond) {
		// Runs baseSecond × 1000 ms and ticks every 1000 ms; each tick shows whole seconds, so
		// 59999 ms left is shown as 59.
		mCountDownTimer = new CountDownTimer(baseSecond * 1000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				long sec = millisUntilFinished / 1000;
				// isAdded keeps ticks that arrive after the fragment is detached from touching its
				// views.
				if (isAdded()) {
					mRlSurplusDay.setVisibility(View.GONE);
					mLlSurplusTime.setVisibility(View.VISIBLE);
					mTvSurplusTime.setText(TimeUtils.formatCompetitionTime(sec));
				}
			}

			@Override
			public void onFinish() {
				if (isAdded()) {
                    // When time runs out, the refresh spinner shows and the presenter loads the
                    // detail again.
                    mSrlPrepare.setRefreshing(true);
					mPresenter.getPkDetail();
				}
			}
		}.start();
	}

	private void destroyTimer() {
		// cancel leaves the reference set, so a later call cancels the same timer again.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

    @Override
    public ExpComSimpleHeader getSimpleHeader() {
        // These lookups supply views to the base class, and each call runs a fresh findView.
        return findView(R.id.sh_header);
    }

    @Override
    public LoadingAndTipView getLoadingAndTipView() {
        return findView(R.id.view_loading_and_tip);
    }

    @Override
    public SwipeRefreshLayoutPlus getSwipeRefreshLayout() {
        return findView(R.id.srl_prepare);
    }

    @Override
    public TextView getPblRanking() {
        return findView(R.id.tv_pk_ranking);
    }

    @Override
    public TextView getResponse() {
        // Returns the first-response button (tv_first_response), not the quick-response button
        // tv_response used in this class.
        return findView(R.id.tv_first_response);
    }

    @Override
    public TextView getResponseDuration() {
        return findView(R.id.tv_response_duration);
    }

    @Override
    public RichTextView getDescription() {
        return findView(R.id.rtv_description);
    }

    @Override
    public ScrollView getScrollViewContainer() {
        return findView(R.id.sv_description);
    }
}
