/*
 * A pop-up menu that lists integers, each formatted with a year-suffix string, and reports the
 * tapped value to a PopMenuListener. initPop inflates the content and sets the list, the listener
 * and the window flags; it must be called before showPopupWindow. showPopupWindow toggles the
 * window, dropping it below the anchor with its right edge lined up with the anchor's right edge.
 */
package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;

import java.util.List;

public class ElSpecHeaderMenuPopupWindow extends PopupWindow {

    /**
     * Kept by reference, not copied. It must be non-null, because getCount reads its size
     * directly.
     */
    private List<Integer> dataList;
    private Context context;
    private PopMenuListener itemClickListener;
    public ListView listView;
    public MenuAdapter adapter;
    private View contentView;

    public ElSpecHeaderMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void initPop(List<Integer> dataList, PopMenuListener itemClickListener) {
        // 初始化视图
        contentView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.el_spec_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;
        setContentView(contentView);
        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 设置点击窗体外部时消失
        setOutsideTouchable(true);

        // 刷新状态
        this.update();

        // 实例化一个ColorDrawable颜色为透明
        ColorDrawable dw = new ColorDrawable(0);
        // 点back键和其他地方使其消失
        setBackgroundDrawable(dw);
        adapter = new MenuAdapter();
        this.listView.setAdapter(adapter);

        this.itemClickListener = itemClickListener;

        RelativeLayout view = (RelativeLayout)contentView.findViewById(R.id.llmenu);
        // Padding is in raw pixels, not dp: 2 px on top and 20 px on the right, so its visual size
        // varies with screen density.
        view.setPadding(0, 2, 20, 0);
    }


    /**
     * 显示popupWindow, 已显示时则关闭
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow; getWidth() is WRAP_CONTENT (-2), so the offset uses the
            // content's measured width
            View contentView = getContentView();
            contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // For example, a 400 px anchor and a 160 px menu give an x offset of 240, so both
            // right edges align. A menu wider than the anchor gives a negative offset and extends
            // to the left.
            this.showAsDropDown(parent, parent.getWidth() - contentView.getMeasuredWidth(), 0);
        } else {
            this.dismiss();
        }
    }


    // 适配器
    class MenuAdapter extends BaseAdapter {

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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.el_spec_header_menu_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row shows its Integer converted to text and placed into the
            // el_spec_user_start_year_suffix format string.
            viewHolder.textView.setText(String.format(context.getString(R.string.el_spec_user_start_year_suffix),String.valueOf(dataList.get(position))));

            // A new listener is set on every bind, so a recycled row reports its current position.
            // The click only notifies the listener; the window stays open unless the listener
            // closes it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onPopMenuClick(dataList.get(position));
                }
            });
            return convertView;
        }
    }

    class ViewHolder {
        private TextView textView;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.textView);
        }
    }

    public interface PopMenuListener {
        public void onPopMenuClick(Integer item);
    }

}
