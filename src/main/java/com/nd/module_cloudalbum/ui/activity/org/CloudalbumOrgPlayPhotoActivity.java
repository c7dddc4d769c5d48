/*
 * Plays a group album as a slideshow. launch puts the photo list in PhotoExtCache and passes the
 * owner, album and catalog id as extras. onCreate builds the views, then initData reads the list
 * back, puts a cover entry made from the album at the front, and asks the presenter to download
 * the images. When the presenter calls photoDownloaded, playPhoto shows the first slide and starts
 * PlayPhotoThread, which posts a message to mHandler every 2200 ms; each message calls playPhoto
 * for the next slide. At the end, playback stops, the index goes back to 0 and the controls
 * reappear; onDestroy ends the thread loop and clears the album's local play files.
 */
package com.nd.module_cloudalbum.ui.activity.org;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.cache.PhotoExtCache;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.presenter.impl.org.CloudalbumOrgPhotoPlayPresenterImpl;
import com.nd.module_cloudalbum.ui.presenter.org.CloudalbumOrgPhotoPlayPresenter;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.module_cloudalbum.ui.widget.ExtendImageSwitcher;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

/**
 * 群幻灯片播放页面
 */
public class CloudalbumOrgPlayPhotoActivity extends CloudalbumAnalyzeActivity implements View.OnClickListener, CloudalbumOrgPhotoPlayPresenter.View {

    /**
     * Extra key that initData reads into mCurrentPosition when it is present.
     */
    public static final String BUNDLEKEY_PHOTO_POSITION = "bundlekey_photo_position";
    public static final String BUNDLEKEY_ALBUM = "bundlekey_album";
    public static final int REQUESTCODE_PHOTODETAIL = 1111;

    /**
     * Message code that PlayPhotoThread posts and that mHandler checks before advancing a slide.
     */
    private static final int MESSAGE_PLAY_PHOTO = 2;
    /**
     * Milliseconds the play thread sleeps between posts, so each slide stays on screen for about
     * 2.2 seconds.
     */
    private final long mPlayInterval = 2200;
    private Toolbar mToolbar;
    private ImageView mImPaly;
    private ExtendImageSwitcher mSwImgePaly;
    /**
     * Downloaded images, filled only by photoDownloaded; playPhoto reads it at mPhotoIndex,
     * alongside the entry at the same index in mPhotoExtList.
     */
    private final ArrayList<Image> mFileUrlList = new ArrayList<>();
    /**
     * While this is false, mHandler drops the play messages, so a paused slideshow keeps its
     * thread running but shows nothing new.
     */
    private boolean mIsPlaying;
    /**
     * Id of the most recently started play thread; each thread compares its own id with this
     * before posting.
     */
    private long mCurrentThreadId;
    private PlayPhotoThread mPlayPhotoThread;
    /**
     * Only this flag ends the thread's run loop. An interrupt just cuts the current sleep short,
     * because the exception is caught inside the loop.
     */
    private boolean mInterrupurThread;

    /**
     * The in and out lists are indexed with one random number in playPhoto, so both must keep the
     * same length.
     */
    private ArrayList<Animation> mInAnimations;
    private ArrayList<Animation> mOutAnimations;
    public ArrayList<PhotoExt> mPhotoExtList = new ArrayList<>();
    public int mCurrentPosition;
    private MaterialDialog mProgressDlg;
    private long mCatalogId;
    private TextView mCurNum;
    private TextView mContent;
    private TextView mTvName;
    private View mLlBottom;
    private View mRlBottom;
    private boolean mCanPlayPhoto;
    /**
     * Index of the next slide to show; playPhoto increments it after each display and resets it to
     * 0 at the end.
     */
    private int mPhotoIndex;
    private TextView mTvTitle;
    /**
     * The handler is bound to the looper of the thread that builds the activity, so playPhoto runs
     * on the UI thread even though the messages come from PlayPhotoThread.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MESSAGE_PLAY_PHOTO == msg.what && mIsPlaying && mCanPlayPhoto) {
                playPhoto();
            }
        }
    };
    private CloudalbumOrgPhotoPlayPresenter mBusinessPhotoPlayPresenter;
    public Album mAlbum;
    /**
     * Read by photoFullScreen to decide whether the toolbar is hidden.
     */
    public boolean mShouldFullScreen;

