/*
 * Lets a user attach a recorded video and a short text message as a birthday surprise for another
 * user, and sends it through SurpriseSendPresenter. A caller uses startForResult, which requests
 * the camera permission and then opens this screen with the target user id, year, optional
 * birthday and a VideoInfo in the intent. onCreate sets up the toolbar and views, then initEvent
 * turns the VideoInfo into a BirthdayWishesFile attachment and a VIDEO_TAPE surprise shown in the
 * grid. Tapping the video reopens the recorder, whose result replaces the attachment; the publish
 * menu item fills in the surprise and hands it to the presenter, which reports back through
 * pending, cleanPending, errorToast and postResult.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurpriseEffectPresenter;
import com.nd.module_birthdaywishes.contract.presenter.SurpriseSendPresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.model.video.VideoInfo;
import com.nd.module_birthdaywishes.sdk.util.FileUtil2;
import com.nd.module_birthdaywishes.view.adapter.MultiMediaAdapter;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.attachView.AttachViewFactory;
import com.nd.module_birthdaywishes.view.widget.recoder.VideoRecorderOption;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.utils.Md5;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import rx.functions.Action1;

/**
 * Desc :视频上传
 */
public class BirthdayWishesVideoSurpriseActivity extends BaseBirthdayWishesActivity implements
        SurpriseEffectPresenter.SurpriseEffectView
{
    /**
     * Intent extra keys: initEvent requires the user id and the video info, while the year and
     * birthday are optional.
     */
    public static final String BUNDLEKEY_USER_ID = "user_id";
    public static final String BUNDLEKEY_BIRTH_YEAR = "BundleKey_BirthYear";
    public static final String BUNDLEKEY_VIDEO_INFO = "video_info";
    /**
     * Private because only startForResult writes it; when it is missing, the surprise gets no
     * birthday.
     */
    private static final String BUNDLEKEY_BIRTHDAY = "BundleKey_Birthday";
    /**
     * Request code for the recorder launched from an attachment click; onActivityResult ignores
     * results with any other code.
     */
    private static final int REQUEST_CODE_GET_VIDEO_INFO = 101;

    private EmotionAppcompatEditText mEditorContent;
    private TextView mWordLength;
    private Toolbar mToolbar;
    /**
     * Maximum message length. It is used both by the LengthFilter on the editor and as the
     * denominator of the counter, so 12 typed characters show as 12/60.
     */
    private int mMaxContentLength = 60;
    private SurpriseSendPresenter mPresenter;
    private GridView mVideoView;
    private MaterialDialog mProgressDlg;
    private MultiMediaAdapter mAdapter;
    /**
     * Surprise being assembled; initEvent creates it, and it gets its video, thumbnail and text
     * just before sending.
     */
    private BirthdayWishesSurprise mSurprise;
    /**
     * Latest recording info, also handed back to the recorder when the user taps the video.
     */
    private VideoInfo mVideoInfo;
    /**
     * Attachment built from mVideoInfo. It stays null only when initEvent finished early, and it
     * decides whether the grid is shown and whether publishing is allowed.
     */
    private BirthdayWishesFile mVideoAttach;
    private String mBirthUid;

    public BirthdayWishesVideoSurpriseActivity()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The order matters: initEvent calls notifyVideoChange, which needs the grid found by
        // initView.
        setContentView(R.layout.birthdaywishes_activity_surprise_video);
        initToolbar();
        initView();
        initEvent();
    }

    @Override
    public Context getContext() {
        // Fulfils the SurpriseEffectView contract by returning the activity itself.
        return BirthdayWishesVideoSurpriseActivity.this;
    }

    private void initToolbar()
    {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.birthdaywishes_surprise_video_title);
        setSupportActionBar(mToolbar);
        // Shows the up arrow, whose android.R.id.home click onOptionsItemSelected routes to
        // onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mToolbar.getTitle());
    }

    private void initView()
    {
        mEditorContent = (EmotionAppcompatEditText) findViewById(R.id.content);
        // The filter caps input at mMaxContentLength characters, so the counter never passes
        // 60/60.
        mEditorContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxContentLength)});
        mWordLength = (TextView) findViewById(R.id.word_length);
        mEditorContent.addTextChangedListener(mEditTextWatcher);
        mVideoView = (GridView) findViewById(R.id.video_view);

    }

    private void initEvent()
    {
        // Without a target user id or a VideoInfo extra the screen closes at once, and no surprise
        // or presenter is created.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(BUNDLEKEY_USER_ID))
                || getIntent().getSerializableExtra(BUNDLEKEY_VIDEO_INFO) == null)
        {
            finish();
        }
        else
        {
            mVideoInfo = (VideoInfo) getIntent().getSerializableExtra(BUNDLEKEY_VIDEO_INFO);
            if (mVideoInfo != null)
            {
                mVideoAttach = new BirthdayWishesFile();
                mVideoAttach.setPath(mVideoInfo.getVideoFilePath());
                mVideoAttach.setDura(mVideoInfo.getVideoDuration());
                mVideoAttach.setHeight(mVideoInfo.getHeight());
                mVideoAttach.setWidth(mVideoInfo.getWidth());
                // The path's extension becomes the MIME field; when FileUtil2 returns null or an
                // empty string, mp4 is used instead.
                if (FileUtil2.getFileExtension(mVideoInfo.getVideoFilePath()) != null && !(FileUtil2.getFileExtension(mVideoInfo.getVideoFilePath())).isEmpty())
                {
                    mVideoAttach.setMime(FileUtil2.getFileExtension(mVideoInfo.getVideoFilePath()));
                }
                else
                {
                    mVideoAttach.setMime("mp4");
                }
                mVideoAttach.setVideoThumbPath(mVideoInfo.getVideoThumbImgPath());

                // The MD5 and length are read from the file on disk while onCreate runs. The type
                // set just below is 2, the value onAttachItemClick matches to reopen the recorder.
                File file = new File(mVideoInfo.getVideoFilePath());
                mVideoAttach.setMd5(Md5.getFileMD5(file));
                mVideoAttach.setSize(file.length());
                //这是视频文件，type是2
                mVideoAttach.type = 2;
            }


            mSurprise = new BirthdayWishesSurprise();
            mSurprise.setType(BirthdayWishesSurpriseType.VIDEO_TAPE);
            mSurprise.setContent(new BirthdayWishesSurpriseContent());
            mBirthUid = getIntent().getStringExtra(BUNDLEKEY_USER_ID);
            mSurprise.setBirth_user_id(mBirthUid);
            // Falls back to the current calendar year. startForResult leaves this extra out when
            // the year is not positive, so a caller passing 0 gets this year.
            mSurprise.setYear(getIntent().getIntExtra(BUNDLEKEY_BIRTH_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
            // A birthday is set only when the extra is present and non-empty.
            if(!TextUtils.isEmpty(getIntent().getStringExtra(BUNDLEKEY_BIRTHDAY))){
                mSurprise.setBirthday(getIntent().getStringExtra(BUNDLEKEY_BIRTHDAY));
            }
            // mVideoAttach is non-null here, so this first call creates the adapter and attaches
            // it to the grid.
            notifyVideoChange();

            // The presenter receives this activity as its SurpriseEffectView for progress and
            // result callbacks.
            mPresenter = new SurpriseSendPresenter(BirthdayWishesVideoSurpriseActivity.this);
        }
    }

    /**
     * Requests the camera permission through RxPermissions and, when the request answers, starts
     * this activity for a result on the caller with requestCode. The year extra is added only when
     * it is above zero, and the birthday only when it is non-empty; otherwise initEvent uses its
     * defaults.
     */
    public static void startForResult(final Activity context, final String uid, final int year, final String birthday, final VideoInfo videoInfo, final int requestCode)
    {
        RxPermissions.getInstance(context).request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>()
        {
            {
                if (Boolean.FALSE)
                {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void call(Boolean aBoolean) {
                Intent intent = new Intent(context, BirthdayWishesVideoSurpriseActivity.class);
                intent.putExtra(BUNDLEKEY_USER_ID, uid);
                intent.putExtra(BUNDLEKEY_VIDEO_INFO, videoInfo);
                if(year > 0){
                    intent.putExtra(BUNDLEKEY_BIRTH_YEAR, year);
                }
                if(!TextUtils.isEmpty(birthday)){
                    intent.putExtra(BUNDLEKEY_BIRTHDAY, birthday);
                }
                context.startActivityForResult(intent, requestCode);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results from the recorder are used, so a cancelled recording keeps the
        // existing attachment.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GET_VIDEO_INFO)
        {
            if (data != null)
            {
                mVideoInfo = (VideoInfo) data.getSerializableExtra(BUNDLEKEY_VIDEO_INFO);

                // The existing attachment object is reused and its fields overwritten, so the
                // one-item list in notifyVideoChange refers to the same object.
                if (mVideoAttach == null)
                {
                    mVideoAttach = new BirthdayWishesFile();
                }
                if (mVideoInfo != null)
                {
                    mVideoAttach.setPath(mVideoInfo.getVideoFilePath());
                    mVideoAttach.setDura(mVideoInfo.getVideoDuration());
                    mVideoAttach.setHeight(mVideoInfo.getHeight());
                    mVideoAttach.setWidth(mVideoInfo.getWidth());
                    if (FileUtil2.getFileExtension(mVideoInfo.getVideoFilePath()) != null && !(FileUtil2.getFileExtension(mVideoInfo.getVideoFilePath())).isEmpty())
                    {
                        mVideoAttach.setMime(FileUtil2.getFileExtension(mVideoInfo.getVideoFilePath()));
                    }
                    else
                    {
                        mVideoAttach.setMime("mp4");
                    }

                    mVideoAttach.setVideoThumbPath(mVideoInfo.getVideoThumbImgPath());

                    File file = new File(mVideoInfo.getVideoFilePath());
                    mVideoAttach.setMd5(Md5.getFileMD5(file));
                    mVideoAttach.setSize(file.length());
                    //这是视频文件，type是2
                    mVideoAttach.type = 2;
                    // Because the adapter already exists, this replaces its data and calls
                    // notifyDataSetChanged.
                    notifyVideoChange();
                }
            }
        }
    }

    /**
     * Keeps the grid in step with mVideoAttach. A null attachment hides the grid; otherwise a
     * one-item list goes to the adapter, which is created and attached on first use.
     */
    private void notifyVideoChange()
    {
        if (mVideoAttach == null)
        {
            mAdapter.setUploadData(null);
            mVideoView.setVisibility(View.GONE);
        }
        else
        {
            mVideoView.setVisibility(View.VISIBLE);
            ArrayList<BirthdayWishesFile> files = new ArrayList<>();
            files.add(mVideoAttach);
            if (mAdapter == null)
            {
                mAdapter = new MultiMediaAdapter(this, mAttachActionListener);
                mAdapter.setUploadData(files);
                // Columns stretch to fill the grid width.
                mVideoView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                mVideoView.setAdapter(mAdapter);
            }
            else
            {
                mAdapter.setUploadData(files);
                mAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Updates the counter after each edit, so 5 characters read 5/60.
     */
    private TextWatcher mEditTextWatcher = new TextWatcher()
    {
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            String l = s.length() + "/" + mMaxContentLength;
            mWordLength.setText(l);
        }
    };

    /**
     * Home behaves like back, so the same discard confirmation applies. Publishing needs an
     * attachment and non-empty text; each failure shows a toast and leaves the screen open.
     * Otherwise the video, thumbnail image and text are copied into the surprise and passed to the
     * presenter.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        else if (item.getItemId() == R.id.menu_publich)
        {
            if (mVideoAttach == null)
            {
                ToastUtil.show(this, R.string.birthdaywishes_surprise_send_fail);
                return super.onOptionsItemSelected(item);
            }
            mSurprise.getContent().setVideo(mVideoAttach);
            // The video's thumbnail path becomes the surprise's image.
            mSurprise.getContent().setImage(new BirthdayWishesFile(0, mVideoAttach.getVideoThumbPath()));
            // Video and image are already set when this check fails; the next attempt overwrites
            // them.
            if (TextUtils.isEmpty(mEditorContent.getText().toString()))
            {
                ToastUtil.show(this, R.string.birthdaywishes_surprise_content_warn);
                return super.onOptionsItemSelected(item);
            }
            mSurprise.getContent().setText(mEditorContent.getText().toString());
            mPresenter.playSurprise(mSurprise);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.birthdaywishes_publish_surprise_menu, menu);
        return true;
    }

    @Override
    public void pending()
    {
        // The progress dialog is built once and reused. It is not cancelable, so it closes only
        // through cleanPending.
        if (mProgressDlg == null)
        {
            mProgressDlg = new MaterialDialog.Builder(BirthdayWishesVideoSurpriseActivity.this).progress(true, 0)
                    .cancelable(false)
                    .content(R.string.birthdaywishes_surprise_sending)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                    .build();
        }
        mProgressDlg.show();
    }

    @Override
    public void cleanPending()
    {
        // Does nothing when pending has never built a dialog.
        if (mProgressDlg != null)
        {
            mProgressDlg.dismiss();
        }

    }

    @Override
    public void errorToast(String error)
    {
        ToastUtil.show(this, error);
    }

    @Override
    public void postResult(boolean status)
    {
        // A false status produces nothing from this method.
        if (status)
        {
            MaterialDialog dialog = new MaterialDialog.Builder(BirthdayWishesVideoSurpriseActivity.this)
                    .content(R.string.birthdaywishes_surprise_send_success)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                    .positiveText(R.string.birthdaywishes_surprise_ok)
                    .callback(new MaterialDialog.ButtonCallback()
                    {
                        {
                            if (Boolean.FALSE)
                            {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                        }
                    })
                    .build();
            // Any dismissal, including the positive button, sets RESULT_OK and closes the screen,
            // which tells the caller the surprise was sent.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                {
                    if (Boolean.FALSE)
                    {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    setResult(RESULT_OK);

                    finish();
                }
            });
            dialog.show();

        }
    }


    public void toast(int resId)
    {

    }

    @Override
    protected void onDestroy()
    {
        // mPresenter is null when initEvent finished early, hence the check.
        if (mPresenter != null)
        {
            mPresenter.destroy();
        }
        super.onDestroy();
    }
    @Override
    public void onBackPressed()
    {
        // Leaves directly only when there is no text and no attachment. Once initEvent has built
        // the attachment it is never cleared, so back then always asks for confirmation.
        if (TextUtils.isEmpty(mEditorContent.getText().toString()) && mVideoAttach == null)
        {
            finish();
        }
        else
        {
            warnDialog();
        }
    }

    private AttachViewFactory.onAttachActionListener mAttachActionListener = new AttachViewFactory.onAttachActionListener()
    {

        // The outer activity, used to launch the recorder.
        final Activity context = BirthdayWishesVideoSurpriseActivity.this;

        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }

        @Override
        public boolean onAttachDelete(BirthdayWishesFile attach)
        {
            return false;
        }

        @Override
        public boolean onAttachItemClick(View v, BirthdayWishesFile attach)
        {
            // True only when a type-2 attachment was clicked and the recorder was launched.
            boolean ret = false;
            if (attach != null || v != null)
            {
                // The keyboard is hidden before leaving for the recorder.
                hideSoftInput();
                if (null != attach)
                {
                    switch (attach.type)
                    {
                        case 2:
                            //视频
                            VideoRecorderOption optionVideo = new VideoRecorderOption(480, 360);
                            // The recorder is set to 480 by 360 with a duration range of 3 to 60.
                            optionVideo.setMaxVideoDuration(60);
                            optionVideo.setMinVideoDuration(3);
                            // The current mVideoInfo goes along, and the result returns to
                            // onActivityResult under REQUEST_CODE_GET_VIDEO_INFO.
                            BirthdayWishesVideoRecorderActivity.launch(context, optionVideo, mVideoInfo, REQUEST_CODE_GET_VIDEO_INFO);
                            ret = true;
                            break;

                        default:
                            break;

                    }
                }
            }
            return ret;
        }
    };

    private void warnDialog()
    {
        // A cancelable confirmation: only the positive button finishes the activity, while the
        // negative button or a tap outside just closes the dialog.
        new MaterialDialog.Builder(BirthdayWishesVideoSurpriseActivity.this)
                .cancelable(true)
                .positiveText(R.string.birthdaywishes_surprise_photo_dialog_confirm)
                .negativeText(R.string.birthdaywishes_surprise_photo_dialog_cancel)
                .content(R.string.birthdaywishes_surprise_photo_dialog_abandon)
                .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    {
                        if (Boolean.FALSE)
                        {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        finish();
                    }
                }).build().show();
    }

    private void hideSoftInput()
    {
        // A window token exists only while the editor is attached to a window; without one nothing
        // is done.
        if (mEditorContent != null && (mEditorContent.getWindowToken() != null))
        {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditorContent.getWindowToken(), 0);
        }
    }

}
