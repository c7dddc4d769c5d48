/*
 * Drives the lock state of a secret attachment: a cover over the image, an optional secret
 * checkbox, and the unlock condition (follow, e-money or flower reward) held in a
 * MicroblogVisibility. Data arrives through the constructors or setData and is applied by
 * refreshState, which sets checkbox and cover visibility, unlocks the user's own posts, writes the
 * remaining-amount tip, and marks attachment and microblog deblocked once a condition is met.
 * Unlocking calls loadImage to hide the cover and swap a placeholder image for its real URL. A
 * context implementing PermissionChecker2 gates covering and unlocking; cover taps go to
 * SecretUnlockManager.
 */
package com.nd.android.weiboui.widget.weibo.attachView;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.nd.android.weibo.bean.microblog.MicroBlogCipher;
import com.nd.android.weibo.bean.microblog.MicroblogVisibility;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.bean.MyAward;
import com.nd.android.weiboui.business.SecretUnlockManager;
import com.nd.android.weiboui.utils.common.WbCsUtils;
import com.nd.android.weiboui.utils.weibo.WeiboViewUtils;
import com.nd.android.weiboui.widget.weibo.SecretCoverView;
import com.nd.app.factory.tbdx.R;
import com.nd.weibo.WeiboConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import utils.StringUtils;

public class SecretCoverController {

    public static final String TAG = SecretCoverController.class.getName();

    private Context context;
    private ImageView imageView;
    private AttachInfo attachInfo;
    /**
     * Set only when the context implements PermissionChecker2; when it is null, refreshState
     * applies no permission gating.
     */
    private SecretUnlockManager.PermissionChecker2 unlockCallback;
    private MicroblogInfoExt microblogInfo;
    private MicroblogVisibility visibility;

    private CheckBox secretCheckBox;
    private SecretCoverView secretCover;

    public SecretCoverController(SecretCoverView secretCover, ImageView imageView, Context context) {
        // Leaves visibility, microblog and attachment null, so setData must supply at least the
        // attachment before refreshState, which reads it whenever a checkbox or cover is present.
        this(secretCover, imageView, null, null, null, context);
    }
    public SecretCoverController(SecretCoverView secretCover, ImageView imageView,
                                 MicroblogVisibility visibility, MicroblogInfoExt microblogInfo, AttachInfo attachInfo,
                                 Context context) {
        this(secretCover, null, imageView, visibility, microblogInfo, attachInfo, context);

    }
    public SecretCoverController(SecretCoverView secretCover, CheckBox cbsecret, ImageView imageView,
                                 MicroblogVisibility visibility,
                                 MicroblogInfoExt microblogInfo, AttachInfo attachInfo,
                                 Context context) {
        this.secretCover = secretCover;
        this.secretCheckBox = cbsecret;
        this.imageView = imageView;

        setData(visibility, microblogInfo, attachInfo);
        this.context = context;
        if (this.context instanceof SecretUnlockManager.PermissionChecker2) {
            unlockCallback = (SecretUnlockManager.PermissionChecker2) context;
        }
        // With a null cover no click is bound, and onUnlockClick only runs when called directly.
        this.bindCoverClick();

    }

    /**
     * Only stores the references; nothing is redrawn until refreshState is called.
     */
    public void setData(MicroblogVisibility visibility, MicroblogInfoExt microblogInfo,
                        AttachInfo attachInfo) {
        this.visibility = visibility;
        this.microblogInfo = microblogInfo;
        this.attachInfo = attachInfo;
    }

