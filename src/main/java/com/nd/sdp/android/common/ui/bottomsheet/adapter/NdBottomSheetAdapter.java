package com.nd.sdp.android.common.ui.bottomsheet.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.common.ui.bottomsheet.NdBottomSheetDialog;
import com.nd.sdp.android.common.ui.bottomsheet.common.NdBottomSheetConstant;
import com.nd.sdp.android.common.ui.bottomsheet.menu.BSMenuBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The visible items of the bottom sheet's menu, as a list (with or without icons) or a grid of
 * icons over titles; highlighted items show in red. A click hands the item to the listener.
 */
public class NdBottomSheetAdapter extends RecyclerView.Adapter<NdBottomSheetAdapter.ItemHolder> {

    private final Context mContext;
    private final NdBottomSheetConstant.Style mStyle;
    private final List<MenuItem> mItems = new ArrayList<>();
    private Menu mMenu;
    private NdBottomSheetDialog.OnMenuItemClickListener mListener;

    public NdBottomSheetAdapter(Context context, NdBottomSheetConstant.Style style) {
        mContext = context;
        mStyle = style;
    }

    public void setMenu(Menu menu) {
        mMenu = menu;
        mItems.clear();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                mItems.add(menu.getItem(i));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(NdBottomSheetDialog.OnMenuItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(mContext);
        int padding = (int) mContext.getResources().getDimension(R.dimen.nd_bottomsheet_ListTitleLeftPadding);
        if (mStyle == NdBottomSheetConstant.Style.Grid) {
            view.setGravity(Gravity.CENTER_HORIZONTAL);
            view.setLayoutParams(new RecyclerView.LayoutParams(
                    (int) mContext.getResources().getDimension(R.dimen.nd_bottomsheet_gridpicSize),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            view.setGravity(mStyle == NdBottomSheetConstant.Style.ListIcon
                    ? Gravity.CENTER_VERTICAL | Gravity.START : Gravity.CENTER);
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.setCompoundDrawablePadding(padding);
        }
        view.setPadding(padding, padding / 2, padding, padding / 2);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        final MenuItem item = mItems.get(position);
        TextView view = holder.mTextView;
        view.setText(item.getTitle());
        if (mStyle == NdBottomSheetConstant.Style.Grid) {
            view.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
        } else if (mStyle == NdBottomSheetConstant.Style.ListIcon) {
            view.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        } else {
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        boolean highLight = mMenu instanceof BSMenuBuilder && ((BSMenuBuilder) mMenu).isHighLight(item);
        view.setTextColor(highLight ? Color.RED : Color.BLACK);
        view.setEnabled(item.isEnabled());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onMenuItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView mTextView;

        ItemHolder(TextView itemView) {
            super(itemView);
            mTextView = itemView;
        }
    }
}
