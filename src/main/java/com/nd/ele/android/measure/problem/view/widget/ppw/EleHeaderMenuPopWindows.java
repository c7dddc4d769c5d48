/*
 * A popup menu that drops down from an anchor view and lists menu items with an icon and a label
 * in a ListView. initPop or initCompPop must run first: each inflates the content view, keeps the
 * caller's list and creates the adapter, and the add, remove and getView paths all read that
 * shared list. A per-type selected map is kept apart from the items, and getView reads it to set
 * each icon's selected state, so changing it refreshes the list. showPopupWindow then opens or
 * closes the popup.
 */
package com.nd.ele.android.measure.problem.view.widget.ppw;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.module.mutual.util.LayoutDirectionUtil;
import com.nd.sdp.android.module.mutual.view.widget.PopWindow.EleHeaderMenuItem;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EleHeaderMenuPopWindows extends PopupWindow {

	private View contentView;
	public ListView listView;
	public MenuAdapter adapter;
	private List<EleHeaderMenuItem> dataList;
    private Context context;
    
    /**
     * Selection keyed by EleHeaderMenuItem.getType(); a missing key counts as not selected, so
     * several items sharing a type are selected together.
     */
    private Map<Integer, Boolean> selectStatus = new HashMap<>();

	/**
	 * The context is needed later to inflate both the popup and its rows and to read the layout
	 * direction.
	 */
	public EleHeaderMenuPopWindows(Context context) {
		super(context);
		this.context = context;
	}

	public EleHeaderMenuPopWindows() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public List<EleHeaderMenuItem> getDataList() {
		return dataList;
	}

	/**
	 * 初始化菜单PopWindow
	 * 
	 * @param dataList
	 *            菜单项列表
	 * @param onItemClickListener
	 *            菜单项点击监听
	 * @param width_HeaderRightView
	 *            未使用
	 */
	public void initPop(List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener onItemClickListener,
	                        int width_HeaderRightView) {
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
						R.layout.hyee_header_menu_popwindow, null);
		listView = (ListView) contentView.findViewById(R.id.menu_list);

		// Stores the caller's list reference, not a copy, so addItem and removeItem also change
		// the caller's list.
		this.dataList = dataList;

		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// update() applies the focus, touch and size settings just made to the popup.
		update();
		// ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		adapter = new MenuAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(onItemClickListener);

		RelativeLayout viewGroup = (RelativeLayout) contentView
				.findViewById(R.id.llmenu);
		// Padding in pixels: 0 left, 2 top, 20 right, 0 bottom.
		viewGroup.setPadding(0, 2, 20, 0);

	}

	/**
	 * Has the same body as initPop, step for step.
	 */
	public void initCompPop(List<EleHeaderMenuItem> dataList, AdapterView.OnItemClickListener onItemClickListener,
	                            int width_HeaderRightView) {
		contentView = ((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.hyee_header_menu_popwindow, null);
		listView = (ListView) contentView.findViewById(R.id.menu_list);

		this.dataList = dataList;

		setContentView(contentView);
		setFocusable(true);
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);

		adapter = new MenuAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(onItemClickListener);

		RelativeLayout viewGroup = (RelativeLayout) contentView
				.findViewById(R.id.llmenu);
		viewGroup.setPadding(0, 2, 20, 0);

	}

	/**
	 * Toggles: a second call while showing dismisses. The x offset right-aligns the popup with the
	 * anchor, e.g. anchor 100 and popup 300 gives -200 in LTR and 200 in RTL. When getWidth() is
	 * WRAP_CONTENT (-2), the content view is measured to get the popup width.
	 */
	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			int width = getWidth();
			if (width < 0 && contentView != null) {
				contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
						View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				width = contentView.getMeasuredWidth();
			}
			showAsDropDown(parent, LayoutDirectionUtil.isLayoutDirectionRtl(context) ? width - parent.getWidth(): parent.getWidth()	- width,
					0);
		} else {
			// A second call while showing closes the popup, so one anchor click handler can both
			// open and close the menu.
			this.dismiss();
		}
	}

	/**
	 * 移除对象
	 */
	public void removeItem(EleHeaderMenuItem item){
		// indexOf matches by equals(), and only the first equal entry is removed; if nothing
		// matches, the list and the adapter are left alone.
		int index = dataList.indexOf(item);
		if (index != -1){
			dataList.remove(index);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 在指定索引位置添加对象
	 */
	public void addPositionItem(int position,EleHeaderMenuItem item){
		// An item already present by equals() is ignored, even at a different position; position
		// must be from 0 to size, or List.add throws.
		int index = dataList.indexOf(item);
		if (index == -1){
			dataList.add(position,item);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 向尾部添加对象
	 */
	public void addItem(EleHeaderMenuItem item){
		// Appends only items that are not already present, so repeated calls never duplicate an
		// entry.
		int index = dataList.indexOf(item);
		if (index == -1){
			dataList.add(item);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Can run before initPop: the state is stored and the adapter null check skips the refresh,
	 * and the first getView later applies it.
	 */
	public void setSelectStatu(int type , boolean selected){
		selectStatus.put(type , selected);
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Returns false for types that were never set.
	 */
	public boolean getSelectStatu(int type){
		Boolean b = selectStatus.get(type);
		return b == null ? false : b;
	}

	/**
	 * Reads dataList directly, so callers must call notifyDataSetChanged after changing the list,
	 * as the add and remove methods do.
	 */
	class MenuAdapter extends BaseAdapter {

		MenuAdapter() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int i) {
			return dataList.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row position doubles as the id, so ids are not stable across inserts or
			// removals.
			return i;
		}

		@Override
		public View getView(int i, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			EleHeaderMenuItem item = dataList.get(i);
			// A recycled row already holds its ViewHolder in its tag, so only new rows are
			// inflated and have their views looked up.
			if (convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.hyee_header_menu_item , null);

				holder = new ViewHolder(convertView);

				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			// Icon, selected state and text are reset on every bind, because a recycled row still
			// shows the values of the item it held before.
			holder.imageView.setImageDrawable(CommonSkinUtils.getDrawable(context , item.getImgResId()));
			Boolean b = selectStatus.get(item.getType());
			boolean selected = b == null ? false : b;
			holder.imageView.setSelected(selected);
			holder.textView.setText(item.getItemName());
			return convertView;
		}
	}

	/**
	 * Caches the text and image views of one row so getView does not look them up on each bind.
	 */
	class ViewHolder{
		private TextView textView;
		private ImageView imageView;

		public ViewHolder(View view){
			textView = (TextView) view.findViewById(R.id.textView);
			imageView = (ImageView)view.findViewById(R.id.image);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}
}
