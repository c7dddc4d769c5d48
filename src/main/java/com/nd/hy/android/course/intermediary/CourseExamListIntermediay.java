/*
 * Feeds a list of exam view models into RecyclerView rows for a load-more list, with a single row
 * type. Each row shows name, status, score, time and an optional duration, with colors and
 * visibility chosen from the exam status and score flags. A click posts the row's model on the
 * EventBus under "exam_item_clicked". setItems stores the caller's list, and addItems appends to
 * that same list, so setItems must come first, with a list that accepts additions.
 */
package com.nd.hy.android.course.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.course.adapter.LoadMoreIntermediary;
import com.nd.hy.android.course.model.CourseExamVM;

import java.util.List;

public class CourseExamListIntermediay extends LoadMoreIntermediary<CourseExamListIntermediay.ViewHolder, CourseExamVM> {


    /**
     * Null until setItems is called; getItemCount and getItem treat null as empty.
     */
    private List<CourseExamVM> mCourseExamVMs;
    private Context mContext;

    public CourseExamListIntermediay(Context context) {
        mContext = context;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ViewGroup examLayout;
        private TextView examName;
        private TextView examStatus;
        private TextView examDuration;
        private TextView examScore;
        private TextView examTime;

        public ViewHolder(View itemView) {
            super(itemView);
            examLayout = (ViewGroup) itemView.findViewById(R.id.rl_exam_layout);
            examName = (TextView) itemView.findViewById(R.id.ele_tv_exam_name);
            examStatus = (TextView) itemView.findViewById(R.id.ele_tv_exam_status);
            examDuration = (TextView) itemView.findViewById(R.id.ele_tv_exam_duration);
            examScore = (TextView) itemView.findViewById(R.id.ele_tv_exam_score);
            examTime = (TextView) itemView.findViewById(R.id.ele_tv_exam_time);
        }

        /**
         * Steps run in order and later ones win. setExamStatus sets score visibility from the
         * status, setScore then overrides it from hasScore, and the check further down overrides
         * the NO_STATUS hiding of the status. For example, PAPER_RECTIFIED with hasScore false
         * ends with the score hidden.
         */
        public void populate(final CourseExamVM courseExamVM) {
            // While no list is set, the row's views are left as they are.
            if (mCourseExamVMs == null) {
                return;
            }

            examName.setText(courseExamVM.name);
            examStatus.setText(courseExamVM.status);
            examScore.setText(courseExamVM.score);
            examTime.setText(courseExamVM.time);

            setExamStatus(courseExamVM);
            setScore(courseExamVM);

            // Duration is optional and set to GONE when null, so it takes no space.
            if (courseExamVM.duration != null) {
                examDuration.setVisibility(View.VISIBLE);
                examDuration.setText(courseExamVM.duration);
            } else {
                examDuration.setVisibility(View.GONE);
            }

            // The status shows only for registered exams or ones needing auto access, whatever
            // setExamStatus decided.
            if (courseExamVM.isRegist || courseExamVM.isNeedAutoAccess) {
                examStatus.setVisibility(View.VISIBLE);
            } else {
                examStatus.setVisibility(View.INVISIBLE);
            }

            // A non-clickable exam gets a transparent background instead of the selector; the
            // click listener below is attached in both cases.
            if (!courseExamVM.enableClick) {
                examLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            } else {
                examLayout.setBackgroundResource(R.drawable.ele_bg_course_item_selector);
            }

            // A new listener on each bind captures this row's model, so a recycled row posts the
            // model it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.postEvent("exam_item_clicked", courseExamVM);
                }
            });
        }

        /**
         * The score is visible only when hasScore is set, and passed and failed scores use
         * different colors.
         */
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

        /**
         * Picks the status color and a first score visibility for each status. NO_STATUS hides
         * both views, and statuses not listed leave the views as they were.
         */
        private void setExamStatus(CourseExamVM courseExamVM) {
            switch (courseExamVM.examStatus) {
                case NOT_BEGIN:
                case IN_PROGRESS:
                case END:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case PAPER_RECTIFYING:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case PAPER_RECTIFIED:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color4));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case APPOINTMENT_DISMISS:
                case ATTEND_DISMISS:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case ATTEND_PASS:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.VISIBLE);
                    break;
                case TERMINATION:
                    examStatus.setTextColor(mContext.getResources().getColor(R.color.color14));
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                case NO_STATUS:
                    examStatus.setVisibility(View.INVISIBLE);
                    examScore.setVisibility(View.INVISIBLE);
                    break;
                default:
                    break;
            }
        }
    }


    @Override
    public ViewHolder getViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.course_exam_item, viewGroup, false));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populate(mCourseExamVMs.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        // Zero rows until a list is set.
        return mCourseExamVMs == null ? 0 : mCourseExamVMs.size();
    }

    @Override
    public Object getItem(int position) {
        return mCourseExamVMs == null ? null : mCourseExamVMs.get(position);
    }

    /**
     * Stores the list itself, not a copy, so later changes by the caller show up on the next bind.
     */
    public void setItems(List<CourseExamVM> courseExamItems) {
        mCourseExamVMs = courseExamItems;
    }

    public void addItems(List<CourseExamVM> courseExamItems) {
        mCourseExamVMs.addAll(courseExamItems);
    }
}
