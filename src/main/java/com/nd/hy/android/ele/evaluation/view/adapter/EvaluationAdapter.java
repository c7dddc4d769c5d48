/*
 * RecyclerView adapter that shows a list of strings, one per row, using the
 * ele_evaluation_list_item_module layout. The constructor copies the given list. Each holder looks
 * up its TextView once, and binding sets the row text from the copy by position. Row clicks go to
 * the OnItemClickListener with the clicked view and its adapter position.
 */
package com.nd.hy.android.ele.evaluation.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.ele.evaluation.view.callback.OnItemClickListener;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class EvaluationAdapter extends RecyclerView.Adapter<EvaluationAdapter.QaViewHolder> {

    private List<String> mDatas;
    private OnItemClickListener onItemClickListener;

    public EvaluationAdapter(List<String> infos) {
        // Copying means later changes to the caller's list do not appear in this adapter.
        mDatas = new ArrayList<>(infos);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Set the listener before any rows are created: each holder checks it only in its constructor,
     * so rows created earlier never get a click handler.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.onItemClickListener = listener;
    }

    @Override
    public QaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params without adding it, since the RecyclerView attaches rows itself.
        View view = LayoutInflater.from(AppContextUtil.getContext())
                .inflate(R.layout.ele_evaluation_list_item_module, parent, false);
        return new QaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QaViewHolder holder, int position) {
        holder.tvObjectName.setText(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    class QaViewHolder extends RecyclerView.ViewHolder{
        private TextView tvObjectName;

        public QaViewHolder(View itemView) {
            super(itemView);

            findView(itemView);

            // A click handler is attached only if a listener exists when this holder is
            // constructed; recycled holders keep whatever they got then.
            if(onItemClickListener != null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind, so it
                        // follows moves, and it can be RecyclerView.NO_POSITION (-1) while the row
                        // is being removed.
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                });
            }
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        private void findView(View view){
            tvObjectName = (TextView) view.findViewById(R.id.tv_object_name);
        }
    }
}
