/*
 * A like-list adapter that reports zero items, so a RecyclerView using it creates and binds no
 * rows; its holder only inflates the praise item layout.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;

/**
 * 点赞适配器
 *
 */
public class PraiseAdapter extends RecyclerView.Adapter<PraiseAdapter.PraiseViewHolder>{


    @Override
    public int getItemCount() {
        return 0;
    }

    @Override
    public void onBindViewHolder(PraiseViewHolder holder, int position) {


    }

    @Override
    public PraiseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated without a parent, so the layout params on its root are not
        // applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloudalbum_item_photo_detail_praise, null);
        return new PraiseViewHolder(view);
    }

    class PraiseViewHolder extends RecyclerView.ViewHolder{
        public PraiseViewHolder(View itemView) {
            super(itemView);
        }
    }


}
