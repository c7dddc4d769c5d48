/*
 * Shows one or more images or videos full screen, and lets the user send the item on the current
 * page back to the caller as a result. onCreate first reads IPickerData extras and then falls back
 * to the deprecated plain-URL extras, turning each entry into GalleryData that is held in
 * mPicInfoList. That list is handed to a GalleryPager with a custom title bar and bottom bar.
 * mImgUrl always holds the location of the current page; onPageSelected recomputes it and resets
 * the bottom bar. For local items, the file size is polled until it can be read, and only then is
 * the send button shown. Tapping send returns a PhotoPickerResult under "SELECTED_PHOTOS_V2" that
 * holds the current location and the original-checkbox state.
 */
package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.Gallery;
import com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager.GalleryPager;
import com.nd.sdp.android.common.ui.gallery.page.image.GalleryImage;
import com.nd.sdp.android.common.ui.gallery.page.video.GalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.LocalGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.page.video.NetGalleryVideo;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class PreviewActivity extends CommonBaseCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private static final String TAG = "PreviewActivity";

    @Deprecated
    public static final String IMAGE_URL_LIST = "image_url_list";

    @Deprecated
    public static final String IMAGE_POSITION = "image_position";

    public static final String MEDIA_DATA = "media_data";

    public static final String MEDIA_DATA_LIST = "media_data_list";

    public static final String MEDIA_POSITION = "media_position";

    @Deprecated
    public static final String IMAGE_URL = "image_url";

    public static final String PREFIX_FILE = "file";

    public static final String PREFIX_FILE_COLON = PREFIX_FILE + "://";

    /**
     * initState tests with startsWith against this prefix, so a location starting with "https"
     * also counts as remote.
     */
    public static final String PREFIX_HTTP = "http";

    public static final String PREFIX_HTTP_COLON = PREFIX_HTTP + "://";

    private GalleryPager mFullScreenPager;

    private SendBtnClickListener mSendListener;

    private CheckBox mOriginalCheckBox;

    private TextView mOriginalFileSizeTv;

    private Button mSendBtn;

    private ProgressBar mBtnProgressBar;

    private ProgressBar mProgressBar;

    private String mImgUrl;

    private Subscription mSubscription;

    /**
     * Indexes in this list line up with the pager positions, which is why encodeUrl can look up an
     * entry by the page index.
     */
    private List<GalleryData> mPicInfoList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.picker_Transparent);
        setContentView(R.layout.picker_activity_preview);

        // 加载数据
        mPicInfoList = new ArrayList<>();
        // The newer media extras are tried first. Each loader clears the list before filling it,
        // so a failed first attempt leaves no entries behind for the second one.
        if (getMediaData()) {
            showGallery(MEDIA_POSITION);
        } else if (getImageData()) {
            showGallery(IMAGE_POSITION);
        } else {
            // 关闭页面
            finish();
        }
    }

    @Deprecated
    private boolean getImageData() {
        mPicInfoList.clear();
        // A single URL takes precedence, and IMAGE_URL_LIST is only read when IMAGE_URL is absent
        // or empty.
        String imgUrl = getIntent().getStringExtra(IMAGE_URL);
        if (TextUtils.isEmpty(imgUrl)) {
            ArrayList<String> urls = getIntent().getStringArrayListExtra(IMAGE_URL_LIST);
            if (urls == null || urls.isEmpty()) {
                Log.d(TAG, "getData: url or urlList is empty!");
                return false;
            } else {
                for (String url : urls) {
                    mPicInfoList.add(changeUrl2Info(url));
                }
            }
        } else {
            mPicInfoList.add(changeUrl2Info(imgUrl));
        }
        return true;
    }


    private boolean getMediaData() {
        mPicInfoList.clear();
        // A single item under MEDIA_DATA takes precedence over MEDIA_DATA_LIST.
        IPickerData data = (IPickerData) getIntent().getSerializableExtra(MEDIA_DATA);
        if (data == null) {
            // This is an unchecked cast. The startPreview methods store an ArrayList of
            // IPickerData under this key.
            List<IPickerData> list = (List<IPickerData>) getIntent().getSerializableExtra(MEDIA_DATA_LIST);
            if (list == null || list.isEmpty()) {
                Log.d(TAG, "getData: url or urlList is empty!");
                return false;
            } else {
                for (IPickerData item : list) {
                    mPicInfoList.add(changeUrl2Info(item));
                }
            }
        } else {
            mPicInfoList.add(changeUrl2Info(data));
        }
        return true;
    }

    private void showGallery(String flag) {
        // The position defaults to 0 and is not range-checked. encodeUrl calls get(position), so a
        // position outside the list throws IndexOutOfBoundsException.
        int position = getIntent().getIntExtra(flag, 0);
        mImgUrl = encodeUrl(position);
        mFullScreenPager = Gallery.with(this).data(mPicInfoList).position(position).immersive(false).start();
        // The listener is added after the pager starts, so each later page change reaches
        // onPageSelected and keeps mImgUrl in step with the page on screen.
        mFullScreenPager.getViewPager().addOnPageChangeListener(this);
        mFullScreenPager.addExtView(R.layout.picker_preview_override_title);
        mFullScreenPager.addExtView(R.layout.picker_preview_bottom_view);
        // This must run after both addExtView calls, because initExtView looks up its widgets
        // inside the extension container.
        initExtView();
    }

    private void initExtView() {
        View view = mFullScreenPager.getExtViewContainer();
        mOriginalCheckBox = (CheckBox) view.findViewById(R.id.preview_bottom_original);
        mOriginalFileSizeTv = (TextView) view.findViewById(R.id.preview_bottom_size_tv);
        mProgressBar = (ProgressBar) view.findViewById(R.id.getsize_progress);
        mSendBtn = (Button) view.findViewById(R.id.picker_preview_done);
        // The listener starts from the checkbox's current state, and the checked-change listener
        // below keeps it up to date after that.
        mSendListener = new SendBtnClickListener(mOriginalCheckBox.isChecked());
        mBtnProgressBar = (ProgressBar) view.findViewById(R.id.btn_progress);
        mSendBtn.setOnClickListener(mSendListener);
        mOriginalCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSendListener.setIsOriginal(isChecked);
            }
        });

        // This call depends on the widgets found above and on mImgUrl, which showGallery sets
        // before this point.
        initState();

        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenPager != null) {
                    mFullScreenPager.exit();
                }
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the pager and finishes without any result being set, then returns false.
        // Every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mFullScreenPager != null) {
                mFullScreenPager.exit();
            }
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * 初始化 checkbox，进度条，按钮等状态
     */
    private void initState() {
        // Cancelling the poll for the previous page keeps a late size result from overwriting the
        // bar for the page now on screen.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        // The send button stays hidden behind a spinner until the size is known. Remote items skip
        // the wait.
        mBtnProgressBar.setVisibility(View.VISIBLE);
        mSendBtn.setVisibility(View.GONE);
        if (mImgUrl.startsWith(PREFIX_HTTP)) {
            mOriginalCheckBox.setVisibility(View.GONE);
            mOriginalFileSizeTv.setVisibility(View.GONE);
            mBtnProgressBar.setVisibility(View.GONE);
            mSendBtn.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
        } else {
            mOriginalCheckBox.setVisibility(View.VISIBLE);
            mOriginalFileSizeTv.setVisibility(View.VISIBLE);
            // The poll checks the file every 500 ms and delivers results on the main thread. A
            // missing or zero-length file gives "", which the filter drops, so polling continues
            // and the send button stays hidden for as long as that holds.
            mSubscription = Observable.interval(500, TimeUnit.MILLISECONDS)
                    .map(new Func1<Long, String>() {
                        @Override
                        public String call(Long aLong) {
                            // mImgUrl is read fresh on every tick rather than captured when the
                            // poll starts.
                            return getOriginalImageSize(mImgUrl);
                        }
                    }).filter(new Func1<String, Boolean>() {
                        @Override
                        public Boolean call(String aLong) {
                            return !TextUtils.isEmpty(aLong);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String aLong) {
                            // 获取到原图大小之后，显示大小，隐藏进度条并显示发送按钮
                            mOriginalFileSizeTv.setText(String.format("(%s)", aLong));
                            mProgressBar.setVisibility(View.GONE);
                            mSendBtn.setVisibility(View.VISIBLE);
                            mBtnProgressBar.setVisibility(View.GONE);
                            // Stops polling after the first size is shown. An earlier subscription
                            // is cancelled when the page changes.
                            mSubscription.unsubscribe();
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Gives the remote URL for http and https items and the bare filesystem path for everything
     * else, which is what getOriginalImageSize and the result expect. A null uri gives an empty
     * string. Only the schemes "http" and "https" keep their full URL.
     */
    private String encodeUrl(int index) {
        String url = "";
        GalleryData data = mPicInfoList.get(index);
        if (data instanceof GalleryImage) {
            GalleryImage info = (GalleryImage) data;
            if (info.uri != null) {
                if ("http".equals(info.uri.getScheme()) || "https".equals(info.uri.getScheme())) {
                    url = info.uri.toString();
                } else {
                    url = info.uri.getPath();
                }
            }
        } else {
            // Any entry that is not a GalleryImage is cast to GalleryVideo, so another GalleryData
            // subtype would throw ClassCastException here.
            GalleryVideo info = (GalleryVideo) data;
            if (info.originVideoUri != null) {
                if ("http".equals(info.originVideoUri.getScheme()) || "https".equals(info.originVideoUri.getScheme())) {
                    url = info.originVideoUri.toString();
                } else {
                    url = info.originVideoUri.getPath();
                }
            }
        }
        return url;
    }

    private GalleryData changeUrl2Info(IPickerData data) {
        GalleryData event = null;
        String uris = addFileSchemaToPath(data.getPath());
        Uri uri = Uri.parse(uris);
        if (data.getMediaType() == MediaType.VIDEO) {
            // 本地视频
            if (uri.getScheme().equals(PREFIX_FILE)) {
                event = LocalGalleryVideo.newLocalVideo(uri);
            } else {
                event = NetGalleryVideo.newVideo(uri, uri);
            }
        } else {
            // Images get no scheme check, and the same URI is passed for both arguments whether
            // the image is local or remote.
            event = GalleryImage.newImage(uri, uri);
        }
        return event;

    }

    @Deprecated
    private GalleryImage changeUrl2Info(String url) {
        String uris = addFileSchemaToPath(url);
        Uri uri = Uri.parse(uris);
        // This is the deprecated path and always builds an image entry. Plain URL strings are
        // never treated as video here.
        return GalleryImage.newImage(uri, uri);
    }

    /**
     * 给无协议的 String 类型路径加上 file 协议。
     *
     * @param path 路径
     * @return 带file协议的路径
     */
    private String addFileSchemaToPath(@NonNull String path) {
        return !path.startsWith(PREFIX_HTTP_COLON) && !path.startsWith("https://") && !path.startsWith(PREFIX_FILE_COLON) ? PREFIX_FILE_COLON + path : path;
    }

    /**
     * The empty string means "size not known yet", and the filter in initState relies on that.
     * Only an existing file with a nonzero length gives a formatted size.
     */
    private String getOriginalImageSize(String path) {
        String size = "";
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            size = Formatter.formatFileSize(this, file.length());
        }
        return size;
    }

    /**
     * This does nothing. The send and back buttons have their own listeners.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The location has to be updated before initState, because initState decides between the
        // remote and local layouts from mImgUrl.
        mImgUrl = encodeUrl(position);
        initState();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops the poll from touching views after the activity is destroyed.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Holds the original-image flag that the checkbox listener keeps updated, so the flag is ready
     * when send is tapped.
     */
    private class SendBtnClickListener implements View.OnClickListener {

        private boolean isOriginal;

        public void setIsOriginal(boolean isOriginal) {
            this.isOriginal = isOriginal;
        }

        SendBtnClickListener(boolean isOriginal) {
            this.isOriginal = isOriginal;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            ArrayList<String> chooseImages = new ArrayList<>();
            // Only the current page's item is returned, not the whole list. It is a remote URL or
            // a bare file path, as produced by encodeUrl.
            chooseImages.add(mImgUrl);
            PhotoPickerResult result = new PhotoPickerResult(chooseImages, isOriginal);
            intent.putExtra("SELECTED_PHOTOS_V2", result);
            setResult(RESULT_OK, intent);
            if (mFullScreenPager != null) {
                mFullScreenPager.exit();
            }
            finish();
        }
    }


    /**
     * The overloads without a position open the list at page 0.
     */
    public static void startPreview(Activity context, ArrayList<IPickerData> imgUrl, int requestCode) {
        startPreview(context, imgUrl, 0, requestCode);
    }

    public static void startPreview(Fragment fragment, ArrayList<IPickerData> imgUrl, int requestCode) {
        startPreview(fragment, imgUrl, 0, requestCode);
    }

    public static void startPreview(Activity context, ArrayList<IPickerData> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(MEDIA_DATA_LIST, imgUrl);
        intent.putExtra(MEDIA_POSITION, position);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startPreview(Fragment fragment, ArrayList<IPickerData> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(MEDIA_DATA_LIST, imgUrl);
        intent.putExtra(MEDIA_POSITION, position);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * The single-item forms put no position, so showGallery reads the default 0 for the only
     * entry.
     */
    public static void startPreview(Activity context, IPickerData imgUrl, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(MEDIA_DATA, imgUrl);
        context.startActivityForResult(intent, requestCode);
    }

    public static void startPreview(Fragment fragment, IPickerData imgUrl, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(MEDIA_DATA, imgUrl);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    public static void start(Activity context, ArrayList<String> imgUrl, int requestCode) {
        start(context, imgUrl, 0, requestCode);
    }

    @Deprecated
    public static void start(Fragment fragment, ArrayList<String> imgUrl, int requestCode) {
        start(fragment, imgUrl, 0, requestCode);
    }

    @Deprecated
    public static void start(Activity context, ArrayList<String> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(IMAGE_URL_LIST, imgUrl);
        intent.putExtra(IMAGE_POSITION, position);
        context.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    public static void start(Fragment fragment, ArrayList<String> imgUrl, int position, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(IMAGE_URL_LIST, imgUrl);
        intent.putExtra(IMAGE_POSITION, position);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    public static void start(Activity context, String imgUrl, int requestCode) {
        Intent intent = new Intent(context, PreviewActivity.class);
        intent.putExtra(IMAGE_URL, imgUrl);
        context.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    public static void start(Fragment fragment, String imgUrl, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PreviewActivity.class);
        intent.putExtra(IMAGE_URL, imgUrl);
        fragment.startActivityForResult(intent, requestCode);
    }

}
