/*
 * Lists a course's chapters in a recycler view, showing a PK marker on chapters that have one and
 * highlighting the selected chapter. The selection lives in mChapterId. A row click stores that
 * chapter, redraws every row so the highlight moves, and passes the chapter and course ids to
 * SelectedChapterUtil.selectPk. For a chapter with a PK, a logged-out user gets a login dialog,
 * while a logged-in user launches PK preparation with the item's PK id. getSelectedPosition maps
 * the stored chapter back to a row index.
 */
package com.nd.hy.android.lesson.adapter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.lesson.core.model.PlatformCoursePk;
import com.nd.hy.android.lesson.utils.CmpLaunchUtil;
import com.nd.hy.android.lesson.utils.CourseLoginValidateUtil;
import com.nd.hy.android.lesson.utils.SelectedChapterUtil;
import com.nd.hy.android.lesson.utils.UCManagerUtil;

import java.util.List;

/**
 *  课程Pk场推荐适配器
 */
public class CoursePkAdapter extends RecyclerView.Adapter<CoursePkAdapter.CoursePkViewHolder>{

    private Context mContext;
    private List<PlatformCoursePk> mDatas;
    private String mCourseId;
    /**
     * Matched with equals against each item's chapter id; null until a row is clicked or
     * setSelectedChapter is called.
     */
    private String mChapterId;//当前选中的章节Id

    public CoursePkAdapter(Context context, String courseId){
        mContext = context;
        mCourseId = courseId;
    }

    public class CoursePkViewHolder extends RecyclerView.ViewHolder{

        private View itemView;
        private TextView tvName;
        private TextView tvPk;

        public CoursePkViewHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPk = (TextView) itemView.findViewById(R.id.tv_pk);
        }

        public void bindData(final PlatformCoursePk platformCoursePk, final int position){
            if(platformCoursePk != null){
                tvName.setText(platformCoursePk.getName());
                // Both branches set a colour, so a recycled row never keeps an old highlight: the
                // selected chapter gets the pressed navigation colour and the others get the
                // normal colour.
                if(platformCoursePk.getChapterId().equals(mChapterId)){
                    tvName.setTextColor(mContext.getResources().getColor(R.color.navigation_title_second_pressed_color));
                }else{
                    tvName.setTextColor(mContext.getResources().getColor(R.color.color1));
                }
                tvPk.setVisibility(platformCoursePk.isHasPk()?View.VISIBLE : View.GONE);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedChapter(platformCoursePk.getChapterId());
                        // Full refresh, because both the previously highlighted row and the newly
                        // selected row must be rebound.
                        notifyDataSetChanged();
                        SelectedChapterUtil.selectPk(platformCoursePk.getChapterId(), mCourseId);
                        if(platformCoursePk.isHasPk()) {
                            if(!UCManagerUtil.isUserLogin()){
                                // The login dialog needs a support FragmentManager, so with any
                                // other kind of context nothing is shown.
                                if(mContext instanceof FragmentActivity){
                                    CourseLoginValidateUtil.showLoginDialog(((FragmentActivity)mContext).getSupportFragmentManager());
                                }
                            }else{
                                CmpLaunchUtil.cmpLaunchPkPreparation(mContext, platformCoursePk.getPkId());
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public CoursePkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoursePkViewHolder(LayoutInflater.from(mContext).inflate(R.layout.ele_lesson_fragment_list_item_chapter_pk, parent, false));
    }

    @Override
    public void onBindViewHolder(CoursePkViewHolder holder, int position) {
        PlatformCoursePk platformCoursePk = mDatas.get(position);
        holder.bindData(platformCoursePk, position);
    }

    /**
     * Does not notify the view; the caller must refresh after swapping the list.
     */
    public void setDatas(List<PlatformCoursePk> datas){
        mDatas = datas;
    }

    /**
     * 设置CoursePK中LeftAdapter选中的章节
     * @param chapterId 当前点击的节点chapterId
     */
    public void setSelectedChapter(String chapterId){
        mChapterId = chapterId;
    }

    /**
     * 获取被选中的位置
     * @return position
     */
    public int getSelectedPosition(){
        // Returns row 0 when nothing is selected, when no list is set, or when the stored chapter
        // is not in the list. For example, if the third item's chapter is selected, the loop
        // returns 2.
        if(TextUtils.isEmpty(mChapterId) || mDatas == null){
            return 0;
        }
        for(int i = 0; i < mDatas.size(); i++){
            if(mDatas.get(i).getChapterId().equals(mChapterId)){
                return i;
            }
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }
}
