package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.util.AlbumStorageHelper;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumMainFragment;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumTimeLineFragment;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumMainPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumMainPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.PhotoPickerHelper;

/**
 * A user's album home: the albums and the timeline of photos, one tab each.
 */
public class CloudalbumMainActivity extends CloudalbumAnalyzeActivity implements CloudalbumMainPresenter.View {
    private static final String FRAGMENT_TAG_ALBUM = "cloudalbum_fragment_album";
    private static final String FRAGMENT_TAG_TIME_LINE = "cloudalbum_fragment_time_line";

    private static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
    private static final int REQUEST_CODE_UPLOAD = 1001;

    /** The timeline's "select" action, which the timeline fragment drives. */
    public TextView mTvSelection;
    /** Ends the timeline's selection. */
    public TextView mTvCancelSelect;
    /** Adds a photo from the device (on the owner's own page). */
    public View mFabSelectPhoto;

    private CloudalbumMainPresenter mPresenter;
    private CloudalbumMainFragment mAlbumFragment;
    private CloudalbumTimeLineFragment mTimeLineFragment;

    public static void launch(Context context, String ownerUri, String ownerType, boolean forceRefresh) {
        Intent intent = new Intent(context, CloudalbumMainActivity.class);
        intent.putExtra(KEY_OWNER_URI, ownerUri);
        intent.putExtra(KEY_OWNER_TYPE, ownerType);
        intent.putExtra(KEY_KEY_FORCE_REQUEST_WHEN_INIT, forceRefresh);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Another user's albums (a classmate's, from a group's members). */
    public static void launchClassmate(Context context, String uid, String ownerType) {
        launch(context, uid, ownerType, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_main);
        Intent intent = getIntent();
        if (savedInstanceState == null && intent != null) {
            mOwnerUri = intent.getStringExtra(KEY_OWNER_URI);
            mOwnerType = intent.getStringExtra(KEY_OWNER_TYPE);
            mForceRequestWhenInit = intent.getBooleanExtra(KEY_KEY_FORCE_REQUEST_WHEN_INIT, false);
        }
        if (mOwnerType == null) {
            mOwnerType = "OWNER_TYPE_USER";
        }
        if (mOwnerUri == null) {
            mOwnerUri = ImUtil.getCurrentUidStr();
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.cloudalbum_album);
        mTvSelection = (TextView) findViewById(R.id.tv_main_selection);
        mTvCancelSelect = (TextView) findViewById(R.id.tv_main_cancelselection);
        mTvCancelSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTimeLineFragment != null) {
                    mTimeLineFragment.dismissOperation();
                }
            }
        });
        mFabSelectPhoto = findViewById(R.id.fab_select_photo);
        mFabSelectPhoto.setVisibility(ImUtil.isCurrentUser(mOwnerUri) ? View.VISIBLE : View.GONE);
        mFabSelectPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerActivity.startWithConfig(CloudalbumMainActivity.this, REQUEST_CODE_CHOOSE_PICTURE,
                        PhotoPickerHelper.buildPicker(1));
            }
        });

        setupContent();

        mPresenter = new CloudalbumMainPresenterImpl(this);
        if (AlbumStorageHelper.isSelfiesCheckEnable() && ImUtil.isCurrentUser(mOwnerUri)) {
            mPresenter.getErpSelfiesStatus();
        }
    }

    /** The page's content: the albums and the timeline tabs. */
    protected void setupContent() {
        mAlbumFragment = (CloudalbumMainFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_ALBUM);
        if (mAlbumFragment == null) {
            mAlbumFragment = new CloudalbumMainFragment();
            setOwner(mAlbumFragment);
            mAlbumFragment.setForceRequestWhenInit(mForceRequestWhenInit);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, mAlbumFragment, FRAGMENT_TAG_ALBUM).commit();
        }
        mTimeLineFragment = (CloudalbumTimeLineFragment) getSupportFragmentManager()
                .findFragmentByTag(FRAGMENT_TAG_TIME_LINE);

        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_album));
        tabs.addTab(tabs.newTab().setText(R.string.cloudalbum_timeline));
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    protected void setOwner(CloudalbumAbsFragment fragment) {
        fragment.setOwnerUri(mOwnerUri);
        fragment.setOwnerType(mOwnerType);
    }

    /** Position 0 shows the albums, 1 the timeline (made on its first showing). */
    private void showTab(int position) {
        Fragment show;
        Fragment hide;
        if (position == 1) {
            if (mTimeLineFragment == null) {
                mTimeLineFragment = new CloudalbumTimeLineFragment();
                setOwner(mTimeLineFragment);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.container, mTimeLineFragment, FRAGMENT_TAG_TIME_LINE).hide(mAlbumFragment).commit();
                mTvSelection.setVisibility(View.VISIBLE);
                return;
            }
            show = mTimeLineFragment;
            hide = mAlbumFragment;
        } else {
            show = mAlbumFragment;
            hide = mTimeLineFragment;
        }
        mTvSelection.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        if (hide != null) {
            getSupportFragmentManager().beginTransaction().hide(hide).show(show).commit();
        } else {
            getSupportFragmentManager().beginTransaction().show(show).commit();
        }
    }

    /** The timeline's "cancel" shown while it selects photos. */
    public void showOrHideCancel(boolean isShow) {
        mTvCancelSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
            PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (result != null && result.getPathList() != null && !result.getPathList().isEmpty()) {
                Intent intent = new Intent(this, CloudalbumUploadPhotoActivity.class)
                        .putExtra(KEY_OWNER_URI, mOwnerUri)
                        .putExtra(KEY_OWNER_TYPE, mOwnerType)
                        .putExtra(CloudalbumUploadPhotoActivity.EXTRA_IMAGE_PATH, result.getPathList().get(0))
                        .putExtra(CloudalbumUploadPhotoActivity.EXTRA_IMAGE_ORIGINAL, result.isOriginal());
                if (mAlbumFragment != null && mAlbumFragment.getAlbumList() != null) {
                    intent.putParcelableArrayListExtra(CloudalbumUploadPhotoActivity.EXTRA_ALBUM_LIST,
                            mAlbumFragment.getAlbumList());
                }
                startActivityForResult(intent, REQUEST_CODE_UPLOAD);
            }
        } else if (requestCode == REQUEST_CODE_UPLOAD && mAlbumFragment != null) {
            mAlbumFragment.onRefresh();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus taskStatus) {
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
