package com.nd.hy.android.elearning.specialtycourse.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nd.app.factory.tbdx.R;
import com.nd.hy.android.elearning.specialtycourse.impl.IOnBottomLoadMoreClick;
import com.nd.hy.android.elearning.specialtycourse.module.SpecialtyPlanCourseDetailVo;
import com.nd.hy.android.elearning.specialtycourse.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程目录列表: a plan's courses and exams (name, credits, required or optional, locked), then a
 * footer whose state is 0 loading, 1 failed (tap to load again), 2 no more pages, 3 more to load.
 */
public class CourseCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    /** A tap on a locked course: show what must be learned first. */
    public interface ILockCallClick {
        void onLockClick(String unitId);
    }

    private final Context mContext;
    private List<SpecialtyPlanCourseDetailVo> mDataList = new ArrayList<>();
    private boolean mHasEnrolled;
    private int mLoadState = 3;
    private IOnBottomLoadMoreClick mIOnBottomLoadMoreClick;
    private ILockCallClick mLockCallClick;

    public CourseCatalogAdapter(Context context) {
        mContext = context;
    }

    public void setmDataList(List<SpecialtyPlanCourseDetailVo> dataList) {
        mDataList = dataList;
    }

    public void setHasEnrolled(boolean hasEnrolled) {
        mHasEnrolled = hasEnrolled;
    }

    public int getLoadState() {
        return mLoadState;
    }

    public void setBottomState(int state) {
        mLoadState = state;
        notifyItemChanged(getItemCount() - 1);
    }

    public void setiOnBottomLoadMoreClick(IOnBottomLoadMoreClick listener) {
        mIOnBottomLoadMoreClick = listener;
    }

    public void setOnLockCallClick(ILockCallClick listener) {
        mLockCallClick = listener;
    }

    @Override
    public int getItemCount() {
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == mDataList.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(inflater.inflate(R.layout.el_spec_list_footer, parent, false));
        }
        return new ItemHolder(inflater.inflate(R.layout.el_spec_course_catalog_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).bind();
        } else {
            ((ItemHolder) holder).bind(mDataList.get(position));
        }
    }

    class ItemHolder extends RecyclerView.ViewHolder {
        final TextView mTvTitle;
        final TextView mTvScore;
        final TextView mTvType;
        final ImageView mIvLock;

        ItemHolder(View view) {
            super(view);
            mTvTitle = (TextView) view.findViewById(R.id.tv_title);
            mTvScore = (TextView) view.findViewById(R.id.tv_score);
            mTvType = (TextView) view.findViewById(R.id.tv_type);
            mIvLock = (ImageView) view.findViewById(R.id.iv_lock);
        }

        void bind(final SpecialtyPlanCourseDetailVo item) {
            mTvTitle.setText(item.getName() != null ? item.getName() : item.getTitle());
            mTvScore.setText(CommonUtil.formatDecimal(item.getScore()) + mContext.getString(R.string.el_spec_points));
            mTvType.setText(item.getIsRequired() == 1 ? R.string.el_spec_course_type_required : R.string.el_spec_course_type_optional);
            // A course stays locked until the units before it are learned, and only for an enrolled user.
            final boolean locked = mHasEnrolled && item.isLocked();
            mIvLock.setVisibility(locked ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener(!locked ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mLockCallClick != null) {
                        mLockCallClick.onLockClick(item.getUnitId());
                    }
                }
            });
        }
    }

    class FooterHolder extends RecyclerView.ViewHolder {
        final ProgressBar mPbLoading;
        final TextView mTvState;

        FooterHolder(View view) {
            super(view);
            mPbLoading = (ProgressBar) view.findViewById(R.id.pb_loading);
            mTvState = (TextView) view.findViewById(R.id.tv_state);
        }

        void bind() {
            mPbLoading.setVisibility(mLoadState == 0 ? View.VISIBLE : View.GONE);
            mTvState.setVisibility(mLoadState == 3 ? View.GONE : View.VISIBLE);
            if (mLoadState == 0) {
                mTvState.setText(R.string.el_spec_wait_for_loading);
            } else if (mLoadState == 1) {
                mTvState.setText(R.string.el_spec_load_fail_clicl_retry);
            } else if (mLoadState == 2) {
                mTvState.setText(R.string.el_spec_no_more_data);
            }
            itemView.setOnClickListener(mLoadState != 1 ? null : new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mIOnBottomLoadMoreClick != null) {
                        mIOnBottomLoadMoreClick.onBottomLoadMoreClick();
                    }
                }
            });
        }
    }
}
