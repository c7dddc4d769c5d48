/*
 * Shows one employee's profile in four collapsible sections (work, contact, base data, interests),
 * with an avatar, a medal grid and a completeness percentage. Loading starts at most once while
 * the fragment is started: in onCreateView if a user id is already known, otherwise when the
 * user-info broadcast arrives, with isDataRequest guarding both paths. GetBaseInfo fills the views
 * from the local database first, then always chains getPersonBaseInfoFromNet, which fetches from
 * the server, rewrites the cached row and overwrites the same views. GetPersonInfo runs alongside
 * it and fills only the medal grid. All subscriptions share one CompositeSubscription that is
 * cleared in onDestroy.
 */
package com.erp.android.employee.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.erp.android.employee.adapter.PicGridAdapter;
import com.erp.android.employee.bz.PersonInfoBz;
import com.erp.android.employee.bz.PersonInfoGetBz;
import com.erp.android.employee.da.PersonInfoDBManager;
import com.erp.android.employee.entity.BaseInfo;
import com.erp.android.employee.entity.LoveInfo;
import com.erp.android.employee.entity.PersonBaseInfo;
import com.erp.android.employee.entity.PersonBaseInfoOfDB;
import com.erp.android.employee.entity.PersonInfo;
import com.erp.android.employee.entity.RsInfo;
import com.erp.android.employee.widget.NDGradeProgressBar;
import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.skin.base.BaseFragment;
import com.nd.app.factory.tbdx.R;
import com.nd.cloudoffice.library.util.AvatarLoaderUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Each section header toggles its detail container, and the selected state of the header's arrow
 * icon is the only record of whether that section is open.
 */
