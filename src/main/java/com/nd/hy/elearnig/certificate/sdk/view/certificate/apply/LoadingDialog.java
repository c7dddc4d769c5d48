/*
 * Shows a transparent, non-cancelable loading dialog that submits a certificate application built
 * from the ApplyNeedInfo passed to newInstance. When the info carries a photo value, the photo is
 * first compressed to a local file and a storage session is fetched. UploadAsyncTask then uploads
 * the file, and the returned dentry id becomes the application's photo id. Without a photo value,
 * the application is sent at once with the photo id already in the info. The compressed file's
 * path is kept in compressImagePath and deleted whenever the session or upload ends in failure or
 * completion, and every success or failure branch ends by dismissing the dialog.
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
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.elearnig.certificate.sdk.module.ApplyNeedInfo;
import com.nd.hy.elearnig.certificate.sdk.module.CertificateDetailVo;
import com.nd.hy.elearnig.certificate.sdk.module.CsContext;
import com.nd.hy.elearnig.certificate.sdk.module.CsSessionVo;
import com.nd.hy.elearnig.certificate.sdk.module.UsercertificatepostVo;
import com.nd.hy.elearnig.certificate.sdk.store.ApplyCertificateStore;
import com.nd.hy.elearnig.certificate.sdk.store.GetPhotoSessionStore;
import com.nd.hy.elearnig.certificate.sdk.utils.ImgaeCompressUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.PhotoUtil;
import com.nd.hy.elearnig.certificate.sdk.utils.StringUtil;
import com.nd.hy.elearnig.certificate.sdk.view.base.BaseDialogFragment;
import com.nd.hy.elearnig.certificate.sdk.view.certificate.CertificateDetailActivity;
import com.nd.sdp.android.uc.client.util.UCManagerUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;

import rx.functions.Action1;

public class LoadingDialog extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = LoadingDialog.class.getSimpleName();

    /**
     * Uses the same key that newInstance stores the argument under; afterCreate treats a null
     * value as nothing to submit.
     */
    @Restore("key_apply_need_info")
    private ApplyNeedInfo mApplyNeedInfo;

    /**
     * Defaults to true, so a successful application also opens the detail screen for the submitted
     * certificate id unless setShouldStartCtfDetailActivity turns it off.
     */
    private boolean mShouldStartCtfDetailActivity = true;

    ProgressBar mPbLoader;
    LinearLayout mLlErr;
    RelativeLayout mIvLoadingProcess;

    /**
     * Path of the compressed copy of the photo; it stays empty until compressImage runs, and
     * delCompressImage ignores it while it is blank.
     */
    String compressImagePath = "";
    boolean isCancel = false;

    public LoadingDialog() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores applyNeedInfo as a Serializable argument under "key_apply_need_info", the key that
     * mApplyNeedInfo is restored from.
     */
    public static LoadingDialog newInstance(ApplyNeedInfo applyNeedInfo) {
        LoadingDialog frag = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("key_apply_need_info", applyNeedInfo);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * The style must be set in onCreate, before DialogFragment builds its dialog; 0 is the normal
     * style, combined with the transparent full-screen theme.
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
        // With no apply info there is nothing to submit, so the dialog closes before any view is
        // touched.
        if (mApplyNeedInfo == null) {
            dismiss();
            return;
        }
        Dialog mDialog = getDialog();
        // ColorDrawable(0) is fully transparent and a dim amount of 0 leaves the screen behind
        // unchanged. Turning off cancel means only this class's own dismiss calls can close the
        // dialog while requests run.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.getWindow().setDimAmount(0.0f);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        // initView must come before showLoading, which uses the views it finds.
        initView();
        showLoading();
        remoteData();

    }

    /**
     * 申请证书
     */
    protected void remoteData() {
        // A non-blank photo value is a picked image given as a URI string, and it must be uploaded
        // first; otherwise applayCertificate(null) falls back to the info's stored photo id.
        if (StringUtil.isNotBlank(mApplyNeedInfo.getPhotoValue())) {
            compressImagePath = compressImage();
            // compressImage returns null when any step throws, so a blank path is reported with
            // the sd-card message and nothing is sent.
            if (StringUtil.isBlank(compressImagePath)) {
                showMessage( getString(R.string.ele_ctf_disable_sd_card));
                dismiss();
                return;
            }
            // The session and path from this request form the CsContext that uploadPhoto hands to
            // UploadAsyncTask.
            bindLifecycle(GetPhotoSessionStore.get().GetPhotoSessionStore()).subscribe(new Action1<CsSessionVo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void call(final CsSessionVo csSessionVo) {
                    // A null session skips the upload, removes the temporary file and closes the dialog.
                    if (csSessionVo != null) {
                        uploadPhoto(csSessionVo.getSession(), csSessionVo.getPath());
                    } else {
                        delCompressImage(compressImagePath);
                        dismiss();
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
                    // The compressed copy is removed before closing, and the error's own message
                    // is shown to the user.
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
        // A blank path, such as the initial empty string, means no file was made; delete errors
        // are only logged.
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
     * Resolves the photo URI to a local path, asks ImgaeCompressUtil for a target path derived
     * from it, and compresses into that target with the argument 80. Returns the path that
     * compressImage reports, or null if any step throws.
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
     * Only the success callback of applayCertificate reads this flag, so it must be set before the
     * application completes.
     */
    public void setShouldStartCtfDetailActivity(boolean shouldStartCtfDetailActivity) {
        mShouldStartCtfDetailActivity = shouldStartCtfDetailActivity;
    }

    /**
     * 发送申请请求
     */
    private void applayCertificate(String photoId) {
        // A non-blank photoId from a finished upload takes precedence over the photo id already
        // held in mApplyNeedInfo.
        final UsercertificatepostVo usercertificatepostVo = new UsercertificatepostVo();
        if (StringUtil.isNotBlank(photoId)) {
            usercertificatepostVo.setPhotoId(photoId);
        } else {
            usercertificatepostVo.setPhotoId(mApplyNeedInfo.getPhotoId());
        }
        usercertificatepostVo.setReceiverName(mApplyNeedInfo.getAddressee());
        usercertificatepostVo.setReceiverPhone(mApplyNeedInfo.getPhoneNum());
        usercertificatepostVo.setIdCard(mApplyNeedInfo.getPersonId());
        usercertificatepostVo.setReceiverAddress(mApplyNeedInfo.getAddress());
        // The current user id string is converted to a long, with 0 passed as the fallback value.
        final long userid = StringUtil.parseStringToLong(UCManagerUtil.getUserId(), 0);
        usercertificatepostVo.setUserId(userid);

        //真实姓名要用输入框中的真实姓名
        String nikeName;
        if (StringUtil.isBlank(UCManagerUtil.getNickName())) {
            nikeName = userid + "";
        } else {
            nikeName = UCManagerUtil.getNickName();
        }
        usercertificatepostVo.setRealName(mApplyNeedInfo.getRealName());
        CertificateDetailVo lastCtfDetailVo = mApplyNeedInfo.getCertificateDetailVo();
        // The certificate id and name are set only when the info carries a certificate detail.
        if (lastCtfDetailVo != null) {
            usercertificatepostVo.setCertificateId(lastCtfDetailVo.getId());
            usercertificatepostVo.setCertificateName(lastCtfDetailVo.getName());
        }

        bindLifecycle(ApplyCertificateStore.get().applyCertificate(usercertificatepostVo)).subscribe(new Action1<Object>
                () {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Object o) {
                // The success handler uses getActivity to start the detail screen, so that step
                // runs before dismiss at the end.
                showMessage( getResources().getString(R.string.ele_ctf_load_scuess));
                if (mShouldStartCtfDetailActivity) {
                    CertificateDetailActivity.start(getActivity(), usercertificatepostVo.getCertificateId());
                }

                // Two close events go out as plain posts, and the success event is posted sticky,
                // then the dialog closes.
                EventBus.postEvent("evett_ele_ctf_close_apply_page_one");
                EventBus.postEvent("evett_ele_ctf_close_apply_page_two");
                EventBus.postEventSticky("event_ele_ctf_certificate_apply_success");
                dismiss();
            }
        }, new Action1<Throwable>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Throwable throwable) {
                // A failed application is logged and shown, and the dialog closes without
                // retrying.
                Ln.e(throwable.getMessage());
                showMessage( throwable.getMessage());
                dismiss();
            }
        });
    }


    /**
     * @description 初始化View
     */
    public void initView() {
        // Looks up the three views of ele_ctf_dialog_loading through findViewCall; it must run
        // after the layout has been inflated.
        mPbLoader = (ProgressBar) findViewCall(R.id.pb_loader);
        mLlErr = (LinearLayout) findViewCall(R.id.ll_err);
        mIvLoadingProcess = (RelativeLayout) findViewCall(R.id.iv_loading_process);
    }

    /**
     * Makes the progress bar visible and hides the error panel.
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
        // The compressed path is parsed as a URI and resolved back to a local path, which
        // UploadAsyncTask uploads with the session context.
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
                // The percentage is computed only when totalSize is positive, which avoids
                // dividing by zero. For example, 512 of 2048 bytes gives 25, and the clamp keeps
                // any result within 0 to 100.
                if (totalSize > 0) {
                    int progress = (int) (currSize * 100 / totalSize);
                    progress = Math.min(100, Math.max(0, progress));
                }
            }

            @Override
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object
                    resultValue) {
                // The compressed copy is deleted as soon as the upload finishes, before the result
                // is parsed.
                delCompressImage(compressImagePath);
                final Dentry dentry = readResultDentry(resultValue);
                // The application is sent only when the result parses to a dentry with a non-null
                // id, whose string form becomes the photo id; otherwise the dialog just closes.
                if (dentry != null && dentry.getDentryId() != null) {
                    Ln.d(dentry.getDentryId().toString());
                    applayCertificate(dentry.getDentryId().toString());
                } else {
                    dismiss();
                }
            }

            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                // On failure the temporary file is removed and the dialog closes before the
                // exception's message is shown.
                delCompressImage(compressImagePath);
                dismiss();
                showMessage( e.getMessage());
            }
        });
        uploadAsyncTask.execute();
    }

    /**
     * Parses the toString form of the upload result as JSON into a Dentry using the shared
     * ObjectMapper. Returns null for a null result or when parsing throws an IOException.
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
}
