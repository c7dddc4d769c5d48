/*
 * Lets the user pick a point on an AMap 2D map and hands it back to the caller as intent extras.
 * Once the fine-location permission is granted, a one-shot fix centres the map, drops a marker and
 * starts a nearby POI search. Nearby pages arrive through PoiLocationHelper callbacks into
 * nearbyPois, and the toolbar search view runs keyword searches into searchResults. Touching the
 * map, tapping a nearby row or picking a keyword result re-centres the map and restarts the nearby
 * list from page 0, while selectedPoi holds what the send item returns. Vertical drags over the
 * list slide the map and the list up or down with property animations.
 */
package com.nd.social.lbs.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nd.android.skin.compat.SkinSearchView;
import com.nd.app.factory.tbdx.R;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.lbs.LbsState;
import com.nd.social.lbs.PoiLocationHelper;
import com.nd.social.lbs.PoiQueryAdapter;
import com.nd.social.lbs.PoiSearchAdapter;
import com.nd.social.lbs.SearchResultListener;
import com.nd.social.lbs.utils.CommonUtil2;

import java.util.ArrayList;
import java.util.List;

import permissioncheck.BasePermissionResultListener;
import permissioncheck.PermissionUtil;

import utils.EventAspect;

/**
 * Screen state is shared by the SDK callbacks, the list listeners and the touch handling, all of
 * which run on the UI thread and read and write the fields below.
 */
public class LbsLocationPointActivity extends SocialBaseCompatActivity {

	/** 附近列表 */
	private PullToRefreshListView resultListView;

	/** 附近列表适配器 */
	private PoiSearchAdapter nearbyAdapter;

	/** 搜索列表 */
	private PullToRefreshListView searchListView;

	/** 关键字搜索列表适配器 */
	private PoiQueryAdapter searchAdapter;

	/** 定位按钮 */
	private Button locationButton;

	/** 高德SDK */
	private MapView mapView;
	/**
	 * Taken from mapView in initViews; every camera move, marker and screen-to-LatLng projection
	 * goes through it.
	 */
	private AMap aMap;
	/**
	 * Built in initLocationClient, so it exists before any fix can add a marker from it.
	 */
	private MarkerOptions markerOptions;
	/**
	 * Built and applied by configureLocationClient.
	 */
	private AMapLocationClientOption locationOption;


	/** 附近搜索 */
	private PoiLocationHelper nearbySearcher;

	/** 关键字搜索 */
	private PoiLocationHelper keywordSearcher;

	/** 刷新状态 */
	private boolean isFirstPage = true;

	/** 最近一次移动到的坐标 */
	private double currentLatitude;
	/**
	 * Last point passed to moveMapTo; the location button compares it with currentLatLng to decide
	 * whether a new fix is needed.
	 */
	private double currentLongitude;

	/**
	 * Accumulates every page of nearby results; cleared whenever a new centre is searched and
	 * handed to nearbyAdapter after each page.
	 */
	private List<PoiItem> nearbyPois = new ArrayList<PoiItem>();
	/**
	 * Accumulates keyword result pages; cleared on each query change.
	 */
	private List<PoiItem> searchResults = new ArrayList<PoiItem>();

	private ProgressDialog progressDialog;
	/**
	 * Created during construction on the UI thread, so posted runnables (marker drop frames,
	 * delayed refresh completion) run there too.
	 */
	private Handler handler = new Handler();
	/**
	 * Null until the first fix creates it; selectPoi and the map touch listener check for that
	 * before moving it.
	 */
	private Marker locationMarker;
	/**
	 * selectedPoi is what the send item returns, and it is null while a new nearby first page is
	 * pending. pinnedPoi is a picked keyword result that the next nearby page puts at its head
	 * before clearing it.
	 */
	private PoiItem selectedPoi,pinnedPoi;
	/**
	 * Device position from the last successful fix; null before any fix and reset each time the
	 * source is activated.
	 */
	private LatLng currentLatLng;

	/** 第一次定位设置放大 */
	private boolean needsInitialZoom;
	private Toolbar toolbar;

