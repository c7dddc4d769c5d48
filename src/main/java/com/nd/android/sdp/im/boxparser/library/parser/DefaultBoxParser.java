package com.nd.android.sdp.im.boxparser.library.parser;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.ImageUrlGetter;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.nightwhistler.htmlspanner.css.CSSCompiler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;

/**
 * Renders a box message (a {@code <box>} element) into rows of the container, one a child
 * element: a rule ({@code hr}, in the rule colour), a picture ({@code img}, through the image
 * url getter; a click names its position among the box's pictures), a button ({@code button},
 * in the button colour, or a link {@code a} on its own, with the arrow: a click hands its
 * {@code href} to the span click listener), or text (any other element, its inline markup and
 * links kept, then the extra decoder's decoration). A row's inline {@code color},
 * {@code font-size} (px or dp) and {@code font-weight: bold} apply; the box's title, when given,
 * is the first row.
 */
public class DefaultBoxParser implements BoxParser {

    private Config config;

    @Override
    public Element parse(View root, LinearLayout container, String boxXml, Config config, String title) throws ParseException {
        if (TextUtils.isEmpty(boxXml)) {
            throw new ParseException("empty box");
        }
        this.config = config;
        Element box = Jsoup.parse(boxXml.replaceAll("<box", "<body").replaceAll("</box>", "</body>")).body();
        if (box == null) {
            throw new ParseException("no box in " + boxXml);
        }
        container.removeAllViews();
        Context context = container.getContext();
        int paddingV = (int) Utils.dp2px(context, Config.ROW_PADDING_V);
        int paddingH = (int) Utils.dp2px(context, Config.ROW_PADDING_H);
        if (!TextUtils.isEmpty(title)) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            titleView.setPadding(paddingH, paddingV, paddingH, paddingV);
            container.addView(titleView);
        }
        ArrayList<String> images = new ArrayList<>();
        for (Element image : box.getElementsByTag("img")) {
            images.add(image.attr("src"));
        }
        for (Element element : box.children()) {
            View row = createRow(context, element, images);
            if (!(row instanceof ImageView) && !"hr".equals(element.tagName())) {
                row.setPadding(paddingH, paddingV, paddingH, paddingV);
            }
            container.addView(row);
        }
        return box;
    }

    private View createRow(Context context, Element element, final ArrayList<String> images) {
        String tag = element.tagName();
        if ("hr".equals(tag)) {
            View rule = new View(context);
            rule.setBackgroundColor(config.getDefaultHrColor());
            rule.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            return rule;
        }
        if ("img".equals(tag)) {
            return createImage(context, element.attr("src"), images);
        }
        TextView text = new TextView(context);
        applyStyles(text, element);
        final String href = element.attr("href");
        if ("button".equals(tag) || ("a".equals(tag) && !TextUtils.isEmpty(href))) {
            text.setText(element.text());
            if ("button".equals(tag) && config.getDefaultButtonColor() != 0) {
                text.setTextColor(config.getDefaultButtonColor());
            }
            if (config.getArrowResId() != 0) {
                text.setCompoundDrawablesWithIntrinsicBounds(0, 0, config.getArrowResId(), 0);
            }
            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (config.getOnSpanClick() != null) {
                        config.getOnSpanClick().onClick(href);
                    }
                }
            });
            return text;
        }
        Spannable spannable = withLinks(new SpannableString(Html.fromHtml(element.html())));
        if (config.getExtraDecoder() != null) {
            spannable = config.getExtraDecoder().decode(spannable);
        }
        text.setText(spannable);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return text;
    }

    /** The text's links handed to the span click listener instead of opened. */
    private Spannable withLinks(Spannable spannable) {
        for (final URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (config.getOnSpanClick() != null) {
                        config.getOnSpanClick().onClick(span.getURL());
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    private ImageView createImage(Context context, String src, final ArrayList<String> images) {
        ImageView image = new ImageView(context);
        image.setAdjustViewBounds(true);
        image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        final int position = images.indexOf(src);
        int placeholder = config.getDefaultImg();
        String url = src;
        ImageUrlGetter getter = config.getImageUrlGetter();
        if (getter != null && !TextUtils.isEmpty(src)) {
            int defaultImg = getter.getDefaultImg(src);
            placeholder = defaultImg != 0 ? defaultImg : placeholder;
            url = getter.getImageUrl(src, position);
        }
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(placeholder)
                .showImageOnFail(placeholder).showImageForEmptyUri(placeholder)
                .cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoader.getInstance().displayImage(url, image, options);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (config.getOnImageClick() != null) {
                    config.getOnImageClick().onClick(position, images);
                }
            }
        });
        return image;
    }

    private static void applyStyles(TextView text, Element element) {
        java.util.Map<String, String> styles = Utils.getStyles(element);
        String color = styles.get("color");
        if (!TextUtils.isEmpty(color)) {
            text.setTextColor(CSSCompiler.parseCSSColor(color));
        }
        String size = styles.get("font-size");
        if (!TextUtils.isEmpty(size)) {
            try {
                text.setTextSize(Float.parseFloat(size.replaceAll("[^0-9.]", "")));
            } catch (NumberFormatException e) {
                // the default size stays
            }
        }
        if ("bold".equals(styles.get("font-weight"))) {
            text.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    @Override
    public Config getConfig() {
        return config;
    }

    /** The box is as wide as its container allows. */
    @Override
    public boolean isAutoWidth() {
        return false;
    }

    @Override
    public int getBoxWeightSum() {
        return Config.WEIGHT_SUM;
    }
}
