package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.PhotoPickerActivity;
import com.nd.android.sdp.common.photopicker.entity.PhotoPickerResult;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.adapter.WorksAdapter;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.constants.ViewTypePortfolios;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPhotoListPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPhotoListPresenterImpl;
import com.nd.module_cloudalbum.ui.util.PhotoPickerHelper;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The photos of an album, newest first, with their praises, comments and downloads; more load on
 * scrolling to the end, and the upload button adds a photo from the device.
 */
public class CloudalbumPhotoListActivity extends CloudalbumAnalyzeActivity implements CloudalbumPhotoListPresenter.View,
        SwipeRefreshLayout.OnRefreshListener {
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_ALBUM_ID = "album_id";
    private static final int REQUEST_CODE_CHOOSE_PICTURE = 1;
    private static final int REQUEST_CODE_UPLOAD = 1001;
    private static final int REQUEST_CODE_INTERACTION = 2002;

    private final ArrayList<PhotoExt> mData = new ArrayList<>();
    private CloudalbumPhotoListPresenter mPresenter;
    private WorksAdapter mAdapter;
    private SwipeRefreshLayout mSwipeLayout;
    private TextView mTvError;
    private Album mAlbum;
    private String mAlbumId;
    private boolean mHasMore;

    public static void launch(Context context, String albumId, AlbumOwner owner) {
        Intent intent = new Intent(context, CloudalbumPhotoListActivity.class);
        intent.putExtra(EXTRA_ALBUM_ID, albumId);
        intent.putExtra(KEY_OWNER_URI, owner.getUri());
        intent.putExtra(KEY_OWNER_TYPE, owner.getType());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photo_list);
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mOwnerUri = intent.getStringExtra(KEY_OWNER_URI);
            mOwnerType = intent.getStringExtra(KEY_OWNER_TYPE);
        }
        mAlbum = intent.getParcelableExtra(EXTRA_ALBUM);
        mAlbumId = mAlbum != null ? mAlbum.getAlbumId() : intent.getStringExtra(EXTRA_ALBUM_ID);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(mAlbum != null && mAlbum.getCategory() == Album.CATEGORY_DEFAULT ? getString(R.string.cloudalbum_default_album)
                : mAlbum != null && !TextUtils.isEmpty(mAlbum.getTitle()) ? mAlbum.getTitle() : getString(R.string.cloudalbum_album));

        mTvError = (TextView) findViewById(R.id.tv_empty_tips);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        mSwipeLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview_photos);
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        mAdapter = new WorksAdapter(this, mData, mAlbum, ViewTypePortfolios.WaterFall, null, getAlbumOwner());
        mAdapter.setOnInteractionItemCheckListener(new WorksAdapter.OnInteractionItemCheckListener() {
            @Override
            public void onPostPraise(String photoId, PraiseAction state, PhotoExt photoExt, String extPraiseId) {
                mPresenter.postPraise(photoId, state, photoExt, mAlbumId);
            }

            @Override
            public void toAlbumCommentPage(PhotoExt photoExt) {
                CloudalbumPhotoInteractionActivity.startForResult(CloudalbumPhotoListActivity.this, mOwnerUri,
                        mOwnerType, photoExt.getPhoto(), REQUEST_CODE_INTERACTION);
            }

            @Override
            public void onDownloadPhoto(PhotoExt photoExt) {
                mPresenter.downloadPhoto(photoExt);
            }

            @Override
            public boolean onItemCheck(boolean isChecked) {
                return true;
            }
        });
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mHasMore && !recyclerView.canScrollVertically(1)) {
                    mHasMore = false;
                    loadPhotos(REQUEST_LOAD_MORE, true);
                }
            }
        });
        findViewById(R.id.fab_select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPickerActivity.startWithConfig(CloudalbumPhotoListActivity.this, REQUEST_CODE_CHOOSE_PICTURE,
                        PhotoPickerHelper.buildPicker(1));
            }
        });

        mPresenter = new CloudalbumPhotoListPresenterImpl(this);
        loadPhotos(REQUEST_NORMAL, false);
        mPresenter.patchAlbumInteractions(mAlbumId);
    }

    private void loadPhotos(int requestType, boolean noDialog) {
        mPresenter.getPhotoExtList(requestType, noDialog, mAlbumId, OrderTypePhotos.PhotosType.time,
                OrderTypePhotos.OrderType.desc);
    }

    @Override
    public void onRefresh() {
        loadPhotos(REQUEST_REFRESH, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_PICTURE && data != null) {
            PhotoPickerResult result = data.getParcelableExtra("SELECTED_PHOTOS_V2");
            if (result != null && result.getPathList() != null && !result.getPathList().isEmpty()) {
                ArrayList<Album> albums = new ArrayList<>();
                if (mAlbum != null) {
                    albums.add(mAlbum);
                }
                Intent intent = new Intent(this, CloudalbumUploadPhotoActivity.class)
                        .putExtra(KEY_OWNER_URI, mOwnerUri)
                        .putExtra(KEY_OWNER_TYPE, mOwnerType)
                        .putExtra("imagePath", result.getPathList().get(0))
                        .putExtra("imageOriginal", result.isOriginal())
                        .putExtra(EXTRA_ALBUM_ID, mAlbumId)
                        .putParcelableArrayListExtra("dataList", albums);
                startActivityForResult(intent, REQUEST_CODE_UPLOAD);
            }
        } else if (requestCode == REQUEST_CODE_UPLOAD || requestCode == REQUEST_CODE_INTERACTION) {
            loadPhotos(REQUEST_REFRESH, true);
            mPresenter.patchAlbumInteractions(mAlbumId);
        }
    }

    /**
     * The upload button is offered while no photo is chosen in the list (enabled true), hidden
     * while some are.
     */
    public void setDrawableState(boolean enabled) {
        findViewById(R.id.fab_select_photo).setVisibility(enabled ? View.VISIBLE : View.GONE);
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
    public void pending(int pendingMsgId) {
        mSwipeLayout.setRefreshing(true);
    }

    @Override
    public void cleanPending() {
        mSwipeLayout.setRefreshing(false);
    }

    @Override
    public void loading(boolean isLoading) {
        mSwipeLayout.setRefreshing(isLoading);
    }

    /**
     * As the presenter calls it: the photos loaded (a next page added to the list, else the list
     * itself), whether there are more, and whether this was a next page.
     */
    @Override
    public void setPhotoExtList(List<PhotoExt> photoExts, boolean hasMore, boolean isNextPage) {
        mSwipeLayout.setRefreshing(false);
        if (!isNextPage) {
            mData.clear();
        }
        if (photoExts != null) {
            for (PhotoExt photoExt : photoExts) {
                if (!mData.contains(photoExt)) {
                    mData.add(photoExt);
                }
            }
        }
        mHasMore = hasMore;
        mTvError.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
        mTvError.setText(R.string.cloudalbum_no_photo);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setAlbumInteractions(AlbumInteraction albumInteraction) {
        if (albumInteraction != null && getSupportActionBar() != null) {
            getSupportActionBar().setSubtitle(getString(R.string.cloudalbum_photo_count, albumInteraction.getPhoto()));
        }
    }

    @Override
    public void setDeleteAlbum() {
        setResult(RESULT_OK, new Intent().putExtra("refreshAlbumList", true));
        finish();
    }

    @Override
    public void setErrorView(String msg, boolean isShow) {
        mSwipeLayout.setRefreshing(false);
        mTvError.setText(msg);
        mTvError.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateAlbum(Album album) {
        mAlbum = album;
        setTitle(album.getCategory() == Album.CATEGORY_DEFAULT ? getString(R.string.cloudalbum_default_album) : album.getTitle());
    }

    @Override
    public void setEditAlbumErrTip(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void errorToast(String msg) {
        mSwipeLayout.setRefreshing(false);
        ToastUtils.display(this, msg);
    }

    @Override
    public void setMultDownloadDone(boolean isSuccess) {
        ToastUtils.display(this, isSuccess ? R.string.cloudalbum_download_success : R.string.cloudalbum_download_photo_failed);
    }

    @Override
    public void setMultDeleteDone(boolean isSuccess) {
        loadPhotos(REQUEST_REFRESH, true);
    }

    @Override
    public void setDownloadDone(PhotoExt photoExt) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void toast(int msgId) {
        ToastUtils.display(this, msgId);
    }

    @Override
    public void getErpSelfiesSuccess(ResultGetTaskStatus resultGetTaskStatus) {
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
