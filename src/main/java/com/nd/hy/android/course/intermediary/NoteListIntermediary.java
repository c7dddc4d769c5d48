/*
 * Lists the notes of one course in a RecyclerView, with each row showing the note text and its
 * formatted update time. Tapping a row opens the note screen through CourseStartActivityUtil,
 * using the course id given to the constructor and the note bound to that row. Items start as an
 * empty ArrayList, so counting and addItems work before setItems is called. setItems swaps in the
 * caller's list by reference, and addItems appends into that list. getItem returns null for every
 * position, so items reach callers only through binding.
 */
package com.nd.hy.android.course.intermediary;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.course.adapter.LoadMoreIntermediary;
import com.nd.hy.android.course.utils.CourseStartActivityUtil;
import com.nd.hy.android.course.utils.StringUtil;
import com.nd.hy.android.course.utils.TimeUtil;
import com.nd.hy.android.elearning.course.data.model.CourseNote;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程笔记的中介者
 */
public class NoteListIntermediary extends LoadMoreIntermediary<NoteListIntermediary.ViewHolder, CourseNote> {
    private LayoutInflater layoutInflater;
    private Context mContext;
    private String mCourseId;
    private List<CourseNote> courseNoteItems;

    public NoteListIntermediary(Context mContext, String mCourseId) {
        this.mContext = mContext;
        this.mCourseId = mCourseId;
        layoutInflater = LayoutInflater.from(mContext);
        // Starts empty rather than null, so getItemCount returns 0 before any data arrives.
        courseNoteItems = new ArrayList<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ViewHolder getViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null root means the row's own layout_ attributes from XML are not
        // applied as layout params.
        return new ViewHolder(layoutInflater.inflate(R.layout.course_note_item, null));
    }

    @Override
    public void populateViewHolder(ViewHolder holder, int position) {
        holder.populate(courseNoteItems.get(position));
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getItemCount() {
        return courseNoteItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null whatever the position.
        return null;
    }

    @Override
    public void setItems(List<CourseNote> items) {
        // The list is stored as given, so a later addItems writes into the caller's list.
        courseNoteItems = items;
    }

    @Override
    public void addItems(List<CourseNote> items) {
        courseNoteItems.addAll(items);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTvcontent;
        private TextView mTvtime;

        public ViewHolder(View itemView) {
            super(itemView);
            mTvcontent = (TextView) itemView.findViewById(R.id.e_course_content);
            mTvtime = (TextView) itemView.findViewById(R.id.e_course_time);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void populate(CourseNote courseNote) {
            // Final copy so the anonymous click listener below can capture this note.
            final CourseNote mCourseNote = courseNote;
            String content = mCourseNote.getContent();
            String updateTime = mCourseNote.getUpdateTime();

            // Null or empty content sets empty text, which clears whatever a recycled holder
            // showed before.
            if (!StringUtil.isEmpty(content)) {
                mTvcontent.setText(content);
            } else {
                mTvcontent.setText("");
            }

            if (!StringUtil.isEmpty(updateTime)) {
                // updateTime is parsed from an ISO string into a date by TimeUtil, then formatted
                // as a full date string.
                mTvtime.setText(TimeUtil.getDateWholeStr(TimeUtil.isoToDate(updateTime)));
            } else {
                mTvtime.setText("");
            }
            // A new listener is set on every bind, so a recycled row opens the note it currently
            // shows, not an earlier one.
            itemView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    CourseStartActivityUtil.startCourseNoteActivity(mContext, mCourseId, mCourseNote);
                }

            });
        }

    }
}
