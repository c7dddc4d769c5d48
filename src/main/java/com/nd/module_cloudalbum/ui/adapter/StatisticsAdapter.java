/*
 * Feeds a RecyclerView with a statistics screen: one header row sums up interaction counts next to
 * a sector chart, one row per photo shows its view, like, comment and download counts, and a
 * footer shows either a progress bar or an end label. The chart items come in through the
 * constructor, the photos through setPhotoExts, and changeLoadingState switches the footer.
 * getItemViewType, onCreateViewHolder and onBindViewHolder share one layout rule: position 0 is
 * the header, the last position is the footer, and each position between them maps to mList at
 * position minus one.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.DimenUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nd.module_cloudalbum.ui.util.SpannableStringUtil;
import com.nd.module_cloudalbum.ui.widget.Statistic.Sector.SectChart;
import com.nd.module_cloudalbum.ui.widget.Statistic.Sector.SectorItem;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Rows are plain RecyclerView.ViewHolder, so onBindViewHolder tells them apart with instanceof
 * checks on the three inner holder classes.
 */
public class StatisticsAdapter extends RecyclerView.Adapter {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_FOOTER = 2;
    private Context mContext;
    private AlbumOwner mAlbumOwner;
    /**
     * Only entries whose getPhoto() is non-null reach this list, because setPhotoExts filters out
     * the rest.
     */
    private ArrayList<PhotoExt> mList = new ArrayList<>();
    /**
     * Chart slices, which HeaderViewHolder.setCount reads by index: 0 is views, 1 likes, 2
     * comments and 3 downloads.
     */
    private ArrayList<SectorItem> mSectorItems;
    private OnOperatedViewClickListener mOnOperatedViewClickListener;
    /**
     * Starts true, so the footer shows its progress bar until changeLoadingState(false) is called.
     */
    private boolean loading = true;

    public StatisticsAdapter(Context context, ArrayList<SectorItem> sectorItems) {
        mContext = context;
        mSectorItems = sectorItems;
    }

