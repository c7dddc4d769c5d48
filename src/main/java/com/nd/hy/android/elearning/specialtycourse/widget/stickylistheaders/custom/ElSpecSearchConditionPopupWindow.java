/*
 * A drop-down list of search types that keeps a single selection and reports the pick. initPop
 * stores the list and the listener, sets up a full-width window and attaches the adapter;
 * showPopupWindow toggles the window below the anchor. A tap marks that item selected, clears
 * every other item and redraws the list. It then passes the position, the type id and the stored
 * searchType to the listener before closing.
 */
package com.nd.hy.android.elearning.specialtycourse.widget.stickylistheaders.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.specialtycourse.module.CommonSearchType;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  用户搜索添加的类型弹出框
 */
public class ElSpecSearchConditionPopupWindow extends PopupWindow {
    /**
     * Starts empty, but initPop replaces it with the caller's list, so the selection flags set on
     * taps are written to the caller's own CommonSearchType objects.
     */
    private List<CommonSearchType> dataList = new ArrayList<CommonSearchType>();
    private Context mContext;
    private SearchPopMenuListener itemClickListener;
    private View contentView;
    private ListView mLvCondition;
    private SearchPopupMenuAdapter mAdapter;

    /**
     * 搜索结果类别
     */
    private String searchType;

    public ElSpecSearchConditionPopupWindow(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * 设置搜索结果类型
     */
    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    /**
     * Needs mLvCondition, so it runs at the end of initPop, after the list view is looked up.
     */
    private void initView() {
        mAdapter = new SearchPopupMenuAdapter();
        mLvCondition.setAdapter(mAdapter);
    }

    /**
     *
     * @param dataList 列表数据
     * @param itemClickListener 点击事件
     */
    public void initPop(List<CommonSearchType> dataList, SearchPopMenuListener itemClickListener) {
        // 初始化视图
        contentView = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.el_spec_search_condition_popup_window, null);
        // 数据
        mLvCondition = (ListView) contentView.findViewById(R.id.lv_spec_search_popup_menu);
        this.dataList = dataList;
        setContentView(contentView);

        // 设置弹出窗体可获取焦点
        setFocusable(true);
        // 设置弹出窗体可触摸
        setTouchable(true);
        // 设置点击窗体外部时消失
        setOutsideTouchable(true);
        // 实例化一个ColorDrawable颜色为透明
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 设置弹出窗体的宽
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.itemClickListener = itemClickListener;
        initView();
    }

    /**
     * 显示popupWindow, 已显示时则关闭
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            this.showAsDropDown(parent);
        } else {
            this.dismiss();
        }
    }

    // 适配器
    class SearchPopupMenuAdapter extends BaseAdapter {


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
                convertView = LayoutInflater.from(mContext).inflate(R.layout.el_spec_header_menu_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Both branches set the colour, because a recycled row would otherwise keep the colour
            // of its previous item. Selected rows use el_spec_color_14 and the others use
            // el_spec_color_1.
            if (dataList.get(position).isSelected()) {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.el_spec_color_14));
            } else {
                viewHolder.textView.setTextColor(mContext.getResources().getColor(R.color.el_spec_color_1));
            }
            viewHolder.textView.setText(dataList.get(position).getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is set before resetSelected, so the redraw triggered there already
                    // shows it. For example, with three items and a tap on index 1, items 0 and 2
                    // are cleared and item 1 becomes the only highlighted row.
                    dataList.get(position).setSelected(true);
                    resetSelected(position);
                    itemClickListener.onSearchPopMenuClick(position, dataList.get(position).getTypeId(), searchType);
                    // Unlike the header menu, a pick always closes the window after the listener
                    // has run.
                    dismiss();
                }
            });
            return convertView;
        }



        /**
         * 重置选中状态
         *
         * @param postion 保持选中的位置
         */
        private void resetSelected(int postion) {
            for (int i = 0; i < dataList.size(); i++) {
                if (postion != i) {
                    dataList.get(i).setSelected(false);
                }
            }
            // Makes the visible rows rebind and pick up the new selection colours.
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        private TextView textView;

        public ViewHolder(View view) {
            textView = (TextView) view.findViewById(R.id.textView);
        }
    }

    public interface SearchPopMenuListener {
        public void onSearchPopMenuClick(int tag, String typeId, String searchType);
    }
}
