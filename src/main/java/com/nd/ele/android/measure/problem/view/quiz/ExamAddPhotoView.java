/*
 * Shows one quiz's photo attachments as a row of thumbnails, up to four, followed by an add button
 * while the quiz can still be answered. onCreateView loads the attachment list from the user
 * answer, registers mDramaViewer with the host context and builds the row. The add button opens a
 * photo picker and a thumbnail opens an image viewer; their results come back later as host
 * events. Picked images are compressed by UpdatePhotoAsyncTask, queued for upload and appended,
 * and images deleted in the viewer are removed, after which upload events mark each thumbnail as
 * uploaded or failed. The attachment list and the row's children share one index order, with the
 * add button kept last.
 */
package com.nd.ele.android.measure.problem.view.quiz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.measure.problem.manager.ExamAnswerTransformManager;
import com.nd.ele.android.measure.problem.manager.ExamCacheManager;
import com.nd.ele.android.measure.problem.manager.ExamPaperManager;
import com.nd.ele.android.exp.core.extra.photo.CompressImageHelper;
import com.nd.ele.android.measure.problem.photo.CsUploadPhoto;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.cs.wrap.CsContext;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.ele.exam.data.model.UploadInfo;
import com.nd.hy.android.ele.exam.data.model.UserAnswerAttachment;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.problem.core.event.FlowEvent;
import com.nd.hy.android.problem.core.event.IEvent;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.DramaViewer;
import com.nd.hy.android.problem.core.theatre.NotifyListener;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.core.util.Arguments;
import com.nd.hy.android.problem.patterns.config.ProblemDataConfig;
import com.nd.hy.android.problem.patterns.view.quiz.QuizView;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加照片的过程类
 */
public class ExamAddPhotoView implements QuizView {
    /**
     * Caps both the attachment list and the picker's selection count; e.g., with 1 photo already
     * attached the picker allows 4 - 1 = 3 more.
     */
    private static final int MAX_PHOTO_NUM = 4;         //答题卡添加图片最多数量

    /**
     * The host context, kept when it implements NotifyListener; it receives mDramaViewer's
     * registration and the answer-update events.
     */
    private NotifyListener mNotifyListener;
    /**
     * Holds one photo view per attachment, in the same order as mAnswerAttachmentList, followed by
     * mAddPhotoView when it is shown; index-based removal and lookup depend on this order.
     */
    private LinearLayout mllPhotoLayout;
    private Context mContext;
    /**
     * Inflated on first need and then only moved back to the end of the row each time it is
     * re-added.
     */
    private View mAddPhotoView;                        //添加图片按钮
    private ProblemContext mProblemContext;
    private int mQuizPosition;                          //该题在试卷的总位置
    private int mSubQuizPosition;                       //该题属于子问题的位置
    /**
     * Derived from the quiz position so that a picker result can be matched to the quiz that
     * launched it.
     */
    private int mPickerPhotoRequestCode;                //启动图片选择的请求回调码
    /**
     * Set after the picker or the viewer is launched, and cleared on the first activity-result
     * event, so each launch consumes exactly one result.
     */
    private boolean mIsPhotoReceive = false;            //接收回调数据--启动照片选择的标记
    /**
     * Set when an upload is queued and cleared by the next upload-task event, which then refreshes
     * upload states once.
     */
    private boolean mIsUploadReceive = false;           //接收回调数据--上传文件的标记
    /**
     * An entry's url is the image path and is used as its key; a non-empty attachment id marks the
     * entry as uploaded.
     */
    private ArrayList<UserAnswerAttachment> mAnswerAttachmentList; // 用户答案服务器附件列表
    /**
     * The attachment list is written back into this answer under "USER_ANSWER_ATTACHMENT" whenever
     * the list changes.
     */
    private Answer mUserAnswer;                         //用户答案表对象/父题的用户答案对象

