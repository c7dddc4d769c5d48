/*
 * Adapter that renders a list of CommentIconBean as rows with an icon and a title, inflated from
 * forum_comment_icons_item. Each new row keeps an IconViewHolder in its tag so that recycled rows
 * skip the findViewById lookups.
 */
package com.nd.schoollife.ui.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.schoollife.common.bean.structure.CommentIconBean;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class CommentIconAdapter extends BaseAdapter {

    private Context context = null;

    /**
     * Starts as an empty list; setIcons may replace it with any list, null included.
     */
    private List<CommentIconBean> icons = null;

    public CommentIconAdapter(Context context) {
        super();
        this.context = context;
        icons = new ArrayList<CommentIconBean>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setIcons(List<CommentIconBean> appList) {
        // Stores the caller's list reference and does not notify; the caller must call
        // notifyDataSetChanged for the list view to redraw.
        icons = appList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so getView is never asked for a position.
        return icons == null ? 0 : icons.size();
    }

    @Override
    public Object getItem(int position) {
        return icons == null ? null : icons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        IconViewHolder holder = null;
        if (convertView == null) {
            holder = new IconViewHolder();
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.forum_comment_icons_item, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_comment_icon_img);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_comment_icon_name);
            convertView.setTag(holder);
        } else {
            holder = (IconViewHolder) convertView.getTag();
        }

        // The position is used directly, so the list must not shrink between getCount and getView.
        CommentIconBean app = icons.get(position);

        holder.iconView.setImageResource(app.getResId());
        holder.nameView.setText(app.getTitle());
        return convertView;
    }

    private static class IconViewHolder {
        ImageView iconView;
        TextView nameView;

        private IconViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
