/*
 * Lets the user pick up to a configured number of local images, grouped by folder, or take a new
 * photo, and returns the chosen file paths to the host activity. On start a background task
 * queries the media store, groups image rows by directory into SortedMediaFiles and hands them to
 * LocalImageController; on success the controller notifies observers, and this fragment,
 * registered while resumed, rebuilds its lists in updateUI. Two views share the screen: an album
 * list headed by a grid whose first cell is the camera, and a grid of one album's images, which
 * switchView leaves again. A single selection list, mlistSelectedFile, drives the check marks in
 * both grids, the footer thumbnail strip and the finish button count. The host activity must
 * implement FragmentInteraction.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.android.sdp.im.common.lib.Utils;
import com.nd.app.factory.tbdx.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 本地相册的选择界面
 * 
 */
public class LocalAlbumMultiSelectFragment extends Fragment implements
		OnItemClickListener, OnClickListener, Observer {
	private static final String TAG = "LocalAlbumMultiSelect";
	public static final String RESULT_SELECTED_IMG = "RESULT_SELECTED_IMG";
	/**
	 * Counts the empty camera placeholder at index 0 of mListRecent too, so the header grid shows
	 * at most 7 images.
	 */
	private static final int MAX_RECENT_COUNT = 8;
	/**
	 * 5 * 1024 * 1024 = 5,242,880 bytes; the default for mMaxImageSize, which isInValid compares
	 * with File.length() only when mIsLimitImageSize is true.
	 */
	private static final int MAX_NORMAL_IMAGE_SIZE = 5 * 1024 * 1024;
	private static final int MAX_NORMAL_SELECT_COUNT = 9;
	/**
	 * These argument keys are also reused as keys for the saved instance state in
	 * onSaveInstanceState.
	 */
	public static final String KEY_MAX_SELECT_COUNT = "maxSelectCount";
	public static final String KEY_LIMIT_MAX_WIDTH = "limitMaxWidth";
	public static final String KEY_LIMIT_MIN_WIDTH = "limitMinWidth";
	public static final String KEY_LIMIT_MAX_HEIGHT = "limitMaxHeight";
	public static final String KEY_LIMIT_MIN_HEIGHT = "limitMinHeight";
	/**
	 * Compared with the media store SIZE column in getSelectionArgs, so files above it never reach
	 * the lists.
	 */
	public static final String KEY_LIMIT_FILE_SIZE = "limit_file_size";
	public static final String KEY_MAX_IMAGE_SIZE = "maxImageSize";
	public static final String KEY_TITLE_BACKGROUND_COLOR = "title_background_color";
	public static final String KEY_TITLE_BACKGROUND_RESOURCE = "title_color_res";
	public static final String KEY_TITLE_TEXT_COLOR = "titleTextColor";
	public static final String KEY_IS_LIMIT_IMAGE_SIZE = "isLimitImageSize";
	public static final String KEY_THEME = "theme";
	public static final String KE_LIMIT_IMAGE_SIZE_HINT_ID = "limitImageSizeHintId";
	public static final String KEY_CAMERA_UNABLE_HINT_ID = "cameraUnableHintId";
	public static final String KEY_IMAGE_PATH = "imagePaths";
	public static final String KEY_IS_CAMERA_ENABLE = "isCameraEnable";
	/**
	 * Saved-state key only; the selection is not read from the arguments under this key.
	 */
	private static final String KEY_LIST_SELECT = "list_select";
	private static final String STATE_PARAM_URI = "uri";
	/**
	 * Every footer thumbnail gets this id, which is how onClick tells them apart from the finish
	 * button.
	 */
	private static final int FOOT_IMAGEVIEW_ID = 0;
	/**
	 * Both dp values are converted to pixels with Utils.dip2px when a footer thumbnail is built.
	 */
	private static final int FOOT_PHOTO_MARING = 4; // dp
	private static final int FOOT_COLUMN_WIDTH = 40;//dp

	private ListView m_lvLocalAlbum;
	private Button m_btnFinish;

	private DisplayImageOptions mAvoidOOMOptions; // 避免OOM的配置
	private AlbumListAdapter m_alAdapter;
	/**
	 * Replaced from LocalImageController in updateUI; its order defines album positions in the
	 * list and the indexes used by clickToSelectMore.
	 */
	private ArrayList<SortedMediaFiles> mListAlbum; // 系统全部图片，列表用它
	/**
	 * Filled by the onStart query, keyed by directory path including its trailing slash.
	 */
	private HashMap<String, SortedMediaFiles> mmapAlbumList; // 系统全部图片，列表用它

	private GridView mGridViewRecent; // 最近的图片列表
	private GridView mGridViewSelectMore; // 选择更多列表
	/**
	 * Index 0 is an empty FileInfo standing for the camera cell; real images start at index 1.
	 */
	private ArrayList<FileInfo> mListRecent; // 最近的图片列表
	private ArrayList<FileInfo> mListSelectMore; // 选择更多列表

	private HeadGridViewAdapter mHeadGridViewAdapter; // 最近图片适配器
	private SelectMoreGridViewAdapter mSelectMoreGridViewAdapter; // 选择更多适配器
	/**
	 * Holds selections in the order they were made; entries are matched against grid items by
	 * path, ignoring case.
	 */
	private ArrayList<FileInfo> mlistSelectedFile; //已选择的项

	private LinearLayout mLayoutLocalAlubm;
	private LinearLayout mLayoutSelectMore;
	private LayoutInflater mLayoutInflater;
	LinearLayout layoutSelectedPreview;
	/**
	 * Each entry is a one-key map from image path to its footer ImageView, kept in the same order
	 * as the views in layoutSelectedPreview.
	 */
	ArrayList<HashMap<String, ImageView>> listFootImageView;

	/**
	 * Position to the view last returned by HeadGridViewAdapter.getView; setSelect reads the cell
	 * holder from here.
	 */
	private Map<Integer, View> mMapRecent; // GridView效率提升，保存ListView中的Grid对象
	private Map<Integer, View> mMapSelectMore; // GridView效率提升，保存GridView中的Grid对象

	protected int mScreenWidth;
	/**
	 * photoUri and mCameraFile describe the pending camera output; photoUri is saved in
	 * onSaveInstanceState and both are rebuilt in onViewStateRestored.
	 */
	private Uri photoUri = null;
	private File mCameraFile = null;
	private LinearLayout mllHead;

	/**
	 * Shut down in onDestroy.
	 */
	private ExecutorService mUpdateUI = Executors.newSingleThreadExecutor(); // 单线程池
	/**
	 * Created on first use by startServiceToSearch and reused afterwards.
	 */
	private Intent mIntentService = null; // 启动Service的Intent
	private boolean mIsLimitImageSize = false;
	private int mMaxImageSize = MAX_NORMAL_IMAGE_SIZE;
	private boolean mIsCameraEnable = true;
	private int mMaxSelectCount = MAX_NORMAL_SELECT_COUNT;
	/**
	 * The four dimension limits and mLimitFileSize treat 0 as no limit; getSelectionArgs adds a
	 * clause only for values above 0.
	 */
	private int mLimitMaxWidth;
	private int mLimitMinWidth;
	private int mLimitMaxHeight;
	private int mLimitMinHeight;
	private int mLimitFileSize;
	private int mLimitImageSizeHintId;
	private int mCameraUnableHintId;
	/**
	 * Set directly or through setOnCheckImageChange; triggerCheckChange skips the call while it is
	 * null.
	 */
	public OnCheckImageChange mOnCheckImageChange; 
	private FragmentInteraction mInteraction;

	public void setOnCheckImageChange(OnCheckImageChange onCheckImageChange) {
		mOnCheckImageChange = onCheckImageChange;
	}

	/**
	 * Attached to the album list and album grid; both callbacks do nothing.
	 */
	private OnScrollListener scrollListener =new OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

		}
	};

	/**
	 * 判断服务是否正在运行
	 */
	private static boolean isServiceRunning(Context mContext, String className) {
		// Looks through at most 30 entries from ActivityManager and compares each service class
		// name exactly with className.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) mContext
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/**
	 * 初始化ImageLoader 图片库
	 */
	private static void initImageLoader(Context context) {
		// The ImageLoader singleton is configured only once; later calls leave the existing
		// configuration in place.
		if (!ImageLoader.getInstance().isInited()) {
			// The memory cache holds 400 * 1024 = 409,600 bytes, and LIFO order serves the most
			// recently queued load first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
					context)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.denyCacheImageMultipleSizesInMemory()
					.discCacheFileNameGenerator(new Md5FileNameGenerator())
					.memoryCache(new LruMemoryCache(400 * 1024)) //400k
					.tasksProcessingOrder(QueueProcessingType.LIFO).build();
			ImageLoader.getInstance().init(config);
		}
	}

	public LocalAlbumMultiSelectFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		// Throws IllegalArgumentException unless the host activity implements FragmentInteraction,
		// which initComponent needs for the footer visibility.
		super.onAttach(activity);
		if (!(activity instanceof FragmentInteraction)) {
			throw new IllegalArgumentException();
		}
		mInteraction = (FragmentInteraction) activity;
		// Shared by every thumbnail load; RGB_565 uses 2 bytes per pixel, and a white placeholder
		// shows while loading, for an empty uri and on failure.
		this.mAvoidOOMOptions = new DisplayImageOptions.Builder()
				.showStubImage(android.R.color.white)
				.showImageForEmptyUri(android.R.color.white)
				.showImageOnFail(android.R.color.white).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY)
				.build();
		initImageLoader(activity.getApplicationContext());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The arguments are read here without a null check, so they must be set before the view is
		// created.
		int theme = getArguments().getInt(KEY_THEME, R.style.ImageChooseDefaultStyle);
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), theme);
		// Every layout in this fragment is inflated through this themed inflater, so the chosen
		// theme applies to all cells.
		mLayoutInflater = LayoutInflater.from(contextThemeWrapper);
		return mLayoutInflater.inflate(R.layout.imcommon_multi_select, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
		toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// switchView returns false when the album list is shown; it has then already
				// cleared the selection before the activity finishes.
				if (!switchView()) {
					getActivity().finish();
				}
			}
		});
		// Defaults that the restore branch or the arguments below may replace.
		mLimitImageSizeHintId = R.string.imcommon_limit_image_size;
		mCameraUnableHintId = R.string.imcommon_camera_unable_hint;
		listFootImageView = new ArrayList<HashMap<String, ImageView>>();
		mlistSelectedFile = new ArrayList<FileInfo>();
		// After a restore, saved state wins over arguments; the title style is applied again from
		// the arguments.
		if (savedInstanceState != null) {
			// The hint ids read below replace the defaults set above, since they were saved with
			// the rest of the state.
			mlistSelectedFile = savedInstanceState.getParcelableArrayList(KEY_LIST_SELECT);
			mIsLimitImageSize = savedInstanceState.getBoolean(KEY_IS_LIMIT_IMAGE_SIZE);
			mIsCameraEnable = savedInstanceState.getBoolean(KEY_IS_CAMERA_ENABLE);
			mMaxSelectCount = savedInstanceState.getInt(KEY_MAX_SELECT_COUNT);
			mMaxImageSize = savedInstanceState.getInt(KEY_MAX_IMAGE_SIZE);
			mLimitImageSizeHintId = savedInstanceState.getInt(KE_LIMIT_IMAGE_SIZE_HINT_ID);
			mCameraUnableHintId = savedInstanceState.getInt(KEY_CAMERA_UNABLE_HINT_ID);
			mLimitMaxHeight = savedInstanceState.getInt(KEY_LIMIT_MAX_HEIGHT);
			mLimitMaxWidth = savedInstanceState.getInt(KEY_LIMIT_MAX_WIDTH);
			mLimitMinHeight = savedInstanceState.getInt(KEY_LIMIT_MIN_HEIGHT);
			mLimitMinWidth = savedInstanceState.getInt(KEY_LIMIT_MIN_WIDTH);
			mLimitFileSize = savedInstanceState.getInt(KEY_LIMIT_FILE_SIZE);
			if (getArguments() != null) {
				initStyle(getArguments());
			}
		} else {
			Bundle bundle = getArguments();
			ArrayList<String> listImages = null;
			// Without arguments every field keeps its initial value and no preset paths are
			// loaded.
			if (bundle != null) {
				listImages = bundle.getStringArrayList(KEY_IMAGE_PATH);
				mIsLimitImageSize = bundle.getBoolean(KEY_IS_LIMIT_IMAGE_SIZE, false);
				mIsCameraEnable = bundle.getBoolean(KEY_IS_CAMERA_ENABLE, true);
				mMaxSelectCount = bundle.getInt(KEY_MAX_SELECT_COUNT, MAX_NORMAL_SELECT_COUNT);
				mMaxImageSize = bundle.getInt(KEY_MAX_IMAGE_SIZE, MAX_NORMAL_IMAGE_SIZE);
				mLimitImageSizeHintId = bundle.getInt(KE_LIMIT_IMAGE_SIZE_HINT_ID, R.string.imcommon_limit_image_size);
				mCameraUnableHintId = bundle.getInt(KEY_CAMERA_UNABLE_HINT_ID, R.string.imcommon_camera_unable_hint);
				mLimitMaxHeight = bundle.getInt(KEY_LIMIT_MAX_HEIGHT, 0);
				mLimitMaxWidth = bundle.getInt(KEY_LIMIT_MAX_WIDTH, 0);
				mLimitMinHeight = bundle.getInt(KEY_LIMIT_MIN_HEIGHT, 0);
				mLimitMinWidth = bundle.getInt(KEY_LIMIT_MIN_WIDTH, 0);
				// Unlike the other limits, no default is given here, so Bundle.getInt yields 0,
				// meaning no size limit.
				mLimitFileSize = bundle.getInt(KEY_LIMIT_FILE_SIZE);
				initStyle(bundle);
			}
			// Each preset path becomes a FileInfo with only its path set; triggerCheckChange fires
			// once per path, so a listener sees 1, 2, 3 for three paths, and the count is not
			// checked against mMaxSelectCount.
			if (listImages != null && !listImages.isEmpty()){
				for (String strImagePaht : listImages){
					FileInfo info = new FileInfo();
					info.mFilePathOrName = strImagePaht;
					mlistSelectedFile.add(info);
					triggerCheckChange();
				}
				
			}
		}
		// This order matters: initComponentValue uses the views and adapters that initComponent
		// creates, and initEvent attaches listeners to them.
		initComponent();
		initComponentValue();
		initEvent();
	}

	/**
	 * A background resource wins over a color string; Color.parseColor throws
	 * IllegalArgumentException for text it cannot parse, and a text color of 0 leaves the title
	 * color unchanged.
	 */
	private void initStyle(Bundle bundle) {
		String color = bundle.getString(KEY_TITLE_BACKGROUND_COLOR);
		int backResId = bundle.getInt(KEY_TITLE_BACKGROUND_RESOURCE, 0);
		int titleTextColor = bundle.getInt(KEY_TITLE_TEXT_COLOR, 0);
		if (backResId != 0) {
			findViewById(R.id.layout_header).setBackgroundResource(
					backResId);
		} else if (!TextUtils.isEmpty(color)) {
			findViewById(R.id.layout_header).setBackgroundColor(
					Color.parseColor(color));
		}
		if (titleTextColor != 0) {
			((TextView) findViewById(R.id.header_text_title))
					.setTextColor(titleTextColor);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList(KEY_LIST_SELECT, mlistSelectedFile);
		outState.putBoolean(KEY_IS_LIMIT_IMAGE_SIZE, mIsLimitImageSize);
		outState.putBoolean(KEY_IS_CAMERA_ENABLE, mIsCameraEnable);
		outState.putInt(KEY_MAX_SELECT_COUNT, mMaxSelectCount);
		outState.putInt(KEY_MAX_IMAGE_SIZE, mMaxImageSize);
		outState.putInt(KE_LIMIT_IMAGE_SIZE_HINT_ID, mLimitImageSizeHintId);
		outState.putInt(KEY_CAMERA_UNABLE_HINT_ID, mCameraUnableHintId);
		outState.putInt(KEY_LIMIT_MAX_HEIGHT, mLimitMaxHeight);
		outState.putInt(KEY_LIMIT_MAX_WIDTH, mLimitMaxWidth);
		outState.putInt(KEY_LIMIT_MIN_HEIGHT, mLimitMinHeight);
		outState.putInt(KEY_LIMIT_MIN_WIDTH, mLimitMinWidth);
		outState.putInt(KEY_LIMIT_FILE_SIZE, mLimitFileSize);
		// The camera uri is kept as a string so onActivityResult can still find the photo after
		// the fragment is recreated.
		if (photoUri != null){
			outState.putString(STATE_PARAM_URI, photoUri.toString());
		}
	}

	/**
	 * 初始化未赋值控件
	 */
	protected void initComponent() {

		// Display width in pixels; it only sizes the header grid below.
		mScreenWidth = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth();// 取得窗口属性
		mMapRecent = new HashMap<Integer, View>();
		mMapSelectMore = new HashMap<Integer, View>();
		mmapAlbumList = new HashMap<String, SortedMediaFiles>();
		// 相机中的控件
		mLayoutLocalAlubm = (LinearLayout) findViewById(R.id.layout_local_album);
		mHeadGridViewAdapter = new HeadGridViewAdapter();
		mListRecent = new ArrayList<FileInfo>();
		// Inflated without a parent because it becomes the ListView header in initComponentValue.
		mllHead = (LinearLayout) mLayoutInflater.inflate(R.layout.imcommon_recent_grid, null);
		mGridViewRecent = (GridView) mllHead.findViewById(R.id.grid_recent);
		LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mGridViewRecent
				.getLayoutParams();
		// For example, a 1080 px wide screen gives the header grid a height of 1080 / 2 + 5 = 545
		// px.
		linearParams.height = mScreenWidth / 2 + 5;
		mGridViewRecent.setLayoutParams(linearParams);
		m_lvLocalAlbum = (ListView) findViewById(R.id.lv_local_album);
		m_lvLocalAlbum.setCacheColorHint(0); 

		// 选择更多列表控件
		mLayoutSelectMore = (LinearLayout) findViewById(R.id.layout_select_more);
		mGridViewSelectMore = (GridView) findViewById(R.id.grid_select_more);
		mSelectMoreGridViewAdapter = new SelectMoreGridViewAdapter();
		mListSelectMore = new ArrayList<FileInfo>();

		// 脚部
		layoutSelectedPreview = (LinearLayout) findViewById(R.id.layout_selected_preview);
		m_btnFinish = (Button) findViewById(R.id.btn_finish);
		
		// The host decides the footer visibility, so the value must be one View.setVisibility
		// accepts.
		findViewById(R.id.layout_foot).setVisibility(mInteraction.getBottomVisibility());
	}

	/**
	 * 初始化控件值
	 */
	protected void initComponentValue() {

		setActivityTitle(R.string.imcommon_imagechooser_aty_title);
		mGridViewRecent.setAdapter(mHeadGridViewAdapter);
		// Added before setAdapter, which older Android versions require for header views.
		m_lvLocalAlbum.addHeaderView(mllHead);
		m_alAdapter = new AlbumListAdapter(getActivity());
		m_lvLocalAlbum.setAdapter(m_alAdapter);
		m_lvLocalAlbum.setOnScrollListener(scrollListener);
		mGridViewSelectMore.setAdapter(mSelectMoreGridViewAdapter);
		mGridViewSelectMore.setOnScrollListener(scrollListener);
		// Rebuilds footer thumbnails for a selection that was restored or passed in as preset
		// paths.
		for (int i = 0; i < mlistSelectedFile.size(); i++) {
			addFootPhoto(mlistSelectedFile.get(i).mFilePathOrName);
		}
	}

	private void setActivityTitle(int title) {
		((TextView)findViewById(R.id.header_text_title)).setText(title);
	}

	private void setActivityTitle(String title) {
		((TextView)findViewById(R.id.header_text_title)).setText(title);
	}

	/**
	 * 初始化事件
	 */
	protected void initEvent() {
		m_btnFinish.setOnClickListener(this);
		m_lvLocalAlbum.setOnItemClickListener(this);
		mGridViewRecent.setOnItemClickListener(this);
		mGridViewSelectMore.setOnItemClickListener(this);
	}

	/**
	 * 得到最近的图片列表
	 */
	private void getRecentList(List<SortedMediaFiles> list) {
		// Copies files in album order, after the camera placeholder, until 8 entries exist; for
		// albums of 3 and 10 files that is the placeholder, all 3 and the first 4 of the second
		// album.
		mListRecent.clear();
		if (list == null || list.isEmpty()) {
			// With no media the list stays empty, mSelectState keeps its old value, and
			// HeadGridViewAdapter.getCount still reports 1 so the camera cell remains.
			return;
		}

		mListRecent.add(new FileInfo());
		for (SortedMediaFiles smf : list) {
			if (smf == null) {
				continue;
			}
			List<FileInfo> listFI = smf.getFilesList();
			if (listFI == null) {
				continue;
			}

			for (FileInfo fi : listFI) {
				mListRecent.add(fi);
				if (MAX_RECENT_COUNT == mListRecent.size()) {
					// Rebuilds the check states on both exits so the state array matches the new
					// list length.
					mHeadGridViewAdapter.initSelectState();
					return;
				}
			}
		}
		mHeadGridViewAdapter.initSelectState();
	}

	/**
	 * 得到某专辑下面的图片列表
	 */
	private void getSelectMoreList(List<SortedMediaFiles> list) {
		mListSelectMore.clear();
		// mCurrentAlbumPosi indexes the previous mListAlbum, so the grid is rebuilt only when the
		// album count is unchanged; otherwise it stays empty after the clear.
		if (list == null || list.isEmpty()
				|| list.size() != mListAlbum.size()
				|| mSelectMoreGridViewAdapter == null) {
			return;
		}

		int iPosi = mSelectMoreGridViewAdapter.getCurrentAlbumPosi();
		List<FileInfo> listFI = list.get(iPosi).getFilesList();
		for (FileInfo fi : listFI) {
			mListSelectMore.add(fi);
			// Runs after each added file, so the final call leaves mSelectState sized to the full
			// list.
			mSelectMoreGridViewAdapter.initSelectState();
		}
	}

	/**
	 * 刷新界面
	 */
	private void updateUI() {

		// Media lists are read on a single background thread so refreshes run one at a time; the
		// grid lists, adapters and views are only touched in the posted runnable on the UI thread.
		mUpdateUI.submit(new Runnable() {

			@Override
			public void run() {
				// Read on the executor thread; the result is only used inside the runnable posted
				// below.
				ArrayList<SortedMediaFiles> list = LocalImageController
						.getInstance().getMediaFiles();

				getView().post(new Runnable() {
					@Override
					public void run() {
						getRecentList(list);
						if (mLayoutSelectMore.getVisibility() == View.VISIBLE) {
							getSelectMoreList(list);
						}
						// A null result keeps the previous albums, so the list and album indexes
						// stay as they were.
						if (list != null) {
							mListAlbum = list;
						}
						mHeadGridViewAdapter.notifyDataSetChanged();
						m_alAdapter.notifyDataSetChanged();
						mSelectMoreGridViewAdapter.notifyDataSetChanged();
						// Drops footer thumbnails and selections whose files no longer exist.
						updateFootPhoto();
						setFinishBtnText();
					}
				});
			}
		});
	}

	private void updateFootPhoto() {

		for (int i = 0; i < listFootImageView.size(); i++) {
			// The path is recovered from the key set's text form: "[/sdcard/a.jpg]" split on "["
			// gives "" and "/sdcard/a.jpg]", and splitting the second part on "]" gives
			// "/sdcard/a.jpg".
			String[] photoPathName = listFootImageView.get(i).keySet().toString()
					.split("\\[");
			photoPathName = photoPathName[1].split("\\]");
			File fImage = new File(photoPathName[0]);
			if (!fImage.exists()) {
				layoutSelectedPreview.removeView(listFootImageView.get(i).get(
						photoPathName[0]));
				listFootImageView.remove(i);
				removeSeletedImg(photoPathName[0]);
				// Steps back so the entry that moved into index i after the removal is checked
				// too.
				i--;
			}
		}
	}
	@Override
	public void update(Observable observable, Object data) {
		// Called by LocalImageController when its media changes; all work goes through updateUI.
		updateUI();
	}

	@Override
	public void onResume() {
		// Registered only while resumed, so onPause below removes the registration and refreshes
		// are not applied while paused.
		LocalImageController.getInstance().addObserver(this);
		super.onResume();
	}

	@Override
	public void onPause() {
		LocalImageController.getInstance().delObserver(this);
		super.onPause();
	}

	/**
	 * 
	 * 动态添加Foot栏的图片
	 * @param photoPathName 图片路径或名称
	 */
	private void addFootPhoto(String photoPathName) {
		// 恢复确定按钮的name
		setFinishBtnText();

		// 装入ImageView的Layout
		int listSelectedCount = mlistSelectedFile.size();
		if (listSelectedCount > 0) {
			ImageView imageView = new ImageView(getActivity());
			// The shared id plus the path in the tag let onClick find which image to deselect.
			imageView.setId(FOOT_IMAGEVIEW_ID);
			LinearLayout.LayoutParams layoutParams = new LayoutParams(Utils.dip2px(getActivity(), FOOT_COLUMN_WIDTH),	Utils.dip2px(getActivity(), FOOT_COLUMN_WIDTH));
			imageView.setLayoutParams(layoutParams);
			imageView.setTag(photoPathName);
			// Margins are set after setLayoutParams on the same params object, which is still the
			// one the view holds.
			layoutParams.setMargins(Utils.dip2px(getActivity(), FOOT_PHOTO_MARING), 0, Utils.dip2px(getActivity(), FOOT_PHOTO_MARING), 0);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(this);
			layoutSelectedPreview.addView(imageView);
			//加入到多选列表
			HashMap<String, ImageView> mapImageView = new HashMap<String, ImageView>();
			mapImageView.put(photoPathName, imageView);
			listFootImageView.add(mapImageView);
			ImageLoader.getInstance().displayImage("file://" + photoPathName, imageView, mAvoidOOMOptions, null);
		}
	}

	private void delFootPhoto(String photoPathName) {

		setFinishBtnText();
		// Removes the first entry whose key equals the path exactly; unlike removeSeletedImg this
		// match is case-sensitive.
		for (int i = 0; i < listFootImageView.size(); i++) {
			HashMap<String, ImageView> map = listFootImageView.get(i);
			if(map.containsKey(photoPathName)) {
				layoutSelectedPreview.removeView(listFootImageView.get(i).get(
						photoPathName));
				listFootImageView.remove(i);
				break;
			}

		}
	}
	

	// 根据已选择的图片数和最大值，设置FinishButton上面的文字和是否使能
	private void setFinishBtnText() {
		if (mlistSelectedFile != null && !mlistSelectedFile.isEmpty()) {
			// For example, 3 selected with a maximum of 9 gives the confirm text followed by "
			// (3/9)"; with nothing selected the button is disabled.
			m_btnFinish.setText(getString(R.string.imcommon_confirm)
					+ " (" + mlistSelectedFile.size() + "/"
					+ mMaxSelectCount + ")");
			m_btnFinish.setEnabled(true);
		} else {
			m_btnFinish.setText(R.string.imcommon_confirm);
			m_btnFinish.setEnabled(false);
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_finish) {
			doFinish();
		} else if (id == FOOT_IMAGEVIEW_ID) {
			// The tag holds the image path set in addFootPhoto.
			String strRemovePath = (String) v.getTag();
			disselectFoot(strRemovePath);
		}
	}

	private void disselectFoot(String strRemovePath){
        // Deselecting through the visible grid's adapter also clears that cell's check mark;
        // setSelect then removes the selection and the footer thumbnail, so the method returns.
        if (mLayoutSelectMore.getVisibility() == View.VISIBLE) {
            //去取消选择图片
            for (int i = 0; i < mListSelectMore.size(); i++) {
                if (mListSelectMore.get(i).mFilePathOrName
                        .equalsIgnoreCase(strRemovePath)) {
                    if (mSelectMoreGridViewAdapter.mSelectState[i]) {
                        mSelectMoreGridViewAdapter.setSelect(i);
                        return;
                    }
                }
            }
        } else if (View.GONE == mLayoutSelectMore.getVisibility()) {
            // Starts at 1 because index 0 is the camera placeholder, whose path is never set.
            for (int i = 1; i < mListRecent.size(); i++) {
                if (mListRecent.get(i).mFilePathOrName
                        .equalsIgnoreCase(strRemovePath)) {
                    if (mHeadGridViewAdapter.mSelectState[i]) {
                        mHeadGridViewAdapter.setSelect(i);
                        return;
                    }
                }
            }
        }
		// Reached when the image is not shown, or not marked, in the visible grid, so only the
		// selection and footer are updated.
		removeSeletedImg(strRemovePath);
		delFootPhoto(strRemovePath);
	}

	private void doFinish (){
		// Paths are returned in selection order under RESULT_SELECTED_IMG, with RESULT_OK, and the
		// host activity is finished.
		ArrayList<String> listSelectedImg = new ArrayList<String>();
		for (FileInfo info : mlistSelectedFile) {
			listSelectedImg.add(info.mFilePathOrName);
		}
		Intent intent = new Intent();
		intent.putStringArrayListExtra(RESULT_SELECTED_IMG,
				listSelectedImg);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	// 是否有效
	private boolean isInValid(File image, boolean isSelect) {
		boolean invalid = false;

		// Only adding a selection is checked; removing one is always allowed.
		if (!isSelect) {
			// 限制选择图片数
			if (mMaxSelectCount <= mlistSelectedFile.size()) {
				Toast.makeText(getActivity(),
						R.string.imcommon_tweet_upload_images_limit,
						Toast.LENGTH_LONG).show();
				invalid = true;
			} else if (mIsLimitImageSize && image.length() > mMaxImageSize) {
				Toast.makeText(getActivity(), mLimitImageSizeHintId, Toast.LENGTH_LONG)
						.show();
				invalid = true;
			}
		}
		return invalid;
	}

	@Override
	public void onDestroy() {
		// Clears the controller's shared media and stops the executor; shutdown lets already
		// submitted refreshes finish but accepts no new ones.
		LocalImageController.getInstance().clearLocalMedia();
		mUpdateUI.shutdown();
		super.onDestroy();
	}

	/**
	 * Not a Fragment callback, so the host activity must forward key events; true means the back
	 * press switched views and was consumed.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			bRet = switchView();
			break;

		default:
			break;
		}

		return bRet;
	}

	private boolean switchView() {
		boolean isConsumeEvent = false;
		// The album grid's list is emptied in both branches.
		mListSelectMore.clear();

		if (mLayoutSelectMore.getVisibility() == View.VISIBLE) {
			mLayoutLocalAlubm.setVisibility(View.VISIBLE);
			mLayoutSelectMore.setVisibility(View.GONE);
			// Selections made inside the album may include header images, so the header states are
			// rebuilt before redrawing.
			mHeadGridViewAdapter.initSelectState();
			mHeadGridViewAdapter.notifyDataSetChanged();
			m_alAdapter.setDisplay(true);
			setActivityTitle(R.string.imcommon_imagechooser_aty_title);
			isConsumeEvent = true;
		} else if (View.GONE == mLayoutSelectMore.getVisibility()) {
			// From the album list, back abandons the whole selection and returns false so the
			// caller finishes the activity; the footer thumbnails are left as they are.
			mlistSelectedFile.clear();
			triggerCheckChange();
		}
		return isConsumeEvent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dispatches on the id of the clicked list or grid, since all three share this listener.
		int vid = parent.getId();

		if (vid == R.id.grid_recent) {
			clickRecent(position);
		} else if (vid == R.id.lv_local_album) {
			// ListView positions count the header view, so this position is one above the album
			// index.
			clickToSelectMore(position);
		} else if (vid == R.id.grid_select_more) {
			mSelectMoreGridViewAdapter.setSelect(position);
		}
	}

	private void clickRecent(int position) {

		if (0 == position) {
			// 相机
			try {
				if (!mIsCameraEnable) {
					Toast.makeText(getActivity(),mCameraUnableHintId,Toast.LENGTH_LONG).show();
					return;
				}
				// A selection at or above mMaxSelectCount, for example from preset paths, does
				// not open the camera.
				if (mMaxSelectCount <= mlistSelectedFile.size()) {
					Toast.makeText(getActivity(),R.string.imcommon_tweet_upload_images_limit,Toast.LENGTH_LONG).show();
					return;
				}
				//拍照并把照片保存到SD卡上
				mCameraFile = new File(getSotrePath());
				photoUri = Uri.fromFile(mCameraFile);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
				intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
				startActivityForResult(intent, 0);
			} catch (Exception e) {
				// The message is passed through String.valueOf so a null message is logged too.
				Log.v(TAG, String.valueOf(e.getMessage()));
			}
		} else {
			// setSelect ignores positions outside the state array.
			mHeadGridViewAdapter.setSelect(position);
		}
	}

	/**
	 * 拍照返回处理方法
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code is not checked; success is decided by whether the output file exists.
		if (requestCode == 0 && photoUri != null) {
			try {
				if (mCameraFile.exists()) {
					Intent intent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri uri = Uri.fromFile(mCameraFile);
					intent.setData(uri);
					getActivity().sendBroadcast(intent);
					FileInfo info = new FileInfo();
					info.mFilePathOrName = mCameraFile.getAbsolutePath();
					mlistSelectedFile.add(info);
					triggerCheckChange();
					// A taken photo finishes the chooser at once, returning it together with any
					// earlier selections.
					doFinish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void triggerCheckChange() {
		if (mOnCheckImageChange != null) {
			// Reports the new selection count after every add, remove or clear.
			mOnCheckImageChange.onChange(mlistSelectedFile.size());
		}
	}

	private String getSotrePath() {
		Time t = new Time();
		t.setToNow();
		// Builds the path under the external storage root and creates the directory when it is
		// missing.
		String strDir = Environment.getExternalStorageDirectory()
				.getAbsolutePath() + "/DCIM/Camera/";
		File dir = new File(strDir);
		if (!dir.isDirectory()) {
			dir.mkdirs();
		}
		// The file name is "IMG_" plus the current local time as year, month, day, underscore,
		// hour, minute, second, then ".jpg".
		String strPath = strDir + "IMG_" + t.format("%Y%m%d_%H%M%S")
				+ ".jpg";
		return strPath;
	}

	private void clickToSelectMore(int iPos) {
		// 如果Position超过相机和相册数则跳出
		int iSize = mListAlbum.size() + 1;
		// Position 0 (the header) is not an album and is left here.
		if (iPos < 1 || iPos + 1 > iSize) {
			return;
		}

		// 现在就是进行查询更多
		SortedMediaFiles smf = mListAlbum.get(iPos - 1);
		if (smf != null) {
			setActivityTitle(smf.getDirName());
			mLayoutLocalAlubm.setVisibility(View.GONE);
			mLayoutSelectMore.setVisibility(View.VISIBLE);
			mListSelectMore.clear();
			List<FileInfo> listFI = smf.getFilesList();
			if (listFI != null) {
				for (FileInfo fi : listFI) {
					mListSelectMore.add(fi);
				}
			}
			// Stored so getSelectMoreList can rebuild this album's grid after a media refresh.
			mSelectMoreGridViewAdapter.setCurrentAlbumPosi(iPos - 1);
			// States are rebuilt from the shared selection so images already chosen show checked
			// in the album.
			mSelectMoreGridViewAdapter.initSelectState();

			mSelectMoreGridViewAdapter.setDisplay(true);
			mSelectMoreGridViewAdapter.notifyDataSetChanged();
		}

	}

	private  void startServiceToSearch(){
		// Runs after the media store query fails; the search service is started only when external
		// storage is mounted and it is not already running.
		boolean bSDCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED); // 判断sd卡是否存在

		if (bSDCardExist) {
			if (!isServiceRunning(getActivity(),ImageSearchService.class.getName())) {
				if (mIntentService == null) {
					mIntentService = new Intent(getActivity(),ImageSearchService.class);
					getActivity().startService(mIntentService);
				} else {
					getActivity().startService(mIntentService);
				}
			}
		} else {
			Toast.makeText(getActivity(), R.string.imcommon_no_sd_card,
					Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onStart() {

		// A new query task runs every time the fragment starts, so albums reflect changes made
		// while it was stopped.
		ProgressTask task = new ProgressTask(getActivity(), R.string.imcommon_loading){
			public String getImageDirName(String strPath){
				// Keeps the trailing slash: "/sdcard/DCIM/Camera/a.jpg" gives
				// "/sdcard/DCIM/Camera/"; a path without a slash gives "", which is skipped below
				// as not a directory.
				return strPath.substring(0,strPath.lastIndexOf('/') + 1);
			}

			@Override
			protected void doSuccess() {
				// Success only notifies observers; the fragment's update callback then rebuilds
				// its lists from the controller.
				LocalImageController.getInstance().notifyObservers();
			}

			@Override
			protected void doFail(int result) {
				startServiceToSearch();
			}

			@Override
			protected Integer doInBackground(Void... params) {
				Cursor cursor = null;
				try{
					// Emptied on each run so albums from an earlier start do not carry over.
					mmapAlbumList.clear();
					String[] projection = new String[] {
							android.provider.MediaStore.Images.Media._ID,
							android.provider.MediaStore.Images.Media.DATA,
							android.provider.MediaStore.Images.ImageColumns.WIDTH,
							android.provider.MediaStore.Images.ImageColumns.HEIGHT,
							android.provider.MediaStore.Images.ImageColumns.DATE_TAKEN };

					ContentResolver cr = getActivity().getContentResolver(); 
					// The selection holds the limit values inline, so no selection arguments are
					// passed.
					String selection = getSelectionArgs();
					cursor = cr.query(Images.Media.EXTERNAL_CONTENT_URI,
							projection, selection, null, null);
					if (cursor != null) {

						while (cursor.moveToNext()) {
							long lID = cursor.getLong(cursor.getColumnIndex(Images.Media._ID));
							String strImagePath = cursor.getString(cursor.getColumnIndex(Images.Media.DATA));
							long lDateTaken = cursor.getLong(cursor.getColumnIndex(Images.Media.DATE_TAKEN));
							int width = cursor.getInt(cursor.getColumnIndex(Images.ImageColumns.WIDTH));
							int height = cursor.getInt(cursor.getColumnIndex(Images.ImageColumns.HEIGHT));
							// Rows whose width or height is 0 or missing are skipped before any
							// album is created for them.
							if (width <= 0 || height <= 0) {
								continue;
							}
							String strImageDir = getImageDirName(strImagePath);

							if (!mmapAlbumList.containsKey(strImageDir)) {
								File dir = new File(strImageDir);
								if (!dir.isDirectory()) {
									continue;
								}
								// Directories with a path segment starting with a dot are never
								// added, so each of their files repeats these checks and is
								// skipped.
								if (-1 != strImageDir.indexOf("/.")) {
									continue;
								}
								FileInfo dirInfo = new FileInfo();
								// getAbsolutePath drops the trailing slash that the map key keeps.
								dirInfo.mFilePathOrName = dir.getAbsolutePath();
								SortedMediaFiles smf = new SortedMediaFiles();
								smf.mDirInfo = dirInfo;
								mmapAlbumList.put(strImageDir, smf);
							}

							SortedMediaFiles smf = mmapAlbumList
									.get(strImageDir);
							if (smf != null) {
								FileInfo fi = new FileInfo();
								fi.mFilePathOrName = strImagePath;
								fi.mLastModified = lDateTaken;
								fi.mID = lID;
								// Each album's time becomes the newest DATE_TAKEN among its files.
								smf.mDirInfo.mLastModified = Math.max(lDateTaken, smf.mDirInfo.mLastModified);
								smf.addFile(fi);
							}

						}
					}

					// The controller is emptied and refilled with every album, in HashMap
					// iteration order, which is unspecified.
					LocalImageController.getInstance().clearLocalMedia();

					Iterator iter = mmapAlbumList.entrySet().iterator();
					while (iter.hasNext()) {
						Map.Entry entry = (Map.Entry) iter.next();
						LocalImageController.getInstance().addMediaFile(
								(SortedMediaFiles) entry.getValue());
					}
				}catch (Exception e){
					// Any exception reports 1, which runs doFail and falls back to the search
					// service; the cursor is closed either way.
					return 1;
				}finally {
					if (cursor != null){
						cursor.close();
					}
				}
				return 0;
			}
		};
		task.execute();
		super.onStart();
	}

	private String getSelectionArgs() {
		// The leading " 1 = 1 " lets every limit clause start with " and "; maxHeight 1920 and
		// minWidth 100 give " 1 = 1  and height <= 1920 and width >= 100".
		StringBuilder stringBuilder = new StringBuilder(" 1 = 1 ");
		if (mLimitMaxHeight > 0){
			stringBuilder.append(" and ").append(Images.Media.HEIGHT).append(" <= ").append(mLimitMaxHeight);
		}
		if (mLimitMinHeight > 0){
			stringBuilder.append(" and ").append(Images.Media.HEIGHT).append(" >= ").append(mLimitMinHeight);
		}
		if (mLimitMaxWidth > 0){
			stringBuilder.append(" and ").append(Images.Media.WIDTH).append(" <=  ").append(mLimitMaxWidth);
		}
		if (mLimitMinWidth > 0){
			stringBuilder.append(" and ").append(Images.Media.WIDTH).append(" >= ").append(mLimitMinWidth);
		}
		if (mLimitFileSize > 0){
			stringBuilder.append(" and ").append(Images.Media.SIZE).append(" <= ").append(mLimitFileSize);
		}
		return stringBuilder.toString();
	}

	/**
	 * Builds a placeholder form for the first size limits in a fixed order; size 2 gives
	 * "height<=? and height>=?", and size 0 gives an empty builder.
	 */
	private StringBuilder getSelection(int size) {
		StringBuilder selectionBuilder = new StringBuilder();
		if (size > 0) {
			selectionBuilder.append(android.provider.MediaStore.Images.Media.HEIGHT + "<=?");
		}
		if (size > 1) {
			selectionBuilder.append(" and ").append(
					android.provider.MediaStore.Images.Media.HEIGHT + ">=?");
		}
		if (size > 2) {
			selectionBuilder.append(" and ").append(
					android.provider.MediaStore.Images.Media.WIDTH + "<=?");
		}
		if (size > 3) {
			selectionBuilder.append(" and ").append(
					android.provider.MediaStore.Images.Media.WIDTH + ">=?");
		}
		return selectionBuilder;
	}

	private void removeSeletedImg(String strPath) {
		// Removes the first case-insensitive match and returns at once, so the for-each loop never
		// continues over the modified list.
		for (FileInfo info : mlistSelectedFile) {
			if (info.mFilePathOrName
					.compareToIgnoreCase(strPath) == 0) {
				mlistSelectedFile.remove(info);
				triggerCheckChange();
				return;
			}
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			String uriString = savedInstanceState.getString(STATE_PARAM_URI);
			if (! TextUtils.isEmpty(uriString)){
				photoUri = Uri.parse(uriString);
				mCameraFile = new File(uriString.substring("file:".length(),uriString.length()));
			}

		}
	}


	private View findViewById (int id){
		// Goes through the fragment's root view, so it works only once onCreateView has returned a
		// view.
		return getView().findViewById(id);
	}

	/**
	 *
	 * <p>Comments: GridView的适配器</p>
	 */
	class SelectMoreGridViewAdapter extends BaseAdapter {

		/**
		 * Cached in each cell's tag so getView and setSelect reach the image, mask and check mark
		 * without another lookup.
		 */
		class Holder {
			ImageView ivMoreItems;
			ImageView ivSelectedMask;
			ImageView ivClicked;
		}

		/**
		 * While false, getView skips loading and cells keep the default image.
		 */
		private boolean mbDisplay = true;

		/**
		 * Each selected path marks the first still unmarked matching index, so an album listing
		 * the same path twice needs two selections to mark both.
		 */
		public void initSelectState() {
			if (mListSelectMore != null) {
				int iSize = mListSelectMore.size();
				mSelectState = new boolean[iSize];
				for (FileInfo info : mlistSelectedFile) {
					for (int iIndex = 0; iIndex < mListSelectMore.size(); iIndex++) {
						if (info.mFilePathOrName
								.equalsIgnoreCase(mListSelectMore.get(iIndex).mFilePathOrName)) {
							if (!mSelectState[iIndex]) {
								mSelectState[iIndex] = true;
								break;
							}
						}
					}
				}
			}
		}

		public void setDisplay(boolean bDispaly) {
			mbDisplay = bDispaly;
		}

		@Override
		public int getCount() {
			return mListSelectMore == null ? 0 : mListSelectMore.size();
		}

		@Override
		public Object getItem(int position) {
			return mListSelectMore == null
					|| position >= mListSelectMore.size() ? null
					: mListSelectMore.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Parallel to mListSelectMore and must be rebuilt by initSelectState whenever that list
		 * changes, or indexes point at the wrong images.
		 */
		private boolean[] mSelectState;
		private int mCurrentAlbumPosi;

		public int getCurrentAlbumPosi() {
			return mCurrentAlbumPosi;
		}
		public void setCurrentAlbumPosi(int currentAlbumPosi) {
			this.mCurrentAlbumPosi = currentAlbumPosi;
		}
		/**
		 * Checks in order that the file still exists and that adding is allowed, then flips the
		 * state and updates the selection list, the cell and the footer.
		 */
		public void setSelect(int position) {
			if (mSelectState == null || position < 0
					|| position >= mSelectState.length) {
				return;
			}

			// 检测是否有效
			String strPath = null;
			strPath = mListSelectMore.get(position).mFilePathOrName;

			File fImage = new File(strPath);

			if (!fImage.exists()) { // 判断图片是否仍然存在
				Toast.makeText(getActivity(),R.string.imcommon_pic_is_deleted,Toast.LENGTH_SHORT).show();
				return;
			}

			boolean isSelect = mSelectState[position];
			// 在多选的情况下，需要判断是否已经超过允许的个数
			if (isInValid(fImage, isSelect)) {
				return;
			}

			Holder holder = null;
			// The holder is taken from the on-screen cell for this position; a cell not shown has
			// none, and getView draws the new state when it appears.
			View cell = mGridViewSelectMore.getChildAt(position
					- mGridViewSelectMore.getFirstVisiblePosition());
			if (cell != null) {
				holder = (Holder) cell.getTag();
			}

			mSelectState[position] = !isSelect;

			if (mSelectState[position]) { // 选中
				// Adds the same FileInfo object the album list holds.
				mlistSelectedFile.add(mListSelectMore.get(position));
				triggerCheckChange();
				if (holder != null) {
					holder.ivSelectedMask.setVisibility(View.VISIBLE);
					holder.ivClicked.setVisibility(View.VISIBLE);
				}
				addFootPhoto(mListSelectMore.get(position).mFilePathOrName);
			} else {
				// Removes by path rather than by object, so entries created from preset paths are
				// removed too.
				removeSeletedImg(mListSelectMore.get(position).mFilePathOrName);
				if (holder != null) {
					holder.ivSelectedMask.setVisibility(View.GONE);
					holder.ivClicked.setVisibility(View.GONE);
				}
				delFootPhoto(mListSelectMore.get(position).mFilePathOrName);
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			if (convertView != null) {
				holder = (Holder) convertView.getTag();
				// The recycled cell is dropped from the position map and reset to the default
				// bitmap so the previous image does not show while the new one loads.
				mMapSelectMore.remove(position);
				holder.ivMoreItems.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.imcommon_default));
			} else {
				convertView = mLayoutInflater.inflate(R.layout.imcommon_recent, null);
				holder = new Holder();
				holder.ivMoreItems = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.ivSelectedMask = (ImageView) convertView.findViewById(R.id.iv_selected_mask);
				holder.ivClicked = (ImageView) convertView.findViewById(R.id.iv_clicked_to_select);
				holder.ivMoreItems.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.imcommon_default));
				convertView.setTag(holder);
			}

			if (mListSelectMore != null
					&& position < mListSelectMore.size()) {
				if (mbDisplay) {
					ImageLoader.getInstance().displayImage("file://" + mListSelectMore.get(position).mFilePathOrName, holder.ivMoreItems,
							mAvoidOOMOptions, null);
				}

				if (mSelectState != null
						&& position >= 0
						&& mSelectState.length > position) {
					if (mSelectState[position]) {
						holder.ivSelectedMask.setVisibility(View.VISIBLE);
						holder.ivClicked.setVisibility(View.VISIBLE);
					} else {
						holder.ivSelectedMask.setVisibility(View.GONE);
						holder.ivClicked.setVisibility(View.GONE);
					}
				}
			}

			// Records the view now showing this position.
			mMapSelectMore.put(position, convertView);

			return convertView;
		}
	}

	/**
	 * Adapter for the header grid: position 0 is the camera cell and later positions show
	 * mListRecent images with their check states.
	 */
	class HeadGridViewAdapter extends BaseAdapter {

		class Holder {
			ImageView ivRecentItem;
			ImageView ivMask; // 选中的是时候遮罩
			ImageView ivClicked; // 是否选中的被选中标识
		}

		/**
		 * Parallel to mListRecent; index 0 is never marked because the placeholder has no path to
		 * match.
		 */
		private boolean[] mSelectState;

		HeadGridViewAdapter() {
		}

		// 加载状态
		public void initSelectState() {
			if (mListRecent != null) {
				int iSize = mListRecent.size();
				mSelectState = new boolean[iSize];
				for (int iIndex = 0; iIndex < mListRecent.size(); iIndex++) {
					for (FileInfo info : mlistSelectedFile) {
						if (info.mFilePathOrName.equalsIgnoreCase(mListRecent.get(iIndex).mFilePathOrName)) {
							mSelectState[iIndex] = true;
							break;
						}
					}
				}
			}
		}

		// 改变状态,刷新图片
		public void setSelect(int position) {
			// 第一个图片是相机不处理
			if (mSelectState == null || position < 1
					|| position >= mSelectState.length) {
				return;
			}

			// 检测是否有效
			File fImage = new File(mListRecent.get(position).mFilePathOrName);

			if (!fImage.exists()) { // 判断图片是否仍然存在
				Toast.makeText(getActivity(),R.string.imcommon_pic_is_deleted,Toast.LENGTH_SHORT).show();
				return;
			}

			boolean isSelect = mSelectState[position];
			if (isInValid(fImage, isSelect)) {
				return;
			}

			// The holder comes from the view last returned for this position; when it is null
			// nothing changes.
			Holder holder = (Holder) mMapRecent.get(position).getTag();

			if (holder != null) {
				mSelectState[position] = !isSelect;

				if (mSelectState[position]) { // 选中
					holder.ivMask.setVisibility(View.VISIBLE);
					holder.ivClicked.setVisibility(View.VISIBLE);
					mlistSelectedFile.add(mListRecent.get(position));
					triggerCheckChange();
					addFootPhoto(mListRecent.get(position).mFilePathOrName);
				} else {
					holder.ivMask.setVisibility(View.GONE);
					holder.ivClicked.setVisibility(View.GONE);
					removeSeletedImg(mListRecent.get(position).mFilePathOrName);
					delFootPhoto(mListRecent.get(position).mFilePathOrName);
				}
			}

		}

		@Override
		public int getCount() {
			// Never less than 1, so the camera cell shows even with no images.
			int count = mListRecent.size();
			if (count == 0) {
				count = 1;
			}
			return count;
		}

		@Override
		public Object getItem(int position) {
			return mListRecent == null || position >= mListRecent.size() ? null
					: mListRecent.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder = null;
			// Position 0 always gets a fresh cell; other positions reset the scale type below
			// because a recycled view may be the old camera cell.
			if (convertView == null || position == 0) {
				convertView = mLayoutInflater.inflate(R.layout.imcommon_recent, null);

				holder = new Holder();
				holder.ivRecentItem = (ImageView) convertView.findViewById(R.id.iv_img);
				holder.ivMask = (ImageView) convertView.findViewById(R.id.iv_selected_mask);
				holder.ivClicked = (ImageView) convertView.findViewById(R.id.iv_clicked_to_select);
				convertView.setTag(holder);
			} else{
				holder = (Holder) convertView.getTag();
			}

			if (position == 0) {
				holder.ivRecentItem.setImageResource(R.drawable.imcommon_ic_camera_alt);
				holder.ivRecentItem.setScaleType(ScaleType.CENTER);
			} else if (position < mListRecent.size()) {
				holder.ivRecentItem.setScaleType(ScaleType.CENTER_CROP);
				ImageLoader.getInstance().displayImage("file://" + mListRecent.get(position).mFilePathOrName, holder.ivRecentItem,
						mAvoidOOMOptions, null);
			}
			// The camera cell at position 0 never shows a mask.
			if (mSelectState != null
					&& position > 0
					&& mSelectState.length > position) {
				if (mSelectState[position]) {
					holder.ivMask.setVisibility(View.VISIBLE);
					holder.ivClicked.setVisibility(View.VISIBLE);
				} else {
					holder.ivMask.setVisibility(View.GONE);
					holder.ivClicked.setVisibility(View.GONE);
				}
			}

			mMapRecent.put(position, convertView);

			return convertView;
		}
	}

	/**
	 *
	 * <p>Comments: 专辑的列表适配器</p>
	 */
	public class AlbumListAdapter extends BaseAdapter {
		/**
		 * While false, covers show the default image instead of loading the file.
		 */
		private boolean mbDisplay = true;

		public AlbumListAdapter(Context context) {
		}

		public void setDisplay(boolean bDispaly) {
			mbDisplay = bDispaly;
		}

		public final class ViewHolder {
			public ImageView ivDemo;
			public TextView tvDirName;
		}

		@Override
		public int getCount() {
			return mListAlbum == null ? 0 : mListAlbum.size();
		}

		@Override
		public Object getItem(int position) {
			// Items are not looked up through the adapter; clicks are handled by position in
			// clickToSelectMore.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				viewHolder = new ViewHolder();

				convertView = mLayoutInflater.inflate(R.layout.imcommon_item, parent, false);
				viewHolder.ivDemo = (ImageView) convertView.findViewById(R.id.iv_demo);
				viewHolder.tvDirName = (TextView) convertView.findViewById(R.id.tv_dir_name);
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (mListAlbum != null
					&& position < mListAlbum.size()) {
				SortedMediaFiles smf = mListAlbum.get(position);
				if (smf != null) {
					// The album cover is its first file, as SortedMediaFiles returns it.
					FileInfo info = smf.getFirstFile();
					if (info != null) {
						viewHolder.ivDemo.setBackgroundResource(0);
						if (mbDisplay) {
							ImageLoader.getInstance().displayImage("file://" + info.mFilePathOrName, viewHolder.ivDemo,
									mAvoidOOMOptions, null);
						} else {
							viewHolder.ivDemo.setImageResource(R.drawable.imcommon_default);
						}
					}

					// Shows the directory name followed by the file count, such as "Camera(12)".
					viewHolder.tvDirName.setText(smf.getDirName() + "(" + smf.getFilesCount() + ")");
				}
			}

			return convertView;
		}
	}

	/**
	 * Builds the same path list doFinish returns, without finishing the activity.
	 */
	public ArrayList<String> getSelectedMedias(){
		ArrayList<String> listSelectedImg = new ArrayList<String>();
		for (FileInfo info : mlistSelectedFile) {
			listSelectedImg.add(info.mFilePathOrName);
		}
		return listSelectedImg;
	}

	/**
	 * Receives the selection size after each change to mlistSelectedFile.
	 */
	public interface OnCheckImageChange{
		void onChange(int count);
	}

	/**
	 * Source-retention marker annotation with no elements.
	 */
	@Retention(value = RetentionPolicy.SOURCE)
	public @interface Visibility {}

	/**
	 * The returned value is passed straight to setVisibility of the footer layout in
	 * initComponent.
	 */
	public interface FragmentInteraction{
		int getBottomVisibility();
	}
}
