/*
 * Shows a video favorite as a sized attachment view with a header, and lets the user play it or
 * manage it. createContentView reads the favorite from the intent and asks AttachViewFactory for
 * the view. createContentParams sizes that view, and initData fills the header, resolves the
 * download URL and binds the favorite. hasPlayableContent gates all three, and because favorite is
 * assigned only in createContentView, the others see it only after that has run. Tapping the
 * attachment opens a one-item PhotoViewPager, and the More menu opens the URL through AppFactory
 * or deletes or forwards the favorite through the presenter.
 */
package com.nd.module_collections.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nd.android.sdp.common.photoviewpager.Callback;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerFragment;
import com.nd.android.sdp.common.photoviewpager.PhotoViewPagerManager;
import com.nd.android.sdp.common.photoviewpager.callback.OnFinishListener;
import com.nd.android.sdp.common.photoviewpager.callback.OnViewCreatedListener;
import com.nd.android.sdp.common.photoviewpager.pojo.VideoInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_collections.ui.widget.attachView.AttachVideoView;
import com.nd.module_collections.ui.widget.attachView.AttachViewFactory;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;

public class CollectionsVideoDetailActivity extends CollectionsMultiMediaBaseDetailActivity implements Callback, OnFinishListener, OnViewCreatedListener {

    private AttachVideoView videoView;
    /**
     * Set only in initData when the favorite is playable. The menu's open action stays a no-op
     * while it is empty.
     */
    private String videoUrl;
    private PhotoViewPagerFragment photoViewFragment;
    private Favorite favorite;

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // An unplayable favorite gets a toast and leaves videoView unused, since createContentView
        // returned null for it.
        if (!hasPlayableContent()) {
            ToastUtils2.showAppToast(R.string.collections_tips_null);
        } else {
            videoView.setAttachInfo(favorite);
            showHeader(favorite.icon, favorite.title, favorite.create_time);
            videoUrl = ContentService.instance.getDownloadFileUrl(favorite.content.video);
            bindFavorite(favorite, this);
        }
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 instead of a layout resource; the content comes from createContentView
        // instead.
        return 0;
    }

    /**
     * 创建内容视图
     */
    @Override
    protected View createContentView() {
        favorite = getIntent().getParcelableExtra("favorite");
        if (!hasPlayableContent()) {
            // Returning null means no attachment view and no click listener exist for an
            // incomplete favorite.
            return null;
        }
        videoView = (AttachVideoView) AttachViewFactory.createAttachView(this, favorite, attachActionListener);

        return videoView;
    }

    @Override
    protected FrameLayout.LayoutParams createContentParams() {
        FrameLayout.LayoutParams layoutParams = null;
        // The 10dp margin is converted to pixels for the current screen and applied on left, top
        // and right only, with no bottom margin.
        int margin = CommonUtils.dip2px(this, 10);
        if (!hasPlayableContent()) {
            layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(margin, margin, margin, 0);

        } else {
            // Sized to the capture's width and height.
            layoutParams = new FrameLayout.LayoutParams(favorite.content.capture.width,
                    favorite.content.capture.height);
            // Capture width and height are used directly as pixel sizes, so a 640×360 capture
            // gives a 640×360 view plus the margins.
            layoutParams.setMargins(margin, margin, margin, 0);
        }
        return layoutParams;
    }

    @Override
    protected void onMoreClicked() {
        // The base menu handling runs first, then the video-specific dialog is shown.
        super.onMoreClicked();
        CollectionsDetailDialog detailDialog = new CollectionsDetailDialog(this, R.style.CollectionsCustomDialog, CollectionsDetailDialog.TYPE_VIDEO);
        detailDialog.show();
        detailDialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {

            @Override
            public void copy() {
            }

            @Override
            public void refresh() {
            }

            @Override
            public void open() {
                if (detailDialog != null) {
                    detailDialog.dismiss();
                }
                // Opens the resolved download URL as a page, and does nothing when initData found
                // no playable content.
                if (!TextUtils.isEmpty(videoUrl)) {
                    AppFactory.instance().goPage(CollectionsVideoDetailActivity.this, videoUrl);
                }


            }

            @Override
            public void delete() {
                if (detailDialog != null) {
                    detailDialog.dismiss();
                }
                if (favorite == null) {
                    NDToastManager.showToast(CollectionsVideoDetailActivity.this, getString(R.string.collections_tips_null));
                } else {
                    presenter.deleteFavorite(favorite);
                }
            }

            @Override
            public void forward() {
                if (detailDialog != null) {
                    detailDialog.dismiss();
                }
                if (favorite == null) {
                    NDToastManager.showToast(CollectionsVideoDetailActivity.this, getString(R.string.collections_tips_null));
                } else {
                    presenter.openFavorite(CollectionsVideoDetailActivity.this, favorite);
                }
            }

        });
    }

    public boolean hasPlayableContent() {
        // All four checks are needed: header, URL resolution and layout sizing all read
        // content.video or content.capture.
        return null != favorite && null != favorite.content && !TextUtils.isEmpty(favorite.content.video) && null != favorite.content.capture;
    }

    private AttachViewFactory.onAttachActionListener attachActionListener = new AttachViewFactory.onAttachActionListener() {
        @Override
        public boolean onAttachItemClick(View v, Favorite favorite) {
            // 打开视频
            if (CollectionsVideoDetailActivity.this.favorite != null) {
                String videoUrl = ContentService.instance.getDownloadFileUrl(CollectionsVideoDetailActivity.this.favorite.content.video);
                // Two thumbnails are built from the capture image: the 960 size as the large
                // thumbnail and the 480 size as the small one.
                String bigthumbUrl = ThumbnailUrlUtil.getThumbnailUrl(CollectionsVideoDetailActivity.this.favorite.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_960.getSize());
                String thumbUrl = ThumbnailUrlUtil.getThumbnailUrl(CollectionsVideoDetailActivity.this.favorite.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
                VideoInfo videoInfo = VideoInfo.newBuilder().videoUrl(videoUrl).thumb(thumbUrl).bigthumb(bigthumbUrl)
                        .size(CollectionsVideoDetailActivity.this.favorite.content.size).md5(CollectionsVideoDetailActivity.this.favorite.content.md5).build();
                ArrayList videoList = new ArrayList<>();
                videoList.clear();
                videoList.add(videoInfo);
                // The clicked view is cast to ImageView and used as the start of the viewer, which
                // opens at index 0 of a one-video list.
                photoViewFragment = PhotoViewPagerManager.startView(CollectionsVideoDetailActivity.this, (ImageView) v, videoList, 0, CollectionsVideoDetailActivity.this);
                photoViewFragment.setOnViewCreatedListener(CollectionsVideoDetailActivity.this);
                photoViewFragment.setOnFinishListener(CollectionsVideoDetailActivity.this);
            }
            // Returning false reports the click as not consumed.
            return false;
        }
    };

    @Override
    public void onViewCreated(View view) {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public ImageView getPreviewView(String itemId) {
        // Returns null for every item, so the viewer gets no preview view from this activity.
        return null;
    }
}
