/*
 * Feeds the surprise detail list: an optional header row built from a task and the birthday user's
 * id, followed by one row per sent surprise. The flag set through hasHeaderView drives
 * getItemCount, getItemViewType and the index shift in onBindViewHolder, so it has to be set
 * before the list is laid out. setSurprises and setHeaderData only store references and call no
 * notify method, so callers refresh the view after changing them.
 */
package com.nd.module_birthdaywishes.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.module_birthdaywishes.contract.SurprisePresenter;
import com.nd.module_birthdaywishes.model.surprise.BirthdayWishesSurprise;
import com.nd.module_birthdaywishes.model.surprise.task.BirthdayWishesSurpriseTask;
import com.nd.module_birthdaywishes.view.adapter.item.BirthdayWishesSurpriseHeaderHolder;
import com.nd.module_birthdaywishes.view.adapter.item.BirthdayWishesSurpriseSentHolder;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;

/**
 * <p>Description:惊喜详情界面列表适配器 <p>
 */
public class BirthdayWishesSurpriseSentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_ITEM = 1;
    /**
     * Starts as an empty list. getData hands out this same instance, so edits made through it
     * appear at the next bind.
     */
    private ArrayList<BirthdayWishesSurprise> mList = new ArrayList<>();
    private Context mContext;
    private SurprisePresenter mMakePresenter;
    private BirthdayWishesSurpriseTask mTask;
    private boolean mHasHeaderView = false;
    //对方的id
    private String mBirthUserId;

    public BirthdayWishesSurpriseSentAdapter(Context context, String birthUserId, SurprisePresenter presenter) {
        this.mContext = context;
        this.mBirthUserId = birthUserId;
        mMakePresenter = presenter;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ArrayList<BirthdayWishesSurprise> getData() {
        return this.mList;
    }

    public void hasHeaderView(boolean b) {
        mHasHeaderView = b;
    }

    public void setHeaderData(BirthdayWishesSurpriseTask task) {
        mTask = task;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // The header layout is used only while the flag is on; otherwise every row gets the
        // sent-surprise layout.
        if (mHasHeaderView&&viewType==VIEW_TYPE_HEADER){
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.birthdaywishes_header_surprise, parent, false);
            holder = new BirthdayWishesSurpriseHeaderHolder(view);
        }else {
            View view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.birthdaywishes_item_surprise_send_bless, parent, false);
            holder = new BirthdayWishesSurpriseSentHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BirthdayWishesSurpriseSentHolder) {

            BirthdayWishesSurpriseSentHolder sentHolder = (BirthdayWishesSurpriseSentHolder) holder;
            // With a null or empty list, the item holder is left unbound.
            if (mList != null && mList.size()>0) {
                // Item rows are offset by one when there is a header at row 0, e.g. row 3 shows
                // mList.get(2).
                int index = mHasHeaderView ? position - 1 : position;
                sentHolder.bind(mList.get(index), mContext, mMakePresenter);
                // Only rows before the last one are told to show their separator line.
                if (index<mList.size()-1){
                    sentHolder.showLine(true);
                }
            }

        }else if (holder instanceof BirthdayWishesSurpriseHeaderHolder){
            BirthdayWishesSurpriseHeaderHolder headerHolder = (BirthdayWishesSurpriseHeaderHolder) holder;
            headerHolder.bind(mContext, mTask,mBirthUserId);
            // The header shows its sent-blessings section only when at least one surprise exists.
            if (mList!=null&&!mList.isEmpty()){
                headerHolder.sentBlessVisible(true);
            }else {
                headerHolder.sentBlessVisible(false);
            }
        }

    }

    @Override
    public int getItemCount() {

        if (mList == null) {
            // A null list still leaves room for the header, so the header can appear before any
            // surprises are set.
            return mHasHeaderView ? 1 : 0;
        }
        // For example, 4 surprises with a header give 5 rows.
        return mHasHeaderView ? mList.size() + 1 : mList.size();
    }
    @Override
    public int getItemViewType(int position) {
        if(mHasHeaderView && position == 0){
            return VIEW_TYPE_HEADER;
        }else{
           return  VIEW_TYPE_ITEM;
        }
    }


    /**
     * Replaces the list reference itself, so a later getData returns this caller-owned list.
     */
    public void setSurprises(ArrayList<BirthdayWishesSurprise> surprises) {
        mList = surprises;
    }
}