    /**
     * 事件接收对象
     */
    private DramaViewer mDramaViewer = new DramaViewer() {
        @Override
        protected void onReceiveEvent(ProblemContext problemContext, IEvent iEvent) {
            switch (iEvent.getName()) {
                case "problem.ON_ACTIVITY_RESULT":              //主页面的回传数据
                    if (mIsPhotoReceive) {
                        // The flag is cleared before anything is checked, so a null intent or a
                        // non-matching code still ends the wait.
                        mIsPhotoReceive = false;
                        Bundle bundle = iEvent.getData();
                        final Intent intent;
                        final int requestCode, resultCode;
                        // The request code, result code and result intent are read from the bundle
                        // keys the host uses to forward its activity result.
                        requestCode = bundle.getInt("ProblemHomeActivity.KEY_REQUEST_CODE");
                        resultCode = bundle.getInt("ProblemHomeActivity.KEY_RESULT_CODE");
                        intent = bundle.getParcelable("ProblemHomeActivity.KEY_RESULT_DATA");
                        if (intent == null)     //如果数据为空则不需要处理
                            break;
                        // A match with mPickerPhotoRequestCode and RESULT_OK means this quiz's
                        // picker returned images; compression and upload continue in
                        // UpdatePhotoAsyncTask.
                        if (requestCode == mPickerPhotoRequestCode && resultCode == Activity.RESULT_OK) {           //启动图片选择器回调
                            new UpdatePhotoAsyncTask(intent).execute();
                        } else if (requestCode == 8192 && resultCode == Activity.RESULT_OK) {       //启动图片查看器回调
                            //删除图片
                            ImageConfig imageConfig = ImageViewerActivity.getImageData(intent);
                            // Each image the viewer marks DELETED is removed by its url from the
                            // list, the row and the stored answer.
                            if (imageConfig != null) {
                                List<ImageConfig.Image> images = imageConfig.getImages();
                                for (ImageConfig.Image image : images) {
                                    if (image.getImageState() == ImageConfig.ImageState.DELETED) {
                                        deleteUserAnswerImageUrl(image.getUrl());
                                    }
                                }
                                // images lists every attachment as it was before the deletions, so
                                // a size of MAX_PHOTO_NUM means the row was full and had no add
                                // button; checkAddPhotoBtn puts the button back once fewer than
                                // four remain.
                                if(images.size() == MAX_PHOTO_NUM) {        //当前图片数量还是最大数量
                                    //添加AddPhotoView进去
                                    checkAddPhotoBtn();
                                }
                            }
                        }
                    }
                    break;
                case "ele.exam.ON_CS_UPLOAD_TASK":                   //主页面的回调
                    // Acts only when this view has queued an upload since the last upload event.
                    if (mIsUploadReceive) {
                        mIsUploadReceive = false;
                        updateAnswerAttachments();
                    }
                    break;
            }
        }
    };

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.hyee_view_add_photo;
    }

    @Override
    public View onCreateView(Context context, ProblemContext problemContext, ProblemDataConfig problemDataConfig, int iQuizPosition, int iSubQuizPosition) {
        // 有下面两个情况才会显示照片组件
        // 1. 可作答状态时
        // 2. 答题完成状态时，用户答题的服务器附件列表不为空
        mUserAnswer = problemContext.getUserAnswerIfNullCreate(iQuizPosition, iSubQuizPosition);
        // Attachments are read from the user answer, which is created when missing, so later
        // changes can be written back to it.
        mAnswerAttachmentList = ExamAnswerTransformManager.getUserAnswerAttachmentList
                (mUserAnswer);
        if (problemContext.isResponseType(iQuizPosition)) {     //非提交答案状态——可添加照片
            if (mAnswerAttachmentList == null) {
                mAnswerAttachmentList = new ArrayList<>();
            }
        } else {
            // Returning null after submission means no photo row is built; the fields below stay
            // unset and no viewer is registered.
            if (mAnswerAttachmentList == null || mAnswerAttachmentList.isEmpty()) {        //提交答案状态--用户图片不为空--显示
                return null;
            }
        }
        // The fields are assigned before initPhotoView, which reads all of them.
        mContext = context;
        mProblemContext = problemContext;
        mQuizPosition = iQuizPosition;
        mSubQuizPosition = iSubQuizPosition;
        // e.g., quiz position 0 gives request code 1 and position 5 gives 6.
        mPickerPhotoRequestCode = mQuizPosition + 1;        //该问题启动照片的录制请求码
        View photoRootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mllPhotoLayout = (LinearLayout) photoRootView.findViewById(R.id.ll_photo_view);
        //注册事件观察者--主页面回传数据和上传回调的消息
        if (context instanceof NotifyListener) {
            // Without a NotifyListener host, mDramaViewer is never registered, so picker, viewer
            // and upload results are never applied.
            mNotifyListener = (NotifyListener) context;
            mNotifyListener.registerViewer(mDramaViewer);
        }
        //显示用户答案图片
        initPhotoView();
        return photoRootView;
    }

    /**
     * 初始化图片布局
     */
    private void initPhotoView() {
        boolean isHasFailUpload = false;       //没上传成功的文件的标记
        if (!mAnswerAttachmentList.isEmpty()) {         //首次加载 -- 服务器和本地图片显示
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
                boolean isUploaded = false;
                // An attachment counts as uploaded only when its attachment id is non-empty; an
                // entry with a url but no id is drawn without the success mark.
                if (!TextUtils.isEmpty(answerAttachment.getAttachmentId())) {
                    isUploaded = true;
                }
                updatePhotoView(answerAttachment.getAttachmentUrl(), isUploaded);
                if (!isUploaded) {
                    isHasFailUpload = true;
                }
            }
            // 如果存在未上传成功的图片,刷新上传状态
            if (mProblemContext.isNormalResponseType() && isHasFailUpload) {
                updateAnswerAttachments();
            }
        }
        // The add button is offered only in normal response mode; checkAddPhotoBtn also requires
        // the quiz to be answerable and fewer than four photos.
        if (mProblemContext.isNormalResponseType()) {
            //显示添加图片的view
            checkAddPhotoBtn();
        }
    }

    /**
     * 录制成功/加载原始数据时，显示图标
     *
     * @param localImageUrl  本地图片地址
     */
    private void updatePhotoView(final String localImageUrl, final boolean isUploadSuccess) {
        // Removing the add button first makes the new photo land right after the existing photos,
        // keeping child index equal to attachment index; checkAddPhotoBtn appends the button again
        // afterwards.
        mllPhotoLayout.removeView(mAddPhotoView);            //去掉添加按钮
        final View photoView = LayoutInflater.from(mContext).inflate(R.layout.hyee_view_photo, null);
        ImageView ivPhoto = (ImageView) photoView.findViewById(R.id.iv_photo);
        initPhotoViewSize(ivPhoto);
        // Glide loads the path with a placeholder, and the upload-success mark is shown only once
        // the image is ready, only for an uploaded attachment and only while the quiz is
        // answerable.
        Glide.with(mContext).load(localImageUrl)
                .placeholder(R.drawable.hyee_default_photo)
                .into(new GlideDrawableImageViewTarget(ivPhoto) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable,
                                                GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        if (isUploadSuccess && mProblemContext.isResponseType(mQuizPosition)) {
                            photoView.findViewById(R.id.iv_upload_success).setVisibility(View.VISIBLE);
                        }
                    }
                });

        // The url is stored as a tag so that a click looks up the photo's current index, which
        // shifts when earlier photos are deleted.
        ivPhoto.setTag(localImageUrl);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    String imageUrl = (String) v.getTag();
                    int photoViewPosition = getPhotoViewPosition(imageUrl);
                    // A result of -1 means the url is no longer in the attachment list, so the
                    // viewer is not opened.
                    if (photoViewPosition >= 0) {
                        startPhotoViewer(photoViewPosition);
                    } else {
                        Ln.e("localImageUrl is no exit int mSubUserAnswer.getAttachments()");
                    }
                }
            }
        });
        mllPhotoLayout.addView(photoView);
    }

    /**
     * 检查添加图片按钮
     */
    private void checkAddPhotoBtn() {
        if (mProblemContext.isResponseType(mQuizPosition) && mAnswerAttachmentList.size() < MAX_PHOTO_NUM) {
            //已经提交后，不允许再次添加文件/已经存在4个文件，不得再次添加
            if (mAddPhotoView == null) {
                mAddPhotoView = LayoutInflater.from(mContext).inflate(R.layout.hyee_view_photo, null);
                ImageView addPhoto = (ImageView) mAddPhotoView.findViewById(R.id.iv_photo);
                initPhotoViewSize(addPhoto);//初始化照片显示控件大小
                addPhoto.setImageResource(R.drawable.hyee_ic_add_attachment);
                addPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtil.isFastDoubleClick()) {
                            startTakePhoto(mContext);
                        }
                    }
                });
            }
            // Removing before adding moves the button to the end and avoids adding a view that
            // already has a parent, which Android rejects with an exception.
            mllPhotoLayout.removeView(mAddPhotoView);             //先移除底部的添加图片按钮
            mllPhotoLayout.addView(mAddPhotoView);
        }
    }

    /**
     * 删除用户答案中对应的照片
     * @param deleteImageUrl
     */
    private void deleteUserAnswerImageUrl(String deleteImageUrl) {
        // Matches on url and removes only the first match; the same index is removed from the row,
        // which relies on the row order matching the list.
        for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
            UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
            if (answerAttachment != null && deleteImageUrl.equals(answerAttachment.getAttachmentUrl())) {
                mAnswerAttachmentList.remove(i);
                mllPhotoLayout.removeViewAt(i);
                // Saves the shortened list into the answer and posts an update event.
                updateUserAnswerChange();
                break;
            }
        }
    }

    /**
     * 根据上传任务更新用户答案附件及上传状态
     */
    private void updateAnswerAttachments() {
        // Upload state comes from the upload tasks of the cached upload session; with no session,
        // no tasks or no list, nothing changes.
        String csUploadSession = ExamCacheManager.getInstance().getUploadSession();
        if (!TextUtils.isEmpty(csUploadSession)) {
            List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
            if (mAnswerAttachmentList == null || uploadTasks == null || uploadTasks.isEmpty()) {
                return;
            }
            for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
                UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
                // A task belongs to an attachment when its local file equals the attachment url;
                // that thumbnail is child i of the row and is only read while the row is visible.
                for (UploadTask uploadTask : uploadTasks) {
                    if (uploadTask != null && answerAttachment.getAttachmentUrl().equals(uploadTask.getLocalFile())) {
                        ImageView ivUploadSuccess = null, ivUploadFail = null;
                        if (mllPhotoLayout != null && mllPhotoLayout.getVisibility() == View.VISIBLE) {
                            View photoView = mllPhotoLayout.getChildAt(i);
                            if (photoView != null) {
                                ivUploadSuccess = (ImageView) photoView.findViewById(R.id.iv_upload_success);
                                ivUploadFail = (ImageView) photoView.findViewById(R.id.iv_upload_fail);
                            }
                        }
                        // On success the task's dentry id becomes the attachment id, which
                        // initPhotoView later treats as uploaded; the answer is saved and
                        // announced, and the marks switch to success.
                        if (uploadTask.isSuccess()) {          //上传成功
                            mAnswerAttachmentList.get(i).setAttachmentId(uploadTask.getDentryId());
                            updateUserAnswerChange();
                            if (ivUploadSuccess != null) {
                                ivUploadSuccess.setVisibility(View.VISIBLE);
                            }
                            if (ivUploadFail != null) {
                                ivUploadFail.setVisibility(View.GONE);
                            }
                        } else if (uploadTask.isFail()) {                    //上传失败
                            if (ivUploadSuccess != null) {
                                ivUploadSuccess.setVisibility(View.GONE);
                            }
                            if (ivUploadFail != null) {
                                ivUploadFail.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                }
            }
        }
    }

    /**
     * 更新用户答案变更值 -- 通知父问题更新
     */
    private void updateUserAnswerChange() {
        // Saves the whole list into the answer, marks the parent quiz answer as changed, then
        // posts "problem.ON_UPDATE_ANSWER" with the quiz and sub-quiz positions.
        mUserAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", mAnswerAttachmentList);
        Answer parentQuizAnswer = mProblemContext.getUserAnswer(mQuizPosition);
        if (parentQuizAnswer != null) {
            parentQuizAnswer.updateDataChange();
        }
        Arguments arguments = Arguments.create();
        arguments.putInt("problem.core.QUIZ_POSITION", mQuizPosition);
        arguments.putInt("problem.core.SUB_QUIZ_POSITION", mSubQuizPosition);
        mNotifyListener.postEvent(FlowEvent.create("problem.ON_UPDATE_ANSWER", arguments.get()));
    }

    /**
     * 返回图片上传文件的KEY
     *
     * @param position
     * @return
     */
    private String createCsKey(int position, String examId, String quizId, String localImageUrl) {
        // Joins the parts with underscores; e.g., position 0, exam "e1", quiz "q9" and url
        // "/p/a.jpg" give "0_e1_q9_/p/a.jpg".
        return position + "_" + examId + "_" + quizId + "_" + localImageUrl;
    }

    /**
     * 选择图片库的地址在图片管理集合中对应的位置
     *
     * @param localImageUrl
     * @return
     */
    private int getPhotoViewPosition(String localImageUrl) {
        // A linear scan that returns the first index whose url equals localImageUrl, skipping null
        // entries and null urls; it returns -1 when nothing matches.
        for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
            UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
            if (answerAttachment != null) {
                String imageUrl = answerAttachment.getAttachmentUrl();
                if (imageUrl != null) {
                    if (localImageUrl.equals(imageUrl)) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * 开启拍照
     *
     * @param context
     */
    private void startTakePhoto(Context context) {
        // Launches only from an Activity host, allowing the camera, no video, non-original images
        // and at most the free slots; the flag is set afterwards so the next activity result is
        // handled.
        if (context instanceof Activity) {
            PickerConfig pickerConfig = new PickerConfig.Builder().setShowCamera(true)
                    .setVideo(false)
                    .setSelectImagesOriginal(false)
                    .setMaxCount(MAX_PHOTO_NUM - mAnswerAttachmentList.size())
                    .setDoneTextRes(R.string.hy_pbm_confirm)
                    .build();
            PhotoPickerActivity.startWithConfig((Activity) context, mPickerPhotoRequestCode, pickerConfig);
            mIsPhotoReceive = true;
        }
    }

    /**
     * 开启图库查看
     *
     * @param startPosition
     */
    private void startPhotoViewer(int startPosition) {
        if (mContext instanceof Activity) {
            // Lists every attachment url in row order; deleting is allowed only while the quiz is
            // answerable, and deletions come back through the activity-result event.
            List<ImageConfig.Image> images = new ArrayList<>();
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
                images.add(new ImageConfig.Image(answerAttachment.getAttachmentUrl()));
            }
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .addImages(images)
                    .setCurrentIndex(startPosition + 1)
                    .setDeletable(mProblemContext.isResponseType(mQuizPosition))
                    .build();
            ImageViewerActivity.launch((Activity) mContext, imageConfig);
            mIsPhotoReceive = true;
        }
    }

    /**
     * 初始化照片显示控件大小
     *
     * @param imageView
     */
    private void initPhotoViewSize(ImageView imageView) {
        if (imageView != null) {
            //动态创建——要设置ImageView的宽和高
            Context context = imageView.getContext();
            // Each thumbnail is square: screen width minus two outer margins and eight item
            // margins, divided by four; e.g., a 1080 px screen with 16 px outer and 8 px item
            // margins gives (1080 - 32 - 64) / 4 = 246 px.
            int screenWidth = AndroidUtil.getScreenDimention(context)[0];
            screenWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.hyee_photo_view_marge) * 2 - context.getResources().getDimensionPixelSize(R.dimen.hyee_photo_view_item_marge) * 4 * 2;
            int imageViewWidth = screenWidth / 4;
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = imageViewWidth;
            params.height = imageViewWidth;
            imageView.setLayoutParams(params);
        }
    }

    /**
     * 压缩所选图片并提交上传
     */
    private class UpdatePhotoAsyncTask extends SafeAsyncTask<List<String>> {
        /**
         * The picker's result intent, read later in call.
         */
        Intent intent;

        public UpdatePhotoAsyncTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public List<String> call() throws Exception {
            // Reads the picker's PhotoPickerResult; without one, null is returned and onSuccess
            // adds nothing.
            PhotoPickerResult photoPickerResult = intent.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (photoPickerResult == null) {
                return null;
            }
            //压缩前的原文件地址
            List<String> srcUrlList = photoPickerResult.getPathList();
            List<String> compressUrlist = new ArrayList<>();
            // Each picked path is compressed with 150 * 1024 = 153600 as the size argument, and
            // paths for which the helper returns an empty result are dropped.
            for (String strSrcUrl : srcUrlList) {
                //压缩处理
                String compressUrl = CompressImageHelper.CompressImage(
                        mContext, strSrcUrl, 150 * 1024);
                if (!TextUtils.isEmpty(compressUrl)) {
                    compressUrlist.add(compressUrl);
                }
            }
            return compressUrlist;
        }

        @Override
        protected void onSuccess(List<String> compressUrlist) throws Exception {
            UploadInfo uploadInfo = ExamCacheManager.getInstance().getUploadInfo();
            // Nothing is added when there are no images or no cached upload info, or when the list
            // is already full.
            if (compressUrlist == null || compressUrlist.isEmpty() || uploadInfo == null || mAnswerAttachmentList.size() >= MAX_PHOTO_NUM) {
                return;
            }
            // One upload context, built from the cached session and path, serves every image in
            // the batch.
            CsContext csContext = new CsContext(uploadInfo.getSession(), uploadInfo.getPath());
            for (int i = 0; i < compressUrlist.size(); i++) {
                String compressUrl = compressUrlist.get(i);
                if (!TextUtils.isEmpty(compressUrl)) {
                    Ln.d("compressUrl:" + compressUrl);
                    // Each image is added to the list and saved to the answer before its upload is
                    // queued, so the answer holds the local path before the upload ends.
                    mAnswerAttachmentList.add(new UserAnswerAttachment(compressUrl));
                    mUserAnswer.putSerialExpand("USER_ANSWER_ATTACHMENT", mAnswerAttachmentList);
                    String quizId = ExamPaperManager.getQuizIdByIndex(mProblemContext.getQuizIndexByPosition(mQuizPosition));
                    // i is the index within this batch, not within the attachment list.
                    String taskKey = createCsKey(i, uploadInfo.getExamId(), quizId, compressUrl);
                    Ln.d("taskKey:" + taskKey);
                    CsWrapperManager.putUploadTask(csContext, taskKey, compressUrl);
                    // Arms the upload event handler so that the next upload-task event refreshes
                    // the marks.
                    mIsUploadReceive = true;
                    // Drawn without the success mark until an upload event reports success.
                    updatePhotoView(compressUrl, false);
                }
            }
            // Re-adds the add button at the end if room remains.
            checkAddPhotoBtn();
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            super.onThrowable(t);
        }
    }
}
