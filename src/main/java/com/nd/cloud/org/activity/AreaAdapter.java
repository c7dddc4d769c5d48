/*
 * Binds Area items to rows of an inflated layout whose first child is a TextView. The owner holds
 * the same AtomicInteger, so changing it and refreshing the list moves the selected highlight.
 * Level 2 areas get city backgrounds and all other levels get district ones. An Area with a
 * negative ID is a placeholder: its text is hidden and its row is disabled. Each row is tagged
 * with its Area for click handlers.
 */
package com.nd.cloud.org.activity;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.BaseUtil;
import com.nd.cloud.org.entity.Area;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 行政区列表适配器
 *
 */
class AreaAdapter extends ArrayAdapter<Area> {
    private List<Area> mAreaList;
    /**
     * Read on every getView, so the highlight follows the owner's current value. A value matching
     * no position selects no row.
     */
    private AtomicInteger mExpandIndex;

    public AreaAdapter(Context context, int resource, List<Area> objects, AtomicInteger expandIndex) {
        super(context, resource, objects);
        this.mAreaList = objects;
        this.mExpandIndex = expandIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.co_org_item_industry, null);
        }

        Area area = getItem(position);

        // 6 dp converted to pixels and truncated, e.g. at density 1.5 this gives 9 px.
        int padding = (int) BaseUtil.dp2px(getContext(), 6);

        ViewGroup viewGroup = (ViewGroup) convertView;
        TextView textView = (TextView) viewGroup.getChildAt(0);
        // Padding, size and colour are set on every bind because recycled views may arrive in any
        // state.
        textView.setPadding(padding, padding, padding, padding);
        textView.setTextSize(16);
        textView.setText(area.getsName());

        ColorStateList colorStateList = getContext().getResources().getColorStateList(
                R.color.co_org_area_text_color);
        textView.setTextColor(colorStateList);
        // The selected state picks the selected colour from the colour state list set just above.
        textView.setSelected(mExpandIndex.get() == position);

        if (area.getlLevel() == 2) {
            convertView.setBackgroundResource(R.color.co_area_city_bg);
            textView.setBackgroundResource(R.drawable.co_org_area_city_bg);
        } else {
            convertView.setBackgroundResource(R.color.co_area_district_bg);
            textView.setBackgroundResource(R.drawable.co_org_area_district_bg);
        }
        // INVISIBLE rather than GONE keeps the placeholder's space, so the rows around it keep
        // their places.
        textView.setVisibility(area.getID() < 0 ? View.INVISIBLE : View.VISIBLE);
        convertView.setTag(mAreaList.get(position));
        return convertView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Returning false makes the list ask isEnabled for each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        // Matches the hidden text above: placeholder rows with negative IDs cannot be clicked.
        return getItem(position).getID() >= 0;
    }
}
