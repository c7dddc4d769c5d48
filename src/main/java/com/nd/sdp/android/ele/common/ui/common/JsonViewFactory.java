/*
 * Turns JSON descriptions into condition views and condition data objects. A static block
 * registers eight view classes in mTypeMap under ClassTypeUtil.getType. makeView reads the
 * lowercased "type" field, finds the matching class, builds it reflectively through its Context
 * constructor and hands it the JSON text via setJson. The other static helpers read fields even
 * when the object is null and assemble sort and filter conditions from the "options" array. getKey
 * falls back to a counter-generated key whenever "key" is missing or empty.
 */
package com.nd.sdp.android.ele.common.ui.common;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.view.MenuFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.PanelFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.SingleFilterView;
import com.nd.sdp.android.ele.common.ui.filter.view.TreeFilterView;
import com.nd.sdp.android.ele.common.ui.sort.data.ComboSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.data.SingleSortCondition;
import com.nd.sdp.android.ele.common.ui.sort.view.ComboSortView;
import com.nd.sdp.android.ele.common.ui.sort.view.DropDownSortView;
import com.nd.sdp.android.ele.common.ui.sort.view.SingleSortView;
import com.nd.sdp.android.ele.common.ui.sort.view.SwitchSortView;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * JsonView工厂
 */
public class JsonViewFactory {

    /**
     * Lookup from type string to view class, filled once by the static block below; makeView
     * queries it with the lowercased "type", so only types registered in lowercase can match.
     */
    private static ArrayMap<String, Class> mTypeMap = new ArrayMap<>();

    /**
     * 构造一个key, 条件数据结构的唯一ID在这里拼装
     */
    public static String generateKey() {
        // addAndGet keeps keys distinct even across threads and starts at 1, so the first call
        // returns "key-1" and the next "key-2".
        return "key-" + mKeyCounter.addAndGet(1);
    }

    private static AtomicInteger mKeyCounter = new AtomicInteger(0);

    /**
     * Static initializers run in textual order, so this array and mTypeMap must stay declared
     * above the static block that reads them.
     */
    private static Class[] mClassArray = {
            ComboSortView.class,
            DropDownSortView.class,
            SingleSortView.class,
            SwitchSortView.class,
            SingleFilterView.class,
            TreeFilterView.class,
            MenuFilterView.class,
            PanelFilterView.class
    };

    static {
        for (int i = 0; i < mClassArray.length; i++) {
            // If two classes report the same type, the later put replaces the earlier one.
            mTypeMap.put(ClassTypeUtil.getType(mClassArray[i]), mClassArray[i]);
        }
    }

