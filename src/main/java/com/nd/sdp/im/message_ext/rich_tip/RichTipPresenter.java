/*
 * Turns a rich tip's HTML into a styled, clickable message for a RichTipView. render parses the
 * markup twice with Jsoup: once to find the container div's background color, with a theme- and
 * skin-based default as fallback, and once to build a SpannableStringBuilder from the container's
 * child elements. Image elements become placeholder ImageSpans. Their RichImageTarget objects are
 * kept in richImages and loaded through Monet. Links get UrlClickableSpans that pass taps to
 * RichTipUtils.handleUrl. The last rendered html string is kept so that a repeated call with the
 * same markup skips rebuilding, and release frees the image targets.
 */
package com.nd.sdp.im.message_ext.rich_tip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.Pair;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.velsavan.android.monet.wrapper.Monet;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class RichTipPresenter {
    private RichTipView view;
    /**
     * Markup from the last render that got past the empty check; render compares new input against
     * it to skip identical markup.
     */
    private String html;
    /**
     * Image targets from the last render that produced at least one image; releaseImages releases
     * them before each non-empty render and on release.
     */
    private List<RichImageTarget> richImages;
    private Context context;

    public RichTipPresenter(Context context, RichTipView view) {
        this.view = view;
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Calls release on each stored target but does not clear richImages, so a later call reaches
     * the same targets again.
     */
    private void releaseImages() {
        if (richImages != null) {
            for (RichImageTarget target : richImages) {
                target.release();
            }
        }
    }

    /**
     * Span that render attaches to the text of each a element with a non-empty href.
     */
    public static class UrlClickableSpan extends ClickableSpan {
        private String url;

        public UrlClickableSpan(String url) {
            this.url = url;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View widget) {
            // A non-null view tag consumes this click: the tag is cleared and the URL is not
            // opened, so only the next click navigates.
            if (widget.getTag() != null) {
                widget.setTag(null);
                return;
            }
            RichTipUtils.handleUrl(widget.getContext(), url);
        }

        /**
         * Keeps the paint's link color from ClickableSpan but turns off the underline it draws by
         * default.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            //更新绘制状态
            ds.setUnderlineText(false);
        }
    }

    /**
     * Builds the message and its pending image loads from the html field, so render must set that
     * field first. Only the element children of the body's first element are visited, which means
     * bare text directly inside that container is skipped. Each child appends one segment in
     * order. Any exception, including a body with no child element, yields an empty builder and an
     * empty list.
     */
    private Pair<SpannableStringBuilder, List<RichImageTarget>> buildMessage(int lineHeight) {
        List<RichImageTarget> imageRequests = new ArrayList<>();
        try {
            //先将回车实体替换为<br>再解析
            Document doc = Jsoup.parse(replaceEnterWithHtmlEntity(html));
            Elements firstElement = doc.body().child(0).children();
            SpannableStringBuilder spannableString = new SpannableStringBuilder();
            int size = firstElement.size();
            for (int i = 0; i < size; i++) {
                Element element = firstElement.get(i);
                String tagName = element.tagName();
                if ("img".equals(tagName)) {
                    // Each image takes up one space character, and the ImageSpan draws over it.
                    int spanStart = spannableString.length();
                    spannableString.append(" ");
                    int spanEnd = spanStart + " ".length();
                    Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.general_picture_error);
                    String imgUrl = element.attr("src");
                    if (imgUrl.startsWith("dentry://")) {
                        imgUrl = imgUrl.replace("dentry://", "");
                    }
                    long imgSize = 0;
                    try {
                        imgSize = Long.parseLong(element.attr("size"));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Defaults of 1 give a square ratio when the attributes are missing. If height
                    // parses but width does not, the parsed height is kept with width 1, and mime
                    // stays null.
                    int imgHeight = 1;
                    int imgWidth = 1;
                    String mimeStr = null;
                    try {
                        imgHeight = Integer.parseInt(element.attr("height"));
                        imgWidth = Integer.parseInt(element.attr("width"));
                        mimeStr = element.attr("mime");
                    } catch (NumberFormatException e) {
                        Logger.w(getClass().getName(), "wrong height");
                    }
                    // Scales the image to the line height and keeps its aspect ratio, e.g. width
                    // 40, height 20 and lineHeight 30 give 40/20*30 = 60 px.
                    int targetWidth = (int) ((float) imgWidth / imgHeight * lineHeight);
                    placeholder.setBounds(0, 0, targetWidth, lineHeight);
                    ImageSpan imageSpan = new ImageSpan(placeholder, ImageSpan.ALIGN_BASELINE);
                    spannableString.setSpan(imageSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The target stores the span range and size so that the loaded image can later
                    // replace this placeholder in the text view.
                    RichImageTarget imageRequest = new RichImageTarget(imageSpan, view.getTextView(),
                            targetWidth, lineHeight, imgUrl, spanStart, spanEnd, mimeStr);
                    imageRequests.add(imageRequest);
                } else if ("a".equals(tagName)) {
                    // The inner HTML goes through Html.fromHtml, so nested inline tags keep their
                    // formatting.
                    String text = element.html();
                    int textStart = spannableString.length();
                    spannableString.append(Html.fromHtml(text));
                    String href = element.attr("href");
                    // Without an href the link text is appended plain, and its color style is
                    // ignored too.
                    if (!TextUtils.isEmpty(href)) {
                        spannableString.setSpan(new UrlClickableSpan(href),
                                textStart, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        int color = parseTextColor(element);
                        if (color != -2) {
                            spannableString.setSpan(new ForegroundColorSpan(color),
                                    textStart, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }
                    }
                } else {
                    // Any other tag appends its converted inner HTML, colored when its style
                    // carries a usable color.
                    String text = element.html();
                    int textStart = spannableString.length();
                    spannableString.append(Html.fromHtml(text));
                    int color = parseTextColor(element);
                    if (color != -2) {
                        spannableString.setSpan(new ForegroundColorSpan(color),
                                textStart, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return Pair.create(spannableString, imageRequests);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.w("RichItemPresenter", e.getMessage());
        }
        imageRequests.clear();
        return Pair.create(new SpannableStringBuilder(), imageRequests);
    }

    /**
     * Background used when the container gives no color. It looks up the im_chat_tip_bg_color
     * attribute by name, resolves it through the theme and asks the current skin for that
     * drawable. It uses light gray when the attribute does not exist or the skin returns nothing.
     */
    private Drawable defaultBackground() {
        int defaultTipsBg = context.getResources().getIdentifier("im_chat_tip_bg_color", "attr", context.getPackageName());
        if (defaultTipsBg == 0) {
            return new ColorDrawable(Color.LTGRAY);
        } else {
            int backgroundColor = RichTipUtils.resolveThemeAttr(context, defaultTipsBg);
            Drawable skinDrawable = RichTipUtils.getSkinDrawable(context, backgroundColor);
            return (skinDrawable != null) ? skinDrawable : new ColorDrawable(Color.LTGRAY);
        }
    }

    /**
     * 返回-2为获取失败
     */
    private int parseBackgroundColor() {
        // Accepts only a style that is exactly one background-color:value pair, on a div that is
        // the body's first element. A trailing semicolon or a second property changes the split
        // count and leaves -2. A value starting with # is read as hex, e.g. #FF336699 gives
        // 0xFF336699; any other value is read as a decimal int.
        int bgColor = -2;
        Document doc = Jsoup.parse(replaceEnterWithHtmlEntity(html));
        if (doc != null) {
            Element body = doc.body();
            if (body != null) {
                Element container = body.children().first();
                if (container != null && "div".equals(container.tagName())) {
                    String containerStyle = container.attr("style");
                    if (!TextUtils.isEmpty(containerStyle)) {
                        String[] bg = containerStyle.split(":");
                        if (bg.length == 2 && "background-color".equals(bg[0])) {
                            String bgStr = bg[1];
                            if (bgStr.startsWith("#")) {
                                bgStr = bgStr.substring(1);
                                if (!TextUtils.isEmpty(bgStr)) {
                                    try {
                                        bgColor = (int) Long.parseLong(bgStr, 16);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                try {
                                    bgColor = Integer.parseInt(bgStr);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
        return bgColor;
    }

    /**
     * Applies the same single-pair rule as parseBackgroundColor, but to a color property on the
     * given element, and returns -2 when nothing usable is found.
     */
    private int parseTextColor(Element element) {
        int textColor = -2;
        String elementStyle = element.attr("style");
        if (!TextUtils.isEmpty(elementStyle)) {
            String[] bg = elementStyle.split(":");
            if (bg.length == 2 && "color".equals(bg[0])) {
                String bgStr = bg[1];
                if (bgStr.startsWith("#")) {
                    bgStr = bgStr.substring(1);
                    if (!TextUtils.isEmpty(bgStr)) {
                        try {
                            // Parsing as a long lets 8-digit ARGB values above Integer.MAX_VALUE
                            // through, and the cast keeps their low 32 bits, e.g. FFFF0000 becomes
                            // -65536.
                            textColor = (int) Long.parseLong(bgStr, 16);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        textColor = Integer.parseInt(bgStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return textColor;
    }

    /**
     * Empty html leaves the view unchanged. Otherwise the previous image targets are released
     * first, and markup equal to the last rendered string returns without touching the view. New
     * markup sets the background, then the text, then starts one Monet load per image target with
     * a normal-picture placeholder.
     */
    public void render(String html, int lineHeight) {
        if (TextUtils.isEmpty(html)) {
            return;
        }
        releaseImages();
        if (html.equals(this.html)) {
            return;
        }
        this.html = html;
        Drawable backgroundDrawable = null;
        int bgColor = parseBackgroundColor();
        //判断是否有自定义背景色
        if (bgColor != -2) {
            backgroundDrawable = new ColorDrawable(bgColor);
        }
        if (backgroundDrawable == null) {
            backgroundDrawable = defaultBackground();
        }
        view.setBgDrawable(backgroundDrawable);
        Pair<SpannableStringBuilder, List<RichImageTarget>> result = buildMessage(lineHeight);
        view.setMessage(result.first);
        List<RichImageTarget> targets = result.second;
        // richImages is replaced only when this render produced images.
        if (!targets.isEmpty()) {
            richImages = targets;
            for (RichImageTarget target : richImages) {
                Monet.with(context).load(target.getUrl())
                        .placeHolder(R.drawable.general_picture_normal)
                        .into(target);
            }
        }
    }

    /**
     * 将回车实体"&#x0D;"替换为<br>
     */
    private String replaceEnterWithHtmlEntity(String html) {
        // replaceAll reads the pattern as a regex, but the pattern has no special characters, so
        // only this exact lowercase-x spelling of the entity is replaced.
        return html.replaceAll("&#x0D;", "<br>");
    }

    public void release() {
        releaseImages();
    }

    /**
     * Host contract: getTextView supplies the view that each image target draws into,
     * setBgDrawable receives the resolved background and setMessage receives the built text.
     */
    public interface RichTipView {
        TextView getTextView();

        void setBgDrawable(Drawable drawable);

        void setMessage(Spanned message);
    }
}
