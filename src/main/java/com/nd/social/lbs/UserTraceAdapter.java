/*
 * Lists a user's trace points as rows with a 1-based number, the address, the time of day and a
 * divider. setTraces replaces the list and redraws. Points flagged as out of range get a different
 * colour for their number and address, and the divider is hidden under the last row so the list
 * ends without a line.
 */
package com.nd.social.lbs;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.social.lbs.utils.TimeUtil;
import com.nd.social.sblssdk.bean.AddressInfo;
import com.nd.social.sblssdk.bean.UserTrace;

import java.util.ArrayList;

public class UserTraceAdapter extends BaseAdapter {
    private ArrayList<UserTrace> traces;

    /**
     * Keeps the caller's list itself rather than a copy; passing null empties the list, because
     * getCount then returns 0.
     */
    public void setTraces(ArrayList<UserTrace> data) {
        traces = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return traces != null ? traces.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return traces.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflates with the parent's context, since this adapter keeps no context of its own.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lbs_user_track_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Resources res = parent.getResources();

        UserTrace userTrace = (UserTrace) getItem(position);
        // Numbers start at 1, so the row at position 0 shows "1".
        holder.markView.setText(String.valueOf(position+1));

        AddressInfo addressInfo = userTrace.getAddressInfo();
        // A trace without address info shows an empty address; otherwise province, city and detail
        // are joined without separators.
        if (addressInfo == null) {
            holder.addressView.setText("");
        } else {
            holder.addressView.setText(addressInfo.getProvince() + addressInfo.getCity() + addressInfo.getDetail());
        }

        holder.timeView.setText(TimeUtil.formatTime(userTrace.getUpdatedAt().getTime(), TimeUtil.Format.HOUR_MINUTE));
        // INVISIBLE keeps the divider's space; for example, with 3 traces only position 2 hides
        // it.
        holder.divider.setVisibility(position == getCount()-1 ? View.INVISIBLE : View.VISIBLE);

        holder.markView.setTextColor(userTrace.isOutOfRange() ? res.getColor(R.color.lbs_select_day_bg_color_e): res.getColor(R.color.lbs_user_track_list_tv_color_m));
        holder.addressView.setTextColor(userTrace.isOutOfRange() ? res.getColor(R.color.lbs_select_day_bg_color_e): res.getColor(R.color.lbs_user_track_list_tv_color_m));
        return convertView;
    }

    static class ViewHolder {
        TextView markView;
        TextView addressView;
        TextView timeView;
        View divider;

        ViewHolder(View view) {
            markView = (TextView) view.findViewById(R.id.lbs_user_track_list_mark_tv);
            addressView = (TextView) view.findViewById(R.id.lbs_user_track_list_address_content_tv);
            timeView = (TextView) view.findViewById(R.id.lbs_user_track_list_address_time_tv);
            divider = view.findViewById(R.id.lbs_user_track_list_line_v);
        }
    }
}
