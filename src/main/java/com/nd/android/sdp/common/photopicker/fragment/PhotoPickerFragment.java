/*
 * Lists the device's local images and videos in a three-column grid, lets the user pick some and
 * hands the picks back to the host activity. Media and folders come from MediaStoreHelper queries
 * on an IO thread and are applied on the main thread. The shared PhotoGridAdapter holds both the
 * listed items and the current selection, and the folder popup, the preview strip, the sort screen
 * and the full-screen gallery all read and change it. The folder id and path kept in fields are
 * reused by the paging scroll listener, so a folder switch sets them before more pages are
 * fetched. The host must implement IPhotoPickerCallback; onCreate starts loading data and
 * onCreateView wires the views.
 */
package com.nd.android.sdp.common.photopicker.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.android.sdp.common.photopicker.DragImageActivity;
import com.nd.android.sdp.common.photopicker.ExtendGalleryVideoViewBinder;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.Scheme;
import com.nd.android.sdp.common.photopicker.adapter.IExtItemBinder;
import com.nd.android.sdp.common.photopicker.adapter.PhotoGridAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PhotoPreviewListAdapter;
import com.nd.android.sdp.common.photopicker.adapter.PhotoTypeBinder;
import com.nd.android.sdp.common.photopicker.adapter.PopupDirectoryListAdapter;
import com.nd.android.sdp.common.photopicker.cameraext.CameraTypeBinder;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.Photo;
import com.nd.android.sdp.common.photopicker.entity.PhotoDirectory;
import com.nd.android.sdp.common.photopicker.event.OnItemCheckListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoClickListener;
import com.nd.android.sdp.common.photopicker.event.OnPhotoSelectListener;
import com.nd.android.sdp.common.photopicker.event.OnPreviewCloseListener;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.android.sdp.common.photopicker.strategy.IStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyImageStrategy;
import com.nd.android.sdp.common.photopicker.strategy.OnlyVideoStrategy;
import com.nd.android.sdp.common.photopicker.strategy.VideoAndImageStrategy;
import com.nd.android.sdp.common.photopicker.utils.EndlessRecyclerOnScrollListener;
import com.nd.android.sdp.common.photopicker.utils.FileTooBigException;
import com.nd.android.sdp.common.photopicker.utils.GalleryUtil;
import com.nd.android.sdp.common.photopicker.utils.ImageCaptureManager;
import com.nd.android.sdp.common.photopicker.utils.MediaStoreHelper;
import com.nd.android.sdp.common.photopicker.utils.NoDoubleClickUtils;
import com.nd.android.sdp.common.photopicker.utils.OverRangeException;
import com.nd.android.sdp.common.photopicker.utils.PermissionsUtils;
import com.nd.android.sdp.common.photopicker.utils.RxUtils;
import com.nd.android.sdp.common.photopicker.utils.VideoOverRangeException;
import com.nd.android.sdp.common.photopicker.widget.SpacesItemDecoration;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

public final class PhotoPickerFragment extends Fragment {
    private static final String TAG = "PhotoPickerFragment";
    /**
     * Request code used when DragImageActivity is started to reorder the selection;
     * onActivityResult matches it to read back the reordered "photo_list".
     */
    public static final int REQUEST_SORT_IMAGE = 112;
    /**
     * Bundle key under which newInstance stores the PickerConfig and onCreate reads it back.
     */
    public static final String EXTRA_KEY_CONFIG = "CONFIG";
    /**
     * Number of media rows asked for per query: the first load fetches offset 0 with this limit,
     * and each later page starts at page number times this value.
     */
    public static final int PAGE_SIZE = 50;
    private GridLayoutManager mGridLayoutManager;
    private PhotoGridAdapter mPhotoGridAdapter;

    private PopupDirectoryListAdapter mDirectoryListAdapter;

    private PhotoPreviewListAdapter mPreviewListAdapter;
    private ImageCaptureManager mImageCaptureManager;

    private TextView mBtSwitchDirectory;
    private TextView mPreviewBtn;
    private TextView mSortBtn;
    private RecyclerView mRvPreviewList;
    private LinearLayout mFragmentBtnLn;
    
    /**
     * Done button supplied by the host; it is a single view that addDoneBtnToLayout moves between
     * the toolbar row and the gallery's bottom bar.
     */
    private View btnLayoutView;
    /**
     * Copied from the config in onCreateView; decides whether the gallery shows the original-size
     * check box for images.
     */
    private boolean mNeedOriginal;

    /**
     * Each running query keeps its Subscription so it can be cancelled, either when a newer one
     * replaces it or in onDestroy.
     */
    private Subscription mGetDirSubscription;
    private Subscription mRefreshDirSubscription;
    private Subscription mScrollSubscription;
    private Subscription mCheckNewCaptureSubscription;

    private ListView mDirectoryList;
    private LinearLayout mDirectoryListClickLn;
    private RecyclerView mRecyclerView;

    /**
     * Host activity cast in onAttach; it supplies the done button and toolbar and is told the
     * selection count.
     */
    private IPhotoPickerCallback mPhotoPickerCallback;
    private PickerConfig mPickerConfig;

    /**
     * 拍照得到的照片id
     */
    public static final int PHOTO_ID_BY_CAMERA = -333;
    /**
     * 当前目录文件夹的id和path
     */
    private int mCurrentParentId;
    /**
     * Together with mCurrentParentId, names the folder whose pages the scroll listener keeps
     * loading; regetDirData sets both.
     */
    private String mCurrentParentPath;

    /**
     * Chosen once in onCreate from the config; it is passed to every media and folder query and
     * decides whether the camera cell shows for a folder.
     */
    private IStrategy mStrategy;
    /**
     * 是否是初始
     */
    private boolean isInit;

