/*
 * Builds the in-company history screen, where eight selectable rows switch which panel shows
 * beneath them and four background requests fill those panels. onCreateView runs findViews, then
 * initComponents. initComponents wires the rows, the month and year arrows and the two paged
 * sections, then starts the requests if a user id exists. A broadcast receiver, registered from
 * onStart to onStop, can start the requests again, and isDataRequest stops a second overlapping
 * run. Each request runs on an io thread, delivers on the main thread and is held in one
 * CompositeSubscription that onDestroy clears. Person data is stored so the year and month arrows
 * can filter it locally.
 */
package com.erp.android.employee.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.erp.android.employee.activity.EmployeeHomeActivity;
import com.erp.android.employee.adapter.NdHisExperienceAdapter;
import com.erp.android.employee.adapter.NdHisPerformanceAdapter;
import com.erp.android.employee.adapter.NdHisProjectAdapter;
import com.erp.android.employee.adapter.NdHisPunishAdapter;
import com.erp.android.employee.adapter.NdHisSportAdapter;
import com.erp.android.employee.bz.PersonInfoGetBz;
import com.erp.android.employee.common.EmployeeConfig;
import com.erp.android.employee.entity.ActivityInfo;
import com.erp.android.employee.entity.JxItem;
import com.erp.android.employee.entity.JxkhYearData;
import com.erp.android.employee.entity.KqItem;
import com.erp.android.employee.entity.PersonInfo;
import com.erp.android.employee.entity.SportDataResponse;
import com.erp.android.employee.entity.TrainInfo;
import com.erp.android.employee.popup.TipPopupWindow;
import com.erp.android.employee.widget.AnimRingTypeView;
import com.erp.common.util.BaseHelper;
import com.erp.service.common.CloudPersonInfoBz;
import com.erp.service.util.CloudOfficeRemember;
import com.nd.app.factory.tbdx.R;

import http.HTTPException;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 在司-历程
 * 
 */
public class NdHisFragment extends Fragment implements View.OnClickListener {

	/**
	 * Host context set in onAttach. Later code casts it to FragmentActivity and
	 * EmployeeHomeActivity, so the host must be an EmployeeHomeActivity.
	 */
	private Context mActivity;

	private ViewPager mVpTrain;
	private FrameLayout mFlytTrain;
	/**
	 * Shows the 1-based number of the next train page; the page listener in initComponents updates
	 * it.
	 */
	private TextView mTvNextTag;
	private FrameLayout mFlytAction;
	private ViewPager mVpAction;
	private TextView mTvActionNextTag;

	private RelativeLayout mRlytNdExperience;// 履历
	private RelativeLayout mRlytNdProject;// 项目
	private RelativeLayout mRlytPerformance;// 绩效评审
	private RelativeLayout mRlytPunishAndReward;// 奖惩信息
	private RelativeLayout mRlytTrainExperience;// 培训经历
	private RelativeLayout mRlytGamesData;// 竞赛数据
	private RelativeLayout mRlytActionMsg;// 活动信息
	private RelativeLayout mRlytAttentionMsg;// 考勤信息

	private LinearLayout mLlytKaoqin;// 考勤信息
	private ListView mLvContent;
	private ListView mLvJixiao;
	private LinearLayout mLlytJixiao;

	private NdHisExperienceAdapter mNdHisExperienceAdapter;
	private NdHisPerformanceAdapter mNdHisPerformanceAdapter;
	private NdHisProjectAdapter mNdHisProjectAdapter;
	private NdHisPunishAdapter mNdHisPunishAdapter;
	private NdHisSportAdapter mNdHisSportAdapter;

	private TrainInfo mTrainInfo = new TrainInfo();
	private TrainFragmentAdapter mTrainFragmentAdapter;
	private ActivityInfo mActivityInfo = new ActivityInfo();
	private ActionFragmentAdapter mActionFragmentAdapter;
	/**
	 * Suffix appended to the year number in mTvYear.
	 */
	private String AnnualText;
	private LinearLayout mLlytSportHeader;
	private TextView mTvCompetitionCount;
	private TextView mTvGoalCount;
	private TextView mTvRecordCount;
	/**
	 * Three ring segment colors, in the same order as the values passed in initKqData: item10,
	 * item4, item8.
	 */
	private int[] colors = new int[3];
	private AnimRingTypeView mAnimRingTypeView;

	private ImageView mIvPreYear;
	private ImageView mIvNextYear;
	private TextView mTvYear;
	private TextView mTvMidLine;

