/*
 * Hosts the multi-image picker screen. The static start methods build an intent whose extras carry
 * the picker settings, and onCreate installs a LocalAlbumMultiSelectFragment in the content view
 * with those extras as its arguments. The settings come either from separate parameters stored
 * under literal keys, or from an ActivityConfig bundle stored under the KEY_ constants. The
 * activity passes key presses to the fragment first and answers the fragment's getBottomVisibility
 * callback.
 */
package com.nd.android.sdp.im.common.lib.imagechooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * 多图选择
 */

public class LocalAlbumMultiSelect extends AppCompatActivity implements LocalAlbumMultiSelectFragment.FragmentInteraction {

    private static final String TAG = "LocalAlbumMultiSelect";
    private static final String TAG_MAIN = "main";

    // 参数
    public static final String KEY_THEME = "theme";
    /**
     * These names must match the literal strings used by the parameter-based start method, which
     * writes the same settings without using the constants.
     */
    public static final String KEY_IMAGE_PATH = "imagePaths";
    public static final String KEY_IS_CAMERA_ENABLE = "isCameraEnable";
    public static final String KEY_IS_LIMIT_IMAGE_SIZE = "isLimitImageSize";
    public static final String KEY_MAX_IMAGE_SIZE = "maxImageSize";
    public static final String KEY_MAX_SELECT_COUNT = "maxSelectCount";
    public static final String KEY_LIMIT_MAX_WIDTH = "limitMaxWidth";
    public static final String KEY_LIMIT_MAX_HEIGHT = "limitMaxHeight";
    public static final String KEY_LIMIT_MIN_WIDTH = "limitMinWidth";
    public static final String KEY_LIMIT_MIN_HEIGHT = "limitMinHeight";

    public static final String KEY_TITLE_TEXT_COLOR = "titleTextColor";
    public static final String KEY_TITLE_BACKGROUND_RESOURCE = "title_color_res";
    public static final String KEY_TITLE_BACKGROUND_COLOR = "title_background_color";
    public static final String KEY_CAMERA_UNABLE_HINT_ID = "cameraUnableHintId";
    public static final String KE_LIMIT_IMAGE_SIZE_HINT_ID = "limitImageSizeHintId";

    // 返回值
    public static final String RESULT_SELECTED_IMG = "RESULT_SELECTED_IMG";

    private LocalAlbumMultiSelectFragment mFragment;

    public LocalAlbumMultiSelect() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 必须在super之前
        setTheme(R.style.ImageChooseBaseStyle);
        super.onCreate(savedInstanceState);

        // 判断fragment
        if (savedInstanceState != null) {
            // On recreation, the restored fragment is found by TAG_MAIN and reused, so it keeps
            // its restored state and arguments instead of being replaced by a fresh one.
            mFragment = (LocalAlbumMultiSelectFragment) getSupportFragmentManager().findFragmentByTag(TAG_MAIN);
        }

        if (mFragment == null) {
            mFragment = new LocalAlbumMultiSelectFragment();
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, mFragment, TAG_MAIN).commit();
            // The fragment's arguments are the launching intent's extras, so it sees whatever the
            // start method put there.
            mFragment.setArguments(getIntent().getExtras());
        }
    }

    @Override
    public int getBottomVisibility() {
        return View.VISIBLE;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The fragment gets each key first; only keys it does not consume go to the default
        // activity handling.
        return mFragment.onKeyDown(keyCode, event) ? true : super.onKeyDown(keyCode, event);
    }

    /**
     * Uses literal keys and sends no theme. The image list is sent only when non-empty, the count
     * only when positive, and the title resource and text color only when non-zero, so omitted
     * values are simply absent from the extras.
     */
    public static void startLocalAlbumMultiSelect(Activity context, int requestCode,
            ArrayList<String> pImgs, int limitCount, int pTitleResource,
            int pTitleTextColor) {
        Intent intent = new Intent(context, LocalAlbumMultiSelect.class);
        if (pImgs != null && !pImgs.isEmpty()) {
            intent.putStringArrayListExtra("imagePaths", pImgs);
        }
        if (limitCount > 0) {
            intent.putExtra("maxSelectCount", limitCount);
        }
        if (pTitleResource != 0) {
            intent.putExtra("title_color_res", pTitleResource);
        }
        // The text color is sent only when it is non-zero.
        if (pTitleTextColor != 0) {
            intent.putExtra("titleTextColor", pTitleTextColor);
        }

        context.startActivityForResult(intent, requestCode);
    }

    /**
     * The request code comes from the config, not the bundle, and the result returns to the given
     * activity's onActivityResult.
     */
    public static void startLocalAlbumMultiSelect(Activity pActivity, ActivityConfig pActivityConfig) {
        Intent intent = _getStartIntent(pActivity, pActivityConfig);
        pActivity.startActivityForResult(intent, pActivityConfig.requestCode);
    }

    private static Intent _getStartIntent(Activity pActivity, ActivityConfig pActivityConfig) {
        Intent intent = new Intent(pActivity, LocalAlbumMultiSelect.class);
        intent.putExtras(pActivityConfig.toBundle());
        return intent;
    }

    /**
     * The intent is built from the hosting activity, but the fragment starts it, so the result is
     * delivered to the fragment.
     */
    public static void startLocalAlbumMultiSelect(Fragment pFragment, ActivityConfig pActivityConfig) {
        Activity activity = pFragment.getActivity();
        Intent intent = _getStartIntent(activity, pActivityConfig);
        pFragment.startActivityForResult(intent, pActivityConfig.requestCode);
    }

    /**
     * Same as the support-library overload above, for the framework Fragment type.
     */
    public static void startLocalAlbumMultiSelect(android.app.Fragment pFragment, ActivityConfig pActivityConfig) {
        Activity activity = pFragment.getActivity();
        Intent intent = _getStartIntent(activity, pActivityConfig);
        pFragment.startActivityForResult(intent, pActivityConfig.requestCode);
    }
}
