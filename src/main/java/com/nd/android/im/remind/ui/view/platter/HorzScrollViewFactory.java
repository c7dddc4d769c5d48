/*
 * Maps tiles to integer view types with AlarmFileViewType and reverses the mapping: getViewType
 * takes a tile's value from that table, and getViewByType looks the number up again and builds
 * that type's view class reflectively.
 */
package com.nd.android.im.remind.ui.view.platter;

import android.content.Context;
import android.view.View;

import com.nd.sdp.im.editwidget.tilePlatter.platter.horzScroll.IRecyclerViewFactory;
import com.nd.sdp.im.editwidget.tilePlatter.tile.impl.BaseTile;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Constructor;

public class HorzScrollViewFactory implements IRecyclerViewFactory<BaseTile> {

    public HorzScrollViewFactory() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getViewTypeCount() {
        return AlarmFileViewType.values().length;
    }

    @Override
    public View getViewByType(int viewType, Context context) {
        View result = null;
        // An unknown type number or a type with no view class gives null instead of a view.
        if (AlarmFileViewType.getType(viewType) == null) {
            return result;
        }
        Class<?> clazz =
                AlarmFileViewType.getType(viewType).getViewClass();

        if (clazz == null) {
            return result;
        }

        // Reflection needs a public one-argument Context constructor; on any failure the stack
        // trace is printed and result stays null.
        try {
            Constructor<?> method = clazz.getConstructor(Context.class);
            result = (View) method.newInstance(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public int getViewType(BaseTile baseTile) {
        return AlarmFileViewType.getType(baseTile).getValue();
    }
}
