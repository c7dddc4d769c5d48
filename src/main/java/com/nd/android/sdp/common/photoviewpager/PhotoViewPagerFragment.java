/*
 * Shows a full-screen, swipeable gallery of pictures and videos that can animate out of a
 * thumbnail on the calling screen. newInstance turns each Info into GalleryData and stores the
 * options in fields; only the start position goes into the arguments Bundle. onAttach then
 * registers a view binder per data class, wires long-press gestures, picks a transition tracker
 * from the start view's parents and starts the GalleryPager. Paging, deleting, saving and
 * current-item lookups all go through that pager or through the Loader's adapter, so they need
 * onAttach to have run with data. When the pager leaves the window, the fragment removes itself
 * and reports the finish.
 */
package com.nd.android.sdp.common.photoviewpager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.android.sdp.common.photoviewpager.ability.IExternalView;
import com.nd.android.sdp.common.photoviewpager.callback.OnCompleteCallback;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnImageDecodeErrorListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnPictureLongClickListenerV2;
import com.nd.android.sdp.common.photoviewpager.callback.OnPreLoadListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnVideoPlayCallback;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListenerV2;
import com.nd.android.sdp.common.photoviewpager.downloader.ExtraDownloader;
import com.nd.android.sdp.common.photoviewpager.pojo.ConvertableData;
import com.nd.android.sdp.common.photoviewpager.pojo.GalleryOriginalInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.GalleryPicInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.GalleryVideoInfo;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.utils.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.image.OriginalImageViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoader;
import com.nd.sdp.android.common.ui.gallery.page.image.loader.GalleryImageLoaderManager;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideoViewBinder;
import com.nd.sdp.android.common.ui.gallery.page.video.loader.IGalleryVideoLoader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.Loader;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.ExtViewHolder;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.GestureListenerOptions;
import com.nd.sdp.android.common.ui.gallery.pagerloader.listener.OnLongPressedListener;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 提供预览图片或者视频的Fragment
 */
public class PhotoViewPagerFragment extends CommonBaseFragment {

    /**
     * Bundle key for the external view arguments taken from PhotoViewOptions; it is written in
     * newInstance but not read anywhere here.
     */
    private static final String PARAM_EXTERNAL_ARGS = "extern_view_args";
    /**
     * Tag that onAttach looks up to remove a stale instance of this fragment when it comes back
     * without gallery data.
     */
    public static final String TAG_PHOTO = "tag_photo";
    /**
     * Bundle key for the first page to show; newInstance writes it and onAttach reads it, so it is
     * the one option that survives re-creation.
     */
    public static final String PARAM_DEFAULT_POSITION = "default_position";

    /**
     * Built by Gallery.start in onAttach and null before then, so exit, goPage, getCurrentPosition
     * and deletePosition must not be called earlier.
     */
    private GalleryPager mGalleryPager;

    /**
     * Set only through newInstance and never put into the arguments Bundle, so it is null when the
     * system re-creates the fragment; onAttach uses that null to detect this case.
     */
    private ArrayList<GalleryData> mGalleryDatas;

    /**
     * Thumbnail the open and close transition starts from; when null, no tracker is set up.
     */
    private ImageView mStartView;

    private OnViewCreatedListenerV2 mOnViewCreatedListenerV2;

    private OnFinishListener mOnFinishListener;
    private OnPictureLongClickListenerV2 mOnPictureLongClickListenerV2;

    /**
     * Held here until onAttach adds them to the pager; listeners added after onAttach only grow
     * this list and never reach the pager.
     */
    private List<ViewPager.OnPageChangeListener> mOnPageListeners = new ArrayList<>();

    private View.OnClickListener mOnPictureClickListener;

    /**
     * Created in onAttach; it owns the RecyclePagerAdapter that appendImages, getCurrentInfo and
     * saveCurrentPhoto read from.
     */
    private Loader mLoader;

