package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprises;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.sdk.api.BirthdayWishesApi;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 打开一个惊喜：直接给出的惊喜，或某人某年送来的某类惊喜（向祝福服务取）。照片交给照片播放页；
 * 录音惊喜显示图片和文字并播放录音，视频惊喜播放视频
 */
public class BirthdayWishesPlaySurpriseActivity extends BaseBirthdayWishesActivity {
    private static final String KEY_SURPRISE = "key_surprise";
    private static final String KEY_TYPE = "key_type";
    private static final String KEY_YEAR = "key_year";
    private static final String KEY_SENDER = "key_sender";

    private ImageView mImage;
    private TextView mText;
    private VideoView mVideo;
    private MediaPlayer mPlayer;
    private Subscription mSubscription;

    public static void start(Context context, BirthdayWishesSurprise surprise) {
        Intent intent = new Intent(context, BirthdayWishesPlaySurpriseActivity.class);
        intent.putExtra(KEY_SURPRISE, surprise);
        context.startActivity(intent);
    }

    public static void start(Context context, BirthdayWishesSurpriseType type, String year, String senderUid) {
        Intent intent = new Intent(context, BirthdayWishesPlaySurpriseActivity.class);
        intent.putExtra(KEY_TYPE, type == null ? null : type.getStringValue());
        intent.putExtra(KEY_YEAR, year);
        intent.putExtra(KEY_SENDER, senderUid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mImage = new ImageView(this);
        mImage.setAdjustViewBounds(true);
        root.addView(mImage);
        mText = new TextView(this);
        root.addView(mText);
        mVideo = new VideoView(this);
        root.addView(mVideo);
        setContentView(root);

        BirthdayWishesSurprise surprise = getIntent().getParcelableExtra(KEY_SURPRISE);
        if (surprise != null) {
            ArrayList<BirthdayWishesSurprise> list = new ArrayList<>();
            list.add(surprise);
            play(list);
            return;
        }
        final String type = getIntent().getStringExtra(KEY_TYPE);
        final String year = getIntent().getStringExtra(KEY_YEAR);
        final String sender = getIntent().getStringExtra(KEY_SENDER);
        mSubscription = rx.Observable.fromCallable(new Callable<BirthdayWishesSurprises>() {
            @Override
            public BirthdayWishesSurprises call() throws Exception {
                return BirthdayWishesApi.getReceivedSurprises(type, year, null, sender, null, null);
            }
        }).compose(RxUtil2.<BirthdayWishesSurprises>applyIoMainSchedulers())
                .subscribe(new Action1<BirthdayWishesSurprises>() {
                    @Override
                    public void call(BirthdayWishesSurprises surprises) {
                        play(surprises == null ? null : surprises.getItems());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.show(BirthdayWishesPlaySurpriseActivity.this, throwable.getMessage());
                        finish();
                    }
                });
    }

    private void play(ArrayList<BirthdayWishesSurprise> surprises) {
        if (surprises == null || surprises.isEmpty()) {
            finish();
            return;
        }
        BirthdayWishesSurprise first = surprises.get(0);
        if (first.getType() == BirthdayWishesSurpriseType.PHOTO) {
            BirthdayWishesPlayPhotoActivity.launch(this, surprises);
            finish();
            return;
        }
        BirthdayWishesSurpriseContent content = first.getContent();
        if (content == null) {
            return;
        }
        mText.setText(content.getText());
        if (content.getImage() != null) {
            SurpriseImageLoader.load(mImage, url(content.getImage()));
        }
        if (content.getVideo() != null) {
            mVideo.setVideoPath(url(content.getVideo()));
            mVideo.start();
        } else if (content.getTape() != null) {
            playTape(url(content.getTape()));
        }
    }

    private void playTape(String url) {
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mPlayer.setDataSource(url);
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mPlayer.prepareAsync();
        } catch (IOException | IllegalStateException e) {
            ToastUtil.show(this, e.getMessage());
        }
    }

    private static String url(BirthdayWishesFile file) {
        String ref = TextUtils.isEmpty(file.getDentry_id()) ? file.getPath() : file.getDentry_id();
        return BirthdayWishesUtils.getImageUrl(ref, 0, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxUtil2.unsubscribeQuietly(mSubscription);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mVideo.stopPlayback();
    }
}
