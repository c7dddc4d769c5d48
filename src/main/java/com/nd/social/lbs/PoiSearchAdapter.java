/*
 * Shows POI search results as selectable rows, each with the title, the area name joined to the
 * snippet, and a check icon shown only on the row whose position equals checkedIndex.
 * setCheckedIndex moves that mark and redraws, while setPoiItems replaces the list without
 * redrawing. Each row also gets a spoken content description that begins with a checked or
 * unchecked phrase.
 */
package com.nd.social.lbs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.nd.app.factory.tbdx.R;

import java.util.List;

public class PoiSearchAdapter extends BaseAdapter{

    private List<PoiItem> poiItems;
    private Context context;
    /**
     * Defaults to 0, so until setCheckedIndex is called the first row is shown as checked.
     */
    private int checkedIndex;

    public PoiSearchAdapter(Context context){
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
        ViewHolder holder = null;
        if (view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.lbs_map_searcher_item, null);
            holder.nameView = (TextView) view.findViewById(R.id.tv_name_map_seacher);
            holder.addressView = (TextView) view.findViewById(R.id.tv_addr_map_seacher);
            holder.checkView = (ImageView) view.findViewById(R.id.iv_map_selected);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        PoiItem info = poiItems.get(pos);
        holder.nameView.setText(info.getTitle());
        holder.addressView.setText(info.getAdName() + info.getSnippet());
        // Both branches are needed because a recycled row may still show the icon, and GONE rather
        // than INVISIBLE leaves no space where the icon was.
        if(pos == checkedIndex){
            holder.checkView.setVisibility(View.VISIBLE);
        }else{
            holder.checkView.setVisibility(View.GONE);
        }
        // Builds the accessibility text: for example, on the checked row it is the checked phrase
        // followed by the title, area name and snippet with no separators between them.
        StringBuffer conentSb = new StringBuffer(pos == checkedIndex ? context.getString(R.string.lbs_read_checked)
                : context.getString(R.string.lbs_read_unchecked));
        conentSb.append(info.getTitle());
        conentSb.append(info.getAdName());
        conentSb.append(info.getSnippet());
        view.setContentDescription(conentSb);
        return view;
    }

    class ViewHolder{
        TextView nameView;
        TextView addressView;
        ImageView checkView;
    }

    public void setPoiItems(List<PoiItem> itemList){
        this.poiItems = itemList;
    }

    public List<PoiItem> getPoiItems(){
        return this.poiItems;
    }

    /**
     * Setting any index redraws every row, so the icon leaves the old row and appears on the new
     * one.
     */
    public void setCheckedIndex(int index){
        this.checkedIndex = index;
        notifyDataSetChanged();
    }
}
