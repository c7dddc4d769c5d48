/*
 * Binds a list of CourseExamVM rows into a RecyclerView through the LoadMoreIntermediary hooks,
 * one row layout and one view type for every item. The owner hands in the list with setItems and
 * extends it with addItems, while getItemCount and getItem treat a missing list as empty.
 * populateViewHolder passes the item at the position to ViewHolder.populate. populate fills the
 * texts, picks status colour and score visibility, sets the background, and attaches a click
 * listener that posts the item on the EventBus under "exam_item_clicked". The holder is an inner
 * class because it reads the outer mContext and list.
 */
package com.nd.hy.android.lesson.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.lesson.adapter.LoadMoreIntermediary;
import com.nd.hy.android.lesson.model.CourseExamVM;

import java.util.List;

public class CourseExamListIntermediay extends LoadMoreIntermediary<CourseExamListIntermediay.ViewHolder, CourseExamVM> {

    private Context mContext;
    /**
     * Null until setItems is called; populate and the count methods check it for null.
     */
    private List<CourseExamVM> mCourseExamVMs;

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView examName;

        private TextView examStatus;

        private TextView examDuration;

        private TextView examScore;

        private TextView examTime;

        private ViewGroup examLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            examLayout = (ViewGroup) itemView.findViewById(R.id.rl_exam_layout);
            examName = (TextView) itemView.findViewById(R.id.ele_tv_exam_name);
            examStatus = (TextView) itemView.findViewById(R.id.ele_tv_exam_status);
            examDuration = (TextView) itemView.findViewById(R.id.ele_tv_exam_duration);
            examScore = (TextView) itemView.findViewById(R.id.ele_tv_exam_score);
            examTime = (TextView) itemView.findViewById(R.id.ele_tv_exam_time);
        }

        public void populate(final CourseExamVM courseExamVM) {
            // Binding is skipped entirely while no list has been set.
            if (mCourseExamVMs != null) {
                examName.setText(courseExamVM.name);
                examStatus.setText(courseExamVM.status);
                examScore.setText(courseExamVM.score);
                examTime.setText(courseExamVM.time);

                // 设置考试状态
                setExamStatus(courseExamVM);

                // setScore runs after setExamStatus, so hasScore has the last word on score
                // visibility: a NO_CHANCE item with hasScore false ends up with its score
                // INVISIBLE even though the switch showed it.
                setScore(courseExamVM);

                // Only null hides the duration; an empty string keeps the view visible with no
                // text.
                if (courseExamVM.duration != null) {
                    examDuration.setVisibility(View.VISIBLE);
                    examDuration.setText(courseExamVM.duration);
                } else {
                    examDuration.setVisibility(View.GONE);
                }

                // This check runs after the status switch and overrides it: an UNKNOWN item that
                // is registered gets its status made VISIBLE again here.
                if (!courseExamVM.isRegist && !courseExamVM.isNeedAutoAccess) {
                    examStatus.setVisibility(View.INVISIBLE);
                } else {
                    examStatus.setVisibility(View.VISIBLE);
                }

                // Only the background changes with enableClick; the listener below is attached in
                // both branches.
                if (!courseExamVM.enableClick) {
                    examLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
                } else {
                    examLayout.setBackgroundResource(R.drawable.e_lesson_bg_course_item_selector);
                }

                // A fresh listener is set on every bind, capturing this item, so a recycled row
                // posts the model it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.postEvent("exam_item_clicked", courseExamVM);
                    }
                });
            }
        }

        private void setScore(CourseExamVM courseExamVM) {
            if (courseExamVM.hasScore) {
                examScore.setVisibility(View.VISIBLE);
                if (courseExamVM.isPassed) {
                    examScore.setTextColor(mContext.getResources().getColor(R.color.color20));
                } else {
                    examScore.setTextColor(mContext.getResources().getColor(R.color.color16));
                }
            } else {
                examScore.setVisibility(View.INVISIBLE);
            }
        }

        private void setExamStatus(CourseExamVM courseExamVM) {
            // Each case sets the status text colour and a first guess at score visibility. Values
            // not listed fall to default and leave both views as a previous bind left them.
            switch (courseExamVM.examStatus) {
                case UPCOMING:
                case FINISHED:
                case INSUFFICIENT_HOURS:// 学时不足
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case START:
                case CONTINUE:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case NO_CHANCE: //没有机会了 显示分数
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case RETRY:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case NEED_CORRECT:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case FINISHED_AND_SCORE:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                // Hides the status here, but the registration check in populate may show it again.
                case UNKNOWN:
                    examStatus.setVisibility(View.INVISIBLE);
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    public CourseExamListIntermediay(Context context) {
        mContext = context;
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row keeps the layout params from
        // its XML root.
        return new CourseExamListIntermediay.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.e_lesson_exam_item, parent, false));
    }

    @Override
    public void populateViewHolder(CourseExamListIntermediay.ViewHolder holder, int position) {
        holder.populate(mCourseExamVMs.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same layout, so one view type is enough.
        return 0;
    }

    @Override
    public int getItemCount() {
        return mCourseExamVMs == null ? 0 : mCourseExamVMs.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null while no list is set; a position outside the list throws from List.get.
        return mCourseExamVMs == null ? null : mCourseExamVMs.get(position);
    }

    @Override
    public void setItems(List<CourseExamVM> courseExamItems) {
        // Keeps the caller's list by reference, so later addItems calls append to that same list.
        mCourseExamVMs = courseExamItems;
    }

    @Override
    public void addItems(List<CourseExamVM> courseExamItems) {
        // Needs a prior setItems with a list that accepts addAll, since no list exists before
        // that.
        mCourseExamVMs.addAll(courseExamItems);
    }
}