    /**
     * Returns without starting anything when context or owner is null. The photo list goes through
     * PhotoExtCache instead of the Intent, and key_from_cache tells initData to read it back.
     */
    public static final void launch(Context context, Album album, ArrayList<PhotoExt> photoExts, long catalogId, AlbumOwner albumOwner) {
        if (null == context || null == albumOwner) {
            return;
        }

        Intent intent = new Intent(context, CloudalbumOrgPlayPhotoActivity.class);
        intent.putExtra("cloudalbum_key_owner_uri", albumOwner.getUri());
        intent.putExtra("cloudalbum_key_owner_type", albumOwner.getType());
        intent.putExtra(BUNDLEKEY_ALBUM, album);
        intent.putExtra("album_catalog_id", catalogId);
        PhotoExtCache.getInstance().setPhotoExts(photoExts);
        intent.putExtra("key_from_cache", true);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_play_photo);

        if (getIntent() != null) {
            Intent intent = getIntent();
            mOwnerUri = intent.getStringExtra("cloudalbum_key_owner_uri");
            mOwnerType = intent.getStringExtra("cloudalbum_key_owner_type");
            if (intent.hasExtra("album_catalog_id")) {
                // mCatalogId stays 0 when the extra is missing, and initData then passes "0" to
                // the presenter.
                mCatalogId = intent.getLongExtra("album_catalog_id", 0);
            }
        }

