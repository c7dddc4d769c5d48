/*
 * A vertical LinearLayout that parses box XML straight into itself with a DefaultBoxParser. It
 * exposes that parser's config, auto-width flag and weight sum so that child views can reach them
 * through Configable.
 */
package com.nd.android.sdp.im.boxparser.library;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.parser.DefaultBoxParser;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;
import com.nd.android.sdp.im.boxparser.library.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

public class BoxContent extends LinearLayout implements Configable {
    private DefaultBoxParser mParser;
    public BoxContent(Context context) {
        super(context);
        init();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public BoxContent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The image loader is set up before any parsing, because parsed content may load images.
        Utils.initImageLoader(getContext());
        setOrientation(VERTICAL);
        mParser = new DefaultBoxParser();
    }


    public void loadBoxData(@NonNull final String boxXml,
                            @NonNull Config config,
                            @NonNull String title) throws ParseException {
        // This view is passed both as the Configable host and as the container, so parsed rows
        // become its direct children.
        mParser.parse(this, this, boxXml, config, title);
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

    /**
     * 设置长按事件
     */
    public void setOnLongClickListenerFix(View.OnLongClickListener listener) {
        // The listener goes on this layout itself, because it holds the parsed rows directly.
        setOnLongClickListener(listener);
    }
}
