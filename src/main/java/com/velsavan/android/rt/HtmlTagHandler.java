package com.velsavan.android.rt;

import android.text.Editable;
import android.text.Html;

import com.velsavan.android.rt.convert.ConvertManager;
import com.velsavan.android.rt.convert.tag.ITagHolder;

import org.xml.sax.XMLReader;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands the tags Android's Html does not know to the converters of ConvertManager; one handler
 * serves one text.
 */
class HtmlTagHandler implements Html.TagHandler {

    private final Map<String, ITagHolder> mTagMap = new HashMap<>();

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        ConvertManager.handleTag(opening, tag.toLowerCase(), output, mTagMap);
    }
}