        // initView must run first: it creates mTvTitle, which initToolBar copies into the title,
        // and it creates the views that playPhoto and dismissCover use.
        initView();
        initToolBar();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set first so that the loop exits once the interrupt ends the current sleep;
        // the album's temporary play files are then deleted by album id.
        mInterrupurThread = true;
        if (mPlayPhotoThread != null && !mPlayPhotoThread.isInterrupted()) {
            mPlayPhotoThread.interrupt();
            mPlayPhotoThread = null;
        }
        if (mAlbum != null) {
            LocalFileUtil.clearBusinessPlayFiles(mAlbum.getAlbumId());
        }
    }

    private void initData() {
        mBusinessPhotoPlayPresenter = new CloudalbumOrgPhotoPlayPresenterImpl(this);
        Bundle extras = getIntent().getExtras();
        // The cached list is copied only when launch marked the Intent; otherwise the list stays
        // empty and initUIData closes the page.
        if (extras.getBoolean("key_from_cache", false)) {
            List<PhotoExt> photoExts = PhotoExtCache.getInstance().getPhotoExts();
            if (null != photoExts && !photoExts.isEmpty()) {
                mPhotoExtList.addAll(photoExts);
            }
        }

        if (extras.containsKey(BUNDLEKEY_ALBUM)) {
            mAlbum = extras.getParcelable(BUNDLEKEY_ALBUM);
        }
        if (extras.containsKey(BUNDLEKEY_PHOTO_POSITION)) {
            mCurrentPosition = extras.getInt(BUNDLEKEY_PHOTO_POSITION);
        }
        initUIData();
    }

    private void initUIData() {

        // With no photos, an error toast is shown and the activity finishes before any download
        // starts.
        if (null == mPhotoExtList || mPhotoExtList.isEmpty()) {
            ToastUtils.display(R.string.cloudalbum_err_invalid_photo_id);
            finish();
            return;
        }

        initPhotoInfo();
    }

    private void initPhotoInfo() {
        //设置数据
        if (null != mPhotoExtList && !mPhotoExtList.isEmpty()) {
            mFileUrlList.clear();
            // When an album was given, a cover slide built from it is inserted at index 0, with
            // the album id used as its photo id. For example, 5 photos plus an album give 6
            // entries, and the cover comes first.
            if (mAlbum != null) {
                PhotoExt photoExt = new PhotoExt();
                Photo photo = new Photo();
                photo.setAlbumId(mAlbum.getAlbumId());
                photo.setImage(mAlbum.getImage());
                photo.setTitle(mAlbum.getTitle());
                photo.setDescription(mAlbum.getDescription());
                photo.setPhotoId(mAlbum.getAlbumId());
                photoExt.setPhoto(photo);
                mPhotoExtList.add(0, photoExt);
            }
            mBusinessPhotoPlayPresenter.downloadPhoto(mPhotoExtList, Long.toString(mCatalogId));
        }
    }

    private void initToolBar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.cloudalbum_top_icon_close);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The toolbar's own title is turned off, so the activity title copies the text that
        // initView put in mTvTitle.
        setTitle(mTvTitle.getText());
    }


    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_photodetail_title);
        mTvTitle.setText(R.string.cloudalbum_business_slide_play);
        mImPaly = (ImageView) findViewById(R.id.im_play);
        mImPaly.setOnClickListener(this);

        mSwImgePaly = (ExtendImageSwitcher) findViewById(R.id.imsw_playing);
        mSwImgePaly.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                ImageView custom = new ImageView(CloudalbumOrgPlayPhotoActivity.this);
                custom.setScaleType(ImageView.ScaleType.FIT_CENTER);
                custom.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return custom;
            }
        });
        // Any touch-down on the image brings the controls back. Returning false leaves the event
        // to the switcher.
        mSwImgePaly.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    dismissCover(false);
                }
                return false;
            }
        });
        mCurNum = (TextView) findViewById(R.id.tv_cur_num);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mContent = (TextView) findViewById(R.id.tv_content);
        mLlBottom = findViewById(R.id.ll_bottom);
        mRlBottom = findViewById(R.id.rl_bottom);

        initPhotoAnimation();
    }

    //播放动画
    private void initPhotoAnimation() {
        mCanPlayPhoto = true;
        mInAnimations = new ArrayList<>();
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_in_1));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_in_2));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_in_3));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_in_4));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_in_5));
        mOutAnimations = new ArrayList<>();
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_out_1));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_out_2));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_out_3));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_out_4));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.cloudalbum_photo_play_out_5));
    }

    /**
     * true hides the bottom panel, toolbar and play button; false shows all three.
     */
    private void dismissCover(boolean dismiss) {
        if (dismiss) {
            mLlBottom.setVisibility(View.GONE);
            mToolbar.setVisibility(View.GONE);
            mImPaly.setVisibility(View.GONE);
        } else {
            mLlBottom.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
            mImPaly.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Ignores the presenter's loading state.
     */
    @Override
    public void loading(boolean enable) {

    }

    /**
     * Ignores the presenter's toast requests; only errorToast shows a message.
     */
    @Override
    public void toast(@StringRes int resIdId) {

    }

    @Override
    public void errorToast(String error) {
        ToastUtils.display(this, error);
    }

    @Override
    public void pending(int resIdId) {
        // The dialog is built once and reused; later calls only change its text before showing it.
        if (mProgressDlg == null) {
            mProgressDlg = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(true)
                    .content(resIdId)
                    .build();
        } else {
            mProgressDlg.setContent(resIdId);
        }
        mProgressDlg.show();
    }

    @Override
    public void cleanPending() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public void photoDownloaded(ArrayList<Image> originUrl) {
        // The old images are cleared even when the new result is empty, and in that case nothing
        // plays.
        mFileUrlList.clear();
        if (null != originUrl && !originUrl.isEmpty()) {
            mFileUrlList.addAll(originUrl);
            playPhoto();
        }
    }

    private void playPhoto() {

        if (null == mFileUrlList || mFileUrlList.isEmpty()) {
            mPhotoIndex = 0;
            return;
        }

        // A new thread starts only when none is tracked. Without this check, every handler-driven
        // call would start another thread.
        if (mPlayPhotoThread == null || mPlayPhotoThread.isInterrupted()) {
            mPlayPhotoThread = new PlayPhotoThread();
            mPlayPhotoThread.start();
            mCurrentThreadId = mPlayPhotoThread.getId();
        }
        dismissCover(true);

        // Takes the smaller of the two list sizes, so neither list is read past its end. For
        // example, 7 images and 6 entries give 6 slides.
        int photoSize = (mFileUrlList.size() - mPhotoExtList.size()) > 0 ? mPhotoExtList.size() : mFileUrlList.size();
        // End of the show: with 6 slides, mPhotoIndex becomes 6 after index 5 is shown. The next
        // message then stops playback, drops the thread and resets to 0, so pressing play starts
        // again from the cover.
        if (mFileUrlList.isEmpty() || photoSize <= mPhotoIndex) {
            setPlayStatus(false);
            mPlayPhotoThread.interrupt();
            mPlayPhotoThread = null;
            mPhotoIndex = 0;
            dismissCover(false);
            return;
        }
        mIsPlaying = true;
        Image item = mFileUrlList.get(mPhotoIndex);
        if (item != null) {
            // One random index picks both the in and the out animation, so they always come from
            // the same numbered pair.
            int i = new SecureRandom().nextInt(mInAnimations.size());
            mSwImgePaly.setInAnimation(mInAnimations.get(i));
            mSwImgePaly.setOutAnimation(mOutAnimations.get(i));
            mSwImgePaly.setImage(item);
            // The cover slide exists only when an album was given.
            int coverCount = mAlbum != null ? 1 : 0;
            if (mPhotoIndex == 0 && coverCount == 1) {
                mLlBottom.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.GONE);
            } else {
                mLlBottom.setVisibility(View.GONE);
                mRlBottom.setVisibility(View.VISIBLE);
                // With an album, index 0 is the cover slide built from it, so photos are numbered
                // from 1. With 6 images, the counter runs from "1/5" to "5/5".
                mCurNum.setText(String.valueOf(mPhotoIndex + 1 - coverCount) + "/" + (mFileUrlList.size() - coverCount));
            }

            // The caption comes from the entry at the same index; for the cover it is the album's
            // title and description.
            if (mPhotoExtList.get(mPhotoIndex) != null) {
                mTvName.setText(mPhotoExtList.get(mPhotoIndex).getPhoto().getTitle());
                mContent.setText(mPhotoExtList.get(mPhotoIndex).getPhoto().getDescription());
            }
            mPhotoIndex += 1;
        }
    }

    /**
     * Only starts a play thread; the next slide appears when that thread's first message arrives,
     * about 2.2 s later.
     */
    private void rePlayPhoto() {
        if (null != mPhotoExtList && !mPhotoExtList.isEmpty()) {
            if (mPlayPhotoThread == null || mPlayPhotoThread.isInterrupted()) {
                mPlayPhotoThread = new PlayPhotoThread();
                mPlayPhotoThread.start();
                mCurrentThreadId = mPlayPhotoThread.getId();
            }
        }
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public void onBackPressed() {
        // The parent's back handling runs first, then finish is called explicitly.
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
        }
        // Every menu item is reported as handled; only home does anything.
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_play) {
            // Pausing only flips the flag and the icon, and the running thread's messages are then
            // ignored. Resuming calls playPhoto at once, so the next slide shows without waiting a
            // full interval.
            mIsPlaying = !mIsPlaying;
            setPlayStatus(mIsPlaying);
            if (mIsPlaying) {
                dismissCover(true);
                playPhoto();
            }
        }
    }

    /**
     * Both states keep the button visible. They swap its icon and content description and announce
     * the new state to accessibility services.
     */
    private void setPlayStatus(boolean play) {
        this.mIsPlaying = play;
        if (play) {
            mImPaly.setVisibility(View.VISIBLE);
            mImPaly.setImageResource(R.drawable.cloudalbum_icon_stop_play);
            mImPaly.setContentDescription(getString(R.string.cloudalbum_business_pause));
            mImPaly.announceForAccessibility(getString(R.string.cloudalbum_business_slide_pause));
        } else {
            mImPaly.setVisibility(View.VISIBLE);
            mImPaly.setImageResource(R.drawable.cloudalbum_icon_start_play);
            mImPaly.setContentDescription(getString(R.string.cloudalbum_business_play));
            mImPaly.announceForAccessibility(getString(R.string.cloudalbum_business_slide_play));
        }
    }

    private class PlayPhotoThread extends Thread {
        private PlayPhotoThread() {
        }

        @Override
        public void run() {
            while (!mInterrupurThread) {
                try {
                    // An interrupted sleep is only logged; if the loop flag is still false, the
                    // thread posts at once and sleeps again.
                    sleep(mPlayInterval);
                } catch (InterruptedException e) {
                    Log.e("CloudalbumBusinessPlay", "Exception: ", e);
                }
                // only the most recently started thread drives the slideshow
                if (getId() == mCurrentThreadId) {
                    mHandler.sendEmptyMessage(MESSAGE_PLAY_PHOTO);
                }
            }
        }
    }

    /**
     * Only the toolbar reacts here; the bottom panel and play button keep their visibility.
     */
    public void photoFullScreen() {
        if (mToolbar != null) {
            if (mShouldFullScreen) {
                mToolbar.setVisibility(View.GONE);
            } else {
                mToolbar.setVisibility(View.VISIBLE);
            }
        }
    }
}
