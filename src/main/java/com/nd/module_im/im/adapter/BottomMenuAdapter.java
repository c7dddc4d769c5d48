/*
 * Adapts a list of bottom-menu functions for a grid-style view, one ChatBottomMenuItemView per
 * cell. The cell count is fixed rather than taken from the list size, so trailing cells may stay
 * blank. Each filled cell takes its label and icon from the function, and the function then
 * attaches itself to the cell's logo container.
 */
package com.nd.module_im.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nd.android.sdp.im_plugin_sdk.IBottomFunction;
import com.nd.module_im.im.widget.chat_bottom.ChatBottomMenuItemView;
import com.nd.module_im.viewInterface.chat.bottomMenu.UriBottomFunction;

import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {
    private Context context;
    private List<IBottomFunction> functions;

    public BottomMenuAdapter(Context context, List<IBottomFunction> functions) {
        this.context = context;
        this.functions = functions;
    }

    @Override
    public int getCount() {
        // A non-null list always yields eight cells, whatever its size. A list of three fills
        // cells 0 to 2, leaves 3 to 7 blank, and items past the eighth are never shown.
        return functions == null ? 0 : 8;
    }

    @Override
    public Object getItem(int i) {
        // Padding positions past the list return null instead of throwing.
        return functions != null && i < functions.size() ? functions.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // A recycled cell is reused as is, so a padding position keeps whatever the cell last
        // showed.
        ChatBottomMenuItemView view = (ChatBottomMenuItemView)convertView;

        if (view == null)
        {
            view=new ChatBottomMenuItemView(context);
        }
        // Guards the padding cells, which getCount reports beyond the list's end.
        if (i < functions.size()) {
            IBottomFunction function = functions.get(i);

            // URI-based functions are checked first and take their icon from a URI rather than a
            // resource id.
            if (function instanceof UriBottomFunction) {

                view.setLabelAndIconUri(function.getLabel(context), ((UriBottomFunction) function).getUri());
                function.addSelfToParentView(context, view, view.getLogoParent());
            } else if (function.getAppResId() != 0) {
                view.setLabelAndIcon(function.getLabel(context), function.getAppResId());
                function.addSelfToParentView(context, view, view.getLogoParent());
            }

        }

        return view;
    }
}
