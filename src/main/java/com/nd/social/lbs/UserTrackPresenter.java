/*
 * Drives a screen that shows one user's location traces over the last seven days, one day at a
 * time. The constructor asks ShareLocationManager for user info, and loadTraces waits for that
 * info. It then pages trace data in on an IO thread, groups it by day start into tracesByDay and
 * shows the current day on the main thread. selectDay shows a day's traces, week strip, navigation
 * state and selected point, and plans a driving route through that day's points; each route result
 * is cached per day in routesByDay and reaches the view only if its search is still the latest
 * one.
 */
package com.nd.social.lbs;

import android.content.Context;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.lbs.activity.view.UserTrackView;
import com.nd.social.lbs.utils.GeoFenceUtil;
import com.nd.social.lbs.utils.TimeUtil;
import com.nd.social.sblssdk.SLBSServiceFactory;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserTrace;
import com.nd.social.sblssdk.bean.UserTraceList;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserTrackPresenter implements ShareLocationManager.UserInfoCallback {
    private static final String TAG = UserTrackPresenter.class.getSimpleName();

    private Context appContext;
    private UserTrackView trackView;
    private ShareLocationManager trackService;

    /**
     * loading blocks a second loadTraces while one is running; dataLoaded stays false until the
     * first result arrives, and until then every point selection is refused.
     */
    private boolean loading;
    private boolean dataLoaded;

    /**
     * Index into traces of the point shown, where -1 means none.
     */
    private int selectedIndex;
    private long[] dateRange;
    /**
     * The current day's trace list taken from tracesByDay, or null when that day has none.
     */
    private ArrayList<UserTrace> traces;
    private UserInfo userInfo;
    /**
     * Set when loadTraces is called before user info has arrived, so that the user info callback
     * can restart the load.
     */
    private boolean pendingLoad;

    private HashMap<Long, ArrayList<UserTrace>> tracesByDay = new HashMap<>();
    private HashMap<Long, ArrayList<LatLng>> routesByDay = new HashMap<>();
    private long currentDay;
    /**
     * The route search in flight, or null; its hash code identifies which callback result may
     * still be drawn.
     */
    private RouteSearch routeSearch;

    public UserTrackPresenter(Context context, ShareLocationManager trackService, UserTrackView trackView) {
        this.appContext = context.getApplicationContext();
        this.selectedIndex = -1;
        this.currentDay = 0;
        this.trackView = trackView;
        this.trackService = trackService;
        this.trackService.requestUserInfo(this, true);
    }

    public void loadTraces() {

        if (loading) {
            return ;
        }

        // Without user info the load is deferred: pendingLoad is set, and onUserInfoResult calls
        // loadTraces again once the info arrives.
        if (userInfo == null) {
            pendingLoad = true;
            trackService.requestUserInfo(this, true);
            return ;
        }

        loading = true;
        trackView.hideLoading();

        Observable<UserTraceList> observable = Observable.create(new Observable.OnSubscribe<UserTraceList>() {
            @Override
            public void call(Subscriber<? super UserTraceList> subscriber) {
                fetchTraces(subscriber);
            }

            public void fetchTraces(Subscriber<? super UserTraceList> subscriber) {
                try {
                    // from the end of today back over seven days
                    long endTime = TimeUtil.getTodayStartMillis() + 86400000L;
                    // Seven days of 86400000 ms each: with today starting at T, the window runs
                    // from T minus six days to the end of today.
                    long startTime = endTime - 604800000L;
                    String startDateTime = TimeUtil.formatTime(startTime, TimeUtil.Format.YEAR_MONTH_DAY);
                    String endDateTime = TimeUtil.formatTime(endTime, TimeUtil.Format.YEAR_MONTH_DAY);

                    int limit = 100;
                    int offset = 0;
                    UserTraceList data = SLBSServiceFactory.INSTANCE.getLBSService().getUserTraceList(offset, limit, String.valueOf(trackService.getUserId()), startDateTime, endDateTime);

                    if (data != null) {
                        List<UserTrace> userTraces = data.getItems();
                        // Counts the traces not in the first page and rounds up to whole pages.
                        // For example, a total of 250 with 100 returned leaves 150, which is one
                        // full page plus a remainder, so 2 more pages are fetched at offsets 100
                        // and 200.
                        int count = data.getCount()-userTraces.size();
                        int size = count/100;
                        boolean hasRemain = count%100>0;

                        if (hasRemain) {
                            size++;
                        }

                        // fetch the remaining pages and append them to the first page
                        for ( int i=0; i<size;i++) {
                            offset = (i+1)*100;
                            UserTraceList pageData = SLBSServiceFactory.INSTANCE.getLBSService().getUserTraceList(offset, limit, String.valueOf(trackService.getUserId()), startDateTime, endDateTime);
                            // Empty or missing pages are skipped, and items are appended to the
                            // first page's list, so the single emitted value holds every page
                            // fetched.
                            if (pageData!=null && pageData.getItems()!=null && !pageData.getItems().isEmpty()) {
                                userTraces.addAll(pageData.getItems());
                            }

                        }


                        subscriber.onNext(data);
                    } else {
                        subscriber.onError(new IllegalStateException("No trace data returned"));
                    }

                } catch (DaoException e) {
                    subscriber.onError(e);
                    Logger.e(TAG, e.getMessage());
                }
                subscriber.onCompleted();
            }

        });

        // The fetch runs on an IO thread and results arrive on the main thread, where the view is
        // updated.
        Observable<UserTraceList> mainObservable = observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        mainObservable.subscribe(new Subscriber<UserTraceList>() {
            @Override
            public void onNext(UserTraceList data) {
                handleData(data);
            }

            @Override
            public void onCompleted() {
                // Clears loading so that a later loadTraces can run; onError also passes through
                // here.
                loading = false;
                trackView.onNoMoreData();
            }

            @Override
            public void onError(Throwable e) {
                trackView.showError(e);
                onCompleted();
            }

            // Regrouping replaces every day's traces. The current day is then shown again, and
            // traces is cleared first, so selectDay does not skip it.
            public void handleData(UserTraceList data) {
                dataLoaded = true;
                groupTracesByDay(data);
                traces = null;
                selectDay(currentDay);
            }
        });
    }

    // time in milliseconds can have any time in the specific day.
    public void selectDay(long time) {

        // Normalises to the day start, so the bound checks and the tracesByDay lookup use the same
        // keys as groupTracesByDay.
        long dayStart = TimeUtil.getDayStartMillis(time);
        long today = TimeUtil.getDayStartMillis(System.currentTimeMillis());

        // check date bound: today and the six days before it
        if (dayStart > today) {
            return ;
        } else if (dayStart < today - 518400000L) {
            return;
        }

        // Re-selecting the day already shown, when it has traces, does nothing; a different day,
        // or an empty current list, reloads from tracesByDay.
        if (currentDay != dayStart || traces==null || traces.isEmpty()) {
            currentDay = dayStart;
            traces = tracesByDay.get(currentDay);
        } else {
            return ;
        }

        updateDateRange(dayStart);

        ArrayList<UserTrace> dataList = new ArrayList<>();

        if (traces != null) {
            dataList.addAll(traces);
        }

        boolean hasOutofRange = false;
        // Each trace that GeoFenceUtil.isInRange accepts against the user info is marked with
        // setOutOfRange(true), and whether any trace was marked is passed on to the date display.
        for (UserTrace data : dataList) {
            if (GeoFenceUtil.isInRange(data, userInfo)) {
                data.setOutOfRange(true);
                hasOutofRange = true;
            }
        }

        updateDayNavigation(dayStart, today, hasOutofRange);

        trackView.showTraces(dataList);
        selectInitialPoint(dataList);
        planRoute(dataList);
    }

    private void updateDateRange(long time) {
        // Week days are recomputed only when the day falls outside the range already shown.
        if (!needsDateRange(time)) {
            return ;
        }

        dateRange = TimeUtil.getWeekDayMillis(time, true);
        trackView.showWeekDays(dateRange);
    }

    private void updateDayNavigation(long time, long today, boolean hasOutofRange) {
        // Next is offered for any day before today and previous for any day after the sixth day
        // back; for example, on today itself only previous is true.
        boolean hasNext = time < today;
        boolean hasPre = time > today - 518400000L;

        trackView.showDate(currentDay, hasOutofRange, hasNext, hasPre);
    }

    private void selectInitialPoint(ArrayList<UserTrace> dataList) {
        // Keeps the earlier selection where possible and clamps it to the new list: index -1
        // becomes 0, and index 5 on a 3-item day becomes 2.
        if (!dataList.isEmpty()) {
            int newIndex = selectedIndex;

            if (newIndex < 0) {
                newIndex = 0;
            } else if (newIndex >= dataList.size()) {
                newIndex = dataList.size() - 1;
            }

            selectPoint(newIndex);
        } else if (selectedIndex >= 0) {
            selectPoint(-1);
        }
    }

    private void clearRouteSearch() {
        if (routeSearch != null) {
            routeSearch = null;
        }
    }

    private int routeSearchId() {
        return routeSearch ==null ? 0 : routeSearch.hashCode();
    }

    private void showRoute(ArrayList<LatLng> line, int routeSearchId, long dayTime) {
        // Every finished route is cached for its day but drawn only if its search is still the
        // current one, so a late result for a day already left does not replace the route on
        // screen.
        routesByDay.put(dayTime, line);

        if (routeSearchId == routeSearchId()) {
            trackView.showRoute(line);
            clearRouteSearch();
        }
    }

    private void planRoute(ArrayList<UserTrace> traceList) {
        // Dropping the previous search first means that its result, if it still arrives, is cached
        // but not drawn.
        clearRouteSearch();

        if (traceList == null || traceList.size() <= 1) {
            return ;
        }

        // A day that already has a route is drawn from the cache without a new search.
        ArrayList<LatLng> oldList = routesByDay.get(currentDay);
        if (oldList != null) {
            trackView.showRoute(oldList);
            return ;
        }

        routeSearch = new RouteSearch(appContext);
        // The callback captures this search's id and its day, so its result can be matched against
        // the current search and cached under the right day.
        routeSearch.setRouteSearchListener(new RouteCallback(this, routeSearchId(), currentDay));

        UserTrace start = traceList.get(0);
        UserTrace end = traceList.get(traceList.size()-1);

        LatLonPoint startPoint = new LatLonPoint(start.getPoint().getLat(), start.getPoint().getLng());
        LatLonPoint endPoint = new LatLonPoint(end.getPoint().getLat(), end.getPoint().getLng());

        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        ArrayList<LatLonPoint> list = new ArrayList<>();

        // Every point between the first and the last becomes a waypoint, in list order.
        for (int i=1;i<traceList.size()-1;i++) {
            UserTrace userTrace = traceList.get(i);
            list.add(new LatLonPoint(userTrace.getPoint().getLat(), userTrace.getPoint().getLng()));
        }

        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 2, list, null, "");
        routeSearch.calculateDriveRouteAsyn(query);
    }

    public void selectPreviousDay() {
        // Steps back one day; selectDay ignores the step once it would go past the sixth day back.
        selectDay(TimeUtil.getDayStartMillis(currentDay - 86400000L));
    }

    public void selectNextDay() {
        selectDay(TimeUtil.getDayStartMillis(currentDay + 86400000L));
    }

    /**
     * Moves the selection one point back and reports whether it moved; it returns false before
     * data has loaded or at the first point.
     */
    public boolean hasPrevious() {
        return !dataLoaded ? false : selectPoint(selectedIndex-1);
    }

    public boolean hasNext() {
        return !dataLoaded ? false : selectPoint(selectedIndex+1);
    }

    private boolean isValidIndex(int index) {
        return index < (traces!=null ? traces.size() : 0) && index >= 0;
    }

    /**
     * An index is valid only within the current day's traces; the view gets the index, the trace,
     * and whether a neighbour exists on each side.
     */
    public boolean selectPoint(int index) {
        if (!dataLoaded || !isValidIndex(index)) {
            return false;
        }

        selectedIndex = index;

        boolean hasNext = isValidIndex(index+1);
        boolean hasPre = isValidIndex(index-1);

        trackView.showTrace(selectedIndex, traces.get(index), hasNext, hasPre);
        return true;
    }

    private boolean needsDateRange(long time) {
        return dateRange== null || dateRange[0] > time
                || dateRange[dateRange.length-1] < time;
    }

    private void groupTracesByDay(UserTraceList data) {
        // Each load replaces the whole map; traces are filed under the day start of their update
        // time and keep their order from the response.
        tracesByDay.clear();

        List<UserTrace> list = data.getItems();

        if (list==null) {
            return ;
        }

        for (UserTrace item : list) {
            long time = TimeUtil.getDayStartMillis(item.getUpdatedAt().getTime());
            ArrayList<UserTrace> userTraceList = tracesByDay.get(time);
            if (userTraceList==null) {
                userTraceList = new ArrayList<UserTrace>();
                tracesByDay.put(time, userTraceList);
            }
            userTraceList.add(item);
        }
    }

    @Override
    public void onStart() {
        if (pendingLoad) {
            trackView.hideLoading();
        }
    }

    @Override
    public void onUserInfoResult(UserInfo userInfo, Throwable error) {
        this.userInfo = userInfo;
        if (userInfo != null) {
            trackView.showUserInfo(userInfo);
        }  else if (error instanceof DaoException){
            DaoException daoError = (DaoException) error;
            // A not-found status (HTTP 404) makes the view show loading, and other errors change
            // nothing here.
            if (daoError.getStatus() != null && daoError.getStatus().getCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                trackView.showLoading();
            }
        }

        // A waiting load first ends its loading state in the view, then restarts only if user info
        // arrived; otherwise it stays pending for the next result.
        if (pendingLoad) {
            trackView.onNoMoreData();

            if (this.userInfo != null) {
                pendingLoad = false;
                loadTraces();
            }
        }
    }

    private static class RouteCallback implements RouteSearch.OnRouteSearchListener {
        /**
         * Held weakly so that a pending route search does not keep the presenter alive; if the
         * presenter has been collected, the result is dropped.
         */
        private WeakReference<UserTrackPresenter> viewRef;
        private int routeSearchId;
        private long dayTime;

        private RouteCallback(UserTrackPresenter view, int routeSearchId, long dayTime) {
            this.viewRef = new WeakReference<>(view);
            this.routeSearchId = routeSearchId;
            this.dayTime = dayTime;
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
            UserTrackPresenter view = viewRef.get();
            // 1000 is the success code of the route search
            if (view ==null || i != 1000 || driveRouteResult == null) {
                return ;
            }

            // The line runs from the start position, through every polyline point of every step of
            // each path, to the target position.
            ArrayList<LatLng> line = new ArrayList<>();

            // line start point
            line.add(toLatLng(driveRouteResult.getStartPos()));

            // steps
            for (DrivePath path : driveRouteResult.getPaths()) {
                for (DriveStep step : path.getSteps()) {
                    for(LatLonPoint point : step.getPolyline()) {
                        line.add(toLatLng(point));
                    }
                }
            }

            // line end point
            line.add(toLatLng(driveRouteResult.getTargetPos()));
            view.showRoute(line, routeSearchId, dayTime);
        }

        @Override
        public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult rideRouteResult, int i) {
        }

        private LatLng toLatLng(LatLonPoint point) {
            return new LatLng(point.getLatitude(), point.getLongitude());
        }
    }
}
