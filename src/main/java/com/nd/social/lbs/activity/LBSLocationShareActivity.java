/*
 * Shows a 2D AMap map of everyone sharing location in one conversation, with a capped grid of
 * their avatars and a count in the title. onCreate reads the conversation id, user ids and type
 * from the intent, or from saved state when there is one. It builds the map, presenter and marker
 * bitmaps, and only after the location permission is granted does it start a 10-second location
 * client and listen for the exit-share event. Each fix is either reported or sent through the
 * presenter. ShareCallback results flow into updateShareList, which rebuilds the grid, title and
 * markers. Markers are kept in userMarkers, and each user's previous point is kept in
 * locationPoints so that arrows can point along the direction of movement.
 */
package com.nd.social.lbs.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;
import com.nd.social.lbs.activity.view.ShareCallback;
import com.nd.social.lbs.LocationSharePresenter;
import com.nd.social.lbs.UserStatusAdapter;
import com.nd.social.lbs.LbsState;
import com.nd.social.lbs.utils.CommonUtil2;
import com.nd.social.sblssdk.bean.LocationPoint;
import com.nd.social.sblssdk.bean.ShareInfo;
import com.nd.social.sblssdk.bean.ShareLocationInfo;
import com.nd.social.sblssdk.bean.ShareStatus;
import com.nd.social.sblssdk.bean.UserStatus;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import utils.DisplayUtil;
import utils.SocialCommonToastUtil;

public class LBSLocationShareActivity extends SocialBaseCompatActivity implements View.OnClickListener, ShareCallback {

    /**
     * These three keys serve both as intent extras in start and as saved-state keys in
     * onSaveInstanceState and restoreState.
     */
    private static final String KEY_SESSION_ID = "KEY_SESSION_ID";
    private static final String KEY_USERS_ID = "KEY_USERS_ID";
    private static final String KEY_TYPE_ID = "KEY_TYPE_ID";

    /**
     * Opens the location sharing screen for a conversation.
     *
     * @param usersId list of users' ids
     */
    public static void start(Context context, String conversation_id, ArrayList<String> usersId, String typeId) {
        // typeId travels unchanged; joinShare later maps the value "1" to message type 2 and any
        // other value to 1.
        Intent starter = new Intent(context, LBSLocationShareActivity.class);
        starter.putExtra(KEY_SESSION_ID, conversation_id);
        starter.putStringArrayListExtra(KEY_USERS_ID, usersId);
        starter.putExtra(KEY_TYPE_ID, typeId);
        context.startActivity(starter);
    }

    /**
     * onCreate finishes the activity when this is empty after the intent and any saved state have
     * been read.
     */
    private String sessionId;
    private List<String> usersId;
    private String typeId;

    private MapView mapView;
    private AMap aMap;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Stays null from locationSource.activate until the first successful fix, so the first fix
     * after activation is never reported.
     */
    private LatLng currentLatLng;

    private LocationSharePresenter sharePresenter;

    private UserStatusAdapter userAdapter;
    /**
     * Holds the column count last applied to the grid, starting at 0, so that updateGridLayout
     * runs only when the capped user count changes.
     */
    private int lastGridSize = 0;
    private GridView gridView;
    private TextView titleView;

    /**
     * All five bitmaps are built in initViews and recycled in finish. The image-loader callbacks
     * therefore return early once the activity is finishing.
     */
    private Bitmap signMeBitmap;
    private Bitmap signOtherBitmap;
    private Bitmap avatarBitmap;
    private Bitmap meBackgroundBitmap;
    private Bitmap otherBackgroundBitmap;
    /**
     * Stays true until the first moveToLocation, which then forces zoom 18 once and clears it;
     * later moves keep the user's zoom.
     */
    private boolean needsInitialZoom;
    private float avatarSize;

    /**
     * While paused, reportLocationSuccess drops updates; onResume redraws from shareUsers instead.
     */
    private boolean isPaused;

