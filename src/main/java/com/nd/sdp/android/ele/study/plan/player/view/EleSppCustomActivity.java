/*
 * Screen for a custom study activity: it shows the resource's name and description and, when the
 * resource needs feedback, lets the learner type feedback text and pick one file before marking
 * the activity done. afterCreate reads the resource from the intent, binds views, builds the UI
 * from the session state and then attaches listeners, in that order, because the later steps read
 * resPlay and the bound views. The feedback and attachment panels come from view stubs that are
 * inflated once and then re-shown from the shared hasChoose flag and the session's complete state.
 * Completing either posts an empty progress body or first fetches an upload session, uploads the
 * chosen file and then posts the text with the returned attachment id. The progress bar's
 * visibility doubles as the busy flag that blocks repeated taps.
 */
package com.nd.sdp.android.ele.study.plan.player.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.sdp.common.PhotoPickerManger;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.IPickerData;
import com.nd.android.sdp.common.photopicker.entity.PhotoIncludeVideoResult;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.ele.common.widget.CommonConfirmDialogFragment;
import com.nd.sdp.android.ele.study.plan.player.base.BaseActivity;
import com.nd.sdp.android.ele.study.plan.player.model.AttachInfo;
import com.nd.sdp.android.ele.study.plan.player.model.CsSessionVo;
import com.nd.sdp.android.ele.study.plan.player.model.CustomActivityProgressBody;
import com.nd.sdp.android.ele.study.plan.player.model.ResPlayVo;
import com.nd.sdp.android.ele.study.plan.player.service.ServiceManager;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.content.model.ExtendUploadData;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import rx.functions.Action1;

public class EleSppCustomActivity extends BaseActivity {

    private ImageView tvBack;
    private TextView tvComplete;
    private TextView tvCenter;
    private TextView tvTxt;
    private ProgressBar progressBar;
    /**
     * Resource read from the RESOURCE_INFO extra; most methods read it and its session directly,
     * so the extra must be supplied by start.
     */
    private ResPlayVo resPlay;

    private View viewFeedBack;
    private EditText etFeedBack;
    private TextView tvFeedbackCount;
    private View viewUploadAttachment;
    private Button btnUpload;
    private View viewAttachment;
    private TextView tvAttachment;
    private ImageView ivDelete;
    private TextView tvHintAfterUpload;

    /**
     * Local path of the picked file, set in onActivityResult and read by uploadFile.
     */
    private String mFilePath;
    /**
     * Display name of the picked file; after a successful upload it is replaced by the name the
     * server returns.
     */
    private String mFileName;
    /**
     * True from a successful pick until the delete icon is tapped; it drives panel visibility,
     * isFeedbackValid and isEditing.
     */
    private boolean hasChoose = false;
    /**
     * Dentry id of the uploaded file, set in the upload success callback just before
     * uploadProgressWithFeedback reads it.
     */
    private String attachmentId;

    /**
     * Request code passed to the picker and matched in onActivityResult.
     */
    public static final int CHOOSE_FILE_REQUEST_CODE = 0;
    /**
     * Used only as the denominator of the feedback counter text.
     */
    public static final int MAX_FEEDBACK_LENGTH = 120;

    public static void start(Context context, ResPlayVo resPlay) {
        Intent intent = new Intent(context, EleSppCustomActivity.class);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK, so it is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("RESOURCE_INFO", resPlay);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_spp_activity_custom;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Must run first: initViews and the click listeners read resPlay.
        getResPlay();
        findViews();
        initViews();
        bindListeners();
    }

    /**
     * 接收参数
     */
    private void getResPlay() {
        Intent intent = getIntent();
        if (intent != null) {
            resPlay = (ResPlayVo) intent.getSerializableExtra("RESOURCE_INFO");
        }
    }

