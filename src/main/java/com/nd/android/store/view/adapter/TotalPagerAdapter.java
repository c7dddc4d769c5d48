/*
 * ViewPager adapter that shows a list of strings two per page, one in the top line and one in the
 * bottom line. Each page view is created once per position and kept in viewCache, then rebound on
 * every instantiateItem; destroyItem only detaches it from the container. getItemPosition returns
 * POSITION_NONE, so each notifyDataSetChanged from setItems makes the pager rebuild every page
 * with the new text.
 */
package com.nd.android.store.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;

public class TotalPagerAdapter extends PagerAdapter{

    private List<String> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Position to page view. Entries are never removed, so a position's view is reused for the
     * adapter's lifetime.
     */
    private HashMap<Integer, ViewGroup> viewCache = new HashMap<>();

    public TotalPagerAdapter(Context context){
        this.context = context;
        inflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setItems(List<String> items){
        // Holds the caller's list by reference; null gives zero pages.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Rounds up to whole pages: 5 strings give 3 pages and 4 give 2.
        return items == null ? 0 : items.size() % 2 == 0 ? items.size() / 2 : items.size() / 2 + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Reuses the cached view for this position. destroyItem has already removed it from the
        // container, so it can be added again.
        ViewGroup viewGroup = viewCache.get(position);
        if (viewGroup == null){
            viewGroup = createPageView();
            viewCache.put(position, viewGroup);
        }
        bindPage(viewGroup, position);
        container.addView(viewGroup);
        return viewGroup;
    }

    private ViewGroup createPageView(){
        // Inflated without a parent; the container supplies its own layout params when the view is
        // added.
        return (ViewGroup) LayoutInflater.from(context).inflate(R.layout.store_activity_shopcart_total_item, null);
    }

    private void bindPage(ViewGroup pageView, int position){
        TextView top = (TextView) pageView.findViewById(R.id.tv_total_top);
        TextView bottom = (TextView) pageView.findViewById(R.id.tv_total_bottom);

        // Page p shows items 2p and 2p+1; for example, page 1 shows items 2 and 3.
        int index = position * 2;

        top.setText(items.get(index));
        // With an odd count the last page shows an empty bottom line.
        if (index + 1 < items.size()) {
            bottom.setText(items.get(index + 1));
        } else {
            bottom.setText("");
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // Makes the pager drop and recreate every page on a data change, because a page's text
        // depends on both its index and the current list.
        return POSITION_NONE;
    }
}
