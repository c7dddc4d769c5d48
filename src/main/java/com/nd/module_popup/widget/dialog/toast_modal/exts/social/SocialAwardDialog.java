package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.toast_modal.NDToastModalDialog;

import java.util.List;

/**
 * 奖励提示框：头部图像、标题和各项奖励（图标、名称、数量）；样式 18 为小尺寸，只列奖励的名称和数量
 */
public class SocialAwardDialog extends NDToastModalDialog {
    private final boolean mSmall;
    private ImageView mIvHead;
    private TextView mTvTitle;
    private LinearLayout mLlAwards;

    public SocialAwardDialog(@NonNull Context context, boolean small) {
        super(context);
        this.mSmall = small;
        setContentView(R.layout.common_popup_dialog_social_award);
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mLlAwards = (LinearLayout) findViewById(R.id.ll_awards);
    }

    public void setHeadImage(String src) {
        if (!TextUtils.isEmpty(src)) {
            mIvHead.setVisibility(View.VISIBLE);
            ImageUtils.showImage(mIvHead, src);
        }
    }

    public void setTitle(CharSequence title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
    }

    public void setTitleColor(int color) {
        mTvTitle.setTextColor(color);
    }

    public void setAwards(List<Award> awards) {
        mLlAwards.removeAllViews();
        if (awards == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (Award award : awards) {
            View item = inflater.inflate(R.layout.common_popup_dialog_social_award_item, mLlAwards, false);
            ImageView icon = (ImageView) item.findViewById(R.id.iv_icon);
            if (mSmall || TextUtils.isEmpty(award.getIcon())) {
                icon.setVisibility(View.GONE);
            } else {
                ImageUtils.showImage(icon, award.getIcon());
            }
            ((TextView) item.findViewById(R.id.tv_name)).setText(award.getName());
            ((TextView) item.findViewById(R.id.tv_value)).setText("+" + award.getValue());
            mLlAwards.addView(item);
        }
    }
}