    /**
     * Returns null when the context or JSON is null, the type is unregistered, the class has no
     * Context constructor or the instance is not an AbsConditionView. It also returns null when
     * any step throws, since every exception is caught and only printed.
     */
    public static AbsConditionView makeView(Context context, JSONObject jsonObj) {
        AbsConditionView view = null;
        if (jsonObj != null && context != null) {
            try {
                String type = getType(jsonObj);
                Class classBtn = mTypeMap.get(type);
                if (classBtn != null) {
                    // getDeclaredConstructor also finds non-public constructors, and setAccessible
                    // lets newInstance call them.
                    Constructor constructor = classBtn.getDeclaredConstructor(Context.class);
                    constructor.setAccessible(true);
                    Object obj = constructor.newInstance(context);
                    if (obj instanceof AbsConditionView) {
                        view = (AbsConditionView) obj;
                        // The view receives the JSON re-serialized as a string rather than the
                        // parsed object.
                        view.setJson(jsonObj.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return view;
    }

    /**
     * 构造一个 ConditionView.
     */
    public static AbsConditionView makeView(Context context, String json) {
        // If parsing fails the object stays null, so the overload below returns null instead of
        // throwing.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return makeView(context, jsonObject);
    }

    public static String getString(JSONObject jsonObject, String key) {
        // optString yields an empty string for a missing key, so null comes back only when the
        // object itself is null.
        return jsonObject != null ? jsonObject.optString(key) : null;
    }

    public static boolean getBoolean(JSONObject jsonObject, String key) {
        // False when the object is null or the key is absent or not readable as a boolean.
        return jsonObject != null && jsonObject.optBoolean(key);
    }

    /**
     * 底部数据的唯一标示
     */
    public static final String EXTRA_KEY = "key";


    /**
     * Each call on JSON without a usable key makes a new key, e.g. {} gives "key-3" one time and
     * "key-4" the next. A caller that needs one key for several objects must read it once and
     * reuse it, as getComboSortCondition does.
     */
    public static String getKey(JSONObject jsonObject) {
        String key = getString(jsonObject, EXTRA_KEY);

        if (TextUtils.isEmpty(key)) {
            key = generateKey();
        }

        return key;
    }

    public static final String EXTRA_CHECKED = "checked";
    public static boolean getChecked(JSONObject jsonObject) {
        return getBoolean(jsonObject, EXTRA_CHECKED);
    }

    public static final String EXTRA_MULTI_MODE = "multi_mode";

    public static boolean getMultiMode(JSONObject jsonObject) {
        return getBoolean(jsonObject, EXTRA_MULTI_MODE);
    }

    public static final String EXTRA_SWITCH = "switch";
    public static boolean getIsSwitch(JSONObject jsonObject) {
        return getBoolean(jsonObject, EXTRA_SWITCH);
    }

    public static final String EXTRA_SWITCH_DOWN = "switch_down";

    /**
     * 默认是false,向上箭头;
     * switchDown为true,则向下箭头
     */
    public static boolean getIsSwitchDown(JSONObject jsonObject) {
        return getBoolean(jsonObject, EXTRA_SWITCH_DOWN);
    }

    public static final String EXTRA_TEXT = "text";
    public static String getText(JSONObject jsonObject) {
        return getString(jsonObject, EXTRA_TEXT);
    }

    public static final String EXTRA_OK_TEXT = "okText";
    public static String getOkText(JSONObject jsonObj) {
        return getString(jsonObj, EXTRA_OK_TEXT);
    }

    public static final String EXTRA_RESET_TEXT = "resetText";
    public static String getResetText(JSONObject jsonObj) {
        return getString(jsonObj, EXTRA_RESET_TEXT);
    }

    public static final String EXTRA_TITLE = "title";
    public static String getTitle(JSONObject jsonObject) {
        return getString(jsonObject, EXTRA_TITLE);
    }

    public static final String EXTRA_VALUE = "value";
    public static String getValue(JSONObject jsonObject) {
        return getString(jsonObject, EXTRA_VALUE);
    }

    public static final String EXTRA_OPTIONS = "options";


    public static final String EXTRA_TYPE = "type";
    public static String getType(JSONObject jsonObject) {
        String type = getString(jsonObject, EXTRA_TYPE);
        // Lowercasing makes "Switch" and "switch" equivalent, and a missing or empty type becomes
        // null rather than an empty string.
        return TextUtils.isEmpty(type) ? null : type.toLowerCase();
    }

    /**
     * 获取单个排序条件结果
     */
    public static SingleSortCondition getSingleSortCondition(JSONObject jsonObj) {
        // switch_down is inverted into switchUp, so a missing flag gives an upward arrow; checked
        // is applied in a separate statement after the chain.
        SingleSortCondition condition = new SingleSortCondition()
                .setKey(getKey(jsonObj))
                .setText(getText(jsonObj))
                .setTitle(getTitle(jsonObj))
                .setValue(getValue(jsonObj))
                .setSwitch(getIsSwitch(jsonObj))
                .setSwitchUp(!getIsSwitchDown(jsonObj));
        condition.setChecked(getChecked(jsonObj));
        return condition;
    }

    public static ComboSortCondition getComboSortCondition(JSONObject jsonObj) {
        // Read once and applied to the combo and to every option below, overriding any key the
        // options carry, so all choices report under the combo's key.
        String key = getKey(jsonObj);
        JSONArray jsonArr = getOptions(jsonObj);

        ComboSortCondition comboSortCondition = new ComboSortCondition()
                .setKey(key)
                .setText(getText(jsonObj));

        SingleSortCondition itemSingleCondition;
        List<SingleSortCondition> list = new ArrayList<>();

        for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
            itemSingleCondition = null;
            try {
                itemSingleCondition = getSingleSortCondition(((JSONObject) jsonArr.get(i))).setKey(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            list.add(itemSingleCondition);

            // If several options are checked, each later one replaces the earlier, so the last
            // checked option becomes the checked item.
            if (itemSingleCondition.isChecked()) {
                comboSortCondition.setCheckedItem(itemSingleCondition);
            }
        }

        comboSortCondition.setData(list);

        return comboSortCondition;
    }

    public static ConditionTreeNode getNode(JSONObject option) {
        // A null option gives null; otherwise the new node already carries a fresh node id from
        // its constructor.
        return option == null ? null : new ConditionTreeNode()
                .setText(getText(option))
                .setValue(getValue(option))
                .setChecked(getChecked(option));
    }

    public static SingleFilterCondition getSingleFilterCondition(JSONObject jsonObj) {
        SingleFilterCondition condition = new SingleFilterCondition();
        // The title is first taken from "text" and then replaced by "title" when that is
        // non-empty. For example, {"text":"Area","title":"Region"} ends with "Region", while
        // {"text":"Area"} keeps "Area".
        condition
                .setKey(getKey(jsonObj))
                .setTitle(getText(jsonObj))
                .setMultiMode(getMultiMode(jsonObj));
        String title = getTitle(jsonObj);
        if (!TextUtils.isEmpty(title)) {
            condition.setTitle(title);
        }

        JSONArray array = getOptions(jsonObj);

        for (int i = 0; array != null && i < array.length(); i++) {
            try {
                condition.addDataItem(getNode(((JSONObject) array.get(i))));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        //设置默认选中值
        for (int i = 0; i < condition.getCount(); i++) {
            // Every position whose node is checked is recorded as a default selection, in
            // ascending index order; null nodes are skipped.
            ConditionTreeNode node = condition.get(i);
            if (node != null && node.isChecked()) {
                condition.addDefaultCheckedIndex(i);
            }
        }

        return condition;
    }

    public static List<AbsFilterCondition> getFilterConditionList(JSONObject jsonObj) {
        // Each element of "options" becomes one SingleFilterCondition in array order; without an
        // options array the result is an empty list, not null.
        List<AbsFilterCondition> list = new ArrayList<>();

        JSONArray jsonArr = getOptions(jsonObj);
        SingleFilterCondition itemCondition;
        for (int i = 0; jsonArr != null && i < jsonArr.length(); i++) {
            try {
                itemCondition = getSingleFilterCondition(((JSONObject) jsonArr.get(i)));
                if (itemCondition != null) {
                    list.add(itemCondition);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return list;
    }

    public static JSONArray getOptions(JSONObject jsonObj) {
        JSONArray jsonArr = null;
        if (jsonObj != null) {
            try {
                // getJSONArray throws when "options" is missing or not an array; the exception is
                // printed and null is returned, which the callers here treat as no options.
                jsonArr = jsonObj.getJSONArray(EXTRA_OPTIONS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonArr;
    }
}
