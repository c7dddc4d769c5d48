package com.nd.android.skin.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nd.android.skin.ISkinDelegate;
import com.nd.android.skin.Skin;

/**
 * A screen that takes the app's skin: it has its Skin from its start to its end.
 */
public class BaseFragmentActivity extends FragmentActivity implements ISkinDelegate {

    private Skin mSkin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSkin = Skin.create(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mSkin.destroy();
    }
}
