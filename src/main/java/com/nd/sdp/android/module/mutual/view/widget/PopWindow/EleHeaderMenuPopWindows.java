package com.nd.sdp.android.module.mutual.view.widget.PopWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.module.mutual.util.LayoutDirectionUtil;

import java.util.List;

/**
 * The study tab's header menu, dropped down under the header; its entries are the caller's list.
 */
public class EleHeaderMenuPopWindows extends PopupWindow {

    private final Context context;
    private List<EleHeaderMenuItem> dataList;
    private MenuAdapter adapter;

    public EleHeaderMenuPopWindows(Context context) {
        super(context);
        this.context = context;
    }

    public List<EleHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * @param width unused: the menu is as wide as its entries
     */
    public void initCompPop(List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener onItemClickListener, int width) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.ele_mf_header_menu_popwindow, null);
        ListView listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;
        setContentView(contentView);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // a background lets a touch outside and the back key close the menu
        setBackgroundDrawable(new ColorDrawable(0));
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** Shows the menu under the anchor, at its end side; a second call closes it. */
    public void showPopupWindow(View parent) {
        if (isShowing()) {
            dismiss();
        } else if (dataList != null) {
            // getWidth() is WRAP_CONTENT (-2), so the offset uses the content's measured width
            View contentView = getContentView();
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int offset = parent.getWidth() - contentView.getMeasuredWidth();
            showAsDropDown(parent, LayoutDirectionUtil.isLayoutDirectionRtl(context) ? -offset : offset, 0);
        }
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.ele_mf_header_menu_item, parent, false);
            }
            EleHeaderMenuItem item = dataList.get(position);
            ((ImageView) convertView.findViewById(R.id.image)).setImageDrawable(CommonSkinUtils.getDrawable(context, item.getImgResId()));
            ((TextView) convertView.findViewById(R.id.textView)).setText(item.getItemName());
            convertView.findViewById(R.id.ele_mf_menu_item_dot).setVisibility(item.isShowDot() ? View.VISIBLE : View.INVISIBLE);
            return convertView;
        }
    }
}
