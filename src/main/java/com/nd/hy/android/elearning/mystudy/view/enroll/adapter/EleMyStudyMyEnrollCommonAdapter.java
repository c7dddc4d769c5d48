package com.nd.hy.android.elearning.mystudy.view.enroll.adapter;

import android.content.Context;
import android.view.View;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.mystudy.module.EleStudyListItem;
import com.nd.hy.android.elearning.mystudy.module.Registration;
import com.nd.hy.android.elearning.mystudy.view.base.AbsViewHolder;
import com.nd.hy.android.elearning.mystudy.view.mystudy.EleStudyMineOnClickListener;
import com.nd.hy.android.elearning.mystudy.view.mystudy.adapter.EleStudyMineEnrollUnderwayAdapter;

import java.util.List;

/**
 * My enrolments (under way or finished): the registrations' rows as the study list's enrolment
 * rows show them, with the load-more row; a row's state opens what can be done with it.
 */
public class EleMyStudyMyEnrollCommonAdapter extends EleStudyMineEnrollUnderwayAdapter {

    public interface IOnStatusClickListener {
        void onStatusClick(int enrollStatus, String unitId, int activeStatus);
    }

    public interface IOnBottomLoadMoreClick {
        void onBottomLoadMoreClick();
    }

    private final BottomClick mBottomClick;
    private IOnStatusClickListener iOnStatusClickListener;
    private List<Registration> mDataList;

    public EleMyStudyMyEnrollCommonAdapter(Context context) {
        this(context, new BottomClick());
    }

    private EleMyStudyMyEnrollCommonAdapter(Context context, BottomClick bottomClick) {
        super(context, bottomClick, false);
        mBottomClick = bottomClick;
        setCanPage(true);
    }

    public void setmDataList(List<Registration> dataList) {
        mDataList = dataList;
        setData(dataList);
    }

    public void setiOnStatusClickListener(IOnStatusClickListener listener) {
        iOnStatusClickListener = listener;
    }

    public void setiOnBottomLoadMoreClick(IOnBottomLoadMoreClick listener) {
        mBottomClick.target = listener;
    }

    @Override
    public void onBindViewHolder(AbsViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        View status = holder.itemView.findViewById(R.id.tv_status);
        if (status == null || mDataList == null || position >= mDataList.size()) {
            return;
        }
        final Registration registration = mDataList.get(position);
        status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iOnStatusClickListener != null) {
                    iOnStatusClickListener.onStatusClick(registration.getStatus(), registration.getUnitId(), registration.getActiveStatus());
                }
            }
        });
    }

    /** The load-more row's tap, handed to the page that set its listener. */
    private static class BottomClick implements EleStudyMineOnClickListener {
        IOnBottomLoadMoreClick target;

        @Override
        public void onItemClick(EleStudyListItem item) {
        }

        @Override
        public void onItemLastCourseClick(EleStudyListItem item) {
        }

        @Override
        public void onBottomLoadMoreClick() {
            if (target != null) {
                target.onBottomLoadMoreClick();
            }
        }
    }
}
