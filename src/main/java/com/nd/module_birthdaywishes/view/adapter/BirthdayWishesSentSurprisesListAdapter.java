/*
 * Renders a RecyclerView list of sent birthday surprises, with a trailing footer row that reflects
 * paging state. getItemViewType maps each surprise's type enum to an int view type, and
 * onCreateViewHolder inflates either the footer layout or the shared content layout.
 * onBindViewHolder fills the row: bonus rows show blessing text, and media rows load a cover image
 * whose width is scaled from the file's dimensions. The caller owns the list passed in, registers
 * a click listener, and drives the footer by calling setmLoadStatus, which rebinds only the last
 * row.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseType;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesFile;
import com.nd.module_birthdaywishes.model.surprise.content.BirthdayWishesSurpriseContent;
import com.nd.module_birthdaywishes.sdk.util.avatar.SurpriseImageLoader;
import com.nd.module_birthdaywishes.sdk.util.BirthdayWishesUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:惊喜主界面列表适配器<p>
 */
public class BirthdayWishesSentSurprisesListAdapter extends RecyclerView.Adapter {

    /**
     * These are the view type ints, all distinct. Each mapped surprise type gets its own value.
     * TYPE_MEDIA is the fallback for enum values the switch does not list, and TYPE_FOOTER marks
     * the extra last row.
     */
    private static final int TYPE_MEDIA = 14;
    private static final int TYPE_FOOTER = 9;
    private static final int TYPE_BUNUS = 1;
    private static final int TYPE_PHOTO = 2;
    private static final int TYPE_VIDEO = 4;
    private static final int TYPE_TAPE = 8;


    /**
     * These are the values accepted by setmLoadStatus: 0 shows the "load more" tip, 1 shows a
     * progress bar, and 2 shows neither. Any other value leaves the footer views as they were.
     */
    public static final int LOADSTATUS_LOADSTOP = 0;
    public static final int LOADSTATUS_LOADING = 1;
    public static final int LOADSTATUS_LOADDONE = 2;

    private Context mContext;
    private ArrayList<BirthdayWishesSurprise> mList;

    private OnItemClickListener mOnItemClickListener;

    /**
     * Cover bounds in pixels, computed once in the constructor. The screen width minus 20dp caps
     * the image width, and 175dp is the height that images are scaled to.
     */
    private int mMaxCoverWidth;
    private int mMaxCoverHeight;

    private int mLoadStatus = 0;//加载状态，0:停止加载 1:正在加载 2:加载完毕

