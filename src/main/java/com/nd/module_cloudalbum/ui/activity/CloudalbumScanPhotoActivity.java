package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.fragments.CloudalbumScanPhotoFragment;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumScanPhotoPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumScanPhotoPresenterImpl;
import com.nd.module_cloudalbum.ui.util.ImUtil;
import com.nd.module_cloudalbum.ui.util.LocalFileUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Photos one at a time, swiped through: the photos handed in, or an album's photos from the
 * server opened at one of them; the menu opens a photo's praises and comments, downloads it and,
 * for the album's owner, makes it the cover or deletes it.
 */
public class CloudalbumScanPhotoActivity extends CloudalbumAnalyzeActivity implements CloudalbumScanPhotoPresenter.View {
    public static final String BUNDLEKEY_PHOTO_POSITION = "bundlekey_photo_position";
    public static final String BUNDLEKEY_ALBUM = "bundlekey_album";
    public static final String BUNDLEKEY_PHOTOEXT_LIST = "bundlekey_photoext_list";
    public static final String BUNDLEKEY_PHOTO_ID = "bundlekey_photo_id";
    public static final String BUNDLEKEY_ALBUM_ID = "bundlekey_album_id";
    private static final int MENU_ID_INTERACTION = 1;
    private static final int MENU_ID_DOWNLOAD = 2;
    private static final int MENU_ID_COVER = 3;
    private static final int MENU_ID_DELETE = 4;
    private static final int REQUEST_CODE_INTERACTION = 2002;

    /** Whether the photo fills the screen (the bars hidden); a tap on the photo flips it. */
    public boolean mShouldFullScreen;

    private final ArrayList<PhotoExt> mPhotos = new ArrayList<>();
    private CloudalbumScanPhotoPresenter mPresenter;
    private ViewPager mViewPager;
    private Toolbar mToolbar;
    private TextView mTvEmpty;
    private Album mAlbum;
    private String mPhotoId;
    private boolean mChanged;

    public static void launch(Context context, String photoId, AlbumOwner owner) {
        launch(context, photoId, null, owner);
    }

