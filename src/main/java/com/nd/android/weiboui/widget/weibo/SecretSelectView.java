/*
 * Inflates a secret-option row and exposes only its type label. setTypeText works after either
 * constructor because both inflate the layout first.
 */
package com.nd.android.weiboui.widget.weibo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

public class SecretSelectView extends FrameLayout {
    private TextView typeLabel;

    public SecretSelectView(Context context) {
        super(context);
        initViews();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public SecretSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.weibo_view_item_secret_select, this);
        // If the layout has no R.id.tv_type, this is null and setTypeText throws
        // NullPointerException.
        typeLabel = (TextView) findViewById(R.id.tv_type);

    }

    public void setTypeText(String text) {
        typeLabel.setText(text);
    }
}
