/*
 * Supplies a list view of districts, each row showing only the district's name. Callers pass a
 * list to setDistricts, which stores it (or an empty list for null) and triggers a redraw.
 * getCount and getView then read that same list, and each recycled row reuses the holder kept in
 * its tag.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.android.storesdk.bean.address.DistrictInfo;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 地址选择列表适配器
 */
public class DistrictAdapter2 extends BaseAdapter {

    private Context context;

    /**
     * Null until setDistricts is first called; getCount reports 0 in that state, so the list shows
     * no rows instead of failing.
     */
    private List<DistrictInfo> districts;

    public DistrictAdapter2(Context context) {
        this.context = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return districts != null ? districts.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getDistrictAt(position);
    }

    public DistrictInfo getDistrictAt(int position) {
        // Returns null when no list is set, the list is empty or the position is negative;
        // otherwise it returns the element from the list.
        return districts != null && districts.size() > 0 && position >= 0 ? districts.get(position) : null;
    }

    public void setDistricts(List<DistrictInfo> districts) {
        if (districts == null) {
            this.districts = new ArrayList<DistrictInfo>();
        } else {
            // The caller's list is kept by reference, not copied, so later edits to it appear
            // after the next notifyDataSetChanged.
            this.districts = districts;
        }
        
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item when the list changes.
        return districts != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	DistrictViewHolder districtViewHolder;
        if (convertView == null) {
        	districtViewHolder = new DistrictViewHolder();
            // Inflated with a null parent, so the layout_* attributes on the row layout's root are
            // not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.store_select_address_adapter, null);
            districtViewHolder.nameText = (TextView) convertView.findViewById(R.id.txt_name);
            // Storing the holder as the view's tag lets a recycled convertView skip the
            // findViewById lookups.
            convertView.setTag(districtViewHolder);
        } else {
        	districtViewHolder = (DistrictViewHolder) convertView.getTag();
        }

        DistrictInfo infoItem = getDistrictAt(position);
        districtViewHolder.nameText.setText(infoItem.getName());

        return convertView;
    }

    private class DistrictViewHolder {
        TextView nameText;

        private DistrictViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

}
