/*
 * Runs the same compress, session and upload flow as the application dialog, but hands the
 * resulting photo id to an OnUploadListener and closes instead of submitting an application. The
 * photo, given as a URI string in ApplyNeedInfo, is compressed to a temporary file, a storage
 * session is fetched, and UploadAsyncTask uploads the file. The dentry id from the upload is then
 * passed on. Without a photo value, the info's existing photo id is passed on straight away.
 * setOnUploadListener must be called before the flow reaches applayCertificate, or the id goes
 * nowhere.
 */
package com.nd.hy.elearnig.certificate.sdk.view.certificate.apply;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CsContext;
import com.nd.hy.elearnig.certificate.sdk.module.CsSessionVo;
import com.nd.hy.elearnig.certificate.sdk.store.GetPhotoSessionStore;
import com.nd.hy.elearnig.certificate.sdk.utils.ImgaeCompressUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.PhotoUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;

/**
 * 上传图片不提交申请
 */
public class OnlyUploadPicLoadingDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = OnlyUploadPicLoadingDialog.class.getSimpleName();

    /**
     * Uses the key that newInstance stores the argument under; a null value makes afterCreate
     * close the dialog at once.
     */
    @Restore("key_apply_need_info")
    private ApplyNeedInfo mApplyNeedInfo;

    /**
     * Receives the photo id; while it is null, applayCertificate only dismisses the dialog.
     */
    private OnUploadListener mOnUploadListener;

    private ProgressBar mPbLoader;
    private LinearLayout mLlErr;
    private RelativeLayout mIvLoadingProcess;

    /**
     * Path of the compressed copy of the photo; it stays empty until compressImage runs, and a
     * blank value makes delCompressImage do nothing.
     */
    String compressImagePath = "";
    boolean isCancel = false;

    public OnlyUploadPicLoadingDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores applyNeedInfo as a Serializable argument under the key that mApplyNeedInfo is
     * restored from.
     */
    public static OnlyUploadPicLoadingDialog newInstance(ApplyNeedInfo applyNeedInfo) {
        OnlyUploadPicLoadingDialog frag = new OnlyUploadPicLoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_apply_need_info", applyNeedInfo);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * The style has to be set in onCreate, before the dialog is built: the normal style with the
     * transparent full-screen theme.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(0, R.style.EleCtfTransparentFullScreen);
    }

    @Override
    protected int getAnimStyle() {
        return R.style.EleCtfDialogWindowAnimFade;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_ctf_dialog_loading;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Without apply info there is no photo to upload or id to report, so the dialog closes
        // before the views are used.
        if (mApplyNeedInfo == null) {
            dismiss();
            return;
        }
        Dialog mDialog = getDialog();
        // A transparent background, no dimming and no cancel by touch or back mean only this
        // class's own dismiss calls close the dialog.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.getWindow().setDimAmount(0.0f);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        initView();
        showLoading();
        remoteData();

    }

    /**
     * 申请证书
     */
    protected void remoteData() {
        // A non-blank photo value is a picked image URI that must be uploaded; otherwise
        // applayCertificate(null) reports the stored photo id.
        if (StringUtil.isNotBlank(mApplyNeedInfo.getPhotoValue())) {
            compressImagePath = compressImage();
            // compressImage yields null on any exception, so a blank path ends the flow with the
            // sd-card message.
            if (StringUtil.isBlank(compressImagePath)) {
                showMessage( getString(R.string.ele_ctf_disable_sd_card));
                dismiss();
                return;
            }
            bindLifecycle(GetPhotoSessionStore.get().GetPhotoSessionStore()).subscribe(new Action1<CsSessionVo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(final CsSessionVo csSessionVo) {
                    // Only a non-null session starts the upload, using its session and path.
                    if (csSessionVo != null) {
                        uploadPhoto(csSessionVo.getSession(), csSessionVo.getPath());
                    }
                }
            }, new Action1<Throwable>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(final Throwable throwable) {
                    // On a session error the compressed copy is removed, the dialog closes and the
                    // error's message is shown.
                    delCompressImage(compressImagePath);
                    dismiss();
                    showMessage( throwable.getMessage());
                }
            });
        } else {
            applayCertificate(null);
        }
    }

    /**
     * 删除压缩后的图片
     */
    private void delCompressImage(String compressImagePath) {
        // Returns early for a blank path; a file that is already gone is skipped, and any
        // exception is only logged.
        if (StringUtil.isBlank(compressImagePath)) {
            return;
        }
        try {
            File file = new File(compressImagePath);
            if (file.exists()) {
                file.delete();
            }
            Ln.d("delCompressImage");
        } catch (Exception e) {
            Ln.e(e.getMessage());
        }
    }

    /**
     * Resolves the photo URI to a local path, derives a target path from it and compresses into
     * that target with the argument 80; any exception yields null.
     */
    private String compressImage() {
        String targetPath;
        try {
            String sourcePath = PhotoUtil.getImgLocalPathByUri(getActivity(), Uri.parse(mApplyNeedInfo.getPhotoValue()));
            targetPath = ImgaeCompressUtil.getTargetPath(sourcePath);
            targetPath = ImgaeCompressUtil.compressImage(sourcePath, targetPath,80);
        } catch (Exception e) {
            Ln.e(e.getMessage());
            targetPath = null;
        }

        return targetPath;
    }

    /**
     * 将图片ID回调给监听者
     */
    private void applayCertificate(String photoId) {
        // A blank photoId, such as the null passed when no photo was uploaded, falls back to the
        // info's stored id. The listener, if one is set, receives the id, and the dialog closes in
        // either case.
        if (StringUtil.isBlank(photoId)) {
            photoId = mApplyNeedInfo.getPhotoId();
        }
        if (mOnUploadListener != null) {
            mOnUploadListener.onUploadSuccessListener(photoId);
        }
        dismiss();
    }


    /**
     * @description 初始化View
     */
    public void initView() {
        // Finds the views of ele_ctf_dialog_loading; showLoading depends on these lookups having
        // run first.
        mPbLoader = (ProgressBar) findViewCall(R.id.pb_loader);
        mLlErr = (LinearLayout) findViewCall(R.id.ll_err);
        mIvLoadingProcess = (RelativeLayout) findViewCall(R.id.iv_loading_process);
    }

    /**
     * Shows the progress bar and hides the error panel.
     */
    public void showLoading() {
        mPbLoader.setVisibility(View.VISIBLE);
        mLlErr.setVisibility(View.GONE);
    }


    @Override
    public void onClick(View v) {
    }

    /**
     * @description 上传图片
     */
    private void uploadPhoto(String session, String path) {
        // The compressed path is turned back into a local file path through its URI before
        // UploadAsyncTask uploads it with the session context.
        CsContext csContext = new CsContext(session, path);
        String targetPath = PhotoUtil.getImgLocalPathByUri(getActivity(), Uri.parse(compressImagePath));
        UploadAsyncTask uploadAsyncTask = new UploadAsyncTask(csContext, targetPath, new IDataProcessListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

            }

            @Override
            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long currSize, long
                    totalSize) {
                // The percentage is computed only when totalSize is positive; for example, 300 of
                // 1200 bytes gives 25, clamped to the range 0 to 100.
                if (totalSize > 0) {
                    int progress = (int) (currSize * 100 / totalSize);
                    progress = Math.min(100, Math.max(0, progress));
                }
            }

            @Override
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object
                    resultValue) {
                // The temporary file is deleted first. Only a dentry with a non-null id reaches
                // applayCertificate, and any other result just closes the dialog.
                delCompressImage(compressImagePath);
                final Dentry dentry = readResultDentry(resultValue);
                if (dentry != null && dentry.getDentryId() != null) {
                    Ln.d(dentry.getDentryId().toString());
                    applayCertificate(dentry.getDentryId().toString());
                } else {
                    dismiss();
                }
            }

            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                // On upload failure the temporary file is removed and the dialog closes before the
                // exception's message is shown.
                delCompressImage(compressImagePath);
                dismiss();
                showMessage( e.getMessage());
            }
        });
        uploadAsyncTask.execute();
    }

    /**
     * Parses the result's toString form as JSON into a Dentry; returns null for a null result or
     * when an IOException is thrown.
     */
    public static Dentry readResultDentry(Object resultValue) {
        if (resultValue == null) {
            return null;
        }
        String content = resultValue.toString();
        Dentry dentry = null;
        try {
            dentry = ObjectMapperUtils.getMapperInstance().readValue(content, Dentry.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dentry;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Receives either the dentry id of a finished upload or the photo id already present in
     * ApplyNeedInfo.
     */
    public interface OnUploadListener {
        void onUploadSuccessListener(String photoId);
    }

    /**
     * Replaces any earlier listener; it takes effect for the next call to applayCertificate.
     */
    public void setOnUploadListener(OnUploadListener onUploadListener) {
        mOnUploadListener = onUploadListener;
    }
}
