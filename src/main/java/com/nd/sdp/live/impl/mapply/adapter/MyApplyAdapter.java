/*
 * Lists the user's apply forms, with a progress row at the end while more pages may come.
 * getItemCount adds one row when mHasMoreData is set, and getItemViewType marks that last row
 * TYPE_PROGRESS. onCreateViewHolder and onBindViewHolder then build and fill either a data row or
 * a spinner row. addData appends a page and reports the inserted range, and setServerMillis
 * supplies the time used to judge expiry. Each data row shows the form's name, live period and a
 * coloured state, and opens the detail screen when tapped.
 */
package com.nd.sdp.live.impl.mapply.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.live.core.mapply.entity.ApplyForm;
import com.nd.sdp.live.impl.mapply.ui.ApplyFormDetailActivity;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.util.List;

public class MyApplyAdapter extends RecyclerView.Adapter {

    public static final int TYPE_DATA = 1;
    /**
     * Any view type other than TYPE_DATA gets the progress layout in onCreateViewHolder.
     */
    public static final int TYPE_PROGRESS = -999;
    private boolean mHasMoreData = true;
    /**
     * This is the caller's own list, not a copy, and addData appends to it.
     */
    private final List<ApplyForm> mValues;
    /**
     * The context is held weakly. bindData reads it for colours and for starting the detail
     * screen.
     */
    private WeakReference<Context> wContext;
    /**
     * Stays 0 until setServerMillis is called. It is passed to the out-of-date check for each row.
     */
    private long serverMillis;
    @NonNull
    private LayoutInflater mLayoutInflater;
    public MyApplyAdapter(Context context, List<ApplyForm> items) {
        mValues = items;
        this.wContext = new WeakReference<Context>(context);
        mLayoutInflater = LayoutInflater.from(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_DATA) {
            View view = mLayoutInflater.inflate(R.layout.live_mapply_my_apply_list_item, parent, false);
            holder = new DataViewHolder(view);

        } else {
            View view = mLayoutInflater.inflate(R.layout.live_common_list_progress, parent, false);
            holder = new ProgressViewHolder(view);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The progress row shows a fixed spinner layout and needs no binding.
        if (holder instanceof ProgressViewHolder) {
        } else if (holder instanceof DataViewHolder) {

            ((DataViewHolder) holder).bindData(mValues.get(position));
        }
    }

    @UiThread
    public void addData(List<ApplyForm> listData) {
        // The old size is where the new rows start. For example, 10 forms plus 5 new ones notify
        // the range 10 to 14, and the progress row moves from 10 to 15.
        int oldSize = mValues.size();
        mValues.addAll(listData);

        notifyItemRangeInserted(oldSize, listData.size());
    }

    @Override
    public int getItemCount() {
        int size = mValues.size();
        // For example, 10 forms with more to load give 11 rows, and row 10 is the progress row.
        size = mHasMoreData ? size + 1 : size;
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the final row becomes the progress row, and only while more data is expected.
        if (position == getItemCount() - 1 && mHasMoreData) {
            return TYPE_PROGRESS;
        }

        return TYPE_DATA;
    }

    @UiThread
    public void setHasMoreData(boolean hasMore) {
        mHasMoreData = hasMore;
    }

    public void setServerMillis(long millis) {
        this.serverMillis = millis;
    }

    protected class DataViewHolder extends RecyclerView.ViewHolder {
        public final View mView;
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvStatus;


        public DataViewHolder(View view) {
            super(view);
            mView = view;
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvStatus = (TextView) view.findViewById(R.id.tv_status);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void bindData(final ApplyForm obj) {
            //显示信息
            tvTitle.setText(obj.getName());
            // getLiveDuring can throw ParseException. When it does, the time is left blank and the
            // row is still bound.
            try {
                tvTime.setText(obj.getLiveDuring());
            } catch (ParseException e) {
                tvTime.setText("");
                e.printStackTrace();
            }

            // The defaults match the waiting state, so a form that matches no check shows as
            // submitted. The first matching check wins, so the out-of-date check is reached only
            // when none of the earlier states apply.
            int redId = R.string.ndl_apply_state_submit;
            int colorId = R.color.color19;
            if (obj.isWattingState()) {
                redId = R.string.ndl_apply_state_submit;
                colorId = R.color.color19;
            } else if(obj.isPassState()){
                redId = R.string.ndl_apply_state_pass;
                colorId = R.color.color3;
            } else if(obj.isRefuseState()){
                redId = R.string.ndl_apply_state_refuse;
                colorId = R.color.color19;
            }else if(obj.isAbandonState()){
                redId = R.string.ndl_apply_state_abandon;
                colorId = R.color.color4;
            }else if(obj.isOutOfDateState(serverMillis)){
                redId = R.string.ndl_apply_state_out_of_date;
                colorId = R.color.color4;
            }

            tvStatus.setText(redId);
            // The colour comes from the weakly held context, read again on every bind.
            tvStatus.setTextColor(wContext.get().getResources().getColor(colorId));

            mView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // The form's aid is passed as a string to open its detail screen.
                    ApplyFormDetailActivity.startThisActivity(wContext.get(), String.valueOf(obj.getAid()));
                }
            });
        }
    }


    protected class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressViewHolder(View itemView) {
            super(itemView);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
