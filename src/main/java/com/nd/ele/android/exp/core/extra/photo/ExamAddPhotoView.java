/*
 * Builds and maintains a row of answer photos for one quiz position. The photos are kept in an
 * attachment list stored on the user answer, and each photo is uploaded through the CS wrapper.
 * onCreateView inflates the row, draws saved attachments and registers for bus events; destory
 * must later unregister. Picked photos are compressed off the main thread, queued for upload and
 * drawn with a spinner. Upload, pick and delete results come back as bus events that match tasks
 * by local file path and write the new state back into the answer. The row's child views stay in
 * the same order as the attachment list, with the add button always last.
 */
package com.nd.ele.android.exp.core.extra.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.data.manager.ExpAnswerObtainManager;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.ExpActivityResult;
import com.nd.ele.android.exp.core.data.model.UserAnswerAttachment;
import com.nd.ele.android.exp.data.model.CsUploadParam;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.SafeAsyncTask;
import com.nd.hy.android.commons.util.device.AndroidUtil;
import com.nd.hy.android.cs.wrap.CsContext;
import com.nd.hy.android.cs.wrap.CsWrapperManager;
import com.nd.hy.android.cs.wrap.model.UploadTask;
import com.nd.hy.android.image.viewer.ImageConfig;
import com.nd.hy.android.image.viewer.ImageViewerActivity;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.hy.android.problem.util.ui.FastClickUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * <p>
 * 添加图片自定义控件
 * </p>
 */
public class ExamAddPhotoView {