    public static void launch(Context context, String photoId, String albumId, AlbumOwner owner) {
        Intent intent = new Intent(context, CloudalbumScanPhotoActivity.class);
        intent.putExtra(BUNDLEKEY_PHOTO_ID, photoId);
        intent.putExtra(BUNDLEKEY_ALBUM_ID, albumId);
        intent.putExtra(KEY_OWNER_URI, owner.getUri());
        intent.putExtra(KEY_OWNER_TYPE, owner.getType());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The photos of an organisation's album (in a catalog), opened at position. */
    public static void launch(Activity activity, Album album, int position, long catalogId, int requestCode,
                              ArrayList<PhotoExt> photos, AlbumOwner owner) {
        Intent intent = new Intent(activity, CloudalbumScanPhotoActivity.class);
        intent.putExtra(BUNDLEKEY_ALBUM, album);
        intent.putExtra(BUNDLEKEY_PHOTO_POSITION, position);
        intent.putExtra("catalog_id", catalogId);
        intent.putParcelableArrayListExtra(BUNDLEKEY_PHOTOEXT_LIST, photos);
        intent.putExtra(KEY_OWNER_URI, owner.getUri());
        intent.putExtra(KEY_OWNER_TYPE, owner.getType());
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_scan_photo);
        Intent intent = getIntent();
        if (savedInstanceState == null) {
            mOwnerUri = intent.getStringExtra(KEY_OWNER_URI);
            mOwnerType = intent.getStringExtra(KEY_OWNER_TYPE);
        }
        mAlbum = intent.getParcelableExtra(BUNDLEKEY_ALBUM);
        mPhotoId = intent.getStringExtra(BUNDLEKEY_PHOTO_ID);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTvEmpty = (TextView) findViewById(R.id.tv_empty_tips);
        mViewPager = (ViewPager) findViewById(R.id.vp_photos);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return CloudalbumScanPhotoFragment.newInstance(mOwnerUri, mOwnerType, mPhotos.get(position).getPhoto(),
                        position);
            }

            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showPosition(position);
            }
        });

        mPresenter = new CloudalbumScanPhotoPresenterImpl(this);
        ArrayList<PhotoExt> photos = intent.getParcelableArrayListExtra(BUNDLEKEY_PHOTOEXT_LIST);
        if (photos != null) {
            setPhotos(photos, intent.getIntExtra(BUNDLEKEY_PHOTO_POSITION, 0));
        } else {
            String albumId = intent.getStringExtra(BUNDLEKEY_ALBUM_ID);
            if (TextUtils.isEmpty(albumId)) {
                setPhotos(null, 0);
            } else {
                mPresenter.getAlbumAndPhotoExtList(albumId, OrderTypePhotos.PhotosType.time, OrderTypePhotos.OrderType.desc);
            }
        }
    }

    private void setPhotos(List<PhotoExt> photos, int position) {
        mPhotos.clear();
        if (photos != null) {
            mPhotos.addAll(photos);
        }
        mViewPager.getAdapter().notifyDataSetChanged();
        mTvEmpty.setVisibility(mPhotos.isEmpty() ? View.VISIBLE : View.GONE);
        if (!mPhotos.isEmpty()) {
            int current = Math.max(0, Math.min(position, mPhotos.size() - 1));
            mViewPager.setCurrentItem(current, false);
            showPosition(current);
        }
    }

    private void showPosition(int position) {
        Photo photo = mPhotos.get(position).getPhoto();
        setTitle((position + 1) + "/" + mPhotos.size());
        getSupportActionBar().setSubtitle(photo == null ? null : photo.getTitle());
    }

    private Photo currentPhoto() {
        int position = mViewPager.getCurrentItem();
        return position < mPhotos.size() ? mPhotos.get(position).getPhoto() : null;
    }

    /** The bars shown or hidden as mShouldFullScreen says. */
    public void photoFullScreen() {
        mToolbar.setVisibility(mShouldFullScreen ? View.GONE : View.VISIBLE);
    }

    /** The photo's menu, opened by a long press on it. */
    public void showMoreMenu() {
        mToolbar.showOverflowMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, MENU_ID_INTERACTION, Menu.NONE, R.string.cloudalbum_photo_action_comment);
        menu.add(Menu.NONE, MENU_ID_DOWNLOAD, Menu.NONE, R.string.cloudalbum_download);
        if (ImUtil.isCurrentUser(mOwnerUri)) {
            menu.add(Menu.NONE, MENU_ID_COVER, Menu.NONE, R.string.cloudalbum_set_cover);
            menu.add(Menu.NONE, MENU_ID_DELETE, Menu.NONE, R.string.cloudalbum_business_delete);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Photo photo = currentPhoto();
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case MENU_ID_INTERACTION:
                if (photo != null) {
                    CloudalbumPhotoInteractionActivity.startForResult(this, mOwnerUri, mOwnerType, photo,
                            REQUEST_CODE_INTERACTION);
                }
                return true;
            case MENU_ID_DOWNLOAD:
                if (photo != null) {
                    mPresenter.downloadPhoto(photo, true,
                            LocalFileUtil.getSavedPhotoDir(getString(R.string.cloudalbum_album), getAlbumOwner()).getAbsolutePath());
                }
                return true;
            case MENU_ID_COVER:
                if (photo != null && mAlbum != null) {
                    mPresenter.setCoverPhoto(mAlbum, photo.getImage());
                }
                return true;
            case MENU_ID_DELETE:
                if (photo != null) {
                    mPresenter.deletePhoto(photo);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (mChanged) {
            setResult(RESULT_OK, new Intent().putExtra("bundlekey_photoextlist_changed", true));
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    public void setPortraitData(PhotoExt photoExt) {
        ArrayList<PhotoExt> photos = new ArrayList<>();
        if (photoExt != null) {
            photos.add(photoExt);
        }
        setPhotos(photos, 0);
    }

    @Override
    public void pending(int pendingMsgId) {
    }

    @Override
    public void cleanPending() {
    }

    @Override
    public void loading(boolean isLoading) {
    }

    @Override
    public void setAlbumAndPhotoExtList(Album album, List<PhotoExt> photoExts) {
        if (album != null) {
            mAlbum = album;
        }
        int position = 0;
        if (photoExts != null && mPhotoId != null) {
            for (int i = 0; i < photoExts.size(); i++) {
                Photo photo = photoExts.get(i).getPhoto();
                if (photo != null && mPhotoId.equals(photo.getPhotoId())) {
                    position = i;
                }
            }
        }
        setPhotos(photoExts, position);
    }

    @Override
    public void coverSuccess(Album album) {
        mAlbum = album;
        mChanged = true;
    }

    @Override
    public void updatePhoto(Photo photo) {
        mChanged = true;
    }

    @Override
    public void errorToast(String msg) {
        ToastUtils.display(this, msg);
    }

    @Override
    public void deletePhotoSuccessful() {
        mChanged = true;
        int position = mViewPager.getCurrentItem();
        if (position < mPhotos.size()) {
            mPhotos.remove(position);
        }
        setPhotos(new ArrayList<>(mPhotos), position);
    }

    @Override
    public void photoDownloaded() {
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
