/*
 * RecyclerView adapter that lays out effect blesses in rows of six, each row drawn by one
 * BirthdayWishesEffectBlessGroup. getItemCount rounds the bless count up to whole rows, and
 * getGroupItem slices the matching range when a row is bound. Selection is stored on the
 * EffectBless objects. loadEffectBlesses selects the first entry, onBlessSelected (called back by
 * each group) marks only the matching id, and refreshBlessData replaces one bless's merged
 * blessings. Each of these paths reports the selected bless to the EffectBlessActionDelegate.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.nd.module_birthdaywishes.model.BirthdayWishesEffectBlessing;
import com.nd.module_birthdaywishes.model.effect_bless.EffectBless;
import com.nd.module_birthdaywishes.view.adapter.item.BirthdayWishesEffectBlessGroup;

import java.util.ArrayList;
import java.util.List;

public class BirthdayWishesEffectBlessAdapter extends RecyclerView.Adapter<BirthdayWishesEffectBlessAdapter.BlessGroupVH>
        implements BirthdayWishesEffectBlessGroup.BlessGroupActionListener{

    /**
     * Flat list of all blesses. Rows are not stored; they are sliced from this list on demand.
     */
    private List<EffectBless> mBlesses = new ArrayList<>();
    private EffectBlessActionDelegate mActionDelegate;

    /**
     * Number of blesses per row. Both getItemCount and getGroupItem depend on it.
     */
    private int getColumn(){
        return 6;
    }

    public BirthdayWishesEffectBlessAdapter(EffectBlessActionDelegate actionDelegate) {
        mActionDelegate = actionDelegate;
    }

    @Override
    public BlessGroupVH onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        BirthdayWishesEffectBlessGroup group = new BirthdayWishesEffectBlessGroup(context);
        // The adapter itself receives selection events from every group it creates.
        group.setGroupActionListener(this);
        return new BlessGroupVH(group);
    }

    @Override
    public void onBindViewHolder(BlessGroupVH holder, int position) {
        if (holder == null || holder.group == null) {
            return;
        }
        List<EffectBless> groupItem = getGroupItem(position);
        holder.group.bindBlesses(position, groupItem);
    }

    public List<EffectBless> getGroupItem(int group) {
        // Returns null when the group index is not below the bless count.
        if (group >= mBlesses.size()) {
            return null;
        }

        List<EffectBless> blesses = new ArrayList<>();
        // The range is inclusive. With 14 blesses, group 2 gives start 12 and end min(17, 13) =
        // 13, which is two items.
        int start = group * getColumn();
        int end = Math.min((group + 1) * getColumn() - 1, mBlesses.size() - 1);

        Log.i("Morgan", "getGroupItem :: Group--> " + group + " [ " + start + " , " + end + " ]");
        for (int i = start; i <= end; i++) {
            blesses.add(mBlesses.get(i));
        }
        return blesses;
    }

    @Override
    public int getItemCount() {
        // Rounds up to whole rows, e.g. 14 blesses / 6 = 2.33, giving 3 rows; 0 blesses give 0
        // rows.
        double ceil = Math.ceil(1.0f * mBlesses.size() / getColumn());
        return (int)ceil;
    }

    public void loadEffectBlesses(List<EffectBless> datas) {
        // Null or empty input leaves the current list untouched.
        if (datas == null || datas.isEmpty()) {
            return;
        }

        mBlesses.clear();
        mBlesses.addAll(datas);

        // The first bless becomes selected and is reported to the delegate at once.
        mBlesses.get(0).setSelect(true);
        if (mActionDelegate != null) {
            mActionDelegate.onEffectBlessSelected(mBlesses.get(0));
        }
    }

    public void refreshBlessData(String blessId, List<BirthdayWishesEffectBlessing> effectBlessings) {
        // Stops at the first id match. The delegate is told only if that bless is the current
        // selection, so refreshing an unselected bless produces no callback.
        for (EffectBless bless : mBlesses) {
            if (TextUtils.equals(bless.getId(), blessId)) {
                bless.setMergeBless(effectBlessings);
                if (bless.isSelect() && mActionDelegate != null) {
                    mActionDelegate.onEffectBlessSelected(bless);
                }
                break;
            }
        }
    }

    @Override
    public void onBlessSelected(EffectBless bless) {
        // Selection is exclusive: every bless whose id differs from the chosen one is cleared,
        // then all rows rebind. The delegate is still informed when bless is null or the list is
        // empty.
        if (mBlesses != null && !mBlesses.isEmpty() && bless != null) {
            for (EffectBless tempBless : mBlesses) {
                tempBless.setSelect(TextUtils.equals(tempBless.getId(), bless.getId()));
            }

            notifyDataSetChanged();
        }

        if (mActionDelegate != null) {
            mActionDelegate.onEffectBlessSelected(bless);
        }
    }

    /**
     * Uses the group view itself as the row's item view.
     */
    static class BlessGroupVH extends RecyclerView.ViewHolder {
        BirthdayWishesEffectBlessGroup group;
        public BlessGroupVH(BirthdayWishesEffectBlessGroup itemView) {
            super(itemView);
            group = itemView;
        }
    }

    public interface EffectBlessActionDelegate {
        void onEffectBlessSelected(EffectBless bless);
    }
}
