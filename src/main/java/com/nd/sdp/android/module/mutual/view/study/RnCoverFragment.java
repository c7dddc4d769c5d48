/*
 * Shows a preview image scaled to the screen width on a white background: initView switches the
 * image view to matrix scaling and sets one uniform factor, the first screen dimension divided by
 * 720, on both axes, and afterCreate paints the fragment's root view white.
 */
package com.nd.sdp.android.module.mutual.view.study;

import android.graphics.Matrix;
import android.os.Bundle;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.sdp.android.module.mutual.view.base.BaseStudyFragment;

public class RnCoverFragment extends BaseStudyFragment {
    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        getView().setBackgroundColor(getResources().getColor(android.R.color.white));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_mf_fragment_rn_cover;
    }

    @Override
    protected void initView() {
        ImageView previewIv =  getViewById(R.id.iv_preview);
        int []dimentions = AndroidUtil.getScreenDimention(getContext());
        // MATRIX makes the view draw the image through the matrix set below instead of fitting it
        // to its bounds.
        previewIv.setScaleType(ImageView.ScaleType.MATRIX);
        // scale the preview relative to a 720px wide design
        float scale = dimentions[0] / 720f;
        // If the first screen dimension is 1080, scale is 1080 / 720 = 1.5, so the image is drawn
        // 1.5 times larger on both axes from the view's top-left corner.
        Matrix mat = new Matrix();
        mat.setScale(scale, scale);
        previewIv.setImageMatrix(mat);
    }
}
