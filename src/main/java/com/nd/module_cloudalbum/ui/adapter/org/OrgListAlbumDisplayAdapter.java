/*
 * Shows Album records in a RecyclerView and adds one footer row for load-more status after them.
 * Album rows show a title, a cover image chosen from a local thumbnail, a local original or a
 * remote sized URL, a photo count, and an update marker. The count is also kept in the count
 * view's tag, and the click handler reads it from there to pass to the listener with the position.
 * setLoadStatus stores the status and rebinds only the last row, which is the footer whenever
 * albums exist.
 */
package com.nd.module_cloudalbum.ui.adapter.org;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class OrgListAlbumDisplayAdapter extends RecyclerView.Adapter {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder.
     */
    private static final int ITEMTYPE_NORMAL = 0;
    private static final int ITEMTYPE_FOOTER = 1;
    private final AlbumOwner mOwner;
    /**
     * Public status values the caller passes to setLoadStatus.
     */
    public static final int LOADSTATUS_LOADSTOP = 0;
    public static final int LOADSTATUS_LOADING = 1;
    public static final int LOADSTATUS_LOADDONE = 2;
    private final Context mContext;
    private List<Album> data;//相册类

    public OrgListAlbumDisplayAdapter(Context context, List data, AlbumOwner owner) {
        mContext = context;
        this.data = data;
        mOwner = owner;
    }

    public ArrayList<Album> getData() {
        return (ArrayList<Album>) data;
    }

    @Override
    public int getItemCount() {
        // With 3 albums there are 4 items: positions 0 to 2 are albums and 3 is the footer. An
        // empty list gives 0, so a footer is never shown on its own.
        return !data.isEmpty() ? data.size() + 1 : data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the footer, which matches the single extra item counted in
        // getItemCount.
        if (position + 1 == getItemCount()) {
            return ITEMTYPE_FOOTER;
        } else {
            return ITEMTYPE_NORMAL;
        }
    }

    private int mLoadStatus = LOADSTATUS_LOADSTOP;

    public int getmLoadStatus() {
        return mLoadStatus;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        if (getItemViewType(position) == ITEMTYPE_NORMAL) {
            final AlbumViewHolder holder;

            holder = (AlbumViewHolder) viewholder;

            // This position is always below data.size(), because the footer position takes the
            // other branch.
            Album record = data.get(position);

            if (record != null) {

                //相册标题
                holder.title.setText(record.getTitle());

                //图片
                if (record.getImage() != null) {
                    String url = null;
                    // 1 已经缓存文件，让图片加载时读取缓存
                    if (SyncUtil.isImageFileAvailable(record.getImage().getSyncThumbLocalPath())) {
                        url = ImageDownloader.Scheme.FILE.wrap(record.getImage().getSyncThumbLocalPath());
                    }
                    // 2 如果这里有原图，也可以让图片加载时读取原图上，然后做切割
                    else if (SyncUtil.isImageFileAvailable(record.getImage().getSyncLocalPath())) {
                        url = ImageDownloader.Scheme.FILE.wrap(record.getImage().getSyncLocalPath());
                    }
                    // 3 如果都不在，就只获取已经切割好的缩略图
                    else {
                        url = CommonUtils.getImageNormalUrl(record.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    }

                    ImageUtils.showImage(holder.image, url);
                } else {
                    // Clears the cover so a recycled row does not keep the previous album's image.
                    holder.image.setImageDrawable(null);
                }

                //照片数量
                holder.photoCount.setText(
                        String.format(mContext.getResources().getString(R.string.cloudalbum_photo_count), 0L));
                // The tag holds the count as a Long so the click handler can unbox it with a long
                // cast.
                holder.photoCount.setTag(0L);

                long photosNum = record.getPhotosNum();
                holder.photoCount.setText(
                        String.format(mContext.getResources().getString(R.string.cloudalbum_photo_count), photosNum));
                // This overwrites the earlier zero, so clicks report the album's real photo count.
                holder.photoCount.setTag(photosNum);

                // Both branches set visibility, so a recycled row never keeps a stale marker.
                if (record.isHasUpgrade()) {
                    holder.remindIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.remindIcon.setVisibility(View.GONE);
                }

                //点击监听
                if (mOnItemClickLitener != null) {
                    viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Reads the count stored at bind time from the tag instead of going
                            // back to the data list.
                            long photoCount = (long) holder.photoCount.getTag();
                            mOnItemClickLitener.onItemClick(viewholder.itemView, position, photoCount);
                        }
                    });
                }

            }
        }
        //footer
        else {
            FooterViewHolder holder = (FooterViewHolder) viewholder;
            // In every status both the text and the progress bar end up GONE. The status only
            // decides which text is left in the view; LOADING keeps whatever text was there
            // before.
            switch (getmLoadStatus()) {
                case LOADSTATUS_LOADSTOP:
                    holder.loadText.setText(R.string.cloudalbum_timeline_loadmore);
                    holder.loadText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                case LOADSTATUS_LOADING:
                    holder.loadText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    break;
                case LOADSTATUS_LOADDONE:
                    holder.loadText.setText(R.string.cloudalbum_timeline_loaddone);
                    holder.loadText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {
        // The view type from getItemViewType picks the footer or the album layout.
        if (ITEMTYPE_FOOTER == i) {
            return new FooterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_timelinefooter, viewgroup, false));
        } else {
            return new AlbumViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_org_list, viewgroup, false));
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {

        public TextView title;//相册标题
        public TextView photoCount;
        public ImageView image;
        public ImageView remindIcon;//是否查看新增相册内照片标志

        public AlbumViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            title = (TextView) view.findViewById(R.id.tv);
            photoCount = (TextView) view.findViewById(R.id.tv_num);
            image = (ImageView) view.findViewById(R.id.iv_photo);
            remindIcon = (ImageView) view.findViewById(R.id.im_remind);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView loadText;
        private ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            loadText = (TextView) view.findViewById(R.id.tv_item_timelinefooter);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_item_timelinefooter);
        }
    }

    //set方法
    public void setData(List<Album> mData) {
        // Copies into a new ArrayList, so the caller's later edits do not reach the adapter; a
        // null argument throws NullPointerException from addAll.
        List<Album> albums = new ArrayList<Album>();
        albums.clear();
        albums.addAll(mData);
        data = albums;
        notifyDataSetChanged();
    }

    //加载更多
    public void setLoadStatus(int loadStatus) {
        mLoadStatus = loadStatus;
        // The last index is the footer; for example, with 3 albums this notifies position 3, so no
        // album rows are rebound.
        notifyItemChanged(getItemCount() - 1);
    }

    //设置回调接口
    public interface OnItemClickLitener {
        /**
         * photosNum is the count read back from the row's tag at click time.
         */
        void onItemClick(View view, int position, long photosNum);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;
}
