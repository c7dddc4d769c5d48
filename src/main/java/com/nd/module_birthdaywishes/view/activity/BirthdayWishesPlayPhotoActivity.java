/*
 * Plays a looping slideshow of the images attached to a list of birthday surprises, with looping
 * background music and a play/pause button. The list arrives through the launch intent and is read
 * in onCreate. A background thread posts a message every four seconds, and the main-thread handler
 * then calls playPhoto, which shows one image and advances a two-level cursor (surprise index,
 * image index). The play flag shared by the handler, the button and the music helpers decides
 * whether each tick shows an image. onDestroy stops the thread through a shared flag and releases
 * the media player.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * 照片播放页面
 */
public class BirthdayWishesPlayPhotoActivity extends BaseBirthdayWishesActivity implements View.OnClickListener {

    /**
     * Intent extra key under which launch stores the surprise list and initExtras reads it back.
     */
    private static final String BUNDLEKEY_SURPRISES = "bundlekey_surprises";

    private static final String TAG = BirthdayWishesPlayPhotoActivity.class.getSimpleName();

    /**
     * The only message type the handler acts on; each one asks for the next image.
     */
    private static final int MESSAGE_PLAY_PHOTO = 2;

    private Toolbar mToolbar;
    private ArrayList<BirthdayWishesSurprise> mSurprises;

    private ImageSwitcher mIsPlayer;
    private ImageButton mIbStartPlay;

    ArrayList<Animation> mInAnimations;
    ArrayList<Animation> mOutAnimations;
    /**
     * Shared play state: the handler skips ticks while false, and pauseMusic/resumeMusic use it to
     * avoid pausing or starting the player twice.
     */
    private boolean mIsPlaying;
    private MediaPlayer mPhotoMusicPlayer;
    private PlayPhotoThread mPlayPhotoThread;
    /** 标记线程是否终止 */
    private boolean mInterrupurThread = false;
    /**
     * Index of the image within the current surprise's image list.
     */
    private int mPhotoIndex = 0;
    /**
     * Index of the current surprise; together with mPhotoIndex it forms the slideshow cursor.
     */
    private int mPhotoUserIndex = 0;
    /**
     * Id of the most recently started ticker thread; only that thread's ticks reach the handler.
     */
    private long mCurrentThreadId;