    public BirthdayWishesSentSurprisesListAdapter(Context mContext, ArrayList<BirthdayWishesSurprise> mList) {

        super();

        this.mContext = mContext;
        this.mList = mList;

        // For example, a 1080px-wide screen at 3x density gives 1080 - 60 = 1020 for the maximum
        // width, and 175dp becomes 525px.
        mMaxCoverWidth = BirthdayWishesUtils.getScreenSize(mContext).x - BirthdayWishesUtils.dpToPx(mContext, 20.0F);
        mMaxCoverHeight = BirthdayWishesUtils.dpToPx(mContext, 175.0F);

        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //把自定义的惊喜类别的枚举转换为其对应的整型
    private int getIntegerType(BirthdayWishesSurpriseType surpriseType) {

        // Starts from TYPE_MEDIA, so any enum value that reaches the default branch becomes a
        // media row.
        int typeInt = TYPE_MEDIA;

        switch (surpriseType) {
            case BONUS:
                typeInt = TYPE_BUNUS;
                break;
            case PHOTO:
                typeInt = TYPE_PHOTO;
                break;
            case VIDEO_TAPE:
                typeInt = TYPE_VIDEO;
                break;
            // Both tape kinds share one view type, and therefore one cover lookup in
            // onBindViewHolder.
            case FUNNY_TAPE:
            case WISH_TAPE:
                typeInt = TYPE_TAPE;
                break;
            default:
                break;
        }

        return typeInt;
    }

    @Override
    public int getItemCount() {
        // An empty or null list shows nothing at all, not even the footer. Otherwise one extra row
        // is counted at the end for the footer.
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return mList.size() + 1;    //+1表示加上Footer

    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);

        // Positions inside the list take the type of their surprise, and position size (the last
        // counted row) is the footer. With 5 surprises, getItemCount is 6 and position 5 returns
        // TYPE_FOOTER.
        if (mList != null && mList.size() > position) {
            BirthdayWishesSurpriseType type = mList.get(position).getType();
            return getIntegerType(type);

        } else {
            //最后一条显示为Footer
            if ((position + 1) == getItemCount()) {
                return TYPE_FOOTER;

            } else {
                return TYPE_MEDIA;
            }

        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The type is recomputed from the position. It is the same value onCreateViewHolder
        // received, which is why the casts below to FooterViewHolder or NormalViewHolder match the
        // holder's class.
        int viewType = getItemViewType(position);

        if (TYPE_FOOTER == viewType) {

            //如果是FooterItem则刷新底部俩控件的状态
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            switch (getmLoadStatus()) {
                case BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADSTOP:

                    footerHolder.mTvTip.setText(R.string
                            .birthdaywishes_sent_surprises_loadmore);
                    footerHolder.mTvTip.setVisibility(View.VISIBLE);
                    footerHolder.mPb.setVisibility(View.GONE);

                    break;
                case BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADING:

                    footerHolder.mTvTip.setVisibility(View.GONE);
                    footerHolder.mPb.setVisibility(View.VISIBLE);

                    break;
                case BirthdayWishesSentSurprisesListAdapter.LOADSTATUS_LOADDONE:

                    footerHolder.mTvTip.setVisibility(View.GONE);
                    footerHolder.mPb.setVisibility(View.GONE);

                    break;
                default:
                    break;

            }

        } else {
            NormalViewHolder normalViewHolder = (NormalViewHolder) holder;

            BirthdayWishesSurpriseContent surpriseContent;

            //1.显示红包或者图文类别的惊喜
            if (TYPE_BUNUS == viewType) {

                // The content may be null; then the blessing text is cleared.
                surpriseContent = mList.get(position).getContent();

                // Both the bonus block and the media block live in one inflated layout. The bind
                // therefore sets both visibilities explicitly rather than relying on the layout
                // defaults.
                normalViewHolder.mBonusLyt.setVisibility(View.VISIBLE);
                normalViewHolder.mMediaLyt.setVisibility(View.GONE);
                normalViewHolder.mTvBonusBless.setText(surpriseContent != null ? surpriseContent.getText() : null);

            } else {
                surpriseContent = mList.get(position).getContent();

                normalViewHolder.mBonusLyt.setVisibility(View.GONE);
                normalViewHolder.mMediaLyt.setVisibility(View.VISIBLE);

                // imageUrl stays empty and originalFile stays null when the content, image list or
                // file is missing, and also for TYPE_MEDIA rows. The loader then receives an empty
                // URL, and the sizing below falls back to the default drawable.
                String imageUrl = "";
                BirthdayWishesFile originalFile = null; //原文件
                //根据不同的类型取对应的资源url
                switch (viewType) {
                    case TYPE_PHOTO:

                        if (surpriseContent != null) {
                            // Photo surprises use the first image of their list as the cover.
                            List<BirthdayWishesFile> imageList = surpriseContent.getImages();
                            if (imageList != null && !imageList.isEmpty()) {
                                originalFile = imageList.get(0);

                                if (originalFile != null) {
                                    imageUrl = BirthdayWishesUtils.getImageUrl(originalFile.getDentry_id(), BirthdayWishesUtils
                                            .mediumSize);
                                }
                            }

                        }
                        break;
                    case TYPE_VIDEO:

                        if (surpriseContent != null) {

                            // Video surprises carry a single cover image rather than a list; tape
                            // surprises below do the same.
                            originalFile = surpriseContent.getImage();
                            if (originalFile != null) {
                                imageUrl = BirthdayWishesUtils.getImageUrl(originalFile.getDentry_id(), BirthdayWishesUtils.mediumSize);
                            }
                        }

                        break;
                    case TYPE_TAPE:

                        if (surpriseContent != null) {

                            originalFile = surpriseContent.getImage();
                            if (originalFile != null) {
                                imageUrl = BirthdayWishesUtils.getImageUrl(originalFile.getDentry_id(), BirthdayWishesUtils.mediumSize);
                            }
                        }

                        break;
                    default:
                        break;
                }

                SurpriseImageLoader.loadImage(normalViewHolder.mIvMediaCover, imageUrl);

                //根据原文件的宽高设置控件最终显示的宽高
                ViewGroup.LayoutParams pars = normalViewHolder.mIvMediaCover.getLayoutParams();

                int originalWidth = 0;
                int originalHeight = 0;
                if (originalFile != null) {
                    originalWidth = originalFile.getWidth();
                    originalHeight = originalFile.getHeight();
                }

                //如果获取原文件的宽高为0，则获取默认图片的宽高，防止任意一数为0导致下方计算出错。
                if (originalWidth == 0 || originalHeight == 0) {
                    // The fallback uses the default drawable's pixel size, so the division below
                    // never has a zero denominator.
                    Bitmap tmpBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.general_picture_normal);
                    originalWidth = tmpBitmap.getWidth();
                    originalHeight = tmpBitmap.getHeight();
                }

                //保持宽高比例计算对应的宽
                float ratio = mMaxCoverHeight / (originalHeight + 0.0f) * originalWidth;

                // Wide images are clamped: a 2000x500 file gives 2100, which exceeds a 1020
                // maximum, so the width becomes 1020.
                if (ratio > mMaxCoverWidth) {
                    pars.width = mMaxCoverWidth;
                } else {
                    // The cast truncates, so 700.8 becomes 700.
                    pars.width = (int) ratio;
                }

                normalViewHolder.mIvMediaCover.setLayoutParams(pars);
            }

            // Every content row, bonus rows included, sets the media blessing text; null content
            // clears it.
            normalViewHolder.mTvMediaBless.setText(surpriseContent != null ? surpriseContent.getText() : null);

            // A new listener is attached on each bind. It reports the position captured at bind
            // time, and does nothing while no listener has been registered.
            normalViewHolder.mContainerArea.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClickListenr(position);
                    }
                }
            });

            //顶部不显示下划线
            if (position > 0) {
                // Every row except the first shows its divider, so there is no line above the top
                // item.
                normalViewHolder.mViewDivider.setVisibility(View.VISIBLE);

            } else {
                normalViewHolder.mViewDivider.setVisibility(View.GONE);

            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemId) {

        RecyclerView.ViewHolder holder;

        // Only the footer has its own layout. All other view types share the content layout and
        // are told apart during binding.
        if (TYPE_FOOTER == itemId) {

            View footerView = LayoutInflater.from(mContext).inflate(R.layout
                    .birthdaywishes_sent_surprises_list_item_footer, viewGroup, false);

            holder = new FooterViewHolder(footerView);

        } else {

            View main = LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_sent_surprises_list_item, viewGroup, false);

            holder = new NormalViewHolder(main);

        }

        return holder;
    }

    /**
     * The listener is read at click time, so it can be set or replaced after rows are already
     * bound.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //底部依赖viewholder的实现
    private class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView mTvTip;
        private ProgressBar mPb;

        public FooterViewHolder(View itemView) {
            super(itemView);

            initViews(itemView);

            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void initViews(View itemView) {
            mTvTip = (TextView) itemView.findViewById(R.id
                    .tv_item_birthdaywishes_sent_surprises_footer);
            mPb = (ProgressBar) itemView.findViewById(R.id
                    .pb_item_birthdaywishes_sent_surprises_footer);
        }


    }

    //表示内容的ViewHolder的实现
    private class NormalViewHolder extends RecyclerView.ViewHolder {

        private View mContainerArea;

        private LinearLayout mBonusLyt;
        private LinearLayout mMediaLyt;

        private TextView mTvBonusBless;
        private TextView mTvMediaBless;

        private ImageView mIvMediaCover;

        private View mViewDivider;

        public NormalViewHolder(View itemView) {
            super(itemView);

            initViews(itemView);

            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void initViews(View itemView) {
            mContainerArea = itemView.findViewById(R.id.rl_birthdaywishes_item_sentsurprise_container);

            mBonusLyt = (LinearLayout) itemView.findViewById(R.id.ll_birthdaywishes_item_sentsurprise_bonus);

            mMediaLyt = (LinearLayout) itemView.findViewById(R.id.ll_birthdaywishes_item_sentsurprise_media);

            mTvBonusBless = (TextView) itemView.findViewById(R.id.tv_birthdaywishes_item_sentsurprise_bunusbless);

            mTvMediaBless = (TextView) itemView.findViewById(R.id.tv_birthdaywishes_item_sentsurprise_mediabless);

            mIvMediaCover = (ImageView) itemView.findViewById(R.id.iv_birthdaywishes_item_sentsurprise_media_cover);

            mViewDivider = itemView.findViewById(R.id.view_birthdaywishes_item_sentsurprise_divider);
        }


    }

    /**
     * Receives the adapter position of the clicked content row; footer rows never fire it.
     */
    public interface OnItemClickListener {
        void onItemClickListenr(int position);
    }

    public int getmLoadStatus() {
        return mLoadStatus;
    }

    /**
     * 更新"加载"状态后调用底部控件刷新
     */
    public void setmLoadStatus(int mLoadStatus) {
        // Only the footer is rebound; with 5 surprises, that is position 5. The new status appears
        // when that row binds again.
        this.mLoadStatus = mLoadStatus;
        notifyItemChanged(getItemCount() - 1); //刷新到最后一(底部)
    }
}
