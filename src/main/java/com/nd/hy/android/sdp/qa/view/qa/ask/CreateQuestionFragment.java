/*
 * Lets the user write a new question or edit an existing one, with a title picked through a search
 * dialog, free-text content, and up to nine attached images. afterCreate binds the views and fills
 * them from the restored createQuestionVo; in edit mode it also refreshes the source and images
 * from the server. Posting is a chain of callbacks: fetch an upload session (which sets
 * uploadImgBaseUrl), upload any local images into listAttachImageUrls, then buildQuestionVo merges
 * them with the server images and calls either create or alter. The loading dialog opened at the
 * start of this chain stays up until the chain succeeds or one of its steps fails.
 */
package com.nd.hy.android.sdp.qa.view.qa.ask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.PreviewActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.sdp.qa.uploadimg.CsContext1;
import com.nd.hy.android.sdp.qa.uploadimg.CsSessionVo;
import com.nd.hy.android.sdp.qa.uploadimg.UploadAsyncTask1;
import com.nd.hy.android.sdp.qa.view.adapter.PicGridAdapter;
import com.nd.hy.android.sdp.qa.view.base.BaseFragment;
import com.nd.hy.android.sdp.qa.view.model.AttachImageUrl;
import com.nd.hy.android.sdp.qa.view.model.CreateQuestionVo;
import com.nd.hy.android.sdp.qa.view.model.QuestionList;
import com.nd.hy.android.sdp.qa.view.qa.search.QuestionSearchDialogFragment;
import com.nd.hy.android.sdp.qa.view.utils.AccessibilityUtils;
import com.nd.hy.android.sdp.qa.view.utils.CloudAtlasUtil;
import com.nd.hy.android.sdp.qa.view.utils.InputMethodManageUtil;
import com.nd.hy.android.sdp.qa.view.utils.ToastUtil;
import com.nd.hy.android.sdp.qa.view.utils.ViewUtil;
import com.nd.hy.android.sdp.qa.view.widget.FullyShowGridView;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;

public class CreateQuestionFragment extends BaseFragment implements View.OnClickListener, QuestionSearchDialogFragment.OnConfirmListener {

    /**
     * Character cap for the content field. The LengthFilter enforces it, and afterTextChanged
     * shows a warning once the text reaches it.
     */
    private static final int CONTENT_MAX_WORD = 2000;
    /**
     * Request code for the photo picker; onActivityResult acts only on results carrying this code
     * with RESULT_OK.
     */
    private static final int REQUEST_CODE_PHOTOPICKER = 100;
    /**
     * Request code used when a grid tap opens PreviewActivity for an existing image.
     */
    private static final int REQUEST_CODE_PREVIEW = 200;

    private static final String TAG = "CreateQuestionFragment";

    // 返回
    private ImageView mIvBack;
    // 发送
    private TextView mTvPost;
    // 源
    private TextView mTvSource;
    // 问题标题
    private TextView mTvTitle;
    // 问题内容
    private EditText mEtContent;
    // 加号
    private View mViewAddPic;
    //  图片
    private FullyShowGridView fsgvQuestionPics;
    // 问题标题
    private String questionTitle;

    //图片url地址
    private String uploadImgBaseUrl = "";

    /**
     * Attachments sent with the question. Uploaded images are appended as each upload completes,
     * and buildQuestionVo later puts the server images in front of them. remoteData and
     * uploadSelectImags clear it at the start of each post attempt so a retry does not send
     * duplicates.
     */
    private List<AttachImageUrl> listAttachImageUrls = new ArrayList<>();


    private PicGridAdapter mAdapter;
    /**
     * Filled from the "create_question_vo" argument written by newInstance. showImages and
     * showTargetName call its getters with no null check, so the fragment must be created with a
     * non-null value.
     */
    @Restore("create_question_vo")
    private CreateQuestionVo createQuestionVo;

    /**
     * True only when created through the two-argument newInstance with true. The one-argument
     * factory leaves it false, which puts the fragment in create mode.
     */
    @Restore("is_alter_question")
    private boolean isAlterQuestion = false;        // 是否是编辑状态

