/*
 * Shows a form field that holds two photos, each with an upload prompt, a thumbnail, a delete icon
 * and an example image, and keeps field.value as a two-element FileInfo list in slot order, with
 * null for an empty slot. setField restores the slots from that list and wires the click handlers.
 * Tapping an upload prompt asks for permissions and opens a single-photo picker under that slot's
 * request code. onResult uses the same code to check the picked file, upload it and write the
 * result into that slot. Deleting a photo, or an upload that returns nothing, rebuilds the list
 * from first and second so the slot order never shifts.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photopicker.utils.ScaleException;
import com.nd.android.sdp.common.photopicker.utils.Utils;
import com.nd.app.factory.tbdx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.elearning.autoform.model.FileInfo;
import nd.sdp.elearning.autoform.service.CsService;
import nd.sdp.elearning.autoform.uitl.CommonUtil;
import nd.sdp.elearning.autoform.widget.CommonDialog;
import nd.sdp.elearning.autoform.widget.ImageUtil;
import nd.sdp.elearning.autoform.widget.RoundProgress;

import permissioncheck.OnPermissionResultListener;
import permissioncheck.PermissionUtil;

import rx.Subscriber;

public class FormFieldViewIdcard extends FormFieldView implements View.OnClickListener {

    /**
     * The request code records which slot a pick belongs to; onResult and the upload callbacks
     * branch on it to decide which thumbnail and which list entry to update.
     */
    private static final int PICK_FIRST_PHOTO = 233;
    private static final int PICK_SECOND_PHOTO = 234;
    ImageView ivUploadSecond;
    ImageView ivDeleteSecond;
    ImageView ivUploadFirst;
    ImageView ivDeleteFirst;
    ImageView ivExampleSecond;
    ImageView ivExampleFirst;

    TextView tvUploadFirst;
    TextView tvLabelSecond;
    TextView tvUploadSecond;
    /**
     * These hold the wrapped URLs used both to load the thumbnails and to open the full-screen
     * preview; they are set to an empty string when their slot is empty.
     */
    String mFirstPath;
    String mSecondPath;
    /**
     * These mirror index 0 and index 1 of field.value; each change builds a new list from both so
     * the second photo always stays at index 1.
     */
    FileInfo first;
    FileInfo second;

    public FormFieldViewIdcard(Context context) {
        this(context, null);
    }

    public FormFieldViewIdcard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewIdcard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is attached to this view, so the findViewById calls below find its children;
        // tvLabel is bound to the first label, which is where setLabel writes.
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_idcard, this, true);
        vLine = findViewById(R.id.view_line);
        tvLabel = (TextView) findViewById(R.id.tv_label_first);
        tvUploadFirst = (TextView) findViewById(R.id.tv_upload_first);
        tvLabelSecond = (TextView) findViewById(R.id.tv_label_second);
        tvUploadSecond = (TextView) findViewById(R.id.tv_upload_second);
        ivUploadFirst = (ImageView) findViewById(R.id.iv_first_img);
        ivDeleteFirst = (ImageView) findViewById(R.id.iv_first_delete);
        ivUploadSecond = (ImageView) findViewById(R.id.iv_second_img);
        ivDeleteSecond = (ImageView) findViewById(R.id.iv_second_delete);
        ivExampleSecond = (ImageView) findViewById(R.id.iv_example_second);
        ivExampleFirst = (ImageView) findViewById(R.id.iv_example_first);
    }

    @SuppressWarnings("unchecked")
    @Override
    public FormFieldView setField(FormField f) {
        field = f;
        field.view = this;
        setLabel();
        if (f.bgColor != 0) {
            setBackgroundColor(f.bgColor);
        }
        // Only a list of exactly two entries restores the slots. A null value, a non-list value or
        // a list of another size resets field.value to null and shows both upload prompts; for
        // example, [info, null] shows the first thumbnail and the second prompt.
        if (f.value != null && f.value instanceof List && ((List<FileInfo>) f.value).size() == 2) {
            List<FileInfo> infos = (List<FileInfo>) f.value;
            showFirstPhoto(infos.get(0) != null);
            showSecondPhoto(infos.get(1) != null);
            first = infos.get(0);
            second = infos.get(1);
            mFirstPath = first == null ? "" : CommonUtil.wrapUrl(first.getPath());
            Glide.with(getContext()).load(mFirstPath).into(ivUploadFirst);
            mSecondPath = second == null ? "" : CommonUtil.wrapUrl(second.getPath());
            Glide.with(getContext()).load(mSecondPath).into(ivUploadSecond);
        } else {
            showFirstPhoto(false);
            showSecondPhoto(false);
            f.value = null;
        }
        vLine.setVisibility(f.drawLine ? View.VISIBLE : View.GONE);
        // The thumbnails stay clickable even when read-only so the photos can still be previewed;
        // upload and delete are wired only when editable, and read-only hides the delete icons
        // after showFirstPhoto and showSecondPhoto have shown them.
        ivUploadFirst.setOnClickListener(this);
        ivUploadSecond.setOnClickListener(this);
        if (!field.readonly) {
            tvUploadSecond.setOnClickListener(this);
            tvUploadFirst.setOnClickListener(this);
            ivDeleteFirst.setOnClickListener(this);
            ivDeleteSecond.setOnClickListener(this);
        } else {
            ivDeleteFirst.setVisibility(View.GONE);
            ivDeleteSecond.setVisibility(View.GONE);
        }
        // Example images come from f.values at index 0 and index 1, and only when texts and values
        // have equal length; with a single entry the second path stays null and that request
        // relies on the placeholder and error drawables set here.
        String firstExamplePath = null, secondExamplePath = null;
        if (f.texts != null && f.values != null && f.texts.length == f.values.length) {
            for (int i = 0; i < f.texts.length; i++) {
                if (i == 0) {
                    firstExamplePath = f.values[i];
                }
                if (i == 1) {
                    secondExamplePath = f.values[i];
                }
            }
        }
        Glide.with(getContext()).load(firstExamplePath).placeholder(R.drawable.autoform_ic_front).error(R.drawable.autoform_ic_front).into(ivExampleFirst);
        Glide.with(getContext()).load(secondExamplePath).placeholder(R.drawable.autoform_ic_back).error(R.drawable.autoform_ic_back).into(ivExampleSecond);

        // This runs after field.value is settled, so it sees either the restored list or the reset
        // null.
        refreshOriginValue();
        return this;
    }

    @Override
    public void onClick(View v) {
        // Each id is tested in its own if; a view has one id, so at most one branch runs for a
        // click.
        int i = v.getId();
        if (i == R.id.tv_upload_first) {
            pickPhoto(PICK_FIRST_PHOTO);
        }
        if (i == R.id.tv_upload_second) {
            pickPhoto(PICK_SECOND_PHOTO);
        }
        if (i == R.id.iv_first_img) {
            ImageUtil.showImage(getContext(), mFirstPath);
        }
        if (i == R.id.iv_first_delete) {//删除
            // Nothing changes until the dialog is confirmed; the slot is then cleared and
            // field.value becomes [null, second], which keeps the second photo at index 1.
            CommonDialog.get(getContext(), null, getContext().getString(R.string.autoform_delete_photo), new CommonDialog.ButtonClickListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    showFirstPhoto(false);
                    mFirstPath = "";
                    Glide.with(getContext()).load(mFirstPath).into(ivUploadFirst);
                    List<FileInfo> files = new ArrayList<>();
                    first = null;
                    files.add(first);
                    files.add(second);
                    field.value = files;
                    dialog.dismiss();
                }
            }).show();
        }
        if (i == R.id.iv_second_img) {
            ImageUtil.showImage(getContext(), mSecondPath);
        }
        if (i == R.id.iv_second_delete) {//删除
            CommonDialog.get(getContext(), null, getContext().getString(R.string.autoform_delete_photo), new CommonDialog.ButtonClickListener() {

                @Override
                public void onConfirm(Dialog dialog) {
                    showSecondPhoto(false);
                    mSecondPath = "";
                    Glide.with(getContext()).load(mSecondPath).into(ivUploadSecond);
                    List<FileInfo> files = new ArrayList<>();
                    second = null;
                    files.add(first);
                    files.add(second);
                    field.value = files;
                    dialog.dismiss();
                }
            }).show();
        }
    }

    private void pickPhoto(final int requestCode) {
        // The focus listener is told about this field before the permission prompt and the picker
        // open.
        if (field != null && field.focusListener != null) {
            field.focusListener.onFocus(field);
        }
        mCurrentRequestCode = requestCode;
        // The context is cast to Activity, so this view must live directly in an Activity; if any
        // permission is refused, only a toast is shown and the slot is left as it was.
        PermissionUtil.request((Activity) getContext(), new OnPermissionResultListener() {

            @Override
            public void onSuccess(Activity activity) {
                doPickWork(requestCode);
            }

            @Override
            public void onFailure(Activity activity) {
                Toast.makeText(getContext(), getContext().getString(R.string.autoform_permission_gotten_fail), Toast.LENGTH_SHORT).show();
            }

        }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private int mCurrentRequestCode;

    private void doPickWork(int requestCode) {
        // The picker allows one image, photos only, with a camera entry and no original-quality
        // option, so onResult only needs the first path.
        PickerConfig pickerConfig = new PickerConfig.Builder()
                .setVideo(false)
                .setShowCamera(true)//是否显示拍照
                .setNeedOriginal(false)
                .setSelectImagesOriginal(false)
                .setMaxCount(1)
                .setDoneTextRes(R.string.autoform_done)
                .build();
        // Passing the slot's request code lets onResult route the returned photo to the right
        // slot.
        PhotoPickerActivity.startWithConfig((Activity) getContext(), requestCode, pickerConfig);
    }

    @Override
    public void onResult(final int requestCode, final int resultCode, final Intent data) {
        // Results for other request codes, or results without data, are ignored.
        if ((requestCode == PICK_FIRST_PHOTO || requestCode == PICK_SECOND_PHOTO) && data != null) {
            PhotoPickerResult photoPickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            // An empty or missing path list ends here silently; the invalid-file toast below
            // covers only an empty path or a file that does not exist.
            if (photoPickerResult != null && photoPickerResult.getPathList() != null && !photoPickerResult.getPathList().isEmpty()) {
                String path = photoPickerResult.getPathList().get(0);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    if (file != null && file.exists()) {
                        if (field.validator != null && field.validator.getSizeCheck() != null) {
                            long fileSize = file.length();
                            // The validator limits are in KB and are multiplied by 1024 to get
                            // bytes; for example, min 10 and max 2048 allow 10240 to 2097152
                            // bytes. A file outside that range shows the validator's message and
                            // leaves the slot unchanged.
                            if (fileSize < field.validator.getSizeCheck().getMin() * 1024L || fileSize > field.validator.getSizeCheck().getMax() * 1024L) {//单位是kb
                                Toast.makeText(getContext(), field.validator.getSizeCheck().getMessage(), Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                        String ext = CommonUtil.getFileExt(path);
                        // The extension test ignores case, so PNG, JPG and JPEG are accepted as
                        // well.
                        if (!"png".equalsIgnoreCase(ext) && !"jpg".equalsIgnoreCase(ext) && !"jpeg".equalsIgnoreCase(ext)) {
                            Toast.makeText(getContext(), getContext().getString(R.string.autoform_upload_type_tip), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A compression failure is only logged; the upload below still runs with
                        // the picked path.
                        try {
                            String compress = CommonUtil.genFilePath();
                            Utils.scaleImage(getContext(), path, compress);
                        } catch (ScaleException e) {
                            Log.e("Attachment", "Compress Failure", e);
                        }
                        // The loading dialog is closed in both onCompleted and onError. Binding
                        // needs the context to be a BaseRxActivity.
                        final Dialog loading = RoundProgress.show(getContext());
                        ((BaseRxActivity) getContext()).bind(CsService.uploadFile(getContext(), path)).subscribe(new Subscriber<FileInfo>() {
                            @Override
                            public void onCompleted() {
                                loading.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                loading.dismiss();
                                // A failed upload puts that slot back to showing its upload
                                // prompt, but first, second and field.value keep what they held
                                // before.
                                if (requestCode == PICK_FIRST_PHOTO) {
                                    showFirstPhoto(false);
                                } else {
                                    showSecondPhoto(false);
                                }
                                Toast.makeText(getContext(), getContext().getString(R.string.autoform_upload_fail), Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onNext(FileInfo imageInfo) {
                                // A non-null result fills the slot and its thumbnail; a null
                                // result clears only that slot's FileInfo and leaves the views as
                                // they are.
                                if (imageInfo != null) {
                                    if (requestCode == PICK_FIRST_PHOTO) {
                                        showFirstPhoto(true);
                                        first = imageInfo;
                                        mFirstPath = CommonUtil.wrapUrl(imageInfo.getPath());
                                        Glide.with(getContext()).load(mFirstPath).into(ivUploadFirst);
                                    } else {
                                        showSecondPhoto(true);
                                        mSecondPath = CommonUtil.wrapUrl(imageInfo.getPath());
                                        second = imageInfo;
                                        Glide.with(getContext()).load(mSecondPath).into(ivUploadSecond);
                                    }
                                } else {
                                    if (requestCode == PICK_FIRST_PHOTO) {
                                        first = null;
                                    } else {
                                        second = null;
                                    }
                                }
                                // The new list is built from both fields, so the slot that was not
                                // touched keeps its current entry.
                                List<FileInfo> files = new ArrayList<>();
                                files.add(first);
                                files.add(second);
                                field.value = files;
                            }
                        });
                        // Returning here skips the invalid-file toast below, which is reached only
                        // when the path is empty or the file does not exist.
                        return;
                    }
                }
                Toast.makeText(getContext(), getContext().getString(R.string.autoform_invalid_file), Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The upload prompt and the thumbnail with its delete icon are always shown in opposite
     * states; showSecondPhoto does the same for the second slot.
     */
    private void showFirstPhoto(boolean isShow) {
        tvUploadFirst.setVisibility(isShow ? GONE : VISIBLE);
        ivUploadFirst.setVisibility(isShow ? VISIBLE : GONE);
        ivDeleteFirst.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void showSecondPhoto(boolean isShow) {
        tvUploadSecond.setVisibility(isShow ? GONE : VISIBLE);
        ivUploadSecond.setVisibility(isShow ? VISIBLE : GONE);
        ivDeleteSecond.setVisibility(isShow ? VISIBLE : GONE);
    }
}
