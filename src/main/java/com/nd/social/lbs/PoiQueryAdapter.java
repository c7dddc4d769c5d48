/*
 * Binds AMap PoiItem query results to rows of the lbs_map_search_query_item layout, showing each
 * item's title and its area name joined to its snippet. setPoiItems swaps in the caller's list by
 * reference and getPoiItems returns that same list, while getView reuses recycled rows through the
 * ViewHolder stored as the row's tag.
 */
package com.nd.social.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nd.app.factory.tbdx.R;

import java.util.List;

public class PoiQueryAdapter extends BaseAdapter {

    private List<PoiItem> poiItems;
    private Context context;

    public PoiQueryAdapter(Context context){
        this.context = context;
    }

    @Override
    public int getCount() {
        return poiItems == null ? 0 : poiItems.size();
    }

    @Override
    public Object getItem(int pos) {
        return poiItems.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        // New rows are inflated and their text views looked up once, and recycled rows take the
        // cached holder back from their tag.
        ViewHolder holder = null;
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lbs_map_search_query_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name_query);
            holder.addressView = (TextView) view.findViewById(R.id.tv_addr_query);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        PoiItem info = poiItems.get(pos);
        holder.nameView.setText(info.getTitle());
        holder.addressView.setText(info.getAdName() + info.getSnippet());
        return view;
    }

    class ViewHolder{
        TextView nameView;
        TextView addressView;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so a refresh is left to the caller.
     */
    public void setPoiItems(List<PoiItem> itemList){
        this.poiItems = itemList;
    }

    public List<PoiItem> getPoiItems(){
        return this.poiItems;
    }

}