    /**
     * Create-mode factory: only the question value object goes into the arguments, so
     * isAlterQuestion keeps its default of false.
     */
    public static CreateQuestionFragment newInstance(CreateQuestionVo createQuestionVo) {
        CreateQuestionFragment qaFragment = new CreateQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_question_vo", createQuestionVo);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    public static CreateQuestionFragment newInstance(CreateQuestionVo createQuestionVo, boolean isAlterQuestion) {
        CreateQuestionFragment qaFragment = new CreateQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("create_question_vo", createQuestionVo);
        bundle.putBoolean("is_alter_question", isAlterQuestion);
        qaFragment.setArguments(bundle);
        return qaFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_fragment_create_question;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // initView must run first, because the later steps read mAdapter and the bound views. In
        // edit mode the server fetch can replace the source text and images that were first shown
        // from the local value object.
        initView();
        initEvent();
        showTargetName();
        showImages();

        if (isAlterQuestion) {
            getQuestionDetailFromServer();
        }
    }

    private void showImages() {
        // The adapter is only filled when the value object already carries images; otherwise the
        // grid keeps the null data it was built with.
        if (createQuestionVo.getAttachImageUrls() != null && createQuestionVo.getAttachImageUrls().size() > 0) {
            mAdapter.setDatas(createQuestionVo.getAttachImageUrls());
            mAdapter.notifyDataSetChanged();
        }
    }

    private void showTargetName() {
        // The source label is always filled when a target name exists. Title and content are
        // filled only in edit mode, and there a non-empty title also enables Post right away
        // instead of waiting for onConfirm.
        if (!TextUtils.isEmpty(createQuestionVo.getTargetName())) {
            mTvSource.setText(createQuestionVo.getTargetName());
        }

        if (isAlterQuestion) {
            if (!TextUtils.isEmpty(createQuestionVo.getTitle())) {
                questionTitle = createQuestionVo.getTitle();
                mTvTitle.setText(questionTitle);
                mTvTitle.setTextColor(getResources().getColor(R.color.color1));
                mTvPost.setEnabled(true);
            }

            if (!TextUtils.isEmpty(createQuestionVo.getContent())) {
                mEtContent.setText(createQuestionVo.getContent());
            }
        }
    }

    private void initEvent() {
        mIvBack.setOnClickListener(this);
        mTvPost.setOnClickListener(this);
        mTvTitle.setOnClickListener(this);
        mViewAddPic.setOnClickListener(this);
    }

