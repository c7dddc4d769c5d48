/*
 * Feeds a grid of local album thumbnails and tracks which ones the user has picked. getView sizes
 * each cell as a square so that four fit across the screen. It shows a check mark for entries
 * found in the selection list. onItemClick, once registered as the grid's item-click listener,
 * toggles the tapped entry in that list and updates its check mark directly. getSelectImages hands
 * that same list to the caller.
 */
package com.nd.cloud.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.AlbumLoader;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.base.util.ImagesLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AlbumImagesAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    /**
     * Gap in dp that cell sizing allows between and around cells.
     */
    private static final int ITEM_MARGIN_DP = 1;

    private int mItemSize;
    private Context mContext;
    private List<AlbumLoader.ImageEntry> mDataSource;
    /**
     * Selected entries in tap order; membership is tested with contains, so it depends on
     * ImageEntry's equals.
     */
    private List<AlbumLoader.ImageEntry> mSelectItems = new ArrayList<>();

    public AlbumImagesAdapter(Context ctx, List<AlbumLoader.ImageEntry> dataSource) {
        mContext = ctx;
        mDataSource = dataSource;
        // Five gaps (two outer edges plus three between four cells) are subtracted before dividing
        // by four; if dp2px gives 3px for 1dp, a 1080px-wide screen yields (1080 - 15) / 4 =
        // 266.25, truncated to 266.
        mItemSize = (int)((ctx.getResources().getDisplayMetrics().widthPixels - 5f * BaseUtil.dp2px(ctx, ITEM_MARGIN_DP)) / 4f);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return null == mDataSource ? 0 : mDataSource.size();
    }

    @Override
    public AlbumLoader.ImageEntry getItem(int position) {
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.co_base_item_album_images, null);

            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.checked = (CheckedTextView) convertView.findViewById(R.id.cb_checked);

            // Every thumbnail is forced to the square size computed in the constructor.
            holder.image.getLayoutParams().width = mItemSize;
            holder.image.getLayoutParams().height = mItemSize;

            // The check view is disabled so it does not react to touches itself; selection changes
            // only through onItemClick on the whole cell.
            holder.checked.setEnabled(false);

            // The holder is stored under a resource-id key so onItemClick can find it again from
            // the clicked view.
            convertView.setTag(R.id.holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.holder);
        }

        AlbumLoader.ImageEntry item = getItem(position);

        // The thumbnail path is turned into a file URI for the image loader.
        ImagesLoader.getInstance(mContext).displayImage("file://" + item.thumbnails(), holder.image);

        // Rows are recycled, so the entry tag must be refreshed on every bind; onItemClick reads
        // it from the row.
        convertView.setTag(R.id.data, item);
        holder.checked.setTag(R.id.data, item);
        // Restores the check state from the selection list, since a recycled row may still show a
        // previous entry's state.
        holder.checked.setChecked(mSelectItems.contains(item));

        return convertView;
    }

    public List<AlbumLoader.ImageEntry> getSelectImages() {
        // Returns the field itself, so changes made by the caller alter what the grid shows as
        // checked.
        return mSelectItems;
    }

    private CompoundButton.OnCheckedChangeListener mOnCheckChangedListener = new CompoundButton.OnCheckedChangeListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The entry and holder come from the tapped view's tags rather than from position, so they
        // match what the row was last bound to.
        AlbumLoader.ImageEntry image = (AlbumLoader.ImageEntry)view.getTag(R.id.data);
        ViewHolder holder = (ViewHolder) view.getTag(R.id.holder);

        if (mSelectItems.contains(image)) {
            mSelectItems.remove(image);
            holder.checked.setChecked(false);
        } else {
            mSelectItems.add(image);
            holder.checked.setChecked(true);
        }

        holder.checked.invalidate();
    }

    /**
     * Keeps a cell's two child views so recycled rows skip the lookups.
     */
    static class ViewHolder {
        ImageView image;
        CheckedTextView checked;

        ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
