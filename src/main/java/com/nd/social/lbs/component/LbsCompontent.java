package com.nd.social.lbs.component;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.nd.android.commons.bus.EventBus;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.KvDataProviderBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social.lbs.LbsState;
import com.nd.social.lbs.LocationSharePresenter;
import com.nd.social.lbs.PoiLocationHelper;
import com.nd.social.lbs.ShareLocationManager;
import com.nd.social.lbs.activity.LBSLocationShareActivity;
import com.nd.social.lbs.activity.LBSUserTrackActivity;
import com.nd.social.lbs.activity.LbsLocationActivity;
import com.nd.social.lbs.activity.LbsLocationPointActivity;
import com.nd.social.lbs.activity.LbsSearchActivity;
import com.nd.social.lbs.activity.view.ShareCallback;
import com.nd.social.lbs.bean.LocationSharePost;
import com.nd.social.lbs.utils.CommonUtil;
import com.nd.social.sblssdk.SLBSConfigManager;
import com.nd.social.sblssdk.bean.ShareInfo;
import com.nd.social.sblssdk.bean.ShareLocationInfo;
import com.nd.social.sblssdk.bean.ShareStatus;
import com.nd.social.sblssdk.bean.UserStatus;
import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissioncheck.BasePermissionClient;
import permissioncheck.PermissionUtil;

import utils.DisplayUtil;
import utils.EventAspect;
import utils.SocialCommonToastUtil;
import utils.StackManager;

