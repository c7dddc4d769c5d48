/*
 * Shows a list of Catalog records as RecyclerView rows, each with its title and a cover thumbnail.
 * The cover source is picked in order: the local cached thumbnail, then the local original file,
 * then a remote URL sized to the default thumbnail size. Records come from the constructor or from
 * setData, which copies them and refreshes every row. Row clicks go to an optional listener with
 * the row's adapter position. The listener is attached during binding, so it must be set before
 * rows bind to take effect on them.
 */
package com.nd.module_cloudalbum.ui.adapter.org;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Catalog;
import com.nd.module_cloudalbum.sdk.sync.util.SyncUtil;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

public class OrgAlbumDisplayAdapter extends RecyclerView.Adapter {

    private final AlbumOwner mOwner;
    private final Context mContext;
    private List<Catalog> data;//相册类

    /**
     * Keeps the caller's list object itself, so the caller's later edits reach the adapter once a
     * notify call rebinds rows.
     */
    public OrgAlbumDisplayAdapter(Context context, List data, AlbumOwner owner) {
        mContext = context;
        this.data = data;
        mOwner = owner;
    }

    public ArrayList<Catalog> getData() {
        return (ArrayList<Catalog>) data;
    }

    @Override
    public int getItemCount() {

        // A null list gives zero rows instead of failing.
        return data == null ? 0 :data.size();

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, final int position) {

        CatalogViewHolder holder;

            holder = (CatalogViewHolder) viewholder;

            // Every position maps straight to a catalog, because this adapter adds no header or
            // footer rows.
            Catalog record = data.get(position);

            if (record != null) {


                //标题
                holder.title.setText(record.getTitle());

                //图片
                String url = null;
                if (record.getImage() != null) {
                    // 1 已经缓存文件，让图片加载时读取缓存
                    if (SyncUtil.isImageFileAvailable(record.getImage().getSyncThumbLocalPath())) {
                        // Wrapping the path as a file URI lets the image loader read the local
                        // copy instead of downloading it.
                        url = ImageDownloader.Scheme.FILE.wrap(record.getImage().getSyncThumbLocalPath());
                    }
                    // 2 如果这里有原图，也可以让图片加载时读取原图上，然后做切割
                    else if (SyncUtil.isImageFileAvailable(record.getImage().getSyncLocalPath())) {
                        url = ImageDownloader.Scheme.FILE.wrap(record.getImage().getSyncLocalPath());
                    }
                    // 3 如果都不在，就只获取已经切割好的缩略图
                    else {
                        // Used only when neither local file is available; it asks CommonUtils for
                        // a URL of the remote source at DEFAULT_THUMB_SIZE.
                        url = CommonUtils.getImageNormalUrl(record.getImage().getSrc(), CommonUtils.DEFAULT_THUMB_SIZE);
                    }
                }

                ImageUtils.showImage(holder.image, url);

            }

        //点击监听
        if(mOnItemClickLitener != null) {
            // The position is captured at bind time, so after the list changes the rows must be
            // rebound for clicks to report current indices; setData does this through
            // notifyDataSetChanged.
            viewholder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickLitener.onItemClick(viewholder.itemView, position);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int i) {

        // All rows share one layout, so the view type argument is ignored.
        return new CatalogViewHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_org, viewgroup, false));
    }
    /**
     * Looks up its child views once when created, so binding does not search the view tree again.
     */
    class CatalogViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public ImageView image;
        public LinearLayout operateLayout;//编辑相册布局
        public TextView deleteView;
        public TextView renameView;
        public TextView pilotLogo;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View view) {
            title = (TextView) view.findViewById(R.id.tv);
            image = (ImageView) view.findViewById(R.id.iv_photo);

            operateLayout = (LinearLayout) view.findViewById(R.id.rl_operate_album);
            deleteView = (TextView) view.findViewById(R.id.tv_delete_album);
            renameView = (TextView) view.findViewById(R.id.tv_rename_album);
            pilotLogo = (TextView) view.findViewById(R.id.tv_pilot_recommendation_logo);
        }
    }

    //set方法
    public void setData(List<Catalog> mData) {
        // Copies into a new ArrayList, so later edits to the caller's list do not change the
        // adapter; a null argument throws NullPointerException from addAll.
        List<Catalog> albums = new ArrayList<Catalog>();
        albums.clear();
        albums.addAll(mData);
        data = albums;
        notifyDataSetChanged();
    }

    //设置回调接口
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Only rows bound after this call get the click handler.
     */
    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.mOnItemClickLitener = onItemClickLitener;
    }

    private OnItemClickLitener mOnItemClickLitener;
}
