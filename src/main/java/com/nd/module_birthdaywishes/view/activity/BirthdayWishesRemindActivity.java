/*
 * Shows a full-screen notice of how many people sent birthday surprises, but only when the
 * launching intent carries a positive sender count. onCreate builds the views and starts their
 * entry animations in initComponent, then initEvent reads the count and sender URI. It fills in
 * the user's name asynchronously and wires the two buttons. With no positive count, the activity
 * finishes at once. The go-look button opens a chat page built from the sender URI and closes the
 * notice, while the close button acts as Back.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.sdp.android.common.res.utils.CommonStatusBarUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;

import rx.Subscriber;

public class BirthdayWishesRemindActivity extends BaseBirthdayWishesActivity {
    /**
     * Intent extra keys written by start and read back in initEvent.
     */
    private static String BUNDLEKEY_SURPRISE_SENDER_COUNT = "bundlekey_surprise_sender_count";
    private static String BUNDLEKEY_SURPRISE_SENDER_URI = "bundlekey_surprise_sender_uri";
    private ImageView mIvClose;
    private Button mBtnGotoLook;
    private TextView mTvNumber;
    private TextView mTvName;
    private ImageView mIvRemindAnimation;
    /**
     * Remains null unless the intent holds a non-empty URI; while null, the go-look button does
     * nothing.
     */
    private String mSenderUri = null;
    public BirthdayWishesRemindActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initComponent() {
        mBtnGotoLook = (Button) findViewById(R.id.btn_remind_goto_look);
        mIvClose = (ImageView) findViewById(R.id.iv_remind_close);
        mTvNumber = (TextView) findViewById(R.id.tv_remind_number);
        mTvName = (TextView) findViewById(R.id.tv_remind_name);
        mIvRemindAnimation = (ImageView) findViewById(R.id.iv_remind_animation);
        mIvRemindAnimation.setBackgroundResource(R.drawable.birthdaywishes_remind_window_animation);
        // The cast holds only while the drawable set just above is a frame animation; any other
        // drawable type throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) mIvRemindAnimation.getBackground();
        animationDrawable.start();
        Animation nameAnimation = AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_remind_box_in);
        Animation numberAnimation = AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_remind_box_in);
        Animation buttonAnimation = AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_remind_box_in);
        Animation titleAnimation = AnimationUtils.loadAnimation(this, R.anim.birthdaywishes_remind_box_in);
        // Each view gets its own Animation instance so that it can have its own start offset: the
        // title comes in at 80 ms, then the name at 560, the number box at 640 and the button at
        // 720.
        nameAnimation.setStartOffset(560);
        numberAnimation.setStartOffset(640);
        buttonAnimation.setStartOffset(720);
        titleAnimation.setStartOffset(80);
        mTvName.startAnimation(nameAnimation);
        findViewById(R.id.ll_remind_box_number).startAnimation(numberAnimation);
        findViewById(R.id.iv_happy_birthday_text).startAnimation(titleAnimation);
        mBtnGotoLook.startAnimation(buttonAnimation);
    }

    private void initEvent() {
        // A missing count extra reads as 0, which falls through to finish.
        if (getIntent() != null && getIntent().getIntExtra(BUNDLEKEY_SURPRISE_SENDER_COUNT, 0) > 0) {
            mTvNumber.setText(String.valueOf(getIntent().getIntExtra(BUNDLEKEY_SURPRISE_SENDER_COUNT, 0)));

            // Only a non-empty URI replaces the null default.
            if (!TextUtils.isEmpty(getIntent().getStringExtra(BUNDLEKEY_SURPRISE_SENDER_URI))) {
                mSenderUri = getIntent().getStringExtra(BUNDLEKEY_SURPRISE_SENDER_URI);
            }

            setUserName();

            mBtnGotoLook.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(mSenderUri)) {
                        // The chat page address embeds the sender URI as its id with type 3; the
                        // notice then finishes so Back does not return to it.
                        String str = "cmp://com.nd.social.im/chat?id=" + mSenderUri + "&type=3";
                        AppFactory.instance().goPage(BirthdayWishesRemindActivity.this, str);
                        finish();
                    }
                }
            });
            mIvClose.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        } else {
            finish();
        }
    }

    private void setUserName() {
        // Errors and completion are ignored, so if no name arrives, the name view keeps its layout
        // text.
        ImUtil2.getCurrentUserNameObservable().subscribe(new Subscriber<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(String s) {
                if (!TextUtils.isEmpty(s)) {
                    String orignal = String.format(getString(R.string.birthdaywishes_surprise_remind_box_name), s);
                    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(orignal);
                    // The span covers the first occurrence of the name in the formatted text; for
                    // "Happy birthday, Ann" with name "Ann", that is 16 to 19, enlarged to 20 dip.
                    int fstart = orignal.indexOf(s);
                    int fend = fstart + s.length();
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(20, true), fstart, fend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    mTvName.setText(spannableStringBuilder);
                }
            }
        });
    }

	/**
	 * NEW_TASK lets callers start this from a non-activity context, and REORDER_TO_FRONT brings an
	 * existing instance forward instead of stacking a new one.
	 */
	public static void start(Context context, int senderCount, String senderUri) {
		Intent intent = new Intent(context, BirthdayWishesRemindActivity.class);
        intent.putExtra(BirthdayWishesRemindActivity.BUNDLEKEY_SURPRISE_SENDER_COUNT, senderCount);
        intent.putExtra(BirthdayWishesRemindActivity.BUNDLEKEY_SURPRISE_SENDER_URI, senderUri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_remind);
        CommonStatusBarUtils.setDefaultWindowStatusBarColor(this);
        // The title is blanked so the notice shows no window title.
        setTitle("");
        initComponent();
        initEvent();
    }
}