	private ImageView mIvPreMonth;
	private ImageView mIvNextMonth;
	private TextView mTvDate;
	private TextView mTvHourCount;
	private TextView mTvKqTip;
	private TextView mTvDayOff;
	private TextView mTvLeave;
	private TextView mTvOnDuty;
	/**
	 * Per-year performance blocks from person info; getYearJx picks the block for mCurYear.
	 */
	private ArrayList<JxkhYearData> mJxItems;
	/**
	 * Monthly attendance entries from person info, matched against mSetCalendar by their "yyyy-MM"
	 * date string.
	 */
	private ArrayList<KqItem> mKqItems;
	/**
	 * Year whose performance list is shown. It starts at the current year, and the year arrows
	 * move it without any bound.
	 */
	private int mCurYear;
	/**
	 * Month shown in the attendance panel. It starts one month before the current month.
	 */
	private Calendar mSetCalendar;

	/**
	 * These three flags are set as requests finish and are read only to log the moment all three
	 * are done.
	 */
	private boolean isPersonGet = false;
	private boolean isTarinGet = false;
	private boolean isActiveGet = false;
	/**
	 * Guards against starting the request set twice. initComponents and the receiver set it, and
	 * onStop clears it.
	 */
	private boolean isDataRequest = false;

	/**
	 * Sport page requested next. It starts at the configured first page, grows by one per
	 * scroll-triggered load, and steps back on failure but never below the first page.
	 */
	private int PageIndex = EmployeeConfig.PageIndex;
	private TipPopupWindow mTipPopupWindow;
	private int PageSize = EmployeeConfig.PageSize;
	/**
	 * True while a sport request is in flight, which blocks further scroll-triggered loads.
	 */
	private boolean isLoadingMore = false;

	// 统一管理订阅，销毁时取消
	private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// findViews must run before initComponents, because initComponents reads every view field
		// that findViews fills.
		View rootView = View.inflate(mActivity,
				R.layout.fragment_employee_ndhistory, null);
		findViews(rootView);

		initComponents();

