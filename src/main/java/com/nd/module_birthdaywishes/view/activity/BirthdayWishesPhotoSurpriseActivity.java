/*
 * Lets the user build a photo birthday surprise from a preset photo list and a short message, then
 * send it. onCreate sets up the toolbar, then the views, then initEvent, which builds mSurprise
 * from the Intent extras and fills the photo grid through notifyPhotoChange. initView must run
 * first because notifyPhotoChange needs mPhotoGridView. Grid taps reach mAttachActionListener,
 * which opens a preview, opens the picker or removes a photo, and every change to mPhotoPathList
 * redraws the grid. The publish menu item copies photos and text into mSurprise and passes it to
 * SurpriseSendPresenter, which reports back through pending, cleanPending, errorToast and
 * postResult.
 */
package com.nd.module_birthdaywishes.view.activity;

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
import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.android.sdp.common.photoviewpager.PhotoViewOptions;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.pojo.PicInfo;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurpriseEffectPresenter;
import com.nd.module_birthdaywishes.contract.presenter.SurpriseSendPresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.view.adapter.MultiMediaAdapter;
import com.nd.module_birthdaywishes.view.utils.ToastUtil;
import com.nd.module_birthdaywishes.view.widget.ExpandableHeightGridView;
import com.nd.module_birthdaywishes.view.widget.attachView.AttachViewFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BirthdayWishesPhotoSurpriseActivity extends BaseBirthdayWishesActivity implements SurpriseEffectPresenter.SurpriseEffectView {
    public static final String BUNDLEKEY_PHOTO_PATH_LIST = "BundleKey_PhotoPathList";
    private static final String BUNDLEKEY_BIRTHDAY = "BundleKey_Birthday";
    public static final String BUNDLEKEY_BIRTH_YEAR = "BundleKey_BirthYear";
    public static final String BUNDLEKEY_BIRTH_USER_ID = "BundleKey_BirthUserId";
    public static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
    private static final int MAX_PHOTO_AMOUNT = 9;
    private BirthdayWishesSurprise mSurprise;
    private ArrayList<String> mPhotoPathList;
    private MultiMediaAdapter mAdapter;
    private EmotionAppcompatEditText mEditorContent;
    private ExpandableHeightGridView mPhotoGridView;
    private MaterialDialog mProgressDlg;
    private Toolbar mToolbar;
    private TextView mWordLength;
    /**
     * Caps the message in two places: the LengthFilter set in initView and the counter shown by
     * mEditTextWatcher, for example "12/60".
     */
    private int mMaxContentLength = 60;
    private SurpriseEffectPresenter mPresenter;
    /**
     * Handles clicks and deletes on the grid cells that MultiMediaAdapter builds from
     * getPhotoList.
     */
    private AttachViewFactory.onAttachActionListener mAttachActionListener = new AttachViewFactory.onAttachActionListener() {
        @Override
        public boolean onAttachDelete(BirthdayWishesFile object) {
            // A delete removes the path by value, so with duplicate paths only the first match
            // goes, and the grid is then rebuilt.
            boolean handled = false;
            if (object != null) {
                handled = true;
                mPhotoPathList.remove(object.getPath());
                notifyPhotoChange();
            }
            return handled;
        }

        @Override
        public boolean onAttachItemClick(View view, BirthdayWishesFile object) {
            boolean handled = false;
            // Returns false only when both arguments are null; a null object with a non-null view
            // still hides the keyboard.
            if (object == null && view == null) {
                return false;
            }
            hideSoftInput();
            if (object != null) {
                // type 0 is a picked image, -2 is the "add photo" placeholder
                if (object.type == 0) {
                    // The preview list is built in the same order as mPhotoPathList, so indexOf on
                    // the tapped path gives the pager's start position, e.g. tapping the third
                    // photo opens the pager at index 2.
                    ArrayList<PicInfo> picInfos = new ArrayList<>();
                    if (mPhotoPathList != null && !mPhotoPathList.isEmpty()) {
                        for (String path : mPhotoPathList) {
                            picInfos.add(PicInfo.newBuilder().previewUrl("file://" + path).url("file://" + path).build());
                        }
                    }
                    if (mPhotoPathList != null && !mPhotoPathList.isEmpty() && object.getPath() != null) {
                        handled = true;
                        PhotoViewOptions options = new PhotoViewOptions.Builder().defaultPosition(mPhotoPathList.indexOf(object.getPath())).build();
                        PhotoViewPagerManager.startView(BirthdayWishesPhotoSurpriseActivity.this, picInfos, options);
                    }
                } else if (object.type == -2) {
                    handled = true;
                    selectPicFromLocal();
                }
            }
            return handled;
        }
    };

    /**
     * Passes the current paths as preselected, so the picker's result is the full new selection,
     * at most MAX_PHOTO_AMOUNT; onActivityResult replaces mPhotoPathList with it.
     */
    public void selectPicFromLocal() {
        PhotoPickerActivity.startWithConfig(this, REQUEST_CODE_CHOOSE_PICTURE, new PickerConfig.Builder()
                .setMaxCount(MAX_PHOTO_AMOUNT)
                .setChooseImages(mPhotoPathList)
                .setNeedOriginal(false)
                .setShowCamera(true)
                .setVideo(false)
                .setDoneTextRes(R.string.birthdaywishes_ok)
                .build());
    }

    /**
     * Adds the year only when it is positive and the birthday only when non-empty; otherwise
     * initEvent falls back to the current year and leaves the birthday unset. The photo list must
     * be non-empty and userId non-empty, or the new activity finishes at once.
     */
    public static void startForResult(Activity activity, String userId, int year, final String birthday, ArrayList<String> photoPathList, int requestCode) {
        Intent intent = new Intent(activity, BirthdayWishesPhotoSurpriseActivity.class);
        intent.putExtra(BirthdayWishesPhotoSurpriseActivity.BUNDLEKEY_BIRTH_USER_ID, userId);
        intent.putStringArrayListExtra(BirthdayWishesPhotoSurpriseActivity.BUNDLEKEY_PHOTO_PATH_LIST, photoPathList);
        if (year > 0) {
            intent.putExtra(BirthdayWishesPhotoSurpriseActivity.BUNDLEKEY_BIRTH_YEAR, year);
        }
        if (!TextUtils.isEmpty(birthday)) {
            intent.putExtra(BirthdayWishesPhotoSurpriseActivity.BUNDLEKEY_BIRTHDAY, birthday);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the upload list for sending, skipping empty paths. It returns null rather than an
     * empty list when there are no paths, but onOptionsItemSelected only calls it after checking
     * that the list is non-empty.
     */
    private List<BirthdayWishesFile> getImages() {
        List<BirthdayWishesFile> files = new ArrayList<>();
        if (mPhotoPathList == null || mPhotoPathList.isEmpty()) {
            return null;
        } else {
            for (String s : mPhotoPathList) {
                if (!TextUtils.isEmpty(s)) {
                    BirthdayWishesFile file = new BirthdayWishesFile(0, s);
                    files.add(file);
                }
            }
        }
        return files;
    }

    /**
     * Builds the grid data: one type-0 entry per non-empty path, then an add-photo cell while
     * there is room. For example, 3 paths give 4 cells, 9 paths give 9 cells with no add cell, and
     * 11 paths are cut to the first 9.
     */
    private List<BirthdayWishesFile> getPhotoList() {
        List<BirthdayWishesFile> photoList = new ArrayList<>();
        if (mPhotoPathList != null && !mPhotoPathList.isEmpty()) {
            for (String s : mPhotoPathList) {
                if (!TextUtils.isEmpty(s)) {
                    BirthdayWishesFile file = new BirthdayWishesFile(0, s);
                    photoList.add(file);
                }
            }
        }
        if (photoList.size() < MAX_PHOTO_AMOUNT) {
            photoList.add(new BirthdayWishesFile(-2, null));
        } else if (photoList.size() > MAX_PHOTO_AMOUNT) {
            photoList = photoList.subList(0, MAX_PHOTO_AMOUNT);
        }
        return photoList;
    }

    private void hideSoftInput() {
        // The window token is null until the view is attached, so the call is skipped then.
        if (mEditorContent != null && mEditorContent.getWindowToken() != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).
                    hideSoftInputFromWindow(mEditorContent.getWindowToken(), 0);
        }
    }

    /**
     * Finishes the activity when the user id is empty or the photo list extra is missing or empty,
     * so every later method can rely on mSurprise and mPresenter being set.
     */
    private void initEvent() {
        boolean hasInitFinished = false;
        if (getIntent() != null) {
            String birthUserId = getIntent().getStringExtra(BUNDLEKEY_BIRTH_USER_ID);
            if (!TextUtils.isEmpty(birthUserId) && getIntent().getStringArrayListExtra(BUNDLEKEY_PHOTO_PATH_LIST) != null
                    && !getIntent().getStringArrayListExtra(BUNDLEKEY_PHOTO_PATH_LIST).isEmpty()) {
                mSurprise = new BirthdayWishesSurprise();
                BirthdayWishesSurpriseContent content = new BirthdayWishesSurpriseContent();
                mSurprise.setContent(content);
                mSurprise.setType(BirthdayWishesSurpriseType.PHOTO);
                mSurprise.setBirth_user_id(getIntent().getStringExtra(BUNDLEKEY_BIRTH_USER_ID));
                // Defaults to the current calendar year when startForResult left the year out
                // because it was not positive.
                mSurprise.setYear(getIntent().getIntExtra(BUNDLEKEY_BIRTH_YEAR, Calendar.getInstance().get(Calendar.YEAR)));
                if (!TextUtils.isEmpty(getIntent().getStringExtra(BUNDLEKEY_BIRTHDAY))) {
                    mSurprise.setBirthday(getIntent().getStringExtra(BUNDLEKEY_BIRTHDAY));
                }
                // The grid is filled here, which is why initView must already have run.
                mPhotoPathList = getIntent().getStringArrayListExtra(BUNDLEKEY_PHOTO_PATH_LIST);
                notifyPhotoChange();
                mPresenter = new SurpriseSendPresenter(this);
                hasInitFinished = true;
            }
        }
        if (!hasInitFinished) {
            finish();
        }
    }

    /**
     * The navigation icon and android.R.id.home in onOptionsItemSelected both go to onBackPressed,
     * so leaving always passes the discard check.
     */
    private void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.birthdaywishes_surprise_photo_title);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTitle(mToolbar.getTitle());
    }

    private void initView() {
        mEditorContent = (EmotionAppcompatEditText) findViewById(R.id.content);
        // The filter cuts input at mMaxContentLength characters, so the counter never shows more
        // than "60/60".
        mEditorContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxContentLength)});
        mWordLength = (TextView) findViewById(R.id.word_length);
        mEditorContent.addTextChangedListener(mEditTextWatcher);
        mPhotoGridView = (ExpandableHeightGridView) findViewById(R.id.photo_grid_view);
        mPhotoGridView.setExpanded(true);
    }

    /**
     * The first call creates the adapter and attaches it to the grid; later calls only swap its
     * data and refresh it.
     */
    private void notifyPhotoChange() {
        List<BirthdayWishesFile> photoList = getPhotoList();
        if (mAdapter == null) {
            mAdapter = new MultiMediaAdapter(this, mAttachActionListener);
            mAdapter.setUploadData(photoList);
            mPhotoGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            mPhotoGridView.setAdapter(mAdapter);
        } else {
            mAdapter.setUploadData(photoList);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void toast(int resId) {

    }

    @Override
    public void pending() {
        // The dialog is built once and reused; since it cannot be cancelled, the user cannot
        // dismiss it while a send is running.
        if (mProgressDlg == null) {
            mProgressDlg = new MaterialDialog.Builder(this)
                    .progress(true, 0)
                    .cancelable(false)
                    .content(R.string.birthdaywishes_surprise_sending)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                    .build();
        }
        mProgressDlg.show();
    }

    @Override
    public void cleanPending() {
        // A no-op when pending was never called.
        if (mProgressDlg != null) {
            mProgressDlg.dismiss();
        }
    }

    @Override
    public void errorToast(String error) {
        ToastUtil.show(this, error);
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void postResult(boolean success) {
        if (success) {
            MaterialDialog dialog = new MaterialDialog.Builder(this)
                    .content(R.string.birthdaywishes_surprise_send_success)
                    .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                    .positiveText(R.string.birthdaywishes_surprise_ok)
                    .callback(new MaterialDialog.ButtonCallback() {
                        @Override
                        public void onPositive(MaterialDialog dialog) {
                            super.onPositive(dialog);
                        }
                    }).build();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    setResult(RESULT_OK);
                    finish();
                }
            });
            dialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picker returns leave mPhotoPathList unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE_PICTURE: {
                    // The picker's selection is read from the "SELECTED_PHOTOS_V2" extra.
                    PhotoPickerResult result = (PhotoPickerResult) data.getParcelableExtra("SELECTED_PHOTOS_V2");
                    // An empty selection is ignored and the previous photos stay, so all photos
                    // can only be cleared by deleting them one at a time from the grid.
                    if (result != null && result.getPathList() != null && !result.getPathList().isEmpty()) {
                        mPhotoPathList = result.getPathList();
                        if (mAdapter != null) {
                            mAdapter.setUploadData(getPhotoList());
                        }
                        notifyPhotoChange();
                    }
                }
                break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Anything to lose, meaning typed text or at least one photo, leads to a confirm dialog
        // instead of closing at once. Because the activity starts with photos, this usually means
        // the dialog.
        boolean hasContent = !TextUtils.isEmpty(mEditorContent.getText().toString()) || (mPhotoPathList != null && !mPhotoPathList.isEmpty());
        if (!hasContent) {
            finish();
        } else {
            warnDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.birthdaywishes_activity_surprise_photo);
        initToolbar();
        initView();
        // Runs last because it needs the views and toolbar set up above, and it may finish the
        // activity.
        initEvent();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.birthdaywishes_publish_surprise_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // mPresenter stays null when initEvent finished early, which is why it is checked here.
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.menu_publich) {
            if (mPhotoPathList != null && !mPhotoPathList.isEmpty()) {
                // The images are taken from mPhotoPathList at tap time, so photo changes made
                // after an earlier publish are picked up.
                mSurprise.getContent().setImages(getImages());
            } else {
                ToastUtil.show(this, R.string.birthdaywishes_surprise_photo_send_failed);
                return super.onOptionsItemSelected(item);
            }
            if (!TextUtils.isEmpty(mEditorContent.getText().toString())) {
                mSurprise.getContent().setText(mEditorContent.getText().toString());
            } else {
                ToastUtil.show(this, R.string.birthdaywishes_surprise_content_warn);
                return super.onOptionsItemSelected(item);
            }
            // From here the presenter reports through pending, cleanPending, errorToast and
            // postResult.
            mPresenter.playSurprise(mSurprise);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirming finishes without setting a result; cancelling or tapping outside the dialog keeps
     * the user on the page.
     */
    private void warnDialog() {
        new MaterialDialog.Builder(this)
                .cancelable(true)
                .positiveText(R.string.birthdaywishes_surprise_photo_dialog_confirm)
                .negativeText(R.string.birthdaywishes_surprise_photo_dialog_cancel)
                .content(R.string.birthdaywishes_surprise_photo_dialog_abandon)
                .contentColorRes(R.color.birthdaywishes_dialog_text_color)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        BirthdayWishesPhotoSurpriseActivity.this.finish();
                    }
                }).build().show();
    }

    private TextWatcher mEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the current length against the cap. It is only updated on text changes, so
            // before the first edit the counter shows whatever the layout sets.
            mWordLength.setText(s.length() + "/" + mMaxContentLength);
        }
    };
}
