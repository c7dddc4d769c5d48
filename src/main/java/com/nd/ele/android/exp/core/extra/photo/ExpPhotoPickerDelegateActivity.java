/*
 * Hosts the photo picker for a caller identified by a UUID and hands the picked result back over
 * the event bus. launch stores the UUID, the caller's request code and the PickerConfig as extras
 * under the keys the restored fields use. afterCreate starts the picker with that request code,
 * and onActivityResult matches the code, posts an ExpActivityResult on OK and finishes.
 */
package com.nd.ele.android.exp.core.extra.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.core.base.BaseCoreCompatActivity;
import com.nd.ele.android.exp.core.data.model.ExpActivityResult;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.Restore;

import java.util.UUID;

public class ExpPhotoPickerDelegateActivity extends BaseCoreCompatActivity {

    private static final String ID = "id";
    private static final String REQUEST_CODE = "request_code";
    private static final String PICKER_CONFIG = "picker_config";

    @Restore(ID) private UUID mId;
    /**
     * Chosen by the caller. The same value reaches both startPhotoPicker and the check in
     * onActivityResult; a result with any other code is ignored and this activity stays open.
     */
    @Restore(REQUEST_CODE) private int mPickerPhotoRequestCode;
    @Restore(PICKER_CONFIG) private PickerConfig mPickerConfig;

    public static void launch(Context context, UUID id, int requestCode, PickerConfig config) {
        Intent intent = new Intent(context, ExpPhotoPickerDelegateActivity.class);
        intent.putExtra(ID, id);
        intent.putExtra(REQUEST_CODE, requestCode);
        intent.putExtra(PICKER_CONFIG, config);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_activity_delegate;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Skipped on recreation, so a restored delegate waits for the picker that is already open
        // instead of starting another.
        if (savedInstanceState == null) {
            PhotoPickerManger.startPhotoPicker(this, mPickerPhotoRequestCode, mPickerConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == mPickerPhotoRequestCode) {
            if (Activity.RESULT_OK == resultCode) {
                ExpActivityResult expActivityResult = new ExpActivityResult(mId, data);
                // The event carries the caller's UUID with the picker's result intent unchanged.
                EventBus.postEvent("ele.exp.core.ADD_ATTACHMENT_PICK_PHOTO", expActivityResult);
            }
            finish();
        }
    }
}
