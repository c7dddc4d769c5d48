/*
 * Base RecyclerView holder that shows an entity of type T in its item view and reports taps on the
 * whole item to an optional listener, passing the holder's adapter position.
 */
package com.nd.ele.exercise.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nd.ele.exercise.listener.OnItemClickListener;

public abstract class AbsViewHolder<T> extends RecyclerView.ViewHolder {

    protected OnItemClickListener onItemClickListener;

    public AbsViewHolder(View itemView) {
        super(itemView);
        // Called during construction, before a subclass's field initializers run, so a subclass
        // field with an explicit initializer would overwrite what findViews assigned.
        findViews(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // getAdapterPosition may return RecyclerView.NO_POSITION (-1) during pending
                    // layout or removal.
                    onItemClickListener.onItemClick(view, getAdapterPosition());
                }
            }
        });
    }

    protected abstract void findViews(View itemView);

    public abstract void populateView(T entity, int position);

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
