/*
 * Fills a scrolling strip of prizes, each showing an image, a name and a winner count, and
 * highlights one selected position. setSelectedPosition stores that position and redraws every
 * row. When LotteryUtils.isArabic is true, the data is read back to front so the strip runs in
 * mirrored order. The highlight still compares the on-screen row position, not the data index.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.u.tast.lottery.dataStructure.GiftItem;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.app.factory.tbdx.R;

import java.util.List;

public class PrizeScrollAdapter extends BaseAdapter {

    private Context context;
    public List<GiftItem> prizes;

    /**
     * Row position, not data index, of the highlighted prize; it starts at the first row.
     */
    private int selectedPosition = 0;

    public PrizeScrollAdapter(Context context, List<GiftItem> mGiftNew) {
        this.context = context;
        prizes = mGiftNew;
    }

    public int getCount() {
        return prizes.size();
    }

    public Object getItem(int position) {
        return getPrize(position);
    }

    public GiftItem getPrize(int position) {
        return prizes.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        PrizeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.lottert_public_detail_giftscroll_list_item, null);
            holder = new PrizeViewHolder();
            holder.giftImage = (ImageView) convertView.findViewById(R.id.img_gift);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_giftname);
            holder.countView = (TextView) convertView.findViewById(R.id.tv_winnersnum);
            convertView.setTag(holder);
        } else {
            holder = (PrizeViewHolder) convertView.getTag();
        }

        // Example: with 5 prizes and isArabic true, row 0 shows index 4 and row 1 shows index 3.
        GiftItem prize = LotteryUtils.isArabic(context) ?
                getPrize(prizes.size() - position - 1) : getPrize(position);
        holder.nameView.setText(prize.name);
        if (prize.winnerCount > 99) { // 大于99显示：已有99人获得
            holder.countView.setText("(" + context.getString(R.string.lot_record_more_than_99) + ")");
        } else {
            // A count of 42 shows "(42)"; a count of 150 takes the branch above and shows the
            // over-99 string in parentheses.
            holder.countView.setText("(" + prize.winnerCount + ")");
        }
        LotteryImageLoader.loadDefault(context, holder.giftImage, prize.imageId);
        // Both branches set a background, so a recycled row never keeps an old highlight.
        if (selectedPosition == position) {
            holder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check_select);
        } else {
            holder.giftImage.setBackgroundResource(R.drawable.lot_bg_prize_check);
        }


        return convertView;
    }

    static final class PrizeViewHolder {
        ImageView giftImage;
        TextView nameView;
        TextView countView;
    }
}