public class LbsCompontent extends ComponentBase implements
		ShareCallback {
	private static final String TAG = LbsCompontent.class.getSimpleName();
	/**
	 * Page names recognised by getPage and buildIntent.
	 */
	public static final String LBS_MYLOCATION = "MyLocation";
	public static final String LBS_LATLNG = "LatLngLocation";
	public static final String LBS_SEARCH_LOC = "SearchLocation";
	public static final String LBS_SEARCH_MAPLOCATION = "SearchMapLocation";
	public static final String LBS_FORCE_LOCATION = "ForceLocation";

	private static final String EVENT_LBS_GET_LOCATION = "lbs_get_location_event";
	private static final String EVENT_LBS_UPDATE_LOCATION = "lbs_update_location_event";

	private static final String METHOD_LBS_GET_LOCATION = "getLocation";
	private static final String METHOD_LBS_OPEN_LOCATION_SHARE = "openLocationShare";
	private static final String METHOD_LBS_CHAT_ACTIVITY_RESUME = "chatActivityResume";

	/**
	 * Keys the chat input menu provider is queried with: "1" yields a one-to-one menu URL carrying
	 * peerUid, "2" a group URL carrying gid.
	 */
	private static final String CHAT_PERSON_KEY = "1";
	private static final String CHAT_GROUP_KEY = "2";

	private static final String SHOW_FORCE_LOCATION = "showForceLocation";
	private static final String SHOW_LOCATION_SHARE = "showLocationShare";

	//磁盘缓存路径
	private static final String DISK_FOLDER_NAME = "lbs";

	/**
	 * 定位与轨迹服务
	 */
	private PoiLocationHelper mLbsSearchHelper;
	/**
	 * Created lazily by handLoginEvent, and only when the showForceLocation property is true;
	 * otherwise it stays null and every use below is skipped.
	 */
	private ShareLocationManager mLBSTrackService;

	/**
	 * 共享LBS相关业务逻辑
	 */
	private LocationSharePresenter mLocationSharePresenter;
	//用于存放正在请求共享LBS业务ID，防止重复
	private HashSet<String> mImQuerySet;

	/**
	 * 当前界面状态标记
	 */
	private String mCurIMId;//当前界面对应IMId
	/**
	 * "0" for a one-to-one chat, "1" for a group chat; set from chat events in receiveEvent and
	 * read by startShareActivity.
	 */
	private String mCurIMType;//当前界面IM会话类型
	/**
	 * Held weakly so a finished chat screen is not kept reachable; every use checks get() for null
	 * first.
	 */
	private WeakReference<Activity> mIMActivity;
	private RelativeLayout mIMShareView;
	/**
	 * True between a chat resume and its stop; sharelbsQuit and sharelbsJoin only act while it is
	 * set.
	 */
	private boolean mbCurActivityIsIM;

	private String mPeerUid;//对方id

	/**
	 * Login events not yet handled; handLoginEvent acts once for any positive count and resets it
	 * to 0.
	 */
	private int mRequestOnLoginCount;
	private boolean isMainActivityShow; // 获取IM事件的时候要到主界面显示为ture 否则不触发再次登录定位事件
	/**
	 * Read from the showForceLocation property; decides whether the tracking service is ever
	 * created.
	 */
	private boolean isShowForceLocation;
	@Override
	public void onInit() {

		// Registering this component as callback routes the presenter's status replies to
		// updateShareStatus.
		mLocationSharePresenter = new LocationSharePresenter();
		mLocationSharePresenter.setCallback(this);
		mImQuerySet = new HashSet<>();
	}

	@Override
	public void afterInit() {
		super.afterInit();
		// The getLocation event is registered regardless of the sharing property.
		AppFactory.instance().registerEvent(getContext(),
				EVENT_LBS_GET_LOCATION, this.getId(), METHOD_LBS_GET_LOCATION, false);

		String showLocation = getProperty(SHOW_FORCE_LOCATION);
		isShowForceLocation = CommonUtil.parseBoolean(showLocation, false);
		String strShowLocationShare = getProperty(SHOW_LOCATION_SHARE);
		boolean showLocationShare = CommonUtil.parseBoolean(strShowLocationShare, false);
		// Chat events and the menu provider are registered only when the showLocationShare
		// property parses as true; otherwise the chat fields are never set and no share button
		// appears.
		if (showLocationShare) {
			AppFactory.instance().registerEvent(getContext(),
					"event_open_location_share",
					this.getId(), METHOD_LBS_OPEN_LOCATION_SHARE, false);
			AppFactory.instance().registerEvent(getContext(),
					"com.nd.social.lbs.sharelbsQuit", this.getId(), "sharelbsQuit", false);
			AppFactory.instance().registerEvent(getContext(),
					"com.nd.social.lbs.sharelbsJoin", this.getId(), "sharelbsJoin", false);
			//关闭当前对话
			AppFactory.instance().registerEvent(getContext(), "on_chat_activity_close",
					this.getId(), "chatActivityFinish", false);
			//打开某个对话
			AppFactory.instance().registerEvent(getContext(), "on_chat_activity_resume",
					this.getId(), METHOD_LBS_CHAT_ACTIVITY_RESUME, false);
			//在对话界面,退出
			AppFactory.instance().registerEvent(getContext(), "on_chat_activity_stop",
					this.getId(), "chatActivityStop", false);

			// Answers the chat module's input-menu queries; only getString returns data, built
			// from the chat type key.
			AppFactory.instance().getDataCenter().addKvDataProvider(new KvDataProviderBase() {
				@Override
				public void upDate(String pS, String pS1) {

				}

				@Override
				public void upDate(Map<String, String> pMap) {

				}

				@Override
				public List<String> getProviderFilter() {
					List<String> list = new ArrayList<String>();
					list.add("com.nd.social.im.GetChatInputMenuItem");
					return list;
				}

				@Override
				public String getProviderName() {
					return "com.nd.social.lbs.chat_input_menu";
				}

				@Override
				public Float getFloat(String s) throws NumberFormatException {
					return null;
				}

				@Override
				public String getString(String s) {
					return createChatInputMenuString(s);
				}

				@Override
				public Integer getInt(String s) throws NumberFormatException {
					return null;
				}

				@Override
				public Long getLong(String s) throws NumberFormatException {
					return null;
				}
			});
		}
		//开启对话
		AppFactory.instance().registerEvent(getContext(),
				"event_send_open_tab_activity", this.getId(), "eventSendOpenTabActivity", false);
	}

	/**
	 * 创建聊天输入菜单内容
	 */
	private String createChatInputMenuString(String key) {
		if (!TextUtils.isEmpty(key)) {
			JSONArray array = new JSONArray();
			JSONObject object = new JSONObject();
			String url = null;
			try {
				object.put("cmpId", getId());
				// Icon and title are stored as integer resource ids, not resolved text.
				object.put("icon", R.drawable.chat_bottom_icon_location_bg);
				object.put("title", R.string.lbs_im_menu_name);
				switch (key) {
					case CHAT_PERSON_KEY:
						url = "event://event_open_location_share"
								+ "?selfUid={selfUid}&peerUid={peerUid}&convid={convid}";
						object.put("url", url);
						array.put(object);
						return array.toString();
					case CHAT_GROUP_KEY:
						url = "event://event_open_location_share"
								+ "?selfUid={selfUid}&gid={gid}&convid={convid}";
						object.put("url", url);
						array.put(object);
						return array.toString();
					default:
						return null;
				}
			} catch (JSONException e) {
				Logger.e(TAG, e.getMessage());
			}
		}
		return null;
	}

	/**
	 * Runs only if no other component has set up the shared ImageLoader yet, because init is
	 * process-wide. Each URL maps to its own disk cache file name.
	 */
	private void initImageLoader(final Context activity) {
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					activity).threadPriority(Thread.NORM_PRIORITY - 2)
					.diskCacheFileNameGenerator(
							new FileNameGenerator() {
								@Override
								public String generate(String s) {
									// The name is the folder prefix plus the URL's hash code,
									// which may be negative, e.g. "lbs-1234".
									return DISK_FOLDER_NAME + s.hashCode();
								}
							})
					.memoryCache(new LRULimitedMemoryCache(4 * 1024 * 1024))
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}

	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		// The application context is passed because the loader is process-wide and outlives any
		// screen.
		initImageLoader(getContext().getApplicationContext());
		// The sharing SDK's server address comes from this component's "lbs_url" service property,
		// or "" when absent.
		SLBSConfigManager.INSTANCE.setConfig(getServerUrl("lbs_url"));
	}

	/**
	 * 取 得 url 配置
	 */
	private String getServerUrl(String serverKey) {
		// Falls back to "" for an empty key, a missing config manager or a missing service bean.
		if (TextUtils.isEmpty(serverKey)) {
			return "";
		}
		String url = "";
		IConfigManager cfgMgr = AppFactory.instance().getConfigManager();
		if (cfgMgr != null) {
			IConfigBean bean = cfgMgr.getServiceBean(this.getId());
			if (bean != null) {
				url = bean.getProperty(serverKey, "");
			}
		}
		return url;
	}


	/*****************  以下是lbs服务相关业务逻辑 start ***************/
	/**
	 * 加入位置服务
	 */
	private void createShareView() {
		// Does nothing unless a live chat activity is recorded and its content root is a
		// FrameLayout.
		FrameLayout root = getImRootView();
		if (root != null) {
			// Dropping any earlier overlay first keeps at most one share button on the screen.
			removeShareView();
			mIMShareView = new RelativeLayout(mIMActivity.get());
			RelativeLayout.LayoutParams parent = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// A full-screen RelativeLayout overlay that only positions the button.
			mIMShareView.setLayoutParams(parent);
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param.rightMargin = DisplayUtil.dip2px(getContext(), 10);
			// Vertical offset is 141dp converted by DisplayUtil plus the toolbar height; e.g. 282
			// px plus a 112 px toolbar gives topMargin 394.
			float top = DisplayUtil.dip2px(getContext(), 141) + getContext().getResources().getDimension(R.dimen.common_toolbar_size);
			param.topMargin = (int) top;

			// Inflated with no parent so the button takes the layout params given in addView
			// below.
			View contentView = LayoutInflater.from(mIMActivity.get()).inflate(R.layout.lbs_im_share_view, null);
			mIMShareView.addView(contentView, param);
			contentView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (mIMActivity != null && mIMActivity.get() != null) {
						// True when sharing is on and the session being shared
						// (LbsState.currentCity) is this chat; then the share screen opens
						// directly, otherwise the user must confirm joining first.
						boolean b = LbsState.enabled && !TextUtils.isEmpty(LbsState.currentCity)
								&& LbsState.currentCity.equals(mCurIMId);
						if (!b) {
							MaterialDialog exitDlg = CommonUtil.showConfirmDialog(mIMActivity.get(),
									getContext().getString(R.string.lbs_join_location_confirm),
									R.string.lbs_confirm, R.string.lbs_cancel, new MaterialDialog.ButtonCallback() {
										@Override
										public void onPositive(MaterialDialog dialog) {
											super.onPositive(dialog);
											// The chat may have closed while the dialog was open,
											// so the activity is checked again.
											if (mIMActivity == null || mIMActivity.get() == null) {
												return;
											}
											boolean available = CommonUtil.isNetworkAvailable(AppFactory.instance().getApplicationContext());
											if (!available) {
												SocialCommonToastUtil.display(AppFactory.instance().getApplicationContext(),
														R.string.waf_status_network_connection_failed);
											} else {
												startShare(mIMActivity.get(), mPeerUid, mCurIMId);
											}
										}
									}
							);
							exitDlg.show();
						} else {
							startShareActivity(mIMActivity.get(), mPeerUid, mCurIMId);
						}
					}
				}
			});
			root.addView(mIMShareView);
		}
	}


	/**
	 * 获取contentView
	 */
	private FrameLayout getImRootView() {
		// Returns null when no chat activity is recorded, it is gone or finishing, or its content
		// view is not a FrameLayout.
		FrameLayout root = null;
		if (mIMActivity != null) {
			Activity activity = mIMActivity.get();
			if (activity == null || activity.isFinishing()) {
				return null;
			}
			View view = activity.findViewById(android.R.id.content);
			if (view instanceof FrameLayout) {
				root = (FrameLayout) view;
			}
		}
		return root;
	}

	/**
	 * 移除位置服务
	 */
	private void removeShareView() {
		// Detaches the overlay and clears the field; a second call finds null and does nothing.
		if (mIMShareView != null) {
			ViewGroup parent = (ViewGroup) mIMShareView.getParent();
			if (parent != null){
				parent.removeView(mIMShareView);
			}
			mIMShareView = null;
		}
	}

	/**
	 * 离开某会话
	 */
	public MapScriptable chatActivityStop(MapScriptable param) {
		// Keeps mCurIMId and the activity, so a later status reply for the same chat can still add
		// the button.
		mbCurActivityIsIM = false;
		return param;
	}

	public MapScriptable chatActivityFinish(MapScriptable param) {
		//移除共享菜单
		mIMShareView = null;
		mIMActivity = null;

		String imId = getValue(param, "convId");
		// Closing the chat whose session is being shared posts EVENTBUS_EXIST_SHARE and shows an
		// exit toast on the main thread.
		if (LbsState.enabled && !TextUtils.isEmpty(imId) && imId.equals(LbsState.currentCity)) {
			EventBus.postEvent("EVENTBUS_EXIST_SHARE", null);
			CommonUtil.postToMainThread(new Runnable() {
				@Override
				public void run() {
					SocialCommonToastUtil.display(AppFactory.instance().getApplicationContext(), R.string.lbs_share_location_im_exit_tip);
				}
			});
		}
		return param;
	}

	/**
	 * 当前会话离开共享位置,更新
	 */
	public MapScriptable sharelbsQuit(MapScriptable param) {
		try {
			// content is JSON for a LocationSharePost; status is re-queried only when its imId is
			// the chat currently on screen.
			String content = (String) param.get("content");
			if (content != null) {
				LocationSharePost post = JsonUtils.json2pojo(content, LocationSharePost.class);
				if (mbCurActivityIsIM && !TextUtils.isEmpty(mCurIMId) && mCurIMId.equals(post.getImId())) {
					//获取对应会话共享信息
					queryShareStatus(mCurIMId, mCurIMType);
				}
			}
		} catch (IOException e) {
			Logger.e(TAG, e.getMessage());
		}
		return param;
	}

	/**
	 * 当前会话用户加入位置共享
	 */
	public MapScriptable sharelbsJoin(MapScriptable param) {
		if(param == null){
			return param;
		}
		try {
			// A join in the visible chat adds the button directly, without a status query; the
			// view work is posted to the main thread.
			String content = (String)param.get("content");
			LocationSharePost post = JsonUtils.json2pojo(content, LocationSharePost.class);
			if (mbCurActivityIsIM && !TextUtils.isEmpty(mCurIMId) && mCurIMId.equals(post.getImId())) {
				//加入共享
				CommonUtil.postToMainThread(new Runnable() {
					@Override
					public void run() {
						createShareView();
					}
				});
			}
		} catch (IOException e) {
			Logger.e(TAG, e.getMessage());
		}
		return param;
	}

	/**
	 * Strings pass through; Integer, Double and Float are converted with String.valueOf (Double
	 * 12.0 gives "12.0"); any other type, or a missing key, gives "", never null.
	 */
	private String getValue(MapScriptable param, String key) {
		Object value = param.get(key);
		String result = null;
		if (value instanceof String) {
			result = (String) value;
		} else if (value instanceof Integer || value instanceof Double || value instanceof Float){
			result = String.valueOf(value);
		}
		return result == null ? "" : result;
	}

	/**
	 * The ShareCallback methods from here to hasBeenDisconnectedShare have empty bodies; only
	 * updateShareStatus changes state.
	 */
	@Override
	public void joinShareError(String im) {

	}

	@Override
	public void joinShare(String im, ShareInfo shareInfo) {

	}

	public void updateShareInfo(String im, ShareLocationInfo locationInfo) {

	}

	@Override
	public void reportLocationSuccess(String im, ShareLocationInfo locationInfo) {

	}

	@Override
	public void exitShare(String im, UserStatus shareStatus) {

	}

	@Override
	public void hasBeenDisconnectedShare(String im) {
	}

	@Override
	public void updateShareStatus(String im, ShareStatus status) {
		//状态更新,移除im请求缓存
		if (!TextUtils.isEmpty(im)) {
			// Removing the id first lets the next chat resume query this session again.
			mImQuerySet.remove(im);
		}
		// A null status removes the button whatever session it belongs to.
		if (status == null) {
			removeShareView();
		} else if (!TextUtils.isEmpty(mCurIMId) && mCurIMId.equals(im)){
			//升级状态与当前所处界面会话业务一致，更不状态
			if (status.isSlbsStatus()) {
				createShareView();
			} else {
				removeShareView();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Detaching the callback stops late presenter replies from reaching this destroyed
		// component.
		mLocationSharePresenter.setCallback(null);
		mImQuerySet.clear();
		if (mLBSTrackService != null) {
			mLBSTrackService.destroy();
		}
	}

	/*****************  以下是 lbs服务相关业务逻辑 end ***************/


	/**
	 * 界面跳转基本事件
	 */
	@Override
	public void goPage(Context cxt, PageUri pageUri) {
		// The intent and its target come from buildIntent.
		Intent intent = buildIntent(cxt, pageUri);
		cxt.startActivity(intent);
	}

	@Override
	public PageWrapper getPage(Context cxt, PageUri pageUri) {
		// MyLocation and LatLngLocation open the same activity; buildIntent tells them apart with
		// the lbs_type extra. SearchMapLocation has no entry here and yields null.
		if (LBS_MYLOCATION.equals(pageUri.getPageName())) { // 我的位置
			return new PageWrapper(LbsLocationActivity.class.getName());
		} else if (LBS_LATLNG.equals(pageUri.getPageName())) { // 经纬度地图位置
			return new PageWrapper(LbsLocationActivity.class.getName());
		} else if (LBS_SEARCH_LOC.equals(pageUri.getPageName())) {// 搜索
			return new PageWrapper(LbsSearchActivity.class.getName());
		} else if (LBS_FORCE_LOCATION.equals(pageUri.getPageName())) {// 强制定位界面
			return new PageWrapper(LBSUserTrackActivity.class.getName());
		}
		return null;
	}

	/**
	 * 获取界面基本事件
	 */
	@Override
	public void goPageForResult(PageUri pageUri, ICallBackListener iCallBackListener) {
		// Nothing starts without a listener; the listener supplies both the starting activity and
		// the request code.
		if(iCallBackListener != null){
			Intent intent = buildIntent(iCallBackListener.getActivityContext(), pageUri);
			iCallBackListener.getActivityContext().startActivityForResult(intent, iCallBackListener.getRequestCode());
		}
	}

	@Override
	protected MapScriptable receiveEvent(SmcContext pSmcContext, String pEventName, MapScriptable pParam) {
		if(pParam != null) {
			Logger.i("BackpackComponent", "receiveEvent:"+pEventName+", param:"+pParam.toString());
		}
		// Only getLocation, openLocationShare and chatActivityResume are handled here; other names
		// go to the base class.
		if (METHOD_LBS_GET_LOCATION.equals(pEventName)){
			//位置信息
			if (mLbsSearchHelper == null) {
				// One helper is created on first use and reused by later requests.
				mLbsSearchHelper = new PoiLocationHelper(pSmcContext.getContext(), null);
			}

			final SmcContext context = pSmcContext;
			// Location starts only after the fine-location permission is granted; the result comes
			// back through LocationUpdateListener as lbs_update_location_event.
			PermissionUtil.request(context.getContext(), new BasePermissionClient() {
				@Override
				public void onSuccess(Context activity) {
					mLbsSearchHelper.startLocation(context.getContext(), new LocationUpdateListener(context.getContext()), true);
					EventAspect.statisticsEvent(context.getContext(),"social_LBS_getlocation_event",null);
				}
			}, Manifest.permission.ACCESS_FINE_LOCATION);
		} else if (METHOD_LBS_OPEN_LOCATION_SHARE.equals(pEventName)){
			//打开位置共享
			if (pParam == null) {
				return pParam;
			}
			mPeerUid = getValue(pParam, "peerUid");
			String gid = getValue(pParam, "gid");
			String sessionId = getValue(pParam, "convid");

			// Chat type comes from whether gid is present: gid "88" gives "1" (group), no gid
			// gives "0".
			mCurIMType = "0";
			if (!TextUtils.isEmpty(gid)) {
				mCurIMType = "1";
			}
			startShare(pSmcContext.getContext(), mPeerUid, sessionId);
		} else if (METHOD_LBS_CHAT_ACTIVITY_RESUME.equals(pEventName)){
			if (pParam == null) {
				return pParam;
			}
			// If the context cannot be resolved to an Activity, no chat state is recorded and no
			// query is made.
			Activity activity = StyleUtils.contextThemeWrapperToActivity(pSmcContext.getContext());
			if(activity != null){
				mIMActivity = new WeakReference<>(activity);
				mbCurActivityIsIM = true;
			} else {
				return pParam;
			}
			mPeerUid = getValue(pParam, "contactId");
			mCurIMId = getValue(pParam, "convId");
			String type = getValue(pParam, "type");
			// Event types "1" and "2" map to mCurIMType "0" and "1"; any other type returns early,
			// after peer and chat ids have already been overwritten.
			if (!("1".equals(type) || "2".equals(type))) {
				return pParam;
			}
			if ("1".equals(type)) {
				mCurIMType = "0";
			} else {
				mCurIMType = "1";
			}
			if (!TextUtils.isEmpty(mCurIMId) && !TextUtils.isEmpty(mCurIMType)) {
				queryShareStatus(mCurIMId, mCurIMType);
			}
			return pParam;
		}
		return super.receiveEvent(pSmcContext, pEventName, pParam);

	}

	/**
	 * 请求后台数据,查询对应加入共享状态
	 */
	private void queryShareStatus(String imId, String type) {
		// Skips empty arguments and ids that already have a query outstanding.
		if (!TextUtils.isEmpty(imId) && !TextUtils.isEmpty(type)
				&& !mImQuerySet.contains(imId)) {

			mImQuerySet.add(imId);
			//获取对应会话共享信息
			mLocationSharePresenter.queryShareStatus(imId, type);
		}
	}

	private void startShare(final Context context, final String peerUid, final String sessionId) {
		//当前共享的会话与目标会话不同
		if (!TextUtils.isEmpty(LbsState.currentCity) && !LbsState.currentCity.equals(sessionId)) {
			EventBus.postEvent("EVENTBUS_EXIST_SHARE", null);

			CommonUtil.postToMainThread(new Runnable() {
				@Override
				public void run() {
					boolean available = CommonUtil.isNetworkAvailable(AppFactory.instance().getApplicationContext());
					if (!available) {
						SocialCommonToastUtil.display(AppFactory.instance().getApplicationContext(),
								R.string.waf_status_network_connection_failed);
					} else {
						startShareActivity(context, peerUid, sessionId);
					}
				}
			});

		} else {
			startShareActivity(context, peerUid, sessionId);
		}
	}

	private void startShareActivity(Context context, String peerUid, String sessionId) {
		ArrayList<String> ids = null;
		// One-to-one chats pass [peer, self], e.g. ["1001", "2002"]; group chats pass null ids.
		if ("0".equals(mCurIMType)) {
			ids = new ArrayList<>();
            ids.add(peerUid);
            ids.add(String.valueOf(CommonUtil.getCurrentUserId()));
		}
		LBSLocationShareActivity.start(context, sessionId, ids, mCurIMType);
	}

	/**
	 * 拼装intent
	 */
	private Intent buildIntent(Context currentActivity, PageUri pageUri) {
		Intent postIntent = new Intent();

		// Boolean.parseBoolean makes only "true", in any letter case, count as edit mode.
		boolean isEdit = false;
		if (pageUri.getParam() != null && pageUri.getParam().containsKey("isEdit")) {
			isEdit = parseBoolean(pageUri.getParam().get("isEdit"));
		}
		if (LBS_MYLOCATION.equals(pageUri.getPageName())) { // 我的位置
			postIntent.setClass(currentActivity, LbsLocationActivity.class);
			postIntent.putExtra("lbs_type", 1);
			postIntent.putExtra("isEdit", isEdit);
		} else if (LBS_LATLNG.equals(pageUri.getPageName())) { // 经纬度地图位置
			postIntent.setClass(currentActivity, LbsLocationActivity.class);
			String locationName = "";
			String addressDetail = "";
			// Missing or unparsable coordinates become 0.0 through parseDouble; missing name and
			// address keys leave null.
			double longitude = 0;
			double latitude = 0;
			if (pageUri.getParam() != null) {
				locationName = pageUri.getParam().get("lbs_location_name");
				addressDetail = pageUri.getParam().get("lbs_address_detail");
				String latitudeStr = pageUri.getParam().get("latitude"); // 纬度
				String longitudeStr = pageUri.getParam().get("longitude"); // 经度
				latitude = parseDouble(latitudeStr);
				longitude = parseDouble(longitudeStr);
			}
			postIntent.putExtra("lbs_type", 2);
			postIntent.putExtra("latitude", latitude);
			postIntent.putExtra("lbs_location_name", locationName);
			postIntent.putExtra("lbs_address_detail", addressDetail);
			postIntent.putExtra("longitude", longitude);
			postIntent.putExtra("isEdit", isEdit);
		} else if (LBS_SEARCH_LOC.equals(pageUri.getPageName())) {// 搜索
			postIntent.setClass(currentActivity, LbsSearchActivity.class);
			if (pageUri.getParam() != null) {
				String keyword = pageUri.getParam().get("keyword");//关键字
				postIntent.putExtra("keyword", keyword);
			}
		} else if (LBS_SEARCH_MAPLOCATION.endsWith(pageUri.getPageName())) {  //搜索选点
			postIntent.setClass(currentActivity, LbsLocationPointActivity.class);
		} else if (LBS_FORCE_LOCATION.endsWith(pageUri.getPageName())) {  //强制定位界面
			postIntent.setClass(currentActivity, LBSUserTrackActivity.class);
		}
		return postIntent;
	}

	/**
	 * 主界面打开后处理登录定位事件
	 */
	public MapScriptable eventSendOpenTabActivity(MapScriptable pMapScriptable) {
		// Pending logins are handled before the flag is set, so later logins are handled at once
		// in loginEvent.
		CommonUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LbsCompontent.this.handLoginEvent();
				LbsCompontent.this.isMainActivityShow = true;
			}
		});
		return pMapScriptable;
	}


	@Override
	public void loginEvent(MapScriptable pParam) {
		super.loginEvent(pParam);
		// Counter and flag are changed only on the main thread, which keeps these updates in one
		// order.
		CommonUtil.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				LbsCompontent.this.mRequestOnLoginCount++;
				// Before the main screen opens, the login is only counted and waits for
				// eventSendOpenTabActivity.
				if (isMainActivityShow) {
					LbsCompontent.this.handLoginEvent();
				}
			}
		});
	}

	/**
	 * 处理方法
	 */
	private void handLoginEvent() {
		// Example: two logins before the main screen give count 2, one permission request, then 0.
		if (mRequestOnLoginCount> 0) {
			if(mLBSTrackService == null && isShowForceLocation){
				mLBSTrackService = ShareLocationManager.getInstance(getContext());
				mLBSTrackService.setShowForceLocation(isShowForceLocation);
			}
			if(mLBSTrackService != null){
				mLBSTrackService.requestPermissionAsync();
			}
			mRequestOnLoginCount = 0;
		}
	}


	@Override
	public void logOutEvent(MapScriptable pParam) {
		super.logOutEvent(pParam);
		// Closes the activities tracked by StackManager, then resets the tracking service if one
		// was created.
		StackManager.closeActivities();
		if (mLBSTrackService != null) {
			mLBSTrackService.resetAsync();
		}
	}

	private double parseDouble(String doubleString)
	{
		// null or unparsable text gives 0: "abc" gives 0, "30.5" gives 30.5.
		if (doubleString == null) {
			return 0;
		}
		try {
			return Double.parseDouble(doubleString);
		} catch (NumberFormatException e) {
			return 0;
		}
	}


	private boolean parseBoolean(String strBool)
	{
		return Boolean.parseBoolean(strBool);
	}


	/**
	 * Handles one location result: it reports success or failure as lbs_update_location_event,
	 * then stops the helper and drops its context.
	 */
	private class LocationUpdateListener implements AMapLocationListener {
		private Context mContext;

		public LocationUpdateListener(Context context) {
			mContext = context;
		}

		@Override
		public void onLocationChanged(AMapLocation aMapLocation) {

			// An AMap error code of 0 means a valid fix; anything else, or a null location, is
			// reported with result false.
			if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
				MapScriptable<String, Object> param = new MapScriptable<>();
				param.put("result", true);

				JSONObject json = new JSONObject();
				try {
					json.put("latitude", aMapLocation.getLatitude());
					json.put("longitude", aMapLocation.getLongitude());
					json.put("country", aMapLocation.getCountry());
					json.put("province", aMapLocation.getProvince());
					json.put("city", aMapLocation.getCity());
					json.put("city_code", aMapLocation.getCityCode());
					json.put("ad_code", aMapLocation.getAdCode());
					json.put("address", aMapLocation.getAddress());
					json.put("district", aMapLocation.getDistrict());
					json.put("road", aMapLocation.getRoad());
					json.put("street", aMapLocation.getStreet());
					json.put("street_num", aMapLocation.getStreetNum());
					json.put("poi_name", aMapLocation.getPoiName());
					json.put("aoi_name", aMapLocation.getAoiName());
					// The address fields go as one JSON string; if building it fails, result stays
					// true with no address key.
					param.put("address", json.toString());
				} catch (JSONException e) {
					Logger.e(TAG, e.getMessage());
				}
				AppFactory.instance().triggerEvent(mContext, EVENT_LBS_UPDATE_LOCATION, param);
			} else {
				MapScriptable<String, Object> param = new MapScriptable<>();
				param.put("result", false);
				// error and error_code are added only when a location object exists.
				if (aMapLocation != null) {
					param.put("error", aMapLocation.getErrorInfo());
					param.put("error_code", aMapLocation.getErrorCode());
				}
                AppFactory.instance().triggerEvent(mContext, EVENT_LBS_UPDATE_LOCATION, param);
			}
			// Stopping the shared helper after the first callback makes each getLocation event
			// yield a single update.
			if(mLbsSearchHelper!=null){
		        mLbsSearchHelper.stopLocation();
	        }
			mContext = null;
		}
	}
}
