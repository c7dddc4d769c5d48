/*
 * A drop-down popup menu that lists items, each an icon and a name, in a ListView anchored below a
 * view. Call initPop or initCompPop first: they inflate the content view, keep a reference to the
 * caller's list and build the MenuAdapter, which reads that list live. Both showPopupWindow and
 * the add and remove methods depend on that setup. Edits made through the add and remove methods
 * change the caller's list and refresh the adapter. A row click goes to the PopMenuListener with
 * the item's type when one is set; otherwise it is passed on as a ListView item click.
 */
package com.nd.hy.android.lesson.widget;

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
import com.nd.hy.android.lesson.model.EleCourseHeaderMenuItem;
import com.nd.hy.android.lesson.utils.LayoutDirectionUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class EleCourseHeaderMenuPopupWindow extends PopupWindow {

    private View contentView;
    /**
     * Holds the same list object passed to the init methods, so changes made here are seen by the
     * caller and the reverse; the adapter indexes it directly.
     */
    private List<EleCourseHeaderMenuItem> dataList;
    private Context context;
    /**
     * When non-null, row clicks go here with the item type instead of to the ListView's item-click
     * listener.
     */
    private PopMenuListener itemClickListener;
    public ListView listView;
    public MenuAdapter adapter;

    /**
     * Leaves context null, and both init methods and getView use context, so menus are built with
     * the Context constructor.
     */
    public EleCourseHeaderMenuPopupWindow() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public EleCourseHeaderMenuPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public List<EleCourseHeaderMenuItem> getDataList() {
        return dataList;
    }

    /**
     * Must run before showPopupWindow, the add and remove methods and notifyDataSetChanged, since
     * they use contentView, dataList and adapter.
     */
    public void initPop(List<EleCourseHeaderMenuItem> dataList, PopMenuListener itemClickListener, final int width_HeaderRightView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.e_lesson_header_menu_popwindow, null);
        listView = (ListView) contentView.findViewById(R.id.menu_list);
        this.dataList = dataList;
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        // Color 0 is fully transparent, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0);
        setBackgroundDrawable(dw);
        adapter = new MenuAdapter();
        listView.setAdapter(adapter);
        // getView reads this field when a row is clicked, not when the row is bound, so setting it
        // after the adapter is attached still works.
        this.itemClickListener = itemClickListener;
        ((RelativeLayout) contentView.findViewById(R.id.llmenu)).setPadding(0, 2, 20, 0);
    }

    /**
     * Unlike initPop, clicks go to a ListView OnItemClickListener with the row position. MenuAdapter
     * still sets a click handler on every row; with no itemClickListener set, it passes the click
     * on to the ListView.
     */
    public void initCompPop(List<EleCourseHeaderMenuItem> dataList, AdapterView.OnItemClickListener itemClickListener, final int width_HeaderRightView) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.e_lesson_comp_header_menu_popwindow, null);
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
        // Because getItemId returns the position, this listener gets the row position as both its
        // position and id arguments.
        listView.setOnItemClickListener(itemClickListener);
        ((RelativeLayout) contentView.findViewById(R.id.llmenu)).setPadding(0, 2, 20, 0);
    }

    /**
     * Acts as a toggle: the first call shows the popup and a call while it is showing dismisses
     * it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
        	int  x=0;
        	// The x offset lines up the popup's edge with the anchor's end edge. With a 300 px
        	// anchor and a 200 px popup, x is 100 for left-to-right layouts and -100 for
        	// right-to-left ones. getWidth() returns the WRAP_CONTENT value rather than a measured
        	// width, so the content view is measured to get the popup's real width.
        	contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        			View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        	int popWidth = contentView.getMeasuredWidth();
        	if(LayoutDirectionUtil.isLayoutDirectionRtl(context))
        	{
        		 x =popWidth-parent.getWidth();
        	}else
        	{
        		 x =parent.getWidth()-popWidth;
        	}
           
            // A y offset of 0 puts the popup's top edge right at the anchor's bottom edge.
            this.showAsDropDown(parent,x, 0);
        } else {
            this.dismiss();
        }
    }

    /**
     * Matches with equals through indexOf, removes only the first match and does nothing if the
     * item is absent.
     */
    public void removeItem(EleCourseHeaderMenuItem item) {
        int index = dataList.indexOf(item);
        if (index != -1) {
            dataList.remove(index);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Skips items already in the list by equals; position must lie between 0 and the list size, or
     * List.add throws IndexOutOfBoundsException.
     */
    public void addPositionItem(int position, EleCourseHeaderMenuItem item) {
        int index = dataList.indexOf(item);
        if (index == -1) {
            dataList.add(position,item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends only when no equal item is present, so the menu holds no duplicates added this way.
     */
    public void addItem(EleCourseHeaderMenuItem item) {
        int index = dataList.indexOf(item);
        if (index == -1) {
            dataList.add(item);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needed after the caller changes the shared list directly rather than through the methods
     * above.
     */
    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }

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
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final EleCourseHeaderMenuItem item = dataList.get(i);
            // A final copy of the index for the click listener below, which forwards it to
            // performItemClick.
            final int position = i;
            ViewHolder viewHolder;
            // Inflates a row only when there is no recycled view, and keeps the view lookups in
            // the tag for reuse.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.e_lesson_header_menu_item, null);
                viewHolder = new ViewHolder(view);
                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            viewHolder.imageView.setImageResource(item.getImgResId());
            viewHolder.textView.setText(item.getItemName());
            // A new listener is set on every bind, so a recycled row always acts on the item it
            // now shows.
            view.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onClick(item.getType());
                    } else {
                        listView.performItemClick(v, position, position);
                    }
                }
            });
            return view;
        }
    }

    class ViewHolder {
        private TextView textView;
        private ImageView imageView;

        public ViewHolder(View view) {
            this.textView = (TextView) view.findViewById(R.id.textView);
            this.imageView = (ImageView) view.findViewById(R.id.image);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public interface PopMenuListener {
        void onClick(int type);
    }
}
