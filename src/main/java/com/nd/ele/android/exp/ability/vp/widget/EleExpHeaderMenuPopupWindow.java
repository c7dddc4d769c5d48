/*
 * Shows a dropdown PopupWindow that lists EleExpHeaderMenuItem rows, each with an icon and a
 * label, below an anchor view. initPop or initCompPop must run before the window is shown or its
 * items are edited. Each one inflates its own layout, sets the list and wires clicks, either per
 * row through PopMenuListener with the item's type or through a ListView OnItemClickListener.
 * showPopupWindow toggles the window and lines it up with the anchor's end edge according to
 * layout direction. The add and remove methods edit the shared list and refresh the adapter.
 */
package com.nd.ele.android.exp.ability.vp.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.android.exp.ability.utils.LayoutDirectionUtil;

import java.util.List;

public class EleExpHeaderMenuPopupWindow extends PopupWindow {
    /**
     * Set only by the Context constructor. The no-argument constructor leaves it null, while
     * initPop, initCompPop and showPopupWindow all use it.
     */
    private Context mContext;

    private View mContentView;
    public ListView listView;

    public MenuAdapter adapter;

    private PopMenuListener itemClickListener;

    // 数据源
    private List<EleExpHeaderMenuItem> dataList;

    public EleExpHeaderMenuPopupWindow() {
        super();
    }

    public EleExpHeaderMenuPopupWindow(Context context) {
        super(context);
        this.mContext = context;
    }

    public List<EleExpHeaderMenuItem> getDataList() {
        return dataList;
    }

    public void initPop(List<EleExpHeaderMenuItem> list, PopMenuListener itemClickListener, int width_HeaderRightView) {
        // 这里是定义菜单View, 也就是我们刚刚定义的菜单View
        mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ele_exp_ability_header_menu_popwindow, null);
        listView = (ListView) mContentView.findViewById(R.id.menu_list);
        dataList = list;
        setContentView(mContentView);

        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // Fully transparent, so only the inflated layout's own drawing is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点见外边消失
        this.setBackgroundDrawable(dw);

        // 设置listview
        adapter = new MenuAdapter();
        // 设置适配器
        listView.setAdapter(adapter);
        // 设置事件监听
        this.itemClickListener = itemClickListener;

        RelativeLayout llmenu = (RelativeLayout) mContentView.findViewById(R.id.llmenu);
        // Padding in pixels: 2 at the top and 20 at the right.
        llmenu.setPadding(0, 2, 20, 0);
    }

    /**
     * Differs from initPop in its layout and in sending taps through the ListView. It does not set
     * itemClickListener, so a listener left from an earlier initPop call on this window would
     * still be attached to each row.
     */
    public void initCompPop(List<EleExpHeaderMenuItem> list, AdapterView.OnItemClickListener onItemClickListener, int width_HeaderRightView) {
        // 这里是定义菜单View, 也就是我们刚刚定义的菜单View
        mContentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.ele_exp_ability_comp_header_menu_popwindow, null);
        listView = (ListView) mContentView.findViewById(R.id.menu_list);
        dataList = list;
        setContentView(mContentView);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点见外边消失
        this.setBackgroundDrawable(dw);
        // 设置listview
        adapter = new MenuAdapter();
        // 设置适配器
        listView.setAdapter(adapter);
        // 设置事件监听
        listView.setOnItemClickListener(onItemClickListener);

        RelativeLayout llmenu = (RelativeLayout) mContentView.findViewById(R.id.llmenu);
        llmenu.setPadding(0, 2, 20, 0);
    }

    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 判断当前布局
            mContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            // Example: with an anchor 300 px wide and content 200 px wide, left-to-right gives an
            // offset of 100 so the right edges line up. Right-to-left gives -100.
            int xOffset = LayoutDirectionUtil.isLayoutDirectionRtl(mContext) ?
                    mContentView.getMeasuredWidth() - parent.getWidth() :
                    parent.getWidth() - mContentView.getMeasuredWidth();
            this.showAsDropDown(parent, xOffset, 0);
        } else {
            // Calling again while the window is shown dismisses it, so one anchor tap can toggle
            // the menu.
            this.dismiss();
        }
    }

    public void removeItem(EleExpHeaderMenuItem item) {
        // EleExpHeaderMenuItem does not override equals, so only the same instance is found here.
        int index = dataList.indexOf(item);
        if (index != -1) {
            dataList.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Skipped if the same instance is already listed. index must lie within 0..size, as List.add
     * requires.
     */
    public void addPositionItem(int index, EleExpHeaderMenuItem item) {
        int existingIndex = dataList.indexOf(item);
        if (existingIndex == -1) {
            dataList.add(index, item);
            adapter.notifyDataSetChanged();
        }
    }

    public void addItem(EleExpHeaderMenuItem item) {
        int existingIndex = dataList.indexOf(item);
        if (existingIndex == -1) {
            dataList.add(item);
            adapter.notifyDataSetChanged();
        }
    }


    public interface PopMenuListener {
        void onClick(int type);
    }

    // 适配器
    class MenuAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Reads dataList live, so list edits appear once notifyDataSetChanged is called.
            return dataList.size();
        }

        @Override
        public Object getItem(int i) {
            return dataList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position serves as the id.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final EleExpHeaderMenuItem item = dataList.get(i);
            ViewHolder holder;
            View rowView = view;
            // 复用已有的行View
            if (rowView == null) {
                rowView = LayoutInflater.from(mContext).inflate(R.layout.ele_exp_ability_header_menu_item, null);
                holder = new ViewHolder(rowView);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) rowView.getTag();
            }
            // Both fields are set on every bind, so a recycled row never shows the previous item's
            // icon or label.
            holder.imageView.setImageResource(item.getImgResId());
            holder.textView.setText(item.getItemName());
            // 未设置菜单监听时交由ListView的OnItemClickListener处理点击
            if (itemClickListener != null) {
                // Replaced on every bind, so a recycled row reports the type of the item it
                // currently shows.
                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onClick(item.getType());
                    }
                });
            }
            return rowView;
        }

    }

    /**
     * Caches the row's view lookups, stored in the row's tag so that reuse skips findViewById.
     */
    class ViewHolder {
        private TextView textView;
        private ImageView imageView;

        public ViewHolder(View rowView) {
            textView = (TextView) rowView.findViewById(R.id.textView);
            imageView = (ImageView) rowView.findViewById(R.id.image);
        }
    }
}
