/*
 * Supplies the rows for the collection list to the header/footer adapter. It keeps an in-memory
 * list of CollectionInfo that the fragment clears or appends to. Each row is bound with a circular
 * avatar, title, relative time, optional HTML text and a cover image. A row click opens the item's
 * link through EleAppFactory. Only one view type is used, and every row is built from the same
 * item layout.
 */
package com.nd.ele.collection.view.my;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.nd.app.factory.tbdx.R;
import com.nd.ele.collection.data.CollectionInfo;
import com.nd.ele.collection.util.TimeUtil;
import com.nd.hy.android.elearning.mystudy.widget.RecyclerViewHeaderFooterAdapter;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.frame.EleAppFactory;
import com.velsavan.android.rt.RichTextView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListIntermediary implements RecyclerViewHeaderFooterAdapter.IRecyclerViewIntermediary<MyCollectionListIntermediary.SimpleViewHolder> {

    /**
     * Starts empty and non-null, so clearData and addData work before any data arrives.
     */
    private List<CollectionInfo> mData = new ArrayList<>();
    private Context mContext;

    public MyCollectionListIntermediary(Context context) {
        this.mContext = context;
    }

    void setData(List<CollectionInfo> data) {
        // Swaps in the caller's list instance; later clearData and addData calls then change that
        // list, and a null argument makes them throw.
        mData = data;
    }

    List<CollectionInfo> getData() {
        return mData;
    }


    void clearData() {
        mData.clear();
    }

    void addData(List<CollectionInfo> data) {
        // Passing a null list throws NullPointerException from addAll; the fragment checks for
        // null before calling.
        mData.addAll(data);
    }

    @Override
    public SimpleViewHolder getViewHolder(ViewGroup parent, int viewType) {
        return new SimpleViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.ele_collect_list_item_my, parent, false));
    }

    @Override
    public void populateViewHolder(SimpleViewHolder viewHolder, int position) {
        CollectionInfo resourceEntry = getItem(position);
        if (resourceEntry != null) {
            populateView(viewHolder, resourceEntry);
        }
    }

    private void populateView(final SimpleViewHolder viewHolder, final CollectionInfo collectionInfo) {
        if (collectionInfo == null) {
            return;
        }

        // 头像，设置为圆形图片
        CollectionInfo.DisplayUser displayUser = collectionInfo.getDisplayUser();
        String iconUrl = displayUser == null ? null : displayUser.getIcon();
        // The avatar is center-cropped as a bitmap and then wrapped in a circular
        // RoundedBitmapDrawable. A null user or icon shows only the default avatar placeholder.
        Glide.with(mContext)
                .load(iconUrl)
                .asBitmap()
                .centerCrop()
                .placeholder(R.drawable.ele_collect_avater_default)
                .into(new BitmapImageViewTarget
                        (viewHolder.mIvAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        viewHolder.mIvAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

        // 标题
        viewHolder.mTvTitle.setText(collectionInfo.getTitle());

        // 时间
        viewHolder.mTvTime.setText(TimeUtil.formatCollectTime(mContext, collectionInfo.getUpdateTime(),
                System.currentTimeMillis()));

        final CollectionInfo.Content content = collectionInfo.getContent();

        String text = content == null ? null : content.getText();

        // 文本
        if (!TextUtils.isEmpty(text)) {
            viewHolder.mRtvDetail.setVisibility(View.VISIBLE);
            viewHolder.mRtvDetail.setHtmlFromString(text);
        } else {
            viewHolder.mRtvDetail.setVisibility(View.GONE);
        }

        String coverUrl = content == null ? null : content.getImage();
        // A size is added only when none is present: "…/img?id=7" becomes "…/img?id=7&size=480",
        // while a URL that already contains "&size=" is left unchanged.
        if (coverUrl != null && !coverUrl.contains("&size=")) {
            coverUrl += "&size=480";
        }
        Ln.d("coverUrl: " + coverUrl);
        // A null cover URL leaves the cover placeholder in view.
        Glide.with(mContext)
                .load(coverUrl)
                    .placeholder(R.drawable.ele_collect_cover_default)
                .into(viewHolder.mIvCover);

        //点击事件
        viewHolder.mViewItemClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The content is read again at click time rather than captured, and a missing
                // content or empty link makes the click do nothing.
                CollectionInfo.Content content = collectionInfo.getContent();
                if (content != null) {
                    String cmpLink = content.getLink();
                    if (!TextUtils.isEmpty(cmpLink)) {
                        EleAppFactory.getInstance().goPage(mContext, content.getLink());
                    }
                }
            }
        });

    }


    @Override
    public int getItemViewType(int position) {
        // A constant 0 means every row uses the single layout created in getViewHolder.
        return 0;
    }

    @Override
    public int getItemCount() {
        return getData() == null ? 0 : getData().size();
    }

    @Override
    public CollectionInfo getItem(int position) {
        // The position must be within the list size, or get throws IndexOutOfBoundsException.
        return getData() == null ? null : getData().get(position);
    }


    /**
     * Holds the view lookups of one item layout so binding does not repeat findViewById for each
     * row.
     */
    class SimpleViewHolder extends RecyclerView.ViewHolder {

        ImageView mIvAvatar;
        TextView mTvTitle;
        TextView mTvTime;
        ImageView mIvCover;
        RichTextView mRtvDetail;
        TextView mTvOrigin;
        View mViewItemClick;

        SimpleViewHolder(View itemView) {
            super(itemView);
            mIvAvatar = (ImageView) itemView.findViewById(R.id.iv_avatar);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mRtvDetail = (RichTextView) itemView.findViewById(R.id.rtv_detail);
            mTvOrigin = (TextView) itemView.findViewById(R.id.tv_origin);
            mViewItemClick = itemView.findViewById(R.id.view_item_click);
        }

    }

}