    /**
     * Puts the config in the arguments bundle rather than a field, so the fragment can be rebuilt
     * from its arguments.
     */
    public static Fragment newInstance(PickerConfig config) {
        Fragment photoPickerFragment = new PhotoPickerFragment();
        final Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY_CONFIG, config);
        photoPickerFragment.setArguments(bundle);
        return photoPickerFragment;
    }

    public PhotoPickerFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the callback; any other host fails at attach time with
        // IllegalArgumentException.
        if (context instanceof IPhotoPickerCallback) {
            mPhotoPickerCallback = (IPhotoPickerCallback) context;
        } else {
            throw new IllegalArgumentException("Activity must be implements IPhotoPickerCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing config falls back to the builder's defaults, so the rest of the class can
        // assume mPickerConfig is non-null.
        mPickerConfig = (PickerConfig) getArguments().getSerializable(EXTRA_KEY_CONFIG);

        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig.Builder().build();
        }
        // Only-video is checked first, so a config marked both only-video and video gets
        // OnlyVideoStrategy with no camera flag passed.
        if (mPickerConfig.isOnlyVideo()) {
            mStrategy = new OnlyVideoStrategy();
        } else if (mPickerConfig.isVideo()) {
            mStrategy = new VideoAndImageStrategy(mPickerConfig.isShowCamera());
        } else {
            mStrategy = new OnlyImageStrategy(mPickerConfig.isShowCamera());
        }
        mImageCaptureManager = new ImageCaptureManager(getActivity());

        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On each resume the adapter drops items it judges invalid, for example after files were
        // changed while another screen was in front.
        if (mPhotoGridAdapter != null) {
            mPhotoGridAdapter.filterInvalidPhoto();
        }
    }

    /**
     * 初始化图片数据
     */
    private void initData() {
        // The adapter is built here, before any view exists, because regetDirData fills it at once
        // and onCreateView later attaches it to the RecyclerView.
        mPhotoGridAdapter = new PhotoGridAdapter();
        isInit = true;
        // The first folder id depends on the mode: -2 when only video is shown, -1 otherwise; the
        // id is passed on to the query and to mStrategy.showCamera.
        if (mPickerConfig.isOnlyVideo()) {
            regetDirData(-2, null);
        } else {
            regetDirData(-1, null);
        }
        initDir();
    }

    /**
     * 获取文件夹数据
     */
    private void initDir() {
        // Loads the folder list in the background and hands it to the popup adapter; a failure is
        // only logged, leaving the popup empty.
        mGetDirSubscription = MediaStoreHelper.getPhotoDirs(getActivity(), mStrategy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<PhotoDirectory>>() {
                    @Override
                    public void call(List<PhotoDirectory> photoDirectories) {
                        mDirectoryListAdapter.addDirs(photoDirectories);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "initDir: "+throwable.getMessage());
                    }
                });
    }

    /**
     * 初始化图片数据
     * @param id 文件夹id
     * @param path 文件夹path
     */
    private void regetDirData(final int id, String path) {
        // Clears the grid first so items from the previous folder never mix with the new one, then
        // records the folder for later paging.
        mPhotoGridAdapter.clear();
        mCurrentParentPath = path;
        mCurrentParentId = id;
        // Cancels a still-running load for an earlier folder so its late results cannot be added
        // to the new folder's grid.
        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }
        // Preselected paths from the config are applied only on the first load; later folder
        // switches pass null and keep the adapter's current selection.
        ArrayList<String> selectImages = null;
        if (isInit) {
            selectImages = mPickerConfig.getSelectImages();
            isInit = false;
        }

        // Fetches the first PAGE_SIZE items of the folder as one list and zips it with the
        // preselected photos, so the grid and the initial selection are applied together in a
        // single main-thread callback.
        mRefreshDirSubscription = MediaStoreHelper.getMedias(getActivity(), id, path, mPickerConfig.getCannotSelectImages(),
                mStrategy, 0, PAGE_SIZE)
                .toList()
                .zipWith(MediaStoreHelper.toPhotos(getActivity(), selectImages), new Func2<List<Photo>, List<Photo>, Pair<List<Photo>,List<Photo>>>() {
                    @Override
                    public Pair<List<Photo>, List<Photo>> call(List<Photo> photos, List<Photo> photos2) {
                        return Pair.create(photos,photos2);
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Pair<List<Photo>, List<Photo>>>() {
                    @Override
                    public void call(Pair<List<Photo>, List<Photo>> listListPair) {
                        // The second list is only added when it is non-null.
                        mPhotoGridAdapter.addPhotos(listListPair.first);
                        if (listListPair.second != null) {
                            mPhotoGridAdapter.addSelectedPhotos(listListPair.second);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "regetDirData: "+throwable.getMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Runs once the load completes: jumps to the top, refreshes the preview
                        // button, restarts paging for the new folder and shows or hides the camera
                        // cell by asking the strategy about this folder id.
                        mRecyclerView.scrollToPosition(0);
                        setPreviewBtnState();
                        subscribeScroll();
                        mPhotoGridAdapter.setShowCamera(mStrategy.showCamera(id));
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        setRetainInstance(true);
        // setRetainInstance(true) above keeps this fragment instance, with its adapter and
        // subscriptions, across activity recreation, while the view is inflated again each time.
        View rootView = inflater.inflate(R.layout.picker_fragment_photo_picker, container, false);
        mNeedOriginal = mPickerConfig.isNeedOriginal();
        mPhotoGridAdapter.setMaxCount(mPickerConfig.getMaxCount());
        mPhotoGridAdapter.setVideoMaxCount(mPickerConfig.getVideoMaxCount());
        // Limits and the original-size flag are pushed into the adapter before it is attached, so
        // selection checks use the config values.
        mPhotoGridAdapter.setIsOriginal(mPickerConfig.isSelectImagesOriginal());

        mDirectoryListAdapter = new PopupDirectoryListAdapter(getActivity());
        mFragmentBtnLn = (LinearLayout) rootView.findViewById(R.id.picker_title_done_ln);
        // Takes the host's done button and puts it in this fragment's title row.
        btnLayoutView = mPhotoPickerCallback.getCompleteButtonView();
        addDoneBtnToLayout(mFragmentBtnLn);
        mBtSwitchDirectory = (TextView) rootView.findViewById(R.id.tvTitle);
        Toolbar mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        mPhotoPickerCallback.setToolbar(mToolbar);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        mPreviewBtn = (TextView) rootView.findViewById(R.id.preview);
        mSortBtn = (TextView) rootView.findViewById(R.id.sort_image);
        mDirectoryList = (ListView) rootView.findViewById(R.id.directory_list);
        mRvPreviewList = (RecyclerView) rootView.findViewById(R.id.photo_choose_preview);
        mDirectoryListClickLn = (LinearLayout) rootView.findViewById(R.id.ll_click_dismiss);
        mDirectoryList.setAdapter(mDirectoryListAdapter);
        // The preview button opens the gallery over a copy of the current selection only.
        RxUtils.getClickObservable(mPreviewBtn).subscribe(new Action1<View>() {
            @Override
            public void call(View view) {
                new PreviewOnClickListener().onClick(view, mPhotoGridAdapter.getSelectedPhotos());
            }
        });
        setPreviewBtnState();

        // Three columns; the same manager is handed to the paging scroll listener in
        // subscribeScroll.
        mGridLayoutManager = new GridLayoutManager(getActivity(), 3);
        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.picker_image_item_margin);

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.setAdapter(mPhotoGridAdapter);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        if (mPickerConfig.isOnlyVideo()) {
            mBtSwitchDirectory.setText(R.string.picker_all_video);
        } else if (mPickerConfig.isVideo()) {
            mBtSwitchDirectory.setText(R.string.picker_video_image);
        } else {
            mBtSwitchDirectory.setText(R.string.picker_all_image);
        }

        initPreviewList(spacingInPixels);
        initEvent(rootView);


        return rootView;
    }

    /**
     * 使完成按钮显示到对应的布局
     * @param btnLn btnLayoutView的父控件
     */
    private void addDoneBtnToLayout(ViewGroup btnLn) {
        // A view can have only one parent, so the done button's old parent is emptied before it is
        // added to btnLn; nothing happens once the activity is gone or finishing.
        if (parentActivityValid()) {
            ViewGroup btnlnParent = (ViewGroup) btnLayoutView.getParent();
            if (btnlnParent != null) {
                // removeAllViews clears every child of the old parent, not just the button.
                btnlnParent.removeAllViews();
            }
            btnLn.addView(btnLayoutView);
        }
    }

    private void initPreviewList(int spacingInPixels) {
        mRvPreviewList.setItemAnimator(null);
        mRvPreviewList.addItemDecoration(new SpacesItemDecoration(spacingInPixels));
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mRvPreviewList.setLayoutManager(layoutManager);
        mPreviewListAdapter = new PhotoPreviewListAdapter(getActivity(), mPhotoGridAdapter.getSelectedPhotos());
        // Tapping close on a preview thumbnail deselects that photo in the grid and then rebuilds
        // the strip and its visibility from the adapter's selection.
        mPreviewListAdapter.setCloseListener(new OnPreviewCloseListener() {
            @Override
            public void onClose(Photo photo) {
                // The isSelected check keeps removePhoto from running for a photo that is no
                // longer selected.
                if (mPhotoGridAdapter.isSelected(photo)) {
                    mPhotoGridAdapter.removePhoto(photo);
                }
                notifyPreviewList();
                setPreviewListVisibility();
            }
        });
        mRvPreviewList.setAdapter(mPreviewListAdapter);
    }

    /**
     * 初始化一些事件
     * @param rootView 根布局
     */
    private void initEvent(final View rootView) {

        // Picking a folder closes the popup, shows the folder name as the title and reloads the
        // grid from that folder's first page.
        mDirectoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                directoryListVisib(false);
                PhotoDirectory directory = mDirectoryListAdapter.getItem(position);
                String path = directory.getDirPath();
                mBtSwitchDirectory.setText(directory.getName());
                regetDirData(directory.getId(), path);
            }
        });
        subscribeScroll();
        initExtBinderEvent();
        // Runs after each check change in the grid: refreshes the button, strip and host count; at
        // zero selected it re-adds the done button to its current parent.
        mPhotoGridAdapter.setOnItemCheckListener(new OnItemCheckListener() {
            @Override
            public boolean OnItemCheck() {
                setPreviewBtnState();
                setPreviewListVisibility();
                notifyPreviewList();
                mPhotoPickerCallback.onSelectChange(mPhotoGridAdapter.getChoosePhotoCount());
                // With zero selected, the parent passed in is the button's own parent, so that
                // parent is emptied and the button put back into it.
                if (mPhotoGridAdapter.getChoosePhotoCount() == 0) {
                    addDoneBtnToLayout((ViewGroup) btnLayoutView.getParent());
                }
                return true;
            }
        });
        mBtSwitchDirectory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
                    directoryListVisib(false);
                } else {
                    if (parentActivityValid()) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mDirectoryList.getLayoutParams();
                        // The popup list gets 70% of the root height, e.g. a 1000 px root gives a
                        // 700 px list; this is set just before it is shown.
                        params.height = Math.round(rootView.getHeight() * 0.7f);
                        mDirectoryList.setLayoutParams(params);
                        directoryListVisib(true);
                    }
                }
            }
        });
        mDirectoryListClickLn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                directoryListVisib(false);
            }
        });

        // Sorting opens DragImageActivity with the selected photos; the result comes back as
        // REQUEST_SORT_IMAGE in onActivityResult.
        RxUtils.getClickObservable(mSortBtn).subscribe(new Action1<View>() {
            @Override
            public void call(View v) {
                if (parentActivityValid()) {
                    List<Photo> photos = mPhotoGridAdapter.getSelectedPhotos();
                    // Nothing starts for an empty or null selection.
                    if (photos != null&&!photos.isEmpty()&&parentActivityValid()) {
                        DragImageActivity.start(getActivity(), REQUEST_SORT_IMAGE, (ArrayList) photos);
                    }
                }
            }
        });
    }

    /**
     * 初始化图片项和扩展项（拍照）的绑定及点击事件
     */
    private void initExtBinderEvent() {
        PhotoTypeBinder photoBinder = null;
        try {
            // The photo binder shares the adapter's selected list and tapping a photo opens the
            // full-screen gallery over the whole current folder.
            photoBinder = new PhotoTypeBinder(mPhotoGridAdapter.getSelectedPhotos(), new OnPhotoSelectListener(mPhotoGridAdapter), mPhotoGridAdapter.showCamera());
            photoBinder.setOnPhotoClickListener(new BigPhotoClickListener());
            mPhotoGridAdapter.setPhotoTypeBinder(photoBinder);

            if (mPhotoGridAdapter.showCamera()) {
                IExtItemBinder extItemBinder;
                // A binder class named in the config takes the camera cell's place and is created
                // by its no-argument constructor; otherwise the built-in camera cell is used with
                // mOnCameraClickListener. If creation throws one of the two caught exceptions, the
                // trace is printed and no extra binder is set.
                if (mPickerConfig.getExtItemBinder() != null) {
                    extItemBinder = (IExtItemBinder) mPickerConfig.getExtItemBinder().newInstance();
                } else {
                    extItemBinder = new CameraTypeBinder(mOnCameraClickListener);
                }
                mPhotoGridAdapter.setExtItemBinder(extItemBinder);
            }
        } catch (java.lang.InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the strip from the adapter's selection and scrolls to its last thumbnail, where the
     * newest pick appears.
     */
    private void notifyPreviewList() {
        mPreviewListAdapter.resetData(mPhotoGridAdapter.getSelectedPhotos());
        // With an empty selection this scrolls to position -1.
        mRvPreviewList.scrollToPosition(mPhotoGridAdapter.getSelectedPhotos().size() - 1);
        // Sorting needs at least two photos, so the sort button is enabled only when more than one
        // is selected.
        mSortBtn.setEnabled(mPhotoGridAdapter.getSelectedPhotos().size()>1);
    }

    /**
     * 决定预览控件的显示
     */
    private void setPreviewListVisibility() {
        // The strip is shown only while something is selected; the visibility checks avoid
        // redundant changes.
        if (mPhotoGridAdapter.getSelectedPhotos().isEmpty()) {
            if (mRvPreviewList.getVisibility() == View.VISIBLE) {
                mRvPreviewList.setVisibility(View.GONE);
            }
        } else {
            if (mRvPreviewList.getVisibility() == View.GONE) {
                mRvPreviewList.setVisibility(View.VISIBLE);
                // 若是选中的类目在最后几个且全屏则点击”选图“后，需要将布局下移
                if (isVisBottom(mRecyclerView)) {
                    // post waits for the strip's layout pass so getHeight returns its real height;
                    // the grid then scrolls by that height so the picked cell near the bottom is
                    // not covered.
                    mRvPreviewList.post(new Runnable() {
                        @Override
                        public void run() {
                            mRecyclerView.smoothScrollBy(0, mRvPreviewList.getHeight());
                        }
                    });
                }
            }
        }
    }

    /**
     * 判断选中的图片位置是否在最后几个
     * @param recyclerView 图片列表
     * @return 布尔值
     */
    private boolean isVisBottom(RecyclerView recyclerView) {
        // GridLayoutManager is a subclass of LinearLayoutManager, so this cast holds for the grid.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        //获取可视的最后一个view
        int lastItemPosition = layoutManager.findLastVisibleItemPosition();
        int visCount = layoutManager.getChildCount();
        // True only when more than 12 cells are on screen and the selected index is among the last
        // three visible, e.g. with last visible 20, indexes 18, 19 and 20 count but 17 does not.
        int selectedItemPosition = mPhotoGridAdapter.getSelectIndex();
        //判断选中位置是否在可视区域的最后三个之内
        return visCount > 12 && selectedItemPosition >lastItemPosition -3 && selectedItemPosition <= lastItemPosition ;
    }

    /**
     * 滑动监听使用rx实现
     */
    private void subscribeScroll() {
        // Cancels the previous paging chain before starting one for the current folder.
        if(mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }
        // Turns the endless-scroll callback into a stream of page numbers; a new scroll listener
        // is added to the RecyclerView on each subscribe.
        mScrollSubscription = Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(final Subscriber<? super Integer> subscriber) {
                // The listener uses the grid's layout manager to decide when the end is near and
                // reports a page number through onLoadMore.
                mRecyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener(mGridLayoutManager) {
                    @Override
                    public void onLoadMore(int current_page) {
                        subscriber.onNext(current_page);
                    }
                });
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<Integer, Observable<List<Photo>>>() {
            @Override
            public Observable<List<Photo>> call(Integer integer) {
                // Each page number becomes an offset: page 2 with PAGE_SIZE 50 queries items 100
                // to 149 of the folder held in the fields; buffer groups the rows into lists of up
                // to 50 for one adapter update.
                return MediaStoreHelper.getMedias(getActivity(), mCurrentParentId, mCurrentParentPath, mPickerConfig.getCannotSelectImages(), mStrategy, integer*PAGE_SIZE, PAGE_SIZE).buffer(PAGE_SIZE);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Photo>>() {
                    @Override
                    public void call(List<Photo> photos) {
                        // Pages are appended in the order the merged queries finish.
                        mPhotoGridAdapter.addPhotos(photos);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "subscribeScroll: "+throwable.getMessage());
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Only runs if the whole paging stream completes; a logged error ends it
                        // instead.
                        setPreviewBtnState();
                    }
                });

    }

    /**
     * 设置预览按钮的可用状态
     */
    public void setPreviewBtnState() {
        // Guarded so calls made before onCreateView, or after the activity is gone, do nothing.
        if (mPreviewBtn != null && parentActivityValid()) {
            mPreviewBtn.setEnabled(mPhotoGridAdapter.isSendEnable());
            mPreviewBtn.setText(mPhotoGridAdapter.getPreviewBtnText(getActivity()));
        }
    }

    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // only successful results are handled
        if (resultCode == Activity.RESULT_OK) {
            String path;
            // Request 1 is the built-in camera started by mOnCameraClickListener; the photo path
            // comes from the capture manager and the file is added to the media gallery before the
            // grid is refreshed.
            if (requestCode == 1) {
                mImageCaptureManager.galleryAddPic();
                path =mImageCaptureManager.getCurrentPhotoPath();
                refreshAfterTakingPhoto(path);
            } else if(requestCode == 2) {
                // Any other activity started with request 2 must return its file path in
                // "captureImagePath"; a null or empty path throws a RuntimeException.
                path = data.getStringExtra("captureImagePath");
                if (path == null || path.length() <= 0) {
                    throw new RuntimeException("Extended photo path cannot be null or empty.");
                }
                GalleryUtil.galleryAddPic(getActivity(), path);
                refreshAfterTakingPhoto(path);
            } else if (requestCode == REQUEST_SORT_IMAGE) {
                // An empty or missing reordered list leaves the current selection as it was.
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("photo_list");
                if (photos != null && !photos.isEmpty()) {
                    mPhotoGridAdapter.setSelectedPhotos(photos);
                    mPhotoGridAdapter.notifyDataSetChanged();
                    mPreviewListAdapter.notifyDataSetChanged();
                }
            }


        }
    }

    /**
     * 拍照后若尚未选择图片则直接预览该照片，并刷新图片列表
     * @param path 照片路径
     */
    private void refreshAfterTakingPhoto(String path) {
        // The photo is previewed at once only when nothing was selected before; it gets
        // PHOTO_ID_BY_CAMERA so the gallery hides its check box.
        if (mPhotoGridAdapter.getSelectedPhotos().size() == 0) {
            Photo photo1 = new Photo(PHOTO_ID_BY_CAMERA,path,1);
            ArrayList<Photo> photoList = new ArrayList<>();
            photoList.add(photo1);
            new PreviewOnClickListener().onClick(null,photoList);
        }
        freshPictureList(path);
    }

    /**
     * 刷新图片列表，每500毫秒查询一次，直到新照片可以读取
     * @param path 新拍摄的图片路径
     */
    private void freshPictureList(final String path) {
        // Polls every 500 ms until the new file can be read as a Photo; null results are filtered
        // out, so the first readable result ends the polling.
        mCheckNewCaptureSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                .map(new Func1<Long, Photo>() {
                    @Override
                    public Photo call(Long aLong) {
                        // Photo.fromPath runs off the main thread; only the result is handled on
                        // the main thread.
                        return Photo.fromPath(getActivity(), path);
                    }
                })
                .filter(new Func1<Photo, Boolean>() {
                    @Override
                    public Boolean call(Photo photo) {
                        return photo != null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<Photo>() {
                    @Override
                    public void call(Photo photo) {
                        // The new photo goes to the top of the grid, and the first folder in the
                        // popup, when there is one, takes it as its cover.
                        mPhotoGridAdapter.addPhoto(0,photo);
                        // With no folders loaded yet, the cover update is skipped.
                        if (mDirectoryListAdapter.getCount() != 0) {
                            PhotoDirectory photoDirectory = mDirectoryListAdapter.getItem(0);
                            photoDirectory.setCoverId(photo.getId());
                            mDirectoryListAdapter.notifyDataSetChanged();
                        }

                        // The photo is selected only if the selection does not contain it yet;
                        // limit errors are logged, and size or missing-file errors show a toast.
                        if (!mPhotoGridAdapter.isContains(photo)) {
                            try {
                                mPhotoGridAdapter.selectPhoto(photo);
                            } catch (OverRangeException | VideoOverRangeException e) {
                                Log.e(TAG, "freshPictureList: "+e.getMessage());
                            } catch (FileTooBigException e) {
                                Toast.makeText(getActivity(),getActivity().getString(R.string.picker_file_too_big),Toast.LENGTH_LONG).show();
                            } catch (FileNotFoundException e) {
                                Toast.makeText(getActivity(),getActivity().getString(R.string.picker_file_not_exist),Toast.LENGTH_SHORT).show();
                            }
                            mPhotoGridAdapter.notifyDataSetChanged();
                            setPreviewBtnState();
                        }
                        // Stops the interval after the first readable result; the field is already
                        // set because the first tick comes 500 ms after subscribe.
                        mCheckNewCaptureSubscription.unsubscribe();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG, "freshPictureList:onError "+throwable.getMessage());
                    }
                });
    }

    /**
     * Runs the gallery over a private copy of a given list, such as the selection or the single
     * just-taken photo, instead of the whole folder.
     */
    class PreviewOnClickListener extends BigPhotoClickListener {
        private int mSize;
        private List<Photo> mSelectedPhotos = new ArrayList<>();

        /**
         * The list is copied, so later selection changes do not alter the pages being shown; an
         * empty list opens nothing, and the gallery starts at index 0 with no camera offset.
         */
        public void onClick(View v, List<Photo> displayPhotoList) {
            mSelectedPhotos.clear();
            mSelectedPhotos.addAll(displayPhotoList);
            mSize = mSelectedPhotos.size();
            if(mSize !=0) {
                super.onClick(v, 0, false);
            }
        }

        @Override
        protected List<Photo> getPhotoUrlList() {
            return mSelectedPhotos;
        }

        @Override
        protected Photo getCurrentPhoto(int position) {
            return mSelectedPhotos.get(position);
        }

        @Override
        protected int getPhotoSize() {
            return mSize;
        }

        /**
         * Passes needAnim false, so paging through this list never scrolls the grid behind it.
         */
        @Override
        public void onPageSelected(int position) {
            super.pageSelected(position,false);
        }

    }

    /**
     * Opens the full-screen gallery for the current folder and keeps its overlay, including page
     * count, select box, original-size box and file size, in step with the page shown and with the
     * adapter's selection.
     */
    class BigPhotoClickListener implements OnPhotoClickListener, ViewPager.OnPageChangeListener{
        static final int ROW_COUNT = 1;

        private int mCurrentIndex;
        private CheckBox mBigImageCheck;
        private CheckBox mOriginalCheck;
        private TextView mImageSizeTv;
        private ViewPager mViewPager;//正在显示的Pager
        private TextView mTitleCountIv;
        private TextView mVideoSize;
        private LinearLayout mLnSend;

        @Override
        public void onClick(View v, int position, boolean showCamera) {
            if (!NoDoubleClickUtils.isDoubleClick()) {
                showGallery(v, position, showCamera);
            }

        }

        private void showGallery(View v, final int position, final boolean showCamera) {
            if (parentActivityValid()) {
                // With the camera cell at grid position 0, grid position 5 is photo index 4; the
                // tracker below adds the 1 back to find the grid cell for a gallery page.
                mCurrentIndex = showCamera ? position - 1 : position;
                List<GalleryData> uriPaths = getGalleryDataList();
                SimpleTracker tracker = new SimpleTracker() {
                    @Override
                    protected View getViewAt(int position) {
                        int pos;
                        if (showCamera) {
                            pos = position + 1;
                        } else {
                            pos = position;
                        }
                        // A null result means the cell is scrolled off screen and has no view to
                        // animate from.
                        RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(pos);
                        if (viewHolder == null) {
                            return null;
                        } else {
                            return ((PhotoTypeBinder.ViewHolder) viewHolder).ivPhoto;
                        }
                    }
                };

                Gallery gallery = Gallery.with(getActivity())
                        .loader(Loader.with(getActivity())
                                .register(LocalGalleryVideo.class, new ExtendGalleryVideoViewBinder()))
                        .data(uriPaths)
                        .position(mCurrentIndex)
                        .immersive(false);
                // The open and close animation is tied to the grid only when the tap came from an
                // image cell; the preview button and the camera path pass other views or null.
                if (v instanceof ImageView) {
                    gallery.tracker(mRecyclerView, tracker);
                }
                final GalleryPager galleryPager = gallery.start();
                galleryPager.addExtView(R.layout.picker_override_title);
                galleryPager.addExtView(R.layout.picker_override_bottom_view);
                // When the gallery leaves the window, the done button goes back to the fragment's
                // title row.
                galleryPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {

                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                        addDoneBtnToLayout(mFragmentBtnLn);
                    }
                });
                mViewPager = galleryPager.getViewPager();
                mViewPager.addOnPageChangeListener(this);
                initExtView(galleryPager);
            }
        }

        /**
         * 初始化扩展控件的点击事件,并设置初始值
         * @param galleryPager galleryPager
         */
        private void initExtView(final GalleryPager galleryPager) {
            View extViewContainer = galleryPager.getExtViewContainer();
            if (extViewContainer != null) {
                ImageView back = (ImageView) extViewContainer.findViewById(R.id.back_iv);
                back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        galleryPager.exit();
                        addDoneBtnToLayout(mFragmentBtnLn);
                    }
                });
                mLnSend = (LinearLayout) extViewContainer.findViewById(R.id.bottom_done_ln);
                // While the gallery is open the done button sits in its bottom bar.
                addDoneBtnToLayout(mLnSend);
                mTitleCountIv = (TextView) extViewContainer.findViewById(R.id.photo_count);
                mTitleCountIv.setText(getActivity().getString(R.string.picker_image_index, getShowCurrentPosition(), getPhotoSize()));

                mOriginalCheck = (CheckBox) extViewContainer.findViewById(R.id.bottom_original);
                if(isOriginal()) {
                    mOriginalCheck.setVisibility(View.VISIBLE);
                } else {
                    mOriginalCheck.setVisibility(View.GONE);
                }
                mBigImageCheck = (CheckBox) extViewContainer.findViewById(R.id.done_iv);
                mImageSizeTv = (TextView) extViewContainer.findViewById(R.id.bottom_size_tv);
                mVideoSize = (TextView) extViewContainer.findViewById(R.id.video_size);
                // Fills the overlay for the first page; mCurrentIndex must be a valid index into
                // the shown list.
                Photo photo = getPhotoUrlList().get(mCurrentIndex);
                setValues(photo);
            }
        }

        /**
         * 当前用于展示的图片列表
         * @return 返回一个列表对象
         */
        protected List<Photo> getPhotoUrlList() {
            return mPhotoGridAdapter.getCurrentPhotos();

        }

        /**
         * 当前用于展示的图片数量
         * @return 返回当前图片列表长度
         */
        protected int getPhotoSize() {
            return mPhotoGridAdapter.photoSize();
        }

        /**
         * 当前显示的pager页码
         * @return 页码
         */
        protected int getShowCurrentPosition() {
            return mViewPager != null ? mViewPager.getCurrentItem() + 1 : 0; //当前图片所在的位置
        }

        /**
         * 赋值文字等视图
         * @param photo photo为本地图片信息
         */
        private void setValues(Photo photo){

            // A null photo is rejected with IllegalArgumentException.
            if (photo == null) {
                throw new IllegalArgumentException("Photo is null");
            }

            if (mOriginalCheck != null && mBigImageCheck != null) {
                // Videos show their file size and never the original box; images show the original
                // box only when the config asks for it.
                if (photo.isVideo()) {
                    mVideoSize.setVisibility(View.VISIBLE);
                    mVideoSize.setText(PhotoPickerFragment.this.getActivity().getResources()
                            .getString(R.string.picker_video_size, getOriginalImageSize(photo)));
                    mOriginalCheck.setVisibility(View.GONE);
                 } else {
                    if(isOriginal() ) {
                        mVideoSize.setVisibility(View.GONE);
                        mOriginalCheck.setVisibility(View.VISIBLE);
                    } else {
                        mVideoSize.setVisibility(View.GONE);
                    }
                }
                setOriginalSizeTv(photo);
                mOriginalCheck.setChecked(mPhotoGridAdapter.isOriginal());
                mOriginalCheck.setOnClickListener(new OriginalCheckListener(photo));
                mBigImageCheck.setOnClickListener(new ImageCheckListener(photo));

                // Items marked as not selectable get a disabled, unchecked box; otherwise the box
                // mirrors whether the selection contains the photo.
                if (photo.isCannotSelect()) {
                    mBigImageCheck.setEnabled(false);
                    mBigImageCheck.setChecked(false);
                } else {
                    mBigImageCheck.setEnabled(true);
                    // The just-taken photo is previewed without a selection box because
                    // freshPictureList selects it itself.
                    if (photo.getId() == PHOTO_ID_BY_CAMERA) {
                        //拍照得到的照片不显示复选框
                        mBigImageCheck.setVisibility(View.GONE);
                    } else {
                        mBigImageCheck.setVisibility(View.VISIBLE);
                        mBigImageCheck.setChecked(mPhotoGridAdapter.isContains(photo));
                    }
                }
            }
        }

        /**
         * 是否需要显示原图选项
         * @return 布尔值
         */
        protected boolean isOriginal() {
            return mNeedOriginal;
        }

        /**
         * 获取指定位置的照片
         * @param position 位置
         * @return 返回照片信息对象
         */
        protected Photo getCurrentPhoto(int position) {
            return mPhotoGridAdapter.getCurrentPhotos().get(position);
        }

        /**
         * 向列表中加入或者删除照片
         * @param isChecked checkbox是否被选中
         * @param photo 本地图片信息
         * @throws IllegalArgumentException 参数错误
         */
        private void addPhotoWhenChecked(boolean isChecked, Photo photo) throws IllegalArgumentException {
            // The box is set first to show the request; the catches below reset it when the photo
            // cannot be added.
            mBigImageCheck.setChecked(isChecked);
            if (isChecked) {
                // For file size and image count the box is cleared and a toast shown; for the
                // video count only the toast is shown. All three throw IllegalArgumentException,
                // which the click listeners swallow, so setPreviewBtnState is skipped; a missing
                // file only shows a toast and carries on.
                try {
                    // 添加照片至选择区
                    mPhotoGridAdapter.selectPhoto(photo);
                } catch (FileTooBigException e) {
                    mBigImageCheck.setChecked(false);
                    showToast(getString(R.string.picker_file_too_big));
                    throw new IllegalArgumentException();
                } catch (OverRangeException e) {
                    mBigImageCheck.setChecked(false);
                    showToast(getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getMaxCount()));
                    throw new IllegalArgumentException();
                } catch (VideoOverRangeException e) {
                    showToast(getString(R.string.picker_video_over_max_count_tips, mPhotoGridAdapter.getVideoMaxCount()));
                    throw new IllegalArgumentException();
                } catch (FileNotFoundException e) {
                    showToast(getString(R.string.picker_file_not_exist));
                    e.printStackTrace();
                }
            } else {
                // Unchecking removes the photo from the selection.
                mPhotoGridAdapter.removePhoto(photo);
            }
            setPreviewBtnState();
        }

        private void showToast(String msg) {
            if (parentActivityValid()) {
                Toast.makeText(PhotoPickerFragment.this.getActivity(), msg,
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }


        /**
         * Redraws the overlay for the page, reloads the pager data from the current list and, when
         * needAnim is set, scrolls the grid near the matching cell.
         */
        public void pageSelected(int position, boolean needAnim) {
            Activity activity = PhotoPickerFragment.this.getActivity();
            if (activity == null || mPhotoGridAdapter == null) {
                return;
            }

            Photo photo = getCurrentPhoto(position); //当前PAGER的信息
            setValues(photo); //重设初值

            if (mTitleCountIv != null) {
                mTitleCountIv.setText(activity.getString(R.string.picker_image_index, getShowCurrentPosition(), getPhotoSize()));
            }
            // The pager's data is replaced each time a page is selected, so it follows changes to
            // the list.
            if (mViewPager != null) {
                List<GalleryData> galleryDatas = getGalleryDataList();
                RecyclePagerAdapter adapter = (RecyclePagerAdapter) mViewPager.getAdapter();
                adapter.setDatas(galleryDatas);
                adapter.notifyDataSetChanged();
            }
            //定位 RecycleView
            if (needAnim) {
                // Aims one past the page, capped at the adapter's last item, plus one for the
                // camera cell: page 10 of 100 items with the camera scrolls to 12; page 99 of 100
                // with no camera scrolls to 99.
                int fixPosition;
                //不超过最后一项
                if (position + 1 < mPhotoGridAdapter.getItemCount()) {
                    fixPosition = position + 1;
                } else {
                    fixPosition = mPhotoGridAdapter.getItemCount() - 1;
                }

                if (mPhotoGridAdapter.showCamera()) {
                    mRecyclerView.scrollToPosition(fixPosition + 1);
                } else {
                    mRecyclerView.scrollToPosition(fixPosition);
                }

            }
        }

        private List<GalleryData> getGalleryDataList() {
            List<Photo> photoUriPaths = getPhotoUrlList();
            List<GalleryData> dataList = new ArrayList<>();
            int size = photoUriPaths.size();
            for (int i = 0; i < size; i++) {
                Photo photo = photoUriPaths.get(i);
                // Each local path is wrapped as a file URI; images use it for both URIs passed to
                // GalleryImage, and videos become LocalGalleryVideo pages.
                String uri = Scheme.FILE.wrap(photo.getPath());
                if (!photo.isVideo()) {
                    GalleryImage galleryImage = GalleryImage.newImage(Uri.parse(uri), Uri.parse(uri));
                    dataList.add(galleryImage);
                } else {
                    LocalGalleryVideo galleryVideo = LocalGalleryVideo.newLocalVideo(Uri.parse(uri));
                    dataList.add(galleryVideo);
                }

            }
            return dataList;
        }

        /**
         * 设置原图按钮的大小显示
         * @param photo 图片对象
         */
        private void setOriginalSizeTv(Photo photo) {
            // The size label shows only for an image while the original option is both offered and
            // turned on, e.g. "(2.4 MB)".
            if (mPhotoGridAdapter.isOriginal() && isOriginal() && !photo.isVideo()) {
                mImageSizeTv.setVisibility(View.VISIBLE);
                mImageSizeTv.setText(String.format("(%s)", getOriginalImageSize(photo)));
            } else {
                mImageSizeTv.setVisibility(View.GONE);
            }
        }

        /**
         * 拿到原图的大小
         * @param photo 图片对象
         */
        private String getOriginalImageSize(Photo photo) {
            // Gives an empty string when the file is missing or the activity is gone; otherwise
            // Formatter produces a readable size.
            String sizeStr = "";
            File file = new File(photo.getPath());
            if (file.exists() && PhotoPickerFragment.this.parentActivityValid()) {
                sizeStr = Formatter.formatFileSize(PhotoPickerFragment.this.getActivity(), file.length());
            }
            return sizeStr;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            pageSelected(position, true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        /**
         * 原图点击事件处理类
         */
        public final class OriginalCheckListener implements View.OnClickListener {
            private Photo photo;

            public OriginalCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    CheckBox cb = (CheckBox) v;
                    // The original flag belongs to the adapter, so it applies to the whole
                    // selection rather than just this photo.
                    mPhotoGridAdapter.setIsOriginal(cb.isChecked());
                    if (photo != null) {
                        setOriginalSizeTv(photo);
                        // Turning original on for an unselected photo also selects it, except for
                        // the just-taken photo, which is handled by freshPictureList; the add
                        // errors were already shown as toasts and are ignored here.
                        if (photo.getId() != PHOTO_ID_BY_CAMERA) {
                            try {
                                if (cb.isChecked() && !mPhotoGridAdapter.isContains(photo)) {
                                    addPhotoWhenChecked(true, photo);
                                }
                            } catch (IllegalArgumentException ignored) {
                            }
                        }

                    }

                }
            }
        }

        /**
         * 图片选择框点击事件处理类
         */
        final class ImageCheckListener implements View.OnClickListener {
            private Photo photo;

            public ImageCheckListener(Photo photo) {
                this.photo = photo;
            }

            @Override
            public void onClick(View v) {
                if (v instanceof CheckBox) {
                    final CheckBox c = (CheckBox) v;
                    try {
                        // The box's new checked state decides add or remove; a failed add was
                        // already reported and reset inside addPhotoWhenChecked.
                        addPhotoWhenChecked(c.isChecked(), photo);
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }


    }

    /**
     * 显示或隐藏文件夹列表
     * @param isVisib 是否显示
     */
    @SuppressWarnings("deprecation")
    private void directoryListVisib(boolean isVisib) {
        // Showing swaps in the up arrow, slides the list down from its own height above to its
        // place over 300 ms and fades in the dismiss overlay.
        if (isVisib) {
            Drawable leftNav = CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_top);
            assert leftNav != null;
            leftNav.setBounds(0, 0, leftNav.getIntrinsicWidth(), leftNav.getIntrinsicHeight());
            if (Build.VERSION.SDK_INT >= 17) {
                mBtSwitchDirectory.setCompoundDrawablesRelative(null, null, leftNav, null);
            } else {
                mBtSwitchDirectory.setCompoundDrawables(null, null, leftNav, null);
            }
            // A Y offset of -1 relative to self starts the list one full height above its
            // position.
            TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, -1f, TranslateAnimation.RELATIVE_TO_SELF, 0);
            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(translateAnimation);
            mDirectoryListClickLn.setVisibility(View.VISIBLE);
            // The overlay must be VISIBLE before fading to alpha 1, or the animation would not be
            // seen.
            mDirectoryListClickLn.animate()
                    .alpha(1f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                        }
                    })
                    .setInterpolator(new AccelerateInterpolator())
                    .start();
        } else {
            // Hiding fades the overlay out and sets it GONE only when the fade ends;
            // isDirectoryGone and the title click read that visibility to know whether the popup
            // is open.
            mDirectoryListClickLn.animate()
                    .alpha(0f)
                    .setDuration(300)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            mDirectoryListClickLn.setVisibility(View.GONE);
                        }
                    }).setInterpolator(new AccelerateInterpolator()).start();
            // Slides the list up by its own height, then switches the arrow back to down.
            final TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, 0,
                    TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF, -1f);

            translateAnimation.setDuration(300);
            translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
            mDirectoryList.startAnimation(translateAnimation);

            Drawable leftNav = CommonSkinUtils.getDrawable(getActivity(), R.drawable.general_top_icon_down);
            assert leftNav != null;
            leftNav.setBounds(0, 0, leftNav.getMinimumWidth(), leftNav.getMinimumHeight());
            if (Build.VERSION.SDK_INT >= 17) {
                mBtSwitchDirectory.setCompoundDrawablesRelative(null, null, leftNav, null);
            } else {
                mBtSwitchDirectory.setCompoundDrawables(null, null, leftNav, null);
            }
        }
    }


    /**
     * Camera cell handler: checks that the camera can be used, asks for the CAMERA permission,
     * refuses when the selection is full and otherwise starts the capture activity with request
     * code 1.
     */
    private View.OnClickListener mOnCameraClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // When the camera cannot be used, a toast is shown and no permission request is made.
            if (!PermissionsUtils.cameraIsCanUse(getActivity())) {
                Toast.makeText(v.getContext(),R.string.picker_no_camera_permission,Toast.LENGTH_SHORT).show();
                return;
            }
            RxPermissions.getInstance(v.getContext()).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean granted) {
                    if (PhotoPickerFragment.this.parentActivityValid()) {
                        if (granted) {
                            // With the selection already at its maximum, no photo is taken, since
                            // it could not be selected afterwards.
                            if (mPhotoGridAdapter.isMax()) {
                                Toast.makeText(getActivity(), getActivity().getString(R.string.picker_over_max_count_tips, mPhotoGridAdapter.getMaxCount()),
                                        Toast.LENGTH_LONG).show();
                            } else {
                                try {
                                    Intent intent = mImageCaptureManager.dispatchTakePictureIntent();
                                    // A missing camera app, a failure creating the file or an
                                    // illegal state all end in the same toast.
                                    startActivityForResult(intent, 1);
                                } catch (ActivityNotFoundException | IOException | IllegalStateException e) {
                                    Toast.makeText(v.getContext(),R.string.picker_no_camera_permission,Toast.LENGTH_SHORT).show();
                                }
                            }
                        } else {
                            Toast.makeText(v.getContext(),R.string.picker_no_camera_permission,Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    Log.e(TAG, "mOnCameraClickListener: "+throwable.getMessage());
                }
            });
        }
    };


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Stops the four background streams so their callbacks do not reach the adapter or views
        // after the fragment is destroyed.
        super.onDestroy();
        if (mCheckNewCaptureSubscription != null) {
            mCheckNewCaptureSubscription.unsubscribe();
        }
        if (mScrollSubscription != null) {
            mScrollSubscription.unsubscribe();
        }
        if (mRefreshDirSubscription != null) {
            mRefreshDirSubscription.unsubscribe();
        }
        if (mGetDirSubscription != null) {
            mGetDirSubscription.unsubscribe();
        }
    }
    /**
     * Closes the folder popup and returns false if it was open; returns true when it was already
     * hidden.
     */
    public boolean isDirectoryGone() {
        if (mDirectoryListClickLn.getVisibility() == View.VISIBLE) {
            directoryListVisib(false);
            return false;
        }
        return true;
    }

    /**
     * Returns a new list, so callers can change it without touching the adapter's selection.
     */
    public ArrayList<IPickerData> getSelectPhotoList() {
        return new ArrayList<IPickerData>(mPhotoGridAdapter.getSelectedPhotos());
    }

    public boolean getOriginal() {
        return mPhotoGridAdapter.isOriginal();
    }

    /**
     * 检查父Activity是否仍然有效
     * @return 布尔值
     */
    private boolean parentActivityValid() {
        // Valid means attached to an activity that is not finishing; UI work across this class is
        // guarded by it.
        Activity activity = getActivity();
        return activity != null && !activity.isFinishing();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Passes the bundle to the capture manager, whose getCurrentPhotoPath is read for request
        // 1 in onActivityResult.
        mImageCaptureManager.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        mImageCaptureManager.onRestoreInstanceState(savedInstanceState);
        super.onViewStateRestored(savedInstanceState);
    }
}