	/** 定位信息通知器,使用高德实现的 */
	private LocationSource.OnLocationChangedListener locationListener = new LocationSource.OnLocationChangedListener() {
		/**
		 * 定位后定位点变化时触发
		 */
		@Override
		public void onLocationChanged(Location location) {

		}
	};
	/**
	 * Registered with AMap by enableMyLocation; AMap calls activate when my-location is switched
	 * on and deactivate to stop it.
	 */
	private LocationSource locationSource = new LocationSource() {
		/**
		 * 激活定位，开始定位。
		 */
		@Override
		public void activate(
				com.amap.api.maps2d.LocationSource.OnLocationChangedListener onLocationChangedListener) {
			// amapLocationListener forwards fixes only while this is non-null, so fixes after
			// deactivate are dropped.
			locationListener = onLocationChangedListener;
			// With no known position, the location button's check passes and a tap starts a new
			// fix.
			currentLatLng = null;
			locationClient.setLocationListener(amapLocationListener);
		}

		/**
		 * 定位停止，释放定位资源
		 */
		@Override
		public void deactivate() {
			locationListener = null;
			if (locationClient != null) {
				// Stops and releases the client; nothing in this class creates a new one
				// afterwards.
				locationClient.stopLocation();
				locationClient.onDestroy();
			}
			amapLocationListener = null;

		}
	};
	/**
	 * Created only in initLocationClient after the permission is granted, so it stays null if the
	 * permission is refused; onDestroy checks for that.
	 */
	private AMapLocationClient locationClient;
	/**
	 * 定位请求接口，通过异步方式实现定位请求。
	 */
	private AMapLocationListener amapLocationListener = new AMapLocationListener() {
		/**
		 * 定位返回实例。
		 * 成功时AMapLocation.getErrorCode() == 0，
		 * 否则定位失败。
		 */
		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {
			// Fixes are ignored until AMap has activated the source; an error code of 0 marks
			// success, anything else is only logged.
			if (locationListener != null && aMapLocation != null) {
				if (aMapLocation != null
						&& aMapLocation.getErrorCode() == 0) {
					// The fix becomes both the device position and the last moved-to point, so a
					// location-button tap right after it does nothing. It is also stored in the
					// shared LbsState.center, which moveMapTo and initLocationClient read.
					currentLatLng = new LatLng(aMapLocation.getLatitude(),
							aMapLocation.getLongitude());
					currentLatitude = currentLatLng.latitude;
					currentLongitude = currentLatLng.longitude;
					LbsState.center = currentLatLng;
					locationListener.onLocationChanged(aMapLocation);

					// Ensures a marker exists; moveMapTo then animates the camera over 1 s while
					// animateMarkerDrop adds a marker and drops it onto the fix.
					showLocationTip(currentLatLng,aMapLocation.getAddress());
					moveMapTo(currentLatLng, true);
					animateMarkerDrop(currentLatLng.latitude,currentLatLng.longitude);

					// Restarts the nearby list at page 0 with 10 items per page and checks row 0,
					// which nearbyCallback turns into the selection.
					nearbyPois.clear();
					isFirstPage = true;
					nearbyAdapter.setCheckedIndex(0);
					nearbySearcher.searchNearby(currentLatLng.latitude,
							currentLatLng.longitude, 10, 0);
					// Shows the "at my location" icon, matching what updateLocationButton sets
					// when the point equals the fix.
					locationButton
							.setBackgroundResource(R.drawable.lbs_map_search_location);
				} else {
					Logger.e("AmapErr", "Location ERR:" + aMapLocation.getErrorCode());
				}
			}
		}
	};

