/*
 * Exposes a scrolling wheel picker to React as the native view NDPickerAndroid. createViewInstance
 * builds each WheelView with a text adapter and registers this manager for clicks and scrolling.
 * React props then set the rows, selection, colors and sizes. When a scroll finishes, the manager
 * sends a topChange event with the row at the new position. Row maps are stored per view, while
 * the pending selected index, the selected color and the context are single fields of the manager.
 */
package com.nd.sdp.android.rn.picker;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.social.wheelview.wheel.WheelView;
import com.nd.social.wheelview.wheel.adapter.TextWheelAdapter;
import com.nd.social.wheelview.wheel.listener.OnWheelClickedListener;
import com.nd.social.wheelview.wheel.listener.OnWheelScrollListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class PickerManager extends SimpleViewManager<WheelView> implements OnWheelClickedListener, OnWheelScrollListener {
    public static final String REACT_CLASS = "NDPickerAndroid";
    /**
     * The manager keeps state for only one view: the last created view's context and cached
     * values are shared by every view.
     */
    private Context mContext;
    /**
     * Rows per view, as given in items. Weak keys let an entry go away once its view is no longer
     * referenced.
     */
    private final Map<WheelView, List<ReadableMap>> mData = new WeakHashMap<>();
    /**
     * A selectedIndex that arrived before any items, or -1 when none is pending.
     */
    private int mCacheSelectedIndex = -1;
    private TextWheelAdapter mTextWheelAdapter;

    // selectedColor的缓存值，-1表示未设置
    // 规则：
    // 1.selectedColor和color这两个属性在JS层没有前后顺序关系，但selectedColor优先于color
    // 2.只有未设置selectedColor时，color才会同时作为选中项颜色
    private int mCacheSelectedItemColor = -1;

    public PickerManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    protected WheelView createViewInstance(ThemedReactContext themedReactContext) {
        mContext = themedReactContext;

        final WheelView wheelView = new WheelView(themedReactContext);
        wheelView.setBackgroundColor(Color.TRANSPARENT);
        mTextWheelAdapter = new TextWheelAdapter(mContext);
        wheelView.setViewAdapter(mTextWheelAdapter);

        wheelView.addClickingListener(this);
        wheelView.addScrollingListener(this);

        return wheelView;
    }

    @ReactProp(name = "visibleItems")
    public void setVisibleItems(WheelView view, int count) {
        view.setVisibleItems(count);
        view.invalidate();
    }

    @ReactProp(name = "items")
    public void setDataSource(WheelView view, ReadableArray array) {
        List<ReadableMap> data = new ArrayList<>();
        // The list is stored before it is filled, so the map and the loop fill the same list.
        mData.put(view, data);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ReadableMap tempMap = array.getMap(i);
            data.add(tempMap);
            // Each row must carry a "label" string, which the wheel displays. The whole row is
            // sent back when a scroll ends.
            labels.add(tempMap.getString("label"));
        }
        ((TextWheelAdapter) view.getViewAdapter()).setData(labels);
        // Applies a selectedIndex that arrived earlier, then clears it so it is used only once.
        if (mCacheSelectedIndex >= 0) {
            setCurrentItem(view, mCacheSelectedIndex);
            mCacheSelectedIndex = -1;
        }
        view.invalidate();
    }


    @ReactProp(name = "selectedIndex")
    public void setCurrentItem(WheelView view, int index) {
        // Skipping when the index already matches avoids a redundant move of the wheel.
        if (view.getCurrentItem() == index) {
            return;
        }
        // 数据尚未设置时先缓存，待items设置后再定位
        if (null == view.getViewAdapter() || view.getViewAdapter().getItemsCount() <= 0) {
            // The index is held in the one shared field, so if several views are waiting for
            // items, only the latest pending index is kept.
            mCacheSelectedIndex = index;
            return;
        }

        view.setCurrentItem(index, false);
    }

    @ReactProp(name = "contentPadding")
    public void setContentPadding(WheelView view, int contentPadding) {
        view.setContentPadding(contentPadding);
        view.invalidate();
    }

    @ReactProp(name = "cycle")
    public void setCyclic(WheelView view, boolean cycle) {
        view.setCyclic(cycle);
        view.invalidate();
    }

    @ReactProp(name = "color", defaultInt = Color.WHITE, customType = "Color")
    public void setWheelItemColor(WheelView view, int color) {
        // White is the prop's default, so a white color counts as not set and changes nothing.
        if (Color.WHITE != color) {
            view.setWheelItemColor(color);
            // 已设置selectedColor时，不用color覆盖选中项颜色
            if (mCacheSelectedItemColor == -1) {
                view.setWheelSelectedColor(color);
            }
            view.invalidate();
        }
    }

    @ReactProp(defaultInt = -1, name = "selectedColor", customType = "Color")
    public void setSelectedColor(WheelView view, int color) {
        // The value is stored even when it is -1, so setWheelItemColor knows whether a selected
        // color is in force. As an int, -1 is also opaque white, so a white selectedColor reads as
        // not set.
        mCacheSelectedItemColor = color;
        if (-1 != color) {
            view.setWheelSelectedColor(color);
            view.invalidate();
        }
    }

    @ReactProp(name = "itemHeight", defaultInt = -1)
    public void setWheelItemHeight(WheelView view, int itemHeight) {
        if (-1 != itemHeight) {
            // itemHeight is given in dp and converted using the screen density; for example, 40 at
            // density 2.0 gives 80 px.
            view.setWheelItemHeight(dp2px(itemHeight));
            view.invalidate();
        }
    }

    @ReactProp(name = "fontSize")
    public void setFontSize(WheelView view, int fontSize) {
        // fontSize is given in sp, so the result also follows the user's font scale.
        view.setWheelItemSize(sp2px(fontSize));
        view.invalidate();
    }

    @ReactProp(defaultBoolean = true, name = "shadow")
    public void setNeedShadow(WheelView view, boolean shadow) {
        view.setNeedShadow(shadow);
        view.invalidate();
    }

    @Override
    public void onItemClicked(WheelView wheel, int itemIndex) {
        wheel.setCurrentItem(itemIndex, true);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        //当滚动停止是发送事件
        final List<ReadableMap> data = mData.get(wheel);
        // Precondition: items were set on this wheel with at least one row. The modulo maps the
        // current position into the row range; for example, position 7 with 5 rows sends row 2.
        final ReadableMap newValue = data.get(wheel.getCurrentItem() % data.size());
        WritableMap event = Arguments.createMap();

        final WritableMap tempMap = Arguments.createMap();
        // The row is copied into a new writable map, because putMap on the event takes a writable
        // map.
        tempMap.merge(newValue);

        event.putMap("itemValue", tempMap);
        event.putInt("itemPosition", wheel.getCurrentItem());
        ((ReactContext) mContext).getJSModule(RCTEventEmitter.class).receiveEvent(wheel.getId(), "topChange", event);
    }

    int dp2px(int val) {
        // Uses the context of the last created view, so at least one view must exist. The result
        // is truncated to an int.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, val, mContext.getResources().getDisplayMetrics());
    }

    int sp2px(int val) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, val, mContext.getResources().getDisplayMetrics());
    }
}
