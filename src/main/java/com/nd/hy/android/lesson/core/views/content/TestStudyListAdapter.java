/*
 * RecyclerView adapter that always reports ten rows of a single view type, each inflated from
 * ele_lesson_study_list_item, with no per-row binding, so every row shows only the layout's own
 * content.
 */
package com.nd.hy.android.lesson.core.views.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.tbdx.R;

public class TestStudyListAdapter extends RecyclerView.Adapter<TestStudyListAdapter.ViewHolder>{
    private LayoutInflater layoutInflater;
    private Context mContext;

    public TestStudyListAdapter(Context context){
        mContext = context;
        layoutInflater =LayoutInflater.from(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view to parent itself.
        View itemView = layoutInflater.inflate(R.layout.ele_lesson_study_list_item, parent,false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // Fixed count, independent of any data, so the list always shows exactly ten rows.
        return 10;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
