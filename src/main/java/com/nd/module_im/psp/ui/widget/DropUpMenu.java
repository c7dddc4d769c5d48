/*
 * Builds a popup list of a menu's sub-entries and shows it above an anchor through BasePopup. The
 * layout and ListView are created in onInit, while the adapter is filled only when show calls
 * canShow, so an empty or null list makes show a no-op. Row taps go to a click listener on each
 * row view. That listener maps the row's position tag back to the menu entry, reports it to the
 * PopupListener and dismisses. Every dismissal is forwarded to the listener through onDismissed.
 * The anchor must be set with setAnchorView before show, since both show and row inflation use it.
 */
package com.nd.module_im.psp.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountMenu;

/**
 * 公众号子菜单
 */
public class DropUpMenu extends BasePopup {

    /**
     * Set in onInit during the superclass constructor; this field and adapter have no initializer,
     * so that value survives the subclass's own field initialization, and adding an initializer
     * would reset it.
     */
    private ListView listView;
    private MenuAdapter adapter;
    /**
     * 数据列表
     */
    private List<OfficialAccountMenu> menus;
    private PopupListener listener;

    public DropUpMenu(Context context, List<OfficialAccountMenu> menus, PopupListener listener) {
        super(context);
        // listener and menus are assigned only after super returns, so they are still null while
        // onInit runs.
        this.listener = listener;
        this.menus = menus;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @param anchorView the anchorView to set
     */
    public void setAnchorView(View anchorView) {
        this.anchorView = anchorView;
    }

    @Override
    protected void onInit() {
        super.onInit();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; the popup window becomes its host through setContentView.
        View contentView = inflater.inflate(R.layout.im_psp_pub_num_popup, null);
        listView = (ListView) contentView.findViewById(R.id.chatPubNumPopList);
        setContentView(contentView);
        // Dismisses on clicks the ListView reports; selecting an entry is handled by the row click
        // listener set in getView.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onItemClick(AdapterView<?> parentView, View clikcedView, int position, long id) {
                // 关闭显示
                dismiss();
            }
        });
    }
    
    /**
     * 累加所有子项的测量高度
     */
    public int measureListHeight(){
        // Sums the heights of freshly created row views measured with zero specs, which mean
        // UNSPECIFIED; e.g. three 48px rows give 144. Returns 0 before an adapter is set, which
        // canShow does before show calls this.
        int fixY = 0;
        ListView listView = this.listView;
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                for (int i = 0; i < listAdapter.getCount(); ++i) {
                    View listItem = listAdapter.getView(i, null, listView);
                    listItem.measure(0, 0);
                    fixY += listItem.getMeasuredHeight();
                }
            }
        }
        return fixY;
    }

    /**
     * 更新Adapter
     */
    private boolean updateAdapter() {
        boolean rst = false;
        // Refuses on null or empty menus. Otherwise it copies them into the adapter, which is
        // reused across shows, reattaches it and fires onShown before the window itself appears.
        if (menus != null && !menus.isEmpty()) {
            if (adapter == null) {
                adapter = new MenuAdapter();
            }

            adapter.setItems(menus);
            listView.setAdapter(adapter);
            if (listener != null) {
                listener.onShown();
            }
            rst = true;
        }

        return rst;
    }

    /**
     * 菜单事件
     */
    public interface PopupListener {
        void onMenuSelected(OfficialAccountMenu menu);

        void onShown();

        void onDismissed();
    }

    @Override
    protected boolean canShow() {
        // Refills the adapter on each show, so changes to the held menus list appear the next time
        // the popup opens.
        return updateAdapter();
    }

    @Override
    protected void onDismissed() {
        // Reached from BasePopup's dismiss listener after the showing flag is cleared, whether the
        // popup closed by tap, outside touch or dismiss().
        if (listener != null) {
            listener.onDismissed();
        }
    }

    /**
     * 菜单点击事件
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void onClick(View v) {
            // 列表点击
            Object indexObj = v.getTag(R.id.dropup_list_tx_name);
            int index = (Integer) indexObj;
            // 当前点击的对象
            OfficialAccountMenu curMenu = (OfficialAccountMenu) adapter.getItem(index);
            if (listener != null) {
                listener.onMenuSelected(curMenu);
            }
            // 关闭显示
            dismiss();
        }
    };

    /**
     * 菜单列表适配器
     */
    class MenuAdapter extends BaseAdapter {

        /**
         * 菜单项
         */
        private ArrayList<OfficialAccountMenu> items;

        MenuAdapter() {
            // The adapter keeps its own list; setItems clears and refills this same instance.
            items = new ArrayList<OfficialAccountMenu>();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setItems(List<OfficialAccountMenu> list) {
            items.clear();
            items.addAll(list);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int paramInt) {
            return items == null ? null : items.get(paramInt);
        }

        @Override
        public long getItemId(int paramInt) {
            return paramInt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflates with the anchor's context, so the anchor must be set before the list is
                // populated.
                convertView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.im_psp_pub_num_popup_item, null);

                // 标题
                holder.nameView = (TextView) convertView.findViewById(R.id.dropup_list_tx_name);
                holder.separatorView = convertView.findViewById(R.id.seperator_line);

                convertView.setTag(holder);
                // 点击事件
                convertView.setOnClickListener(itemClickListener);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            OfficialAccountMenu curMenu = items.get(position);

            // 填充内容
            holder.nameView.setText(curMenu.getName());
            int count = getCount();
            // 隐藏最后一项的分割线
            if (position == count - 1) {
                holder.separatorView.setVisibility(View.GONE);
            } else {
                // Reset to visible because a recycled row may have been the last one before.
                holder.separatorView.setVisibility(View.VISIBLE);
            }
            // 将数据设置进去
            convertView.setTag(R.id.dropup_list_tx_name, position);
            return convertView;
        }

        class ViewHolder {
            TextView nameView;
            View separatorView;

            ViewHolder() {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
        }

    }

}