    @SuppressWarnings("unused")
    /* package */static PhotoViewPagerFragment newInstance(
            @Nullable ImageView view,
            @NonNull ArrayList<? extends Info> picInfos,
            PhotoViewOptions options
    ) {
        // Only the default position goes into the Bundle; every other option is kept in plain
        // fields and is lost if the fragment is re-created.
        Bundle arguments = new Bundle();
        PhotoViewPagerFragment fragment = new PhotoViewPagerFragment();
        arguments.putInt(PARAM_DEFAULT_POSITION, options.getDefaultPosition());
        arguments.putBundle(PARAM_EXTERNAL_ARGS, options.getExternalViewArg());
        fragment.setArguments(arguments);
        fragment.setStartView(view);

        fragment.setExternalView(options.getExternalView());
        fragment.setOnPictureLongClickListenerV2(options.getOnPictureLongClickListenerV2());
        fragment.setOnViewCreatedListenerV2(options.getOnViewCreatedListenerV2());
        fragment.setOnFinishListener(options.getOnFinishListener());
        fragment.setExtraDownloader(options.getExtraDownload());
        fragment.setDefaultRes(options.getDefaultResId());
        // The options list is iterated directly, so getOnPageChangeListeners must not return null.
        ArrayList<ViewPager.OnPageChangeListener> onPageChangeListeners = options.getOnPageChangeListeners();
        for (ViewPager.OnPageChangeListener onPageChangeListener : onPageChangeListeners) {
            fragment.addOnPageChangeListener(onPageChangeListener);
        }

        // Each Info converts itself, so the resulting list keeps the caller's order and size, and
        // the default position indexes into it unchanged.
        ArrayList<GalleryData> galleryDatas = new ArrayList<>();
        for (Info picInfo : picInfos) {
            GalleryData galleryData = picInfo.toGalleryData();
            galleryDatas.add(galleryData);
        }
        fragment.setGalleryDatas(galleryDatas);
        return fragment;
    }

    private void setGalleryDatas(ArrayList<GalleryData> galleryDatas) {
        this.mGalleryDatas = galleryDatas;
    }

    @SuppressWarnings("unused")
    private void setStartView(ImageView startView) {
        this.mStartView = startView;
    }

    @Deprecated
    private void setExternalView(@Nullable Class<? extends IExternalView> clazz) {
        //no-op
    }