    /**
     * 绑定的控件
     */
    private void findViews() {
        tvCenter = (TextView) findViewCall(R.id.tv_center);
        tvTxt = (TextView) findViewCall(R.id.tv_txt);
        tvBack = (ImageView) findViewCall(R.id.tv_back);
        tvComplete = (TextView) findViewCall(R.id.tv_complete);
        progressBar = (ProgressBar) findViewCall(R.id.progress_bar);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        tvCenter.setText(resPlay.getResName());
        tvTxt.setText(resPlay.getDescription());
        // 完成的状态下不显示完成按钮
        tvComplete.setVisibility(resPlay.getSessionVo().isComplete() ? View.GONE : View.VISIBLE);
        // 需要反馈的情况
        if (resPlay.isNeedFeedBack()) {
            // 逻辑复杂，拆分到方法中
            inflateFeedBack();
            // The attachment panels are built only for feedback resources, so their views, like
            // etFeedBack, stay null otherwise.
            inflateAttachmentView();
        }
    }

    private void bindListeners() {
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With typed text or a picked file on an unfinished session, leaving asks for
                // confirmation first.
                if (isEditing()) {
                    showConfirmDialog();
                } else {
                    EleSppCustomActivity.this.onBackPressed();
                }
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible progress bar means a request is running, so a second tap is ignored.
                if (isLoading()) {
                    return;
                }
                // Feedback resources must pass validation, which shows its own message, before
                // anything is sent; uploadFile then chains into the progress post.
                if (!resPlay.isNeedFeedBack()) {
                    showLoading();
                    uploadProgressWithoutFeedback();
                } else if (isFeedbackValid()) {
                    showLoading();
                    uploadFile();
                }
            }
        });
    }

    /**
     * The two panels are refreshed together so that in each state exactly one is shown: the select
     * button, or the chosen or submitted file row.
     */
    private void inflateAttachmentView() {
        inflateUploadAttachment();
        inflateAttachment();
    }

    /**
     * 不同状态下，反馈view的显示不同
     */
    private void inflateFeedBack() {
        // A stub is replaced by its layout when inflated, so it is inflated and its children
        // looked up only the first time.
        if (viewFeedBack == null) {
            viewFeedBack = ((ViewStub) findViewCall(R.id.vs_feedback)).inflate();
            etFeedBack = (EditText) viewFeedBack.findViewById(R.id.et_fb);
            tvFeedbackCount = (TextView) viewFeedBack.findViewById(R.id.tv_feedback_count);
        }
        if (resPlay.getSessionVo().isComplete()) {
            // 需要反馈时，完成状态下只显示反馈文本，并且不可编辑
            etFeedBack.setEnabled(false);
            tvFeedbackCount.setVisibility(View.GONE);
            etFeedBack.setText(resPlay.getSessionVo().getContent());

        } else {
            tvFeedbackCount.setVisibility(View.VISIBLE);
            etFeedBack.setEnabled(true);
            // The watcher is added only for unfinished sessions, so the counter text changes only
            // after the first edit.
            etFeedBack.addTextChangedListener(mTextWatcher);
        }
    }

    private void inflateUploadAttachment() {
        if (viewUploadAttachment == null) {
            viewUploadAttachment = ((ViewStub) findViewCall(R.id.vs_upload_attachment)).inflate();
            btnUpload = (Button) viewUploadAttachment.findViewById(R.id.btn_upload);
            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isLoading()) {
                        chooseFile();
                    }
                }
            });
        }
        // 未完成且没有选择附件的状态下显示选择按钮
        if (resPlay.getSessionVo().isComplete() || hasChoose) {
            viewUploadAttachment.setVisibility(View.GONE);
        } else {
            viewUploadAttachment.setVisibility(View.VISIBLE);
        }
    }

    private void inflateAttachment() {
        if (viewAttachment == null) {
            viewAttachment = ((ViewStub) findViewCall(R.id.vs_attachment)).inflate();
            tvAttachment = (TextView) viewAttachment.findViewById(R.id.tv_attachment);
            ivDelete = (ImageView) viewAttachment.findViewById(R.id.iv_delete);
            tvHintAfterUpload = (TextView) viewAttachment.findViewById(R.id.tv_attachment_after_upload);
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the flag and rebuilding both panels hides the file row and brings
                    // back the select button; the old path and name stay until the next pick.
                    hasChoose = false;
                    inflateAttachmentView();
                }
            });
        }
        // 完成状态，不显示文件删除按钮
        if (resPlay.getSessionVo().isComplete()) {
            viewAttachment.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.GONE);
            tvHintAfterUpload.setVisibility(View.VISIBLE);
            // A completed session shows the name of the first stored attachment.
            tvAttachment.setText(String.format(getString(R.string.ele_spp_attachment_file), resPlay
                    .getSessionVo().getAttachInfos().get(0).getName()));
        } else if (hasChoose) {
            viewAttachment.setVisibility(View.VISIBLE);
            ivDelete.setVisibility(View.VISIBLE);
            tvHintAfterUpload.setVisibility(View.GONE);

            tvAttachment.setText(String.format(getString(R.string.ele_spp_attachment_file), mFileName));
        } else {
            viewAttachment.setVisibility(View.GONE);
        }
    }

    /**
     * 选择附件
     */
    private void chooseFile() {
        // The picker allows a single item and labels its done button with the choose string.
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(1)
                .setDoneTextRes(R.string.ele_spp_choose)
                .build();
        PhotoPickerManger.startPhotoPicker(this, CHOOSE_FILE_REQUEST_CODE, config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == CHOOSE_FILE_REQUEST_CODE) {
            try {
                // A null anywhere in this result chain lands in the NullPointerException handler,
                // which shows the choose error.
                PhotoIncludeVideoResult filePickResult = PhotoPickerManger.getPickerResultFromActivityResult(data);
                IPickerData pickerData = filePickResult.getPickerDataList().get(0);
                mFilePath = pickerData.getPath();
                // The name is the last path segment, e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg"; a
                // path made only of slashes splits to an empty array, and then the resource name
                // is kept.
                String[] names = mFilePath.split("/");
                mFileName = resPlay.getResName();
                if (names.length > 0) {
                    mFileName = names[names.length - 1];
                }
                hasChoose = true;
                // Rebuild the panels so the file row with the new name replaces the select button.
                inflateAttachmentView();
            } catch (NullPointerException e) {
                showChooseError();
            }
        }
    }

    private void uploadFile() {
        // Fetches the content-service session first, which supplies the target path and the
        // session token needed for the upload.
        ServiceManager.getActivityApi()
                .getCsSession()
                .compose(applyIoSchedulers())
                .subscribe(new Action1<CsSessionVo>() {
                    @Override
                    public void call(CsSessionVo sessionVo) {
                        // The remote entry takes the chosen file's name and the session's path.
                        Dentry dentry = new Dentry.DentryBuilder()
                                .setName(mFileName)
                                .setScope(1)
                                .setPath(sessionVo.getPath())
                                .build();
                        ExtendUploadData data = new ExtendUploadData();
                        try {
                            dentry.upload(mFilePath, data, EleSppCustomActivity.this,
                                    UUID.fromString(sessionVo.getSession()), new IDataProcessListener() {
                                        @Override
                                        public void onNotifyBeginExecute(String remoteUrl, String localFilePath,
                                                boolean isDownFile) {
                                        }

                                        @Override
                                        public void onNotifyProgress(String remoteUrl, String localFilePath,
                                                boolean isDownFile, long progress, long total) {
                                        }

                                        @Override
                                        public void onNotifyPostFail(String remoteUrl, String localFilePath,
                                                boolean isDownFile, Exception e) {
                                            // The exception's own message is shown when it has
                                            // one; otherwise the generic upload-failed string is
                                            // used.
                                            if (e != null && !TextUtils.isEmpty(e.getMessage())) {
                                                showUploadError(e.getMessage());
                                            } else {
                                                showUploadError();
                                            }
                                        }

                                        @Override
                                        public void onNotifyPostExecute(String remoteUrl, String localFilePath,
                                                boolean isDownFile, Object result) {
                                            // Unknown properties are ignored so that extra fields
                                            // in the server's JSON reply do not make parsing fail.
                                            ObjectMapper mapper = new ObjectMapper();
                                            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
                                            try {
                                                Dentry dentry = mapper.readValue(result.toString(), Dentry.class);
                                                mFileName = dentry.getName();
                                                attachmentId = String.valueOf(dentry.getDentryId());
                                                // The progress post happens only after the upload
                                                // succeeds; the loading state stays visible until it
                                                // finishes.
                                                uploadProgressWithFeedback();
                                            } catch (IOException e) {
                                                showUploadError();
                                            }
                                        }
                                    });
                        } catch (DaoException e) {
                            // Every failure path ends in showUploadError, which also hides the
                            // loading state so the buttons work again.
                            showUploadError();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        showUploadError();
                    }
                });
    }

    private void showChooseError() {
        showMessage(R.string.ele_spp_choose_attachment_fail);
        hideLoading();
    }

    private void showUploadError() {
        showUploadError(getString(R.string.ele_spp_upload_attachment_fail));
    }

    private void showUploadError(String msg) {
        showMessage(msg);
        hideLoading();
    }

    /**
     * Visibility here is the busy flag that isLoading reads.
     */
    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Sends the typed feedback with a single attachment built from the uploaded file's id and
     * name.
     */
    private void uploadProgressWithFeedback() {
        CustomActivityProgressBody body = new CustomActivityProgressBody();
        List<AttachInfo> attachInfos = new ArrayList<>();
        AttachInfo attachInfo = new AttachInfo();
        attachInfo.setAttachId(attachmentId);
        attachInfo.setName(mFileName);
        attachInfos.add(attachInfo);
        body.setAttachInfos(attachInfos);
        body.setFeedback(etFeedBack.getText().toString());
        uploadProgress(body);
    }

    /**
     * Resources without feedback still post a body, with empty text and an empty attachment list.
     */
    private void uploadProgressWithoutFeedback() {
        CustomActivityProgressBody body = new CustomActivityProgressBody();
        body.setFeedback("");
        body.setAttachInfos(new ArrayList<AttachInfo>());
        uploadProgress(body);
    }

    /**
     * 上传进度
     * @param body {@link CustomActivityProgressBody}
     */
    private void uploadProgress(CustomActivityProgressBody body) {
        // Success hides the loading state and runs the completion flow; failure hides it and shows
        // the throwable's message when there is one.
        ServiceManager.getActivityApi()
            .uploadCustomActivity(resPlay.getSessionVo().getSessionId(), body)
            .compose(applyIoSchedulers())
            .subscribe(new Action1<String>() {
                @Override
                public void call(String s) {
                    hideLoading();
                    onStudyComplete();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    hideLoading();
                    if (throwable != null) {
                        showMessage(throwable.getMessage());
                    }
                }
            });
    }

    /**
     * Text is checked before the attachment, so only the first missing item is reported.
     */
    private boolean isFeedbackValid() {
        boolean validate = false;
        if (TextUtils.isEmpty(etFeedBack.getText())) {
            showMessage(R.string.ele_spp_please_write_feedback);
        } else if (!hasChoose) {
            showMessage(R.string.ele_spp_please_choose_attachment);
        } else {
            validate = true;
        }
        return validate;
    }

    /**
     * 提交进度成功之后回调
     */
    private void onStudyComplete() {
        showMessage(R.string.ele_spp_study_complete);
        // 延迟返回
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                EleSppCustomActivity.this.onBackPressed();
            }
        }, 1000);
    }

    private boolean isLoading() {
        // False before findViews has bound the bar.
        return progressBar != null && progressBar.getVisibility() == View.VISIBLE;
    }

    /**
     * 返回前检测是否在编辑中，确定返回时提示
     */
    private boolean isEditing() {
        // Completed sessions never count as editing; otherwise typed text or a picked file does,
        // and etFeedBack is null when no feedback panel was inflated.
        return !resPlay.getSessionVo().isComplete() && ((etFeedBack != null && !TextUtils.isEmpty(etFeedBack.getText()))
                || hasChoose);
    }

    private void showConfirmDialog() {
        new CommonConfirmDialogFragment
                .Builder(getSupportFragmentManager())
                .setTitle(R.string.ele_spp_exit_edit)
                .setMessage(R.string.ele_spp_exit_edit_hint)
                .setNegativeButton(R.string.ele_spp_cancel, null)
                .setPositiveButton(R.string.ele_spp_sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming leaves through the normal back path.
                        EleSppCustomActivity.this.onBackPressed();
                    }
                })
                .build()
                .show();
    }

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against the limit, e.g. 37 characters give "37/120".
            tvFeedbackCount.setText(String.format("%d/%s", s.length(), MAX_FEEDBACK_LENGTH));
        }
    };
}
