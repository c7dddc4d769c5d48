/*
 * Hosts the image viewer for a caller identified by a UUID and relays the viewer's outcome over
 * the event bus. launch stores the UUID and ImageConfig as extras under the keys the restored
 * fields use. afterCreate then opens the viewer, and onActivityResult wraps an OK result in an
 * ExpActivityResult carrying that UUID, posts it and closes this activity.
 */
package com.nd.ele.android.exp.core.extra.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.data.model.ExpActivityResult;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;

import java.util.UUID;

public class ExpImageViewDelegateActivity extends BaseCoreCompatActivity {

    private static final String ID = "id";
    private static final String IMAGE_VIEW_CONFIG = "image_view_config";

    /**
     * Ties the posted result to the caller that started this delegate, so listeners can tell which
     * request the event answers.
     */
    @Restore(ID) private UUID mId;
    @Restore(IMAGE_VIEW_CONFIG) private ImageConfig mImageConfig;

    public static void launch(Context context, UUID id, ImageConfig config) {
        Intent intent = new Intent(context, ExpImageViewDelegateActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(IMAGE_VIEW_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_activity_delegate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Runs only on first creation: after recreation the viewer is already open above this
        // activity, and opening it again would add a second one.
        if (savedInstanceState == null) {
            ImageViewerActivity.launch(this, mImageConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8192: request code used by the image viewer
        if (requestCode == 8192) {
            if (Activity.RESULT_OK == resultCode) {
                ExpActivityResult expActivityResult = new ExpActivityResult(mId, data);
                EventBus.postEvent("ele.exp.core.VIEW_IMAGE_DELETE", expActivityResult);
            }
            // Any result for this request code, cancel included, closes the delegate; only
            // RESULT_OK posts the event.
            finish();
        }
    }
}
