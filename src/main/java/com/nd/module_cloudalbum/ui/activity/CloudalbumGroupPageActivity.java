package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.ui.fragments.group.CloudalbumGroupContainerFragment;

/**
 * A group's album page: the album home of a group (its albums and timeline, with its own tabs
 * and upload button), whose timeline selects photos and cancels the selection itself.
 */
public class CloudalbumGroupPageActivity extends CloudalbumMainActivity {
    private static final String FRAGMENT_TAG_GROUP = "cloudalbum_fragment_group";

    private CloudalbumGroupContainerFragment mContainerFragment;

    public static void launch(Context context, String ownerUri, String ownerType, boolean forceRefresh) {
        Intent intent = new Intent(context, CloudalbumGroupPageActivity.class);
        intent.putExtra(KEY_OWNER_URI, ownerUri);
        intent.putExtra(KEY_OWNER_TYPE, ownerType);
        intent.putExtra(KEY_KEY_FORCE_REQUEST_WHEN_INIT, forceRefresh);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void setupContent() {
        findViewById(R.id.tabs).setVisibility(View.GONE);
        mFabSelectPhoto.setVisibility(View.GONE);
        mTvCancelSelect.setOnClickListener(null);
        mContainerFragment = (CloudalbumGroupContainerFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_GROUP);
        if (mContainerFragment == null) {
            mContainerFragment = new CloudalbumGroupContainerFragment();
            setOwner(mContainerFragment);
            mContainerFragment.setForceRequestWhenInit(mForceRequestWhenInit);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mContainerFragment, FRAGMENT_TAG_GROUP).commit();
        }
    }

    public void showOrHideSelect(boolean isShow) {
        mTvSelection.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        if (mContainerFragment == null || !mContainerFragment.handleOnBackPressed()) {
            super.onBackPressed();
        }
    }
}
