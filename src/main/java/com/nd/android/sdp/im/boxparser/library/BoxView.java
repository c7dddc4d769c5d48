/*
 * A rounded, elevated card that parses box XML into an inner vertical LinearLayout. After parsing,
 * it colors the card from the box element's background-color style, falling back to the config's
 * default and then to a resource color. A static helper reads the box's summary attribute without
 * building any views. Config lookups from child views stop at this card through Configable.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.parser.BoxParser;
import com.nd.android.sdp.im.boxparser.library.parser.DefaultBoxParser;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import net.nightwhistler.htmlspanner.css.CSSCompiler;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.Map;

public class BoxView extends CardView implements Configable {

    private LinearLayout mLinearLayout;

    private static final String ATTRUBE_SUMMARY = "data-summary";

    private BoxParser mParser;

    public BoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BoxView(Context context) {
        super(context);
        init();
    }

    private void init() {
        Utils.initImageLoader(getContext());
        setRadius(getResources().getDimensionPixelSize(R.dimen.boxview_radius));
        setCardBackgroundColor(getResources().getColor(R.color.msg_box_view_bg));

        Context context = getContext();
        mLinearLayout = new LinearLayout(context);
        // The inner layout matches the card's width and wraps its height, so the card grows with
        // the parsed rows.
        addView(mLinearLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);

        setCardElevation(getResources().getDimensionPixelSize(R.dimen.boxview_elevation));
        setUseCompatPadding(true);

        mParser = new DefaultBoxParser();
    }

    /**
     * 加载卡片消息给自定view
     */
    public void loadBoxData(String boxXml, Config config) throws ParseException {
        // The card is the Configable host while the rows go into the inner layout, so children
        // that look up the config find this card.
        final Element eleBox = mParser.parse(this, mLinearLayout, boxXml, config, null);

        Map<String, String> styles = Utils.getStyles(eleBox);
        String bgColor = styles.get("background-color");
        if (!TextUtils.isEmpty(bgColor)) {
            setCardBackgroundColor(CSSCompiler.parseCSSColor(bgColor));
        } else {
            int defaultBgColor = config.getDefaultBgColor();
            // A default color of 0 means none was configured, and the bundled resource color is
            // used instead.
            setCardBackgroundColor(defaultBgColor == 0 ? ContextCompat.getColor(getContext(),
                    R.color.msg_box_view_bg) : defaultBgColor);
        }

    }

    /**
     * 获取box消息摘要
     */
    public static String parseMsgSummary(String boxXml) {
        // Renaming box to body makes Jsoup treat the box element as the document body, so its
        // attributes can be read from body(). When the attribute is absent, Jsoup's attr gives an
        // empty string.
        String newHtml = boxXml.replaceAll("<box", "<body").replaceAll("</box>", "</body>");
        Element body = Jsoup.parse(newHtml).body();
        return body != null ? body.attr(ATTRUBE_SUMMARY) : "";
    }

    /**
     * 设置长按事件
     */
    public void setOnLongClickListenerFix(View.OnLongClickListener listener) {
        // The listener is set on the inner layout, which holds the content, rather than on the
        // card.
        mLinearLayout.setOnLongClickListener(listener);
    }

    @Override
    public Config getConfig() {
        return mParser.getConfig();
    }

    @Override
    public boolean isAutoWidth() {
        return mParser.isAutoWidth();
    }

    public int getBoxWeightSum() {
        return mParser.getBoxWeightSum();
    }
}
