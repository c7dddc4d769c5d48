/*
 * Shows a radio-style list of time slots and reports taps to an IWorker. The initial focus is the
 * first slot whose sid equals the constructor's sid, or a "please select" placeholder with sid -1.
 * When liveLimit is 0 or 1, slots with sid 0 are drawn grey and ignore taps. A tap only notifies
 * the listener; the pressed icon moves only when the caller passes the new slot to setFocusItem,
 * which redraws every row.
 */
package com.nd.sdp.live.impl.mapply.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.list.bean.SlotTimeBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class SlotTimeAdapter extends RecyclerView.Adapter<SlotTimeAdapter.DataViewHolder> {
    private List<SlotTimeBean> data = new ArrayList<>();
    /**
     * Placeholder with sid -1, so no row is pressed unless a slot also uses -1; it remains when no
     * slot matches the given sid.
     */
    private SlotTimeBean focusItem = new SlotTimeBean(-1, R.string.ndl_apply_form_please_select);
    private LayoutInflater mLayoutInflater;
    private WeakReference<Context> wContext;
    private IWorker listener;
    private final int liveLimit;//直播间模式，为0或1时sid为0的时间段不可点击
    private final int sid;//当前直播间时间段,表选中

    public interface IWorker {
        void onResultBack(SlotTimeBean data);
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder{
        private View view;
        private TextView tvTitle;
        private ImageView rbStatus;

        public DataViewHolder(View view) {
            super(view);
            this.view = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            rbStatus =  (ImageView) view.findViewById(R.id.rb_status);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Text colour is set on every branch so a recycled row that was grey does not stay grey
         * for an enabled slot.
         */
        public void bindData(int position, final SlotTimeBean slotTimeBean){
            tvTitle.setText(slotTimeBean.name);

            if (liveLimit == 0 || liveLimit == 1) {
                if (slotTimeBean.sid == 0) {
                    tvTitle.setTextColor(Color.GRAY);
                } else {
                    tvTitle.setTextColor(Color.BLACK);
                }
            } else {
                tvTitle.setTextColor(Color.BLACK);
            }

            // Selection compares sid only, so slots sharing a sid would all show as pressed.
            rbStatus.setImageResource((slotTimeBean.sid == focusItem.sid) ? R.drawable.ndl_apply_radiobutton_icon_pressed
                    : R.drawable.ndl_apply_radiobutton_icon_normal);
            view.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Same rule as the colouring: with liveLimit 1 a tap on sid 0 does nothing,
                    // while with liveLimit 2 every slot is reported.
                    if (liveLimit == 0 || liveLimit == 1) {
                        if (slotTimeBean.sid != 0) {
                            onSelectFocusItem(slotTimeBean);
                        }
                    } else {
                        onSelectFocusItem(slotTimeBean);
                    }
                }
            });
        }
    }

    /**
     * data must be non-null because its size is read at once; the list is kept by reference, so
     * the caller's later changes show up here.
     */
    public SlotTimeAdapter(Context context, IWorker listener, List<SlotTimeBean> data, int sid, int liveLimit) {
        this.data = data;
        this.sid = sid;
        this.liveLimit = liveLimit;
        this.wContext = new WeakReference<>(context);
        this.listener = listener;

        //默认选中与sid相同的时间段
        if (data.size() != 0) {
            // break keeps the first match when several slots share the sid.
            for (SlotTimeBean slotTimeBean : data) {
                if (slotTimeBean.sid == sid) {
                    focusItem = slotTimeBean;
                    break;
                }
            }
        }

        mLayoutInflater=LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public DataViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.live_malpply_item_live_session_sel, parent,false);
        return new DataViewHolder(view);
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
     * Redraws every row because bindData finds the old and new focused rows only by sid
     * comparison.
     */
    public void setFocusItem(SlotTimeBean data) {
        focusItem = data;
        notifyDataSetChanged();
    }

    public SlotTimeBean getFocusItem() {
        return focusItem;
    }

    /**
     * Only notifies; the focus stays put until the caller chooses to call setFocusItem.
     */
    private void onSelectFocusItem(SlotTimeBean displayItem) {
        if (listener != null) {
            listener.onResultBack(displayItem);
        }
    }
}
