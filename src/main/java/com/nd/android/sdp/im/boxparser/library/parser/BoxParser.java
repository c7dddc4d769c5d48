package com.nd.android.sdp.im.boxparser.library.parser;

import android.view.View;
import android.widget.LinearLayout;

import com.nd.android.sdp.im.boxparser.library.Config;
import com.nd.android.sdp.im.boxparser.library.exception.ParseException;

import org.jsoup.nodes.Element;

/**
 * Renders a box message's markup into views.
 */
public interface BoxParser {

    /**
     * Renders boxXml into container (inside root, the box view), under title when one is given;
     * returns the box element.
     */
    Element parse(View root, LinearLayout container, String boxXml, Config config, String title) throws ParseException;

    Config getConfig();

    boolean isAutoWidth();

    int getBoxWeightSum();
}
