/*
 * Handles microblogs whose visibility rule asks the reader to follow the author or give a reward,
 * along with the data such microblogs carry. parseSecretFields and parseAllSecretFields decrypt
 * each cipher and parse the visibility JSON onto the same objects. fillMediaIdsFromCipher copies
 * video and audio ids, plus their addition JSON, out of the cipher. handleInteraction sends a
 * visibility of type "follow" to a follow dialog whose confirm button calls the follow service on
 * an io thread; any other type is treated as a reward type. applyRewardResult then adds the amount
 * from the reward screen's result Intent to the in-memory award totals.
 */
package com.nd.android.weiboui.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weibo.bean.relation.MicroblogIdol;
import com.nd.android.weiboui.CmpCategoryUtils;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MyAward;
import com.nd.android.weiboui.utils.common.JsonUtils2;
import com.nd.android.weiboui.utils.common.ToastPopupUtils;
import com.nd.android.weiboui.utils.weibo.ErrorMessageHelper;
import com.nd.android.weiboui.utils.weibo.MicroblogCipherUtils;
import com.nd.android.weiboui.utils.weibo.MicroblogRefreshBroadcaster;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.social.rbac.aspect.annotation.RbacCheck;
import com.nd.social3.org.UserInfo;
import com.nd.weibo.WeiboConfig;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.CollectUtils;
import utils.StringUtils;

public class SecretUnlockManager {

    /**
     * Maps a visibility reward type to the reward panel code passed to RewardManager:
     * "reward_flower" becomes "1", "reward_emoney" becomes "2". A code missing from the supported
     * list shows a not-supported toast, and for flowers so does an unavailable flower component.
     * Any other reward type does nothing.
     */
    public static void rewardBySecretType(final Activity activity, MicroblogInfoExt microblogInfo, String rewardType, int requestCode) {
        List<String> supportedTypeList = RewardManager.INSTANCE.getSupportedType();
        switch (rewardType) {
            case "reward_flower":
                if (supportedTypeList.contains("1") && CmpCategoryUtils.isComponentAvailable("com.nd.social.flower")) {
                    RewardManager.INSTANCE.doReward(activity, microblogInfo, "1", requestCode);
                } else {
                    ToastPopupUtils.showShortToast(activity, activity.getString(R.string.weibo_rewardtype_not_support));
                }
                break;
            case "reward_emoney":
                if (supportedTypeList.contains("2")) {
                    RewardManager.INSTANCE.doReward(activity, microblogInfo, "2", requestCode);
                } else {
                    ToastPopupUtils.showShortToast(activity, activity.getString(R.string.weibo_rewardtype_not_support));
                }
                break;

        }
    }

