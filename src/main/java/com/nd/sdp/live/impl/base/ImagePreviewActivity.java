/*
 * Preview screen that loads one image URL into an ImageView through the Universal Image Loader
 * singleton. startThisActivity packs the URL into the KEY_URL extra, and initComponent reads it
 * back after the base class has inflated the layout.
 */
package com.nd.sdp.live.impl.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePreviewActivity extends BaseFragmentActivity {

    public static final String KEY_URL = "KEY_URL";

    private ImageView image;

    private String displayUrl;

    @Override
    public int getLayoutResID() {
        return R.layout.live_base_image_preview;
    }

    @Override
    public void initComponent(Bundle savedInstanceState) {

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getResources().getString(R.string.ndl_apply_title_submit));

        image = (ImageView) findViewById(R.id.image);

        // Without the extra, displayUrl stays null and the loader is handed a null URL.
        if (getIntent().hasExtra(KEY_URL)) {
            displayUrl = getIntent().getStringExtra(KEY_URL);
        }
        ImageLoader.getInstance().displayImage(displayUrl, image);
    }

    @Override
    public String getThisActivityName() {
        return null;
    }

    @Override
    public boolean hasInnerFragment() {
        return false;
    }

    public static void startThisActivity(Context context, String path) {
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        intent.putExtra(KEY_URL, path);
        // An application context has no task to start into, so FLAG_ACTIVITY_NEW_TASK is added
        // when the caller passes one instead of an activity.
        if (context == context.getApplicationContext()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