		return rootView;
	}

	@Override
	public void onStart() {
		// The receiver lives only between onStart and onStop; onStop unregisters it and resets
		// isDataRequest.
		mActivity.registerReceiver(OnUserInfoGetReceiver, new IntentFilter(
				"com.nd.erp.UserInfoGetAction"));
		super.onStart();
	}

	@Override
	public void onDestroy() {
		// Unsubscribes pending requests so their main-thread callbacks no longer run after the
		// fragment is destroyed.
		mCompositeSubscription.clear();
		super.onDestroy();
	}

	private void initComponents() {

		// The games row shows only when the stored flag is true; when the flag is missing, the
		// default false hides it.
		if (CloudOfficeRemember.getBoolean("disSportData", false)) {
			mRlytGamesData.setVisibility(View.VISIBLE);
		} else {
			mRlytGamesData.setVisibility(View.GONE);
		}

		AnnualText = getResources().getString(R.string.Annual_Performance);
		mTipPopupWindow = new TipPopupWindow(mActivity);

		colors[0] = mActivity.getResources().getColor(
				R.color.employee_light_green);
		colors[1] = mActivity.getResources().getColor(
				R.color.employee_light_red);
		colors[2] = mActivity.getResources().getColor(
				R.color.employee_probar_golden);

		// 竞赛数据Scroolview加载更多
		mLvContent.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView absListView,
					int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// The count includes the sport header view while the games row is selected, so
					// the last position equals count - 1 only at the real bottom. The isSelected
					// check keeps the other tabs that share this list from triggering sport loads.
					if (absListView.getLastVisiblePosition() == absListView
							.getCount() - 1
							&& mRlytGamesData.isSelected() && !isLoadingMore) {
						// 滑动到最后
						isLoadingMore = true;
						// The index is raised before the request because GetSportSummary reads
						// PageIndex when it runs on the io thread.
						PageIndex = PageIndex + 1;
						GetSportSummary();
					}
					break;

				default:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView absListView, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

		});

		Calendar calendar = Calendar.getInstance();

		mCurYear = calendar.get(Calendar.YEAR);
		mTvYear.setText(mCurYear + AnnualText);

		mSetCalendar = Calendar.getInstance();
		// The attendance panel opens on the previous month. For example, if the current month
		// index is 4, this gives 3.
		mSetCalendar.add(Calendar.MONTH, -1);

		String cloudOfficeid = CloudPersonInfoBz.getUserId();
		// Without a user id, nothing is requested here and loading waits for the broadcast.
		// isLoadingMore is set first so scrolling cannot queue a second sport page during the
		// first load.
		if (!TextUtils.isEmpty(cloudOfficeid) && !isDataRequest) {
			isDataRequest = true;
			GetPersonInfo();
			GetTrainInfo();
			GetActivityInfo();
			isLoadingMore = true;
			GetSportSummary();
		}

		// On a first view, mKqItems is still null here, so this only writes the date label.
		initKqData(0);

		// Results are posted to the main thread, so onNext cannot run before initComponents
		// returns and these adapters exist.
		mNdHisExperienceAdapter = new NdHisExperienceAdapter(mActivity);
		mNdHisProjectAdapter = new NdHisProjectAdapter(mActivity);
		mNdHisPerformanceAdapter = new NdHisPerformanceAdapter(mActivity);
		mNdHisPunishAdapter = new NdHisPunishAdapter(mActivity);
		mNdHisSportAdapter = new NdHisSportAdapter(mActivity);

		mRlytNdExperience.setOnClickListener(NdHisFragment.this);
		mRlytNdProject.setOnClickListener(NdHisFragment.this);
		mRlytPerformance.setOnClickListener(NdHisFragment.this);
		mRlytPunishAndReward.setOnClickListener(NdHisFragment.this);
		mRlytTrainExperience.setOnClickListener(NdHisFragment.this);
		mRlytGamesData.setOnClickListener(NdHisFragment.this);
		mRlytActionMsg.setOnClickListener(NdHisFragment.this);
		mRlytAttentionMsg.setOnClickListener(NdHisFragment.this);

		// Runs onClick for the experience row, which makes it the default tab and attaches its
		// adapter.
		mRlytNdExperience.performClick();

		mIvPreMonth.setOnClickListener(NdHisFragment.this);
		mIvNextMonth.setOnClickListener(NdHisFragment.this);
		mIvPreYear.setOnClickListener(NdHisFragment.this);
		mIvNextYear.setOnClickListener(NdHisFragment.this);

		mTrainFragmentAdapter = new TrainFragmentAdapter(
				((FragmentActivity) mActivity).getSupportFragmentManager());
		mActionFragmentAdapter = new ActionFragmentAdapter(
				((FragmentActivity) mActivity).getSupportFragmentManager());

		mVpTrain.setAdapter(mTrainFragmentAdapter);

		mVpTrain.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Each pager has three pages. On the last page (position 2), the tag is hidden;
				// otherwise it shows the next page's 1-based number, for example "2" at position
				// 0.
				if (position == 2) {
					mTvNextTag.setVisibility(View.GONE);
				} else {
					mTvNextTag.setText((position + 2) + "");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				// The tag hides while the user drags and reappears when the pager settles, except
				// on the last page.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mTvNextTag.setVisibility(View.GONE);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (mVpTrain.getCurrentItem() != 2) {
						mTvNextTag.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		mVpAction.setAdapter(mActionFragmentAdapter);
		// Same tag handling as the train pager, applied to the action pager and its tag.
		mVpAction.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 2) {
					mTvActionNextTag.setVisibility(View.GONE);
				} else {
					mTvActionNextTag.setText((position + 2) + "");
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					mTvActionNextTag.setVisibility(View.GONE);
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (mVpAction.getCurrentItem() != 2) {
						mTvActionNextTag.setVisibility(View.VISIBLE);
					}
				}
			}
		});

		initAnimRingTypeView();
	}

	/**
	 * Shows attendance for mSetCalendar's month. The month arrows move the calendar first and pass
	 * the opposite step as addMonth. If no entry matches the new month, that step undoes the move
	 * and a tip popup appears. For example, the previous-month arrow goes back one month, and
	 * initKqData(1) moves it forward again when that month has no entry. With 0, the calendar
	 * never moves and no popup appears.
	 */
	private void initKqData(int addMonth) {

		int curMonth = mSetCalendar.get(Calendar.MONTH);
		String curMonthStr = "";
		// Converts the zero-based Calendar month to a two-digit 1-based string: index 2 gives "03"
		// and index 9 gives "10".
		if (curMonth < 9) {
			curMonthStr = "0" + (curMonth + 1);
		} else {
			curMonthStr = "" + (curMonth + 1);
		}

		// 此处进行数据刷新
		boolean hasData = false;
		if (mKqItems != null) {
			for (int i = 0; i < mKqItems.size(); i++) {
				KqItem kqItem = mKqItems.get(i);
				String date = kqItem.getDate();
				// Only "yyyy-MM" strings are compared. Characters 0-3 are the year and characters
				// 5-6 are the month, so other lengths would give wrong substrings.
				if (date.length() != 7) {// 正常日期应该为xxxx-xx格式
					continue;
				}
				String year = date.substring(0, 4);
				String month = date.substring(5, 7);

				if (year.equals(String.valueOf(mSetCalendar.get(Calendar.YEAR)))
						&& month.equals(curMonthStr)) {
					hasData = true;
					// item8, item4 and item10 go to the day-off, leave and on-duty hour labels,
					// and item12 goes to the hour count.
					mTvDayOff.setText(kqItem.getItem8() + "H");
					mTvLeave.setText(kqItem.getItem4() + "H");
					mTvOnDuty.setText(kqItem.getItem10() + "H");
					mTvHourCount.setText(kqItem.getItem12() + "");

					// The tip text depends only on how item10 compares with item12: greater, equal
					// or less.
					if (kqItem.getItem10() > kqItem.getItem12()) {
						mTvKqTip.setText(R.string.Super_dedication_remain_oh);
					} else if (kqItem.getItem10() == kqItem.getItem12()) {
						mTvKqTip.setText(R.string.Oh_waiting_for_a_breakthrough);
					} else {
						mTvKqTip.setText(R.string.Oh_efficiency_to_be_improved);
					}

					// A failure in the ring view is printed and swallowed, so the labels already
					// set stay in place.
					try {
						mAnimRingTypeView.setDataAndColors(new float[] {
								kqItem.getItem10(), kqItem.getItem4(),
								kqItem.getItem8() }, colors, new String[] { "",
								"", "" });
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Only the first matching entry is shown.
					break;
				}
			}
		}

		// When nothing matches, the labels and ring from the last shown month stay unchanged; only
		// the date label below moves.
		if (!hasData) {
			if (addMonth != 0) {
				mTipPopupWindow.show(mTvDate);
			}
			mSetCalendar.add(Calendar.MONTH, addMonth);

			// The month string is rebuilt because addMonth may have moved the calendar.
			curMonth = mSetCalendar.get(Calendar.MONTH);
			if (curMonth < 9) {
				curMonthStr = "0" + (curMonth + 1);
			} else {
				curMonthStr = "" + (curMonth + 1);
			}
		}

		// The label is always written, whether or not data was found.
		mTvDate.setText(mSetCalendar.get(Calendar.YEAR) + "." + curMonthStr);
	}

	private void findViews(View rootView) {

		mRlytNdExperience = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndExperience);
		mRlytNdProject = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndProject);
		mRlytPerformance = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndPerformance);
		mRlytPunishAndReward = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndPunishAndReward);
		mRlytTrainExperience = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndTrainMsg);
		mRlytGamesData = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndGamesData);
		mRlytActionMsg = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndActionMsg);
		mRlytAttentionMsg = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_ndAttendance);

		mLlytKaoqin = (LinearLayout) rootView.findViewById(R.id.llyt_Kaoqin);

		mVpTrain = (ViewPager) rootView.findViewById(R.id.vpTrain);
		mFlytTrain = (FrameLayout) rootView.findViewById(R.id.flyt_Train);
		mTvNextTag = (TextView) rootView.findViewById(R.id.tv_nextTag);
		mFlytAction = (FrameLayout) rootView.findViewById(R.id.flyt_action);
		mVpAction = (ViewPager) rootView.findViewById(R.id.vpAction);
		mTvActionNextTag = (TextView) rootView
				.findViewById(R.id.tv_actionNextTag);

		mLvContent = (ListView) rootView.findViewById(R.id.lv_content);
		mLvJixiao = (ListView) rootView.findViewById(R.id.lv_Jixiao);
		mLlytJixiao = (LinearLayout) rootView.findViewById(R.id.llyt_Jixiao);

		mIvPreYear = (ImageView) rootView.findViewById(R.id.iv_preYear);
		mIvNextYear = (ImageView) rootView.findViewById(R.id.iv_nextYear);
		mTvYear = (TextView) rootView.findViewById(R.id.tv_year);

		mIvPreMonth = (ImageView) rootView.findViewById(R.id.iv_preMonth);
		mIvNextMonth = (ImageView) rootView.findViewById(R.id.iv_nextMonth);
		mTvDate = (TextView) rootView.findViewById(R.id.tv_date);
		mTvHourCount = (TextView) rootView.findViewById(R.id.tv_hourCount);
		mTvKqTip = (TextView) rootView.findViewById(R.id.tv_kqTip);

		mTvDayOff = (TextView) rootView.findViewById(R.id.tv_daysOff);
		mTvLeave = (TextView) rootView.findViewById(R.id.tv_leave);
		mTvOnDuty = (TextView) rootView.findViewById(R.id.tv_onDuty);

		mAnimRingTypeView = (AnimRingTypeView) rootView
				.findViewById(R.id.animRingTypeView);

		mTvMidLine = (TextView) rootView.findViewById(R.id.tv_midLine);

		// The sport header is inflated on its own and is attached to mLvContent only while the
		// games row is selected.
		mLlytSportHeader = (LinearLayout) View.inflate(mActivity,
				R.layout.layout_sport_head, null);

		mTvCompetitionCount = (TextView) mLlytSportHeader
				.findViewById(R.id.tv_CompetitionCount);
		mTvGoalCount = (TextView) mLlytSportHeader
				.findViewById(R.id.tv_MedalCount);
		mTvRecordCount = (TextView) mLlytSportHeader
				.findViewById(R.id.tv_RecordCount);

	}

	private void initAnimRingTypeView() {

		// The ring is 20dp wide and grows to 25dp for a clicked region; region 0 starts selected.
		int mRingWidth = (int) BaseHelper.dip2px(mActivity, 20);
		int mRingClickedWidth = (int) BaseHelper.dip2px(mActivity, 25);

		mAnimRingTypeView.setmRingWidth(mRingWidth);
		mAnimRingTypeView.setmRingClickedWidth(mRingClickedWidth);
		mAnimRingTypeView.setmSelRegion(0);
	}

	@Override
	public void onClick(View v) {
		// Each row branch clears every selection, marks its own row and leaves exactly one panel
		// visible. Every branch except games removes the sport header from the shared list. Only
		// the train and action branches, whose panels are pagers, pass true to
		// setViewPagerNoScroll.
		int id = v.getId();
		if (id == R.id.rlyt_ndExperience) {
			unSelectAll();
			mRlytNdExperience.setSelected(true);

			mLlytJixiao.setVisibility(View.GONE);
			mFlytTrain.setVisibility(View.GONE);
			mFlytAction.setVisibility(View.GONE);
			mLlytKaoqin.setVisibility(View.GONE);

			mLvContent.setVisibility(View.VISIBLE);
			// The header is removed even when it is not attached, so switching from games to any
			// other list tab drops it.
			mLvContent.removeHeaderView(mLlytSportHeader);
			mLvContent.setAdapter(mNdHisExperienceAdapter);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(false);

		} else if (id == R.id.rlyt_ndProject) {
			unSelectAll();
			mRlytNdProject.setSelected(true);

			mLlytJixiao.setVisibility(View.GONE);
			mFlytTrain.setVisibility(View.GONE);
			mFlytAction.setVisibility(View.GONE);
			mLlytKaoqin.setVisibility(View.GONE);

			mLvContent.setVisibility(View.VISIBLE);
			mLvContent.removeHeaderView(mLlytSportHeader);
			mLvContent.setAdapter(mNdHisProjectAdapter);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(false);

		} else if (id == R.id.rlyt_ndPerformance) {
			unSelectAll();
			mRlytPerformance.setSelected(true);

			mLlytJixiao.setVisibility(View.VISIBLE);

			mLvContent.setVisibility(View.GONE);
			mFlytTrain.setVisibility(View.GONE);
			mFlytAction.setVisibility(View.GONE);
			mLlytKaoqin.setVisibility(View.GONE);

			mLvContent.removeHeaderView(mLlytSportHeader);
			// Performance uses its own list inside mLlytJixiao, not the shared mLvContent.
			mLvJixiao.setAdapter(mNdHisPerformanceAdapter);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(false);

		} else if (id == R.id.rlyt_ndPunishAndReward) {
			unSelectAll();
			mRlytPunishAndReward.setSelected(true);

			mLlytJixiao.setVisibility(View.GONE);
			mFlytTrain.setVisibility(View.GONE);
			mFlytAction.setVisibility(View.GONE);

			mLvContent.setVisibility(View.VISIBLE);
			mLlytKaoqin.setVisibility(View.GONE);

			mLvContent.removeHeaderView(mLlytSportHeader);
			mLvContent.setAdapter(mNdHisPunishAdapter);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(false);

		} else if (id == R.id.rlyt_ndTrainMsg) {
			unSelectAll();
			mRlytTrainExperience.setSelected(true);

			mFlytTrain.setVisibility(View.VISIBLE);
			mFlytAction.setVisibility(View.GONE);
			mLlytJixiao.setVisibility(View.GONE);
			mLvContent.setVisibility(View.GONE);
			mLlytKaoqin.setVisibility(View.GONE);

			mLvContent.removeHeaderView(mLlytSportHeader);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(true);

		} else if (id == R.id.rlyt_ndGamesData) {
			unSelectAll();
			mRlytGamesData.setSelected(true);

			mLlytJixiao.setVisibility(View.GONE);
			mFlytTrain.setVisibility(View.GONE);
			mFlytAction.setVisibility(View.GONE);

			mLvContent.setVisibility(View.VISIBLE);
			mLlytKaoqin.setVisibility(View.GONE);

			// The adapter is cleared before the header is added, because older ListView versions
			// reject addHeaderView once an adapter is set. Removing the header first keeps
			// repeated clicks from adding it twice.
			mLvContent.setAdapter(null);
			mLvContent.removeHeaderView(mLlytSportHeader);
			mLvContent.addHeaderView(mLlytSportHeader);
			mLvContent.setAdapter(mNdHisSportAdapter);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(false);

		} else if (id == R.id.rlyt_ndActionMsg) {
			unSelectAll();
			mRlytActionMsg.setSelected(true);

			mFlytTrain.setVisibility(View.GONE);
			mFlytAction.setVisibility(View.VISIBLE);

			mLlytJixiao.setVisibility(View.GONE);
			mLvContent.setVisibility(View.GONE);
			mLlytKaoqin.setVisibility(View.GONE);

			mLvContent.removeHeaderView(mLlytSportHeader);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(true);
		} else if (id == R.id.rlyt_ndAttendance) {
			unSelectAll();
			mRlytAttentionMsg.setSelected(true);

			mFlytTrain.setVisibility(View.GONE);
			mFlytAction.setVisibility(View.GONE);

			mLlytJixiao.setVisibility(View.GONE);
			mLvContent.setVisibility(View.GONE);
			mLlytKaoqin.setVisibility(View.VISIBLE);

			mLvContent.removeHeaderView(mLlytSportHeader);

			// Redraws attendance each time the tab opens, using the month currently held in
			// mSetCalendar.
			initKqData(0);

			((EmployeeHomeActivity) mActivity).setViewPagerNoScroll(false);
		} else if (id == R.id.iv_preYear) {
			// The year arrows only refilter the stored performance data; no request is made.
			mCurYear--;
			mTvYear.setText(mCurYear + AnnualText);
			initPerformanceData();
		} else if (id == R.id.iv_nextYear) {
			mCurYear++;
			mTvYear.setText(mCurYear + AnnualText);
			initPerformanceData();
		} else if (id == R.id.iv_preMonth) {
			// The calendar moves first, and the opposite step lets initKqData move it back if the
			// month has no entry.
			mSetCalendar.add(Calendar.MONTH, -1);
			initKqData(1);
		} else if (id == R.id.iv_nextMonth) {
			mSetCalendar.add(Calendar.MONTH, 1);
			initKqData(-1);
		}
	}

	/**
	 * The middle line is shown only when the selected year has items. INVISIBLE keeps its layout
	 * space when it is hidden.
	 */
	private void initPerformanceData() {
		mNdHisPerformanceAdapter.setmJxItems(getYearJx());
		if (mNdHisPerformanceAdapter.getCount() > 0) {
			mTvMidLine.setVisibility(View.VISIBLE);
		} else {
			mTvMidLine.setVisibility(View.INVISIBLE);
		}
	}

	private void unSelectAll() {
		mRlytNdExperience.setSelected(false);
		mRlytNdProject.setSelected(false);
		mRlytPerformance.setSelected(false);
		mRlytPunishAndReward.setSelected(false);
		mRlytTrainExperience.setSelected(false);
		mRlytGamesData.setSelected(false);
		mRlytActionMsg.setSelected(false);
		mRlytAttentionMsg.setSelected(false);
	}

	/**
	 * Builds three train pages of different types, each given the current mTrainInfo under the key
	 * "data". The default branch cannot be reached while getCount returns 3.
	 */
	private class TrainFragmentAdapter extends FragmentPagerAdapter {

		public TrainFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * The pager calls this only when it first creates a page, so each page gets whichever
		 * mTrainInfo is set at that moment.
		 */
		@Override
		public Fragment getItem(int position) {

			Bundle bundle = new Bundle();
			Fragment fragment;
			switch (position) {
			case 0:
				fragment = new NdComTrainFragment();
				bundle.putSerializable("data", mTrainInfo);
				fragment.setArguments(bundle);
				break;
			case 1:
				fragment = new NdOutsideTrainFragment();
				bundle.putSerializable("data", mTrainInfo);
				fragment.setArguments(bundle);
				break;
			case 2:
				fragment = new NdKsTrainFragment();
				bundle.putSerializable("data", mTrainInfo);
				fragment.setArguments(bundle);
				break;

			default:
				fragment = new NdComTrainFragment();
				bundle.putSerializable("data", mTrainInfo);
				fragment.setArguments(bundle);
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

	/**
	 * Builds three activity pages, each given the current mActivityInfo under the key "data".
	 */
	private class ActionFragmentAdapter extends FragmentPagerAdapter {
		public ActionFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			Bundle bundle = new Bundle();
			Fragment fragment;
			switch (position) {
			case 0:
				fragment = new NdDonationFragment();
				bundle.putSerializable("data", mActivityInfo);
				fragment.setArguments(bundle);
				break;
			case 1:
				fragment = new NdRewardFragment();
				bundle.putSerializable("data", mActivityInfo);
				fragment.setArguments(bundle);
				break;
			case 2:
				fragment = new NdBugFragment();
				bundle.putSerializable("data", mActivityInfo);
				fragment.setArguments(bundle);
				break;

			default:
				fragment = new NdDonationFragment();
				bundle.putSerializable("data", mActivityInfo);
				fragment.setArguments(bundle);
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 3;
		}

	}

	/**
	 * Loads person data. An exception or a null result changes no views and leaves isPersonGet
	 * false. A result fills the experience, project and reward lists, stores the performance and
	 * attendance lists, and redraws both views for mCurYear and mSetCalendar.
	 */
	private void GetPersonInfo() {
		Subscription subscriptions = Observable
				.create(new Observable.OnSubscribe<PersonInfo>() {
					@Override
					public void call(Subscriber<? super PersonInfo> subscriber) {
						try {
							PersonInfo info = PersonInfoGetBz.GetPersonInfo();
							subscriber.onNext(info);
							subscriber.onCompleted();
						} catch (Exception e) {
							subscriber.onError(e);
							e.printStackTrace();
						}
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<PersonInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(PersonInfo info) {
						if (info != null) {
							mNdHisExperienceAdapter.addYdList(info.getYdInfo());
							mNdHisProjectAdapter.addItems(info.getItemInfo());
							mNdHisPunishAdapter.addJcItems(info.getJcInfo());
							mJxItems = info.getJxkhData();

							mKqItems = info.getKqInfo();

							// This runs after mJxItems and mKqItems are assigned, because both
							// refreshes read those fields.
							initPerformanceData();

							initKqData(0);

							isPersonGet = true;

							if (isActiveGet && (isPersonGet && isTarinGet)) {
								Log.d("Time",
										"在司历程--loadFinish"
												+ System.currentTimeMillis());
							}
						}
					}
				});
		mCompositeSubscription.add(subscriptions);

	}

	/**
	 * Requests the sport page numbered by PageIndex at the time the io thread runs. The first page
	 * also fills the header counts, and each successful page hands its items to the sport adapter.
	 */
	private void GetSportSummary() {
		Subscription subscriptions = Observable
				.create(new Observable.OnSubscribe<SportDataResponse>() {
					@Override
					public void call(
							Subscriber<? super SportDataResponse> subscriber) {
						try {
							SportDataResponse mSportData = PersonInfoGetBz
									.GetSportSummary(PageIndex, PageSize);

							subscriber.onNext(mSportData);
							subscriber.onCompleted();
						} catch (HTTPException e) {
							subscriber.onError(e);
							e.printStackTrace();
						}
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<SportDataResponse>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						// The index is rolled back on error as for a failed page, and the loading flag is cleared.
						isLoadingMore = false;
						PageIndex = Math.max(EmployeeConfig.PageIndex,
								PageIndex - 1);
					}

					@Override
					public void onNext(SportDataResponse finalSportData) {
						isLoadingMore = false;
						if (finalSportData != null) {
							// The header counts are written only for the first page, so later
							// pages do not rewrite them.
							if (finalSportData.getSportData() != null
									&& PageIndex == EmployeeConfig.PageIndex) {
								mTvCompetitionCount.setText(finalSportData
										.getSportData().getAttend() + "次");
								mTvGoalCount.setText(finalSportData
										.getSportData().getWins() + "次");
								mTvRecordCount.setText(finalSportData
										.getSportData().getRecord() + "次");
							}

							// Only a response whose code is 1 adds items. Any other code, or a
							// null response, steps PageIndex back like an error, so the next
							// scroll asks for the same page again.
							if (finalSportData.getCode() == 1) {
								if (finalSportData.getSportData() != null) {
									if (finalSportData.getSportData()
											.getSportItems() != null
											&& finalSportData.getSportData()
													.getSportItems()
													.getSportItems() != null) {
										mNdHisSportAdapter
												.addItmes(finalSportData
														.getSportData()
														.getSportItems()
														.getSportItems());
									}
								}
							} else {
								PageIndex = Math.max(EmployeeConfig.PageIndex,
										PageIndex - 1);
							}
						} else {
							PageIndex = Math.max(EmployeeConfig.PageIndex,
									PageIndex - 1);
						}
					}
				});
		mCompositeSubscription.add(subscriptions);

	}

	/**
	 * Returns the list from the first block whose year equals mCurYear. It returns a new empty
	 * list when mJxItems is null or no year matches.
	 */
	private ArrayList<JxItem> getYearJx() {
		ArrayList<JxItem> jxItems = new ArrayList<JxItem>();

		if (mJxItems != null) {
			for (int i = 0; i < mJxItems.size(); i++) {
				if (mJxItems.get(i).getYear() == mCurYear) {
					jxItems = mJxItems.get(i).getJxList();
					break;
				}
			}
		}

		return jxItems;
	}

	private void GetTrainInfo() {
		Subscription subscriptions = Observable
				.create(new Observable.OnSubscribe<TrainInfo>() {
					@Override
					public void call(Subscriber<? super TrainInfo> subscriber) {
						try {
							// mTrainInfo is assigned here on the io thread and again in onNext on
							// the main thread.
							mTrainInfo = PersonInfoGetBz.GetTrainInfo();
							subscriber.onNext(mTrainInfo);
							subscriber.onCompleted();
						} catch (Exception e) {
							subscriber.onError(e);
							e.printStackTrace();
						}
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<TrainInfo>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(TrainInfo trainInfo) {
						mTrainInfo = trainInfo;

						// Pages the train pager has already built keep their arguments; only pages
						// it creates later read the new mTrainInfo.
						mTrainFragmentAdapter.notifyDataSetChanged();
						isTarinGet = true;

						if (isActiveGet && (isPersonGet && isTarinGet)) {
							Log.d("Time",
									"在司历程--loadFinish"
											+ System.currentTimeMillis());
						}
					}
				});
		mCompositeSubscription.add(subscriptions);
	}

	@Override
	public void onStop() {
		Log.d("Time", "在司历程--leave:" + System.currentTimeMillis());
		mActivity.unregisterReceiver(OnUserInfoGetReceiver);
		// Clearing the guard lets the next broadcast after a restart fetch everything again.
		isDataRequest = false;
		super.onStop();
	}

	/**
	 * Starts the same four requests as initComponents, in the same order. It acts only when the
	 * action matches and no request set is already running.
	 */
	private BroadcastReceiver OnUserInfoGetReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.nd.erp.UserInfoGetAction")
					&& !isDataRequest) {
				isDataRequest = true;
				GetPersonInfo();
				GetTrainInfo();
				GetActivityInfo();
				isLoadingMore = true;
				GetSportSummary();
			}
		}
	};

	private void GetActivityInfo() {

		Subscription subscriptions = Observable
				.create(new Observable.OnSubscribe<ActivityInfo>() {
					@Override
					public void call(Subscriber<? super ActivityInfo> subscriber) {
						try {
							// mActivityInfo is assigned here and again in onNext, in the same way
							// as mTrainInfo.
							mActivityInfo = PersonInfoGetBz.GetActivityInfo();
							subscriber.onNext(mActivityInfo);
							subscriber.onCompleted();
						} catch (Exception e) {
							subscriber.onError(e);
							e.printStackTrace();
						}
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<ActivityInfo>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						// A failed activity request still counts as finished for the load-finish
						// check.
						isActiveGet = true;
					}

					@Override
					public void onNext(ActivityInfo o) {
						mActivityInfo = o;
						mActionFragmentAdapter.notifyDataSetChanged();

						isActiveGet = true;

						if (isActiveGet && (isPersonGet && isTarinGet)) {
							Log.d("Time",
									"在司历程--loadFinish"
											+ System.currentTimeMillis());
						}
					}
				});
		mCompositeSubscription.add(subscriptions);

	}

}