    /**
     * Caps the photos per question; it sets the add button's visibility, the picker's remaining
     * count and the width of each thumbnail.
     */
    private static final String TAG = "ExamAddPhotoView";
    private static final int MAX_PHOTO_NUM = 4;
    private View mAddPhotoView;
    private LinearLayout mllPhotoLayout;
    private TextView mTvFailedMessage;
    private Context mContext;
    /**
     * A random id for this instance; it is sent with each picker and viewer launch, and results
     * are only handled when their UUID matches, so several rows on screen don't take each other's
     * results.
     */
    private UUID mId = UUID.randomUUID();
    /** 多题型无法获得每个问题操作的对象,ProblemContext可以获得*/
    private ProblemContext mProblemContext;
    private Answer mUserAnswer;
    /**
     * 当前问题的位置
     */
    private int mQuizPosition;
    /**
     * 选择拍照请求码,选择来自系统相机的requestCode必须>=0且<=65535
     */
    private int mPickerPhotoRequestCode;
    /**
     * Kept in the same order as the photo views in mllPhotoLayout, because the view updates index
     * children by list position.
     */
    private ArrayList<UserAnswerAttachment> mAnswerAttachmentList;

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.ele_exp_core_view_add_photo;
    }

    /**
     * Returns null without registering for events when the question is not a response type and has
     * no saved attachments. In that case there is nothing to show or edit, and destory has no
     * matching registration.
     */
    public View onCreateView(Context context, ProblemContext problemContext, int quizPosition) {
        View rootView = null;
        mUserAnswer = problemContext.getUserAnswerIfNullCreate(quizPosition);
        mAnswerAttachmentList = ExpAnswerObtainManager.getUserAnswerAttachmentList(mUserAnswer);
        if(problemContext.isResponseType(quizPosition)) {
            if(mAnswerAttachmentList == null) {
                mAnswerAttachmentList = new ArrayList<>();
            }
        } else {
            if (mAnswerAttachmentList != null && !mAnswerAttachmentList.isEmpty()) {

            } else {
                return rootView;

            }
        }
        mContext = context;
        mProblemContext = problemContext;
        mQuizPosition = quizPosition;
        // Offset by one so the first quiz (position 0) gets request code 1. Each position gets its
        // own code within the 0..65535 range that the field comment requires.
        mPickerPhotoRequestCode = quizPosition + 1;
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        mllPhotoLayout = (LinearLayout) rootView.findViewById(R.id.ll_photo_view);
        mTvFailedMessage = (TextView) rootView.findViewById(R.id.tv_upload_failed_message);
        initPhotoView();
        // Registered only after the views exist, because the event handlers touch mllPhotoLayout
        // and mTvFailedMessage.
        EventBus.registerAnnotatedReceiver(this);
        return rootView;
    }

    /**
     * Must be called when the row is dropped, or the bus keeps this instance and keeps delivering
     * upload and result events to it.
     */
    public void destory() {
        EventBus.unregisterAnnotatedReceiver(this);
    }

    /**
     * 加载已选中图片的PhotoView
     */
    private void initPhotoView() {
        // An attachment with no attachment id has not finished uploading, so it is drawn without
        // the success mark. If any such attachment exists, the live CS task states are read to
        // update its icons.
        if (!mAnswerAttachmentList.isEmpty()) {
            boolean isHasFailUpload = false;
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
                boolean isAttachmentUploaded;
                if(!TextUtils.isEmpty(answerAttachment.getAttachmentId())) {
                    isAttachmentUploaded = true;
                } else {
                    isAttachmentUploaded = false;
                }
                updatePhotoView(answerAttachment.getAttachmentUrl(), isAttachmentUploaded, false);
                if(!isAttachmentUploaded) {
                    isHasFailUpload = true;
                }
            }
            if(mProblemContext.isNormalResponseType() && isHasFailUpload) {
                updateAnswerAttachments();
            }
        }
        // The add button is only placed for normal response questions; other types get a read-only
        // row.
        if (mProblemContext.isNormalResponseType()) {
            checkAddPhotoBtn();
        }
    }

    /**
     * 刷新已选中图片视图
     * <p>
     * 刷新过程中会把‘添加图片按钮’删除，然后再把‘添加图片按钮’添加到mllPhotoLayout最尾
     * 成为一个圈，所以需要在更新完成后让mAddPhotoView保留到最后。
     *
     * @param imageUrl 图片路径
     * @param isUploadSuccess 是否上传成功
     */
    private void updatePhotoView(String imageUrl, final boolean isUploadSuccess, boolean isUploading) {
        //删除‘添加图片按钮’填写上已选中图片View
        mllPhotoLayout.removeView(mAddPhotoView);
        // Cleared on every add so that a stale upload error doesn't stay next to a new photo.
        clearFailedMessage();

        final View photoView = LayoutInflater.from(mContext).inflate(R.layout.ele_exp_core_view_photo, null);
        ImageView ivPhoto = (ImageView) photoView.findViewById(R.id.iv_photo);
        initPhotoViewSize(ivPhoto);
        // The success mark is set only after Glide has the image. For an already uploaded photo of
        // a response question, the mark appears once the thumbnail is loaded.
        Glide.with(mContext).load(imageUrl).placeholder(R.drawable.ele_exp_core_default_photo)
                .into(new GlideDrawableImageViewTarget(ivPhoto) {
                    @Override
                    public void onResourceReady(GlideDrawable drawable, GlideAnimation anim) {
                        super.onResourceReady(drawable, anim);
                        if(isUploadSuccess && mProblemContext.isResponseType(mQuizPosition)) {
                            photoView.findViewById(R.id.iv_upload_success).setVisibility(View.VISIBLE);
                        }
                    }
                });
        // A photo just picked is still uploading, so it shows the spinner with both result icons
        // hidden until a CS upload event updates them.
        if(isUploading) {
            photoView.findViewById(R.id.pb_upload).setVisibility(View.VISIBLE);
            photoView.findViewById(R.id.iv_upload_success).setVisibility(View.GONE);
            photoView.findViewById(R.id.iv_upload_fail).setVisibility(View.GONE);
        } else {
            photoView.findViewById(R.id.pb_upload).setVisibility(View.GONE);
        }
        // The tag holds the local path. The click handlers use it to find the photo's current list
        // index, which changes after deletions, instead of capturing a fixed index.
        ivPhoto.setTag(imageUrl);
        ivPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()){
                    String url = (String) v.getTag();
                    int position = getPhotoViewPosition(url);
                    if (position >= 0) {
                        // Tapping a photo whose CS task has failed retries the upload and shows
                        // the spinner. Tapping any other photo opens the viewer at that photo.
                        if(!isUploadFailure(url)){
                            startPhotoViewer(position);
                        }else{
                            photoView.findViewById(R.id.pb_upload).setVisibility(View.VISIBLE);
                            photoView.findViewById(R.id.iv_upload_success).setVisibility(View.GONE);
                            photoView.findViewById(R.id.iv_upload_fail).setVisibility(View.GONE);
                            reuploadAttachment((String)v.getTag());
                        }
                    } else {
                        ExpLog.e(TAG, "localImageUrl is no exit int mSubUserAnswer.getAttachments()");
                    }
                }
            }
        });
        ivPhoto.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                if (!FastClickUtil.isFastDoubleClick()) {
                    String url = (String) v.getTag();
                    int position = getPhotoViewPosition(url);
                    if (position >= 0) {
                        // A long press opens the viewer for a failed photo, because a plain tap on
                        // it retries instead. Long presses on other photos are consumed and do
                        // nothing.
                        if (isUploadFailure(url)) {
                            startPhotoViewer(position);
                        }
                    } else {
                        ExpLog.e(TAG, "localImageUrl is no exit int mSubUserAnswer.getAttachments()");
                    }
                }
                return true;
            }
        });
        ivPhoto.setContentDescription(mContext.getString(R.string.ele_exp_core_photo));
        mllPhotoLayout.addView(photoView);
    }

    /**
     * Looks up the upload tasks of the cached session and returns true when any task for this
     * local path has failed. If there are no tasks, or none match, it returns false.
     */
    private boolean isUploadFailure(String url){
        String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
        List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
        if(uploadTasks != null && !uploadTasks.isEmpty()){
            for (UploadTask uploadTask : uploadTasks) {
                if(url.equals(uploadTask.getLocalFile())){
                    if(uploadTask.isFail()){
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Requeues every task for this local path under its existing task id, using the cached session
     * and path. Nothing is queued when no upload parameters are cached.
     */
    private void reuploadAttachment(String url){
        CsUploadParam csUploadParam = ExpCacheManager.getInstance().getCsUploadParam();
        if(csUploadParam != null){
            CsContext csContext = new CsContext(csUploadParam.getSession(), csUploadParam.getPath());
            String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
            List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);
            if(uploadTasks != null && !uploadTasks.isEmpty()){
                for (UploadTask uploadTask : uploadTasks) {
                    if(url.equals(uploadTask.getLocalFile())){
                        CsWrapperManager.putUploadTask(csContext, uploadTask.getTaskId(),url);
                    }
                }
            }
        }
    }

    /**
     * 添加控制图片选择按钮
     */
    private void checkAddPhotoBtn() {
        // The button is inflated once and reused. It is only shown while fewer than MAX_PHOTO_NUM
        // photos exist, e.g. with 3 photos it stays and with 4 it is not added back.
        if (mProblemContext.isResponseType(mQuizPosition) && mAnswerAttachmentList.size() < MAX_PHOTO_NUM) {
            if (mAddPhotoView == null) {
                mAddPhotoView = LayoutInflater.from(mContext).inflate(R.layout.ele_exp_core_view_photo,
                        null);
                ImageView ivAddPhoto = (ImageView) mAddPhotoView.findViewById(R.id.iv_photo);
                initPhotoViewSize(ivAddPhoto);
                ivAddPhoto.setImageResource(R.drawable.ele_exp_core_ic_add_attachment);
                ivAddPhoto.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!FastClickUtil.isFastDoubleClick()) {
                            startTakePhoto(mContext);
                        }
                    }
                });
                ivAddPhoto.setContentDescription(mContext.getString(R.string.ele_exp_core_add_photo));
            }
            //这行代码必须
            mllPhotoLayout.removeView(mAddPhotoView);
            //把添加按钮放入mllPhotoLayout的最后面
            mllPhotoLayout.addView(mAddPhotoView);
        }
    }

    /**
     * 删除attachmentUrl
     *
     * @param deleteImageUrl
     */
    private void deleteUserAnswerImageUrl(String deleteImageUrl) {
        // The list and layout share an index, so removing item i and child i together keeps them
        // matched. Only the first attachment with this URL is removed.
        if (!TextUtils.isEmpty(deleteImageUrl)) {
            for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
                UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
                if(answerAttachment != null) {
                    if(deleteImageUrl.equals(answerAttachment.getAttachmentUrl())) {
                        clearFailedMessage();
                        //移除AnswerAttachment数据
                        mAnswerAttachmentList.remove(i);
                        //移除PhotoView
                        mllPhotoLayout.removeViewAt(i);
                        updateUserAnswerChange();
                        break;
                    }
                }
            }
        }
    }
    /**
     * 根据cs上传状态刷新视图
     */
    private void updateAnswerAttachments() {
        // Each attachment is matched to upload tasks by local file path. A successful task stores
        // its dentry id as the attachment id and saves the answer. A failed task shows its message
        // and the fail icon. The icons are only changed while the layout is visible.
        View photoView;
        ImageView ivUploadSuccess;
        ImageView ivUploadFail;
        String csUploadSession = ExpCacheManager.getInstance().getUploadSession();
        // With no upload session there are no tasks to read, so the views keep their current
        // state.
        if (TextUtils.isEmpty(csUploadSession)) {
            return;
        }
        List<UploadTask> uploadTasks = CsUploadPhoto.getUploadTask(csUploadSession);

        if (mAnswerAttachmentList != null) {
            if (uploadTasks != null && !uploadTasks.isEmpty()) {
                //双重循环可能会影响一些性能,有待优化,目前先保证功能正确
                for (int i = 0; i < mAnswerAttachmentList.size(); i++) {
                    UserAnswerAttachment answerAttachment = mAnswerAttachmentList.get(i);
                    for (UploadTask task : uploadTasks) {
                        ivUploadSuccess = null;
                        ivUploadFail = null;
                        String attachmentUrl = answerAttachment.getAttachmentUrl();
                        if (task != null && !TextUtils.isEmpty(attachmentUrl) && attachmentUrl.equals
                                (task.getLocalFile())) {
                            if (mllPhotoLayout != null && mllPhotoLayout.getVisibility() == View.VISIBLE) {
                                // Child i belongs to attachment i because the add button is always
                                // last.
                                photoView = mllPhotoLayout.getChildAt(i);
                                if (photoView != null) {
                                    ivUploadSuccess = (ImageView) photoView.findViewById(R.id.iv_upload_success);
                                    ivUploadFail = (ImageView) photoView.findViewById(R.id.iv_upload_fail);
                                    photoView.findViewById(R.id.pb_upload).setVisibility(View.GONE);
                                }
                            }
                            if (task.isSuccess()) {
                                clearFailedMessage();
                                // Setting the id marks the attachment as uploaded; initPhotoView
                                // uses that id later to choose the success state.
                                mAnswerAttachmentList.get(i).setAttachmentId(task.getDentryId());
                                mAnswerAttachmentList.get(i).setAttachmentType("cs_image");
                                updateUserAnswerChange();
                                if (ivUploadSuccess != null) {
                                    ivUploadSuccess.setVisibility(View.VISIBLE);
                                }
                                if (ivUploadFail != null) {
                                    ivUploadFail.setVisibility(View.GONE);
                                }
                            } else if (task.isFail()) {
                                setFailedMessage(task.getFailedMessage());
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
    }

    /**
     * 更新UserAnswer与answerobTrain数据变化和通知刷新数据.
     */
    private void updateUserAnswerChange() {
        //先将attachment加到userAnswer里
        mUserAnswer.putSerialExpand("attachments", mAnswerAttachmentList);
        // The answer at this position is refreshed so that the change to the nested answer is
        // saved with it.
        Answer parentUserAnswer = mProblemContext.getUserAnswer(mQuizPosition);
        if (parentUserAnswer != null) {
            //更新数据库mUserAnswer对应的大题answer,和的具体小题或分页或组合题的userAnswer的数据。
            parentUserAnswer.updateDataChange();
        }
        String userAnswerJson = mUserAnswer.getContentStr();
        Map userAnswerMap = null;
        try {
            // If the answer JSON can't be parsed, the stack trace is printed and a null map is
            // passed on.
            userAnswerMap = ObjectMapperUtils.getMapperInstance().readValue
                    (userAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        ExpAnswerObtainManager.updateQtiUserAnswerResult(mProblemContext, mUserAnswer, userAnswerMap, mQuizPosition);
        // Sticky, so that a receiver registered after this call still gets the latest changed quiz
        // position.
        EventBus.postEventSticky("ele.exp.core.ON_ANSWER_CHANGE", mQuizPosition);
    }

    /**
     * 设置提示信息
     * @param mes 信息
     */
    public void setFailedMessage(String mes){
        // An empty message falls back to the default upload failed string. Nothing happens before
        // onCreateView has set up the text view.
        if(mTvFailedMessage != null){
            if(TextUtils.isEmpty(mes)) {
                mTvFailedMessage.setText(R.string.ele_exp_core_upload_attachment_failed);
            }else {
                mTvFailedMessage.setText(mes);
            }
        }
    }

    /**
     * 清楚提示信息
     */
    public void clearFailedMessage(){
        mTvFailedMessage.setText("");
    }

    /**
     * 提供给cs以每个文件(小题)为对象上传的唯一key,也可以自定义生成方式.
     *
     * @param position         位置
     * @param examId           考试id
     * @param questionId       问题id
     * @param selectedPicPaths 图片路径
     * @return 唯一key
     */
    private String createCsKey(int position, String examId, String questionId, String selectedPicPaths) {
        // Joins the index, paper answer id, question id and path with underscores, e.g. 0, "a",
        // "q", "/p.jpg" gives "0_a_q_/p.jpg".
        return position + "_" + examId + "_" + questionId + "_" + selectedPicPaths;
    }

    /**
     * 获取已选择图片所在的位置
     *
     * @param localImageUrl 图片路径
     * @return 已选择图片所在的位置
     */
    private int getPhotoViewPosition(String localImageUrl) {
        // Returns the first index whose attachment URL equals the path, or -1 when no attachment
        // has it, e.g. after the photo was deleted in the viewer.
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
     * 跳转Library-common-photopokcer,photopicker使用Fragment的方式的使用.
     *
     * @param context contet
     * @see #onPickPhotoResult(ExpActivityResult)
     * @see ExpPhotoPickerDelegateActivity#launch(Context, UUID, int, PickerConfig)
     */
    private void startTakePhoto(Context context) {
        //添加附件
        if (context instanceof Activity) {
            // The picker may only return the free slots, e.g. with 1 photo already attached it
            // allows 3 more.
            PickerConfig pickerConfig = new PickerConfig.Builder()
                    .setShowCamera(true)
                    .setVideo(false)
                    .setSelectImagesOriginal(false)
                    .setMaxCount(MAX_PHOTO_NUM - mAnswerAttachmentList.size())
                    .setDoneTextRes(R.string.ele_exp_core_pbm_confirm)
                    .build();
            ExpPhotoPickerDelegateActivity.launch(context, mId, mPickerPhotoRequestCode,
                    pickerConfig);
        }
    }

    /**
     * 跳转图片查看器
     *
     * @param startPosition 开始位置
     * @see #onViewDelete(ExpActivityResult)
     * @see ExpImageViewDelegateActivity#launch(Context, UUID,  ImageConfig)
     */
    private void startPhotoViewer(int startPosition) {
        // The viewer gets every attachment in list order. Deleting is only allowed for response
        // questions, and deletions return through onViewDelete.
        if (mContext instanceof Activity) {
            List<ImageConfig.Image> images = new ArrayList<>();
            for (UserAnswerAttachment answerAttachment : mAnswerAttachmentList) {
                images.add(new ImageConfig.Image(answerAttachment.getAttachmentUrl()));
            }
            // The current index passed to the viewer is the list position plus one, e.g. the
            // second photo (position 1) is passed as 2.
            ImageConfig imageConfig = new ImageConfig.Builder()
                    .addImages(images)
                    .setCurrentIndex(startPosition + 1)
                    .setDeletable(mProblemContext.isResponseType(mQuizPosition))
                    .build();
            ExpImageViewDelegateActivity.launch(mContext, mId, imageConfig);
        }

    }

    /**
     * 初始化PhotoView大小
     */
    private void initPhotoViewSize(ImageView imageView) {
        if (imageView != null) {
            Context context = imageView.getContext();
            // Fits four square thumbnails in a screen width. For example, width 1080, a 16px
            // screen margin (32 in total) and an 8px item margin (8*4*2 = 64) give (1080-32-64)/4
            // = 246px.
            int screenWidth = AndroidUtil.getScreenDimention(context)[0];
            int screenMarge = context.getResources().getDimensionPixelSize
                    (R.dimen.ele_exp_core_photo_view_marge)
                    * 2;
            int itemMarge = context.getResources().getDimensionPixelSize(R.dimen
                    .ele_exp_core_photo_view_item_marge) * 4 * 2;
            int photoViewSize = (screenWidth - screenMarge - itemMarge) / MAX_PHOTO_NUM;
            // This assumes the inflated ImageView already has layout params from its layout; only
            // the width and height are overwritten.
            ViewGroup.LayoutParams p = imageView.getLayoutParams();
            p.width = photoViewSize;
            p.height = photoViewSize;
            imageView.setLayoutParams(p);
        }
    }

    /**
     * 接收拍照的结果回调
     *
     * @param result 结果
     * @see #onViewDelete(ExpActivityResult)
     */
    @ReceiveEvents(name = "ele.exp.core.ADD_ATTACHMENT_PICK_PHOTO")
    private void onPickPhotoResult(ExpActivityResult result) {
        // Only results sent with this instance's UUID and carrying data are handled. The
        // compression runs in a background task.
        if (mId.compareTo(result.getUuid()) == 0 && result.getData() != null) {
            Intent intent = result.getData();
            new UpdatePhotoAsyncTask(intent).execute();
        }
    }

    /**
     * Compresses the picked images in call off the main thread, then queues the uploads and draws
     * the photos in onSuccess on the main thread.
     */
    private class UpdatePhotoAsyncTask extends SafeAsyncTask<List<String>> {
        Intent intent;

        public UpdatePhotoAsyncTask(Intent intent) {
            this.intent = intent;
        }

        @Override
        public List<String> call() throws Exception {
            // The picked paths are read from this extra key. A missing result gives null, and
            // onSuccess ignores it.
            PhotoPickerResult result = intent.getParcelableExtra("SELECTED_PHOTOS_V2");
            if(result == null){
                return null;
            } else {
                List<String> selectedPicPaths = result.getPathList();
                List<String> compressUrlList = new ArrayList<>();
                // Paths whose compression returns an empty result are dropped, so the returned
                // list may be shorter than the one picked.
                for(String path : selectedPicPaths) {
                    String compressUrl = CompressImageHelper.CompressImage(
                            mContext, path, 153600);
                    if(!TextUtils.isEmpty(compressUrl)){
                        compressUrlList.add(compressUrl);
                    }
                }
                return compressUrlList;
            }
        }

        @Override
        protected void onSuccess(List<String> compressUrlList) throws Exception {
            // Nothing is added unless upload parameters are cached, because each photo is queued
            // for upload as soon as it is added.
            CsUploadParam csUploadParam = ExpCacheManager.getInstance().getCsUploadParam();
            if (compressUrlList != null && !compressUrlList.isEmpty()
                    && csUploadParam != null) {
                if(mAnswerAttachmentList.size() < MAX_PHOTO_NUM) {
                    CsContext csContext = new CsContext(csUploadParam.getSession(), csUploadParam.getPath());
                    for(int i = 0; i < compressUrlList.size(); i ++) {
                        String compressUrl = compressUrlList.get(i);
                        if(!TextUtils.isEmpty(compressUrl)) {
                            ExpLog.d("SafeAsyncTask", "compressUrl:"+compressUrl);
                            UserAnswerAttachment userAnswerAttachment = new UserAnswerAttachment(compressUrl);
                            userAnswerAttachment.setAttachmentType("cs_image");
                            // The attachment is added and written into the answer before the
                            // upload starts. This way the list index, the view index and the
                            // task's local path all match once the upload event arrives.
                            mAnswerAttachmentList.add(userAnswerAttachment);
                            mUserAnswer.putSerialExpand("attachments",
                                    mAnswerAttachmentList);
                            String questionId = ExpPaperManager.findQuizIdByIndex(mProblemContext.getQuizIndexByPosition(mQuizPosition));
                            // The key uses the loop index i, so two photos from the same pick get
                            // different keys even for the same question.
                            String taskKey = createCsKey(i, ExpCacheManager.getInstance().getUserPaperAnswerId(),
                                    questionId, compressUrl);
                            ExpLog.d("SafeAsyncTask", "taskKey:"+taskKey);
                            CsWrapperManager.putUploadTask(csContext, taskKey, compressUrl);
                            clearFailedMessage();
                            updatePhotoView(compressUrl, false, true);
                        }
                    }
                    // Called once after the loop so that the add button, removed by each
                    // updatePhotoView, ends up last. It stays hidden if the row is now full.
                    checkAddPhotoBtn();
                }
            }
        }

        @Override
        protected void onThrowable(Throwable t) throws RuntimeException {
            super.onThrowable(t);
        }
    }

    /**
     * 接收cs上传结果回调
     *
     * @see #updateAnswerAttachments()
     */
    @ReceiveEvents(name = "ele.exam.ON_CS_UPLOAD_TASK")
    private void onCsUploadTask() {
        // Any CS upload event triggers a full rescan of this row's attachments against the
        // session's tasks.
        updateAnswerAttachments();
    }

    /**
     * 接收图片查看器的删除操作
     *
     * @param result 结果
     * @see #startPhotoViewer(int)
     */
    @ReceiveEvents(name = "ele.exp.core.VIEW_IMAGE_DELETE")
    private void onViewDelete(ExpActivityResult result) {
        if (mId.compareTo(result.getUuid()) == 0 && result.getData() != null) {
            ImageConfig resultData = ImageViewerActivity.getImageData(result.getData());
            if(resultData != null) {
                List<ImageConfig.Image> images = resultData.getImages();
                for(ImageConfig.Image image : images) {
                    // Each image marked deleted is removed from the list, its view and the saved
                    // answer.
                    if(image.getImageState() == ImageConfig.ImageState.DELETED) {
                        deleteUserAnswerImageUrl(image.getUrl());
                    }
                }
                // When the viewer was opened with a full row, the add button was missing. After a
                // deletion, this call adds it back if a slot is now free.
                if(images.size() == MAX_PHOTO_NUM) {
                    checkAddPhotoBtn();
                }
            }
        }
    }
}
