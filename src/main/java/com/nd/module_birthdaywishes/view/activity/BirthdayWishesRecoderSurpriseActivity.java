/*
 * Lets the user record an audio greeting for someone's birthday, add a short text and pick a cover
 * image, then send it all as one surprise through SurpriseSendPresenter. onCreate binds the views
 * and builds a BirthdayWishesSurprise from the intent extras. On the first window focus the screen
 * opens the record dialog and a type chooser, and it closes if the chooser is dismissed without a
 * pick. The recording returned by the dialog is kept in mAudioAttach, which decides whether the
 * recording and cover grids are visible and whether back asks for confirmation. The publish menu
 * item copies the recording, text and selected cover into the surprise and passes it to the
 * presenter, which reports back through pending, cleanPending, errorToast and postResult.
 */
package com.nd.module_birthdaywishes.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurpriseEffectPresenter;
import com.nd.module_birthdaywishes.contract.presenter.SurpriseSendPresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.view.adapter.MultiMediaAdapter;
import com.nd.module_birthdaywishes.view.adapter.SingleSelectMultiMediaAdapter;
import com.nd.module_birthdaywishes.view.dialog.BirthdayWishesRecordDialog;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.attachView.AttachViewFactory;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements SurpriseEffectView so the presenter can drive the progress dialog, error toasts and
 * the final result on this screen.
 */
public class BirthdayWishesRecoderSurpriseActivity extends BaseBirthdayWishesActivity implements SurpriseEffectPresenter.SurpriseEffectView {

    /**
     * Intent extra keys read in initEvent; the birthday key is private, so only startForResult can
     * supply it.
     */
    public static final String BUNDLEKEY_BIRTH_USER_ID = "BundleKey_BirthUserId";
    public static final String BUNDLEKEY_BIRTH_YEAR = "BundleKey_BirthYear";
    private static final String BUNDLEKEY_BIRTHDAY = "BundleKey_Birthday";

    private EmotionAppcompatEditText mEditorContent;
    private BirthdayWishesSurprise mSurprise;
    private SurpriseSendPresenter mPresenter;
    private MaterialDialog mProgressDlg;
    private BirthdayWishesRecordDialog mRecordDialog;
    private BirthdayWishesFile mAudioAttach;
    private MultiMediaAdapter mAdapter;

    private GridView mRecordView, mCoverView;

    private Toolbar mToolbar;

    /**
     * Request code passed to the photo picker and matched again in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PICTURE = 1001; //图片选择
    /**
     * Stays null until a picture is picked; once set, getCoverLise adds it as a second cover
     * entry.
     */
    private String mChooseImagePath = null;
    private TextView mWordLength;
    /**
     * Shared by the length filter on the editor and the counter text, so the counter's limit
     * always matches what the editor accepts.
     */
    private int mMaxContentLength = 60;
    /**
     * Guards the opening dialogs in onWindowFocusChanged; it is cleared only on a focus pass where
     * no recording exists yet.
     */
    private boolean mIsFirtEnter = true;
    private SingleSelectMultiMediaAdapter mCoverAdapter;
    /**
     * Marker path stored in the first cover entry to stand for the built-in cover.
     */
    public static final String DEFAULT_COVER = "default_cover";


