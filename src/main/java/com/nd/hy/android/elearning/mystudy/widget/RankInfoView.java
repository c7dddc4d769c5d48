/*
 * Shows the user's rank and a study summary (days, time, finished courses), and opens a ranking
 * page when the rank row is tapped. A caller subscribes the observer from getStudyDataObserver to
 * requestStudyData or getStudyDataLoader, and each non-null item stores the project id and redraws
 * the texts. Separately, setmRankStatus loads rank configs off the main thread and picks the first
 * open person-type CMP entry. It fills that entry's {project_id} with the stored or configured id
 * and keeps the result as the click target. A stream error hides the whole view, and a later
 * successful redraw can show it again.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.module.EleMyStudyData;
import com.nd.hy.android.elearning.mystudy.request.common.SchedulerFactory;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.util.AppFactoryConfWrapper;
import com.nd.hy.android.elearning.mystudy.util.CloudAtlasUtil;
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

public class RankInfoView extends RelativeLayout {
    private static final String TAG = "RankInfoView";
    /**
     * Status value meaning ranking is enabled. It is compared both with mRankStatus and with each
     * config item's status.
     */
    private static final int RANK_STATUS_OPEN = 1;
    public static final String PBL_RANK_TYPE = "person";
    /**
     * Config url type whose rank URL getPblCmp accepts.
     */
    private static final int URL_TYPE_CMP = 1;
    /**
     * Page address opened on tap. It stays empty until setmRankStatus resolves a matching config
     * entry.
     */
    private String rankCmp = "";

    private Context mContext;
    TextView mTvRankMine;
    TextView mTvStudyMine;
    RelativeLayout mRlRankList;

    /**
     * Starts as open, so a redraw that happens before any setmRankStatus call shows the rank text.
     */
    private int mRankStatus = RANK_STATUS_OPEN;
    private Observer<EleMyStudyData> mStudyObserver;
    /**
     * Project id from the latest study data. setmRankStatus falls back to the configured id while
     * this is still empty.
     */
    private String mProjectId;

    View mFunView;

    public RankInfoView(Context context) {
        super(context);
        initialize(context);
    }

    public RankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public RankInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context ctx) {
        initView(ctx);
    }

    private void initView(Context ctx) {
        mContext = ctx;
        // Inflates with attachToRoot true, so the findViewById calls below search the inflated
        // children of this layout.
        LayoutInflater.from(ctx).inflate(R.layout.ele_mystudy_view_rank_info, this, true);
        mTvRankMine = (TextView) findViewById(R.id.ele_tv_rank_mine);
        mTvStudyMine = (TextView) findViewById(R.id.ele_tv_study_mine);
        mRlRankList = (RelativeLayout) findViewById(R.id.ele_rl_rank_list);

        // Logs the tap event, then opens whatever rankCmp holds at that moment.
        mRlRankList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudAtlasUtil.eventTopRank(mContext);
                EleAppFactory.getInstance().goPage(mContext, rankCmp);
            }
        });
    }

    /**
     * Returns the store's request stream unchanged. Subscribing the study observer to it is what
     * triggers a redraw.
     */
    public Observable requestStudyData() {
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
                    // e.getMessage() may be null for some exceptions, so it is passed through String.valueOf.
                    Log.d(TAG, String.valueOf(e.getMessage()));
                    onCompleted();
                    // A failed load hides the view. refreshLearningDataShow makes it visible again
                    // only when both hide flags in the app config are off.
                    if (RankInfoView.this.getVisibility() == View.VISIBLE) {
                        RankInfoView.this.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onNext(EleMyStudyData info) {
                    if (info != null) {
                        // Stored before redrawing so that a later config lookup in setmRankStatus
                        // can build the ranking URL for this project.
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
    public Observable getStudyDataLoader() {
        // defer postpones bindStudyData until each subscription happens, so every subscriber gets
        // its own store binding rather than one made when this method is called.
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
        // With null data the defaults apply: an empty rank and zero days, minutes and courses.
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
        // At 10000 or less it stays in minutes, for example 100.
        if (mins > 10000) {
            studyTime = mContext.getString(R.string.ele_mystudy_rank_hour_minutes, String.valueOf(mins / 60), String.valueOf(mins % 60));
        } else {
            studyTime = mContext.getString(R.string.ele_mystudy_rank_minutes, String.valueOf(mins));
        }
        // The rank text depends on the status last passed to setmRankStatus. Any status other than
        // open shows the cumulative-learning label instead.
        if (mRankStatus == RANK_STATUS_OPEN) {
            mTvRankMine.setText(mContext.getString(R.string.ele_mystudy_mine_rank, rankPosition));
        } else {
            mTvRankMine.setText(mContext.getString(R.string.ele_mystudy_cumulative_learning));
        }

        // The format arguments swap by language: for a language code ending in en the time comes
        // before the days, and otherwise the days come first.
        if (getResources().getConfiguration().locale.getLanguage().endsWith("en")) {
            mTvStudyMine.setText(mContext.getString(R.string.ele_mystudy_mine_statistics_dec, studyTime, String.valueOf(days), String
                    .valueOf(courseCountFinished)));
        } else {
            mTvStudyMine.setText(mContext.getString(R.string.ele_mystudy_mine_statistics_dec, String.valueOf(days), studyTime, String
                    .valueOf(courseCountFinished)));
        }
        // Only a gone view is brought back. An invisible view, or a hide flag set in the app
        // config, leaves the visibility as it is.
        if (this.getVisibility() == View.GONE) {
            if (!AppFactoryConfWrapper.get().isHideTopFun() && !AppFactoryConfWrapper.get().isHideStudyStatistic()) {
                this.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Stores the status for later redraws. Open with non-cached data starts the config lookup, and
     * status 0 shows the cumulative label and hides the rank row. Any other status, or open from
     * cache, only stores the value.
     */
    public void setmRankStatus(int mRankStatus, boolean isCache) {
        this.mRankStatus = mRankStatus;
        if (mRankStatus == RANK_STATUS_OPEN && !isCache) {
            // getSyncRankConfigs runs inside defer on the IO scheduler, and the result is
            // delivered on the main thread, where the views are changed.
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
                    // The rank row is hidden first and shown again only when a usable URL is
                    // found. Missing configs, a missing item list or no matching entry all leave
                    // it invisible.
                    mRlRankList.setVisibility(View.INVISIBLE);
                    if (rankConfigs != null) {
                        List<RankConfigItem> items = rankConfigs.getItems();
                        if (items != null) {
                            String pblBaseCmp = getPblCmp(items);
                            if (!TextUtils.isEmpty(pblBaseCmp)) {
                                if (TextUtils.isEmpty(mProjectId)) {
                                    mProjectId = ElearningConfigs.getProjectId();
                                }
                                // Every {project_id} placeholder is replaced. For example, a
                                // template ending in ?pid={project_id} with id 42 becomes ?pid=42.
                                rankCmp = pblBaseCmp.replace("{project_id}", String.valueOf(mProjectId));
                                mRlRankList.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // A failure while loading the configs also leaves the rank row invisible.
                    mRlRankList.setVisibility(View.INVISIBLE);
                }
            });
        } else if (mRankStatus == 0) {
            mTvRankMine.setText(mContext.getString(R.string.ele_mystudy_cumulative_learning));
            mRlRankList.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the rank URL of the first item whose type is person, status is open and url type is
     * CMP, or null if none matches. Items that pass the type and status checks but have another
     * url type are skipped and the search goes on. For [person/open/type 2, person/open/type 1],
     * the second item's URL is returned.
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
