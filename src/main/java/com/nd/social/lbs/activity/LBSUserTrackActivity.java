/*
 * Shows one user's location trail for a chosen day, on a map with a drawer that slides out to a
 * list. onCreate first looks up the views, then wires the clicks and sets the drawers and map.
 * Only after that does it build a UserTrackPresenter from this activity, the location manager and
 * a UserTrackViewProxy wrapping this activity, pick today and load traces. Data comes back through
 * the UserTrackView overrides, which update the map, list, bottom panel and date labels. The
 * shared flag mapCentered makes only the first camera move set a fixed zoom.
 */
package com.nd.social.lbs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.LatLng;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.social.lbs.UserTrackPresenter;
import com.nd.social.lbs.ShareLocationManager;
import com.nd.social.lbs.UserTraceAdapter;
import com.nd.social.lbs.activity.view.AnimTimeView;
import com.nd.social.lbs.activity.view.DrawerAnimLayout;
import com.nd.social.lbs.activity.view.TrackMapView;
import com.nd.social.lbs.activity.view.UserTrackView;
import com.nd.social.lbs.activity.view.UserTrackViewProxy;
import com.nd.social.lbs.activity.view.WeekView;
import com.nd.social.lbs.utils.TimeUtil;
import com.nd.social.sblssdk.bean.AddressInfo;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.UserInfo;
import com.nd.social.sblssdk.bean.UserTrace;

import java.util.ArrayList;

/**
 * 查看用户足迹/路线
 */
public class LBSUserTrackActivity extends SocialBaseCompatActivity implements UserTrackView {
    /**
     * Set in onCreate. The lifecycle overrides check it for null so they do nothing if onCreate
     * has not built it yet.
     */
    private Views views;
    /**
     * False until the first camera move. moveCameraTo then uses it to keep the user's zoom on
     * every later move.
     */
    private boolean mapCentered;

