/*
 * Lets the user pick one upgrade offer from a flat list of VipItem rows through three linked
 * single-choice lists: grade, method and plan. Clicking an entry records its name and triggers a
 * refresh. The refresh filters the rows by the chosen names and rebuilds each list, greying out
 * entries that clash with the other two choices. selectedGoods is set only when the choices narrow
 * to exactly one row. setData must supply the rows before any list shows content; the method rule
 * dialog and the price parsing read fields of the selected row.
 */
package com.nd.pbl.vipcomponent.upgrade.util;

import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.pbl.vipcomponent.upgrade.dialog.AlertDialog;
import com.nd.pbl.vipcomponent.upgrade.domain.VipUpgradePageInfo;
import com.nd.sdp.star.starmodule.layout.LinearList;
import com.nd.sdp.star.starmodule.layout.RadioSelectList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoodsSelector implements Refreshable {
    /**
     * Receives every refresh request from the listeners and setters; it falls back to this object,
     * so refresh() below runs directly when no callback is given.
     */
    private final Refreshable refreshCallback;
    private final ViewGroup vip_grade_select_list;
    private final TextView vip_grade_desc;
    private final ViewGroup vip_method_select_list;
    private final ViewGroup vip_plan_select_list;
    private final TextView vip_method_rule;

    /**
     * Flat rows from setData, each combining one vip, one method and one plan; the three lists are
     * projections of these rows.
     */
    private ArrayList<VipUpgradePageInfo.VipItem> mVipItems;
    private VipUpgradePageInfo.VipItem selectedGoods;
    /**
     * The three names hold the current choice in each list, or null when nothing is chosen there;
     * refresh() filters the rows by all three at once.
     */
    private String vipName;
    private String methodName;
    private String planName;
    private VipUpgradePageInfo mInfo;

    public GoodsSelector(Refreshable refreshCallback,
                         ViewGroup vip_grade_select_list,
                         ViewGroup vip_method_select_list,
                         ViewGroup vip_plan_select_list, TextView vip_grade_desc,
                         TextView vip_method_rule) {
        // With a null callback every click and setter ends in this object's own refresh(), keeping
        // the lists in step without outside code.
        this.refreshCallback = refreshCallback == null ? this : refreshCallback;
        this.vip_grade_select_list = vip_grade_select_list;
        this.vip_method_select_list = vip_method_select_list;
        this.vip_plan_select_list = vip_plan_select_list;
        this.vip_grade_desc = vip_grade_desc;
        this.vip_method_rule = vip_method_rule;
        // Each list or rule view is optional and only gets a listener when present; a missing
        // method list also means refresh() does not require a method to pick a row.
        if (vip_grade_select_list != null) {
            RadioSelectList.register(vip_grade_select_list, vipClickListener);
        }
        if (vip_method_select_list != null) {
            RadioSelectList.register(vip_method_select_list, methodClickListener);
        }
        if (vip_plan_select_list != null) {
            RadioSelectList.register(vip_plan_select_list, planClickListener);
        }
        if (vip_method_rule != null) {
            vip_method_rule.setOnClickListener(methodRuleClickListener);
        }
    }

    private View.OnClickListener vipClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the row bound in onDataChange; the view's selected state after the click
            // decides whether this grade is chosen or cleared.
            VipUpgradePageInfo.VipItem data = (VipUpgradePageInfo.VipItem) v.getTag();
            if (v.isSelected() && data != null && data.getVip() != null && !TextUtils.isEmpty(data.getVip().getName())) {
                vipName = data.getVip().getName();
            } else {
                vipName = null;
            }
            // An inactive (greyed) grade conflicts with the current method or plan, so those
            // choices are dropped to let the new grade stand on its own.
            if (!v.isActivated()) {
                methodName = null;
                planName = null;
            }

            refreshCallback.refresh();
        }
    };
    private LinearList.ViewController<VipUpgradePageInfo.VipItem> vipViewController = new LinearList.ViewController<VipUpgradePageInfo.VipItem>() {
        private LayoutInflater inflater;

        @Override
        public View createView(int index, ViewGroup viewGroup) {
            // The inflater is cached on first use from the list's own context and reused for every
            // later item.
            if (inflater == null) {
                inflater = LayoutInflater.from(viewGroup.getContext());
            }

            return inflater.inflate(R.layout.vip_component_activity_vip_upgrade_vip_item, viewGroup, false);
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup viewGroup, VipUpgradePageInfo.VipItem data) {
            VipUpgradePageInfo.VipItemVip info = data == null ? null : data.getVip();

            view.setTag(data);
            ((TextView) view.findViewById(R.id.text))
                    .setText(info == null || info.getName() == null ? "" : info.getName());

            // Activation is written onto the row by getAllList just before the list is rebuilt;
            // inactive entries stay clickable but are drawn at 40% opacity.
            if (data != null && data.isActivated()) {
                view.setActivated(true);
                view.setAlpha(1f);
            } else {
                view.setActivated(false);
                view.setAlpha(0.4f);
            }
        }
    };

    private View.OnClickListener methodClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VipUpgradePageInfo.VipItem data = (VipUpgradePageInfo.VipItem) v.getTag();
            // Same pattern as the grade listener: keep the method name only if the view ended up
            // selected and the row has a non-empty method name.
            if (v.isSelected() && data != null && data.getMethod() != null && !TextUtils.isEmpty(data.getMethod().getName())) {
                methodName = data.getMethod().getName();
            } else {
                methodName = null;
            }
            // Choosing a greyed method clears grade and plan, because they are what made it
            // unavailable.
            if (!v.isActivated()) {
                vipName = null;
                planName = null;
            }

            refreshCallback.refresh();
        }
    };
    private View.OnClickListener methodRuleClickListener = new View.OnClickListener() {

        private AlertDialog mRuleDialog;

        @Override
        public void onClick(View v) {
            // The dialog is built once, on the first click, and reused afterwards; its positive
            // button only dismisses it.
            if (mRuleDialog == null) {
                mRuleDialog = new AlertDialog(v.getContext());
                mRuleDialog.setPositiveButton(v.getResources().getString(R.string.vip_component_agree), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mRuleDialog.dismiss();
                    }
                });
            }
            // refreshMethod stores the matching deduction rule as this view's tag, so the dialog
            // always shows the rule of the currently selected method.
            VipUpgradePageInfo.DeductionRule rule = (VipUpgradePageInfo.DeductionRule) vip_method_rule.getTag();
            // Nothing is shown when no rule is attached or its message is empty.
            if (rule != null && !TextUtils.isEmpty(rule.getMessage())) {
                mRuleDialog.setTitle(rule.getHint());
                mRuleDialog.setMessage(rule.getMessage());
                mRuleDialog.show();
            }

        }
    };
    private LinearList.ViewController<VipUpgradePageInfo.VipItem> methodViewController = new LinearList.ViewController<VipUpgradePageInfo.VipItem>() {
        private LayoutInflater inflater;

        @Override
        public View createView(int index, ViewGroup viewGroup) {
            if (inflater == null) {
                inflater = LayoutInflater.from(viewGroup.getContext());
            }

            return inflater.inflate(R.layout.vip_component_activity_vip_upgrade_vip_item, viewGroup, false);
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup viewGroup, VipUpgradePageInfo.VipItem data) {
            VipUpgradePageInfo.VipItemMethod info = data == null ? null : data.getMethod();

            view.setTag(data);
            ((TextView) view.findViewById(R.id.text))
                    .setText(info == null || info.getName() == null ? "" : info.getName());

            if (data != null && data.isActivated()) {
                view.setActivated(true);
                view.setAlpha(1f);
            } else {
                view.setActivated(false);
                view.setAlpha(0.4f);
            }
        }
    };

    private View.OnClickListener planClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            VipUpgradePageInfo.VipItem data = (VipUpgradePageInfo.VipItem) v.getTag();
            // A plan name is kept only when the clicked view is selected; clicking a greyed plan
            // clears grade and method below.
            if (v.isSelected() && data != null && data.getPlan() != null && !TextUtils.isEmpty(data.getPlan().getName())) {
                planName = data.getPlan().getName();
            } else {
                planName = null;
            }
            if (!v.isActivated()) {
                vipName = null;
                methodName = null;
            }

            refreshCallback.refresh();
        }
    };
    private LinearList.ViewController<VipUpgradePageInfo.VipItem> planViewController = new LinearList.ViewController<VipUpgradePageInfo.VipItem>() {
        private LayoutInflater inflater;

        @Override
        public View createView(int index, ViewGroup viewGroup) {
            if (inflater == null) {
                inflater = LayoutInflater.from(viewGroup.getContext());
            }

            // Strike-through is set once on the paint at creation, because onDataChange only
            // replaces the text of these views.
            View view = inflater.inflate(R.layout.vip_component_activity_vip_upgrade_plan_item, viewGroup, false);
            ((TextView) view.findViewById(R.id.original_price_text_unit)).getPaint().setStrikeThruText(true);
            ((TextView) view.findViewById(R.id.original_price_text)).getPaint().setStrikeThruText(true);
            return view;
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup viewGroup, VipUpgradePageInfo.VipItem data) {
            VipUpgradePageInfo.VipItemPlan info = data == null ? null : data.getPlan();

            view.setTag(data);
            ((TextView) view.findViewById(R.id.text))
                    .setText(info == null || info.getName() == null ? "" : info.getName());
            // split the price text into its unit prefix and the amount starting at the first digit
            String priceFull = info == null || info.getPrice() == null ? "" : (info.getPrice());
            // Marks the first digit with "^^" and splits there once, e.g. "$12.5" becomes
            // "$^^12.5", giving unit "$" and amount "12.5"; a price with no digit yields one
            // element, so the amount view is left empty.
            String[] price = priceFull.replaceFirst("\\d", "^^$0").split("\\^\\^", 2);
            ((TextView) view.findViewById(R.id.price_text_unit)).setText(price[0]);
            ((TextView) view.findViewById(R.id.price_text)).setText(price.length > 1 ? price[1] : "");
            String oriPriceFull = info == null || info.getOriginal_price() == null ? "" : (info.getOriginal_price());
            String[] oriPrice = oriPriceFull.replaceFirst("\\d", "^^$0").split("\\^\\^", 2);
            ((TextView) view.findViewById(R.id.original_price_text_unit)).setText(oriPrice[0]);
            ((TextView) view.findViewById(R.id.original_price_text)).setText(oriPrice.length > 1 ? oriPrice[1] : "");

            // The hint image appears for any non-empty hint except the literal "0".
            if (info != null && !TextUtils.isEmpty(info.getHint()) && !"0".equals(info.getHint())) {
                view.findViewById(R.id.hint_image).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.hint_image).setVisibility(View.GONE);
            }

            if (data != null && data.isActivated()) {
                view.setActivated(true);
                view.setAlpha(1f);
            } else {
                view.setActivated(false);
                view.setAlpha(0.4f);
            }
        }
    };

    /**
     * Keeps the whole page info for rule lookup in refreshMethod; a missing upgrade table leaves
     * mVipItems null, and refresh() then does nothing.
     */
    public void setData(@NonNull VipUpgradePageInfo info) {
        this.mInfo = info;
        this.mVipItems = info.getUpgradeItems() == null ? null : info.getUpgradeItems().getVip_items();
        refreshCallback.refresh();
    }

    /**
     * refresh() recomputes selectedGoods from the chosen names whenever rows exist, replacing the
     * value stored here.
     */
    public void setSelectedGoods(VipUpgradePageInfo.VipItem selectedGoods) {
        this.selectedGoods = selectedGoods;
        refreshCallback.refresh();
    }

    public VipUpgradePageInfo.VipItem getSelectedGoods() {
        return this.selectedGoods;
    }

    /**
     * Returns the selected row's method code, which is distinct from the method name shown in the
     * list, or null if any link in the chain is missing.
     */
    public String getMethod() {
        return selectedGoods == null || selectedGoods.getMethod() == null ||
                selectedGoods.getMethod().getMethod() == null ? null :
                selectedGoods.getMethod().getMethod();
    }

    /**
     * Takes the first number in the plan's real price text, e.g. "19.90 per month" matches "19.90"
     * and gives 19.9; null when there is no selection, no real price, or no digit in it.
     */
    public Double getRealPrice() {
        Double ret = null;
        Pattern pattern;
        Matcher matcher;

        if (selectedGoods != null && selectedGoods.getPlan() != null && selectedGoods.getPlan().getReal_price() != null) {
            String ptn = "[0-9]+\\.?[0-9]*";
            pattern = Pattern.compile(ptn);
            matcher = pattern.matcher(selectedGoods.getPlan().getReal_price());
            if (matcher.find()) {
                String price = matcher.group();
                ret = Double.valueOf(price);
            }
        }

        return ret;
    }

    @Override
    public void refresh() {
        // Without rows there is nothing to filter, so the lists and selectedGoods are left as they
        // are.
        if (mVipItems == null || mVipItems.isEmpty()) {
            return;
        }

        Collection<VipUpgradePageInfo.VipItem> items;

        items = mVipItems;
        // Narrows the rows by all three current names in turn; the result is the set of offers
        // matching the whole selection.
        items = UpgradeTableUtil.select(items, "vip.name", vipName);
        items = UpgradeTableUtil.select(items, "method.name", methodName);
        items = UpgradeTableUtil.select(items, "plan.name", planName);

        // When the three choices have no row in common, every choice is reset. The method name is
        // reset only if a method list exists, since otherwise it cannot be chosen.
        if (items == null || items.isEmpty()) {
            vipName = null;

            if (vip_method_select_list != null) {
                methodName = null;
            }

            planName = null;
        }

        // Each list is rebuilt after the names are settled, because each filters by the other two
        // names.
        refreshVip();
        refreshMethod();
        refreshPlan();

        // A row counts as selected only when exactly one remains and every list that exists has a
        // choice. Without a method list, grade and plan alone decide.
        if (items == null || items.size() != 1 || TextUtils.isEmpty(vipName) || TextUtils.isEmpty(planName) || (vip_method_select_list != null && TextUtils.isEmpty(methodName))) {
            selectedGoods = null;
        } else {
            selectedGoods = items.iterator().next();
        }
    }

    private void refreshVip() {
        Collection<VipUpgradePageInfo.VipItem> items;
        Map<Object, VipUpgradePageInfo.VipItem> itemMap;
        List<VipUpgradePageInfo.VipItem> list;

        // Grades are greyed out based on the method and plan choices only, not on the grade
        // itself, so the user can still switch between grades.
        items = mVipItems;
        items = UpgradeTableUtil.select(items, "method.name", methodName);
        itemMap = UpgradeTableUtil.groupBy(
                UpgradeTableUtil.select(items, "plan.name", planName),
                "vip.name");

        // The list always shows every grade found in the rows; getAllList marks which of them
        // remain compatible with the other choices.
        list = getAllList(UpgradeTableUtil.groupBy(mVipItems, "vip.name"), itemMap);
        LinearList.init(vip_grade_select_list, list, vipViewController);

        // The chosen grade is looked up among compatible grades only, so a clashing or cleared
        // grade leaves nothing selected.
        VipUpgradePageInfo.VipItem selected = itemMap.get(vipName);

        RadioSelectList.selectByTag(vip_grade_select_list, selected);

        if (selected == null || selected.getVip() == null || TextUtils.isEmpty(selected.getVip().getDesc())) {
            vip_grade_desc.setVisibility(View.GONE);
        } else {
            vip_grade_desc.setVisibility(View.VISIBLE);
            String desc = selected.getVip().getDesc();
            // Replaces the count placeholder and colours the inserted number. For "Save ${count}
            // days" with count 30, the text becomes "Save 30 days" and the span covers indices 5
            // to 7.
            if (desc.contains("${count}")) {
                int color = vip_grade_desc.getResources().getColor(R.color.vip_component_color14);
                CharacterStyle foregroundColorSpan = new ForegroundColorSpan(color);
                int start = desc.indexOf("${count}");
                String count = String.valueOf(selected.getVip().getCount());
                int end = start + count.length();
                SpannableString spannableString = new SpannableString(desc.replace("${count}", count));
                spannableString.setSpan(foregroundColorSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                vip_grade_desc.setText(spannableString);
            } else {
                vip_grade_desc.setText(desc);
            }
        }
    }

    private void refreshMethod() {
        // No method list means no method choice, and the rule view is left untouched.
        if (vip_method_select_list == null) {
            return;
        }

        Collection<VipUpgradePageInfo.VipItem> items;
        Map<Object, VipUpgradePageInfo.VipItem> itemMap;
        List<VipUpgradePageInfo.VipItem> list;

        items = mVipItems;
        // Mirrors refreshVip: methods are filtered by grade and plan, while every method name
        // stays listed.
        items = UpgradeTableUtil.select(items, "vip.name", vipName);
        itemMap = UpgradeTableUtil.groupBy(
                UpgradeTableUtil.select(items, "plan.name", planName),
                "method.name");

        list = getAllList(UpgradeTableUtil.groupBy(mVipItems, "method.name"), itemMap);
        LinearList.init(vip_method_select_list, list, methodViewController);

        VipUpgradePageInfo.VipItem selected = itemMap.get(methodName);
        RadioSelectList.selectByTag(vip_method_select_list, selected);

        VipUpgradePageInfo.DeductionRule rule = null;
        // The rule is matched on the selected method's code against each rule's upgrade_method,
        // and the first match is used.
        if (mInfo != null && mInfo.getDeductionRule() != null && selected != null && selected.getMethod() != null) {
            Collection<VipUpgradePageInfo.DeductionRule> selectedDesc = UpgradeTableUtil.select(mInfo.getDeductionRule(), "upgrade_method", selected.getMethod().getMethod());
            if (selectedDesc != null && selectedDesc.size() > 0) {
                rule = selectedDesc.iterator().next();
            }
        }
        // The tag is set even when it is null, so the rule dialog never shows a rule from a
        // previously chosen method.
        vip_method_rule.setTag(rule);
        // The rule link is visible only when both hint and message are non-empty; the hint becomes
        // the link text.
        if (rule != null && !TextUtils.isEmpty(rule.getHint()) && !TextUtils.isEmpty(rule.getMessage())) {
            vip_method_rule.setText(rule.getHint());
            vip_method_rule.setVisibility(View.VISIBLE);
        } else {
            vip_method_rule.setVisibility(View.GONE);
        }
    }

    private void refreshPlan() {
        Collection<VipUpgradePageInfo.VipItem> items;
        Map<Object, VipUpgradePageInfo.VipItem> itemMap;
        List<VipUpgradePageInfo.VipItem> list;

        items = mVipItems;
        // Unlike the other two lists, plans are built only from rows matching the chosen grade and
        // method. Passing the same map twice below marks every listed plan as active.
        items = UpgradeTableUtil.select(items, "vip.name", vipName);
        itemMap = UpgradeTableUtil.groupBy(
                UpgradeTableUtil.select(items, "method.name", methodName),
                "plan.name");

        list = getAllList(itemMap, itemMap);
        LinearList.init(vip_plan_select_list, list, planViewController);

        VipUpgradePageInfo.VipItem selected = itemMap.get(planName);

        RadioSelectList.selectByTag(vip_plan_select_list, selected);
    }

    /**
     * Builds the display list in the iteration order of allItemMap. Keys also present in itemMap
     * take itemMap's row and are marked activated; the others keep allItemMap's row and are marked
     * inactive.
     */
    private List<VipUpgradePageInfo.VipItem> getAllList(Map<Object, VipUpgradePageInfo.VipItem> allItemMap, Map<Object, VipUpgradePageInfo.VipItem> itemMap) {
        List<VipUpgradePageInfo.VipItem> list = new ArrayList<>();

        VipUpgradePageInfo.VipItem item;
        for (Map.Entry<Object, VipUpgradePageInfo.VipItem> entry : allItemMap.entrySet()) {
            if (itemMap.containsKey(entry.getKey())) {
                item = itemMap.get(entry.getKey());
                // setActivated changes the shared row object itself, and the view controllers read
                // that flag when LinearList binds the views.
                item.setActivated(true);
                list.add(item);
            } else {
                item = entry.getValue();
                item.setActivated(false);
                list.add(item);
            }
        }

        return list;
    }
}
