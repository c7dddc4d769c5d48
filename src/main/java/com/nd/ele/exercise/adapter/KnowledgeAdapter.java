/*
 * A RecyclerView adapter for a flat list of knowledge items, all drawn with the level-1 row layout
 * as a single view type. As in the catalog adapter, listeners reach holders only when holders are
 * created. Binding uses the two-argument populateView, since knowledge rows have no depth and need
 * no next-row information.
 */
package com.nd.ele.exercise.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;
import com.nd.ele.exercise.listener.OnExerciseItemListener;
import com.nd.ele.exercise.listener.OnItemClickListener;
import com.nd.ele.exercise.model.CourseKonwledge;
import com.nd.ele.exercise.utils.CheckUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class KnowledgeAdapter extends RecyclerView.Adapter<KnowledgeViewHolder> {

    private Context mContext;
    private List<CourseKonwledge> mData;
    private OnItemClickListener onItemClickListener;
    private OnExerciseItemListener onExerciseItemListener;

    public KnowledgeAdapter(Context context, List<CourseKonwledge> data) {
        mContext = context;
        setData(data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setData(List<CourseKonwledge> data) {
        // The list goes through CheckUtil.checkAndCopyList without notifying the RecyclerView, so
        // callers must refresh it themselves.
        mData = CheckUtil.checkAndCopyList(data);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnExerciseItemListener(OnExerciseItemListener onExerciseItemListener) {
        this.onExerciseItemListener = onExerciseItemListener;
    }

    @Override
    public KnowledgeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so every row has type 0 and this one layout.
        KnowledgeViewHolder holder = new KnowledgeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_exercise_list_item_exercise_level_1, parent, false));
        // Listeners set after a holder exists do not reach that holder.
        if (onItemClickListener != null) {
            holder.setOnItemClickListener(onItemClickListener);
        }

        if (onExerciseItemListener != null) {
            holder.setOnExerciseItemListener(onExerciseItemListener);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(KnowledgeViewHolder holder, int position) {
        holder.populateView(mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // An unset list counts as empty.
        return mData == null ? 0 : mData.size();
    }
}
