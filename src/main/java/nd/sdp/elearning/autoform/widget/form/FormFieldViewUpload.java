/*
 * Shows an image attachment list bound to a FormField's value and keeps that value in step with
 * it. setField applies the field's colours, label, validators, read-only state and hint to the
 * inflated views. It seeds the list from an existing List value, or replaces the value with an
 * empty list, and wires the attachment's pick, upload and remove callbacks. upload accepts a batch
 * only if every file is png, jpg or jpeg, then uploads the files in parallel behind a loading
 * dialog. On success it stores each returned FileInfo in its Media and writes the attachment data
 * back to field.value; on failure it offers a retry dialog that calls upload again.
 */
package nd.sdp.elearning.autoform.widget.form;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.tbdx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nd.sdp.common.leaf.core.base.BaseRxActivity;
import nd.sdp.elearning.autoform.model.FileInfo;
import nd.sdp.elearning.autoform.service.CsService;
import nd.sdp.elearning.autoform.uitl.CommonUtil;
import nd.sdp.elearning.autoform.widget.CommonDialog;
import nd.sdp.elearning.autoform.widget.RoundProgress;
import nd.sdp.elearning.autoform.widget.attachment.Attachment;
import nd.sdp.elearning.autoform.widget.attachment.Media;

import rx.Observable;
import rx.Subscriber;
import rx.functions.FuncN;

public class FormFieldViewUpload extends FormFieldView {

    public FormFieldViewUpload(Context context) {
        this(context, null);
    }

    public FormFieldViewUpload(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FormFieldViewUpload(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true makes the layout's views children of this view, so the
        // findViewById lookups below resolve inside it.
        LayoutInflater.from(getContext()).inflate(R.layout.autoform_widget_form_item_upload, this, true);
        tvLabel = (TextView) findViewById(R.id.tv_label);
        attachment = (Attachment) findViewById(R.id.attachment_view);
        tvTip = (TextView) findViewById(R.id.tv_tip);
    }

    @Override
    public FormFieldView setField(final FormField formField) {
        field = formField;
        field.view = this;

        // A zero colour is treated as unset and keeps the layout's default; the label colour below
        // follows the same rule.
        if (formField.bgColor != 0) {
            setBackgroundColor(formField.bgColor);
        }

        setLabel();

        if (formField.labelColor != 0) {
            tvLabel.setTextColor(formField.labelColor);
        }

        attachment.setValidators(formField.getValidator());

        // Only a List value counts as existing files, and its elements are cast to FileInfo
        // unchecked; a null or non-list value is replaced with an empty list, so later code can
        // treat value as a list.
        if (formField.value != null && formField.value instanceof List) {
            List<FileInfo> fs = (List<FileInfo>) formField.value;
            attachment.addData(CsService.getMedias(fs), null);
        } else {
            formField.value = new ArrayList<FileInfo>();
        }

        attachment.setReadonly(formField.readonly);
        // The hint is shown only for an editable field with non-empty hint text.
        if (!formField.readonly && !TextUtils.isEmpty(formField.hint)) {
            tvTip.setText(formField.hint);
        }

        // The pick callback is installed only when a focus listener exists, and it reports this
        // field to that listener each time picking starts.
        if (formField.focusListener != null) {
            attachment.setOnPhotoPickerListener(new Attachment.OnPhotoPickerListener() {
                @Override
                public void onPick() {
                    formField.focusListener.onFocus(formField);
                }
            });
        }

        attachment.setOnUploadListener(new Attachment.OnUploadListener() {
            @Override
            public void onUpload(Context context, List<Media> ms, List<String> paths) {
                upload(context, ms, paths);
            }
        });
        // After a removal, field.value is replaced with attachment.getData(), so the form value
        // matches the visible list.
        attachment.setOnRemoveListener(new Attachment.OnRemoveListener() {
            @Override
            public void onChange() {
                formField.value = attachment.getData();
            }
        });

        // Runs last so it sees the value as set above, including an empty list put in place of a
        // missing one.
        refreshOriginValue();

        return this;
    }

    /**
     * The extension is read from each Media's image source, but the file sent is its compressed
     * image; paths is only passed on to addData after success.
     */
    void upload(final Context context, final List<Media> ms, final List<String> paths) {
        List<Observable<FileInfo>> up = new ArrayList<Observable<FileInfo>>();
        for (Media m : ms) {
            String ext = CommonUtil.getFileExt(m.getImageSource());
            // The check ignores case, so "a.JPG" passes; one file such as "b.gif" shows a toast
            // and returns before the dialog or subscription, so no file in the batch is added.
            if ("png".equalsIgnoreCase(ext) || "jpg".equalsIgnoreCase(ext) || "jpeg".equalsIgnoreCase(ext)) {
                Observable<FileInfo> sob = CsService.uploadFile(context, m.getImageCompress());
                up.add(sob);
            } else {
                Toast.makeText(getContext(), getContext().getString(R.string.autoform_upload_type_tip), Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final Dialog loading = RoundProgress.show(context);
        // zip waits for every upload and emits once, with results in the same order as ms; any
        // single upload error fails the whole batch. The result is subscribed through bind on the
        // view's context, which the cast requires to be a BaseRxActivity.
        Observable<List<FileInfo>> ob = Observable.zip(up, new FuncN<List<FileInfo>>() {
            @Override
            public List<FileInfo> call(Object... args) {
                Log.d("Mir", "onSuccess upload picture: len=" + args.length + ", objects=" + Arrays.toString(args));

                List<FileInfo> fs = new ArrayList<FileInfo>(args.length);
                for (Object o : args) {
                    fs.add((FileInfo) o);
                }

                return fs;
            }
        });
        ((BaseRxActivity) getContext()).bind(ob).subscribe(new Subscriber<List<FileInfo>>() {
            @Override
            public void onCompleted() {
                loading.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                // The dialog is closed before the toast and retry prompt; a retry rebuilds every
                // upload, so files that already succeeded are sent again.
                loading.dismiss();
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                retryUpload(context, ms, paths);
            }

            @Override
            public void onNext(List<FileInfo> fs) {
                // Pairing by index works because zip got exactly one observable per Media, in the
                // order of ms.
                for (int i = 0; i < ms.size(); i++) {
                    final Media m = ms.get(i);
                    m.setModel(fs.get(i));
                }

                attachment.addData(ms, paths);
                // The field value is refreshed from the attachment, just as after a removal.
                field.value = attachment.getData();
            }
        });
    }

    /**
     * The dialog shows the failure title and tip and has only a confirm callback; confirming
     * reruns upload with the same media and paths, then dismisses the dialog.
     */
    void retryUpload(final Context context, final List<Media> ms, final List<String> paths) {
        CommonDialog.get(context, getContext().getString(R.string.autoform_upload_fail), getContext().getString(R.string.autoform_upload_fail_tip), new CommonDialog.ButtonClickListener() {
            @Override
            public void onConfirm(Dialog dialog) {
                upload(context, ms, paths);
                dialog.dismiss();
            }
        }).show();
    }

    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public void onResult(int requestCode, int resultCode, Intent data) {
        // Activity results go to the attachment view unchanged.
        attachment.onResult(requestCode, resultCode, data);
    }
}