    /**
     * Holds the latest list received, or null after an empty update or before any arrives.
     */
    private List<UserStatus> shareUsers;
    /**
     * Keyed by user id and holding the point from the previous update; refreshMarkers reads it as
     * the last location for the arrow bearing before updateShareList overwrites it.
     */
    private Map<String, LocationPoint> locationPoints = new HashMap<String, LocationPoint>();

    /**
     * Holds the id whose marker is raised to z-index 1000; it is null until a grid item is tapped.
     */
    private String selectedUserId;

    /**
     * Keyed by user id string. Entries for new users appear only when their avatar load finishes
     * in addMarkerAvatar.
     */
    private Map<String, Marker> userMarkers = new HashMap<String, Marker>();

    /**
     * Casts every payload to MapScriptable. The only event acted on is the exit-share event, which
     * ends sharing and closes the screen.
     */
    private EventReceiver shareEventReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            handleEvent(s, (MapScriptable) o);
        }

        public void handleEvent(String event, MapScriptable object) {
            if (event.equals("EVENTBUS_EXIST_SHARE")) {
                exitSharing();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lbs_location_share_activity);
        setTitle(R.string.lbs_read_people_position);
        // The intent is read first and restoreState runs after it, so saved values replace intent
        // values on recreation.
        sessionId = getIntent().getStringExtra(KEY_SESSION_ID);
        usersId = getIntent().getStringArrayListExtra(KEY_USERS_ID);
        typeId = getIntent().getStringExtra(KEY_TYPE_ID);
        restoreState(savedInstanceState);
        if (TextUtils.isEmpty(sessionId)) {
            finish();
            return;
        }
        initViews(savedInstanceState);
        // Location setup and event registration happen only on success. Going to settings or
        // cancelling finishes the screen, while onFailure leaves it open with no location client.
        PermissionUtil.request(this, new BasePermissionResultListener() {
            @Override
            public void onSuccess(Activity context) {
                initLocation();
                EventBus.registerReceiver(shareEventReceiver, "EVENTBUS_EXIST_SHARE");

            }

            @Override
            public void onFailure(Activity context) {
                super.onFailure(context);
            }

            @Override
            public void toSettingActivity() {
                super.toSettingActivity();
                finish();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                finish();
            }
        }, Manifest.permission.ACCESS_FINE_LOCATION);

    }

    /**
     * Overwrites all three fields whenever a bundle exists, even if a key is absent from it.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            sessionId = savedInstanceState.getString(KEY_SESSION_ID);
            usersId = savedInstanceState.getStringArrayList(KEY_USERS_ID);
            typeId = savedInstanceState.getString(KEY_TYPE_ID);
        }
    }

    private void initViews(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        // The saved bundle is passed to the map view before getMap is read, following the MapView
        // lifecycle forwarding that onResume, onPause, onSaveInstanceState and onDestroy continue.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        sharePresenter = new LocationSharePresenter();
        sharePresenter.setCallback(this);
        ImageView imgExit = (ImageView) findViewById(R.id.img_exit_share);
        imgExit.setOnClickListener(this);
        ImageView imgToBack = (ImageView) findViewById(R.id.img_toback_share);
        imgToBack.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.grid_user);
        userAdapter = new UserStatusAdapter(this);
        // Taps on users without a point are ignored. Otherwise the user's marker is raised, and
        // the camera jumps there without animation because forceMove is false.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UserStatus status = (UserStatus) userAdapter.getItem(position);
                if (status == null || status.getPoint() == null) {
                    return;
                }
                LatLng latLng = new LatLng(status.getPoint().getLat(), status.getPoint().getLng());
                selectUser(status);
                moveToLocation(latLng, false);
            }
        });
        gridView.setAdapter(userAdapter);
        titleView = (TextView) findViewById(R.id.txt_share_title);
        needsInitialZoom = true;
        signMeBitmap = loadSquareBitmap(R.drawable.chat_location_map_avatar_icon_sign_me);
        signOtherBitmap = loadSquareBitmap(R.drawable.chat_location_map_avatar_icon_sign_other);
        // The default circle avatar is scaled to avatarSize and used when a user's avatar fails to
        // load. The unscaled decode is recycled right away.
        Bitmap tempBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.contentservice_ic_circle_default);
        avatarSize = getResources().getDimension(R.dimen.lbs_share_avatar);
        avatarBitmap = CommonUtil2.scaleBitmap(tempBitmap, avatarSize, avatarSize);
        tempBitmap.recycle();
        meBackgroundBitmap = BitmapFactory.decodeResource(getResources()
                , R.drawable.chat_location_map_avatar_icon_background_me);
        otherBackgroundBitmap = BitmapFactory.decodeResource(getResources()
                , R.drawable.chat_location_map_avatar_icon_background_other);
    }

    /**
     * Tapping the already-selected user does nothing. Otherwise the previous marker drops back to
     * z-index 1, the value addArrowMarker gives every new marker, and the new one rises to 1000 so
     * it draws on top.
     */
    private void selectUser(UserStatus status) {
        if (status.getUserId().equals(selectedUserId)) {
            return;
        }
        if (selectedUserId != null) {
            Marker selectedMarker = userMarkers.get(selectedUserId);
            if (selectedMarker != null) {
                selectedMarker.setZIndex(1);
            }
        }
        selectedUserId = status.getUserId();
        Marker selectedMarker = userMarkers.get(selectedUserId);
        if (selectedMarker != null) {
            selectedMarker.setZIndex(1000);
        }

    }

    // Load square bitmap from one resource.
    private Bitmap loadSquareBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (null == bitmap) {
            return null;
        }
        // The side is 2h - w. For example, a 40-wide, 50-tall image gives a 60x60 square with left
        // = (60 - 40) / 2 = 10; the image fills rows 0–49, leaving 10 transparent rows below it.
        int newSize = bitmap.getHeight() + bitmap.getHeight() - bitmap.getWidth();
        Bitmap result = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(result);
        int left = (result.getWidth() - bitmap.getWidth()) / 2;
        canvas.drawBitmap(bitmap, left, 0, null);
        bitmap.recycle();
        return result;
    }

    /**
     * A count of 0 leaves the grid untouched. Width is columns × avatar background + (columns - 1)
     * × spacing, centred between the back and exit buttons. For example, 3 columns of 50 px with
     * 10 px spacing give 170; on a 1080 px screen with 30 px padding and two 100 px buttons,
     * centerWidth = 820 and leftMargin = (820 - 170) / 2 = 325.
     */
    private void updateGridLayout(int column) {
        if (column == 0) {
            return;
        }
        gridView.setNumColumns(column);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        float avatarWidth = getResources().getDimension(R.dimen.lbs_share_avatar_bg);
        float avatarSpace = getResources().getDimension(R.dimen.lbs_share_avatar_horizontal_spacing);
        layoutParams.width = (int) (avatarWidth * column + avatarSpace * (column - 1));
        float totalWidth = CommonUtil2.getScreenWidth(this);
        float padding = getResources().getDimension(R.dimen.lbs_share_padding_left_right);
        ImageView backImg = (ImageView) findViewById(R.id.img_toback_share);
        ImageView exitImg = (ImageView) findViewById(R.id.img_exit_share);
        // The button widths come from layout, so they read 0 if the buttons have not yet been
        // measured.
        float centerWidth = totalWidth - 2 * padding - backImg.getWidth() - exitImg.getWidth();
        layoutParams.leftMargin = (int) ((centerWidth - layoutParams.width) / 2);
        gridView.setLayoutParams(layoutParams);
    }

    private void startLocationClient() {
        // Requests high-accuracy fixes every 10000 ms; locationClient must already exist.
        locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        long interval = 10000;
        locationOption.setInterval(interval);
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    /**
     * Creates the client before starting it. enableMyLocation then hands locationSource to the
     * map, whose activate sets the same listener again and clears currentLatLng.
     */
    private void initLocation() {
        locationClient = new AMapLocationClient(this);
        startLocationClient();
        locationClient.setLocationListener(aMapLocationListener);
        CameraUpdateFactory.zoomTo(18);
        enableMyLocation();
    }

    /**
     * Enabling my-location makes the map call locationSource.activate, which is where
     * locationChangedListener gets its value.
     */
    private void enableMyLocation() {
        aMap.setLocationSource(locationSource);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Redraws any list that arrived while paused. On the first resume, shareUsers is still
        // null, so this clears the grid, the title and locationPoints.
        updateShareList(shareUsers);
        isPaused = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        isPaused = true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
        outState.putString(KEY_SESSION_ID, sessionId);
        // The cast holds because usersId always comes from getStringArrayListExtra or
        // getStringArrayList.
        outState.putStringArrayList(KEY_USERS_ID, (ArrayList<String>) usersId);
        outState.putString(KEY_TYPE_ID, typeId);
    }

    @Override
    public void finish() {
        super.finish();
        // locationClient is non-null only after the permission succeeded, so earlier finishes
        // release nothing here and leave cleanup to onDestroy. deactivate, which stops and
        // destroys the client, runs on a new thread.
        if (locationClient != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    locationSource.deactivate();
                }
            }).start();
            mapView.onDestroy();
            sharePresenter.release();
            signMeBitmap.recycle();
            signOtherBitmap.recycle();
            avatarBitmap.recycle();
            meBackgroundBitmap.recycle();
            otherBackgroundBitmap.recycle();
            locationPoints.clear();
            EventBus.unregisterReceiver(shareEventReceiver);
        }
    }

    @Override
    protected void onDestroy() {
        // When finish ran after initLocation it has already released these resources.
        boolean released = isFinishing() && locationClient != null;
        if (!released) {
            if (mapView != null) {
                mapView.onDestroy();
            }
            if (locationClient != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        locationSource.deactivate();
                    }
                }).start();
                EventBus.unregisterReceiver(shareEventReceiver);
            }
        }
        super.onDestroy();
    }

    /**
     * A null target is ignored. CameraPosition takes target, zoom, tilt 0 and bearing 30.
     * forceMove animates over 1000 ms; otherwise the camera jumps. The first fix animates, while
     * grid taps jump.
     */
    private void moveToLocation(LatLng latLng, boolean forceMove) {
        if (null != latLng) {
            float zoom = aMap.getCameraPosition().zoom;
            if (needsInitialZoom) {
                needsInitialZoom = false;
                zoom = 18;
            }
            if (forceMove) {
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 30)), 1000, null);
            } else {
                aMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, zoom, 0, 30)));
            }
        }
    }

    /**
     * Rebuilds userMarkers from a snapshot. For example, with old markers {A, B} and a new list
     * [A, C], A is moved and gets a new icon, C is added once its avatar loads, and B is removed.
     * The "me" or "other" bitmaps are chosen by comparing the parsed id, which is -1 when parsing
     * fails, with the current user.
     */
    private void refreshMarkers() {
        Map<String, Marker> lastMap = new HashMap<String, Marker>();
        lastMap.putAll(userMarkers);
        userMarkers.clear();
        List<Marker> existMarkerList = new ArrayList<Marker>();
        for (UserStatus userStatus : shareUsers) {
            if (userStatus == null || userStatus.getPoint() == null) {
                continue;
            }
            LocationPoint point = userStatus.getPoint();
            long uid = StringUtils.parseStringToLong(userStatus.getUserId(), -1);
            // This must run before updateShareList replaces locationPoints, so lastPoint is the
            // previous update's point.
            LocationPoint lastPoint = locationPoints.get(userStatus.getUserId());
            if (lastMap.containsKey(userStatus.getUserId())) {
                Marker marker = lastMap.get(userStatus.getUserId());
                if (marker != null) {
                    marker.setPosition(new LatLng(point.getLat(), point.getLng()));
                    existMarkerList.add(marker);
                    userMarkers.put(userStatus.getUserId(), marker);
                    if (uid == CommonUtil2.getCurrentUserId2()) {
                        updateMarkerAvatar(marker, uid, lastPoint, point, meBackgroundBitmap, signMeBitmap);
                    } else {
                        updateMarkerAvatar(marker, uid, lastPoint, point, otherBackgroundBitmap, signOtherBitmap);
                    }
                }
                continue;
            }
            if (uid == CommonUtil2.getCurrentUserId2()) {
                addMarkerAvatar(uid, lastPoint, point, meBackgroundBitmap, signMeBitmap);
            } else {
                addMarkerAvatar(uid, lastPoint, point, otherBackgroundBitmap, signOtherBitmap);
            }
        }
        // Markers in the snapshot that were not carried over belong to users who left the list, so
        // they are taken off the map.
        List<Marker> oldMarkerList = new ArrayList<Marker>(lastMap.values());
        oldMarkerList.removeAll(existMarkerList);
        for (Marker oldMarker : oldMarkerList) {
            oldMarker.remove();
        }
        lastMap.clear();
    }

    private MarkerOptions createMarkerOptions(double lat, double lon, Bitmap bitmap) {
        MarkerOptions options = new MarkerOptions();
        // An anchor of (0.5, 1) puts the bottom centre of the icon on the coordinate, so the arrow
        // under the avatar marks the spot.
        options.anchor(0.5f, 1f).draggable(false).position(new LatLng(lat, lon))
                .icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        return options;
    }

    /**
     * A count of 0 clears the title rather than showing a zero count.
     */
    private void updateTitle(int count) {
        if (count == 0) {
            titleView.setText("");
        } else {
            titleView.setText(getString(R.string.lbs_share_location_title, count));
        }

    }

    @Override
    public void joinShareError(String code) {
        // The check avoids a second finish when the activity is already closing.
        if (!this.isFinishing()) {
            finish();
        }
    }

    @Override
    public void joinShare(String im, ShareInfo shareInfo) {
        if (null == shareInfo) {
            return;
        }
        updateShareList(shareInfo.getItems());
        if (shareInfo.getCount() == 1) {
            MapScriptable map = new MapScriptable();
            map.put("conversation_id", sessionId);
            map.put("type", "1".equals(typeId) ? 2 : 1);

            Map<String, Object> obj = new HashMap<String, Object>();
            Map<String, String> content = new HashMap<String, String>();
            obj.put("content_type", "TEXT");
            content.put("text", getString(R.string.lbs_issue_share));
            obj.put("content", content);
            try {
                String boxContent = JsonUtils.map2jsonStr(obj);

                map.put("message", "[" + boxContent + "]");
                AppFactory.instance().triggerEvent(this, "event_ims_message_post", map);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Nothing changes while finishing. A null info clears the list through updateShareList(null).
     */
    public void updateLocations(String im, ShareLocationInfo locationInfo) {
        if (!this.isFinishing()) {
            if (null != locationInfo) {
                updateShareList(locationInfo.getItems());
            } else {
                updateShareList(null);
            }
        }
    }

    /**
     * Order matters here: the adapter is cleared and shareUsers is replaced first, then markers
     * refresh against the old locationPoints, and only then are the points replaced. Columns are
     * capped at 5, so 7 users give 5 columns while the title still shows 7. A null list clears the
     * title and points but leaves the markers alone.
     */
    private void updateShareList(List<UserStatus> users) {
        userAdapter.clearItems();
        shareUsers = users;
        if (users == null) {
            updateTitle(0);
            locationPoints.clear();
        } else {
            int column = users.size();
            if (column > 5) {
                column = 5;
            }
            if (column != lastGridSize) {
                lastGridSize = column;
                updateGridLayout(column);
            }
            userAdapter.addUsers(users);
            refreshMarkers();
            locationPoints.clear();
            for (UserStatus status : users) {
                locationPoints.put(status.getUserId(), status.getPoint());
            }
            updateTitle(users.size());
        }
    }

    @Override
    public void reportLocationSuccess(String im, ShareLocationInfo locationInfo) {
        // Updates dropped here are not queued; onResume redraws only the last list stored in
        // shareUsers.
        if (!isPaused) {
            updateLocations(im, locationInfo);
        }
    }

    @Override
    public void exitShare(String im, UserStatus shareStatus) {
    }

    private void reportLocation(String imId, LocationPoint curLocation) {
        // Always passes true alongside the conversation id and the new point.
        sharePresenter.updateLocation(imId, true, curLocation);
    }

    @Override
    public void updateShareStatus(String im, ShareStatus shareStatus) {
    }

    @Override
    public void hasBeenDisconnectedShare(String im) {
        if (!this.isFinishing()) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While sharing is on, back brings another task of this app to the front instead of
        // closing, so this screen and its location client stay alive.
        if (LbsState.enabled) {
            returnToPreviousActivity();
        } else {
            super.onBackPressed();
        }
    }

    private void updateMarkerAvatar(final Marker marker, final long uid, final LocationPoint lastLocation
            , final LocationPoint curLocation, final Bitmap avatarBgBitmap, final Bitmap arrowBitmap) {
        // Loads the 80-size avatar asynchronously and swaps the icon of a marker that already
        // exists. On failure, the default avatar stands in. Both callbacks return early once
        // finishing, because finish recycles the shared bitmaps. The intermediate bitmaps are
        // recycled once the icon is composed. Exceptions thrown while building the URL or starting
        // the load are only logged.
        try {
            String url = ContentServiceAvatarManager.getDisplayUri(uid, CsManager.CS_FILE_SIZE.SIZE_80);
            ImageLoader.getInstance().loadImage(url, CommonUtil2.getCircleImageOptions(this), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (LBSLocationShareActivity.this.isFinishing()) {
                        return;
                    }
                    Bitmap avatar = overlayBitmap(avatarBgBitmap, avatarBitmap);
                    Bitmap icon = composeArrowBitmap(lastLocation, curLocation, avatar, arrowBitmap);
                    avatar.recycle();
                    setMarkerIcon(marker, icon);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (LBSLocationShareActivity.this.isFinishing()) {
                        return;
                    }
                    Bitmap originalAvatar = CommonUtil2.scaleBitmap(bitmap, avatarSize, avatarSize);
                    Bitmap avatar = overlayBitmap(avatarBgBitmap, originalAvatar);
                    originalAvatar.recycle();
                    Bitmap icon = composeArrowBitmap(lastLocation, curLocation, avatar, arrowBitmap);
                    avatar.recycle();
                    setMarkerIcon(marker, icon);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }

                @Override
                public void onLoadingProgress(long l, long l1) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e("LBSLocationShareActivity", "displayAvatar error: " + ex.getMessage());
        }
    }

    private void setMarkerIcon(Marker marker, Bitmap icon) {
        // The current descriptors are recycled before the new icon replaces them, so old icon
        // bitmaps are not kept each time a user's position updates.
        ArrayList<BitmapDescriptor> descriptors = marker.getIcons();
        for (BitmapDescriptor descriptor : descriptors) {
            descriptor.recycle();
        }
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    private void addMarkerAvatar(final long uid, final LocationPoint lastLocation, final LocationPoint curLocation
            , final Bitmap avatarBgBitmap, final Bitmap arrowBitmap) {
        // Creates the marker only when the avatar load ends, then stores it under
        // String.valueOf(uid). If refreshMarkers runs again before the load returns, a second load
        // starts; whichever finishes later replaces the first marker and removes it, so each id
        // keeps one marker.
        try {
            String url = ContentServiceAvatarManager.getDisplayUri(uid, CsManager.CS_FILE_SIZE.SIZE_80);
            ImageLoader.getInstance().loadImage(url, CommonUtil2.getCircleImageOptions(this), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    if (LBSLocationShareActivity.this.isFinishing()) {
                        return;
                    }
                    Bitmap avatar = overlayBitmap(avatarBgBitmap, avatarBitmap);
                    Marker marker = addArrowMarker(lastLocation, curLocation, avatar, arrowBitmap);
                    avatar.recycle();
                    if (null != marker) {
                        Marker oldMarker = userMarkers.put(String.valueOf(uid), marker);
                        if (oldMarker != null) {
                            oldMarker.remove();
                        }
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (LBSLocationShareActivity.this.isFinishing()) {
                        return;
                    }
                    Bitmap originalAvatar = CommonUtil2.scaleBitmap(bitmap, avatarSize, avatarSize);
                    Bitmap avatar = overlayBitmap(avatarBgBitmap, originalAvatar);
                    originalAvatar.recycle();
                    Marker marker = addArrowMarker(lastLocation, curLocation, avatar, arrowBitmap);
                    avatar.recycle();
                    if (null != marker) {
                        Marker oldMarker = userMarkers.put(String.valueOf(uid), marker);
                        if (oldMarker != null) {
                            oldMarker.remove();
                        }
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }

                @Override
                public void onLoadingProgress(long l, long l1) {

                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            Logger.e("ContentServiceAvatarManager", "displayAvatar error: " + ex.getMessage());
        }
    }

    /**
     * Returns null when there is no current point. The bearing from the last point to the current
     * one rotates the arrow about its centre into a same-size bitmap. A bearing of 0, or no last
     * point, uses the arrow unrotated. The result is merged with the avatar image using the
     * padding from dimens.
     */
    private Bitmap composeArrowBitmap(LocationPoint lastLocation, LocationPoint curLocation, Bitmap avatarBgBitmap, Bitmap arrowBitmap) {
        if (curLocation == null) {
            return null;
        }
        Bitmap icon;
        double padding = getResources().getDimension(R.dimen.lbs_share_arrow_avatar_padding);
        if (lastLocation != null) {
            float bearing = (float) CommonUtil2.getBearing(lastLocation.getLat(), lastLocation.getLng()
                    , curLocation.getLat(), curLocation.getLng());
            if (bearing == 0) {
                icon = CommonUtil2.mergeBitmaps(AppFactory.instance().getApplicationContext(), avatarBgBitmap, arrowBitmap, padding);
            } else {
                Bitmap newArrowBitmap = Bitmap.createBitmap(arrowBitmap.getWidth(), arrowBitmap.getHeight(), Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(newArrowBitmap);
                canvas.rotate(bearing, arrowBitmap.getWidth() / 2, arrowBitmap.getHeight() / 2);
                canvas.drawBitmap(arrowBitmap, 0, 0, null);
                icon = CommonUtil2.mergeBitmaps(AppFactory.instance().getApplicationContext(), avatarBgBitmap, newArrowBitmap, padding);
                newArrowBitmap.recycle();
            }
        } else {
            icon = CommonUtil2.mergeBitmaps(AppFactory.instance().getApplicationContext(), avatarBgBitmap, arrowBitmap, padding);
        }
        return icon;
    }

    private Marker addArrowMarker(LocationPoint lastLocation, LocationPoint curLocation, Bitmap avatarBgBitmap, Bitmap arrowBitmap) {
        // Adds no marker and returns null when composeArrowBitmap gives no icon. New markers start
        // at z-index 1, the level selectUser restores.
        Bitmap icon = composeArrowBitmap(lastLocation, curLocation, avatarBgBitmap, arrowBitmap);
        Marker marker = null;
        if (icon != null) {
            marker = aMap.addMarker(createMarkerOptions(curLocation.getLat(), curLocation.getLng(), icon));
            marker.setZIndex(1);
        }
        return marker;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Exit shows the previous screen, stops sharing and finishes, then toasts; the back icon
        // only shows the previous screen.
        if (id == R.id.img_exit_share) {
            returnToPreviousActivity();
            exitSharing();
            SocialCommonToastUtil.display(this, R.string.lbs_share_location_exit_tip);
        } else if (id == R.id.img_toback_share) {
            returnToPreviousActivity();
        }
    }

    private void returnToPreviousActivity() {
        // Scans up to 100 running tasks. It relaunches the top activity of the first task from
        // this package whose top is not this screen; if none matches, nothing happens.
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(100);
        for (ActivityManager.RunningTaskInfo task : rti) {
            if (task.topActivity.getPackageName().equals(getPackageName())) {
                if (!LBSLocationShareActivity.class.getName().equals(task.topActivity.getClassName())) {
                    Intent intent = new Intent();
                    intent.setComponent(task.topActivity);
                    startActivity(intent);
                    break;
                }
            }
        }
    }

    private void exitSharing() {
        // Stops the share only while the flag is set, clearing it first so the stop runs once.
        // finish runs either way.
        if (LbsState.enabled) {
            LbsState.enabled = false;
            sharePresenter.stopShare(sessionId);
        }
        finish();
    }

    private Bitmap overlayBitmap(Bitmap bgBitmap, Bitmap avatarBitmap) {
        // Returns null if either input is null. The result has the background's size, with the
        // avatar centred horizontally and 7 dp from the top. For example, a 60 px background and a
        // 44 px avatar give left = 8; the integer division happens before the float assignment.
        if (null == bgBitmap || null == avatarBitmap) {
            return null;
        }
        int newSize = bgBitmap.getWidth();
        Bitmap bitmap = Bitmap.createBitmap(bgBitmap.getWidth(), bgBitmap.getHeight(), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        float left = 0;
        float top = 0;
        canvas.drawBitmap(bgBitmap, left, top, null);
        left = (newSize - avatarBitmap.getWidth()) / 2;
        top = DisplayUtil.dip2px(AppFactory.instance().getApplicationContext(), 7);
        canvas.drawBitmap(avatarBitmap, left, top, null);
        return bitmap;
    }

    /**
     * activate clears currentLatLng so the next fix counts as the first. deactivate stops and
     * destroys the client and drops both listeners, after which no fix is processed.
     */
    private LocationSource locationSource = new LocationSource() {
        @Override
        public void activate(OnLocationChangedListener onLocationChangedListener) {
            locationChangedListener = onLocationChangedListener;
            currentLatLng = null;
            locationClient.setLocationListener(aMapLocationListener);
        }

        @Override
        public void deactivate() {
            locationChangedListener = null;
            if (locationClient != null) {
                locationClient.stopLocation();
                locationClient.onDestroy();
            }
            aMapLocationListener = null;
        }
    };

    /**
     * Non-null only between activate and deactivate; onLocationChanged ignores fixes while it is
     * null.
     */
    private LocationSource.OnLocationChangedListener locationChangedListener;

    private AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (locationChangedListener == null || aMapLocation == null || isFinishing()) {
                return;
            }
            if (aMapLocation.getErrorCode() == 0) {
                LocationPoint curLocation = new LocationPoint(aMapLocation.getLatitude()
                        , aMapLocation.getLongitude());
                if (currentLatLng != null && LbsState.enabled) {
                    reportLocation(sessionId, curLocation);
                }
                if (!LbsState.enabled) {
                    sharePresenter.sendLocation(sessionId, typeId, usersId, curLocation);
                }
                currentLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                LbsState.center = currentLatLng;
                if (needsInitialZoom) {
                    moveToLocation(currentLatLng, true);
                }
            } else {
                int error = aMapLocation.getErrorCode();
                Logger.e("AmapErr", "Location ERR:" + error);
                // Only these three error codes show the permission toast; every error code is
                // logged.
                if (error == 12 || error == 13 || error == 14) {
                    SocialCommonToastUtil.display(LBSLocationShareActivity.this, R.string.lbs_location_permission_error);
                }
            }
        }
    };
}
