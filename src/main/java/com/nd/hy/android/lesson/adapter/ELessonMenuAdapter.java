/*
 * Shows a list of menu entries, each drawn from an icon resource and a text resource, and hands a
 * tapped entry to the registered OnMenuItemClick listener. The list starts empty in the
 * constructor, so the count is zero until setDatas supplies entries. getDatas returns the list the
 * adapter itself reads, so changes made to it show after a refresh.
 */
package com.nd.hy.android.lesson.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.data.ELessonMenuItem;

import java.util.ArrayList;
import java.util.List;

public class ELessonMenuAdapter extends RecyclerView.Adapter<ELessonMenuAdapter.ViewHolder> {

    private Context mContext;
    private LayoutInflater layoutInflater;
    private OnMenuItemClick mOnMenuItemClick;

    public void setOnMenuItemClick(OnMenuItemClick pOnMenuItemClick) {
        mOnMenuItemClick = pOnMenuItemClick;
    }

    public ELessonMenuAdapter(Context content) {
        mContext = content;
        layoutInflater = LayoutInflater.from(content);
        // An empty list from the start keeps getItemCount and binding working before setDatas
        // runs.
        datas = new ArrayList<>();
    }

    private List<ELessonMenuItem> datas;

    public List<ELessonMenuItem> getDatas() {
        return datas;
    }

    /**
     * Replaces the list without notifying the view; the caller must refresh.
     */
    public void setDatas(List<ELessonMenuItem> datas) {
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(layoutInflater.inflate(R.layout.e_lesson_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.populate(datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView menuIcon;
        private TextView menuText;

        public ViewHolder(View itemView) {
            super(itemView);

            menuIcon = (ImageView) itemView.findViewById(R.id.e_lesson_menu_icon);
            menuText = (TextView) itemView.findViewById(R.id.e_lesson_menu_text);
        }

        public void populate(final ELessonMenuItem eLessonMenuItem) {
            // The listener is set on each bind, so a recycled row reports the entry it shows now,
            // not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while no listener is registered.
                    if (mOnMenuItemClick != null){
                        mOnMenuItemClick.OnMenuItemClick(eLessonMenuItem);
                    }
                }
            });

            menuIcon.setImageResource(eLessonMenuItem.getIconResId());
            // The item holds a string resource id, and setText(int) resolves it through the app's
            // resources.
            menuText.setText(eLessonMenuItem.getTextResId());
        }
    }


    public interface OnMenuItemClick{
        void OnMenuItemClick(ELessonMenuItem eLessonMenuItem);
    }
}
