package com.nd.android.sdp.common.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.fragment.PhotoPickerFragment;
import com.nd.android.sdp.common.photopicker.fragment.callback.IPhotoPickerCallback;
import com.nd.android.sdp.common.photopicker.imageloader.util.ImageLoaderUtil;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

import java.util.ArrayList;

/**
 * Picks pictures and videos of the device as its {@link PickerConfig} says (extra "CONFIG"), and
 * returns a {@link PhotoPickerResult} (extra "SELECTED_PHOTOS_V2") when done.
 */
public class PhotoPickerActivity extends CommonBaseCompatActivity implements IPhotoPickerCallback {

    public static final String EXTRA_CONFIG = PhotoPickerFragment.EXTRA_KEY_CONFIG;
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS_V2";
    private static final String TAG_PICKER = "photo_picker";

    private PickerConfig mPickerConfig;
    private Button mDoneButton;
    private PhotoPickerFragment mPickerFragment;

    public static void startWithConfig(Activity activity, int requestCode, PickerConfig config) {
        activity.startActivityForResult(new Intent(activity, PhotoPickerActivity.class).putExtra(EXTRA_CONFIG, config),
                requestCode);
    }

    public static void startWithConfig(Fragment fragment, int requestCode, PickerConfig config) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PhotoPickerActivity.class)
                .putExtra(EXTRA_CONFIG, config), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picker_activity_photo_picker);
        ImageLoaderUtil.initLoader(getApplicationContext());
        mPickerConfig = (PickerConfig) getIntent().getSerializableExtra(EXTRA_CONFIG);
        if (mPickerConfig == null) {
            mPickerConfig = new PickerConfig.Builder().build();
        }
        mDoneButton = new Button(this);
        onSelectChange(0);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        mPickerFragment = (PhotoPickerFragment) getSupportFragmentManager().findFragmentByTag(TAG_PICKER);
        if (mPickerFragment == null) {
            mPickerFragment = (PhotoPickerFragment) PhotoPickerFragment.newInstance(mPickerConfig);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.picker_container, mPickerFragment, TAG_PICKER).commit();
        }
    }

    private void done() {
        ArrayList<String> paths = new ArrayList<>();
        for (IPickerData data : mPickerFragment.getSelectPhotoList()) {
            paths.add(data.getPath());
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_SELECTED_PHOTOS,
                new PhotoPickerResult(paths, mPickerFragment.getOriginal())));
        finish();
    }

    @Override
    public View getCompleteButtonView() {
        return mDoneButton;
    }

    /**
     * The fragment's toolbar is the page's title bar, in place of the theme's action bar.
     */
    @Override
    public void setToolbar(Toolbar toolbar) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        toolbar.setNavigationIcon(R.drawable.general_top_icon_back_transparent_android);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * The done button counts the chosen photos against the maximum, and is off while none is.
     */
    @Override
    public void onSelectChange(int count) {
        String done = getString(mPickerConfig.getDoneTextRes());
        mDoneButton.setText(count == 0 ? done : getString(R.string.picker_done_count, done, count,
                mPickerConfig.getMaxCount()));
        mDoneButton.setEnabled(count > 0);
    }

    @Override
    public void onBackPressed() {
        if (mPickerFragment == null || mPickerFragment.isDirectoryGone()) {
            super.onBackPressed();
        }
    }
}
