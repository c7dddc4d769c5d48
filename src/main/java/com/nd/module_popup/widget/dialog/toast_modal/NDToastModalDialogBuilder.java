package com.nd.module_popup.widget.dialog.toast_modal;

import android.content.Context;

import com.nd.module_popup.widget.dialog.toast_modal.exts.social.Award;
import com.nd.module_popup.widget.dialog.toast_modal.exts.social.SocialAwardDialog;

import java.util.List;

/**
 * {@link NDToastModalDialog} 构造类；样式 17 构造大尺寸的奖励提示框，18 构造小尺寸的，其他样式构造普通的模态提示框
 */
public class NDToastModalDialogBuilder {
    private Context mContext;
    private int mStyle = 0;
    private String mHeadImage;
    private CharSequence mTitle;
    private Integer mTitleColor;
    private List<Award> mAwards;
    private int mDuration;

    public NDToastModalDialogBuilder(Context context) {
        this.mContext = context;
    }

    public NDToastModalDialogBuilder style(int style) {
        this.mStyle = style;
        return this;
    }

    public NDToastModalDialogBuilder headImage(String src) {
        this.mHeadImage = src;
        return this;
    }

    public NDToastModalDialogBuilder title(CharSequence title) {
        this.mTitle = title;
        return this;
    }

    public NDToastModalDialogBuilder titleColor(int color) {
        this.mTitleColor = color;
        return this;
    }

    public NDToastModalDialogBuilder awards(List<Award> awards) {
        this.mAwards = awards;
        return this;
    }

    public NDToastModalDialogBuilder duration(int duration) {
        this.mDuration = duration;
        return this;
    }

    public NDToastModalDialog build() {
        NDToastModalDialog dialog;
        if (mStyle == 17 || mStyle == 18) {
            SocialAwardDialog award = new SocialAwardDialog(mContext, mStyle == 18);
            award.setHeadImage(mHeadImage);
            award.setTitle(mTitle);
            if (mTitleColor != null) {
                award.setTitleColor(mTitleColor);
            }
            award.setAwards(mAwards);
            dialog = award;
        } else {
            dialog = new NDToastModalDialog(mContext);
        }
        dialog.setDuration(mDuration);
        return dialog;
    }

    public NDToastModalDialog show() {
        NDToastModalDialog dialog = build();
        dialog.show();
        return dialog;
    }
}
