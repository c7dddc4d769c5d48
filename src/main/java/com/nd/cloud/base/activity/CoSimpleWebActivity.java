/*
 * Shows one web page in a WebView under a title bar. onCreate reads an optional title and address
 * from the launching intent's extras under KEY_TITLE and KEY_URL, and the back button closes the
 * screen.
 */
package com.nd.cloud.base.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 简单网页浏览
 */
public class CoSimpleWebActivity extends AbstractAppCompatActivity {
    /** 标题 key */
    public static final String KEY_TITLE = "title";
    /** 网页地址 key */
    public static final String KEY_URL = "uri";

    public CoSimpleWebActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.co_base_activity_web);
        final ImageButton back = (ImageButton)findViewById(R.id.btn_left);
        final TextView title = (TextView)findViewById(R.id.tv_title);
        final WebView web = (WebView) findViewById(R.id.wv_web);

        // A missing or empty title leaves whatever text the layout gives the title view.
        String titleText = getIntent().getStringExtra(KEY_TITLE);
        if (!TextUtils.isEmpty(titleText))
            title.setText(titleText);

        // With no address nothing is loaded, and the WebView stays blank.
        String url = getIntent().getStringExtra(KEY_URL);
        if (!TextUtils.isEmpty(url))
            web.loadUrl(url);

        // Turns off the WebView's saving of passwords typed into forms on the page.
        web.getSettings().setSavePassword(false);

        back.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Back only closes this activity; it does not step back through the WebView's page
                // history.
                finish();
            }
        });
    }
}
