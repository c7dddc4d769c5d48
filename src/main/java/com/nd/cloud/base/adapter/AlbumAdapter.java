package com.nd.cloud.base.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.cloud.base.util.AlbumLoader;

import java.util.List;

/**
 * The photo albums: the album's cover, its name and picture count; each row keeps its album under
 * R.id.data.
 */
public class AlbumAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<AlbumLoader.AlbumEntry> mAlbums;

    public AlbumAdapter(Context context, List<AlbumLoader.AlbumEntry> albums) {
        mContext = context;
        mAlbums = albums;
    }

    @Override
    public int getCount() {
        return mAlbums == null ? 0 : mAlbums.size();
    }

    @Override
    public AlbumLoader.AlbumEntry getItem(int position) {
        return mAlbums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).bucketId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            int size = (int) BaseUtil.dp2px(mContext, 64);
            row = new LinearLayout(mContext);
            row.setGravity(Gravity.CENTER_VERTICAL);
            ImageView cover = new ImageView(mContext);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(size, size));
            row.addView(new TextView(mContext));
        }
        AlbumLoader.AlbumEntry album = getItem(position);
        ImagesLoader.getInstance(mContext).displayImage("file://" + album.thumbnails(), (ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(album.name + " (" + album.count + ")");
        row.setTag(R.id.data, album);
        return row;
    }
}
