/*
 * Feeds a list of year strings into an adapter-backed menu, one TextView row per string, and
 * reuses inflated rows through a holder kept on the view's tag. The list is supplied after
 * construction through setmYearList. Until then the adapter reports zero rows, and the setter does
 * not notify the owning view, so callers refresh it themselves after swapping the list.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class BirthdayWishesSelectYearMenuAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> mYearList;

    public List<String> getmYearList() {
        return mYearList;
    }

    public void setmYearList(List<String> mYearList) {
        this.mYearList = mYearList;
    }

    public BirthdayWishesSelectYearMenuAdapter(Context mContext) {
        this.mContext = mContext;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the menu shows no rows before setmYearList is called.
        return mYearList == null ? 0 : mYearList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions or a null list give null instead of throwing, so callers must
        // handle a null item.
        return mYearList != null && position >= 0 && position < getCount() ? mYearList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The first use inflates the row and caches its TextView in a holder on the tag. Recycled
        // rows get the holder back and skip the findViewById lookup.
        if (null == convertView) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_select_year_menu_item, parent, false);
            holder = new ViewHolder();
	        holder.tvName = (TextView) convertView.findViewById(R.id.tvCycleName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null list or null entry skips setText entirely.
        if (mYearList != null&&mYearList.get(position)!=null) {
            holder.tvName.setText(mYearList.get(position));
        }

        return convertView;
    }

    private static class ViewHolder {
	    private TextView tvName;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
