/*
 * Keeps a list of filter conditions for one button id and mirrors it into the shared
 * FilterTreeCache under that id, walking each single condition's node tree depth-first. The id is
 * fixed once in the constructor. The view listens for a broadcast whose action is built from that
 * id from attach until detach. When the broadcast arrives, the view refreshes and then decides
 * whether to notify listeners. That decision uses an optional ITriggerRule or, without one, the
 * two always-trigger flags. On detach the receiver is dropped and the cache entries for the id are
 * removed.
 */
package com.nd.sdp.android.ele.common.ui.filter.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.android.ele.common.ui.common.AbsConditionView;
import com.nd.sdp.android.ele.common.ui.common.ITriggerRule;
import com.nd.sdp.android.ele.common.ui.common.JsonViewFactory;
import com.nd.sdp.android.ele.common.ui.filter.data.AbsFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.ConditionTreeNode;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterTreeCache;
import com.nd.sdp.android.ele.common.ui.filter.data.FilterUtil;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterCondition;
import com.nd.sdp.android.ele.common.ui.filter.data.SingleFilterResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public abstract class AbsCompoundFilterView extends AbsFilterView<AbsFilterCondition> {

    /**
     * Boolean extra on the panel broadcast: true means the condition results changed. The receiver
     * reads it as false when the extra is absent.
     */
    public static final String EXTR_VALUE_CHANGED = "value_changed";
    /**
     * Boolean extra on the same broadcast: true means the change came from the reset button, and
     * false is handled as the OK path.
     */
    public static final String EXTR_CLICK_RESET_BUTTON = "click_reset_btn";

    /**
     * 是否在保存的时候总是提醒外界刷新(如直接点击ok，结果不改变)
     */
    private boolean mAlwaysTriggerWhenOk;
    /**
     * 是否在重置的时候总是提醒外界刷新(如直接点击重置，结果不改变)
     */
    private boolean mAlwaysTriggerWhenReset;

    /**
     * 用于标识FilterTreeCache唯一key值（FilterTreeCache会因为btnId不同而有不同的上下文环境cache）
     */
    private int mBtnId = -1;

    /**
     * 是否应该触发
     */
    private ITriggerRule mTriggerRule;


    public AbsCompoundFilterView(Context context) {
        this(context, null);
    }

    public AbsCompoundFilterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The id is assigned at the end of the constructor, after the field initializer has set mBtnId
     * to -1, so setBtnId accepts it.
     */
    public AbsCompoundFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Styled attributes are read only when the view is inflated with attributes. A view built
        // in code keeps both always-trigger flags false until their setters are called.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.NDSortFilter);
            // 索引9：重置时总是触发；索引10：确定时总是触发
            mAlwaysTriggerWhenReset = ta.getBoolean(9,false);
            mAlwaysTriggerWhenOk = ta.getBoolean(10,false);

            ta.recycle();
        }

        // 初始化一个id,全局唯一
        setBtnId(FilterTreeCache.generateBtnId());
    }

    @Override
    protected void onAttachedToWindow() {
        // Only broadcasts whose action matches this view's button id reach mReceiver.
        super.onAttachedToWindow();
        // 注册全局广播接收器
        getContext().registerReceiver(mReceiver,new IntentFilter(FilterUtil.generatePanelFilterAction(getBtnId())));
    }

    /**
     * Only the first valid id is kept: a later call is ignored once mBtnId is set, and -1 is never
     * stored. Together with the receiver action, this keeps the cache key stable for the view's
     * lifetime.
     */
    private void setBtnId(int id) {
        if (this.mBtnId == -1 && id != -1) {
            this.mBtnId = id;
        }
    }

    @Override
    public int getBtnId() {
        return this.mBtnId;
    }

    /**
     * 设置要展示的数据
     */
    @Deprecated
    public void setData(List<SingleFilterCondition> list) {
        // The elements are copied into a new list because a List<SingleFilterCondition> cannot be
        // passed where a List<AbsFilterCondition> is expected.
        List<AbsFilterCondition> newList = new ArrayList<>();
        newList.addAll(list);

        setConditionList(newList);
    }

    @Deprecated
    public void setDataList(List<AbsFilterCondition> list) {
        setConditionList(list);
    }


    /**
     * 设置要展示的数据，如果已经设置过数据，则会先清空原先的数据，然后展示新的数据
     */
    @Override
    public void setConditionList(List<AbsFilterCondition> data) {
        super.setConditionList(data);
        Log.i("NDSortFilter","重新设置数据 ！！！(替换旧的) ");
        // 构造treeNode
        FilterTreeCache.getInstance().removeBtn(mBtnId);
        // The cache gets its own list object, so adding or removing items in the caller's list
        // later does not change it. The condition objects themselves are shared.
        FilterTreeCache.getInstance().putCondtion(mBtnId, data == null ? null : new ArrayList<>(data));
        // 根据数据结构构建关系树并缓存起来
        for (int i = 0; data != null && data.size() > i; i++) {
            AbsFilterCondition absFilterCondition = data.get(i);
            if (absFilterCondition == null) continue;
            // Each condition is reset before its tree is cached, so a new list always starts from
            // the unselected state.
            absFilterCondition.reset();
            if (absFilterCondition instanceof SingleFilterCondition) {
                SingleFilterCondition single = ((SingleFilterCondition) absFilterCondition);
                // Only SingleFilterCondition entries contribute nodes. Other condition types are
                // stored in the condition list but not in the node cache.
                putNodeToCache(single.getData());
            }
        }

        // The refresh runs after the cache is rebuilt, so the redraw sees the new conditions.
        refresh();
    }

    /**
     * 使用DFS算法将关系树存到缓存中去
     */
    private void putNodeToCache(List<ConditionTreeNode> nodeList) {
        // Visits nodes in preorder: each node is stamped with this view's id and cached before its
        // children. A null node is skipped together with its whole subtree. Recursion depth equals
        // the tree depth.
        for (int j = 0; nodeList != null && nodeList.size() > j; j++) {
            ConditionTreeNode node = nodeList.get(j);
            if (node != null) {
                node.setBtnId(mBtnId);
                FilterTreeCache.getInstance().putNode(node);
                putNodeToCache(node.getChildNodes());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The receiver is registered on attach and unregistered here, so each detach is paired.
        getContext().unregisterReceiver(mReceiver);
        // After detach the cache holds nothing for this id until setConditionList runs again.
        FilterTreeCache.getInstance().removeBtn(mBtnId);
    }

    /**
     * Runs when the panel page broadcasts for this id. It refreshes first so isChecked and the
     * label reflect the new results before listeners are asked.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 刷新
            refresh();

            // A null intent or a missing extra counts as false, so a bare broadcast is handled as
            // an OK click with no change.
            boolean valueChanged = intent != null ? intent.getBooleanExtra(EXTR_VALUE_CHANGED,false):false;
            boolean clickResetButton = intent != null ? intent.getBooleanExtra(EXTR_CLICK_RESET_BUTTON,false):false;

            // 是否要通知外部触发刷新
            notityFilterChangedByCompoundFilterView(valueChanged,clickResetButton);
        }
    };

    @Override
    public List<SingleFilterResult> getResult() {
        List<SingleFilterResult> result = new ArrayList<>();
        // Results are collected in condition order, and conditions whose getResult is null are
        // left out. With no condition list the result is an empty list, never null.
        for (int i = 0; getConditionList() != null && i < getConditionList().size(); i++) {
            AbsFilterCondition absFilterCondition = getConditionList().get(i);
            SingleFilterResult singleResult = absFilterCondition.getResult();
            if (singleResult != null) {
                result.add(singleResult);
            }
        }

        return result;
    }


    /**
     * 是否在点击重置按钮后，总是刷新页面
     */
    public boolean isAlwaysTriggerWhenReset() {
        return mAlwaysTriggerWhenReset;
    }

    /**
     * 设置是否在点击重置按钮后，总是刷新页面
     */
    public void setAlwaysTriggerWhenReset(boolean alwaysTriggerWhenReset) {
        this.mAlwaysTriggerWhenReset = alwaysTriggerWhenReset;
    }

    /**
     * 是否在点击确认按钮后，总是刷新页面
     */
    public boolean isAlwaysTriggerWhenOk() {
        return mAlwaysTriggerWhenOk;
    }

    /**
     * 设置是否在点击确认按钮后，总是刷新页面
     */
    public void setAlwaysTriggerWhenOk(boolean alwaysTriggerWhenOk) {
        this.mAlwaysTriggerWhenOk = alwaysTriggerWhenOk;
    }

    /**
     * When a rule is set, it replaces both always-trigger flags in the notify decision.
     */
    public void setTriggerRules(ITriggerRule rule){
        mTriggerRule = rule;
    }

    public ITriggerRule getTriggerRule(){
        return mTriggerRule;
    }

    /**
     * 如果是CompoundFilterView,结果变化是由于内部触发
     * @param resultChanged true:内部的result变化了,可能是点击了View或者点击了resetBtn
     * @param resetClicked 显示是否是resetButton导致的改变<br/>
     *                     阅读标准：当点击了重置按钮后，为true,更改内容 忽略不计<br/>
     *                     阅读标准：当点击了确定按钮后，为false,如果内容有变化，则为true;否则为false<br/>
     */
    protected void notityFilterChangedByCompoundFilterView(boolean resultChanged,boolean resetClicked){
        // The rule receives resultChanged, resetClicked and the negation of resetClicked, and
        // alone decides whether listeners are told.
        if(mTriggerRule != null){
            if(mTriggerRule.triggerOrNot(resultChanged,resetClicked,!resetClicked)){
                notityFilterChanged();
            }
        }else{
            // Example: reset clicked with no change, and mAlwaysTriggerWhenReset false, gives
            // false || false || false, so there is no notify. With the flag true, the second term
            // fires. Any changed result always notifies.
            if( resultChanged
                    || (resetClicked && isAlwaysTriggerWhenReset())
                    || (!resetClicked && isAlwaysTriggerWhenOk())
                ){
                notityFilterChanged();
            }
        }
    }

    @Override
    public AbsConditionView setJson(String json) {
        // The base class handles the JSON first. The button texts and conditions below are applied
        // only when this view's type is non-empty and equals the JSON type, ignoring case.
        super.setJson(json);
        try {
            JSONObject jsonObject = new JSONObject(json);

            // 必须匹配才开始解析
            if (!TextUtils.isEmpty(getType()) && getType().equalsIgnoreCase(JsonViewFactory.getType(jsonObject))) {
                setDialogOkBtnText(JsonViewFactory.getOkText(jsonObject));
                setDialogResetBtnText(JsonViewFactory.getResetText(jsonObject));
                setConditionList(JsonViewFactory.getFilterConditionList(jsonObject));
            }
        }catch (Exception e){
            // Malformed JSON or any parse error is printed and swallowed, so the view keeps its
            // previous conditions and still returns itself.
            e.printStackTrace();
        }
        return this;
    }
}
