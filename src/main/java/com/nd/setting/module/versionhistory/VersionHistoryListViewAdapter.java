/*
 * Shows a timeline of app versions, each row with a name, a date, a badge and an expandable
 * description. Incoming beans are wrapped in items that carry an expanded flag, so expansion
 * survives row recycling. getView rebuilds every row from that flag and from its position: the
 * first row is styled as newest, and the timeline line is hidden above the first row and below the
 * last. setItemExpanded does not notify, so callers must call notifyDataSetChanged afterwards.
 */
package com.nd.setting.module.versionhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.versionhistory.bean.VersionBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VersionHistoryListViewAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Rows in the order they were added; position 0 is always drawn as the newest version.
     */
    private final ArrayList<VersionHistoryItem> mVersionList;
    private static final String SPACE = "   ";

    public VersionHistoryListViewAdapter(Context context) {
        mVersionList = new ArrayList<>();
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A null list is ignored with no notify. Beans are appended, so adding the same page twice
     * duplicates rows, and there is one notifyDataSetChanged per batch.
     */
    public void addVersionDatas(List<VersionBean> versionBeen) {
        if (versionBeen != null) {
            for (final VersionBean tmpBean : versionBeen) {
                mVersionList.add(new VersionHistoryItem(tmpBean));
            }
            notifyDataSetChanged();
        }
    }

    public void clear() {
        mVersionList.clear();
        notifyDataSetChanged();
    }

    /**
     * pos must be in 0..getCount()-1, or ArrayList.get throws IndexOutOfBoundsException.
     */
    public boolean isItemExpanded(final int pos) {
        return mVersionList.get(pos).isExpanded;
    }

    /**
     * Changes only the stored flag; the row redraws only after notifyDataSetChanged.
     */
    public void setItemExpanded(final int pos, final boolean isExpanded) {
        mVersionList.get(pos).isExpanded = isExpanded;
    }

    @Override
    public int getCount() {
        return mVersionList.size();
    }

    @Override
    public VersionHistoryItem getItem(int position) {
        return mVersionList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VersionItem holder;
        // A new row looks up its child views once and keeps them in the tag; recycled rows reuse
        // that holder.
        if (convertView == null) {
            holder = new VersionItem();
            // With a null parent, the item layout's root layout_ attributes are not applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.setting_version_history_item, null);
            holder.versionName = (TextView) convertView.findViewById(R.id.version_name_text_view);
            holder.updateDate = (TextView) convertView.findViewById(R.id.version_date_text_view);
            holder.badgeIcon = (ImageView) convertView.findViewById(R.id.current_version_icon);
            holder.expandableArrow = (ImageView) convertView.findViewById(R.id.version_head_arrow);
            holder.versionDetail = (TextView) convertView.findViewById(R.id.version_detail_text_view);
            holder.verticalLineTop = convertView.findViewById(R.id.version_vertical_line_top);
            holder.verticalLineBottom = convertView.findViewById(R.id.version_vertical_line_bottom);
            holder.topDivider = convertView.findViewById(R.id.version_top_divider);
            convertView.setTag(holder);
        } else {
            holder = (VersionItem) convertView.getTag();
        }


        final VersionHistoryItem item = mVersionList.get(position);
        final VersionBean curBean = item.bean;
        holder.versionName.setText(mContext.getResources().getString(R.string.setting_version_name_format, curBean.getVersionName()));
        // createTime is treated as epoch milliseconds and formatted by getTimeStr.
        holder.updateDate.setText(getTimeStr(curBean.getCreateTime()));
        holder.versionDetail.setText(curBean.getDescribe());

        // Each branch sets all four views, so a recycled row keeps no styling from its previous
        // position.
        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
            holder.verticalLineTop.setVisibility(View.INVISIBLE);
            holder.badgeIcon.setImageResource(R.drawable.set_record_version_icon_new);
            holder.versionName.setTextColor(mContext.getResources().getColor(R.color.color3));
        } else {
            holder.topDivider.setVisibility(View.GONE);
            holder.verticalLineTop.setVisibility(View.VISIBLE);
            holder.badgeIcon.setImageResource(R.drawable.set_record_version_icon_old);
            holder.versionName.setTextColor(mContext.getResources().getColor(R.color.color1));
        }

        // With 3 rows, position 2 satisfies 2 >= 2 and hides the line below, while positions 0 and
        // 1 show it.
        if (position >= getCount() - 1) {
            holder.verticalLineBottom.setVisibility(View.INVISIBLE);
        } else {
            holder.verticalLineBottom.setVisibility(View.VISIBLE);
        }

        // An expanded row shows its description with a down arrow; a collapsed row hides the
        // description and shows a right arrow.
        if (item.isExpanded) {
            holder.expandableArrow.setImageResource(R.drawable.general_arrow_down_icon);
            holder.versionDetail.setVisibility(View.VISIBLE);
        } else {
            holder.expandableArrow.setImageResource(R.drawable.general_arrow_right_icon);
            holder.versionDetail.setVisibility(View.GONE);
        }


        return convertView;
    }


    /**
     * A new formatter on each call avoids sharing SimpleDateFormat, which is not thread-safe.
     * Locale.US keeps the digits ASCII, and the device's default time zone applies, so time 0
     * gives "1970-01-01" in UTC.
     */
    private String getTimeStr(long time) {
        final String pattern = "yyyy-MM-dd";
        final SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.US);
        return df.format(new Date(time));
    }

    /**
     * Pairs a bean with its expanded state; isExpanded starts false until set.
     */
    private static class VersionHistoryItem {
        private VersionBean bean;
        private boolean isExpanded;

        VersionHistoryItem(VersionBean bean) {
            this.bean = bean;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }


    /**
     * View holder kept in each row's tag so getView skips findViewById on recycled rows.
     */
    private static class VersionItem {
        private ImageView badgeIcon;
        private TextView versionName;
        private TextView updateDate;
        private ImageView expandableArrow;
        private TextView versionDetail;
        private View verticalLineTop;
        private View verticalLineBottom;
        private View topDivider;

        private VersionItem() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
