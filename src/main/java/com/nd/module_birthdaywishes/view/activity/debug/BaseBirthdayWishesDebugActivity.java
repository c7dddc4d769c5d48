/*
 * Builds a debug screen of stacked buttons, each running one manual test of the birthday-wishes
 * module. onCreate inflates the layout and caches the root ViewGroup, then calls createButton
 * repeatedly. Each call appends a full-width button to that root, so buttons appear in call order,
 * and mRootLayout must be assigned before the first call. Most buttons open module pages through
 * AppFactory page URIs. Others play a bundled sound, open the surprise dialog, start effect-bless
 * modes, parse a fixed JSON sample through Rx, or send a bless message built by sendBless.
 */
package com.nd.module_birthdaywishes.view.activity.debug;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.BirthdayWishesUsers;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.ImUtil2;
import com.nd.module_birthdaywishes.sdk.util.RxUtil2;
import com.nd.module_birthdaywishes.view.activity.BaseBirthdayWishesActivity;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesEffectBlessActivity;
import com.nd.module_birthdaywishes.view.dialog.BirthdayWishesSurpriseDialog;
import com.nd.module_bless_msg_plugin.sdk.msg.helpers.IMMsgHelper;
import com.nd.module_bless_msg_plugin.sdk.msg.model.BlessInfo;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import rx.Observable;
import rx.Subscriber;

public class BaseBirthdayWishesDebugActivity extends BaseBirthdayWishesActivity {
    /**
     * Container that createButton appends to. It stays null until onCreate looks it up, so
     * createButton cannot run before that lookup.
     */
    private ViewGroup mRootLayout;

    /**
     * Adds a button to mRootLayout with MATCH_PARENT width and WRAP_CONTENT height, so each button
     * spans the root's width. It sets the label and returns the button so the caller can attach a
     * click listener.
     */
    private Button createButton(Context context, String name) {
        Button bt = new Button(context);
        final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootLayout.addView(bt, lp);
        bt.setText(name);
        return bt;
    }

