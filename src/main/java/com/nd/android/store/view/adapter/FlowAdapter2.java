/*
 * Shows a shipping-record timeline for an order, one row per FlowItem with a title, a time and an
 * optional styled description. The whole list is replaced through setItems. getView fills a
 * recycled row and first resets the divider and description visibility, because rows are reused.
 * The last row is styled as the end of the timeline, with no vertical line below it, the pressed
 * status icon and a distinct title color. Every other row gets the unenabled icon and the primary
 * text color.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 物流记录，订单跟踪Adapter
 */
public class FlowAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Null until setItems runs, in which case getCount reports 0; afterwards it holds the caller's
     * list by reference.
     */
    private List<FlowItem> items;

    public FlowAdapter2(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public FlowItem getItemAt(int position) {
        // Null for no list, an empty list or a negative position; otherwise the element at that
        // position.
        return items != null && items.size() > 0 && position >= 0 ? items.get(position) : null;
    }

    /**
     * 设置数据，更新视图
     *
     * @param items 物流记录列表
     */
    public void setItems(List<FlowItem> items) {
        if (items == null) {
            this.items = new ArrayList<FlowItem>();
        } else {
            // Not copied, so changes made by the caller show up on the next redraw.
            this.items = items;
        }

        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when records are inserted or removed.
        return items != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FlowViewHolder flowViewHolder;
        if (convertView == null) {
            flowViewHolder = new FlowViewHolder();
            // Inflated against the parent with attachToRoot false, so the root's layout params are
            // resolved but the list view attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_flow_item, parent, false);
            flowViewHolder.titleText = (TextView) convertView.findViewById(R.id.txt_title);
            flowViewHolder.timeText = (TextView) convertView.findViewById(R.id.txt_time);
            flowViewHolder.descriptionText = (TextView) convertView.findViewById(R.id.txt_describe);
            flowViewHolder.dividerLine = convertView.findViewById(R.id.vertical_line);
            flowViewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.img_status);
            convertView.setTag(flowViewHolder);
        } else {
            flowViewHolder = (FlowViewHolder) convertView.getTag();
        }

        // Reset on every bind, since a recycled row may still have the hidden divider or visible
        // description of the item it showed before.
        flowViewHolder.dividerLine.setVisibility(View.VISIBLE);
        flowViewHolder.descriptionText.setVisibility(View.GONE);

        FlowItem item = getItemAt(position);

        flowViewHolder.titleText.setText(item.title);
        flowViewHolder.timeText.setText(item.time);
        // Default icon for non-final rows; the last-row branch below overwrites it.
        flowViewHolder.statusIcon.setImageResource(R.drawable.general_radiobutton_icon_unenable);

        // A null or empty description leaves the description view GONE from the reset above.
        if (!TextUtils.isEmpty(item.description)) {
            flowViewHolder.descriptionText.setVisibility(View.VISIBLE);
            flowViewHolder.descriptionText.setText(item.description);
        }

        // 最后一行ItemView，隐藏竖直分割线，更换图标和标题颜色
        if (position == getCount() - 1) {
            flowViewHolder.dividerLine.setVisibility(View.GONE);
            flowViewHolder.statusIcon.setImageResource(R.drawable.general_radiobutton_icon_pressed);
            flowViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.store_preview_flow_end_title));
        } else {
            // The color is set in both branches, so a recycled row that was once the last row does
            // not keep the end-title color.
            flowViewHolder.titleText.setTextColor(context.getResources().getColor(R.color.store_textColorPrimary));
        }
        return convertView;
    }

    private class FlowViewHolder {
        TextView titleText;
        TextView timeText;
        TextView descriptionText;
        ImageView statusIcon;
        View dividerLine;

        private FlowViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Flow 条目Model
     */
    public static class FlowItem {
        /**
         * Package-private fields are read directly by getView; description is a
         * SpannableStringBuilder, so it can carry styling spans.
         */
        String time;
        String title;
        SpannableStringBuilder description;

        /**
         * Arguments come in title, time, description order, which differs from the order the
         * fields are declared in.
         */
        public FlowItem(String title, String time, SpannableStringBuilder description) {
            this.time = time;
            this.title = title;
            this.description = description;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
