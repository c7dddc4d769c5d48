/*
 * Works like RankInfoView, but also loads the user's avatar and nickname on each redraw and shows
 * the rank as a bare number whose text size shrinks as it grows. It opens the ranking page only
 * once a URL has been resolved. The observer from getStudyDataObserver stores the project id and
 * redraws on each non-null item. Errors are only logged, so the view keeps its current visibility.
 * setmRankStatus loads rank configs off the main thread to decide whether the ranking-list label
 * appears and which page a tap opens.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.ui.RoundedImageView;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
import com.nd.hy.android.elearning.mystudy.util.UCManagerUtil;
import com.nd.hy.android.frame.EleAppFactory;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.hy.android.frame.data.model.RankConfigItem;
import com.nd.hy.android.frame.data.model.RankConfigs;

import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func0;

/**
 * 显示用户头像、昵称、排名与学习统计，并可进入排行榜
 */
public class RankStudyInfoView extends RelativeLayout {
    private static final String TAG = RankStudyInfoView.class.getSimpleName();
    private static final int RANK_STATUS_OPEN = 1;
    public static final String PBL_RANK_TYPE = "person";
    private static final int URL_TYPE_CMP = 1;
    /**
     * Empty until the config lookup finds a URL. The click listener ignores taps while it is
     * empty.
     */
    private String rankCmp = "";

    private Context mContext;
    /**
     * The tappable rank row. mTvRankList is the label whose visibility tracks whether a URL was
     * found.
     */
    LinearLayout mLlRank;
    TextView mTvStudyMine;
    TextView mTvRankMine;
    TextView mTvRankList;
    RoundedImageView mIvAvatar;
    TextView mTvName;

    /**
     * Starts as open, so a redraw that happens before any setmRankStatus call shows the numeric
     * rank.
     */
    private int mRankStatus = RANK_STATUS_OPEN;
    private Observer<EleMyStudyData> mStudyObserver;
    /**
     * Project id from the latest study data. The config lookup falls back to the configured id
     * while this is empty.
     */
    private String mProjectId;

    public RankStudyInfoView(Context context) {
        super(context);
        initialize(context);
    }

