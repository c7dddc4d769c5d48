/*
 * Converts each at-tag that the pattern matches in entered text into an image span. The span shows
 * only the at-content, drawn by a TextView with the configured pixel size and the light primary
 * text colour. The tag text itself stays in the string underneath the image. Text that has no
 * match comes through unchanged.
 */
package com.nd.android.weiboui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import com.nd.sdp.imapp.fix.Hack;

import java.util.regex.Matcher;

import utils.ContentUtils;
import utils.wbAtUtils.AtImageSpan;
import utils.wbAtUtils.WbAtView;
import utils.wbAtUtils.WbRegexUtils;

/**
 * 评论内容@Span替换过滤器
 *
 */
public class CommentAtSpanFilter implements InputFilter {

    private Context context;

    private static String TAG = "CustomCommentFilter";

    private float textSize = 30f;

    public CommentAtSpanFilter(Context context, float textSize) {
        this.context = context;
        this.textSize = textSize;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Returning null tells the framework to accept the source unchanged, so empty input and
        // input shorter than 10 characters never reach the pattern.
        if (TextUtils.isEmpty(source) || source.toString().length() < 10) {
            return null;
        }

        Matcher mcMTag = WbRegexUtils.AT_M_TAG_PATTERN.matcher(source);
        if (!mcMTag.find()) {
            return null;
        }
        SpannableString spName = new SpannableString(source);

        // Spans already on the source are copied first, so spans from earlier input survive next
        // to the new at-images.
        if (source instanceof Spanned) {
            TextUtils.copySpansFrom((Spanned) source, start, end, null, spName, 0);
        }
        // This is a do-while because the find() call above has already placed the matcher on the
        // first match.
        do {
            String strMTag = source.subSequence(mcMTag.start(), mcMTag.end()).toString();
            String strAt = WbAtView.getOnlyAtContent(strMTag);
            //drawble创建
            TextView tv = new TextView(context);
            // The size is applied in pixels and truncated to an int, so 30.7f renders at 30px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) textSize);
            tv.setTextColor(context.getResources().getColor(android.R.color.primary_text_light));
            tv.setText(strAt);
            Drawable drawable = ContentUtils.getImageSpanDrawble(context, tv);
            AtImageSpan isAtName = new AtImageSpan(drawable, strMTag, 0);
            // The span covers the whole matched tag, so the full tag stays in the text while only
            // the image is drawn.
            spName.setSpan(isAtName, mcMTag.start(), mcMTag.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        } while (mcMTag.find());

        return spName;
    }
}
