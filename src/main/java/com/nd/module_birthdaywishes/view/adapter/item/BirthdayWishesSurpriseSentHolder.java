/*
 * Fills one row of the sent-surprises list from a BirthdayWishesSurprise. The constructor looks up
 * the views once. bind then picks, by surprise type, either a text-only bonus block or a media
 * block whose cover image is loaded and scaled to a fixed height, and it installs a click listener
 * on the container. Bonus rows open through the SurprisePresenter, and every other typed row
 * starts BirthdayWishesPlaySurpriseActivity. The adapter calls showLine separately to toggle the
 * divider.
 */
package com.nd.module_birthdaywishes.view.adapter.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurprisePresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.module_birthdaywishes.view.activity.BirthdayWishesPlaySurpriseActivity;

public class BirthdayWishesSurpriseSentHolder extends RecyclerView.ViewHolder {

    /**
     * Surprise from the latest bind; the click listener reads its type at the moment of the tap.
     */
    private BirthdayWishesSurprise mSurprise;
    private View mContainerArea;
    private LinearLayout mBonusLyt;
    private LinearLayout mMediaLyt;
    private TextView mTvBonusBless;
    private TextView mTvMediaBless;
    private ImageView mIvMediaCover;
    private View mDivider;
    /**
     * Cover bounds in pixels, recomputed on every bind from the current context: the screen width
     * less 20dp, and a fixed height of 175dp.
     */
    private int mMaxCoverWidth;
    private int mMaxCoverHeight;

    public BirthdayWishesSurpriseSentHolder(View itemView) {
        super(itemView);

        mContainerArea = itemView.findViewById(R.id.rl_birthdaywishes_item_sentsurprise_container);
        mBonusLyt = (LinearLayout) itemView.findViewById(R.id.ll_birthdaywishes_item_sentsurprise_bonus);
        mMediaLyt = (LinearLayout) itemView.findViewById(R.id.ll_birthdaywishes_item_sentsurprise_media);

        mTvBonusBless = (TextView) itemView.findViewById(R.id.tv_birthdaywishes_item_sentsurprise_bunusbless);
        mTvMediaBless = (TextView) itemView.findViewById(R.id.tv_birthdaywishes_item_sentsurprise_mediabless);

        mIvMediaCover = (ImageView) itemView.findViewById(R.id.iv_birthdaywishes_item_sentsurprise_media_cover);
        mDivider = itemView.findViewById(R.id.v_birthdaywishes_item_divider_line);
    }

    private void setMaxCoverWidthAndHeight(Context context){

        mMaxCoverWidth = BirthdayWishesUtils.getScreenSize(context).x - BirthdayWishesUtils.dpToPx(context, 20);
        mMaxCoverHeight = BirthdayWishesUtils.dpToPx(context, 175);
    }

    /**
     * Every visibility, text and listener is set on each call because the holder is reused for
     * other surprises. A null presenter only stops bonus surprises from opening.
     */
    public void bind(final BirthdayWishesSurprise surprise, final Context context, final SurprisePresenter makePresenter){

        mSurprise = surprise;
        setMaxCoverWidthAndHeight(context);

        BirthdayWishesSurpriseContent surpriseContent = mSurprise.getContent();

        // A surprise with a null type hides both blocks and gets no click listener.
        if (mSurprise.getType()!=null) {
            if (mSurprise.getType() == BirthdayWishesSurpriseType.BONUS) {
                mBonusLyt.setVisibility(View.VISIBLE);
                mMediaLyt.setVisibility(View.GONE);

                // Without content the bonus text is cleared, so a recycled row shows no earlier
                // surprise's text.
                mTvBonusBless.setText(surpriseContent != null ? surpriseContent.getText() : null);

            } else {
                mBonusLyt.setVisibility(View.GONE);
                mMediaLyt.setVisibility(View.VISIBLE);

                // Stays null for media types other than photo and the three tape types, which then
                // fall back to the placeholder size below.
                BirthdayWishesFile file = null;

                if (mSurprise.getType() == BirthdayWishesSurpriseType.PHOTO) {

                    // Photo surprises use the first image as cover when content has at least one
                    // image.
                    if (surpriseContent != null && surpriseContent.getImages() != null
                            && !surpriseContent.getImages().isEmpty()) {
                        file = surpriseContent.getImages().get(0);
                    }
                }
                else if (mSurprise.getType() == BirthdayWishesSurpriseType.VIDEO_TAPE ||
                        mSurprise.getType() == BirthdayWishesSurpriseType.FUNNY_TAPE ||
                        mSurprise.getType() == BirthdayWishesSurpriseType.WISH_TAPE) {

                    // Tape surprises carry a single cover image rather than an image list.
                    if (surpriseContent != null) {
                        file = surpriseContent.getImage();
                    }
                }

                // Starts as an empty string, so when no file or dentry id is found the loader is
                // still called and the sizing below still runs.
                String coverUrl = "";
                if (file!=null && file.getDentry_id()!=null){

                    coverUrl = BirthdayWishesUtils.getImageUrl(file.getDentry_id(), BirthdayWishesUtils.mediumSize);
                }

                if (coverUrl!=null){
                    SurpriseImageLoader.loadImage(mIvMediaCover, coverUrl);

                    ViewGroup.LayoutParams layoutParams = mIvMediaCover.getLayoutParams();

                    int width = 0;
                    int height = 0;
                    if (file!=null){
                        width = file.getWidth();
                        height = file.getHeight();
                    }
                    // A missing or zero dimension is replaced by the size of the
                    // general_picture_normal drawable, which also keeps the division below off a
                    // zero height.
                    if (width == 0 || height == 0) {

                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
                                R.drawable.general_picture_normal);
                        width = bitmap.getWidth();
                        height = bitmap.getHeight();
                    }

                    // Width that keeps the image's aspect ratio at the fixed cover height. For
                    // example, an 800x600 file with a 525px max height gives 525/600*800 = 700px.
                    // The result is capped at mMaxCoverWidth and otherwise truncated to int, and
                    // the height is left to the layout.
                    float imgWidth = (float) mMaxCoverHeight / height * width;

                    layoutParams.width = imgWidth > mMaxCoverWidth ? mMaxCoverWidth : (int) imgWidth;
                    mIvMediaCover.setLayoutParams(layoutParams);
                }

                mTvMediaBless.setText(surpriseContent != null ? surpriseContent.getText() : null);
            }

            // A new listener replaces the old one on each bind and captures this call's context,
            // surprise and presenter.
            mContainerArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (mSurprise.getType() == BirthdayWishesSurpriseType.BONUS) {

                        if (makePresenter!=null){

                            makePresenter.openSurprise(context, surprise);
                        }

                    }else{

                        BirthdayWishesPlaySurpriseActivity.start(context, surprise);
                    }
                }
            });
        } else {
            mBonusLyt.setVisibility(View.GONE);
            mMediaLyt.setVisibility(View.GONE);
            mContainerArea.setOnClickListener(null);
        }
    }

    /**
     * Called by the adapter for each row; false takes the divider out of the layout (GONE) rather
     * than only hiding it.
     */
    public void showLine(boolean isShowLine){

        if (isShowLine){

            mDivider.setVisibility(View.VISIBLE);
        }else{

            mDivider.setVisibility(View.GONE);
        }
    }
}
