package com.nd.android.sdp.im.common.lib.pictureviewer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.Info;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows pictures by their addresses in the photo viewer, from any context; it closes with the
 * viewer.
 */
public class PhotoViewPagerActivity extends FragmentActivity {

    private static final String EXTRA_URLS = "urls";
    private static final String EXTRA_POSITION = "position";

    public static void startPhotoViewer(Context context, ArrayList<String> urls, int position) {
        Intent intent = new Intent(context, PhotoViewPagerActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_POSITION, position);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        if (urls == null || urls.isEmpty()) {
            finish();
            return;
        }
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }, false);
        if (savedInstanceState == null) {
            List<Info> infos = new ArrayList<Info>();
            for (String url : urls) {
                infos.add(PicInfo.newBuilder().previewUrl(url).url(url).build());
            }
            PhotoViewPagerManager.startView(this, null, infos, getIntent().getIntExtra(EXTRA_POSITION, 0), null);
        }
    }
}