	/**
	 * Receives nearby pages, from the first search after a new centre or from loadNextPage when
	 * the last row becomes visible.
	 */
	private SearchResultListener nearbyCallback = new SearchResultListener() {
		@Override
		public void onPoiResults(final List<PoiItem> list) {
			if (list != null && list.size() > 0) {
				// A pinned keyword result is removed from the page and added once at the head, so
				// it is listed only once. Later pages skip this because pinnedPoi is then null.
				if(list.contains(pinnedPoi)){
					list.remove(pinnedPoi);
				}
				if (pinnedPoi != null) {
					nearbyPois.add(pinnedPoi);
					pinnedPoi = null;
				}
				nearbyPois.addAll(list);
				// On the first page after a restart, the head entry (the pinned result, or else
				// the first result) becomes the selection, matching checked index 0 set by the
				// caller.
				if (isFirstPage) {
					selectedPoi = nearbyPois.get(0);
					isFirstPage = false;
				}
				nearbyAdapter.setPoiItems(nearbyPois);
				nearbyAdapter.notifyDataSetChanged();
			} else {
				// A null or empty page leaves nearbyPois unchanged and only shows a "no more data"
				// toast.
				CommonUtil2.showToastRes(LbsLocationPointActivity.this,
						R.string.lbs_search_no_more_data);
			}
			// Both outcomes finish refreshing, which also dismisses the progress dialog shown
			// after the permission grant.
			stopRefreshing(resultListView);
		}

		@Override
		public void onSearchError(String err) {
			CommonUtil2.showToast(LbsLocationPointActivity.this, err);
			stopRefreshing(resultListView);
		}
	};