    private UserTrackPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_user_track_activity_layout);

        setTitle(R.string.lbs_user_track_title);
        // Views looks up its views in field initializers, so it must be built after setContentView
        // or every lookup would return null.
        views = new Views();
        bindClickListeners();
        setupDrawers();
        initMap(savedInstanceState);

        // The click handlers wired above read presenter only when clicked, so building it after
        // them is fine once onCreate returns.
        presenter = new UserTrackPresenter(this, ShareLocationManager.getInstance(this), new UserTrackViewProxy(this));

        // Today's start is selected before loadTraces is asked to load anything.
        presenter.selectDay(TimeUtil.getTodayStartMillis());
        presenter.loadTraces();

        // Matches the track list drawer, which setupDrawers leaves closed, so the button's spoken
        // hint describes switching from list to map.
        views.titleRightText.setContentDescription(getString(R.string.lbs_read_list_to_map));
    }

    /**
     * mapView.onCreate must get the saved bundle before the map is used. When there is a last
     * known location, this first camera move lands on it at zoom 13.
     */
    private void initMap(Bundle savedInstanceState) {
        views.mapView.onCreate(savedInstanceState);
        AMapLocation location = ShareLocationManager.getInstance(this).getLastLocation();
        if (location != null) {
            moveCameraTo(new LatLng(location.getLatitude(), location.getLongitude()));
        }
        views.mapView.getMap().getUiSettings().setZoomControlsEnabled(false);
    }

    /**
     * The map view keeps its own state, so each activity lifecycle call is forwarded to it after
     * super.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (views != null) {
            views.mapView.onSaveInstanceState(outState);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (views != null) {
            views.mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (views != null) {
            views.mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (views != null) {
            views.mapView.onDestroy();
        }
    }

    /**
     * The bottom arrows go to the presenter's hasPrevious and hasNext, and the top arrows change
     * the day. The week strip selects a day by its time value. List rows and map markers both pass
     * a bare index to selectPoint. That works because showTraces gives the same list to the map
     * and the adapter, so position n means the same trace in both.
     */
    private void bindClickListeners() {
        views.bottomLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.hasPrevious();
            }
        });

        views.bottomRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.hasNext();
            }
        });

        views.topLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectPreviousDay();
            }
        });

        views.topRightIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectNextDay();
            }
        });

        views.titleLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        views.weekView.setOnWeekItemClickListener(new WeekView.OnWeekItemClickListener() {
            @Override
            public void onItemClick(long time) {
                presenter.selectDay(time);
            }
        });

        views.trackListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.selectPoint(position);
            }
        });

        views.mapView.setOnMarkerClickListener(new TrackMapView.OnItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                presenter.selectPoint(index);
            }
        });
    }

    /**
     * The title text toggles the track list drawer and the date bar toggles the week drawer. Each
     * drawer's state listener keeps its label or arrow icon in step.
     */
    private void setupDrawers() {
        views.titleRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content description names the action the click will do next, so it is
                // changed before the drawer moves.
                if (views.trackListDrawer.isOpen()) {
                    views.titleRightText.setContentDescription(getString(R.string.lbs_read_list_to_map));
                    views.trackListDrawer.close();
                } else {
                    views.titleRightText.setContentDescription(getString(R.string.lbs_read_map_to_list));
                    views.trackListDrawer.open();
                }
            }
        });

        views.topDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (views.weekDrawer.isOpen()) {
                    views.weekDrawer.close();
                } else {
                    views.weekDrawer.open();
                }
            }
        });

        // When the list is open the button offers the map, and when it is closed it offers the
        // list.
        DrawerAnimLayout.OnDrawerStateChangeListener trackListLayoutListener = new DrawerAnimLayout.OnDrawerStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                if (isOpen) {
                    views.titleRightText.setText(R.string.lbs_user_track_map);
                } else {
                    views.titleRightText.setText(R.string.lbs_user_track_list);
                }
            }
        };
        DrawerAnimLayout.OnDrawerStateChangeListener weekLayoutListener = new DrawerAnimLayout.OnDrawerStateChangeListener() {
            @Override
            public void onStateChanged(boolean isOpen) {
                if (isOpen) {
                    views.topArrowIcon.setImageResource(R.drawable.chat_location_date_arrow_up_icon);
                } else {
                    views.topArrowIcon.setImageResource(R.drawable.chat_location_date_arrow_down_icon);
                }
                // Passing null keeps the stored date and only refreshes the open/close part of the
                // description.
                updateDateLabel(null);
            }
        };
        views.weekDrawer.setBottomView(views.trackListDrawer);
        // Starting state is week strip open and track list closed.
        views.weekDrawer.open();
        views.trackListDrawer.close();

        // The listeners are not attached until the next lines, so the open and close above fire
        // nothing. Calling them by hand sets the starting label and arrow icon.
        trackListLayoutListener.onStateChanged(views.trackListDrawer.isOpen());
        weekLayoutListener.onStateChanged(views.weekDrawer.isOpen());

        views.trackListDrawer.setOnDrawerStateChangeListener(trackListLayoutListener);
        views.weekDrawer.setOnDrawerStateChangeListener(weekLayoutListener);
    }

    /**
     * The first call zooms to 13. After that the current zoom is kept, so a user at zoom 16 stays
     * at 16 while the camera follows new points.
     */
    private void moveCameraTo(LatLng latLng) {
        if (mapCentered) {
            views.mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, views.mapView.getMap().getCameraPosition().zoom));
        } else {
            views.mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 13));
            mapCentered = true;
        }
    }

    /**
     * Field initializers run before the constructor body, so adapter already exists when it is
     * attached to the list.
     */
    private class Views {
        TrackMapView mapView = (TrackMapView) findViewById(R.id.map);

        ImageView bottomLeftIcon = (ImageView) findViewById(R.id.bottom_track_select_letf_v);
        View bottomLayout = findViewById(R.id.bottom_track_select_layout);
        AnimTimeView bottomTimeView = (AnimTimeView) findViewById(R.id.bottom_track_select_time_tv);
        TextSwitcher bottomAddressTitle = (TextSwitcher) findViewById(R.id.bottom_track_select_address_t_tv);
        TextView bottomAddressDetail = (TextView) findViewById(R.id.bottom_track_select_address_d_tv);
        ImageView bottomRightIcon = (ImageView) findViewById(R.id.bottom_track_select_right_v);

        ImageView titleLeftIcon = (ImageView) findViewById(R.id.title_track_left_v);
        TextView titleRightText = (TextView) findViewById(R.id.title_track_right_tv);

        ImageView topLeftIcon = (ImageView) findViewById(R.id.top_track_select_date_letf_v);
        TextSwitcher topDateText = (TextSwitcher) findViewById(R.id.top_track_select_date_content_tv);
        View topDateLayout = findViewById(R.id.top_track_select_date_content_lay);
        ImageView topArrowIcon = (ImageView) findViewById(R.id.top_track_select_date_arrow_v_tv);
        ImageView topRightIcon = (ImageView) findViewById(R.id.top_track_select_date_right_v);
        WeekView weekView = (WeekView) findViewById(R.id.top_track_select_date_week_v);

        DrawerAnimLayout weekDrawer = (DrawerAnimLayout) findViewById(R.id.top_track_select_date_week_layout);
        ListView trackListView = (ListView) findViewById(R.id.content_track_list_lv);
        DrawerAnimLayout trackListDrawer = (DrawerAnimLayout) findViewById(R.id.content_track_list_layout);

        UserTraceAdapter adapter = new UserTraceAdapter();

        private Views() {
            trackListView.setAdapter(adapter);
        }
    }

    /**
     * hasOutOfRange picks which color highlights the selected day. The label reads "<weekday name>
     * <month-day>" and is used both as the visible text and as the stored text for the spoken
     * description.
     */
    @Override
    public void showDate(long time, boolean hasOutOfRange, boolean hasNext, boolean hasPre) {
        int color;
        if (hasOutOfRange) {
            color = getResources().getColor(R.color.lbs_select_day_bg_color_e);
        } else {
            color = getResources().getColor(R.color.lbs_select_day_bg_color_n);
        }

        views.weekView.setSelectDayTime(time, color);

        StringBuffer str = new StringBuffer();
        str.append(getString(TimeUtil.getWeekDayNameRes(time)));
        str.append(" ");
        str.append(TimeUtil.formatTime(time, TimeUtil.Format.MONTH_DAY));
        views.topDateText.setText(str.toString());

        updateDateLabel(str.toString());
    }

    /**
     * The last date label. It is kept so updateDateLabel(null) can rebuild the description after a
     * drawer toggle.
     */
    private String dateText;

    // Passing null keeps the last date text and only refreshes the open/close hint
    private void updateDateLabel(String timeStr) {
        if (timeStr != null) {
            dateText = timeStr;
        }
        // The result is the open or close hint, a comma, then the date. With the week drawer open
        // it starts with the lbs_read_date_close text.
        StringBuffer contentSb = new StringBuffer();
        contentSb.append(views.weekDrawer.isOpen() ? getString(R.string.lbs_read_date_close) : getString(R.string.lbs_read_date_open));
        contentSb.append(",");
        contentSb.append(dateText);
        views.topDateText.setContentDescription(contentSb.toString());
    }

    @Override
    public void showWeekDays(long[] arr) {
        views.weekView.setWeekData(arr);
    }

    @Override
    public void showTrace(int index, UserTrace userTrace, boolean hasNext, boolean hasPre) {
        // Highlights the marker at the same index the list and selectPoint use.
        views.mapView.selectIndex(index);
        views.bottomTimeView.setTime(userTrace.getUpdatedAt().getTime(), true);
        AddressInfo addressInfo = userTrace.getAddressInfo();
        // With no address info, both address lines show empty strings. The detail line joins
        // province and city with no separator.
        views.bottomAddressTitle.setText(addressInfo != null ? addressInfo.getDetail() : "");
        views.bottomAddressDetail.setText(addressInfo != null ? addressInfo.getProvince() + addressInfo.getCity() : "");

        // The camera follows the trace only when it has a point. It keeps the current zoom unless
        // this is the first move.
        LocationPoint point = userTrace.getPoint();
        if (point != null) {
            moveCameraTo(new LatLng(point.getLat(), point.getLng()));
        }
    }

    @Override
    public void showError(Throwable e) {

    }

    /**
     * The map always gets the user info. The camera moves only for range type 0, to the single
     * point, or range type 1, to the first polygon vertex when the polygon has any. Other range
     * types leave the camera where it is.
     */
    @Override
    public void showUserInfo(UserInfo userInfo) {
        views.mapView.setUserInfo(userInfo);
        if (userInfo != null) {
            if (userInfo.getRangeType() == 0) {
                LocationPoint point = userInfo.getPoint();
                if (point != null) {
                    moveCameraTo(new LatLng(point.getLat(), point.getLng()));
                }
            } else if (userInfo.getRangeType() == 1) {
                LocationPoint point = (userInfo.getPolygon() != null && !userInfo.getPolygon().isEmpty()) ? userInfo.getPolygon().get(0) : null;
                if (point != null) {
                    moveCameraTo(new LatLng(point.getLat(), point.getLng()));
                }
            }
        }
    }

    /**
     * The same list goes to both the map and the list adapter so their indices line up. data must
     * not be null because isEmpty is called on it.
     */
    @Override
    public void showTraces(ArrayList<UserTrace> data) {
        views.mapView.setTraces(data);

        views.adapter.setTraces(data);

        // INVISIBLE rather than GONE, so the bottom panel keeps its space when the day has no
        // traces.
        views.bottomLayout.setVisibility(data.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showRoute(ArrayList<LatLng> list) {
        // The route points are passed to the map as given, to draw the line between them.
        views.mapView.drawRoute(list);
    }

    @Override
    public void showLoading() {
        // Rather than a progress indicator, this shows a short toast with the
        // lbs_user_not_in_location_list text.
        Toast.makeText(this, R.string.lbs_user_not_in_location_list, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onNoMoreData() {
    }
}
