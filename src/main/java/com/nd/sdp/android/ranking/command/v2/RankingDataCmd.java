/*
 * Loads ranking pages and the current user's own ranking from the v2 ranking service and delivers
 * them to StarCallBack callers on the main thread. getRankingListData first resolves the
 * organization id from the logged-in user. It then zips two Rx chains: one resolves up to three
 * isolation values and fetches a page of rows, and the other fetches the user's own entry and, on
 * the first page only, its reward status. The zipped result becomes RankingListData with absolute
 * positions, a last-page flag and gender-based visibility of the user's rank. Each request builds
 * its own Retrofit service through the static factories, which add auth, rank-type and logging
 * interceptors.
 */
package com.nd.sdp.android.ranking.command.v2;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ranking.dao2.RankingData;
import com.nd.sdp.android.ranking.dao2.RankingObjectData;
import com.nd.sdp.android.ranking.dao2.RewardStatus;
import com.nd.sdp.android.ranking.dao2.adapter.RankingListDataAdapter;
import com.nd.sdp.android.ranking.dao2.adapter.RankingUserInfoAdapter;
import com.nd.sdp.android.ranking.dao2.entity.RankingUser;
import com.nd.sdp.android.ranking.dao2.entity.RewardStatusBody;
import com.nd.sdp.android.ranking.dao2.entity.RewardStatusData;
import com.nd.sdp.android.ranking.entiy.RankingItemData;
import com.nd.sdp.android.ranking.entiy.RankingListData;
import com.nd.sdp.android.ranking.entiy.RankingTitleTab;
import com.nd.sdp.android.ranking.entiy.RankingTitleTabTag;
import com.nd.sdp.android.ranking.entiy.RankingUserInfo;
import com.nd.sdp.android.ranking.model.RankingDataInf;
import com.nd.sdp.android.ranking.util.PropertiesUtils;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.MafNoobInterceptor;
import com.nd.social3.org.Org;
import com.nd.social3.org.UserInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * 排行榜数据请求接口2
 */
public class RankingDataCmd implements RankingDataInf {

    /**
     * Rows requested per page; the last-page check in getRankingListData compares against the same
     * count of 15.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Business id sent with reward-status queries when the tag defines none of its own.
     */
    private static final String DEFAULT_RANK_REWARD_BUSINESS_ID = "rank_v2";
    @Override
    public void getRankingListData(String tableCode, String tag, final String cycle, final RankingTitleTab rankingTitleTab, final RankingTitleTabTag rankingTitleTabTag, int iShowType, int startAt, int scroll_type, String strCmpParam, final StarCallBack<RankingListData> callBack) {
        // The request fails fast if the user, their user info or their organization is missing, or
        // if reading them throws; it then reports onFail and starts no request.
        final long orgId;
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser == null || currentUser.getUserInfo() == null || currentUser.getUserInfo().getOrganization() == null) {
                callBack.onFail(new Exception("No User Info"));
                return;
            }

