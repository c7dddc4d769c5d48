package com.nd.anroid.im.groupshare.ui.base;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.nd.android.im.filecollection.ui.base.utils.CommonUiUtils;
import com.nd.android.im.filecollection.ui.base.widget.RoundedBackgroundSpan;
import com.nd.app.factory.tbdx.R;

import utils.DisplayUtil;

/**
 * The tags of a group share file: a secret file's tag, and with it the pinned file's tag.
 */
public final class GSCommonUiUtils {
    private GSCommonUiUtils() {
    }

    public static CharSequence generateSecretTag(Context context) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(context.getString(R.string.group_share_secret));
        RoundedBackgroundSpan span = new RoundedBackgroundSpan(
                context.getResources().getColor(R.color.group_share_tag_secret_bg_color),
                context.getResources().getColor(R.color.group_share_tag_secret_text_color));
        span.setPadding(DisplayUtil.dip2px(context, 3));
        span.setCornerRadius(DisplayUtil.dip2px(context, 2));
        ssb.setSpan(span, 0, ssb.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(" ");
        return ssb;
    }

    public static CharSequence generateSecretAndTopTag(Context context) {
        return new SpannableStringBuilder(CommonUiUtils.generateTopTag(context)).append(generateSecretTag(context));
    }
}
