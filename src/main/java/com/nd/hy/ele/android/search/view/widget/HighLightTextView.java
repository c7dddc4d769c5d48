/*
 * Text view that colours matched words in search results: <em> and </em> markers become a font tag
 * with colour #38adff, and the string is rendered as HTML.
 */
package com.nd.hy.ele.android.search.view.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

public class HighLightTextView extends AppCompatTextView {
    public HighLightTextView(Context context) {
        super(context);
    }

    public HighLightTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HighLightTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHighLightText(String str){
        // Without an <em> marker the string is set as plain text, so any other markup shows
        // literally; null also takes this branch.
        if (str != null && str.indexOf("<em>")>=0){
            str = str.replaceAll("<em>", "<font color='#38adff'>").replaceAll("</em>", "</font>");
            setText(Html.fromHtml(str));
        } else {
            setText(str);
        }

    }

}
