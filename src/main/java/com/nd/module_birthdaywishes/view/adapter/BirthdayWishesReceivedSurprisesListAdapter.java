/*
 * Lists birthday surprise statistics below a single header row. Position 0 uses the header layout,
 * and position n shows entry n-1 in a BirthdayWishesPortraitsView together with the year string.
 * An empty or null list yields zero rows, header included. setData swaps in the list reference and
 * year without notifying, so callers must refresh the view themselves.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurpriseStats;
import com.nd.module_birthdaywishes.view.widget.BirthdayWishesPortraitsView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class BirthdayWishesReceivedSurprisesListAdapter extends RecyclerView.Adapter {

    /**
     * View type for position 0 only; every later position uses TYPE_ITEM.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private List<BirthdayWishesSurpriseStats> mList = new ArrayList<>();
    private Context mContext;
    private String mYear;

    public BirthdayWishesReceivedSurprisesListAdapter(Context context) {
        mContext = context;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The previous list is cleared, then replaced by the given list reference, and the year is
     * stored for later binds.
     */
    public void setData(List<BirthdayWishesSurpriseStats> list, String year) {
        if (mList != null) {
            mList.clear();
        }
        mList = list;
        mYear = year;
    }

    public void clearData() {
        mList.clear();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType == TYPE_HEADER) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout
                    .birthdaywishes_received_surprises_list_item_header, parent, false);
            holder = new HeaderViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.birthdaywishes_received_surprises_list_item, parent, false);
            holder = new ItemViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows bind nothing; the item row at position 3 shows mList.get(2).
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            if (!mList.isEmpty() && position > 0) {
                itemViewHolder.portraitsView.setSurpriseData(mList.get(position - 1), mYear);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // Four stats give five rows, and zero stats give zero rows, so the header never appears
        // alone.
        return mList == null || mList.isEmpty() ? 0 : mList.size() + 1;
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        BirthdayWishesPortraitsView portraitsView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            portraitsView = (BirthdayWishesPortraitsView) itemView.findViewById(R.id.recievedSurpriseItem);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