    /**
     * A null result while the dialog is already closed means the user left without recording, so
     * onBackPressed runs and finishes at once because mAudioAttach is null. Any other result,
     * including null while the dialog is still open, refreshes both grids.
     */
    private BirthdayWishesRecordDialog.IOnRecordDialogResultListener mOnRecordDialogResult = new BirthdayWishesRecordDialog.IOnRecordDialogResultListener() {
        @Override
        public void onRecordDialogResult(BirthdayWishesFile attach) {

            mAudioAttach = attach;

            if(mAudioAttach == null && !mRecordDialog.isShowing()){
                onBackPressed();
            }else{
                notifyRecoderChange();
            }
        }
    };

    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Shows the count against the cap, for example "12/60"; the length filter stops the
            // first number from going past 60.
            mWordLength.setText(editable.length()+"" +"/" + mMaxContentLength);
        }
    };

    // file type 3 is a cover image, -1 is the "add picture" entry
    private ArrayList<BirthdayWishesFile> getCoverLise(){

        // Order matters: the default cover is at index 0, a picked image at index 1, and the add
        // entry last. With a picked image the list is [default, picked, add], which is why
        // onActivityResult selects position 1.
        ArrayList<BirthdayWishesFile> covers = new ArrayList<>();
        covers.add(new BirthdayWishesFile(3, DEFAULT_COVER));
        if (!TextUtils.isEmpty(mChooseImagePath)){
            covers.add(new BirthdayWishesFile(3, mChooseImagePath));
        }
        covers.add(new BirthdayWishesFile(-1, null));
        return covers;
    }



    /**
     * Shared by the recording adapter and the cover adapter, so one handler routes clicks from
     * both grids by the file's type.
     */
    private AttachViewFactory.onAttachActionListener mAttachActionListener =
            new AttachViewFactory.onAttachActionListener() {
                @Override
                public boolean onAttachItemClick(View v, BirthdayWishesFile attachBean) {
                    // A click with neither a view nor a file is reported as unhandled.
                    if (attachBean == null && v == null) {
                        return false;
                    }

                    hideSoftInput();
                    // Returns true only for the types acted on below, so other types are left to
                    // the adapter's default handling.
                    boolean isFilter = false;
                    if(attachBean != null) {
                        isFilter = true;
                        // type 1: recorded audio, -1: add picture, 3: cover image
                        if (attachBean.type == 1) {
                            mRecordDialog.show(attachBean);
                        } else if (attachBean.type == -1) {
                            selectPicFromLocal();
                        }else if(attachBean.type == 3){
                            if (null!= mCoverAdapter) {
                                mCoverAdapter.setSelectPosition(attachBean);
                                mCoverAdapter.notifyDataSetChanged();
                            }
                        } else {
                            isFilter = false;
                        }
                    }

                    return isFilter;
                }

                @Override
                public boolean onAttachDelete(BirthdayWishesFile attachBean) {
                    return false;
                }
            };

    /**
     * The window token is null until the editor is attached to a window, and then there is nothing
     * to hide.
     */
    private void hideSoftInput(){
        if (mEditorContent != null && mEditorContent.getWindowToken() != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mEditorContent.getWindowToken(), 0);
        }
    }

    /**
     * Must run after setContentView, since every lookup here depends on the inflated layout.
     */
    private void initComponent() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.birthdaywishes_recorder);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mToolbar.getTitle());

        mEditorContent = (EmotionAppcompatEditText) findViewById(R.id.content);
        // LengthFilter cuts off typed or pasted input beyond mMaxContentLength characters.
        mEditorContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxContentLength)});
        mWordLength = (TextView) findViewById(R.id.word_length);
        mEditorContent.addTextChangedListener(mEditTextWatcher);
        mRecordView = (GridView) findViewById(R.id.record_grid_view);

        mCoverView = (GridView) findViewById(R.id.cover_grid_view);

    }

    private void initEvent() {
        // Without a birth user id the screen closes, and the dialog and presenter below are not
        // created.
        if (getIntent() == null || TextUtils.isEmpty(getIntent().getStringExtra(BUNDLEKEY_BIRTH_USER_ID))) {
            finish();
            return;
        }

        mSurprise = new BirthdayWishesSurprise();
        mSurprise.setContent(new BirthdayWishesSurpriseContent());
        mSurprise.setBirth_user_id(getIntent().getStringExtra(BUNDLEKEY_BIRTH_USER_ID));
        // Falls back to the current year when the extra is absent, which is what startForResult
        // does when given a year of 0 or less.
        mSurprise.setYear(getIntent().getIntExtra(BUNDLEKEY_BIRTH_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
        if(!TextUtils.isEmpty(getIntent().getStringExtra(BUNDLEKEY_BIRTHDAY))){
            mSurprise.setBirthday(getIntent().getStringExtra(BUNDLEKEY_BIRTHDAY));
        }


        // The record dialog is created once and reused for the first recording and for later
        // replays from the grid.
        if (mRecordDialog == null) {
            mRecordDialog = new BirthdayWishesRecordDialog(this);
            mRecordDialog.setOnRecordDialogResultListener(mOnRecordDialogResult);
        }

        mPresenter = new SurpriseSendPresenter(this);
    }

    /**
     * Shows the recording as a one-item grid, creating the adapter on first use and reusing it
     * afterwards. It ends by refreshing the covers so both grids share the same visibility.
     */
    private void notifyRecoderChange() {
        if (mAudioAttach == null) {
            // mAdapter is created only in the non-null branch below, so it is cleared only when a
            // recording has been shown once before.
            if (mAdapter != null) {
                mAdapter.setUploadData(null);
            }
            mRecordView.setVisibility(View.GONE);
        } else {
            mRecordView.setVisibility(View.VISIBLE);
            ArrayList<BirthdayWishesFile> attachList = new ArrayList<BirthdayWishesFile>();
            attachList.add(mAudioAttach);
            if (mAdapter == null) {
                mAdapter = new MultiMediaAdapter(this,
                        mAttachActionListener);

                mAdapter.setUploadData(attachList);
                mRecordView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                mRecordView.setAdapter(mAdapter);
            } else {
                mAdapter.setUploadData(attachList);
                mAdapter.notifyDataSetChanged();
            }
        }
        notifyCoverChange();
    }

    /**
     * The cover grid is shown only while a recording exists. The list is rebuilt on every call, so
     * a newly picked image path shows up in it.
     */
    private void notifyCoverChange() {
        if (mAudioAttach == null) {
            mCoverView.setVisibility(View.GONE);
        } else {
            mCoverView.setVisibility(View.VISIBLE);
            ArrayList<BirthdayWishesFile> imagecoverList = getCoverLise();
            if (mCoverAdapter == null) {
                mCoverAdapter = new SingleSelectMultiMediaAdapter(this,
                        mAttachActionListener);

                mCoverAdapter.setUploadData(imagecoverList);
                mCoverView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
                mCoverView.setAdapter(mCoverAdapter);
            } else {
                mCoverAdapter.setUploadData(imagecoverList);
                mCoverAdapter.notifyDataSetChanged();
            }
        }


    }

    /**
     * Asks which kind of recording this is; the choice sets the surprise type and the toolbar
     * title by matching the tapped item's text against the same two strings.
     */
    private void showTypeSelectDialog() {

        CharSequence[] items = new CharSequence[]{
                getString(R.string.birthdaywishes_surprise_recorder_wish),
                getString(R.string.birthdaywishes_surprise_recorder_funny),
        };

        MaterialDialog dlg = new MaterialDialog.Builder(this)
                .items(items)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        if (text.equals(getString(R.string.birthdaywishes_surprise_recorder_wish))) {
                            mSurprise.setType(BirthdayWishesSurpriseType.WISH_TAPE);
                            mToolbar.setTitle(R.string.birthdaywishes_surprise_recorder_wish);
                            setTitle(mToolbar.getTitle());
                        } else if (text.equals(getString(R.string.birthdaywishes_surprise_recorder_funny))) {
                            mSurprise.setType(BirthdayWishesSurpriseType.FUNNY_TAPE);
                            mToolbar.setTitle(R.string.birthdaywishes_surprise_recorder_funny);
                            setTitle(mToolbar.getTitle());
                        }
                    }
                })
                .itemsColorRes(R.color.birthdaywishes_recorder_type_select_dlg_text_color)
                .negativeText(R.string.birthdaywishes_exit)
                .negativeColorRes(R.color.birthdaywishes_recorder_type_select_dlg_exit).build();

        // Makes the activity window fully opaque while the chooser is open; the dismiss listener
        // dims it to 0.4 once a type is chosen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1f;
        getWindow().setAttributes(lp);

        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The type is still null when the chooser was closed with the exit button or
                // otherwise without a pick, so the screen closes.
                if (mSurprise.getType() == null) {
                    finish();
                } else {
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    lp.alpha = 0.4f;
                    getWindow().setAttributes(lp);
                }
            }
        });

        dlg.show();
    }


    /**
     * Leaves out the year extra when it is 0 or less, and the birthday when it is empty, so
     * initEvent uses its defaults. For example, a year of 0 results in the current year.
     */
    public static void startForResult(Activity activity, String birthUserId, int birthYear,String birthDay, int requestCode) {
        Intent intent = new Intent(activity, BirthdayWishesRecoderSurpriseActivity.class);
        intent.putExtra(BUNDLEKEY_BIRTH_USER_ID, birthUserId);
        if (birthYear > 0) {
            intent.putExtra(BUNDLEKEY_BIRTH_YEAR, birthYear);
        }
        if(!TextUtils.isEmpty(birthDay)){
            intent.putExtra(BUNDLEKEY_BIRTHDAY, birthDay);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void toast(int message) {

    }

    /**
     * Closes the progress dialog opened by pending, if one was ever built.
     */
    @Override
    public void cleanPending() {
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public void errorToast(String Error) {
        ToastUtil.show(this, Error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first path is used, which matches the picker's maximum of one photo.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_CHOOSE_PICTURE) {
            PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (result != null && result.getPathList() != null && !result.getPathList().isEmpty()) {
                mChooseImagePath = result.getPathList().get(0);
                if (null != mCoverAdapter){
                    // Selects index 1, where getCoverLise places the picked image, before the list
                    // is rebuilt below.
                    mCoverAdapter.setSelectPosition(1);
                }
                notifyCoverChange();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With no recording there is nothing to lose, so the screen closes; otherwise the user
        // must confirm abandoning the recording.
        if (mAudioAttach == null) {
            finish();
        } else {
            new MaterialDialog.Builder(this)
                    .content(R.string.birthdaywishes_surprise_photo_dialog_abandon)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                    .negativeText(android.R.string.cancel)
                    .positiveText(android.R.string.ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            finish();
                        }
                    }).build().show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_surprise_record);
        // initComponent runs first because initEvent and the later callbacks use the views it
        // binds.
        initComponent();
        initEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.birthdaywishes_publish_surprise_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and closes a still-open record dialog before the activity goes
        // away.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        if (mRecordDialog != null && mRecordDialog.isShowing()) {
            mRecordDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        // Publishing needs a recording and non-empty text, checked in that order. The tape is
        // stored before the text check, so it stays set on the surprise if the text check fails.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_publich) {
            if (mAudioAttach == null) {
                ToastUtil.show(this, R.string.birthdaywishes_surprise_send_fail);
                return super.onOptionsItemSelected(item);
            }
            mSurprise.getContent().setTape(mAudioAttach);
            if(TextUtils.isEmpty(mEditorContent.getText().toString())){
                ToastUtil.show(this, R.string.birthdaywishes_surprise_content_warn);
                return super.onOptionsItemSelected(item);
            }
            mSurprise.getContent().setText(mEditorContent.getText().toString());
            // The selected cover entry becomes the image, and it may be the default-cover marker.
            mSurprise.getContent().setImage(mCoverAdapter.getItem(mCoverAdapter.getSelectPosition()));
            mPresenter.playSurprise(mSurprise);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On the first focus with no recording, opens the record dialog and then the type chooser
        // on top of it, so the type is picked first.
        if (mIsFirtEnter){
            if (mAudioAttach == null) {
                hideSoftInput();
                mRecordDialog.show(null);
                showTypeSelectDialog();
                mIsFirtEnter = false;
            }
        }
    }

    @Override
    public void pending() {
        // Built once and then reused; it cannot be cancelled, so it stays up until cleanPending
        // dismisses it.
        if (mProgressDlg == null) {
            mProgressDlg = new MaterialDialog.Builder(this).progress(true, 0)
                    .cancelable(false)
                    .content(R.string.birthdaywishes_surprise_sending)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color).build();
        }
        mProgressDlg.show();
    }

    @Override
    public void postResult(boolean success) {
        // Only success is handled here. Dismissing the success dialog in any way sets RESULT_OK
        // and closes the screen, and failures reach the user through errorToast.
        if (success) {
            MaterialDialog progressDlg = new MaterialDialog.Builder(this)
                    .content(R.string.birthdaywishes_surprise_send_success)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                    .positiveText(R.string.birthdaywishes_surprise_ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                        }
                    }).build();
            progressDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            progressDlg.show();
        }
    }

    /**
     * Opens the picker for one still photo, with the camera allowed; its result comes back through
     * onActivityResult with REQUEST_CODE_CHOOSE_PICTURE.
     */
    public void selectPicFromLocal() {
        PickerConfig config = new PickerConfig.Builder()
                .setMaxCount(1)
                .setNeedOriginal(false)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.birthdaywishes_ok)
                .build();
        PhotoPickerActivity.startWithConfig(BirthdayWishesRecoderSurpriseActivity.this,
                REQUEST_CODE_CHOOSE_PICTURE,
                config);
    }

}