    private void initView() {
        mIvBack = getViewWithoutButterKnife(R.id.ele_qa_iv_cancel);
        mTvPost = getViewWithoutButterKnife(R.id.ele_qa_tv_right_post);
        mTvSource = getViewWithoutButterKnife(R.id.tv_source);
        mTvTitle = getViewWithoutButterKnife(R.id.tv_question_title);
        mEtContent = getViewWithoutButterKnife(R.id.et_question_content);
        mViewAddPic = getViewWithoutButterKnife(R.id.layout_pic_add);
        fsgvQuestionPics = getViewWithoutButterKnife(R.id.fsgv_question_pics);
        // The screen width is passed so the adapter can size its cells; the adapter starts with no
        // data.
        int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
        mAdapter = new PicGridAdapter(getContext(), null, screenWidth);
        fsgvQuestionPics.setAdapter(mAdapter);

        //无障碍化
        AccessibilityUtils.changeAccessibilityType(mTvPost, Button.class.getName());
        AccessibilityUtils.changeAccessibilityType(getViewWithoutButterKnife(R.id.tv_add_pic), Button.class.getName());
        // 限制问题内容的最大字数
        InputFilter[] filters = {new InputFilter.LengthFilter(CONTENT_MAX_WORD)};
        mEtContent.setFilters(filters);

        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length filter stops the text from growing past the cap, so this check in
                // practice fires when the text is exactly at the cap.
                if (s.length() >= CONTENT_MAX_WORD) {
                    showMessage(getString(R.string.ele_qa_content_too_long));
                }
            }
        });

        mEtContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        fsgvQuestionPics.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any position past the last data item opens the picker with the current local
                // paths preselected. For example, with three images position 3 opens the picker,
                // while positions 0 to 2 open the preview.
                if (position > mAdapter.getDatas().size() - 1) {
                    startPhotoPicker((ArrayList<String>) mAdapter.getNativePicUrls());
                } else {
                    PreviewActivity.start(CreateQuestionFragment.this, mAdapter.getDatas().get(position).getResourcePath(), REQUEST_CODE_PREVIEW);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Back hides the keyboard before delegating to the activity, so the soft input does not
        // stay open after the screen closes.
        if (id == R.id.ele_qa_iv_cancel) {  // 后退
            CloudAtlasUtil.eventCancelQuestion(getContext());
            InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
            getActivity().onBackPressed();
        } else if (id == R.id.ele_qa_tv_right_post) {  // 发送
            if (isAlterQuestion) {
                CloudAtlasUtil.eventEditQuestion(getContext(), createQuestionVo.getQuestionId());
            } else {
                CloudAtlasUtil.eventSaveQuestion(getContext());
            }
            // Both create and edit go through the same session, upload and post chain; only the
            // analytics event differs.
            getCsSessionFromService();
        } else if (id == R.id.tv_question_title) {  // 问题标题
            // The dialog is seeded with the current title. Its result comes back through
            // onConfirm, because this fragment registers itself as the listener.
            ViewUtil.safeShowDialogFragment(this.getChildFragmentManager(), new ViewUtil.IDialogBuilder<QuestionSearchDialogFragment>() {
                @Override
                public QuestionSearchDialogFragment build() {
                    QuestionSearchDialogFragment dialogFragment = QuestionSearchDialogFragment.newInstance(questionTitle);
                    dialogFragment.setConfirmListener(CreateQuestionFragment.this);
                    return dialogFragment;
                }
            }, QuestionSearchDialogFragment.TAG);
        } else if (id == R.id.layout_pic_add) {        // 加号
            // Only images with an empty resource id, which are local picks not yet uploaded, are
            // passed as preselected. Images already on the server stay out of the picker.
            ArrayList<String> listPics = new ArrayList<>();
            if (mAdapter.getDatas() != null) {
                for (AttachImageUrl attachImageUrl : mAdapter.getDatas()) {
                    if (TextUtils.isEmpty(attachImageUrl.getResourceId())) {
                        listPics.add(attachImageUrl.getResourcePath());
                    }
                }
            }
            startPhotoPicker(listPics);
        }
    }

    private void startPhotoPicker(ArrayList<String> hasChooseImgs) {
        // Nine slots in total, minus the images already on the server. For example, 4 network
        // images let the picker select up to 5; 9 or more give a toast and the picker is not
        // opened.
        int maxCount = 9 - mAdapter.getNetWorkPicUrls().size();
        if (maxCount <= 0) {
            ToastUtil.toast(getContext(), getResources().getString(R.string.ele_qa_pic_select_tips));
        } else {
            PickerConfig config = new PickerConfig.Builder()
                    .setMaxCount(maxCount)
                    .setNeedOriginal(true)
                    .setSelectImagesOriginal(true)
                    .setShowCamera(true)
                    .setVideo(false)
                    .setChooseImages(hasChooseImgs)
                    .build();
            PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_PHOTOPICKER, config);
        }
    }

    /**
     * get session
     */
    private void getCsSessionFromService() {
        showLoadingDialog();
        // On success the server URL is stored for building download links, then the chain moves on
        // to upload or post. On failure the loading dialog is closed and a network error is shown,
        // so nothing is sent.
        bindLifecycle(getDataLayer().getQaWebService().getCsSession()).subscribe(new Action1<CsSessionVo>() {
            @Override
            public void call(CsSessionVo csSessionVo) {
                uploadImgBaseUrl = csSessionVo.getServerUrl();
                remoteData(csSessionVo.getSession(), csSessionVo.getPath());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                dismissLoadingDialog();
                showMessage(getString(R.string.ele_qa_net_err_hint));
            }
        });
    }

    private void remoteData(String session, String path) {
        // Chooses the path: if there are local images, they are uploaded first and posting waits
        // for the last one. Otherwise the leftover attachments are cleared and the question is
        // posted at once, carrying only the server images.
        List<String> listImgs = mAdapter.getNativePicUrls();
        if (listImgs != null && listImgs.size() > 0) {
            uploadSelectImags(session, path);
        } else {
            listAttachImageUrls.clear();
            postQuestion();
        }

    }

    private void uploadSelectImags(String session, String path) {
        // Clearing before the upload matters because the completion check compares this list's
        // size with the number of local images; stale entries would trigger posting too early.
        listAttachImageUrls.clear();
        CsContext1 csContext = new CsContext1(session, path);
        // The task reports each file through these callbacks, and only onNotifyPostExecute and
        // onNotifyPostFail do any work. A single failed file closes the dialog and shows a toast,
        // and the question is then never posted.
        new UploadAsyncTask1(csContext, mAdapter.getNativePicUrls(), new IDataProcessListener() {
            @Override
            public void onNotifyBeginExecute(String remoteUrl, String localFilePath, boolean isDownFile) {

            }

            @Override
            public void onNotifyProgress(String remoteUrl, String localFilePath, boolean isDownFile, long progress, long total) {

            }

            @Override
            public void onNotifyPostExecute(String remoteUrl, String localFilePath, boolean isDownFile, Object result) {
                Log.i(TAG, remoteUrl + "   " + localFilePath + "   " + result);
                //删除压缩后的图片
                delCompressImage(localFilePath);

                Dentry dentry = readResultDentry(result);
                if (dentry != null && dentry.getDentryId() != null) {
                    // The attachment URL is the session's server URL followed by
                    // /download?dentryId=<id>. The dentry id is also stored as the attachment's
                    // resource id.
                    String imgUrl = uploadImgBaseUrl + "/download?dentryId=" + dentry.getDentryId();
                    listAttachImageUrls.add(new AttachImageUrl(dentry.getDentryId() + "", imgUrl));
                } else {
                    dismissLoadingDialog();
                    ToastUtil.toast(getContext(), getString(R.string.ele_qa_load_img_fail));
                    return;
                }

                // Posting fires only once every picked local image has produced an accepted
                // dentry; a success without a usable dentry id adds nothing and reports a failed
                // upload, so the count never reaches the total and the question is not sent.
                if (listAttachImageUrls.size() == mAdapter.getNativePicUrls().size()) {
                    postQuestion();
                }

            }

            @Override
            public void onNotifyPostFail(String remoteUrl, String localFilePath, boolean isDownFile, Exception e) {
                // The local file is deleted on failure as well as on success, so no path leaves
                // the file behind.
                delCompressImage(localFilePath);
                dismissLoadingDialog();
                ToastUtil.toast(getContext(), getString(R.string.ele_qa_load_img_fail));
            }
        }).execute();
    }

    /**
     * Deletes the file at the local path the upload callback reports. Any exception is only
     * logged, so cleanup cannot break the upload callbacks that call it.
     */
    private void delCompressImage(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.exists()) {
                    file.delete();
                }
                Log.i(TAG, "delCompressImage");
            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
        }
    }

    /**
     * Turns the upload result into a Dentry by parsing its toString output as JSON. Returns null
     * for a null result or when parsing throws an IOException, and the caller treats null as a
     * failed upload.
     */
    private Dentry readResultDentry(Object object) {
        Dentry dentry = null;
        if (object == null) return null;
        String json = object.toString();
        try {
            dentry = ObjectMapperUtils.getMapperInstance().readValue(json, Dentry.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dentry;
    }


    /**
     * 发布问题
     */
    private void postQuestion() {
        // The value object is built once and captured by both callbacks, so the object sent to the
        // server is the same one passed along in the success event.
        final CreateQuestionVo createQuestionVo = buildQuestionVo();
        if (isAlterQuestion) {
            int index = createQuestionVo.getIndex();
            bindLifecycle(getDataLayer().getQaService().alterQuestion(createQuestionVo.getQuestionId(), createQuestionVo)).subscribe(new Action1<CreateQuestionVo>() {
                @Override
                public void call(CreateQuestionVo createQuestionVo1) {
                    // The server's create time is copied onto the sent object before it is posted,
                    // so the edit-success event carries the edited fields with the server's
                    // timestamp.
                    createQuestionVo.setCreateTime(createQuestionVo1.getCreateTime());
                    showMessage(getString(R.string.ele_qa_submit_success));
                    dismissLoadingDialog();
                    InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
                    EventBus.postEventSticky("edit_question_success", createQuestionVo);
                    getActivity().finish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    dismissLoadingDialog();
                    showMessage(throwable.getMessage());
                }
            });
        } else {
            bindLifecycle(getDataLayer().getQaService().createQuestion(createQuestionVo)).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    showMessage(getString(R.string.ele_qa_submit_success));
                    dismissLoadingDialog();
                    InputMethodManageUtil.hideSoftInput(getContext(), mEtContent);
                    EventBus.postEventSticky("submit_question_success");


                    // The publish event's parameters hold only the target id and custom id that
                    // are non-empty. The event is triggered before the activity finishes, while
                    // getActivity() still returns it.
                    MapScriptable mapScriptable = new MapScriptable();
                    if (!TextUtils.isEmpty(createQuestionVo.getTargetId())) {
                        mapScriptable.put("target_id", createQuestionVo.getTargetId());
                    }

                    if (!TextUtils.isEmpty(createQuestionVo.getCustomId())) {
                        mapScriptable.put("custom_id", createQuestionVo.getCustomId());
                    }
                    AppFactory.instance().getIApfEvent().triggerEvent(getActivity(), "ele_qa_publish_question_success", mapScriptable);
                    //发布问题成功，返回上级
                    getActivity().finish();
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    // On failure the loading dialog is closed and the server's message is shown.
                    // The screen stays open, so the user can try Post again.
                    dismissLoadingDialog();
                    showMessage(throwable.getMessage());
                }
            });
        }
    }

    /**
     * Reuses the restored value object, so fields set before opening the screen, such as question
     * id and target, carry into the request. A new object is made only when none was restored.
     */
    private CreateQuestionVo buildQuestionVo() {
        if (createQuestionVo == null) {
            createQuestionVo = new CreateQuestionVo();
        }

        createQuestionVo.setTitle(questionTitle);
        createQuestionVo.setContent(mEtContent.getText().toString());
        // Server-side images are inserted ahead of the uploaded ones, so the posted list keeps
        // existing attachments first. listAttachImageUrls is not cleared here, so this relies on
        // remoteData and uploadSelectImags clearing it before each post attempt.
        listAttachImageUrls.addAll(0, mAdapter.getNetWorkPicUrls());
        createQuestionVo.setAttachImageUrls(listAttachImageUrls);
        return createQuestionVo;
    }

    @Override
    public void onConfirm(String content) {
        // An empty result puts back the hint text and disables Post. A non-empty one becomes the
        // title that is sent, and Post is enabled.
        if (TextUtils.isEmpty(content)) {
            mTvTitle.setText(R.string.ele_qa_question_title_hint);
            mTvTitle.setTextColor(getResources().getColor(R.color.color5));
            mTvPost.setEnabled(false);
        } else {
            questionTitle = content;
            mTvTitle.setText(content);
            mTvTitle.setTextColor(getResources().getColor(R.color.color1));
            mTvPost.setEnabled(true);
        }
    }

    private void getQuestionDetailFromServer() {
        // Fetched once in edit mode. Only the source name and images are refreshed from the reply;
        // title and content keep the values from the passed object. Errors only show a message.
        bindLifecycle(getDataLayer().getQaService().getQuestion(createQuestionVo.getQuestionId())).subscribe(new Action1<QuestionList.QuestionItem>() {
            @Override
            public void call(QuestionList.QuestionItem questionItem) {
                if (questionItem != null) {
                    if (!TextUtils.isEmpty(questionItem.getTargetName())) {
                        mTvSource.setText(questionItem.getTargetName());
                    }

                    if (questionItem.getAttachImageUrls() != null && questionItem.getAttachImageUrls().size() > 0) {
                        mAdapter.setDatas(questionItem.getAttachImageUrls());
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                showMessage(throwable.getMessage());
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, requestCode + "   " + resultCode);
        // A null intent, for example from a picker closed without a result, makes this return
        // early before the request code is checked.
        if (data == null) return;

        if (requestCode == REQUEST_CODE_PHOTOPICKER && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // Reads the picked paths from the "SELECTED_PHOTOS_V2" extra and appends them to
                // the adapter's local images. These paths are what the next post uploads.
                PhotoPickerResult photoPickerResult = data.getParcelableExtra("SELECTED_PHOTOS_V2");
                ArrayList<String> imagePathList = photoPickerResult.getPathList();
                mAdapter.addNativePicUrls(imagePathList);
                mAdapter.notifyDataSetChanged();
                Log.i(TAG, imagePathList.toString());
            }
        }
    }
}
