/*
 * Drop-down popup listing SortItem names in a RecyclerView. initPop must run before
 * showPopupWindow: it inflates the content, builds the adapter from the given list and stores the
 * listener. Tapping a row dismisses the popup, reports the position and item to the listener, and
 * moves the highlight to that row.
 */
package com.nd.hy.android.sdp.qa.view.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.sdp.qa.constant.SortItem;

import java.util.ArrayList;
import java.util.List;

public class QuestionSortPopupWindow extends PopupWindow implements View.OnClickListener {

    private View contentView;
    private PopMenuListener popMenuListener;
    private Context context;
    private RecyclerView rvSort;

    public QuestionSortPopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    public void initPop(PopMenuListener popMenuListener, List<SortItem> sortItems) {
        contentView = LayoutInflater.from(context).inflate(R.layout.ele_qa_popup_question_sort, null);
        rvSort = (RecyclerView) contentView.findViewById(R.id.rv_sort);
        this.popMenuListener = popMenuListener;
        setContentView(contentView);

        // Focusable and outside-touchable so a tap outside closes it; width and height wrap the
        // content.
        setFocusable(true);
        setOutsideTouchable(true);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        SortAdapter madapter = new SortAdapter(sortItems, context);

        rvSort.setLayoutManager(new LinearLayoutManager(context));
        rvSort.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.HORIZONTAL, 1, context.getResources().getColor(R.color.color8)));
        rvSort.setAdapter(madapter);

        update();
        // The octal literal is zero, giving a transparent background behind the layout.
        ColorDrawable dw = new ColorDrawable(0000000000);
        this.setBackgroundDrawable(dw);
    }


    /**
     * Toggles: a call while showing dismisses the popup instead of showing it again, so the
     * anchor's click handler both opens and closes it.
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            this.showAsDropDown(parent, 0, 0);
        } else {
            this.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

    }

    public interface PopMenuListener {
        void onClick(int position, SortItem sortItem);

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.textView);
        }
    }

    class SortAdapter extends RecyclerView.Adapter<ViewHolder> {
        List<SortItem> items;
        Context mContext;
        /**
         * Highlighted row, starting at the first item.
         */
        int selectPosition = 0;

        public SortAdapter(List<SortItem> items, Context context) {
            this.items = items;
            mContext = context;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with a null parent, so the layout params declared on the item's root in XML
            // are not applied.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_qa_sort_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            final SortItem item = items.get(position);
            // The accessibility description formats the item name into a resource string.
            viewHolder.textView.setContentDescription(String.format(mContext.getString(R.string.ele_qa_barrier_help_filter), item.getItemName()));
            viewHolder.textView.setText(item.getItemName());
            viewHolder.textView.setSelected(position == selectPosition);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Dismisses first. The selection change and refresh happen only when a
                    // listener is set, so without one the highlight stays on the old row.
                    dismiss();
                    if (popMenuListener != null) {
                        popMenuListener.onClick(position, item);
                        selectPosition = position;
                        notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public long getItemId(int i) {
            // Item ids are the positions themselves.
            return i;
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public void setItems(List<SortItem> items) {
            // Copies the given list so later changes by the caller do not reach the adapter; it
            // does not call notifyDataSetChanged itself.
            this.items = new ArrayList<>(items);
        }
    }

}
