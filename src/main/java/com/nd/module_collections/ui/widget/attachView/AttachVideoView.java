/*
 * Shows a video favorite as its thumbnail, a play button and a formatted duration, inside
 * CollectionsVideoDetailActivity. setAttachInfo stores the favorite and rebuilds the view. The
 * thumbnail is sized from the capture dimensions when they are known, and loaded at SIZE_480
 * through ImageHelper2. On success its callback sizes the activity's content container child from
 * the bitmap when dimensions were missing, then shows the controls. Taps on the thumbnail or play
 * button go to the action listener, or to onAttachItemClick when none is set.
 */
package com.nd.module_collections.ui.widget.attachView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.activity.CollectionsVideoDetailActivity;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.module_collections.ui.utils.image.ImageHelper2;
import com.nd.module_collections.ui.utils.ThumbnailUrlUtil;
import com.nd.module_collections.ui.utils.ToastUtils2;
import com.nd.sdp.android.common.res.widget.NdLoading;
import com.nd.smartcan.content.CsManager;
import com.velsavan.android.monet.core.LoadException;
import com.velsavan.android.monet.core.LoadResult;

/**
 * 视频View（显示视频缩略图和时长）
 */
public class AttachVideoView extends RelativeLayout implements View.OnClickListener, AttachViewFactory.AttachView {
    private static final String TAG = "AttachVideoView";
    private ImageView mIvContent;
    private ImageView mIvPlay;
    private TextView mTvVideoTime;
    private NdLoading mNdLoading;
    private Favorite mFavorite;
    /**
     * Must be a CollectionsVideoDetailActivity, because the image callback casts it to one.
     */
    private Context mContext;
    private AttachViewFactory.onAttachActionListener mAttachActionListener;

    public AttachVideoView(Context context) {
        this(context, null);
    }

    public AttachVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AttachVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.collections_view_attch_video, this);
        mIvContent = (ImageView) findViewById(R.id.ivContent);
        mIvPlay = (ImageView) findViewById(R.id.ivPlay);
        mTvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        mNdLoading = (NdLoading) findViewById(R.id.ndLoading);
        mIvContent.setOnClickListener(this);
        mIvPlay.setOnClickListener(this);
    }

    private void resetView() {
        mIvPlay.setVisibility(View.VISIBLE);
        showThumb();

        // Ends a spinner left running from a previous item without any completion command.
        if (mNdLoading.getVisibility() == View.VISIBLE) {
            mNdLoading.finishLoading(false, null);
        }
    }

    private void showThumb() {
        mIvContent.setScaleType(ImageView.ScaleType.FIT_START);

        // Capture width and height become the thumbnail's layout size only when both are positive;
        // otherwise the image callback sizes the layout from the loaded bitmap.
        if (mFavorite.content.capture.width > 0 && mFavorite.content.capture.height > 0) {
            this.mIvContent.getLayoutParams().width = mFavorite.content.capture.width;
            this.mIvContent.getLayoutParams().height = mFavorite.content.capture.height;
        }

        // The capture image is turned into a thumbnail URL for the 480 size.
        String imageUrl = ThumbnailUrlUtil.getThumbnailUrl(mFavorite.content.capture.image, CsManager.CS_FILE_SIZE.SIZE_480.getSize());
        ImageHelper2.displayImageWithCallback(mIvContent, imageUrl, mLoadImageListener);

        // The empty-string prefix turns the formatted duration into a String for setText.
        mTvVideoTime.setText("" + CommonUtils.formatDuration(mFavorite.content.dura));
    }

    @Override
    public void onClick(View view) {
        // Both child views share this listener, and the action listener receives the tapped child,
        // not this view.
        if (view.getId() == R.id.ivContent || view.getId() == R.id.ivPlay) {
            if (mAttachActionListener == null) {
                onAttachItemClick();
            } else {
                mAttachActionListener.onAttachItemClick(view, mFavorite);
            }
        }
    }

    @Override
    public void onAttachItemClick() {

    }

    /**
     * 加载图片的回调
     */
    private final ImageHelper2.ImageLoadCallback mLoadImageListener = new ImageHelper2.ImageLoadCallback() {

        @Override
        public void onStart() {
        }

        @Override
        public void onProgress2(long bytesReaded, long totalBytes) {
        }

        @Override
        public void onException2(LoadException e) {
            // A failed load only shows a toast; the controls keep their current visibility.
            ToastUtils2.showAppToast(R.string.collections_load_image_failed);
        }

        @Override
        public void onFinish2(LoadResult result) {
            // Layout work is skipped once the activity is finishing.
            if (mContext != null) {
                final CollectionsVideoDetailActivity mineCollectionsActivity = (CollectionsVideoDetailActivity) mContext;
                if (!mineCollectionsActivity.isFinishing()) {
                    if (mFavorite.content.capture.width <= 0 || mFavorite.content.capture.height <= 0) {
                        FrameLayout container = mineCollectionsActivity.getContentContainer();
                        View imgItemLayout;
                        Bitmap bitmap;
                        //未提供缩略图宽高时，按加载到的图片宽高设置布局
                        if (container != null && (imgItemLayout = container.getChildAt(0)) != null) {

                            if (result.getBitmap() != null
                                    && !result.getBitmap().isRecycled()) {
                                bitmap = result.getBitmap();
                                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                                int margin = CommonUtils.dpToPx(getContext(), 10f);
                                params.setMargins(margin, margin, margin, 0);

                                imgItemLayout.setLayoutParams(params);

                                mIvContent.setImageBitmap(bitmap);
                            }
                        }
                    }


                    // Controls are shown after any successful load, whether or not the layout was
                    // resized.
                    mIvContent.setVisibility(View.VISIBLE);
                    mIvPlay.setVisibility(View.VISIBLE);
                    mTvVideoTime.setVisibility(View.VISIBLE);
                    mIvPlay.setImageResource(R.drawable.collections_video_player_play_btn);

                }
            }
        }
    };

    @Override
    public void setAttachActionListener(AttachViewFactory.onAttachActionListener listener) {
        mAttachActionListener = listener;
    }

    @Override
    public void setAttachInfo(Favorite favorite) {
        // A null favorite is ignored; otherwise resetView reloads the thumbnail and duration for
        // the new item.
        if (favorite != null) {
            mFavorite = favorite;
            resetView();
        }
    }
}