    /**
     * Guests are sent to login instead of seeing the dialog. Otherwise the dialog is built with no
     * content and shown; its text is filled in only when UserAdapterHelper passes the author's
     * name to the filter callback.
     */
    public static void showFollowDialog(final Context context, final long uid, final FollowResultListener onGetFollowListener) {
        if (WeiboConfig.isGuestMode()) {
            CollectUtils.goToLogin(context);
            return;
        }


        // Confirming starts followUser with the given listener; cancelling just dismisses the
        // dialog.
        final MaterialDialog followDialog = new MaterialDialog.Builder(context)
                .contentColor(context.getResources().getColor(R.color.weibo_tv_follow_dialog))
                .positiveText(R.string.weibo_confirm)
                .negativeText(R.string.weibo_cancel)
                .itemsGravity(GravityEnum.CENTER)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        //关注
                        followUser(context, uid, onGetFollowListener);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                })
                .build();

        // The TextView is created only to satisfy displayUser and is never attached. The real
        // output is the dialog content set inside filter, which returns the name unchanged.
        UserAdapterHelper.displayUser(uid, new TextView(context), new UserAdapterHelper.DisplayNameListener() {
            @Override
            public CharSequence filter(final String name, final UserInfo userInfo) {
                String content = context.getResources().getString(R.string.weibo_format_follow, name);
                followDialog.setContent(content);
                return name;
            }
        });

        followDialog.show();

    }

    /**
     * 是否已关注该微博的作者
     */
    public static boolean isFollowed(MicroblogInfoExt microblogInfoExt) {
        // Answers from FriendshipUserManager's follow cache, which followUser updates after a
        // successful follow.
        return FriendshipUserManager.Instance.isMyFollow(microblogInfoExt.getUid());
    }
    /**
     * Wraps the single microblog in a one-element list so it goes through the same
     * decrypt-then-parse steps as a whole list; null is ignored.
     */
    public static void parseSecretFields(MicroblogInfoExt microblogInfoExt) {
        if (microblogInfoExt != null) {
            List<MicroblogInfoExt> microblogInfoExtLis = new ArrayList<>();
            microblogInfoExtLis.add(microblogInfoExt);
            decryptCiphers(microblogInfoExtLis);
            parseVisibilities(microblogInfoExtLis);
        }
    }

    /**
     * 解析加密字段
     */
    public static void parseAllSecretFields(List<MicroblogInfoExt> microblogInfoExtList) {
        if (microblogInfoExtList != null) {
            decryptCiphers(microblogInfoExtList);
            parseVisibilities(microblogInfoExtList);
        }
    }

    /**
     * 解析加密信息
     */
    private static void decryptCiphers(List<MicroblogInfoExt> microblogInfoExtList) {

        // Only entries with a non-null cipher string are touched. The decrypted text is parsed as
        // JSON into a MicroBlogCipher and stored on the same entry; entries without a cipher keep
        // their previous decrypted value.
        for (MicroblogInfoExt microblogInfoExt : microblogInfoExtList) {
            String cipherContent = microblogInfoExt.getMicroBlogCipher();
            if (cipherContent != null) {
                String jsonCipher = MicroblogCipherUtils.decryptContent(microblogInfoExt);
                MicroBlogCipher microBlogCipher = JsonUtils2.fromJson(jsonCipher, MicroBlogCipher.class);
                microblogInfoExt.setDecriptedCipher(microBlogCipher);
            }
        }
    }

    /**
     * 解析可见特征
     */
    private static void parseVisibilities(List<MicroblogInfoExt> microblogInfoExtList) {

        // Unlike the cipher pass, every entry is parsed and its stored visibility overwritten,
        // whatever its visibility string holds.
        for (MicroblogInfoExt microblogInfoExt : microblogInfoExtList) {
            MicroblogVisibility microblogVisibility = JsonUtils2.fromJson(microblogInfoExt.getVisibility(), MicroblogVisibility.class);
            microblogInfoExt.setMicroblogVisibility(microblogVisibility);
        }
    }

    /**
     * An empty visibility string yields null. Otherwise the value cached by parseVisibilities is
     * preferred, and a missing cache is parsed on the spot without being stored.
     */
    public static MicroblogVisibility resolveVisibility(MicroblogInfoExt item) {
        if (StringUtils.isEmpty(item.getVisibility())) {
            return null;
        } else {
            return item.getMicroblogVisibility() == null ? JsonUtils2.fromJson(item.getVisibility(), MicroblogVisibility.class) : item.getMicroblogVisibility();
        }
    }

    private static void followUser(final Context context, final long uid, final FollowResultListener onGetFollowListener) {
        // The follow request runs on an io thread and its result is delivered on the main thread,
        // where toasts, cache updates and listener calls happen.
        Observable.create(new Observable.OnSubscribe<MicroblogIdol>() {
            @Override
            public void call(Subscriber<? super MicroblogIdol> subscriber) {
                fetchIdol(subscriber);
            }

            public void fetchIdol(Subscriber<? super MicroblogIdol> subscriber) {
                // The organisation and virtual organisation ids are read from WeiboConfig each
                // time a follow is requested.
                long orgId = WeiboConfig.getOrgId();
                long vOrgId = WeiboConfig.getVOrgId();


                try {
                    // A DaoException from the service becomes onError; a returned idol, even null,
                    // becomes onNext and is judged in onIdolLoaded.
                    MicroblogIdol idol = MicroblogManager.INSTANCE.getMicroblogFriendshipService().followUser(uid, orgId, vOrgId);
                    subscriber.onNext(idol);
                } catch (DaoException e) {
                    subscriber.onError(e);
                    e.printStackTrace();
                }
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MicroblogIdol>() {
                    @Override
                    public void onNext(MicroblogIdol microblogIdol) {
                        onIdolLoaded(microblogIdol);
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only DAO errors produce a message. Every error is reported to the listener as a failure.
                        if (e instanceof DaoException) {
                            ToastPopupUtils.showShortToast(context, ErrorMessageHelper.getErrorMessage(context, ((DaoException) e)));
                        }
                        if (onGetFollowListener != null) {
                            onGetFollowListener.onFollowFailed();
                        }
                    }

                    // Only a non-null idol counts as success. It records the followed uid in the
                    // follow cache and broadcasts the change before the listener hears onFollowed;
                    // a null idol reports onFollowFailed without touching the cache.
                    public void onIdolLoaded(MicroblogIdol microblogIdol) {
                        if (microblogIdol != null) {
                            FriendshipUserManager.Instance.updateCache(microblogIdol.getIdolUid());
                            MicroblogRefreshBroadcaster.sendFollowChanged(context);
                        }

                        if (onGetFollowListener != null) {
                            if (microblogIdol != null) {
                                onGetFollowListener.onFollowed();
                            } else {
                                onGetFollowListener.onFollowFailed();
                            }
                        }
                    }
                });
    }

    /**
     * Reads the microblog id, panel code and count from the result Intent, and changes nothing
     * unless the id matches this microblog. Panel "2" is stored as currency "emoney" and "1" as
     * "flower". For example, existing awards [flower 3] plus a result of panel "1" and count "2"
     * give [flower 5], while panel "2" with count "4" appends emoney 4.
     */
    public static void applyRewardResult(MicroblogInfoExt microblogInfo, Intent data) {
        String microblogId = data.getStringExtra("reward_id");
        String rewardType = data.getStringExtra("reward_panel");
        String rewardCount = data.getStringExtra("reward_count");
        if (microblogInfo.getId().equals(microblogId)) {
            if ("2".equals(rewardType)) {
                // With no earlier awards, a single-entry list is created. Otherwise an entry of
                // the matching currency is increased, or a new one is added if there is none.
                if (microblogInfo.getRewardInfo().getMyAwardeds() == null) {
                    microblogInfo.getRewardInfo().setMyAwardeds(buildAwardList("emoney", rewardCount));
                } else {
                    boolean found = false;
                    // The loop does not stop at the first match, so every entry of the currency is
                    // increased. A non-numeric count leaves the amounts unchanged, but since found
                    // is already true nothing is appended either.
                    for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                        if ("emoney".equals(myAward.getCurrency())) {
                            found = true;
                            try {
                                myAward.setAmount(myAward.getAmount() + Integer.valueOf(rewardCount));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!found) {
                        microblogInfo.getRewardInfo().getMyAwardeds().addAll(buildAwardList("emoney", rewardCount));
                    }
                }
            } else if ("1".equals(rewardType)) {
                if (microblogInfo.getRewardInfo().getMyAwardeds() == null) {
                    microblogInfo.getRewardInfo().setMyAwardeds(buildAwardList("flower", rewardCount));
                } else {
                    boolean found = false;
                    for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                        if ("flower".equals(myAward.getCurrency())) {
                            found = true;
                            try {
                                myAward.setAmount(myAward.getAmount() + Integer.valueOf(rewardCount));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (!found) {
                        microblogInfo.getRewardInfo().getMyAwardeds().addAll(buildAwardList("flower", rewardCount));
                    }
                }
            }

        }
    }


    /**
     * A non-empty video id in the cipher is copied to videoId and its "video" JSON merged into the
     * addition; audio works the same way. A microblog without a cipher string is left as it is.
     */
    public static void fillMediaIdsFromCipher(MicroblogInfoExt microblogInfoExt) {
        if (microblogInfoExt == null) {
            return;
        }
        String cipher = microblogInfoExt.getMicroBlogCipher();
        if (cipher != null) {
            MicroBlogCipher microBlogCipher = AttachInfo.getMicroBlogCipher(microblogInfoExt);
            if (microBlogCipher != null) {
                if (!StringUtils.isEmpty(microBlogCipher.getVcrId())) {
                    microblogInfoExt.setVideoId(microBlogCipher.getVcrId());
                    appendVideoAddition(microblogInfoExt,microBlogCipher);
                }
                if (!StringUtils.isEmpty(microBlogCipher.getAudioId())) {
                    microblogInfoExt.setAudioId(microBlogCipher.getAudioId());
                    appendAudioAddition(microblogInfoExt,microBlogCipher);
                }
            }
        }

    }

    /**
     * Applies fillMediaIdsFromCipher to each entry; a null list is ignored.
     */
    public static void fillAllMediaIds(List<MicroblogInfoExt> microblogInfoExtList) {
        if (microblogInfoExtList != null) {
            for (MicroblogInfoExt microblogInfoExt : microblogInfoExtList) {
                fillMediaIdsFromCipher(microblogInfoExt);
            }
        }
    }

    /**
     * 把语音信息添加到addition中
     */
    public static void appendAudioAddition(MicroblogInfoExt microblogInfoExt, MicroBlogCipher microBlogCipher) {
        // Keeps the existing addition JSON, or starts an empty object, and sets its "audio" key to
        // the cipher addition's "audio" object, replacing any earlier value. For example, {"x":1}
        // with a cipher addition {"audio":{...}} becomes {"x":1,"audio":{...}}.
        try {
            JSONObject addition = null;
            if (StringUtils.isEmpty(microblogInfoExt.getAddition())) {
                addition = new JSONObject();
            } else {
                addition = new JSONObject(microblogInfoExt.getAddition());
            }

            JSONObject cipherAddition = new JSONObject(microBlogCipher.getAddition());
            JSONObject cipherAudio = cipherAddition.getJSONObject("audio");
            addition.put("audio", cipherAudio);
            // setAddition runs only after every parse succeeds, so malformed JSON or a missing
            // "audio" key leaves the addition as it was.
            microblogInfoExt.setAddition(addition.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 把视频信息添加到addition中
     */
    public static void appendVideoAddition(MicroblogInfoExt microblogInfoExt, MicroBlogCipher microBlogCipher) {
        // Same merge as appendAudioAddition, but for the "video" key of the cipher addition.
        try {
            JSONObject addition = null;
            if (StringUtils.isEmpty(microblogInfoExt.getAddition())) {
                addition = new JSONObject();
            } else {
                addition = new JSONObject(microblogInfoExt.getAddition());
            }

            JSONObject cipherAddition = new JSONObject(microBlogCipher.getAddition());
            JSONObject cipherVideo = cipherAddition.getJSONObject("video");
            // A missing "video" key or invalid JSON throws before this point, so the stored
            // addition stays unchanged.
            addition.put("video", cipherVideo);
            microblogInfoExt.setAddition(addition.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a mutable one-element list, so applyRewardResult can either install it as the award
     * list or addAll it to an existing one. When the count is not a number, the award keeps
     * MyAward's default amount.
     */
    private static List<MyAward> buildAwardList(String currency, String rewardCount) {
        MyAward myAward = new MyAward();
        myAward.setCurrency(currency);
        try {
            myAward.setAmount(Integer.valueOf(rewardCount));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        List<MyAward> myAwards = new ArrayList<>();
        myAwards.add(myAward);
        return myAwards;
    }


    /**
     * 处理关注、打赏等阅读点击操作
     */
    public static void handleInteraction(@NonNull Context context, final MicroblogVisibility microblogVisibility
            , final MicroblogInfoExt microblogInfo) {
        if (microblogVisibility == null || microblogInfo == null) {
            return;
        }

        // Any visibility type other than "follow" is passed to rewardBySecretType as a reward
        // type.
        if (microblogVisibility.getType().equals("follow")) {
            getInteractionFollow(context, microblogInfo);
        } else {
            getInteractionReward(context, microblogVisibility, microblogInfo);
        }
    }

    /**
     * Each interaction goes through its own helper carrying a separate RbacCheck code: one for
     * following the author, one for the reward button.
     */
    @RbacCheck(code = "com.nd.social.weibo_interaction_follow", componentId = "com.nd.social.weibo")
    static void getInteractionFollow(@NonNull Context context, MicroblogInfoExt microblogInfo) {
        // No listener is passed, so the follow result is shown only through the toast, cache
        // update and broadcast in followUser.
        showFollowDialog(context, microblogInfo.getUid(), null);
    }

    @RbacCheck(code = "com.nd.social.weibo_interaction_reward_button", componentId = "com.nd.social.weibo")
    static void getInteractionReward(@NonNull Context context, MicroblogVisibility microblogVisibility, MicroblogInfoExt microblogInfo) {
        // The context is unwrapped to an Activity because rewardBySecretType takes an Activity;
        // the request code 257 is passed on to RewardManager.doReward.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        rewardBySecretType(activity, microblogInfo, microblogVisibility.getType(), 257);
    }

    /**
     * 微博可见规则鉴权接口
     *
     */
    public interface PermissionChecker2 {
        /**
         * Declares yes/no checks for following, rewarding and sharing under a microblog's
         * visibility rule.
         */
        public boolean permitsFollow();

        public boolean permitsReward();

        public boolean permitsShare();
    }

    /**
     * Receives the outcome of followUser on the main thread: onFollowed for a non-null idol,
     * onFollowFailed for a null idol or any error.
     */
    public interface FollowResultListener {
        public void onFollowed();

        public void onFollowFailed();
    }
}
