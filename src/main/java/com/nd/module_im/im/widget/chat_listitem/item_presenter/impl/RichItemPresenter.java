/*
 * Turns a rich message's HTML into styled text for a TextView and loads its inline images in the
 * background. setText parses the raw message through getRichSpan. getRichSpan appends each child
 * of the body's first element either as formatted text or, for img tags, as a one-space
 * placeholder. Each placeholder carries an ImageSpan, an ImageClickSpan and a matching
 * ImageSpanTarget. setText hands every target to Monet to load into and keeps the list, so
 * cancelImageLoad can clear the targets before the next message or on cancel. The link color comes
 * from the send or receive strategy chosen in the constructor.
 */
package com.nd.module_im.im.widget.chat_listitem.item_presenter.impl;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_im.common.activity_skin.ChatPartialSkinUtils;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.ImageClickSpan;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.ITextStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextReceiveStragedy;
import com.nd.module_im.im.widget.chat_listitem.item_presenter.itemStragedy.TextSendStragedy;
import com.nd.sdp.im.rich_msg_img_target.ImageSpanTarget;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RichItemPresenter {

    /**
     * The last raw message rendered; setText compares against it to skip repeated work.
     */
    private String mRawMsg;
    private String mLocalMsgId;
    private List<ImageSpanTarget> mImageSpanTargets;
    private Context mContext;
    /**
     * Pixel bounds, read from dimension resources, that clamp each inline image placeholder.
     */
    private int mMaxImgHeight, mMaxImgWidth, mMinImgHeight, mMinImgWidth;
    private View mView;
    private final ITextStragedy mTextStragedy;

    public interface View {
        void setMessage(Spanned message);

        void setTextLinkColor(Spanned message, @ColorInt int linkColor);

        CharSequence getMessageText();

        void invalidateDrawable(Drawable who);

        void scheduleDrawable(Drawable who, Runnable what, long when);

        void unscheduleDrawable(Drawable who, Runnable what);

        TextView getTextView();
    }

    public RichItemPresenter(Context context, View view, boolean isSend) {
        mContext = context;
        mView = view;

        mMaxImgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_height);
        mMaxImgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_max_width);
        mMinImgHeight = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_height);
        mMinImgWidth = mContext.getResources().getDimensionPixelSize(R.dimen.im_chat_rich_img_min_width);

        // The strategy is used only to pick the link color in getRichSpan.
        if (isSend) {
            mTextStragedy = new TextSendStragedy();
        } else {
            mTextStragedy = new TextReceiveStragedy();
        }
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Clears the targets from the previous setText. The list itself is kept, so a later call
     * clears the same targets again.
     */
    private void cancelImageLoad() {
        if (mImageSpanTargets != null) {
            for (ImageSpanTarget tmp : mImageSpanTargets) {
                tmp.clear();
            }
        }
    }

    public void setText(ISDPMessage text) {
        // An identical raw message returns here, so rebinding the same message neither re-parses
        // it nor restarts loads. mRawMsg survives cancel, so after a cancel the same text also
        // returns here.
        if (text.getRawMessage().equals(mRawMsg)) {
            return;
        }
        // cancel old loader
        cancelImageLoad();
        mLocalMsgId = text.getLocalMsgID();
        mRawMsg = text.getRawMessage();
        Pair<SpannableStringBuilder, List<ImageSpanTarget>> result = getRichSpan();
        SpannableStringBuilder builder = result.first;
        mView.setMessage(builder);
        // set loader
        List<ImageSpanTarget> targets = result.second;
        // With no images in the new text, the old, already cleared list stays in
        // mImageSpanTargets.
        if (!targets.isEmpty()) {
            mImageSpanTargets = targets;
            for (ImageSpanTarget tmp : mImageSpanTargets) {
                Monet.with(mContext)
                        .load(tmp.getSource())
                        .placeHolder(R.drawable.general_picture_normal)
                        .into(tmp);
            }
        }
    }

    @NonNull
    private Pair<SpannableStringBuilder, List<ImageSpanTarget>> getRichSpan() {
        SpannableStringBuilder builder;
        List<ImageSpanTarget> replacementSpanTargets = new ArrayList<>();
        try {
            // The carriage-return entity becomes <br> before parsing so it stays as a line break.
            Document doc = Jsoup.parse(mRawMsg.replaceAll("&#x0D;", "<br>"));
            Element body = doc.body().child(0);
            Elements allE = body.children();
            int index = 0;
            builder = new SpannableStringBuilder();
            int count = allE.size();
            for (int i = 0; i < count; i++) {
                Element element = allE.get(i);
                String tagName = element.tagName();
                if ("img".equals(tagName)) {
                    // Each image gets its own line. A newline goes before it unless the previous
                    // element's HTML ends with <br>, and after it unless it is the last element or
                    // the next element's HTML starts with <br>.
                    if (i > 0) {
                        Element pre = allE.get(i - 1);
                        String preStr = pre.html();
                        boolean isPreEndWithNewLine = preStr.endsWith("<br>");
                        if (!isPreEndWithNewLine) {
                            builder.append("\n");
                        }
                    }
                    String src = element.attr("src");
                    String mimeType = null;
                    long fileSize = 0;

                    // A missing or non-numeric size leaves 0, which is passed to the target as the
                    // file size.
                    try {
                        fileSize = Long.parseLong(element.attr("size"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // 添加默认值 防止出现exception
                    int imageHeight = 1;
                    int imageWidth = 1;
                    int bitmapWidth = 1;
                    int bitmapHeight = 1;
                    // If parsing fails, the defaults of 1 keep the ratios below finite.
                    // Non-positive bitmap sides are replaced by the minimum sizes. The mime type
                    // is read only when both numbers parse; otherwise it stays null.
                    try {
                        imageHeight = Integer.parseInt(element.attr("height"));
                        imageWidth = Integer.parseInt(element.attr("width"));
                        bitmapWidth = imageWidth > 0 ? imageWidth : mMinImgWidth;
                        bitmapHeight = imageHeight > 0 ? imageHeight : mMinImgHeight;
                        mimeType = element.attr("mime");
                    } catch (NumberFormatException e) {
                        Logger.w(getClass().getName(), "wrong height");
                    }
                    // The comparison is true only for landscape images. Landscape clamps the width
                    // to the min/max bounds and derives the height from the bitmap ratio;
                    // otherwise the height is clamped and the width derived. Example with a max
                    // width of 400: 1200x600 becomes 400x200. If both attributes are 0, both
                    // ratios are NaN and the comparison is false, so the height becomes the max
                    // height and the width follows the min-size ratio.
                    float aspectRatio = (float) imageWidth / (float) imageHeight;
                    float inverseAspectRatio = (float) imageHeight / (float) imageWidth;
                    if (aspectRatio > inverseAspectRatio) {
                        imageWidth = imageWidth == 0 || imageWidth > mMaxImgWidth ? mMaxImgWidth : imageWidth;
                        imageWidth = imageWidth == 0 || imageWidth < mMinImgWidth ? mMinImgWidth : imageWidth;
                        imageHeight = (int) (imageWidth * ((float) bitmapHeight / (float) bitmapWidth));
                    } else {
                        imageHeight = imageHeight == 0 || imageHeight > mMaxImgHeight ? mMaxImgHeight : imageHeight;
                        imageHeight = imageHeight == 0 || imageHeight < mMinImgHeight ? mMinImgHeight : imageHeight;
                        imageWidth = (int) (imageHeight * ((float) bitmapWidth / (float) bitmapHeight));
                    }
                    // 宽高不能为零

                    imageWidth = imageWidth == 0 ? 1 : imageWidth;
                    // A derived side can round down to 0, e.g. 1000x1 with max width 400 gives
                    // 400x0, so it is raised to 1 to keep the drawable bounds non-empty.
                    imageHeight = imageHeight == 0 ? 1 : imageHeight;
                    // The image takes one space at [startIndex, startIndex+1). The ImageSpanTarget
                    // gets the same span, range and size so the loaded image can take the
                    // placeholder's place. index numbers only the images, starting at 0.
                    int startIndex = builder.length();
                    builder.append(" ");
                    int endIndex = startIndex + 1;
                    Drawable defaultDrawable = ContextCompat.getDrawable(mContext, R.drawable.general_picture_normal);
                    defaultDrawable.setBounds(0, 0, imageWidth, imageHeight);
                    ImageSpan span = new ImageSpan(defaultDrawable);
                    builder.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ImageClickSpan clickSpan = new ImageClickSpan(mView.getTextView(), mLocalMsgId, src, mimeType, index++);
                    builder.setSpan(clickSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ImageSpanTarget replacementSpanTarget = new ImageSpanTarget(span, mView.getTextView(), imageWidth, imageHeight, src, startIndex, endIndex, mimeType, mLocalMsgId, (int) fileSize, new GifDrawableCallback());
                    replacementSpanTargets.add(replacementSpanTarget);
                    boolean isLast = i == count - 1;
                    boolean hasNextNewLine = false;
                    if (!isLast) {
                        Element next = allE.get(i + 1);
                        String htmlStr = next.html();
                        hasNextNewLine = htmlStr.startsWith("<br>");
                    }
                    if (!isLast && !hasNextNewLine) {
                        builder.append("\n");
                    }
                } else {
                    // Other elements contribute their inner HTML through Html.fromHtml, so the
                    // element's own tag is not rendered.
                    CharSequence temp = Html.fromHtml(element.html());
                    builder.append(temp);
                }
            }
            // The strategy's color is passed through ChatPartialSkinUtils.getColor and applied
            // before setText shows the builder.
            int colorInt = mTextStragedy.getLinkColor(mContext);
            colorInt = ChatPartialSkinUtils.getColor(mContext, colorInt);
            mView.setTextLinkColor(builder, colorInt);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("RichItemPresenter", e.getMessage());
            builder = new SpannableStringBuilder();
            // empty replacementSpanTargets
            replacementSpanTargets.clear();
        }
        return Pair.create(builder, replacementSpanTargets);

    }

    public void cancel() {
        cancelImageLoad();
    }

    /**
     * Forwards Drawable.Callback calls to the view, so drawables given to each ImageSpanTarget can
     * invalidate themselves and schedule work through the host.
     */
    private class GifDrawableCallback implements Drawable.Callback {
        private GifDrawableCallback() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void invalidateDrawable(@NonNull Drawable drawable) {
            mView.invalidateDrawable(drawable);
        }

        @Override
        public void scheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable, long l) {
            mView.scheduleDrawable(drawable, runnable, l);
        }

        @Override
        public void unscheduleDrawable(@NonNull Drawable drawable, @NonNull Runnable runnable) {
            mView.unscheduleDrawable(drawable, runnable);
        }
    }
}