public class EmployeeBaseDataFragment extends BaseFragment implements
		View.OnClickListener {

	private ScrollView mSvContent;
	private LinearLayout mLlytOnWork;
	private LinearLayout mLlytContactWay;
	private LinearLayout mLlytBaseData;
	private LinearLayout mLlytInterests;
	/**
	 * The four arrow icons; onClick reads isSelected() on them to decide whether to hide or show
	 * the matching detail container, so their state must stay in step with that container.
	 */
	private ImageView mIvOnWork;
	private ImageView mIvContactWay;
	private ImageView mIvBaseData;
	private ImageView mIvIntrests;
	/**
	 * The 25 text views from here through mTvLoveBook are both display and data source:
	 * getDataCount counts the non-empty ones to produce the completeness figure.
	 */
	private TextView mTvPersonName;
	private TextView mTvDepName;
	private TextView mTvPostName;
	private TextView mTvRSDate;
	private TextView mTvPostGrade;
	private TextView mTvGameJifen;
	private TextView mTvMobNum;
	private TextView mTvEmail;
	private TextView mTvBirthday;
	private TextView mTvSex;
	private TextView mTvNation;
	private TextView mTvParty;
	private TextView mTvBySchool;
	private TextView mTvMajor;
	private TextView mTvDegree;
	private TextView mTvYGHomeTown;
	private TextView mTvYGMarriage;
	private TextView mTvYGPregnant;
	private TextView mTvNoticeMan;
	private TextView mTvNoticeWay;
	private TextView mTvLoveDo;
	private TextView mTvLoveMusic;
	private TextView mTvLoveMovie;
	private TextView mTvLoveSport;
	private TextView mTvLoveBook;
	/**
	 * Detail containers for the contact, interests, work and base sections, shown or hidden by
	 * onClick.
	 */
	private LinearLayout mLlytContactMore;
	private LinearLayout mLLytInterestsMore;
	private LinearLayout mLlytWorkMore;
	private LinearLayout mLlytBaseMore;
	private ImageView mIvHead;
	private TextView mTvCompletePercent;
	/**
	 * Set VISIBLE only after a local or server record has filled the views and the percentage has
	 * been computed.
	 */
	private RelativeLayout mRlytCompletePercent;
	/**
	 * Filled by GetPersonInfo with a PicGridAdapter over the medal list.
	 */
	private GridView mGvMedal;
	private NDGradeProgressBar ndGradeProgressBar;
	/**
	 * Assigned in onAttach and used for inflating, registering the receiver and database access,
	 * so those calls need the fragment attached.
	 */
	private Context mActivity;
	/**
	 * 基本数据部分是否已经请求完成数据
	 */
	private boolean isBaseGet = false;
	/**
	 * 个人信息是否请求完成数据
	 */
	private boolean isPersonInfoGet = false;

	/**
	 * 是否已经触发了请求数据操作
	 */
	private boolean isDataRequest = false;

	/**
	 * Clearing unsubscribes every pending load so that no callback touches views after
	 * destruction; onStop does not cancel them.
	 */
	@Override
	public void onDestroy() {
		mCompositeSubscription.clear();
		super.onDestroy();
	}

	/**
	 * Captures the host activity before any view is created, because onCreateView inflates with
	 * mActivity.
	 */
	@Override
	public void onAttach(Activity activity) {
		mActivity = activity;
		super.onAttach(activity);
	}

	/**
	 * Registered on every start and unregistered in onStop, so the receiver is only live while the
	 * fragment is started.
	 */
	@Override
	public void onStart() {
		mActivity.registerReceiver(OnUserInfoGetReceiver, new IntentFilter(
				"com.nd.erp.UserInfoGetAction"));
		super.onStart();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the layout's root layout params are not resolved against
		// the container.
		View rootView = View.inflate(mActivity,
				R.layout.fragment_employee_basedata, null);
		findViews(rootView);
		// Loads immediately only if a user id already exists; otherwise the first
		// UserInfoGetAction broadcast after onStart starts them, and isDataRequest stops a second
		// start from either path.
		if (!TextUtils.isEmpty(CloudPersonInfoBz.getUserId())
				&& !isDataRequest) {
			isDataRequest = true;
			GetBaseInfo();
			GetPersonInfo();
		}
		/**
		 * 获取焦点
		 */
		mIvOnWork.setFocusable(true);
		mIvOnWork.setFocusableInTouchMode(true);
		mIvOnWork.requestFocus();
		// Must follow findViews because it uses the views that findViews looks up.
		initComponents();
		return rootView;
	}

	/**
	 * 初始化UI组件
	 */
	private void initComponents() {
		// All four headers route to onClick, which branches on the view id.
		mLlytOnWork.setOnClickListener(this);
		mLlytContactWay.setOnClickListener(this);
		mLlytBaseData.setOnClickListener(this);
		mLlytInterests.setOnClickListener(this);

		// Because onClick treats a selected icon as an open section, the work section starts out
		// as open and the other three start out as closed.
		mIvOnWork.setSelected(true);
		mIvBaseData.setSelected(false);
		mIvContactWay.setSelected(false);
		mIvIntrests.setSelected(false);
	}

	/**
	 * 初始化UI
	 */
	private void findViews(View rootView) {
		// Each cast must match the view type declared in fragment_employee_basedata, or a
		// ClassCastException is thrown here.
		mSvContent = (ScrollView) rootView.findViewById(R.id.sv_content);
		ndGradeProgressBar = (NDGradeProgressBar) rootView
				.findViewById(R.id.ndProbar);
		mLlytOnWork = (LinearLayout) rootView.findViewById(R.id.llyt_onWorkMsg);
		mLlytContactWay = (LinearLayout) rootView
				.findViewById(R.id.llyt_contactWay);
		mLlytBaseData = (LinearLayout) rootView
				.findViewById(R.id.llyt_baseData);
		mLlytInterests = (LinearLayout) rootView
				.findViewById(R.id.llyt_Interests);

		mIvOnWork = (ImageView) rootView.findViewById(R.id.iv_onWork);
		mIvContactWay = (ImageView) rootView.findViewById(R.id.iv_contactWay);
		mIvBaseData = (ImageView) rootView.findViewById(R.id.iv_baseData);
		mIvIntrests = (ImageView) rootView.findViewById(R.id.iv_intrests);

		mTvPersonName = (TextView) rootView.findViewById(R.id.tv_personName);
		mTvDepName = (TextView) rootView.findViewById(R.id.tv_depName);
		mTvPostName = (TextView) rootView.findViewById(R.id.tv_postName);
		mTvRSDate = (TextView) rootView.findViewById(R.id.tv_rsDate);
		mTvPostGrade = (TextView) rootView.findViewById(R.id.tv_postGrade);
		mTvGameJifen = (TextView) rootView.findViewById(R.id.tv_gameJifen);
		mTvMobNum = (TextView) rootView.findViewById(R.id.tv_mobNum);
		mTvEmail = (TextView) rootView.findViewById(R.id.tv_email);
		mTvBirthday = (TextView) rootView.findViewById(R.id.tv_birthday);
		mTvSex = (TextView) rootView.findViewById(R.id.tv_sex);
		mTvNation = (TextView) rootView.findViewById(R.id.tv_nation);
		mTvParty = (TextView) rootView.findViewById(R.id.tv_party);
		mTvBySchool = (TextView) rootView.findViewById(R.id.tv_bySchool);
		mTvMajor = (TextView) rootView.findViewById(R.id.tv_Major);
		mTvDegree = (TextView) rootView.findViewById(R.id.tv_degree);
		mTvYGHomeTown = (TextView) rootView.findViewById(R.id.tv_YGHometown);
		mTvYGMarriage = (TextView) rootView.findViewById(R.id.tv_YGMarriage);
		mTvYGPregnant = (TextView) rootView.findViewById(R.id.tv_YGPregnant);
		mTvNoticeMan = (TextView) rootView.findViewById(R.id.tv_NoticeMan);
		mTvNoticeWay = (TextView) rootView.findViewById(R.id.tv_Noticeway);
		mTvLoveDo = (TextView) rootView.findViewById(R.id.tv_loveDo);
		mTvLoveMusic = (TextView) rootView.findViewById(R.id.tv_loveMusic);
		mTvLoveMovie = (TextView) rootView.findViewById(R.id.tv_loveMovie);
		mTvLoveSport = (TextView) rootView.findViewById(R.id.tv_loveSport);
		mTvLoveBook = (TextView) rootView.findViewById(R.id.tv_loveBook);
		mLlytContactMore = (LinearLayout) rootView
				.findViewById(R.id.llyt_contact);
		mLLytInterestsMore = (LinearLayout) rootView.findViewById(R.id.llyt_hobby);
		mLlytWorkMore = (LinearLayout) rootView.findViewById(R.id.llyt_onWork);
		mLlytBaseMore = (LinearLayout) rootView.findViewById(R.id.llyt_base);
		mIvHead = (ImageView) rootView.findViewById(R.id.iv_Head);
		mTvCompletePercent = (TextView) rootView
				.findViewById(R.id.tv_completePercent);
		mRlytCompletePercent = (RelativeLayout) rootView
				.findViewById(R.id.rlyt_completePercent);

		mGvMedal = (GridView) rootView.findViewById(R.id.gv_medal);

		rootView.findViewById(R.id.iv_phone).setOnClickListener(this);
		rootView.findViewById(R.id.iv_sendMsg).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// For each header, a selected icon means the section is open, so it is hidden; otherwise
		// it is shown. The icon is then flipped. Example: on the first tap on the work header, the
		// icon is selected, so llyt_onWork goes GONE and the icon becomes unselected.
		int id = v.getId();
		if (id == R.id.llyt_onWorkMsg) {
			if (mIvOnWork.isSelected()) {
				mLlytWorkMore.setVisibility(View.GONE);
			} else {
				mLlytWorkMore.setVisibility(View.VISIBLE);
			}
			mIvOnWork.setSelected(!mIvOnWork.isSelected());
		} else if (id == R.id.llyt_contactWay) {
			if (mIvContactWay.isSelected()) {
				mLlytContactMore.setVisibility(View.GONE);
			} else {
				mLlytContactMore.setVisibility(View.VISIBLE);
			}
			mIvContactWay.setSelected(!mIvContactWay.isSelected());
		} else if (id == R.id.llyt_baseData) {
			if (mIvBaseData.isSelected()) {
				mLlytBaseMore.setVisibility(View.GONE);
			} else {
				mLlytBaseMore.setVisibility(View.VISIBLE);
			}
			mIvBaseData.setSelected(!mIvBaseData.isSelected());
		} else if (id == R.id.llyt_Interests) {
			if (mIvIntrests.isSelected()) {
				mLLytInterestsMore.setVisibility(View.GONE);
			} else {
				mLLytInterestsMore.setVisibility(View.VISIBLE);
			}
			mIvIntrests.setSelected(!mIvIntrests.isSelected());
		}
	}

	/**
	 * 获取个人相关的信息
	 */
	private void GetPersonInfo() {
		// Calls PersonInfoGetBz.GetPersonInfo on an io thread and delivers the result on the main
		// thread. Errors are passed to onError, which ignores them, so the medal grid then stays
		// empty.
		Subscription s = Observable
				.create(new Observable.OnSubscribe<PersonInfo>() {

					@Override
					public void call(Subscriber<? super PersonInfo> subscriber) {
						try {
							PersonInfo mPersonInfo = PersonInfoGetBz
									.GetPersonInfo();
							subscriber.onNext(mPersonInfo);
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
					public void onNext(PersonInfo mPersonInfo) {
						// A null result is skipped. Whichever of this load and the server base
						// load finishes second writes the timing log, because each one checks the
						// other's flag.
						if (mPersonInfo != null) {
							mGvMedal.setAdapter(new PicGridAdapter(mPersonInfo
									.getModalInfo(), mActivity));
							isPersonInfoGet = true;
							if(isBaseGet){
								Log.d("Time", "基本资料加载完:"+System.currentTimeMillis());
							}
						}
					}
				});
		// Added to the composite so onDestroy can cancel it if the fragment is destroyed first.
		mCompositeSubscription.add(s);
	}

	/**
	 * 从本地取出相关的基本信息
	 */
	private void GetBaseInfo() {
		// Reads the cached profile from the local database on an io thread, keyed by
		// CloudPersonInfoBz.getNdOid() and PersonInfoBz.getLookUid(), then fills the views on the
		// main thread.
		Subscription s = Observable
				.create(new Observable.OnSubscribe<PersonBaseInfoOfDB>() {

					@Override
					public void call(
							Subscriber<? super PersonBaseInfoOfDB> subscriber) {
						PersonBaseInfoOfDB info = PersonInfoDBManager
								.getPersonInfo(mActivity.getApplicationContext(), CloudPersonInfoBz
										.getNdOid(), PersonInfoBz.getLookUid());
						// Emits even when no row exists, because onNext is what starts the server
						// fetch.
						subscriber.onNext(info);
						subscriber.onCompleted();
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<PersonBaseInfoOfDB>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(PersonBaseInfoOfDB mPersonInfo) {
						if (mPersonInfo != null) {
							// Shown as "name (workId)". For example, a name of Li and a work id of
							// 1024 give "Li (1024)".
							mTvPersonName.setText(mPersonInfo.getName() + " ("
									+ mPersonInfo.getWorkId() + ")");
							mTvDepName.setText(mPersonInfo.getDepartment());
							mTvPostName.setText(mPersonInfo.getGwName());
							mTvRSDate.setText(mPersonInfo.getInComDate());
							mTvPostGrade.setText(mPersonInfo.getLever());
							mTvGameJifen.setText(mPersonInfo.getGameLever()
									+ "");

							// Prefers getLookOrignUid and falls back to getAvatarUid. Whichever is
							// used must parse as a long, or Long.parseLong throws on the main
							// thread.
							if (!TextUtils.isEmpty(PersonInfoBz
									.getLookOrignUid())) {
								AvatarLoaderUtil
										.displayAvatar(Long
												.parseLong(PersonInfoBz
														.getLookOrignUid()),
												mIvHead, null);
							} else {
								AvatarLoaderUtil.displayAvatar(Long
										.parseLong(PersonInfoBz.getAvatarUid()),
										mIvHead, null);
							}

							mTvMobNum.setText(mPersonInfo.getMobileNub());
							mTvEmail.setText(mPersonInfo.getEmail());
							mTvBirthday.setText(mPersonInfo.getBirthDay());
							mTvSex.setText(mPersonInfo.getSex());
							mTvNation.setText(mPersonInfo.getNation());
							mTvParty.setText(mPersonInfo.getPolitical());
							mTvBySchool.setText(mPersonInfo.getGraSchool());
							mTvMajor.setText(mPersonInfo.getSpecialty());
							mTvDegree.setText(mPersonInfo.getDegree());
							mTvYGHomeTown.setText(mPersonInfo.getAddress());
							mTvYGMarriage.setText(mPersonInfo
									.getMaritalStatus());
							mTvYGPregnant.setText(mPersonInfo.getPregment());
							mTvNoticeMan.setText(mPersonInfo.getNoticePeople());
							mTvNoticeWay.setText(mPersonInfo.getNoticeNub());
							mTvLoveDo.setText(mPersonInfo.getLove());
							mTvLoveMusic.setText(mPersonInfo.getMusic());
							mTvLoveMovie.setText(mPersonInfo.getMovie());
							mTvLoveSport.setText(mPersonInfo.getSport());
							mTvLoveBook.setText(mPersonInfo.getBook());
							// The percentage is non-empty views out of 25, divided as a float.
							// Example: 17 filled gives 1700 / 25f = 68.0, so the text is "68.0%".
							float dataCount = 25;
							int count = getDataCount();
							mTvCompletePercent
									.setText(count * 100 / dataCount + "%");

							// count*4 is the same percentage as an int, from 0 to 100. Example: 17
							// gives 68, which matches the <=75 branch and the 75 background. Since
							// count never exceeds 25, the last branch covers the top value.
							ndGradeProgressBar.setProgress(count * 4);
							if (count * 4 <= 25) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar25bg);
							} else if (count * 4 <= 50) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar50bg);
							} else if (count * 4 <= 75) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar75bg);
							} else if (count * 4 <= 100) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar100bg);
							}
							mRlytCompletePercent.setVisibility(View.VISIBLE);
						}
						// Runs whether or not a local row existed, so cached data is shown first
						// and the server data then replaces it.
						getPersonBaseInfoFromNet();
					}
				});
		mCompositeSubscription.add(s);
	}

	/**
	 * 从服务端获取最新的基本信息
	 */
	private void getPersonBaseInfoFromNet() {
		// Fetches the latest profile from the server. The cache is rewritten on the io thread
		// before the result is delivered, so the next local read sees this data.
		Subscription s = Observable
				.create(new Observable.OnSubscribe<BaseInfo>() {

					@Override
					public void call(Subscriber<? super BaseInfo> subscriber) {
						try {
							BaseInfo PersonBaseInfo = PersonInfoGetBz
									.GetBaseInfo();
							if (PersonBaseInfo != null) {
								// Done before onNext so that the database write stays off the main
								// thread.
								insertPersonBaseInfoToDB(PersonBaseInfo);
							}
							subscriber.onNext(PersonBaseInfo);
							subscriber.onCompleted();
						} catch (Exception e) {
							subscriber.onError(e);
							e.printStackTrace();
						}
					}
				}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<BaseInfo>() {

					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(BaseInfo personBaseInfo) {
						if (personBaseInfo != null) {
							PersonBaseInfo mPersonInfo = personBaseInfo
									.getPersonBaseInfo();
							if (mPersonInfo != null) {
								// The name line is replaced only if the server sends a name or a
								// code; otherwise the cached "name (workId)" text is kept.
								if (!TextUtils.isEmpty(mPersonInfo.getName())
										|| !TextUtils.isEmpty(mPersonInfo
												.getCode())) {
									mTvPersonName.setText(mPersonInfo.getName()
											+ " (" + mPersonInfo.getCode() + ")");
								}
								// These fields are overwritten even when the server value is
								// empty, which clears the text shown from the cache.
								mTvDepName.setText(mPersonInfo.getDept());
								mTvPostName.setText(mPersonInfo.getPost());
								mTvRSDate.setText(mPersonInfo.getJoindate());
								mTvPostGrade.setText(mPersonInfo.getPostgrade());
								mTvGameJifen.setText(mPersonInfo.getGamejifen()
										+ "");
							}

							if (!TextUtils.isEmpty(PersonInfoBz
									.getLookOrignUid())) {
								AvatarLoaderUtil
										.displayAvatar(Long
												.parseLong(PersonInfoBz
														.getLookOrignUid()),
												mIvHead, null);
							} else {
								AvatarLoaderUtil.displayAvatar(Long
										.parseLong(PersonInfoBz.getAvatarUid()),
										mIvHead, null);
							}

							// Contact and personal fields come from the RsInfo part, and hobbies
							// from the LoveInfo part. Each part is skipped when it is null.
							RsInfo rsInfo = personBaseInfo.getRsInfo();
							if (rsInfo != null) {
								// Only the RsInfo part is checked here; a null part leaves the
								// cached text in these views as it was.
								mTvMobNum.setText(rsInfo.getsWorkPhone());
								mTvEmail.setText(rsInfo.getsYGEmail());
								mTvBirthday.setText(rsInfo.getdYGBirthday());
								mTvSex.setText(rsInfo.getsYGSex());
								mTvNation.setText(rsInfo.getsNation());
								mTvParty.setText(rsInfo.getsParty());
								mTvBySchool.setText(rsInfo.getsBYschool());
								mTvMajor.setText(rsInfo.getsMajor());
								mTvDegree.setText(rsInfo.getsDegree());
								mTvYGHomeTown.setText(rsInfo.getsYGHometown());
								mTvYGMarriage.setText(rsInfo.getsYGMarriage());
								mTvYGPregnant.setText(rsInfo.getsYGPregnant());
								mTvNoticeMan.setText(rsInfo.getsNoticeman());
								mTvNoticeWay.setText(rsInfo.getsNoticeway());
							}

							LoveInfo mLoveInfo = personBaseInfo.getLoveInfo();
							if (mLoveInfo != null) {
								mTvLoveDo.setText(mLoveInfo.getsLovedo());
								mTvLoveMusic.setText(mLoveInfo.getsLoveMusic());
								mTvLoveMovie.setText(mLoveInfo.getsLoveMovie());
								mTvLoveSport.setText(mLoveInfo.getsLoveSport());
								mTvLoveBook.setText(mLoveInfo.getsLoveBook());
							}

							// Recomputed from the server-filled views with the same 25-field
							// formula and the same progress thresholds as the local path.
							float dataCount = 25;
							int count = getDataCount();
							mTvCompletePercent
									.setText(count * 100 / dataCount + "%");

							ndGradeProgressBar.setProgress(count * 4);
							if (count * 4 <= 25) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar25bg);
							} else if (count * 4 <= 50) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar50bg);
							} else if (count * 4 <= 75) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar75bg);
							} else if (count * 4 <= 100) {
								ndGradeProgressBar
										.setBarBackground(R.drawable.employee_datapercent_probar100bg);
							}
							mRlytCompletePercent.setVisibility(View.VISIBLE);
							// Set only after server data arrives, not after the local read, so the
							// completion log reflects the server load.
							isBaseGet = true;
							if(isPersonInfoGet){
								Log.d("Time", "基本资料--loadFinish:"+System.currentTimeMillis());
							}
						}
					}
				});
		mCompositeSubscription.add(s);
	}

	/**
	 * Counts how many of the 25 profile text views have non-empty text, giving a value from 0 to
	 * 25. It reads the views themselves, so it must run after the setText calls.
	 */
	private int getDataCount() {
		int count = 0;
		if (!TextUtils.isEmpty(mTvPersonName.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvDepName.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvPostName.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvRSDate.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvPostGrade.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvGameJifen.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvMobNum.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvEmail.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvBirthday.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvSex.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvNation.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvParty.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvBySchool.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvMajor.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvDegree.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvYGHomeTown.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvYGMarriage.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvYGPregnant.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvNoticeMan.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvNoticeWay.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvLoveDo.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvLoveMusic.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvLoveMovie.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvLoveSport.getText().toString()))
			count++;
		if (!TextUtils.isEmpty(mTvLoveBook.getText().toString()))
			count++;
		return count;
	}

	/**
	 * 插入基本信息入数据库
	 */
	private void insertPersonBaseInfoToDB(BaseInfo PersonBaseInfo) {
		// Writes the cache only when the person, RsInfo and LoveInfo parts are all present;
		// otherwise the existing cached row is left alone.
		PersonBaseInfo mPersonInfo = PersonBaseInfo.getPersonBaseInfo();
		RsInfo mRsInfo = PersonBaseInfo.getRsInfo();
		LoveInfo mLoveInfo = PersonBaseInfo.getLoveInfo();
		if (mPersonInfo != null && mRsInfo != null && mLoveInfo != null) {
			PersonBaseInfoOfDB mPersonInfoOfDB = new PersonBaseInfoOfDB(
					mRsInfo.getsYGMobile(), CloudPersonInfoBz.getNdOid(),
					mPersonInfo.getCode(), mPersonInfo.getName(),
					mPersonInfo.getCode(), 0, mPersonInfo.getDept(),
					mPersonInfo.getPost(), mPersonInfo.getJoindate(),
					mPersonInfo.getPostgrade(), mPersonInfo.getGamejifen(),
					mRsInfo.getsYGEmail(), mRsInfo.getdYGBirthday(),
					mRsInfo.getsYGSex(), mRsInfo.getsNation(),
					mRsInfo.getsParty(), mRsInfo.getsBYschool(),
					mRsInfo.getsMajor(), mRsInfo.getsDegree(),
					mRsInfo.getsYGHometown(), mRsInfo.getsYGMarriage(),
					mRsInfo.getsYGPregnant(), mRsInfo.getsNoticeman(),
					mRsInfo.getsNoticeway(), mLoveInfo.getsLovedo(),
					mLoveInfo.getsLoveMusic(), mLoveInfo.getsLoveMovie(),
					mLoveInfo.getsLoveSport(), mLoveInfo.getsLoveBook(),
					mPersonInfo.getPhoto());
			// Deletes any row for this org id and person code before inserting, so each person
			// keeps a single cached row. This runs on the io thread that calls it.
			PersonInfoDBManager.delPersonBaseInfo(mActivity.getApplicationContext(),
					CloudPersonInfoBz.getNdOid(), mPersonInfo.getCode());
			PersonInfoDBManager.insertPersonBaseInfo(mActivity.getApplicationContext(),
					mPersonInfoOfDB);
		}
	}

	/**
	 * Shared by all three loads and cleared in onDestroy.
	 */
	private CompositeSubscription mCompositeSubscription = new CompositeSubscription();

	/**
	 * Starts the loads on the first user-info broadcast after onStart, for the case where
	 * onCreateView found no user id yet.
	 */
	private BroadcastReceiver OnUserInfoGetReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.nd.erp.UserInfoGetAction")) {
				/**
				 * 仅仅第一次请求数据的时候请求
				 */
				if (!isDataRequest) {
					isDataRequest = true;
					GetBaseInfo();
					GetPersonInfo();
				}
				return;
			}
		}
	};

	/**
	 * Unregisters the receiver and resets isDataRequest, so the next start's broadcast can load
	 * again. Loads that are still running continue until onDestroy clears them.
	 */
	@Override
	public void onStop() {
		Log.d("Time", "基本资料--leave:"+System.currentTimeMillis());
		mActivity.unregisterReceiver(OnUserInfoGetReceiver);
		isDataRequest = false;
		super.onStop();
	}
}