    /**
     * notifyDataSetChanged rebinds every row, although only the footer reads this flag.
     */
    public void changeLoadingState(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two fixed rows are added for the header and the footer, so an empty list still gives 2
        // rows: position 0 is the header and position 1 the footer. With 3 photos the count is 5,
        // and the photos sit at positions 1 to 3.
        return mList.size() + 2;
    }


    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header branch also requires position 0. The photo branch subtracts one to skip the
        // header, so position 1 binds mList.get(0).
        if (holder instanceof HeaderViewHolder && position == 0) {
            ((HeaderViewHolder) holder).setCount(mSectorItems);
        } else if (holder instanceof OperatedViewHolder) {
            ((OperatedViewHolder) holder).bind(mList.get(position - 1));
        } else if (holder instanceof FooterViewHolder) {
            ((FooterViewHolder) holder).bind(loading);
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_HEADER) {
            View headerView = layoutInflater.inflate(R.layout.cloudalbum_statistic_header_vh, parent, false);
            return new HeaderViewHolder(headerView);
        } else if (viewType == TYPE_FOOTER) {
            View headerView = layoutInflater.inflate(R.layout.cloudalbum_statistic_footer_vh, parent, false);
            return new FooterViewHolder(headerView);
        } else {
            View operatedView = layoutInflater.inflate(R.layout.cloudalbum_statistics_operated_item, parent, false);
            return new OperatedViewHolder(operatedView);
        }

    }

    public void setAlbumOwner(AlbumOwner albumOwner) {
        mAlbumOwner = albumOwner;
    }

    public void setOnOperatedViewClickListener(OnOperatedViewClickListener onOperatedViewClickListener) {
        mOnOperatedViewClickListener = onOperatedViewClickListener;
    }

    /**
     * Copies into the adapter's own list and drops entries without a photo; a null argument just
     * empties it. Nothing is notified here, so the rows change on screen only after the next
     * notify call, such as the one in changeLoadingState.
     */
    public void setPhotoExts(List<PhotoExt> photoExts) {
        mList.clear();
        if (photoExts != null) {
            for (PhotoExt photoExt : photoExts) {
                if (photoExt.getPhoto() != null) {
                    mList.add(photoExt);
                }
            }
        }
    }


    public class OperatedViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImg;
        private TextView tvName;
        private TextView tvLook;
        private TextView tvLike;
        private TextView tvComment;
        private TextView tvDownload;
        private View mView;

        public OperatedViewHolder(View view) {
            super(view);
            mView = view;
            mImg = (ImageView) view.findViewById(R.id.operated_photo);
            tvName = (TextView) view.findViewById(R.id.photo_name);
            tvLook = (TextView) view.findViewById(R.id.tv_operate_look);
            tvLike = (TextView) view.findViewById(R.id.tv_operate_like);
            tvComment = (TextView) view.findViewById(R.id.tv_operate_comment);
            tvDownload = (TextView) view.findViewById(R.id.tv_operate_download);

        }

        /**
         * If the photo or its interaction is missing, the method returns before any view is
         * touched. The photo is stored as a tag on the row view, so the click listener, which
         * receives only the view, can read it back under cloudalbum_view_tag_key_photo.
         */
        public void bind(PhotoExt photoExt) {
            if (photoExt == null || photoExt.getPhoto() == null || photoExt.getInteraction() == null) {
                return;
            }
            final Photo photo = photoExt.getPhoto();
            mView.setTag(R.id.cloudalbum_view_tag_key_photo, photo);
            PhotoInteraction photoInteraction = photoExt.getInteraction();
            // An empty or null title falls back to a formatted string built from the photo id.
            if (TextUtils.isEmpty(photo.getTitle())) {
                tvName.setText(mContext.getString(R.string.cloudalbum_statistic_photo_no_title, photo.getPhotoId()));
            } else {
                tvName.setText(photo.getTitle());
            }
            tvLook.setText(mContext.getString(R.string.cloudalbum_statistic_item_look, photoInteraction.getView()));
            tvComment.setText(mContext.getString(R.string.cloudalbum_statistic_item_comment, photoInteraction.getComment()));
            tvDownload.setText(mContext.getString(R.string.cloudalbum_statistic_item_download, photoInteraction.getDownload()));
            tvLike.setText(mContext.getString(R.string.cloudalbum_statistic_item_like, photoInteraction.getLike()));
            // Loads a thumbnail at CommonUtils.DEFAULT_THUMB_SIZE from the image source, so
            // getImage() must be non-null here.
            String url = CommonUtils.getImageNormalUrl(photo.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
            ImageUtils.showImage(mImg, url);
            // The listener field is read at click time, so setOnOperatedViewClickListener must
            // have been called before a row is tapped.
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnOperatedViewClickListener.onClick(v);
                }
            });
        }

    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        private View mView;
        private TextView tvDuration;
        private TextView tvSum;
        private TextView tvLook;
        private TextView tvLike;
        private TextView tvComment;
        private TextView tvDownload;
        private LinearLayout llOperateLeft;
        private LinearLayout llOperateRight;
        private SectChart mSectChart;

        public HeaderViewHolder(View view) {
            super(view);
            mView = view;
            tvDuration = (TextView) view.findViewById(R.id.sc_operated_duration);
            tvSum = (TextView) view.findViewById(R.id.tv_operating_sum);
            tvLook = (TextView) view.findViewById(R.id.tv_operate_look);
            tvLike = (TextView) view.findViewById(R.id.tv_operate_like);
            tvComment = (TextView) view.findViewById(R.id.tv_operate_comment);
            tvDownload = (TextView) view.findViewById(R.id.tv_operate_download);
            llOperateLeft = (LinearLayout) view.findViewById(R.id.ll_op_left);
            llOperateRight = (LinearLayout) view.findViewById(R.id.ll_op_right);
            mSectChart = (SectChart) view.findViewById(R.id.sc_operated_data);
            resetMargin(mView.getContext());
        }

        /**
         * Formats the counter through SpannableStringUtil with a fixed scale factor, so the labels
         * get a styled number instead of plain text.
         */
        private SpannableStringBuilder getString(int formatId, int parm) {
            return SpannableStringUtil.getStringWithScale(
                    mContext, formatId, parm, 1.1429F);
        }

        // Shrinks the side margins once laid out when the space between the two columns gets too narrow
        private void resetMargin(final Context context) {
            // The window width and the 160 dp threshold are read once, at construction. The check
            // itself is posted so that it runs after the two columns have measured widths. For
            // example, a 1080 px window with columns of 350 px each and a 480 px threshold gives
            // contentW 380, which is below the threshold, so each column gets a margin of 95 on
            // both sides.
            final int windowWidth = DimenUtils.getWindowWidth(context);
            final int minWidth = DimenUtils.dip2px(context, 160.0F);
            mView.post(new Runnable() {
                @Override
                public void run() {
                    int leftWidth = llOperateLeft.getWidth();
                    int rightWidth = llOperateRight.getWidth();
                    int contentW = windowWidth - leftWidth - rightWidth;
                    if (contentW < minWidth) {
                        int margin = contentW / 4;
                        // New params replace whatever the layout file set and keep only the
                        // wrap_content size and the computed side margins. Both columns share this
                        // one instance.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(margin, 0, margin, 0);
                        llOperateLeft.setLayoutParams(params);
                        llOperateRight.setLayoutParams(params);
                    }
                }
            });
        }

        /**
         * Does nothing for a null or empty list. Otherwise it sums every item's value for the
         * total and reads items 0 to 3 by index, so a non-empty list with fewer than four items
         * throws IndexOutOfBoundsException. The period label uses the first and last dates of the
         * previous month, taken from CommonUtils.
         */
        public void setCount(ArrayList<SectorItem> sectorItems) {
            if (sectorItems != null && !sectorItems.isEmpty()) {

                int total = 0;
                for (SectorItem item : sectorItems) {
                    total += item.getValue();
                }
                String[] dates = CommonUtils.getFirstAndLastDatesOfLastMonth();
                String beginTime = dates[0];
                String endTime = dates[1];
                tvDuration.setText(mContext.getString(R.string.cloudalbum_statistic_time_label, beginTime, endTime));
                tvSum.setText(String.valueOf(total));
                tvLook.setText(getString(R.string.cloudalbum_statistic_look, sectorItems.get(0).getValue()));
                tvLike.setText(getString(R.string.cloudalbum_statistic_like, sectorItems.get(1).getValue()));
                tvComment.setText(getString(R.string.cloudalbum_statistic_comment, sectorItems.get(2).getValue()));
                tvDownload.setText(getString(R.string.cloudalbum_statistic_download, sectorItems.get(3).getValue()));
                mSectChart.setData(mSectorItems);
            }
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {

        private TextView tvEnd;
        private MaterialProgressBar mProgressBar;

        public FooterViewHolder(View view) {
            super(view);
            tvEnd = (TextView) view.findViewById(R.id.tv_operate_list_end);
            mProgressBar = (MaterialProgressBar) view.findViewById(R.id.mpb_operate_list_end);
        }

        /**
         * true shows the spinner and hides the end label; false does the reverse.
         */
        public void bind(boolean loading) {
            if (loading) {
                tvEnd.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                tvEnd.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives the clicked row view, and the bound Photo can be read from that view's tag.
     */
    public interface OnOperatedViewClickListener {
        void onClick(View view);
    }
}
