package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.SessionAndScalePath;
import com.nd.module_cloudalbum.sdk.upload.DentryUploader;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumUploadPhotoPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumUploadPhotoPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;
import com.nd.smartcan.content.model.Dentry;
import com.nd.smartcan.datatransfer.listener.IDataProcessListener;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Uploads one photo from the device: its title and description, into the album chosen (the
 * albums handed in, else the owner's from the server; for a pilot album's entry the user's album for it
 * is made first); the page closes with the new photo.
 */
public class CloudalbumUploadPhotoActivity extends CloudalbumAnalyzeActivity implements CloudalbumUploadPhotoPresenter.View {
    public static final String EXTRA_IMAGE_PATH = "imagePath";
    public static final String EXTRA_IMAGE_ORIGINAL = "imageOriginal";
    public static final String EXTRA_ALBUM_LIST = "dataList";
    public static final String EXTRA_ALBUM_ID = "album_id";

    private final List<Album> mAlbums = new ArrayList<>();
    private CloudalbumUploadPhotoPresenter mPresenter;
    private Spinner mSpAlbums;
    private EditText mEtTitle;
    private EditText mEtDescription;
    private Button mBtnUpload;
    private String mImagePath;
    private boolean mIsOriginal;
    private String mAlbumId;
    private String mUploadAlbumId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_upload_photo);
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mOwnerUri = intent.getStringExtra(KEY_OWNER_URI);
            mOwnerType = intent.getStringExtra(KEY_OWNER_TYPE);
        }
        mImagePath = intent.getStringExtra(EXTRA_IMAGE_PATH);
        mIsOriginal = intent.getBooleanExtra(EXTRA_IMAGE_ORIGINAL, false);
        mAlbumId = intent.getStringExtra(EXTRA_ALBUM_ID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.cloudalbum_upload);
        ImageUtils.showImage((ImageView) findViewById(R.id.iv_photo), "file://" + mImagePath);
        mSpAlbums = (Spinner) findViewById(R.id.sp_albums);
        mEtTitle = (EditText) findViewById(R.id.et_title);
        mEtDescription = (EditText) findViewById(R.id.et_description);
        mBtnUpload = (Button) findViewById(R.id.btn_upload);
        mBtnUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });

        mPresenter = new CloudalbumUploadPhotoPresenterImpl(this);
        ArrayList<Album> albums = intent.getParcelableArrayListExtra(EXTRA_ALBUM_LIST);
        if (albums != null && !albums.isEmpty()) {
            receiveAlbumListForUpload(albums);
        } else {
            mPresenter.getCloudalbumList(false);
        }
    }

    private void upload() {
        int position = mSpAlbums.getSelectedItemPosition();
        if (position < 0 || position >= mAlbums.size()) {
            ToastUtils.display(this, R.string.cloudalbum_upload_photo_failure);
            return;
        }
        mBtnUpload.setEnabled(false);
        Album album = mAlbums.get(position);
        if (album.getCategory() == Album.CATEGORY_PILOT && TextUtils.isEmpty(album.getAlbumId())) {
            // a pilot album's entry: the user's album for it is made first (addAlbumForPilot), then takes the photo
            mPresenter.addAlbumForPilot(album.getTitle(), album.getPilotAlbumId());
            return;
        }
        mUploadAlbumId = album.getAlbumId();
        mPresenter.uploadPhoto(mUploadAlbumId, mImagePath, mEtTitle.getText().toString().trim(),
                mEtDescription.getText().toString().trim(), mIsOriginal);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void pending(int msgId) {
    }

    @Override
    public void cleanPending() {
        mBtnUpload.setEnabled(true);
    }

    @Override
    public void receiveAlbumListForUpload(List<Album> albums) {
        mAlbums.clear();
        if (albums != null) {
            mAlbums.addAll(albums);
        }
        List<String> titles = new ArrayList<>();
        int selected = 0;
        for (int i = 0; i < mAlbums.size(); i++) {
            titles.add(mAlbums.get(i).getCategory() == Album.CATEGORY_DEFAULT ? getString(R.string.cloudalbum_default_album) : mAlbums.get(i).getTitle());
            if (TextUtils.equals(mAlbumId, mAlbums.get(i).getAlbumId())) {
                selected = i;
            }
        }
        mSpAlbums.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, titles));
        mSpAlbums.setSelection(selected);
    }

    @Override
    public void setAddAlbumErrTip(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void closeView(Photo photo) {
        setResult(RESULT_OK, new Intent().putExtra("refreshAlbumList", true).putExtra("photo", photo));
        finish();
    }

    @Override
    public void addAlbum(Album album) {
        mAlbums.add(album);
        receiveAlbumListForUpload(new ArrayList<>(mAlbums));
    }

    @Override
    public void errorToast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void errorToast(int msgId) {
        ToastUtils.display(this, msgId);
    }

    /**
     * The content service lacks the photo (its quick upload by MD5 failed): the file itself is
     * uploaded in the session got, then the photo is made from the dentry.
     */
    @Override
    public void gotSession(SessionAndScalePath sessionAndScalePath) {
        final String path = TextUtils.isEmpty(sessionAndScalePath.getScaleImagePath()) ? mImagePath
                : sessionAndScalePath.getScaleImagePath();
        try {
            DentryUploader.upload(this, sessionAndScalePath.getSession(), path, new File(path).getName(),
                    new IDataProcessListener() {
                        @Override
                        public void onNotifyBeginExecute(String remoteUrl, String localPath, boolean b) {
                        }

                        @Override
                        public void onNotifyPostExecute(String remoteUrl, String localPath, boolean b, Object data) {
                            try {
                                final Dentry dentry = new ObjectMapper()
                                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                                        .readValue(String.valueOf(data), Dentry.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mPresenter.uploadPhoto(dentry, mUploadAlbumId, path, mEtTitle.getText().toString().trim(),
                                                mEtDescription.getText().toString().trim());
                                    }
                                });
                            } catch (IOException e) {
                                onNotifyPostFail(remoteUrl, localPath, b, e);
                            }
                        }

                        @Override
                        public void onNotifyPostFail(String remoteUrl, String localPath, boolean b, Exception e) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    firstUploadFailed();
                                }
                            });
                        }

                        @Override
                        public void onNotifyProgress(String remoteUrl, String localPath, boolean b, long done, long total) {
                        }
                    });
        } catch (DaoException e) {
            firstUploadFailed();
        }
    }

    private void firstUploadFailed() {
        mBtnUpload.setEnabled(true);
        ToastUtils.display(this, R.string.cloudalbum_upload_photo_failure);
    }

    @Override
    public void toast(String msg) {
        ToastUtils.display(this, msg);
    }

    /** The photo is new to the content service: its file is uploaded first. */
    @Override
    public void firstUpload() {
        mPresenter.getSession(mImagePath);
    }

    @Override
    public void addAlbumForPilot(Album album) {
        if (album == null) {
            firstUploadFailed();
            return;
        }
        mAlbums.set(mSpAlbums.getSelectedItemPosition(), album);
        upload();
    }

    @Override
    public AlbumOwner getAlbumOwner() {
        return AlbumOwner.build(mOwnerUri, mOwnerType);
    }

    @Override
    public Context getContext() {
        return this;
    }
}