    public PhotoViewPagerFragment() {
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * New items are converted the same way as in newInstance and appended to the end of the live
     * adapter. This needs mLoader, which exists only after onAttach ran with data.
     */
    public void appendImages(List<Info> infos) {
        List<GalleryData> galleryDatas = new ArrayList<>();
        for (Info info : infos) {
            GalleryData galleryData = info.toGalleryData();
            galleryDatas.add(galleryData);
        }
        RecyclePagerAdapter recyclePagerAdapter = mLoader.getRecyclePagerAdapter();
        recyclePagerAdapter.addAll(galleryDatas);
    }

    public void exit() {
        mGalleryPager.exit();
    }

    public void exitWithoutAnim() {
        mGalleryPager.exit();
    }

    /**
     * Goes straight to the ViewPager, so the position has to lie within the adapter's current item
     * count.
     */
    public void goPage(int position) {
        mGalleryPager.getViewPager().setCurrentItem(position);
    }

    /**
     * 获取当前图片的位置
     * @return the current position index
     */
    public int getCurrentPosition() {
        return mGalleryPager.getCurrentItem();

    }

    /**
     * The item is removed from the list that getDatas returns, and the change is then announced
     * with notifyDataSetChanged. List.remove throws IndexOutOfBoundsException for a bad position.
     * Deleting the last remaining item, for example position 0 of a single-item list, leaves the
     * list empty, and the pager exits instead of refreshing.
     */
    public void deletePosition(int position) {
        ViewPager pager = mGalleryPager.getViewPager();
        RecyclePagerAdapter adapter = (RecyclePagerAdapter) pager.getAdapter();
        List<GalleryData> datas = adapter.getDatas();
        datas.remove(position);
        if (datas.isEmpty()) {
            mGalleryPager.exit();
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        mOnPageListeners.add(onPageChangeListener);
    }

    @Deprecated
    public void setOnViewCreatedListener(OnViewCreatedListener onViewCreatedListener) {
    }

    @Deprecated
    public void setOnViewCreatedListenerV2(OnViewCreatedListenerV2 onViewCreatedListenerV2) {
        mOnViewCreatedListenerV2 =onViewCreatedListenerV2;
    }

    @Deprecated
    public void setOnPictureLongClickListener(OnPictureLongClickListener onPictureLongClickListener) {
    }

    @Deprecated
    public void setOnPictureLongClickListenerV2(OnPictureLongClickListenerV2 onPictureLongClickListenerV2) {
        mOnPictureLongClickListenerV2 = onPictureLongClickListenerV2;
    }

    @Deprecated
    public void setOnPictureClickListener(View.OnClickListener listener) {
        mOnPictureClickListener = listener;
    }

    @Deprecated
    public void setOnFinishListener(OnFinishListener onFinishListener) {
        mOnFinishListener = onFinishListener;
    }

    @Deprecated
    public void setOnPreLoadListener(OnPreLoadListener onPreLoadListener) {
        //no-op
    }

    @Deprecated
    public void setOnImageDecodeErrorListener(OnImageDecodeErrorListener onImageDecodeErrorListener) {
        //no-op
    }

    /**
     * 设置默认的图片
     *
     * @param defaultRes 默认图片resource ID
     */
    @Deprecated
    public void setDefaultRes(@DrawableRes int defaultRes) {
        //no-op
    }

    @Deprecated
    public void setExtraDownloader(ExtraDownloader downloader) {
        //no-op//unimplemented
    }

    /**
     * 设置获取视频缓存的回调
     * @param getVideoCache 提供回调的对象
     */
    public void setVideoCacheCallback(IGetVideoCache getVideoCache) {
        //no-op
    }


    public void setOnVideoCompleteCallback(OnCompleteCallback onCompleteCallback) {
        //no-op //unimplemented
    }

    public void setOnVideoPlayCallback(OnVideoPlayCallback onVideoPlayCallback) {
        //no-op//unimplemented
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private class PhotoViewPagerExtViewHolder extends ExtViewHolder {

        public PhotoViewPagerExtViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Reads the adapter's item at the pager's current index and converts it back to an Info. Any
     * item that does not implement ConvertableData ends in an AssertionError.
     */
    public Info getCurrentInfo() {
        int currentPosition = getCurrentPosition();
        RecyclePagerAdapter recyclePagerAdapter = mLoader.getRecyclePagerAdapter();
        List<GalleryData> datas = recyclePagerAdapter.getDatas();
        GalleryData galleryData = datas.get(currentPosition);
        if (galleryData instanceof ConvertableData) {
            return ((ConvertableData) galleryData).convert();
        }
        throw new AssertionError();
    }

    /**
     * 保存当前图到指定目录
     * @param targetParentFile 想要保存到那个目录
     */
    public void saveCurrentPhoto(final File targetParentFile) {
        //1. 首先,判断下载数据
        int currentPosition = getCurrentPosition();
        RecyclePagerAdapter recyclePagerAdapter = mLoader.getRecyclePagerAdapter();
        List<GalleryData> datas = recyclePagerAdapter.getDatas();
        GalleryData galleryData = datas.get(currentPosition);
        // Pictures are saved from the image loader's cache. Any item that is neither an original
        // nor a plain picture is cast to GalleryVideoInfo and saved from its play URI.
        GalleryImageLoaderManager instance = GalleryImageLoaderManager.getInstance(getContext());
        GalleryImageLoader galleryImageLoader = instance.getGalleryImageLoader();
        Uri uri = null;
        if (galleryData instanceof GalleryOriginalInfo) {
            uri = ((GalleryOriginalInfo) galleryData).uri;
        } else if (galleryData instanceof GalleryPicInfo) {
            uri = ((GalleryPicInfo) galleryData).uri;
        }
        if (uri != null) {
            galleryImageLoader.checkCache(getContext(), uri, new GalleryImageLoader.CheckCallback() {
                @Override public void onChecked(boolean isExist) {
                    // A cache miss only shows the failure toast; nothing is downloaded here.
                    if(!isExist) {
                        Toast.makeText(getContext(), R.string.photo_viewpager_save_failed, Toast.LENGTH_LONG).show();
                    }
                }

                @Override public void onCacheHit(File saveSource) {
                    String extension;
                    // The extension is chosen from the cached file's contents as judged by
                    // Utils.isGifFile, not from the URI. For example, a cache file named abc that
                    // is not a GIF is copied as abc.jpg.
                    if (Utils.isGifFile(saveSource.getAbsolutePath())) {
                        extension = ".gif";
                    } else {
                        extension = ".jpg";
                    }
                    File desFile = new File(targetParentFile, saveSource.getName() + extension);
                    Utils.copyfile(saveSource,desFile, true);
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(desFile);
                    intent.setData(uri);
                    // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the copied
                    // file, so it appears in other media apps.
                    getContext().sendBroadcast(intent);
                    Toast.makeText(getContext(), R.string.photo_viewpager_save_completed, Toast.LENGTH_LONG).show();        }
            });
        } else {
            GalleryVideoInfo videoInfo = ((GalleryVideoInfo)galleryData);
            final Uri originVideoUri = videoInfo.originVideoUri;
            Observable<Uri> uriObservable =
                    videoInfo.getPlayUri(getContext(), new IGalleryVideoLoader.Callback() {
                        @Override public void onProgress(long total, long progress) {
                            //no-op
                        }
                    });
            // map sits before observeOn, so the copy runs on the thread the play URI is emitted
            // on, which is the io scheduler unless that source switches threads. The result is
            // then handled on the main thread. The target name comes from the URI's hashCode; a
            // hash of 12345, for example, gives 12345.mp4 inside targetParentFile.
            uriObservable.map(new Func1<Uri, Uri>() {
                @Override public Uri call(Uri uri) {
                    File desFile = new File(targetParentFile, uri.hashCode() + ".mp4");
                    Utils.copyfile(new File(uri.getPath()),desFile, true);
                    return Uri.fromFile(desFile);
                }
            }).observeOn(AndroidSchedulers.mainThread())
              .subscribeOn(Schedulers.io())
              .subscribe(new Action1<Uri>() {
                  @Override public void call(Uri uri) {
                      Context context = getContext();
                      // The fragment may have detached while the copy ran, in which case
                      // getContext returns null and the result is dropped without a toast.
                      if (context == null) {
                          return;
                      }
                      Intent intent = new Intent(
                              Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                      // This broadcasts the copied file in targetParentFile.
                      intent.setData(uri);
                      context.sendBroadcast(intent);
                      Toast.makeText(context, R.string.photo_viewpager_save_completed, Toast.LENGTH_LONG).show();

                  }
              }, new Action1<Throwable>() {
                  // Any error from resolving the play URI or from the copy lands here and only
                  // shows the failure toast.
                  @Override public void call(Throwable throwable) {
                      Context context = getContext();
                      if (context != null) {
                          Toast.makeText(context, R.string.photo_viewpager_save_failed, Toast.LENGTH_LONG).show();
                      }
                  }
              });
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null data means the fragment was rebuilt without newInstance, so there is nothing to
        // show. The instance registered under TAG_PHOTO is removed with commitAllowingStateLoss,
        // which still works if the host state is already saved.
        if (mGalleryDatas == null) {
            Log.d("PhotoViewPagerFragment", "Gallery Data == null may from save instance");
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            Fragment fragmentByTag = fragmentManager.findFragmentByTag(TAG_PHOTO);
            if (fragmentByTag != null) {
                fragmentManager.beginTransaction().remove(fragmentByTag).commitAllowingStateLoss();
            }
        } else {
            int defaultPosition = getArguments().getInt(PARAM_DEFAULT_POSITION);
            // Each data class gets its own view binder, so every GalleryData subclass passed in
            // must be one of these three types to be rendered.
            mLoader = Loader.with(context);
            mLoader.register(GalleryPicInfo.class, new GalleryImageViewBinder<GalleryPicInfo>());
            mLoader.register(GalleryOriginalInfo.class, new OriginalImageViewBinder<GalleryOriginalInfo>());
            mLoader.register(GalleryVideoInfo.class, new GalleryVideoViewBinder<GalleryVideoInfo>());
            // Only registered when a V2 listener was set before attach; setting it later has no
            // effect on the gesture.
            if (mOnPictureLongClickListenerV2 != null) {
                mLoader.gesture(
                        GestureListenerOptions.longPress(new OnLongPressedListener<GalleryData>() {
                            @Override public void onLongPress(final View view, GalleryData data, int position) {
                                // For pictures, the listener is called only when the image is
                                // already in the loader cache, and it receives the image URI
                                // string and the cached file. A cache miss does nothing.
                                Uri uri = null;
                                if (data instanceof GalleryPicInfo) {
                                    uri = ((GalleryPicInfo) data).uri;

                                } else if (data instanceof GalleryOriginalInfo) {
                                    uri = ((GalleryOriginalInfo) data).uri;
                                }
                                if (uri != null) {
                                    GalleryImageLoaderManager instance =
                                            GalleryImageLoaderManager.getInstance(view.getContext());
                                    GalleryImageLoader galleryImageLoader = instance.getGalleryImageLoader();
                                    final Uri finalUri = uri;
                                    galleryImageLoader.checkCache(view.getContext(), uri, new GalleryImageLoader.CheckCallback() {
                                        @Override public void onChecked(boolean isExist) {
                                            //no-op
                                        }

                                        @Override public void onCacheHit(File image) {
                                            mOnPictureLongClickListenerV2.onLongClick(view, finalUri.toString(), image);
                                        }
                                    });
                                } else {
                                    // Anything that is not a picture is treated as a video. The
                                    // listener receives the original video URI as the string and
                                    // the file behind the resolved play URI.
                                    GalleryVideoInfo videoInfo = ((GalleryVideoInfo) data);
                                    uri = videoInfo.originVideoUri;
                                    Observable<Uri> uriObservable =
                                            videoInfo.getPlayUri(getContext(), new IGalleryVideoLoader.Callback() {
                                                    @Override public void onProgress(long total, long progress) {
                                                    //no-op
                                                    }
                                                });
                                    final Uri finalUri1 = uri;
                                    // The play URI is resolved by subscribing on the io scheduler,
                                    // and the listener is called on the main thread; a failure is
                                    // only logged.
                                    uriObservable.observeOn(AndroidSchedulers.mainThread())
                                                 .subscribeOn(Schedulers.io())
                                                 .subscribe(new Action1<Uri>() {
                                                     @Override public void call(Uri uri) {
                                                         mOnPictureLongClickListenerV2.onLongClick(view,
                                                                                                   finalUri1.toString(),
                                                                                                   new File(uri.getPath()));
                                                     }
                                                 }, new Action1<Throwable>() {
                                                     @Override public void call(Throwable throwable) {
                                                         Log.e("PhotoViewPagerFragment", "get play uri failed", throwable);
                                                     }
                                                 });
                                }
                            }
                        })
                );

            }
            // The click listener is hooked to a long-press gesture, and it receives only the
            // pressed view.
            if (mOnPictureClickListener != null) {
                mLoader.gesture(GestureListenerOptions.longPress(new OnLongPressedListener<GalleryData>() {
                    @Override public void onLongPress(View view, GalleryData data, int position) {
                        mOnPictureClickListener.onClick(view);
                    }
                }));
            }
            // The context given to onAttach is used as the host Activity for the gallery.
            Gallery gallery = Gallery.with((Activity) context);
            if (mStartView != null) {
                findTracker(gallery, mStartView);
            }
            // The gallery starts on defaultPosition, and a tap on a page exits it.
            mGalleryPager = gallery.data(mGalleryDatas)
                                   .loader(mLoader)
                                   .tapExit().position(defaultPosition).start();

            // The listener sees the pager right after it starts and before the stored page
            // listeners are added.
            if (mOnViewCreatedListenerV2 != null) {
                mOnViewCreatedListenerV2.onViewCreated(mGalleryPager);
            }

            ViewPager pager = mGalleryPager.getPager();
            for (ViewPager.OnPageChangeListener listener : mOnPageListeners) {
                pager.addOnPageChangeListener(listener);
            }


            // Leaving the window is treated as the end of the gallery. The fragment removes itself
            // and then notifies mOnFinishListener, but only while it still has an Activity.
            mGalleryPager.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override public void onViewAttachedToWindow(View v) {

                }

                @Override public void onViewDetachedFromWindow(View v) {
                    if (getActivity() != null) {
                        getActivity().getSupportFragmentManager().beginTransaction().remove(PhotoViewPagerFragment.this).commitAllowingStateLoss();
                        if (mOnFinishListener != null) {
                            mOnFinishListener.onFinish();
                        }
                    }
                }
            });

        }
    }

    /**
     * Walks up from the start view to the nearest GridLayout, RecyclerView or ListView and sets
     * up a matching tracker. If none is found, parent ends up null and the start view alone is
     * tracked.
     */
    private void findTracker(final Gallery gallery, final ImageView startView) {
        // Parents are checked from the nearest one outward, and the first matching container wins.
        ViewParent parent = startView.getParent();
        while (parent != null) {
            if (parent instanceof GridLayout || parent instanceof android.support.v7.widget.GridLayout) {
                final ViewGroup gridLayout = (ViewGroup) parent;
                gallery.tracker(GestureTransitions.from(new ViewsTransitionAnimator.RequestListener<Integer>() {
                    @Override public void onRequestView(@NonNull Integer position) {
                        // Each child is searched for a view with the start view's id, and that
                        // view's tag is compared with the thumbnail URI string of the data at the
                        // requested position. Pictures use thumbUri, and all other data is treated
                        // as video with an optional thumbnailUri. A setFromView call is made for
                        // every child whose tag matches.
                        for (int i = 0; i < gridLayout.getChildCount(); ++i) {
                            View childAt = gridLayout.getChildAt(i);
                            View viewById = childAt.findViewById(startView.getId());
                            Object tag = viewById.getTag();
                            GalleryData galleryData = mGalleryDatas.get(position);
                            String thumbOri = null;
                            if (galleryData instanceof GalleryPicInfo) {
                                thumbOri = ((GalleryPicInfo) galleryData).thumbUri.toString();
                            } else {
                                Uri thumbUri = ((GalleryVideoInfo) galleryData).thumbnailUri;
                                if (thumbUri != null) {
                                    thumbOri = thumbUri.toString();
                                }

                            }
                            if (thumbOri != null && thumbOri.equals(tag)) {
                                getAnimator().setFromView(position, viewById);
                            }
                        }
                    }
                }));
                break;
            } else if (parent instanceof RecyclerView) {
                final RecyclerView recyclerView = (RecyclerView) parent;
                gallery.tracker(recyclerView, new SimpleTracker() {
                    @Override
                    protected View getViewAt(int position) {
                        // findViewHolderForAdapterPosition returns null when that row is not laid
                        // out, so no view is returned and there is nothing to animate from.
                        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
                        if (holder == null) {
                            return null;
                        }
                        View itemView = holder.itemView;
                        return itemView.findViewById(startView.getId());
                    }
                });
                break;
            } else if (parent instanceof ListView) {
                final ListView absListView = (ListView) parent;
                gallery.tracker(GestureTransitions.from(absListView, new SimpleTracker() {
                    @Override protected View getViewAt(int position) {
                        absListView.getFirstVisiblePosition();
                        // findViewWithTag matches by equals, so list rows must carry the
                        // GalleryData for that position as their tag.
                        return absListView.findViewWithTag(mGalleryDatas.get(position));
                    }
                }));
                break;
            }
            parent = parent.getParent();
        }
        // Each match ends the loop with break while parent is still non-null, so this fallback
        // runs only when no matching container was found.
        if (parent == null) {
            gallery.tracker(startView);
        }

    }

}