    /**
     * Created during activity construction, so its messages are handled on that thread and
     * playPhoto can touch views.
     */
    private Handler mHandler = new Handler() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (MESSAGE_PLAY_PHOTO == msg.what && mIsPlaying) {
                playPhoto();
            }
        }
    };

    public BirthdayWishesPlayPhotoActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Starts from an empty list so a missing bundle still leaves a non-null list, but a bundle
     * without the key can set it to null, which playPhoto and rePlayPhoto both check.
     */
    private void initExtras() {
        mSurprises = new ArrayList<BirthdayWishesSurprise>();
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            mSurprises = bundle.getParcelableArrayList(BUNDLEKEY_SURPRISES);
        }
    }

    /**
     * Each in-animation is paired with the out-animation at the same index; playPhoto picks one
     * random index for both, so the lists must stay the same length.
     */
    private void initPhotoAnimation() {
        mInAnimations = new ArrayList<>();
        mOutAnimations = new ArrayList<>();
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_in_1));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_in_2));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_in_3));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_in_4));
        mInAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_in_5));

        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_out_1));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_out_2));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_out_3));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_out_4));
        mOutAnimations.add(AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_photo_play_out_5));

        // create may return null, so every later use of the player checks for null first.
        mPhotoMusicPlayer = MediaPlayer.create(this, R.raw.birthdaywishes_music_piano);
        if (mPhotoMusicPlayer != null) {
            mPhotoMusicPlayer.setLooping(true);
        }
    }

    private void initToolbar(){
        mToolbar = (Toolbar)findViewById(R.id.tb_playphoto);
        mToolbar.setTitle(R.string.birthdaywishes_surprise_photo_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setTitle(mToolbar.getTitle());
    }

    private void initViews() {
        mIsPlayer = (ImageSwitcher)findViewById(R.id.is_playphoto);
        mIsPlayer.setOnClickListener(this);
        mIsPlayer.setFactory(new ViewSwitcher.ViewFactory() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public View makeView() {
                ImageView gifImage = new GifImageView(BirthdayWishesPlayPhotoActivity.this);
                gifImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                gifImage.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return gifImage;
            }
        });

        mIbStartPlay = (ImageButton)findViewById(R.id.ib_playphoto_startpause);
        mIbStartPlay.setOnClickListener(this);

        // Clears the stop flag before rePlayPhoto starts the ticker thread in onCreate.
        mInterrupurThread = false;
    }

    public static void launch(Context context, ArrayList<BirthdayWishesSurprise> surprise) {
        Intent intent = new Intent(context, BirthdayWishesPlayPhotoActivity.class);
        intent.putExtra(BUNDLEKEY_SURPRISES, surprise);
        context.startActivity(intent);
    }

    /**
     * 暂停音乐
     */
    private void pauseMusic() {
        // Only pauses a player that is actually running, then shows the play button again.
        if (mPhotoMusicPlayer!= null && mIsPlaying) {
            mPhotoMusicPlayer.pause();
        }
        setPlayStatus(false);
    }

    /**
     * 播放音乐
     */
    private void playMusic() {
        if (mPhotoMusicPlayer != null) {
            mPhotoMusicPlayer.start();
        }
        setPlayStatus(true);
        Log.d(TAG, "playMusic --> start");
    }

    /**
     * 播放照片
     */
    private void playPhoto() {
        // With nothing to show, the cursor is reset and the tick is ignored.
        if (mSurprises == null || mSurprises.isEmpty()) {
            mPhotoIndex = 0;
            mPhotoUserIndex = 0;
            return;
        }

        // Past the last surprise, the cursor wraps and the same tick plays the first image; the
        // recursion is at most one level deep because the index is now 0.
        if (mPhotoUserIndex >= mSurprises.size()) {
            // 全部播完后从头开始
            mPhotoIndex = 0;
            mPhotoUserIndex = 0;

            playPhoto();
            Log.d(TAG, "playPhoto --> complete");
            return;
        }


        BirthdayWishesSurpriseContent content = null;
        if (mSurprises.get(mPhotoUserIndex) != null) {
            content = mSurprises.get(mPhotoUserIndex).getContent();
        }

        BirthdayWishesFile file = null;
        if (content != null
                && content.getImages() != null
                && content.getImages().size() > mPhotoIndex) {

            file = content.getImages().get(mPhotoIndex);
        }

        if (file != null) {
            // Example: a random value of 2 applies play_in_3 to the incoming view and play_out_3
            // to the outgoing one.
            int animationIndex = new Random().nextInt(mInAnimations.size());
            mIsPlayer.setInAnimation(mInAnimations.get(animationIndex));
            mIsPlayer.setOutAnimation(mOutAnimations.get(animationIndex));

            // GIF files use a getImageUrl call with 0 and true, and other images request
            // BirthdayWishesUtils.largeSize. The image is loaded into the hidden view before
            // showNext swaps it in.
            SurpriseImageLoader.load((ImageView) mIsPlayer.getNextView(),
                    "gif".equalsIgnoreCase(file.getMime())
                            ? BirthdayWishesUtils.getImageUrl(file.getDentry_id(), 0, true)
                            : BirthdayWishesUtils.getImageUrl(file.getDentry_id(), BirthdayWishesUtils.largeSize));
            mIsPlayer.showNext();

            setISSize(file.getWidth(), file.getHeight());

            Log.d(TAG, "playPhoto --> user index : " + mPhotoUserIndex + ", photo index : " + mPhotoIndex);

            ++mPhotoIndex;

            // Example: with 3 images, after showing index 2 the index becomes 3, so the cursor
            // moves to the next surprise at image 0.
            if (mPhotoIndex >= content.getImages().size()) {
                ++mPhotoUserIndex;
                mPhotoIndex = 0;

                Log.d(TAG, "playPhoto, chang user --> user index : " + mPhotoUserIndex + ", photo index : " + mPhotoIndex);
            }
        } else {
            // A tick that finds no image shows nothing and just advances. A null surprise, null
            // content or a short list moves on to the next surprise, so bad entries cost one
            // four-second tick each.
            ++mPhotoIndex;
            if (content == null || content.getImages() == null
                    || mPhotoIndex >= content.getImages().size()) {
                ++mPhotoUserIndex;
                mPhotoIndex = 0;
            }
        }
    }

    /**
     * 重播照片
     */
    private void rePlayPhoto() {
        // Nothing to play: no music starts, no thread starts, and the play button stays as set in
        // the layout.
        if (mSurprises == null || mSurprises.isEmpty()) {
            return;
        }

        mPhotoIndex = 0;
        mPhotoUserIndex = 0;
        playMusic();
        // A new ticker is started only when there is none or the old one is interrupted, and its
        // id is recorded so its ticks are accepted.
        if (mPlayPhotoThread == null || mPlayPhotoThread.isInterrupted()) {
            mPlayPhotoThread = new PlayPhotoThread();
            mPlayPhotoThread.start();
            mCurrentThreadId = mPlayPhotoThread.getId();
        }
    }

    /**
     * 恢复音乐
     */
    private void resumeMusic() {
        // Starts the player only from the paused state so that start is not called twice.
        if (mPhotoMusicPlayer!= null && !mIsPlaying) {
            mPhotoMusicPlayer.start();
        }
        setPlayStatus(true);
    }

    /**
     * Fits the switcher to screen width and keeps the image's aspect ratio, capped at screen
     * height. Example: on a 1080x1920 screen, a 300x900 image gives height 3240, which is over
     * 1920, so width becomes 1080*1920/3240 = 640 and height 1920. Non-positive sizes leave the
     * layout unchanged.
     */
    private void setISSize(int imgWidth, int imgHeight) {
        if (mIsPlayer != null && imgWidth > 0 && imgHeight > 0) {
            ViewGroup.LayoutParams layoutParams = mIsPlayer.getLayoutParams();
            WindowManager wm = getWindowManager();
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);

            layoutParams.width = size.x;
            layoutParams.height = (int) ((float) imgHeight * size.x / imgWidth);

            if (layoutParams.height > size.y) {
                layoutParams.width = (int) ((float) layoutParams.width * size.y / layoutParams.height);
                layoutParams.height = size.y;
            }

            mIsPlayer.setLayoutParams(layoutParams);
        }
    }

    /**
     * 设置播放状态
     * @param isPlaying true:播放状态，隐藏播放按钮；false:显示播放按钮
     */
    private void setPlayStatus(boolean isPlaying) {
        mIsPlaying = isPlaying;
        if (mIsPlaying) {
            mIbStartPlay.setVisibility(View.GONE);
        } else {
            mIbStartPlay.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The button toggles between paused and playing, while a tap on the image itself can only
        // pause.
        if (R.id.ib_playphoto_startpause == id) {
            if (mIsPlaying) {
                pauseMusic();
            } else {
                resumeMusic();
            }
        } else if (R.id.is_playphoto == id) {
            if (mIsPlaying) {
                pauseMusic();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_playphoto);

        // Order matters: extras and views must exist before rePlayPhoto, and the animations must
        // be loaded before the first tick reaches playPhoto.
        initExtras();
        initToolbar();
        initViews();
        initPhotoAnimation();
        rePlayPhoto();
    }


    @Override
    protected void onDestroy() {

        // Sets the flag first so that the loop exits after the interrupt wakes the thread from its
        // sleep.
        mInterrupurThread = true;
        if (mPlayPhotoThread != null && !mPlayPhotoThread.isInterrupted()) {
            mPlayPhotoThread.interrupt();
            mPlayPhotoThread = null;
        }

        if (mPhotoMusicPlayer != null) {
            // Stops and releases the player, then nulls it so the music helpers skip it.
            mPhotoMusicPlayer.stop();
            mPhotoMusicPlayer.release();
            mPhotoMusicPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {

            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private class PlayPhotoThread extends Thread {

        private PlayPhotoThread() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void run() {

            // Sends a tick before each sleep, so the first image appears right after the thread
            // starts.
            while (!mInterrupurThread) {

                Log.d(TAG, "PlayPhotoThread(ID : " + getId() + ") --> Send message");

                // Ticks from any thread other than the one rePlayPhoto last recorded are dropped.
                if (getId() == mCurrentThreadId) {
                    mHandler.sendEmptyMessage(MESSAGE_PLAY_PHOTO);
                }

                try {
                    // 每隔4秒换一张图
                    sleep(4000);
                }catch (InterruptedException e) {
                    // An interrupt only cuts the sleep short. The loop continues until
                    // mInterrupurThread is true.
                    Log.e(TAG, "run: ", e);
                }
            }
        }
    }
}
