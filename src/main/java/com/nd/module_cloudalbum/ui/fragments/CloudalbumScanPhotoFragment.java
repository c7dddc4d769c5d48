/*
 * Full-size viewer for a single photo, created through newInstance with the owner values and a
 * Photo carried in the arguments. onCreate reads the arguments, and onCreateView binds the views
 * and calls initData. initData loads the image and attaches tap and long-press handlers that call
 * into the hosting CloudalbumScanPhotoActivity. Image loading tries the synced local file first,
 * then a saved copy under the storage root, then the network URL. Only the last two sources report
 * progress to the loading indicator, through a shared listener.
 */
package com.nd.module_cloudalbum.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.activity.CloudalbumScanPhotoActivity;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.sdp.imapp.fix.Hack;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadResult;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifDrawableBuilder;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 查看大图的Fragment
 */
public class CloudalbumScanPhotoFragment extends CloudalbumAbsFragment {
    private static final String PARAM_PHOTO = "params_photo";
    private static final String PARAM_POSITION = "position";

    private Photo mPhoto;
    /**
     * Holds -1 until onCreate reads the position from the arguments.
     */
    private int mPosition = -1;
    private PhotoView mPhotoView;
    private NdLoading mNdLoading;

    public CloudalbumScanPhotoFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Owner values go through the setters rather than the bundle, so they persist across
     * recreation only through the base class's saved state. Photo and position live in the
     * arguments.
     */
    public static CloudalbumScanPhotoFragment newInstance(String ownerUri, String ownerType, Photo photo, int position) {
        CloudalbumScanPhotoFragment fragment = new CloudalbumScanPhotoFragment();

        fragment.setOwnerUri(ownerUri);
        fragment.setOwnerType(ownerType);

        Bundle bundle = new Bundle();
        bundle.putParcelable(PARAM_PHOTO, photo);
        bundle.putInt(PARAM_POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Must run after mPhotoView is bound, because both loadImage and the listener setup use it
     * immediately.
     */
    private void initData() {
        loadImage();
        // 点击一次全屏
        mPhotoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPhotoTap(View view, float x, float y) {
                // A tap toggles the activity's full-screen flag and asks the activity to apply the
                // new state. When hosted in any other activity, taps do nothing.
                FragmentActivity activity = getActivity();
                if (activity instanceof CloudalbumScanPhotoActivity) {
                    CloudalbumScanPhotoActivity activityTemp = ((CloudalbumScanPhotoActivity) activity);
                    activityTemp.mShouldFullScreen = !activityTemp.mShouldFullScreen;
                    activityTemp.photoFullScreen();
                }
            }
        });
        // 长按更多菜单
        if (ImUtil.isCurrentUser(mOwnerUri)) {
            mPhotoView.setOnLongClickListener(new View.OnLongClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public boolean onLongClick(View v) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof CloudalbumScanPhotoActivity) {
                        ((CloudalbumScanPhotoActivity) activity).showMoreMenu();
                        // Returning true consumes the long press. Returning false reports it as
                        // not handled.
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public void loadImage() {
        // Without a photo or an image there is nothing to load, and the view stays empty.
        if (mPhoto == null || mPhoto.getImage() == null) {
            return;
        }
        Image image = mPhoto.getImage();
        String mime = image.getMime();
        // 获取ownerUri和ownerType
        AlbumOwner albumOwner = getAlbumOwner();
        // 查看大图的加载顺序为：
        // 1> 优先查找本地路径，直接显示；
        if (SyncUtil.isImageFileAvailable(image.getSyncLocalPath())) {
            // 显示GIF图片
            if ("image/gif".equalsIgnoreCase(mime) || "gif".equalsIgnoreCase(mime)) {
                // A local GIF is decoded into an animated drawable. If decoding throws, the same
                // file is shown as a still image instead.
                String path = image.getSyncLocalPath();
                try {
                    GifDrawable drawable = new GifDrawableBuilder().from(path).build();
                    mPhotoView.setImageDrawable(drawable);
                } catch (IOException e) {
                    // 显示静态图片
                    Log.w("ScanPhotoFragment", "Exception: ", e);
                    String url = ImageDownloader.Scheme.FILE.wrap(image.getSyncLocalPath());
                    ImageUtils.showImage(mPhotoView, url);
                }
            } else {
                // 显示静态图片
                String url = ImageDownloader.Scheme.FILE.wrap(image.getSyncLocalPath());
                ImageUtils.showImage(mPhotoView, url);
            }
        } else { // 都不存在时，前往获取
            // 2> 是否同步到本地目录下了。
            File disFile = LocalFileUtil.getSavedPhotoFile(mPhoto, AlbumStorageHelper.getStorageRoot(), albumOwner);
            if (disFile != null && disFile.exists()) {
                Log.i("Orwin", "查看大图，本地图片存在-->" + disFile.getAbsolutePath());
                // 显示图片
                String path = disFile.getAbsolutePath();
                String url = ImageDownloader.Scheme.FILE.wrap(path);
                // Unlike the synced-file branch, this path passes mLoadImageListener, so the
                // loading indicator shows start, progress and finish.
                ImageUtils.showBigImage(mPhotoView, url, mLoadImageListener);
            } else {
                // 3> 直接显示网络图片
                // 对于GIF需要判断的
                if ("image/gif".equalsIgnoreCase(mime) || "gif".equalsIgnoreCase(mime)) {
                    // GIF URLs are built without a size argument, while other images request
                    // CommonUtils.DEFAULT_BIG_SIZE.
                    String url = CommonUtils.getImageNormalUrl(image.getSrc());
                    ImageUtils.showBigImage(mPhotoView, url, mLoadImageListener);
                } else {
                    String url = CommonUtils.getImageNormalUrl(image.getSrc(), CommonUtils.DEFAULT_BIG_SIZE);
                    ImageUtils.showBigImage(mPhotoView, url, mLoadImageListener);
                }
            }
        }
    }

    /**
     * Shared by all three showBigImage calls. Each callback leaves the indicator alone once the
     * fragment is detached. Finishing and failing both end the loading the same way.
     */
    private ImageUtils.LoadImageListener mLoadImageListener = new ImageUtils.LoadImageListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onStart() {
            if (!isDetached()) {
                mNdLoading.startLoading();
            }
        }

        @Override
        public void onProgress(long current, long total) {
            // A total of zero or less skips the update, leaving the indicator in its started
            // state.
            if (!isDetached() && total > 0) {
                mNdLoading.updateProgress(current, total);
            }
        }

        @Override
        public void onFinish(LoadResult loadResult) {
            if (!isDetached()) {
                mNdLoading.finishLoading(false, null);
            }
        }

        @Override
        public void onException(LoadException exception) {
            if (!isDetached()) {
                mNdLoading.finishLoading(false, null);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Photo and position come only from the arguments set by newInstance. With no arguments,
        // mPhoto stays null and loadImage shows nothing.
        if (getArguments() != null) {
            mPhoto = getArguments().getParcelable(PARAM_PHOTO);
            mPosition = getArguments().getInt(PARAM_POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cloudalbum_fragment_scan_photo, container, false);
        mNdLoading = (NdLoading) view.findViewById(R.id.ndLoading);
        mPhotoView = (PhotoView) view.findViewById(R.id.photoview);
        initData();
        return view;
    }
}
