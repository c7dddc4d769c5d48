package com.nd.module_cloudalbum.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.UserInfo;
import com.nd.module_cloudalbum.sdk.model.ResultGetTaskStatus;
import com.nd.module_cloudalbum.ui.activity.abs.CloudalbumAnalyzeActivity;
import com.nd.module_cloudalbum.ui.presenter.CloudalbumPortraitPresenter;
import com.nd.module_cloudalbum.ui.presenter.impl.CloudalbumPortraitPresenterImpl;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.List;

/**
 * The current user's portrait album: the portrait shown now and how many praised it; "change"
 * picks a new one (the portrait page), after which the portrait is read again.
 */
public class CloudalbumPortraitActivity extends CloudalbumAnalyzeActivity implements CloudalbumPortraitPresenter.View {
    private static final String EVENT_ADD_PORTRAIT = "action_add_portrait";

    private CloudalbumPortraitPresenter mPresenter;
    private ImageView mIvPortrait;
    private TextView mTvLove;
    private final EventReceiver<Boolean> mPortraitReceiver = new EventReceiver<Boolean>() {
        @Override
        public void onEvent(String action, Boolean success) {
            if (Boolean.TRUE.equals(success)) {
                mPresenter.getPortraits();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_portrait);
        if (savedInstanceState == null) {
            mOwnerUri = getIntent().getStringExtra(KEY_OWNER_URI);
            mOwnerType = getIntent().getStringExtra(KEY_OWNER_TYPE);
        }
        Album album = getIntent().getParcelableExtra("album");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(album != null ? album.getTitle() : getString(R.string.cloudalbum_album));
        mIvPortrait = (ImageView) findViewById(R.id.iv_portrait);
        mTvLove = (TextView) findViewById(R.id.tv_love);
        findViewById(R.id.btn_change_portrait).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CloudalbumSelectPhotoActivity.launch(CloudalbumPortraitActivity.this);
            }
        });
        EventBus.registerReceiver(mPortraitReceiver, EVENT_ADD_PORTRAIT);
        mPresenter = new CloudalbumPortraitPresenterImpl(this);
        mPresenter.getPortraits();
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
        EventBus.unregisterReceiver(mPortraitReceiver);
        mPresenter.onDestroy();
    }

    @Override
    public void loadDefaultPortraitOnError() {
        mIvPortrait.setImageResource(R.drawable.cloudalbum_portrait_mine_picture_default);
    }

    @Override
    public void setLoveCount(int withCount) {
        mTvLove.setText(getString(R.string.cloudalbum_statistic_item_like, withCount));
    }

    @Override
    public void setPortraitData(PhotoExt photoExt) {
        if (photoExt == null || photoExt.getPhoto() == null || photoExt.getPhoto().getImage() == null) {
            loadDefaultPortraitOnError();
            return;
        }
        ImageUtils.showImage(mIvPortrait, CommonUtils.getImageNormalUrl(photoExt.getPhoto().getImage().getSrc(),
                CommonUtils.DEFAULT_BIG_SIZE));
        mPresenter.getMutualLove(photoExt.getPhoto().getPhotoId());
    }

    @Override
    public void showMutualLove(List<UserInfo> userInfos) {
        // The last entry carries the praise count, the ones before it the praising users.
        setLoveCount(userInfos == null || userInfos.isEmpty() ? 0 : (int) userInfos.get(userInfos.size() - 1).getmUid());
    }

    @Override
    public void cleanPending() {
    }

    @Override
    public void toast(String str) {
        ToastUtils.display(this, str);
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
