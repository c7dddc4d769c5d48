package com.nd.module_collections.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.contentService.ContentService;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.module_collections.ui.widget.CollectionsDetailDialog;
import com.nd.module_popup.widget.toast.NDToastManager;
import com.nd.smartcan.content.CsManager;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadResult;

public class CollectionsImageDetailActivity extends CollectionsBaseDetailActivity implements View.OnClickListener {
    private ImageView imageView;
    private View background;
    private TextView progressView;
    /**
     * Chosen in initData and reused for sharing and for the full-screen viewer; it stays null when
     * initData bails out early.
     */
    private String imageUrl;
    private Favorite favorite3;

    /**
     * Drives the overlay: shown at start, percentage updated while loading, hidden on finish or
     * failure.
     */
    private final ImageHelper2.ImageLoadCallback loadListener = new ImageHelper2.ImageLoadCallback() {
        @Override
        public void onStart() {
            background.setVisibility(View.VISIBLE);
            progressView.setText("0%");
        }

        @Override
        public void onProgress2(long cur, long total) {
            // A total of 0 is skipped so the percentage never divides by zero; cur 512 of total
            // 2048 shows 25%.
            if (total != 0) {
                long percent = cur * 100 / total;
                progressView.setText(percent + "%");
            }
        }

        @Override
        public void onException2(LoadException e) {
            background.setVisibility(View.GONE);
            NDToastManager.showToast(CollectionsImageDetailActivity.this, getString(R.string.collections_load_image_failed));
        }

        @Override
        public void onFinish2(LoadResult loadResult) {
            background.setVisibility(View.GONE);
            // The image is revealed only after a successful load.
            imageView.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void initOwner() {

        setToolbarTitle(getString(R.string.collections_detail));
        imageView = (ImageView) findViewById(R.id.iv_Image);
        background = findViewById(R.id.rl_background);
        progressView = (TextView) findViewById(R.id.tv_progress);
        imageView.setOnClickListener(this);
        // The node gets an empty class name, so accessibility services receive no widget class for
        // the image.
        imageView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
            }
        });
    }

    @Override
    protected void initData() {
        favorite3 = (Favorite)getIntent().getParcelableExtra("favorite");
        if (favorite3 == null || favorite3.content == null || TextUtils.isEmpty(favorite3.content.image)) {
            NDToastManager.showToast(this, getString(R.string.collectiosns_get_image_failed));
            // Hiding the overlay here keeps the tap check in onClick from waiting on a load that
            // never started.
            background.setVisibility(View.GONE);

            return;
        }
        showHeader(favorite3.icon, favorite3.title, favorite3.create_time);
        Configuration configuration = getResources().getConfiguration();
        // Layout direction is read only from API 17 on; for a right-to-left layout the image is
        // aligned to the end edge, otherwise and on older versions to the start.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
                imageView.setScaleType(ImageView.ScaleType.FIT_END);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_START);
            }
        } else {
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
        }
        // Any MIME type containing "gif" counts, and a missing MIME type counts as not a GIF.
        boolean isGif = favorite3.content.mime != null && favorite3.content.mime.contains("gif");
        if (isGif) {
            if (favorite3.content.image.startsWith("http://") || favorite3.content.image.startsWith("https://")) {
                imageUrl = favorite3.content.image;
            } else {
                // GIFs use the full download URL, since a thumbnail URL is used only for other
                // images below.
                imageUrl = ContentService.instance.getDownloadFileUrl(favorite3.content.image);
            }
            ImageHelper2.displayImageWithCallback(imageView, imageUrl, loadListener);
            bindFavorite(favorite3, this);
        } else {
            if (favorite3.content.image.startsWith("http://") || favorite3.content.image.startsWith("https://")) {
                imageUrl = favorite3.content.image;
            } else {
                imageUrl = ThumbnailUrlUtil.getThumbnailUrl(favorite3.content.image, CsManager.CS_FILE_SIZE.SIZE_960.getSize());
            }
            // The two branches differ only in the URL built and in displayImageWithCallback versus
            // showImageWithCallback.
            ImageHelper2.showImageWithCallback(imageView, imageUrl, loadListener);
            bindFavorite(favorite3, this);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.collections_activity_image_detail;
    }

    @Override
    protected void onMoreClicked() {
        super.onMoreClicked();
        final CollectionsDetailDialog dialog = new CollectionsDetailDialog(
                CollectionsImageDetailActivity.this, R.style.CollectionsCustomDialog,
                CollectionsDetailDialog.TYPE_PICTURE);
        dialog.show();
        dialog.setOnItemClickLintener(new CollectionsDetailDialog.ItemClickLintener() {
            @Override
            public void open() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // The dialog's open item shares the current image URL through the presenter.
                presenter.shareFavorite(imageUrl, CollectionsImageDetailActivity.this);
            }

            @Override
            public void forward() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (favorite3 == null) {
                    NDToastManager.showToast(CollectionsImageDetailActivity.this, getString(R.string.collections_tips_null));
                } else {
                    presenter.openFavorite(CollectionsImageDetailActivity.this,favorite3);
                }

            }

            @Override
            public void copy() {

            }

            @Override
            public void delete() {
                if (dialog != null) {
                    dialog.dismiss();
                }
                if (favorite3 == null) {
                    NDToastManager.showToast(CollectionsImageDetailActivity.this, getString(R.string.collections_tips_null));
                } else {
                    presenter.deleteFavorite(favorite3);
                }
            }

            @Override
            public void refresh() {

            }
        });
    }

    @Override
    public void onClick(View v) {
       // The viewer opens only when the overlay is hidden, so taps during loading are ignored;
       // after a failed load the overlay is hidden and a tap still opens it.
       if (v.getId() == R.id.iv_Image &&  !TextUtils.isEmpty(imageUrl) && favorite3 != null && !background.isShown()) {
            Intent intent = new Intent(this, CollectionShowImgActivity.class);
            intent.putExtra("IMG_URL",imageUrl);
           intent.putExtra("favorite",favorite3);
           startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
