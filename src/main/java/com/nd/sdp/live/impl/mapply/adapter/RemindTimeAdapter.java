/*
 * Shows a RecyclerView list of reminder-time choices and reports the user's pick. RemindTimeGen
 * builds the list from the context and picks the highlighted item from the given remind type and
 * value. Each row shows its title, plus a subtitle and pressed radio icon only on the focused row.
 * Tapping any row but the last sends that item through RemindTimeGen.adjustBestSelect (with
 * beginMillis) to the IWorker listener. Tapping the last row first opens a
 * TimeIntervalDialogFragment; a non-empty result is written into that last item, which then takes
 * the same path.
 */
package com.nd.sdp.live.impl.mapply.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.impl.mapply.RemindTimeGen;
import com.nd.sdp.live.impl.mapply.fragment.TimeIntervalDialogFragment;
import com.nd.sdp.live.impl.mapply.widget.TimeRemindIntervalDialog;

import java.util.ArrayList;

public class RemindTimeAdapter extends RecyclerView.Adapter<RemindTimeAdapter.DataViewHolder> {
    private ArrayList<ApplyRemindTimeData> data = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context wContext;
    private IWorker listener;
    /**
     * Marks the highlighted row by id; it is set only in the constructor, so a tap reports a
     * choice without moving the highlight within this adapter.
     */
    private ApplyRemindTimeData focusItem;
    private FragmentManager fm;
    private RemindTimeGen remindTimeGen = new RemindTimeGen();
    /**
     * Start time in milliseconds, passed both to the custom-interval dialog and to
     * adjustBestSelect.
     */
    private long beginMillis;

    /**
     * Gets the item returned by adjustBestSelect for each completed choice; with a null listener
     * choices are dropped.
     */
    public interface IWorker {
        void onResultBack(ApplyRemindTimeData data);
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder{
        private View view;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private ImageView rbStatus;

        public DataViewHolder(View view) {
            super(view);
            this.view = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvSubTitle = (TextView) view.findViewById(R.id.tv_sub_title);
            rbStatus =  (ImageView) view.findViewById(R.id.rb_status);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Rows match the focus by id, not position: the focused row shows focusItem's own
         * subtitle, and every other row is given an empty one so a recycled view does not keep
         * stale text.
         */
        public void bindData(final int position,final ApplyRemindTimeData viewData){
            tvTitle.setText(viewData.getTitle());
            tvSubTitle.setText((viewData.getId() == focusItem.getId()) ? focusItem.getSubTitle() : "");
            rbStatus.setImageResource((viewData.getId() == focusItem.getId()) ? R.drawable.ndl_apply_radiobutton_icon_pressed
                    : R.drawable.ndl_apply_radiobutton_icon_normal);
            // A fresh listener captures this position and item on each bind. With five items,
            // position 4 opens the interval dialog and positions 0 to 3 are selected directly.
            view.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    if (position == data.size() - 1) {
                        chooseUndefine();
                    } else {
                        onSelectFocusItem(viewData);
                    }
                }
            });
        }
    }

    /**
     * remindType and value are used only to look up the initial focus; both the list and the focus
     * come from RemindTimeGen.
     */
    public RemindTimeAdapter(Context context, FragmentManager fm, IWorker listener, String remindType, int value, long beginMillis) {
        this.fm = fm;
        this.wContext = context;
        this.listener = listener;
        mLayoutInflater=LayoutInflater.from(context);
        this.beginMillis = beginMillis;
        //构建约束数据关系
        this.data = remindTimeGen.constructData(context);
        this.focusItem = remindTimeGen.getNesApplyRemindTimeData(context, remindType, value);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Drops the held context reference.
     */
    public void destroy(){
        wContext = null;
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.live_malpply_item_remind_time_sel, parent,false);
        DataViewHolder holder = new DataViewHolder(view);

        return holder;
    }

    @Override
    public void onBindViewHolder(DataViewHolder holder, int position) {
        holder.bindData(position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * show() only commits a fragment transaction, so the listener set right after it is in place
     * when the fragment's onCreateDialog hands it to the dialog.
     */
    private void chooseUndefine(){
        TimeIntervalDialogFragment timeIntervalDialogFragment = TimeIntervalDialogFragment.newInstance(beginMillis);
        timeIntervalDialogFragment.show(fm, "IntervalScrollDialogFragment");
        timeIntervalDialogFragment.setListener(new TimeRemindIntervalDialog.IClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onResult(String title, int defValue) {

                // An empty title means no interval was picked, so nothing is stored or reported.
                if (!TextUtils.isEmpty(title)) {
                    int size = data.size();
                    // The last item is the custom slot; each result overwrites its subtitle and
                    // value, so a second pick replaces the first.
                    ApplyRemindTimeData displayItem = data.get(size - 1);
                    displayItem.setSubTitle(title);
                    displayItem.setValue(defValue);
                    onSelectFocusItem(displayItem);
                }
            }
        });
    }

    /**
     * The tapped item is not reported as-is: adjustBestSelect, given the context and beginMillis,
     * returns the item actually delivered.
     */
    private void onSelectFocusItem(ApplyRemindTimeData displayItem) {

        ApplyRemindTimeData obj = remindTimeGen.adjustBestSelect(wContext, beginMillis, displayItem);
        if (listener != null) {
            listener.onResultBack(obj);
        }
    }
}