            orgId = currentUser.getUserInfo().getOrganization().getOrgId();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail(e);
            return;
        }
        final long currentUserId = UCManager.getInstance().getCurrentUserId();
        Observable<List<HashMap<String, Object>>> listObservable = getRankingList(rankingTitleTabTag, cycle, rankingTitleTab, startAt, orgId);

        Observable<Pair<RankingUser, RewardStatusData>> myInfoObservable = getUserInfo(tag, cycle, rankingTitleTab, rankingTitleTabTag, orgId, currentUserId, startAt);
        // zip emits only when both the page chain and the user-info chain have emitted. An error
        // in either one, including a failed user-info request, therefore fails the whole page
        // through the error callback below.
        Observable.<List<HashMap<String, Object>>, Pair<RankingUser, RewardStatusData>, RankingListData>zip(listObservable, myInfoObservable, new Func2<List<HashMap<String, Object>>, Pair<RankingUser, RewardStatusData>, RankingListData>() {
            @Override
            public RankingListData call(List<HashMap<String, Object>> hashMaps, Pair<RankingUser, RewardStatusData> rankingUserRewardStatusDataPair) {
                RankingUser rankingUser = rankingUserRewardStatusDataPair.first;
                RewardStatusData statusData = rankingUserRewardStatusDataPair.second;

                RankingListData rankingListData = new RankingListData();
                RankingUserInfoAdapter rankingUserInfoAdapter = new RankingUserInfoAdapter(AppFactory.instance().getApplicationContext(), rankingTitleTab);
                RankingUserInfo userInfo = rankingUserInfoAdapter.adapt(rankingUser);

                rankingListData.setUserInfo(userInfo);
                // The user's reward flag follows the status count, and only the first status item,
                // when one exists, supplies the reward status.
                userInfo.setReward(statusData.getCount() > 0);

                List<RewardStatusData.Items> items = statusData.getItems();
                if (!items.isEmpty()) {
                    userInfo.setRewardStatus(items.get(0).getReward_status());
                }
                RankingListDataAdapter rankingListDataAdapter = new RankingListDataAdapter(rankingTitleTab);
                RankingItemData[] rankingItemData = rankingListDataAdapter.adapt(hashMaps);
                // Positions are absolute and 1-based. With startAt 16, the rows get positions
                // "16", "17" and so on, which matches the offset startAt-1 sent to the server.
                for (int i = 0, len = rankingItemData.length; i < len; i++) {
                    RankingItemData rankingItemDatum = rankingItemData[i];
                    rankingItemDatum.setAdaptPosition(String.valueOf(startAt + i));
                }

                rankingListData.setData(rankingItemData);
                rankingListData.setmClickCmp(rankingTitleTab.getmClickCmp());
                adaptSex(rankingListData, rankingTitleTabTag);

                //逻辑 : 如果返回的xx小于15条，则为最后一页
                if (hashMaps.size() < 15) {
                    // A full page of 15 rows leaves lastPage unset here. A list of exactly 15 rows
                    // therefore needs one more request, returning fewer rows, before the last page
                    // is marked.
                    rankingListData.setLastPage(true);
                }

                return rankingListData;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RankingListData>() {
                    @Override
                    public void call(RankingListData rankingItems) {
                        callBack.onSuccess(rankingItems);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // noNetWorkException turns IOExceptions into the localized no-network
                        // message. Other Exceptions pass through as they are, and non-Exception
                        // throwables are wrapped in RuntimeException, so onFail runs exactly once.
                        throwable.printStackTrace();
                        if (throwable instanceof Exception) {
                            if(!noNetWorkException(throwable, callBack)) {
                                callBack.onFail((Exception) throwable);
                            }
                        } else {
                            callBack.onFail(new RuntimeException(throwable));
                        }
                    }
                });
    }

    /**
     * Decides whether the user's own rank is shown. On a gender-specific board (rank_gender 0 or
     * more) with my-rank enabled, it is shown only when the user's gender equals rank_gender; for
     * example, rank_gender 1 and gender 2 gives false. If the gender lookup throws, it falls back
     * to the tag's flag, which is true in that branch, and other boards simply copy the tag's
     * flag.
     */
    private void adaptSex(RankingListData rankingListData, RankingTitleTabTag rankingTitleTabTag) {
        int sex_rank = rankingTitleTabTag.getRank_gender();
        if (sex_rank >=0 && rankingTitleTabTag.isMbShowMyRank()) {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            try {
                UserInfo user = Org.getIOrgManager().getUserInfo(0, currentUser.getUserId());
                int gender = user.getGender();
                rankingListData.setMyrank(sex_rank == gender);
            } catch (Exception e) {
                e.printStackTrace();
                rankingListData.setMyrank(rankingTitleTabTag.isMbShowMyRank());
            }
        } else {
            rankingListData.setMyrank(rankingTitleTabTag.isMbShowMyRank());
        }
    }

    /**
     * Reward status is queried only for the first page (startAt 1) and only when the user entry
     * carries a reward code. Otherwise it emits EMPTY_STATUS without making a request.
     */
    private Observable<RewardStatusData> getRewardStatus(RankingTitleTab rankingTitleTab, RankingTitleTabTag rankingTitleTabTag, String rewardCode, int startAt) {
        Observable<RewardStatusData> rewardStatus;
        if (!TextUtils.isEmpty(rewardCode) && startAt == 1) {
            String businessId = rankingTitleTabTag.getRewordBusinessId();
            if (TextUtils.isEmpty(rankingTitleTabTag.getRewordBusinessId())) {
                businessId = DEFAULT_RANK_REWARD_BUSINESS_ID;
            }
            List<String> strings = Arrays.asList(rewardCode);
            RewardStatusBody rewardStatusBody = new RewardStatusBody(strings, businessId);
            // This call goes to the reward host, not the ranking host. Request errors are replaced
            // by EMPTY_STATUS, so a failing reward service never fails the zipped page.
            rewardStatus = retrofitReward(RewardStatus.class, getRankTypeInterceptor(rankingTitleTab.getRankType()), getLogginInterceptor()).
                    post(rewardStatusBody).
                    onErrorResumeNext(new Func1<Throwable, Observable<? extends RewardStatusData>>() {
                        @Override
                        public Observable<? extends RewardStatusData> call(Throwable throwable) {
                            return Observable.just(RewardStatusData.EMPTY_STATUS);
                        }
                    });
        } else {
            rewardStatus = Observable.just(RewardStatusData.EMPTY_STATUS);
        }
        return rewardStatus;
    }

    private Observable<List<HashMap<String, Object>>> getRankingList(RankingTitleTabTag tag, String cycle, RankingTitleTab rankingTitleTab, int startAt, long orgId) {
        // The isolation values must be resolved before the page request, so flatMap issues the
        // ranking call once with the three-element array.
        return getIsoLationValue(tag).flatMap(obtainRankingListReal(tag, cycle, rankingTitleTab, startAt, orgId));
    }

    @NonNull
    private Func1<String[], Observable<List<HashMap<String, Object>>>> obtainRankingListReal(RankingTitleTabTag tag, String cycle, RankingTitleTab rankingTitleTab, int startAt, long orgId) {
        return new Func1<String[], Observable<List<HashMap<String, Object>>>>() {
            @Override
            public Observable<List<HashMap<String, Object>>> call(String[] isolation) {
                // Query arguments in order: tag code, cycle, organization id, tag time offset,
                // page size, the zero-based offset startAt-1 (startAt 1 becomes 0), then the three
                // isolation values, each of which may be null.
                return retrofit(RankingData.class, getRankTypeInterceptor(rankingTitleTab.getRankType()), getLogginInterceptor()).get(
                        tag.getTagCode(),
                        cycle,
                        String.valueOf(orgId),
                        tag.getTime_offset(),
                        PAGE_SIZE,
                        (startAt-1),
                        isolation[0],
                        isolation[1],
                        isolation[2]
                );
            }
        };
    }

    @NonNull
    private Observable<String[]> getIsoLationValue(RankingTitleTabTag tag) {
        if (tag.getIsolation_field_providers() == null || tag.getIsolation_field_providers().length == 0) {
            return Observable.just(new String[]{null, null, null});
        }

        return Observable.from(tag.getIsolation_field_providers())
                    .map(new Func1<String, String>() {
                        @Override
                        public String call(String s) {
                            // Each entry has the form "provider:key", and an entry with no colon
                            // is read from the provider with an empty key. Any part after a second
                            // colon is ignored.
                            String[] split = s.split(":");
                            IKvDataProvider kvProvider =AppFactory.instance().getDataCenter().getKvProvider(split[0]);
                            return split.length == 1? kvProvider.getString("") : kvProvider.getString(split[1]);
                        }
                    }).toList()
                    .map(new Func1<List<String>, String[]>() {
                        @Override
                        public String[] call(List<String> strings) {
                            // The array always has three slots. Missing entries stay null via the
                            // caught IndexOutOfBoundsException, and entries past the third are
                            // dropped; for example, one provider gives [value, null, null].
                            String[] isoLationValue = new String[3];
                            for (int i = 0; i < 3; i++) {
                                try {
                                    isoLationValue[i] = strings.get(i);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    isoLationValue[i] = null;
                                }
                            }
                            return isoLationValue;
                        }
                    });

    }

    /**
     * Fetches the user's own ranking entry for the tag and cycle, then chains a reward-status
     * lookup keyed by that entry's reward code. Both are paired so the zip in getRankingListData
     * receives them together.
     */
    private Observable<Pair<RankingUser, RewardStatusData>> getUserInfo(String tag, String cycle, final RankingTitleTab rankingTitleTab, final RankingTitleTabTag rankingTitleTabTag, long orgId, final long currentUserId, final int startAt) {
        return retrofit(RankingObjectData.class, getRankTypeInterceptor(rankingTitleTab.getRankType()), getLogginInterceptor())
                .get(tag, cycle, rankingTitleTabTag.getTime_offset(),String.valueOf(orgId), String.valueOf(currentUserId))
                .flatMap(new Func1<RankingUser, Observable<Pair<RankingUser, RewardStatusData>>>() {
                    @Override
                    public Observable<Pair<RankingUser, RewardStatusData>> call(final RankingUser rankingUser) {
                        return getRewardStatus(rankingTitleTab, rankingTitleTabTag, rankingUser.getRewardCode(), startAt)
                                .map(new Func1<RewardStatusData, Pair<RankingUser, RewardStatusData>>() {
                                    @Override
                                    public Pair<RankingUser, RewardStatusData> call(RewardStatusData rewardStatusData) {
                                        return Pair.create(rankingUser, rewardStatusData);
                                    }
                                });
                    }
                });
    }

    /**
     * Loads only the user's own entry: no time offset is sent, the data array is empty, and
     * my-rank is always shown. The organization checks and error handling mirror
     * getRankingListData.
     */
    @Override
    public void getMyRankingData(int iShowType, String tableCode, String tag, String cycle, final RankingTitleTab rankingTitleTab, String strCmpParam, final StarCallBack<RankingListData> callBack) {
        final long orgId;
        try {
            CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
            if (currentUser == null || currentUser.getUserInfo() == null || currentUser.getUserInfo().getOrganization() == null) {
                callBack.onFail(new Exception("No User Info"));
                return;
            }

            orgId = currentUser.getUserInfo().getOrganization().getOrgId();
        } catch (Exception e) {
            e.printStackTrace();
            callBack.onFail(e);
            return;
        }
        final long currentUserId = UCManager.getInstance().getCurrentUserId();
        Observable<RankingListData> next = retrofit(RankingObjectData.class, getRankTypeInterceptor(rankingTitleTab.getRankType()), getLogginInterceptor())
                .get(tag, cycle, null, String.valueOf(orgId), String.valueOf(currentUserId))
                .map(new Func1<RankingUser, RankingListData>() {
                    @Override
                    public RankingListData call(RankingUser rankingUser) {
                        RankingListData rankingListData = new RankingListData();
                        RankingUserInfoAdapter rankingUserInfoAdapter = new RankingUserInfoAdapter(AppFactory.instance().getApplicationContext(), rankingTitleTab);
                        RankingUserInfo userInfo = rankingUserInfoAdapter.adapt(rankingUser);

                        rankingListData.setUserInfo(userInfo);
                        RankingItemData[] rankingItemData = new RankingItemData[]{};
                        rankingListData.setData(rankingItemData);
                        rankingListData.setMyrank(true);
                        rankingListData.setmClickCmp(rankingTitleTab.getmClickCmp());

                        return rankingListData;
                    }
                });

        next.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<RankingListData>() {
            @Override
                    public void call(RankingListData rankingItems) {
                callBack.onSuccess(rankingItems);
            }
        }, new Action1<Throwable>() {
            @Override
                    public void call(Throwable throwable) {
                throwable.printStackTrace();
                if (throwable instanceof Exception) {
                    if(!noNetWorkException(throwable, callBack)) {
                        callBack.onFail((Exception) throwable);
                    }
                } else {
                    callBack.onFail(new RuntimeException(throwable));
                }
            }
        });
    }

    /**
     * When the throwable is an IOException, this reports a no-network message and returns true, so
     * callers must skip their own onFail. For any other throwable it does nothing and returns
     * false.
     */
    public static boolean noNetWorkException(Throwable throwable, StarCallBack callBack) {
        boolean result = false;
        if (throwable instanceof IOException) {
            result = true;
            callBack.onFail(new Exception(AppFactory.instance()
                    .getApplicationContext().getString(R.string.starapp_common_http_no_network)));
        }
        return result;
    }

    private static final String HEADER_SDP_APP_ID = "sdp-app-id";

    /**
     * Builds a new OkHttp client and service proxy against the v2 ranking host on every call.
     * MafNoobInterceptor runs first, then the given interceptors in order, and reads time out
     * after 10 seconds. validateEagerly makes interface annotation errors surface here rather than
     * at the first request, and the method is package-private so the reward-claim command can
     * reuse it.
     */
    static <T> T retrofit(Class<T> clazz, Interceptor... interceptors) {
        String rankingHost = PropertiesUtils.getRankingHostV2();


        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(MafNoobInterceptor.defaultInstance())
                ;
        if (interceptors != null && interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        OkHttpClient client = builder.readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Retrofit build = new Retrofit.Builder()
                .client(client)
                .validateEagerly(true)
                .baseUrl(rankingHost)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        return build.create(clazz);
    }

    /**
     * Built the same way as retrofit but against the reward host; it is used only for
     * reward-status queries.
     */
    private static <T> T retrofitReward(Class<T> clazz, Interceptor... interceptors) {
        String rankingHost = PropertiesUtils.getRewardHost();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .addInterceptor(MafNoobInterceptor.defaultInstance())
                ;
        if (interceptors != null && interceptors.length > 0) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        OkHttpClient client = builder.readTimeout(10, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        Retrofit build = new Retrofit.Builder()
                .client(client)
                .validateEagerly(true)
                .baseUrl(rankingHost)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create()).build();
        return build.create(clazz);
    }

    @NonNull
    static Interceptor getLogginInterceptor() {
        //日志打印
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String message) {
                Logger.e("Ranking", message);
            }
        });
        // BODY level logs full request and response bodies, tokens included, at error level under
        // the tag "Ranking", so it is enabled only when that tag is loggable at DEBUG.
        interceptor.setLevel(Log.isLoggable("Ranking", Log.DEBUG)
                ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        return interceptor;
    }

    @NonNull
    static Interceptor getRankTypeInterceptor(final String rankType) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                Request.Builder builder = request.newBuilder();
                if ("org".equals(rankType)) {
                    builder.removeHeader(HEADER_SDP_APP_ID);
                }
                Request build = builder.build();
                return chain.proceed(build);
            }
        };
    }
}
