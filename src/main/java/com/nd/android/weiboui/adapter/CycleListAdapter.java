/*
 * Lists microblog scopes. Entries whose scopeType is "-1" are drawn as divider rows, and all
 * others as name rows. In select mode each row shows a checkbox tagged with its scope, so toggling
 * it writes isSelected straight back to the scope. Otherwise the checkbox is hidden and a selected
 * scope is marked by the name's background colour. setItems swaps the list by reference without
 * redrawing.
 */
package com.nd.android.weiboui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.nd.android.weibo.bean.user.MicroblogScope;
import com.nd.android.weiboui.utils.weibo.WeiboLog;
import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 微群选择
 */
public class CycleListAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

    /**
     * May be null until setItems is called. getCount and getScope guard against this, but
     * getItemViewType does not.
     */
    private List<MicroblogScope> items;
    private boolean isSelectMode = false;
    private Context context;
    /**
     * Both type fields are final with literal initializers, which makes them constant expressions,
     * so getView's switch can use them as case labels.
     */
    private final int dividerViewType = -1;
    private final int cycleViewType = 0;

    public CycleListAdapter(Context context, boolean isSelectMode) {
        this.context = context;
        this.isSelectMode = isSelectMode;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return getScope(i);
    }

    public MicroblogScope getScope(int position) {
        // Out-of-range positions and a null list yield null here instead of throwing.
        if (items != null && position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        int itemType = getItemViewType(position);
        ViewHolder viewHolder;
        switch (itemType) {
            case dividerViewType:
                // Divider rows always inflate a fresh view and ignore convertView, so no holder is
                // attached to them.
                convertView = LayoutInflater.from(context).inflate(R.layout.weibo_view_devider, viewGroup, false);
                break;
            case cycleViewType:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.weibo_view_cycle_item, viewGroup, false);
                    viewHolder = new ViewHolder();
                    viewHolder.nameView = (TextView) convertView.findViewById(R.id.tvCycleName);
                    viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbSelect);
                    // The adapter is registered once, when the row is created. The callback finds
                    // its scope through the checkbox tag, not through the position.
                    viewHolder.checkBox.setOnCheckedChangeListener(this);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                MicroblogScope cycleItem = getScope(position);
                if (cycleItem != null) {
                    viewHolder.nameView.setText(cycleItem.scopeName);
                    if (isSelectMode) {
                        viewHolder.checkBox.setVisibility(View.VISIBLE);
                        // The tag is set before setChecked, so a state change fired by setChecked
                        // writes to this row's scope. Setting it after would write to the scope
                        // the recycled row showed before.
                        viewHolder.checkBox.setTag(cycleItem);
                        if (cycleItem.isSelected) {
                            viewHolder.checkBox.setChecked(true);
                        } else {
                            viewHolder.checkBox.setChecked(false);
                        }
                    } else {
                        // In non-select mode the checkbox is hidden and gets no new tag, so the
                        // selection is shown only by the name's background colour.
                        if (cycleItem.isSelected) {
                            viewHolder.nameView.setBackgroundColor(context.getResources()
                                    .getColor(R.color.weibo_cycle_window_selected));
                        } else {
                            viewHolder.nameView.setBackgroundColor(context.getResources()
                                    .getColor(R.color.weibo_cycle_window_default));
                        }
                        viewHolder.checkBox.setVisibility(View.GONE);
                    }
                } else {
                    // A null scope leaves the row showing whatever it was last bound to, and only
                    // a debug line records it.
                    WeiboLog.debug("CycleListAdapter", "getItem position :" + position + " null");
                }
                break;
        }

        return convertView;
    }

    /**
     * Kept by reference with no redraw, so later changes to the caller's list show up on the next
     * refresh.
     */
    public void setItems(List<MicroblogScope> cycleItemList) {
        this.items = cycleItemList;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Flips the flag on the scope object itself, so a caller holding the list passed to
        // setItems sees the change.
        MicroblogScope scope = (MicroblogScope) compoundButton.getTag();
        scope.isSelected = isChecked;
    }


    @Override
    public int getItemViewType(int position) {
        // Reads the list directly, so it needs a non-null list, a valid position and a non-null
        // scopeType.
        MicroblogScope item = items.get(position);
        if (item.scopeType.equals("-1")) {
            return dividerViewType;
        } else {
            return cycleViewType;
        }
    }

    @Override
    public int getViewTypeCount() {
        // One type is for divider rows and one for scope rows.
        return 2;
    }

    private static class ViewHolder {
        TextView nameView;

        CheckBox checkBox;

        private ViewHolder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