    /**
     * Builds a birthday-type BlessInfo with fixed resource ids and sizes and hands it to
     * IMMsgHelper for the given recipient. The title starts with the current epoch milliseconds,
     * so repeated sends get distinct titles, e.g. 1498458987285_祝福！.
     */
    private void sendBless(String toUserId) {
        BlessInfo blessInfo = new BlessInfo();
        blessInfo.setTitle(System.currentTimeMillis() + "_祝福！");
        blessInfo.setThumb_img_dentry_id("d4997267-9373-4698-859a-6317f04e5a93");
        blessInfo.setPreview_img_dentry_id("d4997267-9373-4698-859a-6317f04e5a93");
        blessInfo.setIos_dentry_id("27976509-8cc7-4cbf-9e0f-888b939aae2f");
        blessInfo.setIos_resource_size("700");
        blessInfo.setAndroid_dentry_id("27976509-8cc7-4cbf-9e0f-888b939aae2f");
        blessInfo.setAndroid_resource_size("700");
        blessInfo.setType("birthday");
        IMMsgHelper.sendBlessMsg(toUserId, blessInfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_debug);

        // Read once here. The send-to-self and effect-bless buttons reuse this captured value
        // instead of reading the id again at click time.
        final String uid = ImUtil2.getCurrentUidString();
        mRootLayout = (ViewGroup) findViewById(R.id.rootLayout);
        // Alias of this activity for the anonymous listeners, which cast it back to Activity when
        // calling goPage.
        final Context context = this;
        createButton(this, "生日用户列表").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage((Activity) context, "cmp://com.nd.social.birthdaywishes/birthdaywishes_users");
            }
        });

        createButton(this, "收到的祝福界面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage((Activity) context, "cmp://com.nd.social.birthdaywishes/birthdaywishes_bless_list");
            }
        });

        createButton(this, "制作生日惊喜页面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query string carries the current user as birthday_user_id and a fixed
                // birthday value, joined with ? and &.
                StringBuilder uri = new StringBuilder("cmp://com.nd.social.birthdaywishes/birthdaywishes_make_bless");
                uri.append("?").append("birthday_user_id=" + ImUtil2.getCurrentUidString()).append("&")
                        .append("birthday=").append("TestBirthday123456");
                AppFactory.instance().goPage((Activity) context, uri.toString());
            }
        });

        createButton(this, "我的生日祝福页面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage((Activity) context, "cmp://com.nd.social.birthdaywishes/birthdaywishes_bless_mine");
            }
        });

        createButton(this, "分类查看收到的生日惊喜页面").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage((Activity) context, "cmp://com.nd.social.birthdaywishes/birthdaywishes_received_bless");
            }
        });

        createButton(this, "惊喜播放").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the bundled piano track. Stop and release are scheduled on the
                // BirthdayWishesUtils handler 2000 ms later, so the player is freed without any
                // further tap.
                final MediaPlayer player = MediaPlayer.create((Activity) context, R.raw.birthdaywishes_music_piano);
                player.start();

                BirthdayWishesUtils.getUiHandler2().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        player.stop();
                        player.release();
                    }

                }, 2000);
            }
        });

        createButton(this, "IM设置").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppFactory.instance().goPage((Activity) context, " cmp://com.nd.social.appsetting/appsetting");
            }
        });

        createButton(this, "惊喜弹窗").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the effect-bless callback does anything here; the photo, video, voice and
                // red-envelope choices have empty bodies, so picking them in this dialog does
                // nothing.
                new BirthdayWishesSurpriseDialog((Activity) context, new BirthdayWishesSurpriseDialog.OnClickListener() {
                    @Override
                    public void startToMakePhoto() {

                    }

                    @Override
                    public void startToMakeVideo() {

                    }

                    @Override
                    public void startToMakeVoice() {

                    }

                    @Override
                    public void startToSendRedenvelope() {
                    }

                    @Override
                    public void startToSendEffectBless() {
                        // Passes fixed test values to postBirthdaySurpriseMode, with this activity
                        // as the context.
                        BirthdayWishesEffectBlessActivity.postBirthdaySurpriseMode(BaseBirthdayWishesDebugActivity.this, "551314", 567);
                    }
                }).show();
            }
        });

        createButton(this, "祝福动效撤回").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fixed BlessInfo of type OTHER with matching Android and iOS resource
                // sizes and passes it to recallMode, which exercises the recall path of the effect
                // activity.
                BlessInfo blessInfo = new BlessInfo();
                blessInfo.setTitle("晋升祝福");
                blessInfo.setThumb_img_dentry_id("e9f0aeab-1f1f-4222-b92e-2d5d92e19805");
                blessInfo.setPreview_img_dentry_id("e9f0aeab-1f1f-4222-b92e-2d5d92e19805");
                blessInfo.setAndroid_dentry_id("245f8ebb-d0fd-46c5-b8a4-9e4f8d029f4e");
                blessInfo.setAndroid_resource_size("153922");
                blessInfo.setIos_dentry_id("8dad3baa-d422-40e5-a401-55ee896e2dcd");
                blessInfo.setIos_resource_size("153922");
                blessInfo.setType("OTHER");

                BirthdayWishesEffectBlessActivity.recallMode((Activity) context, "551314", blessInfo);
            }
        });

        createButton(this, "Test").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deserializes a hard-coded BirthdayWishesUsers JSON sample with
                // ClientResourceUtils and emits it; onNext then logs its toString. A
                // ResourceException from parsing is printed and forwarded to onError.
                Observable.create(new Observable.OnSubscribe<BirthdayWishesUsers>() {
                    @Override
                    public void call(Subscriber<? super BirthdayWishesUsers> subscriber) {
                        try {
                            subscriber.onNext(ClientResourceUtils.stringToObj("{\"available\":true,\"is_vip\":0,\"items\":[{\"bless_info\":{\"blessed\":true,\"bless_count\":1,\"bless_day\":\"20170626\",\"is_blessed\":1},\"join_anniversary\":0,\"merit\":\"\",\"node_id\":\"575000113900\",\"node_name\":\"Alex\",\"real_name\":\"alex\",\"user_id\":\"410000065084\"}],\"tip\":\"Send your wishes to all users on birthday!\",\"update_time\":1498458987285}", BirthdayWishesUsers.class));
                        } catch (ResourceException e) {
                            e.printStackTrace();
                            subscriber.onError(e);
                        }
                        subscriber.onCompleted();
                    }
                })

                        .compose(RxUtil2.<BirthdayWishesUsers>applyIoMainSchedulers())
                        .subscribe(new Subscriber<BirthdayWishesUsers>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                e.printStackTrace();
                            }

                            @Override
                            public void onNext(BirthdayWishesUsers s) {
                                Log.i("Morgan", s.toString());
                            }
                        });
            }
        });

        createButton(this, "给自己发祝福").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the bless to the uid captured in onCreate, so the sender and recipient are
                // the same user.
                sendBless(uid);
            }
        });

        createButton(this, "给别人发祝福").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends to a fixed user id instead of the current user.
                sendBless("316495");
            }
        });

        createButton(this, "祝福动效").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the effect-bless page with the captured uid as the peerUid query
                // parameter, going through getIApfPage().goPage rather than AppFactory.goPage.
                AppFactory.instance().getIApfPage().goPage((Activity) context,
                        "cmp://com.nd.social.birthdaywishes/birthdaywishes_effect_bless?peerUid=" + uid);
            }
        });
    }
}