    private void bindCoverClick() {
        if (null != secretCover) {
            secretCover.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onUnlockClick();
                }
            });
        }
    }

    public void refreshState() {
        if (secretCheckBox != null) {
            // The checkbox shows checked while the attachment is locked and unchecked once
            // isUnlock is true. It is hidden for attachments that are not secret-visible.
            if (attachInfo.isSecretVisible()) {
                secretCheckBox.setVisibility(View.VISIBLE);
                if (attachInfo.isUnlock()) {
                    secretCheckBox.setChecked(false);
                } else {
                    secretCheckBox.setChecked(true);
                }
            } else {
                secretCheckBox.setVisibility(View.GONE);
            }
        }
        if (secretCover != null) {
            // With a permission checker, the cover needs both permitsFollow and isNeedSecretCover;
            // without one, isNeedSecretCover alone decides.
            if (unlockCallback != null) {
                if (unlockCallback.permitsFollow()) {
                    if(attachInfo.isNeedSecretCover()){
                        secretCover.setVisibility(View.VISIBLE);
                    }else{
                        secretCover.setVisibility(View.GONE);
                    }
                } else {
                    secretCover.setVisibility(View.GONE);
                }
            } else {
                if (attachInfo.isNeedSecretCover()) {
                    secretCover.setVisibility(View.VISIBLE);
                } else {
                    secretCover.setVisibility(View.GONE);
                }
            }
        }
        // 如果是自己发表的微博，始终是显示原图
        if (microblogInfo != null) {
            if (unlockCallback != null) {
                // The author's own post is unlocked at once, and the return skips the reward
                // checks below. With a checker this happens only if permitsReward allows it; when
                // it refuses, control falls through to those checks.
                if (microblogInfo.getUid() == WeiboConfig.getCurrentUid()) {
                    if (unlockCallback.permitsReward()) {
                        attachInfo.setDeblocked(true);
                        microblogInfo.setDeblocked(true);
                        loadImage();
                        return;
                    }
                }
            } else {
                if (microblogInfo.getUid() == WeiboConfig.getCurrentUid()) {
                    attachInfo.setDeblocked(true);
                    microblogInfo.setDeblocked(true);
                    loadImage();
                    return;
                }

            }
        }
        if (visibility != null) {
            // Remaining amount for the tip: a condition of "10" with a first matching award of 3
            // shows 7. A condition that is not a number falls back to 0.
            int currentNum = getRewardAmount(visibility.getType());
            int condition = 0;
            try {
                condition = Integer.valueOf(visibility.getCondition());
            } catch (NumberFormatException e1) {
                e1.printStackTrace();
            }
            if (secretCover != null) {
                // The type string picks the tip: reward_emoney and reward_flower show the
                // remaining amount, and any other type shows the follow tip.
                if(visibility.getType().equals("reward_emoney")){
                    secretCover.setTipText(context.getString(
                            R.string.weibo_format_image_secret_tip_emoey, condition - currentNum));
                }else if(visibility.getType().equals("reward_flower")){
                    secretCover.setTipText(context.getString(
                            R.string.weibo_format_image_secret_tip_flower, condition - currentNum));
                }else{
                    secretCover.setTipText(R.string.weibo_format_image_secret_tip_follow);
                } 
            }
            // Without reward permission the tip is still updated, but no unlock is attempted.
            if (unlockCallback != null) {
                if (!unlockCallback.permitsReward()) {
                    return;
                }
            }
            if(null != microblogInfo){
                int requireMount = 0;
                try {
                    requireMount = Integer.valueOf(visibility.getCondition());
                } catch (NumberFormatException e4) {
                    e4.printStackTrace();
                }
                String type = visibility.getType();
                // For follow, the image is reloaded only if the attachment needs a cover; the
                // deblocked flags are set either way.
                if (type.equals("follow")) {
                    boolean fitCondition = SecretUnlockManager.isFollowed(microblogInfo);
                    if (fitCondition){
                        attachInfo.setDeblocked(true);
                        microblogInfo.setDeblocked(true);
                        if(attachInfo.isNeedSecretCover()){
                            loadImage();
                        }
                    }
                }else if (type.equals("reward_emoney")) {
                    if (microblogInfo.getRewardInfo() != null
                            && microblogInfo.getRewardInfo().getMyAwardeds() != null) {
                        // Every e-money award entry is checked, so any single entry that reaches
                        // the requirement unlocks. For example, with a requirement of 10, an award
                        // of 12 unlocks and an award of 9 does not.
                        for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                            if(myAward.getCurrency().equals("emoney")){
                                if(myAward.getAmount() >= requireMount){
                                    attachInfo.setDeblocked(true);
                                    microblogInfo.setDeblocked(true);
                                    if(attachInfo.isNeedSecretCover()){
                                        loadImage();
                                    }

                                }
                            }
                        }
                    }
                } else {
                    // Any type other than follow and reward_emoney is treated as a flower reward.
                    if (microblogInfo.getRewardInfo() != null
                            && microblogInfo.getRewardInfo().getMyAwardeds() != null) {
                        for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                            if(myAward.getCurrency().equals("flower")){
                                if(myAward.getAmount() >= requireMount){
                                    attachInfo.setDeblocked(true);
                                    microblogInfo.setDeblocked(true);
                                    if(attachInfo.isNeedSecretCover()){
                                        loadImage();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        }

    }

    /**
     * Hides the cover. Then, for image attachments (type 0) only, it reloads the 320-size non-GIF
     * URL when isFakeImage reports the shown URI as a placeholder and an image view exists.
     */
    private void loadImage() {
        if(secretCover!=null){
            secretCover.setVisibility(View.GONE);
        }
        // 只有图片附件需要重新加载
        if (attachInfo.type != 0) {
            return;
        }
        boolean fake = AttachInfo.isFakeImage(microblogInfo, attachInfo.getUri());
        if (fake && imageView != null) {
            ImageLoader.getInstance().displayImage(
                    buildImageUrl(microblogInfo, attachInfo,false),
                    imageView, WeiboConfig.getImageOptions());
        }
    }

    /**
     * Returns the amount of the first award in the wanted currency: e-money for reward_emoney and
     * flower for every other type. Returns 0 when no such award exists.
     */
    private int getRewardAmount(String secretType) {
        if (secretType.equals("reward_emoney")) {
            if (microblogInfo.getRewardInfo() != null
                    && microblogInfo.getRewardInfo().getMyAwardeds() != null) {
                for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                    if(myAward.getCurrency().equals("emoney")){
                        return  myAward.getAmount();
                    }
                }
            }
        } else {
            if (microblogInfo.getRewardInfo() != null
                    && microblogInfo.getRewardInfo().getMyAwardeds() != null) {
                for (MyAward myAward : microblogInfo.getRewardInfo().getMyAwardeds()) {
                    if(myAward.getCurrency().equals("flower")){
                        return  myAward.getAmount();
                    }
                }
            }
        }
        return 0;
    }

    /**
     * 根据微博密文中的图片列表生成附件图片的地址
     */
    public static String buildImageUrl(MicroblogInfoExt microblogInfo, AttachInfo info, Boolean gif) {
        if (microblogInfo == null || info == null) {
            return "";
        }
        // Image indexes count the audio and video attachments placed before the images, unless the
        // addition holds layout_id; position is that offset.
        int position = 0;

        if (!microblogInfo.getAddition().contains("layout_id")) {
            if (!StringUtils.isEmpty(microblogInfo.getAudioId())) {
                position++;
            }
            if (!StringUtils.isEmpty(microblogInfo.getVideoId())) {
                position++;
            }
        }

        // Only a non-null cipher string leads to AttachInfo.getMicroBlogCipher, and a null result
        // from that call is also handled.
        String cipher = microblogInfo.getMicroBlogCipher();
        if (null != cipher) {
            MicroBlogCipher blogCipher = AttachInfo.getMicroBlogCipher(microblogInfo);
            if (blogCipher != null && blogCipher.getImageList() != null){
            	String[] paths = blogCipher.getImageList().split(",");
                // Example: with audio and video present and no layout_id, attachment index 3 gives
                // position 2 and picks paths[1]. An index past the end of the list returns an
                // empty string.
                if (info.getIndex() - position < paths.length) {
                    // gif true yields the full download URL and false the 320-size one; both get
                    // the webp extension appended.
                    return gif?
                    		WeiboViewUtils.appendWebpExt(WbCsUtils.getDownloadUrl(paths[info.getIndex() - position]))
                    		:WeiboViewUtils.appendWebpExt(WbCsUtils.getDownloadUrlBySize(paths[info.getIndex() - position],
                                    WbCsUtils.ImageSize.SIZE_320));
                }
            }
        }
        // Returns an empty string when there is no cipher, no image list, or the index is out of
        // range.
        return "";
    }

    public void onUnlockClick() {
        // Performs the same action a cover tap triggers and passes the current visibility and
        // microblog, so call setData first.
        SecretUnlockManager.handleInteraction(context, visibility, microblogInfo);
    }
}