	/**
	 * Receives keyword pages; the keyword list becomes visible only once a page with results
	 * arrives.
	 */
	private SearchResultListener searchCallback = new SearchResultListener() {
		@Override
		public void onPoiResults(List<PoiItem> list) {
			if (list != null && list.size() > 0) {
				searchListView.setVisibility(View.VISIBLE);
				searchResults.addAll(list);
				searchAdapter.setPoiItems(searchResults);
				searchAdapter.notifyDataSetChanged();
			} else {
				CommonUtil2.showToastRes(LbsLocationPointActivity.this,
						R.string.lbs_search_no_more_data);
			}
			stopRefreshing(searchListView);
		}

		@Override
		public void onSearchError(String err) {
			CommonUtil2.showToast(LbsLocationPointActivity.this, err);
			stopRefreshing(searchListView);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lbs_map_point_activity);

		// Records a page-view analytics event.
		EventAspect.statisticsEvent(this,"social_LBS_SearchMapLocation_view",null);
		

		// initComponents runs first because initViews attaches nearbyAdapter and searchAdapter,
		// which must already exist.
		initComponents();
		initViews(savedInstanceState);

		// Location starts only after ACCESS_FINE_LOCATION is granted. Going to settings or
		// cancelling closes the screen, while onFailure only defers to the base listener and
		// leaves the screen open without a location client.
		PermissionUtil.request(this, new BasePermissionResultListener() {
			@Override
			public void onSuccess(Activity activity) {
				// Starts the first fix, then shows the loading dialog until the first search
				// result or error calls stopRefreshing.
				initLocationClient();
				showProgressDialog();
			}

			@Override
			public void onFailure(Activity activity) {
				super.onFailure(activity);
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
	 * The Up arrow closes the screen without setting a result.
	 */
	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}

	/**
	 * 设置搜索工具栏及发送按钮<br/>
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// Sets up the search action view with a skinned icon, hint and clear-button description,
		// then adds the send item.
		getMenuInflater().inflate(R.menu.lbs_point_location, menu);
        setMenuIconFromSkin(menu.findItem(R.id.point_location),R.drawable.general_top_icon_search_android);
		final SkinSearchView searchView = (SkinSearchView) MenuItemCompat.getActionView(menu
				.findItem(R.id.point_location));
		final MenuItem search = menu.findItem(R.id.point_location);
		final TextView textView = (TextView) searchView
				.findViewById(R.id.search_src_text);
		textView.setHint(R.string.lbs_read_search_location);
		View closeView = searchView.findViewById(R.id.search_close_btn);
		closeView.setContentDescription(getString(R.string.lbs_read_search_clear));
		// The send item is added in code and always shown in the toolbar.
		final MenuItem item = menu.add(R.string.lbs_map_search_send_address);
		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// With nothing selected the tap is ignored. After a map touch that holds until the
				// new nearby first page sets selectedPoi.
				if (selectedPoi == null) {
					return false;
				}
				EventAspect.statisticsEvent(LbsLocationPointActivity.this,"social_LBS_SearchMapLocation_send_click",null);
				Intent intent = new Intent();
				// Coordinates are sent as strings and country fields as empty strings. "address"
				// joins province, city, district and snippet with no separators, e.g.
				// "A"+"B"+"C"+"D" gives "ABCD".
				intent.putExtra("latitude", String.valueOf(selectedPoi.getLatLonPoint().getLatitude()));
				intent.putExtra("longitude", String.valueOf(selectedPoi.getLatLonPoint().getLongitude()));
				intent.putExtra("country", "");
				intent.putExtra("countryCode", "");
				intent.putExtra("province", selectedPoi.getProvinceName());
				intent.putExtra("city", selectedPoi.getCityName());
				intent.putExtra("district", selectedPoi.getAdName());
				intent.putExtra("road", selectedPoi.getSnippet());
				intent.putExtra("address",
					selectedPoi.getProvinceName()
						+ selectedPoi.getCityName()
						+ selectedPoi.getAdName()
						+ selectedPoi.getSnippet());
				// Returns RESULT_OK with the extras and closes the screen.
				setResult(Activity.RESULT_OK, intent);
				finish();
				return false;
			}
		});

		// Send is disabled while the search view is expanded and re-enabled on collapse, which a
		// keyword pick also triggers.
		MenuItemCompat.setOnActionExpandListener(search,
				new MenuItemCompat.OnActionExpandListener() {
					@Override
					public boolean onMenuItemActionExpand(MenuItem menuItem) {
						EventAspect.statisticsEvent(LbsLocationPointActivity.this,"social_LBS_SearchMapLocation_searchBar_click",null);
						
						item.setEnabled(false);
						return true;
					}

					@Override
					public boolean onMenuItemActionCollapse(MenuItem menuItem) {
						item.setEnabled(true);
						return true;
					}
				});

		// Searching runs on every text change, not on submit. Submit returns false and leaves the
		// default handling to the view.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Each non-empty change starts again at page 0 with 10 items. Clearing the text
				// only hides the keyword list and keeps its results.
				if (!TextUtils.isEmpty(newText)) {
					searchResults.clear();
					isFirstPage = true;
					keywordSearcher.searchPoi(newText,10,0);
				} else {
					searchListView.setVisibility(View.GONE);
				}
				return false;
			}
		});

		return true;
	}

	private void showProgressDialog() {
		progressDialog.show();
	}

	/**
	 * needsInitialZoom makes the first camera move zoom to 18; later moves keep the user's zoom.
	 */
	private void initComponents() {
		needsInitialZoom = true;
		
		// Two helpers, each bound to its own callback, so nearby and keyword results go to
		// separate lists.
		nearbySearcher = new PoiLocationHelper(this,nearbyCallback);
		keywordSearcher = new PoiLocationHelper(this,searchCallback);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.lbs_search_data_loading));

		nearbyAdapter = new PoiSearchAdapter(this);
		searchAdapter = new PoiQueryAdapter(this);
	}

	private void initViews(Bundle savedInstanceState) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(R.string.lbs_location_search_title);
		mapView = (MapView) findViewById(R.id.map_point);

		resultListView = (PullToRefreshListView) findViewById(R.id.list_view);
		searchListView = (PullToRefreshListView) findViewById(R.id.list_view_search);
		locationButton = (Button) findViewById(R.id.btn_location);

		// The keyword list stays hidden until results arrive. Pull gestures are disabled, so
		// further pages load only when the last row becomes visible.
		searchListView.setVisibility(View.GONE);
		resultListView.setMode(PullToRefreshBase.Mode.DISABLED);
		searchListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		resultListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			  @Override
			  public void onLastItemVisible() {
				  nearbySearcher.loadNextPage();
			  }
		  });

		searchListView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				keywordSearcher.loadNextPage();
			}
		});

		// The MapView must receive the activity lifecycle, starting here; onResume, onPause,
		// onSaveInstanceState and onDestroy below forward the rest.
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();
		aMap.setOnMapTouchListener(mapTouchListener);

		resultListView.setAdapter(nearbyAdapter);
		searchListView.setAdapter(searchAdapter);

		resultListView.setOnItemClickListener(nearbyItemClickListener);
		searchListView.setOnItemClickListener(searchItemClickListener);

		// Starts a new fix only when there is none yet or the last moved-to point differs from it,
		// e.g. after panning away. A tap while already centred on the fix does nothing.
		locationButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (currentLatLng == null
						|| (currentLatitude != currentLatLng.latitude || currentLongitude != currentLatLng.longitude)) {
					EventAspect.statisticsEvent(LbsLocationPointActivity.this,"social_LBS_SearchMapLocation_mapUserLocation_Click",null);

					// The old marker is removed because the coming fix adds a fresh one in
					// animateMarkerDrop.
					if (locationMarker != null) {
						locationMarker.remove();
					}
					locationClient.startLocation();
				}
			}
		});
	}

	/**
	 * Requests one high-accuracy fix with address, active Wi-Fi scan and mock locations refused,
	 * then starts it at once.
	 */
	private void configureLocationClient() {
		locationOption = new AMapLocationClientOption();
		//设置定位模式为高精度模式
		locationOption
				.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		//设置返回地址信息
		locationOption.setNeedAddress(true);
		//设置只定位一次
		locationOption.setOnceLocation(true);
		//设置强制刷新WIFI
		locationOption.setWifiActiveScan(true);
		//设置不允许模拟位置
		locationOption.setMockEnable(false);
		//设置定位间隔,单位毫秒
		locationOption.setInterval(5000);
		//给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}
	private void initLocationClient() {
		//初始化定位
		locationClient = new AMapLocationClient(this);
		// Anchor (0.5, 1.0) puts the bottom centre of the pin image on the coordinate.
		markerOptions = new MarkerOptions().anchor(0.5f, 1.0f)
				.draggable(true).period(100)
				.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(getResources(),
								R.drawable.lbs_map_search_point)));
		configureLocationClient();
		//设置定位回调监听
		locationClient.setLocationListener(amapLocationListener);

		CameraUpdateFactory.zoomTo(18);

		// If an earlier fix left LbsState.center, the camera jumps there without animation;
		// otherwise moveMapTo switches on my-location.
		moveMapTo(LbsState.center, false);
		// Registering the source makes AMap call activate, which hooks amapLocationListener to the
		// client.
		enableMyLocation();
	}

	/**
	 * Records the point as the last moved-to location. The camera moves only once some fix has set
	 * LbsState.center; before that, this only turns on my-location.
	 */
	private void moveMapTo(LatLng latlng, boolean isAnim) {
		if (latlng != null) {
			currentLatitude = latlng.latitude;
			currentLongitude = latlng.longitude;
		}
		if (LbsState.center == null) {
			enableMyLocation();
		} else {
			float zoom = aMap.getCameraPosition().zoom;
			// Only the first move forces zoom 18; later moves keep the current camera zoom.
			if(needsInitialZoom){
				needsInitialZoom = false;
				zoom = 18;
			}
			// Animated moves take 1000 ms; both branches build the camera with the same fixed
			// trailing angles.
			if (isAnim) {
				aMap.animateCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(latlng, zoom,
								0, 30)), 1000, null);
			} else {
				aMap.moveCamera(CameraUpdateFactory
						.newCameraPosition(new CameraPosition(latlng, zoom,
								0, 30)));
			}
		}
	}

	private void enableMyLocation() {
		aMap.setLocationSource(locationSource);
		aMap.setMyLocationEnabled(true);
	}

	/**
	 * Drops a new marker from 60 px above the target onto it over 500 ms, one frame every 16 ms.
	 * At 250 ms the input is 0.5, AccelerateInterpolator gives 0.25, and the marker is a quarter
	 * of the way down.
	 */
	private void animateMarkerDrop(final double lat, final double lng) {
		locationMarker = aMap.addMarker(markerOptions);
		final LatLng targetLatLng = new LatLng(lat, lng);
		// The 60 px offset is converted with the camera as it is when the drop starts.
		Point end = aMap.getProjection().toScreenLocation(targetLatLng);
		Point startPoint = new Point();
		startPoint.set(end.x, end.y - 60);
		final LatLng startLatLng = aMap.getProjection().fromScreenLocation(
				startPoint);
		final long startTime = SystemClock.uptimeMillis();
		final Interpolator i = new AccelerateInterpolator();
		handler.post(new Runnable() {
			@Override
			public void run() {
				long elapsed = SystemClock.uptimeMillis() - startTime;
				float t = i.getInterpolation((float) elapsed / 500);
				double lat1 = t * targetLatLng.latitude + (1 - t)
						* startLatLng.latitude;
				double lng1 = t * targetLatLng.longitude + (1 - t)
						* startLatLng.longitude;
				// Once the interpolated value reaches 1, the marker snaps exactly to the target
				// and no further frame is posted.
				if (t < 1.0) {
					locationMarker.setPosition(new LatLng(lat1, lng1));
					handler.postDelayed(this, 16);
				} else {
					locationMarker.setAnchor(0.5f, 1.0f);
					locationMarker.setPosition(targetLatLng);
				}
				// Redraws the map so each frame's position is shown.
				aMap.invalidate();
			}

		});
	}

	/**
	 * Creates a marker if none exists yet and opens its info window.
	 */
	private void showLocationTip(LatLng latlng, String address) {
		if (locationMarker == null) {
			locationMarker = aMap.addMarker(markerOptions);
		}
		locationMarker.showInfoWindow();
	}

	/**
	 * Called after every search result or error. It dismisses the dialog and completes the list
	 * refresh 200 ms later on the handler; any exception is printed and ignored.
	 */
	private void stopRefreshing(final PullToRefreshListView listView) {
		try {
			progressDialog.dismiss();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			}, 200);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The location source and helpers are torn down only if permission led to a client being
	 * created; the map view is always destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(locationClient != null){
			locationSource.deactivate();
			nearbySearcher.stopLocation();
			keywordSearcher.stopLocation();
		}
		mapView.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		EventAspect.endSession(this);
		EventAspect.endPage(this,"social_LBS_LbsLocationPoint");
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		EventAspect.beginSession(this);
		EventAspect.startPage(this,"social_LBS_LbsLocationPoint");
		
	}

	/**
	 * Selects a nearby row without restarting the search, so the list keeps its pages and only the
	 * checked row and camera change.
	 */
	private AdapterView.OnItemClickListener nearbyItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int pos,
				long l) {
			if (nearbyAdapter == null || nearbyAdapter.getPoiItems() == null
					|| nearbyAdapter.getPoiItems().size() <= 0) {
				return;
			}
			// Row positions include header views, e.g. with one header a tap at position 3 is item
			// 2; out-of-range positions are ignored.
			int index = pos
					- resultListView.getRefreshableView()
							.getHeaderViewsCount();
			if (index >= 0 && index < nearbyAdapter.getPoiItems().size()) {
				selectedPoi = nearbyAdapter.getPoiItems().get(index);
				selectPoi(selectedPoi, false);
				nearbyAdapter.setCheckedIndex(index);
			}
		}
	};

	/**
	 * Picking a keyword result hides the keyboard and collapses the search, which re-enables send.
	 * The result is pinned and the nearby list is rebuilt around it.
	 */
	private AdapterView.OnItemClickListener searchItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			if (searchAdapter == null || searchAdapter.getPoiItems() == null
					|| searchAdapter.getPoiItems().size() <= 0) {
				return;
			}
			// The selection stays null until the nearby first page arrives and puts the pinned
			// result first.
			selectedPoi = null;
			hideKeyboard();
			getSupportActionBar().collapseActionView();

			int index = position
					- searchListView.getRefreshableView()
							.getHeaderViewsCount();
			if (index >= 0 && index < searchAdapter.getPoiItems().size()) {
				pinnedPoi = searchAdapter.getPoiItems().get(index);
				selectPoi(pinnedPoi, true);
				searchListView.setVisibility(View.GONE);
				
			}
		}
	};

	/**
	 * Centres the map on a POI and, for keyword picks, restarts the nearby search there from page
	 * 0.
	 */
	private void selectPoi(PoiItem item, boolean isSearch) {
		EventAspect.statisticsEvent(LbsLocationPointActivity.this,"social_LBS_SearchMapLocation_cell_click",null);
		
		int width = mapView.getWidth();
		int height = mapView.getHeight();

		LatLonPoint point = item.getLatLonPoint();
		double lat = point.getLatitude();
		double lng = point.getLongitude();
		LatLng latLng = new LatLng(lat, lng);

		// Updates the button icon against the POI's exact coordinates before the camera moves.
		updateLocationButton(latLng);
		moveMapTo(latLng, true);
		// The marker is fixed to the centre pixel of the map view, not to a LatLng, so it stays
		// centred while the camera moves under it. Before the first fix there is no marker yet.
		if (locationMarker != null) {
			locationMarker.setPositionByPixels(width / 2, height / 2);
		}

		if (isSearch) {
			nearbyPois.clear();
			isFirstPage = true;
			nearbySearcher.searchNearby(lat, lng, 10, 0);
			nearbyAdapter.setCheckedIndex(0);
		}
	}

	AMap.OnMapTouchListener mapTouchListener = new AMap.OnMapTouchListener() {
		@Override
		public void onTouch(MotionEvent motionEvent) {
			// Any touch drops the selection and keeps the marker, once there is one, at the view
			// centre. On ACTION_UP the centre pixel becomes the new point and the nearby list
			// restarts from page 0.
			selectedPoi = null;
			int width = mapView.getWidth();
			int height = mapView.getHeight();
			if (locationMarker != null) {
				locationMarker.setPositionByPixels(width / 2, height / 2);
			}
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
				nearbyPois.clear();
				isFirstPage = true;

				// The centre pixel of the map view, e.g. (540, 400) for a 1080x800 view, is
				// converted to the coordinate now under the marker.
				Point point = new Point(width / 2, height / 2);
				LatLng latLng = aMap.getProjection().fromScreenLocation(
						point);
				// Without animation this records the point and keeps the camera there.
				moveMapTo(latLng, false);

				nearbySearcher.searchNearby(
						latLng.latitude, latLng.longitude, 10, 0);
				nearbyAdapter.setCheckedIndex(0);

				updateLocationButton(latLng);
			}
		}
	};

	/**
	 * Uses exact double equality with the last fix, so only a point identical to the fix shows the
	 * located icon. Before any fix the icon is left as is.
	 */
	private void updateLocationButton(LatLng pointLatLng) {
		if (currentLatLng != null) {
			if (currentLatLng.latitude == pointLatLng.latitude
					&& currentLatLng.longitude == pointLatLng.longitude) {
				locationButton
						.setBackgroundResource(R.drawable.lbs_map_search_location);
			} else {
				locationButton
						.setBackgroundResource(R.drawable.lbs_map_search_no_location);
			}
		}
	}

	/**
	 * Hides the soft keyboard using the decor view's window token; does nothing if the decor view
	 * does not exist yet.
	 */
	private void hideKeyboard() {
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * Bounds are inclusive, so a touch exactly on the list's edge counts as inside.
	 */
	private boolean isTouchInList(MotionEvent ev) {
		int[] location = new int[2];
		resultListView.getLocationOnScreen(location);

		int x = location[0];
		int y = location[1];

		if (ev.getX() < x) { // left
			return false;
		} else if (ev.getX() > (x + resultListView.getWidth())) { // right
			return false;
		} else if (ev.getY() < y) { // above
			return false;
		} else if (ev.getY() > (y + resultListView.getHeight())) { // below
			return false;
		} else {
			// touch in listview.
			return true;
		}
	}

	/**
	 * True while the list sits in its normal place below the full map.
	 */
	boolean listShown = true;

	/**
	 * Y of the last ACTION_DOWN; move events compare against it to get the drag direction.
	 */
	float touchStartY = 0;

	/**
	 * Drags over the list, only while the list is scrolled to the top and no slide is running,
	 * move the map and list: down shows the map fully, up hides part of it. Every event is still
	 * passed on.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchStartY = ev.getY();
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			float y = ev.getY();

			// 判断是否在list中
			if (!isTouchInList(ev)) {
				return super.dispatchTouchEvent(ev);
			}

			if (y > touchStartY) {
				if (getScrollOffset() == 0 && !listShown && !isAnimating) {
					isAnimating = true;
					slideMapDown();
					slideListDown();
				}
			} else if (y < touchStartY) {
				if (getScrollOffset() == 0 && listShown && !isAnimating) {
					isAnimating = true;
					slideMapUp();
					slideListUp();
				}
			}
		}

		return super.dispatchTouchEvent(ev);

	}

	/**
	 * The map slides by this distance, the list by twice it (240 px).
	 */
	float slideDistance = 120f;

	/**
	 * Set before a slide starts and cleared in the map animators' end callbacks, which blocks
	 * overlapping slides.
	 */
	boolean isAnimating = false;
	long animDuration = 200;

	private void slideMapUp() {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mapView,
				"translationY", 0, -slideDistance).setDuration(animDuration);
		objectAnimator.addListener(hideListener);
		objectAnimator.start();

	}

	/**
	 * Estimates the scroll offset as first-child height times first visible position plus the
	 * hidden part of that child. With 100 px rows, position 2 and top -30 it returns 230; 0 means
	 * the top is reached or there are no children.
	 */
	public int getScrollOffset() {
		int position;
		int startPosition;

		View c = resultListView.getChildAt(0);
		if (c == null) {
			return 0;
		}

		startPosition = resultListView.getRefreshableView()
				.getFirstVisiblePosition();
		position = startPosition;

		int top = c.getTop();
		int visibleTop = -top;

		int scrollOffset = c.getHeight() * position + visibleTop;

		return scrollOffset;
	}

	private void slideMapDown() {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mapView,
				"translationY", -slideDistance, 0).setDuration(animDuration);
		objectAnimator.addListener(showListener);
		objectAnimator.start();
	}

	private void slideListDown() {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(resultListView,
				"translationY", -2 * slideDistance, 0)
				.setDuration(animDuration);
		objectAnimator.start();
	}

	private void slideListUp() {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(resultListView,
				"translationY", 0, 2 * -slideDistance)
				.setDuration(animDuration);
		objectAnimator.start();
	}

	/**
	 * At the end of a slide down, the list shrinks back by 240 px, undoing the growth added when
	 * hiding, and is marked shown.
	 */
	Animator.AnimatorListener showListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) resultListView
					.getLayoutParams();
			if (param == null) {
				param = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
			}
			// E.g. a list grown to 600 px during the hide returns to 360 px.
			param.height = resultListView.getHeight() - (int) (2 * slideDistance);
			resultListView.setLayoutParams(param);
			listShown = true;
			isAnimating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}
	};
	/**
	 * When a slide up starts, the list grows by 240 px so that, moved up by that amount, it still
	 * reaches the bottom; at the end it is marked hidden.
	 */
	Animator.AnimatorListener hideListener = new Animator.AnimatorListener() {

		@Override
		public void onAnimationStart(Animator animation) {

			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) resultListView
					.getLayoutParams();
			if (param == null) {
				param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT);
			}
			param.height = resultListView.getHeight() + (int) (2 * slideDistance);
			resultListView.setLayoutParams(param);

		}

		@Override
		public void onAnimationRepeat(Animator animation) {

		}

		@Override
		public void onAnimationEnd(Animator animation) {
			listShown = false;
			isAnimating = false;
		}

		@Override
		public void onAnimationCancel(Animator animation) {

		}
	};

}