    public RankStudyInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RankStudyInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        mContext = ctx;
        // Inflates with attachToRoot true, so the lookups below find the inflated children of this
        // layout.
        LayoutInflater.from(ctx).inflate(R.layout.ele_mystudy_item_rank_info, this, true);
        mTvRankMine = (TextView) findViewById(R.id.tv_rank);
        mTvStudyMine = (TextView) findViewById(R.id.tv_study_info);
        mTvRankList = (TextView) findViewById(R.id.tv_rank_list);
        mIvAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_nickname);

        mLlRank = (LinearLayout) findViewById(R.id.ll_rank_list);

        mLlRank.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing while rankCmp is still empty, that is, before a lookup has found
                // a URL.
                if (!TextUtils.isEmpty(rankCmp)) {
                    CloudAtlasUtil.eventTopRank(mContext);
                    EleAppFactory.getInstance().goPage(mContext, rankCmp);
                }
            }
        });
    }

    /**
     * Returns the store's request stream unchanged. Subscribing the study observer to it triggers
     * a redraw.
     */
    public Observable<EleMyStudyData> requestStudyData() {
        return MyStudyStore.get().requestStudyData();
    }

    /**
     * 获得更新学习数据的观察者
     */
    public Observer<EleMyStudyData> getStudyDataObserver() {
        // Created on first use and cached, so every caller receives the same observer instance.
        if (mStudyObserver == null) {
            mStudyObserver = new Observer<EleMyStudyData>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Errors are logged only. Unlike RankInfoView, this observer leaves the view's
                    // visibility unchanged.
                    Log.d(TAG, String.valueOf(e.getMessage()));
                    onCompleted();
                }

                @Override
                public void onNext(EleMyStudyData info) {
                    if (info != null) {
                        // Stored before redrawing so that a later config lookup can put this
                        // project id into the ranking URL.
                        mProjectId = info.getProjectId();
                        refreshLearningDataShow(info);
                    }
                    onCompleted();
                }
            };
        }
        return mStudyObserver;
    }

    /**
     * 获得刷新学习数据的Observable
     */
    public Observable<EleMyStudyData> getStudyDataLoader() {
        // defer postpones bindStudyData until each subscription, so every subscriber gets its own
        // binding.
        return Observable.defer(new Func0<Observable<EleMyStudyData>>() {
            @Override
            public Observable<EleMyStudyData> call() {
                return MyStudyStore.get().bindStudyData();
            }
        });
    }

    @SuppressLint("StringFormatMatches") private void refreshLearningDataShow(EleMyStudyData learningData) {
        String rankPosition = "";
        int days = 0;
        int mins = 0;
        int courseCountFinished = 0;
        if (learningData != null) {
            rankPosition = learningData.getRank();
            days = learningData.getTotalStudyDay();
            // The total study time divided by 60, with the remainder dropped. For example, 600600
            // becomes 10010.
            mins = learningData.getTotalStudyTime().intValue() / 60;
            courseCountFinished = learningData.getTotalCompleteCourse();
        }
        String studyTime;
        // Above 10000 minutes the time is shown as hours and minutes, so 10010 gives 166 and 50.
        // At 10000 or less it stays in minutes.
        if (mins > 10000) {
            studyTime = mContext.getString(R.string.ele_mystudy_rank_hour_minutes, String.valueOf(mins / 60), String.valueOf(mins % 60));
        } else {
            studyTime = mContext.getString(R.string.ele_mystudy_rank_minutes, String.valueOf(mins));
        }

        if (mRankStatus == RANK_STATUS_OPEN) {
            try {
                // The rank must parse as an integer to pick a size: up to 999 gets 24sp, up to
                // 9999 gets 19sp, up to 99999 gets 15sp, and larger values get 10sp. For example,
                // "1234" shows at 19sp.
                int num = Integer.valueOf(rankPosition);
                // 排名位数越多，字号越小
                mTvRankMine.setText(rankPosition);
                if (num <= 999) {
                    mTvRankMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                } else if (num <= 9999) {
                    mTvRankMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
                } else if (num <= 99999) {
                    mTvRankMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                } else {
                    mTvRankMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                }
            } catch (NumberFormatException e) {
                // An empty, null or non-numeric rank throws a NumberFormatException. It is then
                // shown as it is at the smallest size, 10sp.
                mTvRankMine.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                mTvRankMine.setText(rankPosition);
            }
        } else {
            // With ranking turned off, the rank shows a dash.
            mTvRankMine.setText("-");
        }

        // The avatar and nickname are read again through UCManagerUtil on every redraw. The
        // placeholder shows until the avatar loads.
        Glide.with(mContext).load(UCManagerUtil.getUserAvatar()).asBitmap().placeholder(R.drawable.ele_mystudy_ic_header)
                .centerCrop().into(mIvAvatar);
        mTvName.setText(UCManagerUtil.getNickName());
        // English strings take the time first, then the days, as RankInfoView passes them.
        if (getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
            mTvStudyMine.setText(mContext.getString(R.string.ele_mystudy_mine_statistics_dec, studyTime, String.valueOf(days), String
                    .valueOf(courseCountFinished)));
        } else {
            mTvStudyMine.setText(mContext.getString(R.string.ele_mystudy_mine_statistics_dec, String.valueOf(days), studyTime, String
                    .valueOf(courseCountFinished)));
        }

        // Only a gone view is brought back, and only when neither hide flag is set in the app
        // config.
        if (this.getVisibility() == View.GONE) {
            if (!AppFactoryConfWrapper.get().isHideTopFun() && !AppFactoryConfWrapper.get().isHideStudyStatistic()) {
                this.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Open with non-cached data shows the rank row at once and starts the config lookup. Status 0
     * with non-cached data shows a dash and hides the row. A cached call only stores the status,
     * which the next redraw uses.
     */
    public void setmRankStatus(int mRankStatus, boolean isCache) {
        this.mRankStatus = mRankStatus;
        if (mRankStatus == RANK_STATUS_OPEN && !isCache) {
            mLlRank.setVisibility(View.VISIBLE);
            // getSyncRankConfigs runs inside defer on the IO scheduler, and the result arrives on
            // the main thread, where the views are changed.
            Observable.defer(new Func0<Observable<RankConfigs>>() {
                @Override
                public Observable<RankConfigs> call() {
                    RankConfigs rankConfigs = ElearningConfigs.getSyncRankConfigs();
                    return Observable.just(rankConfigs);
                }
            }).subscribeOn(SchedulerFactory.getIoScheduler())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<RankConfigs>() {
                @Override
                public void call(RankConfigs rankConfigs) {
                    // The label is removed first and shown only if a URL is found, so a lookup
                    // that finds nothing leaves the row visible but without its label.
                    mTvRankList.setVisibility(GONE);
                    if (rankConfigs != null) {
                        List<RankConfigItem> items = rankConfigs.getItems();
                        if (items != null) {
                            String pblBaseCmp = getPblCmp(items);
                            if (!TextUtils.isEmpty(pblBaseCmp)) {
                                if (TextUtils.isEmpty(mProjectId)) {
                                    mProjectId = ElearningConfigs.getProjectId();
                                }
                                // Every {project_id} placeholder is replaced. For example,
                                // ?pid={project_id} with id 42 becomes ?pid=42.
                                rankCmp = pblBaseCmp.replace("{project_id}", String.valueOf(mProjectId));
                                mTvRankList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failure while loading the configs also leaves the label removed.
                    mTvRankList.setVisibility(GONE);
                }
            });
        }
        // This is checked separately from the open branch, but the two conditions can never both
        // hold, so at most one of them runs.
        if (mRankStatus == 0 && !isCache) {
            mTvRankMine.setText("-");
            mLlRank.setVisibility(GONE);
        }
    }

    /**
     * Returns the rank URL of the first item whose type is person, status is open and url type is
     * CMP, or null if none matches. A matching item with another url type is skipped and the
     * search continues, so [person/open/type 2, person/open/type 1] yields the second item's URL.
     */
    private String getPblCmp(List<RankConfigItem> items) {
        String rankUrl = null;
        for (RankConfigItem rankConfigItem : items) {
            String type = rankConfigItem.getType();
            if (!PBL_RANK_TYPE.equals(type)) {
                continue;
            }
            int status = rankConfigItem.getStatus();
            if (status != RANK_STATUS_OPEN) {
                continue;
            }
            int urlType = rankConfigItem.getUrlType();
            if (urlType == URL_TYPE_CMP) {
                rankUrl = rankConfigItem.getRankUrl();
                break;
            }
        }
        return rankUrl;
    }
}
