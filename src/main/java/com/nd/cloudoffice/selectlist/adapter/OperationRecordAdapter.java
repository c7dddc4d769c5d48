/*
 * A RecyclerView adapter that shows one list holding two kinds of rows: date headers and operation
 * record entries. getItemViewType picks a row type from each element's runtime class.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder casts the element back to
 * fill its holder. For a record row it shows the hour and minute of the add time, the person's
 * name and the content, then looks up the avatar id on a background thread and displays the avatar
 * on the UI thread. The list is held by reference and can be swapped with setDataList; the date
 * string list starts empty and is reached only through its getter.
 */
package com.nd.cloudoffice.selectlist.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.erp.service.common.CloudPersonInfoBz;
import com.nd.android.cloudoffice.helper.Helper;
import com.nd.app.factory.tbdx.R;
import com.nd.cloud.base.util.ThreadUtil;
import com.nd.cloud.base.view.CircleImageView;
import com.nd.cloud.org.dao.PeopleDao;
import com.nd.cloudoffice.library.util.AvatarLoaderUtil;
import com.nd.cloudoffice.selectlist.entity.OperationRecordDate;
import com.nd.cloudoffice.selectlist.entity.OperationRecordItem;
import com.nd.cloudoffice.selectlist.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Describe: 操作记录adapter
 */

public class OperationRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for the inflater and, in the avatar callback, cast to Activity to reach the UI thread.
     */
    private Context mContext;
    private LayoutInflater mInflater;
    public static final int OPERATION_DATE = 0;
    public static final int OPERATION_CONTENT = 1;
    /**
     * Each element is expected to be an OperationRecordDate or an OperationRecordItem; the
     * caller's list is kept as is, not copied.
     */
    private List<Object> mDataList;
    /**
     * Created empty here and never filled by this class; callers get it through
     * getOperationDateList.
     */
    private List<String> mOperationDateList;
    public OperationRecordAdapter(Context context,List<Object> dataList) {
        mContext = context;
        mDataList = dataList;
        mInflater = LayoutInflater.from(mContext);
        mOperationDateList = new ArrayList<>();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = mDataList.get(position);
        if (item instanceof OperationRecordDate) {
            return OPERATION_DATE;
        }else if (item instanceof OperationRecordItem) {
            return OPERATION_CONTENT;
        }
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if(viewType == OPERATION_DATE){
            View v = mInflater.inflate(R.layout.item_detail_op_record_date, parent, false);
            holder = new OperationDateViewHolder(v);
        } else if (viewType == OPERATION_CONTENT) {
            View v = mInflater.inflate(R.layout.item_detail_op_record_content, parent, false);
            holder = new OperationContentViewHolder(v);
        }else{
            View v = mInflater.inflate(R.layout.item_detail_default, parent, false);
            holder = new OperationContentViewHolder(v);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof OperationRecordAdapter.OperationDateViewHolder){
            OperationDateViewHolder tempHolder = (OperationDateViewHolder)holder;
            // This cast holds because date holders are only created for OPERATION_DATE, which
            // getItemViewType returns for OperationRecordDate elements.
            OperationRecordDate recordDate = (OperationRecordDate)mDataList.get(position);
            tempHolder.operationDateText.setText(recordDate.getOperationDate());
        }else if (holder instanceof OperationRecordAdapter.OperationContentViewHolder){
            final OperationContentViewHolder tempHolder = (OperationContentViewHolder)holder;
            final OperationRecordItem recordContent = (OperationRecordItem)mDataList.get(position);

            // The add time must have a literal T between date and time; a time part of 14:05:33 is
            // shown as 14:05 below.
            final Date recordAddTime = Helper.string2Date(recordContent.getdAddTime(), "yyyy-MM-dd'T'HH:mm:ss");

            // The connector line under an entry is hidden on the last row, so with 5 rows only
            // position 4 hides it; INVISIBLE keeps the space it takes.
            tempHolder.downLineView.setVisibility(position == mDataList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            tempHolder.operationTimeText.setText(Helper.date2String(recordAddTime, "HH:mm"));
            tempHolder.operationPersonText.setText(recordContent.getsPesonName());

            try {
                // The person lookup runs off the main thread; the avatar is set back on the UI
                // thread, which requires mContext to be an Activity.
                // Both ids are parsed before the background task starts, so a parse failure is
                // caught by the surrounding try block.
                final Long companyId = Long.parseLong(CloudPersonInfoBz.getComId());
                // When either id cannot be parsed, the background task is never started, but time,
                // name and content are still bound because the catch block falls through.
                final Long personId = Long.parseLong(recordContent.getPesonId());
                ThreadUtil.runBackground(new Runnable() {
                    public void run() {
                        // Maps the company and person ids to the id that AvatarLoaderUtil expects;
                        // this database read stays off the UI thread.
                        final Long ucId = PeopleDao.getUcIdByPId(companyId, personId);
                        ((Activity)mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A recycled holder that has been rebound to another row does not
                                // get this avatar.
                                if (tempHolder.getAdapterPosition() != position) {
                                    return;
                                }
                                AvatarLoaderUtil.displayAvatar(ucId, tempHolder.operationPersonAvatar, null);
                            }
                        });
                    }
                });
            } catch (Exception e) {
                // The error is only printed, and binding carries on with the content text below.
                e.printStackTrace();
            }

            // The raw content goes through handleEmptyStr before it is shown; the view's alignment
            // is then adjusted after the text is set.
            String contentString = StringUtil.handleEmptyStr(recordContent.getsContent());
            tempHolder.operationContentText.setText(contentString);
            StringUtil.setTextAlign(tempHolder.operationContentText);
        }
    }

    @Override
    public int getItemCount() {
        // No null check here, so mDataList must not be null when the RecyclerView asks for the
        // count.
        return mDataList.size();
    }

    /**
     * main data
     */
    public List<Object> getDataList() {
        return mDataList;
    }

    public List<String> getOperationDateList() {
        return mOperationDateList;
    }

    /**
     * Only the reference is replaced and nothing is notified, so the caller must notify the
     * adapter for the rows to redraw.
     */
    public void setDataList(List<Object> dataList) {
        this.mDataList = dataList;
    }

    /**
     * Looks up the record row's views once per holder, so rebinding a recycled holder does not
     * repeat findViewById.
     */
    public class OperationContentViewHolder extends RecyclerView.ViewHolder {
        TextView operationTimeText;
        View downLineView;
        TextView operationPersonText;
        CircleImageView operationPersonAvatar;
        TextView operationContentText;
        public OperationContentViewHolder(View itemView) {
            super(itemView);
            operationTimeText = (TextView) itemView.findViewById(R.id.tv_operation_time);
            downLineView = itemView.findViewById(R.id.view_down_line);
            operationPersonText = (TextView) itemView.findViewById(R.id.tv_operation_person);
            operationPersonAvatar = (CircleImageView) itemView.findViewById(R.id.iv_person_avatar);
            operationContentText = (TextView) itemView.findViewById(R.id.tv_operation_content);
        }
    }

    public class OperationDateViewHolder extends RecyclerView.ViewHolder {
        TextView operationDateText;
        public OperationDateViewHolder(View itemView) {
            super(itemView);
            operationDateText = (TextView) itemView.findViewById(R.id.tv_operation_date);
        }
    }
}
