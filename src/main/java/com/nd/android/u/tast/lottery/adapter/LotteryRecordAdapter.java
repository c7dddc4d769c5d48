/*
 * Backs the user's lottery history list, drawing each record as one of two rows chosen by
 * needPickPrize: a pick-prize row with two optional prize images, or a normal row with a status
 * badge and delivery text. Tapping a prize either claims it at once through a background
 * PrizePickTask, whose result is written back into the record, or opens LotteryRecordActivity for
 * a postable real prize. Taps that hand off to another screen first store the record id in
 * selectedId, which getSelectedId returns. The result is then applied by id through updateAddress
 * or updateRecordPrize, which patch the matching record and redraw.
 */
package com.nd.android.u.tast.lottery.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.lottery.sdk.bean.AddressInfo;
import com.nd.android.lottery.sdk.bean.LotteryRecord;
import com.nd.android.lottery.sdk.bean.Prize;
import com.nd.android.u.tast.lottery.activity.LotteryRecordActivity;
import com.nd.android.u.tast.lottery.common.task.PrizePickTask;
import com.nd.android.u.tast.lottery.util.LotteryImageLoader;
import com.nd.android.u.tast.lottery.util.LotteryUtils;
import com.nd.android.u.tast.lottery.util.ToastUtil2;
import com.nd.app.factory.tbdx.R;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.CsManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class LotteryRecordAdapter extends BaseAdapter {

    /**
     * Public and shared with the caller: addRecords appends to this same list, and getCount
     * expects it to be non-null.
     */
    public List<LotteryRecord> records;
    private Activity activity;

    /**
     * Id of the last record whose tap handed off to another screen; it stays 0 until such a tap
     * happens.
     */
    private long selectedId;

    public LotteryRecordAdapter(Activity activity, List<LotteryRecord> records) {
        super();
        this.activity = activity;
        this.records = records;
    }

    public int getCount() {
        return records.size();
    }

    public Object getItem(int position) {
        return getRecord(position);
    }

    public LotteryRecord getRecord(int position) {
        return records.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LotteryRecord ra = getRecord(position);
        // Both row builders check the recycled view's holder type, so a row inflated for one
        // layout is rebuilt rather than reused for the other.
        return ra.needPickPrize() ? createPickPrizeView(ra, convertView) : createRecordView(ra, convertView);
    }

    private View createPickPrizeView(final LotteryRecord ra, View convertView) {
        PickPrizeViewHolder holder;
        if (convertView != null && convertView.getTag() instanceof PickPrizeViewHolder) {
            holder = (PickPrizeViewHolder) convertView.getTag();
        } else {
            convertView = View.inflate(activity, R.layout.lot_my_record_list_pick_prize_item, null);
            holder = new PickPrizeViewHolder();
            holder.timeView = (TextView) convertView.findViewById(R.id.lot_tv_time);
            holder.prizeImage1 = (ImageView) convertView.findViewById(R.id.lot_iv_option_prize1);
            holder.prizeImage2 = (ImageView) convertView.findViewById(R.id.lot_iv_option_prize2);
            convertView.setTag(holder);
        }
        holder.timeView.setText(formatDate(ra.getCreateDate()));
        // Only the first two optional prizes are shown. With fewer than two, the images and
        // listeners from a recycled row are cleared.
        if (ra.getOptionalPrizes() != null && ra.getOptionalPrizes().size() > 1) {
            final Prize prize1 = ra.getOptionalPrizes().get(0);
            holder.prizeImage1.setOnClickListener(new ClaimClickListener(ra, prize1));
            LotteryImageLoader.load(activity, holder.prizeImage1, prize1.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);

            final Prize prize2 = ra.getOptionalPrizes().get(1);
            holder.prizeImage2.setOnClickListener(new ClaimClickListener(ra, prize2));
            LotteryImageLoader.load(activity, holder.prizeImage2, prize2.getImageId(), CsManager.CS_FILE_SIZE.SIZE_160);
        } else {
            holder.prizeImage1.setOnClickListener(null);
            holder.prizeImage1.setImageDrawable(null);
            holder.prizeImage2.setOnClickListener(null);
            holder.prizeImage2.setImageDrawable(null);
        }
        return convertView;
    }

    /**
     * Carries the record and the chosen prize, so one listener class serves both option images.
     */
    private class ClaimClickListener implements View.OnClickListener {
        private LotteryRecord ra;
        private Prize prize;

        public ClaimClickListener(LotteryRecord ra, Prize prize) {
            this.ra = ra;
            this.prize = prize;
        }

        @Override
        public void onClick(View v) {
            // The analytics event records only the prize id, before either claim path is chosen.
            HashMap params = new HashMap();
            params.put("prizeId", prize.getPrizeId());
            LotteryUtils.trackEventWithParams(activity, "social_lottery_history_claim_prize", params);
            // A postable prize of TYPE_REAL needs more steps in LotteryRecordActivity (request code
            // 200). Every other prize is claimed at once in the background.
            if (prize.isPostEnable() && prize.getType() == Prize.TYPE_REAL) {
                // Stored before leaving, so the result that comes back can be matched to this
                // record by id.
                selectedId = ra.getId();
                LotteryRecordActivity.start(activity, 200, ra, prize);
            } else {
                new ClaimPrizeTask(activity, ra, prize).execute();
            }
        }
    }

    /**
     * Claims one prize in the background. The superclass receives the prize plus the record's
     * turn, record and category ids, and on success this subclass rewrites the record in memory.
     */
    private class ClaimPrizeTask extends PrizePickTask {

        private LotteryRecord record;

        public ClaimPrizeTask(Context context, LotteryRecord record, Prize prize) {
            super(context, prize, record.getTurnId(), record.getId(), record.getCateId());
            this.record = record;
        }

        @Override
        protected void onPrizePicked(Prize option) {
            // A null option counts as failure and shows errorMessage. Otherwise the record is
            // rewritten and the list is redrawn.
            super.onPrizePicked(option);
            if (option != null) {
                ToastUtil2.showLongToast(activity, activity.getString(R.string.lot_pick_prize_succ));
                applyClaimResult(record, option);
                notifyDataSetChanged();
            } else {
                ToastUtil2.showLongToast(activity, errorMessage);
            }
        }

        /**
         * Copies the picked prize into the record and drops its optional prizes. A TYPE_REAL prize
         * still needs delivery, so it becomes STATUS_UNSEND; every other type is marked
         * STATUS_RECEIVED.
         */
        private void applyClaimResult(LotteryRecord record, Prize option) {
            record.setPrizeId(option.getPrizeId());
            record.setType(option.getType());
            record.setImageId(option.getImageId());
            record.setComment(option.getComment());
            record.setClaimMessage(option.getClaimMessage());
            record.setPrizeName(option.getPrizeName());
            record.setSelectDesc(option.getSelectDesc());
            record.setOptionalPrizes(null);
            if (option.getType() == Prize.TYPE_REAL) {
                record.setStatus(LotteryRecord.STATUS_UNSEND);
            } else {
                record.setStatus(LotteryRecord.STATUS_RECEIVED);
            }
        }
    }

    static final class PickPrizeViewHolder {
        private TextView timeView;
        private ImageView prizeImage1, prizeImage2;
    }

    private View createRecordView(final LotteryRecord ra, View convertView) {
        RecordViewHolder viewHorder;
        if (convertView != null && convertView.getTag() instanceof RecordViewHolder) {
            viewHorder = (RecordViewHolder) convertView.getTag();
        } else {
            // Inflated with no parent; the holder fields are resolved once and reused for as long
            // as the tag stays a RecordViewHolder.
            convertView = LayoutInflater.from(activity).inflate(R.layout.lot_my_record_list_item, null);
            viewHorder = new RecordViewHolder();
            viewHorder.giftImage = (ImageView) convertView.findViewById(R.id.giftimg);
            viewHorder.giftName = (TextView) convertView.findViewById(R.id.giftname);
            viewHorder.timeView = (TextView) convertView.findViewById(R.id.time);
            viewHorder.descView = (TextView) convertView.findViewById(R.id.giftdescript);
            viewHorder.statusView = (TextView) convertView.findViewById(R.id.tv_gif_status);
            viewHorder.moreImage = (ImageView) convertView.findViewById(R.id.iv_gif_more);
            convertView.setTag(viewHorder);
        }
        viewHorder.giftName.setText(ra.getPrizeName());
        viewHorder.timeView.setText(formatDate(ra.getCreateDate()));
        // The status badge and the description are both derived from the record's status and
        // delivery info, using the two helpers below.
        updateStatusView(ra, viewHorder.statusView);
        updateContentView(ra, viewHorder.descView);
        // Only STATUS_UNSEND records that have delivery info can be tapped, to open the default
        // address. The else branch clears the listener so a recycled row does not keep it.
        if (ra.getDeliveryInfo() != null && ra.getStatus() == LotteryRecord.STATUS_UNSEND) {
            viewHorder.moreImage.setVisibility(View.VISIBLE);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedId = ra.getId();
                    LotteryUtils.openDefaultAddress(activity);
                }
            });
        } else {
            viewHorder.moreImage.setVisibility(View.INVISIBLE);
            convertView.setOnClickListener(null);
        }
        LotteryImageLoader.loadDefault(activity, viewHorder.giftImage, ra.getImageId());
        return convertView;
    }

    static final class RecordViewHolder {
        ImageView giftImage;
        TextView giftName;
        TextView timeView;
        TextView descView;
        TextView statusView;
        ImageView moreImage;
    }

    /**
     * Returns the id stored by the last hand-off tap; nothing in this adapter resets it.
     */
    public long getSelectedId() {
        return selectedId;
    }

    /**
     * STATUS_UNSEND shows unconfirmed or unsent depending on whether delivery info exists.
     * STATUS_RECEIVED and STATUS_SEND_OUT share a background. Any other status hides the badge.
     */
    private void updateStatusView(LotteryRecord ra, TextView txtStatus) {
        // Set back to visible first, because a recycled row may have been hidden by the final
        // branch.
        txtStatus.setVisibility(View.VISIBLE);
        if (ra.getStatus() == LotteryRecord.STATUS_UNSEND) {
            txtStatus.setText(ra.getDeliveryInfo() == null ? R.string.lot_prise_uncomfirm
                    : R.string.lot_prise_unsend);
            txtStatus.setBackgroundResource(R.drawable.lot_gif_status_unsend);
        } else if (ra.getStatus() == LotteryRecord.STATUS_RECEIVED) {
            txtStatus.setText(R.string.lot_prise_comfirm);
            txtStatus.setBackgroundResource(R.drawable.lot_gif_status_send_out);
        } else if (ra.getStatus() == LotteryRecord.STATUS_SEND_OUT) {
            txtStatus.setText(R.string.lot_prise_sended);
            txtStatus.setBackgroundResource(R.drawable.lot_gif_status_send_out);
        } else {
            txtStatus.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * STATUS_UNSEND shows the address, else the claim message, else a default wait text.
     * STATUS_RECEIVED and STATUS_SEND_OUT show carrier, tracking number and address, or empty text
     * when there is no address. Other statuses show empty text.
     */
    private void updateContentView(LotteryRecord ra, TextView txtContent) {
        if (ra.getStatus() == LotteryRecord.STATUS_UNSEND) {
            // Example: with an address, the text is the wait-send line, a newline, then the full
            // address. With no address and an empty claim message, it falls back to the waiting
            // text.
            StringBuffer sb = new StringBuffer();
            if (ra.getDeliveryInfo() != null && ra.getDeliveryInfo().getAddressInfo() != null) {
                sb.append(activity.getString(R.string.lot_prise_wait_send));
                sb.append("\n");
                sb.append(ra.getDeliveryInfo().getAddressInfo().getFullAddress());
            } else if (TextUtils.isEmpty(ra.getClaimMessage())) {
                sb.append(activity.getString(R.string.lot_waiting_for_send));
            } else {
                sb.append(ra.getClaimMessage());
            }
            txtContent.setText(sb.toString());
        } else if (ra.getStatus() == LotteryRecord.STATUS_SEND_OUT
                || ra.getStatus() == LotteryRecord.STATUS_RECEIVED) {
            // Cleared first, so a recycled row does not keep its old text when this record has no
            // address.
            txtContent.setText("");
            if (ra.getDeliveryInfo() != null && ra.getDeliveryInfo().getAddressInfo() != null) {
                StringBuffer sb = new StringBuffer();
                // Example: carrier X and number 123 give "X:123" on the first line and the full
                // address on the second.
                sb.append(ra.getDeliveryInfo().getExpressComp()).append(":")
                        .append(ra.getDeliveryInfo().getExpressNum()).append("\n")
                        .append(ra.getDeliveryInfo().getAddressInfo().getFullAddress());
                txtContent.setText(sb.toString());
            }

        } else {
            txtContent.setText("");
        }
    }

    /**
     * Patches the first record whose id equals recId. A record without delivery info is left
     * unchanged and nothing is redrawn; an unknown id does nothing.
     */
    public void updateAddress(long recId, AddressInfo addressInfo) {
        for (LotteryRecord record : records) {
            if (record.getId() == recId) {
                if (record.getDeliveryInfo() != null) {
                    record.getDeliveryInfo().setAddressInfo(addressInfo);
                    this.notifyDataSetChanged();
                }
                break;
            }
        }
    }

    /**
     * Applies the outcome of a claim finished on another screen. It finds the record with the same
     * id, takes that record's delivery info from claimResult and the prize fields from prize, and
     * uses the same status rule as applyClaimResult. The success toast and the redraw happen only
     * when a match is found.
     */
    public void updateRecordPrize(LotteryRecord claimResult, Prize prize) {
        for (LotteryRecord ra : records) {
            if (ra.getId() == claimResult.getId()) {
                ra.setDeliveryInfo(claimResult.getDeliveryInfo());
                ra.setPrizeId(prize.getPrizeId());
                ra.setType(prize.getType());
                ra.setImageId(prize.getImageId());
                ra.setComment(prize.getComment());
                ra.setClaimMessage(prize.getClaimMessage());
                ra.setPrizeName(prize.getPrizeName());
                ra.setSelectDesc(prize.getSelectDesc());
                ra.setOptionalPrizes(null);
                if (prize.getType() == Prize.TYPE_REAL) {
                    ra.setStatus(LotteryRecord.STATUS_UNSEND);
                } else {
                    ra.setStatus(LotteryRecord.STATUS_RECEIVED);
                }
                ToastUtil2.showLongToast(activity, activity.getString(R.string.lot_pick_prize_succ));
                notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * 添加数据
     * 
     * @param recs
     */
    public void addRecords(List<LotteryRecord> recs) {
        // A null list adds nothing but still triggers a redraw; otherwise items are appended in
        // order after the existing ones.
        if (recs != null) {
            for (int i = 0; i < recs.size(); i++) {
                LotteryRecord ra = recs.get(i);
                records.add(ra);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 格式化日期
     */

    private String formatDate(long time) {
        // Only month and day are shown, using the default locale and time zone, so a time on March
        // 5 gives "03-05" and the year is dropped.
        String format = "MM-dd";

        Calendar calNow = Calendar.getInstance();// 今天
        Calendar calYesterday = Calendar.getInstance();
        calYesterday.set(calNow.get(Calendar.YEAR), calNow.get(Calendar.MONTH),
                calNow.get(Calendar.DATE), 0, 0, 0);
        long todayMills = calYesterday.getTimeInMillis();
        calYesterday.add(Calendar.DAY_OF_MONTH, 1);
        long yesterdayMills = calYesterday.getTimeInMillis();
        SimpleDateFormat sf = null;

        try {
            sf = new SimpleDateFormat(format);
            return sf.format(new Date(time));
        } catch (NumberFormatException e) {
            Logger.e(LotteryRecordAdapter.class, e.getMessage());
            return "err date";
        }
    }

}
